/*
 * Drives the class series purchase in Robolectric against the test server: series browsed by
 * category, a series detail with its schedule, brochure and coupon, checkout to the order summary,
 * the card form and payment. Private helpers chain in order, seriesList() then detail(),
 * checkout() and cardForm(), each expecting the fragment the previous one left, with home set by
 * seriesList(). Power Yoga costs $140.00; the summary adds 5%, giving $147.00, or with SPRING10
 * $126.00 plus $6.30, giving $132.30. An applied coupon travels in the fragment arguments from the
 * detail to the summary, the card screen and the receipt.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.WebViewActivity;
import com.seltaro.fitness.activities.fragments.CardDetailsFragmentClassSeries;
import com.seltaro.fitness.activities.fragments.PaymentWholeDetailsFragment;
import com.seltaro.fitness.activities.fragments.ProgramClassSeriesDetailByIdFragment;
import com.seltaro.fitness.activities.fragments.ProgramScheduleFragment;
import com.seltaro.fitness.activities.fragments.PurchaseDetailsClassSeriesFragment;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

/**
 * Uses the card form helpers and pay() of PaymentScreens, which read the home field set by
 * seriesList().
 */
public class SeriesTest extends PaymentScreens {

    /** The series list of the Purchase_Class tile, once its first category has loaded. */
    private RecyclerView seriesList() throws Exception {
        home = startHome("jane");
        openTile(home, "Purchase_Class");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Waits for position 1, the row that detail() and the browsing test use, to be laid out.
        waitFor("the series", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static String row(RecyclerView list, int i, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString();
    }

    /** The detail of Power Yoga (the second Yoga series), once its brochure is known. */
    private void detail() throws Exception {
        // The second row of the first category is Power Yoga.
        seriesList().findViewHolderForAdapterPosition(1).itemView.performClick();
        runFor(Duration.ofMillis(500));
        assertTrue(current() instanceof ProgramClassSeriesDetailByIdFragment);
        waitFor("the detail", () -> text(R.id.text_prog_title).equals("Power Yoga"));
        // click_here turns visible only once the brochure is known, so a brochure tap or checkout
        // before this could find it hidden.
        waitFor("the brochure link", () -> view(R.id.click_here).getVisibility() == View.VISIBLE);
    }

    private void applyCoupon(String code) throws Exception {
        type(R.id.coupon, code);
        click(R.id.apply_coupon);
        waitFor("the coupon reply", () -> view(R.id.discount_result_msg).getVisibility() == View.VISIBLE);
    }

    /** Ticks the agreement and checks out, to the order summary. */
    private void checkout() throws Exception {
        click(R.id.checkbox_meat);
        click(R.id.next_details);
        // The summary opens only after a reply, so this waits for it and does not assert at once.
        waitFor("the summary", () -> current() instanceof PurchaseDetailsClassSeriesFragment);
    }

    private void cardForm() throws Exception {
        click(R.id.proceed);
        assertTrue(current() instanceof CardDetailsFragmentClassSeries);
        cardTypes();
    }

    @Test
    public void browsingListsEachCategorysSeries() throws Exception {
        RecyclerView list = seriesList();
        Spinner categories = home.findViewById(R.id.country_Name);
        // Three categories are listed, including Pilates, which has no series.
        assertEquals(3, categories.getAdapter().getCount());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Power Yoga", row(list, 1, R.id.display_name));
        // The second line of a row gives the places left out of the total.
        assertEquals("8 of 10 places left", row(list, 1, R.id.membership_type));
        View power = list.findViewHolderForAdapterPosition(1).itemView;
        list.getAdapter().notifyDataSetChanged();
        power.performClick(); // while the list lays out again: opens nothing
        runFor(Duration.ofMillis(500));
        assertFalse(current() instanceof ProgramClassSeriesDetailByIdFragment);
        // A further second lets any late request arrive before the calls are counted.
        runFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(server.calls, "GetProgramClassSeriesList")); // one request for the category shown

        categories.setSelection(2, false); // Pilates: none (as a tap does, see ContestTest)
        waitFor("the empty category", () -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
        // With no series the list is hidden and a toast says so.
        assertEquals(View.GONE, list.getVisibility());

        categories.setSelection(1, false); // Swimming: a series without a brochure
        // Waits until the list is visible again and its first row is laid out.
        waitFor("the series", () -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(Duration.ofMillis(500));
        waitFor("the detail", () -> text(R.id.text_prog_title).equals("Learn to Swim"));
        // Letting every pending reply land makes GONE the settled state and not a link that had
        // yet to appear.
        waitForReplies();
        assertEquals(View.GONE, view(R.id.click_here).getVisibility());
    }

    @Test
    public void theCategoriesAreListedOnceWhenTheListIsShownAgain() throws Exception {
        seriesList();
        showAgain(current());
        assertEquals(3, ((Spinner) view(R.id.country_Name)).getAdapter().getCount());
    }

    @Test
    public void theDetailShowsItsScheduleBrochureAndCoupon() throws Exception {
        detail();
        // The first class falls on the next Thursday strictly after today, so on a Thursday it is
        // a week later.
        LocalDate first = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.THURSDAY));
        assertEquals(first.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " 7:30 AM", text(R.id.text_first_class));
        assertEquals("$140.00", text(R.id.text_Price));

        click(R.id.click_here);
        Intent brochure = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), brochure.getComponent().getClassName());
        // The brochure tap starts WebViewActivity with the series file URL in the brochure extra.
        assertEquals(server.base() + "/files/power-yoga.html", brochure.getStringExtra("brochure"));

        applyCoupon("SPRING10");
        assertEquals("SPRING10: 10% off this purchase.", text(R.id.discount_result_msg));
        assertEquals(View.VISIBLE, view(R.id.remove_coupon).getVisibility());
        click(R.id.remove_coupon);
        // The apply button returns right after the tap, with no wait.
        assertEquals(View.VISIBLE, view(R.id.apply_coupon).getVisibility());

        click(R.id.ProgramSchedule);
        assertTrue(current() instanceof ProgramScheduleFragment);
        RecyclerView schedule = current().getView().findViewById(R.id.recyclerView);
        waitFor("the schedule", () -> schedule.getAdapter() != null && schedule.findViewHolderForAdapterPosition(0) != null);
        // The series has 8 sessions, each one a row of the schedule.
        assertEquals(8, schedule.getAdapter().getItemCount());
        // A schedule row shows date, weekday and time in the Instructor view.
        assertEquals(first.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " Thursday 7:30 AM", row(schedule, 0, R.id.Instructor));
        home.onBackPressed();
        // Going back rebuilds the detail view, so this waits for the brochure link again before
        // checking out.
        waitFor("the detail again", () -> current() instanceof ProgramClassSeriesDetailByIdFragment
                && view(R.id.click_here).getVisibility() == View.VISIBLE);
        checkout();
        // With no coupon, $140.00 plus 5% gives $147.00.
        assertEquals("$147.00", text(R.id.total_amt)); // the removed coupon is gone
        assertNull(current().getArguments().getString("coupon")); // and not handed on
    }

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        detail();
        applyCoupon("NOPE");
        assertEquals("The discount code NOPE is not valid.", text(R.id.discount_result_msg));
        assertEquals(View.VISIBLE, view(R.id.apply_coupon).getVisibility());
    }

    @Test
    public void checkoutShowsTheSummaryWithTheAppliedCoupon() throws Exception {
        detail();
        applyCoupon("SPRING10");
        checkout();
        assertEquals("Jane-Doe", text(R.id.name_of_user));
        // The address line ends with the postal code 62701.
        assertEquals("12 Elm Street Springfield 62701", text(R.id.state));
        assertEquals("Discount Total:  $14.00", text(R.id.DiscountAmount));
        // 10% of $140.00 is $14.00; $126.00 plus 5% ($6.30) gives $132.30.
        assertEquals("$132.30", text(R.id.total_amt));
        assertFalse(logged("cardNumber")); // the card on file in the checkout reply is not logged
    }

    @Test
    public void aMemberWithNoCardOnFileGetsTheSummaryAndTheCardForm() throws Exception {
        // With the saved card rows gone, the member has no card on file.
        server.table("savedCard").clear();
        detail();
        checkout();
        // Without a card on file the address ends in a space, with no postal code.
        assertEquals("12 Elm Street Springfield ", text(R.id.state));
        cardForm();
        assertEquals("", ((EditText) view(R.id.card_number)).getText().toString());
        // The empty form still loads all six card types.
        assertEquals(6, ((Spinner) view(R.id.card_type)).getAdapter().getCount());
    }

    @Test
    public void theCardFormChecksItsFields() throws Exception {
        detail();
        checkout();
        cardForm();
        // This form's messages have two spaces after "a".
        String[][] checks = {{"first_name", "Please enter a  First Name."}, {"last_name", "Please enter a  Last Name."},
                {"cvv", "Please enter a  CVV Number."}, {"zip", "Please enter a  Postal Code."},
                {"expiration_month", "Please enter a  Exp Month."}, {"expiration_year", "Please enter a  Exp Year."}};
        type(R.id.card_number, "411111");
        type(R.id.cvv, "123");
        refusesEachEmptyField(checks);
        // No refusal led to a payment row on the server.
        assertEquals(0, server.table("payment").size());
    }

    @Test
    public void aPaymentIsDeclinedUnlessApprovedAndThenTakesAPlace() throws Exception {
        detail();
        applyCoupon("SPRING10");
        checkout();
        cardForm();
        Map<String, String> declined = pay("4111111111111111");
        assertEquals("The card was declined.", alertMessage());
        assertTrue(current() instanceof CardDetailsFragmentClassSeries);
        assertEquals("4111111111111111", declined.get("cardNumber"));
        // This screen sends the month without a leading zero, as 4.
        assertEquals("4/" + (Year.now().getValue() + 2), declined.get("expiry"));
        assertEquals("378282246310005", pay("378282246310005").get("cardNumber")); // a number typed for the next try is sent

        server.approvePayments = true;
        // The third payment, after two declines, is approved.
        Map<String, String> paid = pay("4111111111111111");
        assertTrue(current() instanceof PaymentWholeDetailsFragment);
        assertEquals(paid.get("transactionId"), text(R.id.transaction_id));
        assertEquals("$132.30", text(R.id.total));
        assertEquals("SPRING10", paid.get("coupon"));
        assertEquals("SPRING10", current().getArguments().getString("coupon")); // handed on by the summary and the card screen
        // Only the approved payment takes a place: the series that showed 8 of 10 places left now
        // counts 3 registered.
        assertEquals("3", server.row("series", "Id", "502").get("registered"));
    }
}
