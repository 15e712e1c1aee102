/*
 * Shows a list of shifts, each row giving its name, start and end time, and "Active" when its
 * status is "1". Tapping a row's pen icon opens an edit dialog filled from that row. In the
 * dialog, the clock icons open a 24-hour time picker that writes into the time-in or time-out
 * field. Submit posts the edited values, the organization id and the user token to the edit-shift
 * endpoint with Volley. On success the dialog closes and the hosting Shift activity reloads its
 * list. The dialog's widgets live in shared fields, so TimePickers and UpdateShifts act on
 * whichever dialog EditPopup built last.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.ShiftModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.Shift;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShiftAdapter extends BaseAdapter {

    /**
     * Created anew in every getView call; UpdateShifts reads the organization id and token from
     * it, so it relies on at least one row having been drawn first.
     */
    StoreData storeData;
    /**
     * Rebound by each EditPopup call; TimePickers writes into timein/timeout and UpdateShifts
     * reads all three, always from the latest edit dialog.
     */
    EditText timein, timeout, shiftname;
    TextView timein_icon, timeout_icon;
    /**
     * Held by reference to the caller's list, so the positions used by getView and EditPopup index
     * straight into it.
     */
    List<ShiftModel> getpost;
    private Context context, contextForDialog = null;
    private Typeface fontAwesomeFont;
    ProgressDialog dialog1;
    Dialog dialog;
    /**
     * Never assigned in this class, so both stay 0 and the time picker always opens at 00:00.
     */
    private int mMinute, mHour;
    private ArrayList<ShiftModel> shiftlist;
    String status_id;
    RadioGroup radioGroup;
    RadioButton radioButton1, radioButton2;
    Dialog update_dialog;
    LinearLayout status_lay;
    TextView shift_title;
    private String URLs;
    RequestQueue requestQueue;

    public ShiftAdapter(List<ShiftModel> getpost, Context context) {
        shiftlist = new ArrayList<ShiftModel>();
        this.getpost = getpost;
        this.context = context;
        // Progress dialog shown while the update request runs on API 21 and above.
        dialog = CustomProgressDialog.create(context);
    }

    @Override
    public int getCount() {
        return getpost.size();
    }

    @Override
    public Object getItem(int i) {
        return getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; every field below is rebound because it still holds the
        // previous row's text and click listener.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.shiftadapter, viewGroup, false);
        }
        // EditPopup builds its dialog on this context, which is set here before any pen icon can
        // be tapped.
        contextForDialog = context;
        storeData = new StoreData(context);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");


        TextView shift_title = (TextView) view.findViewById(R.id.shifttitle);
        TextView shiftstart_time = (TextView) view.findViewById(R.id.shiftstart);
        TextView shiftend_time = (TextView) view.findViewById(R.id.shiftend);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView Edit = (TextView) view.findViewById(R.id.edit);
        Edit.setText(context.getString(R.string.edit_icon_pen));
        Edit.setTypeface(fontAwesomeFont);

        shift_title.setText(getpost.get(pos).getShift());
        shiftstart_time.setText(getpost.get(pos).getStart_time());
        shiftend_time.setText(getpost.get(pos).getEnd_time());

        // Case-insensitive match on "1"; any other value, such as "0", shows "-".
        if (getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            status.setText("Active");
        } else {
            status.setText("-");
        }


        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pos is captured at bind time; rebinding a recycled row installs a new listener,
                // so the edit always targets the row currently shown.
                EditPopup(pos);

            }
        });
        return view;
    }


    private void EditPopup(final int pos) {
        // Only on API 21 exactly is the Material light, no-action-bar theme forced; every other
        // level uses the default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            update_dialog = new Dialog(contextForDialog);
        }
        update_dialog.setContentView(R.layout.add_shift_popup);
        // Back press and outside touches don't close it; only the close icon, Cancel or a
        // successful update dismiss it.
        update_dialog.setCancelable(false);


        TextView title = (TextView) update_dialog.findViewById(R.id.title);
        title.setText("Edit Shifts");
        radioGroup = (RadioGroup) update_dialog.findViewById(R.id.radiogroup);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        timein_icon = (TextView) update_dialog.findViewById(R.id.timein_icon);
        timeout_icon = (TextView) update_dialog.findViewById(R.id.timeout_icon);
        TextView close = (TextView) update_dialog.findViewById(R.id.close);
        shiftname = (EditText) update_dialog.findViewById(R.id.shift_name);
        timein = (EditText) update_dialog.findViewById(R.id.time_in);
        timeout = (EditText) update_dialog.findViewById(R.id.time_out);
        Button btnCancel = (Button) update_dialog.findViewById(R.id.cancel_btn);
        Button btnSubmit = (Button) update_dialog.findViewById(R.id.depart_submit);
        radioButton1 = (RadioButton) update_dialog.findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) update_dialog.findViewById(R.id.radioButton2);


        setButtonTint(btnCancel, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(btnSubmit, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));

        close.setText(context.getString(R.string.close_icon));
        timein_icon.setText(context.getString(R.string.clock));
        timeout_icon.setText(context.getString(R.string.clock));
        timein_icon.setTypeface(fontAwesomeFont);
        timeout_icon.setTypeface(fontAwesomeFont);

        shiftname.setText(getpost.get(pos).getShift());
        timein.setText(getpost.get(pos).getStart_time());
        timeout.setText(getpost.get(pos).getEnd_time());

        // Presets the radio before the change listener is attached below, so this preset doesn't
        // set status_id; only a later user change does.
        if (getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            radioButton1.setChecked(true);
        } else {
            radioButton2.setChecked(true);
        }

        close.setTypeface(fontAwesomeFont);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });
        timein_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag strings passed here must match the ones TimePickers compares against.
                TimePickers("timeinClick");
            }
        });

        timeout_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TimePickers("timeoutClick");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Sends the id of the row the dialog was opened for, not of whatever row is
               // selected in the list.
               UpdateShifts(getpost.get(pos).getId());
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Maps the first button to "1" (active) and the second to "0".
                if (checkedId == R.id.radioButton) {

                    status_id = "1";

                } else if (checkedId == R.id.radioButton2) {

                    status_id = "0";

                }
            }
        });


        update_dialog.show();
    }

    /**
     * Opens a 24-hour picker and writes the chosen time into the field picked by status. Minutes
     * aren't zero-padded, so 9:05 becomes "9:5".
     */
    public void TimePickers(final String status) {

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (status.equalsIgnoreCase("timeinClick")) {
                    timein.setText(hourOfDay + ":" + minute);
                }
                if (status.equalsIgnoreCase("timeoutClick")) {
                    timeout.setText(hourOfDay + ":" + minute);
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }


    private void UpdateShifts(String shiftId) {
        // A failing put is caught and printed, and the request is still sent with the fields added
        // before it.
        JSONObject params = new JSONObject();
        try {
            params.put("shift_id",shiftId);
            params.put("shiftName", shiftname.getText().toString());
            params.put("timeIn", timein.getText().toString());
            params.put("timeOut", timeout.getText().toString());
            params.put("organization_id", storeData.getOrganization_id());
            // Status goes as the number 1 or 0, read from radioButton1's checked state rather than
            // from status_id.
            params.put("status", radioButton1.isChecked() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The session token from StoreData travels as a query parameter, not as a header.
        String url = "https://portal.example/api/editshift?token=" + storeData.getUsertoken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A failure to show the progress dialog is only logged, so the request is still sent.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }

        // On success: hide progress, confirm with a toast, close the editor, then refresh.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                Toast.makeText(context, "Updated Successfully!", Toast.LENGTH_LONG).show();
                // After closing, the context is cast to Shift to call getshiftlist, so this
                // adapter must be built with a Shift activity as its context or the cast throws.
                update_dialog.dismiss();
                ((Shift) context).getshiftlist();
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
                    dialog1.dismiss();
                }
                // The edit dialog stays open on failure, so the user can submit again.
                Toast.makeText(context, "Update Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // Each submit creates a fresh Volley request queue on the adapter's context.
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * An AppCompatButton on API 21 exactly gets its tint through the support setter; every other
     * case goes through ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);

        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
