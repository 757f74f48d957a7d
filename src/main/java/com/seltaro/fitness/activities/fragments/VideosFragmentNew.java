/*
 * Lists workout videos from a SOAP web service, with filters for category, intensity, duration,
 * sort order, trainers and title text, and loads further pages as the scroll view reaches its
 * bottom. Each request goes through SoapData with a tag. Replies come back in onSoapResponse and
 * are passed by tag to handler, which parses the diffgram tables into string lists and fills the
 * spinners and the video RecyclerView. Startup runs two chains: the category request, and the
 * sort-order request. The sort-order reply sets the default sort, starts the trainer and
 * intensity/duration requests and asks for page 0. The filter fields are set by the listeners and
 * read by getVideoList each time it builds a request, and an inner adapter lets the user tick
 * trainers in a dialog and rerun the search with them.
 */
package com.seltaro.fitness.activities.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

public class VideosFragmentNew extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {


    /**
     * Page number last asked for; getVideoList sets it, and the video reply reads it to choose
     * between replacing and appending.
     */
    int page = 0;
    /**
     * Handed to getVideoList by the search, sort-reply, scroll and trainer paths; the spinner
     * paths pass 25 directly.
     */
    int limit = 25;
    private Context mContext;
    private View mView;
    /**
     * Videos shown in rv1; video replies append to it, and each new search or filter change clears
     * it first.
     */
    private List<PlaylistItem> mList=new ArrayList<>();
    /**
     * Id/text pairs for the trainer checklist, rebuilt from each trainer reply.
     */
    private List<TrainerItem> mListTrain=new ArrayList<>();
    private VideosAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private Button search_btn,buttonOk;
    private Spinner category_spinner,intesity_spinner, dur_spinner, trainer_spinner, sortby_spinner;
    private EditText title;
    private RecyclerView rv1;
    RecyclerView rv_trainers;
    /**
     * Replaced by each doGetVideoSortByList call; the sort, video and error paths dismiss it, and
     * the trainer OK button shows it again.
     */
    ProgressDialog progressBar;
    SoapObject soapResponse;

    private String video_ids;
    private String authors;
    /**
     * Category Value column with "ALL" at index 0; onItemSelected indexes it to get CategoryId.
     */
    private ArrayList<String> mList1;
    private ArrayList<String> mList2;
    /**
     * Category Text column, in the same order as mList1, shown by category_spinner.
     */
    private ArrayList<String> mList3;
    /**
     * Intensity texts headed by a placeholder; mList5 holds the same texts.
     */
    private ArrayList<String> mList4;
    private ArrayList<String> mList5;

    /**
     * Duration texts headed by a placeholder; mList8 holds the same texts.
     */
    private ArrayList<String> mList7;
    private ArrayList<String> mList8;

    /**
     * Sort option texts; mList5sort holds their values in the same order, with no placeholder.
     */
    private ArrayList<String> mList4sort;
    /**
     * Trainer spinner labels with a placeholder first; mList8sort repeats them and mList9sort
     * holds the ids without a placeholder.
     */
    private ArrayList<String> mList7sort;
    private ArrayList<String> mList5sort;
    private ArrayList<String> mList8sort;
    private ArrayList<String> mList9sort;
    /**
     * Scratch values for the row being parsed in handler; they are fields, so a row lacking a
     * column keeps the previous row's value.
     */
    private String IDValue, IDValueTrainer, TextValue, TextValueTrainer, IDValueVideoSort, TextValueVideoSort;
    private String ID;
    private String Thumbnail;
    private String NURL;
    private String URL;
    private String Titile;
    private String CategoryId;
    private String Duration_id;
    private String Query;
    private boolean loading = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private String Intensity_id;
    private String titles;
    private String IntensityValue;
    private String DurationValue;
    /**
     * Trainer ids built by the dialog's OK button and sent as trainerList; null until OK is first
     * pressed.
     */
    private String trainerIDForSending;
    /**
     * Value of the chosen sort option; set to the first option when the sort list arrives.
     */
    private String sortByValueID;

    private TextView textalert,sort_text,intesity_text,dur_text,sele_train_text;
    Button adv_src_btn;
    LinearLayout ll_new_layout;
    NestedScrollView idNestedSV;
    ProgressBar idPBLoading;
    TrainerVideoAdapter tAdapter;
    AlertDialog alertDialog;

    /**
     * Keeps the activity as mContext for dialogs, adapters and preference reads; it is captured
     * here, before onCreateView runs initViews.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    /**
     * Inflates the layout and wires every view and listener before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_new, container, false);
        initViews();
        return mView;
    }

    /**
     * Looks up views, attaches listeners and starts the category and sort-list requests; replies
     * arrive later through handler, so the spinners start empty.
     */
    private void initViews() {
        sort_text=mView.findViewById(R.id.sort_text);
        sele_train_text=mView.findViewById(R.id.sele_train_text);
        sortby_spinner=mView.findViewById(R.id.sortby_spinner);
        trainer_spinner=mView.findViewById(R.id.trainer_spinner);
        ll_new_layout=mView.findViewById(R.id.ll_new_layout);
        adv_src_btn=mView.findViewById(R.id.adv_src_btn);

        // Toggles the advanced-search panel; each click also reruns the sort-list chain, which
        // reloads trainers, intensity and duration and asks for page 0 again.
        adv_src_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    doGetVideoSortByList();

                    if (ll_new_layout.getVisibility() == View.GONE) {
                        ll_new_layout.setVisibility(View.VISIBLE);
                    }else{
                        ll_new_layout.setVisibility(View.GONE);

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        category_spinner = mView.findViewById(R.id.search);
        textalert = mView.findViewById(R.id.textalert);
        intesity_text=mView.findViewById(R.id.intesity_text);
        intesity_spinner=mView.findViewById(R.id.intesity_spinner);
        dur_text=mView.findViewById(R.id.dur_text);
        dur_spinner=mView.findViewById(R.id.dur_spinner);
        title=mView.findViewById(R.id.title);
        search_btn=mView.findViewById(R.id.search_bt);

        // The search button goes to this fragment's onClick; category changes go to
        // onItemSelected.
        search_btn.setOnClickListener(this);
        category_spinner.setOnItemSelectedListener(this);
        // The category reply fills category_spinner; until it arrives mList1 stays null.
        getCategoryList();

        mList2 = null;
        mList2 = new ArrayList<String>();

        mList2.add(0, "ALL Videos");
        mList2.add(1, "ALL Videos");
        mList2.add(2, "CUSTOM QUERY ...");

        // rv1 gets its layout manager now; its adapter is set only when a video reply has rows.
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);

        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);

        // The intensity, duration and sort spinners share onItemSelected, which tells them apart
        // by view id.
        intesity_spinner.setOnItemSelectedListener(this);
        dur_spinner.setOnItemSelectedListener(this);

        sortby_spinner.setOnItemSelectedListener(this);

        // Starts the sort-list request behind a non-cancelable ProgressDialog; its reply triggers
        // the trainer, intensity/duration and first video requests.
        doGetVideoSortByList();

        idNestedSV=(NestedScrollView)mView.findViewById(R.id.idNestedSV);
        // The scroll view's single child holds the content, so scrollY equals child height minus
        // viewport height only at the bottom. Example: a child of 3000 px in an 1800 px viewport
        // asks for the next page at scrollY 1200.
        idNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // reached the bottom: load the next page
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // page is the page asked for last; every reload asks for page 0 again, so the
                    // next page follows the list shown.
                    page = page+1 ;
                    getVideoList(page, limit);
                }

            }
        });

        // Opens a dialog holding the trainer checklist and asks the server for trainers; the reply
        // sets the adapter on rv_trainers, which this click has just pointed at the dialog's list.
        sele_train_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                ViewGroup viewGroup = v.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.customview, viewGroup, false);

                builder.setView(dialogView);

                LinearLayoutManager mTrainerLayoutManager = new LinearLayoutManager(mContext);
                rv_trainers = (RecyclerView) dialogView.findViewById(R.id.rv_trainers);

                rv_trainers.getVisibility();
                rv_trainers.setLayoutManager(mTrainerLayoutManager);

                doGetTrainersForVideoList();

                // buttonOk is looked up before the trainer reply can arrive, so onBindViewHolder
                // finds it when it attaches the OK listener.
                buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

                // alertDialog is kept in a field so the adapter's OK listener can dismiss it.
                alertDialog = builder.create();
                alertDialog.show();

            }
        });


    }

    /**
     * pageNum goes into PageNo and is kept in page for the reply. limit is accepted but never sent,
     * so page size is up to the server.
     */
    private void getVideoList(int pageNum, int limit) {
        page = pageNum;

        // Reads the title box now, so the request uses the text as it stands when sent.
        getData();

        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String METHOD_NAME = "GetVideoList";
        SoapObject Request = new SoapObject("http://www.fitvendor.example/", METHOD_NAME);

        // Each filter is the field's current value, as last set by whichever listener touched it.
        Request.addProperty("sortByValue", sortByValueID);
        Request.addProperty("title", titles);
        Request.addProperty("Intensity", Intensity_id);
        Request.addProperty("Duration", Duration_id);
        Request.addProperty("trainerList", trainerIDForSending);
        Request.addProperty("category", CategoryId);
        // VideoTileCategory is the fixed string "1" in the video, category and trainer requests.
        Request.addProperty("VideoTileCategory", "1");
        Request.addProperty("PageNo", pageNum);
        // The last argument is the tag that comes back as the check argument of onSoapResponse and
        // selects the handler case.
        SoapData request = new SoapData("http://www.fitvendor.example/" + METHOD_NAME, METHOD_NAME, "http://www.fitvendor.example/", URL, Request, VideosFragmentNew.this, Constants.WS_TAG_Videos);
        System.out.println("SoapPArams:" + Request);
        // No result is returned here; SoapData reports back to this fragment through its
        // SoapListener methods.
        request.start();
    }

    /**
     * Called before each video request; besides setting the item animator, it copies the title box
     * into titles, the title filter that is sent.
     */
    private void getData() {
        rv1.setItemAnimator(new DefaultItemAnimator());
        titles=title.getText().toString();

    }

    /**
     * Asks for categories for the stored UserId; the reply is tagged for the category case, which
     * fills category_spinner.
     */
    private void getCategoryList() {

        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String userId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String METHOD_NAME = "GetCategoryListforVideoByTitle";
        SoapObject Request = new SoapObject("http://www.fitvendor.example/", METHOD_NAME);
        Request.addProperty("UserId", userId);
        Request.addProperty("VideoTileCategory", "1");
        SoapData request = new SoapData("http://www.fitvendor.example/" + METHOD_NAME, METHOD_NAME, "http://www.fitvendor.example/", URL, Request, VideosFragmentNew.this, Constants.WS_TAG_Videos_Category);
        request.start();
        System.out.println("print12:" + Request);
    }

    /**
     * Sends no parameters; the reply carries intensity and duration rows in one table, which the
     * handler splits by text.
     */
    private void getIntensityAndDuration() {

        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String METHOD_NAME = "GetIntensitynDuration";
        SoapObject Request = new SoapObject("http://www.fitvendor.example/", METHOD_NAME);
        SoapData request = new SoapData("http://www.fitvendor.example/" + METHOD_NAME, METHOD_NAME, "http://www.fitvendor.example/", URL, Request, VideosFragmentNew.this, Constants.WS_GetIntensitynDuration);
        request.start();

    }

    /**
     * Shows a new non-cancelable ProgressDialog stored in progressBar, then requests the sort
     * options; the dialog stays up until a sort, video or error callback dismisses it.
     */
    private void doGetVideoSortByList() {

        progressBar = new ProgressDialog(mContext);
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait ...");
        progressBar.show();


        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String METHOD_NAME = "GetVideoSortByList";
        SoapObject Request = new SoapObject("http://www.fitvendor.example/", METHOD_NAME);
        SoapData request = new SoapData("http://www.fitvendor.example/" + METHOD_NAME, METHOD_NAME, "http://www.fitvendor.example/", URL, Request, VideosFragmentNew.this, Constants.WS_GetVideoSortByList);
        request.start();
    }

    /**
     * Fetches trainers for both the trainer spinner and the dialog checklist; called from the sort
     * reply and on each dialog open.
     */
    private void doGetTrainersForVideoList() {

        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String METHOD_NAME = "GetTrainersForVideoList";
        SoapObject Request = new SoapObject("http://www.fitvendor.example/", METHOD_NAME);
        Request.addProperty("VideoTileCategory", "1");
        SoapData request = new SoapData("http://www.fitvendor.example/" + METHOD_NAME, METHOD_NAME, "http://www.fitvendor.example/", URL, Request, VideosFragmentNew.this, Constants.WS_GetTrainersForVideoList);
        request.start();
    }

    @Override
    public void onSoapResponse(SoapObject response, int check) {
        Log.e("SoapResponse", "SoapResponse" + response);
        // The response travels with its message, since several requests finish close together.
        // The tag passed to SoapData comes back here as msg.what: 19505 video page, 19506
        // categories, 19730 intensity and duration, 19739 sort options, 19740 trainers.
        handler.obtainMessage(check, response).sendToTarget();
        System.out.println("SoapPArams:" + response);

    }

    @Override
    public void onSoapError(final String msg) {
        Log.e("SoapError", "SoapError" + msg);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msg.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + msg);
                } else {
                    Utils.getAlertDialog(mContext, "" + msg, new Handler()).show();
                }
            }
        });
        progressBar.dismiss();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.search:
                // CategoryId is picked by the selection id from mList1, the Value column filled by
                // the 19506 handler. If the category response has not arrived yet, mList1 is null
                // and this throws.
                CategoryId = mList1.get((int) id);
                mList.clear();
                getVideoList(0, 25);
                break;
            case R.id.intesity_spinner:
                // The placeholder at position 0 filters nothing.
                Intensity_id = position == 0 ? "" : mList4.get((int) id);
                mList.clear();
                getVideoList(0, 25);
                break;

            case R.id.dur_spinner:
                // mList7 and mList4 hold the text column, so the chosen label itself is sent.
                // Example: picking "30 minutes" sends Duration as "30 minutes".
                Duration_id = position == 0 ? "" : mList7.get((int) id);
                mList.clear();
                getVideoList(0, 25);
                break;

            case R.id.sortby_spinner:
                // mList5sort holds the value column, so the sort sends the option's value rather
                // than its label.
                sortByValueID = mList5sort.get((int) id);
                mList.clear();
                getVideoList(0, 25);
                break;

        }

    }

    /**
     * When the fragment is detached and getActivity is null, the Runnable is dropped, so a late
     * error shows nothing.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Clearing a selection leaves every filter unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Receives every SOAP reply, with the tag in what and the SoapObject in obj, and dispatches by
     * tag; each case catches and logs its own exceptions, so a parse failure ends only that case.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // soapResponse is overwritten by each message; because a Handler runs its messages one
            // at a time, every case reads it before the next reply replaces it.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {

                // Builds two parallel lists with "ALL" at index 0: mList1 of Value and mList3 of
                // Text. Example: rows (5, Yoga) and (8, Pilates) give mList1 [ALL, 5, 8] and
                // mList3 [ALL, Yoga, Pilates].
                case Constants.WS_TAG_Videos_Category:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement.toString());
                        // Fresh lists replace the previous ones, so a repeated reply does not
                        // duplicate entries.
                        mList1 = null;
                        mList1 = new ArrayList<String>();
                        mList3 = null;
                        mList3 = new ArrayList<String>();
                        mList1.add(0, "ALL");
                        mList3.add(0, "ALL");
                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject Table1 = (SoapObject) DocumentElement.getProperty(i);
                            if (Table1.hasProperty("Value")) {
                                IDValue = Table1.getPropertyAsString("Value");
                            }
                            if (Table1.hasProperty("Text")) {
                                TextValue = Table1.getPropertyAsString("Text");
                            }
                            mList1.add(IDValue);
                            mList3.add(TextValue);

                        }
                        // The spinner shows the Text column; a selection sends the Value.
                        CustomSpinnerLightAdapter adapter = new CustomSpinnerLightAdapter(mContext, 0, mList3, mList1);
                        // Setting the adapter can make the spinner report its first item, which
                        // runs onItemSelected and a page 0 request with CategoryId "ALL".
                        category_spinner.setAdapter(adapter);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Splits one table by text: rows whose text contains "minutes" go to
                // mList7/mList8, and the rest go to mList4/mList5, each list headed by its
                // placeholder. Example: the texts Low, High and 30 minutes give mList4 [Select
                // Intensity, Low, High] and mList7 [Select Duration, 30 minutes].
                case Constants.WS_GetIntensitynDuration:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = null;
                        // The rows sit in dsIntensityDuration rather than DocumentElement.
                        if (diffgram.hasProperty("dsIntensityDuration")) {
                            DocumentElement = (SoapObject) diffgram.getProperty("dsIntensityDuration");
                            Log.e("message", "" + DocumentElement.toString());
                        }
                        Log.e("message", "" + DocumentElement.toString());
                        mList4 = null;
                        mList4 = new ArrayList<String>();
                        mList5 = null;
                        mList5 = new ArrayList<String>();
                        mList7 = null;
                        mList7 = new ArrayList<String>();
                        mList8 = null;
                        mList8 = new ArrayList<String>();

                        mList4.add(0, "Select Intensity");
                        mList5.add(0, "Select Intensity");
                        mList7.add(0, "Select Duration");
                        mList8.add(0, "Select Duration");

                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject Table1 = (SoapObject) DocumentElement.getProperty(i);
                            IDValue = Table1.getPropertyAsString("value");
                            TextValue = Table1.getPropertyAsString("text");
                            if (TextValue.contains("minutes")) {
                                mList7.add(TextValue);
                                mList8.add(TextValue);
                            } else {
                                mList4.add(TextValue);
                                mList5.add(TextValue);
                            }
                            System.out.println("PRINTTT: " + mList5);
                        }

                        CustomSpinnerLightAdapter adapter = new CustomSpinnerLightAdapter(mContext, 0, mList4, mList5);
                        intesity_spinner.setAdapter(adapter);

                        CustomSpinnerLightAdapter adapter7 = new CustomSpinnerLightAdapter(mContext, 0, mList7, mList8);
                        dur_spinner.setAdapter(adapter7);

                        // Both filters are reset to empty to match the placeholders the new
                        // adapters show.
                        Intensity_id = "";
                        Duration_id = "";
                        System.out.println("jdkfksw" + Intensity_id + Duration_id);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Turns each row into a PlaylistItem; ID, Titile, URL, NURL and Thumbnail are
                // fields, so a column missing from a row keeps the previous row's value.
                case Constants.WS_TAG_Videos: {
                    try {
                        // The wait dialog closes on any video reply, even one that then fails to
                        // parse.
                        progressBar.dismiss();
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff", "" + diffgram.toString());
                        // A first page replaces the list, so reloads that overlap do not add up.
                        // Later scroll pages are appended to what is already shown.
                        if (page == 0) {
                            mList.clear();
                        }
                        if (diffgram.hasProperty("DocumentElement")) {
                            SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                            Log.e("message", "" + DocumentElement.toString());

                            for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                                SoapObject Table1 = (SoapObject) DocumentElement.getProperty(i);
                                if (Table1.hasProperty("ID")) {
                                    ID = Table1.getPropertyAsString("ID");
                                }
                                if (Table1.hasProperty("Title")) {
                                    Titile = Table1.getPropertyAsString("Title");
                                }
                                if (Table1.hasProperty("URL")) {
                                    URL = Table1.getPropertyAsString("URL");
                                }
                                if (Table1.hasProperty("NURL")) {
                                    NURL = Table1.getPropertyAsString("NURL");
                                }
                                if (Table1.hasProperty("Thumbnail")) {
                                    Thumbnail = Table1.getPropertyAsString("Thumbnail");
                                }
                                mList.add(new PlaylistItem(ID, Titile, URL, NURL, Thumbnail));
                                System.out.println("COUNT::" + DocumentElement.getPropertyCount());


                            }
                            rv1.setVisibility(View.VISIBLE);
                            textalert.setVisibility(View.GONE);
                            System.out.println("COUNTMLIST::" + mList.size());
                            // Each page gets a new VideosAdapter over the whole mList, so earlier
                            // rows are bound again too.
                            mAdapter = new VideosAdapter(mContext, VideosFragmentNew.this, mList);
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);

                        } else if (page > 0) {
                            // an empty page after the first: the pages ran out
                            Toast.makeText(mContext, "That's all the data..", Toast.LENGTH_SHORT).show();
                        } else {
                            // no video matches
                            rv1.setVisibility(View.GONE);
                            textalert.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // The sort reply drives startup: it closes the wait dialog, starts the trainer and
                // intensity/duration requests, fills sortby_spinner from the parallel text and
                // value lists, picks the first value as the default and asks for page 0.
                case Constants.WS_GetVideoSortByList: {
                    try {
                        progressBar.dismiss();
                        doGetTrainersForVideoList();
                        getIntensityAndDuration();

                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + diffgram.toString());
                        // Rows are read from dtSortBy when the diffgram has that table, and
                        // otherwise from DocumentElement.
                        if (diffgram.hasProperty("dtSortBy")) {
                            DocumentElement = (SoapObject) diffgram.getProperty("dtSortBy");
                            Log.e("message", "" + DocumentElement.toString());
                        }
                        mList4sort = null;
                        mList4sort = new ArrayList<String>();
                        mList5sort = null;
                        mList5sort = new ArrayList<String>();

                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject Table1 = (SoapObject) DocumentElement.getProperty(i);
                            IDValueVideoSort = Table1.getPropertyAsString("value");
                            TextValueVideoSort = Table1.getPropertyAsString("text");

                            mList4sort.add(TextValueVideoSort);
                            mList5sort.add(IDValueVideoSort);
                            System.out.println("PRINTTTSORT: " + mList5sort);

                        }
                        CustomSpinnerLightAdapter adapter = new CustomSpinnerLightAdapter(mContext, 0, mList4sort, mList5sort);
                        sortby_spinner.setAdapter(adapter);
                        System.out.println("jdkfksw::--" + mList4sort + mList5sort);

                        // No placeholder is added, so index 0 is a real option and becomes the
                        // default sort; an empty table makes get(0) throw, the catch logs it, and
                        // no video request is sent.
                        sortByValueID=mList5sort.get(0);

                        getVideoList(0, limit);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // Rebuilds the trainer spinner lists, headed by "Selected Trainer", and mListTrain
                // of id/text pairs, then makes a new checklist adapter.
                case Constants.WS_GetTrainersForVideoList:
                    try {
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + diffgram.toString());
                        if (diffgram.hasProperty("dtTrainers")) {
                            DocumentElement = (SoapObject) diffgram.getProperty("dtTrainers");
                            Log.e("message", "" + DocumentElement.toString());
                        }
                        mList7sort = null;
                        mList7sort = new ArrayList<String>();
                        mList8sort = null;
                        mList8sort = new ArrayList<String>();
                        mList9sort = null;
                        mList9sort = new ArrayList<String>();


                        mList7sort.add(0, "Selected Trainer");
                        mList8sort.add(0, "Selected Trainer");

                        // mListTrain is cleared before it is refilled, so the sort chain and a
                        // dialog open do not stack two copies.
                        mListTrain.clear();

                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject Table1 = (SoapObject) DocumentElement.getProperty(i);
                            IDValueTrainer = Table1.getPropertyAsString("value");
                            TextValueTrainer = Table1.getPropertyAsString("text");

                            mList7sort.add(TextValueTrainer);
                            mList8sort.add(TextValueTrainer);
                            mList9sort.add(IDValueTrainer);

                            mListTrain.add(new TrainerItem(IDValueTrainer,TextValueTrainer));
                            System.out.println("PRINTTT: TRAINER " + mList9sort);

                        }

                        // The new adapter starts with an empty avc, so each time the trainer list
                        // reloads, no trainer is ticked.
                        tAdapter = new TrainerVideoAdapter(mContext, VideosFragmentNew.this, mListTrain);
                        tAdapter.notifyDataSetChanged();
                        // rv_trainers is only assigned when the trainer dialog is opened; a
                        // response from the sort-list chain before that fills the spinner only.
                        if (rv_trainers != null) {
                            rv_trainers.setAdapter(tAdapter);
                        }

                        // The spinner gets labels only; mList9sort holds the ids in the same
                        // order, shifted by one against the spinner because it has no placeholder.
                        CustomSpinnerLightAdapterForTrainer adapter7 = new CustomSpinnerLightAdapterForTrainer(mContext, 0, mList7sort, mList8sort);
                        trainer_spinner.setAdapter(adapter7);
                        System.out.println("jdkfksw::--: " + mList7sort + mList8sort);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.search_bt:
                getData();
                // A search asks for the first page again, with the list cleared.
                mList.clear();
                try {
                    getVideoList(0, limit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Non-static inner adapter for the trainer dialog. It keeps ticked trainer ids in avc and,
     * through the fragment's fields, wires the dialog's OK button to send them as the trainer
     * filter. It relies on buttonOk, alertDialog and progressBar having been set by the dialog
     * click and by doGetVideoSortByList.
     */
    public class TrainerVideoAdapter extends RecyclerView.Adapter<TrainerVideoAdapter.ViewHolder> {
        private Context mContext;
        private Fragment mFrag;
        /**
         * The same list object as the fragment's mListTrain, held by reference.
         */
        private List<TrainerItem> mList;

        String current_date = "";
        String VideoURL_ = "";
        String VideoID_ = "";


        /**
         * Ids of the ticked trainers in the order they were ticked; OK turns this list into the
         * trainerList text.
         */
        ArrayList<String> avc = new ArrayList<>();


        public TrainerVideoAdapter(Context context, Fragment frag, List<TrainerItem> list) {
            this.mContext = context;
            this.mFrag = frag;
            this.mList = list;
        }


        /**
         * Holds one row's label and checkbox.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public CheckBox cb;
            public TextView text1;

            public ViewHolder(View itemView) {
                super(itemView);
                text1 = (TextView) itemView.findViewById(R.id.text1);
                cb = (CheckBox) itemView.findViewById(R.id.cb);
            }
        }


        @Override
        public TrainerVideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.trainer_video_inflate, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The row shows the trainer's text; getIDValueTrainer is what gets stored as the
            // selected id.
            holder.text1.setText(mList.get(position).getTextValueTrainer());


            // The listener is replaced on each bind, so a recycled CheckBox reports against the
            // new position; the box's checked state is set from avc before that.
            holder.cb.setOnCheckedChangeListener(null);
            holder.cb.setChecked(avc.contains(mList.get(position).getIDValueTrainer()));
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.cb.isChecked()== true) {
                        // The id is added on each check and its first match removed on uncheck;
                        // setChecked above runs with no listener attached, so rebinding does not
                        // add it twice.
                        avc.add(mList.get(position).getIDValueTrainer());
                        System.out.println("CGRH:"+avc);
                    } else {
                        avc.remove(mList.get(position).getIDValueTrainer());
                        System.out.println("CGRH:"+avc);
                    }
                }
            });

            // Every bind sets an identical OK listener again; only the last one set is kept, and
            // each does the same work.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    // List.toString gives "[3, 7]" for the ids 3 and 7; removing the brackets
                    // leaves "3, 7", the comma-and-space list sent as trainerList.
                    trainerIDForSending = avc.toString();
                    trainerIDForSending = trainerIDForSending.replace("[","");
                    trainerIDForSending = trainerIDForSending.replace("]","");

                    // This shows the ProgressDialog created by doGetVideoSortByList. The video
                    // response dismisses it.
                    progressBar.show();
                    // Refreshes titles, clears the shown videos and asks for page 0 with the new
                    // trainer filter.
                    getData();
                    VideosFragmentNew.this.mList.clear();
                    getVideoList(0, limit);

                }
            });

        }


        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Appends to the shared list, which is also mListTrain, and redraws every row.
         */
        public void add(List<TrainerItem> Items) {
            mList.addAll(Items);
            notifyDataSetChanged();
        }
    }


}
