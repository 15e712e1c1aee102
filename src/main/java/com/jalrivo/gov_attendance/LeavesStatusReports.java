/*
 * Shows every leave request of the signed-in user with its status, in a ListView. onCreate colors
 * the status bar and toolbar from values kept in StoreData, sets up the toolbar's back arrow and
 * then calls getleaveDetails. That method shows a progress dialog, GETs the user's leaves with the
 * stored token and maps each entry of "leaves" into a leavesDetails bound through
 * leavesDetailsAdapter. Unlike the pending-leaves list, no entry is filtered out. An empty result
 * only shows a toast, and a 401 reply sends the user to LoginActivity and closes this screen.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.leavesDetailsAdapter;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.leavesDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached as a separate screen; the toolbar's back arrow closes it.
 */
public class LeavesStatusReports extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView;
    TextView norecord;
    StoreData storeData;
    RequestQueue requestQueue;
    Dialog dialog;
    ProgressDialog dialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaves_status_fragment);
        storeData=new StoreData(LeavesStatusReports.this);
        Window window = getWindow();
        // Clearing the translucent flag and adding the draws-bar-backgrounds flag lets the color
        // set below show on the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21; a color string parseColor cannot read throws
        // IllegalArgumentException, which the catch absorbs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listView=(ListView)findViewById(R.id.leaves_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        // The title is set before setSupportActionBar so the action bar picks it up.
        toolbar.setTitle("Leave Status");
        // Must run after the toolbar is looked up and before any use of getSupportActionBar.
        initToolbar();
        getleaveDetails();
    }
    /**
     * Creates a fresh dialog and request queue on each call, then queues one GET; the list is
     * filled later by the response callback.
     */
    public void getleaveDetails(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(LeavesStatusReports.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1=new ProgressDialog(LeavesStatusReports.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        requestQueue = Volley.newRequestQueue(LeavesStatusReports.this);
        // The token is sent as a query parameter; the GET has no body.
        String url = "https://attendance-portal.example/api/getMyLeaves?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is dismissed first, so it closes even when parsing below fails.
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
                    // A missing "leaves" key, or a missing field in any entry, throws and is only
                    // printed, so nothing is bound.
                    JSONArray jsonArray = jsonObject.getJSONArray("leaves");
                    List<leavesDetails> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        leavesDetails leaveModel=new leavesDetails();
                        leaveModel.setId(object.getString("id"));
                        leaveModel.setEmployee_id(object.getString("employee_id"));
                        leaveModel.setFrom_date(object.getString("from_date"));
                        leaveModel.setTo_date(object.getString("to_date"));
                        leaveModel.setLeave_type(object.getString("leave_type"));
                        leaveModel.setIs_full(object.getString("is_full"));
                        leaveModel.setReject_reason(object.getString("reject_reason"));
                        leaveModel.setAssigned_employee_name(object.getString("assigned_employee_name"));
                        leaveModel.setStatus(object.getString("status"));
                        leaveModel.setIs_cancelled(object.getString("is_cancelled"));
                        leaveModel.setLeave_name(object.getString("leave_name"));
                        leaveModel.setCreated_at(object.getString("created_at"));
                        leaveModel.setUpdated_at(object.getString("updated_at"));
                        // Every entry is kept, whatever its status or cancellation flag.
                        list.add(leaveModel);
                    }
                    if(list.size()==0){
                        // The list view keeps whatever adapter it had before; here that is none,
                        // since this runs once per onCreate.
                        Toast.makeText(LeavesStatusReports.this,"No Records Found",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    leavesDetailsAdapter mAdapter = new leavesDetailsAdapter(list, LeavesStatusReports.this);
                    listView.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                Log.e("Volley", "Error");
                // networkResponse is null when no HTTP reply came back, such as on a timeout, so
                // only the log line above runs.
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        // A 400 reply is recognised but does nothing beyond the log.
                        case 400:
                            break;
                        case 401:
                            // unauthorized: the session token is no longer valid
                            RedirectToLogin();
                            break;
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both headers go with every request from this screen.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * setDisplayHomeAsUpEnabled must come first, or getNavigationIcon below returns no icon to
     * tint.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // SRC_IN tints the arrow white to match the white title on the stored toolbar color.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen opened this one.
                LeavesStatusReports.this.finish();

            }
        });

    }
    /**
     * Called only for a 401 reply; finish stops Back from returning to this screen after the login
     * screen opens.
     */
    private void RedirectToLogin(){
        Toast.makeText(LeavesStatusReports.this,"Your session has expired. Please relogin",Toast.LENGTH_SHORT).show();
        Intent main = new Intent(LeavesStatusReports.this, LoginActivity.class);
        startActivity(main);
        LeavesStatusReports.this.finish();
    }
}
