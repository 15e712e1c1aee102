package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;

import com.jalrivo.gov_attendance.Addapters.DesignationAdapter;
import com.jalrivo.gov_attendance.Bean.designationModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the organization's designations with their departments; each row is edited through
 * DesignationAdapter, which calls getdesignlist() to reload after a save.
 */
public class Designation extends MasterListActivity<designationModel> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designation);
        setUpToolbar(R.id.design_title, "Designations");
        getdesignlist();
    }

    /** Fetches the designations of the stored organization and fills the list. */
    public void getdesignlist() {
        getList("https://attendance.example/api/designations/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken());
    }

    @Override
    designationModel readRow(JSONObject jsonObject) throws JSONException {
        designationModel data = new designationModel();
        data.setId(jsonObject.getString("id"));
        data.setDesignation(jsonObject.getString("designation"));
        data.setDepartment(jsonObject.getString("department"));
        data.setStatus(jsonObject.getString("status"));
        return data;
    }

    @Override
    void showRows(List<designationModel> lines) {
        ListView designlist = (ListView) findViewById(R.id.designlist);
        designlist.setAdapter(new DesignationAdapter(lines, Designation.this));
    }
}
