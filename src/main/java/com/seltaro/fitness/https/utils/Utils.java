/*
 * Builds the shared message dialog, progress dialog, toast and forward slide transition used by
 * the screens.
 */
package com.seltaro.fitness.https.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import strength.fitness.R;

/**
 * Dialogs, toasts and transitions that the screens share.
 */
public class Utils {

    /** A message with an OK button; OK tells the handler (message 0) once the dialog is gone. */
    public static AlertDialog getAlertDialog(Context context, String message, final Handler handler) {
        // The dialog is not cancelable, so OK is the only way out. The caller must call show() on
        // the returned dialog.
        return new AlertDialog.Builder(context)
                .setTitle("Message")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After dismissing, OK sends message 0 to the handler, so a caller can act
                        // once the dialog has closed.
                        handler.sendEmptyMessage(0);
                    }
                })
                .create();
    }

    /** Shows the message at once, for callers that keep no handle on the dialog. */
    public static void getAlertDialog(Context context, String message) {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        getAlertDialog(context, message, new Handler()).show();
    }

    public static boolean isNetWorking(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static Dialog showDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        // The dialog cannot be cancelled by the user, so every path that opens it must end in
        // dismissDialog.
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        // This accepts null or an already closed dialog, so reply and error paths may both call
        // it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show_Toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void animationForward(Activity activity) {
        // This must follow startActivity or finish directly to replace the default animation.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
}
