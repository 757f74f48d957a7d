/*
 * Drives the class timetable and the member's schedule under Robolectric against a local member
 * service. It covers the action each class row offers, registering, joining a waiting list,
 * unregistering or dropping a class, holidays, days with no classes, and replies that arrive after
 * the member has moved to another day. Rows are read by scrolling each into view, and move taps a
 * date arrow between waits for pending replies. Where the order of replies matters, a test holds
 * the server's monitor or calls awaitReplies so that the replies are in before the main looper
 * handles them. Toast texts are matched against TOMORROW.
 */
package com.seltaro.fitness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.ClassesActivityNew;
import com.seltaro.fitness.activities.JoinWaitingActivityNew;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.ViewScheduleFragment;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class ClassesTest extends AppTestBase {

    /**
     * Computed once when the class loads, from today's date plus one day, as a two-digit month and
     * day and a four-digit year separated by slashes, the form the confirmation toasts use.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));

    /** The row's view, scrolled into the list. */
    static View row(RecyclerView list, int i) {
        // Scrolling and then running 100 ms of the main looper lets the list lay out the row, so
        // its view holder exists even for a row that started off screen.
        list.scrollToPosition(i);
        runFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A new view of the list bound to row from and then, as a recycled view is, to row to. */
    @SuppressWarnings("unchecked")
    static View recycled(RecyclerView list, int from, int to) {
        // Creates a holder of the from row's view type and binds it to from and then to, as the
        // list does when it reuses a view. Whatever binding to from set on the view must be undone
        // by binding to, and the tests check exactly that on the returned view.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(from));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** Each row's text of that view ("" when the view is hidden). */
    static List<String> column(RecyclerView list, int id) {
        // Walks every adapter position through row, so rows off screen are read too; a hidden
        // view, whether GONE or INVISIBLE, gives "".
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = row(list, i).findViewById(id);
            texts.add(view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "");
        }
        return texts;
    }

    /** Taps the arrow and waits for the other day. */
    static void move(Activity screen, int arrow) throws InterruptedException {
        waitForReplies(); // the day shown is in before the arrow is tapped
        screen.findViewById(arrow).performClick();
        // Waits again, this time for the reply for the day the arrow moved to.
        waitForReplies();
    }

    /** The classes screen moved to tomorrow; returns the list of all the day's classes. */
    private RecyclerView classesTomorrow(MainActivity home) throws InterruptedException {
        // Opens the Classes tile, waits for today's list and moves one day ahead. The list
        // returned holds all of the day's classes; the list at recyclerView_class is checked
        // separately.
        openTile(home, "Classes");
        RecyclerView all = home.findViewById(R.id.recyclerView_class22);
        waitForReplies();
        move(home, R.id.increment_date);
        return all;
    }

    private static void confirm() {
        // Taps Yes on the alert that is showing and runs half a second so that its request goes
        // out.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofMillis(500));
    }

    /** Picks the package and the session type on the register or join screen, types the instructions. */
    private static void choose(Activity screen, int pack, int type, String instructions) throws InterruptedException {
        // pack and type are positions in the two spinners. There is a wait before and after each
        // pick because a pick sends a request whose reply the next step needs, such as the session
        // types that follow a package.
        Spinner packages = screen.findViewById(R.id.service_package_appointment);
        Spinner types = screen.findViewById(R.id.session_type);
        waitForReplies();
        packages.setSelection(pack, false); // as a tap does (see ContestTest)
        waitForReplies();
        types.setSelection(type, false);
        waitForReplies();
        ((EditText) screen.findViewById(R.id.special_instruction)).setText(instructions);
    }

    @Test
    public void theDaysClassesShowEachRowsAction() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        RecyclerView top = home.findViewById(R.id.recyclerView_class);
        // The list at recyclerView_class keeps three rows whichever day is shown.
        assertEquals(3, top.getAdapter().getItemCount());
        assertEquals(List.of("Morning Yoga", "Spin Express", "Pilates Mat", "HIIT Circuit", "Reformer Pilates"), column(all, R.id.classid));
        assertEquals(List.of("UNREGISTER", "UNREGISTER", "REGISTER", "JOIN WAITING LIST", "BUY A SERVICE"), column(all, R.id.register));
        assertEquals(List.of("Registered", "Registered", "8 of 8 places open", "Class full, 0 waiting", "6 of 6 places open"),
                column(all, R.id.capacity));

        move(home, R.id.decrement_date);
        move(home, R.id.decrement_date); // yesterday: every class is over
        // column gives "" for a hidden action, so on a past day none of the five rows has an
        // action.
        assertEquals(List.of("", "", "", "", ""), column(all, R.id.register));
        assertEquals(3, top.getAdapter().getItemCount());
    }

    @Test
    public void registeringPutsTheClassInTheSchedule() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        row(all, 2).findViewById(R.id.register).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ClassesActivityNew register = Robolectric.buildActivity(ClassesActivityNew.class, intent).setup().get();
        assertEquals("Pilates Mat", text(register.getWindow().getDecorView(), R.id.class_d));
        choose(register, 1, 1, "Bring a mat");
        register.findViewById(R.id.add_appointment_class).performClick();
        waitFor("the message", () -> ("You are registered for Pilates Mat on " + TOMORROW + ".").equals(ShadowToast.getTextOfLatestToast()));
        // Takes the first PILATES booking row; its package and session values are those of the
        // picked spinner entries.
        Map<String, String> booking = server.rows("classBooking", "ClassId", "PILATES").get(0);
        assertEquals("jane CP-UN ST-UNP Bring a mat", booking.get("member") + " " + booking.get("ServicePackageValue") + " "
                + booking.get("SessionTypeValue") + " " + booking.get("SpecialInstructions"));

        // The register screen's next started intent is built as a new home screen, which must open
        // on the schedule fragment.
        MainActivity schedule = Robolectric.buildActivity(MainActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        runFor(Duration.ofMillis(500));
        assertTrue(schedule.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof ViewScheduleFragment);
        RecyclerView list = schedule.findViewById(R.id.recyclerView);
        move(schedule, R.id.increment_date);
        // Tomorrow's schedule now holds Pilates Mat after the two classes jane was already
        // registered for.
        assertEquals(List.of("Morning Yoga - Flow yoga for all levels", "Spin Express - Indoor cycling intervals",
                "Pilates Mat - Core strength on the mat"), column(list, R.id.description));
    }

    @Test
    public void aRegistrationSentWhileTheSessionTypesLoadGetsItsOwnReply() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        row(all, 2).findViewById(R.id.register).performClick();
        ClassesActivityNew register = Robolectric.buildActivity(ClassesActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitForReplies();
        // A log under the tag "entered" is taken as the sign that the session-type request has
        // gone out; the count before the pick is kept so the new entry can be noticed.
        int made = ShadowLog.getLogsForTag("entered").size();
        ((Spinner) register.findViewById(R.id.service_package_appointment)).setSelection(1, false);
        // Steps one frame at a time, up to 100 frames, so the tap comes right after that request
        // and the loop still ends if no log appears.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("entered").size() == made; i++) {
            runFor(ShadowChoreographer.getFrameDelay()); // frame by frame up to the session types' request
        }
        register.findViewById(R.id.add_appointment_class).performClick();
        awaitReplies(); // both replies are in before the first is handled
        waitForReplies();
        assertEquals("Please choose a session type.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((Spinner) register.findViewById(R.id.session_type)).getAdapter().getCount());
    }

    @Test
    public void aFullClassOffersTheWaitingList() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        row(all, 3).findViewById(R.id.register).performClick();
        JoinWaitingActivityNew join = Robolectric.buildActivity(JoinWaitingActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        choose(join, 0, 0, "Any spot is fine");
        // The adapter in place before joining is kept, because a reloaded list sets a new adapter,
        // and that change is what the test waits for.
        RecyclerView.Adapter<?> before = all.getAdapter();
        join.findViewById(R.id.join_appointment_class).performClick();
        waitFor("the reloaded list", () -> all.getAdapter() != before && all.findViewHolderForAdapterPosition(0) != null);
        assertEquals("You are on the waiting list for HIIT Circuit on " + TOMORROW + ".", ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
        // After the reload, the HIIT row reports the member as waiting, and the special
        // instructions appear in the stored waiting row.
        assertEquals("On the waiting list", text(row(all, 3), R.id.capacity));
        assertEquals("Any spot is fine", server.rows("classWaiting", "member", "jane").get(0).get("SpecialInstructions"));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recyclerView_class)).getAdapter().getItemCount());
        assertTrue(server.calls.contains("ValidateJoinMailMemberAddSchedule"));
    }

    @Test
    public void unregisteringOpensTheClassAgain() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        row(all, 1).findViewById(R.id.register).performClick();
        assertEquals("You are about to unregister for this class. Are you sure?", alertMessage());
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running a single task sends the unregister without letting the looper handle anything
        // after it, so its reply is still pending when the validation goes out.
        shadowOf(getMainLooper()).runOneTask(); // the Yes sends the unregister
        recycled(all, 3, 3); // the waiting-list row, bound again, sends its validation
        awaitReplies(); // both replies are in before either is handled
        waitForReplies();
        assertEquals("You are unregistered from Spin Express on " + TOMORROW + ".", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("UNREGISTER", "REGISTER", "REGISTER", "JOIN WAITING LIST", "BUY A SERVICE"), column(all, R.id.register));
        // Row 1 shows 10 of 10 places open once jane's place is given up.
        assertEquals("10 of 10 places open", text(row(all, 1), R.id.capacity));
    }

    @Test
    public void myScheduleConnectsAndDropsTheTappedClass() throws Exception {
        MainActivity home = startHome("jane");
        openTile(home, "MySchedule");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        move(home, R.id.increment_date);
        assertEquals(List.of("Connect", ""), column(list, R.id.url_live));
        // Marks the second class as not droppable in the fragment's static list, then binds a view
        // to it and back to the first class, whose drop text must be clickable again.
        ViewScheduleFragment.mList.get(1).setIsUnregister("False"); // a class that can't be dropped
        assertTrue(recycled(list, 1, 0).findViewById(R.id.unregister_text).isClickable());
        row(list, 0).findViewById(R.id.url_live).performClick();
        // The Connect tap starts a view of the class's live link, carried as the intent's data
        // string.
        assertEquals("https://live.example/yoga", shadowOf(home).getNextStartedActivity().getDataString());

        row(list, 0).findViewById(R.id.unregister_text).performClick();
        assertEquals("You are about to Drop the class. Are you sure?", alertMessage());
        RecyclerView.Adapter<?> before = list.getAdapter();
        confirm();
        // Waits for a new adapter with a bound first row, which is how the schedule shows it has
        // reloaded after the drop.
        waitFor("the reloaded schedule", () -> list.getAdapter() != before && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("You are unregistered from Morning Yoga on " + TOMORROW + ".", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Spin Express - Indoor cycling intervals"), column(list, R.id.description));
    }

    @Test
    public void aClassPastItsDeadlineCannotBeDropped() throws Exception {
        MainActivity home = startHome("jane");
        openTile(home, "MySchedule");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        move(home, R.id.decrement_date);
        View yoga = row(list, 0);
        yoga.findViewById(R.id.unregister_text).performClick();
        assertEquals("The deadline to schedule on " + text(yoga, R.id.date) + " 07:00 AM has already passed.",
                ShadowToast.getTextOfLatestToast());
        assertNull(alert());
    }

    @Test
    public void buyAServiceOpensThePurchaseScreen() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        // Row 4's Buy a service action swaps the purchase fragment into the home screen instead of
        // starting another screen.
        row(all, 4).findViewById(R.id.register).performClick();
        runFor(Duration.ofMillis(500));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof PurchaseServiceFragment);
    }

    @Test
    public void aHolidayOrADayWithoutClassesHidesTheLists() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        home.findViewById(R.id.increment_date).performClick();
        waitFor("the holiday notice", () -> "The club is closed for Founders Day".equals(alertMessage()));
        waitFor("the lists hidden", () -> all.getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.recyclerView_class).getVisibility());

        MainActivity north = startHome("jane.north"); // no classes at that club
        openTile(north, "Classes");
        waitFor("the lists hidden", () -> north.findViewById(R.id.recyclerView_class22).getVisibility() == View.GONE);
        assertEquals(View.GONE, north.findViewById(R.id.recyclerView_class).getVisibility());
    }

    @Test
    public void eachDaysReplyReachesTheLists() throws Exception {
        MainActivity home = startHome("jane");
        RecyclerView all = classesTomorrow(home);
        home.findViewById(R.id.increment_date).performClick(); // the holiday
        // The list is scrolled while the holiday's reply is still pending.
        all.scrollBy(0, 3000); // before its reply
        awaitReplies();
        synchronized (server) { // tomorrow's reply comes once the holiday's reply has sent its holiday check
            home.findViewById(R.id.decrement_date).performClick();
            runFor(Duration.ofMillis(100));
        }
        waitForReplies();
        // The lists the holiday hid must be shown again once tomorrow's reply is handled, with all
        // five classes.
        assertEquals(View.VISIBLE, all.getVisibility());
        assertEquals(List.of("Morning Yoga", "Spin Express", "Pilates Mat", "HIIT Circuit", "Reformer Pilates"), column(all, R.id.classid));
    }

    @Test
    public void theDayIsSentAsTheServerReadsItInAnyLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            MainActivity home = startHome("jane");
            assertEquals(5, classesTomorrow(home).getAdapter().getItemCount());
            MainActivity schedule = startHome("jane");
            openTile(schedule, "MySchedule");
            move(schedule, R.id.increment_date);
            assertEquals(2, ((RecyclerView) schedule.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void myScheduleShowsTheLastDayAskedAndKeepsItsRowsOnReturn() throws Exception {
        MainActivity home = startHome("jane");
        openTile(home, "MySchedule");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitForReplies();
        home.findViewById(R.id.increment_date).performClick();
        awaitReplies(); // tomorrow's reply waits while the user goes back to today, which has no class
        home.findViewById(R.id.decrement_date).performClick();
        waitForReplies();
        assertEquals(View.GONE, list.getVisibility());

        // Moving to tomorrow again, then pausing and resuming the screen as on a return, must
        // leave tomorrow's two rows in place.
        move(home, R.id.increment_date);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // back from another screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        runFor(Duration.ofMillis(100));
        assertEquals(List.of("Morning Yoga - Flow yoga for all levels", "Spin Express - Indoor cycling intervals"),
                column(list, R.id.description));
    }
}
