/*
 * Shows the splash layout, then after two seconds opens the main screen or the login screen,
 * chosen by a stored "formSubmitted" flag. The delayed Runnable and onBackPressed share one
 * Handler. The Runnable starts the next activity and finishes the splash. A back press clears
 * anything still queued, so no navigation fires after the user has left.
 */
package com.seltaro.fitness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.https.utils.UtilsNew;

import strength.fitness.R;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME_OUT = 2000;


    private Context mContext;
    /**
     * Kept as a field so onBackPressed can remove the pending navigation Runnable.
     */
    private Handler mHandlerSplash;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_splash_screen);
        mContext = this;
        mHandlerSplash = new Handler();
        mHandlerSplash.postDelayed(new Runnable() {

            @Override
            public void run() {

                Intent intent = null;

                // Defaults to false, so a user without the stored flag is sent to login.
                if (UtilsNew.getPreferenceBoolean(mContext, "formSubmitted", false)) {
                    intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("schedule", "");
                    intent.putExtra("isBackData", false);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);

                }

                startActivity(intent);
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();

            }
        }, SPLASH_TIME_OUT);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mHandlerSplash != null) {
            // Passing null removes every queued callback and message on this handler, including
            // the delayed navigation.
            mHandlerSplash.removeCallbacksAndMessages(null);
            finish();
        }
    }

}
