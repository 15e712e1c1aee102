/*
 * Binds consolidated report records to RecyclerView rows, one row per record, showing name, mobile
 * number, time in, time out, location and designation. onCreateViewHolder inflates the row layout,
 * and MyViewHolder looks up its text views once, so onBindViewHolder only fills them for the
 * record at the given position. The row count and every bound record come from subListFiltered,
 * which the constructor points at the same list object that was passed in.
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

public class EmployeeConsReportAdapter extends RecyclerView.Adapter<EmployeeConsReportAdapter.MyViewHolder> {

    /**
     * After construction both names refer to one list, and only subListFiltered is read when
     * counting or binding rows.
     */
    List<ConsolidateReportsmodel> sublist, subListFiltered;
    private Context context;


    ArrayList<String> selected = new ArrayList<>();
    Dialog dialog1;
    ProgressDialog dialogp;
    Typeface fontAwesomeFont;


    String date;

    /**
     * Holds the row's text views, found once when the row is created, so each rebind only sets
     * text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView name, mobile,timein,timeout,designation,location;
        ImageView check;
        public MyViewHolder(View view) {
            super(view);

            name=(TextView)view.findViewById(R.id.name);
            location=(TextView)view.findViewById(R.id.location);
            timein=(TextView)view.findViewById(R.id.timein);
            designation=(TextView)view.findViewById(R.id.designation);
            mobile=(TextView)view.findViewById(R.id.mobile);
            timeout=(TextView)view.findViewById(R.id.timeout);
        }
    }


    public EmployeeConsReportAdapter(List<ConsolidateReportsmodel> sublist, Context context) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;

        date = date;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidatereportaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        final ConsolidateReportsmodel reportsmodel = subListFiltered.get(position);
        holder.name.setText(reportsmodel.getFirst_name());
        holder.mobile.setText(reportsmodel.getMobile_no());

        holder.timein.setText(reportsmodel.getTime_in());
        // A time out stored as the literal text "null", in any case, shows "- NA -"; any other
        // value, including an empty string, is shown as it is.
        if (!reportsmodel.getTime_out().equalsIgnoreCase(null) && !reportsmodel.getTime_out().equalsIgnoreCase("null")){
            holder.timeout.setText(reportsmodel.getTime_out());
        }
        else {
            holder.timeout.setText("- NA -");
        }
        holder.location.setText(reportsmodel.getLocation_name());
        holder.designation.setText(reportsmodel.getDesignation());

    }


    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }
}
