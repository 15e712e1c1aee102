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
import com.jalrivo.gov_attendance.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last seven days' attendance of the employees the user may see, in the same four tabs as the
 * current-month screen (present, absent, late, early), each loaded with day=last7days.
 */
public class EmployeeLastSevenDays extends AppCompatActivity {

    Toolbar toolbar;
    private StoreData storeData;
    RequestQueue requestQueue;
    TextView present, absent, early, late;
    Dialog dialog;
    ProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastseven);
        storeData = new StoreData(EmployeeLastSevenDays.this);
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
        toolbar.setTitle("Last Seven Days Reports ");
        setSupportActionBar(toolbar);
        initToolbar();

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
            dialog1 = new ProgressDialog(EmployeeLastSevenDays.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }

        present = (TextView) findViewById(R.id.present);
        absent = (TextView) findViewById(R.id.absent);
        late = (TextView) findViewById(R.id.late);
        early = (TextView) findViewById(R.id.early);
        showTab(present, "employeespresent");
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(present, "employeespresent");
            }
        });
        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(absent, "employeesabsent");
            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(late, "latecomers");
            }
        });
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(early, "earlyleavers");
            }
        });
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Marks the given tab selected (white background, black text; the others title_layout with
     * white text) and loads its list.
     */
    private void showTab(TextView selected, String list) {
        for (TextView tab : new TextView[]{present, absent, late, early}) {
            tab.setBackgroundColor(getResources().getColor(tab == selected ? R.color.white : R.color.title_layout));
            tab.setTextColor(getResources().getColor(tab == selected ? R.color.black : R.color.white));
        }
        GetList(list);
    }

    private void GetList(String list) {
        requestQueue = Volley.newRequestQueue(EmployeeLastSevenDays.this);
        String URLs = "https://staff-portal.example/api/" + list + "/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&day=last7days";
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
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
                    List<EmployeePresentModel> datalist = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        EmployeePresentModel model = new EmployeePresentModel();
                        model.setDate(object.getString("date"));
                        model.setTime_in(object.getString("time_in"));
                        model.setTime_out(object.getString("time_out"));
                        model.setName(object.getString("name"));
                        model.setShift(object.getString("shift"));
                        datalist.add(model);
                    }
                    ListView listView = (ListView) findViewById(R.id.employeepresentlist);
                    listView.setAdapter(new EmployeeLastSevenAdapter(datalist, EmployeeLastSevenDays.this));
                    if (datalist.size() == 0) {
                        Toast.makeText(EmployeeLastSevenDays.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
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
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}
