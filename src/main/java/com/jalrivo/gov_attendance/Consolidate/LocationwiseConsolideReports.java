/*
 * Shows a per-location attendance report for one date and report type, fetched as JSON and listed
 * in a RecyclerView, and lets the user download or share a PDF of the same report. onCreate reads
 * the intent extras, builds the views and a progress indicator, and calls Getlist if a connection
 * is available. Getlist and GetPdfFiles share one Volley queue, one progress indicator and the
 * same query values: organization, deptId, location_id, date and type_status. The progress
 * indicator depends on the API level: the custom Dialog is built only on Lollipop and above, and
 * the ProgressDialog only below it. Each show and dismiss call repeats the same version check, so
 * it always uses the indicator that was actually built.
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
import com.jalrivo.gov_attendance.Addapters.DepartConsReportAdapter;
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

public class LocationwiseConsolideReports extends AppCompatActivity {
    Toolbar toolbar;
    RequestQueue requestQueue;
    TextView title, date1, type1;
    private String URLs;
    /**
     * These values are set once in onCreate from the intent. Both requests append them to the
     * query string as they stand.
     */
    private String date, type_status, location_id, deptId;
    private RecyclerView recyclerView;
    TextView loc_head, departmentname, pdf;
    /**
     * Built only below Lollipop; on newer devices this stays null and the version checks keep it
     * from being used.
     */
    ProgressDialog dialog1;
    private StoreData storeData;
    /**
     * Built only on Lollipop and above, as a borderless custom layout with a transparent
     * background.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consolidate_report);

        storeData = new StoreData(this);

        Window window = this.getWindow();

        final Intent intent = getIntent();
        // The launching intent must carry extras, because getExtras() is dereferenced with no null
        // check.
        type_status = intent.getExtras().getString("status");
        date = intent.getExtras().getString("date");
        // Despite its name, this extra is sent to the server as location_id. The real department id
        // is the listed one ("deptId", from LocationwiseView) or else the user's own from StoreData.
        location_id = intent.getExtras().getString("department_id");
        deptId = intent.getExtras().getString("deptId", storeData.getDepartment_id());

        // Clearing the translucent flag and enabling system bar backgrounds lets the
        // setStatusBarColor call below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The colour string comes from StoreData. If it cannot be parsed, parseColor
                // throws, the exception is caught, and the status bar keeps its theme colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loc_head = (TextView) findViewById(R.id.loc_head);
        loc_head.setText("Designation-\nWorking place");
        departmentname = (TextView) findViewById(R.id.departmentname);
        title = (TextView) findViewById(R.id.title);
        date1 = (TextView) findViewById(R.id.date);
        type1 = (TextView) findViewById(R.id.type);
        pdf = (TextView) findViewById(R.id.pdf);

        title.setText("Mandal");
        date1.setText(date);
        type1.setText(type_status);
        // The download_icon string is shown as a glyph by the icon font loaded from assets on the
        // next lines.
        pdf.setText(R.string.download_icon);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(font);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Mandal Wise Reports");
        setSupportActionBar(toolbar);
        // initToolbar looks up the same toolbar again and adds the back arrow and its finish
        // handler.
        initToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancelable, so the user can hide the spinner while a request is still running;
                // the later dismiss in the callback is still made.
                dialog.setCancelable(true);
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            dialog1 = new ProgressDialog(LocationwiseConsolideReports.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on each tap, so the menu appears only while online;
                // otherwise the snackbar is shown.
                if (InternetConnet.InternetConnection.checkConnection(LocationwiseConsolideReports.this)) {
                    final PopupMenu popupMenu = new PopupMenu(LocationwiseConsolideReports.this, LocationwiseConsolideReports.this.pdf);
                    popupMenu.getMenuInflater().inflate(R.menu.downloadpdf, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The menu item's title becomes the status argument. Only the title
                            // "Share" is treated specially, compared without regard to case.
                            LocationwiseConsolideReports.this.GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popupMenu.show();
                } else {
                    LocationwiseConsolideReports.this.nointernet();
                }
            }
        });
        // The list is requested only once, here. If the device is offline, only the snackbar
        // appears and nothing retries later.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();
        } else {
            nointernet();
        }
    }

    /**
     * Asks the server for a PDF of this report, then shares its link or downloads it according to
     * the chosen menu title. The spinner is shown before the request is queued and dismissed in
     * both callbacks.
     */
    private void GetPdfFiles(final String status) {

        // The queue is created on the first call and reused by the list and every later tap.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(LocationwiseConsolideReports.this);
        // Uses the same parameters as the list URL in Getlist; only the endpoint path differs.
        String url = "https://reports.example/api/reports/locationwisedetailedpdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&location_id=" + location_id + "&date=" + date + "&type=" + type_status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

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
                    // A reply must contain "msg" to count as a success. If "msg" is present but
                    // "path" is missing, nothing happens and no message is shown.
                    if (response.has("msg")) {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            // "Share" sends the PDF link as text; any other choice downloads the file
                            if (status.equalsIgnoreCase("Share")) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, path);
                                intent.putExtra(Intent.EXTRA_SUBJECT, "app_info");
                                intent.setType("text/plain");
                                startActivity(Intent.createChooser(intent, ""));
                            } else {
                                // The download's file name is date followed directly by
                                // type_status with no separator, so date "d" and type "t" give
                                // "dt".
                                new DownloadTask(LocationwiseConsolideReports.this, path, date + type_status);
                            }
                        }
                    } else {
                        Toast.makeText(LocationwiseConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LocationwiseConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                Toast.makeText(LocationwiseConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
            }
        }) {

            // The same two headers are sent on every GET in this activity.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerss = new HashMap<String, String>();
                headerss.put("Content-Type", "application/json");
                headerss.put("X-Requested-With", "XMLHttpRequest");
                return headerss;
            }
        };

        // Each attempt waits up to 90000 ms, that is 90 seconds, using Volley's default retry
        // count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads the report rows, maps each one to a ConsolidateReportsmodel and binds them to the
     * RecyclerView. The built URL is also kept in the URLs field.
     */
    private void Getlist() {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(LocationwiseConsolideReports.this);
        URLs = "https://reports.example/api/reports/locationwisedetailed?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&location_id=" + location_id + "&date=" + date + "&type=" + type_status;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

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
                    // The reply must contain a "reports" array. If it is missing, the catch below
                    // only prints the stack trace and the screen stays empty with no message.
                    JSONArray jsonarray = response.getJSONArray("reports");
                    List<ConsolidateReportsmodel> locationwisemodel = new ArrayList<>();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonpojo = jsonarray.getJSONObject(i);

                        ConsolidateReportsmodel ls = new ConsolidateReportsmodel();
                        // Joins the first and last name with one space. Each of the five keys read
                        // here is required, and a missing one aborts the whole list.
                        ls.setFirst_name(jsonpojo.getString("first_name") + " " + jsonpojo.getString("last_name"));
                        ls.setMobile_no(jsonpojo.getString("mobile_no"));
                        ls.setDesignation(jsonpojo.getString("designation"));
                        ls.setLocation_name(jsonpojo.getString("present_working_place"));
                        // Only time_in is checked. If a row has time_in but no time_out, getString
                        // throws, the catch is reached and none of the rows are shown.
                        if (jsonpojo.has("time_in")) {
                            ls.setTime_in(jsonpojo.getString("time_in"));
                            ls.setTime_out(jsonpojo.getString("time_out"));
                        } else {
                            // Rows without times, such as absentees, show "-" in both columns.
                            ls.setTime_in("-");
                            ls.setTime_out("-");
                        }

                        locationwisemodel.add(ls);

                    }
                    // An empty "reports" array gives a toast and leaves the adapter unset, so the
                    // location heading is not filled either.
                    if (locationwisemodel.size() == 0) {
                        Toast.makeText(LocationwiseConsolideReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // The "location" object is optional. When it is present, its location_name
                        // replaces the departmentname heading.
                        if (response.has("location")) {
                            JSONObject jsonObject = response.getJSONObject("location");
                            departmentname.setText(jsonObject.getString("location_name"));
                        }
                        // Each successful load creates a new adapter and layout manager rather
                        // than updating an existing list.
                        DepartConsReportAdapter adapter = new DepartConsReportAdapter(locationwisemodel, LocationwiseConsolideReports.this);
                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(manager);
                        recyclerView.setAdapter(adapter);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // On the list request a network error is only logged. The spinner closes and the
                // list stays blank with no toast.
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerss = new HashMap<String, String>();
                headerss.put("Content-Type", "application/json");
                headerss.put("X-Requested-With", "XMLHttpRequest");
                return headerss;
            }
        };

        jsonObjectRequest.setRetryPolicy(new
                DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Calls findViewById and setSupportActionBar again on the same toolbar, then adds a white back
     * arrow that closes this screen.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });

    }

    /**
     * Shows a long snackbar with red text, anchored to the layout with id ho, which must exist in
     * consolidate_report. The red colour is applied to the snackbar's own text view, found through
     * the material library's snackbar_text id.
     */
    private void nointernet() {
        RelativeLayout relativeLayout = findViewById(R.id.ho);
        Snackbar snackbar = Snackbar.make(relativeLayout, "Sorry! Not connected to internet" + "", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }
}
