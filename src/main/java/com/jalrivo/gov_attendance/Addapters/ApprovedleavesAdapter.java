/*
 * Lists leave requests for the fragment in a RecyclerView and lets the user approve or reject each
 * one. Each row shows the employee's name, reason, leave type, designation and dates, then either
 * a status label or approve and reject controls, depending on the status code. Approve sends
 * status "1" right away. Reject first opens a dialog that asks for a reason, then sends status
 * "2". postreason builds the JSON body, appends the stored user token to the URL and shows the
 * shared progress dialog while the request runs; on success it calls the fragment's GetDetails.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.ApprovedLeavesFragment;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApprovedleavesAdapter extends RecyclerView.Adapter<ApprovedleavesAdapter.MyViewHolder> {

    /**
     * Binding and getItemCount both read this list. The constructor points it at the same object
     * as sublist, so both fields hold the caller's list.
     */
    List<LeaveModel> subListFiltered;
    List<LeaveModel>  sublist;
    /**
     * The fragment supplies the activity for dialogs, assets and the token store, and it receives
     * the GetDetails callback after a successful post.
     */
    private ApprovedLeavesFragment context;
    int tabposition;
    Typeface fontAwesomeFont;
    /**
     * Progress dialog built once in the constructor and reused for every request.
     */
    Dialog dialog;
    ProgressDialog dialogp;
    Dialog dialog1;
    ArrayList<String> selected = new ArrayList<String>();

    /**
     * Caches the row's TextViews from R.layout.requestedleaveaddapter so each bind only sets text,
     * visibility and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, emp_reson,leavetype,emp_disg, leavedates,approve,reject,  leavestatus;
        ImageView check;
        public MyViewHolder(View view) {
            super(view);
            name      = (TextView)view.findViewById(R.id.emp_name);
            emp_reson = (TextView)view.findViewById(R.id.emp_reson);
            leavetype = (TextView)view.findViewById(R.id.leavetype);
            emp_disg = (TextView)view.findViewById(R.id.emp_disg);
            leavedates   = (TextView)view.findViewById(R.id.leavedates);
            approve   = (TextView)view.findViewById(R.id.approve);
            reject    = (TextView)view.findViewById(R.id.reject);
            leavestatus     = (TextView)view.findViewById(R.id.leavestatus);

        }

    }
    public ApprovedleavesAdapter(List<LeaveModel> sublist, ApprovedLeavesFragment context) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;
        this.tabposition = tabposition;
        // Creating the dialog is wrapped in try. If it throws, dialog stays null, and the try
        // blocks around show and dismiss in postreason catch the resulting exceptions.
        try {
            dialog = CustomProgressDialog.create(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public ApprovedleavesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requestedleaveaddapter, parent, false);
        return new ApprovedleavesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ApprovedleavesAdapter.MyViewHolder holder, final int position) {
        // position indexes subListFiltered, the same list that getItemCount measures.
        final LeaveModel exp = subListFiltered.get(position);
        fontAwesomeFont = Typeface.createFromAsset( context.getActivity().getAssets(), "fontawesome-webfont.ttf");

        holder.name.setText(exp.getName());
        holder.emp_reson.setText(exp.getReason());
        holder.leavetype.setText(exp.getLeave_type());
        holder.emp_disg.setText(exp.getDesignation());


        // Status "1" shows "Approved", "2" shows "Rejected", and any other value hides the label
        // and shows both buttons. Every branch sets all three visibilities because holders are
        // recycled; a branch that left one unset would show the previous row's state.
        if(exp.getStatus().equalsIgnoreCase("1")) {
            holder.leavestatus.setText("Approved");
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }
        else if(exp.getStatus().equalsIgnoreCase("2")){
            holder.leavestatus.setText("Rejected");
            holder.leavestatus.setVisibility(View.VISIBLE);
            holder.approve.setVisibility(View.GONE);
            holder.reject.setVisibility(View.GONE);
        }
        else {
            holder.leavestatus.setVisibility(View.GONE);
            holder.approve.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);
        }


        // When is_full is "0", only the from date is shown. Otherwise a range where from equals to
        // shows one date, and a range where they differ shows "A  to  B" with two spaces on each
        // side.
        if(exp.getIs_full().equalsIgnoreCase("0")){
            holder.leavedates.setText(exp.getFrom_date());
        }
        else {
            if( exp.getFrom_date().equalsIgnoreCase(exp.getTo_date())){
                holder.leavedates.setText(exp.getFrom_date());
            }
            else {
                holder.leavedates.setText(exp.getFrom_date()+"  to  "+exp.getTo_date());
            }

        }
        // Listeners are set again on every bind and capture exp, so a click acts on the item
        // currently bound to this holder, not on the item that was bound before recycling.
        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval needs no dialog and sends the fixed reason text "approved".
                postreason(exp.getId(),"1","approved");
            }
        });

        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectReasonDialog(exp.getId());
            }
        });
    }
    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }
    /**
     * On API 21 exactly, an AppCompatButton gets its tint through the support setter. Every other
     * case goes through ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }





    /**
     * Builds a dialog from R.layout.rejectedittext. Send posts status "2" with the typed text, and
     * Cancel closes the dialog without sending any request.
     */
    public void showRejectReasonDialog(final String id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context.getActivity());
        LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.rejectedittext, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);

        dialogBuilder.setTitle("Reason for reject");

        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The text is read when Send is pressed. If it is empty, postreason replaces it
                // with "rejected".
                postreason(id,"2",edt.getText().toString());
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }
    // post reason method
    public void postreason(String id, String status,String reason){
        // A failing put is caught and printed, and the request is still sent with whatever fields
        // were added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("leave_id",id);
            params.put("status",status);
            // An empty reason becomes "rejected"; any other text passes through unchanged, so
            // approval sends "approved".
            params.put("reject_reason",reason.equalsIgnoreCase("") ? "rejected" : reason);
            } catch (Exception e) {
            e.printStackTrace();
        }
        StoreData storedata = new StoreData(context.getActivity());
        // The token from StoreData goes in the query string, not in a header.
        String url = "https://attendance.example/api/postStatusForLeavesSubmitted?token="+storedata.getUsertoken();
        // API 21 and later use the custom dialog; older versions use dialogp.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else {dialogp.show();}

        // Each call creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getActivity().getApplicationContext());
        // With this Volley constructor the method follows the body: POST when params is non-null,
        // which it always is here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url
                , params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is dismissed before the refresh, whatever the response body
                // contains.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else {dialogp.dismiss();}
                try {
                    // Asks the fragment to reload its data; any exception thrown by the reload is
                    // only printed.
                    context.GetDetails();}
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the progress dialog closes. No message is shown and nothing is
                // reloaded, so the row keeps its buttons.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }else {dialogp.dismiss();}
                            }
        });
        // Volley delivers both listeners on the main thread, so they can touch the dialogs and the
        // fragment directly.
        requestQueue.add(jsonObjectRequest);
                }
}
