/*
 * Supplies rows of employee attendance entries, each with name, date, time in and time out, to an
 * adapter-backed list. The list given to the constructor is the only data source: count, item
 * lookup and row binding all index it by position, and the position also serves as the item id.
 * getView reuses the recycled row view when one is present and inflates the last-seven row layout
 * only when none is passed.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLastSevenAdapter extends BaseAdapter {
    List<EmployeePresentModel> getpost;
    private ArrayList<EmployeePresentModel> departlist;
    private Context context;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeeLastSevenAdapter(List<EmployeePresentModel> getpost, Context context) {
        this.getpost = getpost;
        departlist = new ArrayList<>();
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.lastsevenaddapter, parent, false);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView timeout = (TextView) view.findViewById(R.id.timeout);
        TextView timein = (TextView) view.findViewById(R.id.timein);



        name.setText(getpost.get(position).getName());
        date.setText(getpost.get(position).getDate());


        // A time in or time out held as the text "null", in any case, displays "-NA-". Name and
        // date are set without this check, so they show whatever text the record holds.
        if (getpost.get(position).getTime_in().equalsIgnoreCase("null")) {
            timein.setText("-NA-");
        } else {
            timein.setText(getpost.get(position).getTime_in());
        }
        if (getpost.get(position).getTime_out().equalsIgnoreCase("null")) {
            timeout.setText("-NA-");

        } else {
            timeout.setText(getpost.get(position).getTime_out());

        }



        return view;
    }
}
