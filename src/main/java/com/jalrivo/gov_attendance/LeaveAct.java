/*
 * Collects a leave or week-off request and posts it to a server as JSON. onCreate wires the form
 * widgets, builds one loading dialog chosen by SDK level, then calls getLeavetypes, which fills
 * the leave-type, department-head, mandal-head and role spinners from one response. Selecting a
 * role calls getEmployees, which fills the employee spinner. The calendar icons route through
 * onClick to date pickers, and dateCompare shows the half-day section only for same-day ranges.
 * The submit listener validates the form and calls postLeave, which reads the fields those
 * listeners have filled.
 */
package com.jalrivo.gov_attendance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalrivo.gov_attendance.Bean.RolesEmployeesModel;
import com.jalrivo.gov_attendance.Bean.RolesModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headmasterModel;
import com.jalrivo.gov_attendance.Bean.leaves;
import com.jalrivo.gov_attendance.Bean.mandalHeadsModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the whole form state in fields that spinner, radio and picker listeners write and
 * postLeave reads, so a value only exists after its listener has fired at least once.
 */
public class LeaveAct extends AppCompatActivity implements View.OnClickListener {

    /**
     * Refreshed to today's date in every onClick branch just before a picker opens, so each picker
     * starts on the current day rather than on the last pick.
     */
    private int mYear, mMonth, mDay;

    Button submit,cancel;

    /**
     * Labels for the first spinner; postLeave compares the chosen label against "Half Day" to
     * decide is_full.
     */
    String[] dayTypes = { "Half Day", "Full Day"};

    /**
     * Hold the current labels of spin and timing_spin; they are assigned only inside the spinner
     * listeners, so they stay null until each spinner reports a selection.
     */
    String day_id,timingId;
    Toolbar toolbar;
    Spinner typespin,spin,timing_spin,roles_spinner,employee_spinner,head_spin,mandal_spinner;
    RadioGroup radioGroup;

    /**
     * Starts as "0" (neither head spinner shown); the radio listener sets "1" for head_spin or "2"
     * for mandal_spinner, and the leave-type listener reads it to restore the right spinner when
     * switching back from week off.
     */
    String assigned_id="0";
    /**
     * Exactly one of dialogp (below Lollipop) and dialog (Lollipop and later) is created in
     * onCreate, and every show and dismiss below repeats the same SDK test, so only the created
     * one is touched.
     */
    ProgressDialog dialogp;
    Dialog dialog;
    /**
     * Reassigned to a new queue by getLeavetypes and by each getEmployees call.
     */
    RequestQueue requestQueue;

    /**
     * Its indices match the first positions of the leave-type spinner; the appended "Week off"
     * item has no entry here, so it sits at position leavesList.size().
     */
    List<leaves> leavesList;
    List<RolesModel> rolesModelList;
    List<RolesEmployeesModel> rolesEmployeesModelList;
    List<headmasterModel> mastersList;
    List<mandalHeadsModel> mandal_headList;

    Dialog dialog1;
    /**
     * "FN" becomes is_morning 1 and "AN" is_morning 0 when postLeave builds a half-day request.
     */
    String[] timings = { "FN", "AN"};

    TextView cal_image_from,cal_image_to,cal_image_date;
    EditText leave_from,leave_to,date;
    /**
     * Containers for the from/to pickers, hidden together when week off is chosen and replaced by
     * date_layout.
     */
    RelativeLayout from_date_layout,to_date_layout;

    /**
     * Holds the day-type and timing spinners; its visibility doubles as the single-day flag that
     * postLeave reads.
     */
    LinearLayout leave_layout;
    StoreData storeData;
    RelativeLayout date_layout;

    /**
     * Server id parsed to an int, or 99 for the week-off entry; 99 also drives the layout switch
     * in the leave-type listener.
     */
    int leave_type_id;
    /**
     * fromDate and toDate hold the same text the pickers write into the fields, and dateCompare
     * compares them; given_roleid and empid come from the role and employee spinners and go into
     * the request body.
     */
    String given_roleid,fromDate,toDate,weekOffDate,empid;

    /**
     * Set to -1 when the matching list comes back empty; otherwise they take the parsed id of the
     * selected spinner item.
     */
    int master_head_id,mandal_head_id;
    TextInputEditText reason;
    String leave_type_name;
    Typeface fontAwesomeFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window colours and the toolbar background come from hex strings in StoreData;
        // Color.parseColor throws on a malformed string, which is caught only for the status bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaves_act);

        storeData = new StoreData(LeaveAct.this);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        toolbar= (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitle("Request Leave");

        spin = (Spinner)findViewById(R.id.spin);

        TextInputLayout textInputLayout=(TextInputLayout)findViewById(R.id.input_layout_offer_description);

        timing_spin =(Spinner)findViewById(R.id.timing_spin);
        leave_from =(EditText)findViewById(R.id.validity_from);
        leave_to=(EditText)findViewById(R.id.validity_upto);
        reason=(TextInputEditText)findViewById(R.id.reason_for_leave);
        date=(EditText)findViewById(R.id.date);

        submit=(Button)findViewById(R.id.leavebtn);
        cancel=(Button)findViewById(R.id.cancelbtn);

        setButtonTint(submit, ColorStateList.valueOf(Color.parseColor(storeData.getBtnbgprimary())));
        setButtonTint(cancel, ColorStateList.valueOf(Color.parseColor(storeData.getBtnbgsecondary())));

        leave_layout =(LinearLayout)findViewById(R.id.leave_layout);
        from_date_layout =(RelativeLayout)findViewById(R.id.linaer_from_date);
        to_date_layout =(RelativeLayout)findViewById(R.id.linaer_to_date);

        date_layout =(RelativeLayout)findViewById(R.id.date_layout);

        // The spinner reports its initial position 0 once laid out, so day_id becomes "Half Day"
        // and timing_spin stays visible until "Full Day" is picked.
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item,dayTypes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                day_id = dayTypes[position];
                // A full day needs no forenoon/afternoon choice, so the timing spinner is hidden;
                // timingId keeps its last value but postLeave reads it only for half days.
                if (day_id.equalsIgnoreCase("Full Day")){

                    timing_spin.setVisibility(View.GONE);

                }else {
                    timing_spin.setVisibility(View.VISIBLE);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter bb = new ArrayAdapter(this,android.R.layout.simple_spinner_item,timings);
        bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timing_spin.setAdapter(bb);
        timing_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timingId = timings[position];
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        roles_spinner =(Spinner)findViewById(R.id.roles_spin);
        employee_spinner =(Spinner)findViewById(R.id.employee_spin);

        head_spin =(Spinner)findViewById(R.id.head_spinner);
        mandal_spinner =(Spinner)findViewById(R.id.mandal_spinner);

        // Both head spinners stay hidden until a radio button picks which kind of head the request
        // goes to.
        head_spin.setVisibility(View.GONE);
        mandal_spinner.setVisibility(View.GONE);

        radioGroup =(RadioGroup)findViewById(R.id.radiogroup);

        // The date fields are disabled so text can only arrive through the calendar icons and
        // their pickers, which keeps the format the submit check parses.
        leave_from.setEnabled(false);
        leave_to.setEnabled(false);
        date.setEnabled(false);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one head spinner is visible at a time, matching assigned_id "1" or "2".
                if (checkedId == R.id.radioButton) {
                    assigned_id = "1";
                    head_spin.setVisibility(View.VISIBLE);
                    mandal_spinner.setVisibility(View.GONE);
                } else if (checkedId == R.id.radioButton2) {
                    assigned_id = "2";
                    head_spin.setVisibility(View.GONE);
                    mandal_spinner.setVisibility(View.VISIBLE);
                }
            }
        });
        // Week off needs only the single date; every other type needs from, to, a reason,
        // non-empty role and employee spinners, and from not after to. leave_type_name is null
        // until the leave-type spinner reports a selection, and the outer catch absorbs any
        // exception, so a press before then does nothing.
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (InternetConnet.InternetConnection.checkConnection(LeaveAct.this)){
                    try {
                        if (leave_type_name.equalsIgnoreCase("Week off")) {
                            // Empty text and the literal text "null" both count as missing;
                            // equalsIgnoreCase(null) always returns false, so the third test never
                            // matches.
                            if (date.getText().toString().equalsIgnoreCase("") || date.getText().toString().equalsIgnoreCase("null") || date.getText().toString().equalsIgnoreCase(null)) {
                                date.setError("please select date ");
                                return;
                            } else {
                                date.setError(null);
                            }
                        }else{
                            if (leave_from.getText().toString().equalsIgnoreCase("") || leave_from.getText().toString().equalsIgnoreCase("null") || leave_from.getText().toString().equalsIgnoreCase(null)) {
                                leave_from.setError("please select From date ");
                                return;
                            } else {
                                leave_from.setError(null);
                            }

                            if (leave_to.getText().toString().equalsIgnoreCase("") || leave_to.getText().toString().equalsIgnoreCase("null") || leave_to.getText().toString().equalsIgnoreCase(null)) {
                                leave_to.setError("please select To date");
                                return;
                            } else {
                                leave_to.setError(null);
                            }
                            if (reason.getText().toString().equalsIgnoreCase("") || reason.getText().toString().equalsIgnoreCase("null") || reason.getText().toString().equalsIgnoreCase(null)) {
                                reason.setError("please enter your reason");
                                return;
                            } else {
                                reason.setError(null);
                            }
                            // getCount is 0 both when the roles key was absent (no adapter set)
                            // and when it held an empty array.
                            if (roles_spinner.getCount() == 0){
                                Toast.makeText(LeaveAct.this,"No Admins are found, please contact admin", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (employee_spinner.getCount() == 0){
                                Toast.makeText(LeaveAct.this,"No Employees are found, please contact admin", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                // For parsing, SimpleDateFormat ignores the count of pattern
                                // letters when a separator divides the fields, so the unpadded
                                // text the pickers write, such as year-3-5, parses correctly.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date  fromD = dateFormat.parse(leave_from.getText().toString());
                                Date toD = dateFormat.parse(leave_to.getText().toString());
                                // A positive result means the from date is later than the to date;
                                // equal dates pass, which is the single-day case. If parsing
                                // fails, the catch logs it and submission continues to postLeave.
                                int comparedTo = fromD.compareTo(toD);
                                if (comparedTo > 0) {
                                    Toast.makeText(LeaveAct.this,"please select valid dates ", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        postLeave(leave_type_name);

                    }catch (Exception e){

                    }
                }else{
                    nointernet();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        // Finishing closes the form without sending anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // The calendar TextViews render FontAwesome glyphs from the asset font and all forward
        // clicks to this activity's onClick, which tells them apart by identity.
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        cal_image_from = (TextView) findViewById(R.id.from_date);
        cal_image_to = (TextView) findViewById(R.id.to_date);
        cal_image_date = (TextView) findViewById(R.id.select_date);
        cal_image_from.setTypeface(fontAwesomeFont);
        cal_image_to.setTypeface(fontAwesomeFont);
        cal_image_date.setTypeface(fontAwesomeFont);
        cal_image_from.setOnClickListener(this);
        cal_image_to.setOnClickListener(this);
        cal_image_date.setOnClickListener(this);
        cal_image_from.setTextColor(getResources().getColor(R.color.colorAccent));
        cal_image_to.setTextColor(getResources().getColor(R.color.colorAccent));
        cal_image_date.setTextColor(getResources().getColor(R.color.colorAccent));
        // The dialog must exist before getLeavetypes runs, because that method shows it
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(LeaveAct.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(LeaveAct.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }
        // initToolbar runs after the toolbar has been found and coloured above, since it installs
        // it as the action bar.
        getLeavetypes();
        initToolbar();
    }

    /**
     * On API 21 exactly, an AppCompatButton gets its tint through the support setter; every other
     * level or button type goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    /**
     * Issues one GET whose response drives most of the form: leave types, optional department
     * heads, optional mandal heads and optional roles. An exception anywhere in the parsing aborts
     * the rest, so a missing leaveTypes array leaves every spinner after it without an adapter.
     */
    private void getLeavetypes() {

        requestQueue = Volley.newRequestQueue(LeaveAct.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }


        // The user token from StoreData is passed as a query parameter rather than as a header.
        String URL = "https://staffportal.example/api/leaveTypes?" +
                "token=" + storeData.getUsertoken();

        JsonObjectRequest jsonArryReq = new JsonObjectRequest(Request.Method.GET,
                URL,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The loading dialog is dismissed first, so it closes even when parsing below
                // fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                try {
                     // getJSONArray throws when the key is missing, which jumps to the catch and
                     // skips all the later spinner setup.
                     JSONArray array = response.getJSONArray("leaveTypes");
                    leavesList =new ArrayList<>();
                     for (int i=0;i<array.length();i++)
                     {
                         JSONObject jsonObject = array.getJSONObject(i);
                         leaves lm =new leaves();
                         lm.setId(jsonObject.getString("id"));
                         lm.setLeave_name(jsonObject.getString("leave_name"));
                         lm.setStatus(jsonObject.getString("status"));

                         leavesList.add(lm);

                     }
                    // Display names in server order, followed by the local "Week off" entry; for
                    // example three server types give positions 0 to 2 and week off at 3.
                    List mylist = new ArrayList();
                    for (int j = 0; j < leavesList.size(); j++) {
                        mylist.add(leavesList.get(j).getLeave_name());

                    }
                    // extra pseudo leave type shown after the server's types
                    mylist.add("Week off");

                    ArrayAdapter aa = new ArrayAdapter(LeaveAct.this,android.R.layout.simple_spinner_item,mylist);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    typespin =(Spinner)findViewById(R.id.leave_types_spin);
                    typespin.setAdapter(aa);
                    typespin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The name test runs first, so any item whose label equals "Week off"
                            // ignoring case takes id 99 instead of a parsed server id.
                            if (mylist.get(position).toString().equalsIgnoreCase("Week off")){
                                leave_type_id =99;
                                leave_type_name = "Week off";
                            }else {
                                // Integer.parseInt throws NumberFormatException on a non-numeric
                                // id, and nothing catches it inside this listener.
                                leave_type_id =Integer.parseInt(leavesList.get(position).getId());
                                leave_type_name = leavesList.get(position).getLeave_name();
                            }

                            // Week off hides the radio choice, the day-type section, the reason,
                            // the range pickers and both head spinners, and shows only the single
                            // date field.
                            if (leave_type_id == 99){
                                radioGroup.setVisibility(View.GONE);

                                leave_layout.setVisibility(View.GONE);
                                reason.setVisibility(View.GONE);

                                to_date_layout.setVisibility(View.GONE);
                                from_date_layout.setVisibility(View.GONE);
                                date_layout.setVisibility(View.VISIBLE);

                                head_spin.setVisibility(View.GONE);
                                mandal_spinner.setVisibility(View.GONE);
                            }else {
                                radioGroup.setVisibility(View.VISIBLE);
                                leave_layout.setVisibility(View.VISIBLE);
                                reason.setVisibility(View.VISIBLE);
                                to_date_layout.setVisibility(View.VISIBLE);
                                from_date_layout.setVisibility(View.VISIBLE);
                                date_layout.setVisibility(View.GONE);

                                // Restores whichever head spinner the radio choice selected before
                                // week off hid it; with assigned_id still "0" neither is shown.
                                if (assigned_id.equalsIgnoreCase("1")){
                                    head_spin.setVisibility(View.VISIBLE);
                                }else if (assigned_id.equalsIgnoreCase("2")) {
                                    mandal_spinner.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // Both head lists are created even when their keys are absent, so the adapters
                    // below always receive an array, possibly empty.
                    mastersList = new ArrayList<>();
                    if (response.has("deptheads")) {
                        JSONArray array1 = response.getJSONArray("deptheads");

                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject jsonObject = array1.getJSONObject(j);

                            headmasterModel headmasterModel =new headmasterModel();

                            headmasterModel.setId(jsonObject.getString("id"));
                            headmasterModel.setHead_name(jsonObject.getString("name"));

                            mastersList.add(headmasterModel);
                        }
                    }

                    mandal_headList = new ArrayList<>();
                    if (response.has("mandalheads")) {
                        JSONArray array2 = response.getJSONArray("mandalheads");

                        for (int j = 0; j < array2.length(); j++) {
                            JSONObject jsonObject = array2.getJSONObject(j);

                            mandalHeadsModel mandalHeadsModel =new mandalHeadsModel();

                            mandalHeadsModel.setId(jsonObject.getString("id"));
                            mandalHeadsModel.setMandal_head_name(jsonObject.getString("name"));

                            mandal_headList.add(mandalHeadsModel);
                        }
                    }

                    // -1 marks that no head of that kind exists; with a non-empty list the value
                    // is set by the spinner's first selection event.
                    if (mastersList.size()==0){
                        master_head_id = -1;
                    }
                    if (mandal_headList.size() == 0){
                        mandal_head_id = -1;
                    }
                    // ArrayAdapter needs the display names only, so ids stay in the model lists
                    // and are looked up by the same position in the listeners.
                    String[] head_names = new String[mastersList.size()];

                    for (int k = 0; k < head_names.length; k++) {
                        head_names[k] = mastersList.get(k).getHead_name();

                    }

                    ArrayAdapter hh = new ArrayAdapter(LeaveAct.this,android.R.layout.simple_spinner_item,head_names);
                    hh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    head_spin.setAdapter(hh);

                    head_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            master_head_id =Integer.parseInt(mastersList.get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    String[] mandalhead_masters = new String[mandal_headList.size()];

                    for (int l = 0; l < mandalhead_masters.length; l++) {

                        mandalhead_masters[l] = mandal_headList.get(l).getMandal_head_name();
                    }

                    ArrayAdapter mm = new ArrayAdapter(LeaveAct.this,android.R.layout.simple_spinner_item,mandalhead_masters);
                    mm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mandal_spinner.setAdapter(mm);
                    mandal_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            mandal_head_id =Integer.parseInt(mandal_headList.get(position).getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                    // Without a roles key roles_spinner gets no adapter, and submit then stops
                    // with the "No Admins" message.
                    if (response.has("roles")) {
                        JSONArray array3 = response.getJSONArray("roles");
                        rolesModelList = new ArrayList<>();

                        for (int j = 0; j < array3.length(); j++) {
                            JSONObject jsonObject = array3.getJSONObject(j);
                            RolesModel rm = new RolesModel();
                            rm.setRole_name(jsonObject.getString("role_name"));
                            rm.setGiven_role_id(jsonObject.getString("given_role_id"));

                            rolesModelList.add(rm);

                        }
                        String[] role_names = new String[rolesModelList.size()];

                        for (int k = 0; k < role_names.length; k++) {
                            role_names[k] = rolesModelList.get(k).getRole_name();

                        }

                        ArrayAdapter bb = new ArrayAdapter(LeaveAct.this,android.R.layout.simple_spinner_item,role_names);
                        bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        roles_spinner.setAdapter(bb);

                        // Every role selection, including the automatic first one, triggers
                        // getEmployees, so the employee spinner fills without user action.
                        roles_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                given_roleid =rolesModelList.get(position).getGiven_role_id();
                                getEmployees(given_roleid);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                // The status code is read when a network response exists; in every case the error
                // is only logged after the dialog closes.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }

                Log.e("Volley", "Error");
            }
        }
        ){

            // These headers are sent with the GET; the token travels in the URL.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }


        };
        requestQueue.add(jsonArryReq);
    }

    /**
     * Fetches the employees for one role and replaces the employee spinner's adapter; each role
     * change repeats the request with a new queue and resets the list behind the spinner.
     */
    public void getEmployees(String role_id){
        requestQueue = Volley.newRequestQueue(LeaveAct.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        // role_id is concatenated into the query as is, alongside the token.
        String URL ="https://staffportal.example/api/getEmployeesOfLeaveApplyTo?" +
                "given_role_id="+role_id+
                "&token="+storeData.getUsertoken();

        JsonObjectRequest jsonArryReq = new JsonObjectRequest(Request.Method.GET,
                URL,null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                try {
                    // getJSONArray throws if "employees" is missing, leaving the previous adapter
                    // and list in place.
                    JSONArray array = response.getJSONArray("employees");
                    rolesEmployeesModelList =new ArrayList<>();
                    for (int i=0;i<array.length();i++)
                    {
                        JSONObject jsonObject = array.getJSONObject(i);
                        RolesEmployeesModel rm =new RolesEmployeesModel();
                        rm.setId(jsonObject.getString("id"));
                        rm.setName(jsonObject.getString("name"));

                        rolesEmployeesModelList.add(rm);
                    }
                    String[] employee_names = new String[rolesEmployeesModelList.size()];

                    for (int k = 0; k < employee_names.length; k++) {
                        employee_names[k] = rolesEmployeesModelList.get(k).getName();

                    }

                    ArrayAdapter cc = new ArrayAdapter(LeaveAct.this,android.R.layout.simple_spinner_item,employee_names);
                    cc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    employee_spinner.setAdapter(cc);

                    // The spinner reports position 0 when its new adapter is set, so empid follows
                    // the first employee of the latest role unless the user picks another.
                    employee_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            empid =rolesEmployeesModelList.get(position).getId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    dialogp.dismiss();
                }
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }

                Log.e("Volley", "Error");
            }
        }
        ){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }


        };
        requestQueue.add(jsonArryReq);

    }

    /**
     * Builds the request body from the shared fields and posts it. For week off it sends one date
     * as both ends, a full day, zero assignees and is_weekoff 99. For other types, a same-day
     * range with "Half Day" and "FN" sends is_full 0 and is_morning 1; with "AN" it sends
     * is_morning 0; different days always send is_full 1.
     */
    private void postLeave(String leaveTypeName) {

        JSONObject postData = new JSONObject();
        try {
            // Week off sends fixed values for reason and both assignee fields, so the hidden
            // reason field and the spinners are ignored.
            if (leaveTypeName.equalsIgnoreCase("Week off")){
                postData.put("from_date",date.getText().toString());
                postData.put("to_date",date.getText().toString());
                postData.put("leave_type",leave_type_id);
                postData.put("is_full",1);
                postData.put("assigned_employee_id",0);
                postData.put("reason","week off");
                postData.put("assigned_to",0);
                postData.put("is_weekoff",99);
            }else {
                postData.put("from_date",leave_from.getText().toString());
                postData.put("to_date",leave_to.getText().toString());
                postData.put("leave_type",leave_type_id);
                // leave_layout is visible only when dateCompare found identical from and to text,
                // so a hidden layout means a multi-day range and a full day.
                if (leave_layout.getVisibility() == View.GONE){
                    postData.put("is_full",1);
                }else {
                    if (day_id.equalsIgnoreCase("Half Day")){
                        postData.put("is_full",0);
                        // timingId is read only on this half-day path; it has a value once
                        // timing_spin has reported a selection.
                        if (timingId.equalsIgnoreCase("FN")){
                            postData.put("is_morning",1);
                        }else{
                            postData.put("is_morning",0);
                        }
                    }else{
                        postData.put("is_full",1);
                    }
                }
                postData.put("reason",reason.getText().toString());
                postData.put("assigned_to",given_roleid);
                postData.put("assigned_employee_id",empid);
                postData.put("is_weekoff",0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String Url ="https://staffportal.example/api/applyLeave?" +
                "token="+storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        // This local queue shadows the field, so the post does not use the queue the lookup
        // methods created.
        RequestQueue requestQueue = Volley.newRequestQueue(LeaveAct.this);

        // Success shows a toast and closes the activity; failure shows a short toast and leaves
        // the form open so the user can retry.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url, postData, new Response.Listener<JSONObject>() {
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
                Toast.makeText(LeaveAct.this, "Saved Successfully!", Toast.LENGTH_LONG).show();
                finish();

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
                } else {
                    dialogp.dismiss();
                }
                Toast.makeText(LeaveAct.this, "Saved Failed!", Toast.LENGTH_SHORT).show();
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
        // Passes an initial timeout of 0 ms, one retry and a backoff multiplier of 1 to
        // DefaultRetryPolicy.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);

        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);


    }

    /**
     * setSupportActionBar must run before getSupportActionBar, which otherwise returns null.
     * Enabling the up arrow gives the toolbar a navigation icon, which is then tinted white and
     * closes the activity like cancel.
     */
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

    /**
     * Routes clicks from the three calendar icons, registered in onCreate; each branch opens a
     * DatePickerDialog that starts on today and cannot go earlier than today.
     */
    @Override
    public void onClick(View v) {

        if (v == cal_image_from) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);



            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            try {

                                // monthOfYear is zero-based, hence the +1; values are not
                                // zero-padded, so the fifth of March is written as year-3-5 in
                                // both the field and fromDate.
                                leave_from.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                fromDate=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                                // Runs after every pick so the half-day section tracks the current
                                // pair of dates.
                                dateCompare();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, mYear, mMonth, mDay);

            // The minimum is set 1000 ms before now, so today stays selectable while every earlier
            // day is blocked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

            datePickerDialog.show();

        }
        if (v == cal_image_to) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);



            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            try {
                                leave_to.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                toDate=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                                dateCompare();

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, mYear, mMonth, mDay);

            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

            datePickerDialog.show();
        }

        if (v == cal_image_date) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);



            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            try {

                                // The week-off date has its own field and never changes the
                                // half-day section, so dateCompare is not called here.
                                date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                weekOffDate=year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, mYear, mMonth, mDay);

            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

            datePickerDialog.show();

        }
    }

    // half-day options are shown only when from and to dates are the same day
    private void dateCompare() {
        // fromDate and toDate are null until their pickers run. Picking from first: fromDate is
        // non-empty, toDate is never touched by the first test, equalsIgnoreCase(null) is false,
        // so the section hides. Picking to first: fromDate is null, the NullPointerException is
        // caught and the layout is left as it was. The test is textual, which works because both
        // pickers write the same unpadded format.
        try {
            if (fromDate.equalsIgnoreCase("") && toDate.equalsIgnoreCase("")) {
                leave_layout.setVisibility(View.GONE);
            } else if (fromDate.equalsIgnoreCase(toDate)) {
                leave_layout.setVisibility(View.VISIBLE);
            } else {
                leave_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same text comparison as dateCompare, without the empty-string branch or the exception
     * handling.
     */
    private void comparedates() {
                    if (fromDate.equalsIgnoreCase(toDate)){
                leave_layout.setVisibility(View.VISIBLE);
            }else{
                leave_layout.setVisibility(View.GONE);
            }


    }


    /**
     * Lollipop and later show a custom layout in a Material dialog titled with the app name; older
     * levels show a plain AlertDialog with an OK button. Either way, the form stays open for a
     * retry once the connection returns.
     */
    private void nointernet() {

        if ((Build.VERSION.SDK_INT) >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialog1 = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // Touches outside the dialog do not close it, so the positive button, which cancels
            // dialog1, is the way to dismiss it by touch.
            dialog1.setCanceledOnTouchOutside(false);
            TextView titletext = (TextView) dialog1.findViewById(R.id.title);
            titletext.setText(getResources().getString(R.string.app_name) + " Attendance");
            TextView textView = (TextView) dialog1.findViewById(R.id.text);
            textView.setText("Please check your data/WiFi" + " \n " + "connection and try again later");
            ((Button) dialog1.findViewById(R.id.positive_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog1.cancel();

                }
            });
            dialog1.show();

        } else {
            try {
                // Any exception while building or showing the fallback dialog is logged and no
                // message appears.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(LeaveAct.this);
                alertDialog.setMessage("Please check your data/WiFi  connection and try again later");
                alertDialog.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        });


                AlertDialog dialog = alertDialog.create();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
