/*
 * Lists the signed-in user's submitted leave requests that are still pending, loaded from a JSON
 * endpoint with the token kept in StoreData. onCreateView hooks swipe-to-refresh to GetDetails and
 * also calls it once for the first load. GetDetails shows a progress dialog and sends a Volley
 * GET. Its response callback parses the "leaves" array into LeaveModel objects, keeps the pending
 * ones and binds them through a LeaveAdapter that is given this fragment. The dialog, list and
 * swipe layout are fields so the callbacks can reach them after GetDetails has returned.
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
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.LeaveAdapter;
import com.jalrivo.gov_attendance.Bean.LeaveModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeavesInProgressFragment extends Fragment {

    private RecyclerView recyclerView;
    TextView msg;
    StoreData storeData;
    /**
     * Replaced with a new adapter on each non-empty load; never reused across loads.
     */
    private LeaveAdapter mAdapter;
    ImageButton expand_collapse;
    private RequestQueue requestQueue;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Progress dialog used on API 21 and above; dialog1 is the one used below that level.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of leavesinprogress_fragment to be a RelativeLayout, or
        // inflation fails with ClassCastException.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.leavesinprogress_fragment, container, false);
        // Built before the first GetDetails call, which reads the user token from it to build the
        // URL.
        storeData=new StoreData(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        msg = (TextView) view.findViewById(R.id.error_msg);
        getActivity().setTitle("Request Leaves");
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshview);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The "swipe" tag tells the response handlers to stop the refresh indicator
                // afterwards.
                GetDetails("swipe");
            }
        });
        // The first load passes an empty tag; no refresh indicator is running then.
        GetDetails("");
        return view;
    }

    /**
     * Builds a fresh dialog and a new request queue on every call; status only changes whether the
     * refresh indicator is stopped once the request finishes.
     */
    public void GetDetails(final String status){
        // The same SDK check is repeated at show and at dismiss, so every step uses the same one
        // of the two dialog fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1=new ProgressDialog(getActivity());
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        // A new queue is made on each load, including every swipe refresh.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The token goes into the query string; the request sends no body.
        String url = "https://attendance-portal.example/api/getLeavesSubmitted?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        // The listener and error listener run once the response arrives, after GetDetails has
        // already returned.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Runs before parsing, so even an empty or unparsable result still stops the
                // refresh indicator of a swipe-triggered load.
                if(status.equalsIgnoreCase("swipe")){
                    swipeLayout.setRefreshing(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }

                try {
                    // getJSONArray throws if "leaves" is missing; the catch below then leaves the
                    // list as it was and the message unchanged.
                    JSONArray jsonArray = jsonObject.getJSONArray("leaves");
                    List<LeaveModel> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        LeaveModel leaveModel=new LeaveModel();
                        // Each getString throws on a missing key, so one incomplete entry stops
                        // the whole parse and nothing is rebound.
                        leaveModel.setId(object.getString("id"));
                        leaveModel.setFrom_date(object.getString("from_date"));
                        leaveModel.setTo_date(object.getString("to_date"));
                        leaveModel.setLeave_type(object.getString("leave_name"));
                        leaveModel.setIs_full(object.getString("is_full"));
                        leaveModel.setReason(object.getString("reason"));
                        leaveModel.setName(object.getString("name"));
                        leaveModel.setStatus(object.getString("status"));
                        leaveModel.setDesignation(object.getString("designation"));
                        // only leaves still pending (status "0") are listed
                        if(object.getString("status").equalsIgnoreCase("0")) {
                            list.add(leaveModel);
                        }
                    }
                    // On zero pending entries the rows of an earlier load are cleared and the
                    // message shown instead.
                    if(list.size()==0){
                        msg.setText("No Records Found");
                        recyclerView.setAdapter(null);
                        return;
                    }
                    msg.setText("");
                    // The adapter gets this fragment as well as the list.
                    mAdapter = new LeaveAdapter(list, LeavesInProgressFragment.this);
                    // A new layout manager is set together with each new adapter.
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Matches the success path, so a failed swipe reload also stops the refresh
                // indicator.
                if(status.equalsIgnoreCase("swipe")) {
                    swipeLayout.setRefreshing(false);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // No message reaches the user, and rows from an earlier successful load stay on
                // screen.
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The same two headers are sent on every request from this fragment.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Queuing starts the request; results come back through the two listeners above.
        requestQueue.add(jsonObjectRequest);

    }
}
