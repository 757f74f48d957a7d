/*
 * Loads the member's pending bill payments from a SOAP service, lists them and shows a balance,
 * with a pay-all button that opens PurchaseWholeDetailsFragment_PayALLService. initViews wires the
 * views, then fetchBalancePayments starts a SoapData request with this fragment as listener.
 * onSoapResponse stores the reply and sends handler an empty message whose what is the request
 * tag, and handleMessage turns each returned row into a PendingBillingModel. Failures arrive in
 * onSoapError, which posts a toast or alert through the same handler. The list, adapter, views and
 * context are static, so every instance shares them and the last one to run initViews or parse a
 * reply sets them.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.PendingBillingPAymentAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PendingBillingModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class PendingBillingPaymentFragment extends Fragment implements SoapListener, AdapterView.OnItemSelectedListener {
    public static RecyclerView rv1;
    public static View mView;
    public static PendingBillingPAymentAdapter mAdapter;
    /**
     * One list shared by all instances, emptied at the start of each parsed reply and refilled in
     * reply order.
     */
    public static List<PendingBillingModel> mList = new ArrayList<>();
    public static Context mContext;
    private LinearLayoutManager mLayoutManager;
    public static TextView balance;
    /**
     * These hold the values of the last row parsed and are what switchFragmentMain bundles.
     */
    public String AmountDue,TrackingNumber,TotalAmount,servicemethod;
    Button  btn_pay_all;
    public static SmoothProgressBar mPocketBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pending_billing_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {

        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Visibility follows the drawable's start and stop callbacks, so the bar shows only while
        // progressive mode is running.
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
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.pending_billing_recyclerView);
        balance = (TextView) mView.findViewById(R.id.balance);
        btn_pay_all = (Button) mView.findViewById(R.id.btn_pay_all);
        btn_pay_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(new PurchaseWholeDetailsFragment_PayALLService());
            }
        });

        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        fetchBalancePayments();
        // The reply comes back through onSoapResponse or onSoapError, and both of them call
        // progressiveStop.
        mPocketBar.progressiveStart();
    }

    private void fetchBalancePayments() {
        // The endpoint is the stored url preference with Constants.BASE_URL appended; with no
        // stored preferences, both it and UserId fall back to empty strings.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String NAMESPACE = "http://www.membersvc.example/";
        String METHOD_NAME = "GetBalancePayment";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("UserId", UserId);
        // The tag given here returns as soapTag in onSoapResponse and selects the parsing branch
        // in handleMessage.
        new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, this, Constants.WS_TAG_PendingBillingData).start();
    }

    SoapObject soapResponse;

    @Override
    public void onSoapResponse(SoapObject Response, int soapTag) {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + Response);
        soapResponse = Response;
        // Only the latest reply is kept in soapResponse, and the handler reads it when the message
        // is handled, not when it was sent.
        handler.sendEmptyMessage(soapTag);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.WS_TAG_PendingBillingData) {
                // The reply nests its rows as diffgram, then DocumentElement, then one child
                // object per row.
                final SoapObject response = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + response.toString());
                mList.clear();
                try {
                    SoapObject object = (SoapObject) response.getProperty("DocumentElement");
                    Log.e("message", "" + object.toString());
                    int count = object.getPropertyCount();
                    for (int pull = 0; pull < count; pull++) {
                        SoapObject so = (SoapObject) object.getProperty(pull);
                        // ksoap2 renders an empty element as the text anyType{}, so stripping that
                        // text turns such a field into an empty string.
                        String ServiceType = so.getPropertyAsString("ServiceType").replace("anyType{}", "");
                        String Paymentfrequency = so.getPropertyAsString("PaymentFrequency").replace("anyType{}", "");
                        String Paymentdate = so.getPropertyAsString("PaymentDate").replace("anyType{}", "");
                        String Daysdelinquent = so.getPropertyAsString("DaysDelinquent").replace("anyType{}", "");
                        AmountDue = so.getPropertyAsString("AmountDue").replace("anyType{}", "");
                        TrackingNumber = so.getPropertyAsString("TrackingNumber").replace("anyType{}", "");
                        TotalAmount = so.getPropertyAsString("TotalAmount").replace("anyType{}", "");
                        String IsNServiceBalance= so.getPropertyAsString("IsNServiceBalance").replace("anyType{}", "");
                        // An empty or non-numeric TotalAmount throws NumberFormatException, and
                        // the catch handles it by leaving the screen. The pattern keeps at most
                        // two decimals and drops trailing zeros without limiting integer digits:
                        // 1234.5 shows as $1234.5, 20.456 as $20.46 and 20.0 as $20.
                        double amount=Double.valueOf(TotalAmount);
                        DecimalFormat numberFormat = new DecimalFormat("##.##");
                       // This is set on every row, so the label ends up showing the last row's
                       // total.
                       balance.setText("$"+numberFormat.format(amount)+"");

                        mList.add(new PendingBillingModel(ServiceType, Paymentfrequency,
                                Paymentdate, Daysdelinquent,AmountDue,TrackingNumber,TotalAmount,servicemethod));
                    }
                    // A new adapter is built over the shared list on each reply instead of reusing
                    // mAdapter.
                    mAdapter = new PendingBillingPAymentAdapter(mContext, getActivity(), mList);
                    mAdapter.notifyDataSetChanged();
                    rv1.setAdapter(mAdapter);
                    rv1.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    getActivity().onBackPressed();
                    Utils.show_Toast(mContext, "No Pending Billing Payment");
                }
            }
        }
    };

    @Override
    public void onSoapError(final String soapError) {
        Log.e("SoapError", "SoapError" + soapError);
        // Posted to the handler's (main) thread, where the toast or dialog is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text No data found gets a brief toast; every other error gets a
                // modal alert.
                if (soapError.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + soapError);
                } else {
                    Utils.getAlertDialog(mContext, "" + soapError, new Handler()).show();
                }
            }
        });
        // This runs straight away, not inside the posted runnable.
        mPocketBar.progressiveStop();
    }

    /**
     * Works like switchFragment, but it bundles the last parsed row's values and can add slide
     * animations, given in enter, exit, pop-enter and pop-exit order.
     */
    private void switchFragmentMain(Fragment fragment, boolean addAnimation) {
        Bundle data = new Bundle();
        data.putString("trackingnumber", TrackingNumber);
        data.putString("totalamount",  TotalAmount);
        data.putString("amount_due", AmountDue);
        data.putString("servicemethod",  servicemethod);

        fragment.setArguments(data);
        String backStateName = fragment.getClass().getName();
        // Uses the manager this fragment is attached to, not the activity's support manager that
        // switchFragment uses.
        FragmentManager manager = getFragmentManager();
        // The tag and back stack name are the target's class name. If an entry of that name is
        // popped back to, or a fragment with that tag is already added, the new instance and its
        // arguments are discarded.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        boolean fragmentExists = false;
        if (manager.findFragmentByTag(backStateName) != null)
            fragmentExists = manager.findFragmentByTag(backStateName).isAdded();

        if (!fragmentPopped) {
            if (!fragmentExists) {
                FragmentTransaction ft = manager.beginTransaction();
                if (addAnimation)
                    ft.setCustomAnimations(R.anim.slide_in_from_right,
                            R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                            R.anim.slide_out_to_right);

                ft.add(R.id.frame_container, fragment, backStateName)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .addToBackStack(backStateName).commit();
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
    public void switchFragment(Fragment fragment) {
        Bundle data = new Bundle();
        // The bundle is empty, so the pay-all screen gets no values from this fragment.
        fragment.setArguments(data);
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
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
    /**
     * The selection callbacks that OnItemSelectedListener requires do nothing here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
