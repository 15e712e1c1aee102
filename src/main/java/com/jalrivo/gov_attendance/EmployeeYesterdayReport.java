/*
 * Shows yesterday's attendance for the signed-in user's organization as four switchable lists:
 * present, absent, late and early. Four TextViews act as tabs, and a tap recolours them and calls
 * one of four loaders. Each loader builds a GET URL from the organization id and token kept in
 * StoreData and queues it on one shared Volley queue. A spinner dialog is shown before each
 * request and dismissed in both the success and the error callback. A successful response has its
 * "Details" array read into EmployeePresentModel rows, which replace the adapter of one shared
 * ListView, so the last response to arrive decides what is on screen.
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
import com.jalrivo.gov_attendance.Addapters.EmployeeReportAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeYesterdayReport extends AppCompatActivity {
    /**
     * Created lazily by whichever loader runs first and reused by all four, so every request from
     * this screen goes through one queue.
     */
    RequestQueue requestQueue;
    /**
     * Rebuilt by each loader just before its request. The request reads the string when it is
     * constructed, so a later loader overwriting this field does not change a request already in
     * the queue.
     */
    private String URLs;
    Toolbar toolbar;
    /**
     * The spinner is dialog on API 21 and above, where dialog1 stays null, and dialog1 below that,
     * where dialog stays null. Every show and dismiss repeats the same SDK check, so it only
     * touches the one built for this device.
     */
    ProgressDialog dialog1;
    Dialog dialog;
    /**
     * Supplies the organization id and user token used in every URL, and the status bar colour
     * string.
     */
    private StoreData storeData;
    /**
     * Tab labels. The selected one has a white background and black text, and the others have
     * title_layout background and white text.
     */
    TextView present,early,late,absent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_today);
        // Built first because the status bar colour below and the GetPresentlist call both read
        // from it.
        storeData = new StoreData(EmployeeYesterdayReport.this);
        Window window = getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and the window
        // draws the system bar backgrounds, so these two flags must be set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                // parseColor throws on a stored string it cannot parse, for example an empty
                // value. The catch keeps the screen running with the default status bar colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        // The title is set before setSupportActionBar so the action bar shows it. initToolbar then
        // binds the same toolbar again and adds the back arrow.
        toolbar.setTitle("Employees Yesterday Reports");
        setSupportActionBar(toolbar);
        initToolbar();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try {
                // A custom layout with a transparent window background serves as the spinner.
                // Being cancelable, the user can close it with back, but the request keeps running
                // and the later dismiss call does nothing.
                dialog = new Dialog(EmployeeYesterdayReport.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            // Fallback spinner for devices below API 21, with the same cancel behaviour as the
            // custom dialog.
            dialog1 = new ProgressDialog(EmployeeYesterdayReport.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        // The present list is loaded first to match the initial highlight set below. The request
        // is asynchronous and Volley delivers its reply on the main thread after onCreate returns,
        // so the tab views are bound by then.
        GetPresentlist();
        present = findViewById(R.id.present);
        absent = findViewById(R.id.absent);
        late = findViewById(R.id.late);
        early = findViewById(R.id.early);
        // Initial tab state: present is highlighted. Each click listener below repeats this same
        // eight-call pattern with its own tab as the highlighted one.
        present.setBackgroundColor(getResources().getColor(R.color.white));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));
        present.setTextColor(getResources().getColor(R.color.black));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches again from the network, even when the present list is already
                // showing. Nothing is cached between tabs.
                GetPresentlist();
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
        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the absent list. This is the only loader whose adapter receives a
                // non-empty mode string.
                GetAbsentlist();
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
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the late list, which is parsed the same way as early leavers.
                GetLatelist();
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
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the colours change before the loader is called, unlike the other tabs. The
                // loader returns as soon as the request is queued, so the order makes no visible
                // difference.
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.white));
                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.black));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
                GetEarlylist();
            }
        });
    }
    /**
     * Adds a white back arrow that closes the screen. setDisplayHomeAsUpEnabled must run before
     * getNavigationIcon, because without it the toolbar has no navigation icon and the tint call
     * would fail on null.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the activity returns to whatever screen started it. Any request still
                // in flight is not cancelled here.
                finish();
            }
        });
    }
    /**
     * Fetches yesterday's present employees. For example, organization id 12 and token abc give
     * the path employeespresent/12 with query token=abc&day=yesterday. The spinner opens, the
     * request is queued, and the callbacks close the spinner and fill the list.
     */
    private void GetPresentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeYesterdayReport.this);
        URLs = "https://reports.example/api/employeespresent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&day=yesterday";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try {
                // Shown before the request is queued, so the spinner covers the whole round trip.
                dialog.show();

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
        dialog1.show();}
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is dismissed before parsing, so it closes even when the JSON below
                // turns out to be malformed.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                try {
                    // getJSONArray throws JSONException when "Details" is missing or is not an
                    // array. The catch below then leaves the previously shown rows in place.
                    JSONArray jsonArray = response.getJSONArray("Details");
                    List<EmployeePresentModel> listmodel = new ArrayList<>();
                    // getString throws when any key is absent in any element, so one incomplete
                    // row makes the whole response drop into the catch and no rows from it are
                    // shown. Numeric values are returned as their string form.
                    for (int w = 0; w < jsonArray.length(); w++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(w);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // Only this loader reads id and employee_id. The other three leave them
                        // unset on their models.
                        model.setId(jsonObject.getString("id"));
                        model.setEmployee_id(jsonObject.getString("employee_id"));
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));
                        listmodel.add(model);
                    }
                    // An empty array still falls through to set an empty adapter. For example,
                    // zero elements show the toast and also clear the rows left by the previous
                    // tab.
                    if(listmodel.size()==0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    // All four loaders write into this same ListView. Replies are applied in the
                    // order they arrive, so rapid tab switching shows whichever reply came back
                    // last.
                    ListView listView = findViewById(R.id.employeepresentlist);
                    // The mode argument is empty here. Only GetAbsentlist passes a non-empty
                    // value.
                    EmployeeReportAdapter adapter = new EmployeeReportAdapter(listmodel, "", EmployeeYesterdayReport.this);
                    listView.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the spinner is closed and a fixed message is logged.
                // The user sees no toast, and the list keeps its previous contents.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Returns right away. The listeners above run later on the main thread once the reply or
        // the error arrives.
        requestQueue.add(request);
    }
    /**
     * Fetches yesterday's absent employees with the same show, queue, dismiss and fill flow as
     * GetPresentlist. It differs only in the endpoint path, the fields read per row and the
     * "absent" mode given to the adapter.
     */
    private void GetAbsentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeYesterdayReport.this);
        // Same query shape as the present URL; only the path segment before the organization id
        // changes.
        URLs = "https://reports.example/api/employeesabsent/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&day=yesterday";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try {
                dialog.show();

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
        dialog1.show();}
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("Details");
                    List<EmployeePresentModel> listmodel = new ArrayList<>();
                    for (int w = 0; w < jsonArray.length(); w++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(w);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // Reads department and mobile_no, which no other loader reads, and skips
                        // id and employee_id. A row missing either extra key fails the whole
                        // response, as in the present list.
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setDepartment(jsonObject.getString("department"));
                        model.setMobile_no(jsonObject.getString("mobile_no"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));
                        listmodel.add(model);
                    }
                    // As with the present list, an empty result shows the toast and still replaces
                    // the adapter with an empty one.
                    if(listmodel.size()==0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    ListView listView = findViewById(R.id.employeepresentlist);
                    // The "absent" mode is passed to the adapter along with this different set of
                    // fields.
                    EmployeeReportAdapter adapter = new EmployeeReportAdapter(listmodel, "absent", EmployeeYesterdayReport.this);
                    listView.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling is identical to the present loader: close the spinner, log, and
                // leave the list unchanged.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }
    /**
     * Fetches yesterday's latecomers. The flow matches GetPresentlist except for the endpoint and
     * the omission of id and employee_id from each row.
     */
    private void GetLatelist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeYesterdayReport.this);
        URLs = "https://reports.example/api/latecomers/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&day=yesterday";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try {
                dialog.show();

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
        dialog1.show();}
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("Details");
                    List<EmployeePresentModel> listmodel = new ArrayList<>();
                    for (int w = 0; w < jsonArray.length(); w++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(w);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // The five fields read here are the same set GetEarlylist reads, so both
                        // lists show the same columns.
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));
                        listmodel.add(model);
                    }
                    // An empty late list gives the toast and a cleared ListView, the same as the
                    // other tabs.
                    if(listmodel.size()==0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    ListView listView = findViewById(R.id.employeepresentlist);
                    // Uses the same empty mode as the present list, so the adapter treats these
                    // rows the same way.
                    EmployeeReportAdapter adapter = new EmployeeReportAdapter(listmodel, "", EmployeeYesterdayReport.this);
                    listView.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure path: close the spinner, log a fixed message, keep the earlier rows.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }
    /**
     * Fetches yesterday's early leavers. It is parsed exactly like GetLatelist and differs only in
     * the earlyleavers endpoint path.
     */
    private void GetEarlylist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeYesterdayReport.this);
        // The organization id and token are read from StoreData at each call, so a change stored
        // between taps is picked up by the next request.
        URLs = "https://reports.example/api/earlyleavers/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&day=yesterday";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try {
                dialog.show();

            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
        // The pre-Lollipop spinner is not wrapped in a try block, unlike the custom dialog branch.
        dialog1.show();}
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                try {
                    JSONArray jsonArray = response.getJSONArray("Details");
                    List<EmployeePresentModel> listmodel = new ArrayList<>();
                    for (int w = 0; w < jsonArray.length(); w++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(w);
                        EmployeePresentModel model = new EmployeePresentModel();
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));
                        listmodel.add(model);
                    }
                    // A zero-length array shows the toast and sets an empty adapter, clearing any
                    // rows from the previous tab.
                    if(listmodel.size()==0){
                        Toast.makeText(EmployeeYesterdayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    ListView listView = findViewById(R.id.employeepresentlist);
                    // The early list also uses the empty mode string, like the present and late
                    // lists.
                    EmployeeReportAdapter adapter = new EmployeeReportAdapter(listmodel, "", EmployeeYesterdayReport.this);
                    listView.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same spinner close as the success path, so the dialog is never left open after a
                // reply or an error.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(request);
    }
}
