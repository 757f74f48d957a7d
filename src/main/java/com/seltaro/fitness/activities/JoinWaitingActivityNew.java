/*
 * Shows one class booking taken from a TblClasses extra and lets the member pick a service package
 * and session type before joining. Three SOAP requests share one flow: loadServicePackages runs at
 * setup, a package selection calls loadSessionTypes, and the join button sends joinClass. Each
 * reply reaches onSoapResponse, which hands it to the handler. The handler picks a branch by tag
 * and either fills a spinner's parallel text and value lists or, for the join reply, shows the
 * server message and closes the screen. Service_Package and Session_Type carry the chosen values
 * from the spinner callbacks to joinClass.
 */
package com.seltaro.fitness.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.model.TblClasses;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class JoinWaitingActivityNew extends AppCompatActivity implements AdapterView.OnItemSelectedListener,SoapListener {

    private Context mContext;
    /**
     * Booking fields copied from the TblClasses extra in onCreate. date, Classid, time and
     * tainer_des are sent in both the package request and the join request, while date_des,
     * timenew and ClassNAME are only displayed.
     */
    private String time,timenew,date,Classid,classes,date_des,time_des,tainer_des,ClassNAME;
    private String special_instructions,service_type;
    /**
     * Values chosen in the two spinners; both stay null until onItemSelected stores a row, and
     * joinClass sends whatever they hold at click time.
     */
    private String Service_Package,Session_Type;

    private TextView classes_txt,date_des_txt,time_des_txt,tainer_des_txt,back_to_schedule,join_appointment;

    private EditText special_instruction_value,apps_note;

    private Spinner servicePackageSpinner,sessionTypeSpinner,sp3;

    /**
     * mList1 (package labels) pairs index for index with mList3 (package values), and mList2
     * (session labels) with mList4 (session values); the handler replaces each pair with fresh
     * lists on every reply.
     */
    private ArrayList<String> mList1;
    private ArrayList<String> mList2;

    private ArrayList<String> mList3;
    private ArrayList<String> mList4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_waiting_new_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mContext = this;

        // Without extras every booking field stays null, yet initViews still runs and sends the
        // package request with those nulls.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // The booking arrives as a serialized TblClasses under the key model_value.
            TblClasses listdata = (TblClasses) args.getSerializable("model_value");
            date = listdata.getScheduledDate();
            // Keeps only the text before the first space for display, and a value without a space
            // is kept whole; the full date is still what gets sent to the server.
            date_des  = date.split(" ")[0];
            timenew  = listdata.getScheduledTimeDisplay();
            time_des  = listdata.getScheduledTime();
            // The instructor id is both shown as the trainer text and sent as InstructorId.
            tainer_des  = listdata.getInstructorId();
            Classid  = listdata.getClassId();
            time = listdata.getScheduledTime();
            ClassNAME = listdata.getClassIdDisplay();
        }

        initViews();
    }

    // Turns a 24-hour "HHmm" value into 12-hour text with am/pm.
    public String getFinalTime(String time) {
        String res = "";
        // Expects at least four characters with the hour first; for example 1430 splits into hour
        // 14 and minute 30.
        String hour = time.substring(0, 2);
        String minute = time.substring(2, 4);
        // Hours 01 to 11 keep their digits and get am, so 0915 becomes 09:15 am; every other hour
        // takes the pm branch.
        if (Integer.valueOf(hour) > 0 && Integer.valueOf(hour) < 12) {
            res = hour;
            res = res + ":" + minute + " am";
        } else {
            // Maps hours 12 to 24 onto 12-hour digits, so 1430 becomes 02:30 pm, and both 12 and
            // 24 become 12.
            if (hour.equalsIgnoreCase("12")) {
                res = "12";
            } else if (hour.equalsIgnoreCase("13")) {
                res = "01";
            } else if (hour.equalsIgnoreCase("14")) {
                res = "02";
            } else if (hour.equalsIgnoreCase("15")) {
                res = "03";
            } else if (hour.equalsIgnoreCase("16")) {
                res = "04";
            } else if (hour.equalsIgnoreCase("17")) {
                res = "05";
            } else if (hour.equalsIgnoreCase("18")) {
                res = "06";
            } else if (hour.equalsIgnoreCase("19")) {
                res = "07";
            } else if (hour.equalsIgnoreCase("20")) {
                res = "08";
            } else if (hour.equalsIgnoreCase("21")) {
                res = "09";
            } else if (hour.equalsIgnoreCase("22")) {
                res = "10";
            } else if (hour.equalsIgnoreCase("23")) {
                res = "11";
            } else if (hour.equalsIgnoreCase("24")) {
                res = "12";
            }
            res = res + ":" + minute + " pm";
        }
        return res;

    }

    /**
     * Binds views and listeners, fills the labels, then starts the first request. The spinner
     * listeners are attached before any adapter exists, so every later selection goes through
     * onItemSelected.
     */
    private void initViews() {

        classes_txt = (TextView) findViewById(R.id.class_d);

        date_des_txt = (TextView) findViewById(R.id.date_des);

        time_des_txt = (TextView) findViewById(R.id.time_a);

        tainer_des_txt = (TextView) findViewById(R.id.trainer_des);

        servicePackageSpinner = (Spinner) findViewById(R.id.service_package_appointment);
        sessionTypeSpinner = (Spinner) findViewById(R.id.session_type);

        servicePackageSpinner.setOnItemSelectedListener(this);
        sessionTypeSpinner.setOnItemSelectedListener(this);

        special_instruction_value = (EditText) findViewById(R.id.special_instruction);

        join_appointment = (TextView) findViewById(R.id.join_appointment_class);

        back_to_schedule = (TextView) findViewById(R.id.back_to_schedule_class);

        join_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClass();
            }
        });

        back_to_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without booking; no request is sent.
                finish();
            }
        });

        getData();

        // Starts the chain: the packages response fills servicePackageSpinner, and selecting a
        // package triggers the session-type request.
        loadServicePackages();

    }

    private void getData() {

        classes_txt.setText(ClassNAME);
        date_des_txt.setText(date_des);
        time_des_txt.setText(timenew);
        tainer_des_txt.setText(tainer_des);
        // This captures the text box at setup time; joinClass reads it again when it sends.
        special_instructions    =   special_instruction_value.getText().toString().trim();

    }

    private void joinClass() {
        // The server address is the url preference, which LoginActivity stores from the chosen
        // facility after a successful login, followed by Constants.BASE_URL.
        String URL= UtilsNew.getPreferenceString(getApplicationContext(), "url", "") + Constants.BASE_URL;
        String NAMESPACE = "http://www.soapservice.example/";
        String method_name = "JoinMailMemberAddSchedule";
        String soap_action = "http://www.soapservice.example/" + method_name;

        SoapObject request = new SoapObject(NAMESPACE, method_name);

        String currentuser0 = UtilsNew.getPreferenceString(mContext, "UserId", "");

        request.addProperty("UserId", currentuser0);

        // date is the full scheduled date value, not the shortened date_des shown on screen.
        request.addProperty("Date", date);
        request.addProperty("ClassId",Classid);
        request.addProperty("ScheduledTime",time);
        request.addProperty("InstructorId",tainer_des);
        // If no package or session row has been selected yet, these two properties carry null.
        request.addProperty("ServicePackageValue",Service_Package);
        request.addProperty("SessionTypeValue",Session_Type);
        request.addProperty("SpecialInstructions",special_instruction_value.getText().toString().trim());

        // The reply comes back through onSoapResponse tagged WS_TAG_JoinAppointment_Class.
        SoapData soapRequest = new SoapData(soap_action, method_name, NAMESPACE, URL, request, JoinWaitingActivityNew.this, Constants.WS_TAG_JoinAppointment_Class);
        soapRequest.start();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both spinners share this listener, so the spinner's view id decides which value is
        // stored.
        switch (parent.getId()) {
            case R.id.service_package_appointment:
                // Uses the row id reported by CustomSpinnerLightAdapter as an index into the value
                // list, then requests the session types for that package. Session_Type is not
                // cleared here, so it keeps the last chosen session until the session spinner
                // reports a new row.
                Service_Package = mList3.get((int) id);
                loadSessionTypes();
                break;

            case R.id.session_type:
                Session_Type = mList4.get((int) id);
                break;

            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    private void loadServicePackages() {
        String URL= UtilsNew.getPreferenceString(getApplicationContext(), "url", "") + Constants.BASE_URL;
        String NAMESPACE = "http://www.soapservice.example/";
        String method_name = "ServicePackageForRegisterClasses";
        String soap_action = "http://www.soapservice.example/" + method_name;

        SoapObject request = new SoapObject(NAMESPACE, method_name);

        String currentuser0 = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String currentuser1 = UtilsNew.getPreferenceString(mContext, "AccessCode", "");

        request.addProperty("UserId", currentuser0);
        // Identifies the booking by instructor, full date, class and time, the same values
        // joinClass later sends.
        request.addProperty("InstructorId", tainer_des);
        request.addProperty("Date", date);
        request.addProperty("ClassId", Classid);
        request.addProperty("ScheduledTime",time);

        SoapData soapRequest = new SoapData(soap_action, method_name, NAMESPACE, URL, request, JoinWaitingActivityNew.this, Constants.WS_TAG_ServicePackage_class);
        soapRequest.start();
    }

    private void loadSessionTypes() {
        String URL= UtilsNew.getPreferenceString(getApplicationContext(), "url", "") + Constants.BASE_URL;
        String NAMESPACE = "http://www.soapservice.example/";
        String method_name = "SessionTypeByServicePackageForRegisterClasses";
        String soap_action = "http://www.soapservice.example/" + method_name;

        SoapObject request = new SoapObject(NAMESPACE, method_name);

        String currentuser0 = UtilsNew.getPreferenceString(mContext, "UserId", "");

        // This request sends the user as CurrentUser, not as UserId like the other two requests.
        request.addProperty("CurrentUser", currentuser0);
        request.addProperty("ServicePackageValue", Service_Package);

        SoapData soapRequest = new SoapData(soap_action, method_name, NAMESPACE, URL, request, JoinWaitingActivityNew.this, Constants.WS_TAG_Session_Type_class);
        soapRequest.start();
    }

    SoapObject soapResponse;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity, which for an Android activity is the main thread; all parsing and spinner updates
     * run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message brings its own reply in obj, so the field always matches the branch
            // being handled.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {
                case Constants.WS_TAG_JoinAppointment_Class:
                    // Every reply is unwrapped the same way, first diffgram and then
                    // DocumentElement; here a single tblJoinMailClassesMemberAddSchedule row
                    // carries the server's Message.
                    SoapObject joinDiffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+joinDiffgram.toString());
                    SoapObject joinDocumentElement = (SoapObject) joinDiffgram.getProperty("DocumentElement");
                    Log.e("message",""+joinDocumentElement.toString());
                    SoapObject joinRow=(SoapObject)joinDocumentElement.getProperty("tblJoinMailClassesMemberAddSchedule");
                    Log.e("message",""+joinRow.toString());

                    String message=joinRow.getPropertyAsString("Message");
                    UtilsNew.showToast(mContext,message);
                    // The schedule list is refreshed through the static getClassesSchedule before
                    // the screen closes via the overridden onBackPressed, which also plays the
                    // slide-out animation.
                    RegisterForClassFragment.getClassesSchedule();
                    JoinWaitingActivityNew.this.onBackPressed();
                    Log.e("message",""+message);
                    break;

                case Constants.WS_TAG_ServicePackage_class:
                    SoapObject root11 = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+root11.toString());
                    SoapObject diffgram11 = (SoapObject) root11.getProperty("DocumentElement");
                    Log.e("message",""+diffgram11.toString());
                    // Fresh lists replace the old pair so a repeated reply does not append to it;
                    // each DocumentElement child is one package row.
                    mList1 = null;
                    mList1 = new ArrayList<String>();

                    mList3 = null;
                    mList3 = new ArrayList<String>();


                    for (int i = 0; i < diffgram11.getPropertyCount(); i++) {
                        SoapObject mSoap11 = (SoapObject) diffgram11.getProperty(i);
                        String text1 = mSoap11.getPropertyAsString("ServicePackageText");
                        String value1 = mSoap11.getPropertyAsString("ServicePackageValue");

                        mList1.add(text1);
                        mList3.add(value1);

                    }
                    // Setting the adapter is what lets a package row become selected, which then
                    // calls loadSessionTypes; an empty DocumentElement leaves the spinner with no
                    // rows.
                    servicePackageSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList1,mList3));
                    break;

                case Constants.WS_TAG_Session_Type_class:
                    SoapObject root111 = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+root111.toString());
                    SoapObject diffgram111 = (SoapObject) root111.getProperty("DocumentElement");
                    Log.e("message",""+diffgram111.toString());
                    // Same parsing as the package branch, reading SessionTypeText and
                    // SessionTypeValue into mList2 and mList4.
                    mList2 = null;
                    mList2 = new ArrayList<String>();

                    mList4 = null;
                    mList4 = new ArrayList<String>();

                    for (int i = 0; i < diffgram111.getPropertyCount(); i++) {
                        SoapObject mSoap111 = (SoapObject) diffgram111.getProperty(i);
                        String text11 = mSoap111.getPropertyAsString("SessionTypeText");
                        String value11 = mSoap111.getPropertyAsString("SessionTypeValue");

                        mList2.add(text11);
                        mList4.add(value11);

                    }
                    sessionTypeSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList2,mList4));
                    break;

            }
        }
    };

    /**
     * Posts the response with its tag. Parsing happens in the handler, not on the caller's
     * thread.
     */
    public void onSoapResponse(SoapObject soap, int webServiceTag) {
        Log.e("SoapResponse", "SoapResponse" + soap);
        // obtainMessage carries the tag in what and the reply in obj.
        handler.obtainMessage(webServiceTag, soap).sendToTarget();
    }

    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text No data found becomes a short toast; any other error opens
                // an alert dialog. runOnUiThread makes sure both are shown on the main thread,
                // whichever thread reports the error.
                if (error.equals("No data found")) {
                    Utils.show_Toast(getApplicationContext(),""+error);
                } else {
                    Utils.getAlertDialog(mContext, ""+error, new Handler()).show();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition runs after super so that the slide-to-bottom animation applies
        // to the finish that super starts.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_bottom,
                R.anim.slide_out_bottom);
    }
}
