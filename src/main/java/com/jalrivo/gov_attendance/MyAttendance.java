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
import com.jalrivo.gov_attendance.Addapters.SummaryAdapter;
import com.jalrivo.gov_attendance.Bean.AttSummarymodel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own attendance, one row a day: time in and out, where, the photos, and whether each
 * punch was inside the fenced area (the fence radius the user signed in with).
 */
public class MyAttendance extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView;
    private StoreData storeData;
    RequestQueue requestQueue;
    Dialog dialog;
    ProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myattendance);
        storeData = new StoreData(MyAttendance.this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listView = (ListView) findViewById(R.id.attendancelist);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("My Attendance");
        initToolbar();
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                dialog = new Dialog(MyAttendance.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1 = new ProgressDialog(MyAttendance.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        getAttendance();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getAttendance() {
        requestQueue = Volley.newRequestQueue(MyAttendance.this);
        String url = "https://attendance.example/api/getMyAttendance?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                try {
                    JSONArray array = response.getJSONArray("Details");
                    List<AttSummarymodel> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        AttSummarymodel model = new AttSummarymodel();
                        model.setId(object.getString("id"));
                        model.setEmployee_id(object.getString("employee_id"));
                        model.setDate(object.getString("date"));
                        model.setTime_in(object.getString("time_in"));
                        model.setTime_in_image(object.getString("time_in_image"));
                        model.setTime_in_location(object.getString("time_in_location"));
                        model.setTime_in_deviation(object.getString("time_in_deviation"));
                        model.setTime_out(object.getString("time_out"));
                        model.setTime_out_image(object.getString("time_out_image"));
                        model.setTime_out_location(object.getString("time_out_location"));
                        model.setTime_ot_deviation(object.getString("time_out_deviation"));
                        list.add(model);
                    }
                    if (list.size() == 0) {
                        Toast.makeText(MyAttendance.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    listView.setAdapter(new SummaryAdapter(list, MyAttendance.this, storeData.getEmp_fenced_area()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= 21) {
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
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}
