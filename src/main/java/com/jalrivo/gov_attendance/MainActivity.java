/*
 * Runs the app's main screen: a navigation drawer whose rows either swap a fragment into the
 * content frame or launch another activity, with status bar, toolbar and drawer icon colours read
 * from values saved in StoreData. onCreate styles the drawer, shows the HomeActivity fragment,
 * shows or hides rows by the stored role and supervisor flag, starts the update check and
 * registers the push token. enableUpdatePopup runs from both onCreate and onResume; when the
 * server enables it, update_version compares the installed version name with the server's and can
 * open a non-cancelable dialog linking to the store. Each drawer tap also rechecks Play Services
 * and the five runtime permissions, which are requested through a snackbar or directly, with the
 * outcome handled in onRequestPermissionsResult.
 */
package com.jalrivo.gov_attendance;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.LeaveManagement.RequestedLeavesTabFragment;
import com.jalrivo.gov_attendance.StaffModule.StaffLogins;
import com.jalrivo.gov_attendance.UploadImage.PermissionsActivity;
import com.jalrivo.gov_attendance.services.HomeLocations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Menu-item selections from the NavigationView are not acted on here, since
 * onNavigationItemSelected returns false; drawer taps are routed by ClickNavigation, which
 * switches on the view ids of the drawer rows.
 */
@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tags the permission request so that onRequestPermissionsResult handles only replies carrying
     * this code; results with any other code fall through its switch untouched.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Only one of dialogp and dialog is built, chosen by SDK level in onCreate: this spinner below
     * Lollipop, the custom-layout dialog on Lollipop and later.
     */
    ProgressDialog dialogp;

    LocationManager locationManager;
    /**
     * Last "enable_update_popup" value from the server; only "1", compared ignoring case, goes on
     * to the version check.
     */
    String updatePopupFlag;
    /**
     * Kept as a field so update_version can see whether a popup is already showing before it
     * builds another, and so the button listener can dismiss it.
     */
    private Dialog update_dialog;

    List<Address> addresses;
    Geocoder geocoder;
    String fulladdress;

    StoreData storedata;
    LinearLayout nav_header;
    /**
     * Set to the activity in onCreate and used to build the update dialog inside a Volley
     * callback, where "this" would be the listener object rather than the activity.
     */
    private Context contextForDialog = null;

    private final static int REQUEST_LOCATION = 1;

    Dialog dialog;

    /**
     * Reassigned to a brand-new queue on every enableUpdatePopup and update_version call, so each
     * request gets its own queue.
     */
    private RequestQueue requestQueue;
    private Typeface fontAwesomeFont;

    /**
     * The order matters here: StoreData must exist before any colour, name or role lookup, the
     * home fragment is committed before the row visibility rules run, and the network work starts
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every colour, user name, email, role and flag read below comes from this object.
        storedata = new StoreData(this);

        contextForDialog = this;

        Window window = this.getWindow();
        // Clearing the translucent flag and letting the window draw system bar backgrounds are
        // both needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Color.parseColor throws IllegalArgumentException on text it cannot read; here that
            // is caught, and the status bar keeps its theme colour.
            try {
                window.setStatusBarColor(Color.parseColor(storedata.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        // Unlike the status bar, this parse has no guard, so the stored toolbar colour must be a
        // parseable colour string such as "#3F51B5" or onCreate throws.
        toolbar.setBackgroundColor(Color.parseColor(storedata.getToolbarbg()));
        setSupportActionBar(toolbar);

        setTitle("Attendance");

        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's navigation icon, and syncState below makes
        // that icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final TextView UserName = this.findViewById(R.id.u_name);
        final TextView UserEmail = this.findViewById(R.id.u_email);

        nav_header = this.findViewById(R.id.nav_header);
        nav_header.setBackgroundColor(Color.parseColor(storedata.getToolbarbg()));

        // For any stored value at least one side of this OR is true, because no string equals both
        // "" and "null", so the email is always copied; the next check then blanks the literal
        // text "null".
        if (!storedata.getEmail().equalsIgnoreCase("") || !storedata.getEmail().equalsIgnoreCase("null")) {
            UserEmail.setText(storedata.getEmail());
        }
        if (storedata.getEmail().equalsIgnoreCase("null")) {
            UserEmail.setText("");
        }
        // The same OR holds for every name, so the name is always shown; unlike the email, nothing
        // blanks it afterwards, so a stored "null" appears as that text.
        if (!storedata.getEmp_name().equalsIgnoreCase("") || !storedata.getEmp_name().equalsIgnoreCase("null")) {
            UserName.setText(storedata.getEmp_name());
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            try {

                // Any failure while building the custom dialog is caught, which leaves dialog in
                // whatever state it had reached.
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);

                // A transparent window background lets only the custom layout's own drawing show,
                // without the default dialog frame behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            dialogp = new ProgressDialog(MainActivity.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            //reset the bar to the default value of 0
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }

        TextView home_icon = this.findViewById(R.id.homeicon);
        TextView home_text = this.findViewById(R.id.hometext);

        TextView about_icon = this.findViewById(R.id.abouticon);
        TextView about_text = this.findViewById(R.id.abouttext);

        TextView setting_icon = this.findViewById(R.id.settingicon);
        TextView setting_text = this.findViewById(R.id.settingtext);

        TextView profile_text = this.findViewById(R.id.profiletext);
        TextView profile_icon = this.findViewById(R.id.profileicon);

        TextView leave_icon = this.findViewById(R.id.leaveicon);
        TextView noti_icon = this.findViewById(R.id.noticon);

        TextView leave_text = this.findViewById(R.id.leavetext);

        TextView employeereport_icon = this.findViewById(R.id.employeesicon);
        TextView employeerepttext = this.findViewById(R.id.employeestext);

        TextView empreport_icon = this.findViewById(R.id.empreporticon);
        TextView empreport_text = this.findViewById(R.id.empreporttext);

        TextView privacyicon = this.findViewById(R.id.policyicon);
        TextView privacytext = this.findViewById(R.id.policytext);

        TextView shareicon = this.findViewById(R.id.shareicon);
        TextView sharetext = this.findViewById(R.id.sharetext);

        TextView rateicon = this.findViewById(R.id.rateicon);
        TextView ratetext = this.findViewById(R.id.ratetext);

        TextView faqtext = this.findViewById(R.id.faqtext);
        TextView faqicon = this.findViewById(R.id.faqicon);

        TextView logouticon = this.findViewById(R.id.logouticon);
        TextView logouttext = this.findViewById(R.id.logouttext);

        TextView staff_icon = this.findViewById(R.id.stafficon);
        TextView staff_text = this.findViewById(R.id.stafftext);

        TextView noti_text = this.findViewById(R.id.notitext);

        // These resource strings are icon glyphs; they only show as icons once the Font Awesome
        // typeface loaded below is applied to the same views.
        logouticon.setText(R.string.sign_out_icon);
        rateicon.setText(R.string.rateus);

        setting_icon.setText(R.string.sett_icon);

        // Typeface.createFromAsset throws a RuntimeException if the font file is not found in the
        // assets folder, which would end onCreate here.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        home_icon.setTypeface(tf);
        leave_icon.setTypeface(tf);
        noti_icon.setTypeface(tf);
        about_icon.setTypeface(tf);
        setting_icon.setTypeface(tf);
        employeereport_icon.setTypeface(tf);
        empreport_icon.setTypeface(tf);
        privacyicon.setTypeface(tf);
        shareicon.setTypeface(tf);
        rateicon.setTypeface(tf);
        faqicon.setTypeface(tf);
        logouticon.setTypeface(tf);
        staff_icon.setTypeface(tf);
        profile_icon.setTypeface(tf);

        home_text.setTextColor(Color.parseColor("#000000"));
        leave_text.setTextColor(Color.parseColor("#000000"));
        about_text.setTextColor(Color.parseColor("#000000"));
        setting_text.setTextColor(Color.parseColor("#000000"));
        employeerepttext.setTextColor(Color.parseColor("#000000"));
        empreport_text.setTextColor(Color.parseColor("#000000"));
        privacytext.setTextColor(Color.parseColor("#000000"));
        sharetext.setTextColor(Color.parseColor("#000000"));
        ratetext.setTextColor(Color.parseColor("#000000"));
        faqtext.setTextColor(Color.parseColor("#000000"));
        logouttext.setTextColor(Color.parseColor("#000000"));
        noti_text.setTextColor(Color.parseColor("#000000"));
        staff_text.setTextColor(Color.parseColor("#000000"));
        setting_text.setTextColor(Color.parseColor("#000000"));
        profile_text.setTextColor(Color.parseColor("#000000"));

        // Each of the fourteen icon colours parses the stored toolbar colour again, with no guard,
        // under the same rule as the toolbar itself.
        home_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        leave_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        noti_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        about_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        setting_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        profile_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        employeereport_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        empreport_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        privacyicon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        shareicon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        rateicon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        faqicon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        logouticon.setTextColor(Color.parseColor(storedata.getToolbarbg()));
        staff_icon.setTextColor(Color.parseColor(storedata.getToolbarbg()));

        // The boolean result is discarded; the only visible effect is the Play Services resolution
        // dialog when the error can be resolved by the user.
        checkPlayServices();

        // HomeActivity is a Fragment here, since it goes into replace(); putting it in the content
        // frame first is what lets onBackPressed recognise the home screen.
        HomeActivity h1 = new HomeActivity();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content_frame, h1);
        ft.commit();

        LinearLayout employeeslay = this.findViewById(R.id.employeeslay);
        LinearLayout leavlay = this.findViewById(R.id.leave_lay);
        LinearLayout empreportlay = this.findViewById(R.id.empreport_lay);
        LinearLayout stafflay = this.findViewById(R.id.staff_lay);
        LinearLayout profilelay = this.findViewById(R.id.profile_lay);
        LinearLayout notiflay = this.findViewById(R.id.notilay);

        // All three rows start hidden. The report and leave rows are then shown for roles "1" to
        // "7", matched as exact strings, so a stored role such as "01" or " 1" keeps them hidden;
        // the employees row stays hidden for every role.
        leavlay.setVisibility(View.GONE);
        employeeslay.setVisibility(View.GONE);
        empreportlay.setVisibility(View.GONE);

        if (storedata.getRole().equalsIgnoreCase("1") || storedata.getRole().equalsIgnoreCase("2") || storedata.getRole().equalsIgnoreCase("3") || storedata.getRole().equalsIgnoreCase("4") || storedata.getRole().equalsIgnoreCase("5") || storedata.getRole().equalsIgnoreCase("6") || storedata.getRole().equalsIgnoreCase("7")) {
            empreportlay.setVisibility(View.VISIBLE);
        } else {
            empreportlay.setVisibility(View.GONE);
        }

        if (storedata.getRole().equalsIgnoreCase("1") || storedata.getRole().equalsIgnoreCase("2") || storedata.getRole().equalsIgnoreCase("3") || storedata.getRole().equalsIgnoreCase("4") || storedata.getRole().equalsIgnoreCase("5") || storedata.getRole().equalsIgnoreCase("6") || storedata.getRole().equalsIgnoreCase("7")) {
            leavlay.setVisibility(View.VISIBLE);
        } else {
            leavlay.setVisibility(View.GONE);
        }

        // The staff row is shown only when has_supervisor_attendance is exactly "1"; every other
        // value, empty included, hides it.
        if (storedata.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
            stafflay.setVisibility(View.VISIBLE);
        } else {
            stafflay.setVisibility(View.GONE);
        }


        // Both calls share one try, so if enableUpdatePopup throws while queueing its request, the
        // connection check is skipped. Server replies arrive later on callbacks and never reach
        // this catch.
        try {
            enableUpdatePopup();

            InternetConnet.InternetConnection.checkConnection(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener is registered with the activity as scope, so Play Services removes it
            // when the activity stops; the token arrives asynchronously, after onCreate has
            // returned.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    String newToken = instanceIdResult.getToken();
                    Log.e("newToken", newToken);

                    // The token is posted only when it differs from the saved one. The saved token
                    // changes only after the server accepts the post, so a failed post is tried
                    // again on the next onCreate.
                    if (!storedata.getNotification_token().equalsIgnoreCase(newToken)) {
                        PostToken(newToken);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void syncHomelocations() {


        Intent intent = new Intent(MainActivity.this, HomeLocations.class);
        startService(intent);
    }


    /**
     * Sends the push token as a JSON body in a POST, with the user's token in the query string. On
     * success the new token is saved, so later launches skip the post; errors are ignored and
     * leave the old token in place.
     */
    private void PostToken(final String newToken) {

        JSONObject jsonpostobject = new JSONObject();

        try {

            jsonpostobject.put("push_notification_token", newToken);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user token is appended to the query string as stored, with no URL encoding.
        String url = "https://attendance.example/api/pushnotificationtoken?token=" + storedata.getUsertoken();

        Response.Listener<JSONObject> tokenListener = new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                storedata.setNotification_token(newToken);

            }
        };

        Response.ErrorListener tokenErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        JsonObjectRequest tokenRequest = new JsonObjectRequest(Request.Method.POST, url, jsonpostobject, tokenListener, tokenErrorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("Content-Type", "application/json");
                params1.put("X-Requested-With", "XMLHttpRequest");
                return params1;
            }

        };

        // A new request queue is created for each post rather than sharing requestQueue.
        RequestQueue tokenQueue = Volley.newRequestQueue(this);
        tokenQueue.add(tokenRequest);

    }


    /**
     * On the home fragment a confirmation dialog decides whether to leave; on any other fragment
     * back returns to a fresh home fragment, because the fragment replacements in this class are
     * never added to the back stack.
     */
    @Override
    public void onBackPressed() {


        Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);


        if (current instanceof HomeActivity) {
            AlertDialog.Builder exitDialog = new AlertDialog.Builder(MainActivity.this);
            exitDialog.setMessage("Do you want to Exit?");

            exitDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // finishAffinity finishes this activity together with the activities below it
                    // in the same task that share its affinity.
                    finishAffinity();
                }
            });
            exitDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //  Action for after cancel
                    dialog.cancel();
                }
            });
            exitDialog.show();

        } else {
            // A new HomeActivity instance is created each time, so the home screen is built again
            // rather than restored.
            HomeActivity h1 = new HomeActivity();
            FragmentManager fm1 = getSupportFragmentManager();
            FragmentTransaction ft1 = fm1.beginTransaction();
            ft1.replace(R.id.content_frame, h1);
            ft1.commit();
        }

    }

    /**
     * Returning false leaves the menu item unselected and triggers no navigation.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Maps the tapped row's view id to either a fragment or an activity launch. The notification,
     * logout, share and staff rows start activities and leave myfragment null, so the content
     * frame stays as it is; the rate and employees rows load the home fragment. Whatever the id,
     * the drawer then closes and Play Services and permissions are checked again.
     */
    public void ClickNavigation(View v) {


        Fragment myfragment = null;

        switch (v.getId()) {

            case R.id.home_lay:
                myfragment = new HomeActivity();
                break;
            case R.id.leave_lay:
                myfragment = new RequestedLeavesTabFragment();
                break;
            case R.id.notilay:

                Intent act = new Intent(this, MyNotifications.class);
                startActivity(act);

                break;
            case R.id.about_lay:
                myfragment = new About();
                break;
            case R.id.settinglay:
                myfragment = new Settings();
                break;

            // Starts the login screen, clears the login flag and the saved in and out times, and
            // keeps the mobile number as the previous login. finish() removes this screen so back
            // does not return to it.
            case R.id.logout_lay:
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));

                storedata.setUserlogin("0");
                storedata.setTime_in("");
                storedata.setTime_out("");
                storedata.setPreviousLoggedinMobile(storedata.getMobile_no());
                finish();

                break;


            case R.id.sharelay:
                // The shared text is the store listing address built from this app's package name,
                // offered through a system chooser.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "vivo_info");
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, ""));

                break;

            case R.id.policy_lay:
                myfragment = new PrivacyPolicy();
                break;

            case R.id.faqlay:
                myfragment = new Faq();
                break;

            case R.id.ratelay:
                myfragment = new HomeActivity();
                break;

            case R.id.employeeslay:
                myfragment = new HomeActivity();
                break;

            case R.id.empreport_lay:
                myfragment = new EmployeesReport();
                break;

            case R.id.profile_lay:
                myfragment = new Profile();

                break;
            case R.id.staff_lay:
                Intent intent = new Intent(MainActivity.this, StaffLogins.class);
                startActivity(intent);

                break;
        }

        // Runs only for rows that chose a fragment; activity launches and unmatched ids skip the
        // fragment change.
        if (myfragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, myfragment);
            ft.commit();
        }

        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        checkPlayServices();

        // When all five permissions are granted, onPermissionsGranted runs; when any is missing, a
        // request starts, so every drawer tap prompts again until all five are granted.
        if (checkPermissions()) {
            onPermissionsGranted();
        } else if (!checkPermissions()) {
            requestPermissions();
        } else if (!checkPermissions()) {
            requestPermissions();
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For any other status it returns false, and
     * shows the platform's resolution dialog first when the error is user-resolvable, passing 2404
     * as that dialog's request code.
     */
    @SuppressWarnings("unused")
    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 2404).show();
            }

            return false;
        }
        return true;
    }


    /**
     * Wrapper used by onCreate and ClickNavigation that ignores the availability result.
     */
    public void checkPlayServices() {
        isGooglePlayServicesAvailable();
    }


    /**
     * Fetches the popup flag and calls update_version only when it is "1". A missing key makes
     * getString throw JSONException, which is caught, so no popup appears; network errors are
     * ignored. Because onResume follows onCreate, a fresh launch sends this request twice.
     */
    @SuppressWarnings("deprecation")
    private void enableUpdatePopup() {
        JsonObjectRequest request_json;
        requestQueue = Volley.newRequestQueue(this);
        request_json = new JsonObjectRequest(Request.Method.GET, "https://attendance.example/api/getUpdatePopupFlag", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    updatePopupFlag = response.getString("enable_update_popup");
                    Log.d("Versionflag----------", updatePopupFlag);
                    if (updatePopupFlag.equalsIgnoreCase("1")) {
                        update_version();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(request_json);
    }


    /**
     * Reads the "Version" object from the server. A missing update_message or playstore_url makes
     * getString throw, and the catch skips the popup, while a missing version falls back to "".
     * getPackageInfo failures are caught the same way.
     */
    private void update_version() {

        JsonObjectRequest request_json;
        requestQueue = Volley.newRequestQueue(this);
        request_json = new JsonObjectRequest(Request.Method.GET, "https://attendance.example/api/version/1", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    JSONObject versionObj = response.getJSONObject("Version");

                    final String updateMessage = versionObj.getString("update_message");

                    final String appUrl = versionObj.getString("playstore_url");

                    final String appversion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();

                    // Only the installed name is trimmed, so a server value of "1.4 " does not
                    // match an installed "1.4" and the popup opens.
                    String versiondetails = versionObj.optString("version", "");

                    // A plain string comparison, not an ordering. Any difference triggers the
                    // popup, including a server version older than the installed one. An absent
                    // "version" field becomes "", which differs from any non-empty versionName.
                    // A popup already on screen (onCreate and onResume both check) is not opened twice.
                    if (!appversion.equalsIgnoreCase(versiondetails) && (update_dialog == null || !update_dialog.isShowing())) {
                        // Only on API 21 exactly is an explicit Material light dialog theme
                        // without an action bar passed; other levels use the default dialog theme.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                            update_dialog = new Dialog(contextForDialog, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                        } else {
                            update_dialog = new Dialog(contextForDialog);
                        }
                        update_dialog.setContentView(R.layout.update_version_popup);
                        // Back presses and outside taps cannot close the popup; only the button
                        // does, after it starts the store link.
                        update_dialog.setCancelable(false);
                        TextView updatemsg = update_dialog.findViewById(R.id.update_msg);
                        updatemsg.setText(updateMessage);
                        final Button b1 = update_dialog.findViewById(R.id.b1);

                        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                        b1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If startActivity throws, for example because no installed app
                                // can open the link, the exception is caught before dismiss(), so
                                // the popup stays open.
                                try {

                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    // The link is whatever playstore_url the server sent, parsed
                                    // as it is.
                                    marketIntent.setData(Uri.parse(appUrl));


                                    startActivity(marketIntent);

                                    update_dialog.dismiss();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        update_dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("X-Requested-With", "XMLHttpRequest");
                return params;
            }
        };
        requestQueue.add(request_json);
    }


    /**
     * On API 21 exactly, an AppCompatButton gets the support background tint; every other case
     * goes through ViewCompat. The method is static and does not use the activity's state.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton)
        {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }


    /**
     * True only when all five permissions are granted; one missing grant makes it false.
     */
    private boolean checkPermissions() {
        @SuppressWarnings("deprecation") int permissionState1 = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionState3 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionState4 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int permissionState5 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED &&
                permissionState3 == PackageManager.PERMISSION_GRANTED && permissionState4 == PackageManager.PERMISSION_GRANTED
                && permissionState5 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a rationale snackbar when the system says so for any of the first four permissions;
     * otherwise it asks at once. Both paths request all five permissions together under the same
     * request code.
     */
    private void requestPermissions() {
        boolean shouldProvideRationale1 =
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        boolean shouldProvideRationale3 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean shouldProvideRationale4 = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE);

        // The camera result is queried but does not take part in the decision below.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale1 || shouldProvideRationale2 || shouldProvideRationale3 || shouldProvideRationale4) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            // The snackbar stays up indefinitely, and the permission dialog appears only after the
            // user taps its OK action.
            showSnackbar(R.string.permission_rationale, android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request permission

                    ActivityCompat.requestPermissions(MainActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                            REQUEST_PERMISSIONS_REQUEST_CODE);


                }
            });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_REQUEST_CODE);
        }

    }

    /**
     * Anchors the snackbar to the activity's content root. LENGTH_INDEFINITE keeps it on screen
     * until it is dismissed or replaced; tapping the action runs the listener and dismisses the
     * snackbar.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        final Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(getString(actionStringId), listener);

        snackbar.show();
    }

    /**
     * The update check runs again every time the screen returns. For example, coming back from the
     * store without updating reopens the popup while the flag is still "1" and the versions still
     * differ.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            enableUpdatePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only grantResults[0], the fine location result, decides the outcome. If fine location is
        // granted but camera is denied, onPermissionsGranted still runs; if fine location is
        // denied, the settings snackbar appears.
        Log.i(TAG, "onRequestPermissionResult");
        switch (requestCode) {
            case REQUEST_PERMISSIONS_REQUEST_CODE:

                // An empty result array means the request was interrupted, and nothing follows
                // apart from the log line.
                if (grantResults.length <= 0) {
                    // If user interaction was interrupted, the permission request is cancelled and you
                    // receive empty arrays.
                    Log.i(TAG, "User interaction was cancelled.");
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    Log.i(TAG, "Permission granted, updates requested, starting location updates");
                    onPermissionsGranted();
                } else {
                    // Permission denied: point the user to the app settings screen.
                    showSnackbar(R.string.permission_denied_explanation, R.string.setting, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Build intent that displays the App settings screen.
                            Intent intent = new Intent();
                            intent.setAction(
                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",
                                    getPackageName(), null);
                            intent.setData(uri);
                            // NEW_TASK opens the app's settings page in its own task instead of
                            // stacking it on this activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }


    private void onPermissionsGranted() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }


    @SuppressWarnings("unused")
    private void startPermissionsActivity(String[] perms) {
        PermissionsActivity.startActivityForResult(MainActivity.this, 0, perms);
    }


}
