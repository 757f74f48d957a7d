package com.seltaro.fitness.activities.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.AES;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Despite the name an Activity (BillingAdapter starts it): the form that saves the member's primary
 * card through the member service. The other saved-billing screens are this form with their own
 * heading, layout, SOAP method, tag and field names (the Secondary ones add "2" to GetSavedCC's
 * names, the Bank ones have their own); the Edit screens first fill it from the record they get.
 * On success the server's message is shown, the billing screen underneath loads the saved data
 * again and this screen closes.
 */
public class PrimaryBillingAddFragment extends AppCompatActivity implements View.OnClickListener, SoapListener {

    private static final String NAMESPACE = "http://www.shapenetsoftware.com/";
    /** The key CardDetailsFragment encrypts the card fields with. */
    private static final String Password = "YOUR_16_BYTE_KEY";

    /**
     * Subclasses set these fields in instance initialisers. Those run before onCreate, so
     * setContentView and the field lookup already see the subclass's values.
     */
    protected int layout = R.layout.billing_card_form;
    protected String heading = "Primary Card", method = "UpdatePrimaryCC", suffix = "";
    protected int tag = Constants.WS_TAG_Primary_save;
    /** Request property names (as GetSavedCC names them, plus suffix) and the fields that fill them. */
    protected String[] names = {"firstNameCC", "lastNameCC", "cardType", "cardNumber", "cardExpDate",
            "addressCC", "address2CC", "cityCC", "stateCC", "zipCodeCC", "countryCC"};
    /**
     * ids[i] is the field for names[i]. Both arrays, and fill's values, must have the same length
     * and order.
     */
    protected int[] ids = {R.id.first_name, R.id.last_name, R.id.card_type, R.id.card_number, R.id.expiration_date,
            R.id.address1, R.id.address2, R.id.city, R.id.state, R.id.zip, R.id.country};
    /** Positions in names of the fields that must not be empty. */
    protected int[] required = {0, 1, 3, 4};

    private EditText[] fields;
    private Dialog dialog;
    /**
     * Written on the request thread and read by handler once the message arrives on the main
     * thread.
     */
    SoapObject soapResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        ((TextView) findViewById(R.id.tv_heading)).setText(heading);
        // fields follows ids, so fields[i] supplies names[i] + suffix.
        fields = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fields[i] = findViewById(ids[i]);
        }
        findViewById(R.id.save).setOnClickListener(this);
    }

    /** Fills the form with a saved record, values in the order of names; "NODATA" means empty. */
    protected void fill(String... values) {
        for (int i = 0; i < fields.length; i++) {
            // A null or "NODATA" value, in any case, shows an empty field. values needs at least
            // as many entries as fields, or this throws ArrayIndexOutOfBoundsException.
            fields[i].setText(values[i] == null || values[i].equalsIgnoreCase("NODATA") ? "" : values[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Stops at the first empty required field, naming it by its hint, and sends nothing.
        for (int i : required) {
            if (fields[i].getText().toString().trim().length() == 0) {
                Utils.getAlertDialog(this, "Please enter a " + fields[i].getHint() + ".", new Handler()).show();
                return;
            }
        }
        SoapObject request = new SoapObject(NAMESPACE, method);
        // The access code saved at login; empty if none was saved.
        request.addProperty("code", UtilsNew.getPreferenceString(this, "AccessCode", ""));
        for (int i = 0; i < names.length; i++) {
            String value = fields[i].getText().toString().trim();
            // The card number and expiry travel AES-encrypted, as on the card payment screen.
            if (names[i].equals("cardNumber") || names[i].equals("cardExpDate")) {
                value = AES.encrypt(value, Password);
            }
            // With suffix "2", the property cardNumber is sent as cardNumber2.
            request.addProperty(names[i] + suffix, value);
        }
        // The progress dialog is not cancelable, so it covers the form until onSoapResponse or
        // onSoapError dismisses it.
        dialog = Utils.showDialog(this);
        // The club address saved at login, followed by the service path.
        String url = UtilsNew.getPreferenceString(this, "url", "") + Constants.BASE_URL;
        // SoapData runs on its own thread and calls this listener from that thread. So the
        // callbacks hand work to the main thread rather than touching views.
        new SoapData(NAMESPACE + method, method, NAMESPACE, url, request, this, tag).start();
    }

    @Override
    public void onSoapResponse(SoapObject response, int webServiceTag) {
        // Runs on the request thread. The reply is parsed by handler, which was created with the
        // activity and so runs on the main thread.
        Utils.dismissDialog(dialog);
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
        // The tag becomes msg.what, so handler acts only on this screen's own save.
        handler.sendEmptyMessage(webServiceTag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(getApplicationContext(), error);
                } else {
                    Utils.getAlertDialog(PrimaryBillingAddFragment.this, error, new Handler()).show();
                }
            }
        });
        Utils.dismissDialog(dialog);
    }

    /** Reply: diffgram, DocumentElement, one row with isDone ("Yes" on success) and errorMessage. */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == tag) {
                try {
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    // Only the first row of DocumentElement is read.
                    SoapObject row = (SoapObject) ((SoapObject) diffgram.getProperty("DocumentElement")).getProperty(0);
                    // An empty errorMessage arrives as "anyType{}" and becomes an empty message.
                    String message = row.getPropertyAsString("errorMessage").replace("anyType{}", "");
                    if (row.getPropertyAsString("isDone").equalsIgnoreCase("Yes")) {
                        Utils.show_Toast(getApplicationContext(), message);
                        // BillingFragment.rv1 is static. The list reloads only while that view is
                        // attached to a window.
                        if (BillingFragment.rv1 != null && ViewCompat.isAttachedToWindow(BillingFragment.rv1)) {
                            BillingFragment.fetchSavedCards();
                        }
                        finish();
                    } else {
                        Utils.getAlertDialog(PrimaryBillingAddFragment.this, message, new Handler()).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
