/*
 * Shows a class-series purchase summary built from the arguments bundle and then hands the same
 * data on to the card-details step. onCreateView copies the bundle into string fields, builds full
 * image URLs and blanks a missing ZIP. initViews then binds the views and loads the images with
 * Picasso, and getDetails writes the texts, formatting money amounts to two decimals. Pressing
 * proceed calls switchFragment, which packs the fields into a new bundle under partly different
 * keys and shows CardDetailsFragmentClassSeries in frame_container, or returns to an instance
 * already on the back stack.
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

public class PurchaseDetailsClassSeriesFragment extends Fragment implements View.OnClickListener
{
    private Context mContext;
    private View mView;
    private SmoothProgressBar mPocketBar;
    private ImageView iv, ImageURL;
    private TextView name,state,city, Id,Description,Quantity,Cost,DiscountAmount,SubTotalAmount,subtotal, tax, total, discount;
    private Button next;
    /**
     * Raw bundle strings; the amount fields must hold numbers such as 12.5 for getDetails to
     * format them.
     */
    private String id,firstNameLabel,lastNameLabel,cityLabel,addressLabel,stateLabel,zipCode,zipCode1,purchaserImage,purchaserImage1,purchaserImage2,Costs, ImageURLs,Ids,Descriptions,Quantitys,DiscountAmounts,SubTotalAmounts;
    private String subTotAmt,taxAmt,totAmt,discountAmt,ItemNumber,firstName,lastName, cardType,cardNumber,cardExpDate,coupon;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView=inflater.inflate(R.layout.purchse_details_class_series_fragment,container, false);

        // Each getString passes the field's current value as its default. That value is null on
        // first creation but is the previous value when the view is rebuilt for the same instance,
        // so an absent key then keeps the old value.
        Bundle bundleExtra = this.getArguments();
        if (bundleExtra != null) {
            id = bundleExtra.getString("id", id);
            firstNameLabel = bundleExtra.getString("firstNameLabel", firstNameLabel);
            lastNameLabel = bundleExtra.getString("lastNameLabel", lastNameLabel);
            cityLabel = bundleExtra.getString("cityLabel", cityLabel);
            addressLabel = bundleExtra.getString("addressLabel", addressLabel);
            stateLabel = bundleExtra.getString("stateLabel", stateLabel);
            // The incoming key zipCodeLabel fills zipCode and the key zipCode fills zipCode1; only
            // zipCode1 is displayed and forwarded.
            zipCode = bundleExtra.getString("zipCodeLabel", zipCode);
            zipCode1 = bundleExtra.getString("zipCode", zipCode1);
            purchaserImage = bundleExtra.getString("purchaserImage", purchaserImage);
            coupon = bundleExtra.getString("coupon", coupon);
            Costs=bundleExtra.getString("Cost",Costs);

            ImageURLs=bundleExtra.getString("ImageURL",ImageURLs);
            // String concatenation yields a non-null string even when purchaserImage or ImageURL
            // is absent, because the base is followed by the text null. The avatar fallback in
            // initViews therefore applies only when there were no arguments at all.
            purchaserImage1 = Constants.COMMON_URL +purchaserImage;
            purchaserImage2 = Constants.COMMON_URL +(ImageURLs);



            Ids=bundleExtra.getString("Id",Ids);
            Descriptions=bundleExtra.getString("Description",Descriptions);
            Quantitys=bundleExtra.getString("Quantity",Quantitys);
            DiscountAmounts=bundleExtra.getString("DiscountAmount",DiscountAmounts);
            SubTotalAmounts=bundleExtra.getString("SubTotalAmount",SubTotalAmounts);


            subTotAmt=bundleExtra.getString("subTotAmt",subTotAmt);
            taxAmt=bundleExtra.getString("taxAmt",taxAmt);
            totAmt=bundleExtra.getString("totAmt",totAmt);
            discountAmt=bundleExtra.getString("discountAmt",discountAmt);
            firstName=bundleExtra.getString("firstName",firstName);
            lastName=bundleExtra.getString("lastName",lastName);


            zipCode1=bundleExtra.getString("zipCode",zipCode1);

            // Absent when the member has no card on file. That and the server marker "NODATA" are
            // shown as an empty ZIP.
            if(zipCode1 == null || zipCode1.equalsIgnoreCase("NODATA"))
            {
                zipCode1="";
            }
            else {
                zipCode1=bundleExtra.getString("zipCode",zipCode1);
            }

            cardType=bundleExtra.getString("cardType",cardType);
            cardNumber=bundleExtra.getString("cardNumber",cardNumber);
            cardExpDate=bundleExtra.getString("cardExpDate",cardExpDate);
        }


        // initViews must run before getDetails, because getDetails writes into the views that
        // initViews looks up.
        initViews();
        getDetails();
        return mView;
    }

    private void initViews()
    {
        name= (TextView) mView.findViewById(R.id.name_of_user);
        state= (TextView) mView.findViewById(R.id.state);
        city= (TextView) mView.findViewById(R.id.city);

        iv= (ImageView) mView.findViewById(R.id.iv);
        // A failed download shows the avtar drawable instead.
        if(purchaserImage1!=null)
        {
            Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).into(iv);
        }
        else
        {
            Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(iv);
        }

        ImageURL= (ImageView) mView.findViewById(R.id.ImageURL);
        if(purchaserImage2!=null)
        {
            Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).into(ImageURL);
        }
        else
        {
            Picasso.with(mContext).load(R.drawable.avtar).error(R.drawable.avtar).into(ImageURL);
        }

        Id= (TextView) mView.findViewById(R.id.Id);
        Description= (TextView) mView.findViewById(R.id.Description);
        Quantity= (TextView) mView.findViewById(R.id.Quantity);
        Cost= (TextView) mView.findViewById(R.id.Cost);
        DiscountAmount= (TextView) mView.findViewById(R.id.DiscountAmount);
        SubTotalAmount= (TextView) mView.findViewById(R.id.SubTotalAmount);
        subtotal= (TextView) mView.findViewById(R.id.subtotal);
        tax= (TextView) mView.findViewById(R.id.tax_total);
        total= (TextView) mView.findViewById(R.id.total_amt);
        discount= (TextView) mView.findViewById(R.id.discount);

        // Only this button registers the fragment as its click listener.
        next= (Button) mView.findViewById(R.id.proceed);
        next.setOnClickListener(this);
    }

    private void getDetails()
    {
        try
        {
            // First and last labels are joined by a hyphen, and the address line joins address,
            // city and ZIP with single spaces, so a blanked ZIP leaves a trailing space.
            name.setText(firstNameLabel + "-" + lastNameLabel);
            state.setText(addressLabel+" "+ cityLabel+" "+zipCode1);
            city.setText(stateLabel);

            Id.setText(Ids);
            Description.setText(Descriptions);
            Quantity.setText("Quantity:" +"  "+Quantitys);


            // The pattern 0.00 keeps at least one integer digit and exactly two decimals, so 12.5
            // prints as 12.50 and 0.456 as 0.46.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            decimalFormat.setMaximumFractionDigits(2);
            // The unit price is skipped when Cost is absent; the six amounts below are parsed
            // without such a check.
            if(Costs!=null)
            {
                float resultNumber = Float.parseFloat(Costs);
                String result = decimalFormat.format(resultNumber);
                Cost.setText("Unit Price:" +"  $" +result);
            }

            DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
            decimalFormat1.setMaximumFractionDigits(2);
            // Float.parseFloat throws on null or non-numeric text, and the catch below absorbs it.
            // All six parses come before any setText, so one bad amount, or a bad Cost above,
            // leaves all six amount views with their layout text.
            Float resultNumber1 = Float.parseFloat(DiscountAmounts);
            Float resultNumber2 = Float.parseFloat(SubTotalAmounts);

            Float resultNumber3 = Float.parseFloat(subTotAmt);
            Float resultNumber4 = Float.parseFloat(taxAmt);
            Float resultNumber5 = Float.parseFloat(totAmt);
            Float resultNumber6 = Float.parseFloat(discountAmt);

            String result1 = decimalFormat1.format(resultNumber1);
            String result2 = decimalFormat1.format(resultNumber2);

            String result3= decimalFormat1.format(resultNumber3);
            String result4= decimalFormat1.format(resultNumber4);
            String result5= decimalFormat1.format(resultNumber5);
            String result6= decimalFormat1.format(resultNumber6);

            DiscountAmount.setText("Discount Total:"+"  $"+result1);
            SubTotalAmount.setText("Item Total:"+"  $"+result2);


            subtotal.setText("$"+result3);
            tax.setText("$"+result4);
            total.setText("$"+result5);
            discount.setText("$"+result6);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Needs the fragment to be attached, since it takes the fragment manager from getActivity.
     */
    public   void switchFragment(Fragment mTarget)
    {

        // Keys differ from the incoming ones: id goes out as packageType, and the display values
        // go out as ImageURLs, Ids, Descriptions, Quantitys, Costs and the like. addressLabel and
        // the zipCodeLabel value are not passed on, and zipCode carries the already blanked ZIP.
        Bundle args = new Bundle();
        args.putString("packageType", id);
        args.putString("firstNameLabel", firstNameLabel);
        args.putString("lastNameLabel", lastNameLabel);
        args.putString("cityLabel", cityLabel);
        args.putString("stateLabel",stateLabel);
        args.putString("purchaserImage",purchaserImage);
        args.putString("ImageURLs",ImageURLs);
        args.putString("Ids",Ids);
        args.putString("Descriptions",Descriptions);
        args.putString("Quantitys",Quantitys);
        args.putString("Costs",Costs);
        args.putString("DiscountAmounts",DiscountAmounts);
        args.putString("SubTotalAmounts",SubTotalAmounts);

        args.putString("subTotAmt", subTotAmt);
        args.putString("taxAmt",taxAmt);
        args.putString("totAmt",totAmt);
        args.putString("discountAmt",discountAmt);
        args.putString("firstName",firstName);
        args.putString("lastName",lastName);

        args.putString("zipCode",zipCode1);

        args.putString("cardType",cardType);
        args.putString("cardNumber",cardNumber);
        args.putString("cardExpDate",cardExpDate);
        args.putString("coupon", coupon);

        mTarget.setArguments(args);
        mTarget.setArguments(args);

        // The target's class name serves as both fragment tag and back-stack name, so the lookups
        // below find the same target either way.
        String backStateName = mTarget.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Pops every entry above the one with this name, leaving that entry on top, and returns
        // true if it existed; in that case nothing is added and the new mTarget with its arguments
        // is not shown.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
        // Tag present but not popped: a new instance is added only when the tagged fragment is not
        // added; if it is still added, nothing changes.
        if (fragmentManager.findFragmentByTag(backStateName)!=null)
        {
            Fragment mFragment = fragmentManager.findFragmentByTag(backStateName);
            // fragment already exist
            if (!fragmentPopped && !mFragment.isAdded())
            {
                // fragment not in back stack, create it.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.frame_container, mTarget, backStateName);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(backStateName);
                ft.commit();
            }

        }

        else if (!fragmentPopped)
        {
            // fragment is not created yet
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Neither on the back stack nor tagged: the target is added over this fragment, which
            // stays in the container beneath it, and Back removes the target again.
            ft.add(R.id.frame_container, mTarget, backStateName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The proceed button opens the card-details step with the current values; the iv and
        // ImageURL cases reload their images at 200 by 200 pixels.
        switch (v.getId())
        {
            case R.id.iv:
                Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).resize(200, 200).into(iv);
                break;
            case R.id.ImageURL:
                Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).resize(200, 200).into(ImageURL);
                break;
            case R.id.proceed:
                switchFragment(new CardDetailsFragmentClassSeries());
                break;

            default:
                break;
        }
    }
}
