/*
 * Binds a list of pending bill payments to cards of text fields and, when a card or its
 * make_payment view is tapped, opens a PendingBillPaymentDetailsFragment for that row in the host
 * activity's R.id.frame_container. The list is read by position both at bind time and at tap time.
 * The tapped row's tracking number, total amount and amount due travel to the details screen as
 * string arguments.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.PendingBillPaymentDetailsFragment;
import com.seltaro.fitness.model.PendingBillingModel;

import java.util.List;

import strength.fitness.R;

public class PendingBillingPAymentAdapter extends
		RecyclerView.Adapter<PendingBillingPAymentAdapter.ViewHolder> {
	private List<PendingBillingModel> mList;
	private Context mContext;
	private FragmentActivity mFragment;

	public PendingBillingPAymentAdapter(Context mContext,
			FragmentActivity mFragment,
			List<PendingBillingModel> mList) {
		this.mContext = mContext;
		this.mFragment = mFragment;
		this.mList = mList;
	}

	@Override
	public PendingBillingPAymentAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.card_pending_payment, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder,
			final int position) {
		// If any getter or setText throws, the catch only logs it, so the views after that step
		// keep the text of the row this holder showed before.
		try {
			holder.service_type.setText(mList.get(position).getServiceType());
			holder.payment_frequency.setText(mList.get(position)
					.getPaymentFrequency());
			holder.last_payment_due.setText(mList.get(position).getPaymentDate());
			holder.days_delinquesnt.setText(mList.get(position).getDaysDelinquent());
			// An amount due of "40.00" shows as "$40.00".
			holder.amount_due.setText("$"+mList.get(position)
					.getAmountDue());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView service_type, payment_frequency, last_payment_due,
				days_delinquesnt, amount_due, make_payment;

		public ViewHolder(View v) {
			super(v);
			service_type = (TextView) v.findViewById(R.id.service_type);
			payment_frequency = (TextView) v
					.findViewById(R.id.payment_frequency);
			last_payment_due = (TextView) v
					.findViewById(R.id.last_payment_due);
			days_delinquesnt = (TextView) v
					.findViewById(R.id.days_delinquesnt);
			amount_due = (TextView) v.findViewById(R.id.amount_due);
			make_payment = (TextView) v.findViewById(R.id.make_payment);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition is read at tap time, so the row chosen is the one at this
					// card's current index in mList.
					switchFragmentMain(new PendingBillPaymentDetailsFragment(), getAdapterPosition(),
							true);
				}
			});
			make_payment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switchFragmentMain(new PendingBillPaymentDetailsFragment(), getAdapterPosition(),
							true);
				}
			});
		}
	}


	/**
	 * Switch Fragment
	 */
	private void switchFragmentMain(Fragment mTarget, int pos, boolean animate) {
		Bundle bundle = new Bundle();
		bundle.putString("trackingnumber", mList.get(pos).getTrackingNumber());
		bundle.putString("totalamount", mList.get(pos).getTotalAmount());
		bundle.putString("amount_due", mList.get(pos).getAmountDue());
		bundle.putString("servicemethod", "0");
		mTarget.setArguments(bundle);
		// The class name is both the fragment tag and the back stack entry name, which is what the
		// two lookups below search for.
		String backStateName = mTarget.getClass().getName();
		FragmentManager fm = mFragment.getSupportFragmentManager();
		// With flag 0 the named entry stays and only entries above it are removed, so this is true
		// only when something was popped; a copy already on top is found by the tag check instead.
		// Either way, the new fragment and its bundle are then dropped.
		boolean fragmentPopped = fm.popBackStackImmediate(backStateName, 0);
		boolean fragmentExist = false;
		if (fm.findFragmentByTag(backStateName) != null) {
			fragmentExist = fm.findFragmentByTag(backStateName).isAdded();
		}
		if (!fragmentPopped && !fragmentExist) {
			FragmentTransaction ft = fm.beginTransaction();
			// Arguments are in enter, exit, pop-enter, pop-exit order, so the last two play when
			// Back pops this entry.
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
