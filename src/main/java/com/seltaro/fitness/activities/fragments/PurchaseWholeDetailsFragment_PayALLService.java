/*
 * Shows a "pay all" balance summary and lets the user add or remove a discount code before paying.
 * Binding the views sends a SOAP GetBalancePaymentAllByID request with the stored user id and the
 * current discountCode. SoapData reports back to onSoapResponse or onSoapError, and both hand
 * their work to the Handler. The Handler parses the diffgram into PayAllItems, totals, purchaser
 * labels and card details, and fills the views. The parsed strings stay in fields, which
 * switchFragment copies into a Bundle for CardDetailsFragment when the proceed button is pressed.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.activities.Utils;
import com.seltaro.fitness.activities.adapter.PayAllAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PayAllItems;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * SoapData is started with this fragment as its listener, so every balance request reports back
 * through the two SoapListener callbacks below.
 */
public class PurchaseWholeDetailsFragment_PayALLService extends Fragment implements SoapListener {

    private RecyclerView rv1;
    private PayAllAdapter mAdapter;
    /**
     * Emptied at the start of each parse pass and filled again from the item rows; a new adapter
     * is built on it after each parsed response.
     */
    private List<PayAllItems> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private View mView;
    private Context mContext;
    private TextView name, state, city, Id, Description, Quantity, Cost, DiscountAmount, SubTotalAmount, subtotal, tax, total, discount;
    private ImageView ImageURL, iv;
    private Button next;
    private SmoothProgressBar mPocketBar;
    private ProgressDialog dialog;
    /**
     * Filled by the Handler from tblPurchaserDetail and tblPayDetail, then read by switchFragment.
     * Only discountCode has an initializer (""), so the rest start as null until a response is
     * parsed.
     */
    String firstNameLabel, lastNameLabel, cityLabel, stateLabel, purchaserImage, firstName, lastName, zipCode,
            cardType, cardNumber, cardExpDate, couponcode, discountCode = "";
    /**
     * subTotAmt, taxAmt, totAmt and discountAmt come from tblItemsTotalAmount with "anyType{}"
     * stripped. discountAmt also decides whether the discount link switches to remove mode.
     */
    String subTotAmt;
    String taxAmt;
    String totAmt;
    String discountAmt;
    TextView add_discount_ll;
    EditText edt_comment;
    /**
     * Starts as "add"; the Handler sets "remove" when the server returns a discount, and the
     * remove button sets "add" again.
     */
    String discountMode = "add";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Kept for the dialogs, preference reads, Picasso and the adapter; it is null until the
         // fragment is attached to an activity.
         mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.purchse_whole_details_pay_all_service, container, false);

        // Has to run after mView is assigned, since every lookup in initViews goes through mView.
        initViews();

        return mView;
    }

    /**
     * Binds the views, wires the discount and proceed buttons, sets up the RecyclerView, and then
     * sends the first balance request.
     */
    private void initViews() {
        add_discount_ll=(TextView)mView.findViewById(R.id.add_discount_ll);
        name=(TextView)mView.findViewById(R.id.name_of_user);
        state=(TextView)mView.findViewById(R.id.state);
        city=(TextView)mView.findViewById(R.id.city);
        iv=(ImageView) mView.findViewById(R.id.iv);
        Id=(TextView)mView.findViewById(R.id.Id);
        Description=(TextView)mView.findViewById(R.id.Description);
        Quantity=(TextView)mView.findViewById(R.id.Quantity);
        Cost=(TextView)mView.findViewById(R.id.Cost);
        DiscountAmount=(TextView)mView.findViewById(R.id.DiscountAmount);
        SubTotalAmount=(TextView)mView.findViewById(R.id.SubTotalAmount);
        subtotal=(TextView)mView.findViewById(R.id.subtotal);
        tax=(TextView)mView.findViewById(R.id.tax_total);
        total=(TextView)mView.findViewById(R.id.total_amt);
        discount=(TextView)mView.findViewById(R.id.discount);
        next=(Button)mView.findViewById(R.id.proceed);

        add_discount_ll.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // discountMode holds the mode of the discount link. "add"
                                                   // shows the code entry field; any other value hides
                                                   // it and offers removal. A refresh that returns an
                                                   // empty discountAmt leaves discountMode unchanged.
                                                   if (discountMode.equals("add")) {
                                                       // Both branches inflate the same
                                                       // pay_all_custom_discount layout. This branch shows
                                                       // the label and entry field; the remove branch hides
                                                       // them and relabels the submit button.
                                                       final AlertDialog dialogBuilder = new AlertDialog.Builder(mContext).create();
                                                       LayoutInflater inflater = getLayoutInflater();
                                                       View dialogView = inflater.inflate(R.layout.pay_all_custom_discount, null);

                                                       // edt_comment is a field, reassigned for each
                                                       // dialog, so the submit handler reads the field of
                                                       // the dialog that is currently open.
                                                       edt_comment = (EditText) dialogView.findViewById(R.id.edt_comment);
                                                       TextView textView=(TextView)dialogView.findViewById(R.id.textView);
                                                       Button buttonSubmit = (Button) dialogView.findViewById(R.id.buttonSubmit);
                                                       Button buttonCancel = (Button) dialogView.findViewById(R.id.buttonCancel);
                                                       textView.setVisibility(View.VISIBLE);
                                                       edt_comment.setVisibility(View.VISIBLE);
                                                       // This read happens before the dialog is shown, so
                                                       // discountCode becomes the field's starting text. The submit
                                                       // handler reads it again.
                                                       discountCode = edt_comment.getText().toString();
                                                       buttonSubmit.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               discountCode = edt_comment.getText().toString();
                                                               // Sends a new request with the entered code as
                                                               // discountCode. The response handler lists the
                                                               // items afresh.
                                                               fetchBalance();
                                                               dialogBuilder.dismiss();
                                                           }
                                                       });

                                                       buttonCancel.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               dialogBuilder.dismiss();
                                                           }
                                                       });

                                                       // The view is set on the created AlertDialog before
                                                       // show(), so it displays the inflated layout instead
                                                       // of a default body.
                                                       dialogBuilder.setView(dialogView);
                                                       dialogBuilder.show();
                                                   } else {
                                                       final AlertDialog dialogBuilder = new AlertDialog.Builder(mContext).create();
                                                       LayoutInflater inflater = getLayoutInflater();
                                                       View dialogView = inflater.inflate(R.layout.pay_all_custom_discount, null);

                                                       edt_comment = (EditText) dialogView.findViewById(R.id.edt_comment);
                                                       TextView textView=(TextView)dialogView.findViewById(R.id.textView);
                                                       Button buttonSubmit = (Button) dialogView.findViewById(R.id.buttonSubmit);
                                                       Button buttonCancel = (Button) dialogView.findViewById(R.id.buttonCancel);
                                                       // The entry field is hidden because removal needs no
                                                       // input; the submit button alone sends an empty
                                                       // code.
                                                       textView.setVisibility(View.GONE);
                                                       edt_comment.setVisibility(View.GONE);

                                                       buttonSubmit.setText("Remove Discount Coupon");
                                                       buttonSubmit.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               // Clearing discountCode sends an empty discountCode, which
                                                               // asks for the balance without a discount.
                                                               discountCode = "";
                                                               fetchBalance();
                                                               // Set at once, before any response. A later response
                                                               // sets "remove" again only if the server still
                                                               // returns a non-empty discountAmt.
                                                               discountMode= "add";
                                                               dialogBuilder.dismiss();
                                                               // The link goes back to its add label here, because
                                                               // the Handler changes the label only when
                                                               // discountAmt is non-empty.
                                                               add_discount_ll.setText("ADD DISCOUNT");

                                                           }
                                                       });

                                                       buttonCancel.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View view) {
                                                               dialogBuilder.dismiss();
                                                           }
                                                       });

                                                       dialogBuilder.setView(dialogView);
                                                       dialogBuilder.show();

                                                   }
                                               }
                                           });
        // The list uses a vertical LinearLayoutManager built from the fragment's context.
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
        rv1.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own inside a scrolling
        // parent.
        rv1.setNestedScrollingEnabled(false);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        // The first balance request is sent as soon as the views are bound. The ProgressDialog
        // opened there is closed after a response is parsed without error, or on an error.
        fetchBalance();
        // The proceed button passes whatever the last parsed response stored in the fields.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(new CardDetailsFragment());
            }
        });

    }

    /**
     * Runs on the thread that created the fragment, since the Handler is bound to that thread's
     * Looper. It turns the SOAP callback into view updates. Only what == 19734, the request id
     * given to SoapData in fetchBalance, is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // msg.what carries the request id passed to sendEmptyMessage; the response itself is
            // read from the soapResponse field, not from the message.
            if (msg.what == Constants.WS_GetBalancePaymentAllByID) {
                try {
                    // The response is expected to have a diffgram child that holds a
                    // DataContainer, whose children are the named tables read below.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());
                    SoapObject container = (SoapObject) diffgram.getProperty("DataContainer");
                    Log.e("message", "" + container.toString());
                    System.out.println("soapResponse" + soapResponse);
                    // The outer loop runs once per child of DataContainer and redoes the whole
                    // parse each time. mList is emptied at the start of each pass, so it ends with
                    // one copy of the items, and the same totals and labels are written over again.
                    for (int i = 0; i < container.getPropertyCount(); i++) {
                        mList.clear();

                        SoapObject table = (SoapObject) container.getProperty("tblPurchanseDetail");
                        // The item rows (tblPurchanseDetail, each with an Item) come first in
                        // DataContainer; the loop stops at the first child that is not one.
                        for (int j = 0; j < container.getPropertyCount() && ((SoapObject) container.getProperty(j)).hasProperty("Item"); j++) {
                            table = (SoapObject) container.getProperty(j);
                            // ksoap2 renders an empty element as "anyType{}" in
                            // getPropertyAsString. Each value drops that text, so an empty field
                            // such as "anyType{}" becomes "".
                            String Item = table.getPropertyAsString("Item").replace("anyType{}", "");
                            String ImageURL = table.getPropertyAsString("ImageURL").replace("anyType{}", "");
                            String PackageId = table.getPropertyAsString("PackageId").replace("anyType{}", "");
                            String Description = table.getPropertyAsString("Description").replace("anyType{}", "");
                            String Quantity = table.getPropertyAsString("Quantity").replace("anyType{}", "");
                            String Cost= table.getPropertyAsString("Cost").replace("anyType{}", "");
                            String  DiscountTotal= table.getPropertyAsString("DiscountTotal").replace("anyType{}", "");
                            String  AmountDueToday = table.getPropertyAsString("AmountDueToday").replace("anyType{}", "");

                            mList.add(new PayAllItems(Item, ImageURL, PackageId, Description,Quantity,Cost,DiscountTotal,AmountDueToday));
                        }

                        // Lookup by name returns the first child with that name, so the totals are
                        // read no matter where the table sits after the item rows.
                        table = (SoapObject) container.getProperty("tblItemsTotalAmount");
                        subTotAmt = table.getPropertyAsString("subTotAmt").replace("anyType{}", "");
                        taxAmt = table.getPropertyAsString("taxAmt").replace("anyType{}", "");
                        totAmt = table.getPropertyAsString("totAmt").replace("anyType{}", "");
                        discountAmt = table.getPropertyAsString("discountAmt").replace("anyType{}", "");




                        table = (SoapObject) container.getProperty("tblPurchaserDetail");

                        firstNameLabel = table.getPropertyAsString("firstNameLabel").replace("anyType{}", "");
                        lastNameLabel = table.getPropertyAsString("lastNameLabel").replace("anyType{}", "");
                        // The address, address2 and zip labels are kept in locals. Only
                        // zipCodeLabel reaches a view, and none of them goes into the Bundle.
                        String  address = table.getPropertyAsString("addressLabel").replace("anyType{}", "");
                        String address2Label = table.getPropertyAsString("address2Label").replace("anyType{}", "");
                        cityLabel = table.getPropertyAsString("cityLabel").replace("anyType{}", "");
                        stateLabel = table.getPropertyAsString("stateLabel").replace("anyType{}", "");
                        String  zipCodeLabel = table.getPropertyAsString("zipCodeLabel").replace("anyType{}", "");
                        purchaserImage = table.getPropertyAsString("purchaserImage").replace("anyType{}", "");


                        table = (SoapObject) container.getProperty("tblPayDetail");

                        firstName = table.getPropertyAsString("firstName").replace("anyType{}", "");
                        lastName = table.getPropertyAsString("lastName").replace("anyType{}", "");
                        zipCode = table.getPropertyAsString("zipCode").replace("anyType{}", "");
                        cardType = table.getPropertyAsString("cardType").replace("anyType{}", "");
                        cardNumber = table.getPropertyAsString("cardNumber").replace("anyType{}", "");
                        cardExpDate = table.getPropertyAsString("cardExpDate").replace("anyType{}", "");

                        // The summary text views get the raw server strings, with no number
                        // formatting.
                        subtotal.setText(subTotAmt);
                        tax.setText(taxAmt);
                        total.setText(totAmt);
                        // The discount text view is cleared on every pass; the discount amount is
                        // shown on the add/remove link instead.
                        discount.setText("");
                        // Picasso loads COMMON_URL followed by the server's image path into iv,
                        // and shows the avtar drawable if the load fails.
                        if (purchaserImage != null)
                            Picasso.with(mContext).load(Constants.COMMON_URL + purchaserImage).error(R.drawable.avtar).into(iv);


                        // The name is shown last name first, for example "Smith - Ann".
                        name.setText(lastNameLabel +" - "+firstNameLabel);

                        // The state view shows cityLabel, and the city view shows stateLabel and
                        // zipCodeLabel joined by ", ".
                        state.setText(cityLabel);
                        city.setText(stateLabel+", "+zipCodeLabel);

                        // A non-empty discountAmt from the server means a code is applied. The
                        // link then shows the amount, and discountMode becomes "remove" so the next tap
                        // opens the remove dialog.
                        if(!discountAmt.equals("")){
                            add_discount_ll.setText(discountAmt);
                            discountMode="remove";
                        }


                    }
                    // A new adapter replaces the one from any earlier response; PayAllAdapter also
                    // gets a reference to this fragment.
                    mAdapter = new PayAllAdapter(mContext, PurchaseWholeDetailsFragment_PayALLService.this, mList);

                    mAdapter.notifyDataSetChanged();

                    rv1.setAdapter(mAdapter);
                    rv1.setVisibility(View.VISIBLE);
                    // Closes the dialog stored by the latest fetchBalance call, since each call
                    // overwrites the dialog field.
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
    };
    /**
     * Written by onSoapResponse and read by the Handler, so the two share the latest response
     * through this field.
     */
    SoapObject soapResponse;

    @Override
    public void onSoapResponse(SoapObject response, int requestId) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);

        // The field has to be set before the message is sent, because handleMessage reads the
        // field rather than the message.
        soapResponse = response;
        // The request id becomes msg.what, so handleMessage can tell which request the response
        // belongs to.
        handler.sendEmptyMessage(requestId);
        System.out.println("soapParams:" + soapResponse);
    }

    @Override
    public void onSoapError(final String message) {
        Log.e("SoapError", "SoapError" + message);
        // Posted to the handler's (main) thread, where the wait dialog closes and the toast or
        // alert is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

                // Only the exact text "No data found" is shown as a short toast; any other message
                // opens an alert dialog.
                if (message.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + message);
                } else {
                    Utils.getAlertDialog(mContext, "" + message, new Handler()).show();
                }
            }
        });
        System.out.println("soapParams:" + message);
    }
    /**
     * Has the same name as the Activity method but is a local helper that posts the runnable to
     * the fragment's Handler.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
    /**
     * Fetches the balance: GetBalancePaymentAllByID with the discountCode field
     * and the UserId from preferences. Each call creates a new ProgressDialog and stores it in
     * dialog.
     */
    private void fetchBalance() {
        // A new dialog is shown on every call and is not cancelable, so the screen stays blocked
        // until a callback dismisses it.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // The endpoint is the stored "url" preference followed by BASE_URL; if the preference is
        // unset, only BASE_URL is used.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        // The namespace and method name given here match the SOAP action and namespace passed to
        // SoapData below.
        SoapObject soapParams = new SoapObject("http://www.soapservice.example/", "GetBalancePaymentAllByID");
        String UserId= UtilsNew.getPreferenceString(mContext, "UserId", "");

        // An empty discountCode requests the balance with no code applied; the remove button
        // relies on this.
        soapParams.addProperty("discountCode",discountCode);
        soapParams.addProperty("UserId", UserId);

        // WS_GetBalancePaymentAllByID (19734) is the request id that handleMessage checks.
        new SoapData("http://www.soapservice.example/GetBalancePaymentAllByID", "GetBalancePaymentAllByID", "http://www.soapservice.example/", url, soapParams, this, Constants.WS_GetBalancePaymentAllByID).start();
        System.out.println("soapParams:" + soapParams);
    }

    /**
     * Passes the parsed purchaser, totals and card fields to the target as arguments, then shows
     * it, either by popping back to an existing entry or by adding it.
     */
    public void switchFragment(Fragment target) {

        /***** Giving value to bundle and then initializing it into other class's method ****/
        Bundle b = new Bundle();
        b.putString("coupon",couponcode);
        b.putString("ImageURLs",purchaserImage);
        b.putString("firstNameLabel", firstNameLabel);
        b.putString("lastNameLabel", lastNameLabel);
        b.putString("cityLabel", cityLabel);
        b.putString("stateLabel", stateLabel);
        b.putString("purchaserImage", purchaserImage);
        // The receipt parses every amount: it shows the items as one, paid at the totals, and no
        // code means no discount.
        String discounted = discountAmt.equals("") ? "0.00" : discountAmt;
        b.putString("Costs", subTotAmt);
        b.putString("DiscountAmounts", discounted);
        // The Bundle always carries a quantity of "1", and the subtotal is sent as both the cost
        // and the subtotal amounts.
        b.putString("Quantitys", "1");
        b.putString("SubTotalAmounts", subTotAmt);
        b.putString("subTotAmt", subTotAmt);
        b.putString("taxAmt", taxAmt);
        b.putString("totAmt", totAmt);
        b.putString("discountAmt", discounted);
        b.putString("firstName", firstName);
        b.putString("lastName", lastName);
        b.putString("zipCode", zipCode);
        b.putString("cardExpDate", cardExpDate);
        b.putString("cardNumber", cardNumber);
        b.putString("cardType", cardType);
        target.setArguments(b);

        target.setArguments(b);
        // The target's class name is used both as the fragment tag and as the back stack entry
        // name.
        String backStateName = target.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();

        // With flags 0, entries above the named one are popped and the named entry stays. If this
        // returns true, that earlier instance is shown and the new target and its Bundle are not
        // used.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        boolean fragmentExist = false;
        if (manager.findFragmentByTag(backStateName) != null)
            fragmentExist = manager.findFragmentByTag(backStateName).isAdded();

        // add rather than replace keeps this fragment under the new one. The back stack entry lets
        // the back button return here.
        if (!fragmentPopped && !fragmentExist) { // fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_container, target, backStateName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(backStateName)
                    .commit();
        }
    }



}
