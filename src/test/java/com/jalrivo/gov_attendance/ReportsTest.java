/*
 * Robolectric tests of the report screens, fed with punches built on the phone. save writes a
 * punch into the local DBHelper table and rewrites its created_at; signing in as that employee
 * lets the home screen upload it, and signInUploaded waits until the local table is empty. A
 * head's sign-in then opens the Reports tiles, and rows and tab read each list once a new adapter
 * is bound. queues counts Volley cache dispatcher threads before and after switching tabs to show
 * that the tabs reuse one request queue.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.jalrivo.gov_attendance.Addapters.EmployeePresentAdapter;
import com.jalrivo.gov_attendance.Bean.AttSummarymodel;
import com.jalrivo.gov_attendance.Bean.EmployeePresentModel;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseView;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DataBase.VisitedEntity;
import com.jalrivo.gov_attendance.services.VisitedLocationsIntentServices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports: the hub (my attendance, my punched places), the employee lists by day with their tabs, late comers,
 * early leavers and time off, as workplace head Lakshmi (role 4: her working place's four employees) after her
 * staff's punches (shift Morning, 07:00 to 14:00) were saved on the phone and uploaded by the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    /**
     * Mobile numbers of the workplace head and two of her staff; all seeded accounts share
     * PASSWORD.
     */
    private static final String HEAD = "9000000004", KIRAN = "9000000008", ANITHA = "9000000009", PASSWORD = "test123";
    /**
     * Dates are taken in UTC because save writes punch times as UTC; YESTERDAY feeds the
     * yesterday, range and custom date screens.
     */
    private static final LocalDate TODAY = LocalDate.now(ZoneOffset.UTC), YESTERDAY = TODAY.minusDays(1);

    @Rule
    public TestSupport server = new TestSupport();

    /** A punch (0 Time In, 1 Time Out) of employee id saved on the phone at a UTC time, distance to the office. */
    private static void save(String id, int type, LocalDate day, String time, String distance) {
        // Each call opens a new DBHelper on the application context, so rows persist across the
        // activities that read the same database.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        LocationEntity punch = new LocationEntity(17.415, 78.487, "Government High School", "");
        punch.setType(type);
        db.addLocation(punch, System.currentTimeMillis(), id, 0, distance, "0", "1");
        // MAX(id) selects the row just inserted, whose created_at is replaced by day plus time,
        // for example TODAY and "07:20:00" become "TODAY 07:20:00", so punches land on a chosen
        // day whatever the clock says.
        db.getWritableDatabase().execSQL("UPDATE locations SET created_at = ? WHERE id = (SELECT MAX(id) FROM locations)",
                new Object[]{day + " " + time});
    }

    /** A small JPEG photo in the app's files. */
    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap compressed as JPEG at quality 70 gives a real decodable image;
            // try-with-resources closes the stream before the path is used.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        return photo;
    }

    /** Live Volley request queues (each runs one cache dispatcher thread). */
    private static long queues() {
        // Each started Volley RequestQueue runs one CacheDispatcher thread, so an unchanged count
        // means no new queue was created.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    /** Kiran's day: in at 07:20 (late), out at 13:00 (early); the home screen uploads it when he signs in. */
    private static MainActivity kiranLateAndEarlyToday() {
        // Against the Morning shift (07:00 to 14:00), an in at 07:20 is 20 minutes late and an out
        // at 13:00 is one hour early; the distances 12.5 and 350 become the inside and outside
        // fenced area labels checked later.
        save("8", 0, TODAY, "07:20:00", "12.5");
        save("8", 1, TODAY, "13:00:00", "350");
        return signInUploaded(KIRAN);
    }

    private static MainActivity signInUploaded(String mobile) {
        MainActivity main = TestSupport.signIn(mobile, PASSWORD);
        // The home screen's upload clears each sent punch from the local table, so an empty table
        // means the server has them.
        TestSupport.await(() -> new DBHelper(main).getAllLocation(main).isEmpty());
        return main;
    }

    /** Taps a view and starts the screen it asks for. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        // Draining earlier recorded starts makes the next getNextStartedActivity return the
        // activity this click starts, not a leftover one.
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The drawer's Reports entry (EmployeesReport), then one of its tiles. */
    private static <T extends Activity> T report(MainActivity main, int tile, Class<T> screen) {
        main.findViewById(R.id.empreport_lay).performClick();
        // The hub's tiles are only found once its page has loaded, so the lookup is polled.
        TestSupport.await(() -> main.findViewById(tile) != null);
        return tap(main, tile, screen);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The rows of a list once its answer is bound (a different adapter than before); each row's texts of ids. */
    private static List<String> rows(Activity screen, int list, ListAdapter before, int... ids) {
        ListView view = screen.findViewById(list);
        // Identity against before waits for the answer to this tab rather than reading the
        // previous list; null fits a first load.
        TestSupport.await(() -> view.getAdapter() != null && view.getAdapter() != before);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                // Texts of one row are joined with " | ", for example a name, "07:20:00" and
                // "13:00:00" give "name | 07:20:00 | 13:00:00".
                s.append(s.length() == 0 ? "" : " | ").append(text(row, id));
            }
            out.add(s.toString());
        }
        return out;
    }

    /** Taps a tab of a day screen and returns the names of the list it loads. */
    private static List<String> tab(Activity screen, int tab, int... ids) {
        // The current adapter is captured before the tap so rows can tell the tab's new list from
        // the old one.
        ListAdapter before = ((ListView) screen.findViewById(R.id.employeepresentlist)).getAdapter();
        screen.findViewById(tab).performClick();
        return rows(screen, R.id.employeepresentlist, before, ids);
    }

    @Test
    public void hubShowsMyAttendanceAndPunchedPlaces() throws Exception {
        File photo = photo("visit.jpg");
        VisitedEntity visit = new VisitedEntity();
        visit.setEmp_id("8");
        visit.setFulladdress("Ration Shop Road");
        visit.setPlace("Ration Shop 12");
        visit.setPurpose("Stock inspection");
        visit.setImagepath(photo.getPath());
        visit.setTime(TODAY + " 10:15:00");
        // The visited place is stored only locally at first; it reaches the server through the
        // upload service below.
        new DBHelper(RuntimeEnvironment.getApplication()).visited_locations(visit);
        MainActivity main = kiranLateAndEarlyToday();
        Intent upload;
        // Started services are only recorded by Robolectric, so they are drained until the
        // visited-locations upload appears, and it is then created and run by hand.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!VisitedLocationsIntentServices.class.getName().equals(upload.getComponent().getClassName()));
        Robolectric.buildService(VisitedLocationsIntentServices.class, upload).create().startCommand(0, 1);
        // The local visited list empties once the service has sent the visit.
        TestSupport.await(() -> new DBHelper(main).getVisitedLocations(main).isEmpty());

        Reports hub = tap(main, R.id.myattendence, Reports.class);
        MyAttendance mine = tap(hub, R.id.attendance_cardview, MyAttendance.class);
        // A single day row is expected, combining the time in and time out punches with their
        // fence labels.
        assertEquals(Arrays.asList(TODAY + " | Time In : 07:20:00 | Government High School | Inside fenced area"
                        + " | Time Out : 13:00:00 | Outside fenced area"),
                rows(mine, R.id.attendancelist, null, R.id.date, R.id.timein, R.id.locationin, R.id.dev_in, R.id.timeout, R.id.dev_out));

        PunchLocationReports places = tap(hub, R.id.visit_loc_cardview, PunchLocationReports.class);
        assertEquals(Arrays.asList("Ration Shop 12 | " + TODAY + " 10:15:00 | Ration Shop Road | Stock inspection"),
                rows(places, R.id.punchlocationlist, null, R.id.cli_name, R.id.datep, R.id.locationp, R.id.commentsp));
        // The leaves tile is only checked to open LeavesStatusReports.
        tap(hub, R.id.leaves_cardview, LeavesStatusReports.class);
    }

    @Test
    public void offlineHubSaysSo() {
        Reports hub = tap(TestSupport.signIn(HEAD, PASSWORD), R.id.myattendence, Reports.class);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the hub treat the phone as offline: no screen starts and a
        // snackbar explains why.
        shadowOf(cm).setActiveNetworkInfo(null);
        hub.findViewById(R.id.attendance_cardview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals("Sorry! Not connected to internet", text(hub.getWindow().getDecorView(), R.id.snackbar_text));
    }

    @Test
    public void todaysTabsListPresentAbsentLateAndEarly() {
        kiranLateAndEarlyToday();
        EmployeeTodayReport today = report(TestSupport.signIn(HEAD, PASSWORD), R.id.today, EmployeeTodayReport.class);
        assertEquals(Arrays.asList("Kiran Babu\nGovernment High School | 07:20:00 | 13:00:00"),
                rows(today, R.id.employeepresentlist, null, R.id.name, R.id.timein, R.id.timeout));
        // The head herself is listed among the absentees, sorted as the server returns them.
        assertEquals(Arrays.asList("Lakshmi Devi\nGovernment High School | Education | 9000000004",
                        "Anitha Goud\nGovernment High School | Education | 9000000009",
                        "Prasad Varma\nGovernment High School | Education | 9000000010"),
                tab(today, R.id.absent, R.id.name, R.id.timein, R.id.timeout));
        // On the absent tab the column header reads "mobile no", because that column now holds
        // phone numbers.
        assertEquals("mobile no", text(today.getWindow().getDecorView(), R.id.timeout));
        ListView list = today.findViewById(R.id.employeepresentlist);
        // Tapping the number of row 1 opens the dialer with that employee's number rather than
        // calling.
        list.getAdapter().getView(1, null, list).findViewById(R.id.timeout).performClick();
        Intent dial = shadowOf(today).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000009", dial.getDataString());

        assertEquals(Arrays.asList("Kiran Babu\nGovernment High School | 07:20:00"), tab(today, R.id.late, R.id.name, R.id.timein));
        // The early tab lists one row: today's out at 13:00 is an hour before the shift end.
        assertEquals(1, tab(today, R.id.early, R.id.name).size());
    }

    @Test
    public void yesterdayAndRangeScreensListTheirDays() {
        save("8", 0, YESTERDAY, "07:10:00", "12.5");
        save("8", 1, YESTERDAY, "14:30:00", "12.5");
        kiranLateAndEarlyToday();
        MainActivity head = TestSupport.signIn(HEAD, PASSWORD);

        EmployeeYesterdayReport yesterday = report(head, R.id.yesterday, EmployeeYesterdayReport.class);
        // The baseline is taken after the screen has started its queue, so only queues created by
        // the tabs would change it.
        long queues = queues();
        assertEquals(Arrays.asList("Kiran Babu\nGovernment High School | 07:10:00 | 14:30:00"),
                rows(yesterday, R.id.employeepresentlist, null, R.id.name, R.id.timein, R.id.timeout));
        assertEquals("Anitha Goud\nGovernment High School | Education | 9000000009",
                tab(yesterday, R.id.absent, R.id.name, R.id.timein, R.id.timeout).get(1));
        assertEquals(Arrays.asList("Kiran Babu\nGovernment High School"), tab(yesterday, R.id.late, R.id.name));
        // The early tab must replace the late tab's rows, not keep them, when its own answer is
        // empty.
        assertEquals(0, tab(yesterday, R.id.early, R.id.name).size()); // no one left early: the late rows go
        assertEquals(queues, queues()); // the tabs share the screen's request queue

        EmployeeLastSevenDays week = report(head, R.id.sevendays, EmployeeLastSevenDays.class);
        assertEquals(Arrays.asList("Kiran Babu | " + YESTERDAY + " | 07:10:00", "Kiran Babu | " + TODAY + " | 07:20:00"),
                rows(week, R.id.employeepresentlist, null, R.id.name, R.id.date, R.id.timein));
        assertEquals(Arrays.asList("Kiran Babu | " + TODAY), tab(week, R.id.early, R.id.name, R.id.date));
        // Four employees times seven days gives 28 absences, minus the two days the late employee
        // was present: 26.
        assertEquals(4 * 7 - 2, tab(week, R.id.absent, R.id.name).size()); // four a day, but Kiran on his two days

        EmployeeCurrentMonth month = report(head, R.id.current, EmployeeCurrentMonth.class);
        queues = queues();
        // Yesterday's 07:10 in is also late; it counts in the current month only when yesterday
        // falls in the same month as today.
        assertEquals(YESTERDAY.getMonth() == TODAY.getMonth() ? 2 : 1, tab(month, R.id.late, R.id.date).size());
        tab(month, R.id.early, R.id.date);
        assertEquals(queues, queues());

        // a picked day reloads the tab on show
        EmployeeCustomDate custom = report(head, R.id.custom, EmployeeCustomDate.class);
        queues = queues();
        assertEquals(Arrays.asList("Kiran Babu | " + TODAY + " | 07:20:00"), tab(custom, R.id.late, R.id.name, R.id.date, R.id.timein));
        ListAdapter before = ((ListView) custom.findViewById(R.id.employeepresentlist)).getAdapter();
        custom.findViewById(R.id.pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence getMonthValue minus one.
        picker.updateDate(YESTERDAY.getYear(), YESTERDAY.getMonthValue() - 1, YESTERDAY.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Kiran Babu | " + YESTERDAY + " | 07:10:00"),
                rows(custom, R.id.employeepresentlist, before, R.id.name, R.id.date, R.id.timein));
        assertEquals(0, tab(custom, R.id.early, R.id.name).size()); // no one left early yesterday
        assertEquals(queues, queues());
    }

    @Test
    public void recycledRowWithoutPhotoKeepsItsPlaceholder() throws Exception {
        save("8", 0, TODAY, "07:20:00", "12.5");
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE locations SET image_path = ?", new Object[]{photo("in.jpg").getPath()});
        MyAttendance mine = tap(tap(signInUploaded(KIRAN), R.id.myattendence, Reports.class), R.id.attendance_cardview, MyAttendance.class);
        ListView days = mine.findViewById(R.id.attendancelist);
        TestSupport.await(() -> days.getAdapter() != null);
        // The image reference comes back from the server answer, ready to be loaded into rows.
        String image = ((AttSummarymodel) days.getAdapter().getItem(0)).getTime_in_image();

        // Rows 0 and 2 carry the photo and row 1 none; row 1 is bound into row 0's view while that
        // view's photo is still loading.
        EmployeePresentAdapter adapter = new EmployeePresentAdapter(Arrays.asList(present(image), present(""), present(image)), mine);
        View row = adapter.getView(0, null, days);
        adapter.getView(1, row, days); // recycled while the first photo still loads
        Drawable placeholder = ((ImageView) row.findViewById(R.id.imagein)).getDrawable();
        ImageView loaded = adapter.getView(2, null, days).findViewById(R.id.imagein);
        // Row 2's photo loading marks the point where row 0's request would also have been
        // delivered.
        TestSupport.await(() -> {  // Picasso batches its answers with a 200 ms delay on the device's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return loaded.getDrawable() != null;
        });
        // The recycled view must still show the placeholder, so the late photo meant for row 0 was
        // not drawn into row 1.
        assertSame(placeholder, ((ImageView) row.findViewById(R.id.imagein)).getDrawable());
    }

    private static EmployeePresentModel present(String image) {
        EmployeePresentModel row = new EmployeePresentModel();
        row.setName("Kiran Babu");
        row.setTime_in("07:20:00");
        // Time out is the string "null", as list rows may receive it from the server.
        row.setTime_out("null");
        row.setTime_in_image(image);
        row.setTime_out_image("");
        return row;
    }

    @Test
    public void lateComersEarlyLeaversAndTimeOff() {
        kiranLateAndEarlyToday();
        // An in at 06:55 is before the 07:00 shift start, so this employee is not late.
        save("9", 0, TODAY, "06:55:00", "12.5");
        signInUploaded(ANITHA);
        MarkTimeOff breaks = Robolectric.buildActivity(MarkTimeOff.class).setup().get();
        TestSupport.await(() -> breaks.findViewById(R.id.timein).getVisibility() == View.VISIBLE);
        ((EditText) breaks.findViewById(R.id.reason)).setText("Tea");
        breaks.findViewById(R.id.timein).performClick();
        // After the in tap the time out button appears, meaning a time off is running with no end
        // recorded.
        TestSupport.await(() -> breaks.findViewById(R.id.timeout).getVisibility() == View.VISIBLE);
        MainActivity head = TestSupport.signIn(HEAD, PASSWORD);

        EmployeeLateComers late = report(head, R.id.late, EmployeeLateComers.class);
        // Lateness is time in minus shift start: 07:20 minus 07:00 gives 00:20:00.
        assertEquals(Arrays.asList("Kiran Babu | Morning | 07:20:00 | 00:20:00"),
                rows(late, R.id.latelist, null, R.id.name, R.id.shift, R.id.timein, R.id.late));
        EmployeeEarlyLeavers early = report(head, R.id.early, EmployeeEarlyLeavers.class);
        assertEquals("Time Out", text(early.getWindow().getDecorView(), R.id.head_time));
        // The early list reuses the late list's view ids; earliness is shift end minus time out,
        // 14:00 minus 13:00 gives 01:00:00.
        assertEquals(Arrays.asList("Kiran Babu | Morning | 13:00:00 | 01:00:00"),
                rows(early, R.id.latelist, null, R.id.name, R.id.shift, R.id.timein, R.id.late));
        EmployeeTimeOffList off = report(head, R.id.timeoff, EmployeeTimeOffList.class);
        List<String> taken = rows(off, R.id.timeofflist, null, R.id.date, R.id.name, R.id.to);
        assertEquals(Arrays.asList(TODAY + " | Anitha Goud |  "), taken); // running: no end yet
    }

    @Test
    public void rolesSeeTheirOwnEmployees() {
        // department head (Health): the department's staff in both mandals, no one else
        MainActivity head = TestSupport.signIn("9000000002", PASSWORD);
        EmployeeTodayReport health = report(head, R.id.today, EmployeeTodayReport.class);
        // With no one present today the screen shows the "No Records Found" toast before the
        // absent tab is opened.
        TestSupport.await(() -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Meena Reddy\nPrimary Health Centre | Health", "Ravi Kumar\nArea Hospital | Health",
                "Farida Begum\nPrimary Health Centre | Health"), tab(health, R.id.absent, R.id.name, R.id.timein));
        // the month's absentees day by day; a tab with no one then clears the list
        int toasts = ShadowToast.shownToastCount();
        EmployeeCurrentMonth month = report(head, R.id.current, EmployeeCurrentMonth.class);
        // The shown toast count rises once the month screen has answered that no one was present.
        TestSupport.await(() -> ShadowToast.shownToastCount() > toasts); // no one present this month
        List<String> absent = tab(month, R.id.absent, R.id.name, R.id.date);
        // Three staff absent on every day from the first to today: on day 10 that is 30 rows,
        // starting with the first day of the month.
        assertEquals(3 * TODAY.getDayOfMonth(), absent.size());
        assertEquals("Meena Reddy | " + TODAY.withDayOfMonth(1), absent.get(0));
        // The late tab finds no one and must clear the absentee rows it replaces.
        assertEquals(0, tab(month, R.id.late, R.id.name).size());

        // department cluster head: the cluster's departments, each opening its mandal-wise counts
        MainActivity cluster = TestSupport.signIn("9000000007", PASSWORD);
        cluster.findViewById(R.id.empreport_lay).performClick();
        // The cluster list appears inside the main screen, so both the view and its adapter are
        // polled.
        TestSupport.await(() -> cluster.findViewById(R.id.departmentCluster) != null
                && ((ListView) cluster.findViewById(R.id.departmentCluster)).getAdapter() != null);
        assertEquals(View.VISIBLE, cluster.findViewById(R.id.department_cluster_lay).getVisibility());
        assertEquals(Arrays.asList("Revenue", "Health"), rows(cluster, R.id.departmentCluster, null, R.id.name));
        ListView departments = cluster.findViewById(R.id.departmentCluster);
        // Clicking position 1, the second department listed, must open LocationwiseView with that
        // department's id as deptId.
        departments.performItemClick(null, 1, 1);
        Intent next = shadowOf(cluster).getNextStartedActivity();
        assertEquals(LocationwiseView.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("deptId"));
    }
}
