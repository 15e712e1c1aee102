/*
 * Runs the attendance screen, where an employee records a time-in or time-out by taking a photo at
 * their current position, checked against a saved office location. onCreate sets up the views,
 * asks the server through EmployeeData for today's state, and builds the location client.
 * onConnected and onLocationChanged keep CurrentLatitude and CurrentLongitude up to date and call
 * refreshLocation, which measures the distance to the office and reverse-geocodes the position.
 * The Time In and Time Out buttons check camera permission, automatic time and mock location, then
 * call captureImage. Its result reaches captureImageOk, which stores a row through DBHelper, flips
 * the StoreData time_in flag between "0" and "1", and closes the screen. When no office location
 * is saved, the mark-location panel lets the user send the current position to the server through
 * postLocation.
 */
package com.jalrivo.gov_attendance.Attendance;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.InternetConnet;
import com.jalrivo.gov_attendance.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MarkAttendanceNew extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, ResultCallback<LocationSettingsResult> {


    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    private static final String TAG = MarkAttendanceNew.class.getSimpleName();
    /**
     * Request code given to the Play services error dialog; onActivityResult matches it to either
     * retry the connection or close the screen.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    /**
     * Holds the last geocoded address line, or "offline" after geocoding threw. It starts empty,
     * and ok_loc, postLocation and captureImageOk all read it.
     */
    private String CurrentAddress="";
    /**
     * Boxed so that null means no fix has arrived yet; only onConnected and onLocationChanged
     * assign them.
     */
    Double CurrentLatitude, CurrentLongitude;
    public static final int MEDIA_TYPE_IMAGE = 1;
    AlertDialog.Builder builder;
    DBHelper dbHelper;
    LinearLayout hideoff,empLayout,areaLocLayout;
    private TextView address, longitude1, latitude1,emp_name,empcurrent_address,addresslay,location_current,fenced_area,longitude_val,latitude_val;
    private Button timein, timeout, marklocation,ok_loc,refresh_loc;
    private RequestQueue requestQueue;
    /**
     * emp_fenced_area holds the last measured office distance as text (for example "111.2"). It
     * stays empty until refreshLocation succeeds, and captureImageOk refuses to store a record
     * while it is empty.
     */
    String URLs,fulladdress="",emp_fenced_area="";
    List<Address> addresses;
    Geocoder geocoder;
    LinearLayout getloc_lay;
    ProgressDialog progressDialog,dialogp;
    Dialog dialog;
    Toolbar toolbar;
    /**
     * Request code passed to startResolutionForResult when location settings need the user's
     * consent.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    /**
     * Countdown that closes the camera app 30 seconds after it was launched.
     */
    private CountDownTimer cameraTimer;
    /**
     * Absolute path of the file the camera writes into; it is set in getPictureFile and kept
     * across recreation by onSaveInstanceState.
     */
    private String pictureFilePath;
    StoreData storeData;
    /**
     * Distance in meters between the saved office point and the latest fix, set by
     * refreshLocation.
     */
    private double distance;
    String time;
    int EmpLoginStatus = 5;

    ImageView imageView;



    /**
     * Request code for the runtime location permission request.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code for the camera intent; onActivityResult and the camera timeout's finishActivity
     * call both match on it.
     */
    static final int REQUEST_PICTURE_CAPTURE=1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.markattendance);
        // StoreData supplies the theme colors, employee details, office coordinates and the
        // time_in flag that this screen reads and updates throughout.
        storeData = new StoreData(this);

        //Set status bar color
        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds is what lets
        // setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Color.parseColor throws on a malformed color string; the catch here only covers the
        // status bar, not the toolbar call below.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg())); //status bar or the time bar at the top
        } catch (Exception e) {

            e.printStackTrace();
        }
        //Action bar
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Manage Attendance");
        setSupportActionBar(toolbar);

        dbHelper = new DBHelper(this);

        builder = new AlertDialog.Builder(this);
        LocationManager lm = (LocationManager) this.getSystemService(
                Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Either provider being on leads to the high-accuracy settings check. With both off, the
        // system location settings screen opens, but this activity still finishes its setup
        // underneath.
        if (gps_enabled) {

            displayGpsLocationSettingsRequest(MarkAttendanceNew.this);
        }
        else if (network_enabled) {

            displayGpsLocationSettingsRequest(MarkAttendanceNew.this);
        }
        else {

            Toast.makeText(this, "Turn on your location services to continue", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }


        // "oncreate" matches neither "time_in" nor "time_out" in EmployeeData, so this call can
        // only clear the office location (locationPicked "0") or show the already-marked dialog
        // (flag "2"). When online, a second request below sets the buttons.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            try {
                EmployeeData("oncreate");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // When Play services is unavailable, mGoogleApiClient stays null and no location arrives;
        // getGoogleplayService builds the client later if the recovery dialog returns RESULT_OK.
        if (checkGooglePlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }

        // Spinner used only by the refresh button, which dismisses it after one second.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        // From Lollipop on, the custom transparent dialog is used, otherwise dialogp. Every show
        // and dismiss elsewhere repeats the same SDK test so that the initialized one is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {

            dialogp = new ProgressDialog(this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }

        // Asks for fine and coarse location only if either is missing; onConnected reads the
        // location only once one of them is granted.
        checkpermissions();

        timein = (Button) findViewById(R.id.timein);
        timeout = (Button) findViewById(R.id.timeout);
        timein.setText("Time In");
        timeout.setText("Time Out");
        marklocation = (Button) findViewById(R.id.marklocation);
        ok_loc = (Button) findViewById(R.id.ok_loc);

        imageView = (ImageView)findViewById(R.id.emp_img);



        // All four action buttons take the toolbar color from StoreData as their background tint.
        setButtonTint(timein, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));
        setButtonTint(timeout, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));
        setButtonTint(ok_loc, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));
        setButtonTint(marklocation, ColorStateList.valueOf(Color.parseColor(storeData.getToolbarbg())));

        hideoff = (LinearLayout) findViewById(R.id.hideoff);



         address = (TextView) findViewById(R.id.address);
        longitude1 = (TextView) findViewById(R.id.longitude);
        latitude1 = (TextView) findViewById(R.id.latitude);
        getloc_lay = (LinearLayout) findViewById(R.id.getloc_lay);

        empLayout = (LinearLayout) findViewById(R.id.emp_layout);
        areaLocLayout = (LinearLayout) findViewById(R.id.area_loc_layout);

        // Both panels start hidden and are revealed only once the office location and the time-in
        // state are known.
        empLayout.setVisibility(View.GONE);
        areaLocLayout.setVisibility(View.GONE);

        empcurrent_address = (TextView) findViewById(R.id.get_address);
        addresslay = (TextView) findViewById(R.id.addresslay);
        emp_name = (TextView) findViewById(R.id.emp_firstname);
        refresh_loc = (Button) findViewById(R.id.refresh_loc);

        fenced_area = (TextView) findViewById(R.id.fenced_area);
        longitude_val = (TextView) findViewById(R.id.longitude_val);
        latitude_val = (TextView) findViewById(R.id.latitude_val);

        getloc_lay.setVisibility(View.GONE);
        marklocation.setVisibility(View.GONE);

        initToolbar();

        // When DBHelper.isTimeIn reports true, every control is hidden and a dialog whose OK
        // closes the screen is shown, so none of the listeners below are attached.
        final boolean alreadyLogged=dbHelper.isTimeIn(getApplicationContext());

        if (alreadyLogged){
            getloc_lay.setVisibility(View.GONE);
            marklocation.setVisibility(View.GONE);
            timeout.setVisibility(View.GONE);
            timein.setVisibility(View.GONE);
            empLayout.setVisibility(View.GONE);
            areaLocLayout.setVisibility(View.GONE);
            ShowalreadyAttendance();
        }else {
            emp_name.setText("Hi " + storeData.getEmp_name());
            // An empty image path means no profile photo. skipMemoryCache makes Picasso read the
            // file again, so a replaced photo at the same path shows up.
            if (!storeData.getImage_path().equalsIgnoreCase("")) {
                try {

                    File imgFile = new File(storeData.getImage_path());

                    Picasso mPicasso = Picasso.with(this);
                    mPicasso.load(imgFile).skipMemoryCache().into(imageView);

                } catch (Exception e) {
                }
            }

            // Refresh reconnects the client and re-measures the fence from the last fix, showing a
            // spinner that a delayed task hides after 1000 ms unless the activity is finishing.
            refresh_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    if (!isFinishing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }, 1000);
                        // With no fix yet, or blank office coordinates, refreshLocation throws
                        // while unboxing or parsing; the catch logs it and the spinner still
                        // appears.
                        try {
                            if (mGoogleApiClient != null) {
                                mGoogleApiClient.connect();
                            }
                            refreshLocation(CurrentLatitude, CurrentLongitude);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        progressDialog.show();
                    } catch (Exception e) {
                    }
                }
            });

            try {
                // A blank or "null" office latitude means no office point has been chosen, so only
                // the mark-location button is offered. Otherwise the time buttons and the employee
                // and area panels are shown.
                if (storeData.getOffice_lat().equalsIgnoreCase("") || storeData.getOffice_lat().equalsIgnoreCase("null") || storeData.getOffice_lat().equalsIgnoreCase(null)) {
                    marklocation.setVisibility(View.VISIBLE);
                    getloc_lay.setVisibility(View.GONE);
                    empLayout.setVisibility(View.GONE);
                    areaLocLayout.setVisibility(View.GONE);
                    timein.setVisibility(View.GONE);
                    timeout.setVisibility(View.GONE);
                } else {
                    marklocation.setVisibility(View.GONE);
                    getloc_lay.setVisibility(View.GONE);
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.VISIBLE);
                    empLayout.setVisibility(View.VISIBLE);
                    areaLocLayout.setVisibility(View.VISIBLE);
                }
                // Location callbacks arrive only after onStart connects the client, so on a fresh
                // creation both values are still null here.
                if (CurrentLatitude != null || CurrentLongitude != null) {
                    latitude1.setText("" + CurrentLatitude);
                    longitude1.setText("" + CurrentLongitude);
                }
                if (!CurrentAddress.equalsIgnoreCase("") && !CurrentAddress.equalsIgnoreCase("null")) {

                    if (CurrentAddress.equalsIgnoreCase("")) {
                        storeData.setOffice_address(CurrentAddress);
                    } else {
                        address.setText(CurrentAddress);
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // The DBHelper.LogAttendance result picks which state to ask the server for. Offline,
            // false shows Time In and stores time_in "0", and true shows Time Out and stores "1".
            if (!dbHelper.LogAttendance(getApplicationContext())) {

                if (InternetConnet.InternetConnection.checkConnection(this)) {
                    EmployeeData("time_in");
                } else {
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.GONE);

                    // The panels are revealed only when the mark-location button is hidden, that
                    // is, when an office location is already saved.
                    if (marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    storeData.setTime_in("0");
                }
            } else {
                if (InternetConnet.InternetConnection.checkConnection(this)) {
                    EmployeeData("time_out");
                } else {
                    timeout.setVisibility(View.VISIBLE);
                    timein.setVisibility(View.GONE);

                    if (marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    storeData.setTime_in("1");
                }
            }



            // Opens the location-picking panel and paints the button's background and text in the
            // same background color, so it blends in. With no fix, the address reads "offline";
            // online, it reverse-geocodes the current coordinates.
            marklocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getloc_lay.setVisibility(View.VISIBLE);

                    if (getloc_lay.getVisibility() == View.VISIBLE) {
                        marklocation.setBackgroundColor(getResources().getColor(R.color.background));
                        marklocation.setTextColor(getResources().getColor(R.color.background));
                    }
                    empLayout.setVisibility(View.GONE);
                    areaLocLayout.setVisibility(View.GONE);
                    if (CurrentLatitude == null && CurrentLongitude == null) {
                        hideoff.setVisibility(View.VISIBLE);
                        address.setText("offline");
                    } else {
                        latitude1.setText("" + CurrentLatitude);
                        longitude1.setText("" + CurrentLongitude);
                        if (InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this)) {
                            hideoff.setVisibility(View.VISIBLE);
                            if(CurrentAddress.toString().equalsIgnoreCase("")&&CurrentAddress.toString().equalsIgnoreCase("null")){
                                address.setText("offline");
                            }else {
                                getAddressloc(CurrentLatitude,CurrentLongitude);
                            }
                        } else {
                                address.setText("offline");
                        }
                    }
                }
            });

            // The gates run in a fixed order: the daily limit, camera permission, the camera
            // feature, automatic time, then the mock-location check, and only then the camera. If
            // no location has arrived, mLastLocation is null, the call throws, and the catch only
            // logs it, so the tap does nothing.
            timein.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (alreadyLogged){
                            Toast.makeText(MarkAttendanceNew.this,"You have reached maximum logins per the day",Toast.LENGTH_SHORT).show();
                        }else {
                            time = "timein";

                            if (CameraUtils.checkPermissions(getApplicationContext())) {
                                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                    // A value of "0" means automatic date and time is off; the
                                    // device clock could then be set by hand, so the punch is
                                    // refused.
                                    if (Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                                        Toast.makeText(MarkAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                    } else {
                                        if (mLastLocation.isFromMockProvider()) {

                                            ShowMockLocationDialog();

                                        } else {

                                            captureImage();
                                        }

                                    }
                                }
                            } else {
                                // Missing permissions go through Dexter, whose callback opens the
                                // camera directly once all are granted.
                                requestCameraPermission(MEDIA_TYPE_IMAGE);
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            // Same gates as Time In, except there is no alreadyLogged check before them.
            timeout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        time = "timeout";

                        if (CameraUtils.checkPermissions(getApplicationContext())) {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                if (Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                                    Toast.makeText(MarkAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                } else {
                                    if (mLastLocation.isFromMockProvider()) {

                                        ShowMockLocationDialog();

                                    } else {

                                        captureImage();
                                    }
                                }
                            }
                        } else {
                            requestCameraPermission(MEDIA_TYPE_IMAGE);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            });

            // Confirms the picked location. If the last geocode failed ("offline"), it only
            // alerts, and only when online. Otherwise, online it posts the point to the server,
            // and offline it saves the point locally as the office location flagged "Offline".
            // Either way it then geocodes the point again.
            ok_loc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (CurrentAddress.equalsIgnoreCase("offline")) {
                        try {

                            if (InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this))
                            {

                                ShowAlert();

                            }
                        } catch (Exception e) {

                        }
                    } else {
                        Log.e("fenced area pic lat", "" + CurrentLatitude);
                        Log.e("fenced area pic lng", "" + CurrentLongitude);

                        // postLocation updates StoreData only from its success callback, so on a
                        // failed request the mark-location panel stays open.
                        if (InternetConnet.InternetConnection.checkConnection(MarkAttendanceNew.this)) {
                            if (CurrentLatitude != null || CurrentLongitude != null) {
                                postLocation(CurrentLatitude, CurrentLongitude);
                            }
                        }
                        else
                        {
                            getloc_lay.setVisibility(View.GONE);
                            ok_loc.setVisibility(View.GONE);
                            marklocation.setVisibility(View.GONE);
                            empLayout.setVisibility(View.VISIBLE);
                            areaLocLayout.setVisibility(View.VISIBLE);

                            storeData.setOffice_address(storeData.getOffice_address());
                            storeData.setOffice_lat("" + CurrentLatitude);
                            storeData.setOffice_lng("" + CurrentLongitude);
                            // Offline_loc records where the office point came from: postLocation's
                            // success sets "online", while this branch sets "Offline".
                            storeData.setOffline_loc("Offline");
                        }
                        if (CurrentLatitude != null || CurrentLongitude != null) {
                            getAddressloc(CurrentLatitude, CurrentLongitude);
                        }
                    }

                }
            });

            // Without a camera no attendance photo can be taken, so the screen closes right after
            // setup.
            if (!CameraUtils.isDeviceSupportCamera(getApplicationContext())) {
                Toast.makeText(getApplicationContext(),
                        "Sorry! Your device doesn't support camera",
                        Toast.LENGTH_LONG).show();
                // closes this screen if the device doesn't have a camera
                finish();
            }
        }
    }

    /**
     * Shows the already-marked notice; OK closes the screen. The dialog is left cancelable, so
     * Back dismisses only the dialog and leaves the emptied screen open.
     */
    private void ShowalreadyAttendance() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage("Attendance already marked for today!");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                            finish();

                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Measures the straight-line distance in meters from the saved office point to the given
     * position and marks the fence red or neutral. For example, office 17.000,79.000 and fix
     * 17.001,79.000 are about 111 m apart; with a fenced radius of 100, that shows "Outside fenced
     * area". A blank office latitude makes parseDouble throw, and a null coordinate throws when
     * unboxed; callers catch both. The geocode at the end runs on every call.
     */
    private void refreshLocation(Double lat, Double lng) {

        Location locationA = new Location("locationA");
        locationA.setLatitude(Double.parseDouble(storeData.getOffice_lat()));
        locationA.setLongitude(Double.parseDouble(storeData.getOffice_lng()));

        Location locationB = new Location("locationA");
        locationB.setLatitude(lat);
        locationB.setLongitude(lng);


        // distanceTo returns a float; it is widened into the shared distance field and also kept
        // as text for the record stored in captureImageOk.
        distance = locationA.distanceTo(locationB);
        emp_fenced_area = String.valueOf(distance);

        Log.e("fenced area emp",emp_fenced_area);
        Log.e("fenced area distance",""+distance);
        if (distance > storeData.getEmp_fenced_area()) {
            fenced_area.setText("Outside fenced area");
            fenced_area.setBackgroundColor(Color.RED);
        } else {
            fenced_area.setText("Inside fenced area");
            fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));
        }
        getAddressloc(lat, lng);
    }

    /**
     * Posts the chosen office point with its address to the server, authenticated by the user
     * token in the query string. A failed geocode is sent as a fixed apology text instead of
     * "offline". Only a successful response copies the point into StoreData and switches the
     * screen to the time buttons; an error only shows a toast.
     */
    private void postLocation(Double currentLatitude, Double currentLongitude) {

        final JSONObject jsonBody = new JSONObject();

        try {
            jsonBody.put("latitude", currentLatitude);
            jsonBody.put("longitude", currentLongitude);
            if (CurrentAddress.equalsIgnoreCase("offline")) {
                jsonBody.put("geolocation", "Sorry, Unable to fetch your address");
            } else {

                jsonBody.put("geolocation", CurrentAddress);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = "https://attendance.example/api/storePickedLocation?token="+storeData.getUsertoken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                dialog.show();
            } catch (Exception e) {

                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        // A fresh Volley queue is created for each call.
        RequestQueue mRequestQueue = Volley.newRequestQueue(MarkAttendanceNew.this);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();
                        }
                        storeData.setOffline_loc("online");
                        Toast.makeText(MarkAttendanceNew.this, "Saved Successfully!", Toast.LENGTH_LONG).show();



                        getloc_lay.setVisibility(View.GONE);
                        ok_loc.setVisibility(View.GONE);
                        marklocation.setVisibility(View.GONE);
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                        storeData.setOffice_address(CurrentAddress);
                        storeData.setOffice_lat("" + CurrentLatitude);
                        storeData.setOffice_lng("" + CurrentLongitude);

                        Log.e("fenced area", "" + CurrentLatitude);
                        Log.e("fenced area", "" + CurrentLongitude);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                Toast.makeText(MarkAttendanceNew.this, "Saved Failed!", Toast.LENGTH_SHORT).show();
            }

        }) {
            // Volley calls getHeaders for each request, so the JSON content type and the
            // XMLHttpRequest marker go out with this call.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * Shows the coordinates and reverse-geocodes them into the first address line, using the
     * device locale. If the geocoder throws (no service, or a null coordinate) or returns an empty
     * list, so that get(0) fails, CurrentAddress becomes "offline" and the label explains why.
     * Even after a successful lookup, a missing connection overwrites the visible text with
     * "offline", while CurrentAddress keeps the line.
     */
    public void getAddressloc(Double latitude, Double longitude) {

        latitude_val.setText("" + latitude);
        longitude_val.setText("" + longitude);

        geocoder = new Geocoder(MarkAttendanceNew.this, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            fulladdress = addresses.get(0).getAddressLine(0);


            // An empty line leaves the previous CurrentAddress in place rather than clearing it.
            if (!fulladdress.equalsIgnoreCase("")) {
                CurrentAddress = fulladdress;
                address.setText(CurrentAddress);
            }

            if (InternetConnet.InternetConnection.checkConnection(this)) {
                empcurrent_address.setText(fulladdress);
            } else {
                empcurrent_address.setText("offline");
                address.setText("offline");
            }
        } catch (Exception ex) {//Catch Exception and check Network Connectivity

            ex.printStackTrace();
            CurrentAddress = "offline";

            if (InternetConnet.InternetConnection.checkConnection(this)) {
                empcurrent_address.setText("Sorry, Unable to fetch your address");
            } else {
                empcurrent_address.setText("offline");
            }
        }
    }


    /**
     * Returns false and shows Play services' own error dialog when the library is missing,
     * outdated or disabled; the dialog's result returns through onActivityResult.
     */
    private boolean checkGooglePlayServices() {
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            /*
             * Google Play Services is missing or update is required return code
             * could be SUCCESS, SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
             * SERVICE_DISABLED, SERVICE_INVALID.
             */

            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
                    checkGooglePlayServices, this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
            errorDialog.show();

            return false;
        }

        return true;
    }

    /**
     * Registers this activity for connection and failure callbacks; connecting is left to onStart,
     * the refresh button and getGoogleplayService.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Runs after each successful connect. It seeds the shared coordinates from the last known fix,
     * which can be null on a device with no recent fix, then starts periodic updates either way. A
     * mock fix only raises a toast here; the time buttons and captureImageOk are what block it.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {

                CurrentLatitude = mLastLocation.getLatitude();
                CurrentLongitude = mLastLocation.getLongitude();

                try {
                    if (mLastLocation.isFromMockProvider()) {

                        Toast.makeText(MarkAttendanceNew.this,"Location came from a mock provider.",Toast.LENGTH_SHORT).show();
                    }
                    latitude_val.setText("" + CurrentLatitude);
                    longitude_val.setText("" + CurrentLongitude);

                    refreshLocation(CurrentLatitude, CurrentLongitude);
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }

            startLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        // Connecting here on every start pairs with the disconnect in onStop, and onConnected
        // restarts the updates each time.
        super.onStart();
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subscribes this activity to fused updates using mLocationRequest; failures such as an
     * unconnected client are swallowed, so no updates arrive in that case.
     */
    protected void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Asks for a high-accuracy fix about every 20 s, but accepts updates as often as every 5 s
     * when other apps request them.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Every fix replaces the shared coordinates and mLastLocation, which the mock-location checks
     * read, then re-measures the fence; this includes a reverse-geocode each time.
     */
    @Override
    public void onLocationChanged(Location location) {

        mLastLocation = location;
        CurrentLatitude = mLastLocation.getLatitude();
        CurrentLongitude = mLastLocation.getLongitude();

        try {
            if (mLastLocation.isFromMockProvider()) {

                Toast.makeText(MarkAttendanceNew.this,"Location came from a mock provider.",Toast.LENGTH_SHORT).show();
            }
            latitude_val.setText("" + CurrentLatitude);
            longitude_val.setText("" + CurrentLongitude);
            refreshLocation(CurrentLatitude, CurrentLongitude);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        mGoogleApiClient, this);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    protected void onStop() {
        // Disconnecting here means the next onStart triggers onConnected again, which reseeds the
        // location.
        super.onStop();
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    /**
     * Only starts a request when checkPermissions finds either location permission missing.
     */
    private void checkpermissions() {
        if (!checkPermissions()) {
            requestPermissions();
        }
    }

    /**
     * Requires both fine and coarse location to be granted, while onConnected and
     * startLocationUpdates accept either one.
     */
    private boolean checkPermissions() {

        int permissionstatefine = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionstatecoarse = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        return permissionstatefine == PackageManager.PERMISSION_GRANTED && permissionstatecoarse == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * If the system says a rationale should be shown, an indefinite snackbar explains it and its
     * OK action fires the request; otherwise the request is made at once. Both paths use request
     * code 34.
     */
    private void requestPermissions() {

        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationalecoarse = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        if (shouldProvideRationale || shouldProvideRationalecoarse) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ActivityCompat.requestPermissions(MarkAttendanceNew.this,
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");

            ActivityCompat.requestPermissions(MarkAttendanceNew.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * The snackbar is anchored to the activity's content root and stays until its action is
     * tapped.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Builds the geo-location failure alert from the shared builder created in onCreate. The alert
     * is not cancelable, and its Ok also hides ok_loc, so the point cannot be confirmed again from
     * this screen.
     */
    private void ShowAlert() {
        builder.setMessage(R.string.app_name)
                .setTitle("");
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                ok_loc.setVisibility(View.GONE);
                            }

                        });

        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();
    }

    /**
     * The up arrow exists only after setDisplayHomeAsUpEnabled, which is why the icon is fetched
     * and tinted white afterwards; tapping it closes the screen.
     */
    public void initToolbar()

    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }



    /**
     * Requests camera and external-storage write together. When all are granted, the camera opens
     * at once; when any is permanently denied, the settings alert appears; any other denial simply
     * ends the flow.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            if (getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA)) {

                                captureImage();
                            }

                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();
    }

    /**
     * Offers a jump to the app's system settings through CameraUtils.openSettings; Cancel just
     * closes the dialog.
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(MarkAttendanceNew.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Opens the camera with an output file from getPictureFile, shared through FileProvider. The
     * authority string must match a provider declared in the manifest, or getUriForFile throws.
     * The intent is pinned to the first camera app found. A 30 s countdown then calls
     * finishActivity for the camera request, so a slow capture returns to onActivityResult without
     * RESULT_OK and nothing is stored.
     */
    private void captureImage() {
        Intent takePictureIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        // Does nothing when no app can handle image capture, which also keeps resolvInfos.get(0)
        // below from being reached with an empty list.
        if(takePictureIntent.resolveActivity(getPackageManager())!=null){
            File pictureFile=null;
            try {
                pictureFile=getPictureFile();
            } catch (IOException e) {

                // Returning here leaves pictureFilePath at its previous value and no camera is
                // started.
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            Uri photoURI = FileProvider.getUriForFile(this,
                    "com.jalrivo.attendance_mulugu.fileprovider",
                    pictureFile);

            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
            List<ResolveInfo> resolvInfos=getPackageManager().queryIntentActivities(takePictureIntent, 0);
            takePictureIntent.setPackage(resolvInfos.get(0).activityInfo.packageName);
            startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
            try
            {

                // closes the camera screen after 30 seconds
                cameraTimer = new CountDownTimer(30000,10000)
                {

                    @Override
                    public void onTick(long millisUntilFinished)
                    {


                    }
                    @Override
                    public void onFinish()
                    {

                        try {

                            finishActivity(REQUEST_PICTURE_CAPTURE);

                        }
                        catch (Exception ignored){

                        }


                    }
                }.start();

            }
            catch (Exception ignored)
            {

            }
        }
    }

    /**
     * Creates a uniquely named empty file in the app's external pictures directory. The prefix is
     * "vivo", then the user id, then a 14-digit yyyyMMddHHmmss stamp; for user 42, that is
     * "vivo42" followed by the stamp. createTempFile adds random digits and ".dat". The path is
     * remembered for onActivityResult and for recreation.
     */
    private File getPictureFile() throws IOException {
        String timeStamp=new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile= "vivo"+storeData.getUserid() +timeStamp;
        File storageDir=getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image=File.createTempFile(pictureFile, ".dat", storageDir);
        pictureFilePath=image.getAbsolutePath();
        return image;
    }
    /**
     * The three checks are independent. The Play services code either retries or closes the
     * screen. Any camera result goes through getImageFile, but only RESULT_OK records attendance,
     * and any exception becomes a single toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
                if (resultCode == RESULT_OK) {

                    getGoogleplayService();

                } else if (resultCode == RESULT_CANCELED) {

                    GoogleplayServiceCancelled();

                }
            }

            if (requestCode == REQUEST_PICTURE_CAPTURE){

                getImageFile();

            }


            if (requestCode == REQUEST_PICTURE_CAPTURE&&resultCode==RESULT_OK){

                captureImageOk();

            }

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, "Image captured data not saved in this device , please try again later", Toast.LENGTH_LONG).show();
        }

    }

    private void getGoogleplayService() {
        try {
            // onCreate skipped building the client while Play services was unavailable.
            if (mGoogleApiClient == null) {
                buildGoogleApiClient();
                createLocationRequest();
            }
            // Connecting only when idle keeps a second connect from starting while one is already
            // in progress.
            if (!mGoogleApiClient.isConnecting() &&
                    !mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MarkAttendanceNew.this,
                    "Google Play Services must be installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without Play services no location can be read, so the screen closes after the notice.
     */
    private void GoogleplayServiceCancelled() {
        try {
            Toast.makeText(MarkAttendanceNew.this,
                    "Google Play Services must be installed.",
                    Toast.LENGTH_SHORT).show();
            finish();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MarkAttendanceNew.this,
                    "Google Play Services must be installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * new File throws when pictureFilePath is null, for example if no file was created before the
     * result arrived; the catch turns that into a toast.
     */
    private void getImageFile() {
        try {
            File file = new File(pictureFilePath);
            boolean fileExists = file.exists();
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, "Image file loading issue, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the punch once the photo is saved. Automatic time and the mock-location flag are
     * checked again, because settings may have changed while the camera was open. A row is stored
     * only when a fence distance exists. The Time In/Time Out state then flips, and the screen
     * closes after two seconds. A null coordinate makes toString throw, which lands in the catch
     * with the failure toast.
     */
    public void captureImageOk() {

        try {
            if (Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                Toast.makeText(this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
            } else {
                if (mLastLocation.isFromMockProvider()) {

                    ShowMockLocationDialog();

                } else {


                    long timemilisec = System.currentTimeMillis();
                    final String path = pictureFilePath;
                    // Passed unchanged as the status argument of every stored row.
                    int attstatus = 0;


                    if (CurrentLatitude.toString().equalsIgnoreCase("") && CurrentLongitude.toString().equalsIgnoreCase("")) {

                    } else {
                        // The stored punch type follows the current time_in flag: "0" gives type 0
                        // (a time-in), "1" gives type 1 (a time-out). A non-numeric flag throws
                        // and ends in the failure toast.
                        int type=Integer.parseInt(storeData.getTime_in());
                        LocationEntity locationEntity;
                        if (InternetConnet.InternetConnection.checkConnection(this)) {
                             // Offline, the row carries "offline" instead of an address, even if
                             // CurrentAddress holds an earlier geocoded line.
                             locationEntity = new LocationEntity(CurrentLatitude, CurrentLongitude, CurrentAddress, path);
                        } else {
                             locationEntity = new LocationEntity(CurrentLatitude, CurrentLongitude, "offline", path);
                        }
                        locationEntity.setType(type);
                        Log.e("fenced area final lat",""+CurrentLatitude);
                        Log.e("fenced area final lng",""+CurrentLongitude);
                        Log.e("fenced area final",emp_fenced_area);
                        // Without a computed distance (no office location or no fix yet), the row
                        // is not stored and the button state below is left as it was.
                        if(emp_fenced_area.equalsIgnoreCase("")||emp_fenced_area.equalsIgnoreCase(null)||emp_fenced_area.equalsIgnoreCase("null")){
                            Toast.makeText(this, "Department fenced area not provided, please contact adminstration", Toast.LENGTH_SHORT).show();
                            return;

                        }else {

                            // Stores the row with the capture time in milliseconds, the user id,
                            // the status 0 and the fence distance text, followed by two fixed
                            // string arguments.
                            dbHelper.addLocation(locationEntity, timemilisec, storeData.getUserid(), attstatus,emp_fenced_area,"0","1");
                        }

                    }

                    // Flips the state after a successful punch. For example, time_in "0" (a
                    // time-in was just taken) shows Time Out and stores "1". A stored "1" shows
                    // Time In again and stores "0", and also moves time_login from "1" to "123".
                    if (storeData.getTime_in().equalsIgnoreCase("0")) {
                        timein.setVisibility(View.GONE);
                        timeout.setVisibility(View.VISIBLE);
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                        storeData.setTime_in("1");

                    } else {
                        timein.setVisibility(View.VISIBLE);
                        timeout.setVisibility(View.GONE);
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                        storeData.setTime_in("0");
                        if (storeData.getTime_login().equalsIgnoreCase("1")){
                            storeData.setTime_login("123");
                        }
                    }
                    // The screen closes on its own about two seconds later.
                    ShowTakenAttendanceMessage();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, "Unable to capture the image in this device, please try again later", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Blocks attendance while the fix comes from a mock provider; the dialog cannot be dismissed
     * except by OK, which closes the screen.
     */
    private void ShowMockLocationDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Mock location Alert");
        alertDialogBuilder.setMessage("Turn Off your Mock location services to continue");
        alertDialogBuilder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                       finish();

                    }
                });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    /**
     * Shows no message itself. It schedules finish two seconds later on a Timer thread, and
     * cancelling the timer inside the task lets that thread end after its single run.
     */
    private void ShowTakenAttendanceMessage() {


        try {
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {

                    t.cancel();
                    finish();
                }
            }, 2000);
        } catch (Exception e) {

        }
    }


    /**
     * Keeps the picture file path across activity recreation
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must stay equal to the one read in onRestoreInstanceState, or the path is lost
        // when the activity is recreated while the camera is open.
        outState.putString("image_path", pictureFilePath);
    }

    /*
     * Restores the picture file path
     */

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Without this, pictureFilePath would be null after recreation, and getImageFile would
        // report a loading issue.
        pictureFilePath = savedInstanceState.getString("image_path");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause removed the updates; a pause without a stop keeps the client connected, so
        // onConnected does not run again to restart them.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    /**
     * Handles a location-settings check result: RESOLUTION_REQUIRED launches the system dialog
     * under REQUEST_CHECK_SETTINGS, and success or an unfixable state needs no action.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {

        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(MarkAttendanceNew.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }

    }

    /**
     * Fetches today's attendance state from the server and sets the buttons from it. log_status
     * selects the branch: "time_in" and "time_out" map the flag the same way, and other values
     * only act on flag "2". onCreate may call this twice, and each call makes its own queue, so
     * the first response to arrive dismisses the shared spinner.
     */
    private void EmployeeData(final String log_status) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    dialog.show();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                dialogp.show();
            }
            requestQueue = Volley.newRequestQueue(this);
            URLs = "https://attendance.example/api/isemployeetimein?token="+storeData.getUsertoken();
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();
                        }

                        // getString throws when "flag" or "locationPicked" is missing; the catch
                        // below then only dismisses the spinner, leaving the buttons as onCreate
                        // set them.
                        String flagval = response.getString("flag");

                        String locationPicked=response.getString("locationPicked");
                        // A "0" here clears the saved office point, so later reads
                        // (refreshLocation, the next onCreate) treat the office location as not
                        // chosen. Controls already made visible in this run are not changed here.
                        if(locationPicked.equalsIgnoreCase("0")){
                            storeData.setOffice_lat("");
                            storeData.setOffice_lng("");
                            storeData.setOffice_address("");
                        }

                        // Flag "2" means attendance is complete for the day: every control is
                        // hidden, and the closing dialog is shown.
                        if (flagval.equalsIgnoreCase("2")) {
                            getloc_lay.setVisibility(View.GONE);
                            marklocation.setVisibility(View.GONE);
                            timeout.setVisibility(View.GONE);
                            timein.setVisibility(View.GONE);
                            empLayout.setVisibility(View.GONE);
                            areaLocLayout.setVisibility(View.GONE);
                            ShowalreadyAttendance();
                        } else {

                            if (log_status.equalsIgnoreCase("time_in")) {

                                // Flag "1" from the server means the employee is timed in, so Time
                                // Out is offered regardless of the local database. Any other value
                                // falls back to the local DBHelper.LogAttendance result.
                                if (flagval.equalsIgnoreCase("1")) {
                                    timeout.setVisibility(View.VISIBLE);
                                    timein.setVisibility(View.GONE);
                                    if(marklocation.getVisibility()==View.GONE) {
                                        empLayout.setVisibility(View.VISIBLE);
                                        areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("1");
                                } else {
                                    if (!dbHelper.LogAttendance(getApplicationContext())) {
                                        timein.setVisibility(View.VISIBLE);
                                        timeout.setVisibility(View.GONE);
                                        if(marklocation.getVisibility()==View.GONE) {
                                            empLayout.setVisibility(View.VISIBLE);
                                            areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("0");
                                    } else {
                                        timeout.setVisibility(View.VISIBLE);
                                        timein.setVisibility(View.GONE);
                                        if(marklocation.getVisibility()==View.GONE) {
                                            empLayout.setVisibility(View.VISIBLE);
                                            areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("1");
                                    }
                                }
                            }

                            if (log_status.equalsIgnoreCase("time_out")) {

                                if (flagval.equalsIgnoreCase("1")) {
                                    timeout.setVisibility(View.VISIBLE);
                                    timein.setVisibility(View.GONE);
                                    if(marklocation.getVisibility()==View.GONE) {
                                        empLayout.setVisibility(View.VISIBLE);
                                        areaLocLayout.setVisibility(View.VISIBLE);
                                    }
                                    storeData.setTime_in("1");
                                } else {
                                    if (!dbHelper.LogAttendance(getApplicationContext())) {
                                        timein.setVisibility(View.VISIBLE);
                                        timeout.setVisibility(View.GONE);
                                        if(marklocation.getVisibility()==View.GONE) {
                                            empLayout.setVisibility(View.VISIBLE);
                                            areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("0");
                                    } else {
                                        timeout.setVisibility(View.VISIBLE);
                                        timein.setVisibility(View.GONE);
                                        if(marklocation.getVisibility()==View.GONE) {
                                            empLayout.setVisibility(View.VISIBLE);
                                            areaLocLayout.setVisibility(View.VISIBLE);
                                        }
                                        storeData.setTime_in("1");
                                    }
                                }
                            }
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e1) {

                                e.printStackTrace();
                            }
                        } else {
                            dialogp.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network or server error, the buttons come from the local database
                    // alone, using the same mapping as the offline path in onCreate.
                    if (!dbHelper.LogAttendance(getApplicationContext())) {

                        timein.setVisibility(View.VISIBLE);
                        timeout.setVisibility(View.GONE);
                        if(marklocation.getVisibility()==View.GONE) {
                            empLayout.setVisibility(View.VISIBLE);
                            areaLocLayout.setVisibility(View.VISIBLE);
                        }
                        storeData.setTime_in("0");
                    } else {
                        timeout.setVisibility(View.VISIBLE);
                        timein.setVisibility(View.GONE);
                        if(marklocation.getVisibility()==View.GONE) {
                            empLayout.setVisibility(View.VISIBLE);
                            areaLocLayout.setVisibility(View.VISIBLE);
                        }
                        storeData.setTime_in("1");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    } else {
                        dialogp.dismiss();
                    }

                    Log.e("Volley", "Error");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    return headers;
                }
            };


            requestQueue.add(jsObjRequest);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Checks, with a separate short-lived client, whether the device's settings satisfy a
     * high-accuracy request (10 s interval, 5 s fastest). If a user-resolvable change is needed,
     * the system dialog is shown through startResolutionForResult; the other outcomes are only
     * logged.
     */
    private void displayGpsLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) marks location as required for continuing, which changes how the
        // resolution dialog is presented.
        builder.setAlwaysShow(true);

        final PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(final LocationSettingsResult result) {

                final Status status = result.getStatus();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("Gps test", "All location settings are satisfied.");
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test",
                                "Location settings are not satisfied. " +
                                        "Show the user a dialog to upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(MarkAttendanceNew.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Gps test", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }


    /**
     * On API 21 exactly, an AppCompatButton gets its tint through the support setter; every other
     * case goes through ViewCompat.setBackgroundTintList.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }


}
