/*
 * Runs a screen for booking personal-training sessions. A date label starts at today and moves one
 * day at a time, and it refuses days before today. Each accepted date sends a trainer-list SOAP
 * request. That reply fills the trainer lists, shows the first trainer in the header and then
 * requests that trainer's slots, whose reply rebuilds the slot list. Tapping a trainer card sets
 * TrainerId and requests slots again. The date text, TrainerId, the lists, the views and the
 * progress dialog are static, so the static request methods and the listener share one copy, and
 * initViews must run before either request.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.SchedulePTAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.CustomSpinnerNEWUI;
import com.seltaro.fitness.model.ProviderModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * This screen is for booking PT sessions. It shows one date at a time, a trainer picker loaded by
 * getTrainers, and that trainer's slots loaded by getTrainerSlots. Views and lists are static so the static
 * request methods and the listener can reach them.
 */
public class SchedulePTFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * year, month and day mirror the calendar field after each step; month is the zero-based
     * Calendar value, so every place that prints it adds one.
     */
    private int year;
    private int month;
    private int day;
    /**
     * The text of this label is the Date value sent by both requests, so it must be set before
     * getTrainers or getTrainerSlots reads it.
     */
    public static TextView date;
    private static ImageView increment_date;
    public static ImageView decrement_date;
    public static RecyclerView rv0, rv1;
    public static RecyclerView.LayoutManager mLayoutManager;
    private static LinearLayoutManager mLayoutManager0;
    /**
     * Set in onCreate and used by the static request methods, the listener and both adapters as
     * their context.
     */
    public static Context mContext;
    public static Calendar calendar, calendar1;
    private View mView;
    public static TextView trainerName, heading;

    /**
     * TrainerId is shared state: the trainer-list reply, a trainer card click and each slot row
     * all overwrite it, and getTrainerSlots sends whatever value it holds at that moment.
     */
    public static String reserve, time, TrainerId, DisplayName,
            ImageURL, Bio, datevalue, newDate, traineriddd;
    public static SchedulePTAdapter mAdapter;
    /**
     * mList1, mList1_DisplayNAme and mListiv_circulr are parallel lists of trainer ids, names and
     * image URLs, kept index for index by the trainer-list reply.
     */
    public static ArrayList<String> mList1 = null;
    public static ArrayList<String> mList1_DisplayNAme = null;
    static ProgressDialog progressBar;
    public static ArrayList<String> mListiv_circulr = null;
    /**
     * Backing list of the trainer adapter shown in rv0; it is not duplicated at index 0 like the
     * parallel lists.
     */
    private static List<CustomSpinnerNEWUI> mList_NEWUI = new ArrayList<>();
    public static CircleImageView iv_circulr;
    public static RelativeLayout rl_detais;
    /**
     * Slot rows from the slot reply, backing every SchedulePTAdapter built here; it is cleared on
     * each date change so old slots do not linger.
     */
    public static List<ProviderModel> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored statically so the request methods, which have no fragment instance, can read
        // preferences and build dialogs.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up every view through mView, so the layout has to be inflated before it
        // runs.
        mView = inflater.inflate(R.layout.frag_schedule_pt, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        // progressBar is static and is shown again by getTrainerSlots, so it must exist before any request
        // is made.
        progressBar = new ProgressDialog(mContext);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait ...");
        // The dialog is dismissed by the listener on either a response or an error.
        progressBar.show();
        // The lists are replaced with new empty ones because they are static and may still hold
        // data from an earlier instance of this screen.
        mList1 = null;
        mList1 = new ArrayList<String>();
        mList = null;
        mList = new ArrayList<ProviderModel>();
        // A picked trainer notifies this adapter, even before any slot reply has built one.
        mAdapter = new SchedulePTAdapter(mContext, mList);
        mList1_DisplayNAme = new ArrayList<String>();
        mListiv_circulr = new ArrayList<String>();
        mLayoutManager0 = new LinearLayoutManager(mContext);
        iv_circulr = (CircleImageView) mView.findViewById(R.id.iv_circulr);
        rv0 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
        rv0.setLayoutManager(mLayoutManager0);
        rl_detais = (RelativeLayout) mView.findViewById(R.id.rl_detais);
        trainerName = (TextView) (mView.findViewById(R.id.spinner_trainer));
        date = (TextView) mView.findViewById(R.id.date);
        heading = (TextView) (mView.findViewById(R.id.heading));
        heading.setText("Book your PT");
        decrement_date = (ImageView) (mView.findViewById(R.id.decrement_date));
        increment_date = (ImageView) (mView.findViewById(R.id.increment_date));
        decrement_date.setOnClickListener(this);
        increment_date.setOnClickListener(this);
        // The calendar starts at the current moment, so the first date shown is today.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        setDate();
        // This must come after setDate, because getTrainers sends the text of date.
        getTrainers();
        // rv1 is configured after getTrainers is called. The reply is handled through a Handler
        // message, which runs only after this method has returned on the same thread, so rv1
        // already exists by then.
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.rv_find_mycar);
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A selection change does nothing here; the trainer is chosen through the card click in
        // the trainer adapter below.
        switch (adapterView.getId()) {
            case R.id.spinner_trainer:

                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setDate() {

        // Month and day get a leading zero to form MM/dd/yyyy; for example month index 2 and day 5
        // give "03/05/" followed by the year.
        String s = month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1);
        String d = day < 10 ? "0" + day : "" + day;
        date.setText(s + "/" + d + "/" + year);
    }

    // For setting increment Date
    private void incrementDate() {
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthText = month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1);
        String dayText = day < 10 ? "0" + day : "" + day;
        String dateText = monthText + "/" + dayText + "/" + year;
        SimpleDateFormat sdff = new SimpleDateFormat("MM/dd/yyyy");
        // Today's date as MM/dd/yyyy text, used below to accept today even though today's midnight
        // is earlier than the current moment.
        String stringDate = sdff.format(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date result = null;
        try {
            // dateText is built in the same MM/dd/yyyy pattern this parser uses.
            result = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The trainer header, image and all lists are cleared before the date is checked, so they
        // are emptied even when the new date is refused.
        trainerName.setText("");
        mList_NEWUI.clear();
        mList1_DisplayNAme.clear();
        mList.clear();
        mListiv_circulr.clear();
        iv_circulr.setVisibility(View.GONE);
        // new Date() includes the current time while result is midnight of dateText. A later day,
        // such as tomorrow, has a midnight after now, so compareTo gives a value of zero or less
        // and this branch runs.
        if (new Date().compareTo(result) <= 0) {
            date.setText(monthText + "/" + dayText + "/" + year);
            decrement_date.setClickable(true);
            mList.clear();
            // mList was cleared just above, so its size is zero here and this branch is the one
            // that runs.
            if (mList.size() == 0) {
                getTrainers();
                // The trainer list's reply loads the slots of its first trainer (see 19204).
                mAdapter = new SchedulePTAdapter(mContext, mList);
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                // The slot list stays hidden until the slot reply either fills it and shows it or
                // leaves it hidden.
                rv1.setVisibility(View.GONE);

            } else {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setAdapter(mAdapter);
                rv1.setVisibility(View.VISIBLE);
            }
        } else if (stringDate.equalsIgnoreCase(dateText)) {
            date.setText(monthText + "/" + dayText + "/" + year);
            decrement_date.setClickable(true);
            trainerName.setText("");
            mList_NEWUI.clear();
            mList1_DisplayNAme.clear();
            mList.clear();
            mListiv_circulr.clear();
            iv_circulr.setVisibility(View.GONE);
            if (mList.size() == 0) {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setVisibility(View.GONE);
            } else {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setAdapter(mAdapter);
                rv1.setVisibility(View.VISIBLE);
            }
        } else {
            // Any day before today ends here; the date label keeps its old text and the decrement
            // button stops responding until a later step re-enables it.
            UtilsNew.showToast(mContext, "You can't go to past date");
            decrement_date.setClickable(false);
        }
    }

    // For setting decerement Date
    private void decrementDate() {
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthText = month + 1 < 10 ? "0" + (month + 1) : "" + (month + 1);
        String dayText = day < 10 ? "0" + day : "" + day;
        String dateText = monthText + "/" + dayText + "/" + year;
        SimpleDateFormat sdff = new SimpleDateFormat("MM/dd/yyyy");
        String stringDate = sdff.format(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        Date result = null;
        try {
            result = sdf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Same test as in incrementDate. Stepping back from tomorrow lands on today, which falls
        // through to the string comparison below, and stepping back from today reaches the final
        // else.
        if (new Date().compareTo(result) <= 0) {
            date.setText(monthText + "/" + dayText + "/" + year);
            decrement_date.setClickable(true);
            trainerName.setText("");
            iv_circulr.setVisibility(View.GONE);
            // Unlike incrementDate, the lists are cleared only once the new date has been
            // accepted, so a refused step keeps the current trainer and slots on screen.
            mList_NEWUI.clear();
            mList1_DisplayNAme.clear();
            mList.clear();
            mListiv_circulr.clear();
            if (mList.size() == 0) {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                // notifyItemRangeRemoved(int positionStart, int itemCount)
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setVisibility(View.GONE);
            } else {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                // notifyItemRangeRemoved(int positionStart, int itemCount)
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setAdapter(mAdapter);
                rv1.setVisibility(View.VISIBLE);
            }
        } else if (stringDate.equalsIgnoreCase(dateText)) {
            date.setText(monthText + "/" + dayText + "/" + year);
            decrement_date.setClickable(true);
            trainerName.setText("");
            iv_circulr.setVisibility(View.GONE);
            mList_NEWUI.clear();
            mList1_DisplayNAme.clear();
            mList.clear();
            mListiv_circulr.clear();
            if (mList.size() == 0) {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                // notifyItemRangeRemoved(int positionStart, int itemCount)
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setVisibility(View.GONE);
            } else {
                getTrainers();
                mAdapter = new SchedulePTAdapter(mContext, mList);
                // notifyItemRangeRemoved(int positionStart, int itemCount)
                mAdapter.notifyItemRangeRemoved(0, mList.size());
                mAdapter.notifyDataSetChanged();
                rv1.setAdapter(mAdapter);
                rv1.setVisibility(View.VISIBLE);
            }
        } else {
            UtilsNew.showToast(mContext, "You can't go to past date");
            // The refused day is undone, so the calendar stays on the day shown.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            decrement_date.setClickable(false);
        }
    }

    /**
     * Sends the trainer-list request for the date currently in the label and the stored user id.
     * It does not show the progress dialog itself; initViews has already shown it on the first
     * load.
     */
    public static void getTrainers() {
        // The service address is a stored url preference followed by Constants.BASE_URL; an empty
        // preference leaves only BASE_URL.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        datevalue = date.getText().toString();
        SoapObject request = new SoapObject("http://www.gymbooking.example/", "MemberSchedulePTDropdownList");
        request.addProperty("Date", datevalue);
        request.addProperty("UserId", UserId);
        // The listener gets its own new instance per request; the tag passed last decides which
        // handler case parses the reply.
        SoapData soapData = new SoapData("http://www.gymbooking.example/MemberSchedulePTDropdownList", "MemberSchedulePTDropdownList",
                "http://www.gymbooking.example/", url, request,
                new SchedulePTFragment.SoapListenerObject(), Constants.MemberSchedulePTDropdownList);
        soapData.start();
        System.out.println("djscn: " + request);
    }

    /**
     * Requests the slots for the label's date and the current TrainerId, showing the shared dialog
     * until the listener dismisses it.
     */
    public static void getTrainerSlots() {
        progressBar.show();
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        datevalue = date.getText().toString();
        SoapObject request = new SoapObject("http://www.gymbooking.example/", "MemberSchedulePT2");
        request.addProperty("Date", datevalue);
        request.addProperty("UserId", UserId);
        request.addProperty("TrainerID", TrainerId);
        SoapData soapData = new SoapData("http://www.gymbooking.example/MemberSchedulePT2", "MemberSchedulePT2",
                "http://www.gymbooking.example/", url, request,
                new SchedulePTFragment.SoapListenerObject(), Constants.WS_TAG_SchedulePT);
        soapData.start();
    }

    /**
     * Turns a four-digit time such as "0930" into "09:30am". Hours 1 to 11 get "am" and all others
     * "pm", so "1400" gives "14:00pm" and "0000" gives "00:00pm". Input shorter than four
     * characters throws StringIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public String getFinalTime(String time) {
        String FinalTime = "";

        String Hour = time.substring(0, 2);
        String Minute = time.substring(2, 4);

        if (Integer.valueOf(Hour) > 0 && Integer.valueOf(Hour) < 12)
            FinalTime = Hour + ":" + Minute + "am";
        else
            FinalTime = Hour + ":" + Minute + "pm";

        return FinalTime;
    }

    @Override
    public void onClick(View v) {
        // The two arrow images are the only views registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.decrement_date:
                decrementDate();
                break;
            case R.id.increment_date:
                incrementDate();
                break;
        }
    }

    /**
     * Shared by both requests. Each callback stores or reports the result and then moves the work
     * onto the handler's thread, where the static views are updated.
     */
    static class SoapListenerObject implements SoapListener {

        /**
         * Holds the latest response so handleMessage, which receives only the tag, can read it.
         */
        SoapObject soapResponse;

        @Override
        public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {

            // The dialog is dismissed for every response before any parsing, so a reply that later
            // fails to parse still leaves the screen usable.
            progressBar.dismiss();
            System.out.println("djscn: " + soapResponse);
            Log.e("SoapResponse", "SoapResponse" + soapResponse);
            this.soapResponse = soapResponse;
            // The tag chooses the case in handleMessage. 19204 and 19709 must match the
            // tags sent in getTrainers and getTrainerSlots, or the response is silently dropped.
            handler.sendEmptyMessage(webServiceTag);
        }

        @Override
        public void onSoapError(final String e) {
            Log.e("SoapError", "SoapError" + e);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (e.equals("No data found")) {
                        Utils.show_Toast(mContext, "" + e);
                    } else {
                        Utils.getAlertDialog(mContext, "" + e, new Handler()).show();
                    }

                }
            });
            progressBar.dismiss();
        }

        /**
         * Mimics Activity.runOnUiThread by queueing the runnable on this listener's handler rather
         * than on the activity.
         */
        private void runOnUiThread(Runnable runnable) {
            handler.post(runnable);
        }

        /**
         * new Handler() with no arguments binds to the looper of the thread that creates the
         * listener. The listener is created in getTrainers and getTrainerSlots, which are reached from UI
         * callbacks, so the view updates below run on the main thread.
         */
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    // Trainer-list reply: the rows sit under diffgram then DocumentElement, each
                    // with TrainerId, DisplayName, ImageURL and Bio.
                    case Constants.MemberSchedulePTDropdownList:
                        try {

                            SoapObject dataPackage = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "" + dataPackage.toString());
                            SoapObject response1 = (SoapObject) dataPackage.getProperty("DocumentElement");
                            Log.e("message", "" + response1.toString());
                            iv_circulr.setVisibility(View.VISIBLE);
                            // All five lists are cleared first so a repeated reply replaces the
                            // trainers rather than appending to them.
                            mList_NEWUI.clear();
                            mList1.clear();
                            mList1_DisplayNAme.clear();
                            mList.clear();
                            mListiv_circulr.clear();

                            int count = response1.getPropertyCount();
                            for (int i = 0; i < count; i++) {
                                SoapObject response11 = (SoapObject) response1.getProperty(i);

                                TrainerId = response11.getPropertyAsString("TrainerId");
                                DisplayName = response11.getPropertyAsString("DisplayName");
                                ImageURL = response11.getPropertyAsString("ImageURL");
                                Bio = response11.getPropertyAsString("Bio");
                                mList1.add(TrainerId);
                                mListiv_circulr.add(ImageURL);
                                mList1_DisplayNAme.add(DisplayName);
                                mList_NEWUI.add(new CustomSpinnerNEWUI(TrainerId, DisplayName, ImageURL, Bio));
                            }
                            // Preselect the first trainer
                            mList1.add(0, mList1.get(0));
                            mListiv_circulr.add(0, mListiv_circulr.get(0));
                            mList1_DisplayNAme.add(0, mList1_DisplayNAme.get(0));
                            CustomSpinnerLightAdapter1NEWUI CustomSpinnerLightAdapter1NEWUI = new CustomSpinnerLightAdapter1NEWUI(mContext, mList_NEWUI);
                            trainerName.setText(mList1_DisplayNAme.get(0));
                            // The first trainer becomes the current one, so the slot request at
                            // the end of this case asks for that trainer.
                            TrainerId = mList1.get(0);
                            // Only a value containing "http" is loaded as a URL; anything else
                            // shows the no_image drawable.
                            if (mListiv_circulr.get(0).contains("http")) {
                                Picasso.with(mContext).load(mListiv_circulr.get(0))
                                        .error(R.drawable.no_image)
                                        .placeholder(R.drawable.no_image)
                                        .into(iv_circulr);
                            } else {
                                Picasso.with(mContext)
                                        .load(R.drawable.no_image)
                                        .error(R.drawable.no_image)
                                        .placeholder(R.drawable.no_image)
                                        .into(iv_circulr);
                            }


                            // Tapping the trainer header shows or hides the trainer list in rv0.
                            rl_detais.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (rv0.getVisibility() == View.VISIBLE) {
                                        rv0.setVisibility(View.GONE);
                                    } else {
                                        rv0.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                            CustomSpinnerLightAdapter1NEWUI.notifyDataSetChanged();
                            rv0.setAdapter(CustomSpinnerLightAdapter1NEWUI);
                            // Chains the slot request for the preselected trainer, so one date
                            // change always costs two round trips when trainers exist.
                            getTrainerSlots();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    // Slot reply: each row carries DateT, LinkData, TrainerId, Time and
                    // CancelText, which become one ProviderModel in the shared slot list.
                    case Constants.WS_TAG_SchedulePT:
                        try {

                            SoapObject dataPackage = (SoapObject) soapResponse.getProperty("diffgram");
                            Log.e("message", "" + dataPackage.toString());
                            SoapObject response1 = (SoapObject) dataPackage.getProperty("DocumentElement");
                            Log.e("message", "" + response1.toString());
                            System.out.println("message: " + response1.toString());
                            mList.clear();
                            int count = response1.getPropertyCount();
                            for (int i = 0; i < count; i++) {
                                SoapObject response11 = (SoapObject) response1.getProperty(i);

                                time = response11.getPropertyAsString("DateT");
                                reserve = response11.getPropertyAsString("LinkData");
                                // Each row overwrites the shared TrainerId, so after this loop it
                                // holds the id from the last row, or stays unchanged when there
                                // are no rows.
                                TrainerId = response11.getPropertyAsString("TrainerId");
                                String Time = response11.getPropertyAsString("Time");
                                String CancelText = response11.getPropertyAsString("CancelText");
                                mList.add(new ProviderModel(time, reserve, TrainerId, Time, CancelText));

                            }
                            // A new adapter is built on each reply over the same list; rv1 is
                            // attached and shown only when at least one slot exists.
                            if (mList.size() == 0) {
                                mAdapter = new SchedulePTAdapter(mContext, mList);
                                // notifyItemRangeRemoved(int positionStart, int itemCount)
                                mAdapter.notifyItemRangeRemoved(0, mList.size());
                                mAdapter.notifyDataSetChanged();
                                rv1.setVisibility(View.GONE);
                            } else {
                                mAdapter = new SchedulePTAdapter(mContext, mList);
                                // notifyItemRangeRemoved(int positionStart, int itemCount)
                                mAdapter.notifyItemRangeRemoved(0, mList.size());
                                mAdapter.notifyDataSetChanged();
                                rv1.setAdapter(mAdapter);
                                rv1.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply without rows (no slots that day) leaves no earlier
                            // trainer's slots on show.
                            mList.clear();
                            rv1.setVisibility(View.GONE);
                        }
                        break;

                }
            }
        };
    }

    /**
     * Lists the trainers in rv0 from mList_NEWUI. Inside this class mList and mContext are these
     * fields, not the fragment's static slot list and context with the same names.
     */
    public static class CustomSpinnerLightAdapter1NEWUI extends RecyclerView.Adapter<CustomSpinnerLightAdapter1NEWUI.ViewHolder> {
        private Context mContext;

        private List<CustomSpinnerNEWUI> mList;

        public CustomSpinnerLightAdapter1NEWUI(Context context, List<CustomSpinnerNEWUI> list) {
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_spinner_itemnew_ui, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Same rule as the header image: a value containing "http" is loaded, otherwise
            // no_image is shown.
            if (mList.get(position).getImageURL().contains("http")) {
                Picasso.with(mContext).load(mList.get(position).getImageURL())
                        .error(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(holder.iv_000);
            } else {
                Picasso.with(mContext)
                        .load(R.drawable.no_image)
                        .error(R.drawable.no_image)
                        .placeholder(R.drawable.no_image)
                        .into(holder.iv_000);
            }
            holder.txtTitle.setText(mList.get(position).getDisplayName());
            holder.textdesc.setText(mList.get(position).getBio());
            // A card click collapses or expands the list, makes that trainer the current one in
            // the header, and requests that trainer's slots.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rv0.getVisibility() == View.VISIBLE) {
                        rv0.setVisibility(View.GONE);
                    } else {
                        rv0.setVisibility(View.VISIBLE);
                    }

                    // TrainerId is set before getTrainerSlots, which reads it when it builds the request.
                    TrainerId = mList.get(position).getTrainerId();
                    trainerName.setText(mList.get(position).getDisplayName());

                    if (mList.get(position).getImageURL().contains("http")) {
                        Picasso.with(mContext).load(mList.get(position).getImageURL())
                                .error(R.drawable.no_image)
                                .placeholder(R.drawable.no_image)
                                .into(iv_circulr);
                    } else {
                        Picasso.with(mContext)
                                .load(R.drawable.no_image)
                                .error(R.drawable.no_image)
                                .placeholder(R.drawable.no_image)
                                .into(iv_circulr);
                    }
                    getTrainerSlots();
                    // mList here is this adapter's trainer list, so the count passed is the number
                    // of trainers; rv1 is reattached to the current slot adapter, which the slot
                    // reply later replaces.
                    mAdapter.notifyItemRangeRemoved(0, mList.size());
                    mAdapter.notifyDataSetChanged();
                    rv1.setAdapter(mAdapter);
                    rv1.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per trainer in the list given to the constructor.
            return mList.size();
        }

        /**
         * Caches the card layout, name, bio and image views of one trainer row so binding does not
         * search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout card_view;
            public TextView txtTitle, textdesc;
            public CircleImageView iv_000;

            public ViewHolder(View v) {
                super(v);
                card_view = (LinearLayout) v.findViewById(R.id.card_view);
                textdesc = (TextView) v.findViewById(R.id.textdesc);
                txtTitle = (TextView) v.findViewById(R.id.text1);
                iv_000 = (CircleImageView) v.findViewById(R.id.iv_000);
            }
        }
    }
}
