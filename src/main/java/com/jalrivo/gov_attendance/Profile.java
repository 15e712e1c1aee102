/*
 * Shows and edits the signed-in employee's profile as a fragment that talks to a JSON server
 * through Volley. onCreateView builds the views and the progress dialog, then getlist loads the
 * profile together with the department, designation, shift, headquarter and working-place lists.
 * It fills the text fields, fills five spinners, and preselects each spinner by matching the
 * server's current names. Spinner listeners record the chosen ids in fields and in StoreData, and
 * department and headquarter choices reload the designation and working-place lists. The update
 * button checks the form, and updatedata then posts those ids and the field text back to the
 * server. Every request shows one shared progress dialog and dismisses it in both its success and
 * error callbacks.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A fragment placed into the activity's content_frame. Every exit path (cancel, a successful
 * update, the no-connection dialog) replaces it with a new HomeActivity fragment.
 */
public class Profile extends Fragment {
    /**
     * These spinner references are found again through getActivity().findViewById each time an
     * adapter is installed, so they point at whichever views the activity currently holds with
     * these ids.
     */
    Spinner departmentsp,head_quarter_spin,designationsp,shiftsp,working_place;
    List<Department> dept_list;
    /**
     * The lookup lists are rebuilt from each response. The spinner listeners index into them by
     * position, so each list must stay in the same order as the name array given to its adapter.
     */
    private  List<Department> departments;
    private List<Designationbean> designations;
    private List<Shiftbean> shifts;
    private List<headquarters> head_quarters;
    private List<WorkingPlaces> work_pla;
    EditText firstName, lastName, email, emp_code, phone_num;
    /**
     * Names the server reports for the employee's current department, headquarter location,
     * designation, shift and working place. They are set in getlist and used only to find which
     * spinner entry to preselect.
     */
    private String getsel_depart,getsel_locat,getsel_desgt,getsel_shift,getsel_present;
    private int mYear, mMonth, mDay, mHour, mMinute;
    TextView DatePicker;
    Button updatebtn,cancel;
    /**
     * The profile endpoint with the user token appended. It is built in getlist.
     */
    String URL,FirstName,LastName,Email,Mobile;
    RequestQueue requestQueue;
    List<User> user;
    /**
     * dialog is the progress indicator on API 21 and above, and dialogp is the one used below
     * that. dialog1 is the API 21+ no-connection notice. Only one of dialog and dialogp is
     * created, so every show and dismiss must use the same SDK test that chose it.
     */
    Dialog dialog,dialog1;
    ProgressDialog dialogp;
    /**
     * Id of the chosen working place, kept as a string because the server's ids are parsed with
     * getString. It stays null until a selection happens and becomes "" when GetWorkingPlaces
     * receives an empty list. updatedata's error handler reads it to choose its message.
     */
    private String work_id;
    EditText name_of_the_office;
    /**
     * Ids from the latest spinner selections. They default to 0 until the matching listener fires.
     * quarter_id being 0 is the sign that no headquarter has been picked yet.
     */
    int department_id,designation_id,quarter_id,shift_id;
    /**
     * Shared store, built from the hosting activity, that holds the user token, the organization
     * id and the names of the current selections.
     */
    StoreData storeData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        RelativeLayout profile_view= (RelativeLayout) inflater.inflate(R.layout.profile,container,false);
        storeData=new StoreData(getActivity());
        phone_num=(EditText)profile_view.findViewById(R.id.phone_num);
        firstName=(EditText) profile_view.findViewById(R.id.first_name);
        lastName=(EditText) profile_view.findViewById(R.id.last_name);
        emp_code=(EditText) profile_view.findViewById(R.id.emp_code);
        email=(EditText) profile_view.findViewById(R.id.email);
         departmentsp=(Spinner) profile_view.findViewById(R.id.department);
         designationsp=(Spinner) profile_view.findViewById(R.id.designation);
         shiftsp=(Spinner) profile_view.findViewById(R.id.shift);
         working_place=(Spinner) profile_view.findViewById(R.id.working_place);
        head_quarter_spin=(Spinner) profile_view.findViewById(R.id.head_quarter);
        name_of_the_office=(EditText) profile_view.findViewById(R.id.name_of_office);
        working_place=(Spinner) profile_view.findViewById(R.id.working_place);

        // The mobile number cannot be edited, so updatedata always sends back the number that
        // getlist loaded.
        phone_num.setEnabled(false);
        // The stored selection names are cleared so that the preselection checks in getlist (which
        // skip setSelection when the name is "") only react to matches found in this response. The
        // shift name is not cleared here.
        storeData.setDesignation("");
        storeData.setDepartment("");
        storeData.setHead_Quarters("");
        storeData.setWorkplace("");
        // On API 21+ a title-less custom layout with a transparent window background is used.
        // Older devices get a spinner-style ProgressDialog. Both can be cancelled with back, which
        // hides the indicator without stopping the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        try{
            dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_progress_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Any exception while building the custom dialog is only printed, which would leave
            // dialog null for the later show and dismiss calls.
            dialog.setCancelable(true);
        }catch (Exception e){
            e.printStackTrace();
        }

       }else {
            dialogp =new ProgressDialog(getActivity());
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }
        updatebtn=(Button) profile_view.findViewById(R.id.update);
        cancel=(Button) profile_view.findViewById(R.id.cancel);
        // Cancel discards the edits and swaps in the home fragment without saving anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                fragmentTransaction.commit();
            }
        });
        // The update button starts hidden, and this fragment never makes it visible again, so its
        // listener only runs if something outside this code shows it.
        updatebtn.setVisibility(View.GONE);
        cancel.setVisibility(View.VISIBLE);
        // The button tint comes from the stored toolbar colour string. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse, such as a colour name it does not
        // know.
        Profile.setButtonTint(updatebtn, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));

        // The checks run in a fixed order: first name, last name, email, department count,
        // designation count, employee code, shift, headquarter and working-place counts. The first
        // failure sets an error or shows a toast and returns, so the user sees only one problem at
        // a time.
        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    // Besides the empty string, the literal text "null" is rejected, because on
                    // Android JSONObject.getString turns a JSON null into the string "null".
                    if (firstName.getText().toString().equalsIgnoreCase("")||firstName.getText().toString().equalsIgnoreCase("null")||firstName.getText().toString().equalsIgnoreCase(null)) {
                        firstName.setError("please enter your first name");
                        return;
                    }
                    else if(lastName.getText().toString().equalsIgnoreCase("")||lastName.getText().toString().equalsIgnoreCase("null")||lastName.getText().toString().equalsIgnoreCase(null)){
                        lastName.setError("please enter your last name");
                        return;
                    }
                    else if (!checkValidation()) {
                        email.setError("please enter valid email");
                        return;
                    }else if(departmentsp.getCount()==0){
                        Toast.makeText(getActivity(), "No Departments , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    }else if(designationsp.getCount()==0) {
                        Toast.makeText(getActivity(), "No Designations , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    }else if(emp_code.getText().toString().equalsIgnoreCase("")||emp_code.getText().toString().equalsIgnoreCase("null")||emp_code.getText().toString().equalsIgnoreCase(null)){
                        emp_code.setError("please enter your employee code ");
                        return;
                    }else if(shiftsp.getCount()==0){
                        Toast.makeText(getActivity(), "No Shifts , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    }else if(head_quarter_spin.getCount()==0){
                        Toast.makeText(getActivity(), "No head quarters , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    }else if(working_place.getCount()==0){
                        Toast.makeText(getActivity(), "No Working places , please contact administrator ", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Connectivity is checked a second time right before sending. Either failure
                    // path shows the no-connection dialog, which leads back home.
                    if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                        updatedata();
                    } else {
                        nointernet();
                    }
                }else
                {
                    nointernet();
                }
            }
        });

        // The profile is loaded only once, when the view is created. Without a connection the form
        // stays empty and the dialog sends the user home.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            getlist();
        } else {
            nointernet();
        }

        return profile_view;
    }

    /**
     * Builds the edit body from the current text fields and from the ids saved by the spinner
     * listeners. The server reply refreshes the names held in StoreData and then returns to the
     * home fragment. A spinner whose listener never fired sends 0. While work_id is null,
     * org.json's put removes the present_working_place key, so that key is left out of the body.
     */
    private void updatedata() {
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("first_name",firstName.getText().toString());
            jsonObject.put("last_name",lastName.getText().toString());
            jsonObject.put("email",email.getText().toString());
            jsonObject.put("mobile",phone_num.getText().toString());
            jsonObject.put("department",department_id);
            jsonObject.put("designation",designation_id);
            jsonObject.put("employee_code",emp_code.getText().toString());
            jsonObject.put("shift",shift_id);
            jsonObject.put("headquarter",quarter_id);
            jsonObject.put("present_working_place",work_id);
            jsonObject.put("organization_id",storeData.getOrganization_id());

        }catch(Exception e){
            e.printStackTrace();
        }

       // The token travels as a query parameter. It is concatenated as is, with no URL encoding.
       final String url="https://attendance-server.example/api/editprofile?token="+storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            dialogp.show();
        }
        // Each call creates a fresh Volley queue rather than reusing the requestQueue field.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // A POST whose body is the JSON built above. The listener runs on the main thread, so it
        // can touch views and StoreData directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                // Only a reply that has a Details object updates the stored names.
                // geo_fencing_area is read from the top-level reply, not from Details. Any failed
                // read stops the rest of this block, but the success toast and navigation still
                // follow.
                if (response.has("Details")) {
                    try {
                        JSONObject details = response.getJSONObject("Details");
                        storeData.setEmp_fenced_area((float) response.getDouble("geo_fencing_area"));
                        storeData.setEmp_name(details.getString("first_name"));
                        storeData.setLast_name(details.getString("last_name"));
                        // The stored image path is cleared after each successful edit.
                        storeData.setImage_path("");
                            // Department and designation names are copied only if the reply
                            // includes them, so StoreData keeps its older values otherwise.
                            if (details.has("department_name")){
                                storeData.setDep_name(details.getString("department_name"));
                            }
                        if (details.has("designation_name")){
                            storeData.setDesi_name(details.getString("designation_name"));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The reply can arrive after the fragment has been detached, and then
                // getActivity() is null. Returning here avoids calling Toast and the fragment
                // manager without an activity.
                if (getActivity() == null) {
                    return;
                }
                // Success is reported and navigation happens for any non-error reply, whether or
                // not it contained Details.
                Toast.makeText(getActivity(), "Updated Successfully!", Toast.LENGTH_LONG).show();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                fragmentTransaction.commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                // Nothing is shown when work_id is null. Otherwise a select-place toast is shown,
                // followed by a second toast chosen by whether work_id is empty ("" after an empty
                // working-place list) or holds a real id.
                if(work_id!=null) {
                    Toast.makeText(getActivity(), "Please Select Working Place", Toast.LENGTH_SHORT).show();
                    if (work_id.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), "Please Select Working Place", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        })
        {

            // The same two headers are added to every request in this class. X-Requested-With
            // marks the call as an XMLHttpRequest-style request for the server.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };
        queue.add(jsonObjectRequest);
    }
    /**
     * Tells the user there is no connection. Its only button sends them back to the home fragment.
     * The platform Material dialog theme exists only from API 21, which is why older devices get
     * an AppCompat AlertDialog instead.
     */
    private void nointernet()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage("Please check your data/WiFi  connection and try again later");
                alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // getActivity() is read when the button is pressed, so this relies on the
                        // fragment still being attached at that moment.
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                        fragmentTransaction.commit();
                    }
                });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            } catch (Exception e) {

                // Failures while building or showing the older-style dialog are printed, and the
                // user is left on this screen without a notice.
                e.printStackTrace();
            }
        }else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            dialog1 = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // A touch outside the dialog does not close it, so the normal way out is the button
            // that navigates home.
            dialog1.setCanceledOnTouchOutside(false);
            TextView t=(TextView)dialog1.findViewById(R.id.title);
            // The title is the app name taken from resources, and the message is set in code.
            t.setText(getResources().getString(R.string.app_name));
            TextView t1=(TextView)dialog1.findViewById(R.id.text);
            t1.setText("Please check your data/WiFi \n connection and try again later");
            Button yes = (Button) dialog1.findViewById(R.id.positive_button);
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog1.cancel();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, new HomeActivity());
                    fragmentTransaction.commit();
                }
            });
            dialog1.show();
        }
    }

    /**
     * Sets the activity title while this fragment is shown. It runs after onCreateView has
     * returned the layout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Profile Info");

    }

    /**
     * If the view accepts focus, the window is asked to keep the soft keyboard visible. When focus
     * is refused, nothing changes.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Keeps the view it was created for, but all three TextWatcher callbacks have empty bodies, so
     * attaching it reacts to no text change.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
        }
    }

    private boolean checkValidation() {
        String emails = email.getText().toString();
        if (emails.contains("@")) {
            return Patterns.EMAIL_ADDRESS.matcher(emails).matches();
        }else{
            return false;
        }
    }

    /**
     * Loads the profile and all lookup lists in one GET request, then fills the form. Every
     * spinner built here gets a listener that feeds the id fields used by updatedata. Department
     * and headquarter listeners also start GetDesignations and GetWorkingPlaces, which replace
     * those lists and adapters later.
     */
    private void getlist() {
        // This queue is stored in the field, and GetDesignations and GetWorkingPlaces overwrite it
        // with their own new queues.
        requestQueue = Volley.newRequestQueue(getActivity());
         URL="https://attendance-server.example/api/employeeprofile?token="+storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            dialogp.show();
        }
        // A GET with no body. All data comes back in a single JSON object.
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET,
                URL, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                // One try block covers the whole parse. A missing key or a wrong type anywhere
                // stops the filling of every field and spinner after that point, and the exception
                // is only printed.
                try {
                    // Without a Details object, getJSONObject throws, so the form and all spinners
                    // stay empty.
                    JSONObject profile = response.getJSONObject("Details");
                    {
                        Details detail = new Details();
                        detail.setId(profile.getInt("id"));
                        detail.setFirst_name(profile.getString("first_name"));
                        detail.setLast_name(profile.getString("last_name"));
                        detail.setEmail(profile.getString("email"));
                        detail.setMobileNo(profile.getString("mobile_no"));
                        detail.setDesignation(profile.getString("designation"));
                        detail.setDepartment(profile.getString("department"));
                        // These raw server names are kept so the list loops below can find the
                        // matching entry to preselect.
                        getsel_depart= profile.getString("department");
                        getsel_locat=profile.getString("location_name");
                        getsel_desgt=profile.getString("designation");
                        getsel_shift=profile.getString("shift");
                        getsel_present=profile.getString("place");
                        detail.setShift(profile.getString("shift"));
                        detail.setStatus(profile.getInt("status"));
                        detail.setRole(profile.getInt("role"));
                        detail.setOrganizationId(profile.getInt("organization_id"));
                        detail.setLocation_id(profile.getString("location_id"));
                        detail.setEmployee_code(profile.getString("employee_code"));
                        detail.setPresent_working_place(profile.getString("present_working_place"));
                        detail.setLatitude(profile.getString("latitude"));
                        detail.setLongitude(profile.getString("longitude"));
                        detail.setGeolocation(profile.getString("geolocation"));
                        // The loaded email and names are written to StoreData before the fields
                        // are filled.
                        storeData.setEmail(profile.getString("email"));
                        storeData.setEmp_name(profile.getString("first_name"));
                        storeData.setLast_name(profile.getString("last_name"));

                        // A JSON null comes through getString as the text "null", so it is shown
                        // as an empty field instead.
                        if (profile.getString("first_name").equalsIgnoreCase("null")) {
                            firstName.setText("");
                        }else {
                            firstName.setText(profile.getString("first_name"));
                        }
                        if (profile.getString("last_name").equalsIgnoreCase("null")) {
                            lastName.setText("");
                        }else{
                            lastName.setText(profile.getString("last_name"));
                        }
                        if (profile.getString("email").equalsIgnoreCase("null")) {
                            email.setText("");
                        }else{
                           email.setText(profile.getString("email"));
                        }
                        if (profile.getString("mobile_no").equalsIgnoreCase("null")) {
                            phone_num.setText("");
                        }else{
                            phone_num.setText(profile.getString("mobile_no"));
                        }
                        if (profile.getString("employee_code").equalsIgnoreCase("null")) {
                            emp_code.setText("");
                        }else {
                            emp_code.setText(profile.getString("employee_code"));
                        }
                        // Each list is read only if its key is present. An absent list leaves that
                        // spinner without an adapter, which makes its count 0 and blocks the
                        // update checks.
                        if (response.has("departments")){
                            JSONArray dept= response.getJSONArray("departments");
                            departments=new ArrayList<Department>();
                            for(int i=0;i<dept.length();i++) {
                                JSONObject dep = dept.getJSONObject(i);
                                Department department=new Department();
                                department.setId(dep.getInt("id"));
                                department.setDepartment(dep.getString("department"));
                                department.setOrganizationId(dep.getInt("organization_id"));
                                department.setStatus(dep.getInt("status"));
                                departments.add(department);
                            }
                            // The name array and the list stay parallel by index. The match trims
                            // the list entry but not the server name and ignores case. For
                            // example, list " Finance " and server "finance" match, and the
                            // untrimmed " Finance " is stored, so that getPosition, which compares
                            // entries exactly, finds it.
                            String[] deptnames=new String[departments.size()];
                            for(int i=0;i<deptnames.length;i++) {
                                deptnames[i] = departments.get(i).getDepartment();
                                if(departments.get(i).getDepartment().trim().equalsIgnoreCase(getsel_depart)){
                                    storeData.setDepartment(departments.get(i).getDepartment());
                                }
                            }
                            ArrayAdapter<String> dataAdapterone = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, deptnames);
                            dataAdapterone.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            departmentsp=(Spinner)getActivity().findViewById(R.id.department);
                            departmentsp.setAdapter(dataAdapterone);
                            // With no match the stored name stays "", so no selection is set and
                            // the spinner shows its first entry.
                            if(!storeData.getDepartment().equalsIgnoreCase("")) {
                                int spinnerPosition = dataAdapterone.getPosition(storeData.getDepartment());
                                departmentsp.setSelection(spinnerPosition);
                            }
                            // A Spinner also reports its initial selection to this listener after
                            // layout, so department_id is set and the designations are refetched
                            // even if the user never touches it.
                            departmentsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The department id is kept in StoreData as a string and in
                                    // department_id as an int.
                                    storeData.setDepart_id(""+ departments.get(position).getId());
                                    storeData.setDepartment(departments.get(position).getDepartment());
                                    if(departments.get(position).getId()!=null) {
                                        department_id=departments.get(position).getId();
                                        try {
                                            // Choosing a department reloads its designations.
                                            // Working places depend on both department and
                                            // headquarter, so they reload only once quarter_id is
                                            // nonzero. Errors from starting either request are
                                            // swallowed.
                                            GetDesignations(department_id);
                                            if(quarter_id!=0) {
                                                GetWorkingPlaces(department_id,quarter_id);
                                            }
                                        }catch (Exception e)
                                        {

                                        }

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        }
                        // Built the same way as the department spinner, with matching against the
                        // server's designation name. GetDesignations later replaces this list and
                        // adapter when a department is selected.
                        if (response.has("designations")){
                            JSONArray designs= response.getJSONArray("designations");
                            designations=new ArrayList<Designationbean>();
                            for(int i=0;i<designs.length();i++) {
                                JSONObject desig = designs.getJSONObject(i);
                                Designationbean designation=new Designationbean();
                                designation.setId(desig.getInt("id"));
                                designation.setDesignation(desig.getString("designation"));
                                designation.setOrganizationId(desig.getInt("organization_id"));
                                designation.setStatus(desig.getInt("status"));
                                designations.add(designation);
                            }

                            String[] desiginame=new String[designations.size()];
                            for(int i=0;i<desiginame.length;i++) {
                                desiginame[i] = designations.get(i).getDesignation();
                                if(designations.get(i).getDesignation().trim().equalsIgnoreCase(getsel_desgt)){
                                    storeData.setDesignation(designations.get(i).getDesignation());
                                }
                            }
                            designationsp=(Spinner)getActivity().findViewById(R.id.designation);
                            ArrayAdapter<String> dataAdaptertwo = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, desiginame);
                            dataAdaptertwo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            designationsp.setAdapter(dataAdaptertwo);
                            if(!storeData.getDesignation().equalsIgnoreCase("")) {
                                int spinnerPosition = dataAdaptertwo.getPosition(storeData.getDesignation());
                                designationsp.setSelection(spinnerPosition);
                            }
                            designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Records the chosen designation id for updatedata and its
                                    // name for later preselection. The same id is also written
                                    // through setDepart_id.
                                    designation_id=designations.get(position).getId();
                                    storeData.setDepart_id(""+ designations.get(position).getId());
                                    storeData.setDesignation(designations.get(position).getDesignation());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        // Shifts follow the same pattern. Their preselection uses the stored shift
                        // name, which onCreateView does not reset.
                        if (response.has("shifts")){
                            JSONArray shift= response.getJSONArray("shifts");
                            shifts=new ArrayList<Shiftbean>();
                            for(int i=0;i<shift.length();i++) {
                                JSONObject shi = shift.getJSONObject(i);
                                Shiftbean shif=new Shiftbean();
                                shif.setId(shi.getInt("id"));
                                shif.setShift(shi.getString("shift"));
                                shif.setOrganizationId(shi.getInt("organization_id"));
                                shif.setStatus(shi.getInt("status"));
                                shifts.add(shif);
                            }

                            String[] shiftname=new String[shifts.size()];
                            for(int i=0;i<shiftname.length;i++) {
                                shiftname[i] = shifts.get(i).getShift();
                                if(shifts.get(i).getShift().trim().equalsIgnoreCase(getsel_shift)){
                                    storeData.setShift(shifts.get(i).getShift());
                                }
                            }
                            ArrayAdapter<String> dataAdapterthree = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, shiftname);
                            dataAdapterthree.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            shiftsp=(Spinner)getActivity().findViewById(R.id.shift);
                            shiftsp.setAdapter(dataAdapterthree);
                            if(!storeData.getShift().equalsIgnoreCase("")) {
                                int spinnerPosition = dataAdapterthree.getPosition(storeData.getShift());
                                shiftsp.setSelection(spinnerPosition);
                            }
                            shiftsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // shift_id is what updatedata sends. This handler also writes
                                    // the shift id through setDepart_id and the shift name to
                                    // StoreData.
                                    shift_id=shifts.get(position).getId();
                                    storeData.setDepart_id(""+ shifts.get(position).getId());
                                    storeData.setShift(shifts.get(position).getShift());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        }
                        // Headquarters are keyed by location_id, which becomes quarter_id and is
                        // later sent as both headquarter and location_id.
                        if (response.has("headquarters")){
                            JSONArray quarters= response.getJSONArray("headquarters");
                            head_quarters=new ArrayList<headquarters>();
                            for(int i=0;i<quarters.length();i++) {
                                JSONObject quar = quarters.getJSONObject(i);
                                headquarters hq=new headquarters();
                                hq.setLocation_id(quar.getInt("location_id"));
                                hq.setLocation_name(quar.getString("location_name"));
                                hq.setOrganizationId(quar.getInt("organization_id"));
                                hq.setStatus(quar.getInt("status"));
                                head_quarters.add(hq);
                            }

                            String[] hqname=new String[head_quarters.size()];
                            for(int i=0;i<hqname.length;i++) {
                                hqname[i] = head_quarters.get(i).getLocation_name();
                                if(head_quarters.get(i).getLocation_name().trim().equalsIgnoreCase(getsel_locat)) {
                                    storeData.setHead_Quarters(head_quarters.get(i).getLocation_name());
                                }
                            }
                            ArrayAdapter<String> dataAdapterfour = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, hqname);
                            dataAdapterfour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            head_quarter_spin=(Spinner)getActivity().findViewById(R.id.head_quarter);
                            head_quarter_spin.setAdapter(dataAdapterfour);
                            if(!storeData.getHead_Quarters().equalsIgnoreCase("")) {
                                int spinnerPosition = dataAdapterfour.getPosition(storeData.getHead_Quarters());
                                head_quarter_spin.setSelection(spinnerPosition);
                            }
                            head_quarter_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // A headquarter choice reloads working places using the
                                    // current department_id, which is 0 if the department listener
                                    // has not fired yet.
                                    quarter_id=head_quarters.get(i).getLocation_id();
                                    storeData.setHead_Quarters(head_quarters.get(i).getLocation_name());

                                    try {
                                        // Failures while starting the request are swallowed, so
                                        // the working-place spinner keeps its previous entries.
                                        GetWorkingPlaces(department_id,quarter_id);
                                    }catch (Exception e)
                                    {

                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }

                        // Working-place fields are all read with getString, so ids stay strings
                        // and end up in work_id unchanged.
                        if (response.has("workingPlaces")){
                            JSONArray work= response.getJSONArray("workingPlaces");
                            work_pla=new ArrayList<WorkingPlaces>();
                            for(int i=0;i<work.length();i++) {
                                JSONObject wor = work.getJSONObject(i);
                                WorkingPlaces wp=new WorkingPlaces();
                                wp.setId(wor.getString("id"));
                                wp.setLocation_id(wor.getString("location_id"));
                                wp.setDepartment_id( wor.getString("department_id"));
                                wp.setStatus(wor.getString("status"));
                                wp.setPlace(wor.getString("place"));
                                wp.setOrganization_id(wor.getString("organization_id"));
                               work_pla.add(wp);
                            }
                            String[] placename=new String[work_pla.size()];
                            for(int i=0;i<placename.length;i++) {
                                placename[i] = work_pla.get(i).getPlace();
                                // The server's current place name is matched the same way as the
                                // other lists (trimmed list entry, case ignored).
                                if(work_pla.get(i).getPlace().trim().equalsIgnoreCase(getsel_present)) {
                                    storeData.setWorkplace(work_pla.get(i).getPlace());
                                }
                            }

                            ArrayAdapter<String> dataAdapterfive = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, placename);
                            dataAdapterfive.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            working_place=(Spinner)getActivity().findViewById(R.id.working_place);
                            working_place.setAdapter(dataAdapterfive);
                            // Preselection here depends on a headquarter name having been matched,
                            // and it positions the spinner at the stored working-place name.
                            if(!storeData.getHead_Quarters().equalsIgnoreCase("")) {
                                int spinnerPosition = dataAdapterfive.getPosition(storeData.getWorkplace());
                                working_place.setSelection(spinnerPosition);
                            }
                            working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Sets work_id from the list entry at the selected position,
                                    // and this is the id updatedata posts as
                                    // present_working_place.
                                    work_id=work_pla.get(i).getId();
                                    storeData.setWorkplace(work_pla.get(i).getPlace());

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a failed load the indicator is dismissed and the error is only logged. The form
            // stays empty, so the update checks stop at the first empty required field.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                Log.e("Volley", "Error");
            }
        }) {
            // Same headers as the other requests. The GET sends no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(objRequest);
    }

    /**
     * Replaces the designation list and spinner with those of one department. The previously
     * stored designation name is reselected if it still exists. It can run at the same moment as
     * GetWorkingPlaces, and both share one progress dialog, so whichever request finishes first
     * hides it while the other is still pending.
     */
    private void GetDesignations(int department_id) {
        requestQueue = Volley.newRequestQueue(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            dialogp.show();
        }
        // The organization id, department id and token are sent as query parameters.
        String    URLUpade = "https://attendance-server.example/api/getDesignationsOfDepartment?" +
                "organization_id="+storeData.getOrganization_id()+"&department_id=" + department_id+"&token="+storeData.getUsertoken();
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET,
                URLUpade, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                try {
                    JSONArray JsonArray1 = response.getJSONArray("designations");

                    // Entries from this endpoint carry only id and name, so organization id and
                    // status stay unset in these beans.
                    designations=new ArrayList<Designationbean>();
                    for(int j=0;j<JsonArray1.length();j++) {
                        JSONObject J1 = JsonArray1.getJSONObject(j);
                        Designationbean designation1 =new Designationbean();
                        designation1.setId(J1.getInt("id"));
                        designation1.setDesignation(J1.getString("designation"));
                        designations.add(designation1);
                    }

                    String[] dropdowns = new String[designations.size()];
                    for (int i = 0; i < dropdowns.length; i++) {
                        dropdowns[i] = designations.get(i).getDesignation();
                    }

                    designationsp=(Spinner)getActivity().findViewById(R.id.designation);
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dropdowns);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    designationsp.setAdapter(dataAdapter);
                    // The designation name kept from an earlier choice is looked for in the new
                    // list, which keeps the same designation selected when it also belongs to the
                    // new department.
                    if(!storeData.getDesignation().equalsIgnoreCase("")) {
                        int spinnerPosition = dataAdapter.getPosition(storeData.getDesignation());
                        designationsp.setSelection(spinnerPosition);
                    }
                    // The listener reads the designations field at selection time, so it always
                    // indexes the newest list.
                    designationsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            designation_id=designations.get(position).getId();
                            storeData.setDepart_id(""+ designations.get(position).getId());
                            storeData.setDesignation(designations.get(position).getDesignation());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                // The HTTP status is read into a local variable, but only a generic line is
                // logged.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(objRequest);
    }
    /**
     * Replaces the working-place list and spinner for one department and headquarter pair. An
     * empty reply sets work_id to "", which updatedata's error handler turns into a select-place
     * message. A non-empty reply leaves work_id as it was until the spinner reports a selection.
     */
    private void GetWorkingPlaces(int department_id,int quarter_id) {
        requestQueue = Volley.newRequestQueue(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            dialogp.show();
        }
        // The location_id parameter is the headquarter's location id, taken from quarter_id.
        String    URLUpade = "https://attendance-server.example/api/getWorkingplacesOfDepartmentLocation?" +
                "organization_id="+storeData.getOrganization_id()+"&department_id=" + department_id +"&location_id=" +quarter_id+"&token="+storeData.getUsertoken();
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.GET,
                URLUpade, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                try {
                    JSONArray JsonArray1 = response.getJSONArray("workingPlaces");
                    work_pla=new ArrayList<WorkingPlaces>();
                    // For example, a department that has no place at the chosen headquarter
                    // returns [], which gives an empty adapter, so the working-place count check
                    // fails on update.
                    if (JsonArray1.length() == 0) {
                        work_id="";
                    }
                    for(int j=0;j<JsonArray1.length();j++) {
                        JSONObject J1 = JsonArray1.getJSONObject(j);
                        WorkingPlaces wp1 =new WorkingPlaces();
                        wp1.setId(J1.getString("id"));
                        wp1.setPlace(J1.getString("place"));
                        work_pla.add(wp1);
                    }

                    String[] dropdowns = new String[work_pla.size()];
                    for (int i = 0; i < dropdowns.length; i++) {
                        dropdowns[i] = work_pla.get(i).getPlace();
                        // The server's original place name (getsel_present) decides the
                        // preselection, so the employee's current place is chosen again whenever
                        // it appears in the new list.
                        if(work_pla.get(i).getPlace().trim().equalsIgnoreCase(getsel_present)){
                            storeData.setWorkplace(work_pla.get(i).getPlace());
                        }
                    }

                    ArrayAdapter<String> dataAdapterwork = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dropdowns);
                   dataAdapterwork.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    working_place=(Spinner)getActivity().findViewById(R.id.working_place);
                    working_place.setAdapter(dataAdapterwork);
                    // As in getlist, preselection depends on a stored headquarter name and uses
                    // the stored working-place name for the position.
                    if(!storeData.getHead_Quarters().equalsIgnoreCase("")) {
                        int spinnerPosition = dataAdapterwork.getPosition(storeData.getWorkplace());
                        working_place.setSelection(spinnerPosition);
                    }
                    working_place.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Sets work_id from the selected entry of the newest list, because the
                            // listener reads the work_pla field at selection time.
                            work_id=work_pla.get(i).getId();
                            storeData.setWorkplace(work_pla.get(i).getPlace());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                // The status code is read only into a local variable, and the failure is just
                // logged, so the spinner keeps its previous contents.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(objRequest);
    }

    /**
     * Static so other screens can reuse it. Only on exactly API 21 with an AppCompatButton is the
     * support tint setter used. Every other case goes through ViewCompat, which picks the right
     * mechanism for the running platform.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
