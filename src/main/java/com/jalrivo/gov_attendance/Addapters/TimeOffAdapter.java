/*
 * Feeds a ListView with time-off summary rows. The list given to the constructor is the only data
 * source: count, item lookup and row binding all index straight into it, and getView fills one
 * recycled row per position with a date, a name and a start and end time.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.TimeOffSummaryModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class TimeOffAdapter extends BaseAdapter{
    private ArrayList<TimeOffSummaryModel> departlist;
    private Context context;
    List<TimeOffSummaryModel> getpost;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public TimeOffAdapter(List<TimeOffSummaryModel> getpost , Context context) {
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
    public View getView(final int pos, View v, ViewGroup parent) {
        // A null convertView means there is no row to reuse, so one is inflated against parent
        // without attaching it. Otherwise the passed row is reused, and all four fields are
        // overwritten below so text from an earlier position never shows.
        if (v == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.timeoflistadapter,
                    parent, false);
        }
        TextView date = v.findViewById(R.id.date);
        TextView from = v.findViewById(R.id.from);
        TextView to = v.findViewById(R.id.to);
        TextView name = v.findViewById(R.id.name);
        date.setText(getpost.get(pos).getDate());
        name.setText(getpost.get(pos).getName());
        // A start time equal to the text "null", in any letter case, is shown as a single space
        // rather than that word; the end-time check below does the same.
        if(!getpost.get(pos).getStart_time().equalsIgnoreCase("null"))
            from.setText(getpost.get(pos).getStart_time());
        else
            from.setText(" ");

        if(!getpost.get(pos).getEnd_time().equalsIgnoreCase("null"))
            to.setText(getpost.get(pos).getEnd_time());
        else
            to.setText(" ");


        return v;

    }
}
