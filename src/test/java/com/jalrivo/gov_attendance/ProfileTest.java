/*
 * Robolectric tests that drive the profile, profile update, password change, info pages,
 * notifications, a submitted expense and the task form pickers, each wrapped by the TestSupport
 * rule. Most tests start with signIn, then reach a screen either through page, which taps a drawer
 * row and takes the fragment in content_frame, or by building the activity directly. Spinner lists
 * and preselections arrive later from server answers, so assertions go through awaitChosen and
 * TestSupport.await polling rather than a single looper idle. A later sign-in or StoreData read
 * shows what an update saved, both locally and on the server side.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrivo.gov_attendance.Addapters.SubmittedExpenseAdapter;
import com.jalrivo.gov_attendance.Bean.Expense;
import com.jalrivo.gov_attendance.Bean.StoreData;
import com.jalrivo.gov_attendance.PushNotification.NotifiActivity;
import com.jalrivo.gov_attendance.TaskManagement.AssignTask;
import com.jalrivo.gov_attendance.UploadImage.JSONParserEdit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Profile, UpdateProfile, FAQ / About / Privacy policy, notifications, a submitted expense and the task form,
 * signed in as the seeded employee Meena Reddy (Health, Medical Officer, General shift, Central Headquarters,
 * Primary Health Centre).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Credentials of the seeded employee whose profile values the assertions expect; PASSWORD is
     * also typed as the current password in the password change test.
     */
    private static final String MOBILE = "9000000002", PASSWORD = "test123";

    @Rule
    public TestSupport server = new TestSupport();

    /** The app's start (the splash stores the screen colours), then sign-in. */
    private static MainActivity signIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the paused main looper's clock by three seconds lets delayed work the splash
        // posted run before sign-in starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return TestSupport.signIn(MOBILE, PASSWORD);
    }

    /** Taps a drawer row that opens a page and returns the page's view. */
    private static View page(MainActivity main, int row) {
        main.findViewById(row).performClick();
        // Idling commits the fragment transaction the row's click queued; before that,
        // content_frame still holds the previous page.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the spinner shows that entry (lists and preselection arrive from the server). */
    private static void awaitChosen(View screen, int id, String entry) {
        // Each poll idles 50 ms so callbacks from server answers are delivered; the adapter check
        // comes first because getSelectedItem is meaningless until a list is bound.
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Spinner s = screen.findViewById(id);
            return s.getAdapter() != null && entry.equals(s.getSelectedItem());
        });
    }

    /** Picks the entry as a user would. */
    private static void choose(View screen, int id, String entry) {
        Spinner s = screen.findViewById(id);
        // Linear search by equals on each item, so the entry must match the adapter's item
        // exactly; the first match wins if names repeat.
        for (int i = 0; i < s.getCount(); i++) {
            if (entry.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                // The 100 ms idle lets onItemSelected run and start the dependent reloads, such as
                // designations after a department change.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
        }
        // Failing here keeps a missing entry from leaving the spinner unchanged and letting later
        // assertions run on the old selection.
        throw new AssertionError("no entry " + entry);
    }

    @Test
    public void profileShowsEmployeeAndReloadsDesignationsAndWorkingPlaces() {
        MainActivity main = signIn();
        View profile = page(main, R.id.profile_lay);
        TestSupport.await(() -> text(profile, R.id.first_name).equals("Meena"));
        assertEquals("9000000002", text(profile, R.id.phone_num));
        assertEquals("EMP002", text(profile, R.id.emp_code));
        awaitChosen(profile, R.id.department, "Health");
        awaitChosen(profile, R.id.designation, "Medical Officer");
        awaitChosen(profile, R.id.shift, "General");
        awaitChosen(profile, R.id.head_quarter, "Central Headquarters");
        awaitChosen(profile, R.id.working_place, "Primary Health Centre");
        // The profile page keeps its update button hidden; saving is exercised through
        // UpdateProfile in the tests below.
        assertEquals(View.GONE, profile.findViewById(R.id.update).getVisibility());

        choose(profile, R.id.department, "Education");
        awaitChosen(profile, R.id.designation, "Headmaster");
        // Education's list must hold exactly two designations, not Health's list plus additions.
        assertEquals(2, ((Spinner) profile.findViewById(R.id.designation)).getCount());
        // Education has no working place at Central Headquarters: Health's is not kept
        TestSupport.await(() -> ((Spinner) profile.findViewById(R.id.working_place)).getCount() == 0);
        // The working place list depends on the department and headquarter pair, so changing the
        // headquarter alone triggers a reload.
        choose(profile, R.id.head_quarter, "North Mandal");
        awaitChosen(profile, R.id.working_place, "Government High School");
    }

    @Test
    public void updateProfileIsSavedAndLaterAnswersShowIt() {
        signIn();
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        // The activity's content root lets the same text, awaitChosen and choose helpers work on
        // an activity as on a fragment page.
        View screen = update.findViewById(android.R.id.content);
        TestSupport.await(() -> text(screen, R.id.first_name).equals("Meena"));
        awaitChosen(screen, R.id.working_place, "Primary Health Centre");
        ((EditText) update.findViewById(R.id.first_name)).setText("Meenakshi");
        choose(screen, R.id.shift, "Morning");
        choose(screen, R.id.head_quarter, "North Mandal");
        awaitChosen(screen, R.id.working_place, "Area Hospital");
        update.findViewById(R.id.update).performClick();
        // UpdateProfile finishes itself only once the save answer arrives, so finishing marks a
        // completed update.
        TestSupport.await(update::isFinishing);
        assertEquals("Updated Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Meenakshi", new StoreData(update).getEmp_name());

        // A fresh sign-in and a new profile page read the values back from the server, not just
        // from the local StoreData copy.
        View again = page(signIn(), R.id.profile_lay);
        TestSupport.await(() -> text(again, R.id.first_name).equals("Meenakshi"));
        awaitChosen(again, R.id.shift, "Morning");
        awaitChosen(again, R.id.working_place, "Area Hospital");
    }

    @Test
    public void updateProfileRefusesAWorkingPlaceOutsideDepartmentAndHeadquarter() {
        signIn();
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        View screen = update.findViewById(android.R.id.content);
        awaitChosen(screen, R.id.working_place, "Primary Health Centre");
        // Revenue has no working place at North Mandal: the app stops the update
        choose(screen, R.id.department, "Revenue");
        awaitChosen(screen, R.id.designation, "District Collector");
        awaitChosen(screen, R.id.working_place, "Collectorate Office");
        choose(screen, R.id.head_quarter, "North Mandal");
        // With no working place for the pair, the list becomes empty instead of keeping the
        // previous department's entry.
        TestSupport.await(() -> ((Spinner) update.findViewById(R.id.working_place)).getCount() == 0);
        update.findViewById(R.id.update).performClick();
        // The toast text is compared exactly, including its trailing space.
        assertEquals("No Working places , please contact administrator ", ShadowToast.getTextOfLatestToast());
        // Collectorate Office is Revenue's, not Education's: a new department brings its own working places
        choose(screen, R.id.head_quarter, "Central Headquarters");
        awaitChosen(screen, R.id.working_place, "Collectorate Office");
        choose(screen, R.id.department, "Education");
        awaitChosen(screen, R.id.designation, "Headmaster");
        TestSupport.await(() -> ((Spinner) update.findViewById(R.id.working_place)).getCount() == 0);
        update.findViewById(R.id.update).performClick();
        assertEquals("No Working places , please contact administrator ", ShadowToast.getTextOfLatestToast());
        // After both refusals the screen stays open, unlike the successful updates that finish it.
        assertFalse(update.isFinishing());
    }

    @Test
    public void updateProfileSavesTheWorkingPlaceOfANewDepartment() {
        signIn();
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class).setup().get();
        View screen = update.findViewById(android.R.id.content);
        awaitChosen(screen, R.id.working_place, "Primary Health Centre");
        choose(screen, R.id.department, "Revenue");
        awaitChosen(screen, R.id.designation, "District Collector");
        awaitChosen(screen, R.id.working_place, "Collectorate Office");
        update.findViewById(R.id.update).performClick();
        TestSupport.await(update::isFinishing);
        // A department change on its own is saved, with the new department's working place picked
        // up automatically.
        assertEquals("Revenue", new StoreData(update).getDep_name());
    }

    @Test
    public void passwordChangeAnsweredAfterTheDialogClosedRestartsTheMainScreen() {
        MainActivity main = signIn();
        page(main, R.id.settinglay).findViewById(R.id.changepassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The password dialog is a DialogFragment added under the tag "this"; its Dialog holds the
        // three fields and buttons.
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("this")).getDialog();
        ((EditText) d.findViewById(R.id.currentpass)).setText(PASSWORD);
        ((EditText) d.findViewById(R.id.newpass)).setText("fresh-pass");
        ((EditText) d.findViewById(R.id.conformpass)).setText("fresh-pass");
        d.findViewById(R.id.positive_button).performClick();
        // she closes the dialog before the answer arrives
        d.findViewById(R.id.close_button).performClick();
        // Running pending transactions commits the dismissal now, so the server answer arrives
        // after the fragment is gone.
        main.getSupportFragmentManager().executePendingTransactions();
        // Even with the dialog closed, the answer still finishes the main screen and starts a new
        // MainActivity.
        TestSupport.await(main::isFinishing);
        assertEquals("Your Password has changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqAboutAndPrivacyShowTheOrganizationsTexts() {
        MainActivity main = signIn();
        // The three arrays run in parallel: the row at index i opens the page whose title and text
        // are at the same index.
        int[] rows = {R.id.faqlay, R.id.about_lay, R.id.policy_lay};
        String[] titles = {"FAQ's", "About Us", "Privacy Policy"};
        String[] texts = {"How do I mark attendance?", "Attendance system of the District", "used only to record attendance"};
        for (int i = 0; i < rows.length; i++) {
            WebView web = page(main, rows[i]).findViewById(R.id.WebView);
            // getLastLoadData becomes non-null once the page's HTML has been handed to the WebView
            // as data, after the server answer.
            TestSupport.await(() -> shadowOf(web).getLastLoadData() != null);
            assertTrue(shadowOf(web).getLastLoadData().data.contains(texts[i]));
            assertEquals(titles[i], main.getTitle().toString());
        }
    }

    @Test
    public void notificationsAreListedAndOneOpens() {
        MainActivity main = signIn();
        main.findViewById(R.id.notilay).performClick();
        // The notifications row starts an activity instead of swapping a fragment; Robolectric
        // only records the intent, so it is replayed into a built activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        MyNotifications screen = Robolectric.buildActivity(MyNotifications.class, next).setup().get();
        ListView list = screen.findViewById(R.id.notification_list);
        TestSupport.await(() -> list.getAdapter() != null);
        // her own notification and the organization's, newest first; not another employee's
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Leave approved", text(row, R.id.title));
        // Clicking row 0 must pass its description into the intent that opens NotifiActivity.
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(NotifiActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("description").contains("has been approved"));
    }

    @Test
    public void submittedExpenseShowsItsStoredLines() throws Exception {
        MainActivity main = signIn();
        // a line of her submitted expense 1 is edited with a new bill
        File bill = File.createTempFile("bill", ".jpg");
        // A three-byte file is enough to send as the bill; only the upload's status is checked.
        Files.write(bill.toPath(), new byte[]{1, 2, 3});
        // The amount and remark sent here reappear in the first line's assertions below.
        JSONObject saved = JSONParserEdit.uploadImage(new ArrayList<>(Collections.singletonList(bill.getPath())), main,
                "100", "1350", "Bus and auto to the camp", "PRJ-01", "1", "1");
        assertEquals("success", saved.getString("status"));

        Expense submitted = new Expense();
        submitted.setExpense_id("1");
        SubmittedExpenseAdapter list = new SubmittedExpenseAdapter(Collections.singletonList(submitted), main);
        // The host RecyclerView gives onCreateViewHolder a parent to inflate against; binding is
        // called by hand instead of through a layout pass.
        RecyclerView host = new RecyclerView(main);
        host.setLayoutManager(new LinearLayoutManager(main));
        SubmittedExpenseAdapter.MyViewHolder row = list.onCreateViewHolder(host, 0);
        list.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.linear_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The row click passes the expense id as send_id, which the detail screen uses to load its
        // lines.
        assertEquals("1", next.getStringExtra("send_id"));

        ViewSubmittedExpense screen = Robolectric.buildActivity(ViewSubmittedExpense.class, next).setup().get();
        RecyclerView lines = screen.findViewById(R.id.expense_list);
        TestSupport.await(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getItemCount());
        // Creating and binding the first line by hand gives its views without waiting for the list
        // to lay out.
        RecyclerView.ViewHolder first = lines.getAdapter().createViewHolder(lines, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) lines.getAdapter()).bindViewHolder(first, 0);
        assertEquals("Health Camp", text(first.itemView, R.id.project_codetxt));
        assertEquals("Travel", text(first.itemView, R.id.exp_headtxt));
        assertEquals("1350", text(first.itemView, R.id.amounttxt));
        assertEquals("Bus and auto to the camp", text(first.itemView, R.id.remarkstxt));
    }

    @Test
    public void taskFormPickersFillTheirFields() {
        AssignTask task = Robolectric.buildActivity(AssignTask.class).setup().get();
        task.findViewById(R.id.c_ass_d).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is written as 3, and neither month nor day
        // is zero-padded: day 5 shows as "5".
        date.updateDate(2024, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-3-5", text(task.findViewById(android.R.id.content), R.id.assigndate));

        task.findViewById(R.id.c_cm_t).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours and minutes are joined without padding, so 21 and 5 give "21:5".
        time.updateTime(21, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21:5", text(task.findViewById(android.R.id.content), R.id.completetime));
    }
}
