/*
 * Shows a referral form. When its view is built, it asks a SOAP service for a note text to
 * display. On submit, it checks four fields and sends an AddReferral request that pairs the stored
 * user id and name with the entered contact. Both requests go through SoapData with this fragment
 * as listener. Replies come back through onSoapResponse, which posts them by tag to handler, where
 * the tag decides how the nested result is read and shown; errors arrive in onSoapError and are
 * shown as a toast or a dialog on the activity's UI thread.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ReferalFragment extends Fragment implements View.OnClickListener, SoapListener {

    /**
     * The host activity, captured in onCreate; used for preference reads and for every dialog and
     * toast.
     */
    private Context mContext;
    private SmoothProgressBar mPocketBar;

    /**
     * Holds the last reply given to the handler; it is overwritten on each message and read only
     * inside handleMessage.
     */
    SoapObject soapResponse;

    private TextView submit, tv_text;

    private View mView;

    private EditText first_name, last_name, email, phone;
    /**
     * Trimmed copies of the four inputs, assigned only after every check passes and then sent as
     * the Reference properties.
     */
    private String First_name, Last_name, Email, Phone;

    public ReferalFragment() {
        // Required empty public constructor
    }

    public static ReferalFragment newInstance() {
        return new ReferalFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.frag_referal, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);

        // Ties visibility to the animation: the bar is shown while progressive mode runs and
        // hidden once it stops.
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

        first_name = (EditText) mView.findViewById(R.id.first_name_bill_acc);
        last_name = (EditText) mView.findViewById(R.id.last_name_bill_acc);
        email = (EditText) mView.findViewById(R.id.email_bill_acc);
        phone = (EditText) mView.findViewById(R.id.phone_bill_acc);
        tv_text = (TextView) mView.findViewById(R.id.tv_text);
        submit = (TextView) mView.findViewById(R.id.submit);
        submit.setOnClickListener(this);

        // Runs after tv_text is looked up, so the handler has a view to write the note into; each
        // new view sends a fresh request.
        getReferralNoteText();
    }

    @Override
    public void onClick(View v) {
        // Only the submit view registers this listener, so every other id falls to the empty
        // default.
        switch (v.getId()) {
            case R.id.submit:
                submitReferral();
                break;

            default:

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void submitReferral() {
        mPocketBar.progressiveStart();
        try {
            // Checks run in order first name, last name, email, phone, then network; the first
            // failure shows one dialog and returns. Whitespace-only input counts as empty, since "
            // " trims to length 0.
            if (first_name.getText().toString().trim().length()==0){
                Utils.getAlertDialog(mContext,"Please enter a valid First Name.", new Handler()).show();
                return;
            }
           if (last_name.getText().toString().trim().length()==0){
               Utils.getAlertDialog(mContext,"Please enter a valid Last Name.", new Handler()).show();
              return;
            }
            if (email.getText().toString().trim().length()==0){
                Utils.getAlertDialog(mContext,"Please enter a valid Email.", new Handler()).show();
                return;
            }
            if (phone.getText().toString().trim().length()==0){
                Utils.getAlertDialog(mContext,"Please enter a valid Phone Number.", new Handler()).show();
                return;
            }
            if (!Utils.isNetWorking(mContext)) {
                Utils.getAlertDialog(mContext, "No internet connection.", new Handler()).show();
                return;
            }

            // Values are read again and trimmed, so leading and trailing spaces never reach the
            // request.
            First_name = first_name.getText().toString().trim();
            Last_name = last_name.getText().toString().trim();
            Email = email.getText().toString().trim();
            Phone = phone.getText().toString().trim();

            String username = UtilsNew.getPreferenceString(mContext, "username", "");
            // The endpoint is the stored host with Constants.BASE_URL appended.
            String host_url = UtilsNew.getPreferenceString(mContext, "url", "");
            String url = host_url + Constants.BASE_URL;

            // The referrer's id and name come from preferences; each falls back to an empty string
            // when the key is absent.
            String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
            String FirstName = UtilsNew.getPreferenceString(mContext, "FirstName", "");
            String LastName = UtilsNew.getPreferenceString(mContext, "LastName", "");
            String SOAP_ACTION = "http://www.soapservice.example/AddReferral";
            String METHOD_NAME = "AddReferral";
            String NAMESPACE = "http://www.soapservice.example/";

            // These property names form the AddReferral request body, which pairs the referrer
            // fields with the reference fields.
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("ReferredById",UserId);
            request.addProperty("ReferredByFirstName",FirstName);
            request.addProperty("ReferredByLastName", LastName);
            request.addProperty("ReferenceFirstName",First_name);
            request.addProperty("ReferenceLastName",Last_name);
            request.addProperty("ReferenceEmail",Email);
            request.addProperty("ReferencePhoneNo",Phone);

            // The tag passed here is what handleMessage switches on to route the reply to the
            // add-referral branch.
            SoapData soapData = new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, this, Constants.WS_TAG_AddReferral);
            soapData.start();

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the note shown above the form, sending only the stored UserId.
     */
    private void getReferralNoteText() {

        String host_url = UtilsNew.getPreferenceString(mContext, "url", "");
        String url = host_url + Constants.BASE_URL;

        String SOAP_ACTION = "http://www.soapservice.example/GetReferralNoteText";
        String METHOD_NAME = "GetReferralNoteText";
        String NAMESPACE = "http://www.soapservice.example/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        request.addProperty("UserId", UserId);

        // Tagged with WS_GetReferralNoteText so the handler fills tv_text with the reply.
        SoapData soapData = new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request,this, Constants.WS_GetReferralNoteText);
        soapData.start();
    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        // Stops the bar for both request types, although only submit starts it.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        // The response travels with the message, so a second response arriving before the first
        // message is handled cannot overwrite it.
        handler.obtainMessage(webServiceTag, soapResponse).sendToTarget();
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text "No data found" gets a short toast; any other error gets a
                // dialog the user must dismiss.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });

        mPocketBar.progressiveStop();

    }

    /**
     * Delivers each SOAP result to the main thread: onSoapResponse sends the response as msg.obj,
     * put in soapResponse here, and the request tag as msg.what, so the tags must match the ints
     * passed to SoapData (19733 note text, 19700 add referral). Other values are ignored.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {

                // referral note text
                case Constants.WS_GetReferralNoteText:
                    try {
                        // The reply is walked through diffgram, then DocumentElement, then the
                        // table row. A missing level or an unexpected type throws, the exception
                        // is only printed, and tv_text keeps its previous text.
                        SoapObject diffGram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffGram.toString());
                        SoapObject docuElement = (SoapObject) diffGram.getProperty("DocumentElement");
                        Log.e("message",""+docuElement.toString());
                        SoapObject referralNote = (SoapObject) docuElement.getProperty("tblReferralNote");
                        Log.e("message", "" + referralNote.toString());

                        String message = referralNote.getPropertyAsString("MessageText");
                        Log.e("message", "" + message);
                        // "NODATA" in any letter case blanks the note instead of showing the
                        // marker.
                        if (message.equalsIgnoreCase("NODATA")) {
                            tv_text.setText("");
                        } else {
                           tv_text.setText(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // add referral result
                case Constants.WS_TAG_AddReferral:
                    try {
                        // Same nesting as the note reply, but the row is tblAddReferral and its
                        // field is Message.
                        SoapObject diffGram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffGram.toString());
                        SoapObject docuElement = (SoapObject) diffGram.getProperty("DocumentElement");
                        Log.e("message",""+docuElement.toString());
                        SoapObject addReferral = (SoapObject) docuElement.getProperty("tblAddReferral");
                        Log.e("message", "" + addReferral.toString());

                        String message = addReferral.getPropertyAsString("Message");
                        Log.e("message", "" + message);
                        // The success text is matched without regard to case. Only a match clears
                        // the form and shows the confirmation; any other server message is shown
                        // as it stands in a dialog.
                        if (message.equalsIgnoreCase("Referral Added Successfully")) {
                            resetValuesFromFields();
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("Message");
                            builder.setMessage("Referral Added Sucessfully");
                            // The listener is empty because a positive button already dismisses an
                            // AlertDialog when clicked.
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Do nothing but close the dialog
                                }
                            });

                            // Create the AlertDialog
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        } else {
                            Log.e("message", "" + message);
                            Utils.getAlertDialog(mContext, "" + message, new Handler()).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
        }
    }
    };

    private void resetValuesFromFields() {
        // Only non-empty fields are cleared, and each cleared field also loses focus.
        if(first_name.getText().toString().length()!=0){
            first_name.getText().clear();
            first_name.clearFocus();
        }
        if(last_name.getText().toString().length()!=0){
            last_name.getText().clear();
            last_name.clearFocus();
        }
        if(email.getText().toString().length()!=0){
            email.getText().clear();
            email.clearFocus();
        }
        if(phone.getText().toString().length()!=0){
            phone.getText().clear();
            phone.clearFocus();
        }

    }

    /**
     * Brings mTarget to the front, using its class name both as fragment tag and back stack entry
     * name, so repeated calls find the same entry.
     */
    public void switchFragment(HomeFragmentNew mTarget) {
        String tag = mTarget.getClass().getName();

        FragmentManager manager = getActivity().getSupportFragmentManager();
        // With flags 0, every entry above the one named tag is popped and that entry stays; the
        // call returns true if anything was popped. Example: with the stack Home, X, Y, X and Y
        // are popped, Home ends on top, and nothing new is added.
        boolean fragmentPopped = manager.popBackStackImmediate(tag, 0);
        boolean fragmentAdded = false;
        if (manager.findFragmentByTag(tag) != null)
            fragmentAdded = manager.findFragmentByTag(tag).isAdded();

        // A new transaction is committed only when nothing was popped and no fragment with this
        // tag is already added, so the target is never added twice.
        if (!fragmentPopped && !fragmentAdded) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.frame_container, mTarget, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(tag).commit();
        }
    }

    /**
     * getActivity returns null once the fragment is detached; the runnable is then dropped without
     * running.
     */
    private void runOnUiThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

}
