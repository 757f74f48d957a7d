package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.fragments.PaymentWholeDetailsFragment;
import com.seltaro.fitness.https.whiteelephant.monthpicker.MonthPickerDialog;

import java.time.Duration;
import java.time.Year;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import strength.fitness.R;

/** Steps through the screens of the purchase, series and billing tests, up to the card form. */
public abstract class PaymentScreens extends AppTestBase {

    /**
     * The activity under test; each test sets it by starting the home screen before calling the
     * other helpers.
     */
    protected MainActivity home;

    /**
     * The fragment now shown in the main frame; every lookup below goes through it, so it follows
     * screen changes.
     */
    protected Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected View view(int id) {
        return current().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Runs the clock 500 ms after the tap so the posted work and fragment changes it starts have
     * settled before the next check.
     */
    protected void click(int id) {
        view(id).performClick();
        runFor(Duration.ofMillis(500));
    }

    protected void type(int id, String value) {
        ((EditText) view(id)).setText(value);
    }

    /** Whether any line of the device log holds the text. */
    protected static boolean logged(String text) {
        // String.valueOf turns a null message into "null", so a line without a message cannot
        // throw.
        return ShadowLog.getLogs().stream().anyMatch(log -> String.valueOf(log.msg).contains(text));
    }

    /** Empties each field (id name, message) in turn: submitting shows its message; the field is then typed back. */
    protected void refusesEachEmptyField(String[][] checks) {
        for (String[] check : checks) {
            // Turns the id name into the resource id, so the name must match an id in R exactly.
            int id = home.getResources().getIdentifier(check[0], "id", home.getPackageName());
            // The current text is kept so the field can be refilled and the next check has only
            // its own field blank.
            String kept = ((EditText) view(id)).getText().toString();
            type(id, "");
            click(R.id.submit);
            // Every other field is filled, so the message must name this field and no other.
            assertEquals(check[1], alertMessage());
            // The alert is dismissed before refilling, so the next submit shows a new alert.
            alert().getButton(Dialog.BUTTON_POSITIVE).performClick();
            type(id, kept);
        }
    }

    /** Waits on the card form until its card types have loaded. */
    protected void cardTypes() throws Exception {
        Spinner types = (Spinner) view(R.id.card_type);
        // The adapter is set only when the card types reply arrives; the 500 ms after it lets the
        // spinner settle.
        waitFor("the card types", () -> types.getAdapter() != null);
        runFor(Duration.ofMillis(500));
    }

    /** Taps the field and picks the value in the MonthPickerDialog it opens. */
    protected void pick(int field, int value) {
        click(field);
        // The tap has just opened this dialog, so it is the latest one.
        MonthPickerDialog picker = (MonthPickerDialog) ShadowDialog.getLatestDialog();
        // The picker's parent holds the dialog's pickers; the first of them takes the value.
        ViewGroup pickers = (ViewGroup) find(picker.getWindow().getDecorView()).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(value);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        runFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search for the first NumberPicker under the view, or null if there is none.
     */
    private static View find(View view) {
        if (view instanceof NumberPicker) {
            return view;
        }
        // A view that is not a ViewGroup ends the loop at once, since it has no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fills the card form as typed (expiry April, two years on), submits it and waits for the
     * receipt or an alert; returns what the payment stand-in recorded.
     */
    protected Map<String, String> pay(String card) throws Exception {
        type(R.id.first_name, "Jane");
        type(R.id.last_name, "Doe");
        type(R.id.card_number, card);
        type(R.id.zip, "62701");
        type(R.id.cvv, "123");
        // This picker counts months from 0, so 3 gives April, shown as "04/" or "4/" in the
        // expiry.
        pick(R.id.expiration_month, 3);
        // Two years on keeps the expiry in the future whenever the test runs.
        pick(R.id.expiration_year, Year.now().getValue() + 2);
        // The count before submitting proves that exactly one payment row was added, and
        // get(before) is that row.
        int before = server.table("payment").size();
        click(R.id.submit);
        // Before submitting, the latest dialog is the year picker, so any other latest dialog
        // means the reply's alert is up.
        waitFor("the payment reply", () -> current() instanceof PaymentWholeDetailsFragment || !(alert() instanceof MonthPickerDialog));
        assertEquals(before + 1, server.table("payment").size());
        return server.table("payment").get(before);
    }
}
