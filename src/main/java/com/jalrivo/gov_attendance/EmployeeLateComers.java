package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.gov_attendance.Addapters.EmployeeLateAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeLateComersModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's late comers among the employees the user may see: name, shift, time in and how late
 * they came. EmployeeEarlyLeavers shows today's early leavers on the same screen.
 */
public class EmployeeLateComers extends ListScreenActivity<EmployeeLateComersModel> {

    /** Toolbar title, list endpoint, the row's time key and its "by" key, and the two column heads. */
    String title = "Late Comers", list = "latecomers", time = "time_in", by = "late_by";
    String timeHead = "Time In", byHead = "Late By";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_latecomers);
        colorStatusBar();
        setUpToolbar(title);
        ((TextView) findViewById(R.id.head_time)).setText(timeHead);
        ((TextView) findViewById(R.id.head_by)).setText(byHead);
        getList("https://attendance-api.example/api/" + list + "/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken(), "Details");
    }

    ListAdapter adapter(List<EmployeeLateComersModel> rows) {
        return new EmployeeLateAdapter(rows, this);
    }

    @Override
    EmployeeLateComersModel readRow(JSONObject jsonObject) throws JSONException {
        EmployeeLateComersModel model = new EmployeeLateComersModel();
        model.setName(jsonObject.getString("name"));
        model.setShift(jsonObject.getString("shift"));
        model.setTime_in(jsonObject.getString(time));
        model.setLateby(jsonObject.getString(by));
        return model;
    }

    @Override
    void showList(List<EmployeeLateComersModel> rows) {
        if (rows.size() == 0) {
            Toast.makeText(EmployeeLateComers.this, "No Records Found", Toast.LENGTH_SHORT).show();
            return;
        }
        ListView listView = (ListView) findViewById(R.id.latelist);
        listView.setAdapter(adapter(rows));
    }
}
