/*
 * Stores and reads string and boolean settings in one private SharedPreferences file shared by
 * every screen. It also shows a toast and an alert that leads to the wireless settings. Keys such
 * as "AccessCode" and "url" are written at login and read by the billing forms.
 */
package com.seltaro.fitness.https.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

/**
 * The app's preferences (one SharedPreferences file for every screen), its toast and the alert
 * that leads to the network settings.
 */
public class UtilsNew {

    /**
     * Every screen must use this one file name to see the same values.
     */
    private static final String PREFERENCES = "member_preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Stores the value and returns it, so that a caller can keep what it saved. */
    public static String addPreferenceString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save sees the new value.
        preferences(context).edit().putString(key, value).apply();
        return value;
    }

    public static String getPreferenceString(Context context, String key, String defaultValue) {
        // The default is returned only when the key was never stored. A key must always be stored
        // with one type, or reading it with the other type fails.
        return preferences(context).getString(key, defaultValue);
    }

    public static void addPreferenceBoolean(Context context, String key, boolean value) {
        // Booleans share the file with the strings, as with "formSubmitted".
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPreferenceBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkSettingAlert(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No internet connection.")
                .setMessage("Please check your network settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This opens the system wireless settings screen. The context must be an
                        // Activity for the dialog to show.
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
