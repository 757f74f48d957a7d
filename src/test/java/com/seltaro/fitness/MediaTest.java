/*
 * Tests three home tiles: the Referral form, the Fitness Assessment pager with its Graphs and
 * Images pages, and the Check-ins list. type() fills the four form fields and submits, so checks
 * run on submit. page() finds a pager page among the assessment fragment's child fragments, since
 * the pages are not in the activity's own manager. As elsewhere, waitFor(), waitForReplies() and
 * runFor() let server replies arrive before the asserts.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.fragments.ViewCheckInFragment;
import com.seltaro.fitness.activities.fragments.ViewGraphFragment;
import com.seltaro.fitness.activities.fragments.ViewImagesFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class MediaTest extends AppTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View form, String first, String last, String email, String phone) {
        ((EditText) form.findViewById(R.id.first_name_bill_acc)).setText(first);
        ((EditText) form.findViewById(R.id.last_name_bill_acc)).setText(last);
        ((EditText) form.findViewById(R.id.email_bill_acc)).setText(email);
        ((EditText) form.findViewById(R.id.phone_bill_acc)).setText(phone);
        // Nothing is validated until this click, so each call to type() is one full submit.
        form.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aReferralIsRecorded() throws Exception {
        View form = openTile(startHome("jane"), "Referral").getView();
        waitFor("the note", () -> text(form, R.id.tv_text).startsWith("Refer a friend"));
        // The first name has spaces around it; the server row below holds it trimmed.
        type(form, " Ann ", "Bell", "ann@example.com", "555-0101");
        waitFor("the answer", () -> alert() != null);
        assertEquals("Referral Added Sucessfully", alertMessage());
        // A successful referral clears the form.
        assertEquals("", text(form, R.id.first_name_bill_acc));
        assertEquals("Ann", server.row("referral", "ReferenceEmail", "ann@example.com").get("ReferenceFirstName"));
        // The referral is stored against the login that sent it.
        assertEquals("jane", server.row("referral", "ReferenceEmail", "ann@example.com").get("member"));
    }

    @Test
    public void aReferralNeedsEveryFieldAndANewFriend() throws Exception {
        MainActivity home = startHome("jane");
        View form = openTile(home, "Referral").getView();
        waitFor("the note", () -> text(form, R.id.tv_text).startsWith("Refer a friend"));
        // A last name of a single space is rejected like an empty one.
        type(form, "Ann", " ", "ann@example.com", "555-0101");
        assertEquals("Please enter a valid Last Name.", alertMessage());
        type(form, "Ann", "Bell", "ann@example.com", "");
        assertEquals("Please enter a valid Phone Number.", alertMessage());
        runFor(Duration.ofMillis(500));
        // After both rejected forms, no AddReferral request went out.
        assertFalse(server.calls.contains("AddReferral"));

        type(form, "Sam", "Lee", "sam@example.com", "555-0102");
        // The server refuses a friend it already knows, and its message is shown as is.
        waitFor("the server's message", () -> "sam@example.com has already been referred or is a member.".equals(alertMessage()));
        assertEquals("Sam", text(form, R.id.first_name_bill_acc)); // the form is kept

        // a member the club no longer knows gets no answer table back
        server.table("member").remove(server.row("member", "LoginId", "jane"));
        type(form, "Bo", "Park", "bo@example.com", "555-0103");
        // The second AddReferral is this one; the first was the refused friend.
        waitFor("the reply", () -> server.calls.stream().filter("AddReferral"::equals).count() == 2);
        runFor(Duration.ofSeconds(1));
        // With no table in the answer, the form is not cleared.
        assertEquals("Bo", text(form, R.id.first_name_bill_acc));
    }

    private static List<String> graphs(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position must be bound; an unbound row's holder is null and this throws.
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.name_of_graph));
        }
        return names;
    }

    /** The pager's pages are the assessment screen's children. */
    private static Fragment page(Fragment assessment, Class<? extends Fragment> type) {
        for (Fragment fragment : assessment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test with the page type's name rather than returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theAssessmentShowsTheGroupsGraphsAndTheImages() throws Exception {
        MainActivity home = startHome("jane");
        Fragment assessment = openTile(home, "Fitness_Assessment");
        ViewPager pages = assessment.getView().findViewById(R.id.pager);
        assertEquals("Graphs", pages.getAdapter().getPageTitle(0));
        assertEquals("Images", pages.getAdapter().getPageTitle(1));

        View graphTab = page(assessment, ViewGraphFragment.class).getView();
        Spinner groups = graphTab.findViewById(R.id.spinnergraph);
        RecyclerView list = graphTab.findViewById(R.id.recyclerView_graph);
        waitForReplies(); // the groups, then the first group's graphs
        // Three groups; the first one is selected and its graphs load without a click.
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(List.of("Weight (kg)", "Body Fat (%)"), graphs(list));
        assertEquals("Body Composition", groups.getSelectedItem());

        // The false argument skips the selection animation. The listener loads that group's
        // graphs.
        groups.setSelection(1, false);
        waitForReplies();
        assertEquals(List.of("Push-ups"), graphs(list));
        synchronized (server) { // the stand-in answers once the progress bar that the choice starts has stopped
            groups.setSelection(2, false); // a group without graphs
            runFor(Duration.ofSeconds(5));
            assertEquals(View.INVISIBLE, graphTab.findViewById(R.id.pocketProgressBar).getVisibility());
        }
        waitForReplies();
        // A group without graphs hides the list instead of showing an empty one.
        assertEquals(View.INVISIBLE, list.getVisibility());

        GridView images = page(assessment, ViewImagesFragment.class).getView().findViewById(R.id.gridView);
        waitFor("the images", () -> images.getAdapter() != null);
        assertEquals(2, images.getAdapter().getCount());
        // The cell is inflated straight from the adapter, without scrolling the grid.
        View cell = images.getAdapter().getView(0, null, images);
        assertEquals("01/15/2025", text(cell, R.id.tv_date));
        ImageView picture = cell.findViewById(R.id.iv_image);
        waitFor("the served image", () -> picture.getDrawable() != null
                && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        // Added to the back stack so the back press below brings the assessment back.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new ViewCheckInFragment())
                .addToBackStack(null).commit();
        waitForReplies();
        home.onBackPressed(); // the assessment again, with its pages
        waitForReplies();
        // After returning, the graph page hangs under the assessment's current pager again.
        assertSame(assessment.getView().findViewById(R.id.pager), page(assessment, ViewGraphFragment.class).getView().getParent());
        GridView again = page(assessment, ViewImagesFragment.class).getView().findViewById(R.id.gridView);
        waitFor("the images again", () -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getCount()); // each image once

        home.onBackPressed(); // the pages go with the screen
        runFor(Duration.ofMillis(500));
        // Leaving the assessment also removes its pages; none are left in the activity's
        // fragments.
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof ViewGraphFragment || f instanceof ViewImagesFragment));
    }

    @Test
    public void anAssessmentWithoutGraphsOrImagesSaysSo() throws Exception {
        openTile(startHome("sam"), "Fitness_Assessment");
        // showedToast checks every toast shown, so the order of the two replies does not matter.
        waitFor("both messages", () -> ShadowToast.showedToast("No Data Found.") && ShadowToast.showedToast("No Images Found."));
    }

    @Test
    public void checkInsListTheVisits() throws Exception {
        Fragment checkIns = openTile(startHome("jane"), "Checkins");
        RecyclerView visits = checkIns.getView().findViewById(R.id.rv_check_in);
        waitFor("the visits", () -> visits.getAdapter() != null && visits.findViewHolderForAdapterPosition(1) != null);
        // Two visits, and the first row's text puts each field on its own line.
        assertEquals(2, visits.getAdapter().getItemCount());
        assertEquals("Swipe Card Id: A1001\nPrime#:P-1001\nFirst Name: Jane\nLast Name: Doe\nMemberType: Member"
                        + "\nMembership Type: Gold Annual\nDate Of Visit: 03/02/2025\nTime Of Visit: 06:45 AM"
                        + "\nCheck-In Location: South Club Front Desk",
                text(visits.findViewHolderForAdapterPosition(0).itemView, R.id.display_name));

        showAgain(checkIns);
        // Read again from the fragment's current view instead of reusing the earlier list.
        RecyclerView again = checkIns.getView().findViewById(R.id.rv_check_in);
        waitFor("the visits again", () -> again.getAdapter() != null);
        // Still two visits after showing the screen again, not four.
        assertEquals(2, again.getAdapter().getItemCount());
    }

    @Test
    public void noVisitsLeaveTheListEmpty() throws Exception {
        View screen = openTile(startHome("sam"), "Checkins").getView();
        // Waits for the request, then one more second, so a late adapter would still be seen.
        waitFor("the reply", () -> server.calls.contains("GetCheckinDetail"));
        runFor(Duration.ofSeconds(1));
        // With no visits the list is never given an adapter.
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.rv_check_in)).getAdapter());
    }
}
