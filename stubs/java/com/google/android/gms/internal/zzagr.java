// Stand-in for the obfuscated Google Play services helper zzagr (not served here): only
// runOnUiThread, which GetLanguageAdapter calls; it posts the runnable to the main thread.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzagr {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
