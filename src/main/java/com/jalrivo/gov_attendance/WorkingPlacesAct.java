package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;

import com.jalrivo.gov_attendance.Addapters.WorkingPlaceAdapter;
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the organization's working places with their department and headquarter; each row is
 * edited through WorkingPlaceAdapter, which calls getWorkingPlaces() to reload after a save.
 */
public class WorkingPlacesAct extends MasterListActivity<WorkingPlaces> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_working_places);
        setUpToolbar(R.id.workplace_title, "Working Places");
        getWorkingPlaces();
    }

    /** Fetches the working places of the stored organization and fills the list. */
    public void getWorkingPlaces() {
        getList("https://attendance.example/api/workingplaces/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken());
    }

    @Override
    WorkingPlaces readRow(JSONObject jsonObject) throws JSONException {
        WorkingPlaces data = new WorkingPlaces();
        data.setId(jsonObject.getString("id"));
        data.setPlace(jsonObject.getString("place"));
        data.setDepartment(jsonObject.getString("department"));
        data.setLocation_name(jsonObject.getString("location_name"));
        data.setStatus(jsonObject.getString("status"));
        return data;
    }

    @Override
    void showRows(List<WorkingPlaces> lines) {
        ListView workplacelist = (ListView) findViewById(R.id.workplacelist);
        workplacelist.setAdapter(new WorkingPlaceAdapter(lines, WorkingPlacesAct.this));
    }
}
