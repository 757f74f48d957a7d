/*
 * Tests the personal training screen opened from the "SchedulePT" tile. It covers the per-trainer
 * slot list for a chosen day, the trainer picker, booking on `FullDetailPageActivity`, cancelling
 * on `CancelScheduleActivity`, and the path taken when the server cannot be reached. `day(n)`
 * builds the MM/dd/yyyy text for today plus n days; it is compared both with the screen's date
 * line and with the server's "Date" column. `slots` and `book` are the shared steps: open and step
 * the day, then reserve row 0 and drive the booking screen's spinners. Each click that fetches
 * data is followed by `waitForReplies` before asserting on the list.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.CancelScheduleActivity;
import com.seltaro.fitness.activities.FullDetailPageActivity;
import com.seltaro.fitness.activities.MainActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class TrainingTest extends AppTestBase {

    /**
     * `day(0)` is today, `day(1)` tomorrow and `day(-1)` yesterday, all in the same format the
     * screen prints.
     */
    private static String day(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    /** The PT screen moved that many days ahead: the first trainer's slots. */
    private static RecyclerView slots(MainActivity home, int days) throws InterruptedException {
        openTile(home, "SchedulePT");
        waitForReplies();
        // Waits after every step so that each day's reply is handled before the next click. The
        // date check then confirms the screen landed exactly `days` ahead.
        for (int i = 0; i < days; i++) {
            home.findViewById(R.id.increment_date).performClick();
            waitForReplies();
        }
        assertEquals(day(days), ((TextView) home.findViewById(R.id.date)).getText().toString());
        return home.findViewById(R.id.rv_find_mycar);
    }

    /**
     * Opens the trainer list and lets it lay out for 200 ms so that the chosen card has a bound
     * row to click.
     */
    private static void pickTrainer(MainActivity home, int trainer, RecyclerView slots) throws InterruptedException {
        home.findViewById(R.id.rl_detais).performClick();
        RecyclerView trainers = home.findViewById(R.id.recyclerView1);
        runFor(Duration.ofMillis(200));
        ClassesTest.row(trainers, trainer).findViewById(R.id.card_view).performClick();
        waitForReplies();
    }

    private static void select(Spinner spinner, int position) throws InterruptedException {
        spinner.setSelection(position, false); // as a tap does (see ContestTest)
        waitForReplies();
    }

    @Test
    public void slotsFollowTheTrainerAndTheirOwnValidation() throws Exception {
        MainActivity home = startHome("jane");
        // Tomorrow's cancel deadline for row 2 starts with yesterday's date. That fits the 48-hour
        // rule checked later: `day(1)` minus two days is `day(-1)`, already past.
        RecyclerView slots = slots(home, 1);
        assertEquals("Dana Fox", ((TextView) home.findViewById(R.id.spinner_trainer)).getText().toString());
        assertEquals(List.of("08:00 am", "12:00 pm", "04:00 pm"), ClassesTest.column(slots, R.id.time_schedule_pt));
        assertEquals(List.of("RESERVE NOW", "RESERVE NOW", "CANCEL"), ClassesTest.column(slots, R.id.reserve_now));
        assertTrue(ClassesTest.text(ClassesTest.row(slots, 2), R.id.cancel).startsWith("Cancel by " + day(-1)));
        // a RESERVE NOW row in a view that showed a cancel line
        assertEquals(View.GONE, ClassesTest.recycled(slots, 2, 0).findViewById(R.id.cancel).getVisibility());

        // Row 1 clashes with a class jane already has, so it raises an alert instead of opening
        // the booking screen. Row 0 is free and starts `FullDetailPageActivity`.
        ClassesTest.row(slots, 1).findViewById(R.id.reserve_now).performClick();
        assertEquals("You already have Spin Express at this time.", alertMessage());
        ClassesTest.row(slots, 0).findViewById(R.id.reserve_now).performClick();
        assertEquals(FullDetailPageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        pickTrainer(home, 1, slots); // no free slot
        assertEquals("Erik Moss", ((TextView) home.findViewById(R.id.spinner_trainer)).getText().toString());
        assertEquals(List.of("RESERVED", "RESERVED"), ClassesTest.column(slots, R.id.reserve_now));

        // the next day opens on the first trainer, and no request for the trainer before overtakes it
        home.findViewById(R.id.increment_date).performClick();
        waitForReplies();
        // The first trainer's three slots must come back after the day step. Rows from the second
        // trainer, "RESERVED", left over from a late reply would fail this check.
        assertEquals("Dana Fox", ((TextView) home.findViewById(R.id.spinner_trainer)).getText().toString());
        assertEquals(List.of("08:00 am", "12:00 pm", "04:00 pm"), ClassesTest.column(slots, R.id.time_schedule_pt));
    }

    @Test
    public void aPastDateIsRefused() throws Exception {
        MainActivity home = startHome("jane");
        slots(home, 0);
        // Today is the earliest date: stepping back only raises a toast and leaves the date
        // unchanged. Stepping forward updates the date line at once, with no wait.
        home.findViewById(R.id.decrement_date).performClick();
        assertEquals("You can't go to past date", ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), ((TextView) home.findViewById(R.id.date)).getText().toString());
        home.findViewById(R.id.increment_date).performClick();
        assertEquals(day(1), ((TextView) home.findViewById(R.id.date)).getText().toString());
    }

    /** Books the first slot of tomorrow with the first trainer on the package, session type and note chosen. */
    private FullDetailPageActivity book(MainActivity home, RecyclerView slots, int pack, int type) throws InterruptedException {
        // The intent is taken from the home screen's started-activity queue and used to build the
        // booking screen directly.
        ClassesTest.row(slots, 0).findViewById(R.id.reserve_now).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        FullDetailPageActivity booking = Robolectric.buildActivity(FullDetailPageActivity.class, intent).setup().get();
        Spinner packages = booking.findViewById(R.id.service_package);
        Spinner types = booking.findViewById(R.id.session_type_new);
        // The packages and session types must be loaded before anything is selected. Each `select`
        // then waits for the replies its own choice sets off.
        waitForReplies();
        select(packages, pack);
        select(types, type);
        ((EditText) booking.findViewById(R.id.note_app)).setText("Focus on legs");
        booking.findViewById(R.id.add_appointment).performClick();
        return booking;
    }

    @Test
    public void bookingTakesTheSlotOnTheChosenPackage() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView slots = slots(home, 1);
        // Package 0 is "PT 10 Pack", which shows 6 sessions left before booking. After the
        // booking, the server's "PT-10" count is "5", that is 6 minus 1.
        FullDetailPageActivity booking = book(home, slots, 0, 1);
        assertEquals("PT 10 Pack (6 left)", ((TextView) ((Spinner) booking.findViewById(R.id.service_package)).getSelectedView()
                .findViewById(R.id.text1)).getText().toString());
        waitForReplies();
        assertEquals("Your session with Dana Fox on " + day(1) + " at 08:00 AM is booked.", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCEL", ClassesTest.text(ClassesTest.row(slots, 0), R.id.reserve_now));
        // The stored booking is found by tomorrow's date and time "0800", the first slot's 08:00
        // am. Package, length 60, session type "PT10-P" and the note are checked together.
        Map<String, String> row = server.rows("ptBooking", "Date", day(1)).stream().filter(b -> b.get("time").equals("0800")).findFirst().get();
        assertEquals("PT-10 60 PT10-P Focus on legs", row.get("ServicePackageValue") + " " + row.get("Length") + " "
                + row.get("SessionType") + " " + row.get("notes"));
        assertEquals("5", server.row("ptPackage", "ServicePackageValue", "PT-10").get("Remaining"));
    }

    @Test
    public void aPackageWithoutSessionsLeftIsRefused() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView slots = slots(home, 1);
        FullDetailPageActivity booking = book(home, slots, 1, 0);
        // Package 1 is the single session. Choosing it offers two lengths, and booking on it is
        // refused because it has no sessions left.
        assertEquals(2, ((Spinner) booking.findViewById(R.id.lengthh)).getAdapter().getCount()); // the single session's lengths
        waitForReplies();
        assertEquals("Your Single PT Session has no sessions left.", ShadowToast.getTextOfLatestToast());
        assertEquals("RESERVE NOW", ClassesTest.text(ClassesTest.row(slots, 0), R.id.reserve_now));
        // The refusal must leave no 08:00 booking for jane on tomorrow's date, and the slot stays
        // "RESERVE NOW".
        assertTrue(server.rows("ptBooking", "time", "0800").stream().noneMatch(b -> b.get("member").equals("jane") && day(1).equals(b.get("Date"))));
    }

    @Test
    public void anUnreachableServerEndsTheWaitWithOneError() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView slots = slots(home, 1);
        ClassesTest.row(slots, 0).findViewById(R.id.reserve_now).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The server is stopped after the intent is taken but before the booking screen is set up,
        // so the screen's first requests fail.
        server.stop();
        Robolectric.buildActivity(FullDetailPageActivity.class, intent).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitForReplies(); // the failed request's thread ends
        // The progress dialog shown while waiting must be gone once the failed request's thread
        // ends.
        assertFalse(wait.isShowing());
        // Exactly one "SoapError" log entry is expected, with its message as logged, so the
        // failure is reported only once.
        assertEquals(List.of("SoapErrorNo data found"), ShadowLog.getLogsForTag("SoapError").stream().map(log -> log.msg).toList());
    }

    @Test
    public void cancellingFreesTheSlotUnlessTooLate() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView slots = slots(home, 1);
        // Row 2 is jane's session tomorrow. Its 48-hour cutoff has passed, so cancelling it is
        // refused with an alert.
        ClassesTest.row(slots, 2).findViewById(R.id.reserve_now).performClick();
        CancelScheduleActivity late = Robolectric.buildActivity(CancelScheduleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        late.findViewById(R.id.cancel_appointment).performClick();
        waitFor("the refusal", () -> "Sessions with Dana Fox can only be cancelled 48 hours ahead.".equals(alertMessage()));

        // Two more day steps from tomorrow reach `day(3)`, where jane's first slot shows "CANCEL".
        // The cancel screen confirms that date.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.increment_date).performClick();
            waitForReplies();
        }
        assertEquals("CANCEL", ClassesTest.text(ClassesTest.row(slots, 0), R.id.reserve_now));
        ClassesTest.row(slots, 0).findViewById(R.id.reserve_now).performClick();
        CancelScheduleActivity cancel = Robolectric.buildActivity(CancelScheduleActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(day(3), ClassesTest.text(cancel.getWindow().getDecorView(), R.id.datee));
        cancel.findViewById(R.id.cancel_appointment).performClick();
        waitForReplies();
        // A successful cancel turns the slot back into "RESERVE NOW" and closes the cancel screen.
        // The package's remaining count is then read back from the server.
        assertEquals("RESERVE NOW", ClassesTest.text(ClassesTest.row(slots, 0), R.id.reserve_now));
        assertTrue(cancel.isFinishing());
        assertEquals("7", server.row("ptPackage", "ServicePackageValue", "PT-10").get("Remaining"));
    }
}
