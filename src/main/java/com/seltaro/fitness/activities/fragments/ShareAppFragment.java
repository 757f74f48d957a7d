/*
 * Shows a member home screen with the signed-in member's name, a grid of app tabs fetched from a
 * SOAP web service, a notification button and a logout confirmation. Each request is a ksoap2
 * SoapObject handed to SoapData with this fragment as SoapListener and an integer tag.
 * onSoapResponse stores the reply in the soapResponse field and posts the tag to handler, whose
 * switch parses the reply's diffgram/DocumentElement for that tag. The progress bar started in
 * onCreateView is stopped on each response or error. State moves through SharedPreferences via
 * UtilsNew: BaseURL and UserId feed the tab request, and a successful share-app reply writes the
 * user's details and url back.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.adapter.CustomAdapter;
import com.seltaro.fitness.activities.adapter.GetLanguageAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.HomeFragmentModel;
import com.seltaro.fitness.model.TblViewGetLanguage;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Receives web-service results through SoapListener and routes them by tag into the handler below;
 * the view fields it uses are only assigned in onCreateView and initViews.
 */
public class ShareAppFragment extends Fragment implements  SoapListener {
    private View mView;
    Context mContext;
    private TextView name_of_person;
    private ImageView logout, notofication;
    /**
     * Static, so the value written by the share-app branch of handler is shared by every instance
     * of this class.
     */
    public static String saved_url;
    private SmoothProgressBar mPocketBar;
    /**
     * Static and replaced with a new LinearLayoutManager on every onCreateView, so all instances
     * see the most recent one.
     */
    public static RecyclerView.LayoutManager mLayoutManager;
    private ImageView contest, stationMatrix, fitness_data, billing, pending_billing_payments, qr_code, view_checkin, pending_membership_payment,
            video2, video3, register_for_pt, refferals, purchase_service, view_myschedule, classes, register_purc_class_ser, view_fitness_ass;
    private TextView tv_ll_stationMatrix, tv_register_purc_class_ser;

    private ImageView video;
    private GridView simpleGrid;
    LinearLayout ll_stationMatrix, ll_register_purc_class_ser;
    RelativeLayout list_language, _list_view_lang_rl;
    /**
     * Rows for the tab grid; cleared and refilled on each GetMemberAppTabs reply.
     */
    private List<HomeFragmentModel> mList = new ArrayList<>();
    /**
     * Rows for the language list; cleared and refilled on each GetPreferredLanguages reply.
     */
    private List<TblViewGetLanguage> mList2 = new ArrayList<>();
    /**
     * Hand-off slot between onSoapResponse and handler: the callback writes it, then posts the
     * tag, and handler reads it back.
     */
    SoapObject soapResponse;
    RecyclerView rv1;
    private GetLanguageAdapter mAdapter;
    private String barcode, Value, Text, IsSelected;
    /**
     * Stays null until a tab row carries a BaseURL; keeps the last value seen across rows and
     * across replies.
     */
    String BaseURL = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the host activity as the Context for preferences, dialogs, adapters and the
        // network check.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_shareapp, container, false);
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Ties the bar's visibility to its animation, so progressiveStop hides it once the stop
        // animation ends.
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
        // Started before any request goes out; onSoapResponse and onSoapError stop it.
        mPocketBar.progressiveStart();

        String firstName = UtilsNew.getPreferenceString(mContext, "FirstName", "");
        String lastName = UtilsNew.getPreferenceString(mContext, "LastName", "");
        // For example, "Ann" and "Lee" give "Ann Lee"; with both preferences missing the defaults
        // give a single space.
        String name_of_person1 = firstName + " " + lastName;
        logout = (ImageView) mView.findViewById(R.id.logout);
        notofication = (ImageView) mView.findViewById(R.id.notofication);
        name_of_person = (TextView) mView.findViewById(R.id.name_of_person);
        list_language = (RelativeLayout) mView.findViewById(R.id.list_language);
        final Typeface semiB = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.medium.ttf");
        name_of_person.setTypeface(semiB);

        name_of_person.setText(name_of_person1);
        // A fresh layout manager is built on every view creation and stored in the static field.
        mLayoutManager = new LinearLayoutManager(mContext);

        // Opens NotificationFragment through switchFragment, which checks the network first.
        notofication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(new NotificationFragment());
            }
        });
        logout.setVisibility(View.VISIBLE);
        // Asks for confirmation first; only the OK button changes anything.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to logout?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Resets the saved login state by writing false and empty strings rather
                        // than removing the keys.
                        UtilsNew.addPreferenceBoolean(mContext, "formSubmitted", false);
                        UtilsNew.addPreferenceString(mContext, "UserId", "");
                        UtilsNew.addPreferenceString(mContext, "password", "");
                        UtilsNew.addPreferenceString(mContext, "url", "");
                        Intent intent_login = new Intent(
                                mContext, LoginActivity.class);

                        startActivity(intent_login);
                        // Finishing the host activity takes it off the task, so Back from
                        // LoginActivity does not return here.
                        getActivity().finish();
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Must run after mView is inflated, because initViews looks up views in it and sends the
        // tab request.
        initViews();
        return mView;
    }

    /**
     * Assigns the grid the tab reply is shown in, then starts the request; simpleGrid is set
     * before the request goes out.
     */
    private void initViews() {

        classes = (ImageView) mView.findViewById(R.id.classes);
        register_for_pt = (ImageView) mView.findViewById(R.id.register_for_pt);
        final Typeface semiB = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.medium.ttf");
        simpleGrid = (GridView) mView.findViewById(R.id.simpleGridView);
        // The only request sent from this lifecycle path; its reply is parsed under
        // Constants.WS_GetMemberAppTabs.
        getMemberAppTabs();

    }

    /**
     * Sends the share-app request with the saved "Param" preference as Token; its reply is handled
     * under Constants.WS_getShareAppData.
     */
    private void getShareAppData() {
        String base_url = UtilsNew.getPreferenceString(mContext, "url", "");
        String URL="";
        // The endpoint is the saved "url" prefix followed by Constants.BASE_URL; with no saved
        // prefix it is the constant alone.
        URL = base_url + Constants.BASE_URL;
        String SOAP_ACTION = "http://www.soap-service.example/getShareAppData";
        String METHOD_NAME = "getShareAppData";
        SoapObject Request = new SoapObject(
                "http://www.soap-service.example/", METHOD_NAME);
        // The token comes from the "Param" preference, defaulting to an empty string.
        Request.addProperty("Token",  UtilsNew.getPreferenceString(mContext, "Param", ""));
        SoapData sd = new SoapData(SOAP_ACTION, METHOD_NAME,
                "http://www.soap-service.example/", URL, Request, this,
                Constants.WS_getShareAppData);
        sd.start();
    }


    /**
     * Asks the service which tabs to show for the member in the "UserId" preference; an empty id
     * is sent if none is saved.
     */
    private void getMemberAppTabs() {
        // Reads the "BaseURL" preference, while the logout handler and getShareAppData use
        // "url"; the two keys are separate entries.
        String base_url = UtilsNew.getPreferenceString(mContext, "BaseURL", "");
        String member_id = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String URL = "";
        // The saved "BaseURL" prefix plus Constants.BASE_URL; an empty preference leaves just the
        // constant.
        URL = base_url + Constants.BASE_URL;
        String SOAP_ACTION = "http://www.soap-service.example/GetMemberAppTabs";
        String METHOD_NAME = "GetMemberAppTabs";
        SoapObject Request = new SoapObject(
                "http://www.soap-service.example/", METHOD_NAME);
        Request.addProperty("UserId", member_id);
        SoapData sd = new SoapData(SOAP_ACTION, METHOD_NAME,
                "http://www.soap-service.example/", URL, Request, this,
                Constants.WS_GetMemberAppTabs);
        sd.start();
        // soapResponse here still holds whatever an earlier callback stored, or null before the
        // first one.
        System.out.println("PRINT LINE2: " + sd + "::" + Request + "::" + soapResponse);
    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        this.soapResponse = soapResponse;
        // The message's what field carries webServiceTag, which selects the case in handler.
        handler.sendEmptyMessage(webServiceTag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // Posted through the helper below, which drops the runnable when the fragment has no
        // activity.
        runOnUiThread(new Runnable() {
            public void run() {

                // don't show alert dailgue if no data found
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
        // Runs straight away, not inside the posted runnable.
        mPocketBar.progressiveStop();
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds this fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // share app data: member authentication details
                case Constants.WS_getShareAppData: {
                    // The reply nests rows as diffgram, then DocumentElement, then the row
                    // element; each level is cast to SoapObject.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+diffgram.toString());
                    SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                    Log.e("message",""+docElement.toString());
                    SoapObject member = (SoapObject) docElement.getProperty("tblAuthenticateMember");
                    Log.e("message",""+member.toString());
                    String errorMessage = member.getPropertyAsString("ErrorMessage");
                    Log.e("message",""+errorMessage);
                    String IsError = member.getPropertyAsString("IsError");
                    Log.e("IsError",""+IsError);
                    // Only the exact text "No", in any letter case, counts as success; any other
                    // value shows ErrorMessage in a dialog.
                    if (IsError.equalsIgnoreCase("No")) {
                        // Each replace turns a field whose text is exactly "anyType{}" into an
                        // empty string before it is saved.
                        String AccessCode = member.getPropertyAsString("AccessCode").replace("anyType{}","");
                        String LoginId = member.getPropertyAsString("LoginId").replace("anyType{}","");
                        String ActiveTrackingNumber = member.getPropertyAsString("ActiveTrackingNumber").replace("anyType{}","");
                        String UserId = member.getPropertyAsString("UserId").replace("anyType{}","");
                        String DisplayName = member.getPropertyAsString("DisplayName").replace("anyType{}","");
                        String Email = member.getPropertyAsString("Email").replace("anyType{}","");
                        String FirstName = member.getPropertyAsString("FirstName").replace("anyType{}","");
                        String LastName = member.getPropertyAsString("LastName").replace("anyType{}","");
                        String Status = member.getPropertyAsString("Status").replace("anyType{}","");
                        String Type = member.getPropertyAsString("Type").replace("anyType{}","");;
                        String TypeDisplay = member.getPropertyAsString("TypeDisplay").replace("anyType{}","");;
                        String BarCodeImageURL = member.getPropertyAsString("BarCodeImageURL").replace("anyType{}",""); //barcode url
                        String TimeZoneAbbr = member.getPropertyAsString("TimeZoneAbbr").replace("anyType{}","");
                        String TimeZoneName = member.getPropertyAsString("TimeZoneName").replace("anyType{}","");
                        String TimeZoneUTC = member.getPropertyAsString("TimeZoneUTC").replace("anyType{}","");
                        UtilsNew.addPreferenceString(getContext(), "UserId", UserId);
                        // Saves the BaseURL field, which holds the last BaseURL read from a tab
                        // reply or null if none was read.
                        saved_url = UtilsNew.addPreferenceString(getContext(), "url", BaseURL);
                        UtilsNew.addPreferenceString(getContext(), "FirstName", FirstName);
                        UtilsNew.addPreferenceString(getContext(), "AccessCode", AccessCode);
                        UtilsNew.addPreferenceString(getContext(), "LastName", LastName);
                        UtilsNew.addPreferenceString(getContext(), "BarCodeImageURL", BarCodeImageURL);
                        // Marks the login as submitted; the logout handler resets this flag to
                        // false.
                        UtilsNew.addPreferenceBoolean(getContext(), "formSubmitted", true);
                        Log.e("message",""+saved_url);

                    } else {
                        Log.e("message",""+errorMessage);
                        // Uses getContext(), which belongs to the currently attached activity, not
                        // to the Context saved in onCreate.
                        Utils.getAlertDialog(getContext(), "" + errorMessage, new Handler()).show();

                    }
                    break;
                }
                // member app tabs shown in the grid
                case Constants.WS_GetMemberAppTabs:
                    // Any parse failure is printed, and the grid adapter is then left unchanged
                    // for this reply.
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse
                                .getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + docElement.toString());
                        mList.clear();
                        // Param restarts at null on each reply, while BaseURL keeps its value from
                        // earlier replies.
                        String Param = null;

                        for (int i = 0; i < docElement.getPropertyCount(); i++) {
                            SoapObject tabRow = (SoapObject) docElement.getProperty(i);
                            String ColumnName = tabRow.getPropertyAsString("ColumnName");
                            String ShowTab = tabRow.getPropertyAsString("ShowTab");
                            String DisplayText = tabRow.getPropertyAsString("DisplayText");

                            // A row without BaseURL inherits the previous row's value; if row one
                            // has BaseURL "A" and row two has none, both models get "A".
                            if (tabRow.hasProperty("BaseURL")) {
                                BaseURL = tabRow.getPropertyAsString("BaseURL");
                            }

                            if (tabRow.hasProperty("Param")) {
                                Param = tabRow.getPropertyAsString("Param");
                            }

                            // Only rows whose ShowTab equals "True", ignoring case, become tiles;
                            // "true" counts, "False" or "1" does not.
                            if (ShowTab.equalsIgnoreCase("True")) {
                                mList.add(new HomeFragmentModel(ColumnName, ShowTab, DisplayText, BaseURL, Param));
                            }
                        }
                        // A new adapter is built on each reply instead of notifying an existing
                        // one.
                        CustomAdapter customAdapter = new CustomAdapter(mContext, mList,false);
                        simpleGrid.setAdapter(customAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // language list
                case Constants.WS_GetPreferredLanguages:
                    // Each row yields Value, Text and IsSelected; the fields keep the last row's
                    // values after the loop.
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse
                                .getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + docElement.toString());
                        mList2.clear();
                        for (int i = 0; i < docElement.getPropertyCount(); i++) {
                            SoapObject languageRow = (SoapObject) docElement.getProperty(i);
                            Log.e("message", "" + languageRow.toString());
                            // Read with getPropertyAsString, so a missing property ends the loop
                            // and the rows added so far are kept.
                            Value = languageRow.getPropertyAsString("Value");
                            Text = languageRow.getPropertyAsString("Text");
                            IsSelected = languageRow.getPropertyAsString("IsSelected");
                            mList2.add(new TblViewGetLanguage(Value, Text, IsSelected));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Built after the try block, so even a failed parse shows whatever rows were
                    // added before the failure.
                    mAdapter = new GetLanguageAdapter(mContext, mList2);
                    mAdapter.notifyItemRangeRemoved(0, mList2.size());
                    mAdapter.notifyDataSetChanged();

                    // rv1 is the list that shows the languages and becomes visible here.
                    rv1.setAdapter(mAdapter);
                    rv1.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows mTarget in R.id.frame_container only when the network is available; otherwise it shows
     * the network-settings alert.
     */
    private void switchFragment(Fragment mTarget) {
        if (NetworkUtil.isNetworkAvailable(mContext))
        {
            // The class name is both the back-stack entry name and the fragment tag, so one entry
            // exists per fragment class.
            String backStateName = mTarget.getClass().getName();
            FragmentManager manager = getFragmentManager();
            // With flags 0, pops down to the named entry and keeps it, bringing back an earlier
            // instance; it returns false if that entry is not on the stack.
            boolean fragmentPopped = manager.popBackStackImmediate(
                    backStateName, 0);
            boolean fragmentExists = false;
            // Looks the tag up twice, and only an added fragment counts as existing.
            if (manager.findFragmentByTag(backStateName) != null) {
                fragmentExists = manager.findFragmentByTag(backStateName).isAdded();
            }
            // A new transaction runs only when nothing was popped and no added fragment has this
            // tag, so a repeated tap does not stack duplicates.
            if (!fragmentPopped && !fragmentExists) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom,
                        R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_bottom);
                ft.replace(R.id.frame_container, mTarget,
                        backStateName).addToBackStack(backStateName).commit();
            }
        } else {
            // Without a network, no fragment change happens.
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when the fragment is detached and getActivity returns null, so late callbacks
     * show nothing.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

}
