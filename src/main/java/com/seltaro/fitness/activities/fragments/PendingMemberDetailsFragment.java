/*
 * Fetches the member's pending membership balance from a SOAP service, shows it, and on save
 * passes the amounts on to PendingMemberWholeDetailsFragment. initViews starts the request when
 * the view is created, and onSoapResponse stores the reply and signals handler with the request
 * tag. handleMessage reads each row into AmountDue, TrackingNumber, TotalAmount and servicemethod
 * and fills the balance and amount fields. A click on the save view copies the amount field into
 * paymentamount through getDetails, shows an alert on a blank entry, and otherwise calls
 * switchFragment, which bundles the last parsed row's fields with the entered amount.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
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
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PendingBillingModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class PendingMemberDetailsFragment extends Fragment implements View.OnClickListener, SoapListener {
    private Context mContext;

    private View mView;
    private TextView open_balnace, payment_amount,save_amount;
    public static TextView balance;
    private String id,totalamount,amount_due,openbalnace,paymentamount,servicemethod;
    /**
     * These are overwritten for each row, so after a reply they hold the last row's values.
     */
    public String AmountDue,TrackingNumber,TotalAmount,IsNServiceBalance;
    private SmoothProgressBar mPocketBar;
    public static List<PendingBillingModel> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.mContext = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pendingmember_payment_details, container, false);
        initViews();

        return mView;
    }

    private void initViews() {

        open_balnace =  (TextView) mView.findViewById(R.id.open_balnace);
        payment_amount = (TextView) mView.findViewById(R.id.payment_amount);
        save_amount = (TextView) mView.findViewById(R.id.save_amount);
        save_amount.setOnClickListener(this::onClick);

        // The request is sent from every onCreateView, so each new view triggers a fresh fetch.
        fetchMembershipBalance();
    }
    private void fetchMembershipBalance() {
        // The endpoint is the stored url preference plus Constants.BASE_URL, and UserId comes from
        // preferences; both default to empty strings.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String NAMESPACE = "http://www.membersvc.example/";
        String METHOD_NAME = "GetBalanceMembershipPayment";
        String SOAP_ACTION = NAMESPACE + METHOD_NAME;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("UserId", UserId);
        // The reply comes back to this fragment as the listener, and handleMessage acts on it only
        // when the tag matches.
        new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, this, Constants.WS_TAG_PendingBillingData).start();
    }
    SoapObject soapResponse;
    @Override
    public void onSoapResponse(SoapObject Response, int soapTag) {
        Log.e("SoapResponse", "SoapResponse" + Response);
        soapResponse = Response;
        // The reply is held in soapResponse and read later on the handler's thread; a second reply
        // arriving before then replaces it.
        handler.sendEmptyMessage(soapTag);
    }
    @Override
    public void onSoapError(final String soapError) {
        Log.e("SoapError", "SoapError" + soapError);
        // Posted to the handler's (main) thread, where the toast or dialog is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (soapError.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + soapError);
                } else {
                    Utils.getAlertDialog(mContext, "" + soapError, new Handler()).show();
                }
            }
        });
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.WS_TAG_PendingBillingData) {
                // Rows sit under diffgram, then DocumentElement, with one child object per row.
                final SoapObject response = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + response.toString());
                mList.clear();
                try {
                    SoapObject object = (SoapObject) response.getProperty("DocumentElement");
                    Log.e("message", "" + object.toString());
                    int count = object.getPropertyCount();
                    for (int pull = 0; pull < count; pull++) {
                        SoapObject so = (SoapObject) object.getProperty(pull);
                        String ServiceType = so.getPropertyAsString("ServiceType").replace("anyType{}", "");
                        String Paymentfrequency = so.getPropertyAsString("PaymentFrequency").replace("anyType{}", "");
                        String Paymentdate = so.getPropertyAsString("PaymentDate").replace("anyType{}", "");
                        String Daysdelinquent = so.getPropertyAsString("DaysDelinquent").replace("anyType{}", "");
                        // Empty elements arrive as the text anyType{} and are stripped to empty
                        // strings.
                        AmountDue = so.getPropertyAsString("AmountDue").replace("anyType{}", "");
                        TrackingNumber = so.getPropertyAsString("TrackingNumber").replace("anyType{}", "");
                        TotalAmount = so.getPropertyAsString("TotalAmount").replace("anyType{}", "");
                        IsNServiceBalance = so.getPropertyAsString("IsNServiceBalance").replace("anyType{}", "");

                        // The flag is compared ignoring case: YES or yes gives 1, and anything
                        // else, including an empty value, gives 0.
                        if(IsNServiceBalance.equalsIgnoreCase("YES"))
                        {
                            servicemethod = "1";
                        }
                        else
                        {
                            servicemethod = "0";
                        }
                        // Both fields are written for each row, so with several rows the last
                        // row's amount is shown, with a dollar sign on the label and as a bare
                        // value in the amount field.
                        open_balnace.setText("$"+AmountDue.toString());
                        payment_amount.setText(AmountDue.toString());

                    }

                } catch (Exception e) {
                    if (getActivity() != null) { // the screen may have been left before the reply
                        getActivity().onBackPressed();
                    }
                    // The toast uses the context captured in onCreate and is shown whether or not
                    // the activity was still there.
                    Utils.show_Toast(mContext, "No Pending Billing Payment");
                }
            }
        }

    };


    private void getDetails() {
        // Reads back whatever is in the amount field, whether the user edited it or not.
        paymentamount = payment_amount.getText().toString();
    }

    public void switchFragment(Fragment fragment) {
        Bundle data = new Bundle();
        data.putString("trackingnumber", TrackingNumber);
        data.putString("totalamount",  TotalAmount);
        data.putString("amount_due", AmountDue);
        // payment_amount carries the entered amount while amount_due keeps the server's value, so
        // the next screen receives both.
        data.putString("payment_amount", paymentamount);
        // The service method computed from IsNServiceBalance.
        data.putString("servicemethod",  servicemethod);
        fragment.setArguments(data);
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // The tag and back stack name are the target's class name; popping back to an existing
        // entry, or finding one already added, leaves the new instance and its bundle unused.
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
                // Trimming makes an entry of only spaces count as blank, and the alert keeps the
                // user on this screen.
                if (payment_amount.getText().toString().trim().length() == 0) {
                    Utils.getAlertDialog(mContext, "Please enter a Amount.", new Handler()).show();
                }else{
                    switchFragment(new PendingMemberWholeDetailsFragment());
                }
                break;

        }
    }
    private void runOnUiThread(Runnable runnable) {
        // Posting to handler queues the runnable behind any reply message already sent to it.
        handler.post(runnable);
    }
}
