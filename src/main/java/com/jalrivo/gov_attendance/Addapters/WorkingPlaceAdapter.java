/*
 * Lists working places in a ListView and lets the user edit one in a dialog. getView fills each
 * row and wires its pen icon to EditPopup for that position. EditPopup builds the form, prefills
 * the place name and status, then fetches departments and locations and fills two spinners,
 * preselecting the entries that match the row. Spinner choices are stored as ids in depart_id and
 * quarter_id. Submit calls UpdateWorkingPlaces, which posts the form as JSON and, on success,
 * closes the dialog and calls the hosting WorkingPlacesAct. Dialog views, ids and storeData are
 * shared fields, so the update reads whatever the latest EditPopup set.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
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
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;
import com.jalrivo.gov_attendance.Bean.headquarters;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.WorkingPlacesAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkingPlaceAdapter extends BaseAdapter {
    private ArrayList<WorkingPlaces> departlist;
    List<WorkingPlaces> getpost;
    private Context context;
    private Typeface fontAwesomeFont;
    private String URLs;
    /**
     * Assigned from context on every getView call. EditPopup builds its dialog with it, which
     * works because an edit icon can only be tapped on a row that getView has already bound.
     */
    private Context contextForDialog = null;
    Dialog dialog,update_dialog;
    ProgressDialog dialog1;
    Toolbar toolbar;
    List<Department> departmentList;
    List<headquarters> head_quarters;
    Spinner depart_spin,headspin;
    /**
     * Ids of the department and location picked in the spinners. EditPopup resets both to 0, the
     * spinner listeners overwrite them, and UpdateWorkingPlaces posts them as they stand.
     */
    int depart_id,quarter_id;
    EditText workingplace;
    RadioGroup radioGroup;
    RequestQueue requestQueue;
    /**
     * Created in getView from the context; supplies the organization id and user token for both
     * network requests.
     */
    StoreData storeData;
    RadioButton radioButton1,radioButton2;

    public WorkingPlaceAdapter(List<WorkingPlaces> getpost , Context context) {
        this.getpost = getpost;
        departlist = new ArrayList<>();
        this.context = context;
        // The custom progress dialog is built once here, then shown and dismissed around each
        // request on API 21 and above.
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
        return position;
    }


    @Override
    public View getView(final int pos, View v, ViewGroup parent) {
        if (v == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.workingplace_adapter,
                    parent, false);
        }
        contextForDialog = context;
        // A fresh StoreData is made for each row bound, so the one EditPopup and
        // UpdateWorkingPlaces read is the one from the latest getView call.
        storeData = new StoreData(contextForDialog);
        TextView departname = (TextView) v.findViewById(R.id.departname);
        TextView headname = (TextView) v.findViewById(R.id.headname);
        TextView workplace_name = (TextView) v.findViewById(R.id.workplace_name);
        TextView status = (TextView) v.findViewById(R.id.status);
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        departname.setText(getpost.get(pos).getDepartment());
        headname.setText(getpost.get(pos).getLocation_name());
        workplace_name.setText(getpost.get(pos).getPlace());
        // Status "1", ignoring case, reads Active and anything else a dash; EditPopup uses the
        // same test to pick which radio button starts checked.
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1"))
            status.setText("Active");
        else
            status.setText("-");

        TextView edit = (TextView) v.findViewById(R.id.edit);
        edit.setText(context.getString(R.string.edit_icon_pen));
        edit.setTypeface(fontAwesomeFont);
        // pos is final so the listener captures this row's position. A recycled row gets a new
        // listener on each bind, replacing the one for its previous position.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPopup(pos);
            }
        });

        return v;

    }

    public void EditPopup(final int pos) {
        // The Material light dialog theme is applied only on exactly API 21; other versions use
        // the context's default dialog theme.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            update_dialog = new Dialog(contextForDialog);
        }
        update_dialog.setContentView(R.layout.add_working_place);
        // Not cancelable, so back presses and outside taps leave it open. Only the close icon, the
        // cancel button or a successful update dismiss it.
        update_dialog.setCancelable(false);
        TextView title = (TextView)update_dialog.findViewById(R.id.title);
        title.setText("Edit Working Place");
        TextView close = (TextView) update_dialog.findViewById(R.id.close);
        depart_spin = (Spinner)update_dialog.findViewById(R.id.spin_depart);
        headspin = (Spinner)update_dialog.findViewById(R.id.head_spin);
        workingplace =(EditText)update_dialog.findViewById(R.id.workingin);
        radioGroup = (RadioGroup)update_dialog.findViewById(R.id.radiogroup);
        Button cancel_btn = (Button)update_dialog.findViewById(R.id.cancel_btn);
        Button submit = (Button)update_dialog.findViewById(R.id.submit);
        radioButton1 = (RadioButton)update_dialog.findViewById(R.id.radioButton);
        radioButton2= (RadioButton)update_dialog.findViewById(R.id.radioButton2);
        setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(submit, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        close.setText(context.getString(R.string.close_icon));
        close.setTypeface(fontAwesomeFont);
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
            // Submit passes the id of the row this dialog was opened for. The other values are
            // read from the shared fields at the moment of the click.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateWorkingPlaces(getpost.get(pos).getId());
                }
            });
        // Prefilled from the row before the network reply, so the text and status are editable
        // while the spinners are still empty.
        workingplace.setText(getpost.get(pos).getPlace());
        if(getpost.get(pos).getStatus().equalsIgnoreCase("1"))
            radioButton1.setChecked(true);
        else
            radioButton2.setChecked(true);
        update_dialog.show();
        // Reset before the fetch. If the request fails, or submit is tapped before a spinner
        // reports a selection, 0 is the value posted for that id.
        depart_id = 0;
        quarter_id = 0;
        // A new request queue is created each time the dialog opens; the same happens in
        // UpdateWorkingPlaces.
        requestQueue = Volley.newRequestQueue(context);
        // On API 21 and above, any exception from showing the progress dialog is caught and
        // printed, so the fetch is still queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show(); //progress dialog
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        // Departments are requested for the stored organization id, with the user token passed as
        // a query parameter.
        String url = "https://attendance.example/api/departments/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialog1.dismiss();
                        }
                        JSONArray data = null;
                        try {
                            // A missing "Details" array, or an entry without "department" or "id",
                            // throws into the catch below. The spinners then get no new choices.
                            data = result.getJSONArray("Details");
                            departmentList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject obj = data.getJSONObject(i);
                                Department department = new Department();
                                department.setDepartment(obj.getString("department"));
                                department.setDid(obj.getString("id"));
                                departmentList.add(department);
                            }
                            String[] values = new String[departmentList.size()];
                            // The selection defaults to index 0, and the loop keeps the last name
                            // matching the row's department, ignoring case. With names A, B, a and
                            // row department "a", indexes 0 and 2 both match, so 2 is selected.
                            int selectedindex = 0;
                            for (int j = 0; j < values.length; j++) {
                                values[j] = departmentList.get(j).getDepartment();
                                if(getpost.get(pos).getDepartment().equalsIgnoreCase(departmentList.get(j).getDepartment()))
                                    selectedindex = j;
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            depart_spin.setAdapter(adapter);
                            depart_spin.setSelection(selectedindex);
                            // When the spinner reports a selection, that department's id text is
                            // parsed into depart_id. A non-numeric id makes Integer.parseInt throw
                            // inside the listener.
                            depart_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    depart_id = Integer.parseInt(departmentList.get(position).getDid());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // Locations are optional in the reply; when they are missing, headspin
                            // stays empty and quarter_id stays 0, as set when the dialog opened.
                            if (result.has("locations")) {
                                // Reuses data for the locations array; the department array is no
                                // longer needed once its spinner adapter is set.
                                data = result.getJSONArray("locations");
                                head_quarters = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject obj = data.getJSONObject(i);
                                    headquarters headquarters1 = new headquarters();
                                    // location_id and status are read with getInt, so a value that
                                    // is not numeric throws into the catch below, leaving the
                                    // location spinner unfilled.
                                    headquarters1.setLocation_id(obj.getInt("location_id"));
                                    headquarters1.setLocation_name(obj.getString("location_name"));
                                    headquarters1.setStatus(obj.getInt("status"));
                                    head_quarters.add(headquarters1);
                                }
                                String[] locationValues = new String[head_quarters.size()];
                                int selectedLocation=0;
                                for (int j = 0; j < locationValues.length; j++) {
                                    locationValues[j] = head_quarters.get(j).getLocation_name();
                                    // Same last-match rule as the departments: index 0 unless a
                                    // location name equals the row's, ignoring case.
                                    if(getpost.get(pos).getLocation_name().equalsIgnoreCase(head_quarters.get(j).getLocation_name()))
                                        selectedLocation = j;
                                }
                                ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, locationValues);
                                locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                headspin.setAdapter(locationAdapter);
                                headspin.setSelection(selectedLocation);
                                headspin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Stores the numeric location id, not the spinner
                                        // position, so the posted id does not depend on list
                                        // order.
                                        quarter_id = head_quarters.get(position).getLocation_id();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Parsing errors are only printed; the dialog stays open with whatever
                            // spinners were already filled.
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
                    dialog1.dismiss();
                }
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    int statusCode = response.statusCode;
                }
                // Both the progress dialog dismissal and this log run on any failure; the dialog's
                // spinners stay empty.
                Log.e("Volley", "Error");
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        // The request runs asynchronously, so EditPopup returns with the dialog already showing
        // and the spinners fill in when the reply arrives.
        requestQueue.add(jsonObjectRequest);
    }
    private void UpdateWorkingPlaces(final String id)
    {
        // The body comes from the shared dialog fields: the typed place name, both spinner ids,
        // the stored organization id, and status 1 if the first radio button is checked, else 0.
        JSONObject postparams = new JSONObject();
        try {
            postparams.put("working_place_id",id);
            postparams.put("working_place",workingplace.getText().toString());
            postparams.put("department_id",depart_id);
            postparams.put("location_id",quarter_id);
            postparams.put("organization_id",storeData.getOrganization_id());
            postparams.put("status",radioButton1.isChecked() ?1:0);

        } catch (Exception e)
        {
            // On a failure here the body may be partly filled, and the request below is still
            // sent.
            e.printStackTrace();
        }
        // The user token goes in the query string while the form goes in the JSON body.
        String url = "https://attendance.example/api/editWorkingPlace?token="+storeData.getUsertoken();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show(); //progress dialog
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialog1.show();
        }
        RequestQueue queue = Volley.newRequestQueue(context);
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
                Toast.makeText(context,"Updated Successfully!",Toast.LENGTH_LONG).show();
                // On success the edit dialog closes, then the context is cast to WorkingPlacesAct
                // and getWorkingPlaces is called. The cast throws ClassCastException if the
                // adapter was built with any other kind of context.
                update_dialog.dismiss();
                ((WorkingPlacesAct) context).getWorkingPlaces();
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
                // On failure the edit dialog stays open with the user's entries, so submit can be
                // tapped again.
                Toast.makeText(context,"Updated Failed!",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The same two headers accompany the departments request in EditPopup.
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }

        };
        queue.add(jsonObjectRequest);
    }
    /**
     * Same rule as the expense adapter's helper: the AppCompat support tint is used only on
     * exactly API 21 for an AppCompatButton, otherwise ViewCompat.
     */
    public  static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);

        }
    }

}
