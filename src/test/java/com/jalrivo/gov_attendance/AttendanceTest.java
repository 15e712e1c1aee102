/*
 * Robolectric end-to-end tests of attendance marking, punched places, the profile photo and the
 * offline queue. They drive the app's real activities against the HTTP server run by the
 * TestSupport rule. Helpers set up the simulated phone: device() grants permissions, registers a
 * camera app, turns on automatic time and location, and clears FileProvider's root cache. moveTo()
 * feeds a GPS reading, online() switches the network and takePhoto() answers the camera request.
 * Every test but the database one signs in through TestSupport, prepares the device, builds
 * activities, and then checks both the screen and the server's own answers through get() and
 * fetch().
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.jalrivo.gov_attendance.Attendance.GadwalAttendanceNew;
import com.jalrivo.gov_attendance.Attendance.MarkAttendanceNew;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.services.VisitedLocationsIntentServices;
import com.android.volley.CacheDispatcher;
import com.karumi.dexter.DexterActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Attendance on the phone and the stand-in server. The device: see device(), DeviceGeocoder, takePhoto().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AttendanceTest.DeviceGeocoder.class)
public class AttendanceTest {
    /**
     * The rule gives each test a running server. fetch() prefixes every path with the same host
     * the app's URLs use, so the test and the app talk to the same data.
     */
    @Rule
    public TestSupport server = new TestSupport();

    /** The phone's geocoder: it knows an address for every place (Robolectric's knows none). */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets callers that check Geocoder.isPresent go on to
            // ask for addresses.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            // The address line is built from the coordinates rounded to four decimals in the US
            // locale, so the separator is a dot. For example, 17.4150, 78.4870 gives "Road near
            // 17.4150, 78.4870", which is the exact text the tests compare against.
            address.setAddressLine(0, String.format(Locale.US, "Road near %.4f, %.4f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    /** The phone: permissions granted, a camera and a camera app, automatic time on, location on at (lat, lng). */
    static void device(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and phone-state permissions are granted along with location and camera, so none
        // of these flows stops on a permission dialog unless a test denies one again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // A camera activity with an ACTION_IMAGE_CAPTURE filter in the default category makes a
        // capture intent resolve to some activity. takePhoto later answers that request.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        // The platform answers Settings.System reads of auto_time from Settings.Global; Robolectric keeps them apart.
        Settings.System.putString(app.getContentResolver(), Settings.Global.AUTO_TIME, "1");
        // Location and the GPS provider are both switched on before moveTo sends the first
        // reading.
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        moveTo(lat, lng);
        try {  // FileProvider caches its roots statically; each test has its own files folder
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure aborts the test rather than letting it run with roots cached
            // for another test's files folder.
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a GPS reading accurate to 5 m, stamped with both the wall-clock time and the
     * elapsed-realtime clock, and hands it to the shadow LocationManager as the current location.
     */
    static void moveTo(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * true installs a connected Wi-Fi network as the active one; false sets the active network to
     * null, the state a connectivity check reads as offline.
     */
    static void online(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** The next activity the app started for target (waiting for it). */
    static Intent started(Activity from, Class<?> target) {
        // A one-element array lets the lambda pass the matching intent back out.
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            // The started-activity queue is drained in order, and intents for other classes are
            // discarded. await repeats the scan until a match appears, so earlier non-matching
            // intents are gone for later calls.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(target.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Plays the camera app: a photo is written to the capture request's EXTRA_OUTPUT and RESULT_OK returned. */
    static void takePhoto(Activity activity) throws Exception {
        ShadowActivity.IntentForResult request;
        // Started activities for result are skipped until an image-capture request is reached.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (request != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction()));
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's FileProvider serves its Pictures folder: the file the code chose is there
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // Asserting that the file exists checks that the app created the output file before it
        // launched the camera.
        assertTrue(file.exists());
        // The photo is a solid 640x480 bitmap saved as JPEG at quality 90, overwriting the empty
        // file at the requested output.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 200));
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK arrives with no data intent, as from a camera that wrote to EXTRA_OUTPUT, so
        // the app has to read the photo from its own file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /**
     * Sends one HTTP request, with an optional body of the given content type, and returns the raw
     * response bytes. Statuses of 400 and above are read from the error stream, so error bodies
     * come back instead of an IOException.
     */
    static byte[] fetch(String method, String path, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://attendance.example" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[8192];
            // Reading stops as soon as read returns 0 or less, which is -1 at the end of the
            // stream.
            for (int n; (n = in.read(b)) > 0; ) {
                bytes.write(b, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    /** The stand-in server's answer to GET path (token appended). */
    static JSONObject get(String path) throws Exception {
        String token = new StoreData(RuntimeEnvironment.getApplication()).getUsertoken();
        // The token is joined with "&" when the path already has a query and with "?" otherwise.
        // For example, "/api/x?a=1" becomes "/api/x?a=1&token=" followed by the stored token.
        return new JSONObject(new String(fetch("GET", path + (path.contains("?") ? "&" : "?") + "token=" + token,
                null, null), StandardCharsets.UTF_8));
    }

    /**
     * Returns the server's time-in flag for the signed-in user; the tests wait for "1" after Time
     * In and "2" after Time Out. Checked exceptions are rethrown as AssertionError, so the helper
     * can be called from await lambdas without a throws clause.
     */
    static String flag() {
        try {
            return get("/api/isemployeetimein").getString("flag");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the home screen's attendance button, then builds the exact intent the app started,
     * extras included, into a live MarkAttendanceNew.
     */
    private static MarkAttendanceNew openAttendance(MainActivity home) {
        home.findViewById(R.id.markattendence).performClick();
        MarkAttendanceNew screen = Robolectric.buildActivity(MarkAttendanceNew.class, started(home, MarkAttendanceNew.class))
                .setup().get();
        // the first fix reaches the screen
        TestSupport.await(() -> ((TextView) screen.findViewById(R.id.latitude_val)).getText().length() > 0);
        return screen;
    }

    /**
     * Returns the message text of the latest dialog, or an empty string when there is none or it
     * has been dismissed, so await can poll it without null checks.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : "";
    }

    @Test
    public void markOfficeLocationThenTimeInAndOutAreRecordedAfterUpload() throws Exception {
        TestSupport.signIn("9000000003", "test123");
        device(17.4150, 78.4870);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        StoreData data = new StoreData(home.get());

        MarkAttendanceNew screen = openAttendance(home.get());
        // This account starts with no office location, so the screen offers Mark Location.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.marklocation).getVisibility());
        screen.findViewById(R.id.marklocation).performClick();
        assertEquals("Road near 17.4150, 78.4870", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        screen.findViewById(R.id.ok_loc).performClick();
        // The wait on the stored office latitude makes sure the pick has been saved before the
        // server is asked about it.
        TestSupport.await(() -> data.getOffice_lat().equals("17.415"));
        // A locationPicked value of "1" confirms that the server also recorded the office spot.
        assertEquals("1", get("/api/isemployeetimein").getString("locationPicked"));

        moveTo(17.4152, 78.4871);  // a new fix: the fence is checked against the picked spot
        // The fence text is polled because the new reading is handled through the location
        // callbacks, not inside moveTo.
        TestSupport.await(() -> "Inside fenced area".contentEquals(((TextView) screen.findViewById(R.id.fenced_area)).getText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timein).getVisibility());
        screen.findViewById(R.id.timein).performClick();
        takePhoto(screen);
        // Time In leaves exactly one row in the local queue; the server knows nothing of it yet.
        assertEquals(1, new DBHelper(screen).getAllLocation(screen).size());
        home.pause().resume();  // back on the home screen, which uploads the queue
        // Flag "1" after the upload shows that the server now holds today's Time In.
        TestSupport.await(() -> flag().equals("1"));

        MarkAttendanceNew again = openAttendance(home.get());
        // A freshly opened screen reads the new state: Time In is hidden and Time Out takes its
        // place.
        TestSupport.await(() -> again.findViewById(R.id.timein).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.timeout).getVisibility());
        again.findViewById(R.id.timeout).performClick();
        takePhoto(again);
        home.pause().resume();
        TestSupport.await(() -> flag().equals("2"));
        // Waiting for the empty queue as well as flag "2" ensures that no row is left behind to be
        // sent again.
        TestSupport.await(() -> new DBHelper(again).getAllLocation(again).isEmpty());

        JSONObject day = get("/api/getMyAttendance").getJSONArray("Details").getJSONObject(0);
        assertEquals("Road near 17.4152, 78.4871", day.getString("time_in_location"));
        // The time-in reading lay about 25 m from the picked spot: 0.0002 degrees of latitude is
        // about 22 m, and 0.0001 degrees of longitude at 17.4 degrees is about 11 m. A deviation
        // in metres therefore stays well under the asserted 100.
        assertTrue(day.getDouble("time_in_deviation") < 100);
        // Both stored images are fetched back. 0xFF 0xD8 is the JPEG start-of-image marker, so the
        // server kept real JPEG data.
        for (String image : new String[]{day.getString("time_in_image"), day.getString("time_out_image")}) {
            byte[] jpeg = fetch("GET", "/public/storage/employee_images/" + image, null, null);
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void profilePhotoReachesTheServer() throws Exception {
        TestSupport.signIn("9000000001", "admin123");
        device(17.4005, 78.4805);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreData data = new StoreData(home);

        // Tapping the profile image starts a capture; the upload is taken as done once the app
        // records a local image path.
        home.findViewById(R.id.setemp_img).performClick();
        takePhoto(home);
        TestSupport.await(() -> !data.getImage_path().isEmpty());

        // Signing in again over plain HTTP returns the account details, whose profile_image names
        // the file the server stored.
        JSONObject login = new JSONObject(new String(fetch("POST", "/api/login",
                "{\"mobile_no\":\"9000000001\",\"password\":\"admin123\"}", "application/json"), StandardCharsets.UTF_8));
        String name = login.getJSONObject("details").getString("profile_image");
        byte[] jpeg = fetch("GET", "/public/storage/profile_images/" + name, null, null);
        // More than 100 bytes together with the JPEG marker rules out both an empty file and an
        // error body.
        assertTrue(jpeg.length > 100);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // a phone without the photo caches the server's copy after signing in
        data.setImage_path("");
        // After the local path is cleared, the next sign-in has to fetch the server's copy. The
        // wait below ends when the login profile path reads "stored".
        TestSupport.signIn("9000000001", "admin123");
        TestSupport.await(() -> {  // Picasso batches its answers with a 200 ms delay on the device's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return data.getLoginprofile_path().equals("stored");
        });
        assertTrue(new File(data.getImage_path()).length() > 0);
    }

    @Test
    public void punchedPlaceIsUploadedAndMarkedSent() throws Exception {
        TestSupport.signIn("9000000001", "admin123");
        device(17.4005, 78.4805);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.marklocation).performClick();
        Intent intent = started(home, PunchLocation.class);
        // The home screen's Mark Location button opens PunchLocation in punch mode, marked by the
        // timestatus extra.
        assertEquals("punch", intent.getStringExtra("timestatus"));
        PunchLocation punch = Robolectric.buildActivity(PunchLocation.class, intent).setup().get();
        // Waiting for the address means the geocoder has answered for the current reading before
        // the form is filled.
        TestSupport.await(() -> ((TextView) punch.findViewById(R.id.address)).getText().length() > 0);
        ((EditText) punch.findViewById(R.id.client_name)).setText("Ration Shop 12");
        ((EditText) punch.findViewById(R.id.purpose)).setText("Stock inspection");
        punch.findViewById(R.id.punch).performClick();
        takePhoto(punch);
        // The photo both finishes the screen and leaves one visit in the local database.
        assertTrue(punch.isFinishing());
        assertEquals(1, new DBHelper(punch).getVisitedLocations(punch).size());

        // Robolectric only records a started service without running it, so the test takes the
        // recorded intent and runs VisitedLocationsIntentServices itself.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VisitedLocationsIntentServices.class.getName(), upload.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1; the wait that
        // follows gives the upload time to empty the visit table.
        Robolectric.buildService(VisitedLocationsIntentServices.class, upload).create().startCommand(0, 1);
        TestSupport.await(() -> new DBHelper(punch).getVisitedLocations(punch).isEmpty());

        JSONObject visit = get("/api/getPunchedLocations").getJSONArray("Details").getJSONObject(0);
        assertEquals("Ration Shop 12", visit.getString("client_name"));
        assertEquals("Stock inspection", visit.getString("comments"));
        // The stored location is the geocoder's line for the punch spot, so the address travelled
        // with the upload.
        assertEquals("Road near 17.4005, 78.4805", visit.getString("location"));
        assertFalse(visit.getString("image").isEmpty());
    }

    @Test
    public void attendanceAlreadyMarkedTodayBlocksTheScreen() throws Exception {
        TestSupport.signIn("9000000005", "test123");
        device(17.4008, 78.4812);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // both punches already on the server (made on another phone): the server's flag decides
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The punch time is the current moment in UTC as yyyy-MM-dd HH:mm:ss, URL-encoded because
        // it goes into a form body.
        String now = Uri.encode(utc.format(new Date()));
        String token = new StoreData(home).getUsertoken();
        // One POST goes to each of the time-in and time-out V2 endpoints. For kind "in", the form
        // fields are time_in, time_in_latitude and time_in_longitude.
        for (String kind : new String[]{"in", "out"}) {
            fetch("POST", "/api/time" + kind + "V2?token=" + token, "time_" + kind + "=" + now + "&time_" + kind
                    + "_latitude=17.4008&time_" + kind + "_longitude=78.4812", "application/x-www-form-urlencoded");
        }
        MarkAttendanceNew screen = openAttendance(home);
        TestSupport.await(() -> dialogMessage().equals("Attendance already marked for today!"));
        assertEquals(View.GONE, screen.findViewById(R.id.timein).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.timeout).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's positive button is what finishes the screen; the wait confirms it.
        TestSupport.await(screen::isFinishing);

        // offline, the phone's own record of today's two punches decides
        DBHelper db = new DBHelper(home);
        String userid = new StoreData(home).getUserid();
        // Two local rows, of types 0 and 1, are stored with the current time and the signed-in
        // user's id.
        for (int type = 0; type < 2; type++) {
            LocationEntity punch = new LocationEntity(17.4008, 78.4812, "Collectorate", "");
            punch.setType(type);
            db.addLocation(punch, System.currentTimeMillis(), userid, 1, "5.0", "0", "1");
        }
        online(false);
        // Built with no intent and no network, this screen can learn of the two punches only from
        // the local rows.
        MarkAttendanceNew offline = Robolectric.buildActivity(MarkAttendanceNew.class).setup().get();
        // No await is needed here: offline, the dialog is already showing when setup returns.
        assertEquals("Attendance already marked for today!", dialogMessage());
        assertEquals(View.GONE, offline.findViewById(R.id.timein).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.marklocation).getVisibility());
    }

    @Test
    public void officeLocationPickedOfflineIsPostedLater() throws Exception {
        TestSupport.signIn("9000000003", "test123");
        device(17.4151, 78.4872);
        // The network goes off before the home screen is built, so the whole pick happens offline.
        online(false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreData data = new StoreData(home);

        MarkAttendanceNew screen = openAttendance(home);
        screen.findViewById(R.id.marklocation).performClick();
        // Offline, the address field shows "offline" instead of a geocoded line.
        assertEquals("offline", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        screen.findViewById(R.id.ok_loc).performClick();
        // "Offline" marks a pick still to be posted; the wait after reconnecting expects the home
        // screen to turn it into "online".
        assertEquals("Offline", data.getOffline_loc());
        assertEquals("17.4151", data.getOffice_lat());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.area_loc_layout).getVisibility());

        online(true);
        // Only a new home screen is built; opening it with a network is what sends the pending
        // pick.
        Robolectric.buildActivity(MainActivity.class).setup();  // the home screen opens with a network again
        TestSupport.await(() -> data.getOffline_loc().equals("online"));
        JSONObject login = new JSONObject(new String(fetch("POST", "/api/login",
                "{\"mobile_no\":\"9000000003\",\"password\":\"test123\"}", "application/json"), StandardCharsets.UTF_8));
        assertEquals("17.4151", login.getJSONObject("details").getString("office_latitude"));
        // The server's office address is the geocoder's line, so the address was looked up once
        // the phone was back online.
        assertEquals("Road near 17.4151, 78.4872", login.getJSONObject("details").getString("office_geolocation"));
    }

    @Test
    public void timeInWithoutAnOfficeLocationIsNotTakenAsMarked() throws Exception {
        TestSupport.signIn("9000000003", "test123");  // no office location picked yet
        device(17.4150, 78.4870);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarkAttendanceNew screen = openAttendance(home);
        TestSupport.await(() -> screen.findViewById(R.id.timein).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.timein).performClick();
        takePhoto(screen);
        // The photo is taken but nothing is queued: without an office location, the punch is
        // dropped.
        assertTrue(new DBHelper(screen).getAllLocation(screen).isEmpty());
        assertEquals("0", new StoreData(home).getTime_in());  // nothing stored: Time In is still next
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timein).getVisibility());
    }

    @Test
    public void locationUpdatesResumeAfterAPauseAndTheOfficeAddressIsKept() throws Exception {
        TestSupport.signIn("9000000005", "test123");
        device(17.4008, 78.4812);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreData data = new StoreData(home);
        home.findViewById(R.id.markattendence).performClick();
        ActivityController<MarkAttendanceNew> screen = Robolectric.buildActivity(MarkAttendanceNew.class,
                started(home, MarkAttendanceNew.class)).setup();
        TextView latitude = screen.get().findViewById(R.id.latitude_val);
        TestSupport.await(() -> latitude.getText().length() > 0);
        // The office address is checked before and after GadwalAttendanceNew opens; opening that
        // screen must leave it unchanged.
        assertEquals("Collectorate Office, Central Headquarters", data.getOffice_address());

        screen.pause().resume();  // e.g. a system dialog over the screen
        moveTo(17.4011, 78.4815);
        // Seeing the new latitude shows that the screen registered for updates again on resume.
        TestSupport.await(() -> "17.4011".contentEquals(latitude.getText()));

        Robolectric.buildActivity(GadwalAttendanceNew.class).setup();
        assertEquals("Collectorate Office, Central Headquarters", data.getOffice_address());
    }

    @Test
    public void gadwalTimeInBeforeTheFirstFixAsksToTryAgain() throws Exception {
        TestSupport.signIn("9000000005", "test123");
        device(17.4008, 78.4812);
        Application app = RuntimeEnvironment.getApplication();
        // With no last known GPS location and no new reading yet, the screen has no position when
        // Time In is tapped.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        GadwalAttendanceNew screen = Robolectric.buildActivity(GadwalAttendanceNew.class).setup().get();
        TestSupport.await(() -> screen.findViewById(R.id.timein).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.timein).performClick();
        assertEquals("Unable to get your location, please try again", ShadowToast.getTextOfLatestToast());

        // without the camera permission, granting it from the button's request opens the camera at once
        ShadowToast.reset();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.timein).performClick();
        // Dexter asks through its own DexterActivity; the test builds it, grants what it requested
        // and replays the result.
        DexterActivity ask = Robolectric.buildActivity(DexterActivity.class, started(screen, DexterActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];  // all PERMISSION_GRANTED (0)
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idle();
        takePhoto(screen);
        // After the photo the same toast appears and nothing is queued, so no punch is saved
        // without a position.
        assertEquals("Unable to get your location, please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(new DBHelper(screen).getAllLocation(screen).isEmpty());
    }

    @Test
    public void databaseOfTheFirstVersionOpensAfterTheUpgrade() {
        Application app = RuntimeEnvironment.getApplication();
        File path = app.getDatabasePath("location_db");
        path.getParentFile().mkdirs();
        // Creates the locations table with the columns of the first schema at version 1, so
        // DBHelper has to upgrade it on open.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE locations (id INTEGER PRIMARY KEY AUTOINCREMENT, latitude VARCHAR, longitude VARCHAR,"
                + " full_address VARCHAR, image_path VARCHAR, time VARCHAR, empid VARCHAR)");
        old.setVersion(1);
        old.close();

        // addLocation passes more values than the old table has columns, so the insert and
        // read-back succeed only against the upgraded table.
        DBHelper db = new DBHelper(app);
        db.addLocation(new LocationEntity(17.4008, 78.4812, "Collectorate", ""), System.currentTimeMillis(),
                new StoreData(app).getUserid(), 0, "5.0", "0", "1");
        assertEquals(1, db.getAllLocation(app).size());
    }

    // ---- The home screen: sending the offline queue, and the profile photo ------------------------------------------

    /** The phone's geocoder, noting the latitudes it was asked for on the main thread. */
    @Implements(Geocoder.class)
    public static class NotingGeocoder extends DeviceGeocoder {
        /**
         * A CopyOnWriteArrayList, because lookups on background threads may add to it while the
         * test reads it.
         */
        static final List<Double> onMainThread = new java.util.concurrent.CopyOnWriteArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Override
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Only main-thread lookups are noted; the test later asserts that the queued punches'
            // latitude is absent.
            if (Looper.getMainLooper().isCurrentThread()) {
                onMainThread.add(latitude);
            }
            return super.getFromLocation(latitude, longitude, maxResults);
        }
    }

    /** Punches saved offline (no address yet), each with a 640x480 photo the camera tagged as turned by 90 degrees. */
    static void queuePunches(int... types) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int type : types) {
            // The photos go into the app's Pictures folder, the same folder takePhoto writes to.
            File file = File.createTempFile("queued", ".jpg", app.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            try (OutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            // The EXIF orientation tag says the 640x480 image has to be turned by 90 degrees to
            // stand upright.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
            LocationEntity punch = new LocationEntity(17.4011, 78.4815, "offline", file.getPath());
            punch.setType(type);
            new DBHelper(app).addLocation(punch, System.currentTimeMillis(), new StoreData(app).getUserid(), 0, "5.0", "0", "1");
        }
    }

    /** Resumes the screen and waits until the queue is sent and the answers are in. */
    static void resumeAndSend(ActivityController<MainActivity> home) throws Exception {
        home.pause().resume();
        // An empty queue means the sends have gone out, not that their answers have arrived; the
        // one-second sleep and the idle let the answers reach the main thread.
        TestSupport.await(() -> new DBHelper(home.get()).getAllLocation(home.get()).isEmpty());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the live Volley CacheDispatcher threads; a started request queue runs one, so the
     * change across a resume counts the queues that resume started.
     */
    static long requestQueues() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    @Config(shadows = NotingGeocoder.class)
    public void homeSendsTheOfflineQueueOnceOffTheMainThreadOnOneRequestQueue() throws Exception {
        TestSupport.signIn("9000000005", "test123");
        device(17.4008, 78.4812);
        // Punches of types 0 and 1 are queued before the home screen exists, so its first resume
        // sends both.
        queuePunches(0, 1);
        NotingGeocoder.onMainThread.clear();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.await(() -> new DBHelper(home.get()).getAllLocation(home.get()).isEmpty());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // each punch is sent once: one confirmation each
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && "Attendance Marked \nSuccessfully!".contentEquals(((TextView) d.findViewById(android.R.id.message)).getText())).count());
        assertFalse(NotingGeocoder.onMainThread.contains(17.4011));  // the punches' place is looked up off the main thread
        JSONObject day = get("/api/getMyAttendance").getJSONArray("Details").getJSONObject(0);
        assertEquals("Road near 17.4011, 78.4815", day.getString("time_in_location"));
        byte[] jpeg = fetch("GET", "/public/storage/employee_images/" + day.getString("time_in_image"), null, null);
        // The stored image measures 720 by 960. That is a width-to-height ratio of 3:4, the
        // portrait shape that a 90-degree turn of 640x480 gives, at 1.5 times 480 by 640.
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(720, sent.getWidth());  // the upright photo is 480x640
        assertEquals(960, sent.getHeight());

        // sending more punches on a later resume starts no new request queue
        long before = requestQueues();
        resumeAndSend(home);
        // nothingQueued is the number of queues a resume with an empty queue starts. Sending three
        // punches later must start no more than that.
        long nothingQueued = requestQueues() - before;
        queuePunches(1, 1, 1);
        before = requestQueues();
        resumeAndSend(home);
        assertEquals(nothingQueued, requestQueues() - before);
    }

    @Test
    public void profilePhotoAfterARefusedPermissionShowsProgressAndIsCachedAfterHomeIsLeft() throws Exception {
        TestSupport.signIn("9000000002", "test123");
        device(17.4021, 78.4823);
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage are refused, and the platform reports that a rationale should be
        // shown, the state left by an earlier refusal.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StoreData data = new StoreData(home);

        // refused once before: tapping the photo link asks again
        home.findViewById(R.id.setemp_img).performClick();
        ActivityController<DexterActivity> ask = Robolectric.buildActivity(DexterActivity.class,
                started(home, DexterActivity.class)).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(ask.get()).getLastRequestedPermission();
        assertTrue(request != null && Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaying two grants into DexterActivity lets the app go on to the camera; destroying it
        // afterwards hands control back to the home screen.
        ask.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ask.destroy();
        takePhoto(home);
        // the upload shows the app's progress dialog
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> {
            // The app's progress dialog is recognised by its layout: the content's first child is
            // a group whose own first child is a ProgressBar.
            View shown = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
            return shown instanceof ViewGroup && ((ViewGroup) shown).getChildAt(0) instanceof ProgressBar;
        }));
        TestSupport.await(() -> !data.getImage_path().isEmpty());

        // a phone without the photo caches the server's copy, even when the home screen is left before it arrives
        JSONObject login = new JSONObject(new String(fetch("POST", "/api/login",
                "{\"mobile_no\":\"9000000002\",\"password\":\"test123\"}", "application/json"), StandardCharsets.UTF_8));
        // The server's profile image name is put back as the login profile path, and the local
        // image is cleared, so the new home screen has a file to download.
        data.setLoginprofile_path(login.getJSONObject("details").getString("profile_image"));
        data.setImage_path("");
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // The fragment is taken before the screen is destroyed, so the test can check that it was
        // detached while the download still finished.
        Fragment left = again.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        again.pause().stop().destroy();
        TestSupport.await(() -> {  // Picasso batches its answers with a 200 ms delay on the device's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return data.getLoginprofile_path().equals("stored");
        });
        assertFalse(left.isAdded());
        assertTrue(new File(data.getImage_path()).length() > 0);
    }
}
