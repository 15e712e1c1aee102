/*
 * Exercises the Settings screen's master-data lists (shifts, departments, designations,
 * headquarters, working places, employees) and its password change, through real views under
 * Robolectric with TestSupport as a rule. settingsAs signs in and opens Settings, keeping the main
 * screen and the Settings view in fields that open reuses; open signs in as the role "1" admin the
 * first time it is needed. Rows and dialogs are reached by building adapter views directly and
 * reading ShadowDialog's list of shown dialogs, counting it before a tap so the dialog that tap
 * opened is picked by index. Edit tests then wait for the changed value in the screen's reloaded
 * list.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalrivo.gov_attendance.Bean.DepartmentModel;
import com.jalrivo.gov_attendance.Bean.ShiftModel;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.Bean.WorkingPlaces;
import com.jalrivo.gov_attendance.Bean.designationModel;
import com.jalrivo.gov_attendance.Bean.headquarters;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Settings and the master-data screens, signed in as the seeded role "1" employee (and once as role "2"). */
@RunWith(RobolectricTestRunner.class)
public class MastersTest {
    /**
     * The seeded role "1" account, for which the master-data rows are visible.
     */
    private static final String ADMIN = "9000000001", ADMIN_PASSWORD = "admin123";

    @Rule
    public TestSupport server = new TestSupport();

    /**
     * Set by settingsAs and null until then; JUnit builds a new instance for each test, so every
     * test starts without a signed-in screen.
     */
    private MainActivity main;
    private View settings;

    /** The app's start (the splash stores the screen colours), sign-in, then the drawer's Settings row. */
    private View settingsAs(String mobile, String password) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets the splash's delayed work run in virtual time before sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main = TestSupport.signIn(mobile, password);
        main.findViewById(R.id.settinglay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Settings fragment is placed in content_frame by the drawer row.
        settings = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        return settings;
    }

    /** Taps a visible Settings row (signed in as role "1") and starts the screen it asks for. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        // Signs in only when no earlier call has done so, so several screens opened in one test
        // share the same signed-in main screen.
        if (settings == null) {
            settingsAs(ADMIN, ADMIN_PASSWORD);
        }
        // Also checks that the signed-in role is shown this row.
        assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
        // Drains earlier intents so the read below returns the one this tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        settings.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The screen's list once loaded (seed rows first, in seed order). */
    private static ListView listOf(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        // Waiting for a non-empty list keeps a list that is still empty from counting as loaded; a
        // test expecting an empty list waits on the adapter alone.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps a view of the row at pos (as the adapter builds it) and returns the dialog that opens. */
    private static Dialog tapRow(ListView list, int pos, int viewId) {
        // The count taken before the tap makes the get below return the first dialog the tap
        // opened, even when a progress dialog opens after it.
        int shown = ShadowDialog.getShownDialogs().size();
        // The row is built fresh by the adapter, not taken from the laid-out list, so its buttons
        // work without layout.
        list.getAdapter().getView(pos, null, list).findViewById(viewId).performClick();
        return ShadowDialog.getShownDialogs().get(shown);
    }

    /** Whether the dialog shows the app's progress layout (custom_progress_dialog: a ProgressBar). */
    private static boolean isProgress(Dialog d) {
        View root = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // Matches the progress layout by shape: the content's first child is a group whose own
        // first child is a ProgressBar.
        return root instanceof ViewGroup && ((ViewGroup) root).getChildAt(0) instanceof ProgressBar;
    }

    /** Taps the view and checks that a progress dialog shows while the request it sends runs. */
    private static void tapWithProgress(View view) {
        int shown = ShadowDialog.getShownDialogs().size();
        view.performClick();
        List<Dialog> now = ShadowDialog.getShownDialogs();
        // Only dialogs shown after the tap are checked, so an earlier progress dialog cannot pass
        // the check.
        assertTrue(now.subList(shown, now.size()).stream().anyMatch(MastersTest::isProgress));
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static void pickTime(Dialog d, int icon, int hour, int minute) {
        d.findViewById(icon).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // For example, 6 and 5 fill the field as "6:5" (see the shift test), unpadded, while the
        // server reports that time as "06:05:00".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Opens row {@code opened}, picks Education and cancels; then renames row 0 and sends it before its own
     * department list arrives, waits for the answer's toast, and reloads the list.
     */
    private static void sendRowBeforeItsLookup(ListView list, int opened, int departments, int nameField, String name,
                                               int submit, Runnable reload) {
        // Opening the first row starts its own department lookup; picking Education and cancelling
        // leaves that choice behind in the screen.
        Dialog first = tapRow(list, opened, R.id.edit);
        choose(first, departments, "Education");
        first.findViewById(R.id.cancel_btn).performClick();
        Dialog next = tapRow(list, 0, R.id.edit);
        type(next, nameField, name);
        // Counting toasts before the send lets the wait below see the server's answer even if its
        // text repeats an earlier toast.
        int toasts = ShadowToast.shownToastCount();
        next.findViewById(submit).performClick();
        TestSupport.await(() -> ShadowToast.shownToastCount() > toasts);
        // The adapter object is kept so a new adapter set by the reload can be told apart from the
        // old one.
        Object shown = list.getAdapter();
        reload.run();
        TestSupport.await(() -> list.getAdapter() != shown);
    }

    /** Waits for the dialog's spinner to load, then picks the entry with that name as a user would. */
    private static void choose(Dialog d, int id, String entry) {
        Spinner spinner = d.findViewById(id);
        // Both the adapter and the selection listener must exist, because a selection made before
        // the listener is attached is not seen by the dialog.
        TestSupport.await(() -> spinner.getAdapter() != null && spinner.getOnItemSelectedListener() != null);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared as they are, without toString, so these spinners hold the entry
            // strings themselves.
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        // Fails the test when the loaded list lacks the entry.
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void shiftsAreListedAddedAndEdited() {
        Shift shifts = open(R.id.shift, Shift.class);
        // The count before adding is the index the new shift is expected to take, at the end of
        // the list.
        int added = listOf(shifts, R.id.shiftlist).getCount();
        shifts.findViewById(R.id.add_shift).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.shift_name, "Night");
        pickTime(add, R.id.timein_icon, 21, 0);
        pickTime(add, R.id.timeout_icon, 6, 5);
        // The picked time is written unpadded as hour:minute.
        assertEquals("6:5", ((EditText) add.findViewById(R.id.time_out)).getText().toString());
        add.findViewById(R.id.depart_submit).performClick();
        // The shift screen closes after a successful add, so it is opened again to see the new
        // row.
        TestSupport.await(shifts::isFinishing);
        assertEquals("Added Successfully!", ShadowToast.getTextOfLatestToast());

        Shift again = open(R.id.shift, Shift.class);
        ListView list = listOf(again, R.id.shiftlist);
        assertEquals(added + 1, list.getCount());
        // The server stores the end time padded, with seconds.
        assertEquals("06:05:00", ((ShiftModel) list.getAdapter().getItem(added)).getEnd_time());
        Dialog edit = tapRow(list, added, R.id.edit);
        assertEquals("Night", ((EditText) edit.findViewById(R.id.shift_name)).getText().toString());
        type(edit, R.id.shift_name, "Night Watch");
        ((RadioButton) edit.findViewById(R.id.radioButton2)).setChecked(true);
        tapWithProgress(edit.findViewById(R.id.depart_submit));
        // Waits on the reloaded list item, which changes only after the server accepts the edit.
        TestSupport.await(() -> "Night Watch".equals(((ShiftModel) list.getAdapter().getItem(added)).getShift()));
        assertEquals("0", ((ShiftModel) list.getAdapter().getItem(added)).getStatus());
        // A successful edit dismisses the dialog.
        assertFalse(edit.isShowing());
    }

    @Test
    public void addPopupsRefuseMissingFields() {
        Shift shifts = open(R.id.shift, Shift.class);
        listOf(shifts, R.id.shiftlist);
        shifts.findViewById(R.id.add_shift).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.shift_name), in = add.findViewById(R.id.time_in), out = add.findViewById(R.id.time_out);
        // The fields are refused one at a time, in order: name, time in, time out.
        add.findViewById(R.id.depart_submit).performClick();
        assertEquals("please enter your shift name", name.getError().toString());
        name.setText("Night");
        add.findViewById(R.id.depart_submit).performClick();
        assertEquals("please select timein", in.getError().toString());
        pickTime(add, R.id.timein_icon, 21, 0);
        add.findViewById(R.id.depart_submit).performClick();
        assertEquals("please select timeout", out.getError().toString());
        assertTrue(add.isShowing());

        Departments departments = open(R.id.department, Departments.class);
        listOf(departments, R.id.shiftlist);
        departments.findViewById(R.id.add_depart_btn).performClick();
        Dialog addDepartment = ShadowDialog.getLatestDialog();
        // The literal text "null" is refused like an empty department name.
        type(addDepartment, R.id.depart_name, "null");
        addDepartment.findViewById(R.id.depart_submit).performClick();
        assertEquals("please enter department name", ((EditText) addDepartment.findViewById(R.id.depart_name)).getError().toString());
        type(addDepartment, R.id.depart_name, "Police");
        addDepartment.findViewById(R.id.depart_submit).performClick();
        // With a name present, the geofence size in meters is refused when empty.
        assertEquals("enter geofenced area in meters", ((EditText) addDepartment.findViewById(R.id.geo_fenced_area)).getError().toString());
        // Refused entries leave both screens open.
        assertFalse(shifts.isFinishing() || departments.isFinishing());
    }

    @Test
    public void emptyListsKeepTheScreenOpenForTheFirstEntry() {
        settingsAs(ADMIN, ADMIN_PASSWORD);
        // Switches to organization "2", which has no shifts or departments yet.
        new StoreData(main).setOrganization_id("2"); // an organization with no shifts or departments yet
        Shift shifts = open(R.id.shift, Shift.class);
        ListView shiftList = shifts.findViewById(R.id.shiftlist);
        // Waits for either outcome, so a screen that closed on an empty list would be caught by
        // the assertion below.
        TestSupport.await(() -> shifts.isFinishing() || shiftList.getAdapter() != null);
        assertFalse(shifts.isFinishing());

        Departments departments = open(R.id.department, Departments.class);
        ListView departmentList = departments.findViewById(R.id.shiftlist);
        TestSupport.await(() -> departments.isFinishing() || departmentList.getAdapter() != null);
        assertFalse(departments.isFinishing());
        // An empty organization gets an empty adapter here, not a null one.
        assertEquals(0, departmentList.getAdapter().getCount());
        departments.findViewById(R.id.add_depart_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.depart_name, "Police");
        type(add, R.id.geo_fenced_area, "250");
        add.findViewById(R.id.depart_submit).performClick();
        TestSupport.await(departments::isFinishing);
        assertEquals("Added Successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void departmentsAreListedAddedAndEdited() {
        Departments departments = open(R.id.department, Departments.class);
        int added = listOf(departments, R.id.shiftlist).getCount();
        departments.findViewById(R.id.add_depart_btn).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.depart_name, "Police");
        type(add, R.id.geo_fenced_area, "250");
        add.findViewById(R.id.depart_submit).performClick();
        TestSupport.await(departments::isFinishing);
        assertEquals("Added Successfully!", ShadowToast.getTextOfLatestToast());

        Departments again = open(R.id.department, Departments.class);
        ListView list = listOf(again, R.id.shiftlist);
        assertEquals(added + 1, list.getCount());
        assertEquals("Police", ((DepartmentModel) list.getAdapter().getItem(added)).getDepartment());
        // Row 0 is a seeded department; only its geofence is changed.
        Dialog edit = tapRow(list, 0, R.id.edit);
        type(edit, R.id.geo_fenced_area, "120");
        tapWithProgress(edit.findViewById(R.id.depart_submit));
        // The fenced area is stored as the typed text, "120".
        TestSupport.await(() -> "120".equals(((DepartmentModel) list.getAdapter().getItem(0)).getFenced_area()));
    }

    @Test
    public void designationIsEditedWithItsDepartment() {
        Designation designations = open(R.id.designation, Designation.class);
        ListView list = listOf(designations, R.id.designlist);
        // Row 6 of the seed list is Teacher in the Education department.
        designationModel teacher = (designationModel) list.getAdapter().getItem(6);
        assertEquals("Teacher", teacher.getDesignation());
        assertEquals("Education", teacher.getDepartment());
        Dialog edit = tapRow(list, 6, R.id.edit);
        // Opening the edit shows a progress dialog while the department list loads.
        assertTrue(isProgress(ShadowDialog.getLatestDialog()));
        type(edit, R.id.desination_name, "Senior Teacher");
        choose(edit, R.id.depart_spin, "Health");
        edit.findViewById(R.id.depart_submit).performClick();
        TestSupport.await(() -> "Senior Teacher".equals(((designationModel) list.getAdapter().getItem(6)).getDesignation()));
        // The department change is saved together with the new name.
        assertEquals("Health", ((designationModel) list.getAdapter().getItem(6)).getDepartment());

        // a row opened and cancelled, then another sent before its own department list arrives:
        // the second does not take the first one's department
        sendRowBeforeItsLookup(list, 6, R.id.depart_spin, R.id.desination_name, "Collector", R.id.depart_submit,
                designations::getdesignlist);
        // Row 0 keeps Revenue, so it did not take Education from the cancelled row 6.
        assertEquals("Revenue", ((designationModel) list.getAdapter().getItem(0)).getDepartment());
    }

    @Test
    public void headQuarterIsEdited() {
        HeadQuarters quarters = open(R.id.head_quarter, HeadQuarters.class);
        ListView list = listOf(quarters, R.id.headlist);
        // Row 1 of the seeded headquarters is North Mandal.
        Dialog edit = tapRow(list, 1, R.id.edit);
        assertEquals("North Mandal", ((EditText) edit.findViewById(R.id.headqua_name)).getText().toString());
        type(edit, R.id.headqua_name, "North Mandal Office");
        ((RadioButton) edit.findViewById(R.id.radioButton2)).setChecked(true);
        tapWithProgress(edit.findViewById(R.id.depart_submit));
        TestSupport.await(() -> "North Mandal Office".equals(((headquarters) list.getAdapter().getItem(1)).getLocation_name()));
        // Checking radioButton2 saves the headquarters status as "0".
        assertEquals("0", ((headquarters) list.getAdapter().getItem(1)).getHead_status());
    }

    @Test
    public void workingPlaceIsEditedWithDepartmentAndHeadQuarter() {
        WorkingPlacesAct places = open(R.id.working_place, WorkingPlacesAct.class);
        ListView list = listOf(places, R.id.workplacelist);
        // Editing a working place loads its department and headquarters lists while a progress
        // dialog shows.
        Dialog edit = tapRow(list, 3, R.id.edit);
        assertTrue(isProgress(ShadowDialog.getLatestDialog()));
        type(edit, R.id.workingin, "Model School");
        choose(edit, R.id.spin_depart, "Health");
        choose(edit, R.id.head_spin, "Central Headquarters");
        edit.findViewById(R.id.submit).performClick();
        TestSupport.await(() -> "Model School".equals(((WorkingPlaces) list.getAdapter().getItem(3)).getPlace()));
        WorkingPlaces place = (WorkingPlaces) list.getAdapter().getItem(3);
        assertEquals("Health", place.getDepartment());
        assertEquals("Central Headquarters", place.getLocation_name());

        // a row opened and cancelled, then another sent before its own lookup arrives: the second
        // does not take the first one's department
        sendRowBeforeItsLookup(list, 3, R.id.spin_depart, R.id.workingin, "Collectorate", R.id.submit,
                places::getWorkingPlaces);
        // Row 0 keeps Revenue after the cancelled row 3 chose Education.
        assertEquals("Revenue", ((WorkingPlaces) list.getAdapter().getItem(0)).getDepartment());
    }

    @Test
    public void employeeNameOpensTheDialer() {
        Employees employees = open(R.id.employees, Employees.class);
        ListView list = listOf(employees, R.id.employeelist);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows the name and the mobile number on two lines.
        assertEquals("Arjun Rao\n9000000001", ((TextView) row.findViewById(R.id.shifttitle)).getText().toString());
        row.findViewById(R.id.shifttitle).performClick();
        Intent dial = shadowOf(employees).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
    }

    @Test
    public void changedPasswordIsNeededAtNextSignIn() {
        settingsAs(ADMIN, ADMIN_PASSWORD).findViewById(R.id.changepassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The change-password dialog is a DialogFragment added under the tag "this".
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("this")).getDialog();
        type(d, R.id.currentpass, ADMIN_PASSWORD);
        type(d, R.id.newpass, "fresh-pass");
        type(d, R.id.conformpass, "fresh-pas");
        d.findViewById(R.id.positive_button).performClick();
        // The mismatch is reported without any wait, so it is checked on the device before any
        // request.
        assertEquals("Password doesn't match", ShadowToast.getTextOfLatestToast());
        type(d, R.id.currentpass, "wrong");
        type(d, R.id.conformpass, "fresh-pass");
        d.findViewById(R.id.positive_button).performClick();
        // A wrong current password is refused with the server's Invalid Credentials answer.
        TestSupport.await(() -> "Invalid Credentials".equals(ShadowToast.getTextOfLatestToast()));
        type(d, R.id.currentpass, ADMIN_PASSWORD);
        d.findViewById(R.id.positive_button).performClick();
        // After a successful change the main screen finishes.
        TestSupport.await(main::isFinishing);
        assertEquals("Your Password has changed.", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile)).setText(ADMIN);
        ((EditText) login.findViewById(R.id.login_password)).setText(ADMIN_PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        TextView error = login.findViewById(R.id.login_error);
        TestSupport.await(() -> error.getText().length() > 0);
        // The old password no longer signs in.
        assertEquals("Invalid mobile number or password", error.getText().toString());
        // The new password signs in, and the role stays "1".
        assertEquals("1", new StoreData(TestSupport.signIn(ADMIN, "fresh-pass")).getRole());
    }

    @Test
    public void otherRolesSeeOnlyChangePassword() {
        // A role "2" account, the approver in the leave tests.
        settingsAs("9000000002", "test123");
        for (int row : new int[]{R.id.shift, R.id.department, R.id.designation, R.id.employees, R.id.head_quarter, R.id.working_place}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        // Change password is the only row shown to this role.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.changepassword).getVisibility());
    }
}
