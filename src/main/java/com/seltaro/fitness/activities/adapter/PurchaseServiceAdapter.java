/*
 * Lists purchasable service packages as cards and, on a tap, either warns that the package can
 * only be bought in person or opens a PurchaseDetailsFragment for it. Which happens depends on the
 * row's getIsReadOnly text: "0" shows the alert, and any other non-null text opens the details
 * screen with the package id as its only argument. The details screen goes into the host
 * activity's R.id.frame_container and onto the back stack under its class name, returning to an
 * instance already there instead of adding another.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.fitness.activities.Utils;
import com.seltaro.fitness.activities.fragments.PurchaseDetailsFragment;
import com.seltaro.fitness.model.PurchaseModel;

import java.util.List;

import strength.fitness.R;

public class PurchaseServiceAdapter extends
		RecyclerView.Adapter<PurchaseServiceAdapter.ViewHolder> {
	private List<PurchaseModel> mList;
	private Context mContext;
	private FragmentActivity mFragment;
	private ProgressDialog dialog;
	
	public PurchaseServiceAdapter(Context mContext, FragmentActivity mFragment,List<PurchaseModel> mList) {
		this.mContext = mContext;
		this.mFragment = mFragment;
		this.mList = mList;
	}
	
	@Override
	public PurchaseServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_purchase_services, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(PurchaseServiceAdapter.ViewHolder holder,final int position) {
		try {
			// Id and price share one line, separated by two spaces.
			holder.display_name.setText(mList.get(position).getIdDisplay()+"  "+mList.get(position).getPackagePriceDisplay());
			holder.membership.setText(mList.get(position).getDescription());
			holder.package_length.setText(mList.get(position).getPackageLengthDisplay());
			holder.session.setText(mList.get(position).getSessionCountDisplay());
			System.out.println();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView  membership, display_name,session,package_length;

		public ViewHolder(View v) {
			super(v);
			display_name = (TextView) v.findViewById(R.id.display_name);
			membership = (TextView) v.findViewById(R.id.membership_type);
			session = (TextView) v.findViewById(R.id.session);
			package_length = (TextView) v.findViewById(R.id.package_length);
			
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The row is looked up by this card's current index at tap time; "1" and every
					// other value take the same path, so only "0" changes the outcome.
					if((mList.get(getAdapterPosition()).getIsReadOnly()).equalsIgnoreCase("0")){
						Utils.getAlertDialog(mContext, "This packages is ONLY available for purchase in person. Please contact a sales representative for more information", new Handler()).show();
					}else if((mList.get(getAdapterPosition()).getIsReadOnly()).equalsIgnoreCase("1")){
						switchFragmentMain(new PurchaseDetailsFragment(),getAdapterPosition(), true);
					}else{
						switchFragmentMain(new PurchaseDetailsFragment(),getAdapterPosition(), true);
					}
				}
			});
		}

	}
	
	
	/**
	 * Switch Fragment
	 */
	private void switchFragmentMain(Fragment mTarget, int pos, boolean animate) {
		Bundle bundle = new Bundle();
		// Only the package id is passed on; the details screen gets nothing else from this row.
		bundle.putString("id",mList.get(pos).getId());
		mTarget.setArguments(bundle);
		String backStateName = mTarget.getClass().getName();
		FragmentManager fm = mFragment.getSupportFragmentManager();
		// With flag 0 the named entry itself stays and only those above it go, so this is true
		// only if something was popped; an instance already on top is caught by the tag check, and
		// in both cases the fragment built here is discarded along with its id.
		boolean fragmentPopped = fm.popBackStackImmediate(backStateName, 0);
		boolean fragmentExist = false;
		if (fm.findFragmentByTag(backStateName) != null) {
			fragmentExist = fm.findFragmentByTag(backStateName).isAdded();
		}
		if (!fragmentPopped && !fragmentExist) {
			FragmentTransaction ft = fm.beginTransaction();
			if (animate)
				ft.setCustomAnimations(R.anim.slide_in_from_right,
						R.anim.slide_out_to_left, R.anim.slide_in_from_left,
						R.anim.slide_out_to_right);
			ft.add(R.id.frame_container, mTarget, backStateName)
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.addToBackStack(backStateName).commit();
		}
	}
	
}
