/*
 * Shows one row per location of a consolidated attendance summary, with the location name, the
 * total, and seven category counts. Each count (present, absent, late comers, early leavers,
 * deviators, approved leaves, pending leaves) is clickable. A tap goes through PassActivity, which
 * opens LocationwiseConsolideReports with a fixed status keyword, the report date given to the
 * constructor, and the row's location id. The adapter keeps a reference to the caller's list
 * rather than a copy, so the caller must notify the adapter after changing that list.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.ConsolidateMandalModel;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseConsolideReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class MandalwiseClusterAdapter extends RecyclerView.Adapter<MandalwiseClusterAdapter.MyViewHolder> {
    /**
     * Both names refer to the same list passed to the constructor; binding and the item count read
     * only subListFiltered.
     */
    List<ConsolidateMandalModel> sublist, subListFiltered;
    Typeface fontAwesomeFont;
    ProgressDialog dialogp;
    /**
     * Report date, forwarded unchanged as the "date" extra of every drill-down intent.
     */
    String date;
    ArrayList<String> selected = new ArrayList<>();
    private Context context;
    Dialog dialog1;


    /**
     * PassActivity calls startActivity on this context directly with no FLAG_ACTIVITY_NEW_TASK, so
     * the context should be an Activity.
     */
    public MandalwiseClusterAdapter(List<ConsolidateMandalModel> sublist,Context context,String date) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;
        this.date=date;
    }
    @NonNull
    @Override
    public MandalwiseClusterAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);
        return new MandalwiseClusterAdapter.MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull final MandalwiseClusterAdapter.MyViewHolder holder, int position) {
        // exp is final so each click listener captures this row's model; listeners are set again
        // on every bind, so a recycled holder never keeps an earlier row's location id.
        final ConsolidateMandalModel exp = subListFiltered.get(position);
        holder.departmentname.setText(exp.getLocation_name());
        holder.totlaemployee.setText(exp.getTotalEmployees());
        holder.present.setText(exp.getPresentEmployees());
        holder.absent.setText(exp.getAbsentEmployees());
        holder.earlyleave.setText(exp.getEarlyLeavers());
        holder.latecomers.setText(exp.getLateComers());
        holder.devlators.setText(exp.getDeviators());
        holder.leave_approve.setText(exp.getLeavesApproved());
        holder.leave_notapprove.setText(exp.getLeavesPending());

        // Each listener sends its own status keyword. For example, tapping the absent count on a
        // row whose location id is "7" opens the report with status "absent" and department_id
        // "7".
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("present",exp.getLocation_id());
            }
        });
        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("absent",exp.getLocation_id());
            }
        });
        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("latecomers",exp.getLocation_id());
            }
        });
        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("earlyleavers",exp.getLocation_id());
            }
        });
        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("deviators",exp.getLocation_id());
            }
        });
        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("leavesApproved",exp.getLocation_id());
            }
        });
        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("leavesPending",exp.getLocation_id());
            }
        });




    }

    /**
     * Builds the drill-down intent. The location id travels under the key "department_id", so the
     * report screen reads it from that key and not from a location key.
     */
    private void PassActivity(String status, String location_id) {
        Intent intent = new Intent(context, LocationwiseConsolideReports.class);
        intent.putExtra("status", status);
        intent.putExtra("date", date);
        intent.putExtra("department_id", location_id);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder indexes, so positions always
        // stay within range.
        return subListFiltered.size();
    }



    /**
     * Looks up the nine text views once per holder, so binding only sets text and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView totlaemployee,departmentname,present,absent,latecomers,earlyleave,devlators,leave_approve,leave_notapprove;
        ImageView  check;
        public MyViewHolder(View itemView) {
            super(itemView);
            totlaemployee = (TextView)itemView.findViewById(R.id.totlaemployee);
            departmentname=(TextView)itemView.findViewById(R.id.departmentname);
            present=(TextView)itemView.findViewById(R.id.present);
            absent=(TextView)itemView.findViewById(R.id.absent);
            latecomers=(TextView)itemView.findViewById(R.id.latecomers);
            earlyleave=(TextView)itemView.findViewById(R.id.earlyleave);
            devlators=(TextView)itemView.findViewById(R.id.devlators);
            leave_approve=(TextView)itemView.findViewById(R.id.leave_approve);
            leave_notapprove=(TextView)itemView.findViewById(R.id.leave_notapprove);
        }
    }
}
