/*
 * Robolectric tests of the staff attendance screen that seed employee 4 opens from the home
 * screen. Before each test, the rule starts a fresh server, the account signs in, the device gets
 * a fix and the home screen is built. openStaff then clicks the staff row, builds StaffLogins and
 * waits for its three names. Each test drives the screen, then checks the result in three places:
 * the server's employee records through member(), the local tables through DBHelper, and the
 * toasts.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.StaffModule.SaveSupervisorStaff;
import com.jalrivo.gov_attendance.StaffModule.StaffLogins;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The supervisor (Lakshmi, seed employee 4) marks her staff's attendance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = AttendanceTest.DeviceGeocoder.class)
public class StaffTest {
    /**
     * The rule starts a new server before each test and stops it afterwards, so picked locations
     * and attendance flags on the server never carry over from one test to the next.
     */
    @Rule
    public TestSupport server = new TestSupport();

    /**
     * The home screen is kept so that tests can pause and resume it, and resuming it is what
     * uploads staff punches.
     */
    private ActivityController<MainActivity> home;
    /**
     * The controller is kept so that tests can drive the staff screen's lifecycle, as when the
     * camera covers it.
     */
    private ActivityController<StaffLogins> screen;

    @Before
    public void signInAsSupervisor() {
        // Signing in and placing the device come before the home screen is built, so the home
        // screen and anything it starts see that position.
        TestSupport.signIn("9000000004", "test123");
        AttendanceTest.device(17.4160, 78.4880);
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private StaffLogins openStaff() {
        home.get().findViewById(R.id.staff_lay).performClick();
        // Under Robolectric the click only records a start request, so the activity is built here
        // with the intent that AttendanceTest.started returns for the home screen.
        screen = Robolectric.buildActivity(StaffLogins.class, AttendanceTest.started(home.get(), StaffLogins.class)).setup();
        StaffLogins staff = screen.get();
        // The staff list arrives asynchronously, so this waits until the spinner holds three
        // names, or fails after 20 s.
        TestSupport.await(() -> names(staff).size() == 3);
        return staff;
    }

    /**
     * Returns the spinner's items as strings; while no adapter is set, the loop's null check
     * yields an empty list.
     */
    private static List<String> names(StaffLogins staff) {
        Spinner spinner = staff.findViewById(R.id.staff_name);
        List<String> names = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            names.add(spinner.getAdapter().getItem(i).toString());
        }
        return names;
    }

    /**
     * Asks the server for the workplace's employees on every call, so it sees uploads made since
     * the last call; an unknown id fails the test.
     */
    private static JSONObject member(String id) throws Exception {
        JSONArray staff = AttendanceTest.get("/api/employeesOfWorkingPlace").getJSONArray("employees");
        for (int i = 0; i < staff.length(); i++) {
            if (staff.getJSONObject(i).getString("id").equals(id)) {
                return staff.getJSONObject(i);
            }
        }
        throw new AssertionError("no staff member " + id);
    }

    private static String text(StaffLogins staff, int id) {
        return ((TextView) staff.findViewById(id)).getText().toString();
    }

    @Test
    public void staffListComesFromTheServerOnlineAndFromTheStaffTableOffline() throws Exception {
        List<String> expected = Arrays.asList("Kiran Babu", "Anitha Goud", "Prasad Varma");
        assertEquals(expected, names(openStaff()));

        // the home screen started SaveSupervisorStaff, which keeps the list on the phone
        Intent keep;
        // Other services may have been started first, so the queue is drained until
        // SaveSupervisorStaff's intent turns up.
        do {
            keep = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!keep.getComponent().getClassName().equals(SaveSupervisorStaff.class.getName()));
        // Robolectric does not run started services by itself, so the service is created and given
        // one start command with startId 1.
        ServiceController<SaveSupervisorStaff> service = Robolectric.buildService(SaveSupervisorStaff.class, keep).create().startCommand(0, 1);
        Thread.sleep(1000);  // the answer is handed over on the main thread, left alone meanwhile: the service waits for it
        // Passing here shows the service cannot finish while the main looper is not idled; await
        // then idles it until the service stops itself.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        TestSupport.await(() -> shadowOf(service.get()).isStoppedBySelf());
        // The three names are now stored locally under supervisor id "4".
        assertEquals(3, new DBHelper(home.get()).getStaffEmployees("4").size());

        AttendanceTest.online(false);
        // With the network off, a StaffLogins built without an intent must list the same names at
        // once, read from the local table.
        StaffLogins offline = Robolectric.buildActivity(StaffLogins.class).setup().get();
        assertEquals(expected, names(offline));
    }

    @Test
    public void pickingAMembersOfficeLocationSavesItAndReloads() throws Exception {
        StaffLogins staff = openStaff();
        ((Spinner) staff.findViewById(R.id.staff_name)).setSelection(1);  // Anitha Goud: no office location yet
        // For a member without an office location, the pick button appears and the pickloc view
        // stays GONE.
        TestSupport.await(() -> staff.findViewById(R.id.pickloction).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, staff.findViewById(R.id.pickloc).getVisibility());

        staff.findViewById(R.id.pickloction).performClick();
        TestSupport.await(() -> staff.findViewById(R.id.pickloc).getVisibility() == View.VISIBLE);
        // Once the location is picked, the screen offers Time In for that member.
        assertEquals("Time In", text(staff, R.id.takeatt));
        JSONObject anitha = member("9");
        // The server record now has the picked flag, the device latitude as "17.416" and the
        // geocoder's road text.
        assertEquals("1", anitha.getString("picked_location"));
        assertEquals("17.416", anitha.getString("latitude"));
        assertEquals("Road near 17.4160, 78.4880", anitha.getString("geolocation"));
    }

    @Test
    public void staffTimeInIsRecordedOnTheServerForThatMember() throws Exception {
        StaffLogins staff = openStaff();  // Kiran Babu comes first
        // The fence text is awaited first, so the punch below is taken inside the fence.
        TestSupport.await(() -> text(staff, R.id.fenced_area).trim().equals("Inside fenced area"));
        assertEquals("Time In", text(staff, R.id.takeatt));

        staff.findViewById(R.id.takeatt).performClick();
        AttendanceTest.takePhoto(staff);
        DBHelper db = new DBHelper(staff);
        // The punch is first kept on the phone: one pending supervisor row, and a staff attendance
        // row for employee 8.
        assertEquals(1, db.getSuperStaff(staff).size());
        assertEquals("8", db.getStaffAttendance(staff, "8").get(0).getEmp_id());
        home.pause().resume();  // back on the home screen, which uploads the staff punches
        // member throws checked exceptions, which a BooleanSupplier cannot, so they are rethrown
        // as AssertionError.
        TestSupport.await(() -> {
            try {
                return member("8").getString("user_att_details_flag").equals("1");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // After the upload the pending local row is removed.
        TestSupport.await(() -> db.getSuperStaff(staff).isEmpty());
        // Employee 10's flag stays "0", so the upload marked only the member who punched.
        assertEquals("0", member("10").getString("user_att_details_flag"));

        StaffLogins again = openStaff();  // the server's flag now offers Time Out
        TestSupport.await(() -> text(again, R.id.takeatt).equals("Time Out"));
    }

    private static void noFix() {
        // Clears the GPS last known location, so the app finds no fix until AttendanceTest.moveTo
        // supplies one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    @Test
    public void aMemberChosenBeforeTheFirstFixIsFencedWhenItArrives() throws Exception {
        noFix();
        StaffLogins staff = openStaff();  // Kiran Babu is chosen while the phone has no fix yet
        staff.findViewById(R.id.takeatt).performClick();
        // With no fix, Time In is refused with a toast instead of opening the camera.
        assertEquals("Unable to get your location, please try again", ShadowToast.getTextOfLatestToast());

        AttendanceTest.moveTo(17.4160, 78.4880);
        TestSupport.await(() -> text(staff, R.id.fenced_area).trim().equals("Inside fenced area"));
        staff.findViewById(R.id.takeatt).performClick();
        AttendanceTest.takePhoto(staff);
        // The fix that arrives later is applied to the member who was already chosen, and the
        // saved punch carries a fence value.
        assertNotNull(new DBHelper(staff).getSuperStaff(staff).get(0).getEmp_fenced());
    }

    @Test
    public void aPhotoReturningWithoutAFixSaysSoAndKeepsNothing() throws Exception {
        StaffLogins staff = openStaff();
        TestSupport.await(() -> text(staff, R.id.fenced_area).trim().equals("Inside fenced area"));
        staff.findViewById(R.id.takeatt).performClick();
        // The fix is cleared while the screen is stopped, and the looper is idled after restart so
        // the resume work runs before the photo result comes back.
        screen.pause().stop();  // the camera app covers the screen
        noFix();
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        AttendanceTest.takePhoto(staff);
        assertEquals("Attendance not saved, please try again", ShadowToast.getTextOfLatestToast());
        // With no fix when the photo returns, the screen shows a toast and saves no punch.
        assertTrue(new DBHelper(staff).getSuperStaff(staff).isEmpty());
    }

    @Test
    public void locationUpdatesGoOnAfterAPauseWithoutStop() throws Exception {
        StaffLogins staff = openStaff();
        // A pause and resume without a stop must leave location updates running.
        screen.pause().resume();  // e.g. the location settings dialog
        AttendanceTest.moveTo(17.4200, 78.4900);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) staff.findViewById(R.id.staff_name)).setSelection(1);  // Anitha Goud: no office location yet
        TestSupport.await(() -> staff.findViewById(R.id.pickloction).getVisibility() == View.VISIBLE);
        staff.findViewById(R.id.pickloction).performClick();
        TestSupport.await(() -> staff.findViewById(R.id.pickloc).getVisibility() == View.VISIBLE);
        // The picked latitude is "17.42", which is the position moved to after the resume.
        assertEquals("17.42", member("9").getString("latitude"));
    }
}
