/*
 * Serves as the home dashboard: it shows the signed-in member's name and barcode image, read from
 * stored preferences, and routes each tile tap to another screen. onCreateView inflates the
 * layout, sets up the header, the notification icon and the logout confirmation, then calls
 * initViews to bind the tiles. Every navigation goes through switchFragment, which needs a network
 * connection and reuses a screen already in the back stack instead of stacking a copy. Logout
 * clears the stored login preferences, opens the login screen and finishes the host activity.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.squareup.picasso.Picasso;

import strength.fitness.R;

/**
 * Registers itself as the click listener for every tile and dispatches on view id in onClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Both the image and the surrounding LinearLayout of the purchase and station tiles are
     * clickable and open the same screen.
     */
    private ImageView classes, register_for_pt, register_purc_class_ser, stationMatrix, qr_code;
    private TextView tv_register_purc_class_ser, tv_ll_stationMatrix;
    private ImageView view_checkin, purchase_service, refferals, fitness_data, view_fitness_ass, video, video2, video3, billing, view_myschedule, pending_billing_payments, pending_membership_payment, contest;
    private View mView;
    private ImageView notofication, logout;
    private TextView name_of_person;
    LinearLayout ll_register_purc_class_ser,ll_stationMatrix;
    /**
     * Set in onCreate and used for preferences, dialogs, Picasso and network checks.
     */
    Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout resource is named activity_main even though a fragment inflates it.
        mView = inflater.inflate(R.layout.activity_main, container, false);

        // Built here so initViews can load it; with no stored value it is COMMON_URL alone.
        barcode = Constants.COMMON_URL + UtilsNew.getPreferenceString(mContext, "BarCodeImageURL", "");

        String fname = UtilsNew.getPreferenceString(mContext, "FirstName", "");
        String lname = UtilsNew.getPreferenceString(mContext, "LastName", "");

        // When both names are missing this is a single space.
        String FullName = fname + " " + lname;

        logout = (ImageView) mView.findViewById(R.id.logout);
        notofication = (ImageView) mView.findViewById(R.id.notofication);
        name_of_person = (TextView) mView.findViewById(R.id.name_of_person);
        name_of_person.setText(FullName);

        // Goes through switchFragment, so the notification screen also needs a network connection.
        notofication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment NotificationFragment = new NotificationFragment();
                switchFragment(NotificationFragment);

            }
        });

        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation; only the OK button changes any stored state.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to logout?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Resets the stored login flags and credentials before leaving, so the
                        // login screen starts empty.
                        UtilsNew.addPreferenceBoolean(mContext, "formSubmitted", false);
                        UtilsNew.addPreferenceString(mContext,"UserId","");
                        UtilsNew.addPreferenceString(mContext,"password","");
                        UtilsNew.addPreferenceString(mContext,"url","");

                        Intent i = new Intent(mContext,LoginActivity.class);
                        startActivity(i);
                        // Finishing the host activity removes this screen from the task, so Back
                        // from login does not return here.
                        getActivity().finish();
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        // Runs after mView is inflated, since every lookup in initViews goes through it.
        initViews();

        return mView;
    }

    private void initViews() {

        view_myschedule = (ImageView) mView.findViewById(R.id.view_schedule);
        view_myschedule.setOnClickListener(this);
        classes = (ImageView) mView.findViewById(R.id.classes);
        register_for_pt = (ImageView) mView.findViewById(R.id.register_for_pt);

        // The font file must exist under assets/fonts; it is applied to both tile captions.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.medium.ttf");
        tv_register_purc_class_ser = (TextView)mView.findViewById(R.id.tv_register_purc_class_ser);
        tv_register_purc_class_ser.setTypeface(myTypeface);
        tv_ll_stationMatrix = (TextView)mView.findViewById(R.id.tv_ll_stationMatrix);
        tv_ll_stationMatrix.setTypeface(myTypeface);

        register_purc_class_ser = (ImageView) mView.findViewById(R.id.register_purc_class_ser);
        stationMatrix = (ImageView) mView.findViewById(R.id.stationMatrix);

        ll_register_purc_class_ser = (LinearLayout) mView.findViewById(R.id.ll_register_purc_class_ser);
        ll_stationMatrix = (LinearLayout) mView.findViewById(R.id.ll_stationMatrix);

        view_checkin = (ImageView) mView.findViewById(R.id.check_in);
        purchase_service = (ImageView) mView.findViewById(R.id.purchase_service);
        refferals = (ImageView) mView.findViewById(R.id.referals);
        fitness_data = (ImageView) mView.findViewById(R.id.fitness_data);
        view_fitness_ass = (ImageView) mView.findViewById(R.id.view_fitness_ass);
        billing = (ImageView) mView.findViewById(R.id.billing);
        pending_billing_payments = (ImageView) mView.findViewById(R.id.pending_service_payment);
        pending_membership_payment = (ImageView) mView.findViewById(R.id.pending_membership_payment);
        video = (ImageView) mView.findViewById(R.id.video);
        video2 = (ImageView) mView.findViewById(R.id.video2);
        video3 = (ImageView) mView.findViewById(R.id.video3);
        contest = (ImageView) mView.findViewById(R.id.contest);
        contest.setOnClickListener(this);
        video.setOnClickListener(this);
        video2.setOnClickListener(this);
        video3.setOnClickListener(this);
        billing.setOnClickListener(this);
        pending_membership_payment.setOnClickListener(this);
        pending_billing_payments.setOnClickListener(this);

        qr_code = (ImageView) mView.findViewById(R.id.qr_code);

        // Picasso loads the image asynchronously; on a failed load the error color is shown
        // instead.
        if (barcode != null) {
            Picasso
                    .with(mContext)
                    .load(barcode)
                    .error(R.color.white)
                    .into(qr_code);
        } else {
            Picasso
                    .with(mContext)
                    .load(R.drawable.no_image)
                    .error(R.color.white)
                    .into(qr_code);
        }

        view_fitness_ass.setOnClickListener(this);
        classes.setOnClickListener(this);
        register_for_pt.setOnClickListener(this);
        register_purc_class_ser.setOnClickListener(this);
        stationMatrix.setOnClickListener(this);
        ll_stationMatrix.setOnClickListener(this);
        ll_register_purc_class_ser.setOnClickListener(this);
        view_checkin.setOnClickListener(this);
        purchase_service.setOnClickListener(this);
        refferals.setOnClickListener(this);
        fitness_data.setOnClickListener(this);
        view_fitness_ass.setOnClickListener(this);

        video.setOnClickListener(this);
        qr_code.setOnClickListener(this);
    }

    /**
     * Shows target only when the network is available. It first pops back to an existing
     * back-stack entry named after the target's class; if none is found and no added fragment has
     * that tag, it replaces the container and records the class name. Example: opening Billing,
     * then Referrals, then tapping Billing again pops Referrals and shows the first
     * BillingFragment, discarding the new instance.
     */
    private void switchFragment(Fragment target) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String backStateName = target.getClass().getName();
            FragmentManager fragmentManager = getFragmentManager();
            // Flag 0 pops the entries above the named one and keeps that entry on top; it returns
            // true when such an entry existed.
            boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
            // Also skips the transaction when a fragment with this tag is already added but was
            // not popped.
            boolean fragmentExists = fragmentManager.findFragmentByTag(backStateName) != null ? fragmentManager.findFragmentByTag(backStateName).isAdded() : false;
            if (!fragmentPopped && !fragmentExists) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                // The class name is both the tag and the back-stack name, which is what the pop
                // and the tag lookup above search for.
                ft.replace(R.id.frame_container, target, backStateName).addToBackStack(backStateName).commit();
            }
        } else {
            // With no connection nothing is replaced; the user is pointed to network settings
            // instead.
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    /**
     * Written in onCreateView and read in initViews.
     */
    private String barcode;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each case builds a new fragment instance, which switchFragment may discard if that
        // screen is already in the back stack.
        switch (v.getId()) {

            case R.id.view_schedule:
                Fragment viewScheduleFragment = new ViewScheduleFragment();
                switchFragment(viewScheduleFragment);
                break;

            case R.id.classes:
                Fragment classes = new RegisterForClassFragment();
                switchFragment(classes);
                break;

            case R.id.register_for_pt:
                Fragment registerforptFragment = new SchedulePTFragment();
                switchFragment(registerforptFragment);
                break;

            case R.id.register_purc_class_ser:
                Fragment reg_for_purc_class_service = new RegisterPurchaseClassServiceFragment();
                switchFragment(reg_for_purc_class_service);
                break;

            // The layout around the tile opens the same screen as its image, so the whole tile
            // area responds.
            case R.id.ll_register_purc_class_ser:
                Fragment reg_for_purc_class_service5 = new RegisterPurchaseClassServiceFragment();
                switchFragment(reg_for_purc_class_service5);
                break;

            case R.id.ll_stationMatrix:
                Fragment stationMatrix5 = new ScheduleStationMatrix();
                switchFragment(stationMatrix5);
                break;

            case R.id.stationMatrix:
                Fragment stationMatrix = new ScheduleStationMatrix();
                switchFragment(stationMatrix);
                break;

            case R.id.check_in:
                Fragment checkInFragment = new ViewCheckInFragment();
                switchFragment(checkInFragment);
                break;

            case R.id.purchase_service:
                Fragment purchaseServiceFragment = new PurchaseServiceFragment();
                switchFragment(purchaseServiceFragment);
                break;

            case R.id.referals:
                Fragment ReferalFragment = new ReferalFragment();
                switchFragment(ReferalFragment);
                break;

            // This tile does not navigate; it only shows a toast.
            case R.id.fitness_data:
                UtilsNew.showToast(mContext, "Coming Soon");
                break;

            // Held as a Fragment, so it is shown through switchFragment like the other screens.
            case R.id.view_fitness_ass:
                Fragment ViewFitnessPagerAdapter = new ViewFitnessPagerAdapter();
                switchFragment(ViewFitnessPagerAdapter);
                break;

            case R.id.video:

                Fragment VideosFragment = new VideosFragmentNew();
                switchFragment(VideosFragment);
                break;
            case R.id.video2:

                Fragment VideosFragment1 = new VideosFragment1New();
                switchFragment(VideosFragment1);
                break;
            case R.id.video3:

                Fragment VideosFragment2 = new VideosFragment2New();
                switchFragment(VideosFragment2);
                break;

            case R.id.contest:

                Fragment ContestFragment = new ContestFragment();
                switchFragment(ContestFragment);
                break;

            // BillingFragment starts its request while creating its view, so each time a new
            // instance is shown the saved payment methods are fetched again.
            case R.id.billing:
                Fragment BillingFragment = new BillingFragment();
                switchFragment(BillingFragment);
                break;

            case R.id.pending_membership_payment:


                Fragment PendingMemberDetailsFragment = new PendingMemberDetailsFragment();
                switchFragment(PendingMemberDetailsFragment);
                break;

            // The view id is pending_service_payment, which initViews binds to the
            // pending_billing_payments field.
            case R.id.pending_service_payment:
                Fragment PendingBillingPaymentFragment = new PendingBillingPaymentFragment();
                switchFragment(PendingBillingPaymentFragment);
                break;


        }
    }
}
