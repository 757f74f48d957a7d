/*
 * Shows a paged list of videos from a SOAP service and lets the user narrow it by title, category,
 * intensity, duration, sort order and a set of trainers. Each request is a SoapData started with
 * this fragment as listener and a tag; onSoapResponse posts the reply to handler, whose switch on
 * the tag fills a spinner, the trainer dialog or the video list. Building the view requests the
 * category list and starts a chain: the sort-list reply requests trainers and intensity with
 * duration, then asks for video page 0. Filter choices live in string fields that onItemSelected
 * and the trainer dialog write and getVideoList reads, while the page field is shared by the
 * scroll listener, getVideoList and the video reply.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapter;
import com.seltaro.fitness.activities.adapter.CustomSpinnerLightAdapterForTrainer;
import com.seltaro.fitness.activities.adapter.VideosAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PlaylistItem;
import com.seltaro.fitness.model.TrainerItem;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as its own SOAP listener, as the click listener of the search button and as the item
 * listener of the category, sort, intensity and duration spinners, so each callback dispatches on
 * the tag or view id.
 */
public class VideosFragment2New extends Fragment implements SoapListener, View.OnClickListener,AdapterView.OnItemSelectedListener {

    /**
     * Scratch values overwritten row by row while parsing; IDValue and TextValue are shared by the
     * category and intensity parsers, so a row missing a column keeps whatever the previous row or
     * reply left.
     */
    private String IDValue,TextValue, IDValueTrainer,TextValueTrainer,IDValueVideoSort,TextValueVideoSort;
    private Button search_btn;
    private View mView;
    private EditText title;
    private Context mContext;
    /**
     * Filter values that getVideoList reads for each request; they hold null until a reply or a
     * selection sets them.
     */
    private String Intensity_id, Duration_id,CategoryId, NURL,video_ids,sortByValueID,trainerIDForSending;
    private VideosAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Videos shown in rv1; the same list object is handed to every VideosAdapter, emptied for page
     * 0 and appended to for later pages.
     */
    private List<PlaylistItem> mList = new ArrayList<>();
    private RecyclerView rv1;
    /**
     * Paired spinner lists, one shown and one looked up on selection: mList3/mList1 are category
     * text and Value, mList4/mList5 intensity labels, mList7/mList8 duration labels,
     * mList4sort/mList5sort sort text and value, mList7sort/mList8sort trainer names and
     * mList9sort trainer ids.
     */
    private ArrayList<String> mList1, mList2,mList3;
    private ArrayList<String> mList4,mList4sort;
    private ArrayList<String> mList5,mList5sort;
    private ArrayList<String> mList7,mList7sort;
    private ArrayList<String> mList8,mList8sort,mList9sort;
    private Spinner category_spinner,intesity_spinner,dur_spinner,sortby_spinner,trainer_spinner;

    /**
     * Per-row scratch for the video reply; a row without a column reuses the value from the row
     * before.
     */
    private String Titile, URL, ID, Thumbnail, authors,titles;
    /**
     * Replaced by each doGetVideoSortByList call; the sort, video and error paths dismiss
     * whichever instance it holds at that moment.
     */
    ProgressDialog progressBar;
    private TextView sele_train_text,textalert,intesity_text,dur_text,sort_text;
    LinearLayout ll_new_layout;
    Button adv_src_btn;
    private Button buttonOk;
    private String Query,DurationValue,IntensityValue;
    /**
     * Trainer rows for the dialog; TrainerVideoAdapter holds this same list object rather than a
     * copy.
     */
    private List<TrainerItem> mListTrain = new ArrayList<>();
    RecyclerView rv_trainers;
    private boolean loading = true;


    AlertDialog alertDialog;
    /**
     * Rebuilt on every trainer reply, which also gives it an empty set of checked ids.
     */
    TrainerVideoAdapter tAdapter;

    int pastVisiblesItems, visibleItemCount, totalItemCount;

    NestedScrollView idNestedSV;
    ProgressBar idPBLoading;

    /**
     * Last reply taken from a message; each handler case reads it before another message can
     * replace it, since the handler processes messages one at a time.
     */
    SoapObject soapResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the Context for preferences, dialogs, toasts and adapters; it is
        // taken here, before onCreateView calls initViews.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_new, container, false);
        // initViews finds every view through mView, so it has to run after the inflate.
        initViews();
        return mView;
    }

    private void initViews() {


        sort_text = (TextView)mView.findViewById(R.id.sort_text);
        sele_train_text = (TextView)mView.findViewById(R.id.sele_train_text);
        sortby_spinner = (Spinner)mView.findViewById(R.id.sortby_spinner);
        trainer_spinner = (Spinner)mView.findViewById(R.id.trainer_spinner);
        ll_new_layout = (LinearLayout)mView.findViewById(R.id.ll_new_layout);

        adv_src_btn = (Button)mView.findViewById(R.id.adv_src_btn);
        adv_src_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Each press starts the setup chain again with a new progress dialog, which
                    // the sort reply dismisses, so the spinners refill and page 0 reloads while
                    // the panel toggles.
                    doGetVideoSortByList();
                    // Toggles the advanced filter panel; anything other than GONE, including
                    // INVISIBLE, becomes GONE.
                    if(ll_new_layout.getVisibility()==View.GONE)
                    {
                        ll_new_layout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ll_new_layout.setVisibility(View.GONE);
                    }


                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

            }
        });


        category_spinner = (Spinner)mView.findViewById(R.id.search);
        textalert = (TextView)mView.findViewById(R.id.textalert);
        intesity_text = (TextView)mView.findViewById(R.id.intesity_text);
        intesity_spinner = (Spinner)mView.findViewById(R.id.intesity_spinner);
        dur_text = (TextView)mView.findViewById(R.id.dur_text);
        dur_spinner = (Spinner)mView.findViewById(R.id.dur_spinner);
        title = (EditText)mView.findViewById(R.id.title);
        search_btn = (Button)mView.findViewById(R.id.search_bt);
        search_btn.setOnClickListener(this);
        // Selections in the category spinner update CategoryId through onItemSelected.
        category_spinner.setOnItemSelectedListener(this);
        // Sent outside the chain; its reply only fills category_spinner and waits on no other
        // reply.
        getCategoryList();
        mList2 = null;
        mList2 = new ArrayList<>();
        mList2.add(0, "ALL Videos");
        mList2.add(1, "ALL Videos");
        mList2.add(2, "CUSTOM QUERY ...");
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
        rv1.getVisibility();

        rv1.setLayoutManager(mLayoutManager);

        intesity_spinner.setOnItemSelectedListener(this);
        dur_spinner.setOnItemSelectedListener(this);
        sortby_spinner.setOnItemSelectedListener(this);

        // First call of the chain; it also creates progressBar, which the trainer OK button later
        // shows again.
        doGetVideoSortByList();

        idNestedSV= (NestedScrollView) mView.findViewById(R.id.idNestedSV);
        // load the next page once the scroll view reaches its bottom
        idNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll offset equals child height minus view height, for
                // example 3000 - 1200 = 1800; each later arrival at the bottom asks for one page
                // more, also after an empty page.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // The shared page is bumped before the request, so the reply sees a non-zero
                    // page and appends.
                    page++;
                    getVideoList(page, limit);


                }
            }
        });



        sele_train_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new dialog, inflated layout and trainer request are made on every tap.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                ViewGroup viewGroup = v.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, viewGroup, false);
                builder.setView(dialogView);

                LinearLayoutManager lLayoutManager = new LinearLayoutManager(mContext);

                rv_trainers = (RecyclerView) dialogView.findViewById(R.id.rv_trainers);
                rv_trainers.getVisibility();
                rv_trainers.setLayoutManager(lLayoutManager);
                // The reply binds its adapter to the rv_trainers just assigned, so the rows appear
                // only once that reply arrives.
                doGetTrainersForVideoList();
                // Its click listener is attached in TrainerVideoAdapter.onBindViewHolder, so it
                // acts only after at least one row has been bound.
                buttonOk = (Button)dialogView.findViewById(R.id.buttonOk);


                //finally creating the alert dialog and displaying it
                alertDialog = builder.create();
                // Shown at once, possibly empty until the trainer reply fills the list.
                alertDialog.show();

            }
        });

    }

    /**
     * page is shared state: the scroll listener increments it, getVideoList stores it, and the
     * video reply reads it to choose between replacing and appending.
     */
    int page = 0, limit = 25;
    /**
     * Requests one page of videos with every current filter. Only the page number is sent; limit
     * is not part of the request. Replies arrive on code 19505: a first page replaces mList, later
     * pages are appended to it.
     */
    private void getVideoList(int page, int limit) {
        // The page asked for is kept for the reply.
        this.page = page;
        // Reads the current title text into titles before it is sent.
        getData();

        // The service address is the stored url preference followed by Constants.BASE_URL, read
        // afresh on each request.
        String address1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String address = address1 + Constants.BASE_URL;

        String METHOD_NAME = "GetVideoList";
        SoapObject request = new SoapObject("http://www.soapservice.example/", METHOD_NAME);
        // The trainer list is the comma-separated ids from the dialog, for example "3, 7".
        request.addProperty("sortByValue", sortByValueID);
        request.addProperty("title", titles);
        request.addProperty("Intensity",Intensity_id );
        request.addProperty("Duration", Duration_id);
        request.addProperty("trainerList", trainerIDForSending);
        request.addProperty("category", CategoryId);
        // The same VideoTileCategory value goes with the category and trainer requests.
        request.addProperty("VideoTileCategory", "3");
        request.addProperty("PageNo", page);

        // The tag passed here becomes the msg.what that the handler switches on to parse this
        // reply.
        SoapData soapData = new SoapData("http://www.soapservice.example/" + METHOD_NAME, METHOD_NAME, "http://www.soapservice.example/", address, request, this, Constants.WS_TAG_Videos);
        System.out.println("SoapPArams:" +request);
        // The reply or error comes back through onSoapResponse or onSoapError.
        soapData.start();
    }

    private void getData() {
        // Sets a new DefaultItemAnimator on every call.
        rv1.setItemAnimator(new DefaultItemAnimator());

        titles = title.getText().toString();
    }

    private void getCategoryList() {

        String address1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String address = address1 + Constants.BASE_URL;

        // Only this request carries the stored UserId.
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String METHOD_NAME = "GetCategoryListforVideoByTitle";
        SoapObject request = new SoapObject("http://www.soapservice.example/", METHOD_NAME);
        request.addProperty("UserId", UserId);
        request.addProperty("VideoTileCategory", "3");

        SoapData soapData = new SoapData("http://www.soapservice.example/" + METHOD_NAME, METHOD_NAME, "http://www.soapservice.example/", address, request, this, Constants.WS_TAG_Videos_Category);
        soapData.start();
        System.out.println("print:" +request);
    }

    private void getIntensityAndDuration() {

        String address1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String address = address1 + Constants.BASE_URL;

        String METHOD_NAME = "GetIntensitynDuration";
        SoapObject request = new SoapObject("http://www.soapservice.example/", METHOD_NAME);

        // No parameters; the reply holds intensities and durations together, which the handler
        // splits by their text.
        SoapData soapData = new SoapData("http://www.soapservice.example/" + METHOD_NAME, METHOD_NAME, "http://www.soapservice.example/", address, request, this, Constants.WS_GetIntensitynDuration);
        soapData.start();
    }

    /**
     * Starts the setup chain. The 19739 reply (or a video reply) dismisses this dialog; the 19739
     * reply then requests trainers, intensity and duration, and the first video page. Because every
     * call repeats that chain, the advanced search button also reloads a page.
     */
    private void doGetVideoSortByList() {

        // Each call makes a new dialog and overwrites progressBar.
        progressBar = new ProgressDialog(mContext);
        // Not cancelable, so only a dismiss from a reply or error handler closes it.
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait ...");
        progressBar.show();

        String address1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String address = address1 + Constants.BASE_URL;

        String METHOD_NAME = "GetVideoSortByList";
        SoapObject request = new SoapObject("http://www.soapservice.example/", METHOD_NAME);

        SoapData soapData = new SoapData("http://www.soapservice.example/" + METHOD_NAME, METHOD_NAME, "http://www.soapservice.example/", address, request, this, Constants.WS_GetVideoSortByList);
        soapData.start();
    }

    private void doGetTrainersForVideoList() {

        String address1 = UtilsNew.getPreferenceString(mContext, "url", "");
        String address = address1 + Constants.BASE_URL;

        String METHOD_NAME = "GetTrainersForVideoList";
        SoapObject request = new SoapObject("http://www.soapservice.example/", METHOD_NAME);
        request.addProperty("VideoTileCategory", "3");

        SoapData soapData = new SoapData("http://www.soapservice.example/" + METHOD_NAME, METHOD_NAME, "http://www.soapservice.example/", address, request, this, Constants.WS_GetTrainersForVideoList);
        soapData.start();
    }

    /**
     * Each case reads the reply that came with its message, so replies arriving together are not
     * mixed up.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;
            // msg.what is the tag given to SoapData, so each request type has its own case.
            switch (msg.what){

                // rv_trainers is assigned only when the trainer dialog is built. If this reply
                // arrives before the dialog has ever opened, it fills the trainer spinner only.
                case Constants.WS_GetTrainersForVideoList:
                    try {

                        // Each reply is a dataset whose rows sit under diffgram; DocumentElement
                        // is the default table, and a named table replaces it when present.
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());


                        SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + diffgram.toString());



                        // dtTrainers takes precedence over DocumentElement when both exist.
                        if (diffgram.hasProperty("dtTrainers")) {
                            documentElement = (SoapObject) diffgram.getProperty("dtTrainers");
                            Log.e("message", "" + documentElement.toString());

                        }

                        mList7sort = null;
                        mList7sort = new ArrayList<>();
                        mList8sort = null;
                        mList8sort = new ArrayList<>();
                        mList9sort = null;
                        mList9sort = new ArrayList<>();
                        // Both display lists start with a placeholder, so spinner position 0 is
                        // not a trainer; mList9sort has no placeholder, so its indexes are one
                        // lower.
                        mList7sort.add(0, "Selected Trainer");
                        mList8sort.add(0, "Selected Trainer");

                        // Emptied before refilling, so repeated replies do not duplicate trainers
                        // in the dialog.
                        mListTrain.clear();

                        for (int i=0;i < documentElement.getPropertyCount();i++) {
                            SoapObject root = (SoapObject) documentElement.getProperty(i);
                            IDValueTrainer = root.getPropertyAsString("value");
                            TextValueTrainer = root.getPropertyAsString("text");

                            mList7sort.add(TextValueTrainer);
                            mList8sort.add(TextValueTrainer);
                            mList9sort.add(IDValueTrainer);
                            mListTrain.add(new TrainerItem(IDValueTrainer,TextValueTrainer));
                            System.out.println("PRINTTT: TRAINER " +String.valueOf(mList9sort));

                        }


                        // A fresh adapter starts with an empty avc, so boxes checked in an earlier
                        // dialog show unchecked; trainerIDForSending keeps the last value sent.
                        tAdapter = new TrainerVideoAdapter(mContext, VideosFragment2New.this, mListTrain);
                            tAdapter.notifyDataSetChanged();
                            if (rv_trainers != null) {
                                rv_trainers.setAdapter(tAdapter);
                            }

                            // The trainer spinner shows the same names as the dialog, with the
                            // placeholder first.
                            CustomSpinnerLightAdapterForTrainer adapter1 = new CustomSpinnerLightAdapterForTrainer(mContext, 0, mList7sort, mList8sort);
                            trainer_spinner.setAdapter(adapter1);
                        System.out.println("jdkfksw::--: "+String.valueOf(mList7sort)+String.valueOf(mList8sort));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case Constants.WS_GetVideoSortByList:
                    try
                    {
                        // The dialog is dismissed and the next two requests are sent before any
                        // parsing, so a malformed sort list still ends the wait and still loads
                        // trainers, intensity and duration.
                        progressBar.dismiss();
                        doGetTrainersForVideoList();
                        getIntensityAndDuration();

                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());

                        SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + diffgram.toString());

                        // dtSortBy replaces DocumentElement when present.
                        if (diffgram.hasProperty("dtSortBy")) {
                            documentElement = (SoapObject) diffgram.getProperty("dtSortBy");
                            Log.e("message", "" + documentElement.toString());
                        }

                        mList4sort = null;
                        mList4sort = new ArrayList<>();
                        mList5sort = null;
                        mList5sort = new ArrayList<>();


                        // Sort has no placeholder row, so position 0 is a real option.
                        for (int i=0;i < documentElement.getPropertyCount();i++) {
                            SoapObject root = (SoapObject) documentElement.getProperty(i);
                            IDValueVideoSort = root.getPropertyAsString("value");
                            TextValueVideoSort = root.getPropertyAsString("text");

                            mList4sort.add(TextValueVideoSort);
                            mList5sort.add(IDValueVideoSort);
                            System.out.println("PRINTTTSORT: " +String.valueOf(mList5sort));

                        }

                        CustomSpinnerLightAdapter adapter = new CustomSpinnerLightAdapter(mContext, 0, mList4sort, mList5sort);
                        sortby_spinner.setAdapter(adapter);
                        System.out.println("jdkfksw::--"+String.valueOf(mList4sort)+String.valueOf(mList5sort));
                        // The first sort option is the default until the spinner reports a
                        // selection; an empty list throws here, and the catch skips the page 0
                        // request.
                        sortByValueID = mList5sort.get(0);

                        // Asks for page 0 again, also after earlier scrolling.
                        getVideoList(0, limit);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Constants.WS_GetIntensitynDuration:
                    try {

                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());


                        // Starts null; if the reply lacks dsIntensityDuration, the next line
                        // throws and the catch leaves both spinners as they were.
                        SoapObject documentElement = null;

                        if (diffgram.hasProperty("dsIntensityDuration")) {
                            documentElement = (SoapObject) diffgram.getProperty("dsIntensityDuration");
                            Log.e("message", "" + documentElement.toString());

                        }
                        Log.e("message", "" + documentElement.toString());
                        mList4 = null;
                        mList4 = new ArrayList<>();
                        mList5 = null;
                        mList5 = new ArrayList<>();
                        mList7 = null;
                        mList7 = new ArrayList<>();
                        mList8 = null;
                        mList8 = new ArrayList<>();
                        // Each spinner gets a placeholder at position 0, which onItemSelected
                        // turns into an empty filter.
                        mList4.add(0, "Select Intensity");
                        mList5.add(0, "Select Intensity");
                        mList7.add(0, "Select Duration");
                        mList8.add(0, "Select Duration");



                        for (int i=0;i < documentElement.getPropertyCount();i++) {
                            SoapObject root = (SoapObject) documentElement.getProperty(i);
                            IDValue = root.getPropertyAsString("value");
                            TextValue = root.getPropertyAsString("text");


                            // entries mentioning minutes are durations, the rest are intensities
                            if (TextValue.contains("minutes")) {
                                // For example, a row with text "30 minutes" goes to the duration
                                // lists and one with "High" goes to intensity.
                                mList7.add(TextValue);
                                mList8.add(TextValue);

                            } else {
                                mList4.add(TextValue);
                                mList5.add(TextValue);

                            }

                            System.out.println("PRINTTT: " +String.valueOf(mList5));

                        }

                        // Both lists given to each adapter hold the label, so the filter sent is
                        // the text itself and not the row value.
                        CustomSpinnerLightAdapter adapter1 = new CustomSpinnerLightAdapter(mContext, 0, mList4, mList5);
                        intesity_spinner.setAdapter(adapter1);

                        CustomSpinnerLightAdapter adapter2 = new CustomSpinnerLightAdapter(mContext, 0, mList7, mList8);
                        dur_spinner.setAdapter(adapter2);

                        // Empty ids mean no intensity or duration filter, until a choice in
                        // onItemSelected sets them.
                        Intensity_id = "";
                        Duration_id = "";
                        System.out.println("jdkfksw" + Intensity_id + Duration_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Constants.WS_TAG_Videos_Category:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + documentElement.toString());

                        mList1 = null;
                        mList1 = new ArrayList<>();
                        mList3 = null;
                        mList3 = new ArrayList<>();
                        // ALL sits at position 0 in both lists, so choosing it sends "ALL" as the
                        // category.
                        mList1.add(0, "ALL");
                        mList3.add(0, "ALL");

                        for (int i=0;i < documentElement.getPropertyCount();i++) {
                            SoapObject root = (SoapObject) documentElement.getProperty(i);
                            // A row missing Value or Text keeps the previous row's value, or one
                            // left by an earlier reply, since IDValue and TextValue are fields.
                            if (root.hasProperty("Value"))
                                IDValue = root.getPropertyAsString("Value");
                            if (root.hasProperty("Text"))
                                TextValue = root.getPropertyAsString("Text");

                            mList1.add(IDValue);
                            mList3.add(TextValue);
                        }
                        // The spinner shows the Text column; a selection sends the Value.
                        CustomSpinnerLightAdapter adapter = new CustomSpinnerLightAdapter(mContext, 0, mList3, mList1);
                        category_spinner.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Video page reply. A first page replaces mList, so reloads that overlap do not
                // add up; later pages are appended.
                case Constants.WS_TAG_Videos:
                    try {
                        // Dismisses whichever progress dialog is current, whether
                        // doGetVideoSortByList or the trainer OK button showed it.
                        progressBar.dismiss();

                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff", "" + diffgram.toString());
                        // Reads the shared page field when the reply arrives, not the page of the
                        // request, so a scroll in between changes which branch runs.
                        if (page == 0) {
                            mList.clear();
                        }

                        // "anyType{}" is how ksoap2 prints an empty object. After the first page an
                        // empty diffgram means the pages ran out; on the first page it means the
                        // query matched nothing, so the no-video line shows.
                        if (diffgram.toString().equals("anyType{}") && page > 0) {
                            Toast.makeText(mContext, "That's all the data..", Toast.LENGTH_SHORT).show();
                        } else if (diffgram.toString().equals("anyType{}")) {
                            Toast.makeText(mContext, "No Data Found !!", Toast.LENGTH_SHORT).show();
                            // Hides the list and shows the no-video line; a later reply with rows
                            // swaps them back.
                            rv1.setVisibility(View.GONE);
                            textalert.setVisibility(View.VISIBLE);
                        }

                        // Rows sit under DocumentElement; a reply without it adds nothing.
                        if (diffgram.hasProperty("DocumentElement")) {
                            SoapObject root2 = (SoapObject) diffgram.getProperty("DocumentElement");
                            Log.e("message", "" + root2.toString());

                            for (int i = 0; i < root2.getPropertyCount(); i++) {
                                SoapObject jSon = (SoapObject) root2.getProperty(i);

                                // Each column is copied only when present; otherwise the value
                                // from the previous row stays.
                                if (jSon.hasProperty("ID")) {
                                    ID = jSon.getPropertyAsString("ID");
                                }
                                if (jSon.hasProperty("Title")) {
                                    Titile = jSon.getPropertyAsString("Title");
                                }
                                if (jSon.hasProperty("URL")) {
                                    URL = jSon.getPropertyAsString("URL");
                                }
                                if (jSon.hasProperty("NURL")) {
                                    NURL = jSon.getPropertyAsString("NURL");
                                }
                                if (jSon.hasProperty("Thumbnail")) {
                                    Thumbnail = jSon.getPropertyAsString("Thumbnail");
                                }
                                mList.add(new PlaylistItem( ID, Titile, URL, NURL,Thumbnail));
                                System.out.println("COUNT::" +root2.getPropertyCount());


                            }

                            rv1.setVisibility(View.VISIBLE);
                            textalert.setVisibility(View.GONE);
                            System.out.println("COUNTMLIST::" +mList.size());

                            // A new adapter over the whole mList is set on each page reply rather
                            // than notifying the existing one.
                            mAdapter = new VideosAdapter(mContext, VideosFragment2New.this, mList);
                                mAdapter.notifyDataSetChanged();
                                rv1.setAdapter(mAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                // The video case has no break and falls through to here, where default only
                // breaks.
                default:
                    break;
            }
            }
    };

    /**
     * The result is posted with the message, so the handler reads the reply of that request.
     */
    @Override
    public void onSoapResponse(SoapObject result, int WEBSERVISE_TYPE) {

        Log.e("SoapResponse", "SoapResponse" + result);

        // The response travels with its message, since several requests finish close together.
        handler.obtainMessage(WEBSERVISE_TYPE, result).sendToTarget();
        System.out.println("SoapPArams:" + result);

    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // The message goes through the activity's UI thread and is dropped when the fragment has
        // no activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only the exact text "No data found" gets a toast; any other error gets an alert
                // dialog.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
        // Dismisses the current progress dialog for every error, outside the posted runnable.
        progressBar.dismiss();
    }

    /**
     * Wraps Activity.runOnUiThread; the runnable is dropped when getActivity() returns null.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }



    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                               long id) {
        // Dispatches on the view id of the spinner that changed.
        switch (arg0.getId()) {
            case R.id.search:
                // mList1 holds the Value column, with "ALL" at position 0, so the category sent is
                // the Value of the Text shown.
                CategoryId = mList1.get((int) id);
                break;

            case R.id.sortby_spinner:
                // The adapter's row id is used as the list index, so ids must match positions;
                // sort has no placeholder, so id 0 is the first option.
                sortByValueID = mList5sort.get((int) id);
                break;

            case R.id.intesity_spinner:
                // The label chosen, as the sort and category choices, goes with the next search;
                // the placeholder at position 0 filters nothing.
                Intensity_id = position == 0 ? "" : mList4.get((int) id);
                break;

            case R.id.dur_spinner:
                // Example, with ids equal to positions: in ["Select Duration", "15 minutes", "30
                // minutes"], position 2 sets "30 minutes" and position 0 clears the filter.
                Duration_id = position == 0 ? "" : mList7.get((int) id);
                break;
        }
    }

    /**
     * A new search starts from an empty list and asks for page 0.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_bt) {
            getData();
            // Emptied before the request; the page 0 reply clears it again and refills it.
            mList.clear();
            try {
                // Page 0 resets the shared page counter, so scrolling continues from page 1.
                getVideoList(0, limit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * A non-static inner class, so it reaches the fragment's buttonOk, alertDialog, progressBar
     * and trainerIDForSending directly.
     */
    public class TrainerVideoAdapter extends RecyclerView.Adapter<TrainerVideoAdapter.ViewHolder> {

        /**
         * The fragment's mListTrain, not a copy; add() therefore grows that list too.
         */
        private List<TrainerItem> mList;
        private Context mContext;
        private Fragment mFrag;
        String VideoID_ = "", VideoURL_ = "";
        String current_date = "";

        public TrainerVideoAdapter(Context mContext, Fragment mFrag, List<TrainerItem> mList) {
            this.mContext = mContext;
            this.mFrag = mFrag;
            this.mList = mList;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);

                tv = (TextView) itemView.findViewById(R.id.text1);
                cb = (CheckBox) itemView.findViewById(R.id.cb);

            }
        }


        @Override
        public TrainerVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trainer_video_inflate, viewGroup, false);
            return new ViewHolder(itemView);
        }


        /**
         * Ids of checked trainers in check order; they last only as long as this adapter instance.
         */
        ArrayList<String> avc = new ArrayList<>();
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Each row displays the trainer text; getIDValueTrainer is what gets collected when
            // the row is checked.
            holder.tv.setText(mList.get(position).getTextValueTrainer());


            // A recycled holder keeps its previous listener until this one replaces it, so it is
            // dropped before the box is set from avc. The position used is the one from this bind.
            holder.cb.setOnCheckedChangeListener(null);
            // Restores the box from avc, so a recycled row shows its own trainer's state.
            holder.cb.setChecked(avc.contains(mList.get(position).getIDValueTrainer()));
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(holder.cb.isChecked()){
                        // Each check adds the id once and each uncheck removes one occurrence, so
                        // the list holds each checked id once.
                        avc.add(mList.get(position).getIDValueTrainer());//add item feed on list
                        System.out.println("CGRH:" +avc);
                    }else{
                        avc.remove(mList.get(position).getIDValueTrainer());
                        System.out.println("CGRH:" +avc);
                    }

                }
            });

            // Every bind sets the same kind of listener on the single OK button, replacing the one
            // before; whichever runs does the same work.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    // send the checked trainer ids as a comma separated list
                    trainerIDForSending=avc.toString();
                    // AbstractCollection.toString gives "[3, 7]", which becomes "3, 7"; with
                    // nothing checked it becomes an empty string.
                    trainerIDForSending=trainerIDForSending.replace("[","");
                    trainerIDForSending=trainerIDForSending.replace("]","");

                    // Reuses the dialog made by the last doGetVideoSortByList call. The 19505 case
                    // dismisses it.
                    progressBar.show();
                    // Re-reads the title, empties the fragment's video list (the outer mList, not
                    // this adapter's) and asks for page 0 with the new trainer set.
                    getData();
                    VideosFragment2New.this.mList.clear();
                    getVideoList(0, limit);
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts the shared trainer list, so the count changes when mListTrain is cleared.
            return mList.size();
        }

        /**
         * Appends to the shared list and redraws every row.
         */
        public void add(List<TrainerItem> mList1) {
            mList.addAll(mList1);
            notifyDataSetChanged();
        }



    }
}
