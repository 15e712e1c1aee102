/*
 * Shows the signed-in user's punched places in a ListView. onCreate sets up the layout, status bar
 * and toolbar, then hands the ListScreenActivity base class the punched-locations URL, which
 * carries the stored user token, with "Details" as the array key. readRow and showList are the
 * base class's hooks: readRow maps one JSON object to a PunchLocationModel, and showList displays
 * the finished list.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrivo.gov_attendance.Addapters.PunchLocationAdapter;
import com.jalrivo.gov_attendance.Bean.PunchLocationModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The places the user punched (visits uploaded through punchedlocation), newest first: client,
 * time, address, comments and photo.
 */
public class PunchLocationReports extends ListScreenActivity<PunchLocationModel> {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punchlocationreports);
        colorStatusBar();
        listView = (ListView) findViewById(R.id.punchlocationlist);
        setUpToolbar("My Punched Places");
        getList("https://attendance.example/api/getPunchedLocations?token=" + storeData.getUsertoken(), "Details");
    }

    /**
     * Each key is read with getString, which throws JSONException when the key is absent. The
     * server's punched_time goes into the model's date_time field.
     */
    @Override
    PunchLocationModel readRow(JSONObject object) throws JSONException {
        PunchLocationModel model = new PunchLocationModel();
        model.setClient_name(object.getString("client_name"));
        model.setDate_time(object.getString("punched_time"));
        model.setLocation(object.getString("location"));
        model.setComments(object.getString("comments"));
        model.setImage(object.getString("image"));
        return model;
    }

    @Override
    void showList(List<PunchLocationModel> list) {
        // An empty list only raises a toast and returns before an adapter is set, so the ListView
        // keeps whatever it showed before.
        if (list.size() == 0) {
            Toast.makeText(PunchLocationReports.this, "No Records Found", Toast.LENGTH_SHORT).show();
            return;
        }
        listView.setAdapter(new PunchLocationAdapter(list, PunchLocationReports.this));
    }
}
