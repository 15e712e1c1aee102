/*
 * Shows one department's detailed attendance report for a date and status passed in the launching
 * intent, and lets the user share or download a PDF of the same report. onCreate reads the extras,
 * sets up the views and one progress dialog, then calls Getlist when online, which fills the
 * RecyclerView from the server's JSON. The download label opens a popup whose chosen title goes to
 * GetPdfFiles. Both requests build their URL from the stored organization id and the three extras,
 * share one lazily created Volley queue, and dismiss the dialog on both success and error.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Addapters.EmployeeConsReportAdapter;
import com.jalrivo.gov_attendance.Bean.ConsolidateReportsmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only onCreate, the two request callbacks, the toolbar listener and the popup listener drive this
 * screen; nothing is refreshed after the first load.
 */
public class DepartmentWiseReports extends AppCompatActivity {
 private RecyclerView recyclerView;
 /**
  * Holds the last list URL built by Getlist; the PDF request builds its own local URL instead.
  */
 private String URLs;
    private  StoreData storeData;
    RequestQueue requestQueue;
    /**
     * date, type_status and department_id are set once from the intent extras and reused in both
     * request URLs, the header texts and the downloaded file's name.
     */
    private String date;
    private String type_status;
    private String department_id;
    TextView date1,type1, title,pdf,departmentname ;
    /**
     * Only one of dialog1 and dialog is ever created, depending on the SDK level, so every show
     * and dismiss repeats the same version check to reach the one that exists.
     */
    ProgressDialog dialog1;
    Dialog dialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate_report);
        storeData= new StoreData(this);
        Window window =getWindow();
        Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() returns null when it has
        // none and the chained getString would then throw before the screen is built.
        type_status=intent.getExtras().getString("status");
        date=intent.getExtras().getString("date");
        department_id=intent.getExtras().getString("department_id");
        // Clearing the translucent flag and asking to draw system bar backgrounds is what lets the
        // status bar color set below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Color.parseColor throws on a stored value it cannot parse, and the catch keeps
                // the theme's default status bar color in that case.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        departmentname = (TextView) findViewById(R.id.departmentname);
        title = (TextView) findViewById(R.id.title);
        date1 = (TextView) findViewById(R.id.date);
        type1= (TextView) findViewById(R.id.type);
        pdf= (TextView) findViewById(R.id.pdf);
        title.setText("Department");
        date1.setText(date);
        type1.setText(type_status);
        pdf.setText(R.string.download_icon);
        // The download_icon string is drawn with the icon font from the assets folder, so this
        // label shows a glyph rather than plain text.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(font);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Department Wise Reports ");
        setSupportActionBar(toolbar);
        // initToolbar runs after the first setSupportActionBar call and calls it again on the same
        // toolbar, then adds the Up arrow.
        initToolbar();
        recyclerView=(RecyclerView)  findViewById(R.id.recycler_view);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                // The custom dialog gets a transparent window background so only its layout shows,
                // and it is cancelable, which only hides it; the pending request keeps running and
                // its callback still dismisses it.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            dialog1 = new ProgressDialog(this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        // Connectivity is checked again on every tap, so going offline after the list loaded shows
        // the snackbar instead of the popup.
        pdf.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v){
                        if (InternetConnet.InternetConnection.checkConnection(DepartmentWiseReports.this)) {
                            PopupMenu popup = new PopupMenu(DepartmentWiseReports.this, pdf);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.downloadpdf, popup.getMenu());
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    // The menu item's title text is the only thing passed on:
                                    // GetPdfFiles shares when it equals "Share" ignoring case and
                                    // downloads for any other title, so renaming menu items
                                    // changes which action runs.
                                    GetPdfFiles(item.getTitle().toString());
                                    return true;
                                }
                            });
                            popup.show();
                        }else {
                            nointernet();
                        }
                    }
                }
        );

        // The list loads only once here; when offline, the snackbar is shown and the list stays
        // empty until the activity is opened again.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();

        } else {
            nointernet();
        }
    }
    /**
     * status is the popup item title, not the report type; the report type sent to the server
     * always comes from type_status.
     */
    private void GetPdfFiles(String status) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        String URL = "https://portal.example/api/reports/departmentwisedetailedpdf?organization_id="+storeData.getOrganization_id()+
                "&department_id=" + department_id+"&date="+date+"&type="+type_status;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            dialog1.show();


        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                try {

                    // A reply counts as usable only when it has a "msg" key; if "msg" is present
                    // but "path" is missing, the dialog closes and nothing else happens.
                    if (jsonObject.has("msg")) {

                        if (jsonObject.has("path")) {
                            String url = jsonObject.getString("path");
                            if (status.equalsIgnoreCase("Share")) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                sendIntent.setType("text/plain");
                                // The path is shared as plain text through the system chooser, so
                                // the receiving app gets the link rather than a file.
                                startActivity(Intent.createChooser(sendIntent, ""));

                            } else {
                                // The file name is the date string directly followed by the status
                                // with no separator between them.
                                new DownloadTask(DepartmentWiseReports.this,url,date+type_status);
                            }
                        }
                    } else {
                        Toast.makeText(
                                DepartmentWiseReports.this,
                                "Due to low Internet Bandwidth, We are unable to show reports. Please try again.",
                                Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(
                            DepartmentWiseReports.this,
                            "Due to low Internet Bandwidth, We are unable to show reports. Please try again.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }

                Log.e("Volley", "Error");
                Toast.makeText(DepartmentWiseReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.",
                        Toast.LENGTH_LONG).show();
            }
        }){
            // Both requests send these two headers; the GET carries no body, so the Content-Type
            // entry has no body to describe.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }};

        // Timeout 90000 ms with one retry and multiplier 1.0: Volley adds timeout times multiplier
        // after the first failure, so the retry waits 180000 ms, and a silent server can keep the
        // dialog up for about 270 s before the error callback runs.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                1,
                1.0f));
        requestQueue.add(jsonObjReq);
    }
    /**
     * Fetches the report rows and binds them to the RecyclerView; it is called only from onCreate.
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://portal.example/api/reports/departmentwisedetailed?organization_id="+storeData.getOrganization_id()+
                "&department_id=" + department_id+"&date="+date+"&type="+type_status;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            dialog1.show();


        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }
                try {
                    // A missing "reports" array throws here, and the catch below only prints the
                    // trace, so the user sees an empty list with no message.
                    JSONArray jsonArray = jsonObject.getJSONArray("reports");
                    List<ConsolidateReportsmodel> employeeList = new  ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ConsolidateReportsmodel employee= new ConsolidateReportsmodel();
                        // getString throws when any of these keys is missing, which aborts the
                        // whole loop and discards the rows already built.
                        employee.setFirst_name(jsonObject1.getString("first_name")+" "+jsonObject1.getString("last_name"));
                        employee.setMobile_no(jsonObject1.getString("mobile_no"));
                        employee.setDesignation(jsonObject1.getString("designation"));
                        employee.setLocation_name(jsonObject1.getString("location_name"));
                        // Only the presence of time_in is checked; when it is present, time_out
                        // must also be present or the same exception path is taken. A row without
                        // time_in shows "-" for both times.
                        if (jsonObject1.has("time_in")){
                            employee.setTime_in(jsonObject1.getString("time_in"));
                            employee.setTime_out(jsonObject1.getString("time_out"));
                        }else {
                            employee.setTime_in("-");
                            employee.setTime_out("-");
                        }
                        employeeList.add(employee);
                    }
                    // An empty array gives a toast and leaves the department name and the adapter
                    // unset.
                    if (employeeList.size()==0){
                        Toast.makeText(DepartmentWiseReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }else {
                        // The department block is optional; without it, the department name view
                        // keeps its layout text.
                        if (jsonObject.has("department")){
                        JSONObject jsonDepartment = jsonObject.getJSONObject("department");
                            departmentname.setText(jsonDepartment.getString("department"));
                        }
                        EmployeeConsReportAdapter adapter = new EmployeeConsReportAdapter(employeeList, DepartmentWiseReports.this);
                        // A fresh layout manager and adapter are attached on each successful load,
                        // which replaces rather than appends any earlier rows.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialog1.dismiss();
                }

                // Unlike the PDF request, a failed list request only logs and shows no message to
                // the user.
                Log.e("Volley", "Error");
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }};

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                90000,
                1,
                1.0f));
        requestQueue.add(jsonObjReq);
    }
    /**
     * Assigned in onCreate and again in initToolbar from the same view id.
     */
    Toolbar toolbar;
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enabling Up is what gives the toolbar a navigation icon, so this must come before
        // getNavigationIcon() is tinted, which would otherwise return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Up arrow simply finishes this activity, returning to whichever screen
                // started it.
                DepartmentWiseReports.this.finish();
            }
        });
    }
    private void nointernet() {

        // The layout must contain a view with id ho that is a RelativeLayout, since the cast and
        // the snackbar anchor both depend on it.
        Snackbar snackbar = Snackbar
                .make((RelativeLayout) findViewById(R.id.ho), "Sorry! Not connected to internet" + "", Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        // snackbar_text is the Material library's id for the snackbar's message view, used here to
        // color the message red.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();

    }
}
