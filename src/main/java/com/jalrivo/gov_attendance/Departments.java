/*
 * Lists an organisation's departments and lets the user add a new one. onCreate colours the status
 * bar and toolbar from StoreData, makes the up arrow finish the screen, fetches the list with
 * getdepartlist and hooks the add button to addDepartment. getdepartlist creates the progress
 * dialog: a custom Dialog on Lollipop and newer, or a ProgressDialog below that.
 * PostAddDepartments later shows and dismisses this same dialog again, so the fetch must run
 * first. addDepartment opens a form whose submit checks the name and geofence area, then calls
 * PostAddDepartments. PostAddDepartments posts them with the organisation id and closes the screen
 * on success.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.DepartmentAdapter;
import com.jalrivo.gov_attendance.Bean.DepartmentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to show list of Departments
 */

public class Departments extends AppCompatActivity {
    /**
     * dialog is the progress spinner on Lollipop and newer; update_dialog is the add-department
     * form rebuilt by each addDepartment call.
     */
    Dialog dialog, update_dialog;
    StoreData storeData;
    /**
     * Progress spinner below Lollipop; it is created only in getdepartlist and reused by
     * PostAddDepartments.
     */
    ProgressDialog dialog1;
    RequestQueue requestQueue;
    private String URLs;

    Toolbar toolbar;
    TextView depart_title;
    private Typeface fontAwesomeFont;
    Button add_depart_btn;
    /**
     * The form fields are set by addDepartment and read by PostAddDepartments when the body is
     * built.
     */
    EditText departname;
    EditText geo_fenced_area;
    /**
     * Set to the activity in onCreate and used as the context for the form dialog.
     */
    private Context contextForDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.department);
        contextForDialog = this;
        storeData = new StoreData(this);

        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            try {
                // If parseColor cannot read the stored string it throws, and the catch leaves the
                // default status bar colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This parse has no try, so the stored toolbar colour must be a colour string that
        // parseColor accepts, or onCreate fails.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        depart_title = (TextView) findViewById(R.id.depart_title);
        depart_title.setText("Departments");
        // setSupportActionBar must come before initToolbar, which reads getSupportActionBar().
        setSupportActionBar(toolbar);
        initToolbar();


        // Must run before any add, because it creates the progress dialog that PostAddDepartments
        // shows.
        getdepartlist();


        add_depart_btn = (Button) findViewById(R.id.add_depart_btn);

        add_depart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDepartment();
            }
        });


    }


    /**
     * The navigation icon exists once home-as-up is enabled, so it is read after that call, tinted
     * white, and a tap on it finishes the activity.
     */
    public void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        final Drawable upArrow = toolbar.getNavigationIcon();
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Fetches the organisation's departments with a GET and fills the list; when there are none it
     * says so and shows the empty list, so the first department can still be added.
     */
    public void getdepartlist() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            try {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

        requestQueue = Volley.newRequestQueue(this);

        // The organisation id is a path segment and the token a query parameter; for example, id 7
        // gives departments/7?token= followed by the token.
        URLs = "https://portal.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }


        // Request the department list as JSON.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null,
                new Response.Listener<JSONObject>() {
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
                            // A missing or non-array Details key throws JSONException. The catch
                            // then only logs it, and no adapter is set, so the list stays as it
                            // was.
                            JSONArray jsonArray = response.getJSONArray("Details");
                            List<DepartmentModel> departments = new ArrayList<>();


                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Each entry must have all four keys, because getString throws on
                                // a missing one and that drops the whole list, not just the entry.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                DepartmentModel department = new DepartmentModel();
                                department.setId(jsonObject.getString("id"));
                                department.setDepartment(jsonObject.getString("department"));
                                department.setFenced_area(jsonObject.getString("geo_fencing_area"));
                                department.setStatus(jsonObject.getString("status"));
                                departments.add(department);


                            }

                            // An empty Details array shows the toast and an empty list; the screen
                            // stays open for the add button.
                            if (departments.size() == 0) {

                                Toast.makeText(Departments.this, "No Records Found", Toast.LENGTH_SHORT).show();
                            }
                            ListView departmentRecords = (ListView) findViewById(R.id.shiftlist);
                            // A new adapter is built on each fetch and replaces the ListView
                            // contents.
                            DepartmentAdapter departmentAdapter = new DepartmentAdapter(departments, Departments.this);
                            departmentRecords.setAdapter(departmentAdapter);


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


                // A failed fetch only hides the spinner and logs; the user gets no message and the
                // list is left unchanged.
                Log.e("Volley", "Error");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");

                return headers;

            }
        };


        // Add the request to the RequestQueue.
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Builds a fresh form dialog on each tap. Because setCancelable(false) is set, back and
     * outside touches do not close it; only the close icon, the cancel button or leaving the
     * screen do.
     */
    private void addDepartment() {

        // On exactly API 21 the form uses the Material Light dialog theme without an action bar.
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            update_dialog = new Dialog(contextForDialog);
        }

        update_dialog.setContentView(R.layout.add_department_act);
        update_dialog.setCancelable(false);


        TextView title = (TextView) update_dialog.findViewById(R.id.title);
        title.setText("Add New Department");

        LinearLayout linearLayout = (LinearLayout) update_dialog.findViewById(R.id.status_layout);
        // The status row is hidden because the add request sends no status.
        linearLayout.setVisibility(View.GONE);

        final TextView mClose = (TextView) update_dialog.findViewById(R.id.close);



        departname = (EditText) update_dialog.findViewById(R.id.depart_name);
        geo_fenced_area = (EditText) update_dialog.findViewById(R.id.geo_fenced_area);
        Button cancel_btn=(Button) update_dialog.findViewById(R.id.cancel_btn);
        Button depart_submit = (Button) update_dialog.findViewById(R.id.depart_submit);

        setButtonTint(cancel_btn, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        setButtonTint(depart_submit, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        // The font is loaded from assets on every call; the close icon text comes from
        // R.string.close_icon and is drawn with this font.
        fontAwesomeFont = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");

        mClose.setText(this.getString(R.string.close_icon));
        mClose.setTypeface(fontAwesomeFont);
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });



        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });





        depart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rejects empty text and the word "null" in any case, so "NULL" fails while a
                // single space passes; equalsIgnoreCase(null) is always false and adds nothing.
                if (departname.getText().toString().equalsIgnoreCase("") || departname.getText().toString().equalsIgnoreCase("null") || departname.getText().toString().equalsIgnoreCase(null)) {
                    departname.setError("please enter department name");
                } else {

                    departname.setError(null);
                    // Only emptiness and "null" are checked here, and the value is sent to the
                    // server as text.
                    if (geo_fenced_area.getText().toString().equalsIgnoreCase("") || geo_fenced_area.getText().toString().equalsIgnoreCase("null") || geo_fenced_area.getText().toString().equalsIgnoreCase(null)) {
                        geo_fenced_area.setError("enter geofenced area in meters");
                    }
                    else {
                        geo_fenced_area.setError(null);
                        // The name is checked first, so an error on the area shows only once the
                        // name passes.
                        PostAddDepartments();
                    }


                }
            }
        });


        update_dialog.show();


    }

    /**
     * Posts the new department. On success the whole screen closes; on failure a toast is shown
     * and the form stays open for another try.
     */
    private void PostAddDepartments() {

        JSONObject js_params = new JSONObject();
        try {
            js_params.put("department_name", departname.getText().toString());
            js_params.put("geo_fencing_area", geo_fenced_area.getText().toString());
            // The organisation id comes from StoreData, the same value used in the list URL.
            js_params.put("organization_id", storeData.getOrganization_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = "https://portal.example/api/addDepartment?token=" + storeData.getUsertoken();


        // This reuses dialog or dialog1 from getdepartlist and does not create its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        RequestQueue queue2 = Volley.newRequestQueue(this);
        // Unlike reset_password in ChangePasswordAlert, the method here is given explicitly as
        // POST.
        queue2.add(new JsonObjectRequest(Request.Method.POST, url, js_params, new Response.Listener<JSONObject>() {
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
                Toast.makeText(Departments.this, "Added Successfully!", Toast.LENGTH_LONG).show();
                // The activity finishes and does not reload the list, so the new department is
                // shown the next time this screen's onCreate fetches the list.
                finish();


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


                // Any error, network or server, gives this same toast; the entered values stay in
                // the form.
                Toast.makeText(Departments.this, "Added Failed!", Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");

                return headers;

            }
        });
    }

    /**
     * On exactly API 21 an AppCompatButton is tinted through its support method; every other case
     * goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
