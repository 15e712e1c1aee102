/*
 * Downloads the employee list for a given token and stores each employee in the local database,
 * working from a background service. onHandleIntent passes the intent's "inputExtra" string to
 * GetStaff as the request token. GetStaff queues a Volley GET request and then blocks the worker
 * thread on a CountDownLatch until either the success listener or the error listener releases it.
 * The success listener parses the "employees" array into StaffModel objects, turns each one into a
 * StaffAttendanceEntity and hands it to DBHelper along with the user id held by StoreData.
 */
package com.jalrivo.gov_attendance.StaffModule;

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
import com.jalrivo.gov_attendance.Bean.StaffModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.StaffAttendanceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveSupervisorStaff extends IntentService {
    public static final String TAG = "SaveSupervisorStaff";
    /**
     * Created in onCreate and read inside the success listener to supply the user id passed with
     * every entity.
     */
    StoreData storeData;
    private RequestQueue requestQueue;
    /**
     * Rebuilt from scratch on each successful response, so entries from an earlier run never carry
     * over.
     */
    private ArrayList<StaffModel> staffList;
    private DBHelper dbHelper;

    public SaveSupervisorStaff() {
        super("SaveSupervisorStaff");
        // With redelivery on, an intent whose onHandleIntent has not returned when the process
        // dies is delivered again.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra becomes the token query parameter unchanged; a missing extra is null, which
        // string concatenation turns into the text null.
        String input = intent.getStringExtra("inputExtra");
        Log.d(TAG, input + " - jordan");

        // GetStaff waits for the answer (delivered on the main thread), so the service stops,
        // and a redelivered intent counts as handled, only once the list is kept.
        GetStaff(input);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");

    }

    private void GetStaff(String token) {

        dbHelper = new DBHelper(SaveSupervisorStaff.this);
        requestQueue = Volley.newRequestQueue(SaveSupervisorStaff.this);

        String url = "https://attendance-server.example/api/employeesOfWorkingPlace?token=" + token;
        // Holds a single count, so whichever listener runs first releases the waiting worker
        // thread.
        final CountDownLatch answered = new CountDownLatch(1);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONArray employeesArray = response.getJSONArray("employees");

                    // Every entry is parsed before any database write. A missing key makes
                    // getString throw, which stops the whole batch, and nothing from this response
                    // is saved.
                    staffList = new ArrayList<StaffModel>();

                    for (int i = 0; i < employeesArray.length(); i++) {

                        JSONObject jsonObject1 = employeesArray.getJSONObject(i);

                        StaffModel employee = new StaffModel();
                        employee.setId(jsonObject1.getString("id"));
                        employee.setFirst_name(jsonObject1.getString("first_name"));
                        employee.setLast_name(jsonObject1.getString("last_name"));
                        employee.setName(jsonObject1.getString("name"));
                        employee.setEmail(jsonObject1.getString("email"));
                        employee.setMobile_no(jsonObject1.getString("mobile_no"));
                        employee.setDesignation(jsonObject1.getString("designation"));
                        employee.setDepartment(jsonObject1.getString("department"));
                        employee.setShift(jsonObject1.getString("shift"));
                        employee.setLatitude(jsonObject1.getString("latitude"));
                        employee.setLongitude(jsonObject1.getString("longitude"));
                        employee.setProfile_image(jsonObject1.getString("profile_image"));
                        employee.setStatus(jsonObject1.getString("status"));
                        employee.setGeo_fencing_area(jsonObject1.getString("geo_fencing_area"));
                        employee.setEmployee_code(jsonObject1.getString("employee_code"));
                        employee.setName_of_the_office(jsonObject1.getString("name_of_the_office"));
                        employee.setPresent_working_place(jsonObject1.getString("present_working_place"));
                        employee.setLocation_id(jsonObject1.getString("location_id"));
                        // The model's address is taken from the geolocation key.
                        employee.setAddress(jsonObject1.getString("geolocation"));
                        employee.setUser_att_details_flag(jsonObject1.getString("user_att_details_flag"));
                        employee.setPickloc(jsonObject1.getString("picked_location"));

                        staffList.add(employee);
                    }

                    // An empty employees array leaves the database untouched.
                    if (staffList.size() == 0) {

                    } else {

                        for (int x = 0; x < staffList.size(); x++) {

                            // parseDouble throws on a non-numeric latitude or longitude, and the
                            // catch then ends the loop. Entities handed over before that entry
                            // stay written, and later ones are skipped.
                            StaffAttendanceEntity staffAttendanceEntity = new StaffAttendanceEntity(staffList.get(x).getId(),
                                    Double.parseDouble(staffList.get(x).getLatitude()),
                                    Double.parseDouble(staffList.get(x).getLongitude()),
                                    staffList.get(x).getAddress(),
                                    staffList.get(x).getProfile_image(),
                                    staffList.get(x).getMobile_no(),
                                    staffList.get(x).getDesignation(),
                                    staffList.get(x).getDepartment(),
                                    staffList.get(x).getUser_att_details_flag(),
                                    staffList.get(x).getPickloc(),
                                    staffList.get(x).getGeo_fencing_area(),staffList.get(x).getName()
                                    );

                            dbHelper.AddStaffEmployees(staffAttendanceEntity, storeData.getUserid());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Counted down after the try/catch so that a parse or database failure still wakes
                // the worker; without it, await would never return.
                answered.countDown();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                }
                Log.e("Volley", "Error");
                // An HTTP error or a network failure also releases the latch, so the intent ends
                // without writing anything.
                answered.countDown();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;


            }
        };
        // Volley runs the request on its own threads and calls the listeners on the main thread,
        // which leaves this worker thread free to block below.
        requestQueue.add(request);
        try {
            // Waits with no timeout, so onHandleIntent returns and the service can stop only after
            // one listener has run. An interrupt prints the trace and returns early.
            answered.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
