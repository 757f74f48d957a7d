/*
 * Shows the details of one purchase: the buyer, the item and the payment totals, all taken from
 * the fragment's arguments. onCreateView copies each argument into a string field, inflates the
 * layout and calls initViews, which binds the views and loads two images with Picasso. getDetails
 * then parses and formats the amounts and fills the text views. onClick handles the Back button,
 * which adds a new home fragment to the container, and has cases for the two image ids that load
 * the image resized.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.DecimalFormat;

import strength.fitness.R;

public class PaymentWholeDetailsFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private String transactionid;
    private String transactiondate;
    private String method_payment;
    private String total_transaction;
    private String couponcode;
    private String id;
    private TextView name;
    private TextView payment_success;
    private TextView state;
    private TextView city;
    private ImageView iv;
    private TextView Id;
    private TextView Description;
    private TextView Quantity;
    private TextView Cost;
    private TextView DiscountAmount;
    private TextView SubTotalAmount;
    private TextView subtotal;
    private TextView tax;
    private TextView total;
    private TextView discount;
    private TextView transaction_id;
    private TextView transaction_date;
    private TextView payment_method;
    private TextView transaction_total;
    private String firstNameLabel;
    private String lastNameLabel;
    private String cityLabel;
    private String stateLabel;
    private String purchaserImage;
    private String purchaserImage1;
    private String purchaserImage2;
    private String Costs;
    private String ImageURLs;
    private String Ids;
    private String Descriptions;
    private String Quantitys;
    private String DiscountAmounts;
    private String SubTotalAmounts;
    private String subTotAmt;
    private String taxAmt;
    private String totAmt;
    private String discountAmt;
    private SmoothProgressBar mPocketBar;
    private Button Back;
    private ImageView ImageURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.payment_whole_details, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Each key falls back to the field's current value, which is null on a new instance,
            // so a missing key leaves the field null.
            transactionid = bundle.getString("transaction_id", transactionid);
            transactiondate = bundle.getString("transaction_date", transactiondate);
            method_payment = bundle.getString("method_payment", method_payment);
            total_transaction = bundle.getString("total_transaction", total_transaction);
            couponcode = bundle.getString("coupon", couponcode);
            id = bundle.getString("packageType", id);
            firstNameLabel = bundle.getString("firstNameLabel", firstNameLabel);
            lastNameLabel = bundle.getString("lastNameLabel", lastNameLabel);
            cityLabel = bundle.getString("cityLabel", cityLabel);
            stateLabel = bundle.getString("stateLabel", stateLabel);
            purchaserImage = bundle.getString("purchaserImage", purchaserImage);
            Costs = bundle.getString("Costs", Costs);
            ImageURLs = bundle.getString("ImageURLs", ImageURLs);
            // Image paths from the arguments become full addresses by prefixing
            // Constants.COMMON_URL. This happens only when arguments exist, so without arguments
            // both addresses stay null and initViews loads the avatar drawable instead.
            purchaserImage1 = Constants.COMMON_URL + purchaserImage;
            purchaserImage2 = Constants.COMMON_URL + ImageURLs;
            Ids = bundle.getString("Ids", Ids);
            Descriptions = bundle.getString("Descriptions", Descriptions);
            Quantitys = bundle.getString("Quantitys", Quantitys);
            DiscountAmounts = bundle.getString("DiscountAmounts", DiscountAmounts);
            SubTotalAmounts = bundle.getString("SubTotalAmounts",SubTotalAmounts);
            subTotAmt = bundle.getString("subTotAmt",subTotAmt);
            taxAmt = bundle.getString("taxAmt",taxAmt);
            totAmt= bundle.getString("totAmt",totAmt);
            discountAmt= bundle.getString("discountAmt",discountAmt);
        }
        initViews();
        getDetails();
        return mView;
    }

    private void initViews() {
        name = (TextView) mView.findViewById(R.id.name_of_user);
        payment_success = (TextView) mView.findViewById(R.id.payment_success);
        state = (TextView) mView.findViewById(R.id.state);
        city = (TextView) mView.findViewById(R.id.city);
        iv = (ImageView) mView.findViewById(R.id.iv);
        // error() shows the avatar drawable if the address fails to load; the else branch loads
        // that drawable directly.
        if (purchaserImage1 != null) {
            Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).into(iv);
        } else {
            Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(iv);

        }
        ImageURL = (ImageView) mView.findViewById(R.id.ImageURL);
        if (purchaserImage2 != null) {
            Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).into(ImageURL);
        } else {
            Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(ImageURL);

        }
        Id = (TextView) mView.findViewById(R.id.Id);
        Description = (TextView) mView.findViewById(R.id.Description);
        Back = (Button) mView.findViewById(R.id.back);
        Back.setOnClickListener(this);
        Quantity = (TextView) mView.findViewById(R.id.Quantity);
        Cost = (TextView) mView.findViewById(R.id.Cost);
        DiscountAmount = (TextView) mView.findViewById(R.id.DiscountAmount);
        SubTotalAmount = (TextView) mView.findViewById(R.id.SubTotalAmount);
        subtotal = (TextView) mView.findViewById(R.id.subtotal);
        tax = (TextView) mView.findViewById(R.id.tax_total);
        total = (TextView) mView.findViewById(R.id.total_amt);
        discount = (TextView) mView.findViewById(R.id.discount);
        transaction_id = (TextView) mView.findViewById(R.id.transaction_id);
        transaction_date = (TextView) mView.findViewById(R.id.transaction_date);
        payment_method = (TextView) mView.findViewById(R.id.payment_methood);
        transaction_total = (TextView) mView.findViewById(R.id.total);
    }

    private void getDetails() {
        name.setText(firstNameLabel + "-" + lastNameLabel);
        state.setText(stateLabel);
        city.setText(cityLabel);
        Id.setText(Ids);
        Description.setText(Descriptions);
        // The pattern 0.00 always prints two decimals: 12.5 becomes 12.50, and 7.456 becomes 7.46,
        // because DecimalFormat rounds half-even by default.
        DecimalFormat precision = new DecimalFormat("0.00");
        precision.setMaximumFractionDigits(2);
        // These seven amounts must be decimal strings. Float.parseFloat throws
        // NumberFormatException on non-numeric text and NullPointerException on null, so each of
        // these arguments has to be present.
        Float costs = Float.parseFloat(Costs);
        Float dis=Float.parseFloat(DiscountAmounts);
        Float sub=Float.parseFloat(SubTotalAmounts);
        Float subamt=Float.parseFloat(subTotAmt);
        Float taxamt=Float.parseFloat(taxAmt);
        Float totamt=Float.parseFloat(totAmt);
        Float discamt=Float.parseFloat(discountAmt);
        String cost = precision.format(costs);
        String discountTotal = precision.format(dis);
        String subtotamt = precision.format(sub);
        String subamt1 = precision.format(subamt);
        String taxamt1 = precision.format(taxamt);
        String totamt1 = precision.format(totamt);
        String discamt1 = precision.format(discamt);
        // Quantity is shown exactly as passed, unparsed. The four labels below describe the line
        // item, and the next four fill the order summary.
        Quantity.setText("Quantity:  " + Quantitys);
        Cost.setText("Unit Price:  " + "$" + cost);
        DiscountAmount.setText("Discount Total:  " + "$" + discountTotal);
        SubTotalAmount.setText("Item Total:  " + "$" + subtotamt);
        subtotal.setText("$"+subamt1);
        tax.setText("$"+taxamt1);
        total.setText("$"+totamt1);
        discount.setText("$"+discamt1);
        transaction_id.setText(transactionid);
        transaction_date.setText(transactiondate);
        // The transaction total is shown as passed, without the two-decimal formatting used for
        // the amounts above.
        transaction_total.setText(total_transaction);
        // The text anyType{} is treated as no payment method and shown blank. method_payment must
        // be non-null here, or equalsIgnoreCase throws.
        if(method_payment.equalsIgnoreCase("anyType{}")){
            payment_method.setText("");
        }
        else {
            payment_method.setText(method_payment);
        }
    }

    /**
     * This uses the same scheme as a back-stack name and tag, but with no network check. If a
     * HomeFragmentNew entry is on the back stack, the stack is popped to it. Otherwise, unless one
     * is already added, a new one is added with the standard open transition. Add rather than
     * replace keeps this fragment's view under the new one.
     */
    public void switchFragment(HomeFragmentNew mTarget) {
        String backStateName = mTarget.getClass().getName();
        // This goes through the activity's support FragmentManager, so getActivity() must be
        // non-null, meaning the fragment is attached.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(
                backStateName, 0);
        boolean frament = false;
        if (manager.findFragmentByTag(backStateName) != null)
            frament = manager.findFragmentByTag(backStateName)
                    .isAdded();
        if (!fragmentPopped && !frament) {
            manager.beginTransaction()
                    .add(R.id.frame_container, mTarget, backStateName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(backStateName).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                switchFragment(new HomeFragmentNew());
                break;
            case R.id.iv:
                // resize(200, 200) scales the loaded image to exactly 200 by 200 pixels before it
                // is set.
                Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).resize(200, 200).into(iv);
                break;
            case R.id.ImageURL:
                Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).resize(200, 200).into(ImageURL);
                break;
        }
    }
}
