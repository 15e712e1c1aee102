/*
 * Binds employee late-comer records to list rows showing name, shift, time in and the amount by
 * which each employee was late. The constructor's list backs every adapter method, and positions
 * double as item ids. getView inflates the late-comer row layout only when no recycled view is
 * given, then looks up the four text views and fills each one for the current position.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeLateAdapter extends BaseAdapter {
    List<EmployeeLateComersModel> getpost;
    private ArrayList<EmployeeLateComersModel> departlist;
    private Context context;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeeLateAdapter(List<EmployeeLateComersModel> getpost, Context context) {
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
        // Ids are plain positions, so they are not stable across insertions or removals earlier in
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.employeelateadapter, parent, false);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView shift = (TextView) view.findViewById(R.id.shift);
        TextView timein = (TextView) view.findViewById(R.id.timein);
        TextView late = (TextView) view.findViewById(R.id.late);



        name.setText(getpost.get(position).getName());


        // A "null" text value in any case becomes "- NA -" for time in, lateness and shift. Every
        // branch writes the field, so a reused row never shows stale data from its previous
        // record.
        if (getpost.get(position).getTime_in().equalsIgnoreCase("null")) {
            timein.setText("- NA -");

        } else {
            timein.setText(getpost.get(position).getTime_in());
        }
        if (getpost.get(position).getLateby().equalsIgnoreCase("null")) {
            late.setText("- NA -");

        } else {
            late.setText(getpost.get(position).getLateby());
        }
        if (getpost.get(position).getShift().equalsIgnoreCase("null")) {
            shift.setText("- NA -");

        } else {
            shift.setText(getpost.get(position).getShift());

        }

        return view;
    }
}
