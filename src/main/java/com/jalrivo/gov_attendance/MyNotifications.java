/*
 * Lists the user's notifications. The server answer's "notifications" array is read into
 * Notificationmodel rows, showList keeps those rows in the list field and shows them through a
 * NotificationAdapter, and a tap passes the tapped row's title and description to NotifiActivity.
 * A 401 answer sends the user back to sign in.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.jalrivo.gov_attendance.Addapters.NotificationAdapter;
import com.jalrivo.gov_attendance.Bean.Notificationmodel;
import com.jalrivo.gov_attendance.PushNotification.NotifiActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer row "Notifications": lists the employee's notifications from the server; a tapped one opens in
 * NotifiActivity.
 */
public class MyNotifications extends ListScreenActivity<Notificationmodel> {
    ListView listView;
    /**
     * Holds the rows the adapter shows, so that a tapped position indexes the same entry. It
     * starts empty.
     */
    List<Notificationmodel> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_notifications);
        colorStatusBar();
        listView = (ListView) findViewById(R.id.notification_list);
        setUpToolbar("Notifications");
        try {
            // Runs after setUpToolbar, which is what sets the toolbar field. An unparsable stored
            // colour leaves the layout's colour.
            toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyNotifications.this, NotifiActivity.class);
                // Position i is valid here because the adapter was built from this same list.
                intent.putExtra("title", list.get(i).getTitle());
                intent.putExtra("description", list.get(i).getDescription());
                startActivity(intent);
            }
        });
        // The rows sit under "notifications" here, not under "Details".
        getList("https://attendance.example/api/getMyNotifications?token=" + storeData.getUsertoken(), "notifications");
    }

    @Override
    Notificationmodel readRow(JSONObject object) throws JSONException {
        Notificationmodel model = new Notificationmodel();
        model.setId(object.getString("id"));
        model.setTitle(object.getString("title"));
        model.setDescription(object.getString("description"));
        return model;
    }

    @Override
    void showList(List<Notificationmodel> rows) {
        // The list is assigned before the adapter is built, so click positions and shown rows stay
        // in step.
        list = rows;
        if (list.size() == 0) {
            Toast.makeText(MyNotifications.this, "No Notifications Found", Toast.LENGTH_SHORT).show();
        }
        // The adapter is set even when the list is empty, so the list view shows no rows.
        listView.setAdapter(new NotificationAdapter(list, MyNotifications.this));
    }

    @Override
    void onListError(VolleyError error) {
        // Other failures only dismiss the dialog; the boolean result is not used.
        signInAgain(error);
    }
}
