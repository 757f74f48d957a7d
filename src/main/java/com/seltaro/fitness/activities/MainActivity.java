/*
 * Hosts the app's main screens as fragments inside frame_container. onCreate always shows the home
 * fragment first, passing on the isBackData flag when the launching intent carries it. It then
 * stacks the schedule fragment on top when the schedule extra asks for it, so Back from the
 * schedule returns to home. Every screen change goes through switchFragmentMain, which names each
 * back-stack entry after its fragment class.
 */
package com.seltaro.fitness.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seltaro.fitness.activities.fragments.HomeFragmentNew;
import com.seltaro.fitness.activities.fragments.ViewScheduleFragment;

import strength.fitness.R;

public class MainActivity extends AppCompatActivity {

    String date,sch;
    private static final String TAG = "MainActivity";
    private ImageView menu;
    private static final int WS_AUTOLOGIN = 101;
    private static final int WS_LOGOFF = 102;
    private Context mContext;
    public static ImageView logout;
    public static Toolbar mToolbar;
    private WebView web;
    boolean isBackData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        mContext = this;
        Intent intent = getIntent();
        sch = intent.getStringExtra("schedule");
        if (intent.hasExtra("isBackData"))
        {
            isBackData = intent.getBooleanExtra("isBackData",false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBackData",isBackData);
            Fragment fragment = new HomeFragmentNew();
            fragment.setArguments(bundle);
            switchFragmentMain(fragment);
        }
        else
        {
            switchFragmentMain(new HomeFragmentNew());
        }
        // Putting the literal first makes a missing extra (sch null) give false instead of
        // throwing.
        if ("schedule".equalsIgnoreCase(sch)) {
            switchFragmentMain(new ViewScheduleFragment());
        }
    }


    /**
     * popBackStackImmediate with flags 0 pops everything above the entry named after mTarget's
     * class and returns true if that entry exists. In that case the existing fragment is shown
     * again and mTarget, with any arguments, is dropped. Only when no such entry exists is mTarget
     * swapped in and recorded under that name.
     */
    private void switchFragmentMain(Fragment mTarget) {
        String backStateName = mTarget.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
        if (!fragmentPopped) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.frame_container, mTarget);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
