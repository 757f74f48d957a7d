/*
 * Shows one day's station schedule for a chosen station category and station, loaded from a SOAP
 * service. Loading runs as a chain: initViews asks for the categories, the handler fills the
 * category spinner and asks for the stations, and the station reply fills the second spinner and
 * asks for the schedule of the shown date. Every reply comes in through onSoapResponse and reaches
 * the main-thread handler with its request tag, which picks the parsing branch. The date label is
 * the state shared by the arrow buttons and the request, since each request parses the label text
 * back into MM/dd/yyyy.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.CallbackAPI;
import com.seltaro.fitness.activities.adapter.ScheduleStationMatrixAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ScheduleStationMatrix extends Fragment implements View.OnClickListener,
                SoapListener, AdapterView.OnItemSelectedListener {

    /**
     * Root of the inflated layout; initViews finds every child view through it, so initViews can
     * only run after inflation in onCreateView.
     */
    private View mView;
    public static String description;
    /**
     * ClassName and ClassNameDisplay are overwritten for each parsed schedule row, so after a
     * reply they hold the last row's values.
     */
    public static String Action, time, ClassName, ClassNameDisplay, trainer;
    public static SoapData soapdata;
    public static ScheduleStationMatrixAdapter mAdapter;
    /**
     * Static, so every instance of this fragment shares it; it is cleared before each schedule
     * reply is parsed, then handed to a new adapter.
     */
    public  static List<ScheduleStationMatrixModel> mList = new ArrayList<>();
    public static TextView heading, no_data;
    /**
     * Progress bar started by each request and stopped on reply or error; the callbacks set in
     * initViews tie its visibility to that start and stop.
     */
    public static SmoothProgressBar mPocketBar;
    /**
     * Set from the host activity in onCreate, which runs before onCreateView, so initViews and the
     * request methods can use it for preferences, toasts and adapters.
     */
    public static Context mContext;
    public static RecyclerView rv1;
    public static RecyclerView.LayoutManager mLayoutManager;
    public static TextView date;
    public static ImageView decrement_date, increment_date;
    /**
     * These mirror calendar; month stays zero-based as Calendar returns it, so each formatting
     * step adds one.
     */
    private int month, year, day;
    /**
     * Date the arrows move through; Calendar.add rolls month and year over, so one day past the
     * last day of a month lands on day 1 of the next month.
     */
    private Calendar calendar;
    private String datenew;
    private Spinner categorySpinner, stationSpinner;
    Button btn_srch;

    /**
     * category holds the display text of the chosen category and stationId the Value of the chosen
     * station; both go as they are into the schedule request.
     */
    String category,stationId;

    ArrayList<String> categoryNames = new ArrayList<String>();
    /**
     * stationNames backs the station spinner and stationIds holds the matching Value at the same
     * index.
     */
    ArrayList<String> stationNames = new ArrayList<String>();
    ArrayList<String> stationIds = new ArrayList<String>();
    /**
     * Object of the message the handler is processing; each new message overwrites it.
     */
    SoapObject soapResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.schedule_station_matrix, container, false);
        initViews();

        return mView;
    }

    private void initViews(){
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // progressiveStart and progressiveStop fire these callbacks, so the request methods only
        // start or stop the bar and its visibility follows.
        mPocketBar.setSmoothProgressDrawableCallbacks(
                new SmoothProgressDrawable.Callbacks() {
                    @Override
                    public void onStop() {
                        mPocketBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onStart() {
                        mPocketBar.setVisibility(View.VISIBLE);
                    }
                });

        heading = (TextView) mView.findViewById(R.id.heading);
        // With no arguments the heading keeps whatever text the layout gives it.
        Bundle mArgs = getArguments();
        String tvheading = mArgs != null ? mArgs.getString("tvheading") : null;
        if (mArgs != null)
            heading.setText(tvheading);

        date = (TextView) mView.findViewById(R.id.date);
        decrement_date = (ImageView) mView.findViewById(R.id.decrement_date);
        increment_date = (ImageView) mView.findViewById(R.id.increment_date);
        btn_srch = (Button) mView.findViewById(R.id.btn_srch);

        // Only the two arrow images route to this fragment's onClick; the search button gets its
        // own listener below.
        decrement_date.setOnClickListener(this);
        increment_date.setOnClickListener(this);


        // The screen opens on the current day.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        setDate();

        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        no_data = (TextView) mView.findViewById(R.id.no_data);
        // Tells the RecyclerView its size does not change with its contents, so adapter changes
        // need no new layout pass of the view itself.
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());


        categorySpinner = (Spinner) mView.findViewById(R.id.country_Name);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Position 0 is skipped, so picking the first row leaves category as it was; the
                // search button and date arrows read the spinner again anyway.
                if(pos>0)
                {
                    category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();


                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        stationSpinner = (Spinner) mView.findViewById(R.id.country_Name2);
        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // As with the category spinner, choosing position 0 does not update stationId
                // here.
                if(pos>0)
                {
                    // The Value list index must match the spinner position. This only holds while
                    // stationNames and stationIds have the same length.
                    stationId = stationIds.get(stationSpinner.getSelectedItemPosition());
                    System.out.println("jhdbvk: " + stationId);


                }

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Search reads both spinners fresh instead of trusting the listener fields, so it always
        // uses the rows currently shown.
        btn_srch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();
                stationId = stationIds.get(stationSpinner.getSelectedItemPosition());
                System.out.println("jhdbvk: " + stationId);
                datenew = date.getText().toString();
                // The match ignores case but needs the exact words and trailing space, so any
                // other first-row text passes as a real choice.
                if(category.equalsIgnoreCase("Select Station Category ")){
                    Toast.makeText(mContext, "Select Any Station Category ", Toast.LENGTH_SHORT).show();
                }else if(stationId.equalsIgnoreCase("Select Station Id ")){
                    Toast.makeText(mContext, "Select Any Station Id ", Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        // A failure while building the request is only printed; no message reaches
                        // the user.
                        getStationMatrixData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });



        // This starts the chain category → station → matrix. Each later step is triggered from the
        // handler. The spinner lists are emptied first, so that a rebuilt view does not append
        // duplicate rows.
        categoryNames.clear();
        stationNames.clear();
        stationIds.clear();
        getStationCategoryList();


    }

    /**
     * This builds "MM/dd/yyyy" from the stored fields, then reformats it for the label. For
     * example, month 0 and day 7 of 2024 give "01/07/2024", shown as "Sun Jan 07, 2024". getStationMatrixData
     * later parses this label back, so both patterns must stay matched.
     */
    private void setDate(){
        // Pads to two digits: month index 8 becomes "09" and day 5 becomes "05", so the string
        // always fits MM/dd/yyyy.
        String monthText = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
        String dayText = (day) < 10 ? "0" + (day) : "" + (day);
        String finalDate = monthText + "/" + dayText + "/" + year;
        // Neither format is given a locale, so both use the device default; day and month names in
        // the label follow it, and getStationMatrixData parses them with the same default.
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat outputFormat = new SimpleDateFormat("EE MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal keeps its current time and the label shows that instead.
            cal.setTime(inputFormat.parse(finalDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(outputFormat.format(cal.getTime()));

    }

    private void incrementDate(){
        // Moves the shared calendar forward a day, then rebuilds the label the same way setDate
        // does.
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthText = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
        String dayText = (day) < 10 ? "0" + (day) : "" + (day);
        String finalDate = monthText + "/" + dayText + "/" + year;
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat outputFormat = new SimpleDateFormat("EE MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(inputFormat.parse(finalDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(outputFormat.format(cal.getTime()));


        // reload the matrix for the new date with the current spinner selection

        try {
            category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();
            stationId = stationIds.get(stationSpinner.getSelectedItemPosition());
            System.out.println("jhdbvk: " + stationId);
            datenew = date.getText().toString();
            if(category.equalsIgnoreCase("Select Station Category ")){
                Toast.makeText(mContext, "Select Any Station Category ", Toast.LENGTH_SHORT).show();
            }else if(stationId.equalsIgnoreCase("Select Station Id ")){
                Toast.makeText(mContext, "Select Any Station Id ", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    getStationMatrixData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void decrementDate(){
        // Same steps as incrementDate, one day back.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        String monthText = (month + 1) < 10 ? "0" + (month + 1) : "" + (month + 1);
        String dayText = (day) < 10 ? "0" + (day) : "" + (day);
        String finalDate = monthText + "/" + dayText + "/" + year;
        DateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
        DateFormat outputFormat = new SimpleDateFormat("EE MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(inputFormat.parse(finalDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(outputFormat.format(cal.getTime()));

        // Same reload and placeholder checks as in incrementDate.
        try {
            category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();
            stationId = stationIds.get(stationSpinner.getSelectedItemPosition());
            System.out.println("jhdbvk: " + stationId);
            datenew = date.getText().toString();
            if(category.equalsIgnoreCase("Select Station Category ")){
                Toast.makeText(mContext, "Select Any Station Category ", Toast.LENGTH_SHORT).show();
            }else if(stationId.equalsIgnoreCase("Select Station Id ")){
                Toast.makeText(mContext, "Select Any Station Id ", Toast.LENGTH_SHORT).show();
            }else{
                try {
                    getStationMatrixData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {


        // The matrix is reloaded on resume; the spinner lists keep their rows. getStationMatrixData also runs
        // here, before the chain started in initViews has filled the spinners. It sends whatever
        // category and stationId currently hold, which may be null on the first resume.

        getStationMatrixData();

        // This runs after the reload request has been sent.
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    private void getStationMatrixData() {

        // Each request starts the bar; onSoapResponse or onSoapError stops it.
        mPocketBar.progressiveStart();

        // The service address is the stored "url" preference followed by BASE_URL; with no stored
        // value it is BASE_URL alone.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        // The request date comes from the label, not from calendar, so what is shown is what is
        // asked for.
        String datenew = date.getText().toString();
        DateFormat inputFormat = new SimpleDateFormat("EE MMM dd, yyyy");
        Date da = null;
        try {
            da = inputFormat.parse(datenew);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");
        // Turns the label's "EE MMM dd, yyyy" form back into MM/dd/yyyy, the form the service
        // receives.
        String formattedDate = targetFormat.format(da);
        System.out.println("jfkewsnfk:" + formattedDate);

        SoapObject soapParams = new SoapObject("http://www.gymservice.example/",  "GetStationMatrixData");
        // Four properties go out: the stored user id, the category display text, the station Value
        // and the date.
        soapParams.addProperty("UserId",  UtilsNew.getPreferenceString(mContext, "UserId", ""));
        soapParams.addProperty("category", category);
        soapParams.addProperty("stations", stationId);
        soapParams.addProperty("scheduleDateCalendar", formattedDate);

        // This fragment is passed as listener, so the result comes back through onSoapResponse or
        // onSoapError, and the tag below picks the handler branch.
        SoapData requestParams = new SoapData("http://www.gymservice.example/GetStationMatrixData", "GetStationMatrixData",
                "http://www.gymservice.example/", url, soapParams, this, Constants.WS_GetStationMatrixData);
        requestParams.start();

        System.out.println("soapparamsget: "+url+soapParams);
    }

    /**
     * First step of the loading chain; its reply triggers getStationList from the handler.
     */
    private void getStationCategoryList() {

        mPocketBar.progressiveStart();

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        SoapObject soapParams = new SoapObject("http://www.gymservice.example/",  "GetStationCategoryList");
        soapParams.addProperty("UserId",  UtilsNew.getPreferenceString(mContext, "UserId", ""));

        SoapData requestParams = new SoapData("http://www.gymservice.example/GetStationCategoryList", "GetStationCategoryList",
                "http://www.gymservice.example/", url, soapParams, this, Constants.WS_GetStationCategoryList);
        requestParams.start();
    }

    /**
     * Only the user id is sent, so the station list does not depend on the chosen category.
     */
    private void getStationList() {

        mPocketBar.progressiveStart();

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        SoapObject soapParams = new SoapObject("http://www.gymservice.example/",  "GetStationList2");
        soapParams.addProperty("UserId",  UtilsNew.getPreferenceString(mContext, "UserId", ""));

        SoapData requestParams = new SoapData("http://www.gymservice.example/GetStationList2", "GetStationList2",
                "http://www.gymservice.example/", url, soapParams, this, Constants.WS_GetStationList);
        requestParams.start();

        System.out.println("soapParams: "+soapParams);

    }


    @Override
    public void onSoapResponse(SoapObject response, int requestTag) {
        // Stops the bar before parsing starts.
        mPocketBar.progressiveStop();

        Log.e("SoapResponse","SoapResponse" + response);
        System.out.println("soap response: " + response);
        // The response travels with its tag to the handler on the main thread. requestTag picks
        // the branch: 19714 is categories, 19715 is stations and 19716 is the matrix.
        handler.obtainMessage(requestTag, response).sendToTarget();
    }

    @Override
    public void onSoapError(final String tag_error) {

        Log.e("SoapError","SoapError" + tag_error);

        // UI work goes through the wrapper below, so nothing is shown once the fragment has left
        // its activity.
        runOnUiThread(new Runnable() {
            public void run() {

                // Only the exact text "No data found" gets a short toast; any other error opens an
                // alert dialog.
                if (tag_error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + tag_error);

                } else {
                    Utils.getAlertDialog(mContext, "" + tag_error, new Handler()).show();
                }
            }
        });

        // Runs on the calling thread, outside the posted runnable.
        mPocketBar.progressiveStop();
    }


    @Override
    public void onClick(View view) {

        // Dispatches on view id; only the two arrow images are registered here.
        switch (view.getId()) {
            case R.id.increment_date:

                incrementDate();
                break;

            case R.id.decrement_date:

                decrementDate();
                break;


            default:
                break;
        }

    }

    private void runOnUiThread(Runnable runnable) {
        // getActivity returns null while the fragment is detached, and then the runnable is
        // dropped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Made without a looper argument, so it uses the looper of the thread that creates the
     * fragment and runs each message there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // msg.obj is the reply sent by onSoapResponse, and msg.what is its request tag.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {

                // station category list
                case Constants.WS_GetStationCategoryList:
                    try {
                        // Station category list: every row's DisplayText goes into categoryNames,
                        // and the spinner adapter is rebuilt after each row. Its Value field is
                        // read and not kept, so the category sent to the server is the display
                        // text itself.
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());


                        SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + docElement.toString());
                        // Each child of DocumentElement is one row.
                        for (int j = 0; j < docElement.getPropertyCount(); j++) {
                            SoapObject sObj = (SoapObject) docElement.getProperty(j);

                            String description = sObj.getPropertyAsString("DisplayText");
                            sObj.getPropertyAsString("Value");

                            System.out.println("just des:::: " + description);

                            categoryNames.add(description);

                            // The adapter is rebuilt for each row, so only the last one, holding
                            // all rows, remains; setting an adapter moves the selection to
                            // position 0.
                            categorySpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, categoryNames));

                        }

                        // Stations are requested only after the category rows parse without error;
                        // a failure skips the rest of the chain.
                        getStationList();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                // station list
                case Constants.WS_GetStationList:

                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());


                        SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + docElement.toString());
                        // Same row layout as the category reply, but here each Value is kept.
                        for (int j = 0; j < docElement.getPropertyCount(); j++) {
                            SoapObject sObj = (SoapObject) docElement.getProperty(j);

                            String description2 = sObj.getPropertyAsString("DisplayText");
                            String valueCon = sObj.getPropertyAsString("Value");

                            System.out.println("just des2:::: " + description2);

                            // stationNames and stationIds are filled in step, so spinner
                            // position i maps to the station Value at index i. Both lists must
                            // always be added to and cleared together.
                            stationNames.add(description2);
                            stationIds.add(valueCon);

                            stationSpinner.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, stationNames));

                        }

                        // Right after setAdapter both spinners sit on position 0, so the first
                        // schedule request uses the first category and first station; with no
                        // stations, stationIds.get fails and the outer catch skips the request.
                        category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();
                        stationId = stationIds.get(stationSpinner.getSelectedItemPosition());
                        System.out.println("jhdbvk: " + stationId);
                        datenew = date.getText().toString();
                        try {
                            getStationMatrixData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    break;
                // station matrix data
                case Constants.WS_GetStationMatrixData:



                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        System.out.println("lopo:"+diffgram.toString());


                        // With no DocumentElement the list is hidden and the empty message shown;
                        // mList and the old adapter stay as they were.
                        if(diffgram.hasProperty("DocumentElement")){

                            SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                            Log.e("message", "" + docElement.toString());
                            // Clearing first keeps rows from the previous date or station from
                            // piling up.
                            mList.clear();
                            for (int i = 0; i < docElement.getPropertyCount(); i++) {
                                SoapObject sObj = (SoapObject) docElement.getProperty(i);

                                Log.e("message", "" + sObj.toString());

                                String Length = sObj.getPropertyAsString("Length");

                                String Action = sObj.getPropertyAsString("Action");
                                ClassNameDisplay = sObj.getPropertyAsString("ClassNameDisplay");
                                // ClassName is the only field checked before reading; a missing
                                // one becomes an empty string, while the others are read without a
                                // check.
                                if(sObj.hasProperty("ClassName")){
                                    ClassName = sObj.getPropertyAsString("ClassName");
                                }else{
                                    ClassName = "";
                                }
                                // The row's Tid is passed in the model's description slot.
                                String description = sObj.getPropertyAsString("Tid");

                                String ScheduleDateTime = sObj.getPropertyAsString("ScheduleDateTime");


                                String Time = sObj.getPropertyAsString("Time");
                                sObj.getPropertyAsString("TrackingNum");
                                mList.add(new ScheduleStationMatrixModel(ClassNameDisplay, ClassName, Length, Action,
                                        description, ScheduleDateTime, Time));


                            }
                            // A new adapter for each reply; its callback sends the request again
                            // with the current category, station and label, reloading the list.
                            mAdapter = new ScheduleStationMatrixAdapter(mContext, mList);
                            mAdapter.callbackAPI = new CallbackAPI() {
                                @Override
                                public void mCallback(String value) {
                                    getStationMatrixData();

                                }
                            };
                            // Shows the list and hides the empty message, the reverse of the
                            // branch below.
                            rv1.setVisibility(View.VISIBLE);
                            no_data.setVisibility(View.GONE);
                            rv1.setAdapter(mAdapter);

                        }else{
                            rv1.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * The spinners use their own anonymous listeners, so this method is not registered by the
     * shown code.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }



}
