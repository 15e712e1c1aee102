/*
 * Robolectric tests of startup and sign-in: the splash screen sends the user to sign-in or to the
 * main screen according to the stored login flag, and a sign-in shows the rows that depend on
 * role. The tests also cover sharing, logging out and refused sign-ins, each against a fresh
 * server started by the rule.
 */
package com.jalrivo.gov_attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrivo.gov_attendance.Bean.StoreData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TestSupport server = new TestSupport();

    @Test
    public void launcherRoutesBySignInState() {
        // With no stored login flag the splash opens the sign-in screen, and setting the flag to
        // "1" makes it open the main screen instead.
        assertEquals(LoginActivity.class.getName(), TestSupport.launch().getComponent().getClassName());
        new StoreData(RuntimeEnvironment.getApplication()).setUserlogin("1");
        assertEquals(MainActivity.class.getName(), TestSupport.launch().getComponent().getClassName());
    }

    @Test
    public void signInOpensMainScreenWithRoleRows() {
        // Seed account 4 signs in with role "4" and gets a non-empty user token.
        MainActivity main = TestSupport.signIn("9000000004", "test123");
        StoreData data = new StoreData(main);
        assertEquals("4", data.getRole());
        assertFalse(data.getUsertoken().isEmpty());
        // The home content is loaded asynchronously, so the test waits for a fragment in
        // content_frame before checking the rows.
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.leave_lay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empreport_lay).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.staff_lay).getVisibility());
        assertEquals("Lakshmi", ((TextView) main.findViewById(R.id.u_name)).getText().toString());
        // the device's push token reaches the server, which the app notes
        TestSupport.await(() -> !data.getNotification_token().isEmpty());

        // Permissions are granted before sharing. The share click starts a chooser, and the store
        // link is read from the intent wrapped in it as EXTRA_INTENT.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        main.findViewById(R.id.sharelay).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalrivo.gov_attendance", share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.logout_lay).performClick();
        // Logging out sets the flag to "0", not empty, and returns to the sign-in screen.
        assertEquals("0", data.getUserlogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void staffWithoutRoleSeesNoLeaveOrReportRows() {
        // Account 8 has none of the three role rows: leave, report and staff are all GONE.
        MainActivity main = TestSupport.signIn("9000000008", "test123");
        assertEquals(View.GONE, main.findViewById(R.id.leave_lay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.empreport_lay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.staff_lay).getVisibility());
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() {
        // Built with no launch intent, the sign-in screen can be tested alone.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = login.findViewById(R.id.login_error);
        ((EditText) login.findViewById(R.id.login_mobile)).setText("9000000004");
        login.findViewById(R.id.login_button).performClick();
        // With the password empty, the message is set at once, with no server call and so no wait.
        assertEquals("Enter your mobile number and password", error.getText().toString());

        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password is refused by the server, whose answer is asynchronous, so the test
        // waits for the error text.
        TestSupport.await(() -> error.getText().length() > 0);
        assertEquals("Invalid mobile number or password", error.getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused sign-in leaves the screen open, starts nothing and never sets the login flag.
        assertTrue(new StoreData(login).getUserlogin().isEmpty());
    }
}
