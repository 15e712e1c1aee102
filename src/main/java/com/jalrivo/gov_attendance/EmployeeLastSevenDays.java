/*
 * Shows one list per tab from the staff portal for the stored organization and token, always with
 * day=last7days. showTab recolors the four tabs and calls the inherited getList. readRow turns
 * each JSON object into a row, and showList binds the rows to the list view. The present tab loads
 * in onCreate, and each later tap fetches its list from the server again.
 */
package com.jalrivo.gov_attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrivo.gov_attendance.Addapters.EmployeeLastSevenAdapter;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last seven days' attendance of the employees the user may see, in the same four tabs as the
 * current-month screen (present, absent, late, early), each loaded with day=last7days.
 */
public class EmployeeLastSevenDays extends ListScreenActivity<EmployeePresentModel> {

    /**
     * The four tab headers. They are assigned in onCreate before showTab first reads them, because
     * showTab loops over all four.
     */
    TextView present, absent, early, late;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lastseven);
        colorStatusBar();
        setUpToolbar("Last Seven Days Reports ");

        present = (TextView) findViewById(R.id.present);
        absent = (TextView) findViewById(R.id.absent);
        late = (TextView) findViewById(R.id.late);
        early = (TextView) findViewById(R.id.early);
        // This call must come after all four findViewById calls, because showTab colors every tab
        // and would fail on one that is still null.
        showTab(present, "employeespresent");
        present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(present, "employeespresent");
            }
        });
        absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(absent, "employeesabsent");
            }
        });
        late.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(late, "latecomers");
            }
        });
        early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(early, "earlyleavers");
            }
        });
    }

    /**
     * Marks the given tab selected (white background, black text; the others title_layout with
     * white text) and loads its list.
     */
    private void showTab(TextView selected, String list) {
        // The reference comparison picks the tapped view. For example, tapping late makes late
        // white with black text, and present, absent and early title_layout with white text.
        for (TextView tab : new TextView[]{present, absent, late, early}) {
            tab.setBackgroundColor(getResources().getColor(tab == selected ? R.color.white : R.color.title_layout));
            tab.setTextColor(getResources().getColor(tab == selected ? R.color.black : R.color.white));
        }
        // For example, the late tab requests .../api/latecomers/<organization
        // id>?token=<token>&day=last7days; only the list segment changes between tabs.
        getList("https://staff-portal.example/api/" + list + "/" + storeData.getOrganization_id() + "?token=" + storeData.getUsertoken() + "&day=last7days", "Details");
    }

    @Override
    EmployeePresentModel readRow(JSONObject object) throws JSONException {
        // Each getString throws JSONException when its key is missing, so date, time_in, time_out,
        // name and shift must all be present in every object.
        EmployeePresentModel model = new EmployeePresentModel();
        model.setDate(object.getString("date"));
        model.setTime_in(object.getString("time_in"));
        model.setTime_out(object.getString("time_out"));
        model.setName(object.getString("name"));
        model.setShift(object.getString("shift"));
        return model;
    }

    @Override
    void showList(List<EmployeePresentModel> datalist) {
        ListView listView = (ListView) findViewById(R.id.employeepresentlist);
        listView.setAdapter(new EmployeeLastSevenAdapter(datalist, EmployeeLastSevenDays.this));
        // The adapter is set before this check, so an empty result still replaces the previous
        // tab's rows before the toast appears.
        if (datalist.size() == 0) {
            Toast.makeText(EmployeeLastSevenDays.this, "No Records Found", Toast.LENGTH_SHORT).show();
        }
    }
}
