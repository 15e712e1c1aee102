/*
 * Shows the organization's shifts, fetched from a server, and lets the user add a shift through a
 * popup. onCreate styles the window and toolbar, wires the add button to addShift, then calls
 * getshiftlist. getshiftlist sends an authenticated GET, turns the "Details" array into ShiftModel
 * rows and binds them to the list through ShiftAdapter. addShift builds the entry popup: its clock
 * icons open TimePickers, which fill the time fields, and its submit button validates the fields
 * before PostAddShifts sends a POST. The progress dialog (dialog on API 21+, dialog1 below) is
 * created only in getshiftlist, and PostAddShifts reuses it, so getshiftlist must run first.
 */
package com.jalrivo.gov_attendance;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Addapters.ShiftAdapter;
import com.jalrivo.gov_attendance.Bean.ShiftModel;
import com.jalrivo.gov_attendance.Bean.StoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shift extends AppCompatActivity {

    /**
     * Set to the activity in onCreate and used as the context for the add-shift popup.
     */
    private Context contextForDialog = null;
    StoreData storeData;
    Button add_shift;
    EditText shiftname,timein,timeout;
    Dialog dialog,update_dialog;
    RequestQueue requestQueue;
    Toolbar toolbar;
    TextView shift_title,timein_icon,timeout_icon;
    ProgressDialog dialog1;
    /**
     * Built in getshiftlist from the stored organization id and user token.
     */
    private String URLs;
    private Typeface fontAwesomeFont;
    /**
     * Nothing in this class assigns these, so the time picker always opens at 0:00.
     */
    private int mHour, mMinute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shift);

        contextForDialog = this;
        storeData=new StoreData(this);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // setStatusBarColor exists only from API 21. parseColor throws on a missing or malformed
        // stored value, and the catch then keeps the theme's status bar color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }catch (Exception e){e.printStackTrace();}

        }
        add_shift=(Button)findViewById(R.id.add_shift);
        shift_title=(TextView)findViewById(R.id.shift_title);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        shift_title.setText("Shifts");
        setSupportActionBar(toolbar);
        initToolbar();
        add_shift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addShift();
            }
        });
        // Loads the list as soon as the screen is built.
        getshiftlist();
    }
    public void initToolbar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // change navigation icon color
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    /**
     * Fetches the shift list and replaces the ListView adapter with the parsed rows; failures are
     * only logged.
     */
    public void getshiftlist(){
        // The same API-level test picks which progress dialog is created, shown and dismissed, so
        // the three sites must stay in step or the wrong object will be used.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
            }catch (Exception e){e.printStackTrace();}

        }else {

            dialog1 = new ProgressDialog(this);
            dialog1.setCancelable(true);
            dialog1.setMessage("Please wait ...");
            dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog1.setProgress(0);
            dialog1.setMax(100);
        }
        // A new request queue is created on each call.
        requestQueue = Volley.newRequestQueue(this);
        // The organization id goes into the path and the user token into the query string.
        URLs ="https://portal.example/api/shifts/" +storeData.getOrganization_id()+"?token="+storeData.getUsertoken();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception e){e.printStackTrace();}
        }else{
            dialog1.show();
        }
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try { dialog.dismiss(); }catch (Exception e){e.printStackTrace();}
                    ;
                }else{
                    dialog1.dismiss();
                }

                try {
                    // A response without "Details" throws JSONException, which is caught below, so
                    // the list keeps its previous contents.
                    JSONArray jsonArray = response.getJSONArray("Details");

                    List<ShiftModel> lines = new ArrayList<ShiftModel>();

                    // getString throws when any of the six keys is absent, so one incomplete entry
                    // drops the whole response, not just that row.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ShiftModel data = new ShiftModel();
                        data.setId(jsonObject.getString("id"));
                        data.setShift(jsonObject.getString("shift"));
                        data.setStart_time(jsonObject.getString("start_time"));
                        data.setEnd_time(jsonObject.getString("end_time"));
                        data.setOrganization_id(jsonObject.getString("organization_id"));
                        data.setStatus(jsonObject.getString("status"));
                        lines.add(data);
                    }
                    // An empty result shows the toast and an empty list; the screen stays open so
                    // the first shift can be added.
                    if(lines.size()==0){
                        Toast.makeText(Shift.this,"No Records Found",Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is replaced, not updated, so each call shows exactly the rows
                    // from the latest response.
                    ListView shift_list = (ListView) findViewById(R.id.shiftlist);
                    ShiftAdapter adapter = new ShiftAdapter(lines, Shift.this);
                    shift_list.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    try { dialog.dismiss(); }catch (Exception e){e.printStackTrace();}
                }else{
                    dialog1.dismiss();
                }
                // Only a log line is written; the user sees the dialog close with no message.
                Log.e("Volley","Error");
            }

        }

        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With","XMLHttpRequest");
                return headers;
            }
        };

        requestQueue.add(mJsonObjectRequest);
    }
    /**
     * Builds and shows the popup that collects a shift name and its in and out times.
     */
    private void addShift(){
        // Only API 21 exactly gets the Material light dialog theme; other levels use the default
        // dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
        {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        }
        else {
            update_dialog = new Dialog(contextForDialog);
        }
        update_dialog.setContentView(R.layout.add_shift_popup);
        // Back and outside taps don't close the popup; only the close icon and the cancel button
        // dismiss it.
        update_dialog.setCancelable(false);
        TextView title=(TextView)update_dialog.findViewById(R.id.title);
        title.setText("Add New Shift");
        // The font is loaded from assets each time the popup opens. The icon texts from string
        // resources are drawn in this font.
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
         timein_icon=(TextView)update_dialog.findViewById(R.id.timein_icon);
         timeout_icon=(TextView)update_dialog.findViewById(R.id.timeout_icon);
        TextView close=(TextView)update_dialog.findViewById(R.id.close);
        shiftname=(EditText) update_dialog.findViewById(R.id.shift_name);
        timein=(EditText) update_dialog.findViewById(R.id.time_in);
        timeout=(EditText) update_dialog.findViewById(R.id.time_out);
        LinearLayout status_layout=(LinearLayout)update_dialog.findViewById(R.id.status_layout);
        // Hidden because a new shift is sent without a status.
        status_layout.setVisibility(View.GONE);
        Button cancel_btn=(Button)update_dialog.findViewById(R.id.cancel_btn);
        Button depart_submit=(Button)update_dialog.findViewById(R.id.depart_submit);
        setButtonTint(cancel_btn,ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        setButtonTint(depart_submit,ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));

        close.setText(getString(R.string.close_icon));
        timein_icon.setText(getString(R.string.clock));
        timeout_icon.setText(getString(R.string.clock));
        timein_icon.setTypeface(fontAwesomeFont);
        timeout_icon.setTypeface(fontAwesomeFont);
        close.setTypeface(fontAwesomeFont);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });
        timein_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("timeinClick");
            }
        });
        timeout_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickers("timeoutClick");
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });
        depart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order: name, time in, time out. Only the first failing
                // field gets an error, and the text "null" in any letter case counts as empty.
                // equalsIgnoreCase(null) returns false, so that clause never matches.
                if(shiftname.getText().toString().equalsIgnoreCase("")||shiftname.getText().toString().equalsIgnoreCase("null")||shiftname.getText().toString().equalsIgnoreCase(null)){
                    shiftname.setError("please enter your shift name");
                }else{
                    shiftname.setError(null);
                    if(timein.getText().toString().equalsIgnoreCase("")||timein.getText().toString().equalsIgnoreCase("null")||timein.getText().toString().equalsIgnoreCase(null)){
                        timein.setError("please select timein");
                    }else{
                        timein.setError(null);
                        if(timeout.getText().toString().equalsIgnoreCase("")||timeout.getText().toString().equalsIgnoreCase("null")||timeout.getText().toString().equalsIgnoreCase(null)){
                            timeout.setError("please select timeout");
                        }else{
                            timeout.setError(null);

                                // The popup stays open while the request runs; the activity
                                // finishes only when the request succeeds.
                                PostAddShifts();

                        }
                    }
                }

            }
        });

        update_dialog.show();
    }
    /**
     * Opens a 24-hour time picker, and the status string picks which field receives the result.
     * Minutes are not zero-padded, so picking 9:05 writes "9:5".
     */
    public void TimePickers(final String status){

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if(status.equalsIgnoreCase("timeinClick")){
                    timein.setText(hourOfDay + ":" + minute);
                }
                if(status.equalsIgnoreCase("timeoutClick")){
                    timeout.setText(hourOfDay + ":" + minute);
                }



            }
        }, mHour, mMinute, true);
        timePickerDialog.show();

    }
    /**
     * Posts the popup's values as a JSON body. A failure while building the body is only logged,
     * and the request is still sent with whatever keys were added.
     */
    private void PostAddShifts(){

        JSONObject shiftdetails=new JSONObject();
        try {

            shiftdetails.put("shiftName",shiftname.getText().toString());
            shiftdetails.put("timeIn",timein.getText().toString());
            shiftdetails.put("timeOut",timeout.getText().toString());
            shiftdetails.put("organization_id",storeData.getOrganization_id());

        }catch (Exception e){
            e.printStackTrace();
        }
        String URL = "https://portal.example/api/addshift?token="+storeData.getUsertoken();
        // Reuses the progress dialog that getshiftlist created.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }catch (Exception e){e.printStackTrace();}

        }else{
            dialog1.show();
        }
        RequestQueue  requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, URL, shiftdetails,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            }catch (Exception e){e.printStackTrace();}

                        }else{
                            dialog1.dismiss();
                        }
                        // Success closes the whole activity, not just the popup, so the list is
                        // not reloaded here.
                        Toast.makeText(Shift.this,"Added Successfully!",Toast.LENGTH_LONG).show();
                        finish();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            }catch (Exception e){e.printStackTrace();}

                        }else{
                            dialog1.dismiss();
                        }
                        // The popup is still open after a failure, so the user can submit again
                        // without retyping.
                        Toast.makeText(Shift.this,"Added Failed!",Toast.LENGTH_SHORT).show();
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
        requestQueue.add(postRequest);
    }
    /**
     * On API 21 an AppCompatButton is tinted through its own support method. Every other case goes
     * through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
