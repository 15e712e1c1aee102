/*
 * Lists designations with their department and status, and lets the user edit each one in a dialog
 * that talks to the server through Volley. Tapping a row's edit icon calls EditPopup, which opens
 * the dialog filled in from that row. It then fetches the organization's departments, fills the
 * spinner, preselects the row's department and keeps the chosen department's id in depart_id.
 * Submit calls UpdateDesignations, which posts the name, department id, organization id and
 * status. On success it closes the dialog and asks the hosting Designation activity to reload. The
 * dialog and the request share fields, and contextForDialog and storeData are set only in getView,
 * so a row must be bound before EditPopup runs; the context must also be a Designation activity.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jalrivo.gov_attendance.Bean.Department;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.designationModel;
import com.jalrivo.gov_attendance.Designation;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesignationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until the first getView, which sets it to the adapter's context; EditPopup builds its
     * Dialog from it.
     */
    private Context contextForDialog = null;
    List<designationModel> getpost;
    private ArrayList<designationModel> designlist;
    private Typeface fontAwesomeFont;
    private String URLs;
    /**
     * Progress indicator created once in the constructor and reused for both the department fetch
     * and the update post.
     */
    Dialog dialog;
    ProgressDialog dialog1;
    Spinner depart_spin;
    /**
     * Department id sent by UpdateDesignations; reset to 0 each time the dialog opens and set from
     * the spinner's selection.
     */
    int depart_id;
    /**
     * Rebuilt on each department response; index k matches spinner entry k, which is how a
     * selected position is mapped back to an id.
     */
    List<Department> departmentList;
    TextView shift_title, timein_icon, timeout_icon, design_title;
    EditText design_name, timein, timeout, shiftname;
    Dialog update_dialog;
    LinearLayout status_lay;
    RadioButton radioButton1, radioButton2;
    RadioGroup radioGroup;
    /**
     * Created in getView; supplies the organization id and user token used in both request URLs
     * and the update body.
     */
    StoreData storeData;
    RequestQueue requestQueue;
    private int mHour, mMinute;

    public DesignationAdapter(List<designationModel> getpost, Context context) {
        this.getpost = getpost;
        this.designlist = new ArrayList<>();
        this.context = context;
        dialog = CustomProgressDialog.create(context);
    }


    @Override
    public int getCount() {

        // Row count follows the list passed in; changes to that list show only after the adapter
        // is told to refresh.
        return this.getpost.size();
    }

    @Override
    public Object getItem(int i) {
        return this.getpost.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.designationadapter, parent, false);
        }
        // Set on every bind, so EditPopup and UpdateDesignations depend on at least one row having
        // been drawn first.
        contextForDialog = this.context;
        storeData = new StoreData(this.context);

        this.fontAwesomeFont = Typeface.createFromAsset(this.context.getAssets(), "fontawesome-webfont.ttf");
        TextView designtitle = view.findViewById(R.id.designtitle);
        TextView department = view.findViewById(R.id.department);
        TextView status = view.findViewById(R.id.status);
        designtitle.setText(this.getpost.get(pos).getDesignation());
        department.setText(this.getpost.get(pos).getDepartment());
        // Only a status of "1" (any case) reads as Active; anything else shows "-". The status
        // must not be null.
        if (this.getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            status.setText("Active");
        } else {
            status.setText("-");
        }

        TextView edit = view.findViewById(R.id.edit);
        edit.setText(this.context.getString(R.string.edit_icon_pen));
        edit.setTypeface(this.fontAwesomeFont);
        // The listener is replaced on every bind and captures the current pos, so a recycled row
        // opens the dialog for the row it now shows.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditPopup(pos);
            }
        });
        return view;
    }


    /**
     * Builds the edit dialog for row pos, wires its buttons, shows it, then requests the
     * department list to fill the spinner asynchronously.
     */
    public void EditPopup(final int pos) {
        // Only on API 21 exactly is the Material light no-action-bar theme forced; other versions
        // use the default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            this.update_dialog = new Dialog(this.contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            this.update_dialog = new Dialog(this.contextForDialog);
        }
        this.update_dialog.setContentView(R.layout.add_designation_act);
        // Back presses and outside touches don't close it; only close, cancel or a successful
        // update dismiss it.
        this.update_dialog.setCancelable(false);
        TextView title_textview = this.update_dialog.findViewById(R.id.title);
        title_textview.setText(" Edit Designation");
        TextView close = this.update_dialog.findViewById(R.id.close);
        depart_spin = this.update_dialog.findViewById(R.id.depart_spin);
        design_name = this.update_dialog.findViewById(R.id.desination_name);
        Button cancel_btn = this.update_dialog.findViewById(R.id.cancel_btn);
        Button depart_submit = this.update_dialog.findViewById(R.id.depart_submit);
        design_name.setText(getpost.get(pos).getDesignation());
        setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(depart_submit, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        radioButton1 = (RadioButton) update_dialog.findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) update_dialog.findViewById(R.id.radioButton2);
        this.fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        close.setText(context.getString(R.string.close_icon));
        close.setTypeface(this.fontAwesomeFont);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });
        // The radio buttons mirror the row status: "1" checks radioButton1, anything else checks
        // radioButton2. UpdateDesignations reads radioButton1 back as 1 or 0.
        if (getpost.get(pos).getStatus().equalsIgnoreCase("1")) {
            this.radioButton1.setChecked(true);
        } else {
            this.radioButton2.setChecked(true);
        }

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });

        depart_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit posts using this row's id. It does not wait for the department list, so
                // whatever depart_id holds at that moment is sent.
                UpdateDesignations(getpost.get(pos).getId());
            }
        });
        update_dialog.show();
        // Departments are fetched every time the dialog opens, so the spinner starts empty until
        // the response arrives; until then no department of an earlier row is kept.
        depart_id = 0;
        // A fresh request queue is made each time the dialog opens; UpdateDesignations makes its
        // own as well.
        requestQueue = Volley.newRequestQueue(context);
        // From API 21 up the shared progress dialog is shown, and any exception from showing it is
        // only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        // The organization id goes in the path and the user token in the query string, both read
        // from storeData.
        String url = "https://attendance.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The progress dialog is closed before parsing, so it goes away even if parsing
                // fails below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                try {
                    // Expects a "Details" array of objects with "department" and "id" strings. Any
                    // missing key or bad type is caught at the end, which leaves the spinner
                    // without a new adapter.
                    JSONArray details = response.getJSONArray("Details");
                    departmentList = new ArrayList<>();
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject jsonObject = details.getJSONObject(i);

                        Department department = new Department();
                        department.setDepartment(jsonObject.getString("department"));
                        department.setDid(jsonObject.getString("id"));
                        departmentList.add(department);
                    }
                    String[] departments = new String[departmentList.size()];
                    // preselect the department the designation currently belongs to
                    int depart_pos = 0;
                    // Each pass fills the spinner label and checks for a case-insensitive name
                    // match with the row. Example: for row department "health" and the list
                    // [Admin, Health], depart_pos becomes 1. If there is no match it stays 0, and
                    // if several entries match the last one wins.
                    for (int k = 0; k < departments.length; k++) {
                        departments[k] = departmentList.get(k).getDepartment();
                        if (getpost.get(pos).getDepartment().equalsIgnoreCase(departmentList.get(k).getDepartment())) {
                            depart_pos=k;

                        }

                    }
                    ArrayAdapter<String> bAdapter = new ArrayAdapter<>(context,
                            android.R.layout.simple_spinner_item, departments);
                    bAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    depart_spin.setAdapter(bAdapter);
                depart_spin.setSelection(depart_pos);
                    depart_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The selected position indexes departmentList, and its "id" string is
                            // parsed to an int. A non-numeric id throws here, outside the
                            // surrounding try.
                            depart_id = Integer.parseInt(departmentList.get(i).getDid());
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
                // On failure the progress dialog is closed and only a generic log line is written;
                // the spinner stays empty and the edit dialog stays open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialog1.dismiss();
                }
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int statusCode = networkResponse.statusCode;
                }
                Log.e("Volley", "Error");
            }
        }
        ) {


            // Sent with the GET: a JSON content type and the X-Requested-With header;
            // authentication rides in the URL token instead.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");

                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Posts the edited designation. depart_id is reset to 0 when the dialog opens, so a 0 is sent
     * if this dialog's department list never loaded.
     */
    public void UpdateDesignations(String designation_id) {

        // The body fields are read from the open dialog's views, so this must run while the dialog
        // from EditPopup is still showing.
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("designation_id",designation_id);
            postparams.put("designation_name", design_name.getText().toString());
            postparams.put("department_id", depart_id);
            postparams.put("organization_id", storeData.getOrganization_id());
            // Status is sent as the number 1 when the Active button is checked, otherwise 0.
            postparams.put("status", radioButton1.isChecked() ? 1 : 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://attendance.example/api/editDesignation?token=" + storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }

        // A new queue is built for this single post instead of reusing the one from EditPopup.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, postparams, new Response.Listener<JSONObject>() {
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
                // On success the user gets a toast, the edit dialog closes, and the context is
                // cast to Designation so its list can be reloaded. Any other context type throws
                // here.
                Toast.makeText(context, "Updated Successfully!", Toast.LENGTH_LONG).show();
                update_dialog.dismiss();

                ((Designation)context).getdesignlist();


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
                // On failure only a toast is shown; the edit dialog stays open with its inputs, so
                // the user can submit again.
                Toast.makeText(context, "Updated Failed!", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * On API 21 exactly, an AppCompatButton is tinted through its support tint list; every other
     * case goes through ViewCompat.setBackgroundTintList.
     */
    public static void setButtonTint(Button button, ColorStateList colorStateList) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton)
            ((AppCompatButton) button).setSupportBackgroundTintList(colorStateList);
        else
            ViewCompat.setBackgroundTintList(button, colorStateList);

    }
}
