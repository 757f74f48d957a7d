/*
 * Shows one booked appointment, passed in as a serialized ProviderModel, and lets the user cancel
 * it through a SOAP call. onCreate pulls the date, raw time and trainer from the model. initViews
 * fills the labels and wires the two buttons, and cancelAppointment opens a progress dialog and
 * starts the request. onSoapResponse stores the reply in the soapResponse field and posts the
 * request code to handler. handleMessage then reads the result row and either refreshes
 * SchedulePTFragment's shared lists and closes the screen, or shows the server's message; failures
 * arrive through onSoapError instead.
 */
package com.seltaro.fitness.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.SchedulePTFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ProviderModel;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class CancelScheduleActivity extends AppCompatActivity implements SoapListener {

    private TextView cancel_appointment, back_to_schedule;
    private TextView apps_date, apps_time, apps_lenght, apps_trainer;
    private EditText apps_note;
    private ArrayList<String> image_urls;
    /**
     * app_date, app_time and app_trainer are set in onCreate and are both shown and sent; timenew
     * is the 12-hour display form of app_time.
     */
    private String app_date, app_time, app_lenght, app_trainer, app_note, timenew;
    private Context mContext;
    /**
     * Progress dialog opened by cancelAppointment and dismissed by either onSoapResponse or
     * onSoapError.
     */
    private Dialog dialog;
    private ImageView submit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_schedule);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            ProviderModel providerModel = (ProviderModel) bundle.getSerializable("model");
            // getTime() holds the date as its text before the first space, while getDateT() holds
            // the HHmm time used both in the request and on screen.
            app_date = providerModel.getTime().split(" ")[0];
            timenew = getFinalTime(providerModel.getDateT());
            app_time = providerModel.getDateT();
            app_trainer = providerModel.getTrainerId();

        }
        initViews();


    }

    // Converts a "HHmm" time into 12-hour text with am/pm
    public String getFinalTime(String time) {

        String hours = time.substring(0, 2);
        String mins = time.substring(2, 4);

        // Hours 01 to 11 keep their digits and get am, 12 gets pm, and 13 to 24 map to 01 to 12
        // with pm; for example "1430" splits into "14" and "30" and becomes "02:30 pm". The input
        // needs at least four characters or substring throws.
        if ((Integer.valueOf(hours) > 0) && (Integer.valueOf(hours) < 12)) {
            time = hours + ":" + mins + " am";
        } else if (hours.equalsIgnoreCase("12")) {
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("13")) {
            hours = "01";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("14")) {
            hours = "02";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("15")) {
            hours = "03";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("16")) {
            hours = "04";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("17")) {
            hours = "05";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("18")) {
            hours = "06";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("19")) {
            hours = "07";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("20")) {
            hours = "08";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("21")) {
            hours = "09";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("22")) {
            hours = "10";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("23")) {
            hours = "11";
            time = hours + ":" + mins + " pm";
        } else if (hours.equalsIgnoreCase("24")) {
            hours = "12";
            time = hours + ":" + mins + " pm";
        } else {
            time = ":" + mins + " pm";
        }

        return time;
    }

    private void initViews() {

        apps_date = (TextView) findViewById(R.id.datee);
        apps_time = (TextView) findViewById(R.id.time_app);
        apps_trainer = (TextView) findViewById(R.id.trainers);
        // Must run after the three labels above are found and after onCreate has set the fields
        // they show.
        getData();
        cancel_appointment = (TextView) findViewById(R.id.cancel_appointment);
        back_to_schedule = (TextView) findViewById(R.id.back_to_schedule);


        cancel_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAppointment();
            }
        });

        back_to_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    /**
     * Sends the cancel request; the dialog stays up until a response or
     * error dismisses it.
     */
    private void cancelAppointment() {
        // The dialog is kept in the field so the asynchronous response or error callback can
        // dismiss it.
        dialog = Utils.showDialog(mContext);
        // The endpoint is the stored "url" preference with Constants.BASE_URL appended.
        String url = UtilsNew.getPreferenceString(getApplicationContext(), "url", "") + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://www.gymservice.example/", "CancelAppointment");
        // Carries the stored user id, then the appointment's date, raw HHmm time and trainer id
        // from the model.
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("requestedDate", app_date);
        request.addProperty("requestedTime", app_time);
        request.addProperty("requestedTid", app_trainer);
        // The request code must match the check in handler so that the response is parsed as a
        // cancel result.
        new SoapData("http://www.gymservice.example/CancelAppointment", "CancelAppointment", "http://www.gymservice.example/", url, request, this, Constants.WS_TAG_CancelAppointment).start();

    }

    @Override
    public void onSoapResponse(SoapObject soapObject, int requestCode) {
        // Dismissed first, so the dialog closes whatever the reply contains.
        Utils.dismissDialog(dialog);

        Log.e("SoapResponse", "SoapResponse" + soapObject);
        // The reply is parked in a field because the Message carries only the request code, so it
        // must be set before the message is sent.
        soapResponse = soapObject;
        handler.sendEmptyMessage(requestCode);

    }

    SoapObject soapResponse;
    /**
     * Created with the activity on the main thread, so handleMessage runs on that looper and can
     * touch views and the fragment's lists even if the callback arrives on another thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.WS_TAG_CancelAppointment) {
                // The result sits under diffgram, then DocumentElement, then tblGuestRegister,
                // whose errorMessage and isDone fields decide the outcome.
                SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + diffgram.toString());
                SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                Log.e("message", "" + documentElement.toString());
                SoapObject cancelRow = (SoapObject) documentElement.getProperty("tblGuestRegister");
                Log.e("message", "" + cancelRow.toString());
                String message = cancelRow.getPropertyAsString("errorMessage");
                String isDoneFlag = cancelRow.getPropertyAsString("isDone");
                // On success the shared schedule lists are cleared and the trainers reloaded, whose
                // reply reloads the first trainer's slots, before closing this screen.
                if (isDoneFlag.equalsIgnoreCase("Yes")) {
                    SchedulePTFragment.mList.clear();
                    SchedulePTFragment.mList1.clear();
                    SchedulePTFragment.getTrainers();
                    // Reusing onBackPressed closes the screen with the same slide-down animation
                    // as the back button.
                    onBackPressed();
                } else {
                    // Any isDone other than "Yes", compared ignoring case, keeps the screen open
                    // and shows the server's errorMessage.
                    Utils.getAlertDialog(mContext, message);
                    Log.e("message", "" + message);
                }
            }
        }
    };

    @Override
    public void onSoapError(final String error) {

        Log.e("SoapError", "SoapError" + error);

        // Feedback is posted to the UI thread because this callback may run elsewhere; "No data
        // found" gets a short toast, and any other error gets an alert dialog.
        runOnUiThread(new Runnable() {
            public void run() {
                if (error.equals("No data found"))
                    Utils.show_Toast(getApplicationContext(), "" + error);
                else
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
            }
        });
        Utils.dismissDialog(dialog);


    }


    private void getData() {
        // Shows the date as received, the formatted timenew rather than the raw time, and the
        // trainer id.
        apps_date.setText(app_date);
        apps_time.setText(timenew);
        apps_trainer.setText(app_trainer);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the slide animation applies to the finish that super's back
        // handling performs.
        CancelScheduleActivity.this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }
}
