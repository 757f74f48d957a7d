package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        form.findViewById(R.id.submit).performClick();
    }

    @Test
    public void aReferralIsRecorded() throws Exception {
        View form = openTile(startHome("jane"), "Referral").getView();
        waitFor("the note", () -> text(form, R.id.tv_text).startsWith("Refer a friend"));
        type(form, " Ann ", "Bell", "ann@example.com", "555-0101");
        waitFor("the answer", () -> alert() != null);
        assertEquals("Referral Added Sucessfully", alertMessage());
        assertEquals("", text(form, R.id.first_name_bill_acc));
        assertEquals("Ann", server.row("referral", "ReferenceEmail", "ann@example.com").get("ReferenceFirstName"));
        assertEquals("jane", server.row("referral", "ReferenceEmail", "ann@example.com").get("member"));
    }

    @Test
    public void aReferralNeedsEveryFieldAndANewFriend() throws Exception {
        MainActivity home = startHome("jane");
        View form = openTile(home, "Referral").getView();
        waitFor("the note", () -> text(form, R.id.tv_text).startsWith("Refer a friend"));
        type(form, "Ann", " ", "ann@example.com", "555-0101");
        assertEquals("Please enter a valid Last Name.", alertMessage());
        type(form, "Ann", "Bell", "ann@example.com", "");
        assertEquals("Please enter a valid Phone Number.", alertMessage());
        runFor(Duration.ofMillis(500));
        assertFalse(server.calls.contains("AddReferral"));

        type(form, "Sam", "Lee", "sam@example.com", "555-0102");
        waitFor("the server's message", () -> "sam@example.com has already been referred or is a member.".equals(alertMessage()));
        assertEquals("Sam", text(form, R.id.first_name_bill_acc)); // the form is kept

        // a member the club no longer knows gets no answer table back
        server.table("member").remove(server.row("member", "LoginId", "jane"));
        type(form, "Bo", "Park", "bo@example.com", "555-0103");
        waitFor("the reply", () -> server.calls.stream().filter("AddReferral"::equals).count() == 2);
        runFor(Duration.ofSeconds(1));
        assertEquals("Bo", text(form, R.id.first_name_bill_acc));
    }

    private static List<String> graphs(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.name_of_graph));
        }
        return names;
    }

    /** The pager's pages live in the activity's fragment manager. */
    private static Fragment page(MainActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Makes the screen's view again, as a return to it from the back stack does. */
    private static void recreateView(Fragment screen) {
        screen.getFragmentManager().beginTransaction().detach(screen).commitNow();
        screen.getFragmentManager().beginTransaction().attach(screen).commitNow();
    }

    @Test
    public void theAssessmentShowsTheGroupsGraphsAndTheImages() throws Exception {
        MainActivity home = startHome("jane");
        ViewPager pages = openTile(home, "Fitness_Assessment").getView().findViewById(R.id.pager);
        assertEquals("Graphs", pages.getAdapter().getPageTitle(0));
        assertEquals("Images", pages.getAdapter().getPageTitle(1));

        View graphTab = page(home, ViewGraphFragment.class).getView();
        Spinner groups = graphTab.findViewById(R.id.spinnergraph);
        RecyclerView list = graphTab.findViewById(R.id.recyclerView_graph);
        waitForReplies(); // the groups, then the first group's graphs
        assertEquals(3, groups.getAdapter().getCount());
        assertEquals(List.of("Weight (kg)", "Body Fat (%)"), graphs(list));
        assertEquals("Body Composition", groups.getSelectedItem());

        groups.setSelection(1, false);
        waitForReplies();
        assertEquals(List.of("Push-ups"), graphs(list));
        synchronized (server) { // the stand-in answers once the progress bar that the choice starts has stopped
            groups.setSelection(2, false); // a group without graphs
            runFor(Duration.ofSeconds(5));
            assertEquals(View.INVISIBLE, graphTab.findViewById(R.id.pocketProgressBar).getVisibility());
        }
        waitForReplies();
        assertEquals(View.INVISIBLE, list.getVisibility());

        Fragment imagesTab = page(home, ViewImagesFragment.class);
        GridView images = imagesTab.getView().findViewById(R.id.gridView);
        waitFor("the images", () -> images.getAdapter() != null);
        assertEquals(2, images.getAdapter().getCount());
        View cell = images.getAdapter().getView(0, null, images);
        assertEquals("01/15/2025", text(cell, R.id.tv_date));
        ImageView picture = cell.findViewById(R.id.iv_image);
        waitFor("the served image", () -> picture.getDrawable() != null
                && picture.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

        recreateView(imagesTab);
        GridView again = imagesTab.getView().findViewById(R.id.gridView);
        waitFor("the images again", () -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getCount());
    }

    @Test
    public void anAssessmentWithoutGraphsOrImagesSaysSo() throws Exception {
        openTile(startHome("sam"), "Fitness_Assessment");
        waitFor("both messages", () -> ShadowToast.showedToast("No Data Found.") && ShadowToast.showedToast("No Images Found."));
    }

    @Test
    public void checkInsListTheVisits() throws Exception {
        Fragment checkIns = openTile(startHome("jane"), "Checkins");
        RecyclerView visits = checkIns.getView().findViewById(R.id.rv_check_in);
        waitFor("the visits", () -> visits.getAdapter() != null && visits.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, visits.getAdapter().getItemCount());
        assertEquals("Swipe Card Id: A1001\nPrime#:P-1001\nFirst Name: Jane\nLast Name: Doe\nMemberType: Member"
                        + "\nMembership Type: Gold Annual\nDate Of Visit: 03/02/2025\nTime Of Visit: 06:45 AM"
                        + "\nCheck-In Location: South Club Front Desk",
                text(visits.findViewHolderForAdapterPosition(0).itemView, R.id.display_name));

        recreateView(checkIns);
        RecyclerView again = checkIns.getView().findViewById(R.id.rv_check_in);
        waitFor("the visits again", () -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getItemCount());
    }

    @Test
    public void noVisitsLeaveTheListEmpty() throws Exception {
        View screen = openTile(startHome("sam"), "Checkins").getView();
        waitFor("the reply", () -> server.calls.contains("GetCheckinDetail"));
        runFor(Duration.ofSeconds(1));
        assertEquals(null, ((RecyclerView) screen.findViewById(R.id.rv_check_in)).getAdapter());
    }
}
