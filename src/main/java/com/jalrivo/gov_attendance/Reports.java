/*
 * Report menu screen with three cards that open the attendance, punch-location and leave-status
 * report activities. Each click first checks connectivity through
 * InternetConnet.InternetConnection.checkConnection, and shows a red Snackbar instead when
 * offline. onCreate colours the status bar and toolbar from values held in StoreData and sets the
 * icon font on the arrow TextViews. It then calls initToolbar, which adds a white back arrow that
 * closes the screen.
 */
package com.jalrivo.gov_attendance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.jalrivo.gov_attendance.Bean.StoreData;

public class Reports extends AppCompatActivity {
    Toolbar toolbar;
    CardView attendance_cardView,visitloction_cardView,leave_status_cardview;
    private StoreData storeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_reports);
        storeData = new StoreData(Reports.this);
        Window window=getWindow();
        // Clearing the translucent flag and allowing system-bar backgrounds lets the
        // setStatusBarColor call below take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            try {
                // If Color.parseColor cannot parse the stored value, it throws, and the catch
                // keeps the default status bar colour.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // Text in the nextlist views is drawn with this icon font rather than as ordinary letters.
        Typeface type = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        visitloction_cardView=(CardView)findViewById(R.id.visit_loc_cardview);
        attendance_cardView=(CardView)findViewById(R.id.attendance_cardview);
        leave_status_cardview=(CardView)findViewById(R.id.leaves_cardview);

        attendance_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the card is tapped, not once at startup, so the
                // same card can open the report later once the device is back online.
                if(InternetConnet.InternetConnection.checkConnection(Reports.this)) {
                    Intent i = new Intent(Reports.this, MyAttendance.class);
                    startActivity(i);
                }
                else {
                    nointernet();}
            }
        });

        visitloction_cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(InternetConnet.InternetConnection.checkConnection(Reports.this)) {
                    Intent i = new Intent(Reports.this, PunchLocationReports.class);
                    startActivity(i);
                }
                else{
                    nointernet();
                }

            }
        });

        leave_status_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(InternetConnet.InternetConnection.checkConnection(Reports.this)) {
                    Intent i = new Intent(Reports.this, LeavesStatusReports.class);
                    startActivity(i);
                }
                else{
                    nointernet();
                }


            }
        });

        TextView nextlist=(TextView)findViewById(R.id.nextlist);
        TextView nextlist1=(TextView)findViewById(R.id.nextlist1);
        TextView nextlist2=(TextView)findViewById(R.id.nextlist2);
        nextlist.setTypeface(type);
        nextlist1.setTypeface(type);
        nextlist2.setTypeface(type);
        nextlist.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist1.setTextColor(getResources().getColor(R.color.colorPrimary));
        nextlist2.setTextColor(getResources().getColor(R.color.colorPrimary));

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // This parse sits outside any try block, so the stored toolbar colour must be a string
        // Color.parseColor accepts, such as "#3F51B5", or onCreate throws.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Report Summary");
        setSupportActionBar(toolbar);
        initToolbar();
    }

    private void nointernet() {

        // The cast requires R.id.internet in new_reports to be a LinearLayout, and the Snackbar
        // attaches to it.
        Snackbar snackbar = Snackbar.make((LinearLayout) findViewById(R.id.internet), "Sorry! Not connected to internet" + "", Snackbar.LENGTH_LONG);

        // Changing message text color
        View sbView = snackbar.getView();
        // Fetches the Snackbar's own message TextView so its text can be recoloured red.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Sets the action bar again so that getSupportActionBar() is non-null. The navigation icon
     * only exists after setDisplayHomeAsUpEnabled(true), so the tint below must come after that
     * call.
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes this activity and returns to whatever screen started it.
                finish();
            }

        });
    }
}
