/*
 * Shows today's time-off rows for the stored organization. ListScreenActivity fetches the answer
 * behind its progress dialog, calls readRow on each object in the "Details" array and hands the
 * resulting list to showList, which builds a TimeOffAdapter. Unlike the master-data screens, an
 * empty answer only shows a toast and leaves the screen open.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrivo.gov_attendance.Addapters.TimeOffAdapter;
import com.jalrivo.gov_attendance.Bean.TimeOffSummaryModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's breaks (time off) of the employees the user may see: date, name, from and to.
 */
public class EmployeeTimeOffList extends ListScreenActivity<TimeOffSummaryModel> {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_timeofflist);
        colorStatusBar();
        listView = (ListView) findViewById(R.id.timeofflist);
        setUpToolbar("Employees Time Off");
        getList("https://attendance-api.example/api/employeestimeoff/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken(), "Details");
    }

    @Override
    TimeOffSummaryModel readRow(JSONObject object) throws JSONException {
        TimeOffSummaryModel model = new TimeOffSummaryModel();
        model.setDate(object.getString("date"));
        model.setName(object.getString("name"));
        model.setStart_time(object.getString("time_off_start"));
        model.setEnd_time(object.getString("time_off_stop"));
        return model;
    }

    @Override
    void showList(List<TimeOffSummaryModel> list) {
        // The list view keeps whatever adapter it had; on a first load that means it stays blank.
        if (list.size() == 0) {
            Toast.makeText(EmployeeTimeOffList.this, "No Records Found", Toast.LENGTH_SHORT).show();
            return;
        }
        listView.setAdapter(new TimeOffAdapter(list, EmployeeTimeOffList.this));
    }
}
