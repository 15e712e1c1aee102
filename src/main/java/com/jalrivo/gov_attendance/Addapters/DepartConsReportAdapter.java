/*
 * Fills one RecyclerView row per employee of a consolidated report from
 * R.layout.consolidatereportaddapter. Each row shows name, mobile number, time in, time out,
 * location and designation, taken straight from the model. A missing time out is shown as "- NA
 * -".
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.ConsolidateReportsmodel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class DepartConsReportAdapter extends RecyclerView.Adapter<DepartConsReportAdapter.MyViewHolder> {

    /**
     * Binding and getItemCount both read this list; the constructor sets it to the same object as
     * sublist.
     */
    List<ConsolidateReportsmodel> subListFiltered;
    List<ConsolidateReportsmodel>  sublist;
    private Context context;
    Typeface fontAwesomeFont;
    Dialog dialog1;
    ProgressDialog dialogp;
    ArrayList<String> selected = new ArrayList<String>();
    String date;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,mobile, timein, timeout,designation,location;
        ImageView check;
        public MyViewHolder(View view) {
            super(view);

            name              = (TextView)view.findViewById(R.id.name);
            location          = (TextView)view.findViewById(R.id.location);
            timein            = (TextView)view.findViewById(R.id.timein);
            designation       = (TextView)view.findViewById(R.id.designation);
            mobile            = (TextView)view.findViewById(R.id.mobile);
            timeout           = (TextView)view.findViewById(R.id.timeout);
        }
    }
    /**
     * Takes no date argument.
     */
    public DepartConsReportAdapter(List<ConsolidateReportsmodel> sublist, Context context) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;
        this.date = date;
    }
    @Override
    public DepartConsReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidatereportaddapter, parent, false);
        return new DepartConsReportAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DepartConsReportAdapter.MyViewHolder holder, int position) {
        // position indexes subListFiltered, which getItemCount also measures.
        final ConsolidateReportsmodel exp = subListFiltered.get(position);
        holder.name.setText(exp.getFirst_name());
        holder.mobile.setText(exp.getMobile_no());
        holder.timein.setText(exp.getTime_in());
        // A Java null and the literal text "null" both show "- NA -". The else branch always
        // overwrites the text, so a recycled row never keeps another employee's time out.
        if(exp.getTime_out() == null || exp.getTime_out().equalsIgnoreCase("null")){
            holder.timeout.setText("- NA -");}
        else
            {holder.timeout.setText(exp.getTime_out());}
        holder.location.setText(exp.getLocation_name());
        holder.designation.setText(exp.getDesignation());
    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }
}
