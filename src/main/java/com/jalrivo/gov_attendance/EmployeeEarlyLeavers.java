package com.jalrivo.gov_attendance;

import android.widget.ListAdapter;

import com.jalrivo.gov_attendance.Addapters.EmployeeEarlyAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;

import java.util.List;

/**
 * Today's early leavers among the employees the user may see: name, shift, time out and how early
 * they left, on the late comers' screen.
 */
public class EmployeeEarlyLeavers extends EmployeeLateComers {
    {
        title = "Early Leavers";
        list = "earlyleavers";
        time = "time_out";
        by = "early_by";
        timeHead = "Time Out";
        byHead = "Early By";
    }

    @Override
    ListAdapter adapter(List<EmployeeLateComersModel> rows) {
        return new EmployeeEarlyAdapter(rows, this);
    }
}
