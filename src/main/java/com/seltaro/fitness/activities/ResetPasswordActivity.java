/*
 * Lets the signed-in user change their password. resetPassword checks both fields locally and, if
 * they pass, shows a progress dialog and sends a SOAP resetPassword request carrying
 * Base64-encoded credentials. The result comes back through onSoapResponse, which stores it in
 * soapResponse and posts the request code to handler. handler reads that shared field, so the
 * response must be stored before the message is sent. On success the user is sent to
 * LoginActivity; otherwise the server's errorMessage, or the SOAP error, is shown.
 */
package com.seltaro.fitness.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener, SoapListener {
    public final String TAG = getClass().getSimpleName();
    private Context cntx;
    private EditText password, new_password;
    private TextView submit;
    private Dialog dialog;
    SoapObject soapResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        cntx = this;
        init();
        setClickListeners();
    }

    private void init() {
        password = findViewById(R.id.password_old);
        new_password = findViewById(R.id.new_password);
        password.setOnFocusChangeListener(new MyFocusChangeListener());
        new_password.setOnFocusChangeListener(new MyFocusChangeListener());
        submit = findViewById(R.id.submit_passw);
    }

    private void setClickListeners() {
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_passw:
                resetPassword();
                break;
        }
    }

    /**
     * The checks run in a fixed order and the first failure shows an alert and stops: both fields
     * present, network available, length, at least one digit, at least one lowercase letter. Any
     * exception inside is only printed.
     */
    private void resetPassword() {
        try {
            if (password.getText().toString().trim().length() == 0) {
                Utils.getAlertDialog(this, "Please enter a New Password.", new Handler()).show();
            } else if (new_password.getText().toString().trim().length() == 0) {
                Utils.getAlertDialog(this, "Please enter a Confirm New Password.", new Handler()).show();
            } else if (!Utils.isNetWorking(this)) {
                Utils.getAlertDialog(this, "No internet connection.", new Handler()).show();
            } else if (password.length() < 8 || new_password.length() < 8 || password.length() > 24 || new_password.length() > 24) {
                Utils.getAlertDialog(this, "Password must be 8 to 24 characters long.", new Handler()).show();
            } else if (password.getText().toString().matches(".*\\d.*") && new_password.getText().toString().matches(".*\\d.*")) {
                if (password.getText().toString().matches(".*[a-z].*") && new_password.getText().toString().matches(".*[a-z].*")) {
                    dialog = Utils.showDialog(this);
                    final String old_pw = password.getText().toString().trim();
                    final String new_pw = new_password.getText().toString().trim();
                    String url = UtilsNew.getPreferenceString(cntx, "url", "") + Constants.BASE_URL;
                    SoapObject request = new SoapObject("http://www.fitness-service.example/", "resetPassword");
                    String userId = UtilsNew.getPreferenceString(cntx, "UserId", "");
                    // The user id and both trimmed passwords are joined with colons, e.g.
                    // "u1:abcd1234:wxyz5678". That whole string goes in the Password property,
                    // while UID carries only the user id. Base64.DEFAULT appends a line break and
                    // wraps lines longer than 76 characters.
                    String credentials = userId + ":" + old_pw + ":" + new_pw;
                    byte[] userIdBytes = userId.getBytes(StandardCharsets.UTF_8);
                    byte[] credentialBytes = credentials.getBytes(StandardCharsets.UTF_8);
                    String base64UserName = Base64.encodeToString(userIdBytes, Base64.DEFAULT);
                    String base64Password = Base64.encodeToString(credentialBytes, Base64.DEFAULT);
                    request.addProperty("UID", base64UserName);
                    request.addProperty("Password", base64Password);
                    // The request code is echoed back in onSoapResponse and must match the
                    // check in the handler.
                    new SoapData("http://www.fitness-service.example/resetPassword", "resetPassword", "http://www.fitness-service.example/", url, request, this, Constants.WS_TAG_AuthenticateMemberReset_Password).start();
                } else {
                    Utils.getAlertDialog(this, "Password must contain atleast 1 alphabet.", new Handler()).show();
                }
            } else {
                Utils.getAlertDialog(this, "Password must contain atleast 1 digit.", new Handler()).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((double) ((float) dp) * density);
    }

    @Override
    public void onSoapResponse(SoapObject response, int what) {
        // The dialog is dismissed before the response is handed on. handler was created on the
        // main thread when the activity was constructed, so parsing and any navigation run there,
        // whichever thread delivers this callback.
        Utils.dismissDialog(dialog);
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
        handler.sendEmptyMessage(what);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact "No data found" text gets a brief toast; every other error gets a
                // modal alert.
                if (error.equals("No data found")) {
                    Utils.show_Toast(getApplicationContext(), "" + error);
                } else {
                    Utils.getAlertDialog(ResetPasswordActivity.this, "" + error, new Handler()).show();
                }
            }
        });
        Utils.dismissDialog(dialog);
    }

    /**
     * Only messages whose code matches the reset request are handled. The handler walks diffgram,
     * then DocumentElement, then the tblResetPassword row and reads isDone and errorMessage from
     * it. isDone equal to "Yes", in any case, counts as success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.WS_TAG_AuthenticateMemberReset_Password) {
                SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + diffgram.toString());
                SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                Log.e("message", "" + documentElement.toString());
                SoapObject resetRow = (SoapObject) documentElement.getProperty("tblResetPassword");
                Log.e("message", "" + resetRow.toString());
                String message = resetRow.getPropertyAsString("errorMessage");
                String isDone = resetRow.getPropertyAsString("isDone");
                Log.e("message", "" + message);
                if (isDone.equalsIgnoreCase("Yes")) {
                    Intent i = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                    Utils.animationForward(ResetPasswordActivity.this);
                } else {
                    Log.e("message", "" + message);
                    Utils.getAlertDialog(ResetPasswordActivity.this, "" + message, new Handler()).show();
                }
            }
        }
    };

    /**
     * Hides the soft keyboard whenever either password field loses focus, using that field's
     * window token.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
}
