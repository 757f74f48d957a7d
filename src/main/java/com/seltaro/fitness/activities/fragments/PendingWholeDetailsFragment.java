/*
 * Loads the details of a pending balance payment by tracking number, shows them, and passes them
 * on to a card-entry screen. onCreateView reads the tracking number and amounts from the fragment
 * arguments, and initViews binds the views and starts the SOAP request behind a progress dialog.
 * The SoapListener callbacks store the reply and post its service code to the handler, which
 * copies the reply tables into string fields and calls getDetails to format them into the views.
 * The proceed button copies those same fields into the arguments of a CardDetailsFragment, so it
 * sends whatever the reply has filled in so far.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as the click listener for its views and as the SoapListener handed to SoapData, so replies
 * and errors for its requests come back to this instance.
 */
public class PendingWholeDetailsFragment extends Fragment implements View.OnClickListener, SoapListener {
    private Context mContext;
    private View mView;
    private TextView name, state, city;
    private ImageView iv, ImageURL;
    /**
     * These string fields carry data from the handler's parsing to getDetails and switchFragment;
     * couponcode is not assigned anywhere in this class, so the "coupon" argument is always null.
     */
    private String firstNameLabel, lastNameLabel, zipCode, cardNumber, cardExpDate, cardType, ErrorMessgae, firstName, lastName, couponcode, servicemethod, PackageId;
    private String cityLabel, stateLabel, purchaserImage, ImageURLs, Ids, Descriptions, Quantitys, SubTotalAmounts, DiscountAmounts, Costs, subTotAmt, taxAmt, totAmt, discountAmt;

    private String total_transaction, transactionid, transactiondate, amount_due, method_payment, totalamount;
    private String purchaserImage1, purchaserImage2;
    private TextView Id, Description, Quantity, Cost, DiscountAmount, SubTotalAmount;
    private ProgressDialog dialog;
    private Button next, Back;
    private String id, payment_amount;
    private TextView subtotal, tax, total, discount, payment_method, payment_success, transaction_id, transaction_total, transaction_date;
    /**
     * Holds the latest reply; onSoapResponse stores it before posting the message, so the handler
     * parses whichever reply was stored last.
     */
    SoapObject soapResponse;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that creates the
     * fragment, normally the main thread, which is why handleMessage can write to views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the service code passed to SoapData in fetchBalancePaymentByTrackingNumber
            // (WS_TAG_Pending_Details, 190000) is handled; responses for any other code, such as
            // the one fetchBalancePaymentDetail sends, are ignored and the progress dialog stays
            // open.
            if (msg.what == Constants.WS_TAG_Pending_Details) {
                // The dialog is dismissed before parsing, so a parse failure caught below does not
                // leave it on screen.
                dialog.dismiss();
                // The response is read as diffgram, then DataContainer, then one table per
                // section; a missing level is caught below like a missing table. Neither level is
                // logged whole, as both hold the payment table.
                try {
                    SoapObject obj = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "diffgram");
                    SoapObject obj1 = (SoapObject) obj.getProperty("DataContainer");
                    Log.e("message", "DataContainer");
                    SoapObject obj2 = (SoapObject) obj1.getProperty("tblPurchanseDetail");
                    // ksoap2 renders an empty element as the text "anyType{}", so each value has
                    // it stripped; an empty field becomes "" rather than that marker, and a
                    // missing property throws into the catch below.
                    PackageId = obj2.getPropertyAsString("PackageId").replace("anyType{}", "");
                    ErrorMessgae = obj2.getPropertyAsString("ErrorMessage").replace("anyType{}", "");

                    // "NODATA" in ErrorMessage marks a usable reply; any other text is shown in an
                    // alert and none of the display fields are filled.
                    if (ErrorMessgae.equalsIgnoreCase("NODATA")) {
                        SoapObject obj3 = (SoapObject) obj1.getProperty("tblPurchaserDetail");
                        Log.e("message", "" + obj3.toString());
                        firstNameLabel = obj3.getPropertyAsString("firstNameLabel").replace("anyType{}", "");
                        lastNameLabel = obj3.getPropertyAsString("lastNameLabel").replace("anyType{}", "");
                        cityLabel = obj3.getPropertyAsString("cityLabel").replace("anyType{}", "");
                        stateLabel = obj3.getPropertyAsString("stateLabel").replace("anyType{}", "");
                        purchaserImage = obj3.getPropertyAsString("purchaserImage").replace("anyType{}", "");

                        SoapObject obj4 = (SoapObject) obj1.getProperty("tblItemDetail");
                        Log.e("message", "" + obj4.toString());
                        ImageURLs = obj4.getPropertyAsString("ImageURL").replace("anyType{}", "");
                        Ids = obj4.getPropertyAsString("Id").replace("anyType{}", "");
                        Descriptions = obj4.getPropertyAsString("Description").replace("anyType{}", "");
                        Quantitys = obj4.getPropertyAsString("Quantity").replace("anyType{}", "");
                        Costs = obj4.getPropertyAsString("Cost").replace("anyType{}", "");
                        DiscountAmounts = obj4.getPropertyAsString("DiscountAmount").replace("anyType{}", "");
                        SubTotalAmounts = obj4.getPropertyAsString("SubTotalAmount").replace("anyType{}", "");

                        SoapObject obj5 = (SoapObject) obj1.getProperty("tblItemsTotalAmount");
                        Log.e("message", "" + obj5.toString());
                        subTotAmt = obj5.getPropertyAsString("subTotAmt").replace("anyType{}", "");
                        taxAmt = obj5.getPropertyAsString("taxAmt").replace("anyType{}", "");
                        totAmt = obj5.getPropertyAsString("totAmt").replace("anyType{}", "");
                        discountAmt = obj5.getPropertyAsString("discountAmt").replace("anyType{}", "");

                        SoapObject obj6 = (SoapObject) obj1.getProperty("tblPayDetail");
                        Log.e("message", "tblPayDetail"); // not its card fields
                        firstName = obj6.getPropertyAsString("firstName").toString().replace("anyType{}", "");
                        lastName = obj6.getPropertyAsString("lastName").toString().replace("anyType{}", "");
                        zipCode = obj6.getPropertyAsString("zipCode").toString().replace("anyType{}", "");
                        cardNumber = obj6.getPropertyAsString("cardNumber").toString().replace("anyType{}", "");
                        cardExpDate = obj6.getPropertyAsString("cardExpDate").toString().replace("anyType{}", "");
                        cardType = obj6.getPropertyAsString("cardType").toString().replace("anyType{}", "");

                        // getDetails runs before the images load, so a NumberFormatException there
                        // (for example an amount that came back as "anyType{}" and is now "")
                        // jumps to the catch and no image is requested.
                        getDetails();
                        if (purchaserImage != null) {
                            // Image paths are relative and are prefixed with COMMON_URL; if the
                            // download fails Picasso shows the avtar drawable instead.
                            Picasso.with(mContext).load(Constants.COMMON_URL + purchaserImage).error(R.drawable.avtar).into(iv);
                        } else {
                            Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(iv);
                        }
                        if (ImageURLs != null) {
                            Picasso.with(mContext).load(Constants.COMMON_URL + ImageURLs).error(R.drawable.avtar).into(ImageURL);
                        } else {
                            Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(ImageURL);
                        }
                    } else {
                        Utils.getAlertDialog(mContext, ErrorMessgae);
                    }
                } catch (Exception e) {
                    // After a failure the views keep whatever they showed before, and the fields
                    // parsed so far stay set for switchFragment.
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the progress dialog, preference reads, alerts
        // and Picasso.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pending_whole_details, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each read falls back to the field's current value, so a missing key leaves the field
            // as it was, null on first creation; the tracking number becomes id, which is sent as
            // TrackingNumber and later passed on as "packageType".
            id = bundle.getString("trackingnumber", id);
            totalamount = bundle.getString("totalamount", totalamount);
            amount_due = bundle.getString("amount_due", amount_due);
            payment_amount = bundle.getString("payment_amount", payment_amount);
            servicemethod = bundle.getString("servicemethod", servicemethod);
        }
        // initViews also sends the request, so every time the view is created a new request goes
        // out with a new progress dialog.
        initViews();
        return mView;
    }

    private void initViews() {
        name = (TextView) mView.findViewById(R.id.name_of_user);
        state = (TextView) mView.findViewById(R.id.state);
        city = (TextView) mView.findViewById(R.id.city);
        iv = (ImageView) mView.findViewById(R.id.iv);
        ImageURL = (ImageView) mView.findViewById(R.id.ImageURL);

        Id = (TextView) mView.findViewById(R.id.Id);
        Description = (TextView) mView.findViewById(R.id.Description);
        Quantity = (TextView) mView.findViewById(R.id.Quantity);
        Cost = (TextView) mView.findViewById(R.id.Cost);
        DiscountAmount = (TextView) mView.findViewById(R.id.DiscountAmount);
        SubTotalAmount = (TextView) mView.findViewById(R.id.SubTotalAmount);

        subtotal = (TextView) mView.findViewById(R.id.subtotal);
        tax = (TextView) mView.findViewById(R.id.tax_total);
        total = (TextView) mView.findViewById(R.id.total_amt);
        discount = (TextView) mView.findViewById(R.id.discount);

        next = (Button) mView.findViewById(R.id.proceed);
        next.setOnClickListener(this);
        // The request starts only after every view the handler writes to has been bound.
        fetchBalancePaymentByTrackingNumber();
    }

    @Override
    public void onSoapResponse(SoapObject result, int service) {
        Log.e("SoapResponse", "SoapResponse received"); // not the reply, which holds the card on file
        // The reply must be stored before the message is sent, because the handler reads the field
        // rather than the message.
        soapResponse = result;
        // The service code becomes msg.what, which the handler matches against the code passed to
        // SoapData.
        handler.sendEmptyMessage(service);
        System.out.println("soapParams: response received");
    }

    @Override
    public void onSoapError(final String result) {
        Log.e("SoapError", "SoapError" + result);
        // Errors arrive on the SoapData thread, so the dialog and alert work is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // Only the exact text "No data found" gets a toast; every other error gets an
                // alert dialog.
                if (result.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + result);
                } else {
                    Utils.getAlertDialog(mContext, "" + result, new Handler()).show();
                }
            }
        });
    }

    private void getDetails() {
        // Name is shown as the two labels joined by a hyphen, for example "A" and "B" give "A-B".
        name.setText(firstNameLabel + "-" + lastNameLabel);
        state.setText(stateLabel);
        city.setText(cityLabel);
        Id.setText(Ids);
        Description.setText(Descriptions);
        Quantity.setText("Quantity:  " + Quantitys);
        // The pattern "0.00" always prints two decimals and at least one integer digit: 12.5
        // becomes "12.50" and 0.456 becomes "0.46".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setMaximumFractionDigits(2);
        // Only Costs is checked for null; the six amounts below are parsed unguarded, and an empty
        // string throws NumberFormatException, which reaches the handler's catch.
        if (Costs != null) {
            Float flt1 = Float.parseFloat(Costs);
            String flt = df.format(flt1);
            Cost.setText("Unit Price:  $" + flt);
        }

        Float DiscountAmo = Float.parseFloat(DiscountAmounts);
        Float SubTotalAmou = Float.parseFloat(SubTotalAmounts);
        Float subTot = Float.parseFloat(subTotAmt);
        Float taxtAmt = Float.parseFloat(taxAmt);
        Float totalAmt = Float.parseFloat(totAmt);
        Float discAmt = Float.parseFloat(discountAmt);

        String discAmt1 = df.format(DiscountAmo);
        // Formats the item's SubTotalAmount for the "Item Total" line.
        String svcTaxAmt = df.format(SubTotalAmou);
        String subtotalTaxAmt = df.format(subTot);
        String taxstAmt = df.format(taxtAmt);
        String totTaxAmt = df.format(totalAmt);
        String discTotAmt = df.format(discAmt);

        DiscountAmount.setText("Discount Total:  $" + discAmt1);
        SubTotalAmount.setText("Item Total:  $" + svcTaxAmt);
        subtotal.setText("$" + subtotalTaxAmt);
        tax.setText("$" + taxstAmt);
        total.setText("$" + totTaxAmt);
        discount.setText("$" + discTotAmt);

    }

    /**
     * Sends GetBalancePaymentByTrackingNumber with the stored UserId, the tracking number and the
     * payment amount; the reply comes back through onSoapResponse tagged WS_TAG_Pending_Details.
     */
    private void fetchBalancePaymentByTrackingNumber() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please wait...");
        dialog.show();
        // The endpoint is the saved "url" preference followed by BASE_URL; with no saved value the
        // prefix is "" and BASE_URL is used alone.
        String url = UtilsNew.getPreferenceString(mContext,
                "url", "")
                + Constants.BASE_URL;
        SoapObject soapParams = new SoapObject("http://www.soapvendor.example/",
                "GetBalancePaymentByTrackingNumber");
        soapParams.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        soapParams.addProperty("TrackingNumber", id);
        soapParams.addProperty("Amount", payment_amount);
        new SoapData(
                "http://www.soapvendor.example/GetBalancePaymentByTrackingNumber",
                "GetBalancePaymentByTrackingNumber",
                "http://www.soapvendor.example/", url, soapParams, this,
                Constants.WS_TAG_Pending_Details).start();

        System.out.println("soapParams:" + soapParams);
    }

    /**
     * Requests GetBalancePaymentDetailByID with UserId and Amount but no tracking number, and
     * shows no progress dialog.
     */
    private void fetchBalancePaymentDetail() {
        String url = UtilsNew.getPreferenceString(mContext,
                "url", "")
                + Constants.BASE_URL;
        SoapObject soapParams = new SoapObject("http://www.soapvendor.example/",
                "GetBalancePaymentDetailByID");
        soapParams.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        soapParams.addProperty("Amount", payment_amount);
        new SoapData(
                "http://www.soapvendor.example/GetBalancePaymentDetailByID",
                "GetBalancePaymentDetailByID",
                "http://www.soapvendor.example/", url, soapParams, this,
                Constants.WS_GetBalancePaymentDetailByID).start();
    }

    /**
     * Passes every parsed field, including the card fields from tblPayDetail, to the given
     * fragment and shows it in frame_container, reusing an instance already in the back stack when
     * there is one.
     */
    public void switchFragment(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("coupon", couponcode);
        args.putString("packageType", id);
        args.putString("firstNameLabel", firstNameLabel);
        args.putString("lastNameLabel", lastNameLabel);
        args.putString("cityLabel", cityLabel);
        args.putString("stateLabel", stateLabel);
        args.putString("purchaserImage", purchaserImage);
        args.putString("ImageURLs", ImageURLs);
        args.putString("Ids", Ids);
        args.putString("Descriptions", Descriptions);
        args.putString("Quantitys", Quantitys);
        args.putString("Costs", Costs);
        args.putString("DiscountAmounts", DiscountAmounts);
        args.putString("SubTotalAmounts", SubTotalAmounts);
        args.putString("subTotAmt", subTotAmt);
        args.putString("taxAmt", taxAmt);
        args.putString("totAmt", totAmt);
        args.putString("discountAmt", discountAmt);
        args.putString("firstName", firstName);
        args.putString("lastName", lastName);
        args.putString("zipCode", zipCode);
        args.putString("cardExpDate", cardExpDate);
        args.putString("cardNumber", cardNumber);
        args.putString("paymentamount", payment_amount);
        args.putString("servicemethod", servicemethod);
        args.putString("cardType", cardType);

        fragment.setArguments(args);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The fragment's class name serves as both the back-stack entry name and the fragment tag,
        // so lookups below find an earlier instance of the same class.
        String backStateName = fragment.getClass().getName();

        // With flag 0 this pops every entry above the named one and leaves that entry on top; if
        // it pops, the existing instance is shown again and the new fragment with its fresh
        // arguments is dropped.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        // Covers an instance that was added with this tag but is no longer named in the back
        // stack, so a second copy is not added.
        boolean fragmentExist = manager.findFragmentByTag(backStateName) != null ? manager
                .findFragmentByTag(backStateName).isAdded() : false;
        if (!fragmentPopped && !fragmentExist) {
            // Using add rather than replace leaves this fragment under the new one in
            // frame_container, and the back-stack entry lets Back remove the new one.
            manager.beginTransaction()
                    .add(R.id.frame_container, fragment, backStateName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(backStateName).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; this fragment registers itself only on the proceed
        // button in initViews.
        switch (v.getId()) {
            case R.id.iv:
                Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).resize(200, 200).into(iv);
                break;
            case R.id.ImageURL:
                Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).resize(200, 200).into(ImageURL);
                break;
            case R.id.proceed:
                // Each press builds a new CardDetailsFragment, which switchFragment discards if
                // one is already on the back stack.
                switchFragment(new CardDetailsFragment());
                break;
        }
    }

    // SOAP callbacks arrive off the main thread; post UI work to the hosting activity.
    private void runOnUiThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        // getActivity is null once the fragment is detached; the runnable is then dropped, so the
        // dialog is not dismissed.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
