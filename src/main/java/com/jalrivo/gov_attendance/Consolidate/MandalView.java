/*
 * Shows attendance counts per work place for one day, fetched as JSON and listed in a
 * RecyclerView, with an option to share or download the same report as a PDF. On create it colours
 * the bars from StoreData and builds the progress dialog: a plain Dialog on Lollipop and above, a
 * ProgressDialog below. If the device is online it then loads the list. The shared field
 * picked_date ties the screen together. It starts empty, is set by the date picker or from the
 * "date" value the server returns, and is read by both Getlist and GetPdfFiles when they build
 * their queries. The PDF icon opens a popup menu, and the title of the chosen item decides whether
 * GetPdfFiles shares the returned path or passes it to DownloadTask.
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
import android.graphics.drawable.Drawable;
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

/**
 * Holds the views, the request queue and the chosen date between the list and PDF requests. Every
 * network call reads the organization, department and location ids from storeData.
 */
public class MandalView extends AppCompatActivity {
    private RecyclerView recyclerView;
    RequestQueue requestQueue;
    /**
     * Query for the list, rebuilt on every Getlist call from the current ids and picked_date.
     */
    private String URLs;
    Toolbar toolbar;
    private TextView departmentname;
    /**
     * dialog1 is created only below Lollipop and dialog only at Lollipop and above. Every show and
     * dismiss repeats that same SDK check, so only the instance that exists is touched.
     */
    ProgressDialog dialog1;
    Dialog dialog;
    private TextView pdf, minfo;
    EditText pickdate;
    private int mYear, mMonth, mDay,mHour, mMinute;
    /**
     * Chosen day as four-digit year, two-digit month and two-digit day joined by hyphens. An empty
     * value means no day was chosen, and the query then ends with an empty requestedDate.
     */
    String picked_date="";

    /**
     * Source of the bar colours and of the ids sent with every request.
     */
    private StoreData storeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate);
        storeData=new StoreData(this);

        Window window = this.getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
// let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar colour is parsed inside a try, so a bad stored colour string only prints
        // a stack trace.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try{
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so that the action bar picks it up.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Work Place Reports ");
        setSupportActionBar(toolbar);
        // Finds the same toolbar again, sets it once more and adds the white up arrow that closes
        // the screen.
        initToolbar();


        pickdate=(EditText)findViewById(R.id.pickdate);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The date field and the button both open the same picker, and picking a day reloads the
        // list.
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();


            }
        });
        Button pick=(Button)findViewById(R.id.pick);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker();
            }
        });



        // The kind of progress dialog chosen here must match the SDK checks in Getlist and
        // GetPdfFiles, which show and dismiss it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try
            {
                dialog = new Dialog(MandalView.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancelable, so the user can close the spinner while a request with a 90-second
                // timeout is still running; the request keeps going.
                dialog.setCancelable(true);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            dialog1=new ProgressDialog(MandalView.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }

        departmentname=(TextView)findViewById(R.id.departmentname);
        departmentname.setText("Work Place");




        pdf=(TextView)findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        // The icon font from assets draws the download and info string resources as glyphs on pdf
        // and minfo.
        Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        pdf.setTypeface(fontAwesomeFont);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before the menu opens. The chosen item's title text is
                // passed as is, and GetPdfFiles compares it with "Share", so renaming that menu
                // item changes what happens.
                if (InternetConnet.InternetConnection.checkConnection(MandalView.this))
                { PopupMenu popup = new PopupMenu(MandalView.this, pdf);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.downloadpdf, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            GetPdfFiles(item.getTitle().toString());
                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();
                } else {

                    nointernet();

                }


            }
        });
        minfo=(TextView)findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(fontAwesomeFont);
        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MandalView.this);
                builder.setMessage("Info").setTitle(R.string.app_name);
                // This message replaces the "Info" set on the line above. The dialog cannot be
                // cancelled, so the close button is the only way to dismiss it.
                builder.setMessage(" TTL : Total \n PT  : Present \n ABT : Absent \n LC : Late Comers \n EL : Early Leavers \n DT : Deviators \n LA  : Leaves Approved \n LNA  : Leaves not Approved")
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


        // The first load runs only when online. Otherwise a snackbar is shown and the list stays
        // empty until a day is picked.
        if (InternetConnet.InternetConnection.checkConnection(MandalView.this)) {

            Getlist();

        }
        else
        {
            nointernet();

        }
    }

    /**
     * Builds the list query, shows the progress dialog, issues a GET and turns each entry of
     * "reports" into a Consolidatedmodel, then binds a new MandalConsAdapter. The first call creates
     * the RequestQueue in requestQueue, and later list and PDF calls reuse it.
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        // With an empty picked_date the query ends in "requestedDate=" with no value.
        if (picked_date.equalsIgnoreCase("")){
            URLs= "https://attendance.example/api/reports/workingplacewiseconsolidated?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate=";
        }else {
            URLs= "https://attendance.example/api/reports/workingplacewiseconsolidated?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate="+picked_date;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try{
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else{
            dialog1.show();
        }

        // GET with no body. Volley calls the listeners on the main thread, so they can touch views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {


                try {

                    // The dialog is dismissed before parsing, so it closes even when the JSON
                    // turns out to be malformed.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        try{
                            dialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    else{
                        dialog1.dismiss();
                    }

                    // A response without "reports" throws JSONException, which is caught below.
                    // The screen then keeps whatever it showed before, and only a stack trace is
                    // printed.
                    JSONArray jsonArray = response.getJSONArray("reports");

                    List<Consolidatedmodel> consolidatedmodelList = new ArrayList<Consolidatedmodel>();

                    // Every field is read with getString, so a missing key in any one entry aborts
                    // the whole loop and no rows are shown. The counts arrive as strings and are
                    // stored that way.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Consolidatedmodel consolidatedmodel = new Consolidatedmodel();
                        consolidatedmodel.setId(object.getString( "id"));
                        consolidatedmodel.setLocation_id(object.getString("location_id"));
                        consolidatedmodel.setLocation_name(object.getString("place"));
                        consolidatedmodel.setDepartment_id(object.getString("department_id"));
                        consolidatedmodel.setStatus(object.getString("status"));
                        consolidatedmodel.setTotalEmployees(object.getString("totalEmployees"));
                        consolidatedmodel.setPresentEmployees(object.getString("presentEmployees"));
                        consolidatedmodel.setAbsentEmployees(object.getString("absentEmployees"));
                        consolidatedmodel.setLateComers(object.getString("lateComers"));
                        consolidatedmodel.setEarlyLeavers(object.getString("earlyLeavers"));
                        consolidatedmodel.setDeviators(object.getString("deviators"));
                        consolidatedmodel.setLeavesApproved(object.getString("leavesApproved"));
                        consolidatedmodel.setLeavesPending(object.getString("leavesPending"));


                        consolidatedmodelList.add(consolidatedmodel);

                    }

                    // The server's date is copied into the field and into picked_date, so a later
                    // PDF request asks for the same day as the list on screen.
                    if (response.has("date")) {

                        pickdate.setText(response.getString("date"));
                        picked_date = response.getString("date");
                    }
                    // When there are no entries a toast appears and an empty adapter replaces the
                    // rows of the day shown before.
                    if (consolidatedmodelList.size() == 0) {
                        Toast.makeText(MandalView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    // The adapter also receives the day of the list: the response's "date"
                    // when it has one, else the day that was asked for.
                    MandalConsAdapter adapter = new MandalConsAdapter(consolidatedmodelList, MandalView.this, picked_date);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // On a network or server failure the dialog is closed and an error is logged. Unlike
            // the PDF path, the user sees no message.
            public void onErrorResponse(VolleyError error) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else{
                    dialog1.dismiss();
                }



                Log.e("Volley", "Error");



            }
        }
        ) {

            // The same two headers are sent with both the list and the PDF requests.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }
        };

        // Each attempt gets a 90000 ms timeout, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * share is the title of the chosen menu item. The query has the same shape as in Getlist but
     * goes to the Pdf report, and the answer must carry "msg" and "path" for anything to happen.
     */
    private void GetPdfFiles(final String share) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);

        String pdfUrl="";
        if (picked_date.equalsIgnoreCase("")){
            pdfUrl= "https://attendance.example/api/reports/workingplacewiseconsolidatedPdf?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate=";
        }else {
            pdfUrl= "https://attendance.example/api/reports/workingplacewiseconsolidatedPdf?organization_id="+storeData.getOrganization_id()+"&department_id="+storeData.getDepartment_id()+"&location_id="+storeData.getLocation_id()+"&requestedDate="+picked_date;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try{
                dialog.show();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        else{
            dialog1.show();
        }
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, pdfUrl, null, new Response.Listener<JSONObject>() {

            public void onResponse(JSONObject response) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else{
                    dialog1.dismiss();
                }

                try{
                    // Only the presence of "msg" is checked; its value is never read. Without
                    // "msg" the bandwidth toast appears, while "msg" without "path" does nothing.
                    if (response.has("msg")) {


                        if (response.has("path")) {

                            String link = response.getString("path");
                            // The comparison ignores case. "Share" sends the path as plain text
                            // through a chooser, and any other title hands the path to
                            // DownloadTask.
                            if (share.equalsIgnoreCase("Share")) {

                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,link);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"attendance_info");
                                sendIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sendIntent, ""));

                            }else {
                                // The name passed along is picked_date followed by
                                // "workingplacewise" when a day is known, and just
                                // "workingplacewise" otherwise.
                                if (picked_date.equalsIgnoreCase("")){
                                    new DownloadTask(MandalView.this, link,"workingplacewise");
                                }else {
                                    new DownloadTask(MandalView.this, link,picked_date+"workingplacewise");
                                }

                            }


                        }


                    }else {
                        Toast.makeText(MandalView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                    Toast.makeText(MandalView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

        }, new Response.ErrorListener() {

            // Unlike the list request, a failure here also tells the user through a long toast.
            public void onErrorResponse(VolleyError error) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                else{
                    dialog1.dismiss();
                }



                Log.e("Volley", "Error");
                Toast.makeText(MandalView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();


            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/json");
                params.put("X-Requested-With","XMLHttpRequest");
                return params;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 90000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Opens a date picker and, once a day is chosen, stores it zero-padded in picked_date and
     * reloads the list.
     */
    public void DatePicker(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        // The picker always opens on today's date, not on the last day chosen.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog d= new DatePickerDialog(MandalView.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        // monthOfYear is zero-based, so 1 is added. For example, month index 2 and
                        // day 7 become "03" and "07", giving a value that ends in "-03-07".
                        String month=""+(monthOfYear+1);
                        String day=""+dayOfMonth;
                        if ((monthOfYear+1)<10){
                            month="0"+(monthOfYear+1);

                        }
                        if ((dayOfMonth)<10){
                            day="0"+dayOfMonth;

                        }
                        picked_date=year+"-"+month+"-"+day;
                        pickdate.setText(picked_date);
                        // The list is reloaded for the new day, and the response then overwrites
                        // the field with the server's date.
                        if (!pickdate.getText().toString().equalsIgnoreCase("")|| !pickdate.getText().toString().equalsIgnoreCase(null)) {

                            Getlist();
                        }
                    }
                }, mYear, mMonth, mDay);
        // Setting the maximum to one second before now makes today the last day that can be
        // picked, so future days are disabled.
        d.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        d.show();

    }

    /**
     * Makes the toolbar the action bar with a white up arrow that finishes the activity.
     * setDisplayHomeAsUpEnabled must run before getNavigationIcon, because there is no arrow to
     * tint until the up button is enabled.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));


        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);


        Drawable upArrow = toolbar.getNavigationIcon();

        // The arrow is tinted white to match the title text.
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        // The arrow finishes this activity directly instead of using parent navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MandalView.this.finish();
            }
        });

    }
    /**
     * Shows a long red snackbar anchored to the RelativeLayout with id ho. The colour is changed
     * through the snackbar's own text view, found by the id snackbar_text.
     */
    private void nointernet() {
        int duration = Snackbar.LENGTH_LONG;
        Snackbar snackbar = Snackbar.make((RelativeLayout) findViewById(R.id.ho), "Sorry! Not connected to internet" + "", duration);
        View view2 = snackbar.getView();
        TextView textview = (TextView) view2.findViewById(R.id.snackbar_text);
        textview.setTextColor(Color.RED);
        snackbar.show();

    }




}
