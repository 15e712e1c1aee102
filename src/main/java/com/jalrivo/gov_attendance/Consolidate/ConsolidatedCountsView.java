/*
 * Builds one report screen. onCreate applies the stored bar colours, wires the date field, the pdf
 * icon and the info icon, then loads the list through Getlist if a connection is available.
 * Getlist requests listUrl(), turns each element of "reports" into a T through readRow, takes the
 * server's "date" when one is present, and gives the rows and that day to the subclass's adapter.
 * Picking a date stores picked_date and reloads the list. The pdf menu calls GetPdfFiles, which
 * requests pdfUrl() and either shares or downloads the returned path. Both requests share one
 * lazily created Volley queue and the same progress dialog.
 */
package com.jalrivo.gov_attendance.Consolidate;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import com.jalrivo.gov_attendance.Bean.Consolidatedmodel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part DepartmentWiseView and MandalwiseConsolidateReports share: one card of attendance counts per
 * unit for a date (picked, or the server's day), the pdf icon that shares or downloads the same counts as a
 * PDF, and the legend of the counts. Each screen gives its title and unit, its two URLs, how one unit is
 * read and the adapter that shows the units.
 */
public abstract class ConsolidatedCountsView<T extends Consolidatedmodel> extends AppCompatActivity {
    /**
     * This progress dialog is shown while a request runs and dismissed by that request's success
     * or error listener. It is cancelable, so the user can close it early.
     */
    Dialog dialog;
    Toolbar toolbar;
    private RecyclerView recyclerView;
    StoreData storeData;
    EditText pickdate;
    /** Zero-padded YYYY-MM-DD; empty until the server or the picker gives a day. */
    String picked_date = "";
    private TextView pdf, minfo;
    /**
     * Created on the first request and reused afterwards, so repeated reloads do not create new
     * queues.
     */
    RequestQueue requestQueue;
    /** Toolbar title, the unit column's head, and the downloaded PDF's name after the day. */
    final String title, unit, pdfName;

    /**
     * Android creates an activity through a public no-argument constructor, so each subclass needs
     * one that calls this constructor with its fixed strings.
     */
    ConsolidatedCountsView(String title, String unit, String pdfName) {
        this.title = title;
        this.unit = unit;
        this.pdfName = pdfName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consolidate);
        storeData = new StoreData(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // An unset or malformed stored colour makes parseColor throw. The catch keeps the default
        // status-bar colour instead of crashing the screen.
        try {
            window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = findViewById(R.id.toolbar);
        try {
            toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setTitle(title);
        initToolbar();
        pickdate = findViewById(R.id.pickdate);
        Button pick = findViewById(R.id.pick);
        recyclerView = findViewById(R.id.recycler_view);
        // One listener serves both the date field and the button, so either one opens the same
        // picker.
        View.OnClickListener picker = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePicker();
            }
        };
        pickdate.setOnClickListener(picker);
        pick.setOnClickListener(picker);

        // Built once here and reused by both requests. Because it is cancelable, a request can
        // still finish after the user has closed it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        TextView departmentname = findViewById(R.id.departmentname);
        departmentname.setText(unit);
        // The icon font turns the download_icon and info_icon strings into glyphs. If the asset is
        // missing, createFromAsset throws and onCreate fails.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        pdf = findViewById(R.id.pdf);
        pdf.setText(R.string.download_icon);
        pdf.setTypeface(font);
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is checked when the icon is tapped. When offline, only the
                // snackbar shows and no menu opens.
                if (InternetConnet.InternetConnection.checkConnection(ConsolidatedCountsView.this)) {
                    PopupMenu popupMenu = new PopupMenu(ConsolidatedCountsView.this, pdf);
                    popupMenu.getMenuInflater().inflate(R.menu.downloadpdf, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The menu item's title, not its id, decides between share and
                            // download, so renaming the "Share" item changes what the menu does.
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
        minfo = findViewById(R.id.info);
        minfo.setText(R.string.info_icon);
        minfo.setTypeface(font);
        minfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConsolidatedCountsView.this);
                builder.setTitle(R.string.app_name)
                        .setMessage(" TTL : Total \n PT  : Present \n ABT : Absent \n LC : Late Comers \n EL : Early Leavers \n DT : Deviators \n LA  : Leaves Approved \n LNA  : Leaves not Approved")
                        .setCancelable(false)
                        .setNegativeButton("close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        // The first load happens only when a connection is available. Otherwise the list stays
        // empty until a date is picked, which reloads without checking the connection.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            Getlist();
        } else {
            nointernet();
        }
    }

    private void Getlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        dialog.show();
        // listUrl() is read when the request is built, so it uses whatever picked_date holds at
        // that moment.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, listUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing, so a JSON error cannot leave it on
                // screen.
                dialog.dismiss();
                try {
                    // A missing "reports" array throws JSONException, which is caught below and
                    // leaves the previous list in place.
                    JSONArray jsonArray = response.getJSONArray("reports");
                    List<T> consolidatedmodelList = new ArrayList<T>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // If readRow throws on any element, the whole list is abandoned, not just
                        // that element.
                        consolidatedmodelList.add(readRow(jsonArray.getJSONObject(i)));
                    }
                    // When the answer names its day, that day replaces both the field and
                    // picked_date, so later PDF requests and the adapter use the server's day.
                    if (response.has("date")) {
                        pickdate.setText(response.getString("date"));
                        picked_date = response.getString("date");
                    }
                    // An empty list still installs a new adapter, which clears any rows left from
                    // an earlier day.
                    if (consolidatedmodelList.size() == 0) {
                        Toast.makeText(ConsolidatedCountsView.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // picked_date is passed after the update above, so the cards receive the day
                    // these counts belong to.
                    recyclerView.setAdapter(adapter(consolidatedmodelList, picked_date));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the list keeps what it showed before and the user sees
                // no message.
                dialog.dismiss();
                Log.e("Volley", "Error");
            }
        }) {
            // Every request sends the same two headers; no credentials are added here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // The first attempt waits 90 s. Volley then grows the timeout by 90 × 1.0 to 180 s for the
        // single retry, so a dead connection can take about 270 s to reach the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * status is the chosen menu item's title: "Share" sends the PDF link as text, any other title downloads it.
     */
    private void GetPdfFiles(final String status) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        dialog.show();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, pdfUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    // The bandwidth toast depends only on whether "msg" is present. A "path" is
                    // also needed before anything is shared or downloaded.
                    if (response.has("msg")) {
                        if (response.has("path")) {
                            String path = response.getString("path");
                            // The comparison ignores case, so a title of "share" or "SHARE" also
                            // sends the link.
                            if (status.equalsIgnoreCase("Share")) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, path);
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "report_info");
                                shareIntent.setType("text/plain");
                                // The chooser is given an empty title, so the system's default
                                // wording is shown.
                                startActivity(Intent.createChooser(shareIntent, ""));
                            } else {
                                // The file name is the day followed by pdfName. If picked_date is
                                // still empty, the name is pdfName alone.
                                new DownloadTask(ConsolidatedCountsView.this, path, picked_date + pdfName);
                            }
                        }
                    } else {
                        Toast.makeText(ConsolidatedCountsView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ConsolidatedCountsView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Log.e("Volley", "Error");
                Toast.makeText(ConsolidatedCountsView.this, "Due to low Internet Bandwidth, We are unable to show reports. Please try again.", Toast.LENGTH_LONG).show();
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 1, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /** Past days only; the picked day is stored zero-padded and the list reloads. */
    public void DatePicker() {
        // The picker opens on the current day.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1, and %02d pads to two digits: year Y,
                // monthOfYear 2 and day 5 give "Y-03-05". Locale.US keeps the digits ASCII.
                picked_date = String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                pickdate.setText(picked_date);
                // The reload starts immediately, with no connection check.
                Getlist();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The limit is one second before now, which in almost every case still falls on today.
        // Today and earlier days can be picked; future days cannot.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar has just run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        // The navigation icon exists only after setDisplayHomeAsUpEnabled(true), so this must
        // follow it or getNavigationIcon returns null.
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the screen; no request is cancelled, so a late response can
                // still arrive.
                finish();
            }
        });
    }

    private void nointernet() {
        // The layout must contain a RelativeLayout with the id ho, or the cast fails.
        Snackbar snackbar = Snackbar.make((RelativeLayout) findViewById(R.id.ho), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);
        // The message's text view is looked up in order to colour it red.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

    /** The counts of picked_date (the server's day when empty). */
    abstract String listUrl();

    /** The PDF of the same counts. */
    abstract String pdfUrl();

    /** One unit of the answer's "reports" as the screen's model. */
    abstract T readRow(JSONObject object) throws JSONException;

    /** Reads a unit's counts into its row. */
    T readCounts(JSONObject object, T row) throws JSONException {
        // Used by readRow. getString throws JSONException if any key is missing, which makes
        // Getlist abandon the whole list. The counts stay as text; a number in the JSON comes back
        // as its string form.
        row.setTotalEmployees(object.getString("totalEmployees"));
        row.setPresentEmployees(object.getString("presentEmployees"));
        row.setAbsentEmployees(object.getString("absentEmployees"));
        row.setLateComers(object.getString("lateComers"));
        row.setEarlyLeavers(object.getString("earlyLeavers"));
        row.setDeviators(object.getString("deviators"));
        row.setLeavesApproved(object.getString("leavesApproved"));
        row.setLeavesPending(object.getString("leavesPending"));
        return row;
    }

    /** The cards of the units (none when the day has none), whose counts open the lists of the given day. */
    abstract RecyclerView.Adapter<?> adapter(List<T> units, String date);
}
