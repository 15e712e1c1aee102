/*
 * Lets a supervisor pick one employee from a staff list and record that employee's attendance as a
 * photo tagged with the device's current position. The list comes from a web service when online
 * (GetStaff) or from the local database when offline (GetOfflineData). Choosing an entry fills the
 * detail views, decides between Time In and Time Out, and measures the distance from the
 * employee's office coordinates to the latest location fix. Fused location updates feed
 * CurrentLatitude, CurrentLongitude and mLastLocation, which the fence check, the pick-location
 * upload and the saved record all read. Tapping the attendance button runs permission, time and
 * location checks and then opens the camera on a file from getPictureFile. onActivityResult stores
 * the fix, address, photo path, type and fence distance through DBHelper, then reloads the list at
 * the same position.
 */
package com.jalrivo.gov_attendance.StaffModule;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import com.jalrivo.gov_attendance.Bean.StaffModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DataBase.StaffAttendanceEntity;
import com.jalrivo.gov_attendance.InternetConnet;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own connection, connection-failure, location and settings-result callback for the
 * Google API client, so the lifecycle methods below only connect, disconnect, and start or stop
 * updates.
 */
public class StaffLogins extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {


    private static final String TAG = StaffLogins.class.getSimpleName();
    /**
     * Request code for the combined fine and coarse location permission request made in
     * requestPermissions.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    LinearLayout pickloc;
    /**
     * Coordinates of the latest fix; null until onConnected or onLocationChanged supplies a
     * location, and refreshLocation checks for that null before fencing.
     */
    Double CurrentLatitude, CurrentLongitude;
    Geocoder geocoder;
    // bitmap factory
    public static final int BITMAP_SAMPLE_SIZE = 8;
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Spinner index of the employee last selected; onActivityResult passes it back to GetStaff or
     * GetOfflineData so the same employee stays selected after a save.
     */
    private int dropdownPosition;
    LinearLayout details;
    /**
     * Result of the last Geocoder lookup, shared by PickMyLocation, getAddressloc and
     * onActivityResult; only the first entry is ever read.
     */
    List<Address> addresses;
    private Spinner staffSpinner;
    private RequestQueue requestQueue;
    private TextView designation, department, mobile_no, takeattendance, fenced_area, pickloction;
    private String fulladdress;
    private Toolbar toolbar;
    /**
     * Straight-line distance in metres between the office point and the current fix, set by the
     * three-argument refreshLocation.
     */
    private double distance;
    /**
     * Employees parsed from the online response, indexed the same way as the spinner entries built
     * from them.
     */
    private ArrayList<StaffModel> staffList;
    ImageView emp_img;
    /**
     * First address line of the current fix, written by getAddressloc and onActivityResult and
     * stored in online attendance records; it keeps its old value whenever a lookup fails.
     */
    private String address;
    /**
     * Fence distance as text, for example "42.5" for 42.5 metres. It is null after an employee is
     * chosen until a fix has been fenced, and the two-argument refreshLocation uses that null as
     * its cue to fence again.
     */
    String emp_fenced_area;
    private Double officeLatitude, officeLongitude, officeFence;  // the chosen employee's office, fenced again by a first fix
    private String emp_id;
    /**
     * Timer started by captureImage that closes the camera activity after 30 seconds.
     */
    private CountDownTimer cameraTimer;
    /**
     * Absolute path of the photo file created by getPictureFile; onActivityResult stores this path
     * with the attendance record.
     */
    private String pictureFilePath;
    ProgressDialog progressDialog;
    /**
     * 0 when the button reads Time In and 1 when it reads Time Out; set while an employee's
     * details are shown and copied into the LocationEntity on save.
     */
    private int type;
    /**
     * Employees read from the local database for the logged-in user, indexed like the offline
     * spinner.
     */
    private List<StaffAttendanceEntity> staffEntities;


    /**
     * Request code for the camera intent; captureImage's timer also passes it to finishActivity to
     * close that camera.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * Request code for the location-settings resolution dialogs started by onResult and
     * displayGpsLocationSettingsRequest.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Client that delivers fused location fixes; onStart connects whichever client this field
     * holds, and onStop disconnects it.
     */
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest locationRequest;

    private DBHelper dbHelper;
    /**
     * Preferences wrapper that supplies the user id, token, colours and the selected employee id
     * used throughout the screen.
     */
    private StoreData storeData;
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    ProgressDialog dialogp;
    Dialog dialog;

    /**
     * Most recent fix. The capture paths refuse to start while it is null and show the
     * mock-location dialog when it came from a mock provider.
     */
    private Location mLastLocation;
    /**
     * Request used by startLocationUpdates, with high accuracy, a 20 s interval and a 5 s fastest
     * interval; it is built only when Play Services are available.
     */
    private LocationRequest mLocationRequest;
    private String versionName1;

    private boolean mAlreadyStartedService = false;
    String imagePath = "";
    /**
     * Attendance flag of the selected employee as given by the server or database. It starts as
     * "123", so until an employee's details set another value, a tap only shows the already-taken
     * toast.
     */
    private String attendance = "123";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stafflogin);


        // Both helpers are created first because the status bar colour, the dialogs and the staff
        // loading below read from them.
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);


        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Status-bar colouring needs Lollipop; an unparsable colour string from storeData is
        // caught and printed, so the screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.setStatusBarColor(Color.parseColor(storeData.getStatusbarbg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please wait ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);

        // On Lollipop and newer, a borderless custom dialog with a transparent background serves
        // as the loading indicator. Older versions use the ProgressDialog dialogp instead, and
        // every show and dismiss in this class branches on the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_progress_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setCancelable(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp = new ProgressDialog(StaffLogins.this);
            dialogp.setCancelable(true);
            dialogp.setMessage("Please wait ...");
            dialogp.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialogp.setProgress(0);
            dialogp.setMax(100);
        }

        // Asks for location permission when fine or coarse access is not yet granted; the request
        // is asynchronous, so the code below runs before the user answers.
        checkpermissions();


        // LOCATION_PROVIDERS_ALLOWED lists the enabled location providers. A non-empty value means
        // at least one is on, so only the high-accuracy settings check runs; an empty or null
        // value sends the user to the system location settings instead.
        String gserviceAccess = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (gserviceAccess != null && !gserviceAccess.equals("")) {
            displayGpsLocationSettingsRequest(StaffLogins.this);

        } else {
            Toast.makeText(this, "Turn on your location services to continue", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

        // Builds and connects a fused-location client that reports to the callbacks implemented by
        // this activity.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();

        // When Play Services are available, buildGoogleApiClient replaces the field with a fresh
        // client and the 20-second request is created; onStart then connects whichever client the
        // field holds. When they are not available, the error dialog is shown and mLocationRequest
        // stays null.
        if (checkGooglePlayServices()) {
            buildGoogleApiClient();
            createLocationRequest();
        }

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);



        designation = (TextView) findViewById(R.id.designation);
        takeattendance = (TextView) findViewById(R.id.takeatt);
        department = (TextView) findViewById(R.id.department);
        mobile_no = (TextView) findViewById(R.id.mobile);
        emp_img = (ImageView) findViewById(R.id.emp_img);
        pickloc = (LinearLayout) findViewById(R.id.pickloc);
        pickloction = (TextView) findViewById(R.id.pickloction);

        staffSpinner = (Spinner) findViewById(R.id.staff_name);

        fenced_area = (TextView) findViewById(R.id.fenced_area);
        details = (LinearLayout) findViewById(R.id.details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Color.parseColor throws on a malformed string, and this call has no guard, so storeData
        // must hold a valid toolbar colour here.
        toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("Manage Attendance");
        setSupportActionBar(toolbar);

        // The pick-location button stays hidden until a selected employee turns out to have no
        // picked location.
        pickloction.setVisibility(View.GONE);

        initToolbar();

        // Online, the staff list is fetched from the server; offline, it is read from the local
        // database. -1 means there is no spinner position to restore.
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            GetStaff(-1);
        } else {
            /**
             * Offline Data Getting
             */
            GetOfflineData(-1);
        }




        // Checks run in this order: permissions via CameraUtils, camera hardware, automatic time,
        // the attendance flag, and finally a present, non-mock fix. The camera launches only when
        // all pass. Without permission, the Dexter request takes over and starts the capture
        // itself once permission is granted.
        takeattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (CameraUtils.checkPermissions(getApplicationContext())) {

                    if (getPackageManager().hasSystemFeature(
                            PackageManager.FEATURE_CAMERA)) {

                        // AUTO_TIME reads "0" when automatic date and time is off, and the capture
                        // is then refused; the record's timestamp later comes from the device
                        // clock.
                        if (android.provider.Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                            Toast.makeText(StaffLogins.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                        } else {
                            // Flag "123" shows the already-taken toast and flag "2" does nothing;
                            // any other value goes on to the location checks.
                            if (attendance.equalsIgnoreCase("123")) {
                                Toast.makeText(StaffLogins.this, "Today's Attendance are taken for this employee " + "\n", Toast.LENGTH_SHORT).show();
                            } else if (attendance.equalsIgnoreCase("2")) {

                            } else {
                                if (mLastLocation == null) {
                                    Toast.makeText(StaffLogins.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                                } else if (mLastLocation.isFromMockProvider()) {
                                    ShowMockLocationDialog();
                                } else {
                                    captureImage();
                                }
                            }
                        }

                    }

                } else {
                    requestCameraPermission(REQUEST_PICTURE_CAPTURE);
                }

            }
        });
    }

    /**
     * Runs the same sequence of checks as the click listener set in onCreate, ending either in
     * captureImage or in a permission request.
     */
    public void takeattendance(View view) {
        if (CameraUtils.checkPermissions(getApplicationContext())) {

            if (getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA)) {

                if (android.provider.Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                    Toast.makeText(StaffLogins.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                } else {
                    if (attendance.equalsIgnoreCase("123")) {
                        Toast.makeText(StaffLogins.this, "Today's Attendance are taken for this employee " + "\n", Toast.LENGTH_SHORT).show();
                    } else if (attendance.equalsIgnoreCase("2")) {

                    } else {
                        if (mLastLocation == null) {
                            Toast.makeText(StaffLogins.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                        } else if (mLastLocation.isFromMockProvider()) {
                            ShowMockLocationDialog();
                        } else {
                            captureImage();
                        }
                    }
                }

            }

        } else {
            requestCameraPermission(REQUEST_PICTURE_CAPTURE);
        }
    }

    /**
     * Fills the spinner from the local database for the logged-in user and wires selection to
     * UpdateEmpOfflineDetails. drop_position restores an earlier selection, and -1 leaves the
     * default first entry.
     */
    private void GetOfflineData(int drop_position) {

        String emp[];
        // Kept in a field because the selection listener indexes it by spinner position.
        staffEntities = dbHelper.getStaffEmployees(storeData.getUserid());

        // Names are copied in list order, so spinner position i matches staffEntities index i; an
        // empty list gives an empty spinner and no selection.
        emp = new String[staffEntities.size()];

        for (int i = 0; i < staffEntities.size(); i++) {
            emp[i] = staffEntities.get(i).getName();
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, emp);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staffSpinner.setAdapter(spinnerArrayAdapter);


        if (drop_position != -1) {
            staffSpinner.setSelection(drop_position);
        }

        // Setting the adapter makes the spinner report its initial selection, so this listener
        // also runs without a tap and shows the first or restored employee.
        staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Cleared first; UpdateEmpOfflineDetails then sets it to the new employee's emp_id
                // as its first step.
                storeData.setStaff_emp_id("");
                // emp_id takes the entity's getId, while storeData receives getEmp_id inside
                // UpdateEmpOfflineDetails; these are two different getters.
                emp_id = staffEntities.get(pos).getId();
                try {
                    pickloction.setVisibility(View.GONE);
                    pickloc.setVisibility(View.VISIBLE);
                    dropdownPosition = pos;
                    // Any exception while filling the details, such as an unparsable fence value,
                    // is caught and ignored below, leaving the views partly updated.
                    UpdateEmpOfflineDetails(staffEntities.get(pos), pos);
                } catch (Exception ignored) {

                }

            }

            // If no option selected
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


    }

    /**
     * Shows one offline employee. If a location has been picked ("1"), it checks today's local
     * records to either hide the button or choose Time In or Time Out, then fills the details and
     * fences the office. Otherwise it offers the pick-location button in place of the details.
     */
    private void UpdateEmpOfflineDetails(StaffAttendanceEntity staffModel, int drop_position) {

        storeData.setStaff_emp_id(staffModel.getEmp_id());
        takeattendance.setVisibility(View.VISIBLE);

        if (staffModel.getPicked_location().equalsIgnoreCase("1")) {
            // When DBHelper reports today's attendance as complete, the button is hidden and the
            // detail views keep whatever they showed before.
            if (dbHelper.isStaffEmpTodaysLogged(getApplicationContext(), staffModel.getEmp_id())) {
                Toast.makeText(StaffLogins.this, "Attendance already marked for today!", Toast.LENGTH_SHORT).show();
                takeattendance.setVisibility(View.GONE);
            } else {
                // isStaffTodaysTimeIn decides the label: true gives Time In with type 0, and false
                // gives Time Out with type 1.
                if (dbHelper.isStaffTodaysTimeIn(getApplicationContext(), staffModel.getEmp_id())) {

                    takeattendance.setText("Time In");
                    type = 0;
                } else {
                    takeattendance.setText("Time Out");
                    type = 1;
                }

                fenced_area.setVisibility(View.VISIBLE);
                designation.setText(staffModel.getDesignation());
                attendance = staffModel.getUser_att_details_flag();
                mobile_no.setText(staffModel.getMobile_no());
                department.setText(staffModel.getDepartment());

                // Double.valueOf on the fence text throws NumberFormatException for a non-numeric
                // value, and the spinner listener's catch then skips the image load below.
                refreshLocation(staffModel.getLatitude(), staffModel.getLongitude(), Double.valueOf(staffModel.getEmp_fenced()));

                // Loads the profile image by file name from the portal's storage into emp_img.
                if (!staffModel.getProfile_image().equalsIgnoreCase(null)) {
                    Picasso.with(StaffLogins.this)
                            .load("https://attendance-portal.example/public/storage/profile_images/" + staffModel.getProfile_image())
                            .into(emp_img);

                }
            }

        } else {

            // With no picked location yet, the fence label and details row are hidden and the
            // pick-location button takes their place.
            fenced_area.setVisibility(View.GONE);
            pickloction.setVisibility(View.VISIBLE);
            pickloc.setVisibility(View.GONE);

            // Each selection replaces this listener, so a tap always picks for the employee
            // currently shown; offline taps do nothing because the upload needs the network.
            pickloction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (InternetConnet.InternetConnection.checkConnection(StaffLogins.this)) {
                        PickMyLocation(staffModel.getId(), drop_position);
                    }
                }
            });

        }

    }


    /**
     * Downloads the staff list for the user's token, rebuilds the spinner and wires selection to
     * UpdateEmpDetails. drop_selection restores a spinner position after a save, and -1 keeps the
     * default.
     */
    private void GetStaff(int drop_selection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        // Each call creates its own Volley queue; Volley delivers responses on the main thread, so
        // the callbacks below can update views directly.
        requestQueue = Volley.newRequestQueue(StaffLogins.this);
        // The session token travels as a query parameter; the request body is null because this is
        // a GET.
        String REQUEST_URL = "https://attendance-portal.example/api/employeesOfWorkingPlace?token=" + storeData.getUsertoken();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
                REQUEST_URL, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The details panel is shown before parsing and hidden again only when the list
                // turns out to be empty.
                details.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                JSONArray jsonArray = null;
                try {
                    // getJSONArray and each getString throw when a key is missing, which sends the
                    // whole parse to the catch below before the spinner is rebuilt.
                    jsonArray = jsonObject.getJSONArray("employees");

                    staffList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Every field is copied as text; numeric ones such as latitude, longitude
                        // and geo_fencing_area are parsed later in UpdateEmpDetails.
                        StaffModel user = new StaffModel();
                        user.setId(jsonObject1.getString("id"));
                        user.setFirst_name(jsonObject1.getString("first_name"));
                        user.setLast_name(jsonObject1.getString("last_name"));
                        user.setName(jsonObject1.getString("name"));
                        user.setEmail(jsonObject1.getString("email"));
                        user.setMobile_no(jsonObject1.getString("mobile_no"));
                        user.setDesignation(jsonObject1.getString("designation"));
                        user.setDepartment(jsonObject1.getString("department"));
                        user.setShift(jsonObject1.getString("shift"));
                        user.setLatitude(jsonObject1.getString("latitude"));
                        user.setLongitude(jsonObject1.getString("longitude"));
                        user.setProfile_image(jsonObject1.getString("profile_image"));
                        user.setStatus(jsonObject1.getString("status"));
                        user.setGeo_fencing_area(jsonObject1.getString("geo_fencing_area"));
                        user.setEmployee_code(jsonObject1.getString("employee_code"));
                        user.setName_of_the_office(jsonObject1.getString("name_of_the_office"));
                        user.setPresent_working_place(jsonObject1.getString("present_working_place"));
                        user.setLocation_id(jsonObject1.getString("location_id"));
                        user.setUser_att_details_flag(jsonObject1.getString("user_att_details_flag"));
                        user.setPickloc(jsonObject1.getString("picked_location"));

                        staffList.add(user);

                    }

                    // An empty list shows a toast and hides the details, but the spinner still
                    // receives the empty adapter below.
                    if (staffList.size() == 0) {
                        Toast.makeText(StaffLogins.this, "No Employees Found", Toast.LENGTH_SHORT).show();
                        details.setVisibility(View.GONE);
                    }

                    // names[i] mirrors staffList[i], so spinner positions index staffList
                    // directly.
                    String names[] = new String[staffList.size()];

                    for (int i = 0; i < names.length; i++) {

                        names[i] = staffList.get(i).getName();


                    }


                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(StaffLogins.this, android.R.layout.simple_spinner_item, names);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    staffSpinner.setAdapter(spinnerArrayAdapter);


                    if (drop_selection != -1) {
                        staffSpinner.setSelection(drop_selection);
                    }


                    staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                            // Cleared first; UpdateEmpDetails then stores the new employee's
                            // server id.
                            storeData.setStaff_emp_id("");
                            emp_id = staffList.get(pos).getId();

                            try {
                                pickloction.setVisibility(View.GONE);
                                pickloc.setVisibility(View.VISIBLE);
                                dropdownPosition = pos;
                                // A malformed coordinate or fence value throws out of
                                // UpdateEmpDetails and is ignored by the catch, leaving the views
                                // partly filled.
                                UpdateEmpDetails(staffList.get(pos), pos);
                            } catch (Exception e) {

                            }

                        }

                        // If no option selected
                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                NetworkResponse networkResponse = volleyError.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    switch (networkResponse.statusCode) {
                    }
                }
                Log.e("Volley", "Error");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }


        };

        // Queued asynchronously; the spinner and details change only when one of the callbacks
        // above runs.
        requestQueue.add(jsObjRequest);
    }

    /**
     * Online counterpart of UpdateEmpOfflineDetails. With a picked location, it checks today's
     * local records, uses the server flag to set the button state and fences the office; without
     * one, it shows the pick-location button.
     */
    private void UpdateEmpDetails(final StaffModel staffModel, int position) {

        takeattendance.setVisibility(View.VISIBLE);
        // The server id goes into storeData, which onActivityResult reads as the employee of the
        // new record.
        storeData.setStaff_emp_id(staffModel.getId());


        if (staffModel.getPickloc().equalsIgnoreCase("1")) {
            // Today's local records are consulted first, so a completed day hides the button
            // without looking at the server flag.
            if (dbHelper.isStaffEmpTodaysLogged(getApplicationContext(), staffModel.getId())) {
                Toast.makeText(StaffLogins.this, "Attendance already marked for today!", Toast.LENGTH_SHORT).show();
                takeattendance.setVisibility(View.GONE);
            } else {
                if (dbHelper.isStaffTodaysTimeIn(getApplicationContext(), staffModel.getId())) {

                }

                fenced_area.setVisibility(View.VISIBLE);
                designation.setText(staffModel.getDesignation());
                attendance = staffModel.getUser_att_details_flag();
                mobile_no.setText(staffModel.getMobile_no());
                department.setText(staffModel.getDepartment());

                // Flag "2" hides the button, "1" offers Time Out (type 1) and "0" offers Time In
                // (type 0); any other value leaves the label and type as the previous employee set
                // them.
                if (staffModel.getUser_att_details_flag().equalsIgnoreCase("2")) {
                    Toast.makeText(StaffLogins.this, "Already Attendance Taken", Toast.LENGTH_SHORT).show();
                    takeattendance.setVisibility(View.GONE);
                } else if (staffModel.getUser_att_details_flag().equalsIgnoreCase("1")) {
                    takeattendance.setVisibility(View.VISIBLE);
                    takeattendance.setText("Time Out");
                    type = 1;
                } else if (staffModel.getUser_att_details_flag().equalsIgnoreCase("0")) {
                    takeattendance.setVisibility(View.VISIBLE);
                    takeattendance.setText("Time In");
                    type = 0;
                }

                // Server coordinates and radius arrive as strings, and Double.valueOf throws for
                // empty or non-numeric text. The spinner listener's catch then stops the remaining
                // steps, including the image load.
                refreshLocation(Double.valueOf(staffModel.getLatitude()), Double.valueOf(staffModel.getLongitude()), Double.valueOf(staffModel.getGeo_fencing_area()));

                if (!staffModel.getProfile_image().equalsIgnoreCase(null)) {
                    Picasso.with(StaffLogins.this)
                            .load("https://attendance-portal.example/public/storage/profile_images/" + staffModel.getProfile_image())
                            .into(emp_img);

                }
            }

        } else {

            fenced_area.setVisibility(View.GONE);
            pickloction.setVisibility(View.VISIBLE);
            pickloc.setVisibility(View.GONE);

            // The listener captures this employee and spinner position, so after the upload
            // GetStaff reselects the same entry.
            pickloction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PickMyLocation(staffModel.getId(), position);
                }
            });

        }


    }


    /**
     * Records the supervisor's current fix as the chosen employee's location on the server, then
     * reloads the list so that employee can be fenced.
     */
    private void PickMyLocation(String emp_id, int drop_position) {
        // Reads the latest fix. With no fix yet these are null, unboxing them for the geocoder
        // throws, and the catch sends an empty address.
        Double lati = CurrentLatitude;
        Double longi = CurrentLongitude;

        geocoder = new Geocoder(StaffLogins.this, Locale.getDefault());

        String address = "";

        try {
            addresses = geocoder.getFromLocation(lati, longi, 1);

            // Only the first line of the first match is used; when there is no match, get(0)
            // throws and the address also falls back to empty.
            address = addresses.get(0).getAddressLine(0);

        } catch (Exception e) {
            address = "";
            e.printStackTrace();
        }


        JSONObject UpdateJson = new JSONObject();

        try {
            // The body holds is_supervisor set to 1, the employee id from the spinner, the raw
            // coordinates and the address text.
            UpdateJson.put("is_supervisor", 1);
            UpdateJson.put("dropdown_employee_id", emp_id);
            UpdateJson.put("latitude", CurrentLatitude);
            UpdateJson.put("longitude", CurrentLongitude);
            UpdateJson.put("geolocation", address);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String URL = "https://attendance-portal.example/api/storePickedLocationV1?token=" + storeData.getUsertoken();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }

        RequestQueue queue = Volley.newRequestQueue(StaffLogins.this);
        JsonObjectRequest jsObjRequest1 = new JsonObjectRequest(Request.Method.POST, URL, UpdateJson,
                new com.android.volley.Response.Listener<JSONObject>() {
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
                        // After a successful save the list is fetched again at the same position,
                        // so the employee's details are rebuilt from the server's fresh response.
                        Toast.makeText(StaffLogins.this, "Saved Successfully!", Toast.LENGTH_LONG).show();
                        GetStaff(drop_position);

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                Toast.makeText(StaffLogins.this, "Saved Failed!", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        queue.add(jsObjRequest1);
    }

    /**
     * Remembers the office point and radius for the selected employee, then compares the current
     * fix against them. For example, a fix 120 m from the office with a 100 m radius shows a red
     * "Outside fenced area", while one at 80 m shows "Inside fenced area" on the subtitle colour.
     * The distance is also kept as text for the saved record.
     */
    private void refreshLocation(Double latitude, Double longitude, Double gfa) {
        officeLatitude = latitude;
        officeLongitude = longitude;
        officeFence = gfa;
        // Cleared so that a distance left over from a previous employee cannot reach this
        // employee's record.
        emp_fenced_area = null;
        if (CurrentLatitude == null || CurrentLongitude == null) {
            fenced_area.setText("");  // no fix yet: the first one fences this employee (refreshLocation(lat, lng))
            return;
        }
        // The Location objects serve only as inputs to distanceTo; the provider name given to them
        // plays no part in the result.
        Location ol = new Location("locationA");
        ol.setLatitude(latitude);
        ol.setLongitude(longitude);

        Location cl = new Location("locationA");
        cl.setLatitude(CurrentLatitude);
        cl.setLongitude(CurrentLongitude);
        // distanceTo returns a float distance in metres, which is widened to double here.
        distance = ol.distanceTo(cl);
        emp_fenced_area = String.valueOf(distance);

        // The comparison is strict, so a distance exactly equal to the radius counts as inside.
        if (distance > gfa) {
            fenced_area.setText("Outside fenced area");
            fenced_area.setBackgroundColor(Color.RED);
        } else {
            fenced_area.setText(" Inside fenced area ");

            fenced_area.setBackgroundColor(getResources().getColor(R.color.subtitle_layout));

        }

        // Also refreshes the address field from the current fix, for use in the saved record.
        getAddressloc(CurrentLatitude, CurrentLongitude);//getting address name
    }

    /**
     * Called for every fix. When an employee is selected but not yet fenced, it runs the full
     * check against the stored office; otherwise it only refreshes the address, so the
     * inside/outside label and distance keep their first values for that selection.
     */
    private void refreshLocation(Double latitude, Double longitude) {
        if (emp_fenced_area == null && officeFence != null) {
            refreshLocation(officeLatitude, officeLongitude, officeFence);
        } else {
            getAddressloc(latitude, longitude);//getting address name
        }
    }

    /**
     * Geocodes a point to its first address line and stores it in address, but only when online.
     * On failure or no match, the previous address is kept and the error printed.
     */
    public void getAddressloc(Double lati, Double longi) {
        geocoder = new Geocoder(StaffLogins.this, Locale.getDefault());
        try {
            if (InternetConnet.InternetConnection.checkConnection(this)) {
                addresses = geocoder.getFromLocation(lati, longi, 1);
                address = addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // EXTRA_FINISH_ON_COMPLETION asks the camera app to return right after one photo.
        takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        // Nothing happens when no installed app can handle the capture intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            {
                File pictureFile = null;
                try {
                    // If the file cannot be created, the user sees a toast and the camera is not
                    // launched.
                    pictureFile = getPictureFile();
                } catch (IOException ex) {
                    Toast.makeText(this,
                            "Photo file can't be created, please try again",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The camera app writes through a FileProvider content Uri; the authority string
                // must match a provider declared for the app, or getUriForFile throws.
                Uri photoUri = FileProvider.getUriForFile(this,
                        "com.jalrivo.attendance_mulugu.fileprovider",
                        pictureFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The result arrives in onActivityResult with REQUEST_PICTURE_CAPTURE; the photo
                // itself is written to photoUri rather than returned in the intent.
                startActivityForResult(takePictureIntent,
                        REQUEST_PICTURE_CAPTURE);
                try {

                    // closes the camera if no picture is taken within 30 seconds
                    cameraTimer = new CountDownTimer(30 * 1000, 10 * 1000) {

                        // Ticks arrive every 10 seconds and do nothing; only onFinish acts.
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            try {
                                finishActivity(REQUEST_PICTURE_CAPTURE);
                            } catch (Exception ignored) {

                            }
                        }
                    }.start();

                } catch (Exception ignored) {

                }
            }
        }
    }


    /**
     * Creates the temporary image file for the camera output.
     *
     * @return the created file
     * @throws IOException if the file can't be created
     */
    private File getPictureFile() throws IOException {
        // The name prefix is "staff", then the user id, then a 14-digit timestamp. createTempFile
        // appends a unique number and ".jpg", so two photos taken in the same second get different
        // files.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "staff" + storeData.getUserid() + timestamp;
        // App-specific external pictures directory; createTempFile throws IOException when it
        // cannot create the file there.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(pictureFile, ".jpg", storageDir);
        // Saved for onActivityResult, which stores this path with the attendance record.
        pictureFilePath = image.getAbsolutePath();
        return image;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful camera return is handled; a cancelled capture produces no record.
        if (requestCode == REQUEST_PICTURE_CAPTURE
                && resultCode == Activity.RESULT_OK) {

            try {

                // Automatic time is checked again after the camera returns; with it off, no record
                // is written.
                if (android.provider.Settings.System.getString(getContentResolver(), Settings.Global.AUTO_TIME).contentEquals("0")) {
                    Toast.makeText(StaffLogins.this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                } else {


                    // A mock fix at this point closes the screen through the dialog without
                    // saving.
                    if (mLastLocation.isFromMockProvider()) {
                        ShowMockLocationDialog();
                    } else {
                        // Online, the address is geocoded from the position held in storeData
                        // rather than from CurrentLatitude and CurrentLongitude; any failure keeps
                        // the previous address.
                        if (InternetConnet.InternetConnection.checkConnection(this)) {
                            try {
                                geocoder = new Geocoder(StaffLogins.this, Locale.getDefault());

                                try {
                                    addresses = geocoder.getFromLocation(Double.valueOf(storeData.getLatitude()), Double.valueOf(storeData.getLongitude()), 1);
                                    address = addresses.get(0).getAddressLine(0);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if ((CurrentLatitude.toString().equalsIgnoreCase("")) || (CurrentLongitude.toString().equalsIgnoreCase(""))) {

                        } else {

                            // The stored coordinates are those of the fix current when the camera
                            // returns, not when the button was pressed.
                            Double lati = CurrentLatitude;
                            Double longi = CurrentLongitude;

                            LocationEntity locationEntity = null;

                            // Offline records get the literal address "offline".
                            if (InternetConnet.InternetConnection.checkConnection(this)) {
                                locationEntity = new LocationEntity(lati, longi,
                                        address, pictureFilePath);
                            } else {
                                locationEntity = new LocationEntity(lati, longi,
                                        "offline", pictureFilePath);
                            }


                            // type carries the Time In (0) or Time Out (1) choice made when the
                            // employee was shown.
                            locationEntity.setType(type);

                            // Saves the current time in milliseconds, the employee id from
                            // storeData, emp_fenced_area (null if fencing never ran), the
                            // logged-in user id, and the fixed arguments 0 and "1".
                            dbHelper.addLocation(locationEntity, System.currentTimeMillis(), storeData.getStaff_emp_id(), 0, emp_fenced_area, storeData.getUserid(), "1");

                            /**
                             * Getting Employess
                             */
                            if (InternetConnet.InternetConnection.checkConnection(this)) {
                                // Reloading at dropdownPosition reselects the same employee, so
                                // the details and button are recomputed from the updated data.
                                GetStaff(dropdownPosition);
                            } else {
                                GetOfflineData(dropdownPosition);
                            }

                        }
                    }
                }

            } catch (Exception e) {
                // Any exception in the steps above, including a null fix or a failed insert, ends
                // in this toast with no reload.
                e.printStackTrace();
                Toast.makeText(StaffLogins.this, "Attendance not saved, please try again", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Shows a non-cancelable alert whose only button closes this screen, so a mock fix cannot go
     * on to capture.
     */
    private void ShowMockLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Mock location Alert");
        builder.setMessage("Turn Off your Mock location services to continue");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }


    /**
     * Camera using DexterPermissions
     *
     * @param type
     */

    private void requestCameraPermission(final int type) {
        // Requests camera and storage-write permission together. Once all are granted, it repeats
        // the camera, flag and fix checks and then captures; a permanent denial leads to the
        // settings alert.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {

                            if (getPackageManager().hasSystemFeature(
                                    PackageManager.FEATURE_CAMERA)) {

                                if (!attendance.equalsIgnoreCase("123")) {
                                    if (mLastLocation == null) {
                                        Toast.makeText(StaffLogins.this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
                                    } else if (mLastLocation.isFromMockProvider()) {
                                        ShowMockLocationDialog();
                                    } else {
                                        captureImage();
                                    }

                                }
                            }


                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }


    /**
     * Shown after a permanent denial. The positive button opens the app's settings through
     * CameraUtils, and cancel just dismisses the dialog.
     */
    private void showPermissionsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(StaffLogins.this);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /**
     * True only when both fine and coarse location are granted.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED && permissionState1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the location permission request only when checkPermissions reports that a permission
     * is missing.
     */
    private void checkpermissions() {
        if (!checkPermissions()) {
            requestPermissions();
        }
    }

    /**
     * Requests the fine location permission.
     */
    private void requestPermissions() {
        // The rationale is shown when either permission was denied before, and both are then
        // requested together from the snackbar action.
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        boolean shouldProvideRationale1 =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale || shouldProvideRationale1) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale, android.R.string.ok,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(StaffLogins.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(StaffLogins.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }


    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // Indefinite length keeps the rationale on screen until its action is tapped.
        Snackbar.make(
                findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }


    /**
     * Hides the details and shows a long snackbar with red text, anchored to R.id.ho, which must
     * be a RelativeLayout for this cast.
     */
    private void nointernet() {
        details.setVisibility(View.GONE);
        Snackbar snackbar = Snackbar
                .make((RelativeLayout) findViewById(R.id.ho), "Sorry! Not connected to internet" + "", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.RED);
        snackbar.show();
    }

    /***
     * Sets up the toolbar with a back navigation icon
     */
    public void initToolbar() {
        setSupportActionBar(toolbar);
        // Enabling home-as-up gives the toolbar a navigation icon, which getNavigationIcon then
        // needs to have something to tint.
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
     * On Connection Callbacks Overriding Libaries...
     */

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Returns only when both location permissions are denied; with either one granted, it
        // reads the last known fix and starts updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The last known fix can be null right after startup; the fields then keep their values
        // until the first onLocationChanged fills them.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);

        if (mLastLocation != null) {
            CurrentLatitude = mLastLocation.getLatitude();
            CurrentLongitude = mLastLocation.getLongitude();

            try {
                if (mLastLocation.isFromMockProvider()) {
                    Toast.makeText(this, "Location came from a mock provider.", Toast.LENGTH_SHORT).show();
                }

                // If an employee is already selected but not yet fenced, this fix completes the
                // fence check.
                refreshLocation(CurrentLatitude, CurrentLongitude);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Updates start on every connection, in addition to onResume.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Handles the location settings check result
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        // The activity's own settings callback; only RESOLUTION_REQUIRED acts, by launching the
        // system dialog with REQUEST_CHECK_SETTINGS, and a failed launch is ignored.
        final Status status = result.getStatus();
        switch (status.getStatusCode()) {

            case LocationSettingsStatusCodes.SUCCESS:
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException ignored) {

                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }

    }

    /**
     * Start location Updates
     */

    protected void startLocationUpdates() {
        // Same permission rule as onConnected: it returns only when both location permissions are
        // denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // requestLocationUpdates throws while the client is not connected; that failure, like any
        // other here, is ignored.
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (Exception ignored) {

        }
    }

    /**
     * Location requests here.
     */
    protected void createLocationRequest() {
        // High accuracy with a 20 s interval and a 5 s fastest interval: fixes normally come every
        // 20 s but are accepted as often as every 5 s when available sooner.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000 * 20);
        mLocationRequest.setFastestInterval(1000 * 5);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Builds the Google API client for location services
     */
    @SuppressLint("MissingPermission")
    protected synchronized void buildGoogleApiClient() {
        // Builds the client without connecting it; onStart performs the connect.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private boolean checkGooglePlayServices() {
        // Returns false and shows Google's error dialog, with request code 200, when Play Services
        // are missing or cannot be used.
        int checkGooglePlayServices = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            return false;
        }
        return true;
    }


    private void displayGpsLocationSettingsRequest(final Context context) {
        // Uses a separate client of its own to check whether current settings satisfy a
        // high-accuracy request; if not, the system resolution dialog is offered to turn location
        // on.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // setAlwaysShow(true) marks location as required, which changes how the resolution dialog
        // is presented.
        builder.setAlwaysShow(true);


        // The check is queued while this client is still connecting; the callback runs once the
        // check completes.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("Gps test", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            status.startResolutionForResult(StaffLogins.this, REQUEST_CHECK_SETTINGS);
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
     * if Location Change
     */
    @Override
    public void onLocationChanged(Location location) {
        // Every fix replaces mLastLocation and the coordinates, so the capture checks and the
        // stored record see the newest one. A mock fix only triggers a toast here; capture is
        // blocked later.
        mLastLocation = location;
        CurrentLatitude = mLastLocation.getLatitude();
        CurrentLongitude = mLastLocation.getLongitude();
        try {
            if (mLastLocation.isFromMockProvider()) {
                Toast.makeText(this, "Location came from a mock provider.", Toast.LENGTH_SHORT).show();
            }

            refreshLocation(CurrentLatitude, CurrentLongitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To see where Stop a Locations
     */
    protected void stopLocationUpdates() {
        // Removing updates can throw when the client is not connected, and that failure is
        // ignored.
        if (mGoogleApiClient != null) {
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Calling The Methods On Start,OnPause And OnStop
     */

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Connects the client held in the field; onConnected then reads the last fix and
            // starts updates.
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();  // stopped in onPause; before the client connects, onConnected starts them
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates pause while the screen is not in front; onResume restarts them.
        stopLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects on every stop; the next onStart reconnects, and onConnected then restarts
        // the updates.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }
}
