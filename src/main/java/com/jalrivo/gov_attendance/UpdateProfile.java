/*
 * Loads the signed-in employee's profile and lookup lists from the server, shows them in text
 * fields and five spinners, and posts the edited profile back. onCreate binds the views, colours
 * the status bar, builds a progress dialog (a custom Dialog on Lollipop and later, a
 * ProgressDialog before), and calls getlist when a connection is available. The getlist response
 * fills the fields, keeps the current department, designation, shift, headquarters and place names
 * so matching spinner rows can be preselected, and wires spinner listeners. Choosing a department
 * calls GetDesignations and, once a headquarters id is known, GetWorkingPlaces; both rebuild the
 * dependent spinners. The listeners write the chosen ids into fields that updatedata reads after
 * the update button's checks pass; on success updatedata saves parts of the reply to StoreData and
 * opens MainActivity.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.Department;
import com.jalrivo.gov_attendance.Bean.Designationbean;
import com.jalrivo.gov_attendance.Bean.Details;
import com.jalrivo.gov_attendance.Bean.Shiftbean;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.User;
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;
import com.jalrivo.gov_attendance.Bean.headquarters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity {

    StoreData storeData;
    EditText emp_code, email, lastName, firstName, phone_num, name_of_the_office;
    List<User> user;
    String LastName, FirstName, Email, Mobile;
    LinearLayout email_layout;

    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Set by getlist to the profile endpoint for the current token; updatedata builds its own
     * local URL and does not use this field.
     */
    String URL;
    /**
     * Replaced by a new Volley queue on each getlist, GetDesignations and GetWorkingPlaces call,
     * so it always refers to the most recent one.
     */
    RequestQueue requestQueue;
    TextView DatePicker;
    /**
     * Server ids of the current spinner choices, written only by the spinner listeners and read by
     * updatedata. They stay 0 until a listener fires, and quarter_id == 0 is what the department
     * listener treats as "no headquarters chosen yet".
     */
    int department_id, designation_id, shift_id, quarter_id;
    /**
     * work_id is the chosen working place id as a string; empty means none, and the update button
     * refuses to submit then. The name fields hold values from the loaded profile and are compared
     * case-insensitively with list entries to find the row to preselect.
     */
    private String work_id = "", department_name = "", shift_name = "", place_name = "", present_name = "";
    /**
     * Row index of the headquarters whose name matches place_name; -1 means no match, so the
     * spinner keeps its default first row.
     */
    private int place_id = -1, present_id = -1;
    /**
     * Row indexes of the matched shift, department and designation, with -1 meaning no list entry
     * matched the profile value.
     */
    private int shi_id = -1;
    private int dep_id = -1;
    private int dest_id = -1;
    private String designation_name = "";

    Spinner departmentsp, designationsp, shiftsp, head_quarter_spin, working_place;
    Button cancel;
    /**
     * Each list is built in the same order as the labels in its spinner's adapter, so a spinner
     * position indexes straight into the matching list to get the server id.
     */
    private List<Department> department;
    private List<Designationbean> designation;
    private List<Shiftbean> shift;
    private List<headquarters> head_quarters;
    private List<WorkingPlaces> Work_Places;
    Button updatebtn;
    /**
     * dialog is the progress indicator on Lollipop and later; dialog1 is the no-connection dialog,
     * kept in a field so its OK button listener can cancel it.
     */
    Dialog dialog, dialog1;
    /**
     * Progress indicator used only below Lollipop; every show and dismiss call branches on the SDK
     * level to pick dialog or dialogp.
     */
    ProgressDialog dialogp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updateprofile);
        storeData = new StoreData(this);
        firstName = findViewById(R.id.first_name);
        lastName = findViewById(R.id.last_name);
        emp_code = findViewById(R.id.emp_code);
        email = findViewById(R.id.email);
        departmentsp = findViewById(R.id.department);
        designationsp = findViewById(R.id.designation);
        shiftsp = findViewById(R.id.shift);
        head_quarter_spin = findViewById(R.id.head_quarter);
        name_of_the_office = findViewById(R.id.name_of_office);
        working_place = findViewById(R.id.working_place);
        email_layout = findViewById(R.id.email_layout);

        // The status bar colour comes from a string stored in StoreData; if it cannot be parsed,
        // the exception is caught and the default colour stays.
        Window window = UpdateProfile.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        phone_num = findViewById(R.id.phone_num);
        // The phone field is read-only, so updatedata always sends the mobile number that getlist
        // loaded from the server.
        phone_num.setEnabled(false);

        // The progress dialog type depends on the SDK level, and each later show or dismiss
        // repeats the same check to reach the object created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(UpdateProfile.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Being cancelable lets the user dismiss the spinner with back while a request is
                // still running; the response handlers call dismiss again, which is harmless.
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(UpdateProfile.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);

        }

        updatebtn = findViewById(R.id.update);
        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: first name,
                // department list, designation list, employee code, shift list, headquarters list,
                // working place list, then a chosen working place. Only when all pass is the
                // profile posted.
                if (InternetConnet.InternetConnection.checkConnection(UpdateProfile.this)) {
                    // The literal text "null" counts as empty, matching how getlist blanks fields
                    // whose server value is "null".
                    if (firstName.getText().toString().equalsIgnoreCase("") || firstName.getText().toString().equalsIgnoreCase("null")
                            || firstName.getText().toString().equalsIgnoreCase(null)) {
                        firstName.setError("please enter your first name");
                    } else if (departmentsp.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Departments , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (designationsp.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Designations , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (emp_code.getText().toString().equalsIgnoreCase("") || emp_code.getText().toString().equalsIgnoreCase("null")
                            || emp_code.getText().toString().equalsIgnoreCase(null)) {
                        emp_code.setError("please enter your employee code ");
                    } else if (shiftsp.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Shifts , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (head_quarter_spin.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No head quarters , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (working_place.getCount() == 0) {
                        Toast.makeText(UpdateProfile.this, "No Working places , please contact administrator ", Toast.LENGTH_LONG).show();
                    } else if (work_id.equalsIgnoreCase("")) {
                        Toast.makeText(UpdateProfile.this, "Please Select Working Place", Toast.LENGTH_SHORT).show();
                    } else {
                        updatedata();
                    }
                } else {
                    nointernet();
                }
            }
        });

        // The initial load runs only once a connection is confirmed; otherwise the no-connection
        // dialog appears and the spinners stay empty until the screen is reopened.
        if (InternetConnet.InternetConnection.checkConnection(UpdateProfile.this)) {
            getlist();
        } else {
            nointernet();
        }
    }

    /**
     * Posts the edited profile as JSON, then on success updates the cached profile in StoreData
     * and returns to MainActivity with this screen finished.
     */
    private void updatedata() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("first_name", firstName.getText().toString());
            jsonObject.put("last_name", lastName.getText().toString());
            jsonObject.put("mobile", phone_num.getText().toString());
            // The working place id goes as the string from the list, while department,
            // designation, shift and headquarter go as the int ids the spinner listeners saved.
            jsonObject.put("present_working_place", work_id);
            jsonObject.put("department", department_id);
            jsonObject.put("designation", designation_id);
            jsonObject.put("employee_code", emp_code.getText().toString());
            jsonObject.put("shift", shift_id);
            jsonObject.put("headquarter", quarter_id);
            jsonObject.put("organization_id", storeData.getOrganization_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The session token goes in the query string, and the same token is used by every other
        // request on this screen.
        String URL = "https://attendance.example/api/editprofile?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();

        }
        // Volley delivers both the success and error callbacks on the main thread, so they can
        // touch views and start activities directly.
        com.android.volley.toolbox.JsonObjectRequest jsonObjReq = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                URL, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();

                        }

                        // The cached profile is updated only if the reply has a Details object;
                        // the toast and navigation below happen either way.
                        if (response.has("Details")) {
                            try {
                                JSONObject jobj = response.getJSONObject("Details");

                                // The fencing area comes from the top-level reply, not from
                                // Details; if it is missing, getDouble throws and the name updates
                                // that follow are skipped by the catch.
                                storeData.setEmp_fenced_area((float) response.getDouble("geo_fencing_area"));
                                storeData.setEmp_name(jobj.getString("first_name"));
                                storeData.setLast_name(jobj.getString("last_name"));
                                // Clearing the stored image path drops the cached picture
                                // reference after each profile update.
                                storeData.setImage_path("");
                                // Department and designation names are optional in Details, so the
                                // cached values are replaced only when the server sends them.
                                if (jobj.has("department_name")) {
                                    storeData.setDep_name(jobj.getString("department_name"));
                                }
                                if (jobj.has("designation_name")) {
                                    storeData.setDesi_name(jobj.getString("designation_name"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Toast.makeText(UpdateProfile.this, "Updated Successfully!", Toast.LENGTH_LONG).show();
                        Intent in = new Intent(UpdateProfile.this, MainActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(in);
                        // Finishing removes this screen, so back from MainActivity does not return
                        // to the edit form.
                        finish();

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }

                    // An error reply shows the working place prompt when no place is selected and
                    // a generic retry message otherwise.
                    if (work_id.equalsIgnoreCase("")) {
                        Toast.makeText(UpdateProfile.this, "Please Select Working Place", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(UpdateProfile.this, "Please try again later ", Toast.LENGTH_SHORT).show();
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

        // Each update creates its own Volley queue rather than reusing requestQueue.
        Volley.newRequestQueue(UpdateProfile.this).add(jsonObjReq);
    }

    /**
     * Shows a no-connection message: a plain AlertDialog before Lollipop, and otherwise a custom
     * layout in a Material-themed Dialog, a theme that needs API 21.
     */
    private void nointernet() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateProfile.this);
                alertDialog.setMessage("Please check your data/WiFi  connection and try again later");
                alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }

                });
                alertDialog.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(UpdateProfile.this);
            // Kept in the dialog1 field so the OK button listener below can close this exact
            // instance.
            dialog1 = new Dialog(UpdateProfile.this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // Touching outside does not close it, so the OK button or back is needed to dismiss
            // it.
            dialog1.setCanceledOnTouchOutside(false);
            TextView title = (TextView) dialog1.findViewById(R.id.title);
            title.setText("Attendance");
            TextView text = (TextView) dialog1.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");
            Button okButton = (Button) dialog1.findViewById(R.id.positive_button);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();

                }
            });
            dialog1.show();
        }
    }

    private boolean checkValidation() {
        String getEmailId = email.getText().toString();

        if (getEmailId.contains("@")) {
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            return pattern.matcher(getEmailId).matches();
        } else {
            return false;
        }
    }

    /**
     * Fetches the profile together with the department, designation, shift, headquarters and
     * working place lists, fills the fields, and builds each spinner with its listener. The
     * listeners started here are what later trigger GetDesignations and GetWorkingPlaces.
     */
    private void getlist() {

        requestQueue = Volley.newRequestQueue(UpdateProfile.this);

        URL = "https://attendance.example/api/employeeprofile?token=" + storeData.getUsertoken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();

        }

        // A GET with no body; the listener below runs only for a JSON object reply, and any other
        // outcome goes to the error listener.
        JsonObjectRequest jsonReq = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET,
                URL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }

                try {
                    // If Details is missing, this throws and the catch skips all of the parsing
                    // below, so no field or spinner gets filled.
                    JSONObject profile = response.getJSONObject("Details");
                    Details details = new Details();
                    details.setId(profile.getInt("id"));
                    details.setFirst_name(profile.getString("first_name"));
                    details.setLast_name(profile.getString("last_name"));
                    details.setEmail(profile.getString("email"));
                    details.setMobileNo(profile.getString("mobile_no"));
                    details.setDesignation(profile.getString("designation"));
                    // The designation, department and shift names are saved to fields so the
                    // spinners built below, and the one rebuilt by GetDesignations, can preselect
                    // the employee's current entry.
                    designation_name = profile.getString("designation");
                    details.setDepartment(profile.getString("department"));
                    department_name = profile.getString("department");
                    details.setShift(profile.getString("shift"));
                    shift_name = profile.getString("shift");

                    details.setStatus(profile.getInt("status"));
                    details.setRole(profile.getInt("role"));

                    details.setOrganizationId(profile.getInt("organization_id"));
                    details.setLocation_id(profile.getString("location_id"));
                    details.setEmployee_code(profile.getString("employee_code"));
                    details.setPresent_working_place(profile.getString("present_working_place"));
                    // The current working place name comes from "place" and is used only by
                    // GetWorkingPlaces to preselect a row; the first workingPlaces spinner built
                    // here does not preselect.
                    present_name = profile.getString("place");

                    details.setLatitude(profile.getString("latitude"));
                    details.setLongitude(profile.getString("longitude"));
                    details.setGeolocation(profile.getString("geolocation"));
                    details.setLocation_name(profile.getString("location_name"));
                    // location_name is the headquarters name, matched against the headquarters
                    // list to preselect that spinner.
                    place_name = profile.getString("location_name");
                    storeData.setEmail(profile.getString("email"));
                    storeData.setLast_name(profile.getString("last_name"));
                    // Office coordinates and address are cached only when the server sends a real
                    // value, so an empty or literal "null" string never overwrites a stored one.
                    if (!profile.getString("latitude").equalsIgnoreCase("") && !profile.getString("latitude").equalsIgnoreCase("null")) {
                        storeData.setOffice_lat(profile.getString("latitude"));
                    }
                    if (!profile.getString("longitude").equalsIgnoreCase("") && !profile.getString("longitude").equalsIgnoreCase("null")) {
                        storeData.setOffice_lng(profile.getString("longitude"));
                    }
                    if (!profile.getString("geolocation").equalsIgnoreCase("") && !profile.getString("geolocation").equalsIgnoreCase("null")) {
                        storeData.setOffice_address(profile.getString("geolocation"));
                    }
                    // The server may send the text "null"; it is shown as an empty field so the
                    // update button's required-field checks catch it.
                    if (profile.getString("first_name").equalsIgnoreCase("null")) {
                        firstName.setText("");
                    } else {
                        firstName.setText(profile.getString("first_name"));
                    }
                    if (profile.getString("last_name").equalsIgnoreCase("null")) {
                        lastName.setText("");
                    } else {
                        lastName.setText(profile.getString("last_name"));
                    }

                    if (profile.getString("email").equalsIgnoreCase("null")) {
                        email.setText("");
                    } else {
                        email.setText(profile.getString("email"));
                    }
                    if (profile.getString("mobile_no").equalsIgnoreCase("null")) {
                        phone_num.setText("");
                    } else {
                        phone_num.setText(profile.getString("mobile_no"));
                    }
                    if (profile.getString("employee_code").equalsIgnoreCase("null")) {
                        emp_code.setText("");
                    } else {
                        emp_code.setText(profile.getString("employee_code"));
                    }

                    // Each list section is optional in the reply; a missing section leaves its
                    // spinner empty, which the update button reports.
                    if (response.has("departments")) {
                        JSONArray array = response.getJSONArray("departments");
                        department = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject departmentjson = array.getJSONObject(i);
                            Department dep = new Department();
                            dep.setId(departmentjson.getInt("id"));
                            dep.setDepartment(departmentjson.getString("department"));
                            dep.setOrganizationId(departmentjson.getInt("organization_id"));
                            dep.setStatus(departmentjson.getInt("status"));
                            department.add(dep);
                        }
                        // Builds the spinner labels and finds the row matching the profile's
                        // department; if several match case-insensitively the last one wins. For
                        // example, with ["Health", "Roads"] and department_name "roads", dep_id
                        // becomes 1.
                        String[] item = new String[department.size()];
                        for (int i = 0; i < item.length; i++) {
                            item[i] = department.get(i).getDepartment();
                            if (department.get(i).getDepartment().equalsIgnoreCase(department_name)) {
                                dep_id = i;
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // The spinner is looked up again by id, which returns the same view
                        // onCreate bound.
                        departmentsp = (Spinner) findViewById(R.id.department);
                        departmentsp.setAdapter(adapter);
                        if (dep_id != -1) {
                            departmentsp.setSelection(dep_id);
                        }
                        // The spinner calls onItemSelected for the initial or preselected row as
                        // well as for user changes, so this listener also loads designations for
                        // the employee's current department.
                        departmentsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // When a department has no id, department_id keeps its earlier
                                // value and the requests below use that.
                                if (department.get(position).getId() != null) {
                                    department_id = department.get(position).getId();
                                }
                                // Replaces the designation spinner with the designations of this
                                // department, which also replaces the designation listener set
                                // later in this method.
                                GetDesignations(department_id);
                                // Working places depend on both department and headquarters, so
                                // they are reloaded here only once a headquarters id exists;
                                // before that, the headquarters listener loads them.
                                if (quarter_id != 0) {
                                    GetWorkingPlaces(department_id, quarter_id);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }



                    if (response.has("designations")) {
                        JSONArray array = response.getJSONArray("designations");
                        designation = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject designationjson = array.getJSONObject(i);
                            Designationbean des = new Designationbean();
                            des.setId(designationjson.getInt("id"));
                            des.setDesignation(designationjson.getString("designation"));
                            des.setOrganizationId(designationjson.getInt("organization_id"));
                            des.setStatus(designationjson.getInt("status"));
                            designation.add(des);
                        }
                        String[] item = new String[designation.size()];
                        for (int i = 0; i < item.length; i++) {
                            item[i] = designation.get(i).getDesignation();
                            // Row of the profile's designation in the full list, with the last
                            // case-insensitive match winning; -1 leaves the first row selected.
                            if (designation.get(i).getDesignation().equalsIgnoreCase(designation_name)) {
                                dest_id = i;
                            }
                        }

                        designationsp = (Spinner) findViewById(R.id.designation);

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        designationsp.setAdapter(adapter);

                        if (dest_id != -1) {
                            designationsp.setSelection(dest_id);
                        }

                        designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Only the id is saved; the next GetDesignations response rebuilds
                                // this list and sets its own listener.
                                designation_id = designation.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }


                    if (response.has("shifts")) {
                        JSONArray array = response.getJSONArray("shifts");
                        shift = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject shiftjson = array.getJSONObject(i);
                            Shiftbean shi = new Shiftbean();
                            shi.setId(shiftjson.getInt("id"));
                            shi.setShift(shiftjson.getString("shift"));
                            shi.setOrganizationId(shiftjson.getInt("organization_id"));
                            shi.setStatus(shiftjson.getInt("status"));
                            shift.add(shi);
                        }
                        String[] item = new String[shift.size()];
                        for (int i = 0; i < item.length; i++) {
                            item[i] = shift.get(i).getShift();
                            // Preselects the employee's current shift by name, with the same
                            // last-match and -1 rules as departments.
                            if (shift.get(i).getShift().equalsIgnoreCase(shift_name)) {
                                shi_id = i;
                            }
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        shiftsp = (Spinner) findViewById(R.id.shift);
                        shiftsp.setAdapter(adapter);
                        if (shi_id != -1) {
                            shiftsp.setSelection(shi_id);
                        }
                        shiftsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                shift_id = shift.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }

                    // Headquarters entries are keyed by location_id, and that id is what gets sent
                    // as the headquarter field.
                    if (response.has("headquarters")) {
                        JSONArray array = response.getJSONArray("headquarters");
                        head_quarters = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject headquarterjson = array.getJSONObject(i);
                            headquarters hq = new headquarters();
                            hq.setLocation_id(headquarterjson.getInt("location_id"));
                            hq.setLocation_name(headquarterjson.getString("location_name"));
                            hq.setOrganizationId(headquarterjson.getInt("organization_id"));
                            hq.setStatus(headquarterjson.getInt("status"));
                            head_quarters.add(hq);
                        }

                        String[] item = new String[head_quarters.size()];
                        for (int i = 0; i < item.length; i++) {
                            item[i] = head_quarters.get(i).getLocation_name();
                            // place_name was taken from the profile's location_name, so this
                            // preselects the employee's current headquarters.
                            if (head_quarters.get(i).getLocation_name().equalsIgnoreCase(place_name)) {
                                place_id = i;
                            }
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        head_quarter_spin = (Spinner) findViewById(R.id.head_quarter);
                        head_quarter_spin.setAdapter(adapter);

                        if (place_id != -1) {
                            head_quarter_spin.setSelection(place_id);
                        }
                        head_quarter_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Every headquarters choice, including the initial one, reloads
                                // working places for the current department and this location.
                                quarter_id = head_quarters.get(position).getLocation_id();
                                GetWorkingPlaces(department_id, quarter_id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                    // Working place ids are kept as strings here, matching the string work_id that
                    // updatedata sends.
                    if (response.has("workingPlaces")) {
                        JSONArray array = response.getJSONArray("workingPlaces");
                        Work_Places = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject placejson = array.getJSONObject(i);
                            WorkingPlaces wp = new WorkingPlaces();
                            wp.setId(placejson.getString("id"));
                            wp.setLocation_id(placejson.getString("location_id"));
                            wp.setOrganization_id(placejson.getString("organization_id"));
                            wp.setPlace(placejson.getString("place"));
                            wp.setStatus(placejson.getString("status"));
                            Work_Places.add(wp);
                        }

                        String[] item = new String[Work_Places.size()];
                        for (int i = 0; i < item.length; i++) {
                            item[i] = Work_Places.get(i).getPlace();
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        working_place = (Spinner) findViewById(R.id.working_place);
                        working_place.setAdapter(adapter);
                        working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The spinner selects its first row by default, so work_id is set
                                // even if the user never touches this spinner.
                                work_id = Work_Places.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }


                } catch (Exception e) {
                    // Any missing key or wrong type in a section stops parsing there; later
                    // sections stay unbuilt and their spinners stay empty.
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }

                // On failure the progress dialog closes and only a log line is written, so the
                // form stays empty with no message to the user.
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

        requestQueue.add(jsonReq);
    }

    /**
     * On exactly API 21 an AppCompatButton gets its tint through its support method; every other
     * case goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /**
     * Reloads the designation spinner for one department, keeping the employee's current
     * designation selected when the new list contains it. The department_id parameter hides the
     * field of the same name, so the URL uses the value passed in.
     */
    private void GetDesignations(int department_id) {
        // Each call replaces requestQueue with a new queue, so requests started earlier keep
        // running in their own queues.
        requestQueue = Volley.newRequestQueue(UpdateProfile.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();

        }

        // The list is scoped by both organization and department.
        String URl = "https://attendance.example/api/getDesignationsOfDepartment?organization_id=" + storeData.getOrganization_id() + "&department_id=" + department_id + "&token=" + storeData.getUsertoken();

        JsonObjectRequest jsonReq = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET,
                URl, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }

                try {

                    // This reply is read for ids and names only; the organization and status
                    // fields the profile load sets are left unset here.
                    JSONArray array = response.getJSONArray("designations");
                    designation = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject designationjson = array.getJSONObject(i);
                        Designationbean des = new Designationbean();
                        des.setId(designationjson.getInt("id"));
                        des.setDesignation(designationjson.getString("designation"));
                        designation.add(des);
                    }

                    String[] item = new String[designation.size()];
                    // Local match index: -1 when the profile's designation is not in this
                    // department's list, so the first row stays selected.
                    int desi_id = -1;
                    for (int i = 0; i < item.length; i++) {
                        item[i] = designation.get(i).getDesignation();
                        if (designation.get(i).getDesignation().equalsIgnoreCase(designation_name)) {
                            desi_id = i;
                        }
                    }

                    designationsp = (Spinner) findViewById(R.id.designation);
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designationsp.setAdapter(adapter);

                    if (desi_id != -1) {
                        designationsp.setSelection(desi_id);
                    }
                    // A new listener replaces the old one, so designation_id is always read from
                    // the current list.
                    designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            designation_id = designation.get(position).getId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:

                    }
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

        requestQueue.add(jsonReq);

    }


    /**
     * Reloads the working place spinner for a department and headquarters pair, preselecting the
     * employee's current place by name. Both parameters hide the fields of the same name.
     */
    private void GetWorkingPlaces(int department_id, int quarter_id) {
        requestQueue = Volley.newRequestQueue(UpdateProfile.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();

        }

        // Working places are scoped by organization, department and headquarters location.
        String URl = "https://attendance.example/api/getWorkingplacesOfDepartmentLocation?organization_id=" + storeData.getOrganization_id() + "&department_id=" + department_id + "&location_id=" + quarter_id + "&token=" + storeData.getUsertoken();

        JsonObjectRequest jsonReq = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.GET,
                URl, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }

                try {

                    JSONArray array = response.getJSONArray("workingPlaces");
                    Work_Places = new ArrayList<>();
                    // An empty list clears work_id so a place id from an earlier department or
                    // headquarters is never sent.
                    if (array.length()==0){
                        work_id="";
                    }

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject placejson = array.getJSONObject(i);
                        WorkingPlaces wp = new WorkingPlaces();
                        // Only the id and place name are read from this reply.
                        wp.setId(placejson.getString("id"));
                        wp.setPlace(placejson.getString("place"));
                        Work_Places.add(wp);
                    }

                    String[] item = new String[Work_Places.size()];
                    int present_work_id = -1;
                    for (int i = 0; i < item.length; i++) {
                        item[i] = Work_Places.get(i).getPlace();
                        // Matches against present_name from the profile; with no match the first
                        // row stays selected and its id becomes work_id.
                        if (Work_Places.get(i).getPlace().equalsIgnoreCase(present_name)) {
                            present_work_id = i;
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(UpdateProfile.this, android.R.layout.simple_spinner_item, item);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    working_place = (Spinner) findViewById(R.id.working_place);
                    working_place.setAdapter(adapter);

                    if (present_work_id != -1) {
                        working_place.setSelection(present_work_id);

                    }

                    working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                           // A row without an id leaves work_id at its previous value.
                           if (Work_Places.get(position).getId()!=null) {
                               work_id = Work_Places.get(position).getId();
                           }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();

                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                        case 400:

                    }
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

        requestQueue.add(jsonReq);

    }
}
