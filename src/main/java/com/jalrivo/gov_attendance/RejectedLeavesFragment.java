/*
 * Loads the signed-in user's submitted leaves from a remote endpoint with Volley and shows only
 * the rejected ones, meaning those whose status is "2", in a RecyclerView, or a "No Records Found"
 * message when none match. onCreateView inflates the layout, builds StoreData, binds the list and
 * message views, then calls GetDetails. GetDetails builds a progress dialog, shows it and queues a
 * single GET request. On Lollipop and later it uses a custom Dialog, and on older releases a
 * ProgressDialog. The success and error callbacks both dismiss whichever dialog that same SDK
 * check picked, so the check must stay identical in all three places.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.RejectedleavesAdapter;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RejectedLeavesFragment extends Fragment {
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    private RejectedleavesAdapter mAdapter;
    /**
     * Only one of dialog1 and dialog is created per GetDetails call, chosen by SDK level, so the
     * other stays null and must never be touched on that device.
     */
    ProgressDialog dialog1;
    Dialog dialog;
    StoreData storeData;
    TextView msg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout view=(RelativeLayout) inflater.inflate(R.layout.rejectedleaves_fragment,container,false);
        // Must be set before GetDetails runs, because the request URL reads the user token from
        // it.
        storeData=new StoreData(getActivity());

        recyclerView = (RecyclerView)view. findViewById(R.id.recycler_view);
        msg=(TextView) view.findViewById(R.id.error_msg);
        // Runs each time the view is created, so recreating the view sends a fresh request and
        // rebuilds the list.
        GetDetails();
        return view;

    }
    public void GetDetails(){

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {


                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A cancelable dialog can be closed with Back, but the request keeps running and
                // the callbacks still call dismiss on it.
                dialog.setCancelable(true);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            dialog1 = new ProgressDialog(getActivity());
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }

        // A new queue is created on every call rather than shared with other screens.
        requestQueue= Volley.newRequestQueue(getActivity());
        // The stored user token is passed as the token query parameter, and the endpoint returns
        // all submitted leaves, not only rejected ones.
        String url = "https://portal.example/api/getLeavesSubmitted?token=" + storeData.getUsertoken();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            try{
                // If building the Dialog failed above, dialog is null here and the resulting
                // exception is caught and printed, so no spinner appears.
                dialog.show();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            dialog1.show();
        }


        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    try{
                        dialog.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else {
                    dialog1.dismiss();
                }
                try {
                    // The response must hold a "leaves" array; if the key is missing the exception
                    // goes to the catch below, and the screen shows neither a list nor a message.
                    JSONArray jsonArray = response.getJSONArray("leaves");
                    List<LeaveModel> rejectedLeaves = new ArrayList<>();

                    for(int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        LeaveModel model = new LeaveModel();
                        // Each field is read with getString, which throws on a missing key, so one
                        // incomplete entry abandons the whole response and nothing is shown.
                        model.setId(jsonObject.getString("id"));
                        model.setFrom_date(jsonObject.getString("from_date"));
                        model.setTo_date(jsonObject.getString("to_date"));
                        model.setLeave_type(jsonObject.getString("leave_name"));
                        model.setIs_full(jsonObject.getString("is_full"));
                        model.setReason(jsonObject.getString("reason"));
                        model.setName(jsonObject.getString("name"));
                        model.setStatus(jsonObject.getString("status"));
                        model.setDesignation(jsonObject.getString("designation"));
                        // Filtering happens on the client: for entries with statuses "1", "2",
                        // "2", two rows are shown. The status is compared as a string, ignoring
                        // case.
                        if(jsonObject.getString("status").equalsIgnoreCase("2")) {
                            rejectedLeaves.add(model);
                        }
                    }

                    // When the list is empty, the RecyclerView is left without an adapter and only
                    // the message text changes.
                    if(rejectedLeaves.size()==0){
                        msg.setText("No Records Found");
                    }
                    else {
                        mAdapter = new RejectedleavesAdapter(rejectedLeaves,RejectedLeavesFragment.this);
                        // The layout manager takes the application context, so getActivity() must
                        // still be non-null when the response arrives.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(mAdapter);
                    }

                }
                catch (Exception e){
                    e.printStackTrace();
                }




            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    try{
                        dialog.dismiss();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else {
                    dialog1.dismiss();
                }

                // The failure is only logged, so the user sees the spinner close with no further
                // feedback.
                Log.e("Volley", "Error");

            }
        })
        {
            // These headers are sent even though this GET has no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        // Volley runs the request in the background and delivers both callbacks on the main
        // thread, so the view updates above happen on the UI thread.
        requestQueue.add(jsObjRequest);
    }

}
