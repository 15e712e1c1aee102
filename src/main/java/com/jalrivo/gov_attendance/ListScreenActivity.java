package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The part the plain list screens (MyAttendance, PunchLocationReports, EmployeeTimeOffList,
 * EmployeeLateComers, EmployeeLastSevenDays, MyNotifications, ViewSubmittedExpense) share: the
 * status bar and toolbar, and the fetch of the rows behind a progress dialog. Each screen gives its
 * layout and title, its URL, how one row is read and how the rows are shown.
 */
public abstract class ListScreenActivity<T> extends AppCompatActivity {

    Toolbar toolbar;
    StoreData storeData;
    RequestQueue requestQueue;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storeData = new StoreData(this);
        try {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Colours the status bar as stored. */
    void colorStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Titles the toolbar and makes its white back arrow close the screen. Called once the layout is set. */
    void setUpToolbar(String title) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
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

    /** Fetches the answer at url and hands the rows of its array key, each read by readRow, to showList. */
    void getList(String url, final String key) {
        requestQueue = Volley.newRequestQueue(this);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgress();
                try {
                    JSONArray array = response.getJSONArray(key);
                    List<T> rows = new ArrayList<T>();
                    for (int i = 0; i < array.length(); i++) {
                        rows.add(readRow(array.getJSONObject(i)));
                    }
                    showList(rows);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                Log.e("Volley", "Error");
                onListError(error);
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
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** One row of the answer as the screen's model. */
    abstract T readRow(JSONObject object) throws JSONException;

    /** Shows the rows; an empty list when the answer had none. */
    abstract void showList(List<T> rows);

    /** What the screen does when the fetch fails, once the dialog is gone: nothing unless it overrides this. */
    void onListError(VolleyError error) {
    }

    /** On a 401 (a token the server no longer knows) says the session has expired and opens the sign-in screen. */
    boolean signInAgain(VolleyError error) {
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.statusCode == 401) {
            Toast.makeText(this, "Your session has expired. Please relogin", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return false;
    }
}
