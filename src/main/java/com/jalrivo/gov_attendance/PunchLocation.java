/*
 * Records one visit with a photo. The screen keeps a live location fix and its address from the
 * fused location API while it is visible. Punch checks the place name, camera permission, camera
 * presence, automatic time and a real fix, then opens the camera writing to a temp file. When the
 * photo returns, the checks run again and the fix, address, entered text, photo path and time go
 * into a VisitedEntity saved through DBHelper. The upload service starts when a network is up.
 */
package com.jalrivo.gov_attendance;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Camera.CameraUtils;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.services.VisitedLocationsIntentServices;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Punch a visited place (home tile "marklocation", extra timestatus "punch"): the employee names
 * the client / place and the purpose and takes a photo there; the current fix and its address
 * ("Offline" when it can't be had) are stored as a pending visit_place row, which
 * VisitedLocationsIntentServices uploads (started here when online, else from the home screen).
 */
public class PunchLocation extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Matched in onActivityResult to recognise the camera's answer.
     */
    static final int REQUEST_PICTURE_CAPTURE = 1;
    /**
     * The two permission codes let onRequestPermissionsResult tell a location answer from a camera
     * answer.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int REQUEST_CAMERA_PERMISSION = 35;

    private StoreData storeData;
    private DBHelper dbHelper;
    private Toolbar toolbar;
    private EditText clientName, purpose;
    private TextView latitude, longitude, address;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    /**
     * Replaced by the geocoded address on each fix when one can be had; otherwise it reads
     * "Offline".
     */
    private String CurrentAddress = "Offline";
    /**
     * Set when the temp file is created and saved across recreation, so the result handler still
     * knows where the camera wrote.
     */
    private String pictureFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_location);
        storeData = new StoreData(this);
        dbHelper = new DBHelper(this);

        toolbar = findViewById(R.id.toolbar);
        try {
            toolbar.setBackgroundColor(Color.parseColor(storeData.getToolbarbg()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar.setTitle("Punch Location");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clientName = findViewById(R.id.client_name);
        purpose = findViewById(R.id.purpose);
        latitude = findViewById(R.id.latitude);
        longitude = findViewById(R.id.longitude);
        address = findViewById(R.id.address);
        Button punch = findViewById(R.id.punch);
        punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                punch();
            }
        });

        // Without fine location both permissions are asked for. The answer arrives in
        // onRequestPermissionsResult, which retries starting updates.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }

        // The client is connected in onStart and disconnected in onStop; onConnected then reads
        // the first fix.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mLocationRequest = new LocationRequest();
        // Updates are wanted every 20 000 ms (20 s) but accepted as often as every 5 s, at high
        // accuracy.
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop while the screen is paused; removing them needs a connected client, hence
        // the check.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the client is not yet connected, so this does nothing and onConnected
        // starts updates. After a pause with the client still connected, it restarts them here.
        startLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Either fine or coarse permission is enough to read a fix.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Shows the last known fix at once, if there is one, instead of waiting up to an
            // update interval.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (location != null) {
                onLocationChanged(location);
            }
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        // Does nothing until the client is connected and one location permission is held, so it
        // can be called from any of its three callers at any time.
        if (mGoogleApiClient.isConnected() && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Suspension and failure are ignored; the last fix and address stay as they were.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Kept for checkTimeAndLocation and for the saved row, which uses the latest fix and not
        // the one seen when Punch was tapped.
        mLastLocation = location;
        latitude.setText("Latitude : " + location.getLatitude());
        longitude.setText("Longitude : " + location.getLongitude());
        // Without network (or a geocoder answer) the row keeps "Offline"; the upload service
        // looks the address up again before posting.
        CurrentAddress = "Offline";
        if (InternetConnet.InternetConnection.checkConnection(this)) {
            try {
                // Asks for at most one address. An empty result makes get(0) throw, the exception
                // is caught and the address stays "Offline".
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                String line = addresses.get(0).getAddressLine(0);
                if (line != null && !line.equalsIgnoreCase("")) {
                    CurrentAddress = line;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        address.setText(CurrentAddress);
    }

    private void punch() {
        // Only the place name is required; the purpose may be empty.
        if (clientName.getText().toString().trim().equalsIgnoreCase("")) {
            clientName.setError("Enter the client / place visited");
            return;
        }
        // From API 29 (Q) only the camera permission is asked for; below that, external storage
        // write is asked for as well. A grant re-enters punch through onRequestPermissionsResult.
        if (!CameraUtils.checkPermissions(getApplicationContext())) {
            ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? new String[]{Manifest.permission.CAMERA}
                            : new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CAMERA_PERMISSION);
            return;
        }
        if (!CameraUtils.isDeviceSupportCamera(getApplicationContext())) {
            Toast.makeText(this, "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
            return;
        }
        // The checks run before the camera opens, so a photo is never taken for a punch that would
        // be refused.
        if (checkTimeAndLocation()) {
            captureImage();
        }
    }

    /**
     * The same checks as the attendance screens: automatic time on, a fix present and not from a
     * mock provider.
     */
    private boolean checkTimeAndLocation() {
        // AUTO_TIME reads 0 when it is off, and the default of 0 also treats a missing setting as
        // off.
        if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME, 0) == 0) {
            Toast.makeText(this, "turn on automatic date/time settings to Proceed", Toast.LENGTH_LONG).show();
            return false;
        }
        if (mLastLocation == null) {
            Toast.makeText(this, "Unable to get your location, please try again", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A mock fix opens a dialog that can't be dismissed and whose OK closes the screen.
        if (mLastLocation.isFromMockProvider()) {
            ShowMockLocationDialog();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A camera grant retries punch, which re-runs every check. A denial matches neither
        // branch, so nothing happens.
        if (requestCode == REQUEST_CAMERA_PERMISSION && CameraUtils.checkPermissions(getApplicationContext())) {
            punch();
        } else if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // Called whether or not location was granted; startLocationUpdates checks the
            // permission itself.
            startLocationUpdates();
        }
    }

    private void captureImage() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Asks the camera app to close itself once the photo is taken.
        takePictureIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
        // With no app to handle the capture intent, nothing happens.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File pictureFile;
            try {
                pictureFile = getPictureFile();
            } catch (IOException e) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // A FileProvider content URI lets the camera app write into this app's own pictures
            // folder. The authority must match a declared provider, or getUriForFile throws
            // IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(this, "com.jalrivo.attendance_mulugu.fileprovider", pictureFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(takePictureIntent, REQUEST_PICTURE_CAPTURE);
        }
    }

    private File getPictureFile() throws IOException {
        // The name is "visit", then the user id, then a 14-digit seconds timestamp; createTempFile
        // adds random digits and ".jpg", so two punches in the same second still get different
        // files.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile("visit" + storeData.getUserid() + timeStamp, ".jpg", storageDir);
        pictureFilePath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The time and location checks run again because settings or the fix may have changed
        // while the camera was open. A cancelled photo or a failed check saves nothing and leaves
        // the screen open.
        if (requestCode == REQUEST_PICTURE_CAPTURE && resultCode == RESULT_OK && checkTimeAndLocation()) {
            VisitedEntity visitedEntity = new VisitedEntity();
            visitedEntity.setEmp_id(storeData.getUserid());
            visitedEntity.setLatitude(mLastLocation.getLatitude());
            visitedEntity.setLongitude(mLastLocation.getLongitude());
            visitedEntity.setFulladdress(CurrentAddress);
            visitedEntity.setPlace(clientName.getText().toString().trim());
            visitedEntity.setPurpose(purpose.getText().toString().trim());
            visitedEntity.setImagepath(pictureFilePath);
            // Locale.US keeps ASCII digits in the stored time, for example "yyyy-MM-dd HH:mm:ss"
            // with two-digit fields.
            visitedEntity.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            visitedEntity.setType(0);
            // The row is written locally first, so the visit is kept even when no network is up.
            dbHelper.visited_locations(visitedEntity);

            if (InternetConnet.InternetConnection.checkConnection(this)) {
                Intent serviceIntent = new Intent(this, VisitedLocationsIntentServices.class);
                // The service receives the session token under "inputExtra".
                serviceIntent.putExtra("inputExtra", storeData.getUsertoken());
                startService(serviceIntent);
            }
            // The success toast is shown whether or not the upload was started.
            Toast.makeText(this, "Location punched successfully", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can lead to this activity being destroyed; saving the path lets the
        // result handler set the row's image path after recreation.
        outState.putString("image_path", pictureFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pictureFilePath = savedInstanceState.getString("image_path");
    }

    private void ShowMockLocationDialog() {
        // Not cancellable, so the only way out is OK, which closes the screen.
        new AlertDialog.Builder(this)
                .setTitle("Mock location Alert")
                .setMessage("Turn Off your Mock location services to continue")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).show();
    }
}
