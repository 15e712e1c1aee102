/*
 * Shows a leave application form inside a fragment, fills its pickers from the server and sends
 * the filled form back as JSON. onCreateView binds the views and builds the progress dialog, then
 * calls getLeavetypes, whose GET response fills the leave type, head and mandal head spinners from
 * parallel lists. Spinner, radio and date picker listeners store the user's choices in fields. The
 * submit handler checks those fields and calls postLeave, which reads them into a POST body. The
 * progress dialog is a custom Dialog on Lollipop and later and a ProgressDialog before that, and
 * every show or dismiss repeats the same SDK check.
 */
package com.jalrivo.gov_attendance;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headmasterModel;
import com.jalrivo.gov_attendance.Bean.leaves;
import com.jalrivo.gov_attendance.Bean.mandalHeadsModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeavesFragment extends Fragment implements View.OnClickListener {

    EditText leave_from, leave_to, reason;
    Button cancel, submit;
    RequestQueue requestQueue;
    private int mYear, mMonth, mDay;
    Spinner spin, typespin, mandal_spinner, head_spin;

    Typeface fontAwesomeFont;
    TextView cal_image_to, cal_image_from;
    /**
     * Hold the picked dates in the same unpadded year-month-day text put in the date boxes. Each
     * stays null until its picker sets it, which matters in dateCompare.
     */
    String fromDate, toDate;
    /**
     * Approver kind as sent in assigned_to: "1" picks a headmaster from head_spin and "2" a mandal
     * head from mandal_spinner. It stays null until a radio button is checked, and submit refuses
     * to post while it is null.
     */
    String assigned_id;
    /**
     * dialog is the progress overlay on Lollipop and later; dialog1 is the no-connection notice
     * built by nointernet.
     */
    Dialog dialog, dialog1;
    /**
     * Progress dialog used instead of dialog below Lollipop. Only one of dialog and dialogp is
     * ever created, chosen by the same SDK test.
     */
    ProgressDialog dialogp;
    StoreData storeData;

    RadioGroup radioGroup;

    /**
     * Text of the chosen entry in dayTypes. postLeave reads it only while leave_layout is visible.
     */
    String day_id;
    String[] dayTypes = {"Half Day", "Full Day"};
    /**
     * Half or full day row. dateCompare shows it only when both dates are the same day, and
     * postLeave sends is_full 1 whenever it is hidden.
     */
    LinearLayout leave_layout;

    /**
     * Each list has the same order as the names in its spinner, so a spinner position indexes
     * straight into it to find the server id.
     */
    List<leaves> leavesList;

    List<headmasterModel> mastersList;
    List<mandalHeadsModel> mandal_headList;

    /**
     * Server ids of the current spinner choices, parsed from the id strings. Each stays 0 until
     * its spinner reports a selection.
     */
    int leave_type_id, master_head_id, mandal_head_id;

    Toolbar toolbar;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The cast requires the root of leave_fragment to be a RelativeLayout.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.leave_fragment, container, false);

        storeData = new StoreData(getActivity());

        spin = (Spinner) rootView.findViewById(R.id.spin);

        leave_from = (EditText) rootView.findViewById(R.id.validity_from);
        leave_to = (EditText) rootView.findViewById(R.id.validity_upto);

        reason = (EditText) rootView.findViewById(R.id.reason_for_leave);

        submit = (Button) rootView.findViewById(R.id.leavebtn);
        cancel = (Button) rootView.findViewById(R.id.cancelbtn);

        leave_layout = (LinearLayout) rootView.findViewById(R.id.leave_layout);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, dayTypes);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(aa);
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {

                // arg2 is the position in dayTypes, so 0 gives "Half Day" and 1 gives "Full Day".
                day_id = dayTypes[arg2];

            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        head_spin = (Spinner) rootView.findViewById(R.id.head_spinner);
        mandal_spinner = (Spinner) rootView.findViewById(R.id.mandal_spinner);

        // Both approver spinners start hidden; the radio listener below shows the one that matches
        // the checked button.
        head_spin.setVisibility(View.GONE);
        mandal_spinner.setVisibility(View.GONE);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup);

        // The date boxes are disabled so they can only be filled through the calendar icons and
        // their date pickers.
        leave_from.setEnabled(false);
        leave_to.setEnabled(false);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId is the RadioButton selected
                if (checkedId == R.id.radioButton) {
                    // Headmaster route: postLeave sends master_head_id as assigned_employee_id.
                    assigned_id = "1";
                    head_spin.setVisibility(View.VISIBLE);
                    mandal_spinner.setVisibility(View.GONE);

                } else if (checkedId == R.id.radioButton2) {
                    // Mandal head route: postLeave sends mandal_head_id as assigned_employee_id.
                    assigned_id = "2";
                    head_spin.setVisibility(View.GONE);
                    mandal_spinner.setVisibility(View.VISIBLE);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connection the form is not checked at all and only the notice from
                // nointernet is shown.
                if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                    // The checks run in order and stop at the first failure, so only one field
                    // carries an error at a time. A box holding the text "null" counts as empty.
                    if ((leave_from.getText().toString().equalsIgnoreCase("")) || (leave_from.getText().toString().equalsIgnoreCase("null")) || (leave_from.getText().toString().equalsIgnoreCase(null))) {
                        leave_from.setError("please select From date ");
                        return;
                    }
                    // Clears an error left on this field by an earlier failed submit.
                    leave_from.setError(null);

                    if ((leave_to.getText().toString().equalsIgnoreCase("")) || (leave_to.getText().toString().equalsIgnoreCase("null")) || (leave_to.getText().toString().equalsIgnoreCase(null))) {
                        leave_to.setError("please select To date");
                        return;
                    }
                    leave_to.setError(null);

                    if ((reason.getText().toString().equalsIgnoreCase("")) || (reason.getText().toString().equalsIgnoreCase("null")) || (reason.getText().toString().equalsIgnoreCase(null))) {
                        reason.setError("please enter your reason");
                        return;
                    }
                    reason.setError(null);

                    // The dates and reason can pass while no radio button is checked, so this
                    // stops postLeave before it reads a null assigned_id.
                    if (assigned_id == null) {
                        Toast.makeText(getActivity(), "please select Head or Mandal Head", Toast.LENGTH_LONG).show();
                        return;
                    }

                    postLeave();
                } else {
                    nointernet();
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A view keeps only one click listener, so this one replaces the empty listener set just
        // above. Cancel closes the whole host activity, not just the fragment.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().finish();


            }
        });

        // The icon font is loaded from the app assets; the two TextViews are drawn with it as
        // calendar icons.
        fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        cal_image_to = (TextView) rootView.findViewById(R.id.btn_date);
        cal_image_from = (TextView) rootView.findViewById(R.id.upto_date);

        cal_image_from.setTypeface(fontAwesomeFont);
        cal_image_to.setTypeface(fontAwesomeFont);

        // Both icons share the fragment's onClick, which tells them apart by reference.
        cal_image_to.setOnClickListener(this);
        cal_image_from.setOnClickListener(this);


        cal_image_from.setTextColor(getResources().getColor(R.color.colorAccent));
        cal_image_to.setTextColor(getResources().getColor(R.color.colorAccent));


        // The progress dialog must exist before getLeavetypes below, because that call shows it at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(getActivity());
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }
        // Starts loading the spinner data as soon as the view is built; the spinners stay empty
        // until the response comes back.
        getLeavetypes();

        return rootView;
    }


    /**
     * Fetches leave types and both approver lists in a single GET and fills the three spinners
     * from the response. The session token from storeData goes in the query string. The progress
     * dialog stays up until the success or error listener dismisses it.
     */
    private void getLeavetypes() {
        requestQueue = Volley.newRequestQueue(getActivity());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        // The token is appended without encoding, so it is sent exactly as stored.
        String url = "https://api-host.example/api/leaveTypes?token=" + storeData.getUsertoken();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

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

                            // leaveTypes is required: getJSONArray throws if it is missing, the
                            // catch below only prints the error, and none of the spinners get
                            // filled.
                            JSONArray leaves = response.getJSONArray("leaveTypes");
                            String[] leavenames;
                            leavesList = new ArrayList<leaves>();
                            for (int i = 0; i < leaves.length(); i++) {
                                JSONObject c = leaves.getJSONObject(i);
                                leaves leave_type = new leaves();
                                leave_type.setId(c.getString("id"));
                                leave_type.setLeave_name(c.getString("leave_name"));
                                leave_type.setStatus(c.getString("status"));
                                leavesList.add(leave_type);

                            }

                            // Names are copied in list order so spinner position k maps to
                            // leavesList index k.
                            leavenames = new String[leavesList.size()];
                            for (int k = 0; k < leavenames.length; k++) {
                                leavenames[k] = leavesList.get(k).getLeave_name();

                            }

                            ArrayAdapter<String> bb = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, leavenames);
                            bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // This spinner is looked up in the activity, not in rootView, so the
                            // fragment view must already be attached when the response arrives.
                            typespin = (Spinner) getActivity().findViewById(R.id.leave_types_spin);
                            typespin.setAdapter(bb);
                            typespin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                                           long arg3) {

                                    // Server ids must be numeric strings; a value such as "3"
                                    // gives leave_type_id 3.
                                    leave_type_id = Integer.parseInt(leavesList.get(arg2).getId());

                                }


                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });


                            mastersList = new ArrayList<headmasterModel>();
                            // Headmasters are optional in the response. Without them mastersList
                            // stays empty, head_spin gets an empty adapter and master_head_id
                            // stays 0.
                            if (response.has("headmasters")) {
                                JSONArray heads = response.getJSONArray("headmasters");
                                for (int i = 0; i < heads.length(); i++) {
                                    JSONObject c = heads.getJSONObject(i);
                                    headmasterModel head = new headmasterModel();
                                    head.setId(c.getString("id"));
                                    head.setHead_name(c.getString("name"));


                                    mastersList.add(head);

                                }

                            }


                            String[] head_names = new String[mastersList.size()];

                            for (int k = 0; k < head_names.length; k++) {
                                head_names[k] = mastersList.get(k).getHead_name();

                            }


                            ArrayAdapter<String> bb4 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, head_names);
                            bb4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            head_spin.setAdapter(bb4);
                            head_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                                           long arg3) {

                                    master_head_id = Integer.parseInt(mastersList.get(arg2).getId());

                                }


                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });


                            mandal_headList = new ArrayList<mandalHeadsModel>();
                            // Mandal heads are optional too. When absent, mandal_spinner is empty
                            // and mandal_head_id stays 0.
                            if (response.has("mandalheads")) {
                                JSONArray mandal_heads = response.getJSONArray("mandalheads");

                                for (int i = 0; i < mandal_heads.length(); i++) {
                                    JSONObject c = mandal_heads.getJSONObject(i);
                                    mandalHeadsModel mandal = new mandalHeadsModel();
                                    mandal.setId(c.getString("id"));
                                    mandal.setMandal_head_name(c.getString("name"));


                                    mandal_headList.add(mandal);

                                }


                            }


                            String[] m_head = new String[mandal_headList.size()];
                            for (int k = 0; k < m_head.length; k++) {
                                m_head[k] = mandal_headList.get(k).getMandal_head_name();

                            }

                            ArrayAdapter<String> bb5 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, m_head);
                            bb5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            mandal_spinner.setAdapter(bb5);
                            mandal_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                                           long arg3) {

                                    mandal_head_id = Integer.parseInt(mandal_headList.get(arg2).getId());
                                }


                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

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
                } else {
                    dialogp.dismiss();
                }
                // A status code is read only when the server sent a response body; the failure
                // itself is just logged and the form stays empty.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {

                    int statusCode = networkResponse.statusCode;

                }
                Log.e("Volley", "Error");

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Both requests in this fragment send these same two headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");

                return headers;
            }

        };

        // Adding request to request queue
        requestQueue.add(jsonObjReq);
    }


    /**
     * Builds the leave request from the current field values and posts it. It runs only after the
     * submit handler has checked the dates, the reason and assigned_id. If putting a field throws,
     * the error is only printed and the request is still sent with the fields put before it.
     */
    private void postLeave() {

        JSONObject obj = new JSONObject();
        try {

            obj.put("from_date", leave_from.getText().toString());
            obj.put("to_date", leave_to.getText().toString());
            // Sends 0 when no leave type selection has been reported yet.
            obj.put("leave_type", leave_type_id);

            // A hidden row means the dates differ or were never compared, and such a leave always
            // counts as full days. For a single day the spinner decides: "Half Day" gives 0,
            // anything else gives 1.
            if (leave_layout.getVisibility() == View.GONE) {
                obj.put("is_full", 1);

            } else {
                if (day_id.equalsIgnoreCase("Half Day")) {

                    obj.put("is_full", 0);
                } else {
                    obj.put("is_full", 1);
                }


            }
            obj.put("reason", reason.getText().toString());

            // Sent as the string "1" or "2", while the employee id below is sent as a number.
            obj.put("assigned_to", assigned_id);
            if (assigned_id.equalsIgnoreCase("1")) {
                obj.put("assigned_employee_id", master_head_id);
            } else {
                obj.put("assigned_employee_id", mandal_head_id);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        String URL = "https://api-host.example/api/applyLeave?token=" + storeData.getUsertoken();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }


        // A new queue is made for each submit; this local variable hides the requestQueue field.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL,
                obj, new Response.Listener<JSONObject>() {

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

                // On success the user sees a toast and the host activity closes, so the form
                // cannot be sent twice from the same screen.
                Toast.makeText(getActivity(), "Saved Successfully!", Toast.LENGTH_LONG).show();

                getActivity().finish();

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

                // On failure the form stays open with its values, so the user can submit again.
                Toast.makeText(getActivity(), "Saved Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");

                return headers;
            }
        }
                ;

        requestQueue.add(jsonObjectRequest);
    }


    @Override
    public void onClick(View v) {
        // Tapping cal_image_from fills leave_from, and the branch below does the same for
        // cal_image_to and leave_to. Each picker opens on today's date.
        if (v == cal_image_from) {

            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // The month is 0-based in the picker, hence the plus one, and nothing
                            // is zero-padded: monthOfYear 2 and dayOfMonth 5 give text ending in
                            // -3-5.
                            leave_from.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            fromDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;


                            // Until the other date has been picked, fromDate or toDate is still
                            // null. dateCompare then throws, this empty catch swallows it, and
                            // leave_layout keeps its current visibility.
                            try {
                                dateCompare();
                            } catch (Exception e) {

                            }


                        }
                    }, mYear, mMonth, mDay);

            // Taking one second off the current time keeps today selectable while every earlier
            // day is blocked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        }

        if (v == cal_image_to) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            leave_to.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            // Must use the same format as fromDate, because dateCompare matches
                            // the two as plain text.
                            toDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                            try {
                                dateCompare();
                            } catch (Exception e) {

                            }

                        }
                    }, mYear, mMonth, mDay);

            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        }

    }

    /**
     * Shows the half or full day row only when both dates are the same text, for example when both
     * are set to today. Different dates hide it, so postLeave sends a full-day leave. Both fields
     * must be non-null here, since each check calls a method on them.
     */
    private void dateCompare() {

           if (fromDate.equalsIgnoreCase("")&&toDate.equalsIgnoreCase("")){
                leave_layout.setVisibility(View.GONE);
            }
            else if (fromDate.equalsIgnoreCase(toDate)) {
                leave_layout.setVisibility(View.VISIBLE);
            } else {
                leave_layout.setVisibility(View.GONE);
            }

    }

    /**
     * Tells the user there is no connection. Below Lollipop it uses a plain AlertDialog; from
     * Lollipop on it uses a custom layout, since Theme_Material_Light_Dialog_NoActionBar only
     * exists from that level.
     */
    private void nointernet() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please check your data/WiFi  connection and try again later");

                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            dialog1 = new Dialog(getActivity(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // A tap outside does not close the notice, so it goes away only through its ok button.
            dialog1.setCanceledOnTouchOutside(false);
            TextView header = (TextView) dialog1.findViewById(R.id.title);
            // The title is the app name from resources followed by " Attendance".
            header.setText(getString(R.string.app_name) + " Attendance");
            TextView text = (TextView) dialog1.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");

            Button bt_ok = (Button) dialog1.findViewById(R.id.positive_button);
            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.cancel();
                }
            });

            dialog1.show();

        }
    }

}
