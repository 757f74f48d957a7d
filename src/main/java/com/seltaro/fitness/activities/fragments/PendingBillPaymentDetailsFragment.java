/*
 * Shows one pending bill's amount due and takes the amount to pay before moving on to
 * PendingWholeDetailsFragment. The arguments bundle supplies the tracking number, total, amount
 * due and service method, and initViews writes the amount due into both the balance label and the
 * amount field. A click on the save view copies the field into paymentamount through getDetails
 * and shows an alert on a blank entry. Otherwise it passes all five values on through
 * switchFragment, so getDetails has to run first or the payment amount would go out as null.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.fitness.https.utils.Utils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import strength.fitness.R;

public class PendingBillPaymentDetailsFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private SmoothProgressBar mPocketBar;

    private View mView;
    private TextView open_balnace, payment_amount,save_amount;
    private String id,totalamount,amount_due,openbalnace,paymentamount,servicemethod;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pendingbill_payment_details, container, false);
        Bundle localBundle = getArguments();
        if (localBundle != null) {
            // Passing the current field as the default means a missing key leaves the field as it
            // was, which is null on a fresh instance; open_balnace would then read "$null".
            this.id = localBundle.getString("trackingnumber", this.id);
            this.totalamount = localBundle.getString("totalamount", this.totalamount);
            this.amount_due = localBundle.getString("amount_due", this.amount_due);
            this.servicemethod = localBundle.getString("servicemethod", this.servicemethod);
        }
        initViews();
        return mView;
    }

    private void initViews() {

        open_balnace =  (TextView) mView.findViewById(R.id.open_balnace);
        payment_amount = (TextView) mView.findViewById(R.id.payment_amount);
        save_amount = (TextView) mView.findViewById(R.id.save_amount);
        save_amount.setOnClickListener(this::onClick);

        open_balnace.setText("$"+amount_due);
        // The amount field starts at the full amount due, so saving without editing passes that
        // same value on as payment_amount.
        payment_amount.setText(amount_due);
    }

    private void getDetails() {
        paymentamount = payment_amount.getText().toString();
    }

    public void switchFragment(Fragment fragment) {
        Bundle data = new Bundle();
        data.putString("trackingnumber", id);
        data.putString("totalamount",  totalamount);
        data.putString("payment_amount", paymentamount);
        data.putString("amount_due", amount_due);
        data.putString("servicemethod",  servicemethod);
        fragment.setArguments(data);
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The back stack name and the fragment tag are both the target's class name. Popping with
        // flags 0 removes the entries above an existing entry of that name and leaves it on top.
        // In that case, or when a fragment with that tag is already added, the new instance and
        // its bundle are dropped and the existing one keeps its old arguments.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        boolean fragmentExists = false;
        if (manager.findFragmentByTag(backStateName) != null)
            fragmentExists = manager.findFragmentByTag(backStateName).isAdded();
        if (!fragmentPopped) {
            if (!fragmentExists) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(R.id.frame_container, fragment, backStateName).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(backStateName).commit();
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.save_amount:
                getDetails();
                // Trimming makes an entry of only spaces count as blank.
                if (payment_amount.getText().toString().trim().length() == 0) {
                    Utils.getAlertDialog(mContext, "Please enter a Amount.", new Handler()).show();
                }else{
                    switchFragment(new PendingWholeDetailsFragment());
                }
                break;

        }
    }

}
