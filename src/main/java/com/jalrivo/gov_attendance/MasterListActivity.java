package com.jalrivo.gov_attendance;

import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * The part the master-data list screens (designations, employees, headquarters, working places)
 * add to a list screen: the title in their own view, the organization's rows under "Details", and
 * an empty answer closing the screen (these screens have no add button). Each screen gives
 * its layout and title, its list URL, how one row is read and the adapter that shows the rows.
 */
public abstract class MasterListActivity<T> extends ListScreenActivity<T> {

    /**
     * Colours the status bar as stored, titles the screen in the given view and makes the
     * toolbar's back arrow close it. Called once the screen's layout is set.
     */
    void setUpToolbar(int titleId, String title) {
        colorStatusBar();
        setUpToolbar("");
        ((TextView) findViewById(titleId)).setText(title);
    }

    /** Fetches the rows at url ("Details") and hands them to showRows. */
    void getList(String url) {
        getList(url, "Details");
    }

    @Override
    void showList(List<T> lines) {
        if (lines.size() == 0) {
            Toast.makeText(this, "No Records Found", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            showRows(lines);
        }
    }

    /** Sets the screen's list to the (non-empty) rows. */
    abstract void showRows(List<T> lines);
}
