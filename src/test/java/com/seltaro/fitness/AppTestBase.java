package com.seltaro.fitness;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.seltaro.fitness.activities.MainActivity;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.HomeFragmentModel;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import memberservice.MemberService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import strength.fitness.R;

/**
 * Starts the member-server stand-in (port: -Dmember.port, any free one by default), points the
 * app's endpoints at it, and lets a test wait for the app's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MemberService server;

    @Before
    public void startServer() throws Exception {
        // Frames run only as the clock moves (see runFor), so that an endless animation such as
        // SmoothProgressBar's cannot keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        server = MemberService.start(Integer.getInteger("member.port", 0));
        Constants.COMMON_URL = server.base();
        Constants.BASE_URL1 = server.base() + Constants.BASE_URL;
        Constants.BASE_URL3 = server.base() + Constants.BASE_URL;
    }

    @After
    public void stopServer() throws InterruptedException {
        waitForReplies(); // so that no reply reaches the next test
        server.stop();
    }

    /** Advances the clock frame by frame, as a device would, running what falls due. */
    protected static void runFor(Duration duration) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (Duration t = Duration.ZERO; t.compareTo(duration) < 0; t = t.plus(frame)) {
            shadowOf(getMainLooper()).idleFor(frame);
        }
    }

    /** Runs the main looper until the condition holds, as replies come back from the server. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
            runFor(ShadowChoreographer.getFrameDelay());
        }
    }

    /** Whether a request thread is still waiting for the server (not one left idling after an error). */
    protected static boolean requestsInFlight() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() instanceof SoapData && Arrays.stream(thread.getValue())
                    .noneMatch(frame -> frame.getClassName().equals("android.os.Looper") && frame.getMethodName().equals("loop"))) {
                return true;
            }
        }
        return false;
    }

    /** How many requests the app has made (SoapData logs "entered" as each is made). */
    private static int requestsMade() {
        return ShadowLog.getLogsForTag("entered").size();
    }

    /** Runs the main looper until every request sent, and each one that its reply sent, is answered and handled, and the screen laid out. */
    protected static void waitForReplies() throws InterruptedException {
        waitFor("the replies", () -> {
            int made = requestsMade();
            if (requestsInFlight()) {
                return false;
            }
            runFor(Duration.ofMillis(100)); // handles the replies and lays the screen out, which may send more
            return requestsMade() == made && !requestsInFlight();
        });
    }

    /** The alert dialog shown last (not a progress dialog), or null. */
    protected static AlertDialog alert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
                alert = (AlertDialog) dialog;
            }
        }
        return alert;
    }

    /** The message of the alert dialog shown last, or null. */
    protected static String alertMessage() {
        AlertDialog alert = alert();
        return alert == null ? null : String.valueOf(shadowOf(alert).getMessage());
    }

    /** Saves the member's login as LoginActivity does, so that the app starts on the home screen. */
    protected void savedLogin(String loginId) {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> member = server.row("member", "LoginId", loginId);
        String url = server.base() + "/" + member.get("club");
        UtilsNew.addPreferenceString(context, "UserId", loginId);
        UtilsNew.addPreferenceString(context, "URLLogin", url);
        UtilsNew.addPreferenceString(context, "BarCodeLogin", member.get("BarCodeImageURL"));
        UtilsNew.addPreferenceString(context, "url", url);
        UtilsNew.addPreferenceString(context, "FirstName", member.get("FirstName"));
        UtilsNew.addPreferenceString(context, "LastName", member.get("LastName"));
        UtilsNew.addPreferenceString(context, "AccessCode", member.get("AccessCode"));
        UtilsNew.addPreferenceBoolean(context, "formSubmitted", true);
    }

    /** Starts the app on the home screen, as the splash does after a saved login. */
    protected MainActivity startHome(String loginId) {
        savedLogin(loginId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("schedule", "").putExtra("isBackData", false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Taps the icon of the home tile of that ColumnName, once shown, and returns the screen it opens. */
    protected static Fragment openTile(MainActivity home, String columnName) throws InterruptedException {
        waitFor("the home tiles", () -> home.findViewById(R.id.simpleGridView) != null
                && ((GridView) home.findViewById(R.id.simpleGridView)).getAdapter() != null);
        GridView tiles = home.findViewById(R.id.simpleGridView);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (((HomeFragmentModel) tiles.getAdapter().getItem(i)).getColumnName().equals(columnName)) {
                tiles.getAdapter().getView(i, null, tiles).findViewById(R.id.iv).performClick();
                runFor(Duration.ofMillis(500));
                return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            }
        }
        throw new AssertionError("no tile " + columnName);
    }
}
