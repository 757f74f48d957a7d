package com.seltaro.fitness.activities;

import android.app.AlertDialog;
import android.content.Context;

import com.seltaro.fitness.https.utils.UtilsNew;

/**
 * The dialogs of com.seltaro.fitness.https.utils.Utils, with the titled alert and the time of
 * the last Google Fit sync that the contest screen keeps.
 */
public class Utils extends com.seltaro.fitness.https.utils.Utils {

    public static void alert_message(String message, String title, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    /**
     * Stored as its decimal string, which getLastSyncTime parses back.
     */
    public static void setLastSyncTime(Context context, long time) {
        UtilsNew.addPreferenceString(context, "lastSyncTime", String.valueOf(time));
    }

    /**
     * A sync time never stored reads as 0. A stored value that is not a whole number makes
     * parseLong throw NumberFormatException.
     */
    public static long getLastSyncTime(Context context) {
        return Long.parseLong(UtilsNew.getPreferenceString(context, "lastSyncTime", "0"));
    }
}
