/*
 * Home screen fragment that fills a profile card from StoreData, routes its tiles to other
 * activities, and sends attendance data queued on the device whenever a connection is found.
 * fetchLocation and fetchStaff read DBHelper queues into sendQueued, which geocodes on a
 * background thread and hands each record to a builder that enqueues a Volley multipart request; a
 * success deletes the row and its photo. The syncedOnCreate flag keeps the first onResume from
 * repeating the sync started in onCreateView, which also creates the shared request queue every
 * upload needs. A tapped link captures a photo and uploads it as the profile picture.
 */
package com.jalrivo.gov_attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jalrivo.gov_attendance.Attendance.MarkAttendanceNew;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.HomeLocationEntity;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.ImgPdf.FileUtils;
import com.jalrivo.gov_attendance.StaffModule.SaveSupervisorStaff;
import com.jalrivo.gov_attendance.services.VisitedLocationsIntentServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public class HomeActivity extends Fragment {
    /**
     * Passed as the type argument of requestCameraPermission when the permission check fails in
     * the photo link's click handler.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    private Geocoder geocoder;
    private List<Address> addresses;

    /**
     * Kept from onCreateView for SetReducedImageSize, which reads the display size from it; any
     * image reduction therefore needs the view to have been created first.
     */
    WindowManager wm;
    /**
     * Absolute path of the newest capture file, set by getPictureFile before the camera starts.
     * The camera app writes into that file and onActivityResult uploads it from here, so the path
     * must outlive the round trip to the camera.
     */
    String pictureFilePath;
    /**
     * Request code matched in onActivityResult; a result with any other code, or without
     * RESULT_OK, is ignored there.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;

    private FileUtils mFileUtils;
    /**
     * Sample size handed to CameraUtils.optimizeBitmap for every queued record in sendQueued
     * before its upload builder runs.
     */
    public static final int BITMAP_SAMPLE_SIZE = 8;
    TextView emp_name, emp_dep, emp_desig, mobile, shift;
    String profileimg_name;
    LinearLayout shift_layout, mobile_layout;
    ImageView imageView;
    /**
     * Holds the logged-in user's saved profile, token, office location and sync flags; nearly
     * every method here reads or writes it, including the background threads in sendQueued and the
     * profile target.
     */
    StoreData storeData;
    DBHelper dbHelper;
    /**
     * Request code passed with the location-settings resolution dialog in
     * displayGpsLocationSettingsRequest.
     */
    int REQUEST_CHECK_SETTINGS = 100;
    /**
     * Shared builder reused by ShowAlert, so settings made there stay on it between calls.
     */
    AlertDialog.Builder builder;
    LinearLayout rootlayout;
    ProgressDialog dialogp;
    /**
     * Progress dialog from CustomProgressDialog, shown on Lollipop and later while postLocation or
     * uploadprofile waits for the server; its show and dismiss calls sit in try blocks.
     */
    Dialog dialog;
    /**
     * Last reverse-geocoded address line, written by getAddressloc and sendpickedloc;
     * sendpickedloc passes it on to postLocation.
     */
    private String fulladdress;
    /**
     * Filled in syncVisitedlocations only to decide whether the visited-locations service is
     * started.
     */
    private List<VisitedEntity> visitedEntities;
    /**
     * Reassigned by fetchLocation, fetchStaff and the offline branch of onResume; sendQueued gets
     * its own reference, so a later reassignment does not change a queue already being sent.
     */
    private List<LocationEntity> locationEntities;
    private List<HomeLocationEntity> homeEntities;
    /**
     * App version name read from the package info in fetchLocation and fetchStaff and sent as the
     * version parameter with each punch; it keeps its last value if the lookup fails.
     */
    private String versionName1;
    private String pdfpath;
    private Target profileTarget;
    /**
     * One Volley queue on the application context, created in onCreateView only when still null,
     * so a recreated view reuses it; every upload and postLocation adds to it.
     */
    private RequestQueue requestQueue;
    /**
     * True only between a sync started in onCreateView and the next onResume, which clears it.
     */
    private boolean syncedOnCreate;

    /**
     * Inflates the layout, fills the profile card and labels from StoreData, wires the tile
     * listeners, and when online runs the first sync. The fields wm, storeData, dbHelper, dialog
     * and requestQueue are set here, so the other methods rely on this having run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.muluguhomescreen, container, false);
        wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        RelativeLayout markAttendance = (RelativeLayout) root.findViewById(R.id.markattendence);
        RelativeLayout markTimeOff = (RelativeLayout) root.findViewById(R.id.marktimeoff);
        RelativeLayout markLocation = (RelativeLayout) root.findViewById(R.id.marklocation);
        RelativeLayout myAttendance = (RelativeLayout) root.findViewById(R.id.myattendence);
        shift_layout = (LinearLayout) root.findViewById(R.id.shift_lay);
        mobile_layout = (LinearLayout) root.findViewById(R.id.mobile_lay);
        // The net effect of these four calls is that both rows start visible; the shift row is
        // hidden again below when no shift name is stored.
        shift_layout.setVisibility(View.GONE);
        mobile_layout.setVisibility(View.GONE);
        shift_layout.setVisibility(View.VISIBLE);
        mobile_layout.setVisibility(View.VISIBLE);
        rootlayout = (LinearLayout) root.findViewById(R.id.internet);
        RelativeLayout markLeave = (RelativeLayout) root.findViewById(R.id.mark_leave);
        mFileUtils = new FileUtils(getActivity());
        storeData = new StoreData(getContext());
        dbHelper = new DBHelper(getActivity());
        TextView manage = (TextView) root.findViewById(R.id.manage);
        TextView mark = (TextView) root.findViewById(R.id.mark);
        TextView punch = (TextView) root.findViewById(R.id.punch);
        TextView takeleave = (TextView) root.findViewById(R.id.take_leave);
        TextView reports = (TextView) root.findViewById(R.id.reports);
        // u_name is looked up in the host activity's views, not in root, so that activity's layout
        // must contain this id.
        TextView u_name = (TextView) getActivity().findViewById(R.id.u_name);
        emp_name = (TextView) root.findViewById(R.id.emp_name);
        emp_dep = (TextView) root.findViewById(R.id.emp_dep);
        emp_desig = (TextView) root.findViewById(R.id.emp_desig);
        mobile = (TextView) root.findViewById(R.id.mobile_no);
        shift = (TextView) root.findViewById(R.id.shift_name);
        imageView = (ImageView) root.findViewById(R.id.imageView);

        // A stored first name that is empty or the text "null" counts as missing, and both name
        // labels are cleared.
        if (storeData.getEmp_name().equalsIgnoreCase("") || storeData.getEmp_name().equalsIgnoreCase("null") || storeData.getEmp_name().equalsIgnoreCase(null)) {
            u_name.setText("");
            emp_name.setText("");
        } else {
            u_name.setText(storeData.getEmp_name());
            // The last name is appended after a space unless it was stored as the text "null";
            // first name "A" with last name "B" shows "A B", and with "null" just "A".
            if (!storeData.getLast_name().equalsIgnoreCase("null")) {
                emp_name.setText(storeData.getEmp_name() + " " + storeData.getLast_name());
            } else {
                emp_name.setText(storeData.getEmp_name());
            }

        }

        // The time-off tile is hidden, so its click listener below cannot be reached while it
        // stays gone.
        markTimeOff.setVisibility(View.GONE);

        emp_dep.setText(storeData.getDep_name());
        emp_desig.setText(storeData.getDesi_name());
        mobile.setText(storeData.getMobile_no());
        // The shift row shows only when a real shift name is stored; empty or "null" hides the
        // whole row.
        if (!storeData.getShift_name().equalsIgnoreCase("null") && !storeData.getShift_name().equalsIgnoreCase("")) {
            shift.setText(storeData.getShift_name());
        } else {
            shift_layout.setVisibility(View.GONE);
        }
        builder = new AlertDialog.Builder(getActivity());
        dialog = CustomProgressDialog.create(getActivity());
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // One Typeface from the assets is shared by the five tile labels; take_leave keeps its
        // layout color while the other four get text_title.
        Typeface mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        manage.setTypeface(mediumFont);
        mark.setTypeface(mediumFont);
        punch.setTypeface(mediumFont);
        takeleave.setTypeface(mediumFont);
        reports.setTypeface(mediumFont);
        manage.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        mark.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        punch.setTextColor(getActivity().getResources().getColor(R.color.text_title));
        reports.setTextColor(getActivity().getResources().getColor(R.color.text_title));

        // A locally saved profile photo is shown at once; skipMemoryCache makes Picasso decode the
        // file again instead of reusing a cached copy, and exceptions from starting the load are
        // ignored so the card still appears.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {

            try {
                Picasso.with(getActivity())
                        .load(new File(storeData.getImage_path()))
                        .skipMemoryCache()
                        .into(imageView);
            } catch (Exception e) {
            }

        }

        imageView = (ImageView) getActivity().findViewById(R.id.imageView);
        // The photo link is also taken from the host activity's views; adding the underline flag
        // to the existing flags keeps its other paint settings.
        TextView setempimg = (TextView) getActivity().findViewById(R.id.setemp_img);
        setempimg.setPaintFlags(setempimg.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Attendance needs location: if either the GPS or the network provider is on, the Play
        // services settings check decides next and opens MarkAttendanceNew on success; with both
        // off, the user is sent to the system location settings instead.
        markAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationManager manager = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
                boolean providerEnabled_network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                boolean providerEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                if (providerEnabled) {
                    displayGpsLocationSettingsRequest(getActivity());
                } else if (providerEnabled_network) {
                    displayGpsLocationSettingsRequest(getActivity());
                } else {

                    Toast.makeText(getActivity(), "Turn on your location services to continue", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                }

            }
        });
        markTimeOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MarkTimeOff.class);
                startActivity(intent);
            }
        });
        markLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LeaveAct.class);
                startActivity(intent);
            }
        });
        markLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PunchLocation is told through the timestatus extra that it opens for a punch.
                Intent intent = new Intent(getActivity(), PunchLocation.class);
                intent.putExtra("timestatus", "punch");
                startActivity(intent);
            }
        });
        myAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Reports.class);
                startActivity(intent);

            }
        });
        // Capture passes four checks in order: internet, then camera permissions (asked for if
        // missing), then a camera on the device, then automatic date and time. Any exception in
        // this chain is dropped, so a tap can end with nothing shown.
        setempimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
                        if (CameraUtils.checkPermissions(getActivity().getApplicationContext())) {

                            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                String settingValue = android.provider.Settings.System.getString(getActivity().getContentResolver(),
                                        android.provider.Settings.Global.AUTO_TIME);
                                // AUTO_TIME is "0" when automatic date and time is off; capture is
                                // then refused with a toast.
                                if ((settingValue.contentEquals("0"))) {

                                    Toast.makeText(getActivity(), "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
                                } else {
                                    CaptureImagePopup();
                                }
                            }
                        } else {
                            requestCameraPermission(MEDIA_TYPE_IMAGE);
                        }


                    } else {
                        nointernet();
                    }
                } catch (Exception e) {

                }


            }
        });
        // Saved coordinates are reverse-geocoded on the main thread through getAddressloc, which
        // stores the address line in StoreData; null or empty values skip this.
        String latitude = storeData.getLatitude();
        String longitude = storeData.getLongitude();
        if (latitude != null && longitude != null && !latitude.equalsIgnoreCase("") && !longitude.equalsIgnoreCase("")) {
            Double lat = Double.valueOf(latitude);
            Double lon = Double.valueOf(longitude);
            getAddressloc(lat, lon);
        }
       // An empty office address takes the stored full address, which may just have been refreshed
       // by getAddressloc above.
       if (!storeData.getFulladdress().equalsIgnoreCase("") && storeData.getOffice_address().equalsIgnoreCase("")){
           storeData.setOffice_address(storeData.getFulladdress());

       }
        // The order is: the office pick first, then the background sync services, then the
        // uploads of own punches, then staff punches.
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            // onResume follows at once and skips its sync then, so these records are sent once.
            syncedOnCreate = true;
            sendpickedloc();
            syncVisitedlocations();
            fetchLocation();


            // Staff punches are sent only for users whose supervisor flag is the text "1".
            if (storeData.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
                fetchStaff();
            }


        }
        return root;

    }

    /**
     * Asks Play services whether the device settings can serve a high-accuracy request with a
     * 10000 ms interval and a 5000 ms fastest interval; setAlwaysShow(true) asks for the
     * resolution dialog without a never option. The check is asynchronous and only the callback
     * decides: success opens MarkAttendanceNew, a fixable state shows the system dialog, an
     * unfixable one shows a toast, and any other status code does nothing.
     */
    private void displayGpsLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Intent intent = new Intent(getActivity(), MarkAttendanceNew.class);
                        startActivity(intent);
                        Log.i("Gps test", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Gps test", "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        try {
                            // Ask the user to change the location settings
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Gps test", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Gps test", "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        // Shown for devices whose settings cannot be changed from this dialog,
                        // with a hint about flight mode.
                        Toast.makeText(getActivity(), "Location settings are inadequate/" +
                                "Turn disable flight mode", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Starts background sync services with the user token as inputExtra: SaveSupervisorStaff for
     * supervisors, and VisitedLocationsIntentServices only when the local table has at least one
     * visited row. Nothing starts without a connection.
     */
    private void syncVisitedlocations() {
        if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            if (storeData.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
                Intent serviceIntent = new Intent(getActivity(), SaveSupervisorStaff.class);
                serviceIntent.putExtra("inputExtra", storeData.getUsertoken());
                getActivity().startService(serviceIntent);
            }
            visitedEntities = dbHelper.getVisitedLocations(getActivity());
            if (visitedEntities.size() != 0) {

                Intent serviceIntent = new Intent(getActivity(), VisitedLocationsIntentServices.class);
                serviceIntent.putExtra("inputExtra", storeData.getUsertoken());
                getActivity().startService(serviceIntent);
            }

        }
    }

    /**
     * The first setMessage is replaced by the second, so only the geo-location text shows. The
     * alert cannot be cancelled by back or outside taps and closes only through Ok.
     */
    private void ShowAlert() {
        builder.setMessage(R.string.app_name).setTitle("");
        builder.setMessage("Unable to access Geo-Location. Please restart your mobile and try again. If you still have the problem, Please contact the Administrator").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("");
        alert.show();

    }

    /**
     * Posts the office location picked while offline, only when offline_loc is "Offline" and the
     * office latitude is neither empty nor "null". A successful post sets offline_loc to "online"
     * in postLocation, which stops later calls from sending it again.
     */
    private void sendpickedloc() {
        if (storeData.getOffline_loc().equalsIgnoreCase("Offline") && (!storeData.getOffice_lat().equalsIgnoreCase("") &&
                !storeData.getOffice_lat().equalsIgnoreCase("null") && !storeData.getOffice_lat().equalsIgnoreCase(null))) {
            try {

                Double lat = Double.valueOf(storeData.getOffice_lat());
                Double lon = Double.valueOf(storeData.getOffice_lng());
                geocoder = new Geocoder(getActivity(), Locale.getDefault());
                // Runs on the calling thread, which is the main thread from onCreateView and
                // onResume. If the geocoder finds nothing, get(0) throws and the catch below posts
                // the fallback text instead.
                addresses = geocoder.getFromLocation(lat, lon, 1);

                fulladdress = addresses.get(0).getAddressLine(0);

                // An address that is empty or the marker text "offline" is not posted, and the
                // offline flag stays for a later try.
                if (!(fulladdress.equalsIgnoreCase(""))) {
                    if (!(fulladdress.equalsIgnoreCase("offline"))) {
                        postLocation(storeData.getOffice_lat(), storeData.getOffice_lng(), fulladdress);
                    }
                }

            } catch (Exception e) {
                // Every failure, from number parsing to geocoding, shows the alert and still posts
                // the coordinates with a fixed fallback address.
                e.printStackTrace();
                ShowAlert();
                postLocation(storeData.getOffice_lat(), storeData.getOffice_lng(), "Sorry, Unable to fetch your address");
            }

        }
    }

    /**
     * Sets the host activity's title to the app name and its title color from resources each time
     * the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(getString(R.string.app_name));
        getActivity().setTitleColor(getActivity().getResources().getColor(R.color.appbar_title));


    }

    /**
     * Reverse-geocodes one point and keeps only its first address line, in the field and in
     * StoreData. An empty line leaves the stored address as it was, and any failure, including no
     * result, is printed and also leaves it unchanged.
     */
    public void getAddressloc(Double lat, Double lng) {

        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(lat, lng, 1); // at most one result
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            fulladdress = address;
            if (!(fulladdress.equalsIgnoreCase(""))) {
                storeData.setFulladdress(fulladdress);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a long Snackbar on the rootlayout view with its text turned red; the text view is
     * found through the Material snackbar_text id.
     */
    private void nointernet() {
        String networkNowString = "Sorry! Not connected to internet" + "";
        Snackbar snackbar = Snackbar.make(rootlayout, networkNowString, Snackbar.LENGTH_LONG);

        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Sends queued staff punches from dbHelper.getSuperStaff through sendQueued and
     * uploadStaffAttendance. The version is read first because the lambda reads versionName1 as
     * each record is sent; an empty queue returns before any thread starts.
     */
    private void fetchStaff() {
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName1 = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        locationEntities = dbHelper.getSuperStaff(getActivity());

        if (locationEntities.size() == 0) {
            return;
        }
        sendQueued(locationEntities, (bitmap, entity) -> uploadStaffAttendance(bitmap, entity, entity.getImagepath(), versionName1));
    }

    /**
     * Sends each queued punch from a background thread, geocoding those saved offline first;
     * upload sends one record. The caller passes its own reference to the list read for its empty
     * check, as other methods reassign the shared field.
     */
    private void sendQueued(final List<LocationEntity> queued, final BiConsumer<Bitmap, LocationEntity> upload) {
        // The application context is taken on the calling thread, so the geocoder below does not
        // depend on the fragment still being attached.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LocationEntity locationEntity : queued) {
                    final LatLng latLang = new LatLng(locationEntity.getLatitude(), locationEntity.getLongitude());
                    Log.v("-----------", "fetchLocation");

                    // Entries saved offline have no address yet, so geocode them before uploading
                    if (locationEntity.getFulladdress().equalsIgnoreCase("offline")) {
                        Double lat = locationEntity.getLatitude();
                        Double lon = locationEntity.getLongitude();
                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

                        try {
                            // Geocoder.getFromLocation does network I/O, once for each offline record, so
                            // the queue is sent from this background thread.
                            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                            String fulladdress = addresses.get(0).getAddressLine(0);

                            // A geocoder result with an empty line leaves the record unsent and
                            // unchanged, so it remains in the database for the next sync.
                            if (!(fulladdress.equalsIgnoreCase(""))) {
                                // The latest geocoded address also becomes the shared StoreData
                                // address, written from this background thread.
                                storeData.setFulladdress(fulladdress);
                                locationEntity.setFulladdress(fulladdress);
                                Bitmap bitmaps = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                                // upload only builds and enqueues a Volley request, so the send
                                // itself runs on Volley's threads and its response callbacks run
                                // on the main thread.
                                upload.accept(bitmaps, locationEntity);
                            }

                        } catch (Exception e) {
                            // A failed lookup still uploads the record, with a fixed fallback text
                            // as its address.
                            e.printStackTrace();
                            locationEntity.setFulladdress("Sorry, Unable to fetch your address");
                            Bitmap bitmaps = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                            upload.accept(bitmaps, locationEntity);
                        }

                    } else {
                        // Records saved online already carry an address and go straight to upload;
                        // an exception skips only this record, which stays queued.
                        try {
                            Bitmap bitmaps = CameraUtils.optimizeBitmap(BITMAP_SAMPLE_SIZE, locationEntity.getImagepath());
                            upload.accept(bitmaps, locationEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }
        }).start();
    }

    /**
     * Uploads one queued staff punch; type 0 is a time-in and any other type a time-out, choosing
     * both the route and the field prefix. On success the row and its photo file are deleted and a
     * time-out resets refresh_date to "0". A 505 reply shows the server's msg text; other failures
     * are silent and the row stays for the next sync.
     */
    private void uploadStaffAttendance(final Bitmap bitmap1, final LocationEntity locationEntity, final String imagepath1, final String versionName) {
        String route;
        if (locationEntity.getType() == 0) {
            route = "timeinV3";
        } else {
            route = "timeoutV3";
        }
        // The user token travels as a query parameter; the route name picks time-in or time-out.
        String REQUEST_TAG = "https://staff-portal.example/api/" + route + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, REQUEST_TAG, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // The row is removed by id before the photo, so a failed file delete cannot cause
                // the punch to be sent again.
                dbHelper.deletesinglerecord(locationEntity.get_id());
                if (locationEntity.getType() != 0) {
                    storeData.setRefresh_date("0");
                }
                try {
                    File fdelete = new File(imagepath1);
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int ResponseCode = networkResponse.statusCode;
                    switch (ResponseCode) {
                        case 505:
                            try {
                                // The error body is parsed as JSON and its msg field shown; a body
                                // that is not JSON shows a generic retry message instead.
                                String jsonError = new String(networkResponse.data);
                                JSONObject jsonObject = new JSONObject(jsonError);
                                String errorMsg = jsonObject.optString("msg");
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_LONG).show();

                            }
                            break;
                    }
                }
            }
        }) {


            // Text fields mirror each other for time-in and time-out, taking coordinates, address,
            // deviation and time from the record; is_supervisor is always "1" here and
            // dropdown_employee_id carries the record's emp_id.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String fullAddress = storeData.getFulladdress();

                if (locationEntity.getType() == 0) {

                    params.put("time_in_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_in_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_in_location", locationEntity.getFulladdress());
                    params.put("time_in_deviation", locationEntity.getEmp_fenced());
                    params.put("time_in", locationEntity.getCurent_time());
                    params.put("version", versionName);
                    params.put("is_supervisor", "1");
                    params.put("dropdown_employee_id", locationEntity.getEmp_id());
                } else {
                    params.put("time_out_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_out_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_out_location", locationEntity.getFulladdress());
                    params.put("time_out_deviation", locationEntity.getEmp_fenced());
                    params.put("time_out", locationEntity.getCurent_time());
                    params.put("version", versionName);
                    params.put("is_supervisor", "1");
                    params.put("dropdown_employee_id", locationEntity.getEmp_id());
                }
                return params;
            }

            // The photo is reduced by SetReducedImageSize, or on any exception scaled to a fixed
            // 360x480 by reSize; if both fail, the request goes out with no image part. The JPEG
            // is compressed at quality 70.
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                Bitmap compressedBitmap = null;
                try {
                    compressedBitmap = SetReducedImageSize(imagepath1);
                } catch (Exception e) {

                    try {
                        compressedBitmap = reSize(imagepath1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return params;
                    }

                }
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    if (byteArray != null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String cd = "" + sdf.format(new Date());// a new date every time a pic name is created
                        // The file name is the user id, an underscore and a GMT timestamp down to
                        // seconds, plus .jpg; the part key follows the record type.
                        String pic_name = storeData.getUserid() + "_" + cd + ".jpg";
                        if (locationEntity.getType() == 0) {
                            params.put("time_in_image", new DataPart(pic_name, byteArray, "image/jpeg"));
                        } else {
                            params.put("time_out_image", new DataPart(pic_name, byteArray, "image/jpeg"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }
        };
        // Each attempt starts with a 5000 ms timeout and one retry is allowed; with multiplier 1.0
        // the retry waits 5000 + 5000 × 1.0 = 10000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(multipartRequest);
    }

    /**
     * Non-cancelable notice shown from onResume when there is no connection and own punches are
     * still queued.
     */
    private void showOfflineAttendaceTakenMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Attendance has been saved successfully in offline mode, please reopen " +
                "the app if you have good internet access.");
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", (dialog, which) -> {
            dialog.cancel();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a success notice that a Timer closes after 3000 ms; the Timer cancels itself after
     * firing so its thread ends. It runs once per successful own-punch upload, so several queued
     * punches show several notices.
     */
    private void ShowTakenAttendanceMessage() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage("Attendance Marked \nSuccessfully!");
            builder.setCancelable(false);

            final AlertDialog closedialog = builder.create();
            closedialog.show();
            final Timer timer2 = new Timer();
            timer2.schedule(new TimerTask() {
                public void run() {
                    closedialog.dismiss();
                    timer2.cancel();
                }
            }, 3000);

        } catch (Exception e) {

        }

    }

    /**
     * Sends the user's own queued punches from dbHelper.getAllLocation through sendQueued and
     * uploadmultipart, with the same version handling and empty-queue return as fetchStaff.
     */
    private void fetchLocation() {
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName1 = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        locationEntities = dbHelper.getAllLocation(getActivity());

        if (locationEntities.size() == 0) {
            return;
        }
        sendQueued(locationEntities, (bitmap, entity) -> uploadmultipart(bitmap, entity, entity.getImagepath(), versionName1));
    }

    /**
     * Decodes the file at full size and scales it to width 360 with height multiplied by 720 /
     * width; a 1440x1080 source gives ratio 0.5 and a 360x540 result. The source bitmap is
     * recycled after scaling.
     */
    private Bitmap reSizeProfile(String path) {
        Bitmap bitmap1 = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        bitmap1.getHeight();
        bitmap1.getWidth();
        double ratio = 720.0 / bitmap1.getWidth();


        Bitmap ou = Bitmap.createScaledBitmap(bitmap1, 360,
                (int) (bitmap1.getHeight() * ratio), true);
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        return ou;
    }

    /**
     * Fallback reduction used when SetReducedImageSize throws: the full-size decode is scaled to
     * exactly 360x480 whatever its aspect ratio, and the source is recycled.
     */
    private Bitmap reSize(String path) {
        Bitmap bitmap1 = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        bitmap1.getHeight();
        bitmap1.getWidth();

        Bitmap ou = Bitmap.createScaledBitmap(bitmap1, 360, 480, true);
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        return ou;
    }

    /**
     * Uploads one of the user's own punches; type 0 is time-in, anything else time-out. Success
     * deletes the row, resets refresh_date on a time-out, shows the success notice and deletes the
     * photo. A 505 reply shows the server's msg; other errors leave the row queued for the next
     * sync.
     */
    private void uploadmultipart(final Bitmap bitmap1, final LocationEntity locationEntity, final String imagepath1, final String versionName) {
        String route;
        if (locationEntity.getType() == 0) {
            route = "timeinV2";
        } else {
            route = "timeoutV2";
        }
        String REQUEST_TAG = "https://staff-portal.example/api/" + route + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, REQUEST_TAG, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                dbHelper.deletesinglerecord(locationEntity.get_id());
                if (locationEntity.getType() != 0) {
                    storeData.setRefresh_date("0");
                }
                ShowTakenAttendanceMessage();


                try {
                    File fdelete = new File(imagepath1);
                    if (fdelete.exists()) {
                        fdelete.delete();
                    }

                    // Only a 201 status clears the stored office latitude, longitude and address;
                    // other success codes keep them.
                    if (response.statusCode == 201){
                        storeData.setOffice_lat("");
                        storeData.setOffice_lng("");
                        storeData.setOffice_address("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int ResponseCode = networkResponse.statusCode;
                    switch (ResponseCode) {
                        case 505:
                            try {
                                String jsonError = new String(networkResponse.data);
                                JSONObject jsonObject = new JSONObject(jsonError);
                                String errorMsg = jsonObject.optString("msg");
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();


                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "Please try again later!", Toast.LENGTH_LONG).show();

                            }
                            break;
                    }
                }
            }
        }) {


            // Besides the fields of the staff upload, own punches send the record's home location
            // id and the previously logged-in mobile number from StoreData, and no supervisor
            // fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String fullAddress = storeData.getFulladdress();

                if (locationEntity.getType() == 0) {

                    Log.e("fenced area final lat", locationEntity.getEmp_fenced());
                    params.put("time_in_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_in_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_in_location", locationEntity.getFulladdress());
                    params.put("time_in_deviation", locationEntity.getEmp_fenced());
                    params.put("time_in", locationEntity.getCurent_time());
                    params.put("time_in_home_location_id", locationEntity.getLoc_id());
                    params.put("version", versionName);
                    params.put("previous_mobile_number", storeData.getPreviousLoggedinMobile());
                } else {
                    params.put("time_out_latitude", String.valueOf(locationEntity.getLatitude()));
                    params.put("time_out_longitude", String.valueOf(locationEntity.getLongitude()));
                    params.put("time_out_location", locationEntity.getFulladdress());
                    params.put("time_out_deviation", locationEntity.getEmp_fenced());
                    params.put("time_out", locationEntity.getCurent_time());
                    params.put("time_out_home_location_id", locationEntity.getLoc_id());
                    params.put("version", versionName);
                    params.put("previous_mobile_number", storeData.getPreviousLoggedinMobile());

                }
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                Bitmap compressedBitmap = null;
                try {
                    compressedBitmap = SetReducedImageSize(imagepath1);
                } catch (Exception e) {

                    try {
                        compressedBitmap = reSize(imagepath1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return params;
                    }

                }
                 try
                 {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                if (byteArray != null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String cd = "" + sdf.format(new Date());// a new date every time a pic name is created
                    // A random number from 1 to 100 goes between the timestamp and .jpg, so two
                    // photos sent in the same second usually get different names.
                    int myRandom =getRandomIntBetweenRange(1,100);
                    String pic_name = storeData.getUserid() + "_" + cd +"_"+myRandom+ ".jpg";
                    if (locationEntity.getType() == 0) {
                        params.put("time_in_image", new DataPart(pic_name, byteArray, "image/jpeg"));
                    } else {
                        params.put("time_out_image", new DataPart(pic_name, byteArray, "image/jpeg"));
                    }
                }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }

        };

        // Same timing as the staff upload: 5000 ms, then one retry at 10000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(multipartRequest);
    }

    /**
     * Refreshes the profile photo and, unless the sync just ran in onCreateView, sends queued data
     * again; unlike onCreateView it sends own punches before the picked office location and does
     * not start the visited-location services.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The remote profile is cached locally when there is no local photo yet, until the target
        // marks it "stored". The field keeps the target, which Picasso holds only weakly.
        if (storeData.getImage_path().equalsIgnoreCase("") && !storeData.getLoginprofile_path().equalsIgnoreCase("stored")) {
            profileTarget = picassoImageTarget(getActivity().getApplicationContext(), "imageDir", "my_image.jpeg");
            Picasso.with(getActivity())
                    .load("https://staff-portal.example/public/storage/profile_images/" + storeData.getLoginprofile_path())
                    .into(profileTarget);
        }
        // Reloaded on every resume, so a photo saved while the screen was away, by uploadprofile
        // or the profile target, shows here.
        if (!storeData.getImage_path().equalsIgnoreCase("")) {
            try {
                Picasso.with(getActivity())
                        .load(new File(storeData.getImage_path()))
                        .skipMemoryCache()
                        .into(imageView);
            } catch (Exception e) {
            }

        }

        // Sync runs again on every resume, except the one right after onCreateView has started it.
        if (syncedOnCreate) {
            syncedOnCreate = false;
        } else if (InternetConnet.InternetConnection.checkConnection(getActivity())) {
            fetchLocation();
            sendpickedloc();
            if (storeData.getHas_supervisor_attendance().equalsIgnoreCase("1")) {
                fetchStaff();
            }
        } else {
            // Without a connection nothing is sent; the queue is only counted so the offline
            // notice appears when punches are waiting.
            locationEntities = dbHelper.getAllLocation(getActivity());
            if (locationEntities.size() > 0) {
                showOfflineAttendaceTakenMessage();
            }

        }
    }

    /**
     * Posts the picked office location, showing the progress dialog while the request runs.
     */
    private void postLocation(String lat, String lng, String geolocation) {
        // The coordinates are sent as strings, exactly as stored, with the address text under
        // geolocation.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("latitude", lat);
            jObj.put("longitude", lng);
            jObj.put("geolocation", geolocation);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String REQUEST_TAG = "https://staff-portal.example/api/storePickedLocation" + "?token=" + storeData.getUsertoken();
        // API levels before Lollipop use dialogp instead of dialog; the same split is repeated in
        // both callbacks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            dialogp.show();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, REQUEST_TAG, jObj, new Response.Listener<JSONObject>() {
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

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int ResponseCode = networkResponse.statusCode;
                    switch (ResponseCode) {
                        // A 401 ends the session through RedirectToLogin; any other error leaves
                        // offline_loc as it was, so sendpickedloc tries again on a later sync.
                        case 401:
                            RedirectToLogin();
                            break;
                    }
                }
            }
        }) {
            // JSON content type plus the X-Requested-With header; the token is in the URL, not in
            // a header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Returns a whole number from min to max inclusive: Math.random() lies in [0, 1), so for 1 and
     * 100 the value lies in [1, 101) and the cast truncates; 0.4567 gives 46.67, so 46.
     */
    public static int getRandomIntBetweenRange(int min, int max){
        return (int) ((Math.random()*((max-min)+1))+min);
    }

    /**
     * Asks for camera and storage together. A permission denied before, but not permanently, is
     * asked for again.
     */
    private void requestCameraPermission(final int type) {
        Dexter.withActivity(getActivity())
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // All granted leads straight to capture when the device has a camera; a
                        // permanent denial instead offers the app settings page, as the system
                        // prompt no longer appears for it. A plain denial shows nothing here.
                        if (report.areAllPermissionsGranted()) {
                            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                                CaptureImagePopup();
                            }
                        } else if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionsAlert();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Offers the app settings through CameraUtils.openSettings; Cancel only closes the dialog.
     */
    private void showPermissionsAlert() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permissions required!")
                .setMessage("Camera needs few permissions to work properly. Grant them in settings.")
                .setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CameraUtils.openSettings(getActivity());
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Starts a camera app only when one can handle ACTION_IMAGE_CAPTURE. The photo goes into a new
     * file passed as EXTRA_OUTPUT through a FileProvider content URI; the authority must match a
     * provider declared by the app or getUriForFile throws. Starting for a result from the
     * fragment delivers the result to its onActivityResult.
     */
    private void CaptureImagePopup() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pictureIntent.putExtra("android.intent.extra.finishOnCompletion", true);

        if (pictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            File pictureFile = null;
            try {
                pictureFile = getPictureFile();
            } catch (IOException ex) {
                Toast.makeText(getActivity(), "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "com.jalrivo.attendance_mulugu.fileprovider", pictureFile);
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    photoURI);
            startActivityForResult(pictureIntent,
                    REQUEST_PICTURE_CAPTURE);
        }
    }

    /**
     * Creates an empty file in the app's external pictures directory; createTempFile adds random
     * digits between the prefix and .jpg, so captures in the same second do not collide. The path
     * is saved in pictureFilePath for onActivityResult.
     */
    private File getPictureFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pictureFile = "vivo" + storeData.getUserid() + timeStamp;
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(pictureFile, ".jpg", storageDir);
        pictureFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed capture for this request code is uploaded; the intent data is not
        // needed because the photo is already at pictureFilePath.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == Activity.RESULT_OK) {
            uploadprofile(pictureFilePath);
        }
    }

    /**
     * Builds a Target that saves the downloaded remote profile picture as a new file and records
     * its path with the loginprofile marker "stored", so onResume stops downloading it. A failed
     * download does nothing, leaving the marker unset so the next resume tries again.
     */
    private Target picassoImageTarget(final Context context, final String imageDir, final String imageName) {

        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The file is written off the main thread with the application context, as the
                // fragment may be detached by then; its path is kept apart from the capture's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                        String pictureFileName = "vivo" + storeData.getUserid() + timeStamp;
                        File pictureFile = null;
                        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        try {
                            pictureFile = File.createTempFile(pictureFileName, ".jpg", storageDir);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        String pictureFilePath = pictureFile.getAbsolutePath();
                        FileOutputStream ostream = null;
                        try {
                            ostream = new FileOutputStream(pictureFilePath);
                            // PNG ignores the quality value, so the image is written losslessly.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                ostream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The path and marker are stored only after the stream is closed; if the
                        // file cannot be created the method returns first and neither is set.
                        storeData.setImage_path(pictureFilePath);
                        storeData.setLoginprofile_path("stored");
                    }
                }).start();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /**
     * Uploads the captured photo as the only part of a multipart request, named by an underscore,
     * the current time in milliseconds and .jpg. On success the path becomes the stored profile
     * image, the card reloads it and MainActivity starts; a 401 reply sends the user to login.
     */
    private void uploadprofile(final String path) {
        profileimg_name = "_" + System.currentTimeMillis() + ".jpg";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dialogp.show();
        }
        String REQUEST_TAG = "https://staff-portal.example/api/storeProfilePic" + "?token=" + storeData.getUsertoken();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, REQUEST_TAG, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    dialogp.dismiss();
                }
                storeData.setImage_path(path);
                Toast.makeText(getActivity(), "saved Successfully!", Toast.LENGTH_LONG).show();
                Picasso.with(getActivity())
                        .load(new File(path))
                        .skipMemoryCache()
                        .into(imageView);

                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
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

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    int ResponseCode = networkResponse.statusCode;
                    switch (ResponseCode) {
                        case 401:
                            RedirectToLogin();
                            break;
                    }
                }
            }
        }) {


            // No text fields are sent; the token in the URL and the image part carry the request.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                Bitmap compressedBitmap = null;

                try {
                    compressedBitmap = SetReducedImageSize(path);
                } catch (Exception e) {
                    // When the screen-based reduction throws, the fixed 360x480 fallback is used.
                    compressedBitmap = reSize(path);
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                if (byteArray != null) {
                    params.put("profile_image", new DataPart(profileimg_name, byteArray, "image/jpeg"));
                }


                return params;
            }

        };

        // 5000 ms first attempt and one retry at 10000 ms, as for punch uploads.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        requestQueue.add(multipartRequest);
    }

    /**
     * Used when the server answers 401: shows a toast, opens LoginActivity and finishes the host
     * activity so back navigation does not return to it.
     */
    private void RedirectToLogin() {
        Toast.makeText(getActivity(), "Your session has expired.  Please relogin", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * Decodes a photo reduced to about screen size, turns it upright from its EXIF orientation,
     * and scales it to 720 pixels wide. The sample factor is the smaller of the two integer ratios
     * of photo to screen: a 4000x3000 photo on a 1080x2160 screen gives min(3, 1) = 1, a full
     * decode. A photo smaller than the screen gives 0, which BitmapFactory treats as 1.
     */
    private Bitmap SetReducedImageSize(String path) {

        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int targetImageViewWidth = displayMetrics.widthPixels;
        int targetImageViewHeight = displayMetrics.heightPixels;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // inJustDecodeBounds makes this first decode read only the size into outWidth and
        // outHeight, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);
        int cameraImageWidth = bmOptions.outWidth;
        int cameraImageHeight = bmOptions.outHeight;
        int scaleFactor = Math.min(cameraImageWidth / targetImageViewWidth, cameraImageHeight / targetImageViewHeight);

        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ORIENTATION_UNDEFINED is the default when the tag is missing, which leaves the angle at
        // 0.
        int orientation =
                ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
        Matrix matrix = new Matrix();
        int rotationAngle = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                rotationAngle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                rotationAngle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                rotationAngle = 270;
                break;
        }
        // The photo is decoded again with the same options, so outWidth and outHeight now hold the
        // sampled size used for the rotated copy below.
        Bitmap b = BitmapFactory.decodeFile(path, bmOptions);
        // This setRotate replaces the one made in the switch, so only rotationAngle carries the
        // result; the pivot is the centre of the unsampled photo.
        matrix.setRotate(rotationAngle, (float) cameraImageWidth / 2, (float) cameraImageHeight / 2);
        bitmap = Bitmap.createBitmap(b, 0, 0, bmOptions.outWidth, bmOptions.outHeight, matrix, true);
        // The ratio uses the rotated bitmap, so a 90 or 270 degree photo keeps its aspect ratio.
        // Example: b 1000x750 turned by 90 degrees is 750x1000, giving ratio 0.96 and output 720x960.
        double ratio = 720.0 / bitmap.getWidth();
        Bitmap ou = Bitmap.createScaledBitmap(bitmap, 720,
                (int) (bitmap.getHeight() * ratio), true);
        if (b != null) {
            b.recycle();
        }

        return ou;

    }


}
