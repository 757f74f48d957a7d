/*
 * Drives the sign-in screens under Robolectric against the `server` held by the base class. It
 * covers the login, the forgotten-password request, the forced password reset and the logout, and
 * checks which activity each action starts, which alert text appears, and what ends up in the
 * preferences or in the server's recorded calls. Server replies arrive asynchronously, so each
 * step waits on a visible outcome before asserting: a started activity, an alert or a filled
 * adapter. `openLogin` and `logIn` form the shared path: build the screen, wait for the club list,
 * type the credentials, tap, then wait for either outcome.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.seltaro.fitness.activities.ForgotPasswordActivity;
import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.ResetPasswordActivity;
import com.seltaro.fitness.https.utils.UtilsNew;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import strength.fitness.R;

public class SignInTest extends AppTestBase {

    /**
     * Returns a `LoginActivity` whose club spinner already has an adapter, meaning the club list
     * reply has been handled before any test types credentials.
     */
    private LoginActivity openLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner clubs = login.findViewById(R.id.spinner_method);
        waitFor("the club list", () -> clubs.getAdapter() != null);
        return login;
    }

    /** Types the credentials, taps Login and waits for the next screen or an alert. */
    private Intent logIn(LoginActivity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The wait accepts either outcome. `peekNextStartedActivity` leaves the intent queued, so
        // the `getNextStartedActivity` call below can still take it; that call returns null when
        // only an alert appeared.
        login.findViewById(R.id.login).performClick();
        waitFor("the login reply", () -> shadowOf(login).peekNextStartedActivity() != null
                || alert() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Expects an explicit intent, one with a component set, and reduces it to the started
     * activity's class name.
     */
    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void logsInAtTheClubTheServerSelects() throws Exception {
        Intent next = logIn(openLogin(), "jane", "sunrise2024");
        assertEquals(MainActivity.class.getName(), started(next));
        // The stored `url` is the server base plus the path of the club the server picked for
        // jane, "/south", rather than anything chosen on screen.
        assertEquals(server.base() + "/south", UtilsNew.getPreferenceString(RuntimeEnvironment.getApplication(), "url", ""));
        assertEquals("Jane", UtilsNew.getPreferenceString(RuntimeEnvironment.getApplication(), "FirstName", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        // A null intent means no activity was started: the refused login shows only the server's
        // alert.
        assertEquals(null, logIn(openLogin(), "jane", "wrong"));
        assertEquals("Invalid Email/Username or Password.", alertMessage());
    }

    @Test
    public void emptyFieldsAreAnsweredByTheScreenAlone() throws Exception {
        LoginActivity login = openLogin();
        // The checks run without any waiting because the screen validates locally: an empty
        // username is reported first, and once a username is typed, an empty password is reported.
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter a valid Email/Username.", alertMessage());
        ((EditText) login.findViewById(R.id.username)).setText("jane");
        login.findViewById(R.id.login).performClick();
        assertEquals("Please enter a valid Password.", alertMessage());
        // The server's call log proves that neither refusal sent an authentication request.
        assertFalse(server.calls.contains("AuthenticateMemberLogin"));
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownMembers() throws Exception {
        // The login screen is opened here only for what its club list sets up; any activity it
        // started is taken off the queue.
        shadowOf(openLogin()).getNextStartedActivity(); // the club list sets the club
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.con_email)).setText("jane@example.com");
        forgot.findViewById(R.id.send_confirmation).performClick();
        waitFor("the reply", () -> alert() != null);
        assertEquals("A link to reset your password has been sent to jane@example.com.", alertMessage());

        // Clears the dialogs already recorded so that the wait below is not met by the alert from
        // the first request.
        ShadowDialog.reset();
        ((EditText) forgot.findViewById(R.id.con_email)).setText("nobody");
        forgot.findViewById(R.id.send_confirmation).performClick();
        waitFor("the reply", () -> alert() != null);
        assertEquals("No member found with this Email/Username.", alertMessage());
    }

    /**
     * Resets the dialogs before each submit so that `alertMessage` reads this submit's alert, not
     * the previous one.
     */
    private void submitReset(ResetPasswordActivity reset, String old, String neu) {
        ShadowDialog.reset();
        ((EditText) reset.findViewById(R.id.password_old)).setText(old);
        ((EditText) reset.findViewById(R.id.new_password)).setText(neu);
        reset.findViewById(R.id.submit_passw).performClick();
    }

    @Test
    public void aForcedResetChangesThePassword() throws Exception {
        Intent next = logIn(openLogin(), "sam", "welcome123");
        assertEquals(ResetPasswordActivity.class.getName(), started(next));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();

        submitReset(reset, "welcome123", "short1");
        assertEquals("Password must be 8 to 24 characters long.", alertMessage());
        submitReset(reset, "welcome123", "nodigitshere");
        assertEquals("Password must contain atleast 1 digit.", alertMessage());
        submitReset(reset, "welcome123", "NOLOWER123");
        assertEquals("Password must contain atleast 1 alphabet.", alertMessage());
        assertFalse(server.calls.contains("resetPassword"));

        // A well-formed new password with a wrong old one does reach the server, so the code waits
        // for the refusal alert.
        submitReset(reset, "notmine123", "brandnew456");
        waitFor("the refusal", () -> alert() != null);
        assertEquals("The old password is not correct.", alertMessage());

        // A successful reset sends the member back to `LoginActivity` instead of into the app.
        submitReset(reset, "welcome123", "brandnew456");
        waitFor("the login screen", () -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(shadowOf(reset).getNextStartedActivity()));

        // After the reset, the new password signs in and the old one is refused, so the server
        // really changed it.
        assertEquals(MainActivity.class.getName(), started(logIn(openLogin(), "sam", "brandnew456")));
        assertEquals(null, logIn(openLogin(), "sam", "welcome123"));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        savedLogin("jane");
        // `MainActivity` is given a "schedule" extra set to an empty string, and the saved login
        // for jane stands in for a fresh sign-in.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("schedule", "")).setup().get();
        main.findViewById(R.id.logout).performClick();
        AlertDialog confirm = alert();
        assertEquals("Do you want to logout?", alertMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the confirmation's click handler time to run before the started activity and the
        // preferences are read.
        runFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), started(shadowOf(main).getNextStartedActivity()));
        assertTrue(main.isFinishing());
        // The defaults passed here are the opposite of the expected values: true and "x". The
        // asserts therefore pass only if logout actually wrote `formSubmitted` as false and
        // `UserId` as an empty string.
        assertFalse(UtilsNew.getPreferenceBoolean(main, "formSubmitted", true));
        assertEquals("", UtilsNew.getPreferenceString(main, "UserId", "x"));
    }
}
