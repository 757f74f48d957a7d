/*
 * An Android screen that shows a station-matrix appointment passed in through the Intent, lets the
 * user choose a service package and a session type, and sends the booking to a SOAP service.
 * onCreate reads the extras, and initViews wires the spinners and buttons and then sends the
 * package request through getData. The package response fills servicePackageSpinner, and each
 * package selection sends a session-type request whose response fills sessionTypeSpinner. The add
 * button then sends AddStationMatrixAppointment with the chosen values. Every SOAP reply goes
 * through onSoapResponse to the shared handler, which dispatches on the request's tag and writes
 * the spinner lists and the two chosen-value fields that addAppointment later reads.
 */
package com.seltaro.fitness.activities;

import android.app.AlertDialog;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.UtilsNew;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * The activity also implements OnItemSelectedListener, but its own overrides are empty; each
 * spinner gets its own anonymous listener. SoapListener is what lets the SoapData requests report
 * back here.
 */
public class StationMatrixAppointmentDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener,SoapListener {

    /**
     * Used as the namespace of every request and, with the method name appended, as its SOAP
     * action.
     */
    private static final String NAME_SPACE = "http://www.fitnessservice.example/";

    private Spinner servicePackageSpinner,sessionTypeSpinner;
    private TextView add_appointment, back_to_schedule;
    private Context mContext;
    private String classes, date, time, time_des, date_des,tainer_des;
    private String Classid, Session_Type, Service_Package;

    private TextView classes_txt, date_des_txt, time_des_txt, tainer_des_txt;
    private EditText apps_note,special_instruction_value;
    SoapObject soapResponse;
    private ArrayList<String> mList1;
    private ArrayList<String> mList2;
    private ArrayList<String> mList3;
    private ArrayList<String> mList4;
    /**
     * packageValue is the value half of the selected package entry and is sent as TrackingNumber
     * in the session-type request, not the TrackingNum extra.
     */
    String packageItem,packageValue,sessionTypeItem,sessionTypeValue,date_only,timee_only,TrackingNum;
    /**
     * These Intent extras feed both the package request and the appointment request; ClassName is
     * sent as requestedClassId.
     */
    String Tid,ScheduleTime,ClassName,Action,Time;

    /**
     * packageItems and sessionTypeItems back the spinner adapters with "Text///Value" strings;
     * TrackingNumValue collects package values in response order.
     */
    ArrayList<String> packageItems=new ArrayList<>();
    ArrayList<String> TrackingNumValue=new ArrayList<>();
    ArrayList<String> sessionTypeItems=new ArrayList<>();
    private String special_instructions;
    /**
     * These are the values sent with the appointment. The response loops set them to the last row
     * received, and the spinner listeners overwrite them when an item is selected.
     */
    private String ValueForServicePackages,ValueForSessionTypes;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_appointment_details_activity);

        // Keeps the keyboard closed on entry even though the screen holds an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        this.mContext = this;
        Intent passedIntent = getIntent();
        // getStringExtra returns null for any extra the caller did not put, and that null is
        // passed on into the SOAP requests.
        date_only=passedIntent.getStringExtra("date_only");
        Tid=passedIntent.getStringExtra("Tid");
        ScheduleTime=passedIntent.getStringExtra("ScheduleTime");
        ClassName=passedIntent.getStringExtra("ClassName");
        Action =passedIntent.getStringExtra("Action");
        Time=passedIntent.getStringExtra("Time");
        timee_only= passedIntent.getStringExtra("timee_only");
        TrackingNum=passedIntent.getStringExtra("TrackingNum");
        System.out.println("Vlaues coming: "+ClassName);
        // Must follow the extras, because initViews ends by sending a request built from Tid,
        // ClassName, date_only and Time.
        initViews();


    }
    /**
     * Turns a four-character 24-hour "HHmm" string into 12-hour text: "0930" gives "09:30 am" and
     * "1745" gives "05:45 pm". Input shorter than four characters makes substring throw, and a
     * non-numeric hour makes Integer.valueOf throw NumberFormatException.
     */
    public String getFinalTime(String time) {

        String hour = time.substring(0, 2);
        String minute = time.substring(2, 4);

        // Only hours 01 to 11 take the am branch; 00, 12 and later hours go to the pm branch.
        if (Integer.valueOf(hour) > 0 && Integer.valueOf(hour) < 12) {
            return hour + ":" + minute + " am";

        } else {
            String hour_value = "";
            if (hour.equalsIgnoreCase("13")) {
                hour_value = "01";
            } else if (hour.equalsIgnoreCase("14")) {
                hour_value = "02";
            } else if (hour.equalsIgnoreCase("15")) {
                hour_value = "03";
            } else if (hour.equalsIgnoreCase("16")) {
                hour_value = "04";
            } else if (hour.equalsIgnoreCase("17")) {
                hour_value = "05";
            } else if (hour.equalsIgnoreCase("18")) {
                hour_value = "06";
            } else if (hour.equalsIgnoreCase("19")) {
                hour_value = "07";
            } else if (hour.equalsIgnoreCase("20")) {
                hour_value = "08";
            } else if (hour.equalsIgnoreCase("21")) {
                hour_value = "09";
            } else if (hour.equalsIgnoreCase("22")) {
                hour_value = "10";
            } else if (hour.equalsIgnoreCase("23")) {
                hour_value = "11";
            } else if (hour.equalsIgnoreCase("24")) {
                hour_value = "12";
            }
            // Hours not matched above, such as "00" or "12", leave hour_value empty, so
            // "1205" yields ":05 pm".
            return hour_value + ":" + minute + " pm";
        }


    }
    /**
     * The selection listeners are attached before getData runs, so the adapter set by the package
     * response can already trigger a package selection and its follow-up request.
     */
    private void initViews() {
        classes_txt = (TextView) findViewById(R.id.class_d);
        date_des_txt = (TextView) findViewById(R.id.date_des);
        time_des_txt = (TextView) findViewById(R.id.time_a);
        tainer_des_txt = (TextView) findViewById(R.id.trainer_des);




        servicePackageSpinner = (Spinner) findViewById(R.id.service_package_appointment);
        servicePackageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Reads the selected row through getSelectedItemPosition; arg2 holds the same
                // position.
                packageItem = servicePackageSpinner.getItemAtPosition(servicePackageSpinner.getSelectedItemPosition()).toString();


                // Entries are built by the handler as "Text///Value", so parts[0] is the label and
                // parts[1] the value. A Text that itself contained "///" would shift the split.
                String[] parts = packageItem.split("///");
                String Text = parts[0].trim();
                packageValue = parts[1].trim();
                ValueForServicePackages=packageValue;
                System.out.println("dfff: "+ValueForServicePackages);

                // Every package selection sends a new session-type request, including the
                // selection that follows setting the adapter.
                loadStationSessionTypes();

            }



            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        sessionTypeSpinner = (Spinner) findViewById(R.id.session_type);
        sessionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                sessionTypeItem = sessionTypeSpinner.getItemAtPosition(sessionTypeSpinner.getSelectedItemPosition()).toString();


                // Unlike the package listener, this one sends no request; it only stores the value
                // for addAppointment.
                String[] parts = sessionTypeItem.split("///");
                String Text = parts[0].trim();
                sessionTypeValue = parts[1].trim();
                ValueForSessionTypes=sessionTypeValue;
                System.out.println("DFFFT: "+ValueForSessionTypes);


            }



            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        special_instruction_value = (EditText) findViewById(R.id.special_instruction);
        add_appointment = (TextView) findViewById(R.id.add_appointment_class);
        back_to_schedule = (TextView) findViewById(R.id.back_to_schedule_class);
        add_appointment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The labels are set again with the same extras getData shows. The special
                // instructions are read here because the user may have typed since startup.
                classes_txt.setText(ClassName);
                date_des_txt.setText(date_only);
                time_des_txt.setText(timee_only);
                tainer_des_txt.setText(Tid);
                special_instructions=special_instruction_value.getText().toString().trim();


                // Sends whatever package and session values the fields hold at click time; if no
                // response has filled them yet, they are still null.
                addAppointment();

            }
        });
        back_to_schedule.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen without sending anything.
                StationMatrixAppointmentDetails.this.finish();

            }
        });
        // getData starts the service-package request (19717). loadServicePackages uses fields that
        // onCreate never assigns, and its tag 19722 is ignored by the handler.
        getData();
        loadServicePackages();

    }
    private void getData() {

        // The trainer label shows the Tid extra.
        classes_txt.setText(ClassName);
        date_des_txt.setText(date_only);
        time_des_txt.setText(timee_only);
        tainer_des_txt.setText(Tid);
        // This read happens at startup, before the user can type. addAppointment reads the field
        // again on click.
        special_instructions=special_instruction_value.getText().toString().trim();


        // Sent after the labels and listeners are ready, so the handler can fill the spinner when
        // the reply arrives.
        loadStationServicePackages();

    }

    private void addAppointment() {
        // The service address is the stored "url" preference followed by Constants.BASE_URL; each
        // request in this class builds it the same way.
        String tokenData = UtilsNew.getPreferenceString(mContext, "url", "");
        final String url = tokenData + Constants.BASE_URL;
        final String methodName = "AddStationMatrixAppointment";
        SoapObject request = new SoapObject(NAME_SPACE, methodName);
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("Action",Action);
        request.addProperty("requestedTid",Tid);
        request.addProperty("requestedClassId",ClassName);
        // requestedTime takes the Time extra, not timee_only, which is only displayed.
        request.addProperty("requestedTime",Time);
        request.addProperty("requestedDate",date_only);
        request.addProperty("servicePackages",ValueForServicePackages);
        request.addProperty("sessionTypes",ValueForSessionTypes);
        request.addProperty("notes",special_instructions);


        // The reply comes back through onSoapResponse with WS_AddStationMatrixAppointment, handled
        // by the matching case in handler.
        SoapData soapData = new SoapData(NAME_SPACE + methodName, methodName,
                NAME_SPACE, url, request, StationMatrixAppointmentDetails.this, Constants.WS_AddStationMatrixAppointment);
        soapData.start();
        System.out.println("ff: "+request);

    }


    /**
     * Requests session types for the package chosen in servicePackageSpinner, tag 19718.
     */
    private void loadStationSessionTypes() {
        final String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        final String methodName = "GetStationMatrixSessionTypes";
        SoapObject request = new SoapObject(NAME_SPACE, methodName);
        // packageValue comes from the package listener, so this request always follows a selection
        // in servicePackageSpinner.
        request.addProperty("TrackingNumber",packageValue);
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));

        SoapData soapData = new SoapData(NAME_SPACE + methodName, methodName,
                NAME_SPACE, url, request, this, Constants.WS_GetStationMatrixSessionTypes);
        soapData.start();

    }
    /**
     * Asks for the packages that match this trainer, class, date and time; the handler's
     * GetStationMatrixServicePackages case reads the reply.
     */
    private void loadStationServicePackages() {
        final String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        final String methodName = "GetStationMatrixServicePackages";
        SoapObject request = new SoapObject(NAME_SPACE, methodName);
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("requestedTid",Tid);
        request.addProperty("requestedClassId",ClassName);
        request.addProperty("Date",date_only);
        request.addProperty("scheduleTime",Time);


        SoapData soapData = new SoapData(NAME_SPACE + methodName, methodName,
                NAME_SPACE, url, request, this, Constants.GetStationMatrixServicePackages);
        soapData.start();

    }

    /**
     * Built from the register-classes fields rather than the Intent extras; its reply tag reaches
     * a handler case that only breaks.
     */
    private void loadServicePackages() {
        final String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        final String methodName = "ServicePackageForRegisterClasses";
        SoapObject request = new SoapObject(NAME_SPACE, methodName);
        String userId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String accessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");
        request.addProperty("UserId", userId);
        request.addProperty("InstructorId", tainer_des);
        request.addProperty("Date", date);
        request.addProperty("ClassId", Classid);
        request.addProperty("ScheduledTime", time);


        SoapData soapData = new SoapData(NAME_SPACE + methodName, methodName,
                NAME_SPACE, url, request, this, Constants.WS_TAG_ServicePackage_class);
        soapData.start();

    }

    /**
     * Its reply arrives with WS_TAG_Session_Type_class, which the handler case leaves unread.
     */
    private void loadSessionTypes() {
        final String url = UtilsNew.getPreferenceString(getApplicationContext(), "url", "") + Constants.BASE_URL;
        final String methodName = "SessionTypeByServicePackageForRegisterClasses";
        SoapObject request = new SoapObject(NAME_SPACE, methodName);
        request.addProperty("CurrentUser", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("ServicePackageValue", Service_Package);


        SoapData soapData = new SoapData(NAME_SPACE + methodName, methodName,
                NAME_SPACE, url, request, this, Constants.WS_TAG_Session_Type_class);
        soapData.start();

    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        // Replies may arrive off the main thread. Posting them to handler moves the work onto the
        // thread that owns handler, where views may be changed.
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        // The response travels in the message with its tag, so a second response arriving before
        // the handler runs does not replace it.
        handler.obtainMessage(webServiceTag, soapResponse).sendToTarget();
    }

    @Override
    public void onSoapError(final String error) {
        // Errors also arrive off the UI thread, so the dialog is shown through runOnUiThread.
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "No data found" error is shown as nothing, so an empty result shows no
                // alert.
                if (!error.equals("No data found")) {
                    Utils.getAlertDialog(StationMatrixAppointmentDetails.this.mContext, "" + error, new Handler()).show();
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it binds to the
     * looper of the thread that builds the activity, and handleMessage runs there. The cases are
     * chosen by the tag passed in msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The shared soapResponse field always holds the most recent reply handled.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {

                case Constants.WS_AddStationMatrixAppointment:
                    try {
                        // The reply is a DataSet diffgram: diffgram, then DocumentElement, then
                        // one tblStationAppointment row with the IsError and Error columns.
                        SoapObject appointmentDiffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + appointmentDiffgram.toString());
                        SoapObject appointmentRows = (SoapObject) appointmentDiffgram.getProperty("DocumentElement");
                        Log.e("message", "" + appointmentRows.toString());
                        SoapObject appointmentRow = (SoapObject) appointmentRows.getProperty("tblStationAppointment");
                        String IsError = appointmentRow.getPropertyAsString("IsError");
                        String Error = appointmentRow.getPropertyAsString("Error");

                        // Only an IsError of "NO", in any case, counts as success. Success waits
                        // for the user to press OK before closing; failure shows the server's
                        // Error text as a toast and closes at once.
                        if (IsError.equalsIgnoreCase("NO")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Appointment Added Successfully.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    StationMatrixAppointmentDetails.this.finish();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            Toast.makeText(StationMatrixAppointmentDetails.this.mContext,Error, Toast.LENGTH_SHORT).show();

                            StationMatrixAppointmentDetails.this.finish();
                        }


                    } catch (Exception e) {
                        // A missing property or a failed cast ends up here; it is printed and the
                        // screen stays open.
                        e.printStackTrace();
                    }

                    break;
                // Reads the Message column from the tblRegisterClassesMemberAddSchedule row and
                // shows it. It then asks RegisterForClassFragment, through its static method, to
                // reload the class schedule and leaves the screen.
                case Constants.WS_TAG_ADDAppointment_Class:

                        SoapObject registerDiffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + registerDiffgram.toString());
                        SoapObject registerRows = (SoapObject) registerDiffgram.getProperty("DocumentElement");
                        Log.e("message", "" + registerRows.toString());
                        SoapObject registerRow = (SoapObject) registerRows.getProperty("tblRegisterClassesMemberAddSchedule");
                        Log.e("message", "" + registerRow.toString());
                        String status = registerRow.getPropertyAsString("Message");
                        UtilsNew.showToast(StationMatrixAppointmentDetails.this.mContext,status);
                        RegisterForClassFragment.getClassesSchedule();
                        // Going back through onBackPressed also plays the slide-out animation
                        // defined below.
                        StationMatrixAppointmentDetails.this.onBackPressed();
                        Log.e("message", ""+status);

                    break;
                case Constants.WS_TAG_ServicePackage_class:

                    break;
                case Constants.WS_TAG_Session_Type_class:

                    break;
                case Constants.GetStationMatrixServicePackages:
                    try {
                        // Each child of DocumentElement is one package row with Text and Value
                        // columns.
                        SoapObject packageDiffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + packageDiffgram.toString());
                        SoapObject packageRows = (SoapObject) packageDiffgram.getProperty("DocumentElement");
                        Log.e("message", "" + packageRows.toString());
                        // Only TrackingNumValue is cleared here. packageItems keeps growing, so a
                        // repeated 19717 response appends duplicate entries to the spinner.
                        TrackingNumValue.clear();
                        for (int i = 0; i < packageRows.getPropertyCount(); i++) {
                            SoapObject packageRow = (SoapObject) packageRows.getProperty(i);
                            String Text = packageRow.getPropertyAsString("Text");
                            String Value = packageRow.getPropertyAsString("Value");

                            // Spinner entries carry "Text///Value"; the selection listeners split them again
                            String item = Text + "///" + Value;

                            packageItems.add(item);


                            System.out.println("just des:::: " + Text.toString());
                            // The adapter is replaced on every loop pass, once per row. When the
                            // loop ends, the spinner shows all rows, and setting an adapter can
                            // fire the selection listener. That listener calls
                            // loadStationSessionTypes, so the session-type request can go out more
                            // than once.
                            servicePackageSpinner.setAdapter(new ArrayAdapter(StationMatrixAppointmentDetails.this, R.layout
                                    .multiline_spinner_dropdown_item, packageItems));
                            TrackingNumValue.add(Value);
                            // After the loop this holds the last row's value until a selection
                            // replaces it. An empty DocumentElement skips the loop, so the spinner
                            // and the value keep their earlier state.
                            ValueForServicePackages=Value;

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Constants.WS_GetStationMatrixSessionTypes:
                    try {
                        SoapObject sessionTypeDiffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + sessionTypeDiffgram.toString());
                        SoapObject sessionTypeRows = (SoapObject) sessionTypeDiffgram.getProperty("DocumentElement");
                        Log.e("message", "" + sessionTypeRows.toString());
                        // Cleared before the rows are read, so the spinner shows only the session
                        // types of the newest reply.
                        sessionTypeItems.clear();
                        for (int i = 0; i < sessionTypeRows.getPropertyCount(); i++) {
                            SoapObject sessionTypeRow = (SoapObject) sessionTypeRows.getProperty(i);
                            String Text2 = sessionTypeRow.getPropertyAsString("Text");
                            String Value2 = sessionTypeRow.getPropertyAsString("Value");

                            String item = Text2 + "///" + Value2;

                            // sessionTypeItems is cleared above, so each package selection's 19718
                            // response replaces the rows of earlier packages.
                            sessionTypeItems.add(item);


                            System.out.println("just des2:::: " + Text2.toString());
                            // The adapter is replaced once per row, so only the last pass leaves
                            // the full list in the spinner.
                            sessionTypeSpinner.setAdapter(new ArrayAdapter(StationMatrixAppointmentDetails.this, android.R
                                    .layout.simple_spinner_dropdown_item, sessionTypeItems));
                            // Keeps the last row's value until the session listener stores the
                            // selected one.
                            ValueForSessionTypes=Value2;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }


        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super.onBackPressed so that the slide animation applies to the closing of
        // this screen.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Required by the interface the class declares; the spinners report to their own listeners
     * instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
