/*
 * Shows the purchase details of one package, lets the user apply or remove a discount code, and
 * then hands the loaded values to PurchaseWholeDetailsFragment. The package type arrives as the
 * "id" argument and is sent in a detail request as soon as the view is built. Each SOAP reply
 * comes back through onSoapResponse, which keeps the reply in soapResponse and posts its tag to
 * the handler; the handler parses it and updates the screen. A successful detail reply chains a
 * service agreement request, whose reply decides whether the agreement checkbox must be ticked
 * before next appears. Almost every parsed value lives in a String field until switchFragment
 * copies it into the next fragment's arguments.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.WebViewActivity;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as both the click listener for its own views and the SOAP listener for its three requests,
 * telling the requests apart by the tag that comes back with each reply.
 */
public class PurchaseDetailsFragment extends Fragment implements  View.OnClickListener, SoapListener {


    /**
     * Set in onCreate from getActivity(), so every request and dialog below needs the fragment to
     * be attached first.
     */
    private Context mContext;
    private View mView;
    private SmoothProgressBar mPocketBar;
    private TextView proceed;
    private ProgressDialog dialog;
    LinearLayout ll_chk_box;

    /**
     * Path of the agreement document, set from the service agreement reply and read when the
     * agreement link is tapped.
     */
    private String FinalPath;
    private String FirstPaymentAmount;
    private String SecondPaymentAmount;
    private String PackageInitFee;
    private String ServicePrice;
    private String AmountDueToday;
    private String Restrictions;
    private String CloseAction;
    private String PackageId;
    private String  PaymentFrequency;
    private String  SessionCount;
    /**
     * Stays null until a discount reply is accepted, and is reset to null on remove, so the next
     * screen receives a code only while one is applied.
     */
    private String  appliedCouponCode;
    private String  TermDate;
    private String Price;
    private String   Description;
    private String  NumberofPayments;
    private String EndDate;
    private String Next_billing_date;
    private TextView rate;
    private TextView description, type, total_price;
    private TextView session_count, price, term_date, package_id, no_of_payment, initial_fee, service_price;
    private TextView restriction, close_action,payment_frequency,first_payment, second_payment,next_billing_date;
    private Button next;
    private EditText coupon;
    private String discountcode;
    private TextView amount_due;
    /**
     * Package type from the fragment arguments, sent as packageType in the detail and discount
     * requests and passed on to the next screen.
     */
    private String id;
    private String discountAmt;
    private String Descriptions, Quantitys, Costs, DiscountAmounts, SubTotalAmounts, subTotAmt,taxAmt, totAmt,Type;
    private String ResultMsg;
    private String firstName;
    private String lastName;
    private String zipCode;
    private String showWebView;
    private String cardNumber;
    private String cardExpDate;
    private String cardType;
    private String firstNameLabel;
    private String lastNameLabel;
    private String cityLabel;
    private String stateLabel;
    private String purchaserImage;
    private String ImageURLs;
    private String Ids;
    private String amtDueToday;
    private String FirstPaymentTotalAmount;
    private TextView result_msg;
    private TextView remove;
    private CheckBox checkbox_meat;
    /**
     * The last reply received; the handler reads it when the message is processed, not when it is
     * posted, so each reply has to be handled before the next one is stored here.
     */
    SoapObject soapResponse;
    private TextView serv_agr_btn;
    private TextView apply_coupon ,shapenetterms;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Builds the view and starts loading at once, so the screen fills only after the detail reply
     * is handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.purchaseservice_details_new_layout, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Passing the current id as the default means a missing key leaves id unchanged, which
            // is null on first creation.
            id = bundle.getString("id", id);
        }
        initViews();
        // initViews must run first, because the request shows the progress dialog that initViews
        // creates.
        fetchPurchaseDetail();
        mPocketBar.progressiveStart();
        return mView;
    }

    private void initViews() {
        dialog = new ProgressDialog(mContext);
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The callbacks tie the bar's visibility to its animation, so progressiveStop hides it and
        // progressiveStart shows it again.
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

        ll_chk_box = (LinearLayout) mView.findViewById(R.id.ll_chk_box);
        package_id = (TextView) mView.findViewById(R.id.package_id);
        description = (TextView) mView.findViewById(R.id.description_details);
        session_count = (TextView) mView.findViewById(R.id.session_count);
        price = (TextView) mView.findViewById(R.id.price);
        term_date = (TextView) mView.findViewById(R.id.term_date);
        type = (TextView) mView.findViewById(R.id.type);
        payment_frequency = (TextView) mView.findViewById(R.id.payment_frequency);
        no_of_payment = (TextView) mView.findViewById(R.id.number_of_payment);
        first_payment = (TextView) mView.findViewById(R.id.first_payment);
        second_payment = (TextView) mView.findViewById(R.id.second_payment);
        initial_fee = (TextView) mView.findViewById(R.id.initial_fee);
        service_price = (TextView) mView.findViewById(R.id.service_price);
        amount_due = (TextView) mView.findViewById(R.id.amount_due);
        serv_agr_btn = (TextView) mView.findViewById(R.id.serv_agr_btn);
        restriction = (TextView) mView.findViewById(R.id.restriction);
        close_action = (TextView) mView.findViewById(R.id.close_action);
        coupon = (EditText) mView.findViewById(R.id.coupon);
        result_msg = (TextView) mView.findViewById(R.id.discount_result_msg);
        next_billing_date = (TextView) mView.findViewById(R.id.next_billing_date);
        apply_coupon = (TextView) mView.findViewById(R.id.apply_coupon);
        remove = (TextView) mView.findViewById(R.id.remove_coupon);
        // Until the agreement reply arrives, a tap on shapenetterms reaches onClick, whose switch
        // has no case for it, so the tap does nothing.
        apply_coupon.setOnClickListener(this);
        remove.setOnClickListener(this);

        next = (Button) mView.findViewById(R.id.next_details);
        shapenetterms = (TextView) mView.findViewById(R.id.shapenetterms);
        shapenetterms.setOnClickListener(this);

        // Next starts hidden; it appears either when the agreement reply needs no checkbox or when
        // the checkbox is ticked.
        next.setVisibility(View.GONE);
        next.setOnClickListener(this);
        checkbox_meat = (CheckBox) mView.findViewById(R.id.checkbox_meat);

        // Unticking uses INVISIBLE rather than GONE, so the button keeps its space in the layout
        // while hidden.
        checkbox_meat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    next.setVisibility(View.VISIBLE);
                }
                else {
                    next.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Requests the package detail for id and the stored user; the reply returns with
     * WS_TAG_Purchase_Details and is handled in the handler.
     */
    private void fetchPurchaseDetail() {
        dialog.setMessage("Please Wait...");
        dialog.show();
        // The service address is the stored "url" preference followed by BASE_URL; with no
        // preference stored it is BASE_URL alone.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        SoapObject soapParams = new SoapObject("http://www.fitness-vendor.example/", "GetPurchaseDetail");
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        soapParams.addProperty("packageType", id);
        soapParams.addProperty("userID", UserId);
        // The request runs on its own thread; the result comes back later through onSoapResponse
        // or onSoapError.
        new SoapData("http://www.fitness-vendor.example/GetPurchaseDetail", "GetPurchaseDetail", "http://www.fitness-vendor.example/", url, soapParams, this, Constants.WS_TAG_Purchase_Details).start();
        System.out.println("soapParams: " + soapParams);
    }

    /**
     * Sends the typed coupon text, the user and the package type; the reply is handled under
     * WS_TAG_Discount.
     */
    private void checkDiscountCode() {
        dialog.setMessage("Please Wait...");
        dialog.show();
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        // The text is saved in discountcode so it can become appliedCouponCode only once the reply
        // accepts it.
        discountcode = coupon.getText().toString();

        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject soapParams = new SoapObject("http://www.fitness-vendor.example/", "CheckInDiscountCode");

        soapParams.addProperty("discountCode", discountcode);
        soapParams.addProperty("userID", UserId);
        soapParams.addProperty("packageType", id);

        new SoapData("http://www.fitness-vendor.example/CheckInDiscountCode", "CheckInDiscountCode", "http://www.fitness-vendor.example/", url, soapParams, this, Constants.WS_TAG_Discount).start();

    }

    /**
     * Requests the agreement for the package just loaded; no dialog is shown here because the
     * detail request's dialog is dismissed only when this reply is handled.
     */
    private void fetchServiceAgreement() {
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String AccessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");


        SoapObject soapParams = new SoapObject("http://www.fitness-vendor.example/", "PurchaseServiceAgreementWitData");
        soapParams.addProperty("UserId", UserId);
        soapParams.addProperty("accessCode", AccessCode);
        // PackageId comes from the detail reply parsed just before this call.
        soapParams.addProperty("packageId", PackageId);

        new SoapData("http://www.fitness-vendor.example/PurchaseServiceAgreementWitData", "PurchaseServiceAgreementWitData", "http://www.fitness-vendor.example/", url, soapParams, this, Constants.WS_Member_Purchase_service).start();
        System.out.println("soapParams: " + soapParams);
    }

    /**
     * Created with the no-argument constructor, so it runs messages and posted tasks on the looper
     * of the thread that built the fragment; the views are touched only from here.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the request tag passed through onSoapResponse, so each case parses the
            // reply of one request type.
            switch (msg.what) {

                // Package detail reply. A reply without diffgram, DataContainer or
                // tblPurchanseDetail is caught and leaves the screen as it was. The diffgram and
                // container are not logged whole, as they hold the payment table.
                case Constants.WS_TAG_Purchase_Details: {
                    // The dialog is left open here, as it is dismissed in the agreement case that
                    // this case leads to.
                    mPocketBar.progressiveStop();
                    SoapObject container, soapParams;
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "diffgram");

                        container = (SoapObject) diffgram.getProperty("DataContainer");
                        Log.e("message", "DataContainer");

                        soapParams = (SoapObject) container.getProperty("tblPurchanseDetail");
                        Log.e("message", "" + soapParams.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // Empty elements come back from ksoap2 as the text anyType{}, so each value
                    // has that text removed before it is shown.
                    try {

                        PackageId = soapParams.getPropertyAsString("PackageId").replace("anyType{}", "");
                        Description = soapParams.getPropertyAsString("Description").replace("anyType{}", "");
                        Type = soapParams.getPropertyAsString("Type").replace("anyType{}", "");
                        SessionCount = soapParams.getPropertyAsString("SessionCount").replace("anyType{}", "");
                        Price = soapParams.getPropertyAsString("Price").replace("anyType{}", "");
                        TermDate = soapParams.getPropertyAsString("TermDate").replace("anyType{}", "");
                        PaymentFrequency = soapParams.getPropertyAsString("PaymentFrequency").replace("anyType{}", "");
                        NumberofPayments = soapParams.getPropertyAsString("NumberofPayments").replace("anyType{}", "");
                        FirstPaymentAmount = soapParams.getPropertyAsString("FirstPaymentAmount").replace("anyType{}", "");
                        SecondPaymentAmount = soapParams.getPropertyAsString("SecondPaymentAmount").replace("anyType{}", "");
                        PackageInitFee = soapParams.getPropertyAsString("PackageInitFee").replace("anyType{}", "");
                        ServicePrice = soapParams.getPropertyAsString("ServicePrice").replace("anyType{}", "");
                        AmountDueToday = soapParams.getPropertyAsString("AmountDueToday").replace("anyType{}", "");
                        Restrictions = soapParams.getPropertyAsString("Restrictions").replace("anyType{}", "");
                        CloseAction = soapParams.getPropertyAsString("CloseAction").replace("anyType{}", "");
                        // The views are filled before the purchaser table is read, so a reply
                        // without tblPurchaserDetail still shows the package.
                        getDetails();

                        SoapObject purchaserDetail = (SoapObject) container.getProperty("tblPurchaserDetail");
                        Log.e("message", "" + purchaserDetail.toString());

                        firstNameLabel = purchaserDetail.getPropertyAsString("firstNameLabel").replace("anyType{}", "");
                        lastNameLabel = purchaserDetail.getPropertyAsString("lastNameLabel").replace("anyType{}", "");
                        cityLabel = purchaserDetail.getPropertyAsString("cityLabel").replace("anyType{}", "");
                        stateLabel = purchaserDetail.getPropertyAsString("stateLabel").replace("anyType{}", "");
                        purchaserImage = purchaserDetail.getPropertyAsString("purchaserImage").replace("anyType{}", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Item, total and payment tables each have their own try, so one missing table
                    // leaves only its fields unchanged, null on the first load, and the rest still
                    // load.
                    try {

                        SoapObject itemDetail = (SoapObject) container.getProperty("tblItemDetail");
                        Log.e("message", "" + itemDetail.toString());

                        ImageURLs = itemDetail.getPropertyAsString("ImageURL").replace("anyType{}", "");
                        Ids = itemDetail.getPropertyAsString("Id").replace("anyType{}", "");
                        Descriptions = itemDetail.getPropertyAsString("Description").replace("anyType{}", "");
                        Quantitys = itemDetail.getPropertyAsString("Quantity").replace("anyType{}", "");
                        Costs = itemDetail.getPropertyAsString("Cost").replace("anyType{}", "");
                        DiscountAmounts = itemDetail.getPropertyAsString("DiscountAmount").replace("anyType{}", "");
                        SubTotalAmounts = itemDetail.getPropertyAsString("SubTotalAmount").replace("anyType{}", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        SoapObject totalAmount = (SoapObject) container.getProperty("tblItemsTotalAmount");
                        Log.e("message", "" + totalAmount.toString());

                        subTotAmt = totalAmount.getPropertyAsString("subTotAmt").replace("anyType{}", "");
                        taxAmt = totalAmount.getPropertyAsString("taxAmt").replace("anyType{}", "");
                        totAmt = totalAmount.getPropertyAsString("totAmt").replace("anyType{}", "");
                        discountAmt = totalAmount.getPropertyAsString("discountAmt").replace("anyType{}", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        SoapObject payDetail = (SoapObject) container.getProperty("tblPayDetail");
                        Log.e("message", "tblPayDetail"); // not its card fields

                        firstName = payDetail.getPropertyAsString("firstName").replace("anyType{}", "");
                        lastName = payDetail.getPropertyAsString("lastName").replace("anyType{}", "");
                        zipCode = payDetail.getPropertyAsString("zipCode").replace("anyType{}", "");
                        showWebView = payDetail.getPropertyAsString("showWebView").replace("anyType{}", "");
                        cardNumber = payDetail.getPropertyAsString("cardNumber").replace("anyType{}", "");
                        cardExpDate = payDetail.getPropertyAsString("cardExpDate").replace("anyType{}", "");
                        cardType = payDetail.getPropertyAsString("cardType").replace("anyType{}", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The agreement is requested even when a payment field is missing, so its
                    // link and checkbox are set up and next can be shown.
                    fetchServiceAgreement();

                    break;
                }
                // Agreement reply: sets the agreement link text and decides whether the checkbox
                // gate is needed.
                case Constants.WS_Member_Purchase_service:

                    try {
                        // Dismissing here closes the dialog opened by the detail request, which
                        // stayed open through the chained call.
                        dialog.dismiss();
                        mPocketBar.progressiveStop();
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        System.out.println("soapParams:" + diffgram);
                        Log.e("message", "" + diffgram.toString());

                        SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + documentElement.toString());

                        SoapObject soapParams = (SoapObject) documentElement.getProperty("tblServiceAgreement");
                        Log.e("message", "" + soapParams.toString());

                        String Description = soapParams.getPropertyAsString("Description");
                        soapParams.getPropertyAsString("Filename");
                        String PathFile = soapParams.getPropertyAsString("PathFile");
                        // A TemplateName, when present, is preferred over Description as the link
                        // text.
                        if (soapParams.hasProperty("TemplateName")) {
                            String TemplateName = soapParams.getPropertyAsString("TemplateName");
                            shapenetterms.setText(TemplateName);
                        } else {
                            shapenetterms.setText(Description);
                        }

                        String IsPDF = soapParams.getPropertyAsString("IsPDF");
                        soapParams.getPropertyAsString("AgreementText");

                        // An IsPDF of a single space drops the checkbox and shows next at once;
                        // any other value shows the checkbox, and next stays hidden until it is
                        // ticked.
                        if (IsPDF.equalsIgnoreCase(" ")) {
                            ll_chk_box.setVisibility(View.GONE);
                            next.setVisibility(View.VISIBLE);
                        } else {
                            ll_chk_box.setVisibility(View.VISIBLE);
                        }
                        FinalPath = PathFile;

                        // This listener replaces the fragment's own onClick for the link, so from
                        // here on a tap opens WebViewActivity with FinalPath as the brochure
                        // extra.
                        shapenetterms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(mContext, WebViewActivity.class);
                                i.putExtra("brochure", FinalPath);
                                System.out.println("SSSSDDDD: " + FinalPath);
                                mContext.startActivity(i);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;


                // Discount reply: the detail table is sent back again, now priced with the code.
                case Constants.WS_TAG_Discount:
                    try {
                        dialog.dismiss();
                        mPocketBar.progressiveStop();
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "diffgram"); // not whole: it holds the payment table

                        SoapObject container = (SoapObject) diffgram.getProperty("DataContainer");
                        Log.e("message", "DataContainer");

                        SoapObject soapParams = (SoapObject) container.getProperty("tblPurchanseDetail");
                        Log.e("message", "" + soapParams.toString());

                    // An ErrorMessage of NODATA is the accepted case; any other text is shown to
                    // the user as the reason the code was refused.
                    String errorMessage = soapParams.getPropertyAsString("ErrorMessage");
                    if (errorMessage.equalsIgnoreCase("NODATA")) {
                        PackageId = soapParams.getPropertyAsString("PackageId").replace("anyType{}", "");
                        Description = soapParams.getPropertyAsString("Description").replace("anyType{}", "");
                        Type = soapParams.getPropertyAsString("Type").replace("anyType{}", "");
                        SessionCount = soapParams.getPropertyAsString("SessionCount").replace("anyType{}", "");
                        Price = soapParams.getPropertyAsString("Price").replace("anyType{}", "");
                        TermDate = soapParams.getPropertyAsString("TermDate").replace("anyType{}", "");
                        PaymentFrequency = soapParams.getPropertyAsString("PaymentFrequency").replace("anyType{}", "");
                        NumberofPayments = soapParams.getPropertyAsString("NumberofPayments").replace("anyType{}", "");
                        FirstPaymentAmount = soapParams.getPropertyAsString("FirstPaymentAmount").replace("anyType{}", "");
                        SecondPaymentAmount = soapParams.getPropertyAsString("SecondPaymentAmount").replace("anyType{}", "");
                        PackageInitFee = soapParams.getPropertyAsString("PackageInitFee").replace("anyType{}", "");
                        ServicePrice = soapParams.getPropertyAsString("ServicePrice").replace("anyType{}", "");
                        AmountDueToday = soapParams.getPropertyAsString("AmountDueToday").replace("anyType{}", "");
                        Restrictions = soapParams.getPropertyAsString("Restrictions").replace("anyType{}", "");
                        CloseAction = soapParams.getPropertyAsString("CloseAction").replace("anyType{}", "");
                        CloseAction = soapParams.getPropertyAsString("CloseAction").replace("anyType{}", "");
                        ResultMsg = soapParams.getPropertyAsString("discountCodetext").replace("anyType{}", "");
                        result_msg.setText(ResultMsg);
                        // The views are blanked and then refilled by getDetails with the
                        // discounted values.
                        package_id.setText("");
                        description.setText("");
                        type.setText("");
                        session_count.setText("");
                        price.setText("");
                        term_date.setText("");
                        payment_frequency.setText("");
                        no_of_payment.setText("");
                        first_payment.setText("");
                        second_payment.setText("");
                        initial_fee.setText("");
                        service_price.setText("");
                        amount_due.setText("");
                        restriction.setText("");
                        close_action.setText("");
                        getDetails();
                        // The entry field and apply button are hidden and remove is shown, so only
                        // one code can be applied at a time.
                        coupon.setVisibility(View.GONE);
                        apply_coupon.setVisibility(View.GONE);
                        remove.setVisibility(View.VISIBLE);
                        result_msg.setVisibility(View.VISIBLE);
                        coupon.getText().clear();
                        // Only now does the typed code count as applied; a refused code never
                        // reaches appliedCouponCode.
                        appliedCouponCode = discountcode;


                        // These tables sit in the same try as the price update, so a missing one
                        // stops the copy at that point while the prices already shown stay
                        // updated.
                        SoapObject purchaserDetail = (SoapObject) container.getProperty("tblPurchaserDetail");
                        Log.e("message", "" + purchaserDetail.toString());

                        // Here the values are kept as returned, without the anyType{} removal done
                        // on the first load.
                        firstNameLabel = purchaserDetail.getPropertyAsString("firstNameLabel");
                        lastNameLabel = purchaserDetail.getPropertyAsString("lastNameLabel");
                        cityLabel = purchaserDetail.getPropertyAsString("cityLabel");
                        stateLabel = purchaserDetail.getPropertyAsString("stateLabel");
                        purchaserImage = purchaserDetail.getPropertyAsString("purchaserImage");


                        SoapObject itemDetail = (SoapObject) container.getProperty("tblItemDetail");
                        Log.e("message", "" + itemDetail.toString());

                        ImageURLs = itemDetail.getPropertyAsString("ImageURL");
                        Ids = itemDetail.getPropertyAsString("Id");
                        Descriptions = itemDetail.getPropertyAsString("Description");
                        Quantitys = itemDetail.getPropertyAsString("Quantity");
                        Costs = itemDetail.getPropertyAsString("Cost");
                        DiscountAmounts = itemDetail.getPropertyAsString("DiscountAmount");
                        SubTotalAmounts = itemDetail.getPropertyAsString("SubTotalAmount");


                        SoapObject totalAmount = (SoapObject) container.getProperty("tblItemsTotalAmount");
                        Log.e("message", "" + totalAmount.toString());

                        subTotAmt = totalAmount.getPropertyAsString("subTotAmt");
                        taxAmt = totalAmount.getPropertyAsString("taxAmt");
                        totAmt = totalAmount.getPropertyAsString("totAmt");
                        discountAmt = totalAmount.getPropertyAsString("discountAmt");
                    } else {
                        coupon.getText().clear();
                        result_msg.setVisibility(View.VISIBLE);
                        result_msg.setText(errorMessage);
                        coupon.setVisibility(View.VISIBLE);
                        apply_coupon.setVisibility(View.VISIBLE);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                    break;
            }
        }
    };

    /**
     * Called by SoapData when a reply arrives; the reply is stored before the tag is posted so the
     * handler finds it when it runs.
     */
    @Override
    public void onSoapResponse(SoapObject result, int key) {
        Log.e("SoapResponse", "SoapResponse received"); // not the reply, which holds the card on file
        System.out.println("soapParams: Response received");
        soapResponse = result;
        handler.sendEmptyMessage(key);
        // Stopping the bar and dismissing the dialog here ends the wait for every reply, on top of
        // the stops done inside the handler cases.
        mPocketBar.progressiveStop();
        dialog.dismiss();
    }

    /**
     * A failure message of exactly "No data found" gets a short toast; any other message gets an
     * alert dialog.
     */
    @Override
    public void onSoapError(final String msg) {
        Log.e("SoapError", "SoapError" + msg);
        // The toast or dialog is posted to the handler's thread, since this callback may come from
        // the request thread.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (msg.equals("No data found")) {
                            Utils.show_Toast(mContext, "" + msg);
                        } else {
                            Utils.getAlertDialog(mContext, "" + msg, new Handler()).show();
                        }
                    }
                }
        );
        mPocketBar.progressiveStop();
        dialog.dismiss();

    }

    /**
     * Copies the held package fields into their text views; a field still null shows as empty
     * text.
     */
    private void getDetails() {
        coupon.getText().toString();
        package_id.setText(PackageId);
        description.setText(Description);
        type.setText(Type);
        session_count.setText(SessionCount);
        price.setText(Price);
        term_date.setText(TermDate);
        payment_frequency.setText(PaymentFrequency);
        no_of_payment.setText(NumberofPayments);
        first_payment.setText(FirstPaymentAmount);
        second_payment.setText(SecondPaymentAmount);
        initial_fee.setText(PackageInitFee);
        service_price.setText(ServicePrice);
        amount_due.setText(AmountDueToday);
        restriction.setText(Restrictions);
        close_action.setText(CloseAction);
    }

    /**
     * Packs the purchaser, item, total and payment values into the target's arguments, then shows
     * it unless a fragment of the same class is already on the back stack or added.
     */
    public void switchFragment(Fragment mTarget) {
        Bundle bundle = new Bundle();
        // A null coupon is stored as is, so the next screen can tell that no code is applied.
        bundle.putString("coupon", appliedCouponCode);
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

        bundle.putString("firstName", firstName);
        bundle.putString("lastName", lastName);
        bundle.putString("zipCode", zipCode);
        bundle.putString("cardExpDate", cardExpDate);
        bundle.putString("cardType", cardType);
        bundle.putString("cardNumber", cardNumber);
        bundle.putString("showWebView", showWebView);

        mTarget.setArguments(bundle);
        // The class name serves as both the back stack entry name and the fragment tag, which is
        // how an existing instance is found again.
        String backStateName = mTarget.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // If an entry with this name is on the back stack, popping to it shows that earlier
        // instance with its old arguments, and the bundle built above is not used.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        boolean fragmentExist = manager.findFragmentByTag(backStateName) != null ? manager.findFragmentByTag(backStateName).isAdded() : false;
        // A new instance is added on top of frame_container and recorded under the same name, so
        // back returns to this screen.
        if (!fragmentPopped && !fragmentExist) { //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_container, mTarget, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(backStateName).commit();
        }
    }

    /**
     * Handles next, apply and remove; the agreement link gets its own listener once the agreement
     * reply is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_details:
                // Refreshes the views from the held fields before the values are handed to the
                // next screen.
                getDetails();
                switchFragment(new PurchaseWholeDetailsFragment());
                break;

            case R.id.apply_coupon:
                checkDiscountCode();
                break;

            // Restores the coupon entry and hides the remove link and result message, the reverse
            // of an accepted discount reply.
            case R.id.remove_coupon:
                coupon.setVisibility(View.VISIBLE);
                apply_coupon.setVisibility(View.VISIBLE);
                result_msg.setVisibility(View.GONE);
                remove.setVisibility(View.GONE);
                // The removed code is forgotten, so it is not passed on; the detail reloads at
                // the full price.
                appliedCouponCode = null;
                fetchPurchaseDetail();
                break;
        }
    }

    // Runs the given task on the main thread through the handler.
    private void runOnUiThread(Runnable runnable) {
        // Posting to the handler puts the task in the same queue as the reply messages, so it runs
        // after any reply already posted.
        handler.post(runnable);
    }
}
