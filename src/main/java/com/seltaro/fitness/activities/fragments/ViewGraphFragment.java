/*
 * Shows a member's assessment graphs, filtered by a group the user picks from a spinner. When the
 * view is created, two SOAP calls start through SoapData: one for the group list and one for the
 * graphs before any group is chosen. Every reply goes to onSoapResponse, which posts it to the
 * handler. The handler fills the spinner from the group list, or turns a graph reply into
 * GraphMain items for the RecyclerView. Picking a group stores its ID in Valuemodel and asks again
 * for that group's graphs. ar1 and mList1 must stay in step, since a spinner position indexes
 * both.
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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter2;
import com.seltaro.fitness.activities.adapter.ViewGraphAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.DetailGraph;
import com.seltaro.fitness.model.GraphMain;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ViewGraphFragment extends Fragment implements SoapListener, AdapterView.OnItemSelectedListener {

    /**
     * Rebuilt from listGraphMain whenever a graph reply holds at least one graph.
     */
    public ViewGraphAdapter mAdapter;
    private View mView;
    private Context mContext;
    private RecyclerView rv1;
    private RecyclerView.LayoutManager mLayoutManager;
    private SmoothProgressBar mPocketBar;
    private Spinner groupSpinner;
    /**
     * The SOAP response being parsed. Each message carries its own reply, which the handler puts
     * here before parsing it.
     */
    SoapObject soapResponse;
    /**
     * Group IDs, appended in the same order as the display texts in mList1, so spinner position
     * pos maps to ar1.get(pos).
     */
    ArrayList<String> ar1 = new ArrayList<>();

    String Value, ID;
    int valueid;
    private String XValue, YValue;
    /**
     * Chosen group ID, null until the spinner reports a selection. It is sent as groupID, and
     * whether it is null decides the tag of the graph request.
     */
    private String Valuemodel;
    /**
     * Group display texts handed to the spinner adapter, rebuilt on each group-list reply.
     */
    private ArrayList<String> mList1;
    /**
     * Replaced on each graph reply, so only the chosen group's graphs are shown.
     */
    List<GraphMain> listGraphMain = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_graph, container, false);
        initViews();
        return (mView);
    }

    private void initViews() {

        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Ties the bar's visibility to its animation, so it is visible only between
        // progressiveStart and the end of progressiveStop.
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

        groupSpinner = (Spinner) mView.findViewById(R.id.spinnergraph);
        // Once the handler sets an adapter, the Spinner normally reports its first item as
        // selected. That selection triggers the first group's graph request with no user action.
        groupSpinner.setOnItemSelectedListener(this);

        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView_graph);
        rv1.setHasFixedSize(true);
        int pos = rv1.getVisibility();//4= invisible else visible
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        // Both requests run at once, and their replies may arrive in either order. The handler
        // copes with both orders, dropping the ungrouped graph reply if a group was chosen first.
        getGraphList();
        mPocketBar.progressiveStart();
        getGraphDropDownList();
    }

    /**
     * Requests the member's groups for the spinner. The service address is the stored "url"
     * preference joined with Constants.BASE_URL, and the user ID also comes from preferences.
     */
    private void getGraphDropDownList() {
        String finalURL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String method = "GetMemberAssesmentGraphDropDownList";
        String methodURL = "http://www.fitnessapi.example/" + method;
        String uid = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject request = new SoapObject("http://www.fitnessapi.example/", method);
        request.addProperty("uid", uid);
        // The WS_TAG_Graph_List tag sends this reply to the handler branch that fills the spinner.
        SoapData soapData = new SoapData(methodURL, method, "http://www.fitnessapi.example/", finalURL, request, this, Constants.WS_TAG_Graph_List);
        soapData.start();
        System.out.println("SOAP3: " + request);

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
     * Requests the graphs for the current Valuemodel. On the first call from initViews it is still
     * null, so no group has been chosen yet.
     */
    private void getGraphList() {
        String finalURL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String uid = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String method = "GetMemberAssesmentGraphList";
        String methodURL = "http://www.fitnessapi.example/" + method;

        SoapObject request = new SoapObject("http://www.fitnessapi.example/", method);
        request.addProperty("uid", uid);
        request.addProperty("groupID", Valuemodel);
        // Tags 19508 (no group yet) and 19509 route this reply to the graph branch of the handler.
        SoapData soapData = new SoapData(methodURL, method, "http://www.fitnessapi.example/", finalURL, request, this,
                Valuemodel == null ? 19508 : Constants.WS_TAG_Graph);
        soapData.start();
        System.out.println("SOAP1: " + request);

    }


    /**
     * Only posts the response with its tag. Parsing and view updates, the progress bar's
     * too, happen in the handler.
     */
    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        System.out.println("SOAP2: " + soapResponse);
        // The tag becomes msg.what, which picks the parsing branch, and the reply travels with the
        // message, so a second reply arriving before this message is handled cannot replace it.
        handler.sendMessage(handler.obtainMessage(webServiceTag, soapResponse));
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
        mPocketBar.progressiveStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View v, int pos, long l) {
        // Only the graph spinner is handled here, though the check allows other views to share
        // this listener.
        if (av.getId() == R.id.spinnergraph) {
            try {
                mPocketBar.progressiveStart();
                // If ar1 has fewer entries than the spinner has rows, get throws. The catch below
                // then swallows it, and neither Valuemodel nor the shown graphs change.
                Valuemodel = ar1.get(pos);
                getGraphList();
                mPocketBar.progressiveStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Without an attached activity the runnable is dropped, not queued.
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Runs on the thread whose looper this Handler was created with. Each message's what is the
     * reply's tag, and its obj is the reply itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;
            mPocketBar.progressiveStart();
            mPocketBar.progressiveStop();
            switch (msg.what) {
                case 19508:
                    // The graphs asked for before any group was picked; once one is, its own reply
                    // is shown and this one, should it come later, is dropped.
                    if (Valuemodel != null) {
                        break;
                    }
                case Constants.WS_TAG_Graph:
                    String MainText = null;
                    try {
                        mPocketBar.progressiveStop();
                        SoapObject DetailGraph = null;
                        // A fresh list rather than a cleared one, so the adapter built from the
                        // previous reply keeps its own data.
                        listGraphMain = new ArrayList<>();
                        // Each top-level property is one graph: a MainText caption and a
                        // DetailGraph of X/Y points. For example, a reply of two entries, the
                        // first with three points, gives two GraphMain items, the first holding
                        // three DetailGraph values.
                        for (int i = 0; i < soapResponse.getPropertyCount(); i++) {
                            SoapObject response = (SoapObject) soapResponse.getProperty(i);
                            // If an entry lacks MainText or DetailGraph, the value read for the
                            // previous entry is reused.
                            if (response.hasProperty("MainText"))
                                MainText = response.getPropertyAsString("MainText");
                            if (response.hasProperty("DetailGraph"))
                                DetailGraph = (SoapObject) response.getProperty("DetailGraph");

                            List<DetailGraph> listDetailGraph = new ArrayList<>();
                            for (int j = 0; j < DetailGraph.getPropertyCount(); j++) {
                                SoapObject graphs = (SoapObject) DetailGraph.getProperty(j);
                                XValue = graphs.getPropertyAsString("XValue");
                                YValue = graphs.getPropertyAsString("YValue");

                                listDetailGraph.add(new DetailGraph(XValue, YValue));
                            }
                            listGraphMain.add(new GraphMain(MainText, listDetailGraph));
                        }
                        // The toast appears, and the previous group's graphs go, when the reply
                        // holds no graph.
                        if (listGraphMain.size() == 0) {
                            rv1.setVisibility(View.INVISIBLE);
                            Toast.makeText(mContext, "No Data Found.", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // Each reply gets a new adapter instead of a refill of the old one.
                            mAdapter = new ViewGraphAdapter(listGraphMain);
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);
                            rv1.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // The group list arrives in a diffgram, with the rows under DocumentElement. Each
                // row's Text becomes the spinner label and its Value the group ID.
                case Constants.WS_TAG_Graph_List:
                    try {

                        SoapObject graphresponse = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + graphresponse.toString());
                        SoapObject grapharray = (SoapObject) graphresponse.getProperty("DocumentElement");
                        Log.e("message", "" + grapharray.toString());
                        mList1 = null;
                        mList1 = new ArrayList<>();
                        for (int index = 0; index < grapharray.getPropertyCount(); index++) {
                            SoapObject stackArray = (SoapObject) grapharray.getProperty(index);
                            Value = stackArray.getPropertyAsString("Text");
                            ID = stackArray.getPropertyAsString("Value");
                            mList1.add(Value);
                            ar1.add(ID);
                        }
                        mPocketBar.progressiveStart();
                        // Given both the labels and the IDs, built from the same rows.
                        CustomSpinnerLightAdapter2 adapter = new CustomSpinnerLightAdapter2(mContext, 0, mList1, ar1);
                        groupSpinner.setAdapter(adapter);
                        mPocketBar.progressiveStop();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
