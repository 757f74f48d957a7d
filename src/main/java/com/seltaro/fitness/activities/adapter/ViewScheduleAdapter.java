/*
 * Binds client schedule rows into RecyclerView cards and lets the user drop a class through a SOAP
 * call. onBindViewHolder fills each card and writes that row's fields into static request fields.
 * A click on a card's unregister text compares the current time with the card's date and time,
 * copies the clicked row into the same statics and, after a Yes, runs dropClass. The reply reaches
 * onSoapResponse, which stores it in soapResponse and messages handler; handler reads the reply,
 * shows its message and, on success, reloads the fragment's schedule.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.activities.fragments.ViewScheduleFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblViewClientSchedule;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Implements SoapListener so that dropClass can pass the adapter itself to SoapData as the
 * receiver of the call's outcome.
 */
public class ViewScheduleAdapter extends RecyclerView.Adapter<ViewScheduleAdapter.MyViewHolder> implements SoapListener {
    private List<TblViewClientSchedule> mList;
    private Context mContext;
    private ProgressDialog dialog;
    SoapObject soapResponse;
    private String nowText;

    private String classTimeText;
    /**
     * Static fields are shared by every instance and overwritten on each bind and each click;
     * dropClass reads them, so it sends whatever was written last.
     */
    public static String IsUnregister;
    public static String Action, CDate, ClassName, ScheduleTime, Connect, Trainer;
    /**
     * Overwritten on every bind and every click, so these hold only the most recently touched
     * row's text.
     */
    String dateTimeText;

    String scheduleTimeText;


    /**
     * Shows a progress dialog, builds the request from preferences and the static fields, and
     * starts the call; the dialog is closed again in onSoapResponse or onSoapError.
     */
    private void dropClass() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait...");
        dialog.show();

        // The stored "url" preference is prefixed to Constants.BASE_URL; if the preference is
        // missing, the default "" leaves just the constant.
        String BaseUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String empId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject request = new SoapObject("http://www.soapservice.example/",
                "ActionRegisterClassesMemberAddSchedule");
        request.addProperty("Action",Action);
        request.addProperty("UserId",empId);
        // CDate is always dash-separated here: bind formats it as MM-dd-yyyy, and a click replaces
        // "/" with "-" in the row's date.
        request.addProperty("Date",CDate);
        request.addProperty("ClassId", ClassName);
        request.addProperty("ScheduledTime",ScheduleTime);
        request.addProperty("InstructorId",Trainer);

        // The tag passed last is the value that handler later matches in msg.what.
        new SoapData("http://www.soapservice.example/ActionRegisterClassesMemberAddSchedule",
                "ActionRegisterClassesMemberAddSchedule",
                "http://www.soapservice.example/", BaseUrl, request, this, Constants.WS_TAG_RegisterClassesMemberAddSchedule).start();
        System.out.println("SOAPPARAMS:" + request);
    }

    @Override
    public void onSoapResponse(SoapObject response, int serviceCode) {
        dialog.dismiss();
        Log.e("SoapResponse", "SoapResponse" + response);
        // The response must be stored before the message is sent, because handleMessage reads it
        // from this field, not from the message.
        this.soapResponse = response;
        handler.sendEmptyMessage(serviceCode);
        System.out.println("SOAPPARAMS:" + response);
    }

    @Override
    public void onSoapError(final String error) {
        dialog.dismiss();
        System.out.println("SOAPPARAMS:" + soapResponse);
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, error + "");
                } else {
                    Utils.getAlertDialog(mContext, error + "", new Handler()).show();
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // The handler belongs to the thread that created the adapter (the UI thread)
        handler.post(runnable);
    }


    // Handles the response of the drop-class service call
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This code must match the service code passed to SoapData in dropClass; any other code
            // is ignored.
            if (msg.what == Constants.WS_TAG_RegisterClassesMemberAddSchedule) {
                // The reply is walked as diffgram, then DocumentElement, then
                // tblUnRegisterClassesMemberAddSchedule, and the Message and IsDone values are
                // read from that last object.
                SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + diffgram.toString());
                SoapObject data = (SoapObject) diffgram.getProperty("DocumentElement");
                Log.e("message", "" + data.toString());
                SoapObject data_list = (SoapObject) data.getProperty("tblUnRegisterClassesMemberAddSchedule");
                Log.e("message", "" + data_list.toString());
                String message = data_list.getPropertyAsString("Message");
                String isDone = data_list.getPropertyAsString("IsDone");
                Log.e("message", "" + message);
                // IsDone is matched case-insensitively against "True"; the message is shown either
                // way, but only success triggers a refetch.
                if (isDone.equalsIgnoreCase("True")) {
                    UtilsNew.showToast(mContext, message);
                    // The fragment's static list is emptied before getClientSchedule is called to
                    // fill it again.
                    ViewScheduleFragment.mList.clear();
                    ViewScheduleFragment.getClientSchedule();

                } else {
                    UtilsNew.showToast(mContext, message);
                }
                dialog.dismiss();

            }
        }

    };

    /**
     * Views are looked up once per holder, and the click listener is attached once, so a click
     * reads the holder's current texts and adapter position at click time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView title, url_live, description, time, uunregister_text, date, unregister_text, status;
        public CircleImageView profile_image;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.trainer);
            url_live = (TextView) view.findViewById(R.id.url_live);
            description = (TextView) view.findViewById(R.id.description);
            time = (TextView) view.findViewById(R.id.time_sch);
            uunregister_text = (TextView) view.findViewById(R.id.uunregister_text);
            date = (TextView) view.findViewById(R.id.date);
            status = (TextView) view.findViewById(R.id.status);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);

            unregister_text = (TextView) view.findViewById(R.id.unregister_text);
            unregister_text.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // This pattern is the display date from onBindViewHolder ("EE MMM dd, yyyy")
                    // plus " hh:mm a", so the time text must be in that form; otherwise parse
                    // throws, the catch prints it and nothing else happens.
                    SimpleDateFormat formatter = new SimpleDateFormat("EE MMM dd, yyyy hh:mm a");
                    try {
                        Calendar cal1 = Calendar.getInstance();
                        Calendar cal2 = Calendar.getInstance();
                        Date now = Calendar.getInstance().getTime();
                        // Formatting now and parsing it back drops seconds and milliseconds, so
                        // both sides compare at minute precision; a current time of 10:15:42
                        // becomes 10:15:00.
                        nowText = formatter.format(now);

                        dateTimeText = date.getText().toString() + " " + time.getText().toString();
                        classTimeText = dateTimeText.toString();
                        System.out.println("jkjlknmk inside :" + classTimeText + "::" + nowText);

                        // Compare the current time with the scheduled class time
                        Date date1 = formatter.parse(nowText);
                        Date date2 = formatter.parse(classTimeText);
                        cal1.setTime(date1);
                        cal2.setTime(date2);
                        // Negative when the class is still ahead, positive once it has passed,
                        // zero when both fall in the same minute.
                        int value = cal1.compareTo(cal2);
                        // The request fields are taken from the clicked row, not from the row
                        // bound last.
                        TblViewClientSchedule tapped = mList.get(getAdapterPosition());
                        Action = tapped.getAction();
                        ClassName = tapped.getClassName();
                        Trainer = tapped.getTrainer();
                        CDate = tapped.getDate().replace("/", "-");
                        // Taken from the holder's text view, which bind filled with the row's
                        // getScheduleTime.
                        ScheduleTime = uunregister_text.getText().toString();


                        System.out.println("position_going:" + uunregister_text.getText().toString() + "::" + scheduleTimeText);
                        // Negative and zero lead to the same confirm dialog, so a class can still
                        // be dropped during its own starting minute; only a positive value is
                        // refused.
                        if (value < 0) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("You are about to Drop the class. Are you sure?");

                            builder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // dropClass reads the static fields only when Yes is
                                            // pressed, not when the dialog opened.
                                            dropClass();

                                        }
                                    });
                            builder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            builder.create().show();

                        } else if (value > 0) {

                            // Only this branch skips the request; it reports the card's own date
                            // and time text.
                            Toast.makeText(mContext, "The deadline to schedule on " + dateTimeText.toString() + " has already passed.", Toast.LENGTH_LONG).show();
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("You are about to Drop the class. Are you sure?");

                            builder.setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dropClass();


                                        }
                                    });
                            builder.setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            builder.create().show();

                        }

                    }

                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    /**
     * The list is kept by reference, so getItemCount and every bind see later changes made to it
     * by its owner.
     */
    public ViewScheduleAdapter(Context context, List<TblViewClientSchedule> mList) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_view_schedule, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final TblViewClientSchedule viewclient = mList.get(position);

        holder.title.setText(viewclient.getTrainer());
        holder.description.setText(viewclient.getDescription());
        holder.time.setText(viewclient.getTime());
        holder.uunregister_text.setText(viewclient.getScheduleTime());
        holder.status.setText(viewclient.getClassStatus());
        try {
            // no_image shows while loading and when the load fails; any exception is printed and
            // the rest of the bind carries on.
            Picasso.with(mContext).load(mList.get(position).getImage()).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Converts the MM/dd/yyyy row date for display; if parsing fails, c keeps the current
        // time, so today's date is shown.
        String sDate = viewclient.getDate();
        SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("EE MMM dd, yyyy");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dt.parse(sDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.date.setText(sdf.format(c.getTime()));

        // Each bind overwrites the statics with this row, so after a scroll they describe the last
        // row bound, not necessarily the visible or clicked one.
        IsUnregister = viewclient.getIsUnregister();
        Action = viewclient.getAction();
        ClassName = viewclient.getClassName();
        Connect = viewclient.getConnect();
        ScheduleTime = mList.get(position).getScheduleTime();

        try {
            // "Live Soon" and "Closed" show disabled labels, "NODATA" hides the view, and any
            // other value is treated as a URI and opened with ACTION_VIEW. An exception here is
            // printed, and url_live then keeps what it showed before.
            if (viewclient.getConnect().equalsIgnoreCase("Live Soon")) {
                holder.url_live.setVisibility(View.VISIBLE);
                holder.url_live.setText("Live Soon");
                holder.url_live.setEnabled(false);
            } else if (viewclient.getConnect().equalsIgnoreCase("Closed")) {
                holder.url_live.setVisibility(View.VISIBLE);
                holder.url_live.setText("Closed");
                holder.url_live.setEnabled(false);
            } else if (viewclient.getConnect().equalsIgnoreCase("NODATA")) {
                holder.url_live.setVisibility(View.GONE);
                holder.url_live.setEnabled(false);
            } else {
                holder.url_live.setVisibility(View.VISIBLE);
                holder.url_live.setEnabled(true);
                holder.url_live.setText("Connect");
                // The listener is only set in this branch; the other branches rely on the view
                // being disabled.
                holder.url_live.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Uri uri = Uri.parse(viewclient.getConnect());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trainer = viewclient.getTrainer();

        // The same row date is parsed again for CDate in MM-dd-yyyy form; if parsing fails, the
        // current date is sent instead.
        String sDate1 = viewclient.getDate();
        SimpleDateFormat dt1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy");
        Calendar c1 = Calendar.getInstance();
        try {
            c1.setTime(dt1.parse(sDate1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        CDate = sdf1.format(c1.getTime());

        // Both branches show the text; only the True branch leaves it clickable, also in a view
        // that a non-True row held before.
        if (IsUnregister.equalsIgnoreCase("True")) {
            holder.unregister_text.setVisibility(View.VISIBLE);
            holder.unregister_text.setText(viewclient.getUnregisterText());
            holder.unregister_text.setClickable(true);
        } else {
            holder.unregister_text.setVisibility(View.VISIBLE);
            holder.unregister_text.setText(viewclient.getUnregisterText());
            holder.unregister_text.setClickable(false);
        }



        // Recomputed for the last bound row only; a click recomputes its own values from its
        // holder before comparing.
        dateTimeText = holder.date.getText().toString() + " " + holder.time.getText().toString();
        classTimeText = dateTimeText.toString();

        scheduleTimeText = holder.uunregister_text.getText().toString();
        System.out.println("jkjlknmk:" + dateTimeText+"::");

    }

    /**
     * The count comes straight from the shared list, so it changes as soon as that list is cleared
     * or refilled.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }
}
