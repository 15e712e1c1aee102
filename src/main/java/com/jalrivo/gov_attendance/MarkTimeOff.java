/*
 * Lets the user start and end a break and lists today's break records. onCreate hides both
 * buttons. When online it calls EmployeeData, which asks the server for the user's break state and
 * uses the returned flag to reveal either the start button with a reason field or the stop button.
 * It then chains to getreports, which loads the summary list. Each button calls TimeOff, which
 * POSTs a JSON body to the time-off endpoint; its success callback hides the controls and runs
 * EmployeeData again, so the buttons and list are refreshed from the server. timeAction carries
 * the pressed action into that callback.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Addapters.MarkoffAdapter;
import com.jalrivo.gov_attendance.Bean.MarkoffModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkTimeOff extends AppCompatActivity {
    private Toolbar toolbar;
    private Button timein, timeout;
    /**
     * dialogp is the pre-API-21 spinner shown and dismissed by TimeOff and EmployeeData; dialog1
     * is the separate pre-API-21 spinner that getreports builds and uses.
     */
    ProgressDialog dialogp,dialog1;
    StoreData storeData;
    EditText reason;
   RequestQueue requestQueue;
    TextView titles;
    /**
     * Set by TimeOff before the request is queued, so the asynchronous success callback can pick
     * the right toast for the action that finished.
     */
    String timeAction = "";
    /**
     * Custom spinner for API 21 and up. getreports replaces it with a new instance, so shows and
     * dismisses after that act on the newest one.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marktimeoff);
        storeData = new StoreData(MarkTimeOff.this);
        timein = (Button) findViewById(R.id.timein);
        timeout = (Button) findViewById(R.id.timeout);
        reason=(EditText)findViewById(R.id.reason);
        titles=(TextView)findViewById(R.id.titles);
        // Both buttons start hidden; only the flag returned by EmployeeData makes one of them
        // visible, so neither can be pressed before the server reply arrives.
        timeout.setVisibility(View.GONE);
        timein.setVisibility(View.GONE);
       titles.setVisibility(View.VISIBLE);
        reason.setEnabled(true);
        Window window = getWindow();
        //noinspection deprecation
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
                } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(MarkTimeOff.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            dialogp = new ProgressDialog(MarkTimeOff.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
         toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setTitle("Take a Break");
        setSupportActionBar(toolbar);
        initToolbar();

        if (InternetConnet.InternetConnection.checkConnection(MarkTimeOff.this)) {
// EmployeeData chains into getreports from its success callback, so the list only loads after the
// status check answers.
EmployeeData();


        } else {

            nointernet();


        }
        timein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (InternetConnet.InternetConnection.checkConnection(MarkTimeOff.this)) {


                    String reasonText = reason.getText().toString().trim();


                    // A reason is required to start a break: empty text, or the literal word
                    // "null" in any letter case, is rejected with a toast and nothing is sent.
                    if (reasonText.equalsIgnoreCase("") || reasonText.equalsIgnoreCase("null") || reasonText.equalsIgnoreCase(null)) {

                        Toast.makeText(MarkTimeOff.this, "Field should not be empty", Toast.LENGTH_SHORT).show();


                    } else {

                        TimeOff("time_in");


                    }
                } else {
                    nointernet();

                }

            }

        });
        // Ending a break needs no reason; in that state the reason field is cleared, disabled and
        // hidden by EmployeeData.
        timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnet.InternetConnection.checkConnection(MarkTimeOff.this)) {
                    TimeOff("time_out");
                } else {
                    nointernet();
                }
            }
        });
    }

    private void nointernet() {

        RelativeLayout mRlMain = (RelativeLayout) findViewById(R.id.internet);
        String text = "Sorry! Not connected to internet" + "";
        Snackbar snackbar = Snackbar.make(mRlMain, text, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }


    /**
     * Builds the request body from the action: "time_in" sends time_off_start "1" together with
     * the reason text, and any other value sends only time_off_stop "1". For example,
     * TimeOff("time_out") posts {"time_off_stop":"1"}. A new request queue is built on each call.
     */
    private void TimeOff(String action) {
        timeAction = action;
        JSONObject mSendObject = new JSONObject();

        try {
            if (action.equalsIgnoreCase("time_in")) {
                mSendObject.put("time_off_start",1+ "");
                mSendObject.put("reason", reason.getText().toString());
            } else {
                mSendObject.put("time_off_stop", 1+ "");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://portal.example/api/timeoff?token=" + storeData.getUsertoken();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {

            dialogp.show();
        }

        // This queue is a local built on the application context; it is separate from the
        // requestQueue field used by the GET requests.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        // With a non-null body this JsonObjectRequest constructor makes Volley send a POST
        // carrying mSendObject as JSON. Unlike the GET requests, no custom headers are added here.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, mSendObject, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    dialogp.dismiss();
                }
                // timeAction still holds the value TimeOff set before queueing, so "time_in" gives
                // the started toast and anything else the saved toast.
                if (timeAction.equalsIgnoreCase("time_in")){
                    Toast.makeText(MarkTimeOff.this, "Your Break Time Started", Toast.LENGTH_SHORT).show();

                }
                else {
                    Toast.makeText(MarkTimeOff.this, "Your Break Time Saved Successfully", Toast.LENGTH_SHORT).show();
                }
                // All controls are hidden first, then EmployeeData runs again and reveals
                // whichever controls match the flag the server now returns, then reloads the list.
                timeout.setVisibility(View.GONE);
                timein.setVisibility(View.GONE);
                reason.setEnabled(false);
                reason.setVisibility(View.GONE);
                titles.setVisibility(View.GONE);

              EmployeeData();

            }
        }, new com.android.volley.Response.ErrorListener() {

            // On failure only the spinner is dismissed; buttons and reason stay as they were, so
            // the user can press again.
            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {

                    dialogp.dismiss();
                }
            }
        });

        requestQueue.add(jsonObjectRequest);
    }
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              finish();
            }
        });
    }


    /**
     * Asks the server for the user's break state and maps the string flag. "2" hides both buttons
     * and asks the user to mark attendance first. "3" hides the buttons, reason and title because
     * attendance is closed. "1" shows the stop button labelled Back To Work. Any other value shows
     * the start button with the reason field. getreports runs after every branch, but is skipped
     * if "flag" is missing, since getString throws first.
     */
    private void EmployeeData() {


        // The new queue is stored in the field; getreports later replaces it with another new one.
        requestQueue = Volley.newRequestQueue(this);
        String url = "https://portal.example/api/isemployeetimeoff?token=" + storeData.getUsertoken();

        // Uses the dialog built in onCreate or the one getreports last built, depending on which
        // ran most recently.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            dialogp.show();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{

                    dialogp.dismiss();
                }
                try {
                    String flag = response.getString("flag");
                    if(flag.equalsIgnoreCase("2")){

                         // In this branch the reason field and title are left in whatever state
                         // they already had.
                         timeout.setVisibility(View.GONE);
                        timein.setVisibility(View.GONE);
                        Toast.makeText(MarkTimeOff.this, "Please Mark Attendance for today!", Toast.LENGTH_SHORT).show();

                    }
                    else if (flag.equalsIgnoreCase("3")){

                        timeout.setVisibility(View.GONE);
                        timein.setVisibility(View.GONE);
                        reason.setVisibility(View.GONE);
                        titles.setVisibility(View.GONE);
                        Toast.makeText(MarkTimeOff.this, "Your Attendance Is Closed Today!", Toast.LENGTH_SHORT).show();

                    }
                    else if (flag.equalsIgnoreCase("1")){
                        // The on-break state: the reason is cleared, locked and hidden along with
                        // the title. timein is not changed in this branch.
                        timeout.setVisibility(View.VISIBLE);
                        timeout.setText("Back To Work");
                        reason.setText("");
                        reason.setEnabled(false);
                        titles.setVisibility(View.GONE);
                        reason.setVisibility(View.GONE);
                    }
                    else{
                        // Any flag other than "1", "2" or "3" is treated as not on a break: the
                        // reason field is re-enabled and shown. timeout is not changed in this
                        // branch.
                        timein.setVisibility(View.VISIBLE);
                        timein.setText("Take A Break");
                        reason.setEnabled(true);
                        reason.setVisibility(View.VISIBLE);
                        titles.setVisibility(View.VISIBLE);
                    }
                    // Called inside the try, after the flag branches, so the summary list
                    // refreshes after each successful status check.
                    getreports();
                }
                catch (Exception e){
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{

                    dialogp.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // add it to the RequestQueue
        requestQueue.add(jsonObjectRequest);
    }
        /**
         * Loads the same time-off summary as the list screen and fills the list view here. On an
         * empty result it only shows a toast and keeps the screen open, so the break controls
         * remain usable.
         */
        private void getreports() {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Replaces the dialog field with a new instance; EmployeeData has already
                    // dismissed the previous one before calling here.
                    dialog = new Dialog(MarkTimeOff.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_progress_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{

                dialog1 = new ProgressDialog(MarkTimeOff.this);
                dialog1.setCancelable(true);
                dialog1.setMessage("Please wait ...");
                dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog1.setProgress(0);
                dialog1.setMax(100);

            }
            // This local StoreData shadows the field of the same name for the rest of the method.
            StoreData storeData = new StoreData(MarkTimeOff.this);

            requestQueue = Volley.newRequestQueue(this);
            String url = "https://portal.example/api/timeoffsummary?token=" + storeData.getUsertoken();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {

                dialog1.show();
            }


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {


             @Override
                 public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                    dialog.dismiss();
                    } catch (Exception e) {
                                e.printStackTrace();
                                  }
                       }
                      else {
                    dialog1.dismiss();

                        }
                  try {
                // A missing "Details" array or a missing key in any entry throws; the catch below
                // then only prints the trace and the list keeps its previous adapter.
                JSONArray jsonArray = response.getJSONArray("Details");
                List<MarkoffModel> breakList = new ArrayList<MarkoffModel>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject emp = jsonArray.getJSONObject(i);
                    String id = emp.getString("id");
                    String employee_id = emp.getString("employee_id");
                    String date = emp.getString("date");
                    String time_off_start = emp.getString("time_off_start");
                    String time_off_stop = emp.getString("time_off_stop");
                    String status = emp.getString("status");
                    String break_time = emp.getString("break_time");
                    // This local reason shadows the EditText field inside the loop body only.
                    String reason = emp.getString("reason");


                    MarkoffModel jsonbean = new MarkoffModel();
                    jsonbean.setId(id);
                    jsonbean.setEmployee_id(employee_id);
                    jsonbean.setDate(date);
                    jsonbean.setTime_off_start(time_off_start);
                    jsonbean.setTime_off_stop(time_off_stop);
                    jsonbean.setStatus(status);
                    jsonbean.setTtl_time(break_time);
                    jsonbean.setReason(reason);

                    breakList.add(jsonbean);

                }
                // With no records the toast is shown but any adapter set by an earlier call stays
                // on the list view.
                if (breakList.size() == 0) {

                    Toast.makeText(MarkTimeOff.this, "No Records Found Today", Toast.LENGTH_LONG).show();


                } else {

                    ListView myList = (ListView) findViewById(R.id.marklist);
                    MarkoffAdapter adapter = new MarkoffAdapter(breakList, MarkTimeOff.this);

                    myList.setAdapter(adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }, new Response.ErrorListener() {

            // A failed summary request dismisses the spinner and is only logged; the break
            // controls set by EmployeeData are unaffected.
            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    dialog1.dismiss();

                }
                Log.e("Volley", "Error");
            }
        }) {

            // The same two headers as the status request are attached to this GET request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // add it to the RequestQueue
        requestQueue.add(jsonObjectRequest);

    }

}
