/*
 * Lists the organization's employees. MasterListActivity colours the status bar, titles the screen
 * and fetches the "Details" rows; readRow turns each row into an EmployeeModel, and showRows puts
 * them on the list. An empty answer shows a toast and closes the screen instead.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;

import com.jalrivo.gov_attendance.Addapters.EmployeeAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeeModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the organization's employees through EmployeeAdapter; tapping a name with a mobile number
 * opens the dialer.
 */
public class Employees extends MasterListActivity<EmployeeModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employees);
        setUpToolbar(R.id.employee_title, "Employees");
        getemployeelist();
    }

    /** Fetches the employees of the stored organization and fills the list. */
    public void getemployeelist() {
        getList("https://attendance.example/api/employees/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken());
    }

    @Override
    EmployeeModel readRow(JSONObject jsonObject) throws JSONException {
        // All five keys are required. One missing key makes getList drop the whole answer.
        EmployeeModel data = new EmployeeModel();
        data.setEmp_name(jsonObject.getString("name"));
        data.setEmp_mobile(jsonObject.getString("mobile_no"));
        data.setEmp_department(jsonObject.getString("department"));
        data.setEmp_designation(jsonObject.getString("designation"));
        data.setEmp_status(jsonObject.getString("status"));
        return data;
    }

    @Override
    void showRows(List<EmployeeModel> lines) {
        ListView employeelist = (ListView) findViewById(R.id.employeelist);
        employeelist.setAdapter(new EmployeeAdapter(lines, Employees.this));
    }
}
