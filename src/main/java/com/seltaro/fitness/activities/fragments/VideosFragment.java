/*
 * Shows a list of workout videos fetched over SOAP and lets the user filter it. Building the view
 * shows a blocking progress dialog and starts three background requests: categories, the video
 * list and the intensity/duration options. Each reply reaches onSoapResponse, which posts it to a
 * Handler keyed by its request tag, and the handler parses the diffgram and fills a spinner or the
 * RecyclerView on the handler's thread. Spinner selections and the search button write filter
 * values into fields, and getVideoList reads those fields when it builds each request, so they
 * must be set before it is called.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter1;
import com.seltaro.fitness.activities.adapter.VideosAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class VideosFragment extends Fragment implements SoapListener, View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Rows of the current result; cleared on each video reply and on each search, then passed to a
     * new VideosAdapter once a reply with rows has been parsed.
     */
    private final List<PlaylistItem> mList = new ArrayList<>();
    private View mView;
    private EditText video_id, title, author;
    /**
     * video_ids, titles and authors are filled from the EditTexts by getData, and CategoryId by
     * the category spinner; ID through Thumbnail are scratch values overwritten for every row
     * parsed.
     */
    private String video_ids, titles, authors, CategoryId, Query, ID, Titile, URL, NURL, Thumbnail;
    private Context mContext;
    private Button search_btn;
    private Spinner category_spinner, query_spinner, intesity_spinner, dur_spinner;
    private TextView intesity_text, dur_text, textalert;
    /**
     * Sent as PageNo; starts at 0 and nothing in this class changes it, so every request asks for
     * page 0.
     */
    int PageNo_Count = 0;
    private RecyclerView rv1;
    private LinearLayoutManager mLayoutManager;
    private VideosAdapter mAdapter;
    /**
     * Spinner data: mList2 holds the query options, mList1/mList3 the category values and texts,
     * mList4/mList5 the intensity pair and mList7/mList8 the duration pair.
     */
    private ArrayList<String> mList2, mList1, mList3, mList5, mList4, mList8, mList7;
    ProgressDialog progressBar;
    SoapObject soapResponse;
    private LinearLayout linearLayout;
    private boolean loading = true;
    /**
     * Intensity_id and Duration_id are null until the intensity/duration reply sets them to "" or
     * onClick maps a label; getVideoList sends whatever they hold.
     */
    private String DurationValue, IntensityValue, IDValue, TextValue, Duration_id, Intensity_id;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for initViews, which runs from onCreateView after onCreate has set it.
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video, container, false);
        initViews();
        Toast.makeText(mContext, "rt 3rd", Toast.LENGTH_SHORT).show();
        return mView;
    }

    private void initViews() {
        progressBar = new ProgressDialog(mContext);
        // Not cancelable, so it stays up until the video reply handler or onSoapError dismisses
        // it.
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait ...");
        progressBar.show();
        category_spinner = (Spinner) mView.findViewById(R.id.search);
        textalert = (TextView) mView.findViewById(R.id.textalert);
        query_spinner = (Spinner) mView.findViewById(R.id.search1);

        intesity_text = (TextView) mView.findViewById(R.id.intesity_text);
        intesity_spinner = (Spinner) mView.findViewById(R.id.intesity_spinner);
        dur_text = (TextView) mView.findViewById(R.id.dur_text);
        dur_spinner = (Spinner) mView.findViewById(R.id.dur_spinner);
        //Edit TEXT
        video_id = (EditText) mView.findViewById(R.id.video_title);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linlayout);
        title = (EditText) mView.findViewById(R.id.title);
        search_btn = (Button) mView.findViewById(R.id.search_bt);
        search_btn.setOnClickListener(this);
        author = (EditText) mView.findViewById(R.id.author);

        // Both spinners share this fragment as listener; onItemSelected tells them apart by view
        // id.
        category_spinner.setOnItemSelectedListener(this);
        query_spinner.setOnItemSelectedListener(this);
        // Three requests start from here: categories (19506), videos (19505) and
        // intensity/duration (19730). CategoryId stays null until a category row is selected,
        // which needs the 19506 response to have filled category_spinner.
        getCategoryList();
        // Positions 0 and 1 both read "ALL Videos" and position 2 is the custom query;
        // onItemSelected treats any position of 2 or more as custom.
        mList2 = null;
        mList2 = new ArrayList<>();
        mList2.add(0, "ALL Videos");
        mList2.add(1, "ALL Videos");
        mList2.add(2, "CUSTOM QUERY ...");
        CustomSpinnerLightAdapter1 dataAdapter = new CustomSpinnerLightAdapter1(mContext, 0, mList2);
        query_spinner.setAdapter(dataAdapter);
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        // getData inside getVideoList reads the EditTexts, so this call has to come after they are
        // looked up above.
        getVideoList();
        // When this reply arrives, the handler also resets Intensity_id and Duration_id to "".
        getIntensityAndDuration();
        intesity_spinner.setOnItemSelectedListener(this);
        dur_spinner.setOnItemSelectedListener(this);


    }

    /**
     * Of the three EditText values getData reads, only titles goes into the request; CategoryId is
     * sent as both trainerList and category.
     */
    private void getVideoList() {
        getData();
        // The base comes from the "url" preference, defaulting to "", with BASE_URL appended.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String SoapMethod = "GetVideoList";
        String Namespace = "http://www.fitness-vendor.example/";
        String SoapAction = "http://www.fitness-vendor.example/GetVideoList";
        SoapObject request = new SoapObject(Namespace, SoapMethod);
        request.addProperty("sortByValue", "1");
        request.addProperty("title", titles);
        request.addProperty("Intensity", Intensity_id);
        request.addProperty("Duration", Duration_id);
        request.addProperty("trainerList", CategoryId);
        request.addProperty("category", CategoryId);
        request.addProperty("VideoTileCategory", "1");
        request.addProperty("PageNo", Integer.valueOf(PageNo_Count));
        // SoapData gets this fragment as listener and the WS_TAG_Videos tag, so the reply returns
        // through onSoapResponse carrying that tag.
        SoapData soapData = new SoapData(SoapAction, SoapMethod, Namespace, url, request, this, Constants.WS_TAG_Videos);
        System.out.println("SoapPArams:" + request);
        soapData.start();

    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * every message from onSoapResponse is handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Overwritten by every message; each case parses it right away and keeps nothing else
            // from it.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {
                case Constants.WS_TAG_Videos:
                    try {
                        // Dismissed before parsing, so a failure inside the try still removes the
                        // dialog.
                        progressBar.dismiss();
                        SoapObject obj = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff", "" + obj.toString());
                        // A diffgram without DocumentElement means no matching videos: the list is
                        // emptied, the alert text shown and the RecyclerView hidden.
                        if (!obj.hasProperty("DocumentElement")) {
                            mList.clear();
                            textalert.setVisibility(View.VISIBLE);
                            rv1.setVisibility(View.GONE);

                        } else {
                            SoapObject obj1 = (SoapObject) obj.getProperty("DocumentElement");
                            Log.e("message", "" + obj1.toString());
                            mList.clear();
                            // Each child of DocumentElement is one row; three children give three
                            // PlaylistItems in reply order, built from Title, URL, NURL, ID and
                            // Thumbnail.
                            for (int i = 0; i < obj1.getPropertyCount(); i++) {
                                SoapObject childList = (SoapObject) obj1.getProperty(i);
                                ID = childList.getPropertyAsString("ID");
                                Titile = childList.getPropertyAsString("Title");
                                URL = childList.getPropertyAsString("URL");
                                NURL = childList.getPropertyAsString("NURL");
                                Thumbnail = childList.getPropertyAsString("Thumbnail");
                                mList.add(new PlaylistItem(Titile, URL, NURL, ID, Thumbnail));
                                System.out.println("COUNT::" + obj1.getPropertyCount());
                            }


                            rv1.setVisibility(View.VISIBLE);
                            textalert.setVisibility(View.GONE);
                            // A fresh adapter is made for every reply rather than the old one
                            // being updated.
                            mAdapter = new VideosAdapter(mContext, VideosFragment.this, mList);
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Category reply: mList1 collects the Value and mList3 the Text of each row, both
                // starting with "ALL".
                case Constants.WS_TAG_Videos_Category:
                    try {
                        SoapObject obj = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + obj.toString());
                        SoapObject obj1 = (SoapObject) obj.getProperty("DocumentElement");
                        Log.e("message", "" + obj1.toString());
                        mList1 = null;
                        mList1 = new ArrayList<>();
                        mList3 = null;
                        mList3 = new ArrayList<>();
                        mList1.add(0, "ALL");
                        mList3.add(0, "ALL");
                        for (int i = 0; i < obj1.getPropertyCount(); i++) {
                            SoapObject childList = (SoapObject) obj1.getProperty(i);
                            // IDValue and TextValue are fields, so a row lacking Value or Text
                            // repeats the previous row's entry.
                            if (childList.hasProperty("Value")) {
                                IDValue = childList.getPropertyAsString("Value");
                            }
                            if (childList.hasProperty("Text")) {
                                TextValue = childList.getPropertyAsString("Text");
                            }
                            mList1.add(IDValue);
                            mList3.add(TextValue);

                        }
                        // Inserting at index 0 again shifts every entry; rows A and B give ["ALL",
                        // "ALL", A, B] in both lists.
                        mList1.add(0, "ALL");
                        mList3.add(0, "ALL");

                        // onItemSelected later takes CategoryId from mList3, the text list, not
                        // from mList1.
                        CustomSpinnerLightAdapter dataAdapter = new CustomSpinnerLightAdapter(mContext, 0, mList1, mList3);
                        category_spinner.setAdapter(dataAdapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Constants.WS_GetIntensitynDuration:
                    try {
                        SoapObject obj = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + obj.toString());
                        SoapObject obj1 = null;
                        if (obj.hasProperty("dsIntensityDuration")) {
                            obj1 = (SoapObject) obj.getProperty("dsIntensityDuration");
                            Log.e("message", "" + obj1.toString());
                        }
                        mList4 = null;
                        mList4 = new ArrayList<>();
                        mList5 = null;
                        mList5 = new ArrayList<>();
                        mList7 = null;
                        mList7 = new ArrayList<>();
                        mList8 = null;
                        mList8 = new ArrayList<>();
                        // Index 0 of each list holds a placeholder, which onClick maps to "".
                        mList4.add(0, "Select Intensity");
                        mList5.add(0, "Select Intensity");
                        mList7.add(0, "Select Duration");
                        mList8.add(0, "Select Duration");
                   
                        for (int i = 0; i < obj1.getPropertyCount(); i++) {
                            SoapObject childList = (SoapObject) obj1.getProperty(i);
                            IDValue = childList.getPropertyAsString("value");
                            TextValue = childList.getPropertyAsString("text");

                            // Rows are split by their text alone: "5 - 10 minutes" goes to the
                            // duration lists and "Low" to the intensity lists. The value field is
                            // read but only the text is stored, in both lists of a pair.
                            if (TextValue.contains("minutes")) {
                                mList7.add(TextValue);
                                mList8.add(TextValue);
                            } else {
                                mList4.add(TextValue);
                                mList5.add(TextValue);
                            }
                            System.out.println("PRINTTT: " + String.valueOf(mList5));

                        }


                        CustomSpinnerLightAdapter dataAdapter1 = new CustomSpinnerLightAdapter(mContext, 0, mList4, mList5);
                        intesity_spinner.setAdapter(dataAdapter1);

                        CustomSpinnerLightAdapter dataAdapter2 = new CustomSpinnerLightAdapter(mContext, 0, mList7, mList8);
                        dur_spinner.setAdapter(dataAdapter2);
                        // From here both fields hold "" instead of null; onClick overwrites them
                        // before each search.
                        Intensity_id = "";
                        Duration_id = "";
                        System.out.println("jdkfksw" +Intensity_id+Duration_id);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };


    /**
     * Copies the three EditTexts into fields for getVideoList; the item animator is reset on every
     * call.
     */
    private void getData() {
        video_ids = video_id.getText().toString();
        rv1.setItemAnimator(new DefaultItemAnimator());
        titles = title.getText().toString();
        authors = author.getText().toString();
    }

    /**
     * Requests the category list for the stored UserId. Its reply, under tag 19506, fills category_spinner.
     */
    private void getCategoryList() {
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String SoapMethod = "GetCategoryListforVideoByTitle";
        String Namespace = "http://www.fitness-vendor.example/";
        String SoapAction = "http://www.fitness-vendor.example/GetCategoryListforVideoByTitle";
        // Falls back to "" when no UserId preference is stored.
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject request = new SoapObject(Namespace, SoapMethod);
        request.addProperty("UserId", UserId);
        request.addProperty("VideoTileCategory", "1");
        SoapData soapData = new SoapData(SoapAction, SoapMethod, Namespace, url, request, this, Constants.WS_TAG_Videos_Category);
        soapData.start();
        System.out.println("print:" + request);
    }

    /**
     * The request carries no properties; its reply fills both the intensity and the duration
     * spinners.
     */
    private void getIntensityAndDuration() {
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String SoapMethod = "GetIntensitynDuration";
        String Namespace = "http://www.fitness-vendor.example/";
        String SoapAction = "http://www.fitness-vendor.example/GetIntensitynDuration";
        SoapObject request = new SoapObject(Namespace, SoapMethod);

        SoapData soapData = new SoapData(SoapAction, SoapMethod, Namespace, url, request, this, Constants.WS_GetIntensitynDuration);
        soapData.start();
    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        // The response travels with its message, since the three requests may finish close
        // together. Hands the work to the handler so the views are updated from its thread rather
        // than from the SOAP callback's thread.
        handler.obtainMessage(webServiceTag, soapResponse).sendToTarget();
        System.out.println("SoapPArams:" + soapResponse);
    }

    @Override
    public void onSoapError(final String s) {
        Log.e("SoapError", "SoapError" + s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (s.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + s);
                } else {
                    Utils.getAlertDialog(mContext, "" + s, new Handler()).show();
                }
            }
        });
        progressBar.dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the category and query spinners have cases; intensity and duration selections are
        // read directly from their spinners in onClick.
        switch (parent.getId()) {
            case R.id.search:
                // Indexes mList3 by the row id the adapter reports, so the category text, not its
                // value, becomes CategoryId.
                CategoryId = mList3.get((int) id);
                break;
            case R.id.search1:
                Query = mList2.get(position);

                // The custom query expands the layout to wrap its content and shows the EditTexts
                // and filter spinners while hiding their text labels.
                if (position >= 2) {
                    ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    linearLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT

                    );

                    video_id.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    author.setVisibility(View.VISIBLE);
                    intesity_spinner.setVisibility(View.VISIBLE);
                    intesity_text.setVisibility(View.GONE);
                    dur_spinner.setVisibility(View.VISIBLE);
                    dur_text.setVisibility(View.GONE);

                } else {
                    ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                    // Any other choice fixes the layout at 800 pixels and hides every filter view,
                    // labels included.
                    params.height = 800;
                    linearLayout.setLayoutParams(params);
                    video_id.setVisibility(View.INVISIBLE);
                    title.setVisibility(View.INVISIBLE);
                    author.setVisibility(View.INVISIBLE);
                    intesity_spinner.setVisibility(View.INVISIBLE);
                    intesity_text.setVisibility(View.INVISIBLE);
                    dur_spinner.setVisibility(View.INVISIBLE);
                    dur_text.setVisibility(View.INVISIBLE);
                }
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bt:
                // Shown again here and dismissed when the video reply or an error arrives.
                progressBar.show();
                getData();
                // Old rows are cleared and the adapter notified before the request, so stale
                // results vanish while the new page loads.
                mList.clear();
                if (mAdapter != null) mAdapter.notifyDataSetChanged();

                try {
                    // Maps the spinner label to the intensity value the server expects. The
                    // placeholder, any other label or a spinner not filled yet gives "".
                    if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("Low")) {
                         Intensity_id ="Low";

                    }
                    else if(String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("High")){
                        Intensity_id="High";

                    }
                    else if(String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("Medium")){
                        Intensity_id="Medium";

                    }
                    else {
                        Intensity_id="";

                    } if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("5 - 10 minutes")) {
                        Duration_id="5";

                    }
                    else if(String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("15 - 20 minutes")){
                        Duration_id="15";

                    }
                    else if(String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("25 - 30 minutes")){
                        Duration_id="25";

                    }
                    else if(String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("> 30 minutes")){
                        Duration_id="30";

                    }
                    else {
                        Duration_id="";
                    }
                    // getVideoList calls getData again, then builds the request from the ids set
                    // just above.
                    getVideoList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


        }
    }

    /**
     * Posts to the activity's UI thread only while the fragment is attached; once detached the
     * runnable is dropped without running.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
