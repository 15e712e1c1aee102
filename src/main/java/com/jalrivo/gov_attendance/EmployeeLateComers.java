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
import android.widget.ListAdapter;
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
import com.jalrivo.gov_attendance.Addapters.EmployeeLateAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's late comers among the employees the user may see: name, shift, time in and how late
 * they came. EmployeeEarlyLeavers shows today's early leavers on the same screen.
 */
public class EmployeeLateComers extends AppCompatActivity {

    Toolbar toolbar;
    private StoreData storeData;
    RequestQueue requestQueue;
    Dialog dialog;
    ProgressDialog dialog1;
    /** Toolbar title, list endpoint, the row's time key and its "by" key, and the two column heads. */
    String title = "Late Comers", list = "latecomers", time = "time_in", by = "late_by";
    String timeHead = "Time In", byHead = "Late By";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_latecomers);
        storeData = new StoreData(this);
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
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        initToolbar();
        ((TextView) findViewById(R.id.head_time)).setText(timeHead);
        ((TextView) findViewById(R.id.head_by)).setText(byHead);

        if (Build.VERSION.SDK_INT >= 21) {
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
        GetList();
    }

    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    ListAdapter adapter(List<EmployeeLateComersModel> rows) {
        return new EmployeeLateAdapter(rows, this);
    }

    private void GetList() {
        requestQueue = Volley.newRequestQueue(this);
        String URLs = "http://attendance-api.example/api/" + list + "/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= 21) {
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
                    List<EmployeeLateComersModel> rows = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        EmployeeLateComersModel model = new EmployeeLateComersModel();
                        model.setName(jsonObject.getString("name"));
                        model.setShift(jsonObject.getString("shift"));
                        model.setTime_in(jsonObject.getString(time));
                        model.setLateby(jsonObject.getString(by));
                        rows.add(model);
                    }
                    if (rows.size() == 0) {
                        Toast.makeText(EmployeeLateComers.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ListView listView = (ListView) findViewById(R.id.latelist);
                    listView.setAdapter(adapter(rows));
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
        requestQueue.add(jsObjRequest);
    }
}
