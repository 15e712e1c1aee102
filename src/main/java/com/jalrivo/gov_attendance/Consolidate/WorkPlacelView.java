/*
 * Shows per-work-place consolidated attendance counts for one date, fetched as JSON, and lets the
 * user pick another date or request a PDF link to share or pass to DownloadTask. onCreate wires
 * the views and makes the first Getlist call; choosing a date in DatePicker stores it in
 * picked_date and calls Getlist again. Getlist and GetPdfFiles each pick one of two endpoint
 * families by whether the stored role equals "6", append picked_date, show the progress dialog and
 * dismiss it in both callbacks. A "date" field in a list response overwrites picked_date, so later
 * PDF requests and the adapter use that date. The same Lollipop check decides whether dialog or
 * dialog1 is built, shown and dismissed.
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Addapters.MandalConsAdapter;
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

public class WorkPlacelView extends AppCompatActivity {

    private RecyclerView recyclerView;
    EditText pickdate;
    RequestQueue requestQueue;
    Toolbar toolbar;
    /**
     * Built only on API 21 and above; dialog1 is built only below that, so each call site repeats
     * the same SDK check to touch the one that exists.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    private int mHour, mMinute;
    /**
     * Seeded with today's date each time DatePicker opens, then overwritten with the user's choice
     * before formatting.
     */
    private int mYear, mMonth, mDay;
    /**
     * Holds the last list URL built by Getlist; GetPdfFiles builds its own local URL instead.
     */
    private String URLs;
    private StoreData storeData;
    private TextView minfo,departmentname;
    /**
     * Empty until a date is picked or a list response carries "date"; while empty, requests end in
     * "requestedDate=" with no value.
     */
    String picked_date = "";
    private TextView pdf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate);
        // Must exist before the status bar colour and initToolbar read their colours from it.
        storeData = new StoreData(this);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // finally change the color
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Work Place Reports ");
        setSupportActionBar(toolbar);
        // initToolbar looks the toolbar up again and applies the stored background, up arrow and
        // white tint on top of the title set above.
        initToolbar();

        pickdate = findViewById(R.id.pickdate);

        recyclerView = findViewById(R.id.recycler_view);

        // The text field and the button below both open the same picker, so either path ends in a
        // Getlist reload.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        });

        Button pick = findViewById(R.id.pick);

        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        });

        //Prepare Progress Dialog ....................
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A title-less Dialog with a transparent background shows the custom progress layout
            // in place of the platform spinner.
            try {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancelable, so the back key hides the spinner while the request keeps running.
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
        departmentname.setText("Work Place");

        pdf = findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        // The icon font renders the glyph strings from resources; both pdf and minfo use it.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(iconFont);

        pdf.setTypeface(iconFont);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the menu appears; the chosen item's title is
                // passed through as status, and only a title equal to "Share", ignoring case,
                // shares, while any other title takes the download branch.
                if(InternetConnet.InternetConnection.checkConnection(WorkPlacelView.this)){
                    PopupMenu popup = new PopupMenu(WorkPlacelView.this, pdf);
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    popup.show(); //showing popup menu
                }else{
                    nointernet();
                }
            }
        });

        minfo = findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(iconFont);

        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(WorkPlacelView.this);
                builder.setMessage("Info").setTitle(R.string.app_name);

                // Fixed legend text for the count abbreviations; it does not depend on any
                // response.
                String message = " TTL : Total \n PT  : Present \n ABT : Absent \n LC : Late Comers \n EL : Early Leavers " +
                        "\n DT : Deviators \n LA  : Leaves Approved \n LNA  : Leaves not Approved";

                // setCancelable(false) means only the close button dismisses this dialog.
                builder.setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle(R.string.app_name);
                alert.show();
            }
        });


        // The first load runs once at creation with picked_date still empty.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();
        } else {
            nointernet();
        }
    }

    /**
     * Builds the report URL, shows the spinner and sends a GET; on success it turns the "reports"
     * array into Consolidatedmodel objects and replaces the RecyclerView's adapter with a new one.
     */
    private void Getlist() {

        // The queue is created lazily once and then shared with GetPdfFiles.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        // Role "6" queries the cluster endpoint with organization and workplace cluster ids; any
        // other role sends organization, department, location and working place ids. The two
        // branches in each case differ only in whether picked_date follows "requestedDate=".
        if(storeData.getRole().equalsIgnoreCase("6")){
            if(picked_date.equalsIgnoreCase("")){
                URLs = "https://portal.example/api/reports/workingplacewiseconsolidatedForWorkplaceCluster?organization_id="+storeData.getOrganization_id()+"&workplace_cluster_id="+storeData.getWorkplace_cluster_id()+"&requestedDate=";
            }else{
                URLs = "https://portal.example/api/reports/workingplacewiseconsolidatedForWorkplaceCluster?organization_id="+storeData.getOrganization_id()+"&workplace_cluster_id="+storeData.getWorkplace_cluster_id()+"&requestedDate="+picked_date;
            }
        }else{
            if(picked_date.equalsIgnoreCase("")){
                URLs = "https://portal.example/api/reports/workingplacewiseconsolidated?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&working_place_id="+storeData.getWorking_place_id()+"&requestedDate=";
            }else{
                URLs = "https://portal.example/api/reports/workingplacewiseconsolidated?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&working_place_id="+storeData.getWorking_place_id()+"&requestedDate="+picked_date;
            }
        }

        // The spinner is shown before the request is queued; both the success and the error
        // callback dismiss it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Dismissal comes before parsing so the spinner closes even when the JSON
                        // handling throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            dialog1.dismiss();
                        }

                        try {
                            // Parsing json array response
                            // loop through each json object
                            JSONArray jsonArray = response.getJSONArray("reports");

                            List<Consolidatedmodel> consolidatedmodelList = new ArrayList<>();

                            // Every field is read with getString, which throws when a key is
                            // absent, so one incomplete row aborts the whole list and no adapter
                            // is set.
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(x);

                                Consolidatedmodel consolidatedmodel = new Consolidatedmodel();
                                consolidatedmodel.setId(jsonObject.getString("id"));
                                consolidatedmodel.setLocation_id(jsonObject.getString("location_id"));
                                consolidatedmodel.setLocation_name(jsonObject.getString("place"));
                                consolidatedmodel.setDepartment_id(jsonObject.getString("department_id"));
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

                            // The server's date replaces the field text and picked_date, so after
                            // the first load with an empty date, PDF requests and later adapters
                            // carry that returned date.
                            if(response.has("date")){
                                pickdate.setText(response.getString("date"));
                                picked_date = response.getString("date");
                            }
                            // An empty array still goes on to install an empty adapter after the
                            // toast, clearing any earlier rows.
                            if(consolidatedmodelList.size()==0){
                                Toast.makeText(WorkPlacelView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            // A new adapter and layout manager are created on each load; the
                            // adapter receives picked_date after the update above.
                            MandalConsAdapter adapter = new MandalConsAdapter(consolidatedmodelList,WorkPlacelView.this,picked_date);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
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
        // Volley's DefaultRetryPolicy with 90000 ms, one retry and multiplier 1 grows the timeout
        // by 90000 × 1 before the retry, so the second attempt may wait 180000 ms before
        // onErrorResponse runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * status is the popup menu item's title. The server is asked for a PDF path for the current
     * scope and date, and that path is then shared or handed on.
     */
    private void GetPdfFiles(String status) {

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        String URLpdf;

        // Endpoint choice mirrors Getlist, using the Pdf variants of the same two report paths and
        // the same query parameters.
        if(storeData.getRole().equalsIgnoreCase("6")) {
            //check if data selected accordingly or all files
            if (picked_date.equalsIgnoreCase("")) {
                URLpdf = "https://portal.example/api/reports/workingplacewiseconsolidatedPdfForWorkplaceCluster?organization_id=" + storeData.getOrganization_id() + "&workplace_cluster_id=" + storeData.getWorkplace_cluster_id() + "&requestedDate=";
            } else {
                URLpdf = "https://portal.example/api/reports/workingplacewiseconsolidatedPdfForWorkplaceCluster?organization_id=" + storeData.getOrganization_id() + "&workplace_cluster_id=" + storeData.getWorkplace_cluster_id() + "&requestedDate=" + picked_date;
            }
        }else{
            //check if data selected accordingly or all files
            if (picked_date.equalsIgnoreCase("")) {
                URLpdf = "https://portal.example/api/reports/workingplacewiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&location_id=" + storeData.getLocation_id() + "&working_place_id=" + storeData.getWorking_place_id() + "&requestedDate=";
            } else {
                URLpdf = "https://portal.example/api/reports/workingplacewiseconsolidatedPdf?organization_id=" + storeData.getOrganization_id() + "&department_id=" + storeData.getDepartment_id() + "&location_id=" + storeData.getLocation_id() + "&working_place_id=" + storeData.getWorking_place_id() + "&requestedDate=" + picked_date;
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

        //request the pdf link from server
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, URLpdf, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            dialog1.dismiss();
                        }

                        try {

                            // A response counts as usable only when "msg" is present; if "msg" is
                            // there but "path" is not, nothing happens and no toast is shown.
                            if(response.has("msg")){
                                if(response.has("path")) {
                                    //get url path from server response
                                    String path = response.getString("path");

                                    // Share sends the path as plain text through the system
                                    // chooser instead of fetching anything.
                                    if(status.equalsIgnoreCase("Share")){
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        share.putExtra(Intent.EXTRA_TEXT, "" + path);
                                        share.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                                        share.setType("text/plain");
                                        startActivity(Intent.createChooser(share, ""));

                                    }else{
                                        // The name passed to DownloadTask is "workingplacewise",
                                        // prefixed directly by picked_date when one is set, so a
                                        // yyyy-MM-dd date gives "yyyy-MM-ddworkingplacewise".
                                        if(picked_date.equalsIgnoreCase("")) {
                                            new DownloadTask(WorkPlacelView.this, path, "workingplacewise");
                                        }else{
                                            new DownloadTask(WorkPlacelView.this, path, picked_date+"workingplacewise");
                                        }

                                    }

                                }
                            }else{
                                //show info to user if any error
                                Toast.makeText(WorkPlacelView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {
                            // Any exception in the handling above, not only JSON errors, ends in
                            // the same low-bandwidth toast.
                            e.printStackTrace();
                            Toast.makeText(WorkPlacelView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                Log.e("Volley", "Error");
                // Unlike Getlist, a network or server error here is also reported to the user.
                Toast.makeText(WorkPlacelView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
        // Same retry setup as Getlist: one retry, with the second attempt's timeout doubled to
        // 180000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Opens a date picker that starts on today. On confirmation it formats the choice as
     * yyyy-MM-dd, stores it in pickdate and picked_date, and reloads the list.
     */
    public void DatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // Each opening starts from today rather than the last chosen date, because these fields
        // are refreshed here.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,    new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                String day = "" + mDay;
                // DatePicker months are zero-based, hence the +1; single digits get a leading
                // zero, so month index 8 and day 4 become "09" and "04".
                String month = "" + (mMonth + 1);

                if ((mMonth + 1) < 10) {
                    month = "0" + (mMonth + 1);
                }
                if (mDay < 10) {
                    day = "0" + mDay;
                }

                String date;

                // The year is not padded; the result matches the string a list response's "date"
                // field writes back.
                date = mYear + "-" + month + "-" + day;


                pickdate.setText(date);

                // Stored before the reload so Getlist and later GetPdfFiles calls send this date.
                picked_date=date;

                if (!pickdate.getText().toString().equalsIgnoreCase("")||!pickdate.getText().toString().equalsIgnoreCase(null)) {
                    // The reload uses the new picked_date; a response "date" may then replace it
                    // again.
                    Getlist();
                }
            }
        }, mYear, mMonth, mDay);
        //disallowing future dates to choose
        datePickerDialog.getDatePicker().setMaxDate((System.currentTimeMillis()-1000));
        // The max date was set to the current time minus 1000 ms just before this, so days after
        // today cannot be chosen.
        datePickerDialog.show();

    }

    /**
     * Styles the toolbar from stored settings and makes its navigation arrow close this activity.
     */
    public void initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // This parseColor call has no try around it, so an unparseable stored colour throws
        // IllegalArgumentException out of onCreate.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        setSupportActionBar(toolbar);
        // Enabling the up button is what makes getNavigationIcon non-null for the tint applied
        // below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this activity and returns to the previous one on the back stack
                // rather than starting a parent activity.
                finish();
            }
        });
    }

    /**
     * Shows a long red "not connected" Snackbar anchored to the layout with id ho; the cast
     * requires that view to be a RelativeLayout.
     */
    private void nointernet() {
        Snackbar snackbar = Snackbar.make((RelativeLayout)findViewById(R.id.ho), "Sorry! Not connected to internet" + "", Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();
        // The message view is found by the Material snackbar_text id so its colour can be changed
        // to red.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);

        snackbar.show();
    }

}
