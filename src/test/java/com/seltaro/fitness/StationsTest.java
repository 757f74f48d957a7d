/*
 * Tests the court booking flow reached from the "Station_Matrix" tile: the matrix of a day's
 * sessions, its category and station spinners, day stepping, the `StationMatrixAppointmentDetails`
 * booking screen and unregistering. `matrix` opens the tile and steps forward, and `booking` walks
 * the details screen through its pass and session-type spinners and submits. A reload of the
 * matrix is detected by saving the adapter before an action, then waiting for a different adapter
 * that has a bound first row. Stored bookings and pass counts are read back from `server` rows.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.StationMatrixAppointmentDetails;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class StationsTest extends AppTestBase {

    /**
     * Returns an empty list when the spinner has no adapter yet. `String.valueOf` turns each item
     * into its display string; a null item becomes "null".
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** The matrix moved that many days ahead, for the first category and station. */
    private static RecyclerView matrix(MainActivity home, int days) throws InterruptedException {
        // The tile's replies are awaited once before stepping, so that each day step starts from a
        // loaded matrix.
        openTile(home, "Station_Matrix");
        RecyclerView rows = home.findViewById(R.id.recyclerView);
        waitForReplies();
        for (int i = 0; i < days; i++) {
            ClassesTest.move(home, R.id.increment_date);
        }
        return rows;
    }

    @Test
    public void theMatrixShowsTheDaysSessionsOfTheChosenStation() throws Exception {
        MainActivity home = startHome("jane");
        // One day ahead, the first category and station show three sessions. Their statuses mean
        // free ("Book"), jane's own ("Unregister") and taken by someone else ("Booked").
        RecyclerView rows = matrix(home, 1);
        assertEquals("Book a Court", ((TextView) home.findViewById(R.id.heading)).getText().toString());
        assertEquals(List.of("Squash Courts", "Tennis Courts"), items(home.findViewById(R.id.country_Name)));
        assertEquals(List.of("Squash Court 1", "Squash Court 2", "Tennis Court 1"), items(home.findViewById(R.id.country_Name2)));
        assertEquals(List.of("07:00 am", "06:00 pm", "07:00 pm"), ClassesTest.column(rows, R.id.time_schedule_pt));
        assertEquals(List.of("Book", "Unregister", "Booked"), ClassesTest.column(rows, R.id.status));
        // The first row's length is shown in the view with id `date`, as "45 minutes".
        assertEquals("45 minutes", ClassesTest.text(ClassesTest.row(rows, 0), R.id.date));

        ClassesTest.row(rows, 2).findViewById(R.id.ll).performClick(); // someone else's
        // Tapping a session booked by another member opens nothing; it only raises a toast.
        waitFor("the refusal", () -> "This session is already booked.".equals(ShadowToast.getTextOfLatestToast()));

        ((Spinner) home.findViewById(R.id.country_Name)).setSelection(1);
        ((Spinner) home.findViewById(R.id.country_Name2)).setSelection(2);
        // Lets the selection listeners run before the adapter is saved, so that the wait below is
        // met only by the search's new adapter.
        runFor(Duration.ofMillis(200));
        RecyclerView.Adapter<?> before = rows.getAdapter();
        home.findViewById(R.id.btn_srch).performClick();
        waitFor("the tennis court", () -> rows.getAdapter() != before && rows.findViewHolderForAdapterPosition(0) != null);
        // The tennis court has two sessions that day, and the row's `description` names the court
        // that was searched.
        assertEquals(List.of("08:00 am", "05:00 pm"), ClassesTest.column(rows, R.id.time_schedule_pt));
        assertEquals("Tennis Court 1", ClassesTest.text(ClassesTest.row(rows, 0), R.id.description));
    }

    @Test
    public void aDayWithoutSessionsSaysSo() throws Exception {
        MainActivity home = startHome("jane");
        matrix(home, 1);
        home.findViewById(R.id.increment_date).performClick(); // the club's holiday
        // A day with no sessions shows the `no_data` view and hides the list entirely rather than
        // showing an empty one.
        waitFor("no sessions", () -> home.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Opens the booking of the first session of tomorrow and picks the pass, session type and notes. */
    private StationMatrixAppointmentDetails booking(MainActivity home, RecyclerView rows, int pass, int type) throws InterruptedException {
        // Row 0 is the free 07:00 am session, whose tap opens the booking screen. The intent is
        // then used to build that screen here.
        ClassesTest.row(rows, 0).findViewById(R.id.ll).performClick();
        waitFor("the booking screen", () -> shadowOf(home).peekNextStartedActivity() != null);
        StationMatrixAppointmentDetails details = Robolectric.buildActivity(StationMatrixAppointmentDetails.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Spinner passes = details.findViewById(R.id.service_package_appointment);
        Spinner types = details.findViewById(R.id.session_type);
        waitForReplies();
        // Before any choice, the session types belong to pass 0. Selecting pass 1 swaps them for
        // the guest type, which shows that the type list follows the chosen pass.
        assertEquals(List.of("Singles///SQ10-S", "Doubles///SQ10-D"), items(types));
        passes.setSelection(1, false); // as a tap does (see ContestTest)
        waitForReplies();
        assertEquals(List.of("Guest Game///SQG-G"), items(types));
        // Only after that check is the requested pass selected, followed by the requested session
        // type.
        passes.setSelection(pass, false);
        waitForReplies();
        types.setSelection(type, false);
        waitForReplies();
        ((EditText) details.findViewById(R.id.special_instruction)).setText("Bring balls");
        details.findViewById(R.id.add_appointment_class).performClick();
        return details;
    }

    @Test
    public void bookingTakesTheSessionAndTheMatrixStillSearchesAfterwards() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView rows = matrix(home, 1);
        // Pass 0 is "SQ-10" and type 1 is "Doubles///SQ10-D". That is why the stored booking reads
        // "SQ-10 SQ10-D".
        StationMatrixAppointmentDetails details = booking(home, rows, 0, 1);
        waitFor("the confirmation", () -> "Appointment Added Successfully.".equals(alertMessage()));
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofMillis(200));
        assertTrue(details.isFinishing());
        // The booking is looked up by time "0700", which is the first row's 07:00 am session.
        Map<String, String> booked = server.rows("stationBooking", "time", "0700").get(0);
        assertEquals("jane SQ-10 SQ10-D Bring balls", booked.get("member") + " " + booked.get("package") + " "
                + booked.get("SessionType") + " " + booked.get("notes"));

        RecyclerView.Adapter<?> before = rows.getAdapter();
        // Pausing and resuming the home screen stands in for returning from the booking screen,
        // and must reload the matrix with a new adapter.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // back from the booking screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor("the reloaded matrix", () -> rows.getAdapter() != before && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Unregister", ClassesTest.text(ClassesTest.row(rows, 0), R.id.status));
        RecyclerView.Adapter<?> reloaded = rows.getAdapter();
        // A later search must keep jane's new booking. Rows 0 and 1 are both hers now, and row 2
        // is still someone else's.
        home.findViewById(R.id.btn_srch).performClick();
        waitFor("the searched matrix", () -> rows.getAdapter() != reloaded && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals(List.of("Unregister", "Unregister", "Booked"), ClassesTest.column(rows, R.id.status));
    }

    @Test
    public void aPassWithoutSessionsLeftIsRefused() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView rows = matrix(home, 1);
        // Pass 1 with type 0 is the guest pass with "Guest Game". The refusal closes the details
        // screen without storing a booking.
        StationMatrixAppointmentDetails details = booking(home, rows, 1, 0);
        waitFor("the refusal", () -> "Your Squash Guest Pass has no sessions left.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing());
        // The single booking jane still has is the one shown as "Unregister" on row 1 of the
        // matrix.
        assertEquals(1, server.rows("stationBooking", "member", "jane").size());
    }

    @Test
    public void unregisteringFreesTheSession() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView rows = matrix(home, 1);
        // Row 1 is jane's own booking, so tapping it asks to unregister instead of opening the
        // booking screen.
        ClassesTest.row(rows, 1).findViewById(R.id.ll).performClick();
        assertEquals("Do you want to Unregister?", alertMessage());
        RecyclerView.Adapter<?> before = rows.getAdapter();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the reloaded matrix", () -> rows.getAdapter() != before && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Unregistered Successfully.", ShadowToast.getTextOfLatestToast());
        // After unregistering, row 1 is free again, and the server's "SQ-10" pass shows "5"
        // sessions remaining.
        assertEquals(List.of("Book", "Book", "Booked"), ClassesTest.column(rows, R.id.status));
        assertEquals("5", server.row("stationPackage", "Value", "SQ-10").get("Remaining"));
    }
}
