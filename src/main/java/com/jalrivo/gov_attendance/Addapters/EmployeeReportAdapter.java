/*
 * Shows one list row per employee from the constructor's list, and the status string passed in
 * decides what the two lower fields mean. For "absent", in any case, the rows show department and
 * mobile number, and the number is underlined and tinted. Tapping it opens the phone dialer with
 * that number. For any other status the rows show time in and time out, and a tap does nothing.
 * Name and present working place share the top field on two lines, and getView reuses recycled
 * rows and rebinds every field.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeReportAdapter extends BaseAdapter {
    List<EmployeePresentModel> getpost;
    private ArrayList<EmployeePresentModel> departlist;
    private Context context;
    private String status;

    @Override
    public int getCount() {
        return getpost.size();
    }

    public EmployeeReportAdapter(List<EmployeePresentModel> getpost, String status, Context context) {
        this.getpost = getpost;
        departlist = new ArrayList<>();
        this.context = context;
        this.status = status;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.employee_reportraddapter, parent, false);
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        final TextView timeout = (TextView) view.findViewById(R.id.timeout);
        TextView timein = (TextView) view.findViewById(R.id.timein);

        // A new listener is attached on every bind and replaces the one left from the view's
        // earlier row, so the captured position always matches the row now shown.
        timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (status.equalsIgnoreCase("absent")) {

                    try {

                        // The dialer opens only for a number that is neither empty nor the text
                        // "null". ACTION_DIAL only places the number in the dialer, and the user
                        // still starts the call.
                        if (!getpost.get(position).getMobile_no().equalsIgnoreCase("null") && !getpost.get(position).getMobile_no().equalsIgnoreCase("") && !getpost.get(position).getMobile_no().equalsIgnoreCase(null)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // NEW_TASK is set because the held context may not be an activity, and
                            // starting an activity from a non-activity context requires this flag.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("tel:" + getpost.get(position).getMobile_no()));
                            context.startActivity(intent);


                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        if (!getpost.get(position).getName().equalsIgnoreCase(null) && !getpost.get(position).getName().equalsIgnoreCase("null")) {
            // The name goes on the first line and the working place on the second, joined by a
            // newline.
            name.setText(getpost.get(position).getName() + "\n" + getpost.get(position).getPresent_working_place());
        } else {
            name.setText("");
        }


        // The same text view holds the department for absent rows and the time in for all other
        // statuses. In both cases a "null" value shows "-NA-".
        if (status.equalsIgnoreCase("absent")) {
            if (getpost.get(position).getDepartment().equalsIgnoreCase("null")) {
                timein.setText("-NA-");
            } else {
                timein.setText(getpost.get(position).getDepartment());
            }
        } else {
            if (getpost.get(position).getTime_in().equalsIgnoreCase("null")) {
                timein.setText("-NA-");
            } else {
                timein.setText(getpost.get(position).getTime_in());
            }
        }


        if (status.equalsIgnoreCase("absent")) {
            if (getpost.get(position).getMobile_no().equalsIgnoreCase("null")) {
                timeout.setText("-NA-");
            } else {
                timeout.setText(getpost.get(position).getMobile_no());
                // Underline and colour mark the number as tappable, and they are applied only when
                // a real number is shown.
                timeout.setPaintFlags(timeout.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                timeout.setTextColor(context.getResources().getColor(R.color.subtitle_layout));


            }
        } else {
            // For statuses other than absent this field shows the time out, with "-NA-" when it is
            // stored as "null".
            if (getpost.get(position).getTime_out().equalsIgnoreCase("null")) {
                timeout.setText("-NA-");
            } else {
                timeout.setText(getpost.get(position).getTime_out());

            }
        }

        return view;
    }
}
