/*
 * Binds one leavesDetails to each row of a ListView. getCount and getItem read the list passed to
 * the constructor, and getView inflates or reuses a row, then sets five text views from the item
 * at that position. The adapter keeps the caller's list object itself rather than a copy.
 */
package com.jalrivo.gov_attendance.Addapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.leavesDetails;
import com.jalrivo.gov_attendance.R;

import java.util.List;

/**
 * Rows of LeavesStatusReports: each of the user's own leaves with its dates, the employee it was
 * sent to and its status (0 pending, 1 approved, 2 rejected with the reason, or cancelled).
 */
public class leavesDetailsAdapter extends BaseAdapter {

    List<leavesDetails> getpost;
    private Context context;

    public leavesDetailsAdapter(List<leavesDetails> getpost, Context context) {
        this.getpost = getpost;
        this.context = context;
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
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a recycled row; only a null one is inflated, with the parent passed but
        // not attached.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.leavesdetailsadapter, parent, false);
        }
        TextView leavename = (TextView) view.findViewById(R.id.leave_name);
        TextView leavedates = (TextView) view.findViewById(R.id.leave_dates);
        TextView assignedto = (TextView) view.findViewById(R.id.assigned_to);
        TextView leavestatus = (TextView) view.findViewById(R.id.leave_status);
        TextView rejectreason = (TextView) view.findViewById(R.id.reject_reason);

        // Every field read below goes through equalsIgnoreCase, so each must be non-null text or
        // getView throws.
        leavesDetails leave = getpost.get(position);
        leavename.setText(leave.getLeave_name());

        // a half day (is_full "0") is one date, as in the approver's lists
        if (leave.getIs_full().equalsIgnoreCase("0")) {
            leavedates.setText(leave.getFrom_date() + "  (Half Day)");
        } else if (leave.getFrom_date().equalsIgnoreCase(leave.getTo_date())) {
            // Example: equal from and to dates show one date; otherwise both dates are joined by "
            // to  ".
            leavedates.setText(leave.getFrom_date());
        } else {
            leavedates.setText(leave.getFrom_date() + "  to  " + leave.getTo_date());
        }

        // missing values arrive from the server as the text "null"
        if (!leave.getAssigned_employee_name().equalsIgnoreCase("null")) {
            assignedto.setText("Applied to : " + leave.getAssigned_employee_name());
        } else {
            assignedto.setText("");
        }

        // Reset on every bind, because a recycled row may still show the reason of a rejected
        // leave bound earlier.
        rejectreason.setVisibility(View.GONE);
        // Cancellation is checked before status, so a cancelled leave reads "Cancelled" whatever
        // its status. Any status other than "1" or "2" reads "Pending".
        if (leave.getIs_cancelled().equalsIgnoreCase("1")) {
            leavestatus.setText("Cancelled");
        } else if (leave.getStatus().equalsIgnoreCase("1")) {
            leavestatus.setText("Approved");
        } else if (leave.getStatus().equalsIgnoreCase("2")) {
            leavestatus.setText("Rejected");
            if (!leave.getReject_reason().equalsIgnoreCase("null")) {
                rejectreason.setText("Reason : " + leave.getReject_reason());
                rejectreason.setVisibility(View.VISIBLE);
            }
        } else {
            leavestatus.setText("Pending");
        }
        return view;
    }
}
