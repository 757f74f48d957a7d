/*
 * Shows a pending member's balance-payment details. It reads a tracking number and amounts from
 * its arguments, asks a SOAP service for the purchase detail, and fills the purchaser, item and
 * total views from the reply. Creating the view sends the request, with the stored user id and the
 * payment amount, under a progress dialog. The reply comes back through onSoapResponse, which
 * parks it in a shared field and posts the service tag to a handler that parses it; onSoapError
 * reports failures on the activity's thread. Each value read from the reply is kept in a string
 * field, and tapping proceed packs these into arguments for the card-details fragment, which is
 * added over this one on the back stack.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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

public class PendingMemberWholeDetailsFragment extends Fragment implements View.OnClickListener,
        SoapListener {
    private View mView;
    private Context mContext;
    /**
     * Holds the values taken from the arguments and from the service reply, kept as strings with
     * ksoap's empty marker stripped; switchFragment forwards them to the next screen.
     */
    private String id, transactionid, totalamount, amount_due, payment_amount,
            transactiondate, servicemethod, method_payment, total_transaction, PackageId, firstNameLabel, lastNameLabel, cityLabel, stateLabel, purchaserImage,
            ImageURLs, Ids, Descriptions, Quantitys, Costs, DiscountAmounts, SubTotalAmounts, subTotAmt, taxAmt, totAmt, discountAmt, firstName,
            lastName, zipCode, cardExpDate, cardNumber,couponcode,cardType,purchaserImage1,purchaserImage2,ErrorMessgae;
    private TextView name, state, city, Quantity, Cost, DiscountAmount, SubTotalAmount, subtotal, tax, total, discount,Description,Id;
    private ImageView iv,ImageURL;
    private Button Back, next;
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the dialog, the Picasso loads and the toasts issued from callbacks have a
        // context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pending_whole_details, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key falls back to the field's current value: null on first creation, but the
            // earlier value if the view is rebuilt on the same instance.
            id = bundle.getString("trackingnumber", id);
            totalamount = bundle.getString("totalamount", totalamount);
            amount_due = bundle.getString("amount_due", amount_due);
            payment_amount = bundle.getString("payment_amount", payment_amount);
            // servicemethod is the one field with a fixed default; when the key is missing it
            // becomes "1".
            servicemethod = bundle.getString("servicemethod", "1");
        }
        // initViews ends by sending the request, so each time the view is created (for example
        // when returning through the back stack) the details are fetched again.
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
        // Only the proceed button is given this listener here.
        next.setOnClickListener(this);
        fetchBalancePaymentDetail();
    }

    @Override
    public void onSoapResponse(SoapObject response, int webServiceTag) {
        Log.e("SoapResponse", "SoapResponse received");
        // The response is stored before the message is sent because handleMessage reads this field
        // rather than the message. A second reply arriving before the first is handled would
        // overwrite it.
        soapResponse = response;
        // The tag becomes msg.what, which picks the case in the handler below.
        handler.sendEmptyMessage(webServiceTag);
    }

    SoapObject soapResponse;
    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. handleMessage writes to views, so the fragment must be created on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Must match the tag passed to SoapData in fetchBalancePaymentDetail; any other tag falls through
                // to default and is ignored, leaving the progress dialog showing.
                case Constants.WS_GetBalancePaymentDetailByID:
                    // Dismissed before parsing, so the dialog closes on the success, error-message
                    // and exception paths alike.
                    dialog.dismiss();
                    try {
                        // Walks diffgram, then DataContainer, then each table by name. A missing
                        // element makes getProperty throw, which the catch below turns into a
                        // toast.
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                        SoapObject DataContainer = (SoapObject) result.getProperty("DataContainer");
                        SoapObject tblPurchanseDetail = (SoapObject) DataContainer.getProperty("tblPurchanseDetail");
                        // ksoap renders empty elements as "anyType{}"
                        PackageId = tblPurchanseDetail.getPropertyAsString("PackageId").replace("anyType{}","");
                        ErrorMessgae = tblPurchanseDetail.getPropertyAsString("ErrorMessage").replace("anyType{}","");
                        // "NODATA" in ErrorMessage is the success signal here. Any other text is
                        // shown in an alert and the views are left unfilled.
                        if (ErrorMessgae.equalsIgnoreCase("NODATA"))
                        {
                            SoapObject purchaserDetail = (SoapObject) DataContainer.getProperty("tblPurchaserDetail");
                            Log.e("message", "" + purchaserDetail.toString());

                            firstNameLabel = purchaserDetail.getPropertyAsString("firstNameLabel").replace("anyType{}","");
                            lastNameLabel = purchaserDetail.getPropertyAsString("lastNameLabel").replace("anyType{}","");
                            cityLabel = purchaserDetail.getPropertyAsString("cityLabel").replace("anyType{}","");
                            stateLabel = purchaserDetail.getPropertyAsString("stateLabel").replace("anyType{}","");
                            purchaserImage = purchaserDetail.getPropertyAsString("purchaserImage").replace("anyType{}","");


                            // Only one row per table is read: getPropertyAsString takes the named
                            // child of this single table object.
                            SoapObject tblItemDetail = (SoapObject) DataContainer.getProperty("tblItemDetail");
                            Log.e("message", "" + tblItemDetail.toString());
                            ImageURLs = tblItemDetail.getPropertyAsString("ImageURL").replace("anyType{}","");
                            Ids = tblItemDetail.getPropertyAsString("Id").replace("anyType{}","");
                            Descriptions = tblItemDetail.getPropertyAsString("Description").replace("anyType{}","");
                            Quantitys = tblItemDetail.getPropertyAsString("Quantity").replace("anyType{}","");
                            Costs = tblItemDetail.getPropertyAsString("Cost").replace("anyType{}","");
                            DiscountAmounts = tblItemDetail.getPropertyAsString("DiscountAmount").replace("anyType{}","");
                            SubTotalAmounts = tblItemDetail.getPropertyAsString("SubTotalAmount").replace("anyType{}","");


                            SoapObject tblItemsTotalAmount = (SoapObject) DataContainer.getProperty("tblItemsTotalAmount");
                            Log.e("message", "" + tblItemsTotalAmount.toString());
                            subTotAmt = tblItemsTotalAmount.getPropertyAsString("subTotAmt").replace("anyType{}","");
                            taxAmt = tblItemsTotalAmount.getPropertyAsString("taxAmt").replace("anyType{}","");
                            totAmt = tblItemsTotalAmount.getPropertyAsString("totAmt").replace("anyType{}","");
                            discountAmt = tblItemsTotalAmount.getPropertyAsString("discountAmt").replace("anyType{}","");

                            SoapObject tblPayDetail = (SoapObject) DataContainer.getProperty("tblPayDetail");
                            firstName = tblPayDetail.getPropertyAsString("firstName").toString().replace("anyType{}","");
                            lastName = tblPayDetail.getPropertyAsString("lastName").toString().replace("anyType{}","");
                            zipCode = tblPayDetail.getPropertyAsString("zipCode").toString().replace("anyType{}","");
                            cardNumber = tblPayDetail.getPropertyAsString("cardNumber").toString().replace("anyType{}","");
                            cardExpDate = tblPayDetail.getPropertyAsString("cardExpDate").toString().replace("anyType{}","");
                            cardType = tblPayDetail.getPropertyAsString("cardType").toString().replace("anyType{}","");
                            if (purchaserImage != null) {
                                // The image path from the reply is appended to
                                // Constants.COMMON_URL. If the load fails, the avatar drawable is
                                // shown instead.
                                Picasso.with(mContext).load(Constants.COMMON_URL + purchaserImage).error(R.drawable.avtar).into(iv);
                            } else {
                                Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(iv);
                            }

                            if (ImageURLs != null) {
                                Picasso.with(mContext).load(Constants.COMMON_URL + ImageURLs).error(R.drawable.avtar).into(ImageURL);
                            } else {
                                Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(ImageURL);
                            }
                            // Called only after all four tables have been read, so a failure in
                            // any one of them means no view gets text.
                            getDetails();

                        }
                        else {
                            Utils.getAlertDialog(mContext, ErrorMessgae);
                        }

                    } catch (Exception e) {
                        // A reply that can't be read whole (a missing table, an empty amount) is
                        // reported as the request's failure would be.
                        Utils.show_Toast(mContext, "No data found");
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    public void onSoapError(final String exception) {
        Log.e("SoapError", "SoapError" + exception);
        // The error callback comes through the listener, so the UI work is routed through the
        // helper below, which drops it when the fragment is detached.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();

                // An exact match on "No data found" gets a toast, the same text the handler's
                // catch uses. Any other message gets an alert dialog.
                if (exception.equals("No data found")) {

                    Utils.show_Toast(mContext, "" + exception);
                } else {
                    Utils.getAlertDialog(mContext, "" + exception, new Handler()).show();
                }


            }
        });


    }

    private void getDetails() {
        // First and last labels are joined by a hyphen: "Ann" and "Lee" show as "Ann-Lee", and two
        // empty labels show as "-".
        name.setText(firstNameLabel+"-"+lastNameLabel);
        state.setText(stateLabel);
        city.setText(cityLabel);
        Id.setText(Ids);
        Description.setText(Descriptions);
        Quantity.setText("Quantity:  "+Quantitys);
        // The "0.00" pattern always prints two decimals: "12.5" shows as "12.50", "7" as "7.00",
        // and "3.456" rounds to "3.46".
        DecimalFormat f = new DecimalFormat("0.00");
        f.setMaximumFractionDigits(2);
        String Costa = Costs;
        // Only Cost is null-checked; an empty string still reaches parseFloat and throws
        // NumberFormatException, as do empty discount or total fields below, which the caller's
        // catch reports partway through filling the views.
        if (Costa != null) {
            float amount_duea = Float.parseFloat(Costa);
            String amount_duesa = f.format(amount_duea);
            Cost.setText("Unit Price:  $" + amount_duesa);

        }

        // Item discount and item total come from tblItemDetail; the four order totals below come
        // from tblItemsTotalAmount.
        float DiscountAmount1 = Float.parseFloat(DiscountAmounts);
        float SubTotalAmount1 = Float.parseFloat(SubTotalAmounts);



        float subTotAmt1 = Float.parseFloat(subTotAmt);
        float taxAmt1 = Float.parseFloat(taxAmt);
        float totAmt1 = Float.parseFloat(totAmt);
        float discountAmt1 = Float.parseFloat(discountAmt);

        String DiscountAmount11 = f.format(DiscountAmount1);
        String SubTotalAmount11 = f.format(SubTotalAmount1);


        String subTotAmt11 = f.format(subTotAmt1);
        String taxAmt11 = f.format(taxAmt1);
        String totAmt11 = f.format(totAmt1);
        String discountAmt11 = f.format(discountAmt1);


        // The labels are written only after every amount has been parsed and formatted, so a bad
        // amount leaves these six views untouched.
        DiscountAmount.setText("Discount Total:  $"+DiscountAmount11);
        SubTotalAmount.setText("Item Total:  $"+SubTotalAmount11);

        subtotal.setText("$" + subTotAmt11);
        tax.setText("$" + taxAmt11);
        total.setText("$" + totAmt11);
        discount.setText("$" + discountAmt11);
    }



    /**
     * Shows a progress dialog that the handler dismisses when the reply comes, and onSoapError
     * when the request fails.
     */
    private void fetchBalancePaymentDetail() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please wait.");
        // Shown before the request starts; the handler or onSoapError dismisses it.
        dialog.show();

        // The host comes from the "url" preference and is prefixed to BASE_URL. With no stored
        // url, BASE_URL is used alone.
        String mainurl = UtilsNew.getPreferenceString(mContext, "url", "")+Constants.BASE_URL;

        String METHOD_NAME = "GetBalancePaymentDetailByID";
        SoapObject request = new SoapObject("http://www.vendor.example/", METHOD_NAME);
        // UserId comes from preferences and defaults to an empty string. Amount is the
        // payment_amount argument, which is null if the argument was absent.
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext,"UserId",""));
        request.addProperty("Amount", payment_amount);

        SoapData data = new SoapData("http://www.vendor.example/" + METHOD_NAME, METHOD_NAME,
                "http://www.vendor.example/", mainurl, request, this, Constants.WS_GetBalancePaymentDetailByID);
        System.out.println("Req:" + data);
        // The request is sent through start(); its result arrives only through onSoapResponse or
        // onSoapError.
        data.start();

    }



    /**
     * Passes everything read from the response on to the next screen; the keys here must match
     * what the target fragment reads. "packageType" carries the tracking number read from
     * arguments, and servicemethod is passed on as it came.
     */
    public void switchFragment(Fragment targetFragment) {

        Bundle bundle = new Bundle();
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
        bundle.putString("firstName", firstName);
        bundle.putString("lastName", lastName);
        bundle.putString("zipCode", zipCode);
        bundle.putString("cardExpDate", cardExpDate);
        bundle.putString("cardNumber", cardNumber);
        bundle.putString("paymentamount", payment_amount);
        bundle.putString("servicemethod", servicemethod);
        bundle.putString("cardType", cardType);

        // If an earlier instance of the target class is brought back below, this bundle stays on
        // the new object and never reaches the one shown.
        targetFragment.setArguments(bundle);
        // The class name serves as both the transaction tag and the back-stack name, so the
        // lookups below find an instance added by this method.
        String backStateName = targetFragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With flags 0, this pops the entries above the named one and leaves it on top. It returns
        // false when no entry has that name.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        boolean fragmentPopped1 = false;
        // Also catches an instance that is already added but was not found on the back stack by
        // name.
        if (manager.findFragmentByTag(backStateName) != null){
            fragmentPopped1 = manager.findFragmentByTag(backStateName).isAdded();
        }

        // A new transaction runs only when neither check found an instance, so repeated taps do
        // not stack duplicates.
        if (!fragmentPopped && !fragmentPopped1) {
            // add rather than replace keeps this fragment's view in frame_container underneath,
            // and addToBackStack lets Back return to it.
            manager.beginTransaction().add(R.id.frame_container, targetFragment, backStateName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(backStateName)
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv:
                Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).resize(200, 200).into(iv);
                break;
            case R.id.ImageURL:
                Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).resize(200, 200).into(ImageURL);
                break;
            case R.id.proceed:
                // Hands the collected details to the card-details screen through switchFragment.
                switchFragment(new CardDetailsPendingFragment());
                break;
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // When the fragment is detached, getActivity is null and the runnable is skipped,
        // including the dialog dismissal inside it.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
