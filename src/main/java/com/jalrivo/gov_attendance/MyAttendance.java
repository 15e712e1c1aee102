/*
 * Shows the user's own attendance history. ListScreenActivity fetches the "Details" rows, readRow
 * reads each day into an AttSummarymodel, and showList gives them to a SummaryAdapter together
 * with the fence radius stored at sign-in. An empty answer shows a toast and leaves the screen
 * open.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrivo.gov_attendance.Addapters.SummaryAdapter;
import com.jalrivo.gov_attendance.Bean.AttSummarymodel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own attendance, one row a day: time in and out, where, the photos, and whether each
 * punch was inside the fenced area (the fence radius the user signed in with).
 */
public class MyAttendance extends ListScreenActivity<AttSummarymodel> {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myattendance);
        colorStatusBar();
        listView = (ListView) findViewById(R.id.attendancelist);
        setUpToolbar("My Attendance");
        // Only the token is sent; the URL carries no user or organization id.
        getList("https://attendance.example/api/getMyAttendance?token=" + storeData.getUsertoken(), "Details");
    }

    @Override
    AttSummarymodel readRow(JSONObject object) throws JSONException {
        AttSummarymodel model = new AttSummarymodel();
        model.setId(object.getString("id"));
        model.setEmployee_id(object.getString("employee_id"));
        model.setDate(object.getString("date"));
        model.setTime_in(object.getString("time_in"));
        model.setTime_in_image(object.getString("time_in_image"));
        model.setTime_in_location(object.getString("time_in_location"));
        model.setTime_in_deviation(object.getString("time_in_deviation"));
        model.setTime_out(object.getString("time_out"));
        model.setTime_out_image(object.getString("time_out_image"));
        model.setTime_out_location(object.getString("time_out_location"));
        model.setTime_out_deviation(object.getString("time_out_deviation"));
        return model;
    }

    @Override
    void showList(List<AttSummarymodel> list) {
        if (list.size() == 0) {
            Toast.makeText(MyAttendance.this, "No Records Found", Toast.LENGTH_SHORT).show();
            return;
        }
        // The radius is read from StoreData each time the list is built, so it is always the value
        // from the latest sign-in.
        listView.setAdapter(new SummaryAdapter(list, MyAttendance.this, storeData.getEmp_fenced_area()));
    }
}
