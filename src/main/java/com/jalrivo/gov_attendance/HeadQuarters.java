package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;

import com.jalrivo.gov_attendance.Addapters.HeadQuarterAdapter;
import com.jalrivo.gov_attendance.Bean.headquarters;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the organization's headquarters (locations); each row is edited through HeadQuarterAdapter,
 * which calls getheadQuarterlist() to reload after a save.
 */
public class HeadQuarters extends MasterListActivity<headquarters> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_quarters);
        setUpToolbar(R.id.head_title, "Head Quarters");
        getheadQuarterlist();
    }

    /** Fetches the headquarters of the stored organization and fills the list. */
    public void getheadQuarterlist() {
        getList("https://attendance.example/api/headquarters/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken());
    }

    @Override
    headquarters readRow(JSONObject jsonObject) throws JSONException {
        headquarters data = new headquarters();
        data.setLocation_id(jsonObject.getInt("location_id"));
        data.setLocation_name(jsonObject.getString("location_name"));
        data.setHead_status(jsonObject.getString("status"));
        return data;
    }

    @Override
    void showRows(List<headquarters> lines) {
        ListView headlist = (ListView) findViewById(R.id.headlist);
        headlist.setAdapter(new HeadQuarterAdapter(lines, HeadQuarters.this));
    }
}
