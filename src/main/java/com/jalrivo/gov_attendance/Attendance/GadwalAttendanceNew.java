/*
 * Lets an employee record a daily time-in and time-out by taking a photo at their current
 * position, checked against a fenced radius. onCreate checks location settings and permissions,
 * then picks which controls to show. With no office coordinates stored it shows the mark-location
 * panel; otherwise it shows Time In or Time Out, based on the server (EmployeeData) or the local
 * database. The fused location client feeds onConnected and onLocationChanged, which update
 * CurrentLatitude/CurrentLongitude and run refreshLocation, FindingDeviation and getAddressloc to
 * keep the distance, fence label and address current. A button press opens the camera, and
 * onActivityResult stores a LocationEntity through DBHelper and flips the StoreData time-in flag
 * between "0" and "1".
 */
package com.jalrivo.gov_attendance.Attendance;

import android.Manifest;
import android.app.Activity;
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
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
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
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.InternetConnet.InternetConnection;
import com.jalrivo.gov_attendance.MainActivity;
import com.jalrivo.gov_attendance.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the Play services connection callbacks so that connect() leads to onConnected,
 * LocationListener so fused updates reach onLocationChanged, and ResultCallback for a
 * location-settings result; displayGpsLocationSettingsRequest registers its own anonymous callback
 * rather than this one.
 */
public class GadwalAttendanceNew extends AppCompatActivity implements ConnectionCallbacks,
        OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {
    /**
     * Passed as the type argument to requestCameraPermission from both attendance buttons.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    // Bundle Key
    public static final String KEY_IMAGE_STORAGE_PATH = "image_path";
    private static final String TAG = GadwalAttendanceNew.class.getSimpleName();
    /**
     * Request code sent with both location permission requests in requestPermissions.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code for the camera intent. The 30-second timer in captureImage uses it to close the
     * camera through finishActivity, and onActivityResult uses it to pick the branch that records
     * attendance.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * Request code for the Play services error dialog. onActivityResult reconnects the client when
     * the result is RESULT_OK and finishes the activity when it is RESULT_CANCELED.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    /**
     * Latest fix, set only in onConnected and onLocationChanged. Both values stay null until the
     * first fix arrives, which is why the handlers below test for null before showing or posting
     * them.
     */
    Double CurrentLatitude, CurrentLongitude;
    String URLs;
    List<Address> addresses;
    /**
     * Reverse-geocoded address of the current fix. getAddressloc sets it to the first address
     * line, or to the literal "offline" when geocoding throws; ok_loc and postLocation branch on
     * that sentinel.
     */
    private String CurrentAddress = "";
    String fulladdress = "";
    /**
     * Most recent Location object. The Time In/Time Out handlers and onActivityResult read
     * isFromMockProvider on it to refuse attendance from a mock provider.
     */
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private TextView address, location_current, emp_name, emp_desig, emp_dep, latitude1, longitude1,
            empcurrent_address, addresslay, fenced_area, longitude_val, latitude_val;
    private Button ok_loc, timein, timeout, marklocation, refresh_loc;
    /**
     * Absolute path of the temp file the camera writes into. getPictureFile sets it before the
     * camera starts, and it is saved across recreation so onActivityResult can still store it.
     */
    private String pictureFilePath;
    ImageView imageView;
    LinearLayout getloc_lay;
    DBHelper dbHelper;
    ProgressDialog progressDialog;
    /**
     * Request code for the system dialog that asks the user to turn on location, used by both
     * settings callbacks.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    Geocoder geocoder;
    AlertDialog.Builder builder;
    Toolbar toolbar;
    /**
     * Source of the user token, profile, theme colours, office coordinates, fence radius and the
     * time-in flag; read and written throughout this screen.
     */
    StoreData storeData;
    /**
     * Home locations stored for the user, reloaded from DBHelper on every FindingDeviation call.
     */
    private List<HomeLocationEntity> homeEntities;
    int EmpLoginStatus = 5;
    LinearLayout hideoff,empLayout,areaLocLayout;
    /**
     * Countdown started after the camera opens; when it finishes, it closes the camera activity by
     * request code.
     */
    private CountDownTimer cameraTimer;
    /**
     * time records which button started the capture ("timein" or "timeout"). emp_fenced_area is
     * the last computed distance in metres as text. locationId is the id of the nearest home
     * location, or "-1" when none was matched. The last two are written with each attendance
     * record.
     */
    String time, emp_fenced_area, locationId = "-1";
    /**
     * Last distance from Location.distanceTo, in metres; refreshLocation, FindingDeviation and
     * CalculateDistance all overwrite it.
     */
    private double distance;
    /**
     * dialogp is the spinner used below API 21 and dialog the custom transparent one on API 21 and
     * up. Every network call shows and dismisses whichever matches the running version, and
     * onCreate creates only that one.
     */
    ProgressDialog dialogp;
    Dialog dialog;
    /**
     * Queue used by EmployeeData; postLocation builds its own local queue instead.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gadwalmarkattendance);


        // Created first because the status bar and toolbar colours below are read from it.
        storeData = new StoreData(this);

        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds are both required for
        // setStatusBarColor to have a visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                // The colour string comes from StoreData; a malformed value makes parseColor
                // throw, which is caught so the screen still opens.
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The toolbar takes the stored theme colour; the same value tints the action buttons
        // further down.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Manage Attendance");
        setSupportActionBar(toolbar);


        dbHelper = new DBHelper(this);
        // One builder shared by the whole activity; ShowAlert configures and reuses it each time
        // it runs.
        builder = new AlertDialog.Builder(this);

        // Location is checked up front. If either the GPS or the network provider is on, the Play
        // services settings dialog is offered to reach high-accuracy mode. With both off, the user
        // is sent to the system location settings screen.
        LocationManager lms = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean network_enabled = lms.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = lms.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps_enabled) {
            displayGpsLocationSettingsRequest(GadwalAttendanceNew.this);
        } else if (network_enabled) {
            displayGpsLocationSettingsRequest(GadwalAttendanceNew.this);
        } else {
            Toast.makeText(this, "Turn on your location services to continue", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

        if (InternetConnection.checkConnection(this)) {
            // Called with "oncreate", which matches neither log_status branch in EmployeeData's
            // response handler, so that response only applies the flag "2" lockout and the
            // locationPicked reset.
            EmployeeData("oncreate");
        }

        // First we need to check availability of play services
        if (checkGooglePlayServices()) {
            // Building the GoogleApi client
            buildGoogleApiClient();
            createLocationRequest();
        }

        // Spinner used only by the refresh button; it is shown on click and a delayed runnable
        // dismisses it one second later.
        progressDialog = new ProgressDialog(GadwalAttendanceNew.this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(GadwalAttendanceNew.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(GadwalAttendanceNew.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }

        // Requests fine and coarse location if either is missing. onConnected and
        // startLocationUpdates return early while neither is granted.
        checkpermissions();

        emp_name = (TextView) findViewById(R.id.emp_name);
        emp_dep = (TextView) findViewById(R.id.emp_dep);
        emp_desig = (TextView) findViewById(R.id.emp_desig);
        emp_dep.setText(storeData.getDep_name());
        emp_desig.setText(storeData.getDesi_name());
        timein = (Button) findViewById(R.id.timein);
        timeout = (Button) findViewById(R.id.timeout);
        // Labels are set in code, so the layout's own text for these buttons is replaced.
        timein.setText("Time In");
        timeout.setText("Time Out");
        marklocation = (Button) findViewById(R.id.marklocation);
        ok_loc = (Button) findViewById(R.id.ok_loc);
        imageView = (ImageView) findViewById(R.id.emp_img);

        // Every action button takes the toolbar colour as its background tint.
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
        areaLocLayout= (LinearLayout) findViewById(R.id.area_loc_layout);
        empLayout.setVisibility(View.GONE);
        areaLocLayout.setVisibility(View.GONE);
        empcurrent_address = (TextView) findViewById(R.id.get_address);
        addresslay = (TextView) findViewById(R.id.addresslay);
        refresh_loc = (Button) findViewById(R.id.refresh_loc);
        fenced_area = (TextView) findViewById(R.id.fenced_area);

        longitude_val = (TextView) findViewById(R.id.longitude_val);
        latitude_val = (TextView) findViewById(R.id.latitude_val);


        // The pick-location panel and the mark-location button start hidden; the office-coordinate
        // check below decides which controls appear.
        getloc_lay.setVisibility(View.GONE);
        marklocation.setVisibility(View.GONE);


        initToolbar();

        // isTimeIn is read once. When it is true, every control is hidden, the already-marked
        // dialog is shown and onCreate returns before any listener is attached. The value is also
        // captured by the Time In handler.
        final boolean alreadyLogged = dbHelper.isTimeIn(getApplicationContext());

        if (alreadyLogged) {
            getloc_lay.setVisibility(View.GONE);
            marklocation.setVisibility(View.GONE);
            timeout.setVisibility(View.GONE);
            timein.setVisibility(View.GONE);
            empLayout.setVisibility(View.GONE);
            areaLocLayout.setVisibility(View.GONE);
            ShowalreadyAttendance();
            return;
        }

        emp_name.setText(storeData.getEmp_name());

        // Shows the stored profile photo when a path is set. Picasso skips its memory cache so
        // that a replaced file at the same path is loaded again; load failures are ignored.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {
            try {
                Picasso.with(this).load(new File(storeData.getImage_path())).skipMemoryCache().into(imageView);

            } catch (Exception e) {

            }
        }

        //refresh location
        refresh_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The spinner is dismissed after one second whether or not anything has
                    // finished; refreshLocation below runs synchronously on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, 1000);

                    try {
                        // Reconnecting makes onConnected fetch a new last-known fix and restart
                        // updates. refreshLocation then runs with the coordinates held now; if no
                        // fix has arrived yet, unboxing the null values throws and the catch below
                        // absorbs it.
                        if (mGoogleApiClient != null) {
                            mGoogleApiClient.connect();
                        }
                        refreshLocation(CurrentLatitude, CurrentLongitude);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    progressDialog.show();
                } catch (Exception e) {

                }
            }
        });

        try {


            // An empty or "null" office latitude means no office location has been picked. In that
            // case only the mark-location button is shown; otherwise the attendance buttons and
            // employee panels appear.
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


            // Coordinates are shown only once a fix exists; before the first one, the labels keep
            // their layout text.
            if (CurrentLatitude == null && CurrentLongitude == null) {

            } else {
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

        // LogAttendance from the local database decides whether the next action is a time-in
        // (false) or a time-out (true). Online, EmployeeData settles this against the server.
        // Offline, the local answer is applied directly and the StoreData flag is set to "0" or
        // "1" to match.
        if (!dbHelper.LogAttendance(getApplicationContext())) {

            if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {
                EmployeeData("time_in");
            } else {
                timein.setVisibility(View.VISIBLE);
                timeout.setVisibility(View.GONE);
                // The employee and area panels appear only while the mark-location button is
                // hidden, that is, when office coordinates exist.
                if (marklocation.getVisibility() == View.GONE) {
                    empLayout.setVisibility(View.VISIBLE);
                    areaLocLayout.setVisibility(View.VISIBLE);
                }
                storeData.setTime_in("0");
            }

        } else {
            if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {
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

        //go to set current location
        marklocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pick-location panel and hides the employee panels. The button's
                // background and text are set to the same colour, so its label no longer shows
                // against the background.
                getloc_lay.setVisibility(View.VISIBLE);
                if (getloc_lay.getVisibility() == View.VISIBLE) {
                    marklocation.setBackgroundColor(getResources().getColor(R.color.background));
                    marklocation.setTextColor(getResources().getColor(R.color.background));
                }
                empLayout.setVisibility(View.GONE);
                areaLocLayout.setVisibility(View.GONE);

                // Without a fix, the panel shows "offline". With one, the coordinates are shown
                // and, when online, getAddressloc reverse-geocodes them into the address view.
                if (CurrentLatitude == null && CurrentLongitude == null) {

                    hideoff.setVisibility(View.VISIBLE);
                    address.setText("offline");
                } else {
                    latitude1.setText("" + CurrentLatitude);
                    longitude1.setText("" + CurrentLongitude);

                    if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {

                        hideoff.setVisibility(View.VISIBLE);
                        if (CurrentAddress.toString().equalsIgnoreCase("") && CurrentAddress.toString().equalsIgnoreCase("null")) {
                            address.setText("offline");

                        } else {
                            getAddressloc(CurrentLatitude, CurrentLongitude);
                        }

                    } else {
                        address.setText("offline");
                    }

                }
            }
        });

        //capture image for checkin
        timein.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (alreadyLogged) {
                    Toast.makeText(GadwalAttendanceNew.this, "You have reached maximum logins per the day", Toast.LENGTH_SHORT).show();
                    return;
                }


                // Records which button started the capture; the type of the stored record still
                // comes from the StoreData time-in flag in onActivityResult.
                time = "timein";

                // The camera opens only when camera permissions are held, the device has a camera,
                // automatic time is on and the current fix is not mocked. When permissions are
                // missing, Dexter requests them and opens the camera itself once all are granted.
                if (CameraUtils.checkPermissions(getApplicationContext())) {
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                        // AUTO_TIME reads "0" when the user has set the clock by hand. Attendance
                        // is refused then, so the timestamp stored later comes from an
                        // automatically set clock.
                        if (Settings.System.getString(getContentResolver(), android.provider.Settings.Global.AUTO_TIME).contentEquals("0")) {
                            Toast.makeText(GadwalAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                        } else {

                            // A mock fix opens a non-cancelable dialog that closes the activity
                            // instead of opening the camera.
                            if (mLastLocation == null) {
                                Toast.makeText(GadwalAttendanceNew.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                            } else if (mLastLocation.isFromMockProvider()) {
                                ShowMockLocationDialog();
                            } else {
                                captureImage();
                            }
                        }

                    }
                } else {
                    requestCameraPermission(MEDIA_TYPE_IMAGE);
                }

            }
        });

        //capture image for checkout
        timeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate as Time In, without the already-logged check; the flag that marks the
                // record as a time-out is set elsewhere.
                time = "timeout";

                if (CameraUtils.checkPermissions(getApplicationContext())) {
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

                        if (Settings.System.getString(getContentResolver(), android.provider.Settings.Global.AUTO_TIME).contentEquals("0")) {
                            Toast.makeText(GadwalAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                        } else {

                            if (mLastLocation == null) {
                                Toast.makeText(GadwalAttendanceNew.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                            } else if (mLastLocation.isFromMockProvider()) {
                                ShowMockLocationDialog();
                            } else {
                                captureImage();
                            }
                        }

                    }
                } else {
                    requestCameraPermission(MEDIA_TYPE_IMAGE);
                }

            }
        });

        //go to manage attendance within ok
        ok_loc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When geocoding has failed (CurrentAddress holds "offline") and the device is
                // online, the user is told that geolocation is unavailable and nothing is saved.
                // Offline with the same sentinel, the method also returns without saving.
                if (CurrentAddress.equalsIgnoreCase("offline")) {

                    try {


                        if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {
                            ShowAlert();
                        }
                    } catch (Exception e) {

                    }
                    return;
                }

                // Online, postLocation uploads the fix and, on success, stores it and returns to
                // MainActivity. Offline, the fix is stored in StoreData at once and flagged
                // "Offline", and the attendance panels are shown.
                if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {

                    // When user clicks on Send Location button
                    if (CurrentLatitude == null && CurrentLongitude == null) {

                    } else {
                        postLocation(CurrentLatitude, CurrentLongitude);
                    }

                } else {

                    getloc_lay.setVisibility(View.GONE);
                    ok_loc.setVisibility(View.GONE);
                    marklocation.setVisibility(View.GONE);
                    empLayout.setVisibility(View.VISIBLE);
                    areaLocLayout.setVisibility(View.VISIBLE);
                    storeData.setOffice_address(storeData.getOffice_address());
                    storeData.setOffice_lat("" + CurrentLatitude);
                    storeData.setOffice_lng("" + CurrentLongitude);
                    storeData.setOffline_loc("Offline");

                }

                // The address is looked up again in both cases so the views reflect the fix that
                // was just chosen.
                if (CurrentLatitude == null && CurrentLongitude == null) {

                } else {
                    getAddressloc(CurrentLatitude, CurrentLongitude);
                }

            }
        });

        // A device without a camera cannot take attendance photos, so the activity closes right
        // after setup.
        if (!CameraUtils.isDeviceSupportCamera(getApplicationContext())) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Your device doesn't support camera",
                    Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Non-cancelable alert whose only button finishes the activity, so a mock fix always ends the
     * attendance attempt.
     */
    private void ShowMockLocationDialog() {

        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(
                GadwalAttendanceNew.this);

        // Setting Dialog Title
        alertDialog1.setTitle("Mock location Alert");

        // Setting Dialog Message
        alertDialog1
                .setMessage("Turn Off your Mock location services to continue");


        alertDialog1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        // Showing Alert Message
        alertDialog1.setCancelable(false);
        alertDialog1.show();
    }

    /**
     * Shown when isTimeIn is true or the server reports flag "2"; OK finishes the activity.
     */
    private void ShowalreadyAttendance() {

        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(GadwalAttendanceNew.this);

        // Setting Dialog Title
        alertDialog1.setTitle("");

        // Setting Dialog Message
        alertDialog1.setMessage("Attendance already marked for today!");


        alertDialog1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });

        alertDialog1.show();

    }

    /**
     * Computes the straight-line distance in metres from the stored office point to the given fix,
     * then refreshes the address and the fence check. parseDouble throws on the empty office
     * coordinates used when no office is picked, and null coordinates throw on unboxing; every
     * caller wraps this call in a catch. For example, an office at 0.0,0.0 and a fix at 0.0,0.001
     * are about 111 m apart.
     */
    private void refreshLocation(Double latitude, Double longitude) {


        Location locationA = new Location("locationA");
        locationA.setLatitude(Double.parseDouble(storeData.getOffice_lat()));
        locationA.setLongitude(Double.parseDouble(storeData.getOffice_lng()));

        Location locationB = new Location("locationA");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        distance = locationA.distanceTo(locationB);
        emp_fenced_area = String.valueOf(distance);


        getAddressloc(latitude, longitude);

        FindingDeviation(latitude, longitude);


    }

    /**
     * Chooses the reference point for the fence check. With stored home locations, it measures to
     * each one, takes the minimum, records that entry's id as locationId, and compares the minimum
     * with the radius from StoreData. With none, it falls back to the office point and leaves
     * locationId unchanged. For example, distances [350, 120, 480] give min 120 and nearest 1; with a
     * 200 m radius the label reads Inside fenced area and locationId becomes the id of the second
     * entry.
     */
    private void FindingDeviation(Double latitude, Double longitude) {

        homeEntities = dbHelper.gethomeLocs(storeData.getUserid());

        if (homeEntities.size() > 0) {

            List<Double> distances = new ArrayList<Double>();

            for (int i = 0; i < homeEntities.size(); i++) {
                distances.add(CalculateDistance(latitude, longitude, (homeEntities.get(i).getLatitude()), (homeEntities.get(i).getLongitude())));
            }

            //get min
            double min = distances.get(0);
            // The minimum and its index are found in two passes. Both use strict comparisons, so
            // the first of several equal minima wins and the two passes agree on the same entry.
            for (double a : distances) {
                if (a < min) {
                    min = a;
                }
            }

            //get position
            double s = distances.get(0);
            int nearest = 0;
            for (int i = 0; i < distances.size(); i++) {
                if (s > distances.get(i)) {
                    s = distances.get(i);
                    nearest = i;

                }
            }

            // The comparison is strict, so a distance exactly equal to the radius counts as
            // inside.
            if (min > storeData.getEmp_fenced_area()) {
                fenced_area.setText("Outside fenced area");
                fenced_area.setBackgroundColor(Color.RED);
            } else {
                fenced_area.setText("Inside fenced area");
                fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));
            }
            // The distance and location id chosen here travel with the next record written in
            // onActivityResult.
            emp_fenced_area = String.valueOf(min);
            locationId = String.valueOf(homeEntities.get(nearest).getId());

        } else {

            // No home locations: the office point is the only reference. The office coordinates
            // must be numeric here, just as in refreshLocation.
            Location locationA = new Location("locationA");
            locationA.setLatitude(Double.parseDouble(storeData.getOffice_lat()));
            locationA.setLongitude(Double.parseDouble(storeData.getOffice_lng()));

            Location locationB = new Location("locationA");
            locationB.setLatitude(latitude);
            locationB.setLongitude(longitude);

            distance = locationA.distanceTo(locationB);
            emp_fenced_area = String.valueOf(distance);

            if (distance > storeData.getEmp_fenced_area()) {
                fenced_area.setText("Outside fenced area");
                fenced_area.setBackgroundColor(Color.RED);
            } else {
                fenced_area.setText("Inside fenced area");
                fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));
            }
        }


    }

    /**
     * Returns distanceTo in metres between the point (lat, lng) and the fix (latitude, longitude). As
     * a side effect, it also overwrites the distance field on every call in the FindingDeviation
     * loop.
     */
    private double CalculateDistance(Double latitude, Double longitude, double lat, double lng) {
        Location locationA = new Location("locationA");
        locationA.setLatitude(lat);
        locationA.setLongitude(lng);

        Location locationB = new Location("locationA");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        distance = locationA.distanceTo(locationB);
        return distance;
    }

    /**
     * Uploads the picked office location as JSON with latitude, longitude and the geocoded
     * address. When CurrentAddress holds the "offline" sentinel, a fixed message is sent instead
     * of the address.
     */
    private void postLocation(Double latitude, Double longitude) {

        JSONObject params = new JSONObject();
        try {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            if (CurrentAddress.equalsIgnoreCase("offline")) {
                params.put("geolocation", "Sorry, Unable to fetch your address");
            } else {
                params.put("geolocation", CurrentAddress);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The user token goes in the query string; the body is the JSON built above.
        String URL = "https://attendance.example/api/storePickedLocation?token=" + storeData.getUsertoken();

        // Shows whichever progress dialog onCreate created for this API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, URL, params, new Response.Listener<JSONObject>() {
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


                // On success, the fix becomes the stored office location and is marked online. The
                // panels switch to attendance mode, and the activity hands over to MainActivity
                // and finishes.
                storeData.setOffline_loc("online");
                Toast.makeText(GadwalAttendanceNew.this, "Saved Successfully!", Toast.LENGTH_LONG).show();
                getloc_lay.setVisibility(View.GONE);
                ok_loc.setVisibility(View.GONE);
                marklocation.setVisibility(View.GONE);
                empLayout.setVisibility(View.VISIBLE);
                areaLocLayout.setVisibility(View.VISIBLE);
                storeData.setOffice_address(CurrentAddress);
                storeData.setOffice_lat("" + CurrentLatitude);
                storeData.setOffice_lng("" + CurrentLongitude);

                Intent navigate = new Intent(GadwalAttendanceNew.this, MainActivity.class);
                startActivity(navigate);
                finish();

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

                // On failure, nothing is stored and the pick-location panel stays as it was, so
                // the user can press OK again.
                Toast.makeText(GadwalAttendanceNew.this, "Saved Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {


            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Marks the request as JSON and as an XMLHttpRequest; the same headers are used
                // for the status query in EmployeeData.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // A fresh queue is created for each upload rather than reusing the requestQueue field.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsObjRequest);
    }

    /**
     * Shows the coordinates, then asks Geocoder for one address and shows its first line. An
     * IOException from the geocoder, or an empty result list that makes get(0) throw, sets
     * CurrentAddress to the "offline" sentinel. That sentinel blocks ok_loc and changes the
     * payload postLocation sends.
     */
    public void getAddressloc(Double latitude, Double longitude) {
        latitude_val.setText("" + latitude);
        longitude_val.setText("" + longitude);
        geocoder = new Geocoder(this, Locale.getDefault());
        try {


            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            fulladdress = addresses.get(0).getAddressLine(0);
            // An empty first line leaves the previous CurrentAddress in place.
            if (!fulladdress.equalsIgnoreCase("")) {
                CurrentAddress = fulladdress;
                address.setText(CurrentAddress);
            }
            // Even with a resolved address, both views show "offline" when there is no connection,
            // while CurrentAddress keeps the resolved text for the record written later.
            if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {
                empcurrent_address.setText(fulladdress);
            } else {
                empcurrent_address.setText("offline");
                address.setText("offline");
            }

        } catch (Exception e) {
            e.printStackTrace();
            CurrentAddress = "offline";
            if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {
                empcurrent_address.setText("Sorry, Unable to fetch your address");
            } else {
                empcurrent_address.setText("offline");
            }
        }
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkGooglePlayServices() {
        // When Play services is unavailable, the error dialog's outcome returns to
        // onActivityResult under REQUEST_CODE_RECOVER_PLAY_SERVICES, and onCreate skips building
        // the client.
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
        /*
		 * Google Play Services is not available. Show an error dialog to
		 * help resolve the conflict.
		 */
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            return false;
        }
        return true;
    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // Building does not connect; onStart and the refresh button call connect(), which leads to
        // onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    /**
     * Connection failures are ignored, so no fix arrives until a later connect() succeeds.
     */
    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    /**
     * Suspensions are ignored as well; location updates resume only after a fresh connection.
     */
    @Override
    public void onConnectionSuspended(int arg0) {

    }

    /**
     * Runs after connect() from onStart or the refresh button. It seeds the coordinates from the
     * last known location, refreshes the distance and address, then subscribes to continuous
     * updates. getLastLocation may return null; the coordinates then stay as they were until
     * onLocationChanged fires.
     */
    @Override
    public void onConnected(Bundle arg0) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            CurrentLatitude = mLastLocation.getLatitude();
            CurrentLongitude = mLastLocation.getLongitude();
            try {
                latitude_val.setText("" + CurrentLatitude);
                longitude_val.setText("" + CurrentLongitude);
                refreshLocation(CurrentLatitude, CurrentLongitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startLocationUpdates();
    }

    /**
     * Connecting here pairs with the disconnect in onStop, so each return to the foreground reruns
     * onConnected and restarts updates.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starting the location updates
     */
    protected void startLocationUpdates() {
        // Updates are requested only when at least one of fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Creating location request object
     */
    protected void createLocationRequest() {
        // Asks for a fix every 20 s, no faster than every 5 s, at high accuracy. Each delivered
        // fix reruns the fence check and a geocoder lookup through onLocationChanged.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Each fix replaces mLastLocation and the coordinates, then reruns refreshLocation, so the
     * fence label and address follow the device. A mock fix only raises a toast here; the capture
     * paths are where it stops attendance.
     */
    @Override
    public void onLocationChanged(Location location) {

        // Assign the new location
        mLastLocation = location;
        CurrentLatitude = mLastLocation.getLatitude();
        CurrentLongitude = mLastLocation.getLongitude();
        try {
            if (mLastLocation.isFromMockProvider()) {
                Toast.makeText(GadwalAttendanceNew.this, "Location came from a mock provider.", Toast.LENGTH_SHORT).show();

            }
            latitude_val.setText("" + CurrentLatitude);
            longitude_val.setText("" + CurrentLongitude);

            refreshLocation(CurrentLatitude, CurrentLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping location updates
     */
    protected void stopLocationUpdates() {

        // Errors from removing updates, for example on a client that is not connected, are
        // swallowed.
        if (mGoogleApiClient != null) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Updates stop whenever the activity loses the foreground; they restart through onResume, or
     * through onStart and onConnected after a stop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Disconnecting the client after onPause has already removed the updates frees the
        // connection until onStart runs again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Requests location permissions only when checkPermissions reports that either one is missing.
     */
    private void checkpermissions() {
        if (!checkPermissions()) {
            requestPermissions();
        }
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        // Returns true only when both fine and coarse location are granted.
        int permissionState1 = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState1 == PackageManager.PERMISSION_GRANTED && permissionState2 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Prompt the user for permission.
     */
    private void requestPermissions() {
        // Rationale is needed when either permission was denied before; the snackbar's OK then
        // sends the same request as the else branch.
        boolean shouldProvideRationale1 = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        boolean shouldProvideRationale2 = ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale1 || shouldProvideRationale2) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(GadwalAttendanceNew.this,
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the permission
            ActivityCompat.requestPermissions(GadwalAttendanceNew.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Indefinite snackbar on the content root; it stays until its action is tapped, and that tap
     * reissues the permission request.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Reuses the activity-wide builder. The second setMessage replaces the app name set on the
     * line before, and OK hides ok_loc.
     */
    private void ShowAlert() {

        builder.setMessage(R.string.app_name).setTitle("");
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator")

                .setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
                ok_loc.setVisibility(View.GONE);

            }
        });

        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();
    }




    /*Initializing toolbar and add a back function
     */
    public void initToolbar() {

        // setDisplayHomeAsUpEnabled creates the navigation icon, so it has to run before
        // getNavigationIcon. The icon is tinted white, and tapping it finishes the activity.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Asks for camera and external-storage write through Dexter. When all are granted and a camera
     * exists, the camera opens straight away; the auto-time and mock checks then run in
     * onActivityResult. When any permission is permanently denied, a dialog offers the settings
     * screen. Otherwise nothing happens until the button is pressed again.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                // Create the File where the photo should go
                                captureImage();

                            }

                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                }).check();
    }

    /**
     * Explains the missing camera permissions; GOTO SETTINGS hands off to CameraUtils.openSettings
     * and CANCEL only closes the dialog.
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(GadwalAttendanceNew.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Capturing Camera Image will call is used to lauch the camera app
     */
    private void captureImage() {


        // EXTRA_FINISH_ON_COMPLETION asks the camera app to close after a single shot.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        // Without an activity able to take pictures, the method does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {

            File pictureFile = null;
            try {
                // The file is created before launch so the camera has a target and pictureFilePath
                // is already set when the result comes back.
                pictureFile = getPictureFile();
            } catch (IOException e) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

            // FileProvider turns the app-private file into a content URI that the camera app can
            // write to through EXTRA_OUTPUT.
            Uri photoUri = FileProvider.getUriForFile(this, "com.jalrivo.attendance_mulugu.fileprovider", pictureFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            // The first matching activity is chosen and the intent is pinned to its package, so no
            // chooser appears.
            ResolveInfo resolvedIntentInfo = getPackageManager().queryIntentActivities(intent, 0).get(0);
            String resolvedIntentActivity = resolvedIntentInfo.activityInfo.packageName;

            intent.setPackage(resolvedIntentActivity);
            startActivityForResult(intent, REQUEST_PICTURE_CAPTURE);

            // Close the camera app if no picture is taken within 30 seconds
            try {
                // After 30 s, the timer closes the camera by request code; the 10 s ticks do
                // nothing. If no photo was taken by then, onActivityResult gets a non-OK result
                // and nothing is recorded.
                cameraTimer = new CountDownTimer(30000, 10000) {

                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        try {
                            finishActivity(REQUEST_PICTURE_CAPTURE);
                        } catch (Exception e) {

                        }

                    }
                }.start();

            } catch (Exception e) {

            }

        }


    }


    /**
     * Creating file to store image
     */


    private File getPictureFile() throws IOException {
        // The name is a fixed prefix, the user id and a 14-digit yyyyMMddHHmmss timestamp.
        // createTempFile appends its own random digits and the .dat suffix, so two captures in the
        // same second still get distinct files.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "vivo" + storeData.getUserid() + timestamp;
        // The app's own Pictures directory on external storage; the path is kept in
        // pictureFilePath for the record.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File pictureFile = File.createTempFile(imageFileName, ".dat", storageDir);
        pictureFilePath = pictureFile.getAbsolutePath();
        return pictureFile;
    }


    /**
     * Handles two request codes: the Play services recovery dialog and the camera. For a captured
     * photo, it rechecks automatic time and mock location, then stores a LocationEntity with the
     * fix, address, photo path, fence distance and nearest location id. After that it flips the
     * time-in flag and shows the confirmation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result code is RESULT_OK only if the user captures an Image
        if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            if (resultCode == Activity.RESULT_OK) {
                // onCreate skipped building the client while Play services was unavailable.
                if (mGoogleApiClient == null) {
                    buildGoogleApiClient();
                    createLocationRequest();
                }
                // connect() is called only when the client is neither connecting nor already
                // connected, which avoids a second connection attempt.
                if (!mGoogleApiClient.isConnecting()
                        && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(GadwalAttendanceNew.this, "Google Play Services must be installed.",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        if (requestCode == REQUEST_PICTURE_CAPTURE) {
            boolean fileExists = new File(pictureFilePath).exists();

        }

        switch (requestCode) {
            case REQUEST_PICTURE_CAPTURE:


                // Only RESULT_OK records attendance; a cancelled or timed-out camera leaves the
                // flag and database unchanged.
                if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == RESULT_OK) {


                    if (Settings.System.getString(getContentResolver(), android.provider.Settings.Global.AUTO_TIME).contentEquals("0")) {
                        Toast.makeText(GadwalAttendanceNew.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                    } else {
                        // The permission-grant path opens the camera without the button's checks,
                        // so a fix may not have arrived yet.
                        if (mLastLocation == null) {
                            Toast.makeText(GadwalAttendanceNew.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The fix is checked again because updates may have replaced mLastLocation
                        // while the camera was open.
                        if (mLastLocation.isFromMockProvider()) {
                            ShowMockLocationDialog();
                            return;
                        }

                        if (CurrentLatitude.toString().equalsIgnoreCase("") && CurrentLongitude.toString().equalsIgnoreCase("")) {

                        } else {
                            // Offline, the stored address is the literal "offline" rather than
                            // CurrentAddress, even when an address was resolved earlier.
                            if (InternetConnection.checkConnection(GadwalAttendanceNew.this)) {
                                LocationEntity location = new LocationEntity(CurrentLatitude, CurrentLongitude, CurrentAddress, pictureFilePath);
                                // The record type is the StoreData flag parsed as an int: 0 when
                                // Time In was shown and 1 when Time Out was shown.
                                location.setType(Integer.parseInt(storeData.getTime_in()));
                                // Timestamped with System.currentTimeMillis when the photo result
                                // arrives, alongside the user id, the last fence distance and
                                // locationId.
                                dbHelper.addLocation(location, System.currentTimeMillis(), storeData.getUserid(), 0, emp_fenced_area, "0", locationId);
                            } else {
                                LocationEntity location = new LocationEntity(CurrentLatitude, CurrentLongitude, "offline", pictureFilePath);
                                location.setType(Integer.parseInt(storeData.getTime_in()));
                                dbHelper.addLocation(location, System.currentTimeMillis(), storeData.getUserid(), 0, emp_fenced_area, "0", locationId);
                            }
                        }
                        // Flag "0" becomes "1" after a time-in, so the next press is a time-out.
                        // After a time-out it resets to "0" and Time In shows again.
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

                            if (storeData.getTime_login().equalsIgnoreCase("1")) {
                                storeData.setTime_login("123");
                            }
                        }
                        // The confirmation closes the activity by itself after three seconds.
                        ShowTakenAttendanceMessage();
                    }
                }
                break;
        }


    }

    /**
     * Non-cancelable confirmation. A java.util.Timer task dismisses it after 3 s, cancels the
     * timer so its thread ends, and finishes the activity.
     */
    private void ShowTakenAttendanceMessage() {
        try {
            AlertDialog.Builder d = new AlertDialog.Builder(GadwalAttendanceNew.this);
            d.setTitle("");
            d.setMessage("Attendance Marked \nSuccessfully!");
            d.setCancelable(false);
            final AlertDialog closedialog = d.create();
            closedialog.show();

            final Timer timer2 = new Timer();
            timer2.schedule(new TimerTask() {
                public void run() {
                    closedialog.dismiss();
                    timer2.cancel(); //this will cancel the timer of the system
                    finish(); // this will finish the activity
                }
            }, 3000);

        } catch (Exception e) {

        }
    }

    /**
     * The camera app may run long enough for this activity to be destroyed; saving the path lets
     * onActivityResult find the photo after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_STORAGE_PATH, pictureFilePath);

    }

    /**
     * Restores the photo path before onActivityResult delivers the camera result.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureFilePath = savedInstanceState.getString(KEY_IMAGE_STORAGE_PATH);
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
     * Handles a location-settings check the same way as the anonymous callback in
     * displayGpsLocationSettingsRequest. RESOLUTION_REQUIRED launches the system dialog to turn on
     * location; success and unavailable need no action.
     */
    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:

                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(GadwalAttendanceNew.this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {

                }
                break;

            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;

        }


    }

    /**
     * Asks the server whether today's time-in is already recorded, then sets the visible button
     * and the StoreData time-in flag. Flag "2" locks the screen, "1" means time-out is next, and
     * any other value defers to the local LogAttendance. On a network error, the local database
     * alone decides.
     */
    private void EmployeeData(final String log_status) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        requestQueue = Volley.newRequestQueue(GadwalAttendanceNew.this);
        // Status query for the current user, identified only by the token in the query string.
        URLs = "https://attendance.example/api/isemployeetimein?token=" + storeData.getUsertoken();
        JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.GET, URLs, null, new Response.Listener<JSONObject>() {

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
                    // getString throws when "flag" or "locationPicked" is absent; the catch below
                    // then dismisses the spinner and leaves the buttons as they were.
                    String val = response.getString("flag");

                    String locationPicked = response.getString("locationPicked");

                    // A locationPicked of "0" clears the stored office location, which onCreate's
                    // check treats as not yet picked.
                    if (locationPicked.equalsIgnoreCase("0")) {
                        storeData.setOffice_lat("");
                        storeData.setOffice_lng("");
                        storeData.setOffice_address("");
                    }

                    /* val == 2  -> already time in & time out data store in server so not allowed to time in & out
                     * val == 1  -> already time in status store in server
                     * val == 0  -> time in status not store in server
                     */

                    //marked all data in server so we cant allow further timein & out
                    if (val.equalsIgnoreCase("2")) {
                        getloc_lay.setVisibility(View.GONE);
                        marklocation.setVisibility(View.GONE);
                        timeout.setVisibility(View.GONE);
                        timein.setVisibility(View.GONE);
                        empLayout.setVisibility(View.GONE);
                        areaLocLayout.setVisibility(View.GONE);
                        ShowalreadyAttendance();
                        return;
                    }

                    // The time_in and time_out branches apply identical rules; log_status only
                    // selects which one runs.
                    if (log_status.equalsIgnoreCase("time_in")) {
                        //marked timein data in server so we allow timeout at next location
                        if (val.equalsIgnoreCase("1")) {

                            timeout.setVisibility(View.VISIBLE);
                            timein.setVisibility(View.GONE);
                            if (marklocation.getVisibility() == View.GONE) {
                                empLayout.setVisibility(View.VISIBLE);
                                areaLocLayout.setVisibility(View.VISIBLE);
                            }
                            storeData.setTime_in("1");
                        } else {
                            //not marked timein data in server so not allow timeout at next time
                            if (dbHelper.LogAttendance(getApplicationContext())) {
                                timeout.setVisibility(View.VISIBLE);
                                timein.setVisibility(View.GONE);
                                if (marklocation.getVisibility() == View.GONE) {
                                    empLayout.setVisibility(View.VISIBLE);
                                    areaLocLayout.setVisibility(View.VISIBLE);
                                }
                                storeData.setTime_in("1");
                            } else {
                                timein.setVisibility(View.VISIBLE);
                                timeout.setVisibility(View.GONE);
                                if (marklocation.getVisibility() == View.GONE) {
                                    empLayout.setVisibility(View.VISIBLE);
                                    areaLocLayout.setVisibility(View.VISIBLE);
                                }
                                storeData.setTime_in("0");
                            }
                        }
                    }
                    // Mirror of the time_in branch: server flag "1" offers Time Out, otherwise the
                    // local database decides.
                    if (log_status.equalsIgnoreCase("time_out")) {
                        if (val.equalsIgnoreCase("1")) {
                            //marked timein data in server so we allow timeout at next location
                            timeout.setVisibility(View.VISIBLE);
                            timein.setVisibility(View.GONE);
                            if (marklocation.getVisibility() == View.GONE) {
                                empLayout.setVisibility(View.VISIBLE);
                                areaLocLayout.setVisibility(View.VISIBLE);
                            }
                            storeData.setTime_in("1");
                        } else {
                            //not marked timein data in server so not allow timeout at next time
                            if (dbHelper.LogAttendance(getApplicationContext())) {
                                timeout.setVisibility(View.VISIBLE);
                                timein.setVisibility(View.GONE);
                                if (marklocation.getVisibility() == View.GONE) {
                                    empLayout.setVisibility(View.VISIBLE);
                                    areaLocLayout.setVisibility(View.VISIBLE);

                                }
                                storeData.setTime_in("1");
                            } else {
                                timein.setVisibility(View.VISIBLE);
                                timeout.setVisibility(View.GONE);
                                if (marklocation.getVisibility() == View.GONE) {
                                    empLayout.setVisibility(View.VISIBLE);
                                    areaLocLayout.setVisibility(View.VISIBLE);
                                }
                                storeData.setTime_in("0");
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

                // Without a server answer, the local attendance log alone picks the button: no
                // local entry shows Time In with flag "0", an existing entry shows Time Out with
                // flag "1".
                if (!dbHelper.LogAttendance(getApplicationContext())) {
                    timein.setVisibility(View.VISIBLE);
                    timeout.setVisibility(View.GONE);
                    if (marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    storeData.setTime_in("0");
                } else {

                    timeout.setVisibility(View.VISIBLE);
                    timein.setVisibility(View.GONE);
                    if (marklocation.getVisibility() == View.GONE) {
                        empLayout.setVisibility(View.VISIBLE);
                        areaLocLayout.setVisibility(View.VISIBLE);
                    }
                    storeData.setTime_in("1");
                }
                // The spinner is dismissed only after the buttons are set, so the right control is
                // visible when it disappears.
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


            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        // The request runs asynchronously; until a listener fires, the spinner shown at the top
        // stays on screen.
        requestQueue.add(request_json);
    }


    /**
     * Builds a separate client used only for the settings check, asking for high accuracy at 10 s
     * and 5 s intervals. The check is queued right after connect(), and its callback offers the
     * system enable-location dialog when settings fall short.
     */
    private void displayGpsLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);


        // setAlwaysShow marks location as required for this request, which changes the wording of
        // the dialog that may appear.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("Gps test",
                                "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test",
                                "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {

                            // The dialog's outcome returns to onActivityResult under
                            // REQUEST_CHECK_SETTINGS, where no branch handles that code.
                            status.startResolutionForResult(
                                    GadwalAttendanceNew.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Gps test",
                                "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }


    /**
     * On API 21 exactly, AppCompatButton's own tint setter is used; every other level goes through
     * ViewCompat. It is static because it needs no activity state.
     */
    public static void setButtonTint(Button button, ColorStateList tint) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

}
