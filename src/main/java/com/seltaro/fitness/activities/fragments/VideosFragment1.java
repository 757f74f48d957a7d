/*
 * Shows a filterable list of workout videos fetched from a SOAP service, and fills the filter
 * spinners from the same service. initViews wires the views and sends three requests: categories,
 * videos and intensity/duration options. Each reply reaches onSoapResponse, which posts it to
 * handler with its tag; handler parses the diffgram and builds the matching adapter. Choosing the
 * custom query entry reveals the text fields and spinners. The Search button turns the chosen
 * texts into filter values in fields that getVideoList reads when it resends the video request.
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
 * Acts as its own SOAP listener, button listener and spinner listener, so every callback runs
 * against the fields declared below.
 */
public class VideosFragment1 extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

        private View mView;
        private RecyclerView rv1;
        /**
         * Backing list for the video RecyclerView; it stays the same object, and each video reply
         * clears and refills it before handing it to a new adapter.
         */
        private List<PlaylistItem> mList = new ArrayList<>();
        private VideosAdapter mAdapter;
        /**
         * Host activity captured in onCreate; every preference lookup and adapter below needs it,
         * so initViews must not run before onCreate.
         */
        private Context mContext;
        private EditText video_id, title, author;
        /**
         * Entries of the query spinner; onItemSelected reads it by position, so it is filled
         * before the adapter is attached.
         */
        private ArrayList<String> mList2;
        /**
         * Category Value column from the category reply, with "ALL" at index 0.
         */
        private ArrayList<String> mList1;
        /**
         * Category Text column in the same order as mList1; onItemSelected takes CategoryId from
         * this list.
         */
        private ArrayList<String> mList3;
        /**
         * mList4 and mList5 hold the intensity texts and mList7 and mList8 the duration texts,
         * each pair behind one spinner adapter.
         */
        private ArrayList<String> mList4;
        private ArrayList<String> mList5;
        private ArrayList<String> mList7;
        private ArrayList<String> mList8;
        /**
         * Scratch fields overwritten for each row of a video reply before the row becomes a
         * PlaylistItem.
         */
        private String ID, Titile, URL, NURL, Thumbnail;
        /**
         * Filter values read by getVideoList: the three text fields copied by getData and the
         * category chosen in onItemSelected.
         */
        private String video_ids, titles, authors, CategoryId, Query;
        private Spinner category_spinner, query_spinner, intesity_spinner, dur_spinner;
        private LinearLayoutManager mLayoutManager;
        /**
         * Static, so the bar is shared by every instance of this fragment; each request starts it
         * and each reply or error stops it.
         */
        public static SmoothProgressBar mPocketBar;
        private TextView textalert, intesity_text, dur_text;
        private Button search_btn;

        private LinearLayout linearLayout;

        /**
         * IDValue and TextValue are scratch fields for reply rows; Intensity_id and Duration_id
         * are the filter values sent with the video request.
         */
        private String IntensityValue, DurationValue, TextValue, IDValue, Intensity_id, Duration_id;


        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // getActivity is read here because the fragment is already attached when onCreate
                // runs.
                mContext = getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                mView = inflater.inflate(R.layout.fragment_video, container, false);
                // initViews needs mView set, since every lookup goes through it.
                initViews();
                return mView;
        }

        private void initViews() {
                mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
                // The drawable callbacks hide the bar when its animation stops and show it when it
                // starts, so visibility follows progressiveStart and progressiveStop.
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
                textalert=(TextView)mView.findViewById(R.id.textalert);
                query_spinner = (Spinner) mView.findViewById(R.id.search1);
                video_id = (EditText) mView.findViewById(R.id.video_title);
                linearLayout = (LinearLayout) mView.findViewById(R.id.linlayout);

                title = (EditText) mView.findViewById(R.id.title);
                search_btn = (Button) mView.findViewById(R.id.search_bt);
                search_btn.setOnClickListener(this);
                author = (EditText) mView.findViewById(R.id.author);

                query_spinner = (Spinner) mView.findViewById(R.id.search1);
                intesity_text = (TextView) mView.findViewById(R.id.intesity_text);
                intesity_spinner = (Spinner) mView.findViewById(R.id.intesity_spinner);
                dur_text = (TextView) mView.findViewById(R.id.dur_text);
                dur_spinner = (Spinner) mView.findViewById(R.id.dur_spinner);

                // Both spinners share onItemSelected, which tells them apart by view id.
                category_spinner.setOnItemSelectedListener(this);
                query_spinner.setOnItemSelectedListener(this);


                // The category request is sent first; its reply fills category_spinner
                // asynchronously, so CategoryId stays unset until a category item is selected.
                getCategoryList();
                mList2 = null;
                // Index 0 and 1 both read "ALL Videos"; only position 2 and up open the custom
                // fields in onItemSelected.
                mList2 = new ArrayList();
                mList2.add(0, "ALL Videos");
                mList2.add(1, "ALL Videos");
                mList2.add(2, "CUSTOM QUERY ...");
                mPocketBar.progressiveStart();
                CustomSpinnerLightAdapter1 adapter = new CustomSpinnerLightAdapter1(mContext, 0, mList2);
                // mList2 is filled before this adapter is attached, because selecting an item
                // reads mList2 by position.
                query_spinner.setAdapter(adapter);
                mLayoutManager = new LinearLayoutManager(mContext);
                rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
                // Fixed size lets the RecyclerView skip re-measuring itself when items change.
                rv1.setHasFixedSize(true);
                int v = rv1.getVisibility();
                rv1.setLayoutManager(mLayoutManager);
                rv1.setItemAnimator(new DefaultItemAnimator());

                // On this first call Intensity_id and Duration_id have not been assigned, since
                // onClick and the intensity reply (requested next) are the only places that set
                // them.
                getVideoList();
                mPocketBar.progressiveStart();

                getIntensityAndDuration();
                mPocketBar.progressiveStart();

                // onItemSelected has no case for these two spinners, so choosing an intensity or
                // duration changes nothing until Search is pressed.
                intesity_spinner.setOnItemSelectedListener(this);
                dur_spinner.setOnItemSelectedListener(this);
        }

        private void getVideoList() {
                // Refreshes the text filters so every request carries the current field contents.
                getData();
                // Endpoint is the "url" preference (empty when unset) followed by
                // Constants.BASE_URL; the other two requests build it the same way.
                String baseUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

                SoapObject request = new SoapObject("http://www.service-host.example/", "GetVideoList");
                // The same category value "2" is sent with the category request in getCategoryList.
                request.addProperty("VideoTileCategory", "2");
                request.addProperty("title", titles);
                request.addProperty("author", authors);
                request.addProperty("videoId", video_ids);
                request.addProperty("category", CategoryId);
                request.addProperty("Intensity", Intensity_id);
                request.addProperty("Duration", Duration_id);
                // The handler's WS_TAG_Videos case parses the reply to this request.
                SoapData mSoapData = new SoapData("http://www.service-host.example/GetVideoList", "GetVideoList", "http://www.service-host.example/", baseUrl, request, this, Constants.WS_TAG_Videos);
                mSoapData.start();
        }

        private void getData() {
                // Text fields are read as-is, so an empty field sends an empty string for that
                // filter.
                video_ids = video_id.getText().toString();
                titles = title.getText().toString();
                authors = author.getText().toString();
        }

        private void getCategoryList() {
                String baseUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
                // An unset UserId preference is sent as an empty string.
                String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

                SoapObject request = new SoapObject("http://www.service-host.example/", "GetCategoryListforVideoByTitle");

                request.addProperty("UserId", UserId);
                request.addProperty("VideoTileCategory", "2");

                // The handler's WS_TAG_Videos_Category case parses the reply, filling mList1,
                // mList3 and category_spinner.
                SoapData mSoapData = new SoapData("http://www.service-host.example/GetCategoryListforVideoByTitle", "GetCategoryListforVideoByTitle", "http://www.service-host.example/", baseUrl, request, this, Constants.WS_TAG_Videos_Category);
                mSoapData.start();
                System.out.println("print:" + request);
        }

        private void getIntensityAndDuration() {
                String baseUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
                // Takes no properties; the reply lists intensity and duration options together,
                // and the handler splits them.
                SoapObject request = new SoapObject("http://www.service-host.example/", "GetIntensitynDuration");
                SoapData mSoapData = new SoapData("http://www.service-host.example/GetIntensitynDuration", "GetIntensitynDuration", "http://www.service-host.example/", baseUrl, request, this, Constants.WS_GetIntensitynDuration);
                mSoapData.start();
        }


        /**
         * Called from SoapData; only posts the response with its tag, leaving all view work to
         * the handler.
         */
        @Override
        public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
                Log.e("SoapResponse", "SoapResponse" + soapResponse);
                // The response travels with its message, since two requests may finish close
                // together.
                handler.obtainMessage(webServiceTag, soapResponse).sendToTarget();
                // Stops the bar right after posting, before handler has built the list.
                mPocketBar.progressiveStop();
        }

        /**
         * Set in handleMessage from the message being handled; holds that message's response.
         */
        SoapObject soapResponse;
        /**
         * Created with no looper argument, so it runs handleMessage on the looper of the thread
         * that builds the fragment, which is where the views are touched.
         */
        Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Each case reads the response through this field, so it must be set
                        // before the switch.
                        soapResponse = (SoapObject) msg.obj;
                        switch (msg.what) {
                                case Constants.WS_TAG_Videos:
                                        try {
                                                // The reply holds rows under diffgram, then
                                                // DocumentElement, with one child per row; a missing
                                                // diffgram throws and is caught below.
                                                SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                                                Log.e("messagediff", "" + diffgram.toString());
                                                // No DocumentElement means no matching videos: the
                                                // list is cleared and the alert text replaces the
                                                // RecyclerView.
                                                if (!diffgram.hasProperty("DocumentElement")) {
                                                        mList.clear();
                                                        textalert.setVisibility(View.VISIBLE);
                                                        rv1.setVisibility(View.GONE);

                                                } else {
                                                        SoapObject data = (SoapObject) diffgram.getProperty("DocumentElement");
                                                        Log.e("message", "" + data.toString());
                                                        mList.clear();
                                                        for (int i = 0; i < data.getPropertyCount(); i++) {
                                                                SoapObject snap = (SoapObject) data.getProperty(i);
                                                                ID = snap.getPropertyAsString("ID");
                                                                Titile = snap.getPropertyAsString("Title");
                                                                URL = snap.getPropertyAsString("URL");
                                                                NURL = snap.getPropertyAsString("NURL");
                                                                Thumbnail = snap.getPropertyAsString("Thumbnail");
                                                                // Row fields are read by name; a row missing one of
                                                                // these properties throws, and the catch drops the
                                                                // rest of the reply.
                                                                mList.add(new PlaylistItem(Titile, URL, NURL, ID, Thumbnail));
                                                                System.out.println("COUNT::" + data.getPropertyCount());
                                                        }
                                                        rv1.setVisibility(View.VISIBLE);
                                                        textalert.setVisibility(View.GONE);
                                                        // A new adapter is built on the refilled list for
                                                        // each reply, and setAdapter makes the RecyclerView
                                                        // redraw from it.
                                                        mAdapter = new VideosAdapter(mContext, VideosFragment1.this, mList);
                                                        mAdapter.notifyDataSetChanged();
                                                        rv1.setAdapter(mAdapter);
                                                }
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }

                                        break;


                                case Constants.WS_TAG_Videos_Category:
                                        try {
                                                SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                                                Log.e("message", "" + diffgram.toString());
                                                // Unlike the video case, a missing DocumentElement
                                                // here is not tested; the failure is swallowed by
                                                // the empty catch, leaving the spinner as it was.
                                                SoapObject data = (SoapObject) diffgram.getProperty("DocumentElement");
                                                Log.e("message", "" + data.toString());
                                                mList1 = null;
                                                mList1 = new ArrayList<>();
                                                mList3 = null;
                                                mList3 = new ArrayList<>();

                                                // Both lists start with "ALL" so spinner row 0 means
                                                // no category filter, and every later index lines up
                                                // across the two lists.
                                                mList1.add(0, "ALL");
                                                mList3.add(0, "ALL");

                                                for (int i = 0; i < data.getPropertyCount(); i++) {
                                                        SoapObject snap = (SoapObject) data.getProperty(i);
                                                        // A row missing Value or Text reuses the value kept
                                                        // in the field from an earlier row. With two rows
                                                        // (Value "3", Text "A") and (Value "4", Text "B"),
                                                        // mList1 becomes ["ALL","3","4"] and mList3 becomes
                                                        // ["ALL","A","B"].
                                                        if (snap.hasProperty("Value")) {
                                                                IDValue = snap.getPropertyAsString("Value");
                                                        }
                                                        if (snap.hasProperty("Text")) {
                                                                TextValue = snap.getPropertyAsString("Text");

                                                        }

                                                        mList1.add(IDValue);
                                                        mList3.add(TextValue);
                                                }

                                                // Stops the bar again here, after the spinner has
                                                // its data.
                                                mPocketBar.progressiveStop();
                                                CustomSpinnerLightAdapter adapter1 = new CustomSpinnerLightAdapter(mContext, 0, mList1, mList3);
                                                category_spinner.setAdapter(adapter1);
                                        } catch (Exception e) {

                                        }
                                        break;


                                case Constants.WS_GetIntensitynDuration:
                                        try {
                                                SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                                                Log.e("message", "" + diffgram.toString());
                                                SoapObject data1 = null;
                                                // The options sit directly under diffgram in
                                                // dsIntensityDuration, not under DocumentElement.
                                                if (diffgram.hasProperty("dsIntensityDuration")) {
                                                        data1 = (SoapObject) diffgram.getProperty("dsIntensityDuration");
                                                        Log.e("message", "" + data1.toString());
                                                }
                                                Log.e("message", "" + data1.toString());

                                                mList4 = null;
                                                mList4 = new ArrayList<>();

                                                mList5 = null;
                                                mList5 = new ArrayList<>();

                                                mList7 = null;
                                                mList7 = new ArrayList<>();

                                                mList8 = null;
                                                mList8 = new ArrayList<>();


                                                // Each list opens with a placeholder; onClick maps a
                                                // placeholder selection to an empty filter.
                                                mList4.add(0, "Select Intensity");
                                                mList5.add(0, "Select Intensity");
                                                mList7.add(0, "Select Duration");
                                                mList8.add(0, "Select Duration");


                                                // Entries mentioning minutes are durations, all others are intensities
                                                for (int i = 0; i < data1.getPropertyCount(); i++) {
                                                        SoapObject snap = (SoapObject) data1.getProperty(i);
                                                        IDValue = snap.getPropertyAsString("value");
                                                        TextValue = snap.getPropertyAsString("text");

                                                        // The test is case-sensitive and matches anywhere in
                                                        // the text; "15 - 20 minutes" goes to the duration
                                                        // lists and "Low" to the intensity lists.
                                                        if(TextValue.contains("minutes"))
                                                        {
                                                                mList7.add(TextValue);
                                                                mList8.add(TextValue);
                                                        }
                                                        else
                                                        {
                                                                mList4.add(TextValue);
                                                                mList5.add(TextValue);
                                                        }
                                                        System.out.println("PRINTTT: " + String.valueOf(mList5));

                                                }
                                                mPocketBar.progressiveStop();


                                                // Attaching an adapter makes the spinner select row
                                                // 0, the placeholder.
                                                CustomSpinnerLightAdapter adapter2 = new CustomSpinnerLightAdapter(mContext, 0, mList4, mList5);
                                                intesity_spinner.setAdapter(adapter2);


                                                CustomSpinnerLightAdapter adapter3 = new CustomSpinnerLightAdapter(mContext, 0, mList7, mList8);
                                                dur_spinner.setAdapter(adapter3);

                                                // Filters are reset to empty once the options load,
                                                // so later requests send no intensity or duration
                                                // filter until onClick maps the spinner texts.
                                                Intensity_id = "";
                                                Duration_id = "";
                                                System.out.println("jdkfksw"+Intensity_id+Duration_id);
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                        break;
                        }


                }
        };

        @Override
        public void onSoapError(final String error) {
                Log.e("SoapError", "SoapError" + error);
                // Toast and dialog are built through runOnUiThread, so nothing is shown once the
                // fragment has no activity.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // "No data found" is shown as a short toast; any other error text
                                // opens an alert dialog.
                                if (error.equals("No data found"))
                                        Utils.show_Toast(mContext, "" + error);
                                else
                                        Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                        }
                });
                // Called outside the runnable, so the bar stops even when the fragment is
                // detached.
                mPocketBar.progressiveStop();
        }


        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                        case R.id.search:
                                // CategoryId takes the mList3 entry, the Text column, at index id,
                                // so an id of 0 sends "ALL".
                                CategoryId = mList3.get((int) id);
                                break;

                        case R.id.search1:
                                Query = mList2.get(position);
                                // Position 2, "CUSTOM QUERY ...", opens the custom filter fields;
                                // positions 0 and 1 hide them.
                                if (position >= 2) {

                                        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                                        // WRAP_CONTENT lets the container grow to fit the revealed
                                        // fields.
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        linearLayout.setLayoutParams(layoutParams);
                                        LinearLayout.LayoutParams paramslinean = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.FILL_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);

                                        video_id.setVisibility(View.VISIBLE);
                                        title.setVisibility(View.VISIBLE);
                                        author.setVisibility(View.VISIBLE);
                                        intesity_spinner.setVisibility(View.VISIBLE);
                                        // The labels hide while their spinners show, so each
                                        // spinner takes its label's place.
                                        intesity_text.setVisibility(View.GONE);
                                        dur_spinner.setVisibility(View.VISIBLE);
                                        dur_text.setVisibility(View.GONE);
                                } else {


                                        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                                        // The height is in pixels; with the fields INVISIBLE
                                        // rather than GONE, they still take their space inside
                                        // that height.
                                        layoutParams.height = 800;
                                        linearLayout.setLayoutParams(layoutParams);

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
                                // The bar is started twice per search, once here and once after
                                // the request is sent.
                                mPocketBar.progressiveStart();
                                getData();
                                // Clearing and notifying the old adapter empties the list while
                                // the new request is in flight.
                                mList.clear();
                                if (mAdapter != null) mAdapter.notifyDataSetChanged();

                                // Until the 19730 reply fills the spinner, getSelectedItem is null
                                // and an empty filter is sent.
                                if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("Low")) {
                                        // The capitalised word is sent whatever case the spinner
                                        // text uses, so "low" also sends "Low"; the placeholder
                                        // maps to an empty string.
                                        Intensity_id = "Low";

                                } else if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("High")) {
                                        Intensity_id = "High";

                                } else if (String.valueOf(intesity_spinner.getSelectedItem()).equalsIgnoreCase("Medium")) {
                                        Intensity_id = "Medium";

                                } else {
                                        Intensity_id = "";
                                }

                                // Only these four exact texts map to a duration value, e.g. "15 -
                                // 20 minutes" sends "15"; any other text, including the
                                // placeholder or an unfilled spinner, sends an empty string.
                                if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("5 - 10 minutes")) {
                                        Duration_id = "5";

                                } else if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("15 - 20 minutes")) {
                                        Duration_id = "15";

                                } else if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("25 - 30 minutes")) {
                                        Duration_id = "25";

                                } else if (String.valueOf(dur_spinner.getSelectedItem()).equalsIgnoreCase("> 30 minutes")) {
                                        Duration_id = "30";

                                } else {
                                        Duration_id = "";
                                }
                                // Sends the request with the text filters, CategoryId and the two
                                // mapped values set above.
                                getVideoList();
                                mPocketBar.progressiveStart();


                }

        }

        private void runOnUiThread(Runnable runnable) {
                // A detached fragment has no activity, so the runnable is dropped, not run.
                if (getActivity() != null) {
                        getActivity().runOnUiThread(runnable);
                }
        }


}
