/*
 * Shows one day's class schedule in two lists, with two arrow buttons that step the day back or
 * forward. initViews sets the calendar to today, writes the header text and requests that day's
 * schedule. Each arrow moves the calendar one day, rewrites the header, empties both lists and
 * requests again. Requests go out through SoapData with a new SoapListenerObject, whose static
 * handler switches on the reported tag: a schedule reply fills mList4 into rv2 and mList into rv1
 * and sends a holiday check, and a holiday reply may show an alert. Views, lists, context and
 * handler are static fields, so the static request methods need onCreate and initViews to have run
 * first.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.RegisterForClassAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblClasses;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class RegisterForClassFragment extends Fragment implements View.OnClickListener
{
    /**
     * rv1 shows the top-three rows held in mList through mAdapter, and rv2 shows the schedule rows
     * held in mList4 through mAdapter4. The handler rebuilds each adapter on every schedule reply.
     */
    public static RecyclerView rv1,rv2;
    public  static RegisterForClassAdapter mAdapter,mAdapter4;
    /**
     * Static so that the static request methods and the handler can reach them. They are not tied
     * to one fragment instance, and each date change clears both before refetching.
     */
    public  static List<TblClasses> mList=new ArrayList<>();
    public  static List<TblClasses> mList4=new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager,mLayoutManager2;
    /**
     * Assigned in onCreateView; initViews looks up every view in it.
     */
    public static  View mView;
    public  Context mContext1;


    /**
     * Set in onCreate to the hosting activity. The static code reads preferences and builds
     * adapters, toasts and dialogs with it, so it must be set before getClassesSchedule runs.
     */
    public static Context mContext;
    /**
     * calendar holds the day shown; year, month and day are copied from it after each change, with
     * month zero-based as Calendar returns it.
     */
    private Calendar calendar;
    private ImageView decrement_date,increment_date,getDecrement_date;
    private int year,month, day;
    /**
     * The text of date is sent as the Date parameter of both requests, so it must hold the current
     * day before any request.
     */
    public    static TextView heading,tv_text,date;
    /**
     * date_bar22 is shown and hidden together with rv1, and date_bar44 together with rv2.
     */
    public static RelativeLayout date_bar44,date_bar22;
    public static  SmoothProgressBar mPocketBar;
    /**
     * Each parsed row overwrites these, so after a reply they hold the values of the last row
     * read.
     */
    public static String length,time,time2,InstructorId,classid,capacity,DescriptionShort;
    /**
     * Reassigned by every SoapListenerObject constructor, so replies are posted to whichever
     * handler was created last.
     */
    public static  Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stored here, before onCreateView, because initViews and the first request both use it.
        mContext = getActivity();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.register_for_class_frgment, container, false);
        // initViews ends by sending the first request, so mView must be assigned before it runs.
        initViews();
        return mView;
    }
    private void initViews()
    {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The bar shows itself when progress starts and hides when it stops. Starting and stopping
        // it is therefore all the visibility control the other methods need.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() { mPocketBar.setVisibility(View.INVISIBLE); }

            @Override
            public void onStart() { mPocketBar.setVisibility(View.VISIBLE); }
        });
        heading= (TextView) mView.findViewById(R.id.heading);
        date_bar44= (RelativeLayout) mView.findViewById(R.id.date_bar44);
        date_bar22= (RelativeLayout) mView.findViewById(R.id.date_bar22);
        date= (TextView) mView.findViewById(R.id.date);
        decrement_date = (ImageView)mView.findViewById(R.id.decrement_date);
        increment_date = (ImageView)mView.findViewById(R.id.increment_date);

        decrement_date.setOnClickListener(this);
        increment_date.setOnClickListener(this);
        // Starts at the current day; the arrows then move this same Calendar.
        calendar=Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The header text has to be filled before the first request, because getClassesSchedule sends that
        // text as the Date parameter.
        setDate();
        // Each RecyclerView gets its own LayoutManager, since one manager can serve only one view.
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager2 = new LinearLayoutManager(mContext);
        rv1=(RecyclerView)mView.findViewById(R.id.recyclerView_class);
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        rv2=(RecyclerView)mView.findViewById(R.id.recyclerView_class22);
        rv2.setHasFixedSize(true);
        rv2.setLayoutManager(mLayoutManager2);
        rv2.setItemAnimator(new DefaultItemAnimator());
        // First request, for today, sent as soon as the views and the header exist.
        getClassesSchedule();

    }
    /**
     * Pads month and day to two digits and builds an MM/dd/yyyy string. It parses that string back
     * and formats it in US English as abbreviated weekday, full month name, two-digit day and
     * four-digit year. For example, month index 2 and day 5 give "03/05/" followed by the year,
     * while month index 11 gives "12" with no padding. A parse failure is only printed and leaves
     * startDate at the current moment.
     */
    private void setDate()
    {
        // Calendar months count from zero, hence the +1 both in the comparison and in the text.
        String mm=(month+1) < 10 ? ("0"+(month+1)):(""+(month+1));
        String dd = day < 10 ? ("0" + day) : ("" + day);
        String date_1 = mm + "/" + dd + "/" + year;
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("EE MMMM dd, yyyy", Locale.US);
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(sdf1.parse(date_1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(formatter.format(startDate.getTime()));
    }
    /**
     * Moves the day forward by one. Calendar.add carries over into month and year, so day 31 of
     * month index 0 becomes day 1 of month index 1 and is written "02/01/". The header is
     * rewritten as in setDate before the refetch reads it.
     */
    private void incrementDate()
    {
        calendar.add(Calendar.DATE, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String mm=(month+1) < 10 ? ("0"+(month+1)):(""+(month+1));
        String dd = day < 10 ? ("0" + day) : ("" + day);
        String date_1 = mm + "/" + dd + "/" + year;
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("EE MMMM dd, yyyy", Locale.US);
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(sdf1.parse(date_1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(formatter.format(startDate.getTime()));
        // Both lists are emptied before refetching, and their attached adapters told so.
        mList.clear();
        mList4.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (mAdapter4 != null) mAdapter4.notifyDataSetChanged();
        // Both branches refetch; the request takes its Date from the header text just written
        // above.
        if (mList.size() == 0)
        {
            getClassesSchedule();
        }
        else
        {
            getClassesSchedule();
        }
    }
    /**
     * Moves the day back by one. Calendar.add borrows from month and year, so day 1 of month index
     * 1 becomes day 31 of month index 0. The formatting, clearing and refetch then follow
     * incrementDate step for step.
     */
    private void decrementDate()
    {
        calendar.add(Calendar.DATE, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String mm=(month+1) < 10 ? ("0"+(month+1)):(""+(month+1));
        String dd = day < 10 ? ("0" + day) : ("" + day);
        String date_1 = mm + "/" + dd + "/" + year;
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat formatter = new SimpleDateFormat("EE MMMM dd, yyyy", Locale.US);
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(sdf1.parse(date_1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(formatter.format(startDate.getTime()));
        mList.clear();
        mList4.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        if (mAdapter4 != null) mAdapter4.notifyDataSetChanged();
        if (mList.size() == 0)
        {
            getClassesSchedule();
        }
        else
        {
            getClassesSchedule();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Sends the ClassesSchedule request for the day in the header, together with the stored
     * UserId. The reply reaches the handler under the WS_TAG_CLASS tag. Static, so it depends on
     * mContext, date and the progress bar set by an instance.
     */
    public static  void getClassesSchedule()
    {
        // The bar is looked up in initViews, so it can still be null if this runs before the views
        // exist.
        if (mPocketBar != null)
        {
            mPocketBar.progressiveStart();
        }
        // The service address is the stored "url" preference with Constants.BASE_URL appended; if
        // the preference is missing, the empty default leaves only BASE_URL.
        String base_url = UtilsNew.getPreferenceString(mContext, "url", "")+Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String Date = UtilsNew.getPreferenceString(mContext, "Date", "");
        SoapObject pa = new SoapObject("http://www.classbooking.example/","ClassesSchedule");
        // The server receives the display text, in the weekday, month-name, day, year form written
        // by setDate, not the MM/dd/yyyy string.
        pa.addProperty("Date",date.getText().toString());
        pa.addProperty("UserId",UserId);
        // The new SoapListenerObject replaces the static handler in its constructor. The tag
        // WS_TAG_CLASS selects the schedule branch of that handler's switch.
        SoapData web = new SoapData("http://www.classbooking.example/ClassesSchedule","ClassesSchedule","http://www.classbooking.example/",base_url,pa,new SoapListenerObject(),Constants.WS_TAG_CLASS);
        web.start();
        System.out.println("PARS:"+pa+"///"+base_url);
    }
    /**
     * Same request shape as getClassesSchedule, but for CheckIsHoliday, and it does not start the
     * progress bar. It is called from the schedule branch of the handler, so each schedule reply
     * sends one holiday check for the same header date.
     */
    public static  void checkIsHoliday()
    {
        String base_url = UtilsNew.getPreferenceString(mContext, "url", "")+Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String Date = UtilsNew.getPreferenceString(mContext, "Date", "");
        SoapObject pa = new SoapObject("http://www.classbooking.example/","CheckIsHoliday");
        pa.addProperty("Date",date.getText().toString());
        pa.addProperty("UserId",UserId);
        SoapData web = new SoapData("http://www.classbooking.example/CheckIsHoliday","CheckIsHoliday","http://www.classbooking.example/",base_url,pa,new SoapListenerObject(),Constants.WS_TAG_CheckIsHoliday);
        web.start();
        System.out.println("PARS:"+pa+"///"+base_url);
    }
    /**
     * Each new listener replaces the static handler. A reply is processed through the handler of
     * the most recently created listener, which reads the reply from the message.
     */
    static class SoapListenerObject implements SoapListener
    {
        /**
         * The reply last taken from a message by this listener's handler.
         */
        SoapObject soapResponse;
        SoapListenerObject()
        {
            // new Handler() binds to the looper of the thread that builds the listener. That is
            // the caller of getClassesSchedule or checkIsHoliday, here the UI code and this
            // handler itself.
            handler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    soapResponse = (SoapObject) msg.obj;
                    // shared by all rows; a row without ImageURL keeps the previous value
                    String Image_url = "";
                    switch (msg.what)
                    {
                        case Constants.WS_TAG_CLASS:
                            try
                            {
                                // Sent before parsing, so the holiday check goes out even if the
                                // parsing below throws.
                                checkIsHoliday();
                                SoapObject soapObject =(SoapObject)soapResponse.getProperty("diffgram");
                                Log.e("message",""+soapObject.toString());
                                SoapObject scheduleRows = null;
                                // Without a diffgram, getProperty fails or soapObject is null, and
                                // either path ends in the catch or the hide-all branch.
                                if(soapObject !=null && soapObject.getPropertyCount()>0)
                                {
                                    if(soapObject.hasProperty("ClassesSchedule"))
                                    {
                                        SoapObject soapObject1 =(SoapObject)soapObject.getProperty("ClassesSchedule");
                                        SoapObject scheduleTable = null;
                                        // The top-three table takes precedence when both tables
                                        // are present. Either way, scheduleRows becomes the whole
                                        // ClassesSchedule object.
                                        if (soapObject1.hasProperty("tblClassesScheduleOnlyTopThree"))
                                        {
                                            SoapObject soapObject2 =   (SoapObject)soapObject1.getProperty("tblClassesScheduleOnlyTopThree");
                                            scheduleTable = soapObject2;
                                        }
                                       else if (soapObject1.hasProperty("tblClassesScheduleOnly"))
                                        {
                                            SoapObject soapObject2 =   (SoapObject)soapObject1.getProperty("tblClassesScheduleOnly");
                                            scheduleTable = soapObject2;
                                        }
                                        // Logged only; scheduleTable is not read after this, since
                                        // rows come from scheduleRows.
                                        Log.e("message",""+scheduleTable.toString());
                                        System.out.println("lpo:"+scheduleTable.toString());
                                        scheduleRows = soapObject1;
                                    }
                                    else
                                    {
                                        // Without a ClassesSchedule child, rows are looked for
                                        // directly under DocumentElement.
                                        SoapObject soapObject2 =   (SoapObject)soapObject.getProperty("DocumentElement");
                                        scheduleRows = soapObject2;
                                    }
                                    Log.e("message",""+scheduleRows.toString());
                                    System.out.println("KKKK::"+mList.size()+"///"+mList4.size());
                                    // Skipped when the reply has no child of this name, which
                                    // leaves rv2 and date_bar44 as they were. For example, two
                                    // tblClassesScheduleOnly children and one
                                    // tblClassesScheduleOnlyTopThree child give two entries in
                                    // mList4 and one in mList.
                                    if (scheduleRows.hasProperty("tblClassesScheduleOnly"))
                                    {
                                        mList4.clear();
                                        // Only the children named after this table are read as rows.
                                        for (int i = 0;i<scheduleRows.getPropertyCount(); i++)
                                        {
                                            if (!scheduleRows.getPropertyInfo(i).getName().equals("tblClassesScheduleOnly")) continue;
                                            SoapObject scheduleRow =   (SoapObject)scheduleRows.getProperty(i);
                                            // Each read overwrites the static fields, which is why
                                            // they end up holding the last row's values.
                                            time = scheduleRow.getPropertyAsString("ScheduledTimeDisplay");
                                            time2 = scheduleRow.getPropertyAsString("ScheduledEndTimeDisplay");
                                            classid = scheduleRow.getPropertyAsString("ClassId");
                                            capacity = scheduleRow.getPropertyAsString("Capacity");
                                            length = scheduleRow.getPropertyAsString("Length");
                                            InstructorId = scheduleRow.getPropertyAsString("InstructorId");
                                            DescriptionShort = scheduleRow.getPropertyAsString("DescriptionShort");
                                            String Description = scheduleRow.getPropertyAsString("Description");
                                            String ScheduledDate = scheduleRow.getPropertyAsString("ScheduledDate");
                                            String ActionTextData = scheduleRow.getPropertyAsString("ActionTextData");
                                            String ActionLinkData = scheduleRow.getPropertyAsString("ActionLinkData");
                                            String ScheduledTime = scheduleRow.getPropertyAsString("ScheduledTime");
                                            String ClassIdDisplay = scheduleRow.getPropertyAsString("ClassIdDisplay");
                                            if(scheduleRow.hasProperty("ImageURL"))
                                            {
                                                Image_url = scheduleRow.getPropertyAsString("ImageURL");
                                            }
                                            TblClasses mModel=new TblClasses(ClassIdDisplay,classid,time,time2,capacity,length,InstructorId,DescriptionShort,ScheduledDate,ActionTextData,ScheduledTime,ActionLinkData,Description,Image_url);
                                            mList4.add(mModel);

                                        }
                                        if (mList4.size() == 0)
                                        {
                                            rv2.setVisibility(View.GONE);
                                            date_bar44.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            // A new adapter wraps the same static list on each
                                            // reply; the date arrows later notify this adapter
                                            // after clearing the list.
                                            mAdapter4 = new RegisterForClassAdapter(mContext, mList4);
                                            mAdapter4.notifyItemRangeRemoved(0, mList4.size());
                                            mAdapter4.notifyDataSetChanged();
                                            rv2.setAdapter(mAdapter4);
                                            rv2.setVisibility(View.VISIBLE);
                                            date_bar44.setVisibility(View.VISIBLE);

                                        }

                                    }
                                    if (scheduleRows.hasProperty("tblClassesScheduleOnlyTopThree"))
                                    {
                                        // The same rule applies here as in the loop above; the
                                        // list is cleared first, as the one above is.
                                        mList.clear();
                                        for (int i = 0;i<scheduleRows.getPropertyCount(); i++)
                                        {
                                            if (!scheduleRows.getPropertyInfo(i).getName().equals("tblClassesScheduleOnlyTopThree")) continue;
                                            SoapObject scheduleRow =   (SoapObject)scheduleRows.getProperty(i);
                                            time = scheduleRow.getPropertyAsString("ScheduledTimeDisplay");
                                            time2 = scheduleRow.getPropertyAsString("ScheduledEndTimeDisplay");
                                            classid = scheduleRow.getPropertyAsString("ClassId");
                                            capacity = scheduleRow.getPropertyAsString("Capacity");
                                            length = scheduleRow.getPropertyAsString("Length");
                                            InstructorId = scheduleRow.getPropertyAsString("InstructorId");
                                            DescriptionShort = scheduleRow.getPropertyAsString("DescriptionShort");
                                            String Description = scheduleRow.getPropertyAsString("Description");
                                            String ScheduledDate = scheduleRow.getPropertyAsString("ScheduledDate");
                                            String ActionTextData = scheduleRow.getPropertyAsString("ActionTextData");
                                            String ActionLinkData = scheduleRow.getPropertyAsString("ActionLinkData");
                                            String ScheduledTime = scheduleRow.getPropertyAsString("ScheduledTime");
                                            String ClassIdDisplay = scheduleRow.getPropertyAsString("ClassIdDisplay");
                                            if(scheduleRow.hasProperty("ImageURL"))
                                            {
                                                Image_url = scheduleRow.getPropertyAsString("ImageURL");
                                            }
                                            TblClasses mModel=new TblClasses(ClassIdDisplay,classid,time,time2,capacity,length,InstructorId,DescriptionShort,ScheduledDate,ActionTextData,ScheduledTime,ActionLinkData,Description,Image_url);
                                            mList.add(mModel);

                                        }
                                        // Mirrors the schedule block, but for rv1 and date_bar22.
                                        if(mList.size() == 0)
                                        {
                                            rv1.setVisibility(View.GONE);
                                            date_bar22.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            mAdapter = new RegisterForClassAdapter(mContext,mList);
                                            rv1.setAdapter(mAdapter);
                                            date_bar22.setVisibility(View.VISIBLE);
                                            rv1.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }
                                else
                                {
                                    // A day without classes comes as an empty diffgram: both lists
                                    // and their bars are hidden.
                                    rv1.setVisibility(View.GONE);
                                    date_bar22.setVisibility(View.GONE);
                                    rv2.setVisibility(View.GONE);
                                    date_bar44.setVisibility(View.GONE);
                                }
                            }
                            catch (Exception e)
                            {
                                // Any failure is only printed; the lists and views keep whatever
                                // state they reached before the exception.
                                e.printStackTrace();
                            }
                            break;
                        case Constants.WS_TAG_CheckIsHoliday:
                            try
                            {
                                SoapObject soapObject =(SoapObject)soapResponse.getProperty("diffgram");
                                Log.e("message",""+soapObject.toString());
                                // The holiday reply is read from DocumentElement, without the
                                // ClassesSchedule check used for schedules.
                                SoapObject holidayRows =   (SoapObject)soapObject.getProperty("DocumentElement");
                                Log.e("message",""+holidayRows.toString());
                                // The bar is stopped here as well, because checkIsHoliday runs
                                // after onSoapResponse may already have stopped it for the
                                // schedule reply.
                                mPocketBar.progressiveStop();

                                {
                                    String IsHoliday=null,Message=null,Name=null;

                                    // Only the first tblHoliday child is read; IsHoliday, Message
                                    // and Name stay null when absent.
                                    SoapObject holidayRow =   (SoapObject)holidayRows.getProperty("tblHoliday");
                                    String IsError22=holidayRow.getPropertyAsString("IsError");
                                    if(holidayRow.hasProperty("IsHoliday"))
                                    {
                                        IsHoliday = holidayRow.getPropertyAsString("IsHoliday");
                                    }
                                    if(holidayRow.hasProperty("Message"))
                                    {
                                        Message = holidayRow.getPropertyAsString("Message");
                                    }
                                    if(holidayRow.hasProperty("Name"))
                                    {
                                        Name = holidayRow.getPropertyAsString("Name");
                                    }


                                    // The check ignores case, so "true" and "TRUE" both match. The
                                    // alert joins the two fields, so Message "Closed" and Name "X"
                                    // read "Closed for X".
                                    if(IsHoliday.equalsIgnoreCase("True"))
                                    {
                                        Utils.getAlertDialog(mContext, Message + " for "+ Name);
                                    }

                                }

                            }
                            catch (Exception e)
                            {
                                // On any parsing failure only the bar is stopped; no message is
                                // shown.
                                mPocketBar.progressiveStop();

                            }
                            break;
                    }
                }
            };

        }

        /**
         * Stops the bar, then forwards the reply with tab as the message's what value. The
         * handler's switch handles only the two tags used by the request methods.
         */
        @Override
        public void onSoapResponse(SoapObject response,int tab)
        {
            // This may run off the main thread. The response travels with its message, as the
            // static handler may belong to a newer listener.
            mPocketBar.progressiveStop();
            Log.e("SoapResponse","SoapResponse"+response);
            // obtainMessage sets what to tab and obj to the response, the two values handleMessage
            // reads.
            handler.obtainMessage(tab, response).sendToTarget();
            System.out.println("PARS: Res:  "+response);
        }
        /**
         * Errors skip the handler and post straight to the main looper, because they create a
         * toast or a dialog.
         */
        @Override
        public void onSoapError(final String error)
        {
            Log.e("SoapError","SoapError"+error);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact text "No data found" gives a toast; any other error text
                    // opens an alert dialog.
                    if(error.equals("No data found")) {
                        Utils.show_Toast(mContext,""+error);
                    }
                    else{
                        Utils.getAlertDialog(mContext, ""+error, new Handler()).show();
                    }
                }
            });

            // Runs on the calling thread right after posting, so the bar may stop before the toast
            // or dialog appears.
            mPocketBar.progressiveStop();
        }

        /**
         * Posts to a Handler on the main looper; the listener has no Activity of its own to call.
         */
        private void runOnUiThread(Runnable runnable)
        {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Routes the two arrow clicks by view id; other ids fall through the switch with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decrement_date:
                decrementDate();
                break;
            case R.id.increment_date:
                incrementDate();
        }
    }
}
