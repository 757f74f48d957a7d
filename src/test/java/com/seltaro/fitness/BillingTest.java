/*
 * Drives the member's billing and balance-payment screens under Robolectric against a local member
 * service, then checks both what the screens show and the rows the service stored. Each test
 * starts the home screen as "jane", opens a home tile, taps views and waits on conditions, and
 * reads stored rows through server.row and server.rows. The private helpers read the inherited
 * home field, so a test must assign home before it calls list or open. The payment tests set
 * server.approvePayments before the payment they expect to succeed, and the membership test shows
 * that a payment made without it is declined. The failure tests stop the service and then restart
 * it on the same port.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.BankEditFragment;
import com.seltaro.fitness.activities.fragments.CardDetailsFragment;
import com.seltaro.fitness.activities.fragments.CardDetailsPendingFragment;
import com.seltaro.fitness.activities.fragments.HomeFragmentNew;
import com.seltaro.fitness.activities.fragments.PaymentWholeDetailsFragment;
import com.seltaro.fitness.activities.fragments.PendingBillPaymentDetailsFragment;
import com.seltaro.fitness.activities.fragments.PendingMemberWholeDetailsFragment;
import com.seltaro.fitness.activities.fragments.PendingWholeDetailsFragment;
import com.seltaro.fitness.activities.fragments.PrimaryBillingEditFragment;
import com.seltaro.fitness.activities.fragments.PurchaseWholeDetailsFragment_PayALLService;
import com.seltaro.fitness.activities.fragments.SecondaryBillingAddFragment;

import java.time.Duration;
import java.util.Map;

import memberservice.MemberService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class BillingTest extends PaymentScreens {

    /**
     * Looks the list up in the current home screen and waits until it has an adapter and a bound
     * first row, so callers can read row 0 at once; a list that never gets a row keeps the wait
     * from being met.
     */
    private RecyclerView list(int id) throws Exception {
        RecyclerView list = home.findViewById(id);
        waitFor("the list", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this reads
     * only rows already on screen and throws NullPointerException for any other row.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Taps the link of the saved-billing card and returns the screen it starts, built. */
    private <T extends Activity> T open(RecyclerView billing, int link, Class<T> screen) {
        billing.findViewHolderForAdapterPosition(0).itemView.findViewById(link).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // screen started by its own tap; the class-name check fails if the link started some other
        // screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The built screen gets the same intent, with whatever extras the billing card put in it,
        // and setup() carries it through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void set(Activity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    private static String field(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    /**
     * Scans jane's savedCard rows for the one whose slot matches, such as "primary" or
     * "secondary", and gives null when none does, so a missing card surfaces as a
     * NullPointerException at the caller's get.
     */
    private Map<String, String> card(String slot) {
        for (Map<String, String> card : server.rows("savedCard", "member", "jane")) {
            if (card.get("slot").equals(slot)) {
                return card;
            }
        }
        return null;
    }

    /** Saves the form and waits until the billing screen shows the saved text. */
    private void save(Activity form, RecyclerView billing, int id, String shown) throws Exception {
        // Waits both for the form to finish and for row 0 to show the expected text, so a save
        // that closes the form but leaves the list stale does not pass.
        form.findViewById(R.id.save).performClick();
        waitFor("the saved record", () -> form.isFinishing() && billing.findViewHolderForAdapterPosition(0) != null
                && text(billing, 0, id).equals(shown));
    }

    @Test
    public void savedBillingShowsWhatIsSavedAndTheFormsSaveIt() throws Exception {
        // Checks the primary card, the bank account and the add-secondary link as first shown,
        // then saves each of the three forms in turn and checks the result both on screen and in
        // the stored rows.
        home = startHome("jane");
        openTile(home, "Billing_Info");
        RecyclerView billing = list(R.id.billing_recyclerView);
        assertEquals("Jane Doe", text(billing, 0, R.id.p_name));
        // The primary card, stored as 4111111111111111, is shown as twelve X's followed by its
        // last four digits, 1111.
        assertEquals("XXXXXXXXXXXX1111", text(billing, 0, R.id.p_cardno));
        assertEquals("XXXXXXXX6789", text(billing, 0, R.id.b_act_number));
        View item = billing.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, item.findViewById(R.id.card_view_secondary).getVisibility()); // none saved: the add link

        // No secondary card is saved yet, so the add link is the one tapped to open the secondary
        // form.
        SecondaryBillingAddFragment add = open(billing, R.id.add_secondary, SecondaryBillingAddFragment.class);
        String[][] typed = {{"first_name", "Jane"}, {"last_name", "Doe"}, {"card_type", "MC"}, {"card_number", "5555555555554444"},
                {"expiration_date", "09/2032"}, {"address1", "12 Elm Street"}, {"city", "Springfield"}, {"state", "IL"},
                {"zip", "62701"}, {"country", "US"}};
        // Each pair holds a view id name and the text for it, and the id is resolved by name in
        // the form's own package.
        for (String[] value : typed) {
            set(add, add.getResources().getIdentifier(value[0], "id", add.getPackageName()), value[1]);
        }
        // The list shows the new card masked so that it ends in 4444, while the stored row keeps
        // all sixteen digits.
        save(add, billing, R.id.s_cardno, "XXXXXXXXXXXX4444");
        assertEquals("5555555555554444", card("secondary").get("cardNumber"));

        PrimaryBillingEditFragment primary = open(billing, R.id.edit_primary, PrimaryBillingEditFragment.class);
        // The edit form is filled with the masked number, so saving after changing only the city
        // must leave the stored full number as it was.
        assertEquals("XXXXXXXXXXXX1111", field(primary, R.id.card_number));
        set(primary, R.id.city, "Chatham");
        // The address shows address1, then an empty line, then the city, the state with its zip
        // and the country, joined by " , ".
        save(primary, billing, R.id.p_address, "12 Elm Street\n\nChatham , IL 62701 , US");
        assertEquals("4111111111111111", card("primary").get("cardNumber")); // the masked number kept

        BankEditFragment bank = open(billing, R.id.edit_bank, BankEditFragment.class);
        assertEquals("First Prairie Bank", field(bank, R.id.bank_name));
        set(bank, R.id.account_type, "Savings");
        // The bank card's type line shows the account type just typed.
        save(bank, billing, R.id.b_type, "Savings");
    }

    @Test
    public void aFormIsCheckedBeforeAndBySaving() throws Exception {
        home = startHome("jane");
        openTile(home, "Billing_Info");
        RecyclerView billing = list(R.id.billing_recyclerView);
        PrimaryBillingEditFragment primary = open(billing, R.id.edit_primary, PrimaryBillingEditFragment.class);
        set(primary, R.id.card_number, "");
        primary.findViewById(R.id.save).performClick();
        assertEquals("Please enter a Card Number.", alertMessage());
        set(primary, R.id.card_number, "4111111111111112");
        primary.findViewById(R.id.save).performClick();
        waitFor("the refusal", () -> "The card number is not valid.".equals(alertMessage()));
        assertEquals("4111111111111111", card("primary").get("cardNumber"));
    }

    /** The pending service balances, once listed. */
    private RecyclerView pending() throws Exception {
        // Replaces home with a fresh home screen, so list and open read from that screen
        // afterwards.
        home = startHome("jane");
        openTile(home, "Pending_Service_Pay");
        return list(R.id.pending_billing_recyclerView);
    }

    @Test
    public void oneBalanceIsPaidInPart() throws Exception {
        RecyclerView balances = pending();
        assertEquals(2, balances.getAdapter().getItemCount());
        assertEquals("$75", ((TextView) home.findViewById(R.id.balance)).getText().toString());
        assertEquals("Personal Training", text(balances, 0, R.id.service_type));
        balances.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Half a second lets the row's tap swap the fragment before current() is read.
        runFor(Duration.ofMillis(500));
        assertTrue(current() instanceof PendingBillPaymentDetailsFragment);
        assertEquals("$60.00", text(R.id.open_balnace));
        // A lone space counts as no amount, so the form's alert is read without waiting.
        type(R.id.payment_amount, " ");
        click(R.id.save_amount);
        assertEquals("Please enter a Amount.", alertMessage());
        type(R.id.payment_amount, "25");
        click(R.id.save_amount);
        // The summary fragment is current right after the tap, but its total arrives later, so the
        // test waits for the total.
        assertTrue(current() instanceof PendingWholeDetailsFragment);
        waitFor("the summary", () -> text(R.id.total_amt).equals("$25.00"));
        assertFalse(logged("cardNumber")); // the card on file in the reply is not logged
        click(R.id.proceed);
        assertTrue(current() instanceof CardDetailsFragment);
        cardTypes();
        server.approvePayments = true;
        // The payment goes through because the approval flag was set just before it, and the map
        // returned carries the amount and coupon that were sent.
        Map<String, String> paid = pay("4111111111111111");
        assertTrue(current() instanceof PaymentWholeDetailsFragment);
        assertEquals("$25.00", text(R.id.total));
        // The typed 25 is sent with two decimals.
        assertEquals("25.00", paid.get("amount"));
        // The stored amount due for that balance drops from 60.00 to 35.00, which is 60 minus the
        // 25 paid.
        assertEquals("35.00", server.row("balance", "TrackingNumber", "T-2001").get("AmountDue"));
    }

    /**
     * Opens the discount dialog, types the code unless it is null, submits, and lets half a second
     * run; submitting the dialog untyped is how the tests remove a code that was applied.
     */
    private void discount(String code) throws Exception {
        click(R.id.add_discount_ll);
        // The cast needs the tap to have shown an AlertDialog as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (code != null) {
            ((EditText) dialog.findViewById(R.id.edt_comment)).setText(code);
        }
        dialog.findViewById(R.id.buttonSubmit).performClick();
        runFor(Duration.ofMillis(500));
    }

    @Test
    public void allBalancesArePaidWithADiscountCode() throws Exception {
        pending();
        click(R.id.btn_pay_all);
        assertTrue(current() instanceof PurchaseWholeDetailsFragment_PayALLService);
        RecyclerView items = list(R.id.recyclerView1);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("75.00", text(R.id.total_amt));

        discount("NOPE");
        // A refused code leaves the total as it was, so the dialog closing is the only sign that
        // the reply has been handled.
        waitFor("the reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("75.00", text(R.id.total_amt));
        assertEquals("ADD DISCOUNT", text(R.id.add_discount_ll));
        discount("SPRING10");
        // 10 percent off 75.00 is 7.50, which leaves 67.50, and the discount link then shows 7.50
        // in place of its label.
        waitFor("the discount", () -> text(R.id.total_amt).equals("67.50"));
        assertEquals("7.50", text(R.id.add_discount_ll));
        assertEquals(2, items.getAdapter().getItemCount());
        discount(null); // remove
        waitFor("the full total", () -> text(R.id.total_amt).equals("75.00"));
        assertEquals("ADD DISCOUNT", text(R.id.add_discount_ll));

        click(R.id.proceed);
        assertTrue(current() instanceof CardDetailsFragment);
        cardTypes();
        server.approvePayments = true;
        Map<String, String> paid = pay("4111111111111111");
        assertTrue(current() instanceof PaymentWholeDetailsFragment);
        assertEquals("$75.00", text(R.id.total));
        assertEquals("$0.00", text(R.id.discount));
        assertEquals("Quantity:  1", text(R.id.Quantity)); // at the Unit Price of $75.00
        // The coupon sent is empty because the code was removed before paying.
        assertEquals("", paid.get("coupon"));

        click(R.id.back);
        openTile(home, "Pending_Service_Pay"); // nothing left to pay
        // The tile now has nothing to list, so it answers with a toast instead of opening a
        // screen.
        waitFor("the answer", () -> "No Pending Billing Payment".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theMembershipBalanceIsDeclinedThenPaid() throws Exception {
        home = startHome("jane");
        openTile(home, "Pending_Membership_Pay");
        waitFor("the balance", () -> text(R.id.open_balnace).equals("$49.99"));
        click(R.id.save_amount);
        assertTrue(current() instanceof PendingMemberWholeDetailsFragment);
        waitFor("the summary", () -> text(R.id.total_amt).equals("$49.99"));
        click(R.id.proceed);
        assertTrue(current() instanceof CardDetailsPendingFragment);
        cardTypes();
        pay("4111111111111111");
        assertEquals("The card was declined.", alertMessage());
        assertTrue(current() instanceof CardDetailsPendingFragment);

        server.approvePayments = true;
        pay("4111111111111111");
        assertTrue(current() instanceof PaymentWholeDetailsFragment);
        assertEquals("$49.99", text(R.id.total));
        click(R.id.back);
        openTile(home, "Pending_Membership_Pay");
        waitFor("the answer", () -> "No Pending Billing Payment".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingTheMembershipBalanceBeforeItsReplyKeepsTheScreenLeftTo() throws Exception {
        server.table("balance").removeIf(balance -> balance.get("kind").equals("membership")); // the reply is empty
        home = startHome("jane");
        // Home's own requests are answered before the lock on server is taken, so the lock holds
        // back only the membership request.
        waitForReplies();
        synchronized (server) { // the server answers only once the member has left the screen
            openTile(home, "Pending_Membership_Pay");
            home.onBackPressed();
            // The back press and one second of running happen while the service cannot answer, and
            // the empty reply can arrive only after the block ends.
            runFor(Duration.ofSeconds(1));
        }
        waitForReplies();
        // The late empty reply must not move the app away from the home fragment the member went
        // back to.
        assertTrue(current() instanceof HomeFragmentNew);
    }

    @Test
    public void theBalanceSummariesCloseTheirWaitWhenTheServerCannotBeReached() throws Exception {
        home = startHome("jane");
        // The port is kept so that the service can be started again at the address the app already
        // uses.
        int port = server.port();
        openTile(home, "Pending_Membership_Pay");
        waitFor("the balance", () -> text(R.id.open_balnace).equals("$49.99"));
        server.stop();
        click(R.id.save_amount);
        waitFor("the error", () -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its "Please wait." is gone

        server = MemberService.start(port);
        home.onBackPressed();
        // Two back presses step out of the summary and the balance screen to reach home.
        home.onBackPressed();
        // Clearing the earlier "No data found" toast keeps the next wait from being met by that
        // old toast.
        ShadowToast.reset();
        openTile(home, "Pending_Service_Pay");
        list(R.id.pending_billing_recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        runFor(Duration.ofMillis(500));
        type(R.id.payment_amount, "25");
        // The service stops only after the list and the details have loaded, so only the submit of
        // 25 fails.
        server.stop();
        click(R.id.save_amount);
        waitFor("the error", () -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its "Please wait..." is gone
    }

    @Test
    public void theBalanceScreensSayWhenTheServerCannotBeReached() throws Exception {
        home = startHome("jane");
        int port = server.port();
        for (String tile : new String[]{"Pending_Service_Pay", "Pending_Membership_Pay"}) {
            // The tile grid must have its adapter before a tile can be opened, and this is checked
            // again after each back press.
            waitFor("the home tiles", () -> home.findViewById(R.id.simpleGridView) != null
                    && ((GridView) home.findViewById(R.id.simpleGridView)).getAdapter() != null);
            server.stop();
            ShadowToast.reset();
            openTile(home, tile);
            waitFor("the error on " + tile, () -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
            server = MemberService.start(port);
            home.onBackPressed();
        }
        openTile(home, "Pending_Service_Pay");
        list(R.id.pending_billing_recyclerView);
        server.stop();
        ShadowToast.reset();
        click(R.id.btn_pay_all);
        waitFor("the error on pay all", () -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // its "Please wait..." is gone
    }
}
