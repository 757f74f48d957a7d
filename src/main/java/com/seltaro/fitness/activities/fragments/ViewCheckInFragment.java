/*
 * Loads the signed-in user's check-in visits through a SOAP GetCheckinDetail call as soon as the
 * views exist, and shows them in a RecyclerView. onCreate stores the activity in mContext, and
 * onCreateView then runs initViews, which starts the request with this fragment as listener.
 * onSoapResponse stores the reply in soapResponse and posts its tag to handler, which turns each
 * row into a ViewCheckInModel in mList and sets a new ViewCheckInAdapter. Errors are shown as a
 * toast or an alert on the activity's UI thread, or dropped if the fragment is detached.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.seltaro.fitness.activities.adapter.ViewCheckInAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ViewCheckInModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ViewCheckInFragment extends Fragment implements SoapListener
{
    private RecyclerView rv1;
    private RecyclerView.LayoutManager mLayoutManager;
    private View mView;
    private Context mContext;
    private Spinner sp1, sp2;
    /**
     * The handler uses several of these as scratch space for the row being read, so afterwards
     * they hold the last row's values.
     */
    private String time, ScheduleTime, date, description, MemberType, Check_In_Location, display_name, member, query;
    /**
     * Rows shown by the adapter; each load refills it.
     */
    private List<ViewCheckInModel> mList = new ArrayList<>();
    private String Action, SwipeCardID, Prime, FirstName, LastName, Membership_Type, City, ZipCode,UnregisterText, IsUnregister, ClassName, ClassStatus;
    private ViewCheckInAdapter mAdapter;
    private ArrayList<String> mList1, mList2;
    private SmoothProgressBar mPocketBar;
    SoapObject soapResponse;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Set here, before onCreateView, because getCheckinDetail reads preferences through it.
        mContext = getActivity();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_view_check_in, container, false);
        initViews();
        return mView;
    }
    
    private void initViews()
    {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks()
        {
            @Override
            public void onStop()
            {
                mPocketBar.setVisibility(View.INVISIBLE);
                
            }
            
            @Override
            public void onStart()
            {
                mPocketBar.setVisibility(View.VISIBLE);
            }
            
        });
        
        // With no orientation argument the layout manager lists the visits vertically.
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.rv_check_in);
        // Tells the RecyclerView that its size does not depend on the adapter's contents.
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(mLayoutManager);
        // Fetches as soon as the views exist; getCheckinDetail loads the check-in
        // details.
        getCheckinDetail();
        
    }
    
    private void getCheckinDetail()
    {
        // SOAP
        mPocketBar.progressiveStart();
        
        // The endpoint is the saved url preference followed by Constants.BASE_URL; with no
        // preference saved, it is BASE_URL alone.
        final String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String soapNamespace = "http://soap.example/";
        String methodName = "GetCheckinDetail";
        
        // The user id defaults to empty when no UserId preference is stored.
        String userId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        
        SoapObject serviceInput = new SoapObject(soapNamespace, methodName);
        serviceInput.addProperty("UserId", userId);
        // WS_TAG_Check_IN comes back as the message code that selects the parsing branch in the
        // handler.
        SoapData soapData = new SoapData(soapNamespace + methodName, methodName, soapNamespace, url, serviceInput, this, Constants.WS_TAG_Check_IN);
        soapData.start();
    }
    
    @Override
    public void onSoapResponse(SoapObject response, int webServiceTag)
    {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
        // Shown on every successful reply, before any parsing.
        Utils.show_Toast(mContext, "hello");
        // Parsing and view updates run in the handler; the tag becomes the message's what.
        handler.sendEmptyMessage(webServiceTag);
        
    }
    
    @Override
    public void onSoapError(final String error)
    {
        Log.e("SoapError", "SoapError" + error);
        // Uses the helper below, so this does nothing once the fragment has no activity.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                
                // The text No data found gets a short toast; any other error gets an alert.
                if (error.equals("No data found"))
                {
                    Utils.show_Toast(mContext, "" + error);
                } else
                {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
        // Runs straight after posting, without waiting for the posted work.
        mPocketBar.progressiveStop();
        
    }
    
    // Posts to the hosting activity's UI thread; skipped when detached
    private void runOnUiThread(Runnable runnable)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.runOnUiThread(runnable);
        }
    }
    
    /**
     * Created with no Looper argument, so it runs messages on the thread that builds the fragment.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            switch (msg.what)
            {
            
                case Constants.WS_TAG_Check_IN:
                    
                    // The diffgram lookup and its logging sit outside the try below, so only
                    // failures from DocumentElement onward are caught and logged there.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());
                    Log.e("Response", "" + soapResponse.getProperty("diffgram"));
                    
                    try
                    {
                        SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + documentElement.toString());
                        // Each child of DocumentElement is one visit; any missing field throws and
                        // skips the rest of the rows. A repeated load replaces the earlier rows.
                        mList.clear();
                        for (int i = 0; i < documentElement.getPropertyCount(); i++)
                        {
                            SoapObject Fields = (SoapObject) documentElement.getProperty(i);
                            Log.e("message", "" + Fields.toString());
                            time = Fields.getPropertyAsString("Time_Of_Visit");
                            date = Fields.getPropertyAsString("Date_Of_Visit");
                            SwipeCardID = Fields.getPropertyAsString("Swipe_Card_Id");
                            Prime = Fields.getPropertyAsString("Prime");
                            FirstName = Fields.getPropertyAsString("First_Name");
                            LastName = Fields.getPropertyAsString("Last_Name");
                            MemberType = Fields.getPropertyAsString("Member_Type");
                            Membership_Type = Fields.getPropertyAsString("Membership_Type");
                            City = Fields.getPropertyAsString("City");
                            ZipCode = Fields.getPropertyAsString("ZipCode");
                            Check_In_Location= Fields.getPropertyAsString("Check_In_Location");
                            
                            mList.add(new ViewCheckInModel(date, time, SwipeCardID, Prime, FirstName, LastName, MemberType, Membership_Type, City, ZipCode, Check_In_Location));
                        }
                        
                        // A new adapter is built for each load; notifyDataSetChanged runs before
                        // it is attached.
                        mAdapter = new ViewCheckInAdapter(mContext, getActivity(), mList);
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        
                        // The list becomes visible only after a reply has parsed without error.
                        rv1.setVisibility(View.VISIBLE);
                        
                    } catch (Exception e)
                    {
                        Log.e("exception", e.toString());
                    }
                    break;
            }
            
        }
        
    };
    
}
