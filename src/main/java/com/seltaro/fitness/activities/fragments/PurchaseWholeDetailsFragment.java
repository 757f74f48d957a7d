/*
 * Shows a purchase summary built from string arguments: the purchaser's name, city, state and
 * avatar, an item's image, id, description, quantity and unit price, and the money totals.
 * onCreateView shows a progress dialog and copies every argument into a field. initViews then
 * binds the widgets and starts the image loads, and getDetails fills the text views, formatting
 * amounts to two decimals. The same fields are bundled again in switchFragment when the proceed
 * button opens CardDetailsFragment, so keys read here must match the keys written there.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.ProgressDialog;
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

public class PurchaseWholeDetailsFragment extends Fragment implements View.OnClickListener{
	private View mView;
	private Context mContext;
	/**
	 * Every value is kept as the raw argument string; numbers are parsed only when getDetails
	 * displays them.
	 */
	private String couponcode,id,firstNameLabel,lastNameLabel,stateLabel,cityLabel,purchaserImage,
	purchaserImage1,purchaserImage2,ImageURLs,Ids,Descriptions,Quantitys,Costs,DiscountAmounts,showWebView,
	SubTotalAmounts,subTotAmt,taxAmt,totAmt,discountAmt,firstName,lastName,zipCode,cardNumber,cardExpDate,cardType;
	private SmoothProgressBar mPocketBar;
	private TextView name,state,city,Id,Description,Quantity,Cost,subtotal,tax,total,discount,DiscountAmount,SubTotalAmount;
	private ImageView iv,ImageURL;
	private Button next;

	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity is used as the context for the progress dialog and for Picasso.
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	
	{
		mView = inflater.inflate(R.layout.purchse_whole_details, container,
				false);

		// The dialog is shown before any data is bound and is dismissed at the end of getDetails.
		dialog = new ProgressDialog(mContext);
		dialog.show();
		
		Bundle args = getArguments();
		if (args != null) {
			// Each read falls back to the field's current value, which is null on first creation,
			// so a missing key leaves the field null.
			couponcode = args.getString("coupon", couponcode);
			id = args.getString("packageType", id);
			firstNameLabel = args.getString("firstNameLabel", firstNameLabel);
			lastNameLabel = args.getString("lastNameLabel", lastNameLabel);
			cityLabel = args.getString("cityLabel", cityLabel);
			stateLabel = args.getString("stateLabel", stateLabel);
			purchaserImage = args.getString("purchaserImage", purchaserImage);
			Costs = args.getString("Costs",Costs);
			ImageURLs = args.getString("ImageURLs",ImageURLs);
			// Both image paths are joined to the common base URL to form full addresses for
			// Picasso.
			purchaserImage1 = Constants.COMMON_URL + purchaserImage;
			purchaserImage2 = Constants.COMMON_URL + ImageURLs;
			Ids = args.getString("Ids",Ids);
			Descriptions = args.getString("Descriptions",Descriptions);
			Quantitys = args.getString("Quantitys",Quantitys);
			
			DiscountAmounts = args.getString("DiscountAmounts", DiscountAmounts);
			SubTotalAmounts = args.getString("SubTotalAmounts", SubTotalAmounts);
			subTotAmt = args.getString("subTotAmt", subTotAmt);
			taxAmt = args.getString("taxAmt", taxAmt);
			totAmt = args.getString("totAmt", totAmt);
			discountAmt = args.getString("discountAmt", discountAmt);
			firstName = args.getString("firstName", firstName);
			lastName = args.getString("lastName", lastName);
			zipCode = args.getString("zipCode", zipCode);
			cardNumber = args.getString("cardNumber", cardNumber);
			cardExpDate = args.getString("cardExpDate", cardExpDate);
			cardType = args.getString("cardType", cardType);
			showWebView = args.getString("showWebView", showWebView);
			System.out.println("showWebView: "+showWebView);
	      }
		// initViews must run before getDetails, because getDetails writes into the views found
		// here.
		initViews();
		getDetails();
		return mView;
	}

	private void initViews() {
		name= (TextView)mView.findViewById(R.id.name_of_user);
		state  = (TextView)mView.findViewById(R.id.state);
		city = (TextView)mView.findViewById(R.id.city);
		
		iv = (ImageView) mView.findViewById(R.id.iv);
		// The avatar drawable is used both for a missing URL and as the error image when a load
		// fails.
		if (purchaserImage1 != null) {
			Picasso.with(mContext).load(purchaserImage1)
					.error(R.drawable.avtar).into(iv);
		} else {
			Picasso.with(mContext).load(R.drawable.avtar)
					.error(R.drawable.avtar).into(iv);
		}
		ImageURL = (ImageView)mView.findViewById(R.id.ImageURL);
		if (purchaserImage2 != null) {
			Picasso.with(mContext).load(purchaserImage2)
					.error(R.drawable.avtar).into(ImageURL);
		} else {
			Picasso.with(mContext).load(R.drawable.avtar)
					.error(R.drawable.avtar).into(ImageURL);
		}
		Id= (TextView)mView. findViewById(R.id.Id);
		Description= (TextView)mView.findViewById(R.id.Description);
		Quantity= (TextView)mView.findViewById(R.id.Quantity);
		Cost= (TextView)mView.findViewById(R.id.Cost);
		
		DiscountAmount= (TextView)mView.findViewById(R.id.DiscountAmount);
		SubTotalAmount= (TextView)mView.findViewById(R.id.SubTotalAmount);
		subtotal= (TextView)mView.findViewById(R.id.subtotal);
		tax= (TextView)mView.findViewById(R.id.tax_total);
		total= (TextView)mView.findViewById(R.id.total_amt);
		discount= (TextView)mView.findViewById(R.id.discount);
		
		next = (Button)mView.findViewById(R.id.proceed);
		// Only the proceed button gets this fragment as its click listener here.
		next.setOnClickListener(this);
	}
	
	/**
	 * Copies the stored strings into the bound views, prefixing amounts with "$" and a label where
	 * the layout needs one.
	 */
	private void getDetails() {
		try {
			
			name.setText(firstNameLabel+"-"+lastNameLabel);
			state.setText(stateLabel);
			city.setText(cityLabel);
			Id.setText(Ids);
			Description.setText(Descriptions);
			Quantity.setText("Quantity:  " + Quantitys);
			// The "0.00" pattern always shows two fraction digits, so "12.5" displays as "12.50"
			// and "3" as "3.00".
			DecimalFormat df = new DecimalFormat("0.00");
			df.setMaximumFractionDigits(2);
			String cost = Costs;
			String formatcost = null;
			// A null unit price is skipped, leaving the Cost view unchanged instead of parsing it.
			if (cost != null) {
				float price =Float.parseFloat(cost);
				formatcost = df.format(price);
			Cost.setText("Unit Price:  " +"$"+formatcost);
			}
			
			// These amounts have no null check. A null or non-numeric string throws from
			// parseFloat into the catch below, which only prints the trace, so the remaining
			// setText calls are skipped.
			float Dis = Float.parseFloat(DiscountAmounts);
			float Sub = Float.parseFloat(SubTotalAmounts);
			float subcost = Float.parseFloat(subTotAmt);
			float Tax = Float.parseFloat(taxAmt);
			float tot = Float.parseFloat(totAmt);
			float disamt = Float.parseFloat(discountAmt);
			
			String formattedDis=df.format(Dis);
			String formattedSub=df.format(Sub);
			String formattedcost=df.format(subcost);
			String formattedTax=df.format(Tax);
			String formattedtot=df.format(tot);
			String formattedDisCount=df.format(disamt);
			
			DiscountAmount.setText("Discount Total:  " +"$"+formattedDis);
			SubTotalAmount.setText("Item Total:  " +"$"+formattedSub);
			subtotal.setText("$"+formattedcost);
			tax.setText("$"+formattedTax);
			total.setText("$"+formattedtot);
			discount.setText("$"+formattedDisCount);
			
			// This is reached only when every amount parsed successfully.
			dialog.dismiss();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Forwards every stored value to the target fragment under the same keys it was read with,
	 * then shows that fragment in frame_container.
	 */
	public void switchFragment(Fragment mTarget) {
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
		args.putString("Costs",Costs);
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
		args.putString("showWebView", showWebView);
		args.putString("cardType", cardType);
		
		mTarget.setArguments(args);
		mTarget.setArguments(args);
		// The target's class name is both the back-stack entry name and the fragment tag, so there
		// is at most one findable instance per class.
		String backStateName = mTarget.getClass().getName();

		FragmentManager manager = getActivity().getSupportFragmentManager();
		// With flag 0, this pops every entry above the named one and keeps the named entry. It
		// returns true if such an entry existed, and in that case the earlier instance is shown
		// again.
		boolean fragmentPopped = manager.popBackStackImmediate(backStateName,
				0);

		boolean fragmentAdded = false;
		// This catches a fragment with this tag that is already attached but was not found by the
		// pop.
		if (manager.findFragmentByTag(backStateName) != null) {
			fragmentAdded = manager.findFragmentByTag(backStateName).isAdded();
		}

		// A new transaction is committed only when neither check found an existing instance.
		// Otherwise the fresh mTarget and its arguments are not used.
		if (!fragmentPopped && !fragmentAdded) { // fragment not in back stack, create it.
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			ft.add(R.id.frame_container, mTarget, backStateName);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// Recording the entry under the class name is what lets a later popBackStackImmediate
			// with the same name find it.
			ft.addToBackStack(backStateName);

			ft.commit();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Reloads the image at a 200 by 200 size, using the same avatar fallback as initViews.
		case R.id.iv:
			Picasso.with(mContext).load(purchaserImage1)
					.error(R.drawable.avtar).resize(200, 200).into(iv);
			break;
		case R.id.ImageURL:
			Picasso.with(mContext).load(purchaserImage2)
			.error(R.drawable.avtar).resize(200, 200).into(ImageURL);
			break;
		case R.id.proceed:
			// A fresh CardDetailsFragment is built each time; switchFragment decides whether it is
			// added or an existing one is brought back.
			switchFragment(new CardDetailsFragment());
			break;

		}

	}
	
}
