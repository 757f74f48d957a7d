/*
 * Collects card details for paying a class series, submits them to a SOAP payment service and
 * opens the payment details screen when the payment succeeds. onCreateView reads cart totals and
 * stored card data from the arguments, fills the form (decrypting the stored card number and
 * expiry with AES) and asks the service for the card type list. Submit either sends the payment
 * directly or, for card text longer than 15 characters, first sends the number in two encrypted
 * pieces to GetConsolidatedInfo and pays with the Data it returns. Every SOAP reply arrives
 * through onSoapResponse, which stores it in soapResponse and posts its tag to handler, where a
 * switch on the tag parses it. getDetails must run before each payment request because it fills
 * the encryptedMsg fields the request reads.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.AES;
import com.seltaro.fitness.https.utils.MarginSpan;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.https.whiteelephant.monthpicker.MonthPickerDialog;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Implements SoapListener so each SoapData request started here reports back to onSoapResponse or
 * onSoapError. It also implements View.OnClickListener for the picker fields, submit and back, and
 * OnItemSelectedListener for the card type spinner.
 */
public class CardDetailsFragmentClassSeries extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Raw argument values. cardNumber and cardExpDate arrive AES-encrypted and are decrypted in
     * getdata, and the text NODATA in firstName, lastName or zipCode means that field is shown
     * empty.
     */
    private String firstName, lastName, zipCode, cardNumber, cardType, cardExpDate, couponcode, method_payment;
    private String firstNameLabel, lastNameLabel, cityLabel, stateLabel, purchaserImage, Costs, ImageURLs;
    private String Ids, Descriptions, Quantitys, DiscountAmounts, SubTotalAmounts, purchaserImage1, purchaserImage2;
    /**
     * Cart totals from the arguments; a totAmt of exactly "0" hides the card form and sends the
     * payment with empty card fields.
     */
    private String subTotAmt, taxAmt, totAmt, discountAmt;
    private View mView;
    private TextView submit, back;
    private Context mContext;
    private EditText et_first_name, et_last_name, et_name, et_card_number, et_exp_date, et_postalcode, et_cvv;
    private Spinner card_type;
    /**
     * Trimmed form values captured by getDetails just before each payment request; Card_Type is
     * instead set by onItemSelected.
     */
    private String FisrstName, LAstName, CardNumber, ExpDate, PostalCode, Card_Type, Cvv, UserId;
    /**
     * Key string passed to every AES encrypt and decrypt call in this class.
     */
    private static String Password = "YOUR_AES_PASSWORD";
    /**
     * Encrypted request values produced by getDetails: 1 first name, 2 last name, 3 postal code, 4
     * card type, 5 card number, 60 month/year expiry, 7 CVV, 8 user id, 9 the Info8 value.
     */
    private String encryptedMsg1, encryptedMsg2, encryptedMsg3, encryptedMsg4, encryptedMsg5, encryptedMsg6, encryptedMsg60, encryptedMsg7, encryptedMsg8, encryptedMsg9, encryptedMsgId;
    private String id;
    /**
     * Card number as decrypted from the arguments; getDetails compares the field against it to
     * decide which number to send.
     */
    private String Firstdecryptmumner, abc;
    private String EXPDATENEW;
    private SmoothProgressBar mPocketBar;
    /**
     * Encrypted first 15 characters and 16th character of the card field, set on submit and sent
     * by fetchConsolidatedInfo.
     */
    String one, two;
    /**
     * Parallel lists filled from the card type reply: the display texts the spinner shows, and the
     * values onItemSelected looks up by the same index.
     */
    private ArrayList<String> mList1;
    private ArrayList<String> mList2;
    private String transaction_id, total_transaction, transaction_date;
    private String CArdNumber, CardExpDate;
    EditText expiration_month, expiration_year;
    /**
     * Year the year picker opens on; starts at the current year and follows each pick.
     */
    int choosenYear = Calendar.getInstance().get(Calendar.YEAR);
    LinearLayout login_layout;
    /**
     * Latest SOAP reply, stored by onSoapResponse and read by handler when the posted tag is
     * handled, so it holds only the most recent reply.
     */
    SoapObject soapResponse;
    /**
     * Card number watcher, kept in a field so afterTextChanged can detach and reattach itself.
     */
    private TextWatcher tv;
    private TextView tv_nothing_to_display;
    /**
     * Today's day, month and year, captured when the expiry date dialog opens and compared in
     * datePickerListener.
     */
    private int cStartDay;
    private int cStartMonth;
    private int cStartYear;
    /**
     * Accepts a picked expiry date and writes it to et_exp_date as a two-digit month, a slash and
     * the year. The date is written when the year is before cStartYear, else when the month is
     * before cStartMonth, else when the day is on or after cStartDay; otherwise a toast asks for a
     * valid date. With start month 5 and day 10 in the same year, month 5 day 12 writes 05/ and
     * the year, while month 5 day 8 shows the toast.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // set selected date into textview
            DecimalFormat mFormat = new DecimalFormat("00");

            if (selectedYear < cStartYear) {
                et_exp_date.setText(new StringBuilder().append(mFormat.format(selectedMonth)).append("/")
                        .append(selectedYear));
            } else if (selectedMonth < cStartMonth) {
                et_exp_date.setText(new StringBuilder().append(mFormat.format(selectedMonth)).append("/")
                        .append(selectedYear));
            } else if (selectedDay >= cStartDay) {
                et_exp_date.setText(new StringBuilder().append(mFormat.format(selectedMonth)).append("/")
                        .append(selectedYear));
            } else {
                UtilsNew.showToast(mContext, "Please enter valid date!");
            }
        }
    };
    /**
     * Created in the instance initializer with the no-argument Handler constructor, so it is bound
     * to the looper of the thread that constructs the fragment. onSoapResponse posts each
     * request's tag to it as msg.what.
     */
    Handler handler;
    private String engr;

    {
        try {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Dispatches on the tag each request was started with; tags with no case are
                    // ignored.
                    switch (msg.what) {

                        // card type list
                        case 19517:

                            // Card type reply: walks diffgram, then DocumentElement, then one row
                            // per property, taking DisplayText and Value from each row into the
                            // parallel lists.
                            SoapObject cardTypeDiffgram = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "" + cardTypeDiffgram.toString());
                            SoapObject cardTypeElement = (SoapObject) cardTypeDiffgram.getProperty("DocumentElement");
                            Log.e("message", "" + cardTypeElement.toString());
                            // Fresh lists on every reply, so a repeated fetch does not append
                            // duplicates.
                            mList1 = null;
                            mList1 = new ArrayList<>();
                            mList2 = null;
                            mList2 = new ArrayList<>();
                            for (int i = 0; i < cardTypeElement.getPropertyCount(); i++) {
                                SoapObject cardTypeRow = (SoapObject) cardTypeElement.getProperty(i);
                                String displayText = cardTypeRow.getPropertyAsString("DisplayText");
                                String value = cardTypeRow.getPropertyAsString("Value");
                                mList1.add(displayText);
                                mList2.add(value);
                            }
                            System.out.println("dfss" + mList1 + mList2);
                            CustomSpinnerLightAdapter cardTypeAdapter = new CustomSpinnerLightAdapter(mContext, 0, mList1, mList2);
                            // Spinner position to select; it stays 0 when no stored type was
                            // passed.
                            int i = 0;
                            try {
                                if (cardType == null || cardType.equals("")) {
                                    card_type.setAdapter(cardTypeAdapter);
                                    card_type.setSelection(0);

                                } else {
                                    // Maps the stored card type code to a fixed spinner position,
                                    // which relies on the server list arriving in this order;
                                    // codes not listed here select position 0.
                                    if (cardType.equalsIgnoreCase("NONE")) {
                                        i = 0;

                                    } else if (cardType.equalsIgnoreCase("AMEX")) {
                                        i = 1;
                                    } else if (cardType.equalsIgnoreCase("DC")) {
                                        i = 2;
                                    } else if (cardType.equalsIgnoreCase("DINE")) {
                                        i = 3;
                                    } else if (cardType.equalsIgnoreCase("MC")) {
                                        i = 4;
                                    } else if (cardType.equalsIgnoreCase("VISA")) {
                                        i = 5;
                                    }

                                    card_type.setAdapter(cardTypeAdapter);
                                    card_type.setSelection(i);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;


                        // payment result
                        case Constants.WS_TAG_Process_Payment:
                            // Payment reply: the dttransaction row under diffgram and
                            // DataContainer carries isDone, plus the transaction fields on success
                            // or errorMessage on failure.
                            SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "" + diffgram.toString());

                            SoapObject DataContainer = (SoapObject) diffgram.getProperty("DataContainer");
                            Log.e("message", "" + DataContainer.toString());


                            SoapObject DocumentElement_New = (SoapObject) DataContainer.getProperty("dttransaction");
                            Log.e("message", "" + DocumentElement_New.toString());
                            String transaction_history = DocumentElement_New.getPropertyAsString("isDone");
                            // On success the transaction fields are kept so switchFragment can
                            // pass them to the details screen.
                            if (transaction_history.equalsIgnoreCase("Yes")) {
                                SoapObject dttransaction = (SoapObject) DataContainer.getProperty("dttransaction");
                                Log.e("message", "" + dttransaction.toString());

                                transaction_id = dttransaction.getPropertyAsString("transactionId");
                                transaction_date = dttransaction.getPropertyAsString("transactiondate");
                                method_payment = dttransaction.getPropertyAsString("paymentMethod");
                                total_transaction = dttransaction.getPropertyAsString("totalPaid");


                                // A new details fragment each time; switchFragment may show an
                                // existing one from the back stack instead.
                                PaymentWholeDetailsFragment fragment = new PaymentWholeDetailsFragment();
                                switchFragment(fragment);

                            } else {
                                String errorMessage = DocumentElement_New.getPropertyAsString("errorMessage");

                                // This one exact server message, leading space included, is
                                // handled like a success: the transaction fields are read and the
                                // details screen opened. Any other message is shown in an alert.
                                if (errorMessage.equalsIgnoreCase(" Please enter the expiration date as MM/yyyy.")) {
                                    SoapObject dttransaction = (SoapObject) DataContainer.getProperty("dttransaction");
                                    Log.e("message", "" + dttransaction.toString());

                                    transaction_id = dttransaction.getPropertyAsString("transactionId");
                                    transaction_date = dttransaction.getPropertyAsString("transactiondate");
                                    method_payment = dttransaction.getPropertyAsString("paymentMethod");
                                    total_transaction = dttransaction.getPropertyAsString("totalPaid");


                                    PaymentWholeDetailsFragment fragment = new PaymentWholeDetailsFragment();
                                    switchFragment(fragment);
                                } else {
                                    Utils.getAlertDialog(mContext, errorMessage);
                                }


                                Log.e("message", "" + errorMessage);
                            }
                            break;

                        // consolidated card info
                        case Constants.WS_GetConsolidatedInfo:
                            // Consolidated info reply: its Data field becomes engr, the Info5
                            // value processPayment sends for a card field longer than 15
                            // characters.
                            diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "diffgram"); // none of these whole: they hold the card number

                            DocumentElement_New = (SoapObject) diffgram.getProperty("DocumentElement");
                            Log.e("message", "DocumentElement");
                            SoapObject newData = (SoapObject) DocumentElement_New.getProperty("tblConsolidatedInfo");
                            Log.e("message", "tblConsolidatedInfo");
                            String IsError = newData.getPropertyAsString("IsError");
                            // When IsError is No, the payment proceeds with Data whether Error is
                            // NODATA or anything else. Otherwise Error is shown in an alert and no
                            // payment request is sent.
                            if (IsError.equalsIgnoreCase("No")) {
                                String data = newData.getPropertyAsString("Data");
                                String error_msg = newData.getPropertyAsString("Error");
                                Log.e("message", "Data");

                                System.out.println("PRINT if No");
                                if (error_msg.equalsIgnoreCase("NODATA")) {

                                    engr = data.toString();
                                    processPayment();
                                } else {
                                    engr = data.toString();
                                    processPayment();
                                }
                            } else {
                                String error = newData.getPropertyAsString("Error");
                                Log.e("message", "" + error.toString());
                                Utils.getAlertDialog(mContext, error);
                                Log.e("message", "" + error);
                            }
                            break;


                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the dialogs, toasts and preference reads; set here so it exists before
        // onCreateView uses it.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_card_details, container, false);
        try {
            // Each value falls back to the field's current value when its key is missing, and that
            // value is null on first creation. Without arguments the view is returned with no
            // fields wired and no card types requested.
            Bundle bundle = getArguments();
            if (bundle != null) {
                firstName = bundle.getString("firstName", firstName);
                lastName = bundle.getString("lastName", lastName);
                zipCode = bundle.getString("zipCode", zipCode);
                cardNumber = bundle.getString("cardNumber", cardNumber);
                cardType = bundle.getString("cardType", cardType);
                cardExpDate = bundle.getString("cardExpDate", cardExpDate);
                couponcode = bundle.getString("coupon", couponcode);
                id = bundle.getString("packageType", id);

                firstNameLabel = bundle.getString("firstNameLabel", firstNameLabel);
                lastNameLabel = bundle.getString("lastNameLabel", lastNameLabel);
                cityLabel = bundle.getString("cityLabel", cityLabel);
                stateLabel = bundle.getString("stateLabel", stateLabel);
                purchaserImage = bundle.getString("purchaserImage", purchaserImage);

                Costs = bundle.getString("Costs", Costs);

                ImageURLs = bundle.getString("ImageURLs", ImageURLs);

                // Image paths are made absolute by prefixing Constants.COMMON_URL.
                purchaserImage1 = Constants.COMMON_URL + purchaserImage;
                purchaserImage2 = Constants.COMMON_URL + ImageURLs;


                Ids = bundle.getString("Ids", Ids);
                Descriptions = bundle.getString("Descriptions", Descriptions);
                Quantitys = bundle.getString("Quantitys", Quantitys);
                DiscountAmounts = bundle.getString("DiscountAmounts", DiscountAmounts);
                SubTotalAmounts = bundle.getString("SubTotalAmounts", SubTotalAmounts);


                subTotAmt = bundle.getString("subTotAmt", subTotAmt);
                taxAmt = bundle.getString("taxAmt", taxAmt);
                totAmt = bundle.getString("totAmt", totAmt);
                discountAmt = bundle.getString("discountAmt", discountAmt);

                System.out.println("cardExpDate:" + cardType); // not the card number
                // initViews fills the form from the values just read, so it must follow them.
                initViews();

                tv_nothing_to_display = (TextView) mView.findViewById(R.id.tv_nothing_to_display);
                login_layout = (LinearLayout) mView.findViewById(R.id.login_layout);

                // A total of exactly the text 0 means nothing to pay, so the message replaces the
                // card form. Any exception in these setup steps is printed, and the inflated view
                // is still returned.
                if (totAmt.equals("0")) {
                    tv_nothing_to_display.setVisibility(View.VISIBLE);
                    login_layout.setVisibility(View.GONE);
                } else {
                    tv_nothing_to_display.setVisibility(View.GONE);
                    login_layout.setVisibility(View.VISIBLE);
                }
                // Starts the card type request; its reply fills the spinner in handler.
                fetchCardTypes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    private void initViews() {
        // The progress bar shows itself on start and hides on stop through these callbacks.
        // progressiveStart runs at the end of setup and again for card type and payment requests,
        // and onSoapResponse or onSoapError stop it.
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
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

        expiration_year = (EditText) mView.findViewById(R.id.expiration_year);
        expiration_month = (EditText) mView.findViewById(R.id.expiration_month);

        expiration_year.setOnClickListener(this);
        expiration_month.setOnClickListener(this);

        et_first_name = (EditText) mView.findViewById(R.id.first_name);
        et_last_name = (EditText) mView.findViewById(R.id.last_name);
        card_type = (Spinner) mView.findViewById(R.id.card_type);
        card_type.setOnItemSelectedListener(this);
        et_card_number = (EditText) mView.findViewById(R.id.card_number);
        et_exp_date = (EditText) mView.findViewById(R.id.expiration_date);
        et_exp_date.setOnClickListener(this);
        et_postalcode = (EditText) mView.findViewById(R.id.zip);
        et_cvv = (EditText) mView.findViewById(R.id.cvv);
        // getdata needs the form fields found above, including the expiry month and year fields.
        getdata();
        submit = (TextView) mView.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        back = (TextView) mView.findViewById(R.id.back);
        back.setOnClickListener(this);
        mPocketBar.progressiveStart();

    }

    /**
     * Fills the form from the arguments, with NODATA meaning an empty name or postal code. The
     * stored card number is decrypted with AES.decrypt16 and the expiry with AES.decrypt. The
     * expiry must contain a slash, and its two trimmed parts go to the month and year fields, so
     * 12 / 30 gives 12 and 30. Any exception, such as an expiry without a slash, is printed and
     * leaves the remaining fields unfilled.
     */
    private void getdata() {

        try {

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

            CArdNumber = AES.decrypt16(cardNumber, Password);
            Firstdecryptmumner = CArdNumber;
            System.out.println("hjfj:");
            CardExpDate = AES.decrypt(cardExpDate, Password);
            String[] items = CardExpDate.split("/");

            String month = items[0].trim();
            String year = items[1].trim();
            expiration_month.setText(month);
            expiration_year.setText(year);

            // Shows the card number in groups of four without inserting characters. Once the text
            // is longer than 4, a length above 15 is cut to 16 characters with no spans added;
            // otherwise a 20-wide MarginSpan covers every fourth character. For 10 characters the
            // loop runs for i 1 and 2, spanning indexes 3 and 7. The watcher removes itself while
            // it edits, so its own changes do not call it again.
            tv = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int len = et_card_number.length();
                    if (et_card_number.length() > 4) {

                        et_card_number.removeTextChangedListener(tv);
                        if (len > 15) {
                            int checkGapIndex = 16;
                            s.replace(checkGapIndex, len, "");
                        } else {

                            for (int i = 1; i <= len / 4; i++) {
                                MarginSpan gapWidth = new MarginSpan(20);
                                s.setSpan(gapWidth, (i * 4) - 1, i * 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        et_card_number.addTextChangedListener(tv);
                    }

                }

            };

            // Attached before the number is set, so the stored number is grouped too.
            et_card_number.addTextChangedListener(tv);

            // Falls back to CardNumber when decryption gave null.
            if (CArdNumber != null) {
                et_card_number.setText(CArdNumber.trim());
            } else {
                et_card_number.setText(CardNumber.trim());
            }

            et_exp_date.setText(CardExpDate);
            if (zipCode.equalsIgnoreCase("NODATA")) {
                et_postalcode.setText("");
            } else {
                et_postalcode.setText(zipCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Captures the form into the plain fields and encrypts each with Password for the next
     * request. For a total of 0 all card fields are empty and Info8 gets the encryption of an
     * empty string; otherwise the fields are read trimmed and Info8 is an empty string. Must run
     * before a payment request is built, since the request reads only the encryptedMsg fields.
     */
    private void getDetails() {

        // User id saved in preferences, or empty when absent.
        UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        if (totAmt.equals("0")) {
            FisrstName = "";
            LAstName = "";
            PostalCode = "";
            Card_Type = "";
            CardNumber = "";
            ExpDate = "";
            EXPDATENEW = "";
            Cvv = "";

            encryptedMsg9 = AES.encrypt("", Password);
        } else {


            FisrstName = et_first_name.getText().toString().trim();
            LAstName = et_last_name.getText().toString().trim();
            PostalCode = et_postalcode.getText().toString().trim();


            try {

                // The card on file while the field still shows it, else the number as typed (on
                // every submit, so a corrected number is the one sent).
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
            // Expiry sent to the service as the month and year fields joined by a slash, so month
            // 7 and year 30 give 7/30.
            EXPDATENEW = expiration_month.getText().toString().trim() + "/" + expiration_year.getText().toString().trim();


            encryptedMsg9 = "";

        }
        // Card_Type comes from the spinner selection, not from this method.
        encryptedMsg1 = AES.encrypt(FisrstName, Password);
        encryptedMsgId = AES.encrypt(id, Password);
        encryptedMsg2 = AES.encrypt(LAstName, Password);
        encryptedMsg3 = AES.encrypt(PostalCode, Password);
        encryptedMsg4 = AES.encrypt(Card_Type, Password);
        encryptedMsg5 = AES.encrypt(CardNumber, Password);
        encryptedMsg6 = AES.encrypt(ExpDate, Password);
        encryptedMsg60 = AES.encrypt(EXPDATENEW, Password);
        encryptedMsg7 = AES.encrypt(Cvv, Password);
        encryptedMsg8 = AES.encrypt(UserId, Password);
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
     * Requests the card type list from the service address stored under the url preference plus
     * Constants.BASE_URL. The reply comes back through onSoapResponse with tag 19517.
     */
    private void fetchCardTypes() {
        mPocketBar.progressiveStart();

        String shapeNetUrl = UtilsNew.getPreferenceString(getActivity(), "url", "");
        String URL = shapeNetUrl + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://www.service.example/", "GetCardTypeList");

        new SoapData("http://www.service.example/GetCardTypeList", "GetCardTypeList", "http://www.service.example/",
                URL, request, this, 19517).start();

    }

    /**
     * Sends ProgramClassSeriesProcessPayment with the values getDetails encrypts. A total of 0
     * skips validation and sends empty card fields. Any other total first requires first name,
     * last name, CVV, postal code, expiry month and expiry year in that order, stopping with an
     * alert at the first empty one. The reply is handled under Constants.WS_TAG_Process_Payment in
     * handler.
     */
    private void processPayment() {
        if (totAmt.equals("0")) {

            getDetails();
            try {
                mPocketBar.progressiveStart();
                String shapeNetUrl = UtilsNew.getPreferenceString(mContext, "url", "");
                String URL = shapeNetUrl + Constants.BASE_URL;
                SoapObject request = new SoapObject("http://www.service.example/", "ProgramClassSeriesProcessPayment");
                request.addProperty("userInfo", encryptedMsg8);
                // Id is sent as read from the arguments, without encryption.
                request.addProperty("Id", id);
                request.addProperty("Info1", encryptedMsg1);
                request.addProperty("Info2", encryptedMsg2);
                request.addProperty("Info3", encryptedMsg3);
                request.addProperty("Info4", encryptedMsg4);

                // For card text longer than 15 characters Info5 is engr, the Data returned by
                // GetConsolidatedInfo, which onClick requests before this runs. Shorter text sends
                // the encrypted number from getDetails.
                if (et_card_number.getText().toString().length() > 15) {
                    request.addProperty("Info5", engr);
                } else {
                    request.addProperty("Info5", encryptedMsg5);

                }
                // Info6 carries the month/year expiry from the two picker fields.
                request.addProperty("Info6", encryptedMsg60);
                request.addProperty("Info7", encryptedMsg7);
                request.addProperty("Info8", encryptedMsg9);

                SoapData soapData = new SoapData("http://www.service.example/ProgramClassSeriesProcessPayment",
                        "ProgramClassSeriesProcessPayment", "http://www.service.example/",
                        URL, request, this, Constants.WS_TAG_Process_Payment);
                soapData.start();
                System.out.println("PRINT SOAPPPP:" + request.getName()); // not the card fields
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            getDetails();
            if (FisrstName.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a  First Name.", new Handler()).show();
                return;
            }

            if (LAstName.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a  Last Name.", new Handler()).show();
                return;
            }


            if (Cvv.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a  CVV Number.", new Handler()).show();
                return;
            }


            if (PostalCode.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a  Postal Code.", new Handler()).show();
                return;
            }
            if (expiration_month.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a  Exp Month.", new Handler()).show();
                return;
            }   if (expiration_year.length() == 0) {
                Utils.getAlertDialog(mContext, "Please enter a  Exp Year.", new Handler()).show();
                return;
            }

            try {
                mPocketBar.progressiveStart();
                String shapeNetUrl = UtilsNew.getPreferenceString(mContext, "url", "");
                String URL = shapeNetUrl + Constants.BASE_URL;
                SoapObject request = new SoapObject("http://www.service.example/", "ProgramClassSeriesProcessPayment");
                request.addProperty("userInfo", encryptedMsg8);
                request.addProperty("Id", id);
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


                SoapData soapData = new SoapData("http://www.service.example/ProgramClassSeriesProcessPayment",
                        "ProgramClassSeriesProcessPayment", "http://www.service.example/",
                        URL, request, this, Constants.WS_TAG_Process_Payment);
                soapData.start();
                System.out.println("PRINT SOAPP:" + request.getName()); // not the card fields
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onSoapResponse(SoapObject soapResponse, int tag) {
        // Stops the progress bar, keeps the reply in soapResponse and posts the tag to handler,
        // which parses the reply on the handler's thread.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse received"); // not the reply, which may hold the card number
        System.out.println("PRINT SOAPP d: received");
        this.soapResponse = soapResponse;
        handler.sendEmptyMessage(tag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }

            }
        });
        // The bar is stopped on the calling thread, outside the runnable.
        mPocketBar.progressiveStop();
    }


    /**
     * Opens the target with the transaction result and the cart values, and passes no card data.
     * If a fragment of the same class is on the back stack, the stack is popped back to it
     * instead. Otherwise, when no added fragment holds that class-name tag, a new one is added to
     * frame_container and recorded on the back stack under the same name, so Back returns here.
     */
    public void switchFragment(Fragment targetFragment) {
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
        targetFragment.setArguments(bundle);
        targetFragment.setArguments(bundle);
        String backStateName = targetFragment.getClass().getName();

        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Flag 0 pops only the entries above the named one, leaving it shown.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped && (manager.findFragmentByTag(backStateName) == null
                || !manager.findFragmentByTag(backStateName).isAdded())) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_container, targetFragment, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(backStateName);
            ft.commit();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expiration_month:
                // Stores the picked month plus one, so a picked index 0 is written as 1.
                new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        expiration_month.setText(Integer.toString(selectedMonth + 1));

                    }

                }, 3, 0).showMonthOnly().build().show();
                break;
            case R.id.expiration_year:
                // Year only, between 2019 and 2099, opening on choosenYear, which is updated so
                // the next opening starts at the last pick.
                new MonthPickerDialog.Builder(getActivity(), new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {
                        expiration_year.setText(Integer.toString(selectedYear));
                        choosenYear = selectedYear;
                    }

                }, choosenYear, 0).showYearOnly().setYearRange(2019, 2099).build().show();
                break;
            case R.id.expiration_date:
                // Captures today for datePickerListener's checks and opens the date dialog on
                // today.
                Calendar newCalendar = Calendar.getInstance();
                cStartYear = newCalendar.get(Calendar.YEAR);
                cStartMonth = newCalendar.get(Calendar.MONTH);
                cStartDay = newCalendar.get(Calendar.DAY_OF_MONTH);

                Calendar newDate = Calendar.getInstance();
                newDate.set(cStartYear, cStartMonth + 70, cStartDay, 0, 0, 0);
                Calendar newDate1 = Calendar.getInstance();
                newDate1.set(cStartYear, cStartMonth + 70, cStartDay, 0, 0, 0);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, datePickerListener,
                        cStartYear, cStartMonth, cStartDay);
                datePickerDialog.getDatePicker().setMinDate(new Date().getDate());
                // On API 19 and below the range runs from now minus one second to 70 years ahead.
                // On later versions a Cancel button is added that clears et_exp_date.
                if (Build.VERSION.SDK_INT <= 19) {
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    newCalendar.add(Calendar.YEAR, 70); // set the max day
                    datePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());


                } else {
                    datePickerDialog.getDatePicker().setMinDate(new Date().getDate());
                    datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DatePickerDialog.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                et_exp_date.setText("");
                            }
                        }
                    });
                }
                datePickerDialog.show();
                break;

            case R.id.submit:

                // A number longer than 15 characters is split into its first 15 characters and its
                // 16th, each AES-encrypted into one and two and sent to GetConsolidatedInfo, whose
                // reply then triggers processPayment. For 16 digits, s holds indexes 0 to 14 and
                // s2 holds index 15. The watcher caps the field at 16 characters, so nothing
                // beyond is read.
                if (et_card_number.getText().toString().length() > 15) {
                    String s = et_card_number.getText().toString().substring(0, 15);
                    String s2 = et_card_number.getText().toString().substring(15, 16);


                    one = AES.encrypt(s, Password);
                    two = AES.encrypt(s2, Password);

                    System.out.println("Textt result");
                    fetchConsolidatedInfo();
                } else {
                    processPayment();
                }
                break;
            case R.id.back:
                // Back returns to the previous back stack entry.
                getFragmentManager().popBackStack();

                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.card_type:
                // The row id is used as the index into mList2, which the card type handler fills
                // in the same order as the displayed texts.
                Card_Type = mList2.get((int) id);
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sends the two encrypted card number parts set in onClick as info1 and info2; the reply is
     * handled under Constants.WS_GetConsolidatedInfo.
     */
    private void fetchConsolidatedInfo() {
        try {
            String shapeNetUrl = UtilsNew.getPreferenceString(mContext, "url", "");
            String URL = shapeNetUrl + Constants.BASE_URL;
            SoapObject request = new SoapObject("http://www.service.example/", "GetConsolidatedInfo");
            request.addProperty("info1", one);

            request.addProperty("info2", two);

            SoapData soapData = new SoapData("http://www.service.example/GetConsolidatedInfo", "GetConsolidatedInfo", "http://www.service.example/",
                    URL, request, this, Constants.WS_GetConsolidatedInfo);
            soapData.start();
            System.out.println("soapdata one:" + soapData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the activity's UI thread only while the fragment is attached; otherwise the runnable
     * is dropped.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }


}
