/*
 * Lists departments in a ListView and lets the user edit one through a dialog. getView shows each
 * department's name, fenced area and status label with an edit icon; it also stores the context
 * and a StoreData in fields. Tapping the icon runs EditPopup, which fills the dialog and keeps its
 * inputs in fields, and the submit button passes those to UpdateDepartments. UpdateDepartments
 * posts the edit with the token from StoreData. On success it closes the dialog and calls
 * getdepartlist on the context cast to Departments.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.jalrivo.gov_attendance.Bean.DepartmentModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Departments;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DepartmentAdapter extends BaseAdapter  {
    private Context context;
    private Typeface fontAwesomeFont;
    /**
     * Replaced with a new queue on every update.
     */
    RequestQueue requestQueue;
    /**
     * dialog is the progress dialog built in the constructor; update_dialog holds the edit dialog
     * most recently opened by EditPopup.
     */
    Dialog dialog,update_dialog;
    ProgressDialog dialog1;
    RadioButton radioButton1,radioButton2;
    RadioGroup radioGroup;
    /**
     * The caller's list; list positions index it directly, with no copy or filtering.
     */
    List<DepartmentModel> getpost;
    private ArrayList<DepartmentModel> departlist;
    /**
     * Set by getView and used by EditPopup to build the edit dialog.
     */
    private Context contextForDialog = null;
    TextView shift_title, timein_icon, timeout_icon;
    private int mHour, mMinute;
    /**
     * Created in getView and read by UpdateDepartments for the organization id and the token.
     */
    StoreData storeData;
    LinearLayout status_lay;
    private String URLs;
    /**
     * Set by EditPopup and read by UpdateDepartments at submit time, so the values sent come from
     * the most recently opened dialog.
     */
    EditText departname,geo_fenced_area;

    public DepartmentAdapter(List<DepartmentModel> getpost, Context context) {
        this.getpost      = getpost;
        departlist        = new ArrayList<>();
        this.context = context;
        // Unlike in the leave adapter, this call is not wrapped in try, so a failure here
        // propagates out of the constructor.
        dialog = CustomProgressDialog.create(context);
    }

    @Override
    public int getCount() {
        return getpost.size();
    }

    @Override
    public Object getItem(int position) {
        return getpost.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

        // A row view is inflated only when no recycled view is passed in; every field below is
        // then set again, so recycled rows show current data.
        if (view == null) {
                 LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 view = inflater.inflate(R.layout.departadapter, parent, false);
        }

        // These fields are set on each bind, so they exist before any edit icon can be tapped.
        contextForDialog          = context;
        storeData                 = new StoreData(context);
        fontAwesomeFont           = Typeface.createFromAsset( context.getAssets(), "fontawesome-webfont.ttf");

        final TextView shift_title        = (TextView) view.findViewById(R.id.shifttitle);
        TextView fenced_area             = (TextView) view.findViewById(R.id.fencedarea);
        TextView status                   = (TextView) view.findViewById(R.id.status);
        TextView editicon                 = (TextView) view.findViewById(R.id.edit);

        editicon.setText(context.getString(R.string.edit_icon_pen));
        editicon.setTypeface(fontAwesomeFont);
        shift_title.setText(getpost.get(pos).getDepartment());
        fenced_area.setText(getpost.get(pos).getFenced_area());

        // Status "1" shows "Active"; any other value shows "-".
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            status.setText("Active");
        }
        else {
            status.setText("-");
        }

        // The listener captures pos, so the edit dialog opens for the row that was tapped.
        editicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPopup(pos);
            }
        });

        return view;
    }
    // edit departments popup code
        private void EditPopup(final int key) {

            // On API 21 exactly, the dialog uses the Material light no-action-bar theme; other
            // versions use the default dialog theme.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP){
                update_dialog              = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            }else{ update_dialog = new Dialog(contextForDialog);}
            update_dialog.setContentView(R.layout.add_department_act);
            // The back key and outside taps do not close it. Only the close icon, the cancel
            // button or a successful update dismisses it.
            update_dialog.setCancelable(false);

            TextView close = (TextView) update_dialog.findViewById(R.id.close);
            TextView title = (TextView) update_dialog.findViewById(R.id.title);
            title.setText("Edit Department");
            departname               = (EditText) update_dialog.findViewById(R.id.depart_name);
            geo_fenced_area          = (EditText) update_dialog.findViewById(R.id.geo_fenced_area);
            Button cancel_btn  = (Button) update_dialog.findViewById(R.id.cancel_btn);
            Button shift_submit     = (Button) update_dialog.findViewById(R.id.depart_submit);

            radioButton1              = (RadioButton) update_dialog.findViewById(R.id.radioButton);
            radioButton2              = (RadioButton) update_dialog.findViewById(R.id.radioButton2);

            // Both buttons get the primary colour through setButtonTint.
            setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
            setButtonTint(shift_submit, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));

            fontAwesomeFont          = Typeface.createFromAsset( context.getAssets(), "fontawesome-webfont.ttf");
            close.setText(context.getString(R.string.close_icon));
            close.setTypeface(fontAwesomeFont);
            // Fields are filled from the list entry at key, so the user edits the current values.
            departname.setText(getpost.get(key).getDepartment());
            geo_fenced_area.setText(getpost.get(key).getFenced_area());
            // Status "1" checks the first radio button and anything else checks the second.
            // UpdateDepartments maps them back to 1 and 0.
            if(getpost.get(key).getStatus().equalsIgnoreCase("1")) {
                radioButton1.setChecked(true);
            }
            else {
                radioButton2.setChecked(true);
            }

            close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
            }
        });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_dialog.dismiss();
                }
            });
            shift_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The id is read from the list when submit is tapped.
              UpdateDepartments(getpost.get(key).getId());
            }
        });
        update_dialog.show();
    }

    // update post method

    private void UpdateDepartments(String id) {
        // A failing put is caught and printed, and the request is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("department_id",id);
            params.put("department_name",departname.getText().toString());
            params.put("geo_fencing_area",geo_fenced_area.getText().toString());
            params.put("organization_id",storeData.getOrganization_id());
            // Sent as an integer: 1 when radioButton1 is checked, otherwise 0.
            params.put("status",radioButton1.isChecked() ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token from StoreData goes in the query string.
        URLs  =  "https://attendance.example/api/editDepartment?token="+storeData.getUsertoken();
        // API 21 and later use the custom dialog; older versions use dialog1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else {dialog1.show();}
        requestQueue          = Volley.newRequestQueue(context);
        // POST is set explicitly here and does not depend on the body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLs, params,
        new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    dialog.dismiss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }else {dialog1.dismiss(); }
            // After a success the edit dialog closes and the list is reloaded. The cast needs the
            // adapter's context to be a Departments instance, or it throws ClassCastException.
            Toast.makeText(context, "updated Successfully!", Toast.LENGTH_LONG).show();
            update_dialog.dismiss();
            ((Departments)context).getdepartlist();

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure the edit dialog stays open with its inputs, so the user can submit again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    dialog.dismiss();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }else { dialog1.dismiss();}
            Toast.makeText(context, "updated Failed!", Toast.LENGTH_SHORT).show(); } })
    { @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Sends these two headers with the JSON body.
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            headers.put("X-Requested-With", "XMLHttpRequest");
            return headers; } };
        requestQueue.add(jsonObjectRequest);}

    /**
     * Same rule as the leave adapter's version: on API 21 exactly an AppCompatButton gets the
     * support tint, and every other case uses ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        } }
}
