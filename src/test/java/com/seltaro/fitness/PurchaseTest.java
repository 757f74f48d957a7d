/*
 * Drives the package purchase flow in Robolectric against the test server: packages listed by
 * category, the package details with agreement and coupon, the order summary, the card form and
 * payment. Private helpers chain the screens in order, packages() then details(), summary() and
 * cardForm(), each expecting the fragment the previous step left current. Every test starts a
 * fresh home for member jane, and server flags or tables set before a step decide its reply. The
 * amounts follow one rule: PT-10 costs 450.00 and 5% is added, giving 472.50, or with SPRING10
 * 405.00 plus 20.25, giving 425.25.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.WebViewActivity;
import com.seltaro.fitness.activities.fragments.CardDetailsFragment;
import com.seltaro.fitness.activities.fragments.HomeFragmentNew;
import com.seltaro.fitness.activities.fragments.PaymentWholeDetailsFragment;
import com.seltaro.fitness.activities.fragments.PurchaseDetailsFragment;
import com.seltaro.fitness.activities.fragments.PurchaseWholeDetailsFragment;

import java.time.Duration;
import java.time.Year;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import strength.fitness.R;

/**
 * Relies on PaymentScreens for view lookups, the card form helpers and pay(), all of which read
 * the home field that packages() sets.
 */
public class PurchaseTest extends PaymentScreens {

    /** The package list of the Purchase_Services tile, once its first category has loaded. */
    private RecyclerView packages() throws Exception {
        // home must be assigned here, because current(), view() and text() all read it.
        home = startHome("jane");
        openTile(home, "Purchase_Services");
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Waits for the first row's view holder and not just the adapter, so that row() and a tap
        // on position 0 find an item that is laid out.
        waitFor("the packages", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    private static String row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a row not laid out yet, so callers
        // wait for the row before reading it.
        return ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.display_name)).getText().toString();
    }

    /** The details of the first package, PT-10, with its agreement loaded. */
    private void details() throws Exception {
        // The tap opens the details through a fragment transaction, and runFor lets it run before
        // the type check.
        packages().findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(Duration.ofMillis(500));
        assertTrue(current() instanceof PurchaseDetailsFragment);
        // The link text reads as the agreement only once the details reply is in, so later asserts
        // see loaded amounts and checkbox.
        waitFor("the agreement", () -> text(R.id.shapenetterms).equals("Personal Training Agreement"));
    }

    private void applyCoupon(String code) throws Exception {
        ((EditText) view(R.id.coupon)).setText(code);
        click(R.id.apply_coupon);
        // The result message turns visible on any reply, valid or not, so both coupon tests can
        // wait on it.
        waitFor("the coupon reply", () -> view(R.id.discount_result_msg).getVisibility() == View.VISIBLE);
    }

    /** From the details, ticks the agreement and goes on to the summary. */
    private void summary() {
        // next_details stays GONE until the agreement box is ticked, so the tick must come first.
        click(R.id.checkbox_meat);
        click(R.id.next_details);
        assertTrue(current() instanceof PurchaseWholeDetailsFragment);
    }

    /** From the summary to the card form, once the card types have loaded. */
    private void cardForm() throws Exception {
        click(R.id.proceed);
        assertTrue(current() instanceof CardDetailsFragment);
        // The card type spinner fills from a reply, so the form is only ready to fill once
        // cardTypes() returns.
        cardTypes();
    }

    @Test
    public void browsingListsEachCategorysPackages() throws Exception {
        RecyclerView list = packages();
        Spinner categories = home.findViewById(R.id.country_Name);
        assertEquals(2, categories.getAdapter().getCount()); // the category without packages is left out
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row joins the package name and its price with two spaces.
        assertEquals("PT-10  $450.00", row(list, 0));
        categories.setSelection(1);
        // Selecting category 1 reloads the list; the wait holds until it shows exactly the one
        // membership row.
        waitFor("the memberships", () -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && row(list, 0).equals("M-12  $599.00"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(Duration.ofMillis(500));
        // M-12 is sold only in person, so the tap shows this alert and does not open its details.
        assertEquals("This packages is ONLY available for purchase in person. Please contact a sales representative for more information",
                alertMessage());
        assertFalse(current() instanceof PurchaseDetailsFragment);
        // The category spinner must not gain duplicate entries when the fragment's view is shown
        // again.
        showAgain(current());
        assertEquals(2, ((Spinner) view(R.id.country_Name)).getAdapter().getCount()); // each category once
    }

    @Test
    public void detailsShowTheAgreementAndACouponLowersTheAmounts() throws Exception {
        details();
        assertEquals("PT10", text(R.id.package_id));
        // Before any coupon, 450.00 plus 5% gives 472.50.
        assertEquals("472.50", text(R.id.amount_due));
        assertEquals(View.GONE, view(R.id.next_details).getVisibility());
        click(R.id.checkbox_meat);
        assertEquals(View.VISIBLE, view(R.id.next_details).getVisibility());

        click(R.id.shapenetterms);
        Intent agreement = shadowOf(home).getNextStartedActivity();
        assertEquals(server.base() + "/files/training-agreement.html", agreement.getStringExtra("brochure"));
        // Building WebViewActivity from the same intent checks that its web view loads exactly the
        // brochure extra.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(agreement.getStringExtra("brochure"), shadowOf(web).getLastLoadedUrl());

        applyCoupon("SPRING10");
        assertEquals("SPRING10: 10% off this purchase.", text(R.id.discount_result_msg));
        assertEquals("405.00", text(R.id.service_price));
        // SPRING10 takes 10%: 450.00 - 45.00 = 405.00, and 405.00 plus 5% (20.25) gives 425.25.
        assertEquals("425.25", text(R.id.amount_due));
        assertEquals(View.VISIBLE, view(R.id.remove_coupon).getVisibility());
        click(R.id.remove_coupon);
        // The full price returns only after a reply, hence the wait instead of an assert.
        waitFor("the full price", () -> text(R.id.amount_due).equals("472.50"));
        assertEquals(View.VISIBLE, view(R.id.apply_coupon).getVisibility());
    }

    @Test
    public void anUnknownCouponIsRefused() throws Exception {
        details();
        applyCoupon("NOPE");
        assertEquals("The discount code NOPE is not valid.", text(R.id.discount_result_msg));
        // A refused code leaves the full amount and the apply button in place.
        assertEquals("472.50", text(R.id.amount_due));
        assertEquals(View.VISIBLE, view(R.id.apply_coupon).getVisibility());
    }

    @Test
    public void theOrderSummaryShowsWhatTheDetailsCarried() throws Exception {
        details();
        applyCoupon("SPRING10");
        summary();
        assertEquals("Jane-Doe", text(R.id.name_of_user));
        assertEquals("PT-10", text(R.id.Id));
        // The summary repeats what the details carried: unit price 450.00, a 45.00 discount and 5%
        // tax on 405.00.
        assertEquals("Unit Price:  $450.00", text(R.id.Cost));
        assertEquals("Discount Total:  $45.00", text(R.id.DiscountAmount));
        assertEquals("$20.25", text(R.id.tax_total));
        assertEquals("$425.25", text(R.id.total_amt));
        assertFalse(logged("cardNumber")); // the card on file in the replies is not logged
    }

    @Test
    public void theAgreementLoadsWhenTheCardOnFileLacksAField() throws Exception {
        server.row("savedCard", "member", "jane").remove("zip"); // so its payment row comes without zipCode
        details();
        click(R.id.checkbox_meat);
        // A visible next button shows that the agreement loaded even though the card's payment row
        // lacked zipCode.
        assertEquals(View.VISIBLE, view(R.id.next_details).getVisibility());
    }

    @Test
    public void theCardFormChecksItsFieldsBeforeAnyCall() throws Exception {
        details();
        summary();
        cardForm();
        // The form opens prefilled with the card on file.
        assertEquals("Jane", ((EditText) view(R.id.first_name)).getText().toString()); // the card on file
        assertEquals("4111111111111111", ((EditText) view(R.id.card_number)).getText().toString());
        // card_number is not among the checked fields; it holds a short number while each other
        // field is emptied.
        type(R.id.card_number, "411111");
        String[][] checks = {{"first_name", "Please enter a First Name."}, {"last_name", "Please enter a Last Name."},
                {"cvv", "Please enter a CVV Number."}, {"zip", "Please enter a Postal Code."},
                {"expiration_month", "Please enter a Exp Month."}, {"expiration_year", "Please enter a Exp Year."}};
        type(R.id.cvv, "123");
        refusesEachEmptyField(checks);
        // Each refusal stays on the phone: neither the payment call nor GetConsolidatedInfo was
        // made.
        assertFalse(server.calls.contains("ProcessPayment"));
        assertFalse(server.calls.contains("GetConsolidatedInfo"));
    }

    @Test
    public void aCardPaymentIsDeclinedUnlessApproved() throws Exception {
        details();
        summary();
        cardForm();
        // pay() asserts one new payment row, so a declined payment is still recorded with what the
        // form sent.
        Map<String, String> paid = pay("4111111111111111");
        assertEquals("The card was declined.", alertMessage());
        assertTrue(current() instanceof CardDetailsFragment);
        assertEquals("4111111111111111", paid.get("cardNumber"));
        // pay() picks month 3, which this form sends as 04, and the year two years on.
        assertEquals("04/" + (Year.now().getValue() + 2), paid.get("expiry"));
        assertEquals("VISA", paid.get("cardType"));
        assertEquals("123", paid.get("cvv"));
        assertEquals("472.50", paid.get("amount"));
        assertEquals("378282246310005", pay("378282246310005").get("cardNumber")); // a number typed for the next try is sent
    }

    @Test
    public void anApprovedPaymentShowsTheReceiptAndGoesHome() throws Exception {
        details();
        summary();
        cardForm();
        // Set before pay() so the server approves this payment.
        server.approvePayments = true;
        Map<String, String> paid = pay("4111111111111111");
        assertTrue(current() instanceof PaymentWholeDetailsFragment);
        assertEquals(paid.get("transactionId"), text(R.id.transaction_id));
        assertEquals("$472.50", text(R.id.total));
        // The method line names the card type and the last four digits of 4111111111111111.
        assertEquals("Visa ending in 1111", text(R.id.payment_methood));
        assertEquals("$472.50", text(R.id.total_amt));
        click(R.id.back);
        // The back button returns to the home fragment.
        assertTrue(current() instanceof HomeFragmentNew);
    }

    @Test
    public void aRemovedCouponIsNotCharged() throws Exception {
        details();
        applyCoupon("SPRING10");
        click(R.id.remove_coupon);
        waitFor("the full price", () -> text(R.id.amount_due).equals("472.50"));
        summary();
        cardForm();
        server.approvePayments = true;
        Map<String, String> paid = pay("4111111111111111");
        // A coupon removed on the details screen is sent as an empty string.
        assertEquals("", paid.get("coupon"));
        assertEquals("$472.50", text(R.id.total));
    }
}
