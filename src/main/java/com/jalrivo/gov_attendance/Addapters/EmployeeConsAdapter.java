/*
 * Shows per-department attendance summaries in a RecyclerView, one card per Consolidatedmodel.
 * Each card has the department name and its counts for total, present, absent, late comers, early
 * leavers, deviators, and approved and pending leaves. Tapping any count except the total opens
 * DepartmentWiseReports. The intent carries a status key naming that count, the date given to the
 * constructor, and the row's id as department_id. Binding and the item count both read
 * subListFiltered, which starts as the same list object as sublist.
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
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseReports;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeConsAdapter extends RecyclerView.Adapter<EmployeeConsAdapter.MyViewHolder> {
    private Context context;
    List<Consolidatedmodel> sublist;
    /**
     * Holds the same list reference as sublist from the constructor on; getItemCount and
     * onBindViewHolder both read it.
     */
    List<Consolidatedmodel> subListFiltered;
    Dialog dialog1;
    ProgressDialog dialogp;
    Typeface fontAwesomeFont;
    /**
     * The report date given at construction; it is forwarded unchanged in every intent
     * PassActivity builds.
     */
    String date;

    /**
     * Looks up the card's text views once per inflated card, so binding only sets text and
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView totlaemployee, departmentname, present, absent, latecomers, earlyleave, devlators, leave_approve, leave_notapprove;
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

    ArrayList<String> selected;

    public EmployeeConsAdapter(List<Consolidatedmodel> sublist, Context context, String date) {
        this.selected = new ArrayList<>();
        this.context = context;
        this.sublist = sublist;
        // Not a copy: changes made through either field are seen by the other and by the caller's
        // list.
        this.subListFiltered = sublist;
        this.date = date;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context, while PassActivity uses the context given to the
        // constructor.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consolidateaddapter, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Held final so each click listener below captures this row's model, including its id, at
        // bind time.
        final Consolidatedmodel exp = subListFiltered.get(position);
        // The department name and total are shown but get no click listener, so only the seven
        // counts below open a report.
        holder.departmentname.setText(exp.getDepartment());
        holder.totlaemployee.setText(exp.getTotalEmployees());
        holder.present.setText(exp.getPresentEmployees());
        holder.absent.setText(exp.getAbsentEmployees());
        holder.earlyleave.setText(exp.getEarlyLeavers());
        holder.latecomers.setText(exp.getLateComers());
        holder.devlators.setText(exp.getDeviators());
        holder.leave_approve.setText(exp.getLeavesApproved());
        holder.leave_notapprove.setText(exp.getLeavesPending());
        // Each count passes its own fixed status key: present, absent, latecomers, earlyleavers,
        // deviators, leavesApproved or leavesPending. Changing a key changes what
        // DepartmentWiseReports receives under "status".
        holder.present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("present",exp.getId());
            }
        });
        holder.absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("absent",exp.getId());
            }
        });
        holder.latecomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("latecomers",exp.getId());
            }
        });
        holder.earlyleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("earlyleavers",exp.getId());
            }
        });
        holder.devlators.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("deviators",exp.getId());
            }
        });
        holder.leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("leavesApproved",exp.getId());
            }
        });
        holder.leave_notapprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassActivity("leavesPending",exp.getId());
            }
        });

    }

    /**
     * Builds an explicit intent for DepartmentWiseReports with the "status", "date" and
     * "department_id" extras, then starts it from the constructor's context.
     */
    private void PassActivity(String status, String department_id){
        Intent intent=new Intent(context,DepartmentWiseReports.class);
        intent.putExtra("status",status);
        intent.putExtra("date",date);
        intent.putExtra("department_id",department_id);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The card count follows subListFiltered; the list must be non-null when the RecyclerView
        // first asks for it.
        return subListFiltered.size();
    }


}
