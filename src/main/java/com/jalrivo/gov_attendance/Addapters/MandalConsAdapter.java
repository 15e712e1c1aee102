/*
 * Binds each Consolidatedmodel row's name and eight count strings to text views. Seven count views
 * (all except the total) get a click listener that calls PassActivity with a fixed category key
 * and the row's id, department id and location id. PassActivity puts these in an Intent along with
 * the date given at construction, under the extras "status", "date", "work_id", "department_id"
 * and "loc_id". The list is kept by reference and only read.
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

import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;
import com.jalrivo.gov_attendance.Consolidate.WorkPlaceConsolideReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows consolidated attendance counts per location for one date. Tapping a count opens
 * WorkPlaceConsolideReports for that category and row.
 */
public class MandalConsAdapter extends RecyclerView.Adapter<MandalConsAdapter.MyViewHolder> {

    Typeface fontAwesomeFont;
    ArrayList<String> selected = new ArrayList<String>();
    private Context context;
    Dialog dialog1;
    ProgressDialog dialogp;
    List<Consolidatedmodel> sublist;
    List<Consolidatedmodel> subListFiltered;
    /**
     * Set only in the constructor, so every tap in this adapter passes the same date; another date
     * needs a new adapter.
     */
    String date;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView totlaemployee,departmentname,present,absent,latecomers,earlyleave,devlators,leave_approve,leave_notapprove;
        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            totlaemployee = view.findViewById(R.id.totlaemployee);
            departmentname = view.findViewById(R.id.departmentname);
            present = view.findViewById(R.id.present);
            absent = view.findViewById(R.id.absent);
            latecomers = view.findViewById(R.id.latecomers);
            earlyleave = view.findViewById(R.id.earlyleave);
            devlators = view.findViewById(R.id.devlators);
            leave_approve = view.findViewById(R.id.leave_approve);
            leave_notapprove = view.findViewById(R.id.leave_notapprove);

        }
    }

    public MandalConsAdapter(List<Consolidatedmodel> sublist, Context context, String searchdate) {
        this.context = context;
        this.sublist=sublist;
        // Both list fields point to the same list; binding and counting read subListFiltered.
        this.subListFiltered=sublist;

        this.date=searchdate;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The row is captured as final so each listener below refers to the row bound at this
        // position.
        final Consolidatedmodel exp = subListFiltered.get(position);


        holder.departmentname.setText(exp.getLocation_name());
        holder.totlaemployee.setText(exp.getTotalEmployees());
        holder.present.setText(exp.getPresentEmployees());
        holder.absent.setText(exp.getAbsentEmployees());
        holder.earlyleave.setText(exp.getEarlyLeavers());
        holder.latecomers.setText(exp.getLateComers());
        holder.devlators.setText(exp.getDeviators());
        holder.leave_approve.setText(exp.getLeavesApproved());
        holder.leave_notapprove.setText(exp.getLeavesPending());






        // The key sent is the category name the report screen receives, not the view id: for
        // example earlyleave sends "earlyleavers", devlators sends "deviators", and
        // leave_notapprove sends "leavesPending".
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("present",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });


        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("absent",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });


        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("latecomers",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });


        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("earlyleavers",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });


        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("deviators",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });


        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("leavesApproved",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });


        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassActivity("leavesPending",exp.getId(),exp.getDepartment_id(),exp.getLocation_id());
            }
        });






    }

    /**
     * Opens the report screen for one category and row, using the date stored at construction and
     * the extra names listed in the header.
     */
    private void PassActivity(String status, String id, String department_id, String location_id) {
        Intent intent=new Intent(context, WorkPlaceConsolideReports.class);
        intent.putExtra("status",status);
        intent.putExtra("date",date);

        intent.putExtra("work_id",id);
        intent.putExtra("department_id",department_id);
        intent.putExtra("loc_id",location_id);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Counts subListFiltered, the same list onBindViewHolder reads, so positions always match.
        return subListFiltered.size();
    }



}
