/*
 * Tests the Contest screen reached from the home grid: the leaderboard rows and labels, and
 * syncing Google Fit steps and distance to the server. open() fills the home and contest fields,
 * and every view helper reads from contest, so a test must call open() first. Tests that need fit
 * data call walked() before open(), and call fitInstalled() so sync gets past its install check.
 * After a sync click, answerLocationRequest() delivers the permission answer. choose() switches
 * contests and waits for the adapter to be replaced. The @Before hook empties the fit history, so
 * each test starts with none.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.Utils;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class ContestTest extends AppTestBase {

    /**
     * Set by open() and used again when the screen is reopened; answerLocationRequest() reads its
     * permission requests.
     */
    private MainActivity home;
    /**
     * The fragment shown for the Contest tile; reassigned when the screen is opened again in the
     * same activity.
     */
    private Fragment contest;

    @Before
    public void noFitData() {
        // Empties whatever walked() inserted in an earlier test, so a leaderboard or sync result
        // here depends only on this test's data.
        Fitness.HistoryApi.clear();
    }

    private void open(String member) throws Exception {
        home = startHome(member);
        contest = openTile(home, "Contest");
    }

    /**
     * Fails with ClassCastException if the id is not a TextView, and with NullPointerException
     * before open() has run.
     */
    private String text(int id) {
        return ((TextView) contest.getView().findViewById(id)).getText().toString();
    }

    private RecyclerView board() {
        return contest.getView().findViewById(R.id.contest_recyclerView);
    }

    /**
     * Joins rank, name, distance and time with single spaces, e.g. "1 Sam Lee 15,000 steps 3:00
     * h". The holder is null until that position is bound, so callers wait for it first.
     */
    private String row(int position) {
        View item = board().findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.hash_id)).getText() + " " + ((TextView) item.findViewById(R.id.name_of_contest)).getText()
                + " " + ((TextView) item.findViewById(R.id.distance)).getText() + " " + ((TextView) item.findViewById(R.id.time)).getText();
    }

    @Test
    public void theLeaderboardRanksTheMembersSteps() throws Exception {
        open("jane");
        // Waits for position 1 to be bound as well as for the adapter, because row(1) would
        // otherwise dereference a null holder.
        waitFor("the leaderboard", () -> board().getAdapter() != null && board().findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, board().getAdapter().getItemCount());
        assertEquals("1 Sam Lee 15,000 steps 3:00 h", row(0));
        assertEquals("2 Max Roy 4,000 steps 1:00 h", row(1));
        assertEquals("Most steps in 30 days", text(R.id.tv_value_ctask));
        // The rank stays blank because this member has synced nothing yet.
        assertEquals("", text(R.id.tv_value_rank));
    }

    /** Puts a day's steps and metres into Google Fit, ending an hour ago. */
    private static long walked(int steps, float metres) {
        // The data ends 3,600,000 ms (one hour) before now and starts 7,200,000 ms (two hours)
        // before that. The two-hour interval is what the leaderboard later shows as "2:00 h".
        long end = new Date().getTime() - 3600000;
        DataSet stepSet = DataSet.create(DataType.TYPE_STEP_COUNT_DELTA);
        DataPoint p = stepSet.createDataPoint().setTimeInterval(end - 7200000, end, TimeUnit.MILLISECONDS);
        p.getValue(Field.FIELD_STEPS).setInt(steps);
        stepSet.add(p);
        // Distance goes in a second data set because each DataSet holds a single DataType.
        Fitness.HistoryApi.insertData(null, stepSet);
        DataSet distanceSet = DataSet.create(DataType.TYPE_DISTANCE_DELTA);
        DataPoint d = distanceSet.createDataPoint().setTimeInterval(end - 7200000, end, TimeUnit.MILLISECONDS);
        d.getValue(Field.FIELD_DISTANCE).setFloat(metres);
        distanceSet.add(d);
        Fitness.HistoryApi.insertData(null, distanceSet);
        // Returned so the caller can compare it with the last sync time the app stores.
        return end;
    }

    private static void fitInstalled() {
        PackageInfo fit = new PackageInfo();
        // The same id appears in the market link the install prompt opens.
        fit.packageName = "com.seltaro.fitness";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(fit);
    }

    /** Picks as a tap in the dropdown does; Robolectric's setSelection(int) also calls the listener itself, loading the contest twice. */
    private void choose(int position) throws Exception {
        ((Spinner) contest.getView().findViewById(R.id.spinnercontest)).setSelection(position, false);
        // Remembered so the wait needs a new adapter, not the one left from the previous contest.
        RecyclerView.Adapter<?> before = board().getAdapter();
        // Accepts either an empty board or one whose first row is bound, so contests without
        // entries do not time out.
        waitFor("the leaderboard", () -> board().getAdapter() != before && (board().getAdapter().getItemCount() == 0
                || board().findViewHolderForAdapterPosition(0) != null));
    }

    /** Answers the location request the way the system does once the member taps Allow or Deny. */
    private void answerLocationRequest(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Coarse then fine, in that order, as the activity requested them.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        if (allow) {
            // Granted on the application's shadow so later permission checks see it. On deny
            // nothing is granted, and only the result array carries the refusal.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // One result per requested permission, both the same.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    @Test
    public void syncSendsTheDaysStepsAndDistance() throws Exception {
        // Installed before the screen opens, so the sync click skips the install prompt.
        fitInstalled();
        // 20,000 steps and 8,000 m over two hours. These later read as "20,000 steps", "8.00 km"
        // and "2:00 h".
        long end = walked(20000, 8000f);
        open("jane");
        // Waits for the two existing entries, so the later count of 3 shows the synced member was
        // added.
        waitFor("the leaderboard", () -> board().getAdapter() != null && board().getAdapter().getItemCount() == 2);
        contest.getView().findViewById(R.id.sync).performClick();
        answerLocationRequest(true);
        waitFor("the synced message", () -> "Google Fit data synced with server successfully.".equals(alertMessage()));
        // The stored sync time is the end of the inserted interval, not the moment of the sync.
        assertEquals(end, Utils.getLastSyncTime(home));

        choose(1);
        assertEquals("1 Jane Doe 8.00 km 2:00 h", row(0));
        // Only this member has synced distance, so the rank is first of one.
        assertEquals("1 of 1", text(R.id.tv_value_rank));
        choose(0);
        // The step board grows to three, and 20,000 steps now ranks above the previous leader's
        // 15,000.
        assertEquals(3, board().getAdapter().getItemCount());
        assertEquals("1 Jane Doe 20,000 steps 2:00 h", row(0));
        assertEquals("2:00 h", text(R.id.tv_value_time));

        // Nothing new since the stored sync time, so the app reports that it is already up to
        // date.
        contest.getView().findViewById(R.id.sync).performClick();
        waitFor("the up-to-date message", () -> "Google Fit data already up-to-date".equals(alertMessage()));

        // the contest screen opened again in the same activity syncs too
        home.onBackPressed();
        // Gives the back navigation time to settle before the tile is opened again.
        runFor(Duration.ofMillis(500));
        contest = openTile(home, "Contest");
        // The wait below needs a different dialog, because the earlier up-to-date alert has the
        // same text.
        AlertDialog before = alert();
        contest.getView().findViewById(R.id.sync).performClick();
        waitFor("the up-to-date message", () -> alert() != before && "Google Fit data already up-to-date".equals(alertMessage()));
    }

    @Test
    public void syncAsksForLocationFirstAndNeedsTheFitApp() throws Exception {
        open("jane");
        contest.getView().findViewById(R.id.sync).performClick();
        assertEquals("Please install google fit app for the Graph feature.", alertMessage());
        // The positive button opens the store page. runFor lets the started intent be queued.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofMillis(100));
        assertEquals("market://details?id=com.seltaro.fitness", shadowOf(home).getNextStartedActivity().getDataString());

        fitInstalled();
        contest.getView().findViewById(R.id.sync).performClick();
        // Denied this time, which shows a toast instead of syncing.
        answerLocationRequest(false);
        assertEquals("Location Permission denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aContestNobodyHasSyncedForHasAnEmptyLeaderboard() throws Exception {
        open("jane");
        waitFor("the leaderboard", () -> board().getAdapter() != null && board().getAdapter().getItemCount() == 2);
        synchronized (server) { // the stand-in answers once the progress bar that the choice starts has stopped
            ((Spinner) contest.getView().findViewById(R.id.spinnercontest)).setSelection(1, false);
            runFor(Duration.ofSeconds(5));
            assertEquals(View.INVISIBLE, contest.getView().findViewById(R.id.pocketProgressBar).getVisibility());
        }
        // Once the lock is released the reply arrives, and the distance contest has no entries.
        waitFor("the leaderboard", () -> board().getAdapter().getItemCount() == 0);
        // The task label follows the chosen contest even when its board is empty.
        assertEquals("Farthest distance in 7 days", text(R.id.tv_value_ctask));
        assertEquals("", text(R.id.tv_value_rank));
        assertEquals("", text(R.id.tv_value_time));
    }
}
