/*
 * Shows leave requests in LeavesInProgressFragment as RecyclerView rows with name, reason, leave
 * type, designation and dates. Status "1" shows Approved and "2" shows Rejected; any other value
 * shows approve and reject actions instead. Approve posts status "1" at once, while reject first
 * asks for a reason in an AlertDialog and then posts status "2" with it. postreason sends a JSON
 * body with the user token as a query parameter and shows a progress dialog. When the request
 * succeeds, it asks the fragment to reload through GetDetails(""). Both list fields refer to the
 * list passed in, and rows are read from subListFiltered.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.LeavesInProgressFragment;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.MyViewHolder> {

    Typeface fontAwesomeFont;
    ArrayList<String> selected = new ArrayList<String>();
    /**
     * The fragment, not a Context; its activity supplies the assets, dialog host, inflater,
     * StoreData and request queue context.
     */
    private LeavesInProgressFragment context;
    Dialog dialog,dialog1;
    ProgressDialog dialogp;
    List<LeaveModel> sublist;
    /**
     * Starts as the same list object as sublist; getItemCount and onBindViewHolder read only this
     * one.
     */
    List<LeaveModel> subListFiltered;
    int tabposition;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,emp_reson,leavetype,emp_disg,leavedates,approve,reject,leavestatus;
        ImageView check;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.emp_name);
            emp_reson = view.findViewById(R.id.emp_reson);
            leavetype = view.findViewById(R.id.leavetype);
            emp_disg = view.findViewById(R.id.emp_disg);
            leavedates = view.findViewById(R.id.leavedates);
            approve = view.findViewById(R.id.approve);
            reject = view.findViewById(R.id.reject);
            leavestatus = view.findViewById(R.id.leavestatus);

        }
    }

    public LeaveAdapter(List<LeaveModel> leaveList, LeavesInProgressFragment context) {
        this.context = context;
        this.sublist=leaveList;
        this.subListFiltered=leaveList;


        this.tabposition=tabposition;
        // If building the progress dialog throws, dialog stays null, and the guarded show and
        // dismiss calls in postreason print that failure instead of crashing.
        try {
            dialog = CustomProgressDialog.create(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requestedleaveaddapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final LeaveModel exp = subListFiltered.get(position);

        fontAwesomeFont = Typeface.createFromAsset(context.getActivity().getAssets(), "fontawesome-webfont.ttf");


        holder.name.setText(exp.getName());
        holder.emp_reson.setText(exp.getReason());
        holder.leavetype.setText(exp.getLeave_type());

        holder.emp_disg.setText(exp.getDesignation());

        // Every branch sets all three views' visibility, because a recycled holder may still carry
        // the state of a previous row.
        if(exp.getStatus().equalsIgnoreCase("1")){
            holder.leavestatus.setText("Approved");
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }else if(exp.getStatus().equalsIgnoreCase("2")){
            holder.leavestatus.setText("Rejected");
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }else{    holder.leavestatus.setVisibility(View.GONE);
            holder.approve.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);}


        // An is_full of "0" shows only the start date. Otherwise equal dates (ignoring case) show
        // once, and different ones show as "X  to  Y", with two spaces on each side of "to".
        if(exp.getIs_full().equalsIgnoreCase("0")){
            holder.leavedates.setText(exp.getFrom_date());
        }else{
            if(exp.getFrom_date().equalsIgnoreCase(exp.getTo_date())) {
                holder.leavedates.setText(exp.getFrom_date());
            }else{
                holder.leavedates.setText(exp.getFrom_date()+"  to  "+exp.getTo_date());
            }
        }


        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval skips the reason dialog and sends the fixed text "approved" as the
                // reason.
                postreason(exp.getId(), "1", "approved");
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejection goes through the reason dialog first; nothing is posted if the user
                // cancels.
                showRejectReasonDialog(exp.getId());
            }
        });



    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }


    /**
     * Accepts a TextView, but the support tint path is taken only for an AppCompatButton on
     * exactly API 21; everything else uses ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {

        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }









    /**
     * Inflates an edit field into an AlertDialog; Send posts status "2" with the typed text, and
     * postreason turns an empty entry into "rejected".
     */
    public void showRejectReasonDialog(final String id) {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context.getActivity());
        LayoutInflater inflater = (LayoutInflater)context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.rejectedittext, null);
        dialogBuilder.setView(dialogView);

        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);

        dialogBuilder.setTitle("Reason for reject");
        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                postreason(id, "2", edt.getText().toString());
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // nothing to do, the dialog closes itself
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Posts one status change. reject_reason is always included, even for approvals, where it
     * carries "approved".
     */
    public void postreason(String id, String status, String reason) {


        JSONObject j1 = new JSONObject();
        try {

            j1.put("leave_id", id);
            j1.put("status", status);
            // An empty reason is replaced, so sending a blank rejection posts "rejected"; a
            // non-empty one is sent unchanged.
            j1.put("reject_reason", (reason.equalsIgnoreCase("")) ? "rejected"
                    : reason);

        } catch (Exception e) {
            e.printStackTrace();
        }


        String url = "https://attendance.example/api/postStatusForLeavesSubmitted";



        // The token comes from a fresh StoreData built on the fragment's activity and is appended
        // as a query parameter.
        url = url + "?token=" + new StoreData(context.getActivity()).getUsertoken();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try{
                dialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            dialogp.show();
        }

        // Uses the application context for the queue, and a new queue is made for every post.
        RequestQueue queue = Volley.newRequestQueue(context.getActivity().getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url,j1, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try{
                        dialog.dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    dialogp.dismiss();
                }

                // Reloads the fragment's list so the changed row shows its new status; any
                // exception from the reload is printed rather than thrown.
                try {
                    context.GetDetails("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress indicator closes; no message is shown and the list
                // is not reloaded.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try{
                        dialog.dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    dialogp.dismiss();
                }


            }
        });

        queue.add(jsonObjectRequest);


    }





}
