/*
 * Shows the lines of one submitted expense as cards in a vertical RecyclerView. onCreate reads the
 * "send_id" extra as the expense id and colors the toolbar from the stored toolbar color. It then
 * passes the ListScreenActivity base a URL carrying that id and the user token, with "Details" as
 * the array key. readRow maps one JSON object to an Expense, showList installs the adapter, and
 * onListError decides what a failed load shows.
 */
package com.jalrivo.gov_attendance;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.jalrivo.gov_attendance.Addapters.ViewSubmittedExpenseAdapter;
import com.jalrivo.gov_attendance.Bean.Expense;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One submitted expense (extra "send_id" = its expense id, from SubmittedExpenseAdapter): its lines as cards.
 */
public class ViewSubmittedExpense extends ListScreenActivity<Expense> {
    RecyclerView recyclerView;
    String send_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_submitted_expense);
        send_id = getIntent().getStringExtra("send_id");
        setUpToolbar("Submitted Expense");
        // Color.parseColor throws for a string it cannot parse. Catching it leaves the toolbar
        // with the layout's own background instead of closing the screen.
        try {
            toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = (RecyclerView) findViewById(R.id.expense_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(ViewSubmittedExpense.this));
        getList("https://attendance.example/api/getSubmittedExpense?expense_id=" + send_id + "&token=" + storeData.getUsertoken(), "Details");
    }

    @Override
    Expense readRow(JSONObject object) throws JSONException {
        Expense expense = new Expense();
        expense.setExpense_detail_id(object.getString("expense_detail_id"));
        expense.setExpense_id(object.getString("expense_id"));
        expense.setEmployee_id(object.getString("employee_id"));
        expense.setManager_name(object.getString("manager_name"));
        expense.setDate_of_expense(object.getString("date_of_expense"));
        expense.setProject_name(object.getString("project_name"));
        expense.setExpense_head(object.getString("expense_head"));
        expense.setAdvance_amount(object.getString("advance_amount"));
        expense.setAmount(object.getString("amount"));
        expense.setRemarks(object.getString("remarks"));
        expense.setNo_of_persons(object.getString("no_of_persons"));
        expense.setFrom_date(object.getString("from_date"));
        expense.setTo_date(object.getString("to_date"));
        return expense;
    }

    @Override
    void showList(List<Expense> list) {
        // An empty list still gets an adapter after the toast, so the RecyclerView ends up empty
        // rather than keeping earlier rows.
        if (list.size() == 0) {
            Toast.makeText(ViewSubmittedExpense.this, "No Records Found", Toast.LENGTH_SHORT).show();
        }
        recyclerView.setAdapter(new ViewSubmittedExpenseAdapter(list, ViewSubmittedExpense.this));
    }

    @Override
    void onListError(VolleyError error) {
        // The error goes to signInAgain first. Only when that returns false does the user see the
        // same "No Records Found" toast as for an empty list.
        if (!signInAgain(error)) {
            Toast.makeText(ViewSubmittedExpense.this, "No Records Found", Toast.LENGTH_SHORT).show();
        }
    }
}
