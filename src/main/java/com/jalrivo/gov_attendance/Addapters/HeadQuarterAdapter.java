/*
 * Lists headquarters, one row each, showing the location name and "Active" when the entry's status
 * string is "1". The edit icon on a row opens a dialog that cannot be cancelled, filled in with
 * that entry's name and status. Submitting it posts a JSON body to the edit endpoint, with the
 * user token as a query parameter. The body holds the entry id, the edited name, the organization
 * id from StoreData and a 1 or 0 status. On success the dialog closes and the hosting HeadQuarters
 * activity is asked to refetch, since the adapter only reads the list it was given. The edit
 * dialog's views are kept in fields, so the update reads whatever EditPopup built most recently.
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
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.headquarters;
import com.jalrivo.gov_attendance.HeadQuarters;
import com.jalrivo.gov_attendance.CustomProgressDialog;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HeadQuarterAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rebuilt on every getView call; UpdateheadQuarters reads the organization id and token from
     * it, which works because an edit can only start from a row that getView has already bound.
     */
    StoreData storeData;
    private String URLs;
    private Typeface fontAwesomeFont;
    private int mHour;
    private int mMinute;
    private ArrayList<headquarters> departlist;
    /**
     * Name field of the edit dialog opened most recently; EditPopup reassigns it and
     * UpdateheadQuarters reads it on submit.
     */
    EditText headquaname;

    TextView timein_icon,timeout_icon, shift_title;


    LinearLayout status_lay;
    RadioGroup radioGroup;
    /**
     * radioButton1 means active: EditPopup checks it for status "1", and the update sends 1 when
     * it is checked and 0 otherwise.
     */
    RadioButton radioButton1, radioButton2;
    RequestQueue requestQueue;
    /**
     * dialog is the progress indicator, created once in the constructor and shown around the
     * request on Lollipop and later; update_dialog is the edit popup, replaced on each EditPopup
     * call.
     */
    Dialog dialog, update_dialog;
    ProgressDialog dialog1;



    EditText shiftname, timein, timeout;



    /**
     * Copied from context in getView, so it stays null until the first row is bound; EditPopup
     * builds its dialog from it.
     */
    private Context contextForDialog = null;

    /**
     * Backing list, held by reference; count, items and row contents all come from it by position.
     */
    List<headquarters> getpost;

    public HeadQuarterAdapter(List<headquarters> getpost, Context context) {
        this.getpost = getpost;
        departlist = new ArrayList<>();
        this.context = context;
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
        // The id is just the position, so an id follows the slot, not the headquarters, if the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; otherwise the old row's views are
        // overwritten below.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.headquarter_adapter, parent, false);
        }

        contextForDialog = context;
        storeData=new StoreData(context);




        // Change icons
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        TextView headtitle = (TextView) convertView.findViewById(R.id.headtitle);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView edit = (TextView) convertView.findViewById(R.id.edit);


        // The pen glyph comes from a string resource and only renders as an icon with the icon
        // font applied.
        edit.setText(context.getString(R.string.edit_icon_pen));
        edit.setTypeface(fontAwesomeFont);

        headtitle.setText(getpost.get(pos).getLocation_name());

        // Only a status of "1", compared ignoring case, counts as active; any other value shows a
        // dash.
        if(getpost.get(pos).getHead_status().equalsIgnoreCase("1")){
            status.setText("Active");
        }else{
            status.setText("-");
        }


        // The listener captures this row's position; a recycled view gets a new listener on each
        // bind, so taps always refer to the current row.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPopup(pos);
            }
        });



        return convertView;
    }



    private void EditPopup(final int pos){
        // Only on exactly API 21 does the dialog use the Material light theme without an action
        // bar; every other level uses the default dialog theme.
        if(Build.VERSION.SDK_INT==Build.VERSION_CODES.LOLLIPOP){
            update_dialog = new Dialog(contextForDialog,android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        }else{
            update_dialog = new Dialog(contextForDialog);
        }

        update_dialog.setContentView(R.layout.add_headquarter);
        // Not cancellable by back or an outside tap, so it closes only through the close icon, the
        // cancel button or a successful update.
        update_dialog.setCancelable(false);

        TextView head_title = (TextView) update_dialog.findViewById(R.id.title);
        head_title.setText("Edit Head Quarter");

        TextView close = (TextView) update_dialog.findViewById(R.id.close);
        headquaname = (EditText) update_dialog.findViewById(R.id.headqua_name);

        final Button cancel_btn = (Button) update_dialog.findViewById(R.id.cancel_btn);
        final Button edit_but = (Button) update_dialog.findViewById(R.id.depart_submit);

        radioButton1 = (RadioButton) update_dialog.findViewById(R.id.radioButton);
        radioButton2 = (RadioButton) update_dialog.findViewById(R.id.radioButton2);


        setButtonTint(cancel_btn, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
        setButtonTint(edit_but, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));

        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        close.setText(context.getString(R.string.close_icon));
        close.setTypeface(fontAwesomeFont);



        headquaname.setText(getpost.get(pos).getLocation_name());

        // Mirrors the list row: "1" checks the active button, anything else checks the second one.
        if(getpost.get(pos).getHead_status().equalsIgnoreCase("1")){
            radioButton1.setChecked(true);
        }else{
            radioButton2.setChecked(true);
        }


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update_dialog.dismiss();
            }
        });

        edit_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location id is turned into a string by concatenation, so an id of 7 is sent
                // as "7".
                UpdateheadQuarters(""+getpost.get(pos).getLocation_id());
            }
        });



        update_dialog.show();
    }



    /**
     * Builds the update body from the open dialog's fields, shows progress, and posts it; the
     * response body is never inspected, only whether the request succeeded.
     */
    private void UpdateheadQuarters(String headquarterid) {


        JSONObject j1 = new JSONObject();
        // A failing put is printed and skipped, and the request is still sent with whatever keys
        // were already added.
        try {
            j1.put("headquarter_id", headquarterid);
            j1.put("headquarter_name", headquaname.getText().toString());
            j1.put("organization_id", storeData.getOrganization_id());
            j1.put("status", (radioButton1.isChecked() ? 1 : 0));


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The token travels in the query string, not in the headers set below.
        String urlForAll = "https://attendance.example/api/editHeadquarter?token=" + storeData.getUsertoken();

        // The progress indicator depends on API level: the custom dialog from Lollipop on, dialog1
        // below it; show is wrapped so a failure to display does not stop the request.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            try{
                dialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            dialog1.show();
        }

        // A new request queue is created for every update.
        RequestQueue queue = Volley.newRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, urlForAll,j1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {

                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            try{
                                dialog.dismiss();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            dialog1.dismiss();
                        }
                        Toast.makeText(context, "Updated Successfully!", Toast.LENGTH_LONG).show();

                        // After this dismissal the context is cast to HeadQuarters to refetch the
                        // list, so the adapter must be built with that activity or the cast throws
                        // ClassCastException.
                        update_dialog.dismiss();

                        ((HeadQuarters) context).getheadQuarterlist();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the progress indicator closes; the edit dialog stays open with its
                // input so the user can submit again.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    try{
                        dialog.dismiss();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    dialog1.dismiss();
                }

                Toast.makeText(context, "Updated Failed!", Toast.LENGTH_SHORT).show();


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON content type and an XMLHttpRequest marker with every update.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };

        queue.add(jsonObjectRequest);
    }


    /**
     * On exactly API 21, an AppCompatButton gets its support tint; every other case goes through
     * ViewCompat.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }
}
