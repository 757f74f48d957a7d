/*
 * Shows a contest picker, the current user's contest type, rank and time, and a ranking list, all
 * loaded over SOAP, plus a sync button that sends Google Fit step and distance data to the server.
 * Each request goes through SoapData with a tag, and onSoapResponse posts the reply to the handler
 * under that tag. The list reply fills the spinner, a selection requests the user summary, and
 * that reply requests the ranking rows. Sync runs from the click through the permission check, the
 * fitness client, the subscription and ReadStepCount to SubmitFitData, which share the static step
 * and distance arrays and syncDialog.
 */
package com.seltaro.fitness.activities.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessStatusCodes;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.adapter.ContestAdapter;
import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter2;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ContestData1;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import strength.fitness.R;

/**
 * This class is used for ContestFragment to display contest
 **/
public class ContestFragment extends Fragment implements SoapListener, AdapterView.OnItemSelectedListener {

    /**
     * Step entries for the next upload. ReadStepCount replaces this with a new array on each
     * successful read, dumpDataSet appends to it, and doSubmitStepData and SubmitFitData read it.
     * Being static, it is shared by every instance of this fragment.
     */
    private static JSONArray stepArray;
    /**
     * Distance entries for the next upload, built the same way as stepArray: replaced by
     * ReadStepCount or ReadDistance, appended to by dumpDataSetForDistance, and read when
     * submitting.
     */
    private static JSONArray distanceArray;
    /**
     * These static view and list fields are reassigned by initViews or the handler each time a
     * view is created, so they always point at the newest fragment's objects.
     */
    public static RecyclerView rv1;
    public static View mView;
    public static ContestAdapter mAdapter;
    public static SmoothProgressBar mPocketBar;
    /**
     * Ranking rows shown in the recycler view. The handler clears and refills it on each detail
     * reply before it is given to a new ContestAdapter.
     */
    public static List<ContestData1> mList2 = new ArrayList<ContestData1>();
    /**
     * Uses MainActivity's simple name, so log lines from this fragment appear under that tag.
     */
    private static final String TAG = MainActivity.class.getSimpleName();
    private LinearLayoutManager mLayoutManager;
    /**
     * Set in onCreate from getActivity(). Request builders, adapters, dialogs and toasts all take
     * their context from here, so it must be set before initViews runs.
     */
    public static Context mContext;
    /**
     * Holds the reply most recently taken from a handler message. Each handler case parses this
     * field, not the message.
     */
    SoapObject soapResponse;
    private Spinner contestSpinner;
    private ImageView sync;
    public TextView tv_value_time, tv_value_ctask, tv_value_rank;
    private Dialog syncDialog;
    /**
     * Value is the display text of the last contest parsed. Valuemodel is the id of the selected
     * contest, which both detail requests send as ContestType.
     */
    private String Value, Valuemodel;
    /**
     * Id of the last contest parsed. Each loop pass overwrites it, and the same value is appended
     * to spinnerIds.
     */
    String ID;
    /**
     * Reply of the last step upload, as stored by doSubmitStepData.
     */
    private SoapObject resultString;
    /**
     * Contest display texts for the spinner, rebuilt on each contest list reply.
     */
    private ArrayList<String> mList1;
    /**
     * Contest ids in the same order as the texts passed to the spinner adapter. onItemSelected
     * reads the id at the chosen position, so both lists must grow together.
     */
    ArrayList<String> spinnerIds = new ArrayList<String>();


    /**
     * Handles SOAP replies on the thread that created the fragment. The message code selects the
     * parser, and each parser reads the soapResponse field, set here from the reply that the
     * message carries.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;
            // Starting and at once stopping the bar takes it through its stop sequence, after
            // which the onStop callback set in initViews makes it invisible. This clears the bar
            // that the request left running.
            mPocketBar.progressiveStart();
            mPocketBar.progressiveStop();

            switch (msg.what) {
                // Contest list reply. It fills the spinner, whose selection starts getContestsDetailMain, which
                // leads into the detail-main reply below.
                case Constants.WS_TAG_Contest_List:
                    try {
                        // The reply wraps rows in diffgram, then DocumentElement. Each child is
                        // one contest with a DisplayText label and a Value id.
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject diffgramChild = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + diffgramChild.toString());
                        // A new list, so labels from an earlier reply are not kept.
                        mList1 = null;
                        mList1 = new ArrayList<String>();
                        for (int i = 0; i < diffgramChild.getPropertyCount(); i++) {
                            SoapObject child = (SoapObject) diffgramChild.getProperty(i);
                            Value = (child.getPropertyAsString("DisplayText"));
                            ID = (child.getPropertyAsString("Value"));
                            mList1.add(Value);
                            spinnerIds.add(ID);
                        }

                        mPocketBar.progressiveStart();
                        // The adapter gets both labels and ids. Once it has items, the spinner
                        // selects position 0, which usually fires onItemSelected and starts the
                        // detail requests without any user action.
                        CustomSpinnerLightAdapter2 adapter = new CustomSpinnerLightAdapter2(mContext,
                                0, mList1, spinnerIds);
                        contestSpinner.setAdapter(adapter);

                        mPocketBar.progressiveStop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Contest detail rows, requested by getContestsDetail once the detail-main reply has been
                // shown.
                case Constants.WS_TAG_ContestData1:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        // Ranking rows sit under diffgram, then DataContainer. Each child is one
                        // row with rank, name, distance and time.
                        SoapObject diffgramChild = (SoapObject) diffgram.getProperty("DataContainer");

                        // Cleared first so that a newly selected contest's rows replace the
                        // previous contest's rows instead of adding to them.
                        mList2.clear();


                        for (int i = 0; i < diffgramChild.getPropertyCount(); i++) {
                            SoapObject child = (SoapObject) diffgramChild.getProperty(i);
                            // ksoap2 renders an empty element as the text anyType{}. Removing it
                            // turns such a field into an empty string, so an empty UserName shows
                            // blank rather than that marker.
                            String RowNo = (child.getPropertyAsString("RowNo").replace("anyType{}", ""));
                            String UserName = (child.getPropertyAsString("UserName").replace("anyType{}", ""));
                            String ActivityDistance = (child.getPropertyAsString("ActivityDistance").replace("anyType{}", ""));
                            String TimeTaken = (child.getPropertyAsString("TimeTaken").replace("anyType{}", ""));

                            mList2.add(new ContestData1(RowNo, UserName, ActivityDistance, TimeTaken));
                        }

                        // Each reply builds a new adapter over the shared mList2 and sets it on
                        // the recycler view, which then shows the rows.
                        mAdapter = new ContestAdapter(mContext, mList2);
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        rv1.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Detail-main reply: contest type, rank and time for the current user. Once these
                // are shown, getContestsDetail loads the ranking rows.
                case Constants.WS_TAG_ContestData:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject diffgramChild = (SoapObject) diffgram.getProperty("DataContainer");
                        // This expects one tblContestsDetailMain child. If it is absent, the cast
                        // or read throws, and the catch block drops the whole update, including
                        // the getContestsDetail call.
                        SoapObject child = (SoapObject) diffgramChild.getProperty("tblContestsDetailMain");
                        // These use the same anyType{} stripping as the ranking rows. The server's
                        // NODATA marker is then blanked out below.
                        String ContestType = (child.getPropertyAsString("ContestType").replace("anyType{}", ""));
                        String UserRank = (child.getPropertyAsString("UserRank").replace("anyType{}", ""));
                        String UserTime = (child.getPropertyAsString("UserTime").replace("anyType{}", ""));

                        // NODATA from the server means no value, so the field shows empty. For
                        // example, UserTime "NODATA" clears tv_value_time, and "00:42:10" is shown
                        // as it is.
                        if (UserTime.equalsIgnoreCase("NODATA")) {
                            tv_value_time.setText("");
                        } else {
                            tv_value_time.setText(UserTime);
                        }

                        if (ContestType.equalsIgnoreCase("NODATA")) {
                            tv_value_ctask.setText("");
                        } else {
                            tv_value_ctask.setText(ContestType);
                        }

                        if (UserRank.equalsIgnoreCase("NODATA")) {
                            tv_value_rank.setText("");
                        } else {
                            tv_value_rank.setText(UserRank);
                        }

                        // Called only after all three fields are set, so the ranking request goes
                        // out only when the summary reply has parsed.
                        getContestsDetail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private GoogleApiClient mClient = null;
    List<DataType> dataTypeList;
    private Dialog dialog;
    private static final int MY_PERMISSION_ACCESS_LOCATION = 101;
    private String response;

    /**
     * On Android M and later, permissions are requested only when both fine and coarse location
     * are denied. If either one is granted, or the device is older, the fitness client is built at
     * once. A requested permission resumes in onRequestPermissionsResult.
     */
    public void verifyLocationPermission(Activity activity) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_ACCESS_LOCATION);
        } else {
            buildFitnessClient();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the result of this fragment's own request code 101 is handled.
        switch (requestCode) {
            case MY_PERMISSION_ACCESS_LOCATION:
                // Only the first entry is checked, which is coarse location because it comes first
                // in the request array. For example, coarse granted and fine denied still builds
                // the client.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    buildFitnessClient();
                } else {
                    Toast.makeText(getActivity(), "Location Permission denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here, before onCreateView, because initViews and the request methods read
        // mContext right away.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager attaches the
        // returned view.
        mView = inflater.inflate(R.layout.contest_fragment, container, false);
        initViews();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees id 0 in the activity for the fitness client of the next contest screen.
        if (mClient != null) {
            mClient.stopAutoManage(getActivity());
        }
    }

    /**
     * Binds the views, wires the progress bar, the sync button and the spinner, sets up the
     * recycler view, then sends the contest list request that starts the whole loading chain.
     */
    private void initViews() {
        // View progress bar
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The bar shows itself when an animation starts and hides when a progressive stop
        // finishes. The handler and onSoapError depend on this to clear it.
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


        tv_value_time = (TextView) mView.findViewById(R.id.tv_value_time);
        tv_value_ctask = (TextView) mView.findViewById(R.id.tv_value_ctask);
        tv_value_rank = (TextView) mView.findViewById(R.id.tv_value_rank);
        contestSpinner = (Spinner) mView.findViewById(R.id.spinnercontest);
        sync = (ImageView) mView.findViewById(R.id.sync);
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package check decides the flow. If the package is present, sync goes on to
                // the location permission; if not, the user is offered the store page.
                if (appInstalledOrNot()) {
                    verifyLocationPermission(getActivity());
                }else{
                    showAlertToOpenPlayStore();
                }
            }
        });
        contestSpinner.setOnItemSelectedListener(this);

        mLayoutManager = new LinearLayoutManager(mContext);

        rv1 = (RecyclerView) mView.findViewById(R.id.contest_recyclerView);
        // The item count does not change the recycler view's own size, so layout work is skipped
        // on data changes.
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        // The request runs on its own thread, so the bar is started after sending. The handler's
        // start and stop pair clears it when the reply arrives.
        getContestsList();
        mPocketBar.progressiveStart();
    }

    /**
     * Sends the user summary request for the selected contest. The base URL is the stored url
     * preference followed by Constants.BASE_URL, and UserId comes from preferences. The reply
     * comes back tagged WS_TAG_ContestData, so Valuemodel must hold a contest id before this is
     * called.
     */
    public void getContestsDetailMain() {
        String sx1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String URL = sx1 + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject request = new SoapObject("http://www.trainer-service.example/", "GetContestsDetailMain");
        request.addProperty("UserId", UserId);
        request.addProperty("ContestType", Valuemodel);
        SoapData soapData = new SoapData("http://www.trainer-service.example/GetContestsDetailMain", "GetContestsDetailMain", "http://www.trainer-service.example/", URL, request, this, Constants.WS_TAG_ContestData);
        soapData.start();
    }

    /**
     * Sends the ranking request for the same user and contest as getContestsDetailMain. Its reply
     * is tagged WS_TAG_ContestData1, which the handler parses into mList2. The handler calls this
     * after the summary reply.
     */
    public void getContestsDetail() {
        String sx1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String URL = sx1 + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject request = new SoapObject("http://www.trainer-service.example/", "GetContestsDetail");
        request.addProperty("UserId", UserId);
        request.addProperty("ContestType", Valuemodel);
        SoapData soapData = new SoapData("http://www.trainer-service.example/GetContestsDetail", "GetContestsDetail", "http://www.trainer-service.example/", URL, request, this, Constants.WS_TAG_ContestData1);
        soapData.start();
    }


    /**
     * Sends the parameterless contest list request. Its reply, tagged WS_TAG_Contest_List, fills
     * the spinner.
     */
    private void getContestsList() {
        String sx1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String URL = sx1 + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://www.trainer-service.example/", "GetContestsList");
        SoapData soapData = new SoapData("http://www.trainer-service.example/GetContestsList", "GetContestsList", "http://www.trainer-service.example/", URL, request, this, Constants.WS_TAG_Contest_List);
        //to start thread
        soapData.start();
    }

    /**
     * This is called off the main thread. The response travels with the message, so a second
     * reply cannot replace it before the handler runs; the handler also works the progress bar.
     */
    @Override
    public void onSoapResponse(SoapObject soapResponse, int tag) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        handler.obtainMessage(tag, soapResponse).sendToTarget();
    }

    @Override
    public void onSoapError(final String msg) {
        // A "No data found" message is shown as a toast, and any other message is shown as an
        // alert dialog. Both are posted to the UI thread, because this callback arrives from the
        // request thread.
        Log.e("SoapError", "SoapError" + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (msg.equals("No data found")) {
                    Utils.show_Toast(ContestFragment.mContext, "" + msg);
                } else {

                    Utils.getAlertDialog(ContestFragment.mContext, "" + msg, new Handler()).show();
                }

            }

        });
        mPocketBar.progressiveStop();
    }

    /**
     * If the fragment has no activity, for example after it is detached, getActivity() returns
     * null and the runnable is dropped without being run.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Only the contest spinner is handled. A selection from any other view with this listener
        // falls through without action.
        switch (parent.getId()) {
            case R.id.spinnercontest:

                // The request is asynchronous, so the bar is started and stopped around sending
                // it. The reply handler runs the bar again when the summary arrives.
                mPocketBar.progressiveStart();

                // The id is taken from spinnerIds at the chosen position. It must be set before
                // getContestsDetailMain, because that call reads it.
                Valuemodel = spinnerIds.get(pos);
                getContestsDetailMain();
                mPocketBar.progressiveStop();

                break;

        }
    }

    /**
     * Build a {@link GoogleApiClient} for the Recording and History Fitness APIs with the
     * scopes this screen needs.
     */
    private void buildFitnessClient() {
        // enableAutoManage ties the client to the activity's lifecycle and connects it without
        // further calls. Id 0 is the auto-manage slot that this client uses; the activity lets
        // one client hold it, so the client of an earlier sync gives it up first.
        try {
            if (mClient != null) {
                mClient.stopAutoManage(getActivity());
            }
            // Create the Google API Client
            mClient = new GoogleApiClient.Builder(mContext)
                    .addApi(Fitness.RECORDING_API)
                    .addApi(Fitness.HISTORY_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.nutrition.write"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    Log.i(TAG, "Connected!!!");
                                    // Subscribe to the data types to record

                                    dataTypeList = new ArrayList<>();
                                    dataTypeList.add(DataType.TYPE_STEP_COUNT_DELTA);

                                    for (int counter = 0; counter < dataTypeList.size(); counter++) {
                                        subscribe(dataTypeList.get(counter));
                                    }

                                }

                                @Override
                                public void onConnectionSuspended(int i) {
                                    // If your connection to the sensor gets lost at some point,
                                    // you'll be able to determine the reason and react to it here.
                                    if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                        Log.w(TAG, "Connection lost.  Cause: Network Lost.");
                                    } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                        Log.w(TAG, "Connection lost.  Reason: Service Disconnected");
                                    }
                                }
                            }
                    )
                    .enableAutoManage(getActivity(), 0, new GoogleApiClient.OnConnectionFailedListener() {
                        // A failed connection is only logged. No dialog is shown and the sync
                        // chain does not start.
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.w(TAG, "Google Play services connection failed. Cause: " +
                                    result.toString());
                        }
                    })
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the Recording API to record the given type. Both a new subscription and an existing one
     * count as success and call readStepCount, which starts the read and upload chain. On failure
     * the chain stops with a log line only.
     */
    public void subscribe(DataType dataType) {
        // To create a subscription, invoke the Recording API. As soon as the subscription is
        // active, fitness data will start recording.
        Fitness.RecordingApi.subscribe(mClient, dataType)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            if (status.getStatusCode() == FitnessStatusCodes.SUCCESS_ALREADY_SUBSCRIBED) {
                                Log.i(TAG, "Existing subscription for activity detected.");
                            } else {
                                Log.i(TAG, "Successfully subscribed!");
                            }

                            readStepCount();
                        } else {
                            Log.w(TAG, "There was a problem subscribing.");
                        }
                    }
                });
    }

    /**
     * Logs the data points and adds the last step entry to the step array
     */
    private static void dumpDataSet(DataSet dataSet) {


        try {

            Log.i(TAG, "Data returned for Data type: " + dataSet.getDataType().getName());
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            // obj is replaced each time a steps field is met, so a data set adds at most one
            // entry, built from its last step data point. A data set with no steps field leaves
            // obj null and adds nothing.
            JSONObject obj = null;
            for (DataPoint dp : dataSet.getDataPoints()) {
                Log.i(TAG, "Data point:");
                Log.i(TAG, "\tType: " + dp.getDataType().getName());
                Log.i(TAG, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
                Log.i(TAG, "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));

                for (Field field : dp.getDataType().getFields()) {
                    Log.i(TAG, "\tField: " + field.getName() +
                            " Value: " + dp.getValue(field));
                    if (field.getName().equalsIgnoreCase("steps")) {

                        obj = new JSONObject();
                        try {
                            // The count is stored as text and the times as millisecond longs.
                            // SubmitFitData later reads end_time through getString and
                            // Long.parseLong, which works because JSONObject.getString turns the
                            // number into text.
                            obj.put("steps_count", dp.getValue(field).toString());
                            obj.put("start_time", dp.getStartTime(TimeUnit.MILLISECONDS));
                            obj.put("end_time", dp.getEndTime(TimeUnit.MILLISECONDS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (obj != null) {
                // stepArray must already exist here. ReadStepCount creates it just before calling
                // this, and any exception, a null array included, is caught and only printed.
                stepArray.put(obj);
            }

            Log.i(TAG, "Step Array Length:" + stepArray.length() + " " + stepArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Runs a blocking network call, so it is called from SubmitFitData.doInBackground, not the UI
     * thread. It sends a JSON string as strData to AddHealthKitSteps at the stored url plus the
     * fixed service path. It returns the reply's text, or null when any step throws.
     */
    public String doSubmitStepData() {
        String stx1 = UtilsNew.getPreferenceString(getActivity(), "url", "");
        String UserId = UtilsNew.getPreferenceString(getActivity(), "UserId", "");
        String URL = stx1 + "/externalapp/ShapeAppTrainerHealthKit.asmx";
        try {
            final String METHOD_NAME = "AddHealthKitSteps";
            final String SOAP_ACTION = "http://www.trainer-service.example/" + METHOD_NAME;
            SoapObject request = new SoapObject("http://www.trainer-service.example/", METHOD_NAME);
            // Example payload:
            // {"os":"A","access_code":"01","uid":"42","step_data":[{"steps_count":"5234","start_time":...,"end_time":...}]}.
            JSONObject complete = new JSONObject();
            complete.put("os", "A");
            complete.put("access_code", "01");
            complete.put("uid", UserId);
            // The step_data and distance_data keys are left out when their array is null or empty,
            // so the server gets only the keys that have entries.
            if (stepArray != null && stepArray.length() > 0) {
                complete.put("step_data", stepArray);
            }

            if (distanceArray != null && distanceArray.length() > 0) {
                complete.put("distance_data", distanceArray);
            }
            Log.e("complete", "complete" + complete.toString());
            request.addProperty("strData", complete.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag formats the envelope the way .NET ASMX services expect,
            // including a namespaced strData parameter.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            String URL1 = URL;
            Log.i(TAG, "URL: " + URL1);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The reply is cast to SoapObject. If it is not one, the cast throws, the catch logs
            // it, and the method returns null.
            resultString = (SoapObject) envelope.getResponse();
            Log.i(TAG, "Result: " + resultString.toString());
            return resultString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Works like dumpDataSet but picks the distance field and appends to distanceArray. At most
     * one entry per data set is added, built from its last distance data point, and a data set
     * with no distance field adds nothing.
     */
    private static void dumpDataSetForDistance(DataSet dataSet) {
        try {
            Log.i(TAG, "Data returned for Data type: " + dataSet.getDataType().getName());
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            JSONObject obj = null;
            for (DataPoint dp : dataSet.getDataPoints()) {
                Log.i(TAG, "Data point:");
                Log.i(TAG, "\tType: " + dp.getDataType().getName());
                Log.i(TAG, "\tStart: " + dateFormat.format(dp.getStartTime(TimeUnit.MILLISECONDS)));
                Log.i(TAG, "\tEnd: " + dateFormat.format(dp.getEndTime(TimeUnit.MILLISECONDS)));
                for (Field field : dp.getDataType().getFields()) {
                    Log.i(TAG, "\tField: " + field.getName() +
                            " Value: " + dp.getValue(field));
                    if (field.getName().equalsIgnoreCase("distance")) {
                        obj = new JSONObject();
                        try {
                            obj.put("distance", dp.getValue(field).toString());
                            obj.put("start_time", dp.getStartTime(TimeUnit.MILLISECONDS));
                            obj.put("end_time", dp.getEndTime(TimeUnit.MILLISECONDS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if (obj != null) {
                distanceArray.put(obj);
            }

            Log.i(TAG, "Distance Array Length:" + distanceArray.length() + " " + distanceArray.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uploads the collected arrays in the background and reports the outcome on the UI thread. It
     * also closes the syncDialog that ReadStepCount opened.
     */
    private class SubmitFitData extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                response = "";
                // Submit only when there is step or distance data to send
                if (stepArray.length() > 0 || distanceArray.length() > 0) {
                    response = doSubmitStepData();
                } else {
                    response = "Google Fit data already up-to-date";
                }

                if (response != null) {
                    return response;
                }
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                // The dialog is dismissed first, so it closes whatever the outcome.
                com.seltaro.fitness.activities.Utils.dismissDialog(syncDialog);

                if (response != null) {
                    if (response.equalsIgnoreCase("Google Fit data already up-to-date")) {
                        com.seltaro.fitness.activities.Utils.getAlertDialog(mContext, "" + response, new Handler()).show();
                    } else if (!response.contains("fail")) {
                        Log.e("date", "" + stepArray.getJSONObject(stepArray.length() - 1).getString("end_time"));
                        long time = Long.parseLong(stepArray.getJSONObject(stepArray.length() - 1).getString("end_time"));
                        com.seltaro.fitness.activities.Utils.setLastSyncTime(mContext, time);
                        com.seltaro.fitness.activities.Utils.getAlertDialog(mContext, "Google Fit data synced with server successfully.", new Handler()).show();
                    } else {
                        com.seltaro.fitness.activities.Utils.alert_message("" + response, "Error", mContext);
                    }
                } else {
                    // A null response comes from a failed or thrown doSubmitStepData call, shown
                    // here as a server error.
                    com.seltaro.fitness.activities.Utils.alert_message("Server not responding.", "Error", mContext);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Reads only distance, over the same window and daily buckets as ReadStepCount, and rebuilds
     * distanceArray. Its onPostExecute starts no further step.
     */
    private class ReadDistance extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Log.e(TAG, "\t\tStarted distance reading.");

            try {
                // Range from 4 weeks before this moment, or from the last sync if that is later.
                Calendar cal = Calendar.getInstance();
                Date now = new Date();
                cal.setTime(now);
                long endTime = cal.getTimeInMillis();
                // The window covers 4 weeks back from now, moved forward to the last sync time
                // when that is later. For example, a sync 3 days ago makes startTime that moment,
                // while a sync 6 weeks ago keeps the 4-week bound.
                cal.add(Calendar.WEEK_OF_YEAR, -4);
                long startTime = cal.getTimeInMillis();
                if (com.seltaro.fitness.activities.Utils.getLastSyncTime(getActivity()) > startTime) {
                    startTime = com.seltaro.fitness.activities.Utils.getLastSyncTime(getActivity());
                }

                java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance();
                Log.i(TAG, "Range Start: " + dateFormat.format(startTime));
                Log.i(TAG, "Range End: " + dateFormat.format(endTime));

                DataReadRequest readRequest = new DataReadRequest.Builder()
                        .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                        // Analogous to a "Group By" in SQL, defines how data should be aggregated.
                        .read(DataType.TYPE_DISTANCE_CUMULATIVE)
                        .bucketByTime(1, TimeUnit.DAYS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

                // await blocks this background thread for up to 30 seconds. On timeout the status
                // is not a success, so the array is left as it was.
                DataReadResult dataReadResult =
                        Fitness.HistoryApi.readData(mClient, readRequest).await(30, TimeUnit.SECONDS);

                //Used for aggregated data
                if (dataReadResult.getStatus().isSuccess()) {
                    // A new array on each successful read, so entries from an earlier sync are not
                    // sent again.
                    distanceArray = new JSONArray();

                    for (int i = 0; i < dataReadResult.getBuckets().size(); i++) {
                        Log.w(TAG, "Loop " + i + "= " + dataReadResult.getBuckets().get(i));
                        Log.w(TAG, "Loop getDataSets" + dataReadResult.getBuckets().get(i).getDataSets());
                        for (int j = 0; j < dataReadResult.getBuckets().get(i).getDataSets().size(); j++) {
                            dumpDataSetForDistance(dataReadResult.getBuckets().get(i).getDataSets().get(j));
                        }
                    }
                } else {
                    Log.w(TAG, "There was a problem getting the step count.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Starts a chain: ReadHeight, then readWeight from its onPostExecute, then ReadWeight, then
     * readStepCount. Each step runs after the previous one finishes.
     */
    private void readHeight() {
        new ReadHeight().execute();
    }

    private class ReadHeight extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // A start time of 1 ms makes the range cover the whole history up to now. At most 4
            // height points are returned, and the result is only logged.
            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_HEIGHT)
                    .setTimeRange(1, System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                    .setLimit(4)
                    .build();
            DataReadResult dataReadResult =
                    Fitness.HistoryApi.readData(mClient, readRequest).await(30, TimeUnit.SECONDS);
            Log.w(TAG, dataReadResult.toString() + "");
            //Used for non-aggregated data
            if (!dataReadResult.getStatus().isSuccess()) {
                Log.w(TAG, "There was a problem getting the step count.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            readWeight();
        }
    }

    private void readWeight() {
        new ReadWeight().execute();
    }

    private class ReadWeight extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Same whole-history range and limit of 4 as the height read, for weight. The result
            // is only logged before readStepCount continues the chain.
            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_WEIGHT)
                    .setTimeRange(1, System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                    .setLimit(4)
                    .build();
            DataReadResult dataReadResult =
                    Fitness.HistoryApi.readData(mClient, readRequest).await(30, TimeUnit.SECONDS);
            Log.w(TAG, dataReadResult.toString() + "");
            //Used for non-aggregated data
            if (!dataReadResult.getStatus().isSuccess()) {
                Log.w(TAG, "There was a problem getting the step count.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            readStepCount();
        }
    }

    private void readStepCount() {
        new ReadStepCount().execute();
    }

    /**
     * Main sync read. onPreExecute opens syncDialog on the UI thread, doInBackground reads daily
     * step and distance buckets into the static arrays, and onPostExecute either reports an error
     * or starts SubmitFitData.
     */
    private class ReadStepCount extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            syncDialog = Utils.showDialog(mContext);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Range from 4 weeks before this moment, or from the last sync if that is later.
                Calendar cal = Calendar.getInstance();
                Date now = new Date();
                cal.setTime(now);
                long endTime = cal.getTimeInMillis();
                cal.add(Calendar.WEEK_OF_YEAR, -4);
                long startTime = cal.getTimeInMillis();
                if (com.seltaro.fitness.activities.Utils.getLastSyncTime(getActivity()) > startTime) {
                    startTime = com.seltaro.fitness.activities.Utils.getLastSyncTime(getActivity());
                }

                java.text.DateFormat dateFormat = DateFormat.getDateTimeInstance();
                Log.i(TAG, "Range Start: " + dateFormat.format(startTime));
                Log.i(TAG, "Range End: " + dateFormat.format(endTime));

                DataReadRequest readRequest = new DataReadRequest.Builder()
                        .aggregate(DataType.TYPE_STEP_COUNT_DELTA, DataType.AGGREGATE_STEP_COUNT_DELTA)
                        // Analogous to a "Group By" in SQL, defines how data should be aggregated.
                        .read(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                        .bucketByTime(1, TimeUnit.DAYS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

                DataReadResult dataReadResult =
                        Fitness.HistoryApi.readData(mClient, readRequest).await(30, TimeUnit.SECONDS);

                //Used for aggregated data
                if (dataReadResult.getStatus().isSuccess()) {
                    // Replaced only when the step read succeeds. If the read fails, the previous
                    // stepArray stays and may be sent again.
                    stepArray = new JSONArray();

                    for (int i = 0; i < dataReadResult.getBuckets().size(); i++) {
                        Log.w(TAG, "Loop " + i + "= " + dataReadResult.getBuckets().get(i));
                        Log.w(TAG, "Loop getDataSets" + dataReadResult.getBuckets().get(i).getDataSets());
                        for (int j = 0; j < dataReadResult.getBuckets().get(i).getDataSets().size(); j++) {
                            dumpDataSet(dataReadResult.getBuckets().get(i).getDataSets().get(j));
                        }
                    }
                } else {
                    Log.w(TAG, "There was a problem getting the Step Count.");
                }


                //Used for aggregated data
                java.text.DateFormat dateFormat1 = DateFormat.getDateTimeInstance();
                Log.i(TAG, "Range Start: " + dateFormat1.format(startTime));
                Log.i(TAG, "Range End: " + dateFormat1.format(endTime));

                DataReadRequest readRequest1 = new DataReadRequest.Builder()
                        .aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA)
                        // Analogous to a "Group By" in SQL, defines how data should be aggregated.
                        .read(DataType.TYPE_DISTANCE_CUMULATIVE)
                        .bucketByTime(1, TimeUnit.DAYS)
                        .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                        .build();

                DataReadResult dataReadResult1 =
                        Fitness.HistoryApi.readData(mClient, readRequest1).await(30, TimeUnit.SECONDS);

                //Used for aggregated data
                if (dataReadResult1.getStatus().isSuccess()) {
                    distanceArray = new JSONArray();

                    for (int i = 0; i < dataReadResult1.getBuckets().size(); i++) {
                        Log.w(TAG, "Loop " + i + "= " + dataReadResult1.getBuckets().get(i));
                        Log.w(TAG, "Loop getDataSets" + dataReadResult1.getBuckets().get(i).getDataSets());
                        for (int j = 0; j < dataReadResult1.getBuckets().get(i).getDataSets().size(); j++) {
                            dumpDataSetForDistance(dataReadResult1.getBuckets().get(i).getDataSets().get(j));
                        }
                    }

                    // "Success" depends only on the distance read. A failed step read with a
                    // successful distance read still leads to an upload.
                    return "Success";
                } else {
                    Log.w(TAG, "There was a problem getting the Distance.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the distance read failed or something threw. The dialog is
            // closed here because SubmitFitData, which would close it otherwise, is not started.
            if (result == null) {
                com.seltaro.fitness.activities.Utils.dismissDialog(syncDialog);
                com.seltaro.fitness.activities.Utils.getAlertDialog(mContext, "Error getting Google Fit data, Please try again.", new Handler()).show();
            } else {
                new SubmitFitData().execute();
            }
        }
    }

    /**
     * Asks the package manager for the package named in the call. NameNotFoundException means it
     * is absent, so the method returns false; otherwise it returns true.
     */
    private boolean appInstalledOrNot() {
        PackageManager packageManager = getContext().getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo("com.seltaro.fitness", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shows a dialog that can't be dismissed by tapping outside it. Ok closes it and opens the
     * store page through openPlayStore, and Cancel only closes it.
     */
    private void showAlertToOpenPlayStore() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setTitle("Message");
        alertDialogBuilder
                .setMessage("Please install google fit app for the Graph feature.")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                        openPlayStore(mContext);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Tries the market scheme first, which a store app handles. If no activity can handle it,
     * ActivityNotFoundException is caught and the same listing is opened as a web page.
     */
    public static void openPlayStore(Context ctx) {
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seltaro.fitness")));
        } catch (ActivityNotFoundException nfe) {
            System.out.println("You don't have Google Play installed.");
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.seltaro.fitness")));
        }
    }
}
