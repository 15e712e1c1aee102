/*
 * Shows a read-only list of the signed-in user's time-off records. onCreate takes the status bar
 * and toolbar colours from StoreData and builds a progress dialog. If a connection is available it
 * calls getBreakSummary; otherwise it shows a red snackbar. getBreakSummary sends one GET request
 * through Volley with the user token as a query parameter. It turns each entry of the response's
 * "Details" array into a MarkoffModel and gives the list to MarkoffAdapter on the list view. The
 * progress dialog is shown before the request and dismissed in both the success and the error
 * callback.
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
import org.json.JSONException;
import org.json.JSONObject;

public class MarkBreakTimeOff extends AppCompatActivity {
    private Toolbar toolbar;
    private Button timein, timeout;
    /**
     * dialogp is built in onCreate only below API 21, and dialog1 only by getBreakSummary below
     * API 21; from API 21 upward both stay unset and the Dialog field is used instead.
     */
    ProgressDialog dialogp,dialog1;
    StoreData storeData;
   RequestQueue requestQueue;
    String timeAction = "";
    /**
     * Custom spinner dialog used from API 21 upward; getBreakSummary replaces the one built in
     * onCreate with a new instance before showing it.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marktbreakimeoff);
        storeData = new StoreData(MarkBreakTimeOff.this);


        // Clearing the translucent flag and asking the window to draw system bar backgrounds lets
        // the setStatusBarColor call below take effect.
        Window window = getWindow();
        //noinspection deprecation
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Color.parseColor throws if the stored string is not a colour such as "#RRGGBB";
                // the catch then keeps the default status bar colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(MarkBreakTimeOff.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            dialogp = new ProgressDialog(MarkBreakTimeOff.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar background comes from the stored toolbar colour, and the title text is
        // forced to white to match.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setTitle("Time Off Summary");
        setSupportActionBar(toolbar);
        initToolbar();

        // Connectivity is checked once, at creation; without a connection the list is never
        // requested and only the snackbar appears.
        if (InternetConnet.InternetConnection.checkConnection(MarkBreakTimeOff.this)) {
            getBreakSummary();

        } else {

            nointernet();


        }
    }

    /**
     * The up arrow is enabled first because getNavigationIcon only returns an icon once the
     * home-as-up indicator is set; the icon is then tinted white. Tapping it just finishes the
     * activity.
     */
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
     * Anchors the snackbar to the layout with id internet and recolours the snackbar's own text
     * view, found by the material library's snackbar_text id, in red.
     */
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
     * Builds a new progress dialog, shows it, and queues a GET for the time-off summary; the
     * response listener fills the list. A new request queue is created on each call and stored in
     * the field.
     */
    private void getBreakSummary() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(MarkBreakTimeOff.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{

            dialog1 = new ProgressDialog(MarkBreakTimeOff.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);

        }
        // This local StoreData shadows the field of the same name for the rest of the method.
        StoreData storeData = new StoreData(MarkBreakTimeOff.this);

        requestQueue = Volley.newRequestQueue(this);
        // The user token is sent as a query parameter of the GET URL; the request passes null as
        // its body.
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


        // Volley delivers both callbacks on the main thread, so the list view and toasts can be
        // touched directly inside them.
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
                    // getJSONArray throws JSONException if "Details" is missing or not an array,
                    // and each getString throws if its key is absent; the catch below then only
                    // prints the trace and no adapter is set.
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


                        MarkoffModel jsonbean = new MarkoffModel();
                        jsonbean.setId(id);
                        jsonbean.setEmployee_id(employee_id);
                        jsonbean.setDate(date);
                        jsonbean.setTime_off_start(time_off_start);
                        jsonbean.setTime_off_stop(time_off_stop);
                        jsonbean.setStatus(status);
                        // break_time goes into the model's total-time field through setTtl_time,
                        // and reason is copied as is.
                        jsonbean.setTtl_time(emp.getString("break_time"));
                        jsonbean.setReason(emp.getString("reason"));

                        breakList.add(jsonbean);

                    }
                    // An empty "Details" array shows a toast and then closes the screen, returning
                    // to the previous activity.
                    if (breakList.size() == 0) {

                        Toast.makeText(MarkBreakTimeOff.this, "No Records Found Today", Toast.LENGTH_SHORT).show();
                        finish();

                    } else {

                        ListView myList = (ListView) findViewById(R.id.marklist);
                        MarkoffAdapter adapter = new MarkoffAdapter(breakList, MarkBreakTimeOff.this);

                        myList.setAdapter(adapter);
                    }

                } catch (JSONException e) {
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
                else {
                    dialog1.dismiss();

                }
                // On a network or server error the dialog is dismissed and the failure is only
                // logged; the screen stays open with an empty list.
                Log.e("Volley", "Error");
            }
        }) {

            // The same two headers are attached to this GET request.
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
