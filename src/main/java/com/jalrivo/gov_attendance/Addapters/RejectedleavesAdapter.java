/*
 * Lists leave requests for a RejectedLeavesFragment in a RecyclerView. Each row shows the
 * employee's name, designation, leave type, reason and dates. A row shows either a status label or
 * approve and reject buttons, depending on its status. Approve calls postreason at once with
 * status "1". Reject first opens a dialog asking for a reason, then posts status "2". postreason
 * sends the decision as JSON with the stored user token and shows a progress dialog while the
 * request is pending. On success it calls the fragment's GetDetails.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.RejectedLeavesFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RejectedleavesAdapter extends RecyclerView.Adapter<RejectedleavesAdapter.MyViewHolder> {

    /**
     * Both names refer to the list passed in; binding and the item count read only
     * subListFiltered.
     */
    List<LeaveModel> sublist, subListFiltered;
    Typeface fontAwesomeFont;
    ProgressDialog dialogp;
    Dialog dialog;
    ArrayList<String> selected = new ArrayList<>();
    int tabposition;
    /**
     * Named context but holds the fragment. Every Context need goes through getActivity(), which
     * returns null once the fragment is detached, so the adapter relies on the fragment being
     * attached.
     */
    private RejectedLeavesFragment context;
    Dialog dialog1;




    public RejectedleavesAdapter(List<LeaveModel> sublist, RejectedLeavesFragment context) {
        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;
        try {
            // If creating the progress dialog fails, the error is only printed and dialog stays
            // null. Later show and dismiss calls are wrapped in try for this reason.
            dialog = CustomProgressDialog.create(context.getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.requestedleaveaddapter, parent, false);
        return new MyViewHolder(v1);
    }
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final LeaveModel exp = subListFiltered.get(position);
        fontAwesomeFont = Typeface.createFromAsset(context.getActivity().getAssets(), "fontawesome-webfont.ttf");
        holder.name.setText(exp.getName());
        holder.emp_reson.setText(exp.getReason());
        holder.leavetype.setText(exp.getLeave_type());
        holder.emp_disg.setText(exp.getDesignation());

        // status "1" = approved, "2" = rejected, anything else is still pending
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
        }else {
            // Pending rows hide the label and show both buttons. Every branch sets all three
            // views, so a recycled holder never keeps another row's buttons or label.
            holder.leavestatus.setVisibility(View.GONE);
            holder.approve.setVisibility(View.VISIBLE);
            holder.reject.setVisibility(View.VISIBLE);
        }



        // When is_full is "0", only the from date is shown. Otherwise, matching from and to dates
        // show one date, and different dates show "A  to  B".
        if(exp.getIs_full().equalsIgnoreCase("0")){
            holder.leavedates.setText(exp.getFrom_date());
        }else if(exp.getFrom_date().equalsIgnoreCase(exp.getTo_date())){
            holder.leavedates.setText(exp.getFrom_date());
        }else {
            holder.leavedates.setText(exp.getFrom_date()+"  to  "+exp.getTo_date());
        }





    holder.approve.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Approval sends the message "approved" as its reason text.
            postreason(exp.getId(),"1","approved");
        }
    });
     holder.reject.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
              // Rejection posts nothing until the user presses Send in the reason dialog.
              showRejectReasonDialog(exp.getId());

         }
     });

    }

    @Override
    public int getItemCount() {
        return subListFiltered.size();
    }

    /**
     * On API 21 only, an AppCompatButton gets its tint through the support method; every other
     * case goes through ViewCompat.
     */
    public static void setButtonTint(TextView button, ColorStateList tint) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /**
     * The dialog is built on the fragment's activity, so it needs the fragment to still be
     * attached.
     */
    public void showRejectReasonDialog(String id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context.getActivity());
        LayoutInflater inflater = (LayoutInflater) context.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.rejectedittext, null);
        dialogBuilder.setView(dialogView);

        final EditText edt = (EditText) dialogView.findViewById(R.id.edit1);

        dialogBuilder.setTitle("Reason for reject");
        dialogBuilder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sends the typed text as-is. postreason turns empty text into "rejected".
                postreason(id,"2",edt.getText().toString());

            }
        });
        // Cancel sends nothing. AlertDialog buttons close the dialog by default, so no dismiss
        // call is needed.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Builds the body {leave_id, status, reject_reason}. For example, approving leave "12" sends
     * {"leave_id":"12","status":"1","reject_reason":"approved"}. If a put fails, the error is only
     * printed and the request is still sent with whatever was added.
     */
    public void postreason(String id,String status, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("leave_id", id);
            object.put("status", status);
            // Only an exactly empty message is replaced. A message made only of spaces is sent
            // unchanged.
            object.put("reject_reason", message.equalsIgnoreCase("") ? "rejected":message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token is read from StoreData on every call and sent as a query parameter, not in the
        // body.
        String url = "https://attendance.example/api/postStatusForLeavesSubmitted?token=" + new StoreData(context.getActivity()).getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The custom progress dialog is used from LOLLIPOP on. The try keeps a null dialog
                // or a closed window from stopping the request.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        // The response body is not inspected: any reply Volley parses as JSON closes the progress
        // dialog and triggers the fragment's GetDetails.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                try {
                    context.GetDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // On failure the progress dialog is closed but nothing is refreshed or shown to the user,
        // so the row keeps its buttons and can be tried again.
        Response.ErrorListener errorlistener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
            }
        };
        // Because the JSON body is non-null, this Volley constructor sends the request as POST.
        JsonObjectRequest request = new JsonObjectRequest(url, object, listener, errorlistener);
        // A new queue is made on each call, from the application context rather than the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(context.getActivity().getApplicationContext());
        requestQueue.add(request);

    }







    /**
     * Looks up the row's text views once per holder; onBindViewHolder sets their text, visibility
     * and listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name,emp_reson,leavetype,emp_disg,leavedates,approve,reject,leavestatus;
        ImageView  check;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView)itemView.findViewById(R.id.emp_name);
            emp_reson=(TextView)itemView.findViewById(R.id.emp_reson);
            leavetype=(TextView)itemView.findViewById(R.id.leavetype);
            emp_disg=(TextView)itemView.findViewById(R.id.emp_disg);
            leavedates=(TextView)itemView.findViewById(R.id.leavedates);
            approve=(TextView)itemView.findViewById(R.id.approve);
            reject=(TextView)itemView.findViewById(R.id.reject);
            leavestatus=(TextView)itemView.findViewById(R.id.leavestatus);
        }
    }
}
