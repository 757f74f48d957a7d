/*
 * Builds the account screen from one layout and wires its controls. Five menu rows share the
 * fragment's own click handler, while the language, time-zone and logout controls each get an
 * anonymous listener. The language and time-zone rows open a dialog seeded with the current
 * choice; a selection callback stores the new value in a field and shows it in the row. Logout
 * asks for confirmation, then overwrites the stored login preferences, opens the login screen and
 * finishes the host activity. Of the menu rows, only attendance navigates, through switchFragment;
 * the rest show a toast.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.https.whiteelephant.dialogs.LanguageDialog;
import com.seltaro.fitness.https.whiteelephant.dialogs.TimezoneDialog;
import com.seltaro.fitness.https.whiteelephant.listener.GetSelectionListener;

import strength.fitness.R;

public class MyAccountFragment extends Fragment implements View.OnClickListener{
    View mView;
    /**
     * Set in onCreate from the host activity. Because it is static, it holds the activity of the
     * most recently created instance, and the logout dialog and switchFragment both read it.
     */
    public static Context mContext;
    TextView memberShip;
    TextView services;
    TextView assessments;
    TextView attendance;
    TextView billingInfo;
    TextView language;
    TextView timezone;
    ImageView logout;
    /**
     * These are the current choices. Each dialog receives one as its starting value, and the
     * selection callbacks replace it. The values live only in these fields, so a new instance
     * starts again from these defaults.
     */
    String languageStr = "English";
    String timezoneStr = "Eastern Standard Time | UTC-05";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_account, container, false);
        logout = (ImageView)mView.findViewById(R.id.logout);
        memberShip =(TextView)mView.findViewById(R.id.member_ship);
        services =(TextView)mView.findViewById(R.id.services);
        assessments =(TextView)mView.findViewById(R.id.Assessments);
        attendance =(TextView)mView.findViewById(R.id.Attendance);
        billingInfo =(TextView)mView.findViewById(R.id.Billing_Info);
        // All five rows share this fragment as their listener, so onClick tells them apart by view
        // id.
        memberShip.setOnClickListener(this);
        services.setOnClickListener(this);
        assessments.setOnClickListener(this);
        attendance.setOnClickListener(this);
        billingInfo.setOnClickListener(this);
        language=(TextView)mView.findViewById(R.id.selected_language);
        timezone=(TextView)mView.findViewById(R.id.selected_timezone);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanguageDialog languageDialog = new LanguageDialog(getContext(),languageStr);
                languageDialog.show();
                languageDialog.setSelectionListener(new GetSelectionListener() {
                    @Override
                    public void getValue(String value) {
                        // Storing the value here means the next dialog opens on this choice, while
                        // the row's label shows it now.
                        languageStr = value;
                        language.setText("Selected Language : "+value);
                    }
                });
            }
        });
        timezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimezoneDialog timezoneDialog = new TimezoneDialog(getContext(),timezoneStr);
                timezoneDialog.show();
                timezoneDialog.setGetSelectionListener(new GetSelectionListener() {
                    @Override
                    public void getValue(String value) {
                        timezoneStr = value;
                        timezone.setText("Selected Time Zone : "+value);
                    }
                });
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to logout?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The saved form flag and credentials are overwritten with false
                                // and empty strings rather than removed, so later reads that
                                // default to "" get the same empty value.
                                UtilsNew.addPreferenceBoolean(mContext, "formSubmitted", false);
                                UtilsNew.addPreferenceString(mContext, "UserId", "");
                                UtilsNew.addPreferenceString(mContext, "password", "");
                                UtilsNew.addPreferenceString(mContext, "url", "");
                                Intent i = new Intent(mContext, LoginActivity.class);
                                startActivity(i);
                                // Finishing the host activity removes it, so pressing Back on the
                                // login screen does not return to the account page.
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        return mView;
    }
    /**
     * Navigation happens only when the network check passes; otherwise the network settings alert
     * is shown. The target's class name serves as both back-stack name and tag. If that name is
     * already on the back stack, the stack is popped to it. If a fragment with that tag is already
     * added, nothing happens. Only when neither holds does a transaction replace the container
     * with mTarget.
     */
    private void switchFragment(Fragment mTarget) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String backStateName = mTarget.getClass().getName();
            FragmentManager manager = getFragmentManager();
            // Flag 0 pops entries above the named one but keeps that entry, so the existing
            // instance is shown again and mTarget goes unused.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
            boolean fragmentAdded = false;
            if (manager.findFragmentByTag(backStateName) != null)
                fragmentAdded = manager.findFragmentByTag(backStateName).isAdded();
            else
                fragmentAdded = false;
            if (!fragmentPopped && !fragmentAdded) {
                FragmentTransaction ft = manager.beginTransaction();
                // The four animations are, in order: enter, exit, pop-enter and pop-exit.
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                ft.replace(R.id.frame_container, mTarget, backStateName)
                        .addToBackStack(backStateName).commit();
            }
        } else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the attendance row has a destination, the check-in list. The membership, services,
        // assessments and billing rows fall to the default toast.
        switch (v.getId()){
            case R.id.Attendance:
                ViewCheckInFragment viewCheckInFragment = new ViewCheckInFragment();
                switchFragment(viewCheckInFragment);
                break;
            default:
                Toast.makeText(mContext, "Under Development !!", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
