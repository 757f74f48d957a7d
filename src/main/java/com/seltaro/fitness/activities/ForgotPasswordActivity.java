/*
 * Lets a member ask for a password reset by entering an email or username and sending it to the
 * forgotPassword SOAP operation. A click on the send button checks the input and the network,
 * shows a progress dialog and starts the call. onSoapResponse stores the reply in a field and
 * posts its tag to the handler, which reads the tblResetPassword row. A reply marked done shows
 * its message and goes back on OK; any other reply shows the message in an alert and keeps the
 * screen open.
 */
package com.seltaro.fitness.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.UtilsNew;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener,SoapListener{

    public final String TAG=getClass().getSimpleName();
    private Context cntx;
    private Dialog dialog;
    private EditText email_forg;
    private TextView send_confirmation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // The keyboard opens with the screen so the email field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        cntx=this;
        init();
        setClickListeners();
    }
    private void init(){
        email_forg=(EditText)findViewById(R.id.con_email);
        // Hides the keyboard whenever the field loses focus.
        email_forg.setOnFocusChangeListener(new MyFocusChangeListener());
        send_confirmation=(TextView)findViewById(R.id.send_confirmation);
    }
    private void setClickListeners(){
        send_confirmation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_confirmation: {
                sendPasswordReset();
                break;
            }
            default: {
                break;
            }
        }
    }
    private void sendPasswordReset(){
        try {
            // Blank or whitespace-only input stops here with an alert and sends nothing; the text
            // is not checked for an email format.
            if (email_forg.getText().toString().trim().length() == 0) {
                com.seltaro.fitness.https.utils.Utils.getAlertDialog(this, "Please enter a valid Email/Username.", new Handler()).show();
                return;
            }
            // Without a network the request is not sent and no progress dialog is shown.
            if (!com.seltaro.fitness.https.utils.Utils.isNetWorking(ForgotPasswordActivity.this)) {
                com.seltaro.fitness.https.utils.Utils.getAlertDialog(ForgotPasswordActivity.this, "No internet connection.", new Handler()).show();
                return;
            }
            dialog= com.seltaro.fitness.https.utils.Utils.showDialog(ForgotPasswordActivity.this);
            String userId = email_forg.getText().toString().trim();
            String savedUrl = UtilsNew.getPreferenceString(cntx, "url", "");

                // The endpoint comes from LoginActivity.URL_back plus Constants.BASE_URL, not from
                // the url preference that ClassesActivityNew uses.
                String url = LoginActivity.URL_back + Constants.BASE_URL;
                SoapObject request = new SoapObject("http://www.soapservice.example/", "forgotPassword");
                // The trimmed text goes as UserID whether it is an email or a username.
                request.addProperty("UserID", userId);
                SoapData groupData = new SoapData("http://www.soapservice.example/forgotPassword", "forgotPassword", "http://www.soapservice.example/", url, request, this, Constants.WS_TAG_AuthenticateMemberForgot_Password);
                groupData.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            if (!hasFocus) {
                final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }
    //SoapResponse Implementation
    SoapObject soapResponse;
    @Override
    public void onSoapResponse(SoapObject response, int webserviceTag) {
        // The progress dialog closes first; then the reply is kept in soapResponse and only the
        // tag is posted, so the handler reads whichever reply was stored last.
        com.seltaro.fitness.https.utils.Utils.dismissDialog(dialog);
        Log.e("SoapResponse", "SoapResponse"+response);
        soapResponse= response;
        handler.sendEmptyMessage(webserviceTag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError"+error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exact match on this text becomes a toast; any other error text opens an alert
                // dialog.
                if (error.equals("No data found")) {
                    com.seltaro.fitness.https.utils.Utils.show_Toast(getApplicationContext(),""+error);
                } else {
                    com.seltaro.fitness.https.utils.Utils.getAlertDialog(ForgotPasswordActivity.this,""+error, new android.os.Handler()).show();
                }
            }
        });
        com.seltaro.fitness.https.utils.Utils.dismissDialog(dialog);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case Constants.WS_TAG_AuthenticateMemberForgot_Password:{
                    // Expects diffgram, then DocumentElement, then a tblResetPassword row carrying
                    // errorMessage and isDone.
                    SoapObject table = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+table.toString());
                    SoapObject doc = (SoapObject) table.getProperty("DocumentElement");
                    Log.e("message",""+doc.toString());
                    SoapObject table1 = (SoapObject) doc.getProperty("tblResetPassword");
                    Log.e("message",""+table1.toString());
                    String errorMessage=table1.getPropertyAsString("errorMessage");
                    String isDone=table1.getPropertyAsString("isDone");
                    Log.e("message",""+errorMessage);
                    // Only a case-insensitive Yes counts as done. That dialog cannot be cancelled,
                    // so its OK button, which goes back, is the way out.
                    if (isDone.equalsIgnoreCase("Yes")) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ForgotPasswordActivity.this);
                        alertDialog.setTitle("Message");
                        alertDialog.setMessage(errorMessage);
                        alertDialog.setCancelable(false);
                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                            }
                        });
                        alertDialog.show();
                    } else {
                        Log.e("message",""+errorMessage);
                        // Any other isDone value shows the message and leaves the field open for
                        // another try.
                        com.seltaro.fitness.https.utils.Utils.getAlertDialog(ForgotPasswordActivity.this,""+errorMessage, new android.os.Handler()).show();
                    }
                }
                break;
            }
        }
    };


}
