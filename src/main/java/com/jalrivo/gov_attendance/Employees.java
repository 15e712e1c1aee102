package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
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
import com.jalrivo.gov_attendance.Addapters.EmployeeAdapter;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.EmployeeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the organization's employees through EmployeeAdapter; tapping a name with a mobile number
 * opens the dialer.
 */
public class Employees extends AppCompatActivity {

    StoreData storeData;
    Dialog dialog;
    RequestQueue requestQueue;
    Toolbar toolbar;
    TextView employee_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employees);
        storeData = new StoreData(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        employee_title = (TextView) findViewById(R.id.employee_title);
        employee_title.setText("Employees");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getemployeelist();
    }

    /**
     * Fetches the employees of the stored organization and fills the list; an empty answer closes
     * the screen, as the shift and department screens do.
     */
    public void getemployeelist() {
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestQueue = Volley.newRequestQueue(this);
        String url = "https://attendance.example/api/employees/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dialog.dismiss();
                try {
                    JSONArray jsonArray = response.getJSONArray("Details");
                    List<EmployeeModel> lines = new ArrayList<EmployeeModel>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        EmployeeModel data = new EmployeeModel();
                        data.setEmp_name(jsonObject.getString("name"));
                        data.setEmp_mobile(jsonObject.getString("mobile_no"));
                        data.setEmp_department(jsonObject.getString("department"));
                        data.setEmp_designation(jsonObject.getString("designation"));
                        data.setEmp_status(jsonObject.getString("status"));
                        lines.add(data);
                    }
                    if (lines.size() == 0) {
                        Toast.makeText(Employees.this, "No Records Found", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        ListView employeelist = (ListView) findViewById(R.id.employeelist);
                        employeelist.setAdapter(new EmployeeAdapter(lines, Employees.this));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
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
        requestQueue.add(request);
    }
}
