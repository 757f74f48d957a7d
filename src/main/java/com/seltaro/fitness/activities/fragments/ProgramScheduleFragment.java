/*
 * Loads one program's class-series schedule from a SOAP service and lists it in a RecyclerView,
 * with a SmoothProgressBar running while the call is pending. initViews reads the requested id
 * from the arguments, sets up the views and calls getProgramSchedule, which sends the id and
 * registers this fragment as listener. A reply is stored in soapResponse and its tag is posted to
 * handler, which parses the rows into mList and installs a new adapter. Errors go through
 * runOnUiThread to a toast or a dialog, and both the success and error paths stop the progress
 * bar.
 */
package com.seltaro.fitness.activities.fragments;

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
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.ProgramScheduleAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.model.ProgramScheduleModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ProgramScheduleFragment extends Fragment implements SoapListener
{
    private Context mContext;
    private View mView;
    TextView tv_heading;
    private SmoothProgressBar mPocketBar;
    /**
     * Rows of the latest reply; the handler clears it before refilling, so a second reply replaces
     * the rows rather than appending to them.
     */
    private List<ProgramScheduleModel> mList = new ArrayList<>();
    private RecyclerView rv1;
    private LinearLayoutManager mLayoutManager;
    private ProgramScheduleAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        mView=inflater.inflate(R.layout.activity_program_schedule,container, false);
        initViews();
        return mView;
    }
    /**
     * Program id sent as the service's Id property; initViews reads it from the arguments and
     * throws if the fragment was created without an arguments bundle.
     */
    String desired_id;
    private void initViews() 
    {


        desired_id=getArguments().getString("id");
        tv_heading= (TextView) mView.findViewById(R.id.tv_heading);
        tv_heading.setText("Program Schedule");
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Visibility follows the drawable's lifecycle: progressiveStart makes the bar visible, and
        // progressiveStop, on success or error, hides it again when the drawable reports its stop.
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

        mLayoutManager=new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        rv1.setHasFixedSize(true);
        rv1.getVisibility();

        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        // The request is started before the progress animation; its reply stops the bar on this
        // thread, after this method.
        getProgramSchedule();
        mPocketBar.progressiveStart();
    }




    /**
     * Builds a request with the single property Id and uses namespace plus method name as the SOAP
     * action; it also passes the constant tag that the handler later matches on.
     */
    private void getProgramSchedule()
    {
        String newSoapUrl= Constants.BASE_URL3;
        String namespace = "http://www.fitness-service.example/";
        String attrName="Id";
        String methodName="GetProgramClassSeriesDetailScheduleByID";

        SoapData soapData;
        SoapObject request = new SoapObject(namespace, methodName);
        request.addProperty(attrName, desired_id);
        soapData = new SoapData(namespace+methodName,methodName,namespace,newSoapUrl,request,this,Constants.WS_GetProgramClassSeriesDetailScheduleByID);
        soapData.start();
    }

    /**
     * Hand-off between onSoapResponse and handler: written just before the message is sent and
     * read when that message is handled.
     */
    SoapObject soapResponse;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment; messages with any other what value are ignored.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.WS_GetProgramClassSeriesDetailScheduleByID) {
                mPocketBar.progressiveStop();
                try {
                    // Expected shape: the response holds diffgram, which holds DocumentElement,
                    // whose children are each one schedule row; a missing level or a child that is
                    // not a SoapObject throws and is caught below, so no adapter is installed.
                    SoapObject soapObject = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + soapObject.toString());
                    SoapObject soapObject1 = (SoapObject) soapObject.getProperty("DocumentElement");
                    Log.e("message", "" + soapObject1.toString());
                    mList.clear();
                    // With an empty DocumentElement the loop does not run, and an adapter over the
                    // empty list is still installed.
                    for (int i = 0; i < soapObject1.getPropertyCount(); i++) {
                        SoapObject inboxList = (SoapObject) soapObject1.getProperty(i);

                        String program_schedule_ScheduledDate = inboxList.getPropertyAsString("ScheduledDate");
                        String program_schedule_ScheduleDay = inboxList.getPropertyAsString("ScheduleDay");
                        String program_schedule_ScheduledDateTime = inboxList.getPropertyAsString("ScheduledDateTime");
                        String program_schedule_InstructorId = inboxList.getPropertyAsString("InstructorId");
                        String program_schedule_CLength = inboxList.getPropertyAsString("Length");
                        String program_schedule_SessionTypeDisplay = inboxList.getPropertyAsString("SessionTypeDisplay");
                        String program_schedule_StatusLabel = inboxList.getPropertyAsString("statusLabel");

                        mList.add(new ProgramScheduleModel(program_schedule_ScheduledDate, program_schedule_ScheduleDay,program_schedule_ScheduledDateTime,program_schedule_InstructorId,program_schedule_CLength,program_schedule_SessionTypeDisplay,program_schedule_StatusLabel));
                    }

                    // A fresh adapter is built over mList on every reply instead of updating an
                    // existing one.
                    mAdapter = new ProgramScheduleAdapter(mContext, getActivity(), mList);
                    mAdapter.notifyDataSetChanged();
                    rv1.setAdapter(mAdapter);
                    rv1.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    @Override
    public void onSoapResponse(SoapObject response, int wstag)
    {
        // Called off the UI thread, so the bar is stopped by the handler.
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
                        // wstag becomes the message's what, so only the schedule call's tag
                        // reaches the parsing branch.
                        handler.sendEmptyMessage(wstag);
    }

    @Override
    public void onSoapError(final String errorMessage)
    {
        Log.e("SoapError", "SoapError" + errorMessage);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bar is stopped whether or not the dialog can be shown.
                mPocketBar.progressiveStop();
                // Only the exact text No data found is treated as an empty result and shown as a
                // toast; any other text opens an alert dialog.
                if(errorMessage.equals("No data found"))
                {
                    Utils.show_Toast(mContext, ""+errorMessage);
                }
                else
                {
                    Utils.getAlertDialog(mContext, ""+errorMessage, new Handler()).show();
                }

            }
        });
    }

    // Runs the given task on the hosting activity's UI thread, if still attached.
    private void runOnUiThread(Runnable runnable)
    {
        // When the fragment is detached the task is dropped, so the bar is not stopped and no
        // message appears.
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(runnable);
        }
    }
}
