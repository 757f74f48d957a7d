/*
 * Tests the three video tiles, "Video1" to "Video3", each a fragment with a paged video list,
 * filter spinners, a title search, a trainer picker dialog and a player. `ids` renders the IDs the
 * list shows as one space-separated string, and `range` builds the expected descending string.
 * `shows` waits for every reply, then compares the two, so an assertion always sees the list after
 * all reloads. `waiting` reports whether a progress dialog is still up. `choose` selects a spinner
 * entry by its label.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.VideoPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import memberservice.MemberService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class VideosTest extends AppTestBase {

    /** The IDs the list shows, in order. */
    private static String ids(Fragment screen) {
        // Returns "" while the list is hidden or has no adapter. A position with no bound row
        // shows as "?", so unbound rows are visible in the comparison instead of skipped.
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView1);
        List<String> ids = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            ids.add(row == null ? "?" : ((TextView) row.itemView.findViewById(R.id.video_desc)).getText().toString());
        }
        return String.join(" ", ids);
    }

    /** The IDs from one down to the other. */
    private static String range(int from, int to) {
        // `range(130, 106)` gives 25 IDs, from "130" down to "106". When `from` is below `to`, the
        // result is "".
        List<String> ids = new ArrayList<>();
        for (int id = from; id >= to; id--) {
            ids.add(String.valueOf(id));
        }
        return String.join(" ", ids);
    }

    /** Once every reply is in, the list shows these IDs. */
    private static void shows(Fragment screen, String ids) throws InterruptedException {
        waitForReplies();
        assertEquals(ids, ids(screen));
    }

    private static boolean waiting() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a `ProgressDialog` that is still showing counts, so dialogs that were shown and
            // then dismissed are ignored.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static void choose(Fragment screen, int spinnerId, String label) {
        Spinner spinner = screen.getView().findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches the label exactly with `equals`. A label that is not in the adapter fails
            // the test instead of leaving the old selection in place.
            if (spinner.getAdapter().getItem(i).equals(label)) {
                spinner.setSelection(i, false); // as a tap does (see ContestTest)
                return;
            }
        }
        throw new AssertionError("no " + label + " in the spinner");
    }

    private static String title(Fragment screen, int row) {
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView1);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.video_title)).getText().toString();
    }

    private static List<String> labels(Spinner spinner) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            labels.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return labels;
    }

    private static void scrollToTheBottom(Fragment screen) {
        NestedScrollView scroll = screen.getView().findViewById(R.id.idNestedSV);
        // The offset is the content height minus the viewport height, which is the furthest the
        // view can scroll. Reaching it is what asks the screen for the next page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    private Fragment open(String tile) throws InterruptedException {
        // Each call starts a new home screen signed in as jane, so a tile opened in a loop does
        // not carry state from the previous one.
        return openTile(startHome("jane"), tile);
    }

    @Test
    public void browsingLoadsTheTilesVideosPageByPage() throws Exception {
        Fragment screen = open("Video1");
        shows(screen, range(130, 106)); // newest first, 25 a page
        assertFalse(waiting());
        assertEquals(server.row("video", "ID", "130").get("Title"), title(screen, 0));

        scrollToTheBottom(screen);
        // The second page adds IDs 105 to 101, five more, for 30 in total on "Video1".
        shows(screen, range(130, 101));
    }

    @Test
    public void filtersAndTheTitleSearchReloadWithWhatWasChosen() throws Exception {
        Fragment screen = open("Video1");
        shows(screen, range(130, 106));
        Spinner categories = screen.getView().findViewById(R.id.search);
        // The category spinner starts with "ALL", followed by the categories in the order shown.
        assertEquals("[ALL, Strength, Core, Mobility]", labels(categories).toString());

        screen.getView().findViewById(R.id.adv_src_btn).performClick();
        shows(screen, range(130, 106)); // the panel's reloads replace the list
        assertFalse(waiting());

        choose(screen, R.id.search, "Core");
        // Each choice narrows the previous result: nine "Core" videos, four of them "High", the
        // same four reordered by title, then two within 15 to 20 minutes.
        shows(screen, "130 126 123 119 116 113 109 105 104");
        choose(screen, R.id.intesity_spinner, "High"); // the category stays
        shows(screen, "126 119 113 105");
        choose(screen, R.id.sortby_spinner, "Title A-Z");
        shows(screen, "113 105 119 126");
        choose(screen, R.id.dur_spinner, "15 - 20 minutes");
        shows(screen, "105 126");

        EditText title = screen.getView().findViewById(R.id.title);
        title.setText("burner");
        screen.getView().findViewById(R.id.search_bt).performClick();
        // The title search keeps every filter chosen above. "burner" matches only 105 among the
        // two that were left.
        shows(screen, "105");

        title.setText("");
        screen.getView().findViewById(R.id.sele_train_text).performClick();
        AlertDialog trainers = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = trainers.findViewById(R.id.rv_trainers);
        waitFor("the trainers", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(2) != null);
        // The dialog's first row is "Alex Moreno". Ticking it and pressing OK closes the dialog
        // and reloads the list for that trainer.
        assertEquals("Alex Moreno", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1)).getText().toString());
        ((CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb)).setChecked(true);
        trainers.findViewById(R.id.buttonOk).performClick();
        assertFalse(trainers.isShowing());
        shows(screen, "126"); // Alex's, in place of the earlier result
        assertFalse(waiting());
    }

    @Test
    public void tappingAVideoLogsTheViewAndPlaysItsServedFile() throws Exception {
        MainActivity home = startHome("jane");
        Fragment screen = openTile(home, "Video1");
        shows(screen, range(130, 106));
        RecyclerView list = screen.getView().findViewById(R.id.recyclerView1);
        // Row 1 is ID 129, the second-newest video, since the list starts at 130.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        waitFor("the player", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        String url = server.row("video", "ID", "129").get("URL");
        assertEquals(url, intent.getStringExtra("videoURL"));
        // Tapping the video records a view for ID 129 under jane on the server before the player
        // opens.
        assertEquals("jane", server.row("videoView", "VideoID", "129").get("member"));

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        assertFalse(player.isFinishing());
        // The player's `VideoView` gets the same URL the server stored, and that URL answers an
        // HTTP request with status 200.
        assertEquals(url, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
    }

    @Test
    public void pastTheLastPageEachTileSaysThatsAllAndASearchStartsAgain() throws Exception {
        // tile, first page, all pages
        String[][] tiles = {{"Video1", range(130, 106), range(130, 101)}, {"Video2", range(206, 201), range(206, 201)},
                {"Video3", range(305, 301), range(305, 301)}};
        for (String[] tile : tiles) {
            MainActivity home = startHome("jane");
            Fragment screen = openTile(home, tile[0]);
            shows(screen, tile[1]);
            if (!tile[1].equals(tile[2])) {
                scrollToTheBottom(screen);
                shows(screen, tile[2]);
            }
            // Clears earlier toasts so that the wait below is met only by the toast from scrolling
            // past the last page.
            ShadowToast.reset();
            scrollToTheBottom(screen);
            waitFor(tile[0] + "'s last-page toast", () -> "That's all the data..".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(tile[2], ids(screen));
            // The same fragment must still be in `frame_container` after the last-page toast, so
            // the screen was not replaced.
            assertEquals(screen, home.getSupportFragmentManager().findFragmentById(R.id.frame_container));

            ((NestedScrollView) screen.getView().findViewById(R.id.idNestedSV)).scrollTo(0, 0); // up to the search button
            // A search from the top reloads from the first page instead of appending to the list.
            screen.getView().findViewById(R.id.search_bt).performClick();
            shows(screen, tile[1]);
        }
    }

    @Test
    public void noMatchingVideoSaysSoOnEachTile() throws Exception {
        for (String tile : new String[] {"Video1", "Video2", "Video3"}) {
            MainActivity home = startHome("jane");
            Fragment screen = openTile(home, tile);
            waitForReplies();
            ((EditText) screen.getView().findViewById(R.id.title)).setText("zzz");
            screen.getView().findViewById(R.id.search_bt).performClick();
            TextView none = screen.getView().findViewById(R.id.textalert);
            // A search with no match shows the `textalert` line and hides the list, on each of the
            // three tiles.
            waitFor(tile + "'s no-video line", () -> none.getVisibility() == View.VISIBLE);
            assertEquals("No videos found.", none.getText().toString());
            assertEquals(View.GONE, screen.getView().findViewById(R.id.recyclerView1).getVisibility());
            assertEquals(screen, home.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        }
    }

    @Test
    public void onTheOtherTilesASearchTheServerCannotAnswerSaysSo() throws Exception {
        // The port is kept so that the server can be restarted on it. The address the app already
        // uses then still reaches the server for the next tile.
        int port = server.port();
        for (String tile : new String[] {"Video2", "Video3"}) {
            Fragment screen = open(tile);
            waitForReplies();
            server.stop();
            ShadowToast.reset();
            screen.getView().findViewById(R.id.search_bt).performClick();
            // With the server stopped, the search ends in a "No data found" toast.
            waitFor(tile + "'s error", () -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
            server = MemberService.start(port);
        }
    }

    @Test
    public void theTrainersFillTheirSpinnerAndEachDialogRowShowsItsOwnChoice() throws Exception {
        String[][] tiles = {{"Video1", "Alex Moreno, Priya Shah, Tom Becker"}, {"Video2", "Priya Shah, Lena Hoffmann"},
                {"Video3", "Tom Becker, Marco Diaz"}};
        for (String[] tile : tiles) {
            Fragment screen = open(tile[0]);
            waitForReplies(); // the trainers come with the sort orders, before the dialog has opened
            // The trainer spinner starts with the "Selected Trainer" placeholder, followed by the
            // tile's own trainers.
            assertEquals("[Selected Trainer, " + tile[1] + "]", labels(screen.getView().findViewById(R.id.trainer_spinner)).toString());

            screen.getView().findViewById(R.id.sele_train_text).performClick();
            RecyclerView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.rv_trainers);
            waitFor("the trainers", () -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
            RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
            CheckBox box = first.itemView.findViewById(R.id.cb);
            box.setChecked(true);
            rows.getAdapter().bindViewHolder(first, 1); // as a scroll reuses the row for the next trainer
            // The checkbox follows the trainer bound to the row, not the view. Rebinding the row
            // to position 1 clears it, and rebinding to position 0 restores the tick.
            assertFalse(box.isChecked());
            rows.getAdapter().bindViewHolder(first, 0);
            assertTrue(box.isChecked());
        }
    }

    @Test
    public void onTheOtherTilesTheIntensityAndDurationGoWithTheSearch() throws Exception {
        String[][] tiles = {{"Video2", "Low", "25 - 30 minutes", "204"}, {"Video3", "High", "> 30 minutes", "301"}};
        for (String[] tile : tiles) {
            Fragment screen = open(tile[0]);
            Spinner intensities = screen.getView().findViewById(R.id.intesity_spinner);
            waitForReplies();
            Object loaded = intensities.getAdapter();
            // The panel loads the intensities again, which the different adapter object below
            // confirms.
            screen.getView().findViewById(R.id.adv_src_btn).performClick(); // which loads them again
            waitForReplies();
            assertNotSame(loaded, intensities.getAdapter());
            choose(screen, R.id.intesity_spinner, tile[1]);
            choose(screen, R.id.dur_spinner, tile[2]);
            // Lets the two selections settle before the search. The search must then use both,
            // leaving a single video: 204 on "Video2" and 301 on "Video3".
            runFor(Duration.ofMillis(100));
            screen.getView().findViewById(R.id.search_bt).performClick();
            shows(screen, tile[3]);
        }
    }
}
