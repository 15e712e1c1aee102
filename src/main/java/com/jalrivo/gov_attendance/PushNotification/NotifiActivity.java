/*
 * Displays a notification's title and description, taken from the launching intent's "title" and
 * "description" extras, under a toolbar with an up arrow. Both the up arrow and the back key go
 * through onBackPressed. It reopens SplashActivity first when the intent's "status" extra is
 * "splash", and then finishes this screen.
 */
package com.jalrivo.gov_attendance.PushNotification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalrivo.gov_attendance.R;
import com.jalrivo.gov_attendance.SplashActivity;

/**
 * Shows a tapped push notification's title and description.
 */
public class NotifiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.noti_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.noti_description)).setText(getIntent().getStringExtra("description"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing up through onBackPressed puts both exits through the same splash check.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Opened from the splash screen, going back continues into the app.
        if ("splash".equals(getIntent().getStringExtra("status"))) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
