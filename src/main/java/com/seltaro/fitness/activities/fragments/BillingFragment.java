/*
 * Loads the member's saved payment methods from a SOAP service and shows them in a RecyclerView.
 * onCreate stores the context, and onCreateView inflates the layout and calls initViews, which
 * wires the progress bar and list and then starts the request. The static listener keeps the
 * response in a field and sends the request tag to a Handler bound to the UI thread. handleMessage
 * splits each returned record into a primary card, a secondary card and a bank account, and passes
 * the three lists to a new BillingAdapter. The views, the context and the lists are static, so the
 * listener reaches them without a fragment instance, and they belong to the most recently created
 * fragment.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.seltaro.fitness.activities.adapter.BillingAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.BillingModel;
import com.seltaro.fitness.model.BillingModel1;
import com.seltaro.fitness.model.BillingModel2;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * The item-selection callbacks below are empty, so implementing the listener has no effect on this
 * screen.
 */
public class BillingFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Static so the static listener and fetchSavedCards can use it; onCreate sets it before
     * onCreateView runs.
     */
    public static Context mContext;
    /**
     * The inflated root; initViews looks up every child view through it.
     */
    public static View mView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Gets its adapter only when a response is parsed, so it stays empty until then.
     */
    public static RecyclerView rv1;
    public static BillingAdapter mAdapter;
    /**
     * The listener stops this bar on success and on error, so it must be assigned before any
     * response arrives.
     */
    public static SmoothProgressBar mPocketBar;
    /**
     * Holds primary-card models; mList1 holds secondary-card models and mList2 holds bank-account
     * models, and all three go to the adapter together.
     */
    public static List<BillingModel> mList = new ArrayList<>();
    public static List<BillingModel1> mList1 = new ArrayList<>();
    public static List<BillingModel2> mList2 = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is kept in a static field because fetchSavedCards and the listener read it,
        // and they have no instance of their own.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.billing_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {

        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Ties visibility to the animation, so the bar is only visible between progressiveStart
        // and progressiveStop.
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

        // Uses mContext, which onCreate set earlier in the lifecycle.
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.billing_recyclerView);
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        // The request is started after mPocketBar and rv1 are assigned, because the response
        // handling uses both.
        fetchSavedCards();
        // Starting the animation fires onStart, which makes the bar visible until the listener
        // stops it.
        mPocketBar.progressiveStart();
    }

    public static void fetchSavedCards() {

        // Endpoint is the stored "url" preference followed by BASE_URL; if the preference is
        // unset, only BASE_URL remains.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        // Sent as the request's "code" property; an empty string is sent when the preference is
        // missing.
        String accessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");

        SoapObject request = new SoapObject("http://www.shapenetsoftware.com/", "GetSavedCC");
        request.addProperty("code",accessCode);
        // The tag WS_TAG_BillingData is returned to the listener and is the only value
        // handleMessage acts on.
        new SoapData("http://www.shapenetsoftware.com/GetSavedCC", "GetSavedCC", "http://www.shapenetsoftware.com/", url, request, new SoapListenerObject(), Constants.WS_TAG_BillingData).start();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Static nested class with no reference to the fragment; it reaches views and lists through
     * the fragment's static fields.
     */
    static class SoapListenerObject implements SoapListener {
        /**
         * Holds the latest response until handleMessage reads it, because the Message carries only
         * the tag.
         */
        public static SoapObject soapResponse;

        @Override
        public void onSoapResponse(SoapObject response, int tag) {

            // Stopping the animation triggers onStop, which hides the bar.
            mPocketBar.progressiveStop();
            Log.e("SoapResponse", "SoapResponse received for tag " + tag);

            // Must be stored before the message is sent, or handleMessage would parse an older
            // response.
            soapResponse = response;
            handler.sendEmptyMessage(tag);
        }

        @Override
        public void onSoapError(final String error) {
            Log.e("SoapError", "SoapError" + error);
            runOnUiThread(new Runnable() {
                public void run() {
                    // The exact text "No data found" gives a short toast; any other error text
                    // opens an alert dialog.
                    if (error.equals("No data found")) {
                        Utils.show_Toast(mContext, "" + error);
                    } else {
                        Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                    }
                }
            });
            mPocketBar.progressiveStop();
        }

        // Runs the given task on the thread the handler was created on (the UI thread)
        private void runOnUiThread(Runnable runnable) {
            // Lets the toast and dialog be shown from whatever thread delivers the error.
            handler.post(runnable);
        }

        /**
         * The Handler is created without a Looper, so it binds to the thread that builds this
         * listener. fetchSavedCards builds the listener, and initViews calls fetchSavedCards on the
         * UI thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Messages with any other tag are ignored.
                if (msg.what == Constants.WS_TAG_BillingData) {

                    SoapObject Mainresult = (SoapObject) soapResponse.getProperty("diffgram");
                    // ksoap2 prints an element with no children as "anyType{}", so this branch
                    // runs only when the diffgram holds data.
                    if (!Mainresult.toString().equalsIgnoreCase("anyType{}")) {
                        SoapObject newRecordResponse = (SoapObject) Mainresult.getProperty("DocumentElement");
                        // Each child of DocumentElement is one record and yields one entry in each
                        // of the three lists.
                        for (int k = 0; k < newRecordResponse.getPropertyCount(); k++) {
                            SoapObject recordObject2 = (SoapObject) newRecordResponse.getProperty(k);
                            mList.clear();
                            mList1.clear();
                            mList2.clear();

                            recordObject2.getPropertyAsString("IsError").replace("anyType{}", "");

                            // ksoap2 prints an empty element as "anyType{}", so the replace turns
                            // it into ""; for example, an empty cityCC becomes an empty string.
                            String ccLastUpdate = recordObject2.getPropertyAsString("ccLastUpdate").replace("anyType{}", "");
                            recordObject2.getPropertyAsString("is_primary").replace("anyType{}", "");
                            String firstNameCC = recordObject2.getPropertyAsString("firstNameCC").replace("anyType{}", "");
                            String lastNameCC = recordObject2.getPropertyAsString("lastNameCC").replace("anyType{}", "");
                            String cardType = recordObject2.getPropertyAsString("cardType").replace("anyType{}", "");
                            String addressCC = recordObject2.getPropertyAsString("addressCC").replace("anyType{}", "");
                            String address2CC = recordObject2.getPropertyAsString("address2CC").replace("anyType{}", "");
                            String cardNumber = recordObject2.getPropertyAsString("cardNumber").replace("anyType{}", "");
                            String cityCC = recordObject2.getPropertyAsString("cityCC").replace("anyType{}", "");
                            String stateCC = recordObject2.getPropertyAsString("stateCC").replace("anyType{}", "");
                            String cardExpDate = recordObject2.getPropertyAsString("cardExpDate").replace("anyType{}", "");
                            String countryCC = recordObject2.getPropertyAsString("countryCC").replace("anyType{}", "");
                            String zipCodeCC = recordObject2.getPropertyAsString("zipCodeCC").replace("anyType{}", "");


                            // Argument order here is stateCC before cardExpDate; check the
                            // BillingModel constructor before reordering.
                            mList.add(new BillingModel(firstNameCC, lastNameCC, cardType, addressCC, address2CC, cardNumber, cityCC, stateCC, cardExpDate, countryCC, zipCodeCC, ccLastUpdate));

                            recordObject2.getPropertyAsString("is_secondary").replace("anyType{}", "");
                            String ccLastUpdate2 = recordObject2.getPropertyAsString("ccLastUpdate2").replace("anyType{}", "");
                            String firstNameCC2 = recordObject2.getPropertyAsString("firstNameCC2").replace("anyType{}", "");
                            String lastNameCC2 = recordObject2.getPropertyAsString("lastNameCC2").replace("anyType{}", "");
                            String cardType2 = recordObject2.getPropertyAsString("cardType2").replace("anyType{}", "");
                            String addressCC2 = recordObject2.getPropertyAsString("addressCC2").replace("anyType{}", "");
                            String address2CC2 = recordObject2.getPropertyAsString("address2CC2").replace("anyType{}", "");
                            String cardNumber2 = recordObject2.getPropertyAsString("cardNumber2").replace("anyType{}", "");
                            String cityCC2 = recordObject2.getPropertyAsString("cityCC2").replace("anyType{}", "");
                            String cardExpDate2 = recordObject2.getPropertyAsString("cardExpDate2").replace("anyType{}", "");
                            String stateCC2 = recordObject2.getPropertyAsString("stateCC2").replace("anyType{}", "");
                            String zipCodeCC2 = recordObject2.getPropertyAsString("zipCodeCC2").replace("anyType{}", "");
                            String countryCC2 = recordObject2.getPropertyAsString("countryCC2").replace("anyType{}", "");


                            // Unlike the primary card, cardExpDate2 comes before stateCC2 here;
                            // the order must match the BillingModel1 constructor.
                            mList1.add(new BillingModel1(firstNameCC2, lastNameCC2, cardType2, addressCC2, address2CC2, cardNumber2, cityCC2, cardExpDate2, stateCC2, zipCodeCC2, countryCC2, ccLastUpdate2));

                            String bankName = recordObject2.getPropertyAsString("bankName").replace("anyType{}", "");
                            String bankLastUpdate = recordObject2.getPropertyAsString("bankLastUpdate").replace("anyType{}", "");
                            String bankABACode = recordObject2.getPropertyAsString("bankABACode").replace("anyType{}", "");
                            String bankAcctType = recordObject2.getPropertyAsString("bankAcctType").replace("anyType{}", "");
                            String bankAcctName = recordObject2.getPropertyAsString("bankAcctName").replace("anyType{}", "");
                            String bankAcctFirstName = recordObject2.getPropertyAsString("bankAcctFirstName").replace("anyType{}", "");
                            String bankAcctLastName = recordObject2.getPropertyAsString("bankAcctLastName").replace("anyType{}", "");
                            String bankAcctNum = recordObject2.getPropertyAsString("bankAcctNum").replace("anyType{}", "");

                            // bankLastUpdate is read second but passed last, matching the
                            // BillingModel2 constructor order.
                            mList2.add(new BillingModel2(bankName, bankABACode, bankAcctType, bankAcctName, bankAcctFirstName, bankAcctLastName, bankAcctNum, bankLastUpdate));

                        }
                        // A new adapter is built for every response and replaces any previous one
                        // on rv1.
                        mAdapter = new BillingAdapter(mContext, mList,mList1,mList2);
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        // Shows the list once it has data.
                        rv1.setVisibility(View.VISIBLE);

                    } else {
                        // Reached when the diffgram is empty; no adapter is set and the list stays
                        // as it was.
                        UtilsNew.showToast(mContext, "No Notifications");
                    }
                }
            }
        };
    }
}
