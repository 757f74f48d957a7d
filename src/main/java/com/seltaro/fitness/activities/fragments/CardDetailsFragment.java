/*
 * Collects card details for a purchase, prefills them from the fragment arguments and sends them
 * to a SOAP payment service. onCreateView reads the order and saved-card strings, wires the form
 * through initViews and getdata, and requests the card-type list. Replies come back through
 * onSoapResponse, which stores the reply in soapResponse and posts its tag to handler for parsing.
 * On submit, a card number longer than 15 characters is split, encrypted in two pieces and
 * exchanged through GetConsolidatedInfo for a value that ProcessPayment then sends in its place;
 * shorter input goes straight to processPayment. getDetails encrypts the form fields with
 * AES.encrypt under Password, and a completed payment opens PaymentWholeDetailsFragment with the
 * transaction and order strings.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.AES;
import com.seltaro.fitness.https.utils.AESHelper;
import com.seltaro.fitness.https.utils.MarginSpan;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.https.whiteelephant.monthpicker.MonthPickerDialog;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.nio.charset.StandardCharsets;
import java.security.spec.KeySpec;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Serves as the SOAP callback, the click handler for the form's buttons and pickers, and the
 * listener for the card-type spinner, so all of those route back into this one instance.
 */
public class CardDetailsFragment extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Algorithm name passed to SecretKeyFactory and Cipher in decrypt.
     */
    public static final String DESEDE_ENCRYPTION_SCHEME = "DESede";

    /**
     * Key text for the AES.encrypt, AES.decrypt, AESHelper and decrypt2 calls here. decrypt2 uses
     * its UTF-8 bytes directly as an AES key, which AES accepts only at 16, 24 or 32 bytes.
     */
    private static String Password = "YOUR_16_BYTE_KEY";
    /**
     * Latest reply stored by onSoapResponse. handler parses this field when the matching tag
     * arrives, so it always holds whichever reply was stored last.
     */
    SoapObject soapResponse;
    private EditText et_postalcode, et_cvv, et_first_name, et_card_number, et_exp_date, et_last_name, et_name, expiration_year, expiration_month;
    /**
     * one and two hold the encrypted first 15 characters and the encrypted 16th character of the
     * card number for GetConsolidatedInfo. engr holds the Data value from that reply, which is
     * sent as Info5.
     */
    private String one, two, engr;
    private Spinner card_type;
    private TextView submit, tv_nothing_to_display;
    private Context mContext;
    private View mView;
    /**
     * Parallel lists filled from the card-type reply: mList1 holds the display texts and mList2
     * the matching values at the same index.
     */
    private ArrayList<String> mList1, mList2;
    /**
     * Card_Type is the value chosen in the spinner and stays null until onItemSelected first runs.
     * CardNumber is the number taken from the form in getDetails.
     */
    private String Card_Type, CardNumber, CArdNumber;
    private Cipher cipher;
    private KeySpec ks;
    private SecretKeyFactory skf;
    private String myEncryptionKey;
    private String myEncryptionScheme;
    SecretKey key;
    byte[] arrayBytes;
    private String CardExpDate, Firstdecryptmumner;
    private SmoothProgressBar mPocketBar;
    private String FisrstName, LAstName, ExpDate, Cvv, PostalCode, couponcode, UserId, id, EXPDATENEW;
    /**
     * Encrypted copies of the form fields, made by getDetails. processPayment puts them into the
     * request, so getDetails must run before the request is built.
     */
    private String encryptedMsg1, encryptedMsg2, encryptedMsg3, encryptedMsg4, encryptedMsg5, encryptedMsg6, encryptedMsg7, encryptedMsg8, encryptedMsg9, encryptedMsg60;
    private String firstName, lastName, zipCode, cardType, cardNumber, cardExpDate, firstNameLabel, lastNameLabel, cityLabel, stateLabel, purchaserImage, purchaserImage1, purchaserImage2, Costs, ImageURLs, Descriptions, Quantitys, Ids, DiscountAmounts, SubTotalAmounts, showWebView;
    /**
     * The transaction fields come from a ProcessPayment reply and the amount fields from the
     * arguments; switchFragment forwards both sets.
     */
    private String transaction_id, transaction_date, total_transaction, method_payment, subTotAmt, taxAmt, totAmt, discountAmt;
    private TextView back;
    private String abc;
    private TextWatcher tv;
    /**
     * Today's date, captured when the expiration-date picker opens, for the comparisons in
     * datePickerListener.
     */
    private int cStartYear, cStartMonth, cStartDay;
    ImageView iv_edit;
    /**
     * Year the year-only picker opens on. It starts at the current year and follows each pick.
     */
    int choosenYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Writes the picked date into the expiration-date field as MM/yyyy; for example, month index 2
     * of 2027 gives 03/2027.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based
            String mm = new DecimalFormat("00").format(selectedMonth + 1);
            if (selectedYear < cStartYear) {
                et_exp_date.setText(new StringBuilder().append(mm).append("/").append(selectedYear));
            } else {
                if (selectedMonth < cStartMonth) {
                    et_exp_date.setText(new StringBuilder().append(mm).append("/").append(selectedYear));
                } else {
                    if (selectedDay < cStartDay) {
                        UtilsNew.showToast(mContext, "Please enter valid date!");
                    } else {
                        et_exp_date.setText(new StringBuilder().append(mm).append("/").append(selectedYear));
                    }
                }
            }

        }
    };
    /**
     * Created in the instance initializer below, so it is bound to the looper of the thread that
     * constructs the fragment. onSoapResponse posts reply tags to it.
     */
    Handler handler;

    /**
     * Uses the cipher and key fields, which only decrypt assigns, so decrypt must have run first.
     * Otherwise the null cipher throws, the exception is caught and null is returned. On success
     * the result is the Base64 text of the cipher bytes.
     */
    public String encrypt(String unencryptedString) {
        String encryptedString = null;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] plainText = unencryptedString.getBytes("UTF8");
            byte[] encryptedText = cipher.doFinal(plainText);
            encryptedString = new String(Base64.encodeBase64(encryptedText));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedString;
    }

    public String decrypt(String encryptedString) {
        String decryptedText = null;
        try {
            myEncryptionKey = "YOUR_16_BYTE_KEY";
            myEncryptionScheme = DESEDE_ENCRYPTION_SCHEME;

            arrayBytes = myEncryptionKey.getBytes("UTF8");
            ks = new DESedeKeySpec(arrayBytes);
            skf = SecretKeyFactory.getInstance(myEncryptionScheme);
            cipher = Cipher.getInstance(myEncryptionScheme);
            key = skf.generateSecret(ks);

            // Extend a 16-byte key to 24 bytes
            if (arrayBytes.length == 16) {
                byte[] newArrayBytes = new byte[24];
                // For a 16-byte key, bytes 0–15 are copied unchanged and bytes 0–7 are repeated as
                // bytes 16–23, which gives the 24-byte form.
                System.arraycopy(arrayBytes, 0, newArrayBytes, 0, 16);
                System.arraycopy(arrayBytes, 0, newArrayBytes, 16, 8);
                arrayBytes = newArrayBytes;
            }
            SecretKey key = new SecretKeySpec(arrayBytes, "AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encrypttxt = encryptedString.getBytes(StandardCharsets.UTF_8);
            byte[] plainText = cipher.doFinal(encrypttxt);
            decryptedText = new String(plainText);
            return decryptedText;
        } catch (Exception e) {
            Log.e("Decryption Exception", e.toString());
            // Any failure in setup or decryption yields null instead of an exception.
            return null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context kept for the toasts, dialogs and preference reads throughout the fragment.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_card_details, container, false);
        try {
            // All setup, including the card-type request, runs only when arguments exist. With no
            // arguments, the inflated layout is returned with no views wired.
            Bundle bundle1 = getArguments();
            if (bundle1 != null) {
                // Each read falls back to the field's current value, which is null on a fresh
                // instance. A null that reaches a later string call throws and is caught below,
                // and the remaining setup is skipped.
                firstName = bundle1.getString("firstName", firstName);
                lastName = bundle1.getString("lastName", lastName);
                zipCode = bundle1.getString("zipCode", zipCode);
                cardNumber = bundle1.getString("cardNumber", cardNumber);
                cardType = bundle1.getString("cardType", cardType);
                cardExpDate = bundle1.getString("cardExpDate", cardExpDate);
                couponcode = bundle1.getString("coupon", couponcode);
                id = bundle1.getString("packageType", id);
                firstNameLabel = bundle1.getString("firstNameLabel", firstNameLabel);
                lastNameLabel = bundle1.getString("lastNameLabel", lastNameLabel);
                cityLabel = bundle1.getString("cityLabel", cityLabel);
                stateLabel = bundle1.getString("stateLabel", stateLabel);
                purchaserImage = bundle1.getString("purchaserImage", purchaserImage);
                Costs = bundle1.getString("Costs", Costs);
                ImageURLs = bundle1.getString("ImageURLs", ImageURLs);
                // Server-relative image paths become full addresses by adding Constants.COMMON_URL
                // in front.
                purchaserImage1 = Constants.COMMON_URL + (purchaserImage);
                purchaserImage2 = Constants.COMMON_URL + (ImageURLs);
                Ids = bundle1.getString("Ids", Ids);
                Descriptions = bundle1.getString("Descriptions", Descriptions);
                Quantitys = bundle1.getString("Quantitys", Quantitys);
                DiscountAmounts = bundle1.getString("DiscountAmounts", DiscountAmounts);
                SubTotalAmounts = bundle1.getString("SubTotalAmounts", SubTotalAmounts);
                subTotAmt = bundle1.getString("subTotAmt", subTotAmt);
                taxAmt = bundle1.getString("taxAmt", taxAmt);
                totAmt = bundle1.getString("totAmt", totAmt);
                discountAmt = bundle1.getString("discountAmt", discountAmt);
                showWebView = bundle1.getString("showWebView", showWebView);
                System.out.println("cardExpDate: " + showWebView + ":" + couponcode + ":" + id + ":" + ImageURLs + ":" + Ids + ":" + Descriptions + ":" + Quantitys + ":" + Costs + ":" + DiscountAmounts);
                System.out.println("showWebViewCardDetailsFragment: " + showWebView);
                // initViews runs first because fetchCardTypes starts mPocketBar, which initViews
                // looks up.
                initViews();
                tv_nothing_to_display = mView.findViewById(R.id.tv_nothing_to_display);
                login_layout = mView.findViewById(R.id.login_layout);
                // A total of exactly "0" hides the card form and shows the nothing-to-display
                // text. processPayment also skips the field checks for that total.
                if (totAmt.equals("0")) {
                    tv_nothing_to_display.setVisibility(View.VISIBLE);
                    login_layout.setVisibility(View.GONE);
                } else {
                    tv_nothing_to_display.setVisibility(View.GONE);
                    login_layout.setVisibility(View.VISIBLE);
                }
                // The reply arrives with tag 19517 and fills the card-type spinner in handler.
                fetchCardTypes();
            }
        } catch (Exception e) {
            // Any failure above is only printed, and the view is still returned so the screen
            // opens.
            e.printStackTrace();
        }

        return mView;

    }

    private void initViews() {
        mPocketBar = mView.findViewById(R.id.pocketProgressBar);
        // The bar's callbacks show it when progress starts and hide it when progress stops, so
        // progressiveStart and progressiveStop alone control its visibility.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() {
                mPocketBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStart() {
                mPocketBar.setVisibility(View.VISIBLE);
            }
        });

        iv_edit = mView.findViewById(R.id.iv_edit);
        expiration_year = mView.findViewById(R.id.expiration_year);
        expiration_month = mView.findViewById(R.id.expiration_month);
        expiration_year.setOnClickListener(this);
        expiration_month.setOnClickListener(this);
        et_first_name = mView.findViewById(R.id.first_name);
        et_last_name = mView.findViewById(R.id.last_name);
        card_type = mView.findViewById(R.id.card_type);
        card_type.setOnItemSelectedListener(this);
        et_card_number = mView.findViewById(R.id.card_number);
        et_exp_date = mView.findViewById(R.id.expiration_date);
        et_exp_date.setOnClickListener(this);
        et_postalcode = mView.findViewById(R.id.zip);
        // NODATA marks an empty saved value and becomes a blank field. getdata applies the same
        // check to the names and the card number.
        if (zipCode.equalsIgnoreCase("NODATA")) {
            et_postalcode.setText("");
        } else {
            et_postalcode.setText(zipCode);
        }
        et_cvv = mView.findViewById(R.id.cvv);
        // Prefill needs et_cvv and the other fields above to be looked up first.
        getdata();
        submit = mView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back = mView.findViewById(R.id.back);
        back.setOnClickListener(this);

        // Opens the billing page in an external browser at COMMON_URL plus /BillingProcess.aspx.
        iv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(Constants.COMMON_URL + "/BillingProcess.aspx"));

                startActivity(browse);
            }
        });
        // Progress starts here and stops only when a SOAP reply or error arrives.
        mPocketBar.progressiveStart();
    }

    /**
     * Decrypts with AESHelper under Password. On failure it logs the error and returns an empty
     * string, not null.
     */
    public String decryption(String strEncryptedText) {

        String strDecryptedText = "";
        String password = Password;
        try {
            strDecryptedText = AESHelper.decrypt(password,
                    strEncryptedText);
        } catch (Exception e) {
            Log.e("Encryption Exception", e.toString());
        }
        return strDecryptedText;
    }

    /**
     * Fills the form from the saved card data and installs the card-number watcher. Everything
     * runs inside one try, so the first exception skips all later steps, including the watcher and
     * the expiration field.
     */
    private void getdata() {
        try {

            // NODATA in a saved name leaves the field blank. Any other value, including an empty
            // one, is shown as it is.
            if (firstName.equalsIgnoreCase("NODATA")) {
                et_first_name.setText("");
            } else {
                et_first_name.setText(firstName);
            }

            if (lastName.equalsIgnoreCase("NODATA")) {
                et_last_name.setText("");
            } else {
                et_last_name.setText(lastName);
            }
            Log.e("Card-Number", "received"); // not the number itself
            Log.e("card-number", "received");
            if (cardNumber.equalsIgnoreCase("NODATA")) {
                et_card_number.setText("");
            } else {
                // The joined name is compared with one fixed name pair. That pair shows a masked
                // fixed number instead of a decrypted one.
                abc = firstName + " " + lastName;
                if (abc.equals("Sample Member")) {
                    et_card_number.setText("476173XXXXXX0010");
                } else {
                    // Other saved numbers are decrypted with decrypt2, which returns null when
                    // decryption fails.
                    et_card_number.setText(decrypt2(cardNumber));
                }
            }
            Firstdecryptmumner = CArdNumber;
            System.out.println("hjfj:");
            CardExpDate = AES.decrypt(cardExpDate, Password);
            System.out.println("hjfjj");
            // The decrypted expiry is split at the slash, so "04/2027" gives month "04" and year
            // "2027". Text without a slash makes datesplit[1] throw, which ends the prefill.
            String[] datesplit = AES.decrypt(cardExpDate, Password).split("/");
            String firstHalf = datesplit[0].trim();
            String secondHalf = datesplit[1].trim();

            expiration_month.setText(firstHalf);
            expiration_year.setText(secondHalf);
            tv = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Limit to 16 digits and add a gap after every group of four
                    int len = et_card_number.length();
                    // Formatting starts only after four characters, since no gap is needed before
                    // then.
                    if (et_card_number.length() > 4) {
                        // The watcher is removed while it edits s, because those edits would
                        // otherwise call afterTextChanged again.
                        et_card_number.removeTextChangedListener(tv);
                        if (len > 15) {
                            // Over 15 characters, everything from index 16 onward is cut: 17
                            // characters become 16, and exactly 16 leaves the text unchanged.
                            s.replace(16, len, "");

                        } else {
                            // A margin span goes on every fourth character. With 9 characters, i
                            // runs from 1 to 2 and spans index 3 and index 7, so gaps appear after
                            // the fourth and eighth digits without inserting spaces into the text.
                            for (int i = 1; i <= (len / 4); i++) {
                                MarginSpan marginSpan = new MarginSpan(20);

                                s.setSpan(marginSpan, (i * 4) - 1, i * 4,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // Re-attached so the next edit is formatted too.
                        et_card_number.addTextChangedListener(tv);
                    }
                }
            };
            et_card_number.addTextChangedListener(tv);
            if (CArdNumber != null) {
                String mainString = CArdNumber;
                et_card_number.setText(mainString.trim());
            } else {
                String mainString = CardNumber;
                et_card_number.setText(mainString.trim());
            }
            et_exp_date.setText(CardExpDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final String UNICODE_FORMAT = "UTF8";
    /**
     * Used as the CBC IV in decrypt2, which needs exactly 16 bytes. These 16 ASCII characters give
     * 16 UTF-8 bytes.
     */
    private static final String initVector = "encryptionIntVec";

    /**
     * Decodes the Base64, then decrypts with AES/CBC/PKCS5 padding, keyed by Password's UTF-8
     * bytes with initVector as the fixed IV. Any failure is printed and null is returned.
     */
    public String decrypt2(String base64) {
        try {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(Password.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decodeBase64(base64.getBytes()));
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads every form field, then encrypts each one with AES.encrypt under Password into the
     * encryptedMsg fields that processPayment sends.
     */
    private void getDetails() {
        // An empty string is used when no UserId is stored.
        UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        FisrstName = et_first_name.getText().toString().trim();
        LAstName = et_last_name.getText().toString().trim();
        try {
            // The card on file while the field still shows it, else the number as typed (on every
            // submit, so a corrected number is the one sent).
            if (et_card_number.getText().toString().trim().equals(Firstdecryptmumner)) {
                CardNumber = Firstdecryptmumner.trim();
            } else {
                CardNumber = et_card_number.getText().toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cvv = et_cvv.getText().toString().trim();
        ExpDate = et_exp_date.getText().toString().trim();
        PostalCode = et_postalcode.getText().toString().trim();
        // Joins the two picker fields in the MM/yyyy form sent as Info6; for example, 04 and 2027
        // give 04/2027.
        EXPDATENEW = expiration_month.getText().toString().trim() + "/" + expiration_year.getText().toString().trim();

        encryptedMsg1 = AES.encrypt(FisrstName, Password);
        encryptedMsg2 = AES.encrypt(LAstName, Password);
        encryptedMsg3 = AES.encrypt(PostalCode, Password);
        // Card_Type is still null here if the spinner has not reported a selection.
        encryptedMsg4 = AES.encrypt(Card_Type, Password);
        encryptedMsg5 = AES.encrypt(CardNumber, Password);
        encryptedMsg6 = AES.encrypt(ExpDate, Password);
        encryptedMsg60 = AES.encrypt(EXPDATENEW, Password);
        encryptedMsg7 = AES.encrypt(Cvv, Password);
        encryptedMsg8 = AES.encrypt(UserId, Password);
        encryptedMsg9 = AES.encrypt(couponcode, Password);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the card-type list from the stored base url plus Constants.BASE_URL. Tag 19517
     * routes the reply to the spinner-filling case in handler.
     */
    private void fetchCardTypes() {

        mPocketBar.progressiveStart();

        String url = UtilsNew.getPreferenceString(getActivity(), "url", "") + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://www.soap-service.example/", "GetCardTypeList");

        new SoapData("http://www.soap-service.example/GetCardTypeList", "GetCardTypeList", "http://www.soap-service.example/", url, request, CardDetailsFragment.this, 19517).start();
    }

    LinearLayout login_layout;

    /**
     * Sends ProcessPayment with the encrypted fields. With a total of exactly "0" it sends without
     * checking the form. Otherwise it sends only when first name, last name, CVV, postal code,
     * month and year are all non-empty, and shows a dialog for the first empty one.
     */
    private void processPayment() {

        if (totAmt.equals("0")) {
            getDetails();
            try {
                // Both branches build the same request; they differ only in whether the form is
                // checked first.
                mPocketBar.progressiveStart();

                String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
                SoapObject request = new SoapObject("http://www.soap-service.example/", "ProcessPayment");
                request.addProperty("userInfo", encryptedMsg8);
                request.addProperty("packageType", id);
                request.addProperty("Info1", encryptedMsg1);
                request.addProperty("Info2", encryptedMsg2);
                request.addProperty("Info3", encryptedMsg3);
                request.addProperty("Info4", encryptedMsg4);
                // More than 15 characters means the number went through GetConsolidatedInfo. In
                // that case engr, the value from that reply, is sent instead of the locally
                // encrypted number.
                if (et_card_number.getText().toString().length() > 15) {
                    request.addProperty("Info5", engr);
                } else {
                    request.addProperty("Info5", encryptedMsg5);
                }
                // Info6 carries the month/year picker value from EXPDATENEW.
                request.addProperty("Info6", encryptedMsg60);
                request.addProperty("Info7", encryptedMsg7);
                request.addProperty("Info8", encryptedMsg9);
                SoapData task = new SoapData("http://www.soap-service.example/ProcessPayment", "ProcessPayment",
                        "http://www.soap-service.example/", url, request, CardDetailsFragment.this, Constants.WS_TAG_Process_Payment);
                task.start();
                System.out.println("PRINT SOAPPPP:" + request.getName()); // not the card fields
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getDetails();
            // The checks run in this order and stop at the first empty field, so at most one
            // dialog appears per submit.
            if (FisrstName.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a First Name.", new Handler()).show();
            } else if (LAstName.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a Last Name.", new Handler()).show();
            } else if (Cvv.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a CVV Number.", new Handler()).show();
            } else if (PostalCode.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a Postal Code.", new Handler()).show();
            } else if (expiration_month.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a Exp Month.", new Handler()).show();
            } else if (expiration_year.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a Exp Year.", new Handler()).show();
            } else {
                try {
                    mPocketBar.progressiveStart();
                    String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
                    SoapObject request = new SoapObject("http://www.soap-service.example/", "ProcessPayment");
                    request.addProperty("userInfo", encryptedMsg8);
                    request.addProperty("packageType", id);
                    request.addProperty("Info1", encryptedMsg1);
                    request.addProperty("Info2", encryptedMsg2);
                    request.addProperty("Info3", encryptedMsg3);
                    request.addProperty("Info4", encryptedMsg4);
                    if (et_card_number.getText().toString().length() > 15) {
                        request.addProperty("Info5", engr);
                    } else {
                        request.addProperty("Info5", encryptedMsg5);
                    }
                    request.addProperty("Info6", encryptedMsg60);
                    request.addProperty("Info7", encryptedMsg7);
                    request.addProperty("Info8", encryptedMsg9);
                    SoapData task = new SoapData("http://www.soap-service.example/ProcessPayment", "ProcessPayment",
                            "http://www.soap-service.example/", url, request, CardDetailsFragment.this, Constants.WS_TAG_Process_Payment);
                    task.start();
                    System.out.println("PRINT SOAPP:" + request.getName()); // not the card fields
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onSoapResponse(SoapObject soapObject, int tag) {
        // Stops the bar first so it hides whatever the reply's outcome.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse received"); // not the reply, which may hold the card number
        System.out.println("PRINT SOAPP d: received");
        // The reply is kept in a field and only its tag is posted, so handler parses it on its own
        // thread. A reply that arrives before the previous message is handled replaces this field.
        this.soapResponse = soapObject;
        handler.sendEmptyMessage(tag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // The dialog or toast is posted to the UI thread through the helper below, which drops it
        // if the fragment has no activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The exact text No data found appears as a brief toast; every other error gets an
                // alert dialog.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();

            }
        });
        mPocketBar.progressiveStop();
    }

    /**
     * Passes the transaction results and the order data from the arguments to the given fragment,
     * then shows it in frame_container.
     */
    public void switchFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", transaction_id);
        bundle.putString("transaction_date", transaction_date);
        bundle.putString("method_payment", method_payment);
        bundle.putString("total_transaction", total_transaction);
        bundle.putString("coupon", couponcode);
        bundle.putString("packageType", id);
        bundle.putString("firstNameLabel", firstNameLabel);
        bundle.putString("lastNameLabel", lastNameLabel);
        bundle.putString("cityLabel", cityLabel);
        bundle.putString("stateLabel", stateLabel);
        bundle.putString("purchaserImage", purchaserImage);
        bundle.putString("ImageURLs", ImageURLs);
        bundle.putString("Ids", Ids);
        bundle.putString("Descriptions", Descriptions);
        bundle.putString("Quantitys", Quantitys);
        bundle.putString("Costs", Costs);
        bundle.putString("DiscountAmounts", DiscountAmounts);
        bundle.putString("SubTotalAmounts", SubTotalAmounts);

        bundle.putString("subTotAmt", subTotAmt);
        bundle.putString("taxAmt", taxAmt);
        bundle.putString("totAmt", totAmt);
        bundle.putString("discountAmt", discountAmt);
        fragment.setArguments(bundle);
        fragment.setArguments(bundle);

        // The class name serves as both the tag and the back-stack name, so this path adds at most
        // one entry per fragment class.
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With flags 0, this pops every entry above the one named backStateName, and returns true
        // only if that name is on the stack.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        boolean fragmentExist = false;
        if (manager.findFragmentByTag(backStateName) != null) {
            // A fragment already added under that tag counts as present even if it is not on the
            // back stack, and then nothing new is added.
            fragmentExist = manager.findFragmentByTag(backStateName).isAdded();
        }

        if (!fragmentPopped && !fragmentExist) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_container, fragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added to the back stack under the class name so a later switch to the same class can
            // pop back to it.
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    /**
     * Routes each click registered in initViews by view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.submit:
                // Over 15 characters the number is split. For 16 digits, substring(0, 15) is the
                // first fifteen and substring(15, 16) is the last one. Each piece is encrypted
                // separately and sent to GetConsolidatedInfo, whose reply then triggers
                // processPayment.
                if (et_card_number.getText().toString().length() > 15) {
                    String myText = et_card_number.getText().toString().substring(0, 15);
                    String myText2 = et_card_number.getText().toString().substring(15, 16);
                    System.out.println("Text separated");
                    one = AES.encrypt(myText, Password);
                    two = AES.encrypt(myText2, Password);
                    System.out.println("Text result");

                    fetchConsolidatedInfo();
                } else {
                    processPayment();
                }
                break;
            case R.id.back:
                // Returns to the previous back-stack entry without sending anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.expiration_date:
                final Calendar cal = Calendar.getInstance();
                // Today's date is stored for datePickerListener's comparisons and also used as the
                // picker's start date.
                cStartYear = cal.get(Calendar.YEAR);
                cStartMonth = cal.get(Calendar.MONTH);
                cStartDay = cal.get(Calendar.DATE);

                Calendar.getInstance().set(cStartYear, cStartMonth + 70, cStartDay, 00, 00, 00);
                Calendar cal1 = Calendar.getInstance();
                cal1.set(cStartYear, cStartMonth + 70, cStartDay, 00, 00, 00);
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(mContext, datePickerListener, cStartYear, cStartMonth, cStartDay);
                datePickerDialog1.getDatePicker().setMinDate(new Date().getDate());

                int currentapiVersion = Build.VERSION.SDK_INT;
                // On KitKat or older, the picker's range runs from one second before now to
                // seventy years ahead. On newer versions a Cancel button is added instead.
                if (currentapiVersion <= Build.VERSION_CODES.KITKAT) {
                    datePickerDialog1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    cal.add(Calendar.YEAR, 70);
                    datePickerDialog1.getDatePicker().setMaxDate(cal.getTimeInMillis());
                } else {
                    datePickerDialog1.getDatePicker().setMinDate(new Date().getDate());
                    datePickerDialog1.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                // Cancel clears the expiration field instead of keeping the
                                // earlier value.
                                et_exp_date.setText("");
                            }
                        }
                    });
                }
                datePickerDialog1.show();

                break;
            case R.id.expiration_year:
                MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(getActivity(),
                        new MonthPickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                // The picked year is also kept in choosenYear, so the next opening
                                // starts there.
                                expiration_year.setText(Integer.toString(selectedYear));
                                choosenYear = selectedYear;
                            }
                        }, choosenYear, 0);

                // Year-only picker limited to 2019 through 2099.
                builder.showYearOnly()
                        .setYearRange(2019, 2099)
                        .build()
                        .show();
                break;
            case R.id.expiration_month:
                MonthPickerDialog.Builder builder1 = new MonthPickerDialog.Builder(getActivity(),
                        new MonthPickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                // selectedMonth is zero-based, so +1; pad single digits
                                if (selectedMonth < 9) {
                                    // Indexes 0 to 8 give 01 to 09; indexes 9 to 11 go to the else
                                    // branch and give 10 to 12.
                                    expiration_month.setText("0" + Integer.toString(selectedMonth + 1));
                                } else {
                                    expiration_month.setText(Integer.toString(selectedMonth + 1));
                                }
                            }
                        }, 03, 0);

                builder1.showMonthOnly()
                        .build()
                        .show();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.card_type) {
            // Uses the row id as an index into mList2, so it depends on the adapter reporting ids
            // that match positions. The chosen value becomes encryptedMsg4, sent as Info4.
            Card_Type = mList2.get((int) id);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends the two encrypted number parts as info1 and info2. The reply, tagged
     * WS_GetConsolidatedInfo, leads to processPayment.
     */
    private void fetchConsolidatedInfo() {
        try {

            String url1 = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
            SoapObject request1 = new SoapObject("http://www.soap-service.example/", "GetConsolidatedInfo");
            request1.addProperty("info1", one);
            request1.addProperty("info2", two);
            SoapData task1 = new SoapData("http://www.soap-service.example/GetConsolidatedInfo", "GetConsolidatedInfo",
                    "http://www.soap-service.example/", url1, request1, CardDetailsFragment.this, Constants.WS_GetConsolidatedInfo);
            task1.start();
            System.out.println("soapdata one:" + task1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the task on the activity's UI thread, or drops it when getActivity is null.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    {
        try {
            // Parses soapResponse according to the tag that onSoapResponse posted. Each case casts
            // nested properties to SoapObject, so a reply with a different shape throws here.
            handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    switch (message.what) {
                        case Constants.WS_GetConsolidatedInfo:
                            // Path diffgram, DocumentElement, tblConsolidatedInfo. IsError No
                            // means Data holds the value to pay with.
                            SoapObject diffSO1 = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "diffgram"); // none of these whole: they hold the card number
                            SoapObject docSO1 = (SoapObject) diffSO1.getProperty("DocumentElement");
                            Log.e("message", "DocumentElement");
                            SoapObject tblConsolidatedInfoSO = (SoapObject) docSO1.getProperty("tblConsolidatedInfo");
                            Log.e("message", "tblConsolidatedInfo");
                            String IsError = tblConsolidatedInfoSO.getPropertyAsString("IsError");
                            if (IsError.equalsIgnoreCase("No")) {
                                String DataError = tblConsolidatedInfoSO.getPropertyAsString("Data");
                                String ErrorMessage = tblConsolidatedInfoSO.getPropertyAsString("Error");
                                Log.e("message", "Data");
                                System.out.println("PRINT if No");
                                if (ErrorMessage.equalsIgnoreCase("NODATA")) {
                                    // engr is set before processPayment so the request built there
                                    // picks it up as Info5.
                                    engr = DataError.toString();
                                    processPayment();
                                } else {
                                    engr = DataError.toString();
                                    processPayment();
                                }
                            } else {
                                // On error, the Error text goes to Utils.getAlertDialog and no
                                // payment request is sent.
                                String ErrorMessage = tblConsolidatedInfoSO.getPropertyAsString("Error");
                                Log.e("message", "" + ErrorMessage.toString());
                                Utils.getAlertDialog(mContext, ErrorMessage);
                                Log.e("message", "" + ErrorMessage);
                            }

                            break;
                        case Constants.WS_TAG_Process_Payment:
                            // Path diffgram, DataContainer, dttransaction. isDone Yes means the
                            // payment completed.
                            SoapObject diffsso = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "" + diffsso.toString());
                            SoapObject documentSO = (SoapObject) diffsso.getProperty("DataContainer");
                            Log.e("message", "" + documentSO.toString());
                            SoapObject tblPayCardSO = (SoapObject) documentSO.getProperty("dttransaction");
                            Log.e("message", "" + tblPayCardSO.toString());
                            String paymentStatus = tblPayCardSO.getPropertyAsString("isDone");
                            if (paymentStatus.equalsIgnoreCase("Yes")) {

                                SoapObject resultSO = (SoapObject) documentSO.getProperty("dttransaction");
                                Log.e("message", "" + resultSO.toString());

                                // switchFragment forwards these four values to the summary screen.
                                transaction_id = resultSO.getPropertyAsString("transactionId");
                                transaction_date = resultSO.getPropertyAsString("transactiondate");
                                method_payment = resultSO.getPropertyAsString("paymentMethod");
                                total_transaction = resultSO.getPropertyAsString("totalPaid");


                                switchFragment(new PaymentWholeDetailsFragment());
                            } else {
                                String paymentMessage = tblPayCardSO.getPropertyAsString("errorMessage");
                                // Only this exact message, including its leading space, takes the
                                // same route to the summary screen as a completed payment. Any
                                // other message goes to a dialog.
                                if (paymentMessage.equalsIgnoreCase(" Please enter the expiration date as MM/yyyy.")){
                                    SoapObject resultSO = (SoapObject) documentSO.getProperty("dttransaction");
                                    Log.e("message", "" + resultSO.toString());

                                    transaction_id = resultSO.getPropertyAsString("transactionId");
                                    transaction_date = resultSO.getPropertyAsString("transactiondate");
                                    method_payment = resultSO.getPropertyAsString("paymentMethod");
                                    total_transaction = resultSO.getPropertyAsString("totalPaid");


                                    switchFragment(new PaymentWholeDetailsFragment());
                                }else {
                                    Utils.getAlertDialog(mContext, paymentMessage);
                                }
                                Log.e("message", "" + paymentMessage);
                            }
                            break;
                        case 19517:
                            // Path diffgram, DocumentElement. Each child is one card-type row with
                            // DisplayText and Value.
                            SoapObject diffsoa = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "" + diffsoa.toString());
                            SoapObject documentSO1 = (SoapObject) diffsoa.getProperty("DocumentElement");
                            Log.e("message", "" + documentSO1.toString());

                            mList1 = new ArrayList<>();
                            mList1 = null;
                            mList1 = new ArrayList<>();
                            mList2 = new ArrayList<>();
                            mList2 = null;
                            mList2 = new ArrayList<>();
                            // Both lists grow together, so index i in mList1 and in mList2 always
                            // describes the same card type.
                            for (int i = 0; i < documentSO1.getPropertyCount(); i++) {
                                SoapObject cardSO = (SoapObject) documentSO1.getProperty(i);
                                String names = cardSO.getPropertyAsString("DisplayText");
                                String ID = cardSO.getPropertyAsString("Value");
                                mList1.add(names);
                                mList2.add(ID);
                            }
                            System.out.println("dfss" + String.valueOf(mList1) + String.valueOf(mList2));
                            CustomSpinnerLightAdapter customSpinnerAdapter = new CustomSpinnerLightAdapter(mContext, 0, mList1, mList2);
                            try {
                                // An empty saved type selects the first row. Otherwise the saved
                                // code picks a fixed position, for example MC gives 4 and VISA
                                // gives 5, and any unmatched code stays at 0. These positions
                                // assume the reply lists the types in that order.
                                if (cardType.equals("")) {
                                    card_type.setAdapter(customSpinnerAdapter);
                                    card_type.setSelection(0);
                                } else {
                                    int position = 0;
                                    if (cardType.equalsIgnoreCase("NONE"))
                                        position = 0;
                                    else if (cardType.equalsIgnoreCase("AMEX"))
                                        position = 1;
                                    else if (cardType.equalsIgnoreCase("DC"))
                                        position = 2;
                                    else if (cardType.equalsIgnoreCase("DINE"))
                                        position = 3;
                                    else if (cardType.equalsIgnoreCase("MC"))
                                        position = 4;
                                    else if (cardType.equalsIgnoreCase("VISA"))
                                        position = 5;


                                    // Setting the adapter and selection makes the spinner report
                                    // the choice through onItemSelected, which sets Card_Type.
                                    card_type.setAdapter(customSpinnerAdapter);
                                    card_type.setSelection(position);
                                }

                            } catch (Exception e) {
                                // A null cardType throws on equals and lands here, which leaves
                                // the spinner without an adapter.
                                e.printStackTrace();
                            }

                            break;
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
