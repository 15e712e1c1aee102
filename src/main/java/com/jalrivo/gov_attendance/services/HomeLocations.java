/*
 * Downloads the user's home locations from the attendance API and writes them to the local
 * database through DBHelper. onCreate calls DeleteHomeLocationrecord once per service instance,
 * before any intent is handled. Each intent then runs GetLocations, which queues a Volley GET
 * carrying the token from StoreData. Its response callback parses the "homeLocations" array into
 * HomeLocationModel objects and then converts each one into a HomeLocationEntity for
 * AddHomeLocations. The request finishes asynchronously, after onHandleIntent has already
 * returned.
 */
package com.jalrivo.gov_attendance.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.HomeLocationModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeLocations extends IntentService {

    public static final String TAG = "HomeLocations";
    private RequestQueue requestQueue;
    private DBHelper dbHelper;
    private ArrayList<HomeLocationModel> homeLocations;
    StoreData storeData;

    public HomeLocations() {
        super("HomeLocations");
        // With intent redelivery on, if the process is killed before onHandleIntent returns, the
        // system restarts the service and delivers the same intent again.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
        dbHelper.DeleteHomeLocationrecord();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GetLocations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

    }

    /**
     * Returns as soon as the request is queued; parsing and database writes happen later in
     * Volley's callbacks, which run on the main thread.
     */
    private void GetLocations() {
        dbHelper = new DBHelper(this);
        requestQueue = Volley.newRequestQueue(this);
        String locationsUrl = "https://attendance-api.example/api/getHomeLocations?token=" + storeData.getUsertoken();
        JsonObjectRequest locations_request = new JsonObjectRequest(Request.Method.GET, locationsUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getJSONArray throws if the key is missing, so the catch below is reached and
                    // nothing is stored.
                    JSONArray array = response.getJSONArray("homeLocations");
                    homeLocations = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        HomeLocationModel homeLocationModel = new HomeLocationModel();
                        homeLocationModel.setId(object.getString("id"));
                        homeLocationModel.setEmpid(object.getString("employee_id"));
                        homeLocationModel.setLatitude(object.getString("latitude"));
                        homeLocationModel.setLongitude(object.getString("longitude"));
                        homeLocationModel.setAddress(object.getString("geolocation"));
                        homeLocations.add(homeLocationModel);
                    }
                    // Every element is parsed before any row is written, so a missing key aborts
                    // with no inserts. A bad number in the loop below throws part-way through and
                    // leaves the earlier rows written.
                    if (homeLocations.size() != 0) {
                        for (int j = 0; j < homeLocations.size(); j++){
                            // The id must parse as an int and the coordinates as doubles; for
                            // example "12.97" becomes 12.97, while "12,97" throws
                            // NumberFormatException.
                            HomeLocationEntity homeLocationEntity = new HomeLocationEntity(Integer.parseInt(homeLocations.get(j).getId()), homeLocations.get(j).getEmpid(), Double.parseDouble(homeLocations.get(j).getLatitude()), Double.parseDouble(homeLocations.get(j).getLongitude()), homeLocations.get(j).getAddress());
                            dbHelper.AddHomeLocations(homeLocationEntity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // On failure only an error line is logged; nothing is retried here beyond Volley's
                // default policy.
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // A new request queue is created on every call rather than shared.
        requestQueue.add(locations_request);
    }

}
