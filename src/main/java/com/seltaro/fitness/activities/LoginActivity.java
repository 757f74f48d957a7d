/*
 * Signs a member in against the facility they pick. On start it requests the facility list from
 * the fixed Constants.BASE_URL3, fills the spinner and preselects the server's default row; each
 * selection stores that facility's address in the static URL_back. doLogin checks the input and
 * the network, shows a progress dialog and sends the credentials to URL_back plus
 * Constants.BASE_URL. onSoapResponse stores each reply in the shared soapResponse field and
 * signals the handler with the tag. The handler then either fills the spinner or, on a successful
 * login, saves the user's data in preferences and opens the next screen.
 */
package com.seltaro.fitness.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter3;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener,SoapListener,AdapterView.OnItemSelectedListener {

    private EditText username, et_password;
    private TextView login,forgot_password;
    private Context cntx;
    private Spinner facilitySpinner;

    /**
     * Server address and Selected flag for each spinner row; both lists are created once with the
     * activity and are only ever appended to.
     */
    ArrayList<String> facilityUrls = new ArrayList<String>();

    ArrayList<String> facilitySelected = new ArrayList<String>();

    /**
     * Static, so the values outlive this activity. URL_back is set by each spinner selection and
     * read by doLogin; it stays null until a facility row is selected.
     */
    public static String Selected,URL_back,saved_url;

    private ArrayList<String> mFacilityNames;

    /**
     * Progress dialog created by doLogin and dismissed in both onSoapResponse and onSoapError.
     */
    private Dialog dialog;

    public final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        cntx = this;
        init();

        setClickListeners();
    }

    private void init() {

        facilitySpinner = (Spinner) findViewById(R.id.spinner_method);
        facilitySpinner.setOnItemSelectedListener(this);

        username = (EditText) findViewById(R.id.username);
        et_password = (EditText) findViewById(R.id.password);

        // Both fields start empty each time the screen is created.
        username.setText("");
        et_password.setText("");

        username.setOnFocusChangeListener(new MyFocusChangeListener());

        et_password.setOnFocusChangeListener(new MyFocusChangeListener());

        login = (TextView) findViewById(R.id.login);
        forgot_password = (TextView) findViewById(R.id.forgot_password);

        String base = Constants.BASE_URL3;
        if (base.contains("facilityhost")){

            forgot_password.setVisibility(View.GONE);

        } else {

            forgot_password.setVisibility(View.VISIBLE);

        }

        // Runs from onCreate, so the facility list is requested before any login can be sent; no
        // progress dialog is shown for this request.
        loadFacilityList();

    }

    private void setClickListeners() {
        login.setOnClickListener(this);
        forgot_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                doLogin();
                break;

            case R.id.forgot_password:
                openForgotPassword();
                break;
            default:
                break;
        }
    }

    private void openForgotPassword() {

        Intent intent = new Intent(this,ForgotPasswordActivity.class);
        startActivity(intent);

    }

    private void loadFacilityList() {

        String url = Constants.BASE_URL3;
        String name_space = "http://www.soapservice.example/";
        String method_name = "GetFacilityList";
        String soapAction = name_space + method_name;
        SoapObject request = new SoapObject(name_space, method_name);
        // The tag 19245 is the same literal that the handler's facility branch matches.
        SoapData sh = new SoapData(soapAction,
                method_name, name_space, url,
                request, this, 19245);
        sh.start();

    }

    private void doLogin() {

        try {
            // The checks run in order and each one returns early with an alert, so the progress
            // dialog appears only when a request is actually sent. Because of trim,
            // whitespace-only input counts as empty.
            if(username.getText().toString().trim().length()==0){
                Utils.getAlertDialog(this,"Please enter a valid Email/Username.",new Handler()).show();
                return;
            }
            if(et_password.getText().toString().trim().length()==0){
                Utils.getAlertDialog(this, "Please enter a valid Password.",new Handler()).show();
                return;
            }

            if(!Utils.isNetWorking(this)){
                Utils.getAlertDialog(this, "No internet connection.",new Handler()).show();
                return;
            }

            dialog = Utils.showDialog(this);

            String sUserId = username.getText().toString().trim();
            String sPwd = et_password.getText().toString().trim();

            // The login goes to whichever facility was last selected, not to BASE_URL3, which is
            // used only for the list.
            String URL = LoginActivity.URL_back + Constants.BASE_URL;
            String NAMESPACE = "http://www.soapservice.example/";
            String method_name = "AuthenticateMemberLogin";
            String soap_action = "http://www.soapservice.example/" + method_name;

            SoapObject request = new SoapObject(NAMESPACE, method_name);

            request.addProperty("UserId", sUserId);
            request.addProperty("UserPwd", sPwd);

            SoapData soapRequest = new SoapData(soap_action, method_name, NAMESPACE, URL, request, LoginActivity.this, Constants.WS_TAG_AuthenticateMemberLogin);
            soapRequest.start();
            System.out.println("PRINT LINE1: " + soapRequest + "::" + soapResponse);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Holds the latest reply; only onSoapResponse writes it.
     */
    SoapObject soapResponse;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constants.WS_TAG_AuthenticateMemberLogin:
                    // Login replies nest as diffgram, then DocumentElement, then one
                    // tblAuthenticateMemberLogin row.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+diffgram.toString());
                    SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                    Log.e("message",""+documentElement.toString());
                    SoapObject mSoap=(SoapObject)documentElement.getProperty("tblAuthenticateMemberLogin");
                    Log.e("message",""+mSoap.toString());
                    String result = mSoap.getPropertyAsString("Message");
                    Log.e("message",""+result);

                    // Success requires this exact message text. Any other text, including one that
                    // differs only in case, is shown to the user as an alert.
                    if (result.equals("Login Success : Status OK")) {
                        // ksoap2 prints an empty element as anyType{}, so each replace turns a
                        // blank field into an empty string.
                        String resetPassword = mSoap.getPropertyAsString("ResetPassword").replace("anyType{}", "");
                        String sMemberId = mSoap.getPropertyAsString("UserId").replace("anyType{}", "");
                        String sLoginId = mSoap.getPropertyAsString("LoginId").replace("anyType{}", "");
                        String sDisplayName = mSoap.getPropertyAsString("DisplayName").replace("anyType{}", "");
                        String sEmail = mSoap.getPropertyAsString("Email").replace("anyType{}", "");
                        String sFirstName = mSoap.getPropertyAsString("FirstName").replace("anyType{}", "");
                        String sLastName = mSoap.getPropertyAsString("LastName").replace("anyType{}", "");
                        String sType = mSoap.getPropertyAsString("Type").replace("anyType{}", "");
                        String sTypeDisplay = mSoap.getPropertyAsString("TypeDisplay").replace("anyType{}", "");
                        String BarCodeImageURL = mSoap.getPropertyAsString("BarCodeImageURL").replace("anyType{}", "");
                        String AccessCode = mSoap.getPropertyAsString("AccessCode").replace("anyType{}", "");

                        // The UserId preference receives the response's LoginId, and
                        // JoinWaitingActivityNew sends that stored value as the user in its
                        // requests.
                        UtilsNew.addPreferenceString(cntx, "UserId", sLoginId);
                        UtilsNew.addPreferenceString(cntx, "URLLogin", URL_back);
                        UtilsNew.addPreferenceString(cntx, "BarCodeLogin", BarCodeImageURL);
                        // Both url and URLLogin store URL_back; JoinWaitingActivityNew reads url
                        // to build its server address.
                        saved_url = UtilsNew.addPreferenceString(getApplicationContext(), "url", LoginActivity.URL_back);
                        UtilsNew.addPreferenceString(cntx, "FirstName", sFirstName);
                        UtilsNew.addPreferenceString(cntx, "AccessCode", AccessCode);
                        UtilsNew.addPreferenceString(cntx, "LastName", sLastName);
                        UtilsNew.addPreferenceString(cntx, "BarCodeImageURL", BarCodeImageURL);


                        UtilsNew.addPreferenceBoolean(cntx, "formSubmitted", true);
                        // Only the text false, in any case, leads to MainActivity with an empty
                        // schedule extra. Any other value, including an empty one, sends the
                        // member to ResetPasswordActivity. In both paths finish removes the login
                        // screen.
                        if (resetPassword.equalsIgnoreCase("false")) {
                            Intent i1 = new Intent(LoginActivity.this, MainActivity.class);
                            i1.putExtra("schedule","");
                            startActivity(i1);
                            finish();
                            Utils.animationForward(LoginActivity.this);
                        } else {
                            Intent i1 = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                            startActivity(i1);
                            finish();
                            Utils.animationForward(LoginActivity.this);
                        }
                    } else {
                        Log.e("message", "" + result);

                        Utils.getAlertDialog(LoginActivity.this, "" + result, new Handler()).show();
                    }

                    break;

                case 19245:
                    try {

                        SoapObject root11 = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message",""+root11.toString());
                        SoapObject diffgram11 = (SoapObject) root11.getProperty("DocumentElement");
                        Log.e("message",""+diffgram11.toString());
                        mFacilityNames = null;
                        mFacilityNames = new ArrayList<String>();
                        // selection stays 0 when no row is flagged; when several rows carry
                        // Selected true, the last one wins.
                        int selection=0;

                        for (int i = 0; i < diffgram11.getPropertyCount(); i++) {
                            SoapObject mSoap11 = (SoapObject) diffgram11.getProperty(i);
                            String text1 = mSoap11.getPropertyAsString("Text");
                            String value1 = mSoap11.getPropertyAsString("Value");
                            String value2 = mSoap11.getPropertyAsString("Selected");

                            mFacilityNames.add(text1);
                            if(value2.equalsIgnoreCase("true")){
                                selection=i;
                            }
                            // facilityUrls and facilitySelected stay parallel to mFacilityNames.
                            // onItemSelected indexes all three by position.
                            facilityUrls.add(value1);
                            facilitySelected.add(value2);



                        }

                        // The first row is copied to the front of all three lists, so positions 0
                        // and 1 hold the same facility. For rows A, B, C with B selected,
                        // selection is 1, the lists become A, A, B, C and setSelection(2) picks B.
                        // With no rows, get(0) throws, and the catch leaves the spinner without an
                        // adapter.
                        mFacilityNames.add(0,mFacilityNames.get(0));
                        facilityUrls.add(0,facilityUrls.get(0));
                        facilitySelected.add(0,facilitySelected.get(0));
                        CustomSpinnerLightAdapter3 arrayAdapter11 = new CustomSpinnerLightAdapter3(getApplicationContext(), 0, mFacilityNames,facilityUrls,facilitySelected);

                        facilitySpinner.setAdapter(arrayAdapter11);

                        // The index was counted before the extra front row was added, so the
                        // server's default stands one row later in the grown list.
                        facilitySpinner.setSelection(selection + 1);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;


            }
        }
    };

    public void onSoapResponse(SoapObject soap, int webServiceTag) {
        Utils.dismissDialog(dialog);
        Log.e("SoapResponse", "SoapResponse" + soap);
        // The field must be assigned before the message is sent, because the handler reads
        // soapResponse rather than anything carried in the message.
        soapResponse = soap;
        handler.sendEmptyMessage(webServiceTag);
    }

    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text No data found becomes a toast; any other error becomes an
                // alert, and runOnUiThread shows both on the main thread. The progress dialog is
                // dismissed after the runnable has been posted.
                if (error.equals("No data found")) {
                    Utils.show_Toast(getApplicationContext(),""+error);
                } else {
                    Utils.getAlertDialog(LoginActivity.this, ""+error, new Handler()).show();
                }
            }
        });
        Utils.dismissDialog(dialog);
    }




    /**
     * Hides the soft keyboard when either the username or the password field loses focus; gaining
     * focus, or focus changes on other views, does nothing.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        public void onFocusChange(View v, boolean hasFocus) {

            if (v.getId() == R.id.username && !hasFocus) {

                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } else if (v.getId() == R.id.password && !hasFocus) {

                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {

        switch (parent.getId()) {
            case R.id.spinner_method:
                // position indexes the parallel lists directly, so positions 0 and 1 both give the
                // first facility's address. The chosen address replaces URL_back at once, and the
                // next login is sent there.
                LoginActivity.URL_back = facilityUrls.get(position);
                // Selected keeps that row's raw Selected text.
                Selected = facilitySelected.get(position);

                break;

            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
