/*
 * Tests the home screen that MainActivity shows after login. It covers the tile grid and where
 * each tile leads, the member card and reward points, the notifications list with reading and
 * deleting, the language and time zone dialogs, and the ShareApp tile that switches to another
 * club. Each test starts the home screen for a login with startHome(). Because server replies
 * arrive asynchronously, tests poll with waitFor() or advance the clock with runFor() before
 * asserting. Assertions on server.calls and server.row() check what the app sent, not just what it
 * showed.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.RewardsActivity;
import com.seltaro.fitness.activities.adapter.CustomAdapter;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.activities.fragments.BillingFragment;
import com.seltaro.fitness.activities.fragments.ContestFragment;
import com.seltaro.fitness.activities.fragments.NotificationFragment;
import com.seltaro.fitness.activities.fragments.PendingBillingPaymentFragment;
import com.seltaro.fitness.activities.fragments.PendingMemberDetailsFragment;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.ReferalFragment;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.activities.fragments.RegisterPurchaseClassServiceFragment;
import com.seltaro.fitness.activities.fragments.SchedulePTFragment;
import com.seltaro.fitness.activities.fragments.ScheduleStationMatrix;
import com.seltaro.fitness.activities.fragments.VideosFragment1New;
import com.seltaro.fitness.activities.fragments.VideosFragment2New;
import com.seltaro.fitness.activities.fragments.VideosFragmentNew;
import com.seltaro.fitness.activities.fragments.ViewCheckInFragment;
import com.seltaro.fitness.activities.fragments.ViewScheduleFragment;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.HomeFragmentModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class HomeTest extends AppTestBase {

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        // Insertion order is kept, so tiles open in the listed order, and a failing assert names
        // the tile through its key.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Classes", RegisterForClassFragment.class);
        screens.put("MySchedule", ViewScheduleFragment.class);
        screens.put("SchedulePT", SchedulePTFragment.class);
        screens.put("Station_Matrix", ScheduleStationMatrix.class);
        screens.put("Purchase_Class", RegisterPurchaseClassServiceFragment.class);
        screens.put("Purchase_Services", PurchaseServiceFragment.class);
        screens.put("Billing_Info", BillingFragment.class);
        screens.put("Pending_Service_Pay", PendingBillingPaymentFragment.class);
        screens.put("Pending_Membership_Pay", PendingMemberDetailsFragment.class);
        screens.put("Video1", VideosFragmentNew.class);
        screens.put("Video2", VideosFragment1New.class);
        screens.put("Video3", VideosFragment2New.class);
        screens.put("Contest", ContestFragment.class);
        screens.put("Referral", ReferalFragment.class);
        screens.put("Fitness_Assessment", ViewFitnessPagerAdapter.class);
        screens.put("Checkins", ViewCheckInFragment.class);

        MainActivity home = startHome("jane");
        GridView tiles = home.findViewById(R.id.simpleGridView);
        waitFor("the home tiles", () -> tiles.getAdapter() != null);
        // the member's shown tiles and the ShareApp tile; the ShowTab False row stays out
        assertEquals(screens.size() + 1, tiles.getAdapter().getCount());
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            // The tile name is the assert message, so a mismatch says which tile opened the wrong
            // screen.
            assertEquals(screen.getKey(), screen.getValue(), openTile(home, screen.getKey()).getClass());
            // Returns to the grid before the next tile is opened.
            home.onBackPressed();
        }
    }

    @Test
    public void aHiddenRowIsDrawnHiddenAndKept() throws Exception {
        List<HomeFragmentModel> rows = new ArrayList<>(List.of(new HomeFragmentModel("Classes", "True", "Classes", "", ""),
                new HomeFragmentModel("Referral", "False", "Refer a Friend", "", "")));
        // Built directly rather than through the activity, so the rows are exactly the two listed
        // here.
        CustomAdapter adapter = new CustomAdapter(startHome("jane"), rows, false);
        // The row with "False" is inflated but set to GONE, while the count still includes it.
        assertEquals(View.GONE, adapter.getView(1, null, null).getVisibility());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void aMemberWithoutTabsGetsAnEmptyGrid() throws Exception {
        MainActivity home = startHome("max");
        waitFor("the tab reply", () -> server.calls.contains("GetMemberAppTabs"));
        // Three more seconds after the call is logged, so a late adapter would still be caught.
        runFor(Duration.ofSeconds(3));
        assertEquals(null, ((GridView) home.findViewById(R.id.simpleGridView)).getAdapter());
    }

    @Test
    public void theMemberCardShowsTheNameAndTheServedBarcode() throws Exception {
        MainActivity home = startHome("jane");
        assertEquals("Jane Doe", ((TextView) home.findViewById(R.id.name_of_person)).getText().toString());
        ImageView barcode = home.findViewById(R.id.qr_code);
        // Compared by simple name; it passes only once Picasso has set its own drawable from the
        // served image.
        waitFor("the barcode image", () -> barcode.getDrawable() != null
                && barcode.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    @Test
    public void rewardPointsShowOnlyWhenThereAreSome() throws Exception {
        MainActivity home = startHome("jane");
        Button points = home.findViewById(R.id.btn_reward_pnts);
        waitFor("the points", () -> points.getText().toString().equals("Points : 120"));
        assertEquals(View.VISIBLE, points.getVisibility());
        points.performClick();
        // The click queues RewardsActivity but does not run it, so it is built separately below.
        assertEquals(RewardsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        rewards.findViewById(R.id.leader_board).performClick();
        assertEquals("Under Development !!", ShadowToast.getTextOfLatestToast());

        for (String member : new String[]{"sam", "max"}) { // a zero, and no row at all
            Button none = startHome(member).findViewById(R.id.btn_reward_pnts);
            // A zero balance and a missing row both hide the button rather than showing "Points :
            // 0".
            waitFor("the button hidden for " + member, () -> none.getVisibility() == View.GONE);
        }
    }

    private static RecyclerView notifications(MainActivity home) throws InterruptedException {
        // Tapping the bell swaps the notifications fragment into the frame. runFor lets that
        // transaction commit before the check.
        home.findViewById(R.id.notofication).performClick();
        runFor(Duration.ofMillis(500));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof NotificationFragment);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Waits until the first row is bound, so callers can read position 0 straight away.
        waitFor("the notifications", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static TextView message(RecyclerView list, int row) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.notofication_name);
    }

    private static boolean bold(TextView text) {
        // A null typeface counts as not bold. Only exactly BOLD passes, not BOLD_ITALIC.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void notificationsAreReadAndDeleted() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView list = notifications(home);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Your class series starts next week.", message(list, 0).getText().toString()); // newest first
        // Unread messages are drawn bold and read ones plain; the first row is unread and the
        // third is read.
        assertTrue(bold(message(list, 0)));
        assertFalse(bold(message(list, 2)));

        View read = ClassesTest.recycled(list, 0, 2); // a read message in a view that held an unread one
        read.performClick();
        read.findViewById(R.id.linlayout1).performClick();
        // Clicking a message that is already read sends no status update to the server.
        waitForReplies();
        assertFalse(server.calls.contains("UpdateNotificationStatus"));

        // Kept so the wait can tell that reading the message rebuilt the list.
        RecyclerView.Adapter<?> before = list.getAdapter();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the reloaded list", () -> list.getAdapter() != before && list.findViewHolderForAdapterPosition(0) != null);
        // The server row for that message now holds "True", and the reloaded first row is no
        // longer bold.
        assertEquals("True", server.row("notification", "MessageId", "2").get("unReadNotificationStatus"));
        assertFalse(bold(message(list, 0)));

        // Deleting the second row reloads the list with two items, and the old third message moves
        // up to position 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_now).performClick();
        waitFor("the reloaded list", () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("The pool is closed on Monday.", message(list, 1).getText().toString());

        home.onBackPressed();
        runFor(Duration.ofMillis(500));
        // Reopening the screen shows the deletion was kept by the server, not just removed from
        // the view.
        RecyclerView again = notifications(home);
        assertEquals(2, again.getAdapter().getItemCount());

        // With the server stopped, the delete fails and the screen shows an error toast.
        server.stop();
        again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_now).performClick();
        waitFor("the error", () -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notificationsAreNewestFirstInAnyLanguage() throws Exception {
        // Saved and restored in finally, so later tests keep the device locale even if an assert
        // fails.
        Locale device = Locale.getDefault();
        // The order must not depend on the server's AM/PM text parsing in the device locale.
        Locale.setDefault(Locale.JAPAN); // whose AM/PM text is not the server's
        try {
            RecyclerView list = notifications(startHome("jane"));
            assertEquals("Your class series starts next week.", message(list, 0).getText().toString());
            assertEquals("The pool is closed on Monday.", message(list, 2).getText().toString());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void noNotificationsSaysSo() throws Exception {
        // This login has no notifications, so a toast is shown instead of opening the list.
        MainActivity home = startHome("max");
        home.findViewById(R.id.notofication).performClick();
        waitFor("the toast", () -> "No Notifications".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void languageAndTimeZoneShowTheChoice() throws Exception {
        MainActivity home = startHome("jane");
        TextView language = home.findViewById(R.id.selected_language);
        language.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog marks the current choice; English is marked and French is not.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.english_selected).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.french_selected).getVisibility());
        dialog.findViewById(R.id.french).performClick();
        assertEquals("Selected Language : French", language.getText().toString());
        language.performClick();
        // Reopening the dialog marks the choice just made.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.french_selected).getVisibility());

        TextView timezone = home.findViewById(R.id.selected_timezone);
        timezone.performClick();
        // The time zone dialog reuses the same row ids; the row at that id sets the time zone
        // shown in the label.
        ShadowDialog.getLatestDialog().findViewById(R.id.french).performClick();
        assertEquals("Selected Time Zone : Atlantic Standard Time | UTC-04", timezone.getText().toString());
    }

    @Test
    public void theShareTileOpensTheHomeOfTheOtherClub() throws Exception {
        MainActivity home = startHome("jane");
        openTile(home, "ShareApp");
        // peek leaves the intent queued for getNextStartedActivity below to take.
        waitFor("the other club's home", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The preferences now point at the other club's URL and access code, which the new home
        // reads.
        assertEquals(server.base() + "/north/", UtilsNew.getPreferenceString(home, "url", ""));
        assertEquals("A2001", UtilsNew.getPreferenceString(home, "AccessCode", ""));
        // that home is the other club's member's: its own tiles and points
        MainActivity north = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Button points = north.findViewById(R.id.btn_reward_pnts);
        waitFor("the member's points", () -> points.getText().toString().equals("Points : 40"));
        waitForReplies();
        // Waiting for all replies first, so the grid holds that member's two tiles, not this
        // club's.
        assertEquals(2, ((GridView) north.findViewById(R.id.simpleGridView)).getAdapter().getCount());
    }

    @Test
    public void anInvalidShareLinkShowsTheServersMessage() throws Exception {
        MainActivity home = startHome("sam");
        openTile(home, "ShareApp");
        waitFor("the message", () -> "This link is no longer valid.".equals(ShadowToast.getTextOfLatestToast()));
        // The URL preference still holds the current club's value, because the server refused the
        // link.
        assertEquals(server.base() + "/south", UtilsNew.getPreferenceString(home, "url", ""));
    }
}
