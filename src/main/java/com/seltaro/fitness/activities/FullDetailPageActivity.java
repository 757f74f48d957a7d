/*
 * Shows one booking slot passed in as a ProviderModel extra and lets the member book it with that
 * trainer. Startup runs a chain of SOAP requests: service packages first, then lengths and session
 * types for the selected package. Each reply reaches onSoapResponse and goes to the handler by
 * tag. The handler fills a spinner from a pair of parallel lists, display text and value. Spinner
 * selections write the chosen values into shared fields, which addAppointment() sends with the
 * date, time, trainer and note. The booking reply's message is shown, the schedule fragment
 * reloads its slots and the screen closes; any error closes the wait dialog and shows the error.
 */
package com.seltaro.fitness.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.activities.fragments.SchedulePTFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ProviderModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as its own spinner listener and SOAP callback, so every spinner and every request arrives
 * in onItemSelected, onSoapResponse or onSoapError, and only the response tag tells the requests
 * apart.
 */
public class FullDetailPageActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, SoapListener {

    /**
     * The SOAP response of the message the handler is handling; each response travels in its own
     * message.
     */
    SoapObject soapResponse;
    private TextView apps_date, apps_time, apps_trainer, back_to_schedule;
    /**
     * Static, so it holds the bar of the most recently created instance; each onCreate reassigns
     * it.
     */
    public static SmoothProgressBar mPocketBar;
    private Context mContext;
    private ArrayList<String> image_urls;
    private ImageView submit;
    private EditText apps_note;
    /**
     * app_time keeps the raw getDateT() value that the booking request sends, while timenew is its
     * 12-hour form used only for display.
     */
    private String app_date, app_time, app_trainer, app_lenght, app_note , timenew;
    private TextView add_appointment;
    private Spinner servicePackageSpinner, lengthSpinner, sessionTypeSpinner;
    /**
     * mList1, mList2 and mList3 hold the display texts of the package, length and session type
     * spinners; mList4, mList5 and mList6 hold the matching values at the same indexes.
     */
    private ArrayList<String> mList1, mList2, mList3;
    /**
     * These fields hold texts or values depending on who wrote last: onItemSelected stores values
     * from mList4, mList5 or mList6, while the loading loops store the display text of each row
     * they read.
     */
    private String ServicePackage, ServicePackageValue, Length, LengthValue, SessionType, SessionTypeValue;
    private ArrayList<String> mList5, mList6;
    private ArrayList<String> mList4;
    private String IsSelected;
    /**
     * Snapshot of the note field taken by getData(); the booking request reads this field, not the
     * EditText.
     */
    private String notes;
    private ProgressDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_details);

        // This blocking dialog stays up until the last request of the startup chain (tag 19708)
        // has been handled, or a request has failed.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // Keeps the keyboard hidden on entry even though the note field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mContext = this;
        mPocketBar = (SmoothProgressBar) findViewById(R.id.pocketProgressBar);
        // The bar shows itself when its animation starts and hides when it stops, so
        // progressiveStart and progressiveStop alone control its visibility.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() {
                mPocketBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStart() {
                mPocketBar.setVisibility(View.VISIBLE);
            }
        });

        Bundle extras = getIntent().getExtras();
        mPocketBar.progressiveStart();
        if (extras != null) {
            // The model is read under the key model; app_date is the text of getTime() before its
            // first space, and getDateT() has to start with four digits read as HHmm for
            // getFinalTime().
            ProviderModel model = (ProviderModel) extras.getSerializable("model");
            app_date = model.getTime().split(" ")[0];
            timenew = getFinalTime(model.getDateT());
            app_time = model.getDateT();
            app_trainer = model.getTrainerId();
        }
        initViews();
    }

    /**
     * Reads the first four characters as HHmm and builds a 12-hour label. Hours 01 to 12 keep
     * their digits and get am, so 0915 gives 09:15 am and 1200 gives 12:00 am. Every other hour
     * goes through the else branch and gets pm, so 1430 gives 02:30 pm and 0005 gives 12:05 pm. An
     * hour with no mapping, such as 25, leaves the hour empty and 2530 gives :30 pm. Fewer than
     * four characters throws StringIndexOutOfBoundsException, and a non-numeric hour throws
     * NumberFormatException.
     */
    public String getFinalTime(String time) {

        String hour_d = time.substring(0, 2);
        String minute_d = time.substring(2, 4);
        String am, hour_new = null;
        if (Integer.valueOf(hour_d) > 0 && Integer.valueOf(hour_d) <= 12) {
            hour_new = hour_d;
            am = hour_new + ":" + minute_d + " am";
        } else {
            if (hour_d.equalsIgnoreCase("00")) {
                hour_new = "12";
            } else if (hour_d.equalsIgnoreCase("13")) {
                hour_new = "01";
            } else if (hour_d.equalsIgnoreCase("14")) {
                hour_new = "02";
            } else if (hour_d.equalsIgnoreCase("15")) {
                hour_new = "03";
            } else if (hour_d.equalsIgnoreCase("16")) {
                hour_new = "04";
            } else if (hour_d.equalsIgnoreCase("17")) {
                hour_new = "05";
            } else if (hour_d.equalsIgnoreCase("18")) {
                hour_new = "06";
            } else if (hour_d.equalsIgnoreCase("19")) {
                hour_new = "07";
            } else if (hour_d.equalsIgnoreCase("20")) {
                hour_new = "08";
            } else if (hour_d.equalsIgnoreCase("21")) {
                hour_new = "09";
            } else if (hour_d.equalsIgnoreCase("22")) {
                hour_new = "10";
            } else if (hour_d.equalsIgnoreCase("23")) {
                hour_new = "11";
            } else if (hour_d.equalsIgnoreCase("24")) {
                hour_new = "12";
            } else {
                hour_new = "";
            }
            am = hour_new + ":" + minute_d + " pm";
        }
        return am;
    }

    private void initViews() {

        apps_date = (TextView) findViewById(R.id.datee);
        apps_time = (TextView) findViewById(R.id.time_app);
        apps_trainer = (TextView) findViewById(R.id.trainers);
        apps_note = (EditText) findViewById(R.id.note_app);
        servicePackageSpinner = (Spinner) findViewById(R.id.service_package);
        lengthSpinner = (Spinner) findViewById(R.id.lengthh);
        sessionTypeSpinner = (Spinner) findViewById(R.id.session_type_new);
        // All three spinners share this activity as their listener; onItemSelected tells them
        // apart by view id.
        servicePackageSpinner.setOnItemSelectedListener(this);
        lengthSpinner.setOnItemSelectedListener(this);
        sessionTypeSpinner.setOnItemSelectedListener(this);
        add_appointment = (TextView) findViewById(R.id.add_appointment);
        back_to_schedule = (TextView) findViewById(R.id.back_to_schedule);
        add_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAppointment();
            }
        });

        back_to_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getData() has to run before loadServicePackages(), because the request sends app_trainer
        // and the screen should already show the appointment fields.
        getData();
        loadServicePackages();

    }

    /**
     * Copies the extras into the views and captures the note text. addAppointment() calls it again
     * so the note reflects what was typed before submit.
     */
    private void getData() {
        apps_date.setText(app_date);
        apps_time.setText(timenew);
        apps_trainer.setText(app_trainer);
        notes = apps_note.getText().toString();
    }

    /**
     * Submits the appointment (tag 19705). Length, ServicePackage and SessionType hold the last
     * spinner selection. If no item was selected, they hold whatever the loading loops left in
     * them.
     */
    private void addAppointment() {
        mPocketBar.progressiveStart();
        getData();
        // The endpoint is the server address saved under the url preference with
        // Constants.BASE_URL appended; if that preference is missing, only the constant is used.
        String BASE_URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        SoapObject soapObject = new SoapObject("http://www.fitness-soap.example/", "Addapointment");
        String memberId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        soapObject.addProperty("UserId", memberId);
        soapObject.addProperty("requestedDate", app_date);
        // Sends the raw getDateT() value rather than the displayed timenew label.
        soapObject.addProperty("requestedTime", app_time);
        soapObject.addProperty("requestedTid", app_trainer);
        soapObject.addProperty("notes", notes);
        soapObject.addProperty("scheduleLength", Length);
        soapObject.addProperty("servicePackage", ServicePackage);
        soapObject.addProperty("sessionTypes", SessionType);


        // The reply comes back through onSoapResponse under the add-appointment tag, where the
        // handler reads its DisplayError text.
        SoapData soapData = new SoapData("http://www.fitness-soap.example/" + "Addapointment", "Addapointment", "http://www.fitness-soap.example/", BASE_URL, soapObject, this, Constants.WS_TAG_ADDAppointment);
        soapData.start();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item id is used as the index into the value list, so the adapter's ids
        // have to be valid positions in mList4, mList5 or mList6.
        switch (parent.getId()) {
            case R.id.service_package:
                // Only a package change sends a request here, the lengths request, and its reply
                // in turn requests session types; picking a length or a session type only stores
                // the value.
                ServicePackage = mList4.get((int) id);
                ServicePackageValue = ServicePackage;
                loadLengths();
                break;
            case R.id.lengthh:
                Length = mList5.get((int) id);
                break;
            case R.id.session_type_new:
                SessionType = mList6.get((int) id);
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Starts the loading chain with the service package request (tag 19706). Selecting a package
     * triggers loadLengths(), whose case triggers loadSessionTypes().
     */
    private void loadServicePackages() {
        mPocketBar.progressiveStart();
        String BASE_URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        SoapObject soapObject = new SoapObject("http://www.fitness-soap.example/", "GetServicePackageForSchdulePT");
        String memberId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        // The access code from preferences goes out as requestedAccessCode, while passTid carries
        // the trainer id from the extras.
        String passTid = UtilsNew.getPreferenceString(mContext, "AccessCode", "");
        soapObject.addProperty("passTid", app_trainer);
        soapObject.addProperty("requestedAccessCode", passTid);

        SoapData soapData = new SoapData("http://www.fitness-soap.example/" + "GetServicePackageForSchdulePT", "GetServicePackageForSchdulePT", "http://www.fitness-soap.example/", BASE_URL, soapObject, this, Constants.WS_TAG_ServicePackage);
        soapData.start();
    }

    /**
     * Requests time lengths (tag 19707) for the selected package, ServicePackageValue.
     */
    private void loadLengths() {
        mPocketBar.progressiveStart();
        String BASE_URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        SoapObject soapObject = new SoapObject("http://www.fitness-soap.example/", "GetTimeLengthForSchdulePT");
        String memberId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String passTid = UtilsNew.getPreferenceString(mContext, "AccessCode", "");
        soapObject.addProperty("passTid", app_trainer);
        // trackingNumber is the package value, so the lengths follow whichever package was
        // selected last.
        soapObject.addProperty("trackingNumber", ServicePackageValue);

        SoapData soapData = new SoapData("http://www.fitness-soap.example/" + "GetTimeLengthForSchdulePT", "GetTimeLengthForSchdulePT", "http://www.fitness-soap.example/", BASE_URL, soapObject, this, Constants.WS_TAG_Length);
        soapData.start();
    }

    /**
     * Requests session types (tag 19708), keyed by the same ServicePackageValue as loadLengths().
     */
    private void loadSessionTypes() {
        mPocketBar.progressiveStart();
        String BASE_URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        SoapObject soapObject = new SoapObject("http://www.fitness-soap.example/", "GetSessionTypeForSchdulePT");
        String memberId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String passTid = UtilsNew.getPreferenceString(mContext, "AccessCode", "");
        soapObject.addProperty("passTid", app_trainer);
        soapObject.addProperty("trackingNumber", ServicePackageValue);

        SoapData soapData = new SoapData("http://www.fitness-soap.example/" + "GetSessionTypeForSchdulePT", "GetSessionTypeForSchdulePT", "http://www.fitness-soap.example/", BASE_URL, soapObject, this, 19708);
        soapData.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the SoapObject handed over in onSoapResponse; every case below reads its
            // diffgram property and then DocumentElement inside it.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {
                case Constants.WS_TAG_ADDAppointment:
                    mPocketBar.progressiveStop();
                    SoapObject top = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + top.toString());
                    SoapObject count = (SoapObject) top.getProperty("DocumentElement");
                    Log.e("message", "" + count.toString());
                    SoapObject result = (SoapObject) count.getProperty("tblAddApointment");
                    Log.e("message", "" + result.toString());

                    // DisplayError carries the server's message for the booking, which is shown as
                    // a toast.
                    String msg1 = result.getPropertyAsString("DisplayError");
                    UtilsNew.showToast(mContext, msg1);
                    // The fragment's static slot list is cleared before getTrainerSlots() fetches
                    // again, so the reloaded slots do not pile onto the old ones; the screen then
                    // closes through onBackPressed with its slide animation.
                    SchedulePTFragment.mList.clear();
                    SchedulePTFragment.getTrainerSlots();
                    FullDetailPageActivity.this.onBackPressed();


                    Log.e("message", "" + msg1);
                    break;

                case Constants.WS_TAG_ServicePackage:
                    mPocketBar.progressiveStop();
                    SoapObject top2 = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + top2.toString());
                    SoapObject count2 = (SoapObject) top2.getProperty("DocumentElement");
                    Log.e("message", "" + count2.toString());

                    mList1 = null;
                    mList1 = new ArrayList<>();

                    mList4 = null;
                    mList4 = new ArrayList<>();

                    // Each child of DocumentElement is one option row, put at its sorted place
                    // in both lists, so each name keeps its value. The loop also overwrites
                    // ServicePackage and ServicePackageValue, which leaves them set to the last
                    // row until a package is selected.
                    for (int i = 0; i < count2.getPropertyCount(); i++) {
                        SoapObject result2 = (SoapObject) count2.getProperty(i);
                        ServicePackage = result2.getPropertyAsString("ServicePackageText");
                        // A blank text comes back as the ksoap2 placeholder anyType{}; it becomes
                        // an empty string, which sorts before every other text.
                        if (ServicePackage.equalsIgnoreCase("anyType{}")) {
                            ServicePackage = "";

                        }
                        ServicePackageValue = result2.getPropertyAsString("ServicePackageValue");
                        int at = 0;
                        while (at < mList1.size() && mList1.get(at).compareTo(ServicePackage) <= 0) at++;
                        mList1.add(at, ServicePackage);
                        mList4.add(at, ServicePackageValue);
                    }

                    // Setting the adapter selects the first package, and each selection sends the
                    // next request of the chain for the selected package.
                    servicePackageSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList1, mList4));
                    break;

                case Constants.WS_TAG_Length:
                    mPocketBar.progressiveStop();
                    SoapObject top3 = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + top3.toString());
                    SoapObject count3 = (SoapObject) top3.getProperty("DocumentElement");
                    Log.e("message", "" + count3.toString());

                    mList2 = null;
                    mList2 = new ArrayList<>();

                    mList5 = null;
                    mList5 = new ArrayList<>();
                    // Lengths keep the server's order, and unlike packages an anyType{} text is
                    // not replaced; Length holds the last row's text until the new adapter selects
                    // an item.
                    for (int i = 0; i < count3.getPropertyCount(); i++) {
                        SoapObject result3 = (SoapObject) count3.getProperty(i);
                        Length = result3.getPropertyAsString("ServicePackageText");
                        LengthValue = result3.getPropertyAsString("ServicePackageValue");
                        mList2.add(Length);
                        mList5.add(LengthValue);
                    }

                    lengthSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList2, mList5));
                    // Session types are requested after every lengths reply, so each package
                    // change refreshes both dependent spinners.
                    loadSessionTypes();
                    break;

                case 19708:
                    // Dismissing here ends the startup wait; later package changes run this case
                    // again, and dismissing a dialog that is already closed has no effect.
                    dialog.dismiss();
                    mPocketBar.progressiveStop();
                    SoapObject top4 = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + top4.toString());
                    SoapObject count4 = (SoapObject) top4.getProperty("DocumentElement");
                    Log.e("message", "" + count4.toString());
                    mList3 = null;
                    mList3 = new ArrayList<>();

                    mList6 = null;
                    mList6 = new ArrayList<>();
                    for (int i = 0; i < count4.getPropertyCount(); i++) {
                        SoapObject result4 = (SoapObject) count4.getProperty(i);
                        SessionType = result4.getPropertyAsString("ServicePackageText");
                        SessionTypeValue = result4.getPropertyAsString("ServicePackageValue");
                        mList3.add(SessionType);
                        mList6.add(SessionTypeValue);
                    }

                    sessionTypeSpinner.setAdapter(new CustomSpinnerLightAdapter(mContext, 0, mList3, mList6));

                    break;
            }

        }

        ;
    };


    @Override
    public void onSoapResponse(SoapObject responseString, int tag) {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + responseString);
        // Hands the reply to the handler with the request tag as msg.what. The handler was created
        // along with the activity on the main thread, so parsing and all view updates run on the
        // main looper.
        handler.obtainMessage(tag, responseString).sendToTarget();
    }

    @Override
    public void onSoapError(final String error) {

        Log.e("SoapError", "SoapError" + error);
        // Errors close the wait dialog on the UI thread; the exact text No data found gets a
        // toast, and any other text gets an alert dialog.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                if (error.equals("No data found")) {
                    Utils.show_Toast(getApplicationContext(), "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });

        mPocketBar.progressiveStop();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation to every back navigation, including the one taken after
        // a booking reply.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
