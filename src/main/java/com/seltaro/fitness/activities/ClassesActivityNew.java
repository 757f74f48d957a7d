/*
 * Shows one scheduled class passed in the starting Intent and registers the signed-in member for
 * it through three SOAP calls to the same web service. onCreate reads the class from the extras,
 * binds the views and requests the service packages, whose reply fills the first spinner; each
 * package selection then requests the session types that fill the second spinner. Every reply
 * comes back through onSoapResponse to the handler, which branches on the request tag and walks
 * the diffgram and DocumentElement tree. The fields set in onCreate and by the spinners are read
 * again when the registration request is built, and a registration reply returns to MainActivity
 * on the class date.
 */
package com.seltaro.fitness.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblClasses;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ClassesActivityNew extends AppCompatActivity implements AdapterView.OnItemSelectedListener,SoapListener{


    private Context mContext;
    private TextView add_appointment, back_to_schedule,classes_txt,date_des_txt,time_des_txt,tainer_des_txt;
    /**
     * mList1 and mList3 hold the display texts and values of the service packages in the same
     * order, and mList2 and mList4 do the same for session types; the handler rebuilds each pair
     * when its reply arrives.
     */
    private ArrayList<String> mList1,mList2,mList3,mList4;
    private EditText special_instruction_value,apps_note;
    private Spinner servicePackageSpinner,sessionTypeSpinner,sp3;
    /**
     * Service_Package and Session_Type stay null until the matching spinner reports a selection.
     * date keeps the full scheduled date string and date_des only its part before the first space,
     * while time and time_des both keep the raw scheduled time.
     */
    private String service_type,special_instructions,date,time,date_des,time_des,tainer_des,Classid,ClassNAME,Session_Type,Service_Package,timenew,classes;

    /**
     * Shown once in onCreate and dismissed by the first reply or error; later requests run without
     * it.
     */
    ProgressDialog progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_appointment_details_activity);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext= this;
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait ...");
        progressBar.show();
        Bundle b = getIntent().getExtras();

        if (b != null) {
            // The extra stored under model_value must be a TblClasses with a scheduled date and
            // time, because the date is split and the time is cut by index just below.
            TblClasses userModel = (TblClasses) b.getSerializable("model_value");
            date = userModel.getScheduledDate();
            date_des = date.split(" ")[0];
            // timenew is the 12-hour form, used only for the label; the requests send the raw
            // time.
            timenew= getFinalTime(userModel.getScheduledTime());
            time_des=userModel.getScheduledTime();
            tainer_des=userModel.getInstructorId();
            Classid=userModel.getClassId();
            ClassNAME=userModel.getClassIdDisplay();
            time=userModel.getScheduledTime();
        }
        initViews();
    }
    /**
     * Turns a time whose first four characters are HHmm into 12-hour text, and the first two
     * characters must parse as an integer or Integer.valueOf throws. Hours 01 to 11 keep their
     * digits and get am, so 0915 becomes 09:15 am. Other hours go through the table below, so 1430
     * gives hr 14 and min 30 and maps to 02:30 pm, while 1200 gives 12:00 pm.
     */
    public String getFinalTime(String activityDetailModel) {
        String hr = activityDetailModel.substring(0, 2);
        String min = activityDetailModel.substring(2, 4);
        String Time = "";
        if (Integer.valueOf(hr)>0 && Integer.valueOf(hr)<12) {
            Time = hr+":"+min+" am";
        } else {
            String nHr = "";
            if (hr.equalsIgnoreCase("12")) {
                nHr = "12";
            }else if (hr.equalsIgnoreCase("13")) {
                nHr = "01";
            }else if (hr.equalsIgnoreCase("14")) {
                nHr = "02";
            }else if (hr.equalsIgnoreCase("15")) {
                nHr = "03";
            }else if (hr.equalsIgnoreCase("16")) {
                nHr = "04";
            }else if (hr.equalsIgnoreCase("17")) {
                nHr = "05";
            }else if (hr.equalsIgnoreCase("18")) {
                nHr = "06";
            }else if (hr.equalsIgnoreCase("19")) {
                nHr = "07";
            }else if (hr.equalsIgnoreCase("20")) {
                nHr = "08";
            }else if (hr.equalsIgnoreCase("21")) {
                nHr = "09";
            }else if (hr.equalsIgnoreCase("22")) {
                nHr = "10";
            }else if (hr.equalsIgnoreCase("23")) {
                nHr = "11";
            }else if (hr.equalsIgnoreCase("24")) {
                // 24 is treated like 12 and comes out as 12 pm.
                nHr = "12";
            }
            Time = nHr+":"+min+" pm";
        }
        return Time;
    }

    /**
     * Binds the labels, spinners and buttons. This activity is the item-selection listener for
     * both spinners and tells them apart by view id.
     */
    private void initViews()
    {
        classes_txt=(TextView)findViewById(R.id.class_d);
        date_des_txt=(TextView)findViewById(R.id.date_des);
        time_des_txt=(TextView)findViewById(R.id.time_a);
        tainer_des_txt=(TextView)findViewById(R.id.trainer_des);
        servicePackageSpinner=(Spinner)findViewById(R.id.service_package_appointment);
        sessionTypeSpinner=(Spinner)findViewById(R.id.session_type);
        servicePackageSpinner.setOnItemSelectedListener(this);
        sessionTypeSpinner.setOnItemSelectedListener(this);
        special_instruction_value=(EditText)findViewById(R.id.special_instruction);
        add_appointment=(TextView)findViewById(R.id.add_appointment_class);
        back_to_schedule=(TextView)findViewById(R.id.back_to_schedule_class);
        add_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Sends whatever package, session type and instruction text are current at the
                // moment of the click.
                registerForClass();
            }
        });
        back_to_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closes without registering; this path does not go through onBackPressed, so the
                // slide animation there is not played.
                ClassesActivityNew.this.finish();
            }
        });
        // getData must run after the views are bound because it writes into them. The
        // instructions are read again when the registration is sent.
        getData();
        // Service packages are requested at once. Selecting a package then requests its session
        // types, so the session spinner stays empty until servicePackageSpinner has an adapter.
        loadServicePackages();
    }

    /**
     * Copies the class details into the labels: the class display name, the date part, the 12-hour
     * time and the instructor id as given.
     */
    private void getData(){
        classes_txt.setText(ClassNAME);
        date_des_txt.setText(date_des);
        time_des_txt.setText(timenew);
        tainer_des_txt.setText(tainer_des);
        special_instructions = special_instruction_value.getText().toString().trim();
    }



    private void registerForClass(){
        // The endpoint is the url preference followed by Constants.BASE_URL, built the same way
        // for every request in this class.
        String url = UtilsNew.getPreferenceString(mContext,"url","") + Constants.BASE_URL;
        // Sends the member id from preferences with the raw date and time, the class and
        // instructor ids, the selected package and session values, and the instruction text
        // trimmed at click time.
        SoapObject request = new SoapObject("http://www.soapservice.example/", "RegisterClassesMemberAddSchedule");
        request.addProperty("UserId",UtilsNew.getPreferenceString(mContext,"UserId",""));
        request.addProperty("Date",date);
        request.addProperty("ClassId",Classid);
        request.addProperty("ScheduledTime", time);
        request.addProperty("InstructorId", tainer_des);
        request.addProperty("ServicePackageValue", Service_Package);
        request.addProperty("SessionTypeValue",Session_Type);
        request.addProperty("SpecialInstructions", special_instruction_value.getText().toString().trim());

        // The reply comes back through onSoapResponse tagged WS_TAG_ADDAppointment_Class, or
        // through onSoapError; start begins the call.
        SoapData groupData = new SoapData("http://www.soapservice.example/RegisterClassesMemberAddSchedule", "RegisterClassesMemberAddSchedule",  "http://www.soapservice.example/", url, request, this, Constants.WS_TAG_ADDAppointment_Class);
        groupData.start();
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.service_package_appointment: {
                Service_Package = mList3.get((int) id);
                loadSessionTypes();
            }
            break;
            case R.id.session_type: {
                Session_Type = mList4.get((int) id);
            }
            break;
        }
    }

    /**
     * Asks for the service packages offered for this user, instructor, date, class and scheduled
     * time.
     */
    private void loadServicePackages(){
        String url = UtilsNew.getPreferenceString(mContext,"url","") + Constants.BASE_URL;

        SoapObject request = new SoapObject("http://www.soapservice.example/", "ServicePackageForRegisterClasses");

        String userId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String accessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");

        request.addProperty("UserId", userId);
        request.addProperty("InstructorId", tainer_des);
        request.addProperty("Date", date);
        request.addProperty("ClassId", Classid);
        request.addProperty("ScheduledTime", time);

        SoapData groupData = new SoapData("http://www.soapservice.example/ServicePackageForRegisterClasses", "ServicePackageForRegisterClasses",  "http://www.soapservice.example/", url, request, this, Constants.WS_TAG_ServicePackage_class);
        groupData.start();
    }

    /**
     * Asks for the session types of the package held in Service_Package, so it must run after that
     * field is set. It reads the url preference through the application context rather than
     * mContext.
     */
    private void loadSessionTypes(){
        String url=UtilsNew.getPreferenceString(getApplicationContext(),"url","") + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://www.soapservice.example/", "SessionTypeByServicePackageForRegisterClasses");
        request.addProperty("CurrentUser",UtilsNew.getPreferenceString(mContext,"UserId",""));
        request.addProperty("ServicePackageValue",Service_Package);
        SoapData groupData = new SoapData("http://www.soapservice.example/SessionTypeByServicePackageForRegisterClasses", "SessionTypeByServicePackageForRegisterClasses", "http://www.soapservice.example/",url, request, this, Constants.WS_TAG_Session_Type_class);
        groupData.start();
    }



    //SoapResponse Implementation
    SoapObject soapResponse;
    /**
     * SOAP callbacks may not arrive on the main thread, so the response travels with its tag to
     * the handler to be parsed on the UI thread. A second response arriving before the handler
     * runs does not replace the first.
     */
    @Override
    public void onSoapResponse(SoapObject response, int webserviceTag) {
        Log.e("SoapResponse", "SoapResponse"+response);
        handler.obtainMessage(webserviceTag, response).sendToTarget();
        // Called on every reply; after the first one the dialog is already gone.
        progressBar.dismiss();
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError"+error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exact match on this text turns an empty result into a short toast; any other
                // error text opens an alert dialog.
                if (error.equals("No data found")) {
                    com.seltaro.fitness.https.utils.Utils.show_Toast(getApplicationContext(),""+error);
                } else {
                    com.seltaro.fitness.https.utils.Utils.getAlertDialog(mContext,""+error, new android.os.Handler()).show();
                }
            }
        });
        progressBar.dismiss();


    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // soapResponse is overwritten with each message's own tree before the tag is checked.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what){
                // Registration reply: the Message field of tblRegisterClassesMemberAddSchedule is
                // shown as a toast whatever it says. MainActivity is then opened with the schedule
                // flag and the full date, and this screen is finished.
                case Constants.WS_TAG_ADDAppointment_Class:{

                    // Every reply is read along the same path, diffgram then DocumentElement then
                    // the table rows, and the casts expect each level to be a SoapObject.
                    SoapObject table = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+table.toString());
                    SoapObject doc = (SoapObject) table.getProperty("DocumentElement");
                    Log.e("message",""+doc.toString());
                    SoapObject table11 = (SoapObject) doc.getProperty("tblRegisterClassesMemberAddSchedule");
                    Log.e("message",""+table11.toString());

                    String error = table11.getPropertyAsString("Message");
                    UtilsNew.showToast(mContext, error);
                    Intent in = new Intent(ClassesActivityNew.this, MainActivity.class);
                    in.putExtra("schedule", "schedule");
                    in.putExtra("date", date);
                    startActivity(in);
                    finish();
                    Log.e("message",""+error);
                }
                break;
                case Constants.WS_TAG_ServicePackage_class:{
                    SoapObject table = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+table.toString());
                    SoapObject doc = (SoapObject) table.getProperty("DocumentElement");
                    Log.e("message",""+doc.toString());
                    // Both lists are replaced rather than appended to, so a second package reply
                    // drops the earlier entries.
                    mList1=null;
                    mList1=new ArrayList<>();
                    mList3=null;
                    mList3=new ArrayList<>();
                    for (int i=0;i<doc.getPropertyCount();i++){
                        SoapObject doc_sub = (SoapObject) doc.getProperty(i);
                        String ServicePackageTextre = doc_sub.getPropertyAsString("ServicePackageText");
                        String ServicePackageValue = doc_sub.getPropertyAsString("ServicePackageValue");

                        String error = doc_sub.getPropertyAsString("errorMessage");
                        String isDone = doc_sub.getPropertyAsString("isDone");
                        // A row whose isDone is not true is left out of the lists, and its
                        // errorMessage opens a dialog whose OK goes back. Each such row opens its
                        // own dialog.
                        if (isDone != null && !isDone.equalsIgnoreCase("true")) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                            alertDialog.setTitle("Message");
                            alertDialog.setMessage(error);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    onBackPressed();
                                }
                            });
                            alertDialog.create().show();
                        } else {
                            mList1.add(ServicePackageTextre);
                            mList3.add(ServicePackageValue);
                        }


                    }
                    // Setting a non-empty adapter makes the Spinner report its first item as
                    // selected, which stores that package and starts the session-type request.
                    // With no rows, the session spinner keeps whatever it had.
                    servicePackageSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList1,mList3));
                }
                break;
                case Constants.WS_TAG_Session_Type_class:{
                    SoapObject table = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message",""+table.toString());
                    SoapObject doc = (SoapObject) table.getProperty("DocumentElement");
                    Log.e("message",""+doc.toString());
                    mList2=null;
                    mList2=new ArrayList<>();
                    mList4=null;
                    mList4=new ArrayList<>();
                    // Session rows are all added in order, with no isDone check.
                    for (int i=0;i<doc.getPropertyCount();i++){
                        SoapObject doc_sub = (SoapObject) doc.getProperty(i);
                        String SessionTypeText = doc_sub.getPropertyAsString("SessionTypeText");
                        String SessionTypeValue = doc_sub.getPropertyAsString("SessionTypeValue");
                        mList2.add(SessionTypeText);
                        mList4.add(SessionTypeValue);
                    }
                    // As with packages, the first session type becomes Session_Type once the
                    // Spinner reports its first selection.
                    sessionTypeSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList2,mList4));
                }
                break;
            }
        }
    };
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation after the back step; the package error dialog also leaves
        // through here.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
