/*
 * Shows one work place's attendance report for a date and type, and lets the user share or
 * download the same report as a PDF. onCreate reads the filter values from the launching intent,
 * sets up the header views and a progress dialog, then calls Getlist when online. Getlist and
 * GetPdfFiles share one lazily created Volley queue and build their GET URLs from the same
 * organization, department, location, date, work place and type values. The progress dialog is
 * chosen by API level in onCreate, and every show and dismiss repeats that same check so it always
 * acts on the object that was built.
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

public class WorkPlaceConsolideReports extends AppCompatActivity {

    /**
     * Report type taken from the "status" extra; it is shown in the header and sent as the type
     * query parameter by both requests.
     */
    private String type_status;
    /**
     * Holds the list URL last built by Getlist.
     */
    private String URLs;
    /**
     * Created on first use by Getlist or GetPdfFiles and then reused by both, so only one queue
     * exists per activity instance.
     */
    RequestQueue requestQueue;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    TextView date1,departmentname,title,loc_head,type1,pdf;
    private  String date;
    /**
     * dialog is built only on API 21 and later, dialog1 only below it; the other stays null.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    private StoreData storeData;
    /**
     * Filter ids from the intent, copied unchanged into both request URLs.
     */
    private String department_id,loc_id,work_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate_report);
        storeData = new StoreData(this);
        Window window = getWindow();

        Intent intent = getIntent();
        // The launching intent must carry extras with the keys status, date, department_id, loc_id
        // and work_id; a missing key leaves that field null, and null is then written into the
        // URLs as the text "null".
        type_status = intent.getExtras().getString("status");
        date = intent.getExtras().getString("date");
        department_id= intent.getExtras().getString("department_id");
        loc_id= intent.getExtras().getString("loc_id");
        work_id= intent.getExtras().getString("work_id");

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                // The color string comes from StoreData; an unparseable value makes parseColor
                // throw, and the catch keeps the default status bar color instead of stopping
                // onCreate.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toolbar = findViewById(R.id.toolbar);
        departmentname=findViewById(R.id.departmentname);
        loc_head=findViewById(R.id.loc_head);
        // This screen reuses the consolidate_report layout, so the shared column heading and title
        // are overwritten here for the work place view.
        loc_head.setText("Designation");
        title=findViewById(R.id.title);
        title.setText("Work Place");
        date1=findViewById(R.id.date);
        type1=findViewById(R.id.type);
        pdf=findViewById(R.id.pdf);
        date1.setText(date);
        type1.setText(type_status);
        pdf.setText(R.string.download_icon);
        // The download icon is a glyph from the bundled FontAwesome font, so pdf must use that
        // typeface or the string shows as an unknown character.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        pdf.setTypeface(typeface);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Work Place Reports ");
        setSupportActionBar(toolbar);
        // initToolbar finds and sets the same toolbar again, then adds the up arrow, background
        // color and back handling.
        initToolbar();
        recyclerView=(RecyclerView)findViewById(R.id.recycler_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Custom transparent spinner dialog; cancelable, so the user can dismiss it with
                // back while a request is still running.
                dialog = new Dialog(WorkPlaceConsolideReports.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Pre-Lollipop fallback with the same cancelable behavior as the custom dialog.
            dialog1 =new ProgressDialog(this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again at click time, since it may have changed after the
                // list loaded.
                if (InternetConnet.InternetConnection.checkConnection(WorkPlaceConsolideReports.this)) {
                    PopupMenu popupMenu = new PopupMenu(WorkPlaceConsolideReports.this, pdf);
                    popupMenu.getMenuInflater().inflate(R.menu.downloadpdf, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The menu item title selects the action: GetPdfFiles shares when it
                            // equals "Share", ignoring case, and downloads for any other title.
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


        // The list loads once per onCreate; without a connection only the snackbar appears, and
        // nothing retries it later.
        if (InternetConnet.InternetConnection.checkConnection(WorkPlaceConsolideReports.this)) {
            Getlist();
        } else {
            nointernet();
        }


    }

    /**
     * Asks the server to build a PDF and acts on the returned link, either sharing it as text or
     * downloading it. The status argument is only the menu choice, while the report type sent to
     * the server is still type_status.
     */
    private void GetPdfFiles(final String status) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
         // Same query as Getlist on the pdf endpoint; values are joined directly, so they reach
         // the server exactly as they came in the extras.
         String pdfUrl="https://api-host.example/api/reports/workingplacewisedetailedpdf?organization_id="+storeData.getOrganization_id()+"&department_id="+department_id+"&location_id="+loc_id+"&date="+date+"&working_place_id="+work_id+"&type="+type_status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, pdfUrl,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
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
                    // A reply counts as success only when it has "msg"; with "msg" but no "path",
                    // nothing happens and no message is shown.
                    if (jsonObject.has("msg")) {
                        if (jsonObject.has("path")) {
                            String path = jsonObject.getString("path");
                            if (status.equalsIgnoreCase("Share")) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, path);
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "report_info");
                                sendIntent.setType("text/plain");
                                // The chooser sends the link itself as plain text, not the file,
                                // so recipients fetch the PDF from the server.
                                startActivity(Intent.createChooser(sendIntent, ""));
                            } else {
                                // The local file name is date and type_status joined with no
                                // separator, for example date "D" and type "T" give "DT".
                                new DownloadTask(WorkPlaceConsolideReports.this, path, date+type_status);
                            }
                        }
                    } else {

                        Toast.makeText(WorkPlaceConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply, such as a non-string "path", lands here and shows the
                    // same bandwidth message as a missing "msg".
                    Toast.makeText(WorkPlaceConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }

            }
        },
                new Response.ErrorListener() {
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
                        // Any network failure or timeout, after retries, ends here with the same
                        // bandwidth message.
                        Toast.makeText(WorkPlaceConsolideReports.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // These headers are sent on a GET that has no body, since the request is built
                // with a null JSON object.
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };

        // Each attempt may wait 90000 ms (90 s), with Volley's default retry count and backoff
        // multiplier, because the server builds the file before it replies.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fetches the detailed rows for the work place, maps each into a ConsolidateReportsmodel and
     * binds them to the RecyclerView through DepartConsReportAdapter.
     */
    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs="https://api-host.example/api/reports/workingplacewisedetailed?organization_id="+storeData.getOrganization_id()+"&department_id="+department_id+"&location_id="+loc_id+"&date="+date+"&working_place_id="+work_id+"&type="+type_status;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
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
                    // A reply without a "reports" array throws here, and the catch below only
                    // prints the stack trace, so the screen stays empty with no message.
                    JSONArray jsonArray = jsonObject.getJSONArray("reports");
                    List<ConsolidateReportsmodel> listitem = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        ConsolidateReportsmodel item = new ConsolidateReportsmodel();
                        // Full name is first and last name joined with one space, for example "X"
                        // and "Y" give "X Y"; all four keys read here are required, and one
                        // missing key aborts the whole list.
                        item.setFirst_name(json.getString("first_name")+" "+json.getString("last_name"));
                        item.setMobile_no(json.getString("mobile_no"));
                        item.setDesignation(json.getString("designation"));
                        // Set to an empty string because the adapter is shared with other reports
                        // that use location; here the Designation column takes its place.
                        item.setLocation_name("");
                        // Only time_in is tested; if it is present, time_out must be too, or
                        // getString throws and no rows are shown. When time_in is absent, both
                        // times show "-".
                        if (json.has("time_in")) {
                            item.setTime_in(json.getString("time_in"));
                            item.setTime_out(json.getString("time_out"));
                        } else {
                            item.setTime_in("-");
                            item.setTime_out("-");
                        }

                        listitem.add(item);
                    }
                    // An empty array shows a toast and leaves both the adapter and the place
                    // header untouched.
                    if (listitem.size() == 0) {
                        Toast.makeText(WorkPlaceConsolideReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    } else {
                        // The place name is optional; without "workingPlace", departmentname keeps
                        // its layout text while the rows still display.
                        if (jsonObject.has("workingPlace")){
                            JSONObject json=jsonObject.getJSONObject("workingPlace");
                            departmentname.setText(json.getString("place"));
                        }
                        DepartConsReportAdapter adapter = new DepartConsReportAdapter(listitem, WorkPlaceConsolideReports.this);
                        // A fresh layout manager and adapter are set on each successful load,
                        // replacing any earlier ones.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {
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
                        // Unlike GetPdfFiles, a failed list load only logs, so the user sees the
                        // dialog close and an empty list.
                        Log.e("Volley", "Error");

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };

        // Same 90 s timeout and default retries as the PDF request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);


    }





    /**
     * Styles the toolbar from StoreData and makes the navigation arrow close the activity. An
     * unparseable toolbar color throws here, because this parse is not wrapped in a try.
     */
    public void  initToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        // Tints the up arrow white so it matches the title text on the stored background color.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation simply finishes, returning to whichever screen started this one.
                finish();
            }
        });

    }
    /**
     * Shows a long red-text snackbar anchored to the root layout R.id.ho; it is used both at
     * startup and when the PDF icon is tapped offline.
     */
    private void nointernet() {
        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.ho);
        Snackbar snackbar=Snackbar.make(relativeLayout,"Sorry! Not connected to internet"+"",Snackbar.LENGTH_LONG);
        View snackbarView =snackbar.getView();
        // Reaches into the Material snackbar's own text view by its library id to recolor the
        // message.
        TextView textView  =(TextView)snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();

    }

}
