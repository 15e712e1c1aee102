package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.ViewSubmittedExpenseAdapter;
import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One submitted expense (extra "send_id" = its expense id, from SubmittedExpenseAdapter): its lines as cards.
 */
public class ViewSubmittedExpense extends AppCompatActivity {
    Toolbar toolbar;
    RecyclerView recyclerView;
    StoreData storeData;
    RequestQueue requestQueue;
    Dialog dialog;
    ProgressDialog dialog1;
    String send_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_submitted_expense);
        storeData = new StoreData(ViewSubmittedExpense.this);
        send_id = getIntent().getStringExtra("send_id");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setTitle("Submitted Expense");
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
        recyclerView = (RecyclerView) findViewById(R.id.expense_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ViewSubmittedExpense.this));
        getExpense();
    }

    public void getExpense() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(ViewSubmittedExpense.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1 = new ProgressDialog(ViewSubmittedExpense.this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.show();
        }
        requestQueue = Volley.newRequestQueue(ViewSubmittedExpense.this);
        String url = "http://attendance.example/api/getSubmittedExpense?expense_id=" + send_id + "&token=" + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                dismissProgress();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("Details");
                    List<Expense> list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Expense expense = new Expense();
                        expense.setExpense_detail_id(object.getString("expense_detail_id"));
                        expense.setExpense_id(object.getString("expense_id"));
                        expense.setEmployee_id(object.getString("employee_id"));
                        expense.setManager_name(object.getString("manager_name"));
                        expense.setDate_of_expense(object.getString("date_of_expense"));
                        expense.setProject_name(object.getString("project_name"));
                        expense.setExpense_head(object.getString("expense_head"));
                        expense.setAdvance_amount(object.getString("advance_amount"));
                        expense.setAmount(object.getString("amount"));
                        expense.setRemarks(object.getString("remarks"));
                        expense.setNo_of_persons(object.getString("no_of_persons"));
                        expense.setFrom_date(object.getString("from_date"));
                        expense.setTo_date(object.getString("to_date"));
                        list.add(expense);
                    }
                    if (list.size() == 0) {
                        Toast.makeText(ViewSubmittedExpense.this, "No Records Found", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.setAdapter(new ViewSubmittedExpenseAdapter(list, ViewSubmittedExpense.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissProgress();
                Log.e("Volley", "Error");
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null && networkResponse.statusCode == 401) {
                    Toast.makeText(ViewSubmittedExpense.this, "Your session has expired. Please relogin", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ViewSubmittedExpense.this, LoginActivity.class));
                    finish();
                } else {
                    Toast.makeText(ViewSubmittedExpense.this, "No Records Found", Toast.LENGTH_SHORT).show();
                }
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

    private void dismissProgress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.dismiss();
        }
    }
}
