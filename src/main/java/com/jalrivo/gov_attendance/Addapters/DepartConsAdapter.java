/*
 * Shows consolidated attendance counts per location in a RecyclerView and opens a drill-down
 * report when a count is tapped. Each row shows the location name, total employees and seven
 * counts: present, absent, early leavers, late comers, deviators, approved leaves and pending
 * leaves. Tapping any of the seven counts calls PassActivity with a status key, the row's two ids
 * and the date given to the constructor. PassActivity puts them into an intent for
 * LocationwiseConsolideReports.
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
import com.jalrivo.gov_attendance.Consolidate.LocationwiseConsolideReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class DepartConsAdapter extends RecyclerView.Adapter<DepartConsAdapter.MyViewHolder> {

    /**
     * Binding and getItemCount both read this list; the constructor sets it to the same object as
     * sublist.
     */
    List<Consolidatedmodel> subListFiltered;
    List<Consolidatedmodel>  sublist;
    private Context context;
    Typeface fontAwesomeFont;
    Dialog dialog1;
    ProgressDialog dialogp;
    ArrayList<String> selected = new ArrayList<String>();
    /**
     * Report date copied into every drill-down intent, so all rows open reports for the same day.
     */
    String date;

    /**
     * Holds the nine TextViews of R.layout.consolidateaddapter; every one except the location name
     * and total also acts as a tap target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView departmentname,devlators, present, leave_approve,earlyleave,
                leave_notapprove,latecomers, absent,totlaemployee;
        ImageView check;
        public MyViewHolder(View view) {
            super(view);
            totlaemployee = (TextView) view.findViewById(R.id.totlaemployee);
            departmentname    = (TextView)view.findViewById(R.id.departmentname);
            present           = (TextView)view.findViewById(R.id.present);
            absent            = (TextView)view.findViewById(R.id.absent);
            latecomers        = (TextView)view.findViewById(R.id.latecomers);
            earlyleave        = (TextView)view.findViewById(R.id.earlyleave);
            devlators         = (TextView)view.findViewById(R.id.devlators);
            leave_approve     = (TextView)view.findViewById(R.id.leave_approve);
            leave_notapprove  = (TextView)view.findViewById(R.id.leave_notapprove);
        }
    }
    public DepartConsAdapter(List<Consolidatedmodel> sublist, Context context, String date) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;
        this.date = date;
    }
    @Override
    public DepartConsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);
        return new DepartConsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final DepartConsAdapter.MyViewHolder holder, int position) {
        // position indexes subListFiltered, which getItemCount also measures.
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

        // Each count maps to one status key: present, absent, latecomers, earlyleavers, deviators,
        // leavesApproved and leavesPending. The receiving activity gets these exact strings, so
        // renaming one changes what it receives.
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the row's own id as the location and its department id separately.
                PassActivity("present",exp.getId(),exp.getDepartment_id());
            }
        });

        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PassActivity("absent",exp.getId(),exp.getDepartment_id());
            }
        });

        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PassActivity("latecomers",exp.getId(),exp.getDepartment_id());
            }
        });

        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PassActivity("earlyleavers",exp.getId(),exp.getDepartment_id());
            }
        });

        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PassActivity("deviators",exp.getId(),exp.getDepartment_id());
            }
        });

        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PassActivity("leavesApproved",exp.getId(),exp.getDepartment_id());
            }
        });

        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PassActivity("leavesPending",exp.getId(),exp.getDepartment_id());
            }
        });

    }
    /**
     * The extra "department_id" carries locationId, which is the row id, while "deptId" carries
     * the department id. The receiving activity reads extras by these key names, so both sides
     * have to change together.
     */
    private void PassActivity(String status,String locationId,String deptId){
        Intent  intent        = new Intent(context, LocationwiseConsolideReports.class);
        intent.putExtra("status",status);
        intent.putExtra("date",date);
        intent.putExtra("department_id",locationId);
        intent.putExtra("deptId",deptId);
        // Starts the report from the adapter's context.
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }




}
