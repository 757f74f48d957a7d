/*
 * Shows one client's class schedule for a chosen day and lets the user step that day back or
 * forward with two arrow images. The displayed date text is both what the user sees and what is
 * sent as FDate in a ViewClientSchedule SOAP request built by the static getClientSchedule. The
 * reply comes back through a SoapListenerObject, whose handler turns each row under
 * diffgram/DocumentElement into a TblViewClientSchedule, replaces the shared static list and
 * rebuilds the adapter. Views, context and list live in static fields, so onCreate and initViews
 * must have run before any request is made.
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
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.ViewScheduleAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblViewClientSchedule;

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

/**
 * The static view and data fields are shared by every instance and are read by the static request
 * method and the nested listener, so a newer instance overwrites what an earlier one stored.
 */
public class ViewScheduleFragment extends Fragment implements View.OnClickListener {
    private View mView;
    public static RecyclerView rv1;
    /**
     * Holds the most recent request; each call to getClientSchedule replaces it.
     */
    public static SoapData soapdata;
    public static Context mContext;
    /**
     * Its text is sent as the request's FDate value, so it must show the selected day before
     * getClientSchedule runs.
     */
    public static TextView date;
    private int year;
    /**
     * Zero-based, as Calendar.MONTH returns it; the text builders add one before padding.
     */
    private int month;
    private int day;
    /**
     * Holds the selected day; the arrow methods move it, while the local Calendar in each date
     * method is used only for formatting.
     */
    private Calendar calendar;
    /**
     * These strings are scratch values that the response handler overwrites for each row before
     * building a TblViewClientSchedule, so after a reply they hold the last row's values.
     */
    public static String date_str;
    public static String ClassName;
    public static String Image;
    public static String Connect;
    public static String description;
    public static String trainer;
    public static String UnregisterText;
    public static String ClassStatus;
    public static String time;
    public static String ScheduleTime;
    public static String IsUnregister;
    public static String Action;
    public static ImageView decrement_date;
    public static ImageView increment_date;
    public static ViewScheduleAdapter mAdapter;
    public static SmoothProgressBar mPocketBar;
    /**
     * Rows for the selected day. The response handler clears it before adding a reply's rows.
     */
    public static List<TblViewClientSchedule> mList = new ArrayList<>();
    public static RecyclerView.LayoutManager mLayoutManager;
    public static TextView no_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before onCreateView, because initViews starts a request that reads preferences
        // through this context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_view_schedule, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The bar is shown only while its animation runs and hidden once it stops.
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
        date = (TextView) mView.findViewById(R.id.date);
        decrement_date = (ImageView) mView.findViewById(R.id.decrement_date);
        increment_date = (ImageView) mView.findViewById(R.id.increment_date);
        decrement_date.setOnClickListener(this);
        increment_date.setOnClickListener(this);
        // The first day shown is the current day from the device clock.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Must come before getClientSchedule below, since the request reads the date text set
        // here.
        setDate();

        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        no_data = (TextView) mView.findViewById(R.id.no_data);
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        // No adapter is attached yet; the response handler attaches one when rows arrive.
        getClientSchedule();
        mPocketBar.progressiveStart();

    }


    private void setDate() {
        // The month is zero-based, so a value of 0 becomes "1" and then "01"; days below 10 get
        // the same zero padding, giving the MM/dd/yyyy text the parser below expects.
        String _month = "" + (month + 1);
        if (month + 1 < 10)
            _month = "0" + _month;
        String _day = "" + (day);
        if (day < 10)
            _day = "0" + _day;
        String temp = _month + "/" + _day + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat tempDateFormat = new SimpleDateFormat("EE MMMM dd, yyyy", Locale.US);

        // This local Calendar shadows the field; if parsing fails it keeps the current moment, so
        // the text then shows today.
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sdf.parse(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Produces the weekday abbreviation, full month name, two-digit day and year in US
        // English, and this exact text is what the request sends.
        String missedDate = tempDateFormat.format(calendar.getTime());
        date.setText(missedDate);
    }

    private void incrementDate() {
        // Calendar.add rolls over month and year ends, so adding one day to day 31 of a 31-day
        // month gives day 1 of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String _month = "" + (month + 1);
        if (month + 1 < 10)
            _month = "0" + _month;
        String _day = "" + (day);
        if (day < 10)
            _day = "0" + _day;
        String temp = _month + "/" + _day + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat tempDateFormat = new SimpleDateFormat("EE MMMM dd, yyyy", Locale.US);

        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sdf.parse(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String missedDate = tempDateFormat.format(calendar.getTime());
        // The new text must be set before the request below, which sends it as FDate.
        date.setText(missedDate);

        // Old rows are dropped at once, so the previous day's classes are not shown while the new
        // request is out.
        mList.clear();
        // The list is empty right after clear, so this path runs: it starts the request and hides
        // the recycler until the handler fills the list and shows it again.
        if (mList.size() == 0) {
            getClientSchedule();
            mAdapter = new ViewScheduleAdapter(mContext, mList);
            mAdapter.notifyItemRangeRemoved(0, mList.size());
            mAdapter.notifyDataSetChanged();
            rv1.setVisibility(View.GONE);
        } else {
            getClientSchedule();
            mAdapter = new ViewScheduleAdapter(mContext, mList);
            mAdapter.notifyItemRangeRemoved(0, mList.size());
            mAdapter.notifyDataSetChanged();
            rv1.setAdapter(mAdapter);
            rv1.setVisibility(View.VISIBLE);
        }
    }

    private void decrementDate() {
        // Same steps as incrementDate but one day back; Calendar.add also rolls back across month
        // and year starts, so day 1 becomes the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String _month = "" + (month + 1);
        if (month + 1 < 10)
            _month = "0" + _month;
        String _day = "" + (day);
        if (day < 10)
            _day = "0" + _day;
        String temp = _month + "/" + _day + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat tempDateFormat = new SimpleDateFormat("EE MMMM dd, yyyy", Locale.US);

        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(sdf.parse(temp));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String missedDate = tempDateFormat.format(calendar.getTime());
        date.setText(missedDate);
        mList.clear();
        if (mList.size() == 0) {
            getClientSchedule();
            mAdapter = new ViewScheduleAdapter(mContext, mList);
            mAdapter.notifyItemRangeRemoved(0, mList.size());
            mAdapter.notifyDataSetChanged();
            rv1.setVisibility(View.GONE);
        } else {
            getClientSchedule();
            mAdapter = new ViewScheduleAdapter(mContext, mList);
            mAdapter.notifyItemRangeRemoved(0, mList.size());
            mAdapter.notifyDataSetChanged();
            rv1.setAdapter(mAdapter);
            rv1.setVisibility(View.VISIBLE);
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
     * Builds and starts one ViewClientSchedule request for the stored user and the date shown,
     * with the reply going to a new SoapListenerObject created here. It needs mContext, date and
     * mPocketBar set, so it can only run after initViews. With no stored url the address is just
     * Constants.BASE_URL, and with no stored UserId an empty string is sent.
     */
    public static void getClientSchedule() {

        mPocketBar.progressiveStart();
        String BaseUrl = UtilsNew.getPreferenceString(mContext, "url", "");
        String url = BaseUrl + Constants.BASE_URL;

        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        // This local shadows the static date_str and holds the display text, not a date from the
        // server.
        String date_str = date.getText().toString();

        String SOAP_ACTION = "http://www.gymservice.example/ViewClientSchedule";
        String METHOD_NAME = "ViewClientSchedule";
        String NAMESPACE = "http://www.gymservice.example/";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("UserId", UserId);
        request.addProperty("FDate", date_str);
        // 19701 is the tag handed back as webServiceTag; the handler ignores any message whose
        // what differs, so both places must change together.
        soapdata = new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, new SoapListenerObject(), 19701);
        soapdata.start();

        System.out.println("SOAPPARAMS:" + request);
    }

    /**
     * A new instance is made per request, so each request gets its own handler, bound to the
     * thread that called getClientSchedule.
     */
    static class SoapListenerObject implements SoapListener {
        @Override
        public void onSoapResponse(SoapObject response, final int webServiceTag) {
            // The bar stops before parsing, so it also stops for a reply that later fails to
            // parse.
            mPocketBar.progressiveStop();
            Log.e("SoapResponse", "SoapResponse" + response);
            System.out.println("SOAPPARAMS:" + response);
            // Parsing and list updates happen in the handler, not on the thread that calls back. The
            // reply travels with its message, so a later day's reply cannot replace an earlier one.
            handler.obtainMessage(webServiceTag, response).sendToTarget();
        }

        @Override
        public void onSoapError(final String error) {
            Log.e("SoapError", "SoapError" + error);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact text "No data found" gets a short toast, and any other error
                    // text gets an alert dialog. On either path the handler never runs, so the
                    // list keeps the state the caller left, which is hidden after an arrow tap.
                    if (error.equals("No data found")) {
                        Utils.show_Toast(mContext, error + "");
                    } else {
                        Utils.getAlertDialog(mContext, error + "", new Handler()).show();
                    }
                }
            });
            mPocketBar.progressiveStop();
        }

        /**
         * Posts to the main looper so the toast and dialog are created on the UI thread whichever
         * thread reports the error.
         */
        private void runOnUiThread(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        /**
         * Created without a looper, so it binds to the looper of the thread that builds this
         * listener. That is the thread calling getClientSchedule, and handleMessage runs there.
         */
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 19701) {
                    try {
                        // Each reply replaces the rows, so rows left from an earlier reply or day
                        // are not shown again.
                        mList.clear();
                        // Rows sit two levels down: the reply's diffgram holds a DocumentElement
                        // whose children are one SoapObject per class.
                        SoapObject containerSoap = (SoapObject) ((SoapObject) msg.obj).getProperty("diffgram");
                        Log.e("message", containerSoap + "");
                        SoapObject documentSoap = (SoapObject) containerSoap.getProperty("DocumentElement");
                        Log.e("message", documentSoap + "");
                        // A DocumentElement with no children leaves the list empty, and the
                        // recycler is then hidden below.
                        for (int j = 0; j < documentSoap.getPropertyCount(); j++) {
                            SoapObject object = (SoapObject) documentSoap.getProperty(j);
                            Log.e("message", object + "");
                            time = object.getPropertyAsString("Time");
                            description = object.getPropertyAsString("Description");
                            trainer = object.getPropertyAsString("Tid");
                            date_str = object.getPropertyAsString("Date");
                            UnregisterText = object.getPropertyAsString("UnregisterText");
                            ClassStatus = object.getPropertyAsString("ClassStatus");
                            Action = object.getPropertyAsString("Action");
                            ScheduleTime = object.getPropertyAsString("ScheduleTime");
                            IsUnregister = object.getPropertyAsString("IsUnregister");
                            ClassName = object.getPropertyAsString("ClassName");
                            ClassName = object.getPropertyAsString("ClassName");

                            String check = object.getPropertyAsString("Connect");

                            // an empty SOAP value arrives as "anyType{}"
                            if (check.equalsIgnoreCase("anyType{}")) {
                                Connect = "";
                            } else {
                                Connect = object.getPropertyAsString("Connect");
                            }

                            Image = object.getPropertyAsString("ClassImageURL");

                            TblViewClientSchedule single = new TblViewClientSchedule(ClassStatus, time, date_str, trainer,
                                    description, UnregisterText, ScheduleTime, IsUnregister, Action, ClassName, Connect, Image);

                            mList.add(single);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty result hides the recycler; otherwise a fresh adapter over mList is
                    // attached and the recycler is made visible.
                    if (mList.size() == 0) {
                        mAdapter = new ViewScheduleAdapter(mContext, mList);
                        mAdapter.notifyItemRangeRemoved(0, mList.size());
                        mAdapter.notifyDataSetChanged();
                        rv1.setVisibility(View.GONE);
                    } else {
                        mAdapter = new ViewScheduleAdapter(mContext, mList);
                        mAdapter.notifyItemRangeRemoved(0, mList.size());
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        rv1.setVisibility(View.VISIBLE);
                    }
                }
            }

        };
    }

    @Override
    public void onClick(View v) {
        // Only the two arrow images are registered with this listener; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.decrement_date:
                decrementDate();
                break;
            case R.id.increment_date:
                incrementDate();
                break;
        }
    }
}
