/*
 * Entry screen that stores a fixed set of color strings and then routes the user. If the launch
 * intent carries a notification title, it forwards the title and description to NotifiActivity at
 * once. Otherwise, after a 2000 ms delay, it sets the stored organization id and opens
 * MainActivity or LoginActivity, depending on the stored login flag. nointernet shows a
 * connection-error dialog whose button closes the activity.
 */
package com.jalrivo.gov_attendance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.PushNotification.NotifiActivity;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before handleNavigation routes onward.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private StoreData storeData;
    private RequestQueue requestQueue;
    private Thread splash;
    private Dialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception thrown in setup is logged, and the splash screen then stays up with no
        // navigation.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash);
            storeData = new StoreData(this);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // The status bar color is read before handleColors stores the values, so on a
                    // first launch the stored value may be absent and the catch keeps the default
                    // color.
                    window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Runs on every launch, so any stored color values are overwritten before other
            // screens read them.
            handleColors();
            if (getIntent().getExtras() != null) {
                // extras with a title come from a push notification
                String id = getIntent().getExtras().getString("id");
                String title = getIntent().getExtras().getString("title");
                String subtitle = getIntent().getExtras().getString("subtitle");
                String description = getIntent().getExtras().getString("description");
                // Only the title decides the route. NotifiActivity gets the title, the description
                // and the status "splash", and finish keeps this screen off the back stack.
                if (title != null) {
                    Intent intent = new Intent(this, NotifiActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("status", "splash");
                    intent.putExtra("description", description);
                    startActivity(intent);
                    finish();
                } else {
                    handleNavigation();
                }
            } else {
                handleNavigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes eight fixed color strings into StoreData. Shift, for one, parses the status bar value
     * with Color.parseColor.
     */
    private void handleColors() {
        storeData.setToolbarbg("#424242");
        storeData.setStatusbarbg("#212121");
        storeData.setBtnbgprimary("#424242");
        storeData.setBtnbgsecondary("#212121");
        storeData.setTextprimary("#DEDEDE");
        storeData.setTxtsecondary("#FFFFFF");
        storeData.setLayoutprimarybg("#DEDEDE");
        storeData.setLayoutsecondarybg("#337ab7");

    }

    private void handleNavigation() {
        // Hides the navigation bar while the delay runs.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs before the login check on every delayed launch. Shift reads this id to
                // build its request URLs.
                storeData.setOrganization_id("1");
                // Only the stored value "1" (any case) opens MainActivity; every other value opens
                // LoginActivity, and both paths finish the splash.
                if (storeData.getUserlogin().equalsIgnoreCase("1")) {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Shows a connection-error message; below API 21 an AlertDialog, otherwise a custom layout
     * dialog. Each button closes the dialog and finishes the activity.
     */
    private void nointernet() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder
                        .setMessage("Please check your data/WiFi  connection and try again later");
                dialogBuilder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                dialogBuilder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialog1 = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog1.setContentView(R.layout.internetconnection);
            // Outside taps don't close it, so the button is the way to leave it.
            dialog1.setCanceledOnTouchOutside(false);

            TextView title = (TextView) dialog1.findViewById(R.id.title);
            title.setText("Attendance");
            TextView text = (TextView) dialog1.findViewById(R.id.text);
            text.setText("Please check your data/WiFi \n connection and try again later");

            Button positiveButton = (Button) dialog1.findViewById(R.id.positive_button);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog1.cancel();
                    finish();
                }
            });
            dialog1.show();
        }
    }
}
