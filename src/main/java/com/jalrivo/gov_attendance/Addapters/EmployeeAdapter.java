/*
 * Shows employees in a list, one row per EmployeeModel: name and mobile on two lines, then
 * department, designation and status. The rows reuse views whose ids are named shifttitle,
 * shiftstart and shiftend. Tapping the name opens the phone dialer with the employee's number,
 * unless the number is empty or the text "null".
 */
package com.jalrivo.gov_attendance.Addapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.jalrivo.gov_attendance.Bean.EmployeeModel;
import com.jalrivo.gov_attendance.R;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter {
    private Context context;

    List<EmployeeModel> getpost;
    private ArrayList<EmployeeModel> departlist;

    public EmployeeAdapter(List<EmployeeModel> getpost, Context context) {
        this.getpost = getpost;
        this.departlist = new ArrayList<>();
        this.context = context;
    }



    @Override
    public int getCount() {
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A row is inflated only when no recycled view is supplied; otherwise the recycled view is
        // refilled for this position.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.employeeadapter, parent, false);
        }
        // The row layout's shift-named ids hold employee data: shifttitle gets the name,
        // shiftstart the department and shiftend the designation.
        TextView name = view.findViewById(R.id.shifttitle);
        TextView department = view.findViewById(R.id.shiftstart);
        TextView designation = view.findViewById(R.id.shiftend);
        TextView status = view.findViewById(R.id.status);
        // The name and mobile are joined with a newline, so one view shows both, for example
        // "Asha\n9876543210".
        name.setText(this.getpost.get(position).getEmp_name() +"\n"+this.getpost.get(position).getEmp_mobile());
        department.setText(this.getpost.get(position).getEmp_department());
        designation.setText(this.getpost.get(position).getEmp_designation());
        status.setText(this.getpost.get(position).getEmp_status());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text "null" (any case) and the empty string are both skipped, so no dialer
                // opens. The mobile value itself must not be null, since equalsIgnoreCase is
                // called on it.
                if (!getpost.get(position).getEmp_mobile().equalsIgnoreCase("null") &&
                        !getpost.get(position).getEmp_mobile().equalsIgnoreCase("")&&
                        !getpost.get(position).getEmp_mobile().equalsIgnoreCase(null)) {
                    // ACTION_DIAL only fills in the number in the dialer; the user still places
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // NEW_TASK lets startActivity succeed when the adapter's context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:" + getpost.get(position).getEmp_mobile()));
                    context.startActivity(intent);
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                    }
                }
            }
        });
        return view;
    }


}
