/*
 * Signs the user in. The button checks that both fields are filled and that a network is up, then
 * signIn posts the credentials as JSON. On success, store copies the token and every profile field
 * from "details" into StoreData before MainActivity opens. Any failure is shown in the error text
 * on this screen, which stays open.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the employee in by mobile number and password and stores the session and profile fields
 * that the rest of the app reads.
 */
public class LoginActivity extends AppCompatActivity {
    private StoreData storeData;
    private EditText mobile;
    private EditText password;
    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        storeData = new StoreData(this);
        mobile = findViewById(R.id.login_mobile);
        password = findViewById(R.id.login_password);
        error = findViewById(R.id.login_error);
        Button login = findViewById(R.id.login_button);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is trimmed but the password is sent exactly as typed.
                String mobileNo = mobile.getText().toString().trim();
                String pass = password.getText().toString();
                if (mobileNo.equals("") || pass.equals("")) {
                    error.setText("Enter your mobile number and password");
                } else if (!InternetConnet.InternetConnection.checkConnection(LoginActivity.this)) {
                    error.setText("Please check your data/WiFi connection and try again later");
                } else {
                    // Clears the message left by an earlier attempt before the new request goes
                    // out.
                    error.setText("");
                    signIn(mobileNo, pass);
                }
            }
        });
    }

    private void signIn(String mobileNo, String pass) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile_no", mobileNo);
            body.put("password", pass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://attendance.example/api/login";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The fields are stored before MainActivity starts, so it can read them. A
                    // missing key or a non-object "details" throws here and the user stays on this
                    // screen. Fields written before the failing one stay written.
                    store(response.getString("token"), response.getJSONObject("details"));
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the sign-in screen from the back stack.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    error.setText("Please try again later!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String msg = "Please try again later!";
                try {
                    // The server's JSON "msg" is shown when there is one. With no network response
                    // (for example a timeout), the null response throws, the exception is caught
                    // and the default text stays.
                    msg = new JSONObject(new String(volleyError.networkResponse.data)).getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                error.setText(msg);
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
        // A new queue is built for each attempt, so repeated taps each send their own request.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Each getString and getDouble throws when its key is missing, which ends the copy at that
     * field.
     */
    private void store(String token, JSONObject details) throws Exception {
        storeData.setUsertoken(token);
        storeData.setUserid(details.getString("userid"));
        storeData.setRole(details.getString("role"));
        storeData.setHas_supervisor_attendance(details.getString("has_supervisor_attendance"));
        storeData.setMobile_no(details.getString("mobile_no"));
        storeData.setEmp_name(details.getString("first_name"));
        storeData.setLast_name(details.getString("last_name"));
        storeData.setEmail(details.getString("email"));
        storeData.setDep_name(details.getString("department_name"));
        storeData.setDesi_name(details.getString("designation_name"));
        storeData.setShift_name(details.getString("shift_name"));
        // The fence radius arrives as a double and is narrowed to float; MyAttendance later passes
        // it to its adapter.
        storeData.setEmp_fenced_area((float) details.getDouble("geo_fencing_area"));
        storeData.setOffice_lat(details.getString("office_latitude"));
        storeData.setOffice_lng(details.getString("office_longitude"));
        storeData.setOffice_address(details.getString("office_geolocation"));
        storeData.setLatitude(details.getString("latitude"));
        storeData.setLongitude(details.getString("longitude"));
        storeData.setLoginprofile_path(details.getString("profile_image"));
        storeData.setDepartment_id(details.getString("department_id"));
        storeData.setLocation_id(details.getString("location_id"));
        storeData.setWorking_place_id(details.getString("working_place_id"));
        storeData.setWorkplace_cluster_id(details.getString("workplace_cluster_id"));
        storeData.setDepartment_cluster_id(details.getString("department_cluster_id"));
        storeData.setCluster_id(details.getString("cluster_id"));
        storeData.setOrganization_id(details.getString("organization_id"));
        // The login flag is written last, so it is set only when every field before it was copied.
        storeData.setUserlogin("1");
    }
}
