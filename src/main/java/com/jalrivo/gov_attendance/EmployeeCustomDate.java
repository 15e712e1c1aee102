/*
 * Shows one day's attendance for the stored organization as a tabbed list of present, absent, late
 * and early-leaving employees, fetched as JSON over HTTP with Volley. Setup and every tab tap go
 * through one of four fetch methods, each building a request URL from StoreData's organization id
 * and user token, plus a requestedDate parameter once a date has been picked. Each fetch shows a
 * spinner, and both its success and error callbacks hide it again. A successful reply's Details
 * array becomes a new adapter on the single shared ListView. Picking a date in DatePicker stores
 * it and then re-runs whichever tab is marked selected.
 */
package com.jalrivo.gov_attendance;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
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
import com.jalrivo.gov_attendance.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the custom-date report screen; the date chosen in the picker and the highlighted
 * tab together decide what the list shows.
 */
public class EmployeeCustomDate extends AppCompatActivity {

    /**
     * Built afresh by each fetch method just before its request is queued, so it always holds the
     * address of the latest request, not of the reply being handled.
     */
    private String URLs;
    /**
     * Source of the organization id, user token and status bar colour, created in onCreate before
     * any fetch runs.
     */
    private StoreData storeData;
    /**
     * mYear, mMonth and mDay are set by DatePicker to today so the dialog opens on the current
     * day; mMonth is Calendar's zero-based month.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Created lazily by the first fetch and then reused, so all four report requests share one
     * Volley queue.
     */
    RequestQueue requestQueue;
    EditText pickdate;
    /**
     * Date sent as requestedDate, in year-month-day form without zero padding; it is written only
     * in onDateSet, at the same time as pickdate's text.
     */
    String picked_date;
    Toolbar toolbar;
    /**
     * Custom progress dialog used on Lollipop and later; stays null if building it threw, and
     * every show or dismiss of it is wrapped in try/catch for that case.
     */
    Dialog dialog;
    /**
     * Spinner dialog used only below Lollipop, where dialog is never built.
     */
    ProgressDialog dialog1;
    /**
     * The four tab labels; the selected one is the only one with black text on white, and
     * onDateSet finds it by its black text colour.
     */
    TextView present, absent, early, late;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdate);
        // Must exist before the status bar colour is read and before GetPresentlist builds its
        // URL.
        storeData = new StoreData(this);
        Window window = getWindow();
        // Clearing translucency and asking to draw the system bar background are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The colour string comes from stored settings; if it is missing or not parseable,
                // the exception is printed and the default status bar colour stays.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The toolbar is found and set as the action bar here, and initToolbar does both again
        // before adding the back arrow.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Custom Date Reports ");
        setSupportActionBar(toolbar);
        initToolbar();
        pickdate = (EditText) findViewById(R.id.pickdate) ;
        // Tapping the date field or the Pick button opens the same date dialog; the field itself
        // is only ever filled by onDateSet.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker() ;
            }
        });
        Button pick = (Button) findViewById(R.id.pick) ;
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker() ;
            }
        });


        // Chooses the progress UI by platform level; the same check is repeated at every show and
        // dismiss so each call reaches the dialog that was actually built.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            try {
                dialog = new Dialog(EmployeeCustomDate.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancelable, so the user can dismiss the spinner by hand while the request is
                // still running in the queue.
                dialog.setCancelable(true);
            }catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            // Below Lollipop a plain spinner ProgressDialog is used; its max and progress values
            // have no effect in spinner style.
            dialog1 = new ProgressDialog(EmployeeCustomDate.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        // Loads the present list at startup; pickdate is still empty, so the request carries no
        // requestedDate. It uses no tab views, which is why it can run before they are looked up
        // below.
        GetPresentlist();
        present = (TextView) findViewById(R.id.present) ;
        absent = (TextView) findViewById(R.id.absent) ;
        late = (TextView) findViewById(R.id.late) ;
        early = (TextView) findViewById(R.id.early) ;
        // Marks Present as the starting tab: white background with black text, the others in the
        // title colour with white text.
        present.setBackgroundColor(getResources().getColor(R.color.white));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));
        present.setTextColor(getResources().getColor(R.color.black));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));
        // Each tab listener starts its own report fetch and repaints all four tabs so that only
        // the tapped one has black text on white.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPresentlist() ;
                present.setBackgroundColor(getResources().getColor(R.color.white));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));
                present.setTextColor(getResources().getColor(R.color.black));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Absent tab: same repainting as the others, after queuing the absent-employee request.
        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetAbsentlist() ;
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.white));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));
                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.black));
            }
        });
        // Late tab: queues the late-comers request, then marks this tab selected.
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetLatelist() ;
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.white));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));
                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.black));
                absent.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Early tab recolours before it fetches; since the request runs asynchronously, the order
        // makes no difference to what is shown.
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.white));
                present.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.black));
                GetEarlylist() ;
            }
        });
    }
    /**
     * Adds an up arrow to the toolbar, tints it white, and closes the activity when it is tapped.
     */
    public void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        // getNavigationIcon reads the icon that setDisplayHomeAsUpEnabled has just put there, so
        // this tint must follow that call.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to the one below it in the back stack.
                finish();
            }
        });
    }
    /**
     * Fetches present employees for the picked date, or with no date parameter if none is picked,
     * and fills the shared list with id, employee id, date, times, name and shift.
     */
    private void GetPresentlist(){
        // The queue is created on first use with the activity as context and reused by every later
        // fetch.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The date parameter is added only when the date field has text, which happens only after
        // onDateSet has also set picked_date.
        if (
                !pickdate.getText().toString().equalsIgnoreCase("") &&
                        !pickdate.getText().toString().equalsIgnoreCase(null)
        ){
            // Organization id goes in the path; token and date go in the query string. With
            // picked_date "Y-3-5" the query ends in requestedDate=Y-3-5.
            URLs = "https://portal-api.example/api/employeespresent/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken() + "&requestedDate=" +picked_date;
        }else {
            URLs = "https://portal-api.example/api/employeespresent/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken();
        }
        // The spinner is shown before the request is queued and hidden by whichever callback
        // fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            dialog1.show();
        }
        // GET with a null body; Volley delivers the parsed JSON object or the error to the
        // listeners below on the main thread.
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET,
                URLs,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is dismissed first, so it is hidden even when the body
                        // cannot be parsed below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else {
                            dialog1.dismiss();
                        }
                        try{
                            // A reply with no Details array throws here: nothing is shown and the
                            // list keeps its previous rows.
                            JSONArray array = response.getJSONArray("Details");
                            List<EmployeePresentModel> employeebeanlist = new ArrayList<>();
                            // getString throws if a row lacks any of the seven keys, and that
                            // abandons the whole list, not just the one row.
                            for(int i=0;i<array.length();i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                EmployeePresentModel employeePresentModel = new EmployeePresentModel();
                                employeePresentModel.setId(jsonObject.getString("id"));
                                employeePresentModel.setEmployee_id(jsonObject.getString("employee_id"));
                                employeePresentModel.setDate(jsonObject.getString("date"));
                                employeePresentModel.setTime_in(jsonObject.getString("time_in"));
                                employeePresentModel.setTime_out(jsonObject.getString("time_out"));
                                employeePresentModel.setName(jsonObject.getString("name"));
                                employeePresentModel.setShift(jsonObject.getString("shift"));
                                employeebeanlist.add(employeePresentModel);}
                            // An empty Details array shows a toast but still falls through to set
                            // an empty adapter, which clears the previous tab's rows.
                            if (employeebeanlist.size() == 0){
                                Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            // All four reports write to this same ListView, so whichever reply
                            // arrives last decides what is on screen.
                            ListView listView = (ListView) findViewById(R.id.employeepresentlist) ;
                            // A new adapter over a new list replaces the old one on each reply,
                            // rather than the old adapter being updated.
                            EmployeeLastSevenAdapter employeeadapter = new EmployeeLastSevenAdapter(employeebeanlist,
                                    EmployeeCustomDate.this);
                            listView.setAdapter(employeeadapter);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // On a network or HTTP error only the spinner is hidden and a log line
                    // written; the user sees no message and the list is left as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        Log.e("Volley","Error");
                    }
                }){
            // Sends the JSON content type and an X-Requested-With header with every request of
            // this kind.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };
        // Queuing starts the request; results come back through the listeners above.
        requestQueue.add(jsonObjectReq);
    }
    /**
     * Fetches absent employees the same way as GetPresentlist, against the absent-employee
     * endpoint.
     */
    private void GetAbsentlist(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Same date rule as GetPresentlist: requestedDate is added only once a date has been
        // picked.
        if (
                !pickdate.getText().toString().equalsIgnoreCase("") &&
                        !pickdate.getText().toString().equalsIgnoreCase(null)
        ){
            URLs = "https://portal-api.example/api/employeesabsent/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken() + "&requestedDate=" +picked_date;
        }else {
            URLs = "https://portal-api.example/api/employeesabsent/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            dialog1.show();
        }

        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET,
                URLs ,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        try{
                            // Expects the same Details array shape as the present report.
                            JSONArray array = response.getJSONArray("Details");
                            List<EmployeePresentModel> employeebeanlist = new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Only time_in, time_out, name and shift are read for absent rows;
                                // id, employee_id and date stay unset on the model.
                                EmployeePresentModel employeePresentModel = new EmployeePresentModel();

                                employeePresentModel.setTime_in(jsonObject.getString("time_in"));
                                employeePresentModel.setTime_out(jsonObject.getString("time_out"));
                                employeePresentModel.setName(jsonObject.getString("name"));
                                employeePresentModel.setShift(jsonObject.getString("shift"));
                                employeebeanlist.add(employeePresentModel);}
                            // No rows for the day gives the same toast and an empty list as in
                            // GetPresentlist.
                            if (employeebeanlist.size() == 0){
                                Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            ListView listView = (ListView) findViewById(R.id.employeepresentlist) ;
                            EmployeeLastSevenAdapter employeeadapter = new EmployeeLastSevenAdapter(employeebeanlist,
                                    EmployeeCustomDate.this);
                            // Replaces whatever the previous tab put into the shared ListView.
                            listView.setAdapter(employeeadapter);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Same error handling as the other reports: hide the spinner and log.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        Log.e("Volley","Error");
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        // The request is queued after the spinner is already showing.
        requestQueue.add(jsonObjectReq);

    }
    /**
     * Fetches late-coming employees for the picked date, or with no date parameter, and shows them
     * in the shared list.
     */
    private void GetLatelist(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        if (
                !pickdate.getText().toString().equalsIgnoreCase("") &&
                        !pickdate.getText().toString().equalsIgnoreCase(null)
        ){
            // Same URL form as the other reports, using the late-comers endpoint.
            URLs = "https://portal-api.example/api/latecomers/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken() + "&requestedDate=" +picked_date;
        }else {
            URLs = "https://portal-api.example/api/latecomers/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET,
                URLs ,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        try{
                            // A missing Details key or any row without the five keys read below
                            // drops the whole reply.
                            JSONArray array = response.getJSONArray("Details");
                            List<EmployeePresentModel> employeebeanlist = new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                EmployeePresentModel employeePresentModel = new EmployeePresentModel();
                                // Late rows also carry a date, unlike absent rows; id and
                                // employee_id are not read.
                                employeePresentModel.setDate(jsonObject.getString("date"));
                                employeePresentModel.setTime_in(jsonObject.getString("time_in"));
                                employeePresentModel.setTime_out(jsonObject.getString("time_out"));
                                employeePresentModel.setName(jsonObject.getString("name"));
                                employeePresentModel.setShift(jsonObject.getString("shift"));
                                employeebeanlist.add(employeePresentModel);}
                            // An empty result shows the toast and clears the list.
                            if (employeebeanlist.size() == 0){
                                Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            ListView listView = (ListView) findViewById(R.id.employeepresentlist) ;
                            EmployeeLastSevenAdapter employeeadapter = new EmployeeLastSevenAdapter(employeebeanlist,
                                    EmployeeCustomDate.this);
                            listView.setAdapter(employeeadapter);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Spinner handling on error matches the success path, so a failed request
                        // never leaves it on screen.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        Log.e("Volley","Error");
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(jsonObjectReq);

    }
    /**
     * Fetches employees who left early, built and parsed exactly like GetLatelist but against the
     * early-leavers endpoint.
     */
    private void GetEarlylist(){
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        if (
                !pickdate.getText().toString().equalsIgnoreCase("") &&
                        !pickdate.getText().toString().equalsIgnoreCase(null)
        ){
            // The date is appended only when the date field has text.
            URLs = "https://portal-api.example/api/earlyleavers/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken() + "&requestedDate=" +picked_date;
        }else {
            URLs = "https://portal-api.example/api/earlyleavers/" + storeData.getOrganization_id() + "?token=" +
                    storeData.getUsertoken();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.GET,
                URLs ,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        try{
                            JSONArray array = response.getJSONArray("Details");
                            List<EmployeePresentModel> employeebeanlist = new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                JSONObject jsonObject = array.getJSONObject(i);
                                EmployeePresentModel employeePresentModel = new EmployeePresentModel();
                                // Early rows read date, times, name and shift; any missing key
                                // drops the whole list.
                                employeePresentModel.setDate(jsonObject.getString("date"));
                                employeePresentModel.setTime_in(jsonObject.getString("time_in"));
                                employeePresentModel.setTime_out(jsonObject.getString("time_out"));
                                employeePresentModel.setName(jsonObject.getString("name"));
                                employeePresentModel.setShift(jsonObject.getString("shift"));
                                employeebeanlist.add(employeePresentModel);}
                            // No early leavers gives the toast and an empty list.
                            if (employeebeanlist.size() == 0){
                                Toast.makeText(EmployeeCustomDate.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            ListView listView = (ListView) findViewById(R.id.employeepresentlist) ;
                            EmployeeLastSevenAdapter employeeadapter = new EmployeeLastSevenAdapter(employeebeanlist,
                                    EmployeeCustomDate.this);
                            // As with every report, the new adapter replaces the previous tab's
                            // content.
                            listView.setAdapter(employeeadapter);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides whichever spinner this platform level built, then logs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            try {
                                dialog.dismiss();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            dialog1.dismiss();
                        }
                        Log.e("Volley","Error");
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        // Queuing the request is the last step; the tab colours have already been changed by the
        // caller.
        requestQueue.add(jsonObjectReq);

    }

    /**
     * Opens a date dialog set to today; a chosen date is written to the field and picked_date,
     * then the selected tab's report is fetched again for that day.
     */
    public void DatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(EmployeeCustomDate.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The dialog's month is zero-based, hence the +1; no padding is added, so
                        // monthOfYear 2 and dayOfMonth 5 in year Y give "Y-3-5".
                        pickdate.setText(year + "-"+(monthOfYear + 1) + "-" + dayOfMonth);
                        // Kept separately from the field text because the fetch methods read this
                        // value for requestedDate.
                        picked_date = year + "-" +(monthOfYear + 1) + "-" + dayOfMonth;
                        if (
                                !pickdate.getText().toString().equalsIgnoreCase("") ||
                                        !pickdate.getText().toString().equalsIgnoreCase(null)
                        ) {
                            // reload the tab on show (the one marked with black text)
                            for (TextView tab : new TextView[]{present, absent, late, early}) {
                                // The tab with black text is the selected one; its click listener
                                // runs the same fetch and repaint as a real tap, so the report for
                                // the new date replaces the list.
                                if (tab.getCurrentTextColor() == getResources().getColor(R.color.black)) tab.performClick();
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // Sets the latest selectable moment to one second before now, so no future day can be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        // The dialog is not kept anywhere; each tap on the field or button builds a new one.
        datePickerDialog.show();
    }
}
