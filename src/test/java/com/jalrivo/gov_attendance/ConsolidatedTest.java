/*
 * Drives the consolidated attendance reports through Robolectric, one test per signed-in role.
 * Each test signs in a seeded employee after storing a Time In on the device and opens a report
 * tile from the Reports drawer entry. It then reads the total, present and absent counts off the
 * RecyclerView cards and taps a count to start the drill-down list of employees. Each screen
 * change is followed by taking the next started Intent from the current activity's shadow and
 * building that activity, so the steps must run in this order. Further tests cover the date picker
 * reload, an empty day, the PDF download and share menu, and a failed download.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;

import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseReports;
import com.jalrivo.gov_attendance.Consolidate.DepartmentWiseView;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseConsolideReports;
import com.jalrivo.gov_attendance.Consolidate.LocationwiseView;
import com.jalrivo.gov_attendance.Consolidate.MandalView;
import com.jalrivo.gov_attendance.Consolidate.MandalwiseConsolidateReports;
import com.jalrivo.gov_attendance.Consolidate.WorkPlaceConsolideReports;
import com.jalrivo.gov_attendance.Consolidate.WorkPlacelView;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;
import com.jalrivo.gov_attendance.DownloadPdffile.DownloadTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;

/** Consolidated reports by role: counts by unit for a day, the employees behind a count, the PDF. */
@RunWith(RobolectricTestRunner.class)
public class ConsolidatedTest {
    @Rule
    public TestSupport server = new TestSupport();

    /**
     * Read once when the class loads, in ISO form such as 2024-01-05. This matches both the
     * pickdate text and the prefix of the saved PDF name.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** Signs in as seeded employee id after a Time In saved on the phone; the home screen uploads it. */
    private static MainActivity signInPunchedIn(int id) {
        // The punch is set to type 0 and saved before sign-in, so an unsent record is waiting when
        // the home screen starts.
        LocationEntity punch = new LocationEntity(17.4005, 78.4805, "Collectorate Office", "");
        punch.setType(0);
        // The record is stamped with the current time and carries the employee id as a string
        // through "" + id.
        new DBHelper(RuntimeEnvironment.getApplication()).addLocation(punch, System.currentTimeMillis(), "" + id, 0, "12.5", "0", "1");
        // The phone number is the nine-character prefix plus the id digit, so id 3 gives the ten
        // digits 9000000003. Only id 1 signs in with the admin password.
        MainActivity main = TestSupport.signIn("900000000" + id, id == 1 ? "admin123" : "test123");
        // Waiting until the local table is empty means the upload has finished, so the server's
        // counts include this punch before any report is opened.
        TestSupport.await(() -> new DBHelper(main).getAllLocation(main).isEmpty());
        return main;
    }

    /** Opens the Reports entry of the drawer, then the given tile, and returns the screen it starts. */
    private static Activity openTile(MainActivity main, int tile) {
        // The drawer entry must be clicked first. The tile is looked up only after it appears in
        // the layout.
        main.findViewById(R.id.empreport_lay).performClick();
        TestSupport.await(() -> main.findViewById(tile) != null);
        main.findViewById(tile).performClick();
        return started(main);
    }

    /**
     * Turns the Intent recorded by the shadow into a running activity. It loads the class named by
     * the Intent's component and builds it with setup(), which runs create, start and resume, so
     * the Intent's extras reach the screen. An unknown class becomes an AssertionError.
     */
    private static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the screen's list whose departmentname (unit) or name (employee) reads text. */
    private static View row(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        TestSupport.await(() -> list.getAdapter() != null);
        // Under Robolectric the list has no size until it is measured, so it is measured and laid
        // out at 1080 by 5000 pixels to bind child rows. Only rows that fit in that height can be
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            TextView unit = r.findViewById(R.id.departmentname);
            TextView name = r.findViewById(R.id.name);
            // Unit cards have departmentname and employee rows have name, and whichever one exists
            // is compared. A row with neither throws NullPointerException.
            if (text.equals((unit != null ? unit : name).getText().toString())) {
                return r;
            }
        }
        // The message includes the adapter's item count, which tells a missing row apart from an
        // empty list.
        throw new AssertionError("no row " + text + " among " + list.getAdapter().getItemCount());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Asserts total, present and absent of a unit's card. */
    private static void assertCounts(View card, String total, String present, String absent) {
        // Counts are compared as the displayed text, not as parsed numbers.
        assertEquals(total, text(card, R.id.totlaemployee));
        assertEquals(present, text(card, R.id.present));
        assertEquals(absent, text(card, R.id.absent));
    }

    /** Taps a count of a unit's card and returns the drill-down list it opens. */
    private static Activity drill(Activity screen, View card, int count) {
        // The count view itself takes the click. started() then builds the activity from the
        // Intent that the click records.
        card.findViewById(count).performClick();
        return started(screen);
    }

    private static void assertListed(Activity list, String... names) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        TestSupport.await(() -> rv.getAdapter() != null);
        // The item count is checked first, then every name must be found by row(), so both missing
        // and extra employees fail.
        assertEquals(names.length, rv.getAdapter().getItemCount());
        for (String n : names) {
            row(list, n);
        }
    }

    @Test
    public void adminSeesDepartmentsAndTheirEmployees() {
        Activity view = openTile(signInPunchedIn(1), R.id.customconsul);
        assertTrue(view instanceof DepartmentWiseView);
        // On each card here present plus absent equals total: 1 + 2 = 3 and 0 + 4 = 4.
        assertCounts(row(view, "Revenue"), "3", "1", "2");
        assertCounts(row(view, "Education"), "4", "0", "4");
        Activity list = drill(view, row(view, "Revenue"), R.id.present);
        assertTrue(list instanceof DepartmentWiseReports);
        assertListed(list, "Arjun Rao");
        // The whole window is searched because the header's departmentname sits outside the rows.
        // It must name the unit the drill came from.
        assertEquals("Revenue", text(list.getWindow().getDecorView(), R.id.departmentname));
        assertEquals("Central Headquarters", text(row(list, "Arjun Rao"), R.id.location));
    }

    @Test
    public void departmentHeadSeesMandalsAndPickedDay() {
        Activity view = openTile(signInPunchedIn(2), R.id.department);
        assertTrue(view instanceof LocationwiseView);
        TextView pickdate = view.findViewById(R.id.pickdate);
        // The screen fills pickdate with today's date asynchronously, so the test waits for it
        // before reading counts.
        TestSupport.await(() -> TODAY.equals(pickdate.getText().toString()));
        assertCounts(row(view, "Central Headquarters"), "2", "1", "1");
        assertCounts(row(view, "North Mandal"), "1", "0", "1");
        Activity list = drill(view, row(view, "Central Headquarters"), R.id.absent);
        assertTrue(list instanceof LocationwiseConsolideReports);
        assertListed(list, "Farida Begum");

        // this screen sends a picked day unpadded ("2024-1-5"); the answer is that day's counts
        view.findViewById(R.id.pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 0 is January and the day is 5 January 2024. The
        // screen shows it zero-padded as 2024-01-05.
        picker.updateDate(2024, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> "2024-01-05".equals(pickdate.getText().toString()));
        // Waiting for present to become 0 confirms that the list reloaded for the picked day
        // instead of keeping today's counts.
        TestSupport.await(() -> text(row(view, "Central Headquarters"), R.id.present).equals("0"));
    }

    @Test
    public void mandalOfficerSeesWorkingPlacesOfTheMandal() {
        Activity view = openTile(signInPunchedIn(3), R.id.mandal);
        assertTrue(view instanceof MandalView);
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        assertCounts(row(view, "Area Hospital"), "1", "1", "0");
        // This is checked after row() has waited for the adapter, so the officer sees exactly one
        // working place.
        assertEquals(1, rv.getAdapter().getItemCount());
        Activity list = drill(view, row(view, "Area Hospital"), R.id.present);
        assertTrue(list instanceof WorkPlaceConsolideReports);
        assertListed(list, "Ravi Kumar");
        assertEquals("Area Hospital", text(list.getWindow().getDecorView(), R.id.departmentname));
    }

    @Test
    public void workplaceHeadSeesOwnWorkingPlace() {
        Activity view = openTile(signInPunchedIn(4), R.id.workplace);
        assertTrue(view instanceof WorkPlacelView);
        assertCounts(row(view, "Government High School"), "4", "1", "3");
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The absent drill lists three employees, matching the card's absent count of 3.
        assertListed(drill(view, row(view, "Government High School"), R.id.absent), "Kiran Babu", "Anitha Goud", "Prasad Varma");
    }

    @Test
    public void workplaceClusterHeadSeesTheClustersWorkingPlaces() {
        Activity view = openTile(signInPunchedIn(6), R.id.workplace);
        assertCounts(row(view, "Primary Health Centre"), "2", "1", "1");
        assertCounts(row(view, "Collectorate Office"), "3", "0", "3");
        // The cluster head gets one card for each of the two working places, 2 + 3 = 5 employees
        // in all.
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void mandalHeadSeesTheClustersMandalsOfOwnDepartment() {
        // Employee 5 opens a different tile, mandal_relay, which starts
        // MandalwiseConsolidateReports.
        Activity view = openTile(signInPunchedIn(5), R.id.mandal_relay);
        assertTrue(view instanceof MandalwiseConsolidateReports);
        // the cluster holds both mandals, but only Central Headquarters has Revenue staff
        assertCounts(row(view, "Central Headquarters"), "3", "1", "2");
        assertEquals(1, ((RecyclerView) view.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Activity list = drill(view, row(view, "Central Headquarters"), R.id.absent);
        assertTrue(list instanceof LocationwiseConsolideReports);
        assertListed(list, "Arjun Rao", "Vikram Singh");
    }

    @Test
    public void departmentClusterHeadDrillsIntoTheChosenDepartment() {
        MainActivity main = signInPunchedIn(7);
        main.findViewById(R.id.empreport_lay).performClick();
        // The department list fills asynchronously, so waiting for two entries keeps the click
        // from landing before the adapter is loaded.
        TestSupport.await(() -> main.findViewById(R.id.departmentCluster) != null
                && ((ListView) main.findViewById(R.id.departmentCluster)).getCount() == 2);
        ListView departments = main.findViewById(R.id.departmentCluster);
        // Position 1 picks the second department, clicked with a null view and id 0. The item
        // listener then starts the location view for that department.
        departments.performItemClick(null, 1, 0);
        Activity view = started(main);
        assertTrue(view instanceof LocationwiseView);
        // Total 2, present 0 and absent 2 match the two names listed on the absent drill below.
        assertCounts(row(view, "Central Headquarters"), "2", "0", "2");
        // the list is of the chosen department (Health), not of the user's own (Revenue)
        assertListed(drill(view, row(view, "Central Headquarters"), R.id.absent), "Meena Reddy", "Farida Begum");
    }

    /** Picks a day in the screen's date picker, which reloads the list for it. */
    private static void pick(Activity view, int year, int month, int day) {
        view.findViewById(R.id.pick).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so callers pass 11 for December.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static long volleyQueues() {
        // Volley's CacheDispatcher is a Thread subclass started once per RequestQueue, so counting
        // live threads of that type counts the queues started in this process.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    public void mandalListOfADayWithoutRecordsIsEmptyAndLoadsShareOneQueue() {
        Activity view = openTile(signInPunchedIn(3), R.id.mandal);
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        row(view, "Area Hospital");
        // The baseline is taken after the first load, so later picks must reuse that queue rather
        // than start another.
        long queues = volleyQueues();
        // the stand-in's records begin on 2024-01-01, so the day before has no units
        pick(view, 2023, 11, 31);
        // A day with no records shows this toast and leaves the adapter with zero items.
        TestSupport.await(() -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rv.getAdapter().getItemCount());
        pick(view, 2024, 0, 5);
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 1);
        // Equal counts mean that neither reload created a new RequestQueue.
        assertEquals(queues, volleyQueues());
    }

    @Test
    public void workplaceListOfADayWithoutRecordsIsEmpty() {
        Activity view = openTile(signInPunchedIn(4), R.id.workplace);
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        row(view, "Government High School");
        pick(view, 2023, 11, 31);
        TestSupport.await(() -> "No Records Found".equals(ShadowToast.getTextOfLatestToast()));
        // Even with no records, the picked day is shown zero-padded.
        assertEquals("2023-12-31", ((TextView) view.findViewById(R.id.pickdate)).getText().toString());
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void pdfOfTheCountsIsDownloadedAndShared() throws Exception {
        Activity view = openTile(signInPunchedIn(2), R.id.department);
        row(view, "North Mandal");
        view.findViewById(R.id.pdf).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Download");
        // The file is expected in the app's external Downloads directory, named with today's date
        // followed by location.pdf, for example 2024-01-05location.pdf.
        File saved = new File(view.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), TODAY + "location.pdf");
        // peek leaves the Intent in place so that the next line can take it.
        TestSupport.await(() -> shadowOf(view).peekNextStartedActivity() != null);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("com.jalrivo.attendance_mulugu.fileprovider", open.getData().getAuthority());
        // ISO-8859-1 maps each byte to one char, so the binary PDF survives conversion and its
        // header, unit name and trailer can be searched as text.
        String pdf = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
        // The trailer is checked after trim() so that trailing line breaks after %%EOF don't fail
        // the test.
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("North Mandal") && pdf.trim().endsWith("%%EOF"));

        view.findViewById(R.id.pdf).performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), "Share");
        TestSupport.await(() -> shadowOf(view).peekNextStartedActivity() != null);
        // The started Intent carries the send intent in EXTRA_INTENT, as Intent.createChooser
        // does.
        Intent share = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a URL, and it is fetched to confirm that the report it names contains
        // the Central Headquarters unit.
        try (InputStream in = new URL(share.getStringExtra(Intent.EXTRA_TEXT)).openStream()) {
            assertTrue(new String(in.readAllBytes(), "ISO-8859-1").contains("Central Headquarters"));
        }
    }

    @Test
    public void failedDownloadSaysWhy() {
        // A bare Activity hosts the task, so any started activity could only come from the
        // download itself.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing the task starts the download, and the server here answers this path with
        // 404.
        new DownloadTask(screen, "https://reports.example/public/storage/reports/none.pdf", "none");
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download Failed: Server returned HTTP 404", ShadowToast.getTextOfLatestToast());
        // No viewer is started after a failed download.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * The popup's item listener is called directly through the shadow instead of clicking a view.
     * A title that isn't in the menu fails the test.
     */
    private static void choose(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }
}
