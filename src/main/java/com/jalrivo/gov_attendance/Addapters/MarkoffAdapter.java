/*
 * Fills a ListView with MarkoffModel entries, one row per entry. Each row shows the date, start
 * time, stop time, reason and total time. Any field holding the literal text "null" is replaced by
 * a blank or a "- NA -" placeholder.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.MarkoffModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class MarkoffAdapter extends BaseAdapter {

    private ArrayList<MarkoffModel> departlist;
    List<MarkoffModel> getpost;
    private Context context;

    @Override
    public int getCount() {
        // The adapter reads only getpost, which is the caller's list stored by reference.
        return getpost.size();
    }


    public MarkoffAdapter(List<MarkoffModel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist=new ArrayList<MarkoffModel>();
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the recycled row when the ListView supplies one, and inflates a new one only when
        // it does not.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.markofftimeaddapter, parent, false);
        }
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView timestart = (TextView) view.findViewById(R.id.timestart);
        TextView timeend = (TextView) view.findViewById(R.id.timeend);
        TextView reasons = (TextView) view.findViewById(R.id.reasons);
        TextView ttltime = (TextView) view.findViewById(R.id.ttltime);


        // missing values arrive from the server as the text "null"
        date.setText((getpost.get(position).getDate()));
        // The match ignores case, so "NULL" also counts as missing. Both branches set the text, so
        // a recycled row never keeps the previous entry's value.
        if (!getpost.get(position).getTime_off_start().equalsIgnoreCase("null")) {
            timestart.setText((getpost.get(position).getTime_off_start()));
        }
        else {
            timestart.setText(" ");
        }


        if (!getpost.get(position).getTime_off_stop().equalsIgnoreCase("null")) {
            timeend.setText((getpost.get(position).getTime_off_stop()));
        }
        else {
            timeend.setText(" ");
        }

        if (!getpost.get(position).getReason().equalsIgnoreCase("null")) {
            reasons.setText("Reason  : " +(getpost.get(position).getReason()));
        }
        else {
            // A missing reason still shows its label, so the row layout keeps the same shape.
            reasons.setText("Reason  - NA - ");
        }
        if (!getpost.get(position).getTtl_time().equalsIgnoreCase("null")) {
            ttltime.setText((getpost.get(position).getTtl_time()));
        }
        else {
            ttltime.setText("");
        }
        return view;
    }






}
