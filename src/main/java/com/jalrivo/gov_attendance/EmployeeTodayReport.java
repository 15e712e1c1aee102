/*
 * Shows one organization's attendance for the day as four switchable lists: present, absent, late
 * and early. onCreate themes the status bar and toolbar with colors held in StoreData, builds a
 * progress dialog chosen by SDK level, and loads the present list at once. Each of the four tab
 * TextViews then marks itself selected, relabels the two column headers and calls its loader.
 * Every loader sends a Volley GET on one shared, lazily created queue and shows the dialog; its
 * callback dismisses the dialog, turns the "Details" array into EmployeePresentModel objects and
 * hands them to a single ListView through EmployeeReportAdapter, tagged with the category. The
 * dialog must exist before any loader runs, so onCreate builds it before the first fetch.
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

public class EmployeeTodayReport extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Supplies the theme colors, the organization id and the user token; it is created first in
     * onCreate because the window and toolbar styling read from it.
     */
    private StoreData storeData;
    /**
     * Four tab labels that double as category selectors, plus the two column headers whose text
     * changes with the selected tab.
     */
    TextView present,absent,late,early,timein,timeout;
    /**
     * Created by the first fetch and reused by every later one, so all four loaders share one
     * queue.
     */
    RequestQueue requestQueue;

    /**
     * Progress indicator on Lollipop and newer, while dialog1 serves older releases; every show
     * and dismiss picks between them with the same SDK check that chose which one to build.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    /**
     * Rebuilt by each loader just before its request; the current string is handed to the request
     * when it is constructed, so overwriting it for a later tab does not change a request already
     * queued.
     */
    private String URLs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_todaysreport);
        storeData = new StoreData(EmployeeTodayReport.this);

        Window window = getWindow();
        // Clearing the translucent flag and asking the window to draw the system bar background
        // are what let setStatusBarColor below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from Lollipop on; a stored color string that
        // Color.parseColor cannot read is caught here and the status bar keeps its default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The toolbar gets its background, white title text and title here; initToolbar then
        // repeats the lookup and styling and adds the back arrow.
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Employees Today's Reports ");
        setSupportActionBar(toolbar);
        initToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // No title and a transparent window background leave only the
                // custom_progress_dialog content visible; being cancelable, the back key can close
                // it while the request keeps running.
                dialog = new Dialog(EmployeeTodayReport.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Fallback spinner for releases before Lollipop, also cancelable and showing a text
            // message.
            dialog1 = new ProgressDialog(EmployeeTodayReport.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }

        // The timein and timeout views are column headers that the tab handlers relabel, not
        // per-row values.
        present = (TextView) findViewById(R.id.present);
        absent = (TextView) findViewById(R.id.absent);
        late = (TextView) findViewById(R.id.late);
        early = (TextView) findViewById(R.id.early);
        timeout = (TextView) findViewById(R.id.timeout);
        timein = (TextView) findViewById(R.id.timein);

        // The present tab is the default: its list is requested at once and the styling below
        // marks it selected with a white background and black text, while the other three get
        // title_layout backgrounds with white text.
        GetPresentlist();
        present.setBackgroundColor(getResources().getColor(R.color.white));
        absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
        late.setBackgroundColor(getResources().getColor(R.color.title_layout));
        early.setBackgroundColor(getResources().getColor(R.color.title_layout));
        present.setTextColor(getResources().getColor(R.color.black));
        early.setTextColor(getResources().getColor(R.color.white));
        late.setTextColor(getResources().getColor(R.color.white));
        absent.setTextColor(getResources().getColor(R.color.white));
        // Each tab handler follows one pattern: fetch its list, give the tapped tab a white
        // background and black text, reset the other three to title_layout with white text, and
        // set the headers. The fetch only queues a request, so the styling always lands before the
        // results arrive.
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetPresentlist();
                present.setBackgroundColor(getResources().getColor(R.color.white));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));
                present.setTextColor(getResources().getColor(R.color.black));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.white));
                // Present, late and early records are all read with time_in and time_out, so these
                // tabs restore the time headers after the absent tab has replaced them.
                timein.setText("Time In");
                timeout.setText("Time Out");
            }
        });

        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The absent tab is the only one whose headers become Department and mobile no,
                // matching the only parser that reads the department and mobile_no fields.
                GetAbsentlist();
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.white));
                late.setBackgroundColor(getResources().getColor(R.color.title_layout));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));
                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.white));
                absent.setTextColor(getResources().getColor(R.color.black));
                timein.setText("Department");
                timeout.setText("mobile no");
            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetLatelist();
                present.setBackgroundColor(getResources().getColor(R.color.title_layout));
                absent.setBackgroundColor(getResources().getColor(R.color.title_layout));
                late.setBackgroundColor(getResources().getColor(R.color.white));
                early.setBackgroundColor(getResources().getColor(R.color.title_layout));
                present.setTextColor(getResources().getColor(R.color.white));
                early.setTextColor(getResources().getColor(R.color.white));
                late.setTextColor(getResources().getColor(R.color.black));
                absent.setTextColor(getResources().getColor(R.color.white));
                timein.setText("Time In");
                timeout.setText("Time Out");
            }
        });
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
                // Styling is applied before the fetch here, unlike the other handlers; since the
                // call only queues a request, what the user sees is the same.
                GetEarlylist();
                timein.setText("Time In");
                timeout.setText("Time Out");
            }
        });
    }

    /**
     * Finds the toolbar again, registers it as the action bar and enables the up arrow.
     */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        setSupportActionBar(toolbar);
        // The navigation icon is tinted on the next line after up navigation is enabled, because
        // the toolbar has no navigation icon before that; tapping it finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        (toolbar.getNavigationIcon()).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Loads the employees present today. For example, organization id 12 and token abc give the
     * path employeespresent/12?token=abc on the API host.
     */
    private void GetPresentlist() {
        // The first call, made from onCreate, creates the queue; every later call from any tab
        // reuses it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance-api.example/api/employeespresent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        /* Progress Dialog */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The dialog is shown before the request is queued so it covers the whole round trip.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing, so a malformed body that throws below
                // still leaves no spinner on screen.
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
                    // The body must hold a "Details" array. If that key is missing, or any record
                    // lacks one of the fields read below, getJSONArray or getString throws, the
                    // catch logs it, and the ListView keeps whatever it showed before even though
                    // the tab and headers have already switched.
                    JSONArray array = response.getJSONArray("Details");
                    List<EmployeePresentModel> employeePresentModelList = new ArrayList<>();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // Only the present list reads id and employee_id; the other three loaders
                        // leave them unset on the model.
                        model.setId(jsonObject.getString("id"));
                        model.setEmployee_id(jsonObject.getString("employee_id"));
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));

                        employeePresentModelList.add(model);
                    }

                    // All four categories share this one ListView; the category string is passed
                    // to the adapter together with the rows.
                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    // Visibility is reset on every response so a list hidden by an earlier empty
                    // result reappears once this one has rows.
                    listView.setVisibility(View.VISIBLE);
                    // For example, {"Details": []} gives an empty list, so the ListView is hidden
                    // and a "No Records Found" toast shows instead of an empty adapter being set.
                    if (employeePresentModelList.size() == 0)
                    {
                        listView.setVisibility(View.GONE);
                        Toast.makeText(EmployeeTodayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        listView.setAdapter(new EmployeeReportAdapter(employeePresentModelList,"present",EmployeeTodayReport.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path also closes the dialog; the user gets no message, and the log
                // line carries a fixed tag and text without the error details, so the list simply
                // stays as it was.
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
        }){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request of this screen sends these two headers; the GET itself has no
                // body, since null is passed as the request JSON.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Adding to the queue starts the request, and Volley delivers both callbacks on the main
        // thread, which is why they can update views directly. If several tabs are tapped quickly,
        // each request completes on its own and whichever response arrives last decides what the
        // list shows; the first to arrive dismisses the shared dialog.
        requestQueue.add(jsObjRequest);
    }
    /**
     * Same flow as GetPresentlist against the employeesabsent path, differing in the fields read
     * and the "absent" tag given to the adapter.
     */
    private void GetAbsentlist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance-api.example/api/employeesabsent/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        /* Progress Dialog */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                // A dialog that failed to build in onCreate is null here, and the resulting
                // exception is caught so the request is still sent.
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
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
                    // Absent records are read without id and employee_id but still need time_in
                    // and time_out, so a record missing either of those fails the whole list.
                    JSONArray array = response.getJSONArray("Details");
                    List<EmployeePresentModel> employeePresentModelList = new ArrayList<>();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        // department and mobile_no are read for absent records only, matching the
                        // headers the absent tab sets.
                        model.setDepartment(jsonObject.getString("department"));
                        model.setMobile_no(jsonObject.getString("mobile_no"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));

                        employeePresentModelList.add(model);
                    }

                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    listView.setVisibility(View.VISIBLE);
                    if (employeePresentModelList.size() == 0)
                    {
                        listView.setVisibility(View.GONE);
                        Toast.makeText(EmployeeTodayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The "absent" tag is what separates these rows from present ones when
                        // both arrive as EmployeePresentModel objects.
                        listView.setAdapter(new EmployeeReportAdapter(employeePresentModelList,"absent",EmployeeTodayReport.this));
                    }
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // A failed absent request leaves the previous category's rows visible under the
                // Department and mobile no headers.
                Log.e("Volley", "Error");
            }
        }){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsObjRequest);
    }
    /**
     * Loads the late arrivals from the latecomers path, reading the same five fields as the early
     * list.
     */
    private void GetLatelist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance-api.example/api/latecomers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        /* Progress Dialog */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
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
                    // A response without "Details" is logged and ignored here, the same as in the
                    // other loaders.
                    JSONArray array = response.getJSONArray("Details");
                    List<EmployeePresentModel> employeePresentModelList = new ArrayList<>();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));

                        employeePresentModelList.add(model);
                    }

                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    listView.setVisibility(View.VISIBLE);
                    // Same empty-list rule as the other loaders; the toast and the hiding happen
                    // together, so their order has no visible effect.
                    if (employeePresentModelList.size() == 0)
                    {
                        Toast.makeText(EmployeeTodayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        listView.setVisibility(View.GONE);
                    }
                    else
                        {
                            // Rows are tagged "late" for the adapter.
                            listView.setAdapter(new EmployeeReportAdapter(employeePresentModelList,"late",EmployeeTodayReport.this));
                        }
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // On failure nothing but the log line records what went wrong.
                Log.e("Volley", "Error");
            }
        }){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsObjRequest);
    }
    /**
     * Loads the early leavers from the earlyleavers path; this is the only loader triggered after
     * its tab's styling instead of before.
     */
    private void GetEarlylist() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        URLs = "https://attendance-api.example/api/earlyleavers/"+storeData.getOrganization_id()+"?token="+storeData.getUsertoken();
        /* Progress Dialog */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Dismissed before parsing, as in the other loaders, so a parse failure
                        // never leaves the spinner up.
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                try {
                    JSONArray array = response.getJSONArray("Details");
                    List<EmployeePresentModel> employeePresentModelList = new ArrayList<>();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        // Each early record must carry time_in, time_out, name, shift and
                        // present_working_place; a missing key throws and ends parsing for the
                        // whole list.
                        model.setTime_in(jsonObject.getString("time_in"));
                        model.setTime_out(jsonObject.getString("time_out"));
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setPresent_working_place(jsonObject.getString("present_working_place"));

                        employeePresentModelList.add(model);
                    }

                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    listView.setVisibility(View.VISIBLE);
                    // An empty array hides the list and shows the toast, leaving the previous
                    // adapter attached but out of sight.
                    if (employeePresentModelList.size() == 0)
                    {
                        Toast.makeText(EmployeeTodayReport.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        listView.setVisibility(View.GONE);
                    }
                    else {
                        // Rows are tagged "early" for the adapter.
                        listView.setAdapter(new EmployeeReportAdapter(employeePresentModelList,"early",EmployeeTodayReport.this));
                    }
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                // The same fixed log tag is used by all four loaders, so the log alone does not
                // tell which category failed.
                Log.e("Volley", "Error");
            }
        }){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // Queued like the others on the shared queue; its response may overtake or trail a request
        // started by an earlier tab tap.
        requestQueue.add(jsObjRequest);
    }
}
