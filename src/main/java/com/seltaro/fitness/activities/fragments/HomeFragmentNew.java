/*
 * Builds the member home screen: it shows the user's name and barcode image, fires three SOAP
 * requests (visible tabs, earned points, and on demand preferred languages) and renders their
 * answers into a grid, a points button and a language list. Each request passes this fragment as
 * its SoapListener with an integer tag; onSoapResponse forwards the response and tag as a Message
 * to the handler field, whose switch on that tag parses the diffgram/DocumentElement rows. The
 * fields soapResponse, mList and mList2 are shared between those handler cases and rewritten on
 * every response. The header also offers logout, language and time zone dialogs, and
 * switchFragment opens other screens into frame_container.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.RewardsActivity;
import com.seltaro.fitness.activities.adapter.CustomAdapter;
import com.seltaro.fitness.activities.adapter.GetLanguageAdapter;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.https.whiteelephant.dialogs.LanguageDialog;
import com.seltaro.fitness.https.whiteelephant.dialogs.TimezoneDialog;
import com.seltaro.fitness.https.whiteelephant.listener.GetSelectionListener;
import com.seltaro.fitness.model.HomeFragmentModel;
import com.seltaro.fitness.model.TblViewGetLanguage;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as its own SoapListener, so each SoapData started below reports back through onSoapResponse
 * or onSoapError, and as the click listener registered on qr_code.
 */
public class HomeFragmentNew extends Fragment implements View.OnClickListener, SoapListener {

    Context mContext;

    /**
     * Static, so it is shared by every instance of this fragment and replaced on each
     * onCreateView.
     */
    public static RecyclerView.LayoutManager mLayoutManager;
    private TextView language, timezone;
    private View mView;
    private ImageView logout;

    private ImageView notofication,qr_code;
    private TextView name_of_person;
    RecyclerView rv1;
    private GridView simpleGrid;
    private ImageView classes,fitness_data,billing,contest,refferals,pending_billing_payments,pending_membership_payment,register_for_pt,register_purc_class_ser,purchase_service,view_fitness_ass,view_myschedule,view_checkin,stationMatrix,video,video2,video3;
    /**
     * Only assigned here; each request method reads its own local copy of UserId from preferences
     * instead.
     */
    private String I_User_Id;

    private SmoothProgressBar mPocketBar;

    /**
     * Rows of visible tabs for the grid; cleared and refilled on every GetMemberAppTabs response
     * so repeated calls do not pile up duplicates.
     */
    private List<HomeFragmentModel> mList = new ArrayList<>();
    /**
     * Language rows for the language list; cleared and refilled on every GetPreferredLanguages
     * response.
     */
    private List<TblViewGetLanguage> mList2 = new ArrayList<>();
    private GetLanguageAdapter mAdapter;

    RelativeLayout _list_view_lang_rl,list_language;
    private String Value;
    private String Text;
    private String IsSelected;


    private String barcode;

    LinearLayout ll_stationMatrix, ll_register_purc_class_ser;
    private TextView tv_ll_stationMatrix, tv_register_purc_class_ser;

    Button btn_reward_pnts;


    /**
     * Current selections handed to the dialogs as their starting value and replaced by each
     * dialog's listener; they live only in these fields.
     */
    String languageStr = "English";
    String timezoneStr = "Eastern Standard Time | UTC-05";


    ProgressBar progressBar;
    /**
     * Comes from the "isBackData" argument, defaults to false when the fragment has no arguments,
     * and is passed unchanged to CustomAdapter.
     */
    boolean isBackData = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because the dialogs, preferences calls and handler cases all use mContext
        // rather than asking for the activity again.
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_main_new, container, false);

        // getArguments() is null when the fragment was created without a Bundle, so the flag keeps
        // its false default.
        if (getArguments() != null) {
            isBackData = getArguments().getBoolean("isBackData");
        }


        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        progressBar = mView.findViewById(R.id.progressBar);
        // The drawable callbacks tie visibility to the animation: it shows on start and hides on
        // stop, so progressiveStop in the SOAP callbacks is what hides the bar.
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
        // Started once per view; the first response or error stops it, even while other requests
        // are still outstanding.
        mPocketBar.progressiveStart();

        // The image address is the stored URL prefix followed by the stored barcode value, joined
        // with no separator.
        barcode = UtilsNew.getPreferenceString(mContext,"URLLogin","")+ UtilsNew.getPreferenceString(mContext,"BarCodeLogin","");

        String name_per = UtilsNew.getPreferenceString(mContext,"FirstName","")+" "+ UtilsNew.getPreferenceString(mContext,"LastName","");
        I_User_Id = UtilsNew.getPreferenceString(mContext,"UserId","");
        logout = (ImageView)mView.findViewById(R.id.logout);
        btn_reward_pnts = mView.findViewById(R.id.btn_reward_pnts);

        notofication = (ImageView)mView.findViewById(R.id.notofication);
        name_of_person = (TextView)mView.findViewById(R.id.name_of_person);

        language = mView.findViewById(R.id.selected_language);
        timezone = mView.findViewById(R.id.selected_timezone);

        // The listener is set after show(), so the dialog's selection reaches languageStr and the
        // label only through this callback.
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LanguageDialog languageDialog = new LanguageDialog(getContext(),languageStr);
                languageDialog.show();
                languageDialog.setSelectionListener(new GetSelectionListener() {
                    @Override
                    public void getValue(String value) {
                        languageStr=value;
                        language.setText("Selected Language : "+value);
                    }
                });
            }
        });

        // Same pattern as the language label: the chosen value is stored in timezoneStr and echoed
        // into the label.
        timezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimezoneDialog timezoneDialog = new TimezoneDialog(getContext(),timezoneStr);
                timezoneDialog.show();
                timezoneDialog.setGetSelectionListener(new GetSelectionListener() {
                    @Override
                    public void getValue(String value) {
                        timezoneStr=value;
                        timezone.setText("Selected Time Zone : "+value);
                    }
                });
            }
        });

        list_language = (RelativeLayout)mView.findViewById(R.id.list_language);


        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.medium.ttf");

        name_of_person.setTypeface(tf);

        name_of_person.setText(name_per);
        mLayoutManager = new LinearLayoutManager(mContext);

        notofication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(new NotificationFragment());
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Do you want to logout?")
                        .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                            // Clearing UserId, password and url means the next request or login
                            // starts from empty values; finishing the activity keeps Back from
                            // returning to this screen after LoginActivity opens.
                            public void onClick(DialogInterface dialog,int id) {
                                UtilsNew.addPreferenceBoolean(mContext,"formSubmitted",false);
                                UtilsNew.addPreferenceString(mContext,"UserId","");
                                UtilsNew.addPreferenceString(mContext,"password","");
                                UtilsNew.addPreferenceString(mContext,"url","");

                                Intent intent = new Intent(mContext,LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();

                            }
                        })
                        .setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();



            }
        });

        initViews();

        return mView;
    }

    /**
     * Called from onCreateView after the header is wired; it loads the barcode image and then
     * starts the tabs and points requests, so their responses may arrive in either order.
     */
    private void initViews(){

        classes = (ImageView)mView.findViewById(R.id.classes);
        register_for_pt = (ImageView)mView.findViewById(R.id.register_for_pt);

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.medium.ttf");

       qr_code = (ImageView)mView.findViewById(R.id.qr_code);
        try{
            if (barcode!=null){
                // Picasso loads the barcode asynchronously and shows plain white if the load
                // fails; the try only catches errors thrown while setting up the request.
                Picasso.with(mContext).load(barcode).error(R.color.white).into(qr_code);
            }
            else {
                Picasso.with(mContext).load(R.drawable.no_image).error(R.color.white).into(qr_code);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        qr_code.setOnClickListener(this);

        simpleGrid = mView.findViewById(R.id.simpleGridView); // init GridView

        // This is the first of the GetMemberAppTabs requests; onStart and onResume send it again,
        // so the grid is usually built several times when the screen first appears.
        getMemberAppTabs();
        getEarnedPoints();


    }

    /**
     * Public and not called anywhere in this class; its response is handled by the
     * WS_GetPreferredLanguages case, which fills mList2 and shows it in rv1.
     */
    public void getPreferredLanguages() {

        // Unlike getMemberAppTabs, this appends BASE_URL without checking for a trailing slash on the
        // stored URL.
        String strUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String I_User_Id = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String soapAction = "http://www.soapservice.example/GetPreferredLanguages";
        SoapObject request = new SoapObject("http://www.soapservice.example/", "GetPreferredLanguages");
        request.addProperty("UserId", I_User_Id);

        // The tag Constants.WS_GetPreferredLanguages is what later routes the response to the
        // matching handler case.
        SoapData d = new SoapData(soapAction, "GetPreferredLanguages", "http://www.soapservice.example/", strUrl, request, this, Constants.WS_GetPreferredLanguages);
        d.start();
        // soapResponse here is the field, which only handleMessage assigns, so this prints the
        // last handled response or null before any.
        System.out.println("PRINT LINE1: "+d+"::"+request+"::"+soapResponse);

    }

    /**
     * Sends GetMemberAppTabs for the stored user; the handler turns the reply into the tab grid.
     */
    private void getMemberAppTabs() {

        String savedUrl = UtilsNew.getPreferenceString(mContext, "url", "");
        String strUrl;

        // The saved URL's trailing slash decides the suffix: a URL ending in "/" gets BASE_URL101,
        // any other gets BASE_URL.
        if (savedUrl.endsWith("/")) {
            strUrl = savedUrl + Constants.BASE_URL101;
        } else {
            strUrl = savedUrl + Constants.BASE_URL;
        }
        String I_User_Id = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String soapAction = "http://www.soapservice.example/GetMemberAppTabs";
        SoapObject request = new SoapObject("http://www.soapservice.example/", "GetMemberAppTabs");
        request.addProperty("UserId", I_User_Id);

        // Tagged WS_GetMemberAppTabs so handleMessage builds the grid from the reply.
        SoapData d = new SoapData(soapAction, "GetMemberAppTabs", "http://www.soapservice.example/", strUrl, request, this, Constants.WS_GetMemberAppTabs);
        d.start();
        System.out.println("PRINT LINE2: "+"::"+strUrl+"::"+d+"::"+request+"::"+soapResponse);


    }


    /**
     * Public and also called from initViews; asks for the user's earned points, shown later on
     * btn_reward_pnts.
     */
    public void getEarnedPoints() {

        // Same URL join as getPreferredLanguages, with no trailing-slash check.
        String strUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String I_User_Id = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String soapAction = "http://www.soapservice.example/GetEarnedPointsByUser";
        SoapObject request = new SoapObject("http://www.soapservice.example/", "GetEarnedPointsByUser");
        request.addProperty("UserId", I_User_Id);

        // The literal tag 19741 must match the first case in handleMessage, which is the only code
        // reading this response.
        SoapData d = new SoapData(soapAction, "GetEarnedPointsByUser", "http://www.soapservice.example/", strUrl, request, this, 19741);
        d.start();
        System.out.println("PRINT LINE rew1: " + strUrl + "::" + request + "::" + soapResponse);

    }

    /**
     * Created by a field initializer with no Looper argument, so it posts to the looper of the
     * thread that constructs the fragment, and every case below runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Overwrites the shared field with whichever response arrived; each case reads it
            // right away, before another message can be handled on the same looper.
            soapResponse = (SoapObject) msg.obj;

            switch (msg.what) {

                // Points response. A diffgram whose string form is "anyType{}" holds no rows and
                // hides the button.
                case 19741:

                    try{
                        SoapObject finalResult = (SoapObject)soapResponse.getProperty("diffgram");
                        Log.e("messageReward", finalResult.toString() + "");
                        if(!finalResult.toString().equalsIgnoreCase("anyType{}")) {
                            SoapObject finalResult2 = (SoapObject)finalResult.getProperty("DocumentElement");
                            Log.e("message123", finalResult2.toString() + "");

                            // Each row overwrites the button text and listener, so with several
                            // rows the last one wins; for example rows with Value 12 then 30 leave
                            // "Points : 30".
                            for (int i = 0; i < finalResult2.getPropertyCount(); i++) {
                                SoapObject inner_Obj = (SoapObject)finalResult2.getProperty(i);

                                String DisplayText = inner_Obj.getPropertyAsString("DisplayText");
                                String Value = inner_Obj.getPropertyAsString("Value");

                                btn_reward_pnts.setText("Points : "+Value);
                                // A value of exactly "0" hides the button; any cast or
                                // missing-property error is printed and leaves the button as it
                                // was.
                                if (Value.equals("0")){
                                    btn_reward_pnts.setVisibility(View.GONE);
                                }

                                btn_reward_pnts.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mContext.startActivity(new Intent(mContext, RewardsActivity.class));
                                    }
                                });

                            }
                        }else{
                            btn_reward_pnts.setVisibility(View.GONE);
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }


                    break;

                // Language response. The fields Value, Text and IsSelected are overwritten per row
                // and end holding the last row.
                case Constants.WS_GetPreferredLanguages:

                    try{


                        SoapObject finalResult = (SoapObject)soapResponse.getProperty("diffgram");
                        Log.e("message", finalResult.toString() + "");
                        SoapObject finalResult2 = (SoapObject)finalResult.getProperty("DocumentElement");

                        Log.e("message", finalResult2.toString() + "");
                        // Cleared before parsing, so if parsing throws partway the adapter below
                        // still shows the rows read so far.
                        mList2.clear();
                        for (int i = 0; i < finalResult2.getPropertyCount(); i++) {

                            SoapObject inner_Obj = (SoapObject)finalResult2.getProperty(i);
                            Log.e("message", inner_Obj.toString() + "");

                            Value = inner_Obj.getPropertyAsString("Value");
                            Text = inner_Obj.getPropertyAsString("Text");
                            IsSelected = inner_Obj.getPropertyAsString("IsSelected");

                            TblViewGetLanguage f1 = new TblViewGetLanguage(Value,Text,IsSelected);

                            mList2.add(f1);
                        }


                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    // Runs outside the try, so a fresh adapter is attached even when parsing
                    // failed, possibly with an empty list.
                    mAdapter = new GetLanguageAdapter(mContext,mList2);
                    mAdapter.notifyItemRangeRemoved(0, mList2.size());
                    mAdapter.notifyDataSetChanged();
                    rv1.setAdapter(mAdapter);
                    rv1.setVisibility(View.VISIBLE);

                    break;

                // Tab response. Only an empty diffgram skips the rebuild; otherwise the grid is
                // refilled from the rows.
                case Constants.WS_GetMemberAppTabs:
                    try {

                        SoapObject finalResult = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message12", finalResult.toString() + "");
                        if(!finalResult.toString().equalsIgnoreCase("anyType{}")) {
                            SoapObject finalResult2 = (SoapObject) finalResult.getProperty("DocumentElement");

                            Log.e("message21", finalResult2.toString() + "");
                            mList.clear();
                            // BaseURL and Param carry over from earlier rows when a row lacks them
                            String BaseURL = null;
                            String Param = null;
                            // BaseURL and Param are read before the ShowTab test, so a hidden
                            // row's values still carry over: rows A (hidden, BaseURL x) then B
                            // (shown, no BaseURL) give B the value x.
                            for (int i = 0; i < finalResult2.getPropertyCount(); i++) {

                                SoapObject inner_Obj = (SoapObject) finalResult2.getProperty(i);

                                String ColumnName = inner_Obj.getPropertyAsString("ColumnName");
                                String ShowTab = inner_Obj.getPropertyAsString("ShowTab");
                                String DisplayText = inner_Obj.getPropertyAsString("DisplayText");
                                if (inner_Obj.hasProperty("BaseURL")) {
                                    BaseURL = inner_Obj.getPropertyAsString("BaseURL");
                                }
                                if (inner_Obj.hasProperty("Param")) {
                                    Param = inner_Obj.getPropertyAsString("Param");
                                }
                                Log.e("ShowTabTORF",ShowTab+"");
                                // The test is a case-sensitive match on "True"; any other text,
                                // such as "true" or "False", drops the row.
                                if(ShowTab.equals("True")) {
                                    Log.e("False","Yes");
                                    HomeFragmentModel f1 = new HomeFragmentModel(ColumnName, "True", DisplayText,BaseURL,Param);
                                    mList.add(f1);
                                }

                            }
                            // A new adapter is built for every response, carrying isBackData into
                            // each tab.
                            CustomAdapter customAdapter = new CustomAdapter(mContext, mList,isBackData);
                            simpleGrid.setAdapter(customAdapter); // set Adapter to GridView
                            // Hidden right after the adapter is set and revealed only by the
                            // delayed chain below.
                            simpleGrid.setVisibility(View.INVISIBLE);
                            // refresh the grid after a short delay and reveal it a second later
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    // This local Handler shadows the field and binds to the looper
                                    // running this Runnable; it still posts to the same thread.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    simpleGrid.setVisibility(View.VISIBLE);
                                                }
                                            }, 1000);
                                            // Counting from the first post, this refresh and
                                            // hiding progressBar happen about 1000 ms later, and
                                            // the grid becomes visible about 2000 ms later.
                                            customAdapter.notifyDataSetChanged();
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    }, 500);
                                }
                            },500);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    };



    @Override
    public void onSoapResponse(SoapObject soapResponse, int tag) {
        // Any response stops the top bar, so with several requests in flight it stops on the first
        // reply.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        // The response travels with its message, since the tab and points requests run at once.
        System.out.println("PRINT LINE2: Resp "+soapResponse);
        // The tag becomes msg.what, selecting the case in handleMessage, and the response becomes
        // msg.obj.
        handler.obtainMessage(tag, soapResponse).sendToTarget();
    }

    /**
     * Shows the error text on the UI thread, then stops the top bar like a normal response does.
     */
    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        HomeFragmentNew.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only the exact text "No data found" gets a short toast; every other error opens
                // an alert dialog.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);

                } else {
                    AlertDialog dialog = Utils.getAlertDialog(mContext, "" + error, new Handler());
                    dialog.show();

                }


            }
        });


        // Called outside the posted Runnable, so the bar is stopped on the calling thread even
        // when the fragment is detached and the message is dropped.
        mPocketBar.progressiveStop();

    }

    /**
     * Silently drops the Runnable when the fragment has no activity, for example after it was
     * detached.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Shared between handleMessage and the request methods' print statements; only handleMessage
     * assigns it.
     */
    SoapObject soapResponse;

    /**
     * Uses the target's class name as both back-stack name and fragment tag, so one screen type
     * appears at most once in the stack.
     */
    private void switchFragment(Fragment mTarget) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String tag = mTarget.getClass().getName();
            FragmentManager fragmentManager = getFragmentManager();
            // With flags 0 this pops back to the existing entry of that name and keeps it, in
            // which case the new mTarget instance is discarded.
            boolean isFragmentPopped = fragmentManager.popBackStackImmediate(tag, 0);
            boolean isFragmentAdded = false;
            if (fragmentManager.findFragmentByTag(tag) != null) {
                isFragmentAdded = fragmentManager.findFragmentByTag(tag).isAdded();
            }
            // A new transaction is made only when the screen is neither in the back stack nor
            // already added, so repeated taps do not stack copies.
            if (!isFragmentPopped && !isFragmentAdded) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);

                // Replaces whatever is in frame_container and records it under the same tag, so
                // Back returns here and a later call can pop to it.
                ft.replace(R.id.frame_container, mTarget, tag).addToBackStack(tag).commit();
            }
        } else {
            // Without a network no navigation happens; the user is only shown the network settings
            // alert.
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    /**
     * Refetches the tabs every time the fragment resumes, so returning from another screen
     * rebuilds the grid from fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMemberAppTabs();
    }

    /**
     * Together with onResume this sends two tab requests per start, each rebuilding the grid when
     * it answers.
     */
    @Override
    public void onStart() {
        super.onStart();
        getMemberAppTabs();
    }

    /**
     * Dispatches on the clicked view's id to a destination screen through switchFragment.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.classes:
                switchFragment(new RegisterForClassFragment());
                break;

            case R.id.view_schedule:
                switchFragment(new ViewScheduleFragment());
                break;

            case R.id.check_in:
                switchFragment(new ViewCheckInFragment());
                break;

            // No screen exists for this id; it only shows a "Coming Soon" toast.
            case R.id.fitness_data:
                UtilsNew.showToast(mContext, "Coming Soon");
                break;

            case R.id.billing:
                switchFragment(new BillingFragment());
                break;

            case R.id.contest:
                switchFragment(new ContestFragment());
                break;

            case R.id.referals:
                switchFragment(new ReferalFragment());
                break;

            case R.id.pending_service_payment:
                switchFragment(new PendingBillingPaymentFragment());
                break;

            case R.id.purchase_service:
                switchFragment(new PurchaseServiceFragment());
                break;

            // Passed to switchFragment, so ViewFitnessPagerAdapter is a Fragment subclass.
            case R.id.view_fitness_ass:
                switchFragment(new ViewFitnessPagerAdapter());
                break;

            case R.id.pending_membership_payment:
                switchFragment(new PendingMemberDetailsFragment());
                break;

            case R.id.register_for_pt:
                switchFragment(new SchedulePTFragment());
                break;

            // This id and ll_register_purc_class_ser open the same screen, as stationMatrix and
            // ll_stationMatrix do below; switchFragment's tag check keeps either from stacking a
            // duplicate.
            case R.id.register_purc_class_ser:
                switchFragment(new RegisterPurchaseClassServiceFragment());
                break;

            case R.id.ll_register_purc_class_ser:
                switchFragment(new RegisterPurchaseClassServiceFragment());
                break;

            case R.id.stationMatrix:
                switchFragment(new ScheduleStationMatrix());
                break;

            case R.id.ll_stationMatrix:
                switchFragment(new ScheduleStationMatrix());
                break;

            case R.id.video:
                switchFragment(new VideosFragmentNew());
                break;

            case R.id.video2:
                switchFragment(new VideosFragment1New());
                break;

            case R.id.video3:
                switchFragment(new VideosFragment2New());
                break;

        }

    }
}
