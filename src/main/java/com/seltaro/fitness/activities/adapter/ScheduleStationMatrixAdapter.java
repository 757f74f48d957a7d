/*
 * Shows station-matrix class slots as rows with the class name, action label, length in minutes
 * and a 12-hour time. Tapping a row copies its values into fields the whole adapter shares. An
 * "Unregister" action first asks for confirmation and then requests an unregister; any other
 * action requests the appointment details. Both requests use this adapter as the SOAP listener and
 * show a progress dialog. Replies are stored in soapResponse and dispatched by tag to the handler.
 * The handler dismisses the dialog, walks the diffgram, and then opens the details screen, shows
 * the server error, or refreshes the list and notifies callbackAPI after a successful unregister.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.CallbackAPI;
import com.seltaro.fitness.activities.StationMatrixAppointmentDetails;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ScheduleStationMatrixAdapter  extends RecyclerView.Adapter<ScheduleStationMatrixAdapter.ViewHolder> implements SoapListener {

    private Context context;
    private List<ScheduleStationMatrixModel> scheduleStationMatrixModel;
    private ProgressDialog dialog;
    SoapObject soapResponse;
    /**
     * The owner must assign this before an unregister succeeds. If it is still null, the call
     * throws inside the handler's try and is only logged.
     */
    public CallbackAPI callbackAPI = null;

    /**
     * These fields hold one row's values at a time. Binding sets some of them, a tap overwrites
     * them with the tapped row, and both requests and the details intent read them.
     */
    String Date,Time,TimeOnly,Tid,ClassName,ScheduleTime,Action;

    public ScheduleStationMatrixAdapter(Context context, List<ScheduleStationMatrixModel> scheduleStationMatrixModel) {
        this.context = context;
        this.scheduleStationMatrixModel = scheduleStationMatrixModel;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.frag_view_schedule_matrix, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // Any failure while binding, such as a schedule date-time without a space, is logged. The
        // row is then left partly bound and gets no new click listener.
        try {
            viewHolder.description.setText(scheduleStationMatrixModel.get(i).getClassNameDisplay());
            viewHolder.status.setText(scheduleStationMatrixModel.get(i).getAction());
            // The date view shows the slot length, e.g. "45 minutes" for a length of "45".
            viewHolder.date.setText(scheduleStationMatrixModel.get(i).getLength() + " minutes");
            viewHolder.time.setText(getFinalTime(scheduleStationMatrixModel.get(i).getTime()));


            // The split is on single spaces: the first piece becomes the date and the second the
            // time. A value with fewer than two pieces throws ArrayIndexOutOfBoundsException.
            String date_time[] = scheduleStationMatrixModel.get(i).getScheduleDateTime().split(" ");
            final String date_only = date_time[0].trim();
            final String timee_only = date_time[1].trim();

            // These bind-time values last only until the next bind or tap, because the click
            // listener sets the fields again from its own row.
            ClassName=scheduleStationMatrixModel.get(i).getClassName();
            Tid=scheduleStationMatrixModel.get(i).getTid();
            Date=date_only;
            Time=scheduleStationMatrixModel.get(i).getTime();


            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The fields are reset from the tapped position because later binds of
                        // other rows may have overwritten them since this row was bound.
                        ClassName=scheduleStationMatrixModel.get(i).getClassName();
                        Tid=scheduleStationMatrixModel.get(i).getTid();
                        Date=date_only;
                        Time=scheduleStationMatrixModel.get(i).getTime();
                        Action=scheduleStationMatrixModel.get(i).getAction();
                        TimeOnly=timee_only;
                        ScheduleTime=scheduleStationMatrixModel.get(i).getLength();

                        // "Unregister" in any letter case asks for confirmation. Every other
                        // action, including null (whose exception is caught below), goes straight
                        // to the details request.
                        if(Action.equalsIgnoreCase("Unregister")){
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Do you want to Unregister?");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The request reads the shared fields when OK is pressed, not
                                    // when the row was tapped.
                                    unregisterMember();
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancelling only closes the dialog and sends no request.
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                        }else {
                            getAppointmentDetails();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return scheduleStationMatrixModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description, date, time, status;
        LinearLayout ll;

        public ViewHolder(View view) {
            super(view);
            description = (TextView) view.findViewById(R.id.description);
            date = (TextView) view.findViewById(R.id.date);
            status = (TextView) view.findViewById(R.id.status);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            time = (TextView) view.findViewById(R.id.time_schedule_pt);

        }
    }

    // Converts an "HHmm" time string into a 12-hour "hh:mm am/pm" display string.
    public String getFinalTime(String time) {
        // Same conversion as the sister adapter. "0830" gives "08:30 am" and "2305" maps "23" to
        // "11", giving "11:05 pm". Fewer than four characters or a non-numeric hour throws.
        String hour = time.substring(0, 2);
        String min = time.substring(2, 4);
        if (Integer.valueOf(hour) > 0 && Integer.valueOf(hour) < 12) {
            return hour + ":" + min + " am";
        } else {
            if (hour.equalsIgnoreCase("12"))
                hour = "12";
            else if (hour.equalsIgnoreCase("13"))
                hour = "01";
            else if (hour.equalsIgnoreCase("14"))
                hour = "02";
            else if (hour.equalsIgnoreCase("15"))
                hour = "03";
            else if (hour.equalsIgnoreCase("16"))
                hour = "04";
            else if (hour.equalsIgnoreCase("17"))
                hour = "05";
            else if (hour.equalsIgnoreCase("18"))
                hour = "06";
            else if (hour.equalsIgnoreCase("19"))
                hour = "07";
            else if (hour.equalsIgnoreCase("20"))
                hour = "08";
            else if (hour.equalsIgnoreCase("21"))
                hour = "09";
            else if (hour.equalsIgnoreCase("22"))
                hour = "10";
            else if (hour.equalsIgnoreCase("23"))
                hour = "11";
            else
                hour = "";
        }
        return hour + ":" + min + " pm";
    }


    /**
     * The progress dialog is stored in a field so the handler can dismiss it when tag 19720
     * arrives.
     */
    private void getAppointmentDetails() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // The saved URL prefix comes before BASE_URL, and an empty default leaves BASE_URL alone.
        String url = UtilsNew.getPreferenceString(context, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(context, "UserId", "");

        String SOAP_ACTION = "http://www.schedulingservice.example/GetStationMatrixAppointmentDetails";
        String METHOD_NAME ="GetStationMatrixAppointmentDetails";

        String NAMESPACE = "http://www.schedulingservice.example/";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);



        request.addProperty("UserId", UserId);
        // The class id parameter takes the model's getClassName() value, and scheduleTime takes
        // the getTime() value, not the time piece split from the date-time.
        request.addProperty("requestedClassId", ClassName);
        request.addProperty("requestedTid", Tid);
        request.addProperty("scheduleDate", Date);
        request.addProperty("scheduleTime", Time);

        // Passing this routes the reply through onSoapResponse, with the tag that picks the
        // handler case.
        new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, this, Constants.WS_GetStationMatrixAppointmentDetails).start();

        System.out.println("ff: "+request);

    }

    /**
     * Sends the unregister request with lower-case parameter names, unlike
     * getAppointmentDetails(). Tag 19736 routes the reply.
     */
    private void unregisterMember() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.show();

        String url = UtilsNew.getPreferenceString(context, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(context, "UserId", "");

        String SOAP_ACTION = "http://www.schedulingservice.example/StationMatrixUnregisterMember";
        String METHOD_NAME ="StationMatrixUnregisterMember";

        String NAMESPACE = "http://www.schedulingservice.example/";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);



        // These parameter names differ in case from the details request, while the values come
        // from the same shared fields.
        request.addProperty("userID", UserId);
        request.addProperty("tid", Tid);
        request.addProperty("schedDate", Date);
        request.addProperty("schedTime", Time);
        request.addProperty("classId", ClassName);

        // The reply comes back through onSoapResponse under the unregister tag.
        new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, this, Constants.WS_StationMatrixUnregisterMember).start();

        System.out.println("StationMatrixUnregisterMember: "+request);

    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int WebServiceTag) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);

        System.out.println("SoapResponse: "+soapResponse);

        // A single field holds the response for both request types, so the handler reads whichever
        // reply was stored last.
        this.soapResponse = soapResponse;

        handler.sendEmptyMessage(WebServiceTag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // The message is built through the handler, not on the callback's thread. Exactly "No data
        // found" gives a toast and anything else gives a dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(context, "" + error);
                } else {
                    Utils.getAlertDialog(context, "" + error, new Handler()).show();
                }
            }
        });
    }

    // Runs the runnable on the thread that built this adapter (the UI thread), through its handler.
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * With no Looper argument, messages run on the looper of the thread that created the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constants.WS_GetStationMatrixAppointmentDetails:
                    try {
                        // The dialog is dismissed before parsing, so the spinner closes even if
                        // the reply lacks an expected element and the cast or getProperty throws.
                        dialog.dismiss();
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement.toString());
                        SoapObject appointment = (SoapObject) DocumentElement.getProperty("tblStationAppointment");
                        Log.e("message", "" + appointment.toString());

                        String IsError = appointment.getPropertyAsString("IsError");

                        // "NO" in any case means success. Any other value shows the reply's Error
                        // text in a long toast.
                        if(IsError.equalsIgnoreCase("NO")){
                            appointment.getPropertyAsString("className");
                            appointment.getPropertyAsString("scheduleDate");
                            appointment.getPropertyAsString("scheduleTime");
                            appointment.getPropertyAsString("purchaseNowButton");
                            // Only TrackingNumber from the reply goes into the intent. Every other
                            // extra comes from the fields set at tap time.
                            String TrackNum = appointment.getPropertyAsString("TrackingNumber");

                            Intent intent=new Intent(context, StationMatrixAppointmentDetails.class);
                            intent.putExtra("date_only",Date);
                            intent.putExtra("Tid",Tid);
                            intent.putExtra("ScheduleTime",ScheduleTime);
                            intent.putExtra("ClassName",ClassName);
                            intent.putExtra("Action",Action);
                            intent.putExtra("Time",Time);
                            intent.putExtra("timee_only",TimeOnly);
                            intent.putExtra("TrackingNum",TrackNum);
                            context.startActivity(intent);

                        }else {
                            String Error = appointment.getPropertyAsString("Error");
                            Toast.makeText(context, Error, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Constants.WS_StationMatrixUnregisterMember:
                    try {
                        dialog.dismiss();
                        SoapObject diffgram2 = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram2.toString());
                        SoapObject DocumentElement2 = (SoapObject) diffgram2.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement2.toString());
                        SoapObject unreg = (SoapObject) DocumentElement2.getProperty("tblUnregisterMember");

                        // Only "YES" in any case counts as success. Other values dismiss the
                        // dialog and show nothing.
                        String IsDone = unreg.getPropertyAsString("IsDone");
                        unreg.getPropertyAsString("Error");


                        if(IsDone.equalsIgnoreCase("YES")){
                            Toast.makeText(context, "Unregistered Successfully.", Toast.LENGTH_SHORT).show();
                            // The list is not changed here. notifyDataSetChanged only rebinds the
                            // rows, and the owner learns of the change through callbackAPI with
                            // the text "Unregistered".
                            notifyDataSetChanged();

                            callbackAPI.mCallback("Unregistered");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
