/*
 * Shows the organization's attendance for the current month as one list with four tabs: present,
 * absent, late comers and early leavers. onCreate colours the status bar and toolbar, builds a
 * progress dialog whose type depends on the API level, loads the present list, and wires each tab
 * to its loader. Each loader uses a shared Volley queue to send a GET carrying the organization id
 * and token from StoreData, and shows the dialog while it waits. On success it parses the Details
 * array into EmployeePresentModel rows and installs a new EmployeeLastSevenAdapter on the same
 * employeepresentlist ListView. GetGraph fetches per-date counts and turns them into bar chart
 * data.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.jalrivo.gov_attendance.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Bean.GraphModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeCurrentMonth extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Supplies the status bar colour, organization id and user token. Its getters are called again
     * on every request, not cached in fields here.
     */
    private StoreData storeData;
    /**
     * Created by whichever method needs it first, then shared by all four list loaders and
     * GetGraph, so every request from this screen goes through one queue.
     */
    RequestQueue requestQueue;
    /**
     * Holds the URL of the most recent list request. Each loader overwrites it just before
     * building its request, and only that loader reads it.
     */
    private String URLs;
    /**
     * These views act as tabs. The selected one gets a white background with black text, and the
     * other three get title_layout with white text.
     */
    TextView present,absent,early,late;
    /**
     * Only GetGraph's response handler writes these chart fields. It rebuilds the entries, labels,
     * dataset and data from scratch on each response and then hands BARDATA to chart.
     */
    BarChart chart ;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;
    BarDataSet Bardataset ;
    BarData BARDATA ;
    /**
     * onCreate creates exactly one of these, chosen by API level: dialog on Lollipop and later,
     * dialog1 before that. Every show and dismiss repeats the same version check to pick the
     * matching instance.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lastseven layout supplies the toolbar, the four tab views and the
        // employeepresentlist ListView that this activity reads.
        setContentView(R.layout.lastseven);
        // Created first because the status bar colour below is read from it.
        storeData = new StoreData(EmployeeCurrentMonth.this);
        Window window = EmployeeCurrentMonth.this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds
        // itself. Translucent status is cleared first so the window does not lay its own
        // translucent scrim over the chosen colour.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // If the stored string is null or is not in a form Color.parseColor accepts, such
                // as "#RRGGBB", the exception is printed and the status bar keeps the theme
                // colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The title and colour are set here, and initToolbar then looks up the same Toolbar view
        // again to add the up arrow.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Current Month Reports ");
        setSupportActionBar(toolbar);
        initToolbar();

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Builds a custom spinner with no title bar and a transparent window background,
                // so only the content of custom_progress_dialog is visible. Because it is
                // cancelable, Back hides it while the request keeps running, and the response
                // still updates the list.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Older devices use the platform ProgressDialog with a spinner and a "Please wait"
            // message instead of the custom layout.
            dialog1 = new ProgressDialog(EmployeeCurrentMonth.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        // Present is the default tab. Volley delivers the response later on the main thread, so
        // looking up and styling the tabs after this call still finishes before the list is
        // filled.
        GetPresentlist();

        present = (TextView)findViewById(R.id.present);
        absent = (TextView)findViewById(R.id.absent);
        late = (TextView)findViewById(R.id.late);
        early = (TextView)findViewById(R.id.early);

        // The initial styling marks Present as selected, to match the list loaded above.
        present.setBackgroundColor(getResources().getColor(R.color.white));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));

        present.setTextColor(getResources().getColor(R.color.black));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));

        // Each tab handler starts its loader and then restyles all four tabs so that only the
        // clicked one is highlighted. The same eight colour calls appear in every handler, so a
        // change to the tab look must be made in all four.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping Present while it is already selected still sends a new request and
                // rebuilds the list.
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

                // The tab is restyled as soon as the request is queued, not when it returns. The
                // highlight therefore moves at once, and if the request fails the list keeps
                // showing the previous tab's rows under the new highlight.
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


                // The late tab reads from the latecomers endpoint. Otherwise it follows the same
                // pattern as the absent handler.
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

                // Here the styling comes before the loader call. The loader only queues the
                // request, so the visible result matches the other handlers.
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.white));

                present.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.black));

                GetEarlylist();
            }
        });
    }
    /**
     * Adds an up arrow that finishes the activity. getNavigationIcon returns the icon only after
     * setDisplayHomeAsUpEnabled(true), which is why that call must come first.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        Drawable icon = toolbar.getNavigationIcon();
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes this screen and returns to whatever activity sits below it in the task.
                finish();
            }
        });
    }

    /**
     * All four loaders share this flow. Each shows the progress dialog and sends a GET, and both
     * the success and error callbacks dismiss the dialog before doing anything else, so it closes
     * whether the request succeeds or fails.
     */
    private void GetPresentlist() {
        // One RequestQueue serves the screen, made on the first call. Taps in quick succession each
        // start their own request, and whichever response arrives last sets the list.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeCurrentMonth.this);
        // With organization id 12, for example, the URL becomes
        // .../employeespresent/12?token=<stored token>&day=currentmonth. The other three loaders
        // differ only in the path segment before the id.
        URLs = "https://staff-portal.example/api/employeespresent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=currentmonth";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            dialog1.show();
        }
        // A null body makes this a plain GET. Volley parses the reply as a JSONObject before
        // onResponse runs, and routes non-2xx replies, timeouts and unparsable bodies to the error
        // listener instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                // getJSONArray throws JSONException when Details is absent or is not an array. The
                // catch below only prints it, so the adapter is not replaced and the list keeps
                // whatever it showed before.
                JSONArray array = null;

                try {
                    array = response.getJSONArray("Details");
                    List<EmployeePresentModel> datalist = new ArrayList<>();
                    for(int i=0; i< array.length();i++)
                    {
                        // Every present row must carry all seven keys. One missing key makes
                        // getString throw, which abandons the whole response, not just that row.
                        JSONObject object = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        model.setId(object.getString("id"));
                        model.setEmployee_id(object.getString("employee_id"));
                        model.setDate(object.getString("date"));
                        model.setTime_in(object.getString("time_in"));
                        model.setTime_out(object.getString("time_out"));
                        model.setName(object.getString("name"));
                        model.setShift(object.getString("shift"));
                        datalist.add(model);
                    }

                    // An empty result shows a toast and an empty list, so no rows from the
                    // previously selected tab remain visible.
                    if(datalist.size()==0)
                    {
                        Toast.makeText(EmployeeCurrentMonth.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }
                    // A fresh adapter replaces the old one on each successful response instead of
                    // updating it. The list therefore shows only the last successful response to
                    // arrive.
                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    listView.setAdapter(new EmployeeLastSevenAdapter(datalist, EmployeeCurrentMonth.this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                // On failure the only trace is this log line under the tag Volley. No toast is
                // shown, and the list is left unchanged.
                Log.e("Volley","Error");
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> h1 = new HashMap<>();
                // These headers replace Volley's default empty header map and are sent on every
                // request from this screen. Content-Type is included even though these GETs carry
                // no body.
                h1.put("Content-Type","application/json");
                h1.put("X-Requested-With", "XMLHttpRequest");
                return h1;
            }

        };
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Follows the same request flow as GetPresentlist against the employeesabsent endpoint. Only
     * the fields parsed from each row differ.
     */
    private void GetAbsentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeCurrentMonth.this);
        URLs = "https://staff-portal.example/api/employeesabsent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=currentmonth";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                JSONArray array = null;

                try {
                    // A missing or non-array Details key ends parsing here, and the list keeps the
                    // previous tab's rows.
                    array = response.getJSONArray("Details");
                    List<EmployeePresentModel> datalist = new ArrayList<>();
                    for(int i=0; i< array.length();i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // Only date, time, name and shift are read here. id and employee_id stay
                        // at the model's defaults, so the adapter receives those fields unset for
                        // absent rows.
                        model.setDate(object.getString("date"));
                        // Absent rows must still have time_in and time_out keys. If either is
                        // missing, getString throws and the whole absent list is abandoned.
                        model.setTime_in(object.getString("time_in"));
                        model.setTime_out(object.getString("time_out"));
                        model.setName(object.getString("name"));
                        model.setShift(object.getString("shift"));
                        datalist.add(model);
                    }
                    if(datalist.size()==0)
                    {
                        Toast.makeText(EmployeeCurrentMonth.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }
                    // Absent, late and early results all reuse the present ListView and the same
                    // adapter class, so the adapter receives models built from only five fields.
                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    listView.setAdapter(new EmployeeLastSevenAdapter(datalist, EmployeeCurrentMonth.this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                // As with the other loaders, a failed request leaves the previously shown list in
                // place.
                Log.e("Volley","Error");
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> h1 = new HashMap<>();
                h1.put("Content-Type","application/json");
                h1.put("X-Requested-With", "XMLHttpRequest");
                return h1;
            }

        };
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Sends the same request and does the same parsing as GetAbsentlist, against the latecomers
     * endpoint. As with absent rows, id and employee_id are left unset.
     */
    private void GetLatelist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeCurrentMonth.this);
        URLs = "https://staff-portal.example/api/latecomers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=currentmonth";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                JSONArray array = null;

                try {
                    array = response.getJSONArray("Details");
                    List<EmployeePresentModel> datalist = new ArrayList<>();
                    for(int i=0; i< array.length();i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // The five keys read here must all be present in every late row. One
                        // missing key discards the whole response.
                        model.setDate(object.getString("date"));
                        model.setTime_in(object.getString("time_in"));
                        model.setTime_out(object.getString("time_out"));
                        model.setName(object.getString("name"));
                        model.setShift(object.getString("shift"));
                        datalist.add(model);
                    }
                    if(datalist.size()==0)
                    {
                        Toast.makeText(EmployeeCurrentMonth.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }
                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    // This replaces whatever tab's data was shown before, even when the list is
                    // empty.
                    listView.setAdapter(new EmployeeLastSevenAdapter(datalist, EmployeeCurrentMonth.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                // A failed late request only logs. The tab highlight set by the click handler
                // stays on Late.
                Log.e("Volley","Error");
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> h1 = new HashMap<>();
                h1.put("Content-Type","application/json");
                h1.put("X-Requested-With", "XMLHttpRequest");
                return h1;
            }

        };
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * Sends the same request and does the same parsing as GetLatelist, against the earlyleavers
     * endpoint.
     */
    private void GetEarlylist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeCurrentMonth.this);
        URLs = "https://staff-portal.example/api/earlyleavers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=currentmonth";
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                JSONArray array = null;

                try {
                    array = response.getJSONArray("Details");
                    List<EmployeePresentModel> datalist = new ArrayList<>();
                    for(int i=0; i< array.length();i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        model.setDate(object.getString("date"));
                        model.setTime_in(object.getString("time_in"));
                        model.setTime_out(object.getString("time_out"));
                        model.setName(object.getString("name"));
                        model.setShift(object.getString("shift"));
                        datalist.add(model);
                    }
                    if(datalist.size()==0)
                    {
                        Toast.makeText(EmployeeCurrentMonth.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }
                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    // This shares the ListView with the other tabs, so the early leavers' rows
                    // overwrite whichever tab's rows were shown.
                    listView.setAdapter(new EmployeeLastSevenAdapter(datalist, EmployeeCurrentMonth.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    dialog1.dismiss();
                }
                // A failed early request only logs, after the dialog is dismissed.
                Log.e("Volley","Error");
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> h1 = new HashMap<>();
                h1.put("Content-Type","application/json");
                h1.put("X-Requested-With", "XMLHttpRequest");
                return h1;
            }

        };
        requestQueue.add(jsonObjectRequest);

    }
    /**
     * This is a field, not a local, because the anonymous response listener reads it when the
     * response arrives. If GetGraph is called twice before either reply, both responses read the
     * second call's key.
     */
    String Status;
    /**
     * Fetches per-date counts from the piechart endpoint for the last seven days, not the current
     * month. It reads the array whose key equals the status argument.
     */
    private void GetGraph(String status) {
        Status = status;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(EmployeeCurrentMonth.this);
        // Uses a local URL, so the URLs field used by the list loaders is left untouched.
        String URL = "https://staff-portal.example/api/piechart/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken()+"&day=last7days";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray array = null;

                try {
                    // The status value is used directly as the JSON key and must match an array
                    // name in the reply exactly. Otherwise JSONException is printed and the chart
                    // keeps its previous data.
                    array = response.getJSONArray(Status);
                    List<GraphModel> datalist = new ArrayList<>();
                    for(int i=0; i< array.length();i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        GraphModel model = new GraphModel();
                        model.setDate(object.getString("date"));
                        // count is stored as a string on the model and converted to an int when
                        // the bar entries are built.
                        model.setCount(object.getString("count"));
                        datalist.add(model);
                    }

                    BarEntryLabels = new ArrayList<String>();
                    BARENTRY = new ArrayList<>();
                    // For example, rows {date "01", count "4"} and {date "02", count "7"} give
                    // labels ["01", "02"] and entries (4, index 0) and (7, index 1). The index j
                    // pairs each bar with the label at the same position. Integer.parseInt accepts
                    // only whole-number strings such as "7".
                    for(int j=0; j<datalist.size(); j++){
                        BarEntryLabels.add(datalist.get(j).getDate());
                        BARENTRY.add(new BarEntry(Integer.parseInt(datalist.get(j).getCount()), j));
                    }
                    // An empty label gives the dataset no legend text.
                    Bardataset = new BarDataSet(BARENTRY, "");
                    BARDATA = new BarData(BarEntryLabels, Bardataset);
                    // Adding color for bars in bar chart.
                    Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);
                    // setData replaces any earlier chart data, and animateY makes the bars rise
                    // over 3000 ms.
                    chart.setData(BARDATA);
                    chart.animateY(3000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the chart keeps its previous data.
                Log.e("Volley","Error");
            }
        }){
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> h1 = new HashMap<>();
                h1.put("Content-Type","application/json");
                h1.put("X-Requested-With", "XMLHttpRequest");
                return h1;
            }

        };
        requestQueue.add(jsonObjectRequest);

    }

}
