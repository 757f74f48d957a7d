/*
 * Shows a searchable list of workout videos loaded from a SOAP web service. Building the view
 * fires three requests: one for the category list, one for the video list and one for the
 * intensity and duration options. Each reply comes back through onSoapResponse, which hands it
 * with its request code to the handler; the handler parses the diffgram and fills a spinner or the
 * recycler view. Filter values live in fields: the search button reads the text boxes and spinners
 * into them and getVideoList sends them, so a filter must be stored before that call.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter1;
import com.seltaro.fitness.activities.adapter.VideosAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PlaylistItem;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Serves as the SOAP callback, the search button listener and the listener of all four spinners,
 * though the intensity and duration picks are read only when searching.
 */
public class VideosFragment2 extends Fragment implements SoapListener,
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Used both as the SOAP namespace and, with the method name appended, as the SOAP action of
     * every request built here.
     */
    private static final String NAMESPACE = "http://www.fitsoap.example/";
    /**
     * The three request codes are case labels in the handler's switch, so they must be
     * compile-time constants with distinct values.
     */
    private static final int GET_VIDEO_LIST_CODE = Constants.WS_TAG_Videos;
    private static final int LIST_SEARCH_VIDEO_CODE = Constants.WS_TAG_Videos_Category;
    private static final int GET_INTENSITY_DURATION_CODE = Constants.WS_GetIntensitynDuration;

    private Context mContext;
    private View mView;
    /**
     * Static, so every instance of the fragment shares it and it refers to the bar of whichever
     * view initViews built last.
     */
    public static SmoothProgressBar mPocketBar;
    private RecyclerView rv1;
    private LinearLayoutManager mLayoutManager;
    private VideosAdapter mAdapter;
    private Spinner category_spinner, query_spinner;
    private TextView textalert;
    /**
     * Holds the reply the handler is working on; it is overwritten by each message.
     */
    SoapObject soapResponse;
    /**
     * In the category parsing, a row lacking Value or Text reuses the value these fields kept from
     * the previous row or reply.
     */
    private String IDValue, TextValue, Thumbnail, ID, Titile, URL, NURL;
    /**
     * CategoryId is set by the category spinner and sent with each video request; it stays null
     * until that spinner reports a selection.
     */
    private String CategoryId, Query;
    /**
     * mList1 and mList3 hold category values and texts, mList2 the query options, and
     * mList4/mList5 and mList7/mList8 the intensity and duration labels, each starting with a
     * header entry.
     */
    private ArrayList<String> mList1, mList2, mList3, mList4, mList5, mList7, mList8;
    /**
     * Backs the recycler view and is cleared and refilled on each video reply and each search.
     */
    private List<PlaylistItem> mList = new ArrayList<>();
    private EditText video_id, title, author;
    private LinearLayout linearLayout;
    /**
     * Copies of the three text boxes taken by getData just before a video request.
     */
    private String video_ids, titles, authors;
    private Button search_btn;
    private TextView intesity_text, dur_text;
    private Spinner intesity_spinner, dur_spinner;
    /**
     * Intensity_id and Duration_id are null until the intensity reply sets them to "", and are
     * then set again on each search.
     */
    private String Intensity_id;
    private String Duration_id;
    private String IntensityValue;
    private String DurationValue;


    /**
     * Stores the hosting activity as the context for preferences, adapters and dialogs, ready
     * before onCreateView runs initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Inflates the layout without attaching it to the container; initViews needs mView set first
     * because it finds every child through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video, container, false);
        initViews();
        return mView;
    }

    /**
     * Sets up the views, fills the fixed query spinner and starts the category, video and
     * intensity requests in that order. The first video request goes out before the intensity
     * reply, so its Intensity and Duration values are still null.
     */
    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // These callbacks tie visibility to the animation, so progressiveStart shows the bar and
        // progressiveStop hides it.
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
        category_spinner = (Spinner) mView.findViewById(R.id.search);
        textalert = (TextView) mView.findViewById(R.id.textalert);
        query_spinner = (Spinner) mView.findViewById(R.id.search1);
        video_id = (EditText) mView.findViewById(R.id.video_title);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linlayout);
        title = (EditText) mView.findViewById(R.id.title);
        search_btn = (Button) mView.findViewById(R.id.search_bt);
        search_btn.setOnClickListener(this);
        intesity_text = (TextView) mView.findViewById(R.id.intesity_text);
        intesity_spinner = (Spinner) mView.findViewById(R.id.intesity_spinner);
        dur_text = (TextView) mView.findViewById(R.id.dur_text);
        dur_spinner = (Spinner) mView.findViewById(R.id.dur_spinner);
        author = (EditText) mView.findViewById(R.id.author);
        query_spinner = (Spinner) mView.findViewById(R.id.search1);
        category_spinner.setOnItemSelectedListener(this);
        query_spinner.setOnItemSelectedListener(this);
        getCategoryList();
        // Entries 0 and 1 carry the same label and both keep the custom search fields hidden; only
        // index 2, CUSTOM QUERY, reveals them in onItemSelected.
        mList2 = new ArrayList<String>();
        mList2.add(0, "ALL Videos");
        mList2.add(1, "ALL Videos");
        mList2.add(2, "CUSTOM QUERY ...");
        mPocketBar.progressiveStart();
        CustomSpinnerLightAdapter1 adapter_account = new CustomSpinnerLightAdapter1(mContext, 0, mList2);
        query_spinner.setAdapter(adapter_account);
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        // getVideoList reads the text boxes itself through getData before building the request.
        getVideoList();
        mPocketBar.progressiveStart();
        getIntensityAndDuration();
        mPocketBar.progressiveStart();
        // These two spinners have no case in onItemSelected; their selection is read only when the
        // search button is pressed.
        intesity_spinner.setOnItemSelectedListener(this);
        dur_spinner.setOnItemSelectedListener(this);
    }

    /**
     * Builds the GetVideoList request from the filter fields and starts it; the reply comes back
     * under GET_VIDEO_LIST_CODE. The server URL is the stored url preference followed by
     * Constants.BASE_URL, and VideoTileCategory is always "3", as in the category request.
     */
    private void getVideoList() {
        getData();
        String mURL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String mAction = "GetVideoList";
        SoapObject mSoap = new SoapObject(NAMESPACE, mAction);
        mSoap.addProperty("VideoTileCategory", "3");
        mSoap.addProperty("title", titles);
        mSoap.addProperty("author", authors);
        mSoap.addProperty("videoId", video_ids);
        mSoap.addProperty("category", CategoryId);
        mSoap.addProperty("Intensity", Intensity_id);
        mSoap.addProperty("Duration", Duration_id);

        SoapData mHttpFactory = new SoapData(NAMESPACE + mAction, mAction,
                NAMESPACE, mURL, mSoap, VideosFragment2.this,
                GET_VIDEO_LIST_CODE);
        mHttpFactory.start();
    }

    /**
     * Reads the three text boxes into fields, so getVideoList sends the values typed at the moment
     * of the call.
     */
    private void getData() {
        video_ids = video_id.getText().toString();
        titles = title.getText().toString();
        authors = author.getText().toString();
    }

    /**
     * Asks for the category list of the user id stored in preferences; its reply, under
     * LIST_SEARCH_VIDEO_CODE, fills the category spinner.
     */
    private void getCategoryList() {
        String mURL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String mAction = "GetCategoryListforVideoByTitle";
        SoapObject mSoap = new SoapObject(NAMESPACE, mAction);
        mSoap.addProperty("UserId", UserId);
        mSoap.addProperty("VideoTileCategory", "3");
        SoapData mHttpFactory = new SoapData(NAMESPACE + mAction, mAction,
                NAMESPACE, mURL, mSoap, VideosFragment2.this,
                LIST_SEARCH_VIDEO_CODE);
        mHttpFactory.start();
        System.out.println("print:" + mSoap);
    }

    /**
     * Sends GetIntensitynDuration with no parameters; the one reply fills both the intensity and
     * the duration spinner.
     */
    private void getIntensityAndDuration() {
        String mURL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String mAction = "GetIntensitynDuration";
        SoapObject mSoap = new SoapObject(NAMESPACE, mAction);

        SoapData mHttpFactory = new SoapData(NAMESPACE + mAction, mAction,
                NAMESPACE, mURL, mSoap, VideosFragment2.this,
                GET_INTENSITY_DURATION_CODE);
        mHttpFactory.start();
    }

    /**
     * Parsing happens in the handler, which runs on the looper of the thread that created this
     * fragment, so the views are touched there and not in this callback.
     */
    @Override
    public void onSoapResponse(SoapObject soapObject, int requestCode) {
        Log.e("SoapResponse", "SoapResponse" + soapObject);
        // The response travels with its request code in the message, so the handler parses the
        // reply of that request even when several arrive close together.
        handler.obtainMessage(requestCode, soapObject).sendToTarget();
        mPocketBar.progressiveStop();
    }

    /**
     * Parses each reply by request code. All three replies wrap their rows in a diffgram: the
     * category and video rows sit under DocumentElement, the intensity rows under
     * dsIntensityDuration. Any exception ends that case in its catch and leaves the views as they
     * were, except that the video case may already have cleared or partly refilled mList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;

            switch (msg.what) {


                case LIST_SEARCH_VIDEO_CODE:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement.toString());
                        // Both lists start with "ALL", so spinner row 0 means no category and row
                        // n matches reply row n-1.
                        mList1 = new ArrayList<>();
                        mList3 = new ArrayList<>();
                        mList1.add(0, "ALL");
                        mList3.add(0, "ALL");

                        // For example, a reply with two rows gives mList1 = [ALL, v1, v2] and
                        // mList3 = [ALL, t1, t2].
                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject mSoapdata = (SoapObject) DocumentElement.getProperty(i);
                            if (mSoapdata.hasProperty("Value"))
                                IDValue = mSoapdata.getPropertyAsString("Value");

                            if (mSoapdata.hasProperty("Text"))
                                TextValue = mSoapdata.getPropertyAsString("Text");

                            mList1.add(IDValue);
                            mList3.add(TextValue);
                        }

                        mPocketBar.progressiveStop();
                        CustomSpinnerLightAdapter adapter_account = new CustomSpinnerLightAdapter(mContext, 0, mList1, mList3);
                        category_spinner.setAdapter(adapter_account);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    break;
                case GET_VIDEO_LIST_CODE:

                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff", "" + diffgram.toString());
                        // No DocumentElement means the search matched nothing, so the alert text
                        // takes the place of the list.
                        if (!diffgram.hasProperty("DocumentElement")) {
                            mList.clear();
                            textalert.setVisibility(View.VISIBLE);
                            rv1.setVisibility(View.GONE);

                        } else {
                            SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                            Log.e("message", "" + DocumentElement.toString());
                            mList.clear();
                            // Each row must carry ID, Title, URL, NURL and Thumbnail. An exception
                            // on any row jumps to the catch, so the rows read before it stay in
                            // mList but no new adapter is set.
                            for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                                SoapObject mSoapdata = (SoapObject) DocumentElement.getProperty(i);

                                ID = mSoapdata.getPropertyAsString("ID");
                                Titile = mSoapdata.getPropertyAsString("Title");
                                URL = mSoapdata.getPropertyAsString("URL");
                                NURL = mSoapdata.getPropertyAsString("NURL");
                                Thumbnail = mSoapdata.getPropertyAsString("Thumbnail");

                                mList.add(new PlaylistItem(Titile, URL, NURL, ID, Thumbnail));
                                System.out.println("COUNT::" + DocumentElement.getPropertyCount());
                            }

                            rv1.setVisibility(View.VISIBLE);
                            textalert.setVisibility(View.GONE);
                            // A new adapter is built on each reply, so the recycler view shows
                            // exactly the rows of this reply.
                            mAdapter = new VideosAdapter(mContext, VideosFragment2.this, mList);
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                case GET_INTENSITY_DURATION_CODE:

                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());

                        // Here the rows sit under dsIntensityDuration, not DocumentElement, and
                        // each must have lower-case value and text properties.
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("dsIntensityDuration");
                        Log.e("message", "" + DocumentElement.toString());
                        mList4 = new ArrayList<>();
                        mList5 = new ArrayList<>();
                        mList7 = new ArrayList<>();
                        mList8 = new ArrayList<>();

                        // Each value list and its text list get the same placeholder and later the
                        // same label, because only the label matters: the search button compares
                        // the selected item's string with fixed labels.
                        mList4.add(0, "Select Intensity");
                        mList5.add(0, "Select Intensity");
                        mList7.add(0, "Select Duration");
                        mList8.add(0, "Select Duration");

                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject mSoapdata = (SoapObject) DocumentElement.getProperty(i);
                            IDValue = mSoapdata.getPropertyAsString("value");
                            TextValue = mSoapdata.getPropertyAsString("text");

                            // Entries mentioning minutes are durations, the rest intensities
                            if (TextValue.contains("minutes")) {
                                // The contains test is case sensitive, so "15 - 20 minutes" lands
                                // here but a label written "15 MINUTES" would go to intensity.
                                mList7.add(TextValue);
                                mList8.add(TextValue);
                            } else {

                                mList4.add(TextValue);
                                mList5.add(TextValue);
                            }
                            System.out.println("PRINTTT: " + mList5);
                        }
                        mPocketBar.progressiveStop();
                        CustomSpinnerLightAdapter adapter_Account1 = new CustomSpinnerLightAdapter(mContext, 0, mList4, mList5);
                        intesity_spinner.setAdapter(adapter_Account1);
                        CustomSpinnerLightAdapter adapter_Account2 = new CustomSpinnerLightAdapter(mContext, 0, mList7, mList8);
                        dur_spinner.setAdapter(adapter_Account2);
                        // Reset to "" so that a video request sent before any search carries empty
                        // filters instead of null.
                        Intensity_id = "";
                        Duration_id = "";
                        System.out.println("jdkfksw" + Intensity_id + Duration_id);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does the UI work through runOnUiThread. A message of exactly "No data found" gets a toast
     * and any other message an alert dialog. If the fragment has no activity, nothing is shown.
     */
    @Override
    public void onSoapError(final String message) {
        Log.e("SoapError", "SoapError" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + message);
                } else {
                    Utils.getAlertDialog(mContext, "" + message, new Handler()).show();
                }
            }
        });
        mPocketBar.progressiveStop();
    }

    /**
     * Dispatches on the spinner's view id; selections from the intensity and duration spinners
     * match no case and are ignored here.
     */
    @Override
    public void onItemSelected(AdapterView<?> spinner, View view, int i, long id) {
        switch (spinner.getId()) {
            case R.id.search1:

                Query = mList2.get(i);

                // Index 2, CUSTOM QUERY, opens the filter panel: the layout grows to wrap its
                // content and the edit boxes and spinners appear, while the intensity and duration
                // labels are hidden.
                if (i >= 2) {
                    ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    linearLayout.setLayoutParams(params);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    video_id.setVisibility(View.VISIBLE);
                    title.setVisibility(View.VISIBLE);
                    author.setVisibility(View.VISIBLE);
                    intesity_spinner.setVisibility(View.VISIBLE);
                    intesity_text.setVisibility(View.GONE);
                    dur_spinner.setVisibility(View.VISIBLE);
                    dur_text.setVisibility(View.GONE);

                } else {
                    // Indexes 0 and 1 fix the panel height at 800 pixels and make the filter views
                    // invisible, so they keep their space but cannot be used.
                    ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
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
            case R.id.search:
                // The adapter's row id is used as an index into mList3, the text list; if the
                // adapter returns the position as the id, row 0 gives "ALL".
                CategoryId = mList3.get((int) id);
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> spinner) {
    }

    /**
     * Runs a search: it shows the bar, reads the text boxes, empties the list so old results
     * vanish at once, maps the spinner picks to request values and sends a new video request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.search_bt:
                mPocketBar.progressiveStart();
                getData();
                mList.clear();
                // mAdapter stays null until the first video reply with rows, so before that there
                // is nothing to notify.
                if (mAdapter != null) mAdapter.notifyDataSetChanged();
                // Only the three named intensities are sent, matched without regard to case. The
                // "Select Intensity" placeholder, any other text or a spinner not filled yet send
                // "", which adds no intensity filter.
                if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("Low"))
                    Intensity_id = "Low";
                else if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("High"))
                    Intensity_id = "High";
                else if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("Medium"))
                    Intensity_id = "Medium";
                else
                    Intensity_id = "";

                // The duration label is turned into the lower bound of its range: "15 - 20
                // minutes" sends "15" and "> 30 minutes" sends "30". The match ignores case but
                // must otherwise be exact, so any other label, including the "Select Duration"
                // placeholder or an unfilled spinner, sends "".
                if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("5 - 10 minutes"))
                    Duration_id = "5";
                else if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("15 - 20 minutes"))
                    Duration_id = "15";
                else if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("25 - 30 minutes"))
                    Duration_id = "25";
                else if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("> 30 minutes"))
                    Duration_id = "30";
                else
                    Duration_id = "";
                getVideoList();
                mPocketBar.progressiveStart();
                break;
        }
    }

    /**
     * Forwards to the activity's runOnUiThread and drops the runnable when the fragment has no
     * activity, so a late error after detach does not dereference null.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }


}
