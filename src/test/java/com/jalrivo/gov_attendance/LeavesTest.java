/*
 * Drives the leave and break screens through their real views under Robolectric. Each test signs
 * in through TestSupport as the applicant or the approver, then asserts on what the server-backed
 * lists, toasts and dialogs show. The helpers follow a user's path: applyForLeave fills and sends
 * LeaveAct, leaveManagement and tab open the approver's pending, approved or rejected list, row
 * lays that list out so its rows exist, and myLeaves reaches the applicant's own status list.
 * Break tests first save punches through DBHelper and sign in, so the home screen uploads them
 * before MarkTimeOff reads the day's state. Most steps hand work to the main looper or the
 * network, so each is followed by an idle or an await on a visible result.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.DataBase.DBHelper;
import com.jalrivo.gov_attendance.DataBase.LocationEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

/** Leaves (apply, approve or reject, my status) and breaks, as the seeded staff member 8 and their department head. */
@RunWith(RobolectricTestRunner.class)
public class LeavesTest {
    /**
     * Both accounts share one password. A leave sent to Meena Reddy in applyForLeave is expected
     * to appear in APPROVER's pending list.
     */
    private static final String APPLICANT = "9000000008", APPROVER = "9000000002", PASSWORD = "test123";
    /**
     * Computed once when the class loads, in LocalDate's ISO year-month-day form. Rows are
     * expected to print leave and break dates in this same form.
     */
    private static final String TODAY = LocalDate.now().toString();

    /**
     * JUnit builds a new test-class instance for each test, so every test gets its own TestSupport
     * rule.
     */
    @Rule
    public TestSupport server = new TestSupport();

    /** The app's start: the splash stores the screen colours the leave screens read. */
    @Before
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor advances the paused main looper's clock by three seconds and runs the delayed
        // tasks due in that time, so the splash's stored values exist before any leave screen
        // reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps a view and starts the screen it asks for. */
    private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
        // Drains intents started earlier so the read below returns the one this click starts;
        // otherwise a stale intent would be checked instead. The empty body is all the loop needs.
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the click started a different screen. getComponent is read from the started
        // intent, so the click must start something.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Passing the captured intent gives the new screen the same extras the app sent.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until the spinner offers the entry with that name (lists reload from the server), then picks it as a user would. */
    private static void choose(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        // A one-element array lets the lambda below record the index, since lambdas may only
        // capture effectively final locals.
        int[] at = {-1};
        TestSupport.await(() -> {
            // The adapter can be null or be replaced while the list reloads, so both are checked
            // on every poll.
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++) {
                if (entry.equals(spinner.getItemAtPosition(i).toString())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        // setSelection alone does not run the selection listener at once; idling the looper for
        // 100 ms lets it fire, for example reloading the employee list after a role change.
        spinner.setSelection(at[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The picker behind the icon opens on today (the earliest day it allows); OK takes it. */
    private static void pickToday(Activity screen, int icon) {
        screen.findViewById(icon).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback that the OK click posts, so the form's date field is filled
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The leave form of the applicant's home tile, with its types and approvers loaded. */
    private static LeaveAct leaveForm() {
        LeaveAct form = tap(TestSupport.signIn(APPLICANT, PASSWORD), R.id.mark_leave, LeaveAct.class);
        // Waiting for an item proves the type list has arrived from the server, not only that an
        // adapter exists.
        choose(form, R.id.leave_types_spin, "Casual Leave");
        // The employee list follows the selected role; seeing this name means the first role's
        // employees are loaded before a test changes the role.
        choose(form, R.id.employee_spin, "Arjun Rao"); // the first role's employees
        return form;
    }

    /** The applicant asks the department head for today's forenoon off. */
    private static void applyForLeave(String reason) {
        LeaveAct form = leaveForm();
        pickToday(form, R.id.from_date);
        pickToday(form, R.id.to_date);
        // Checked before the half-day choices because the Half Day and FN spinners sit inside this
        // layout, which shows only once both dates are set.
        assertEquals(View.VISIBLE, form.findViewById(R.id.leave_layout).getVisibility());
        choose(form, R.id.spin, "Half Day");
        choose(form, R.id.timing_spin, "FN");
        ((EditText) form.findViewById(R.id.reason_for_leave)).setText(reason);
        // Changing the role reloads the employee spinner, so the next choose waits for the head's
        // name to appear in the new list.
        choose(form, R.id.roles_spin, "Department Head");
        choose(form, R.id.employee_spin, "Meena Reddy");
        form.findViewById(R.id.leavebtn).performClick();
        // The form finishes only after the server accepts the leave, so this wait marks the save
        // as complete.
        TestSupport.await(form::isFinishing);
        assertEquals("Saved Successfully!", ShadowToast.getTextOfLatestToast());
    }

    /** The approver's Leave Management (drawer row) on the given tab; its list once loaded. */
    private static RecyclerView tab(MainActivity main, int position) {
        // The drawer row puts the Leave Management fragment into content_frame; its tabs swap a
        // child fragment inside leaves_frame.
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((TabLayout) host.getView().findViewById(R.id.tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        View list = host.getChildFragmentManager().findFragmentById(R.id.leaves_frame).getView();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // A loaded tab has either an adapter or an error text. An empty list shows "No Records
        // Found" and leaves the adapter null, so the caller may get rows without an adapter.
        TestSupport.await(() -> rows.getAdapter() != null || !text(list, R.id.error_msg).isEmpty());
        return rows;
    }

    private static MainActivity leaveManagement() {
        MainActivity main = TestSupport.signIn(APPROVER, PASSWORD);
        main.findViewById(R.id.leave_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The laid-out rows of the list. */
    private static View row(RecyclerView list, int i) {
        // Robolectric does not lay views out, and a RecyclerView creates child rows only during
        // layout. An exact 1080 by 5000 size is tall enough for the few rows the tests use and is
        // applied again on each call, so the rows match the current adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Returns null when fewer than i + 1 rows are laid out.
        return list.getChildAt(i);
    }

    private static int count(RecyclerView list) {
        // A null adapter is how an empty list appears (see tab), so it counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Rejects the leave of the row, giving the reason in the dialog it opens. */
    private static void reject(View row, String reason) {
        row.findViewById(R.id.reject).performClick();
        // The reject button opens an AlertDialog whose edit1 field takes the reason; the positive
        // button sends it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The applicant's own leaves: home tile Reports, then Leave Status. */
    private static ListView myLeaves() {
        Reports reports = tap(TestSupport.signIn(APPLICANT, PASSWORD), R.id.myattendence, Reports.class);
        ListView list = tap(reports, R.id.leaves_cardview, LeavesStatusReports.class).findViewById(R.id.leaves_list);
        TestSupport.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void appliedLeaveReachesTheChosenApprover() {
        applyForLeave("Fever");
        RecyclerView pending = tab(leaveManagement(), 0);
        // Only the one leave just applied is pending for this approver.
        assertEquals(1, count(pending));
        View r = row(pending, 0);
        assertEquals("Kiran Babu", text(r, R.id.emp_name));
        assertEquals("Teacher", text(r, R.id.emp_disg));
        assertEquals("Casual Leave", text(r, R.id.leavetype));
        // A single-day leave prints just the one date, not a range.
        assertEquals(TODAY, text(r, R.id.leavedates));
        assertEquals("Fever", text(r, R.id.emp_reson));
        // Approve is shown on pending rows.
        assertEquals(View.VISIBLE, r.findViewById(R.id.approve).getVisibility());
    }

    @Test
    public void approvedAndRejectedLeavesMoveToTheirTabs() {
        applyForLeave("Fever");
        applyForLeave("Wedding");
        MainActivity main = leaveManagement();
        RecyclerView pending = tab(main, 0);
        assertEquals(2, count(pending));
        // Pending rows are newest first, so index 1 is the earlier Fever leave.
        row(pending, 1).findViewById(R.id.approve).performClick(); // the older one, Fever
        TestSupport.await(() -> count(pending) == 1);
        assertEquals("Wedding", text(row(pending, 0), R.id.emp_reson));
        reject(row(pending, 0), "Short staffed");
        // Removing the last pending leave clears the adapter to null instead of leaving an empty
        // one.
        TestSupport.await(() -> pending.getAdapter() == null);
        // error_msg lives in the tab's root view, two parents above the RecyclerView.
        assertEquals("No Records Found", text((View) pending.getParent().getParent(), R.id.error_msg));

        View approved = row(tab(main, 1), 0);
        assertEquals("Fever", text(approved, R.id.emp_reson));
        assertEquals("Approved", text(approved, R.id.leavestatus));
        RecyclerView rejected = tab(main, 2);
        assertEquals(1, count(rejected));
        assertEquals("Rejected", text(row(rejected, 0), R.id.leavestatus));
    }

    @Test
    public void myLeaveStatusShowsTheDecision() {
        applyForLeave("Fever");
        applyForLeave("Wedding");
        RecyclerView pending = tab(leaveManagement(), 0);
        // Row 0 is the newer Wedding leave, so Fever stays pending.
        reject(row(pending, 0), "Short staffed");
        TestSupport.await(() -> count(pending) == 1);

        ListView mine = myLeaves();
        assertEquals(2, mine.getCount());
        // getView with a null convertView builds the row fresh without any layout; index 0 is the
        // newer leave, as in the approver's list.
        View wedding = mine.getAdapter().getView(0, null, mine);
        assertEquals("Casual Leave", text(wedding, R.id.leave_name));
        // The half-day label follows the date after two spaces.
        assertEquals(TODAY + "  (Half Day)", text(wedding, R.id.leave_dates));
        assertEquals("Applied to : Meena Reddy", text(wedding, R.id.assigned_to));
        assertEquals("Rejected", text(wedding, R.id.leave_status));
        assertEquals("Reason : Short staffed", text(wedding, R.id.reject_reason));
        // The Fever leave, never decided, still reads Pending.
        assertEquals("Pending", text(mine.getAdapter().getView(1, null, mine), R.id.leave_status));
    }

    /** Whether a dialog of that screen with the custom progress layout has been shown since the last reset. */
    private static boolean progressShown(Activity screen) {
        // getShownDialogs keeps every dialog shown since the last reset, including dismissed ones,
        // so a progress dialog that has already closed still counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ViewGroup content = d.findViewById(android.R.id.content);
            // A dialog's context wraps the activity, so its base context identifies the owning
            // screen. The custom progress layout is matched by shape: a LinearLayout whose first
            // child is a ProgressBar.
            if (((ContextWrapper) d.getContext()).getBaseContext() == screen && content.getChildAt(0) instanceof LinearLayout
                    && ((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void progressShowsWhileTheLeaveFormLoadsAndWhileApproving() {
        TestSupport.signIn(APPLICANT, PASSWORD);
        // Clears the dialogs from sign-in so only the form's own dialogs are checked.
        ShadowDialog.reset();
        // Only onCreate runs here, so the progress dialog has to appear before the form's lists
        // arrive.
        assertTrue(progressShown(Robolectric.buildActivity(LeaveAct.class).create().get()));
        applyForLeave("Fever");
        MainActivity main = leaveManagement();
        View r = row(tab(main, 0), 0);
        // Reset after the list has loaded so the load's own progress dialog does not satisfy the
        // check below.
        ShadowDialog.reset();
        r.findViewById(R.id.approve).performClick();
        assertTrue(progressShown(main));
    }

    /** Pulls the pending list down as the user does; waits until the reload is done. */
    private static void pull(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        assertTrue(swipe.isEnabled());
        // setRefreshing does not call the listener, so the test shows the spinner itself and then
        // calls the private mListener field by reflection, as the swipe gesture would.
        swipe.setRefreshing(true);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The reload counts as done once the screen turns the refreshing indicator off.
        TestSupport.await(() -> !swipe.isRefreshing());
    }

    @Test
    public void pullToRefreshShowsNewLeavesAgainAndAgain() throws ReflectiveOperationException {
        MainActivity main = leaveManagement();
        // applyForLeave signs in as the applicant, which replaces the stored token. It is saved
        // here and restored after that call so the second pull is sent as the approver.
        String approver = new StoreData(main).getUsertoken();
        RecyclerView pending = tab(main, 0);
        View screen = (View) pending.getParent().getParent();
        assertEquals("No Records Found", text(screen, R.id.error_msg));
        SwipeRefreshLayout swipe = screen.findViewById(R.id.refreshview);
        // A first pull on the empty list checks that pulling works more than once, not only the
        // first time.
        pull(swipe);
        applyForLeave("Fever");
        new StoreData(main).setUsertoken(approver);
        pull(swipe);
        assertEquals(1, count(pending));
        // Once rows arrive, the empty-list message is cleared.
        assertEquals("", text(screen, R.id.error_msg));
        assertTrue(swipe.isEnabled());
    }

    /** The leave form fragment (no screen of the app hosts it) in a plain activity. */
    @Test
    public void leaveFragmentAsksWhomToSendTo() {
        TestSupport.signIn(APPLICANT, PASSWORD);
        ShadowDialog.reset();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views and its first request exist
        // before the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LeavesFragment()).commitNow();
        assertTrue(progressShown(host));
        Spinner types = host.findViewById(R.id.leave_types_spin);
        TestSupport.await(() -> types.getAdapter() != null);
        // On this form, upto_date is the From field and btn_date the To field.
        pickToday(host, R.id.upto_date); // the From field
        pickToday(host, R.id.btn_date);
        ((EditText) host.findViewById(R.id.reason_for_leave)).setText("Fever");
        host.findViewById(R.id.leavebtn).performClick();
        // Sending without choosing a head is refused with a toast.
        assertEquals("please select Head or Mandal Head", ShadowToast.getTextOfLatestToast());
        // Choosing this option fills head_spinner, from which the head is picked.
        host.findViewById(R.id.radioButton).performClick();
        choose(host, R.id.head_spinner, "Meena Reddy");
        host.findViewById(R.id.leavebtn).performClick();
        TestSupport.await(host::isFinishing);
        assertEquals("Saved Successfully!", ShadowToast.getTextOfLatestToast());
        // The leave sent from the fragment reaches the same approver's pending list.
        assertEquals(1, count(tab(leaveManagement(), 0)));
    }

    @Test
    public void leaveFormRefusesMissingFields() {
        LeaveAct form = leaveForm();
        EditText from = form.findViewById(R.id.validity_from), to = form.findViewById(R.id.validity_upto);
        EditText reason = form.findViewById(R.id.reason_for_leave);
        // The fields are checked one at a time, in order: From, then To, then reason.
        form.findViewById(R.id.leavebtn).performClick();
        assertEquals("please select From date ", from.getError().toString());
        pickToday(form, R.id.from_date);
        form.findViewById(R.id.leavebtn).performClick();
        assertEquals("please select To date", to.getError().toString());
        pickToday(form, R.id.to_date);
        form.findViewById(R.id.leavebtn).performClick();
        assertEquals("please enter your reason", reason.getError().toString());
        // The From error clears once a date is picked.
        assertNull(from.getError());
        // A second of idle time with the form still open, and an empty pending list, show that
        // nothing was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(form.isFinishing());
        assertEquals(0, count(tab(leaveManagement(), 0)));
    }

    @Test
    public void expiredSessionReturnsToSignIn() {
        MainActivity main = TestSupport.signIn(APPLICANT, PASSWORD);
        Reports reports = tap(main, R.id.myattendence, Reports.class);
        // Set after Reports opens so only the status screen's request carries the bad token.
        new StoreData(main).setUsertoken("expired");
        LeavesStatusReports status = tap(reports, R.id.leaves_cardview, LeavesStatusReports.class);
        TestSupport.await(status::isFinishing);
        assertEquals("Your session has expired. Please relogin", ShadowToast.getTextOfLatestToast());
        // The status screen closes and starts the sign-in screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    /** A punch saved on the phone (type 0 Time In, 1 Time Out) for the applicant; the home screen uploads it. */
    private static void punch(int type) {
        LocationEntity punch = new LocationEntity(17.4005, 78.4805, "Collectorate Office", "");
        punch.setType(type);
        // The current time makes the punch count for today.
        new DBHelper(RuntimeEnvironment.getApplication()).addLocation(punch, System.currentTimeMillis(), "8", 0, "12.5", "0", "1");
    }

    /** Signs the applicant in; the home screen uploads the punches saved on the phone. */
    private static void signInUploaded() {
        MainActivity main = TestSupport.signIn(APPLICANT, PASSWORD);
        // The home screen removes punches from the local store once they are uploaded, so an empty
        // store marks the upload as done.
        TestSupport.await(() -> new DBHelper(main).getAllLocation(main).isEmpty());
    }

    /** Take a Break as the applicant, once it has read the day's state. */
    private static MarkTimeOff breakScreen() {
        signInUploaded();
        // With toasts reset, a null latest toast means the screen has not reported the day's state
        // yet.
        ShadowToast.reset();
        MarkTimeOff screen = Robolectric.buildActivity(MarkTimeOff.class).setup().get();
        // The state is known when either a refusal toast shows or the break button appears.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null
                || screen.findViewById(R.id.timein).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void breakStartsAndStopsWithTheSummary() {
        punch(0);
        MarkTimeOff screen = breakScreen();
        Button takeBreak = screen.findViewById(R.id.timein), back = screen.findViewById(R.id.timeout);
        assertEquals(View.VISIBLE, takeBreak.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        takeBreak.performClick();
        // A break without a reason is refused on the device.
        assertEquals("Field should not be empty", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.reason)).setText("Tea");
        takeBreak.performClick();
        // Back To Work appears once the server has started the break.
        TestSupport.await(() -> back.getVisibility() == View.VISIBLE);
        assertEquals("Back To Work", back.getText().toString());
        ListView list = screen.findViewById(R.id.marklist);
        TestSupport.await(() -> list.getAdapter() != null);
        assertEquals("Reason  : Tea", text(list.getAdapter().getView(0, null, list), R.id.reasons));

        back.performClick();
        TestSupport.await(() -> takeBreak.getVisibility() == View.VISIBLE);
        assertEquals("Your Break Time Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The end time fills in only after the break is closed on the server.
        TestSupport.await(() -> !text(list.getAdapter().getView(0, null, list), R.id.timeend).trim().isEmpty());
        View done = list.getAdapter().getView(0, null, list);
        assertEquals(TODAY, text(done, R.id.date));
        // The total is HH:MM:SS, eight characters long, for example 00:00:03.
        assertEquals(8, text(done, R.id.ttltime).length()); // HH:MM:SS

        // The break summary screen lists the same break.
        MarkBreakTimeOff summary = Robolectric.buildActivity(MarkBreakTimeOff.class).setup().get();
        ListView same = summary.findViewById(R.id.marklist);
        TestSupport.await(() -> same.getAdapter() != null);
        assertEquals("Reason  : Tea", text(same.getAdapter().getView(0, null, same), R.id.reasons));
    }

    @Test
    public void noBreakBeforeTimeInOrAfterTimeOut() {
        MarkTimeOff before = breakScreen();
        // showedToast checks every toast since the reset, not just the latest one.
        TestSupport.await(() -> ShadowToast.showedToast("Please Mark Attendance for today!"));
        assertEquals(View.GONE, before.findViewById(R.id.timein).getVisibility());

        // A Time In punch is saved and uploaded; the Time Out saved next is uploaded by
        // breakScreen's own sign-in.
        punch(0);
        signInUploaded();
        punch(1);
        MarkTimeOff closed = breakScreen();
        TestSupport.await(() -> ShadowToast.showedToast("Your Attendance Is Closed Today!"));
        assertEquals(View.GONE, closed.findViewById(R.id.timein).getVisibility());
        // With attendance closed, both the break button and the reason field are hidden.
        assertEquals(View.GONE, closed.findViewById(R.id.reason).getVisibility());
    }
}
