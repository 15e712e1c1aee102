/*
 * Shows a per-location ("Mandal") attendance summary for one department and date, fetched as JSON
 * over Volley, and lets the user download or share a PDF of the same report. onCreate builds the
 * themed UI and a progress dialog, then loads the list if a connection is available. Picking a
 * date in DatePicker stores it in picked_date and reloads the list, and the download icon's popup
 * menu passes the chosen title to GetPdfFiles. Both request builders choose the department id by
 * role and share the request queue, the progress dialog and picked_date. The list response may
 * overwrite picked_date with the server's date, so a later PDF request asks for the same day the
 * list shows.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Addapters.DepartConsAdapter;
import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationwiseView extends AppCompatActivity {
    /**
     * Only one of dialog and dialog1 is created in onCreate, chosen by SDK level. Every show and
     * dismiss checks the same SDK condition, so each call reaches the instance that exists.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView departmentname;
    private StoreData storeData;
    EditText pickdate;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * An empty string means no date has been chosen yet. The request URLs then end with an empty
     * requestedDate, and the list response can fill this in from its "date" field.
     */
    String picked_date = "";
    private String URLs;
    private TextView pdf,minfo;
    /**
     * Created on first use by Getlist or GetPdfFiles and then reused, so both kinds of request go
     * through one queue.
     */
    RequestQueue requestQueue;
    /**
     * Used as the department in requests only when the stored role is "7". Other roles use the
     * department id kept in StoreData.
     */
    String deptId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate);
        storeData = new StoreData(LocationwiseView.this);
        //SystemBarColor
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour comes from StoreData as a colour string. A value that
        // Color.parseColor rejects is caught here, and the default bar colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Mandal Wise Reports ");
        setSupportActionBar(toolbar);
        initToolbar();
        // The starting intent must carry an extras bundle. getExtras() is dereferenced directly,
        // so a missing bundle would stop onCreate here.
        deptId = getIntent().getExtras().getString("deptId");
        pickdate = findViewById(R.id.pickdate);
        Button pick = findViewById(R.id.pick);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The date field and the pick button open the same picker. Choosing a date there is the
        // only way to change picked_date besides the server's "date" field.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        });
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        });
        // On Lollipop and above the spinner is a title-less Dialog with a custom layout and a
        // transparent background. Older versions get a standard ProgressDialog with the same
        // cancelable behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(LocationwiseView.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1 = new ProgressDialog(this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        departmentname = findViewById(R.id.departmentname);
        departmentname.setText("Mandal");
        pdf=findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(font);
        // The download icon checks connectivity before it shows the menu. With no connection it
        // shows the red snackbar, and no request is built.
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnet.InternetConnection.checkConnection(LocationwiseView.this)) {
                    PopupMenu popupMenu = new PopupMenu(LocationwiseView.this, pdf);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.downloadpdf, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The menu item's title becomes the status argument. GetPdfFiles
                            // matches "Share" without regard to case and treats any other title as
                            // a download.
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popupMenu.show();
                } else {
                    nointernet();
                }

            }
        });
        minfo=findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(font);
        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //builder
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(LocationwiseView.this);
                //set title, message
                builder.setMessage("Info")
                        .setTitle(R.string.app_name);

                // A legend for the short labels of the eight counts. The dialog can't be dismissed
                // by tapping outside and closes only through its close button.
                builder
                        .setMessage(" TTL : Total \n" +
                                " PT  : Present \n" +
                                " ABT : Absent \n" +
                                " LC : Late Comers \n" +
                                " EL : Early Leavers \n" +
                                " DT : Deviators \n" +
                                " LA  : Leaves Approved \n" +
                                " LNA  : Leaves not Approved")
                        .setCancelable(false)
                        .setNegativeButton("close",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                //title
                alertDialog.setTitle(R.string.app_name);
                //show
                alertDialog.show();
            }
        });

        // The first load runs with picked_date still empty, so the server picks the report date.
        if (InternetConnet.InternetConnection.checkConnection(LocationwiseView.this)) {
            Getlist();
        } else {
            nointernet();
        }

    }

    /**
     * Builds the location-wise consolidated URL, shows the spinner and queues a GET. On success it
     * turns the "reports" array into Consolidatedmodel rows and attaches a new DepartConsAdapter
     * to the recycler.
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Role "7" sends the department passed in the intent; every other role sends its own
        // stored department. The same split is made again per row at setDepartment_id and in
        // GetPdfFiles.
        if (storeData.getRole().equalsIgnoreCase("7")) {
            if (picked_date.equalsIgnoreCase("")) {
                // With no date chosen, requestedDate is sent present but empty rather than left
                // out.
                URLs = "https://records-host.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=";
            } else {
                URLs = "https://records-host.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=" + picked_date;
            }
        } else {
            if (picked_date.equalsIgnoreCase("")) {
                URLs = "https://records-host.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=";
            } else {
                URLs = "https://records-host.example/api/reports/locationwiseconsolidated?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=" + picked_date;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET, URLs, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is dismissed before parsing, so it closes even when the JSON
                        // below turns out to be malformed.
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
                            // Each field is read with getString, so a missing key in any row
                            // throws JSONException. The catch only prints it, no adapter is set,
                            // and the recycler keeps whatever it showed before.
                            JSONArray jsonArray = response.getJSONArray("reports");
                            List<Consolidatedmodel> consolidatedmodelList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Consolidatedmodel consolidatedmodel = new Consolidatedmodel();
                                consolidatedmodel.setId(jsonObject.getString("location_id"));
                                consolidatedmodel.setLocation_name(jsonObject.getString("location_name"));
                                // The department id is stamped on each row using the same role
                                // rule as the URL, since the report rows themselves carry only
                                // location data.
                                consolidatedmodel.setDepartment_id(storeData.getRole().equalsIgnoreCase("7") ? deptId : storeData.getDepartment_id());
                                consolidatedmodel.setStatus(jsonObject.getString("status"));
                                consolidatedmodel.setTotalEmployees(jsonObject.getString("totalEmployees"));
                                consolidatedmodel.setPresentEmployees(jsonObject.getString("presentEmployees"));
                                consolidatedmodel.setAbsentEmployees(jsonObject.getString("absentEmployees"));
                                consolidatedmodel.setLateComers(jsonObject.getString("lateComers"));
                                consolidatedmodel.setEarlyLeavers(jsonObject.getString("earlyLeavers"));
                                consolidatedmodel.setDeviators(jsonObject.getString("deviators"));
                                consolidatedmodel.setLeavesApproved(jsonObject.getString("leavesApproved"));
                                consolidatedmodel.setLeavesPending(jsonObject.getString("leavesPending"));
                                consolidatedmodelList.add(consolidatedmodel);
                            }
                            // When the server sends "date", it replaces both the visible field and
                            // picked_date. A later PDF request or adapter action then uses the
                            // date the list was built for.
                            if (response.has("date")) {
                                pickdate.setText(response.getString("date"));
                                picked_date = response.getString("date");
                            }
                            // An empty array still falls through to set a new, empty adapter,
                            // which clears rows left from an earlier date.
                            if (consolidatedmodelList.size() == 0) {
                                Toast.makeText(LocationwiseView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            // A new adapter and layout manager are created on every successful
                            // load. The adapter gets picked_date after the possible server
                            // override above.
                            DepartConsAdapter departConsAdapter = new DepartConsAdapter(consolidatedmodelList, LocationwiseView.this, picked_date);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(linearLayoutManager);
                            recyclerView.setAdapter(departConsAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the spinner is closed and only a log line
                        // is written. The user sees no message, and the current list is left
                        // unchanged.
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
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Volley's DefaultRetryPolicy here gives a 90000 ms first timeout and one retry. With
        // multiplier 1.0 the retry's timeout grows by 90000 × 1.0, so it waits 180000 ms, up to
        // about 4.5 minutes in all.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Asks the server to build a PDF of the same report and expects a JSON reply with the file's
     * location. status is the tapped menu title and decides between sharing and downloading.
     */
    private void GetPdfFiles(String status) {
        String pdfUrl = "";
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        if (storeData.getRole().equalsIgnoreCase("7")) {
            if (picked_date.equalsIgnoreCase("")) {
                pdfUrl = "https://records-host.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=";
            } else {
                pdfUrl = "https://records-host.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + deptId + "&requestedDate=" + picked_date;
            }
        } else {
            if (picked_date.equalsIgnoreCase("")) {
                pdfUrl = "https://records-host.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=";
            } else {
                pdfUrl = "https://records-host.example/api/reports/locationwiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&requestedDate=" + picked_date;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest1 = new JsonObjectRequest(com.android.volley.Request.Method.GET, pdfUrl, null, new com.android.volley.Response.Listener<JSONObject>() {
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
                    // A reply without "msg" counts as a failure and shows the bandwidth toast. A
                    // reply with "msg" but no "path" only closes the spinner and does nothing
                    // else.
                    if (response.has("msg")) {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            // Sharing sends the returned path as plain text through the system
                            // chooser, not the PDF file itself.
                            if (status.equalsIgnoreCase("Share")) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, path);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "report_info");
                                shareIntent.setType("text/plain");
                                startActivity(Intent.createChooser(shareIntent, ""));
                            } else {
                                // The download name is "location" when no date is known, or
                                // picked_date followed by "location" when one is. DownloadTask
                                // receives the path and that name.
                                if (picked_date.equalsIgnoreCase("")) {
                                    new DownloadTask(LocationwiseView.this, path, "location");
                                } else {
                                    new DownloadTask(LocationwiseView.this, path, picked_date+"location");
                                }
                            }
                        }
                    } else {
                        Toast.makeText(LocationwiseView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply or starting the share or download ends
                    // here and shows the same bandwidth toast as a missing "msg".
                    e.printStackTrace();
                    Toast.makeText(LocationwiseView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {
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
                        // Unlike Getlist's error handler, a failed PDF request tells the user with
                        // a long toast.
                        Toast.makeText(LocationwiseView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }


        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        jsonObjectRequest1.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest1);

    }


    /**
     * Opens a date picker that starts on today's date. A chosen date is written to both the field
     * and picked_date, and the list reloads for it.
     */
    public void DatePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(LocationwiseView.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The month is zero-based in the callback, so 1 is added, and no zero
                        // padding is applied. monthOfYear 2 and dayOfMonth 5 give the year
                        // followed by "-3-5".
                        pickdate.setText(year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth));
                        picked_date = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth);
                        // Reloads the list right away for the new date. The reply's "date" field
                        // may then replace picked_date with the server's form of it.
                        if (!pickdate.getText().toString().equalsIgnoreCase("") || !pickdate.getText().toString().equalsIgnoreCase(null)) {
                            Getlist();
                        }
                    }
                }, mYear, mMonth, mDay);
        // only past dates can be picked
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }


    /**
     * Makes the toolbar the action bar with a white back arrow that closes this screen.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // This runs after setDisplayHomeAsUpEnabled(true), because the navigation icon the tint is
        // applied to is set up by that call.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a long snackbar with red text on the view with id ho. That view is cast to
     * RelativeLayout, so the layout must use that type for it.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make((RelativeLayout) findViewById(R.id.ho),
                "Sorry! Not connected to internet" + "",
                Snackbar.LENGTH_LONG);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();

    }
}
