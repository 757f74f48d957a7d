/*
 * Fills a video screen from a SOAP web service. Separate requests fetch categories, sort options,
 * trainers, intensity and duration choices and paged videos, each started through SoapData. Every
 * reply reaches onSoapResponse, which posts it to one Handler that parses it by request code on
 * the thread that built the fragment. Spinner picks and trainer checkboxes only store filter
 * values in fields; GetVideoList then sends them when the search button, the trainer dialog's OK
 * button, the bottom of the scroll view or the sort-by reply asks for a page. The sort-by reply
 * drives start-up: it dismisses the progress dialog, asks for trainers and intensity/duration, and
 * loads page 0.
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
 * Acts as the SoapListener for its own requests, and as the one click listener and item-selected
 * listener shared by views wired in initViews, which the callbacks tell apart by view id.
 */
public class VideosFragment1New extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Context mContext;
    private View mView;
    private Button search_btn;
    private VideosAdapter mAdapter;
    /**
     * Video rows shown by rv1; cleared on a new search and on a page-0 reply, and appended to by
     * later pages.
     */
    private List<PlaylistItem> mList = new ArrayList<>();
    /**
     * Trainer rows for the dialog's checkbox list, refilled on each trainers reply;
     * TrainerVideoAdapter is given this same list object.
     */
    private List<TrainerItem> mListTrain = new ArrayList<>();
    /**
     * Scratch values for the video row being parsed; a row missing a column keeps the value from
     * the row before it.
     */
    private String URL, NURL,Thumbnail;
    private LinearLayoutManager mLayoutManager;
    /**
     * Category Value column with "ALL" at index 0, read by onItemSelected when the category
     * spinner changes.
     */
    private ArrayList<String> mList1;
    private String ID;
    private String Titile;
    private String IDValue, TextValue;
    private String IDValueTrainer, TextValueTrainer;
    private String IDValueVideoSort, TextValueVideoSort;
    private ArrayList<String> mList2;
    /**
     * Category Text column with "ALL" at index 0, shown as the category spinner's labels.
     */
    private ArrayList<String> mList3;
    private Spinner category_spinner;
    /**
     * Reply taken from the latest Handler message; each case reads it right after handleMessage
     * sets it.
     */
    SoapObject soapResponse;
    private TextView textalert;
    private EditText title;
    private RecyclerView rv1, rv_trainers;
    /**
     * mList4 holds intensity labels after a "Select Intensity" placeholder; mList4sort holds sort
     * labels with no placeholder.
     */
    private ArrayList<String> mList4, mList4sort;
    /**
     * mList5 repeats mList4; mList5sort holds sort values in the same order as mList4sort;
     * mList9sort holds trainer values with no placeholder.
     */
    private ArrayList<String> mList5, mList5sort,mList9sort;
    /**
     * mList7 holds duration labels after a "Select Duration" placeholder; mList7sort holds trainer
     * labels after "Selected Trainer".
     */
    private ArrayList<String> mList7, mList7sort;
    private ArrayList<String> mList8, mList8sort;
    private TextView intesity_text;
    private Spinner intesity_spinner;
    private TextView dur_text;
    private Spinner dur_spinner,sortby_spinner,trainer_spinner;
    private String Duration_id;
    private String Intensity_id;
    private String CategoryId;
    private String titles;
    private String Query;
    private String DurationValue;
    private String IntensityValue;
    /**
     * sortByValueID comes from the sort-by reply or spinner, and trainerIDForSending is built by
     * the dialog's OK button; the field stays null until that button is pressed.
     */
    private String video_ids,sortByValueID,trainerIDForSending;
    private String authors;

    private Button buttonOk;
    private boolean loading = true;
    AlertDialog alertDialog;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayout ll_new_layout;
    Button adv_src_btn;
    private TextView sort_text,sele_train_text;
    ProgressBar idPBLoading;
    NestedScrollView idNestedSV;
    TrainerVideoAdapter tAdapter;
    /**
     * Replaced by a new dialog each time doGetVideoSortByList runs; the video, sort-by and error
     * paths dismiss whatever dialog the field holds at that moment.
     */
    ProgressDialog progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity is kept as the Context for dialogs, preference reads and adapters, so
        // initViews, run from onCreateView later, can use it.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // mView must be set before initViews, which looks up every view through it.
        mView=inflater.inflate(R.layout.fragment_video_new, container, false);
        initViews();
        return mView;
    }


    /**
     * Finds the views and wires their listeners, then starts two requests: the category list and
     * the sort-by list, whose reply chains the remaining start-up loads.
     */
    private void initViews() {
        sort_text = mView.findViewById(R.id.sort_text);
        sele_train_text = mView.findViewById(R.id.sele_train_text);
        sortby_spinner = mView.findViewById(R.id.sortby_spinner);
        trainer_spinner = mView.findViewById(R.id.trainer_spinner);
        ll_new_layout = mView.findViewById(R.id.ll_new_layout);
        adv_src_btn = mView.findViewById(R.id.adv_src_btn);
        adv_src_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each press refetches the sort-by list, which in turn reloads trainers,
                    // intensity/duration and page 0, and then toggles the advanced filter panel.
                    doGetVideoSortByList();
                    if (ll_new_layout.getVisibility() == View.GONE) {
                        ll_new_layout.setVisibility(View.VISIBLE);
                    }
                    else {
                        ll_new_layout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        category_spinner = mView.findViewById(R.id.search);
        textalert = mView.findViewById(R.id.textalert);
        intesity_text = mView.findViewById(R.id.intesity_text);
        intesity_spinner = mView.findViewById(R.id.intesity_spinner);
        dur_text = mView.findViewById(R.id.dur_text);
        dur_spinner = mView.findViewById(R.id.dur_spinner);
        title = mView.findViewById(R.id.title);
        search_btn = mView.findViewById(R.id.search_bt);
        search_btn.setOnClickListener(this);
        category_spinner.setOnItemSelectedListener(this);
        // The category reply fills the spinner later; its listener is registered just before, so
        // it is ready when rows arrive.
        getCategoryList();
        mList2 = null;
        mList2 = new ArrayList<>();
        mList2.add(0, "ALL Videos");
        mList2.add(1, "ALL Videos");
        mList2.add(2, "CUSTOM QUERY ...");
// use a linear layout manager
        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);
        rv1.getVisibility();
        // RecyclerView lays out no rows without a layout manager, so this must be set before an
        // adapter arrives.
        rv1.setLayoutManager(mLayoutManager);
        intesity_spinner.setOnItemSelectedListener(this);
        dur_spinner.setOnItemSelectedListener(this);
        sortby_spinner.setOnItemSelectedListener(this);
        // Shows the blocking progress dialog; the reply sets the default sort value from its first
        // row and asks for page 0.
        doGetVideoSortByList();
        idNestedSV = (NestedScrollView) mView.findViewById(R.id.idNestedSV);

        idNestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the child's height minus the view's
                // height; for a 3000-pixel list in a 1000-pixel view that is scrollY 2000. Each
                // such hit asks for the next page with the current filters.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    page++;
                    getVideoList(page, limit);
                }
            }
        });
        sele_train_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a new dialog on every tap, points rv_trainers at its list and asks for
                // trainers; the trainers reply sets the adapter there.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                ViewGroup viewGroup = view.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.customview, viewGroup, false);
                builder.setView(dialogView);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                rv_trainers = (RecyclerView) dialogView.findViewById(R.id.rv_trainers);
                rv_trainers.getVisibility();
                rv_trainers.setLayoutManager(mLayoutManager);
                doGetTrainersForVideoList();
                // buttonOk gets a listener only in TrainerVideoAdapter.onBindViewHolder, so it has
                // no click action until at least one trainer row has been bound.
                buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

                // Kept in a field so the OK listener inside the adapter can dismiss this dialog.
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Zero-based page sent as PageNo; 0 marks a first page, which the video reply uses to clear
     * mList.
     */
    int page = 0;
    int limit = 25;

    /**
     * Sends GetVideoList with the current filter fields and title text; the reply is parsed in the
     * WS_TAG_Videos case. The service address is the stored "url" preference followed by
     * Constants.BASE_URL.
     */
    private void getVideoList(int page, int limit) {
        // The page asked for is kept for the reply.
        this.page = page;
        // Rereads the title box so the request carries the text typed at this moment.
        getData();
        String URL=UtilsNew.getPreferenceString(mContext,"url","")+Constants.BASE_URL;
        String METHOD="GetVideoList";
        String SOAP_ACTION="http://www.vendor.example/GetVideoList";
        SoapObject soapParams=new SoapObject("http://www.vendor.example/",METHOD);
        soapParams.addProperty("sortByValue",sortByValueID);
        soapParams.addProperty("title",titles);
        soapParams.addProperty("Intensity",Intensity_id);
        soapParams.addProperty("Duration",Duration_id);
        // Null until the trainer dialog's OK button has been pressed once; after that a
        // comma-separated list, or empty when no box was ticked.
        soapParams.addProperty("trainerList",trainerIDForSending);
        soapParams.addProperty("category",CategoryId);
        // Videos, categories and trainers each send this same tile category value.
        soapParams.addProperty("VideoTileCategory","2");
        soapParams.addProperty("PageNo",page);
        SoapData soapData=new SoapData(SOAP_ACTION,METHOD,"http://www.vendor.example/",URL,soapParams,this, Constants.WS_TAG_Videos);
        System.out.println("SoapPArams:" + soapParams);
        soapData.start();
    }

    /**
     * Copies the title box into titles and gives rv1 a default item animator; callers run it just
     * before a video request.
     */
    private void getData() {
        rv1.setItemAnimator(new DefaultItemAnimator());
        titles=title.getText().toString();
    }

    /**
     * Sends the stored UserId with the tile category; the reply fills category_spinner with Text
     * labels and Value ids.
     */
    private void getCategoryList() {
        String URL=UtilsNew.getPreferenceString(mContext,"url","")+Constants.BASE_URL;
        String Userid=UtilsNew.getPreferenceString(mContext,"UserId","");
        String METHOD="GetCategoryListforVideoByTitle";
        String SOAP_ACTION="http://www.vendor.example/GetCategoryListforVideoByTitle";
        SoapObject soapParams=new SoapObject("http://www.vendor.example/",METHOD);
        soapParams.addProperty("UserId",Userid);
        soapParams.addProperty("VideoTileCategory","2");
        SoapData soapData=new SoapData(SOAP_ACTION,METHOD,"http://www.vendor.example/",URL,soapParams,this, Constants.WS_TAG_Videos_Category);
        soapData.start();
        System.out.println("print:" + soapParams);
    }

    /**
     * Takes no parameters and is asked for only from the sort-by reply; its reply resets
     * Intensity_id and Duration_id to empty.
     */
    private void getIntensityAndDuration() {
        String URL=UtilsNew.getPreferenceString(mContext,"url","")+Constants.BASE_URL;
        String METHOD="GetIntensitynDuration";
        String SOAP_ACTION="http://www.vendor.example/GetIntensitynDuration";
        SoapObject soapParams=new SoapObject("http://www.vendor.example/",METHOD);
        SoapData soapData=new SoapData(SOAP_ACTION,METHOD,"http://www.vendor.example/",URL,soapParams,this, Constants.WS_GetIntensitynDuration);
        soapData.start();
    }

    /**
     * Each call creates and shows a new ProgressDialog before sending, storing it in progressBar
     * for the later dismiss.
     */
    private void doGetVideoSortByList() {
        progressBar = new ProgressDialog(mContext);
        // The dialog cannot be cancelled, so it remains until the sort-by or video response or an
        // error dismisses it.
        progressBar.setCancelable(false);
        progressBar.setMessage("Please Wait ...");
        progressBar.show();
        String URL=UtilsNew.getPreferenceString(mContext,"url","")+Constants.BASE_URL;
        String METHOD="GetVideoSortByList";
        String SOAP_ACTION="http://www.vendor.example/GetVideoSortByList";
        SoapObject soapParams=new SoapObject("http://www.vendor.example/",METHOD);
        SoapData soapData=new SoapData(SOAP_ACTION,METHOD,"http://www.vendor.example/",URL,soapParams,this, Constants.WS_GetVideoSortByList);
        soapData.start();
    }

    /**
     * Started by the sort-by reply and again each time the trainer dialog opens.
     */
    private void doGetTrainersForVideoList() {
        String URL=UtilsNew.getPreferenceString(mContext,"url","")+Constants.BASE_URL;
        String METHOD="GetTrainersForVideoList";
        String SOAP_ACTION="http://www.vendor.example/GetTrainersForVideoList";
        SoapObject soapParams=new SoapObject("http://www.vendor.example/",METHOD);
        soapParams.addProperty("VideoTileCategory","2");
        SoapData soapData=new SoapData(SOAP_ACTION,METHOD,"http://www.vendor.example/",URL,soapParams,this, Constants.WS_GetTrainersForVideoList);
        soapData.start();
    }

    @Override
    public void onSoapResponse(SoapObject result, int what) {
        Log.e("SoapResponse","SoapResponse"+result);
        // The response travels with its message, since several requests finish close together,
        // and the request code sent with each SoapData selects the parsing case: 19505 videos,
        // 19506 categories, 19730 intensity/duration, 19739 sort-by, 19740 trainers.
        handler.obtainMessage(what, result).sendToTarget();
        System.out.println("SoapPArams:" + result);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError","SoapError"+error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (error.equals("No data found")){
                    Utils.show_Toast(mContext,""+error);
                }
                else {
                    Utils.getAlertDialog(mContext,""+ error, new Handler()).show();
                }
            }
        });
        progressBar.dismiss();
    }

    /**
     * Each case catches its own exceptions and prints them, so a reply missing an expected part
     * stops that case at the failing line without ending the app.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {
                case Constants.WS_TAG_Videos:
                    try {
                        progressBar.dismiss();
                        SoapObject root = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff","" + root.toString());
                        // A first page replaces the list, so reloads that overlap do not add up.
                        if (page == 0) {
                            mList.clear();
                        }

                        // An empty diffgram prints as "anyType{}". After the first page it means
                        // the pages ran out; on the first page the screen shows a toast and the
                        // no-video line. The DocumentElement check below still runs.
                        if (root.toString().equals("anyType{}") && page > 0) {
                            Toast.makeText(mContext,"That's all the data..",Toast.LENGTH_SHORT).show();
                        } else if (root.toString().equals("anyType{}")) {
                            Toast.makeText(mContext,"No Data Found !!",Toast.LENGTH_SHORT).show();
                            rv1.setVisibility(View.GONE);
                            textalert.setVisibility(View.VISIBLE);
                        }
                        if (root.hasProperty("DocumentElement")) {
                            SoapObject response = (SoapObject) root.getProperty("DocumentElement");
                            Log.e("message", "" + response.toString());

                            // Each DocumentElement child becomes one PlaylistItem appended to
                            // mList; before the first row ever parsed, a missing column gives the
                            // field's initial null.
                            for (int i = 0; i < response.getPropertyCount(); i++) {
                                SoapObject e = (SoapObject) response.getProperty(i);

                                if (e.hasProperty("ID")) {
                                    ID = e.getPropertyAsString("ID");
                                }
                                if (e.hasProperty("Title")) {
                                    Titile = e.getPropertyAsString("Title");
                                }
                                if (e.hasProperty("URL")) {
                                    URL = e.getPropertyAsString("URL");
                                }
                                if (e.hasProperty("NURL")) {
                                    NURL = e.getPropertyAsString("NURL");
                                }
                                if (e.hasProperty("Thumbnail")) {
                                    Thumbnail = e.getPropertyAsString("Thumbnail");
                                }
                                mList.add(new PlaylistItem(ID,Titile,URL,NURL,Thumbnail));
                                System.out.println("COUNT12::" + response.getPropertyCount());
                            }
                            rv1.setVisibility(View.VISIBLE);
                            textalert.setVisibility(View.GONE);
                            System.out.println("COUNTMLIST::" + mList.size());
                            // A new adapter over the same mList is built and set on every video
                            // reply that has a DocumentElement.
                            mAdapter = new VideosAdapter(mContext,VideosFragment1New.this,mList);
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Constants.WS_TAG_Videos_Category:
                    try {
                        SoapObject root = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message","" + root.toString());
                        // DocumentElement is read without a hasProperty check, unlike in the video
                        // case.
                        SoapObject response = (SoapObject) root.getProperty("DocumentElement");
                        Log.e("message", "" + response.toString());
                        mList1 = null;
                        mList1 = new ArrayList<>();
                        mList3 = null;
                        mList3 = new ArrayList<>();
                        // Both lists get "ALL" at index 0 so that positions stay aligned with the
                        // spinner rows and with mList1 in onItemSelected.
                        mList1.add(0, "ALL");
                        mList3.add(0, "ALL");
                        Log.e("DocCount:", (response.getPropertyCount()) + "00");
                        for (int i = 0; i < response.getPropertyCount(); i++) {
                            SoapObject e = (SoapObject) response.getProperty(i);
                            if (e.hasProperty("Value")) {
                                IDValue = e.getPropertyAsString("Value");
                            }
                            if (e.hasProperty("Text")) {
                                TextValue = e.getPropertyAsString("Text");

                            }
                            // A row without Value or Text repeats the previous row's value, so
                            // both lists keep the same length and stay aligned.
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

                case Constants.WS_GetIntensitynDuration:
                    try {
                        SoapObject root = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message","" + root.toString());
                        SoapObject response = null;
                        // response stays null when dsIntensityDuration is absent; the next line
                        // then throws into the catch, and both spinners keep their old adapters.
                        if (root.hasProperty("dsIntensityDuration")) {
                            response = (SoapObject) root.getProperty("dsIntensityDuration");
                            Log.e("message","" + response.toString());
                        }
                        Log.e("message","" + response.toString());
                        mList4 = null;
                        mList4 = new ArrayList<>();
                        mList5 = null;
                        mList5 = new ArrayList<>();
                        mList7 = null;
                        mList7 = new ArrayList<>();
                        mList8 = null;
                        mList8 = new ArrayList<>();
                        mList4.add(0, "Select Intensity");
                        mList5.add(0, "Select Intensity");
                        mList7.add(0, "Select Duration");
                        mList8.add(0, "Select Duration");
                        for (int i = 0; i < response.getPropertyCount(); i++) {
                            SoapObject e = (SoapObject) response.getProperty(i);
                            IDValue = e.getPropertyAsString("value");
                            TextValue = e.getPropertyAsString("text");
                            // Rows are split by label: one containing "minutes", such as "30
                            // minutes", goes to the duration lists, and any other to the intensity
                            // lists.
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
                        CustomSpinnerLightAdapter adapter1 = new CustomSpinnerLightAdapter(mContext, 0, mList7, mList8);
                        dur_spinner.setAdapter(adapter1);
                        // Both filters are reset after refilling, so the placeholders apply until
                        // the user picks again.
                        Intensity_id = "";
                        Duration_id = "";
                        System.out.println("jdkfksw" + Intensity_id + "" + Duration_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case Constants.WS_GetVideoSortByList:
                    try {
                        // The dialog is dismissed first, then trainers and intensity/duration are
                        // requested; their replies come back later as their own messages.
                        progressBar.dismiss();
                        doGetTrainersForVideoList();
                        getIntensityAndDuration();
                        SoapObject root = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message","" + root.toString());
                        SoapObject response = (SoapObject) root.getProperty("DocumentElement");
                        Log.e("message","" + root.toString());
                        // dtSortBy, when present, is parsed in place of DocumentElement.
                        if (root.hasProperty("dtSortBy")) {
                            response = (SoapObject) root.getProperty("dtSortBy");
                            Log.e("message","" + response.toString());
                        }
                        mList4sort = null;
                        mList4sort = new ArrayList<>();
                        mList5sort = null;
                        mList5sort = new ArrayList<>();
                        // The sort lists get no placeholder row, so spinner position i is reply
                        // row i in both lists.
                        for (int i = 0; i < response.getPropertyCount(); i++) {
                            SoapObject e = (SoapObject) response.getProperty(i);
                            IDValueVideoSort = e.getPropertyAsString("value");
                            TextValueVideoSort = e.getPropertyAsString("text");
                            mList4sort.add(TextValueVideoSort);
                            mList5sort.add(IDValueVideoSort);
                            System.out.println("PRINTTTSORT: " + mList5sort);
                        }
                        CustomSpinnerLightAdapter adapter = new CustomSpinnerLightAdapter(mContext, 0, mList4sort, mList5sort);
                        sortby_spinner.setAdapter(adapter);
                        System.out.println("jdkfksw::--" + mList4sort + "" + mList5sort);
                        // The first sort value is the default, and page 0 loads with it; at
                        // start-up this request fills the video list.
                        sortByValueID = mList5sort.get(0);
                        getVideoList(0, limit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Constants.WS_GetTrainersForVideoList:
                    try {
                        SoapObject root = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message","" + root.toString());
                        SoapObject response = (SoapObject) root.getProperty("DocumentElement");
                        Log.e("message","" + root.toString());
                        // dtTrainers, when present, is parsed in place of DocumentElement.
                        if (root.hasProperty("dtTrainers")) {
                            response = (SoapObject) root.getProperty("dtTrainers");
                            Log.e("message","" + response.toString());

                        }
                        mList7sort = null;
                        mList7sort = new ArrayList<>();
                        mList8sort = null;
                        mList8sort = new ArrayList<>();
                        mList9sort = null;
                        mList9sort = new ArrayList<>();
                        // The spinner lists start with a placeholder, but mList9sort and
                        // mListTrain do not, so dialog row i matches reply row i.
                        mList7sort.add(0, "Selected Trainer");
                        mList8sort.add(0, "Selected Trainer");
                        // Cleared in place because the previous TrainerVideoAdapter holds this
                        // same list object.
                        mListTrain.clear();
                        for (int i = 0; i < response.getPropertyCount(); i++) {
                            SoapObject e = (SoapObject) response.getProperty(i);
                            IDValueTrainer = e.getPropertyAsString("value");
                            TextValueTrainer = e.getPropertyAsString("text");
                            mList7sort.add(TextValueTrainer);
                            mList8sort.add(TextValueTrainer);
                            mList9sort.add(IDValueTrainer);
                            mListTrain.add(new TrainerItem(IDValueTrainer,TextValueTrainer));
                            System.out.println("PRINTTT: TRAINER " + mList9sort);
                        }
                        // A new adapter also starts with an empty avc, so every box is unchecked
                        // after trainers reload.
                        tAdapter = new TrainerVideoAdapter(mContext, VideosFragment1New.this,mListTrain);
                        tAdapter.notifyDataSetChanged();
                        // rv_trainers is assigned only when the trainer dialog is opened; before
                        // that the reply fills the spinner only.
                        if (rv_trainers != null) {
                            rv_trainers.setAdapter(tAdapter);
                        }
                        CustomSpinnerLightAdapterForTrainer adapter1 = new CustomSpinnerLightAdapterForTrainer(mContext, 0, mList7sort, mList8sort);
                        trainer_spinner.setAdapter(adapter1);
                        System.out.println("jdkfksw::--: "  + mList7sort + "" + mList8sort);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only filter fields change here; no request is sent until a search, the OK button,
        // scrolling or a sort-by reply. trainer_spinner has no listener registered, so it never
        // reaches this method.
        switch (parent.getId()) {
            case R.id.search:
                // mList1 (the Value column) begins with "ALL" at index 0, so spinner position i + 1
                // matches response row i.
                CategoryId = mList1.get((int)id);
                break;
            case R.id.sortby_spinner:
                // The sort list has no placeholder, so the index reads the sort value directly.
                sortByValueID = mList5sort.get( (int)id);
                break;
            case R.id.intesity_spinner:
                // The label chosen, as the sort and category choices, goes with the next search;
                // the placeholder at position 0 filters nothing.
                Intensity_id = position == 0 ? "" : mList4.get((int)id);
                break;
            case R.id.dur_spinner:
                Duration_id = position == 0 ? "" : mList7.get((int)id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        // search_bt is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.search_bt:
                // The search asks for the first page again and clears the earlier results before
                // the request, so the adapter shows only the new response.
                getData();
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
     * The Runnable is dropped when the fragment has no activity, as getActivity() then returns
     * null.
     */
    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }


    /**
     * Inner class, so it reaches the fragment's buttonOk, alertDialog, progressBar and filter
     * fields. avc collects the values of ticked trainers, and the OK button turns them into
     * trainerIDForSending.
     */
    public class TrainerVideoAdapter extends RecyclerView.Adapter<TrainerVideoAdapter.ViewHolder> {
        private Context mContext;
        private Fragment mFrag;
        String VideoID_ = "",VideoURL_="",current_date="";
        private List<TrainerItem> mList;
        /**
         * A box adds its trainer value on a change to checked and removes it on a change to
         * unchecked, in the order the boxes were ticked.
         */
        ArrayList<String> avc = new ArrayList<>();
        public TrainerVideoAdapter(Context context, Fragment frag, List<TrainerItem> list) {
            mContext = context;
            mFrag = frag;
            mList = list;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trainer_video_inflate, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The row shows the trainer text, and the checkbox keys on the trainer value from
            // getIDValueTrainer.
            holder.text1.setText(mList.get(position).getTextValueTrainer());
            // A recycled row's box shows this trainer's state, set before its listener.
            holder.cb.setOnCheckedChangeListener(null);
            // Clearing the listener first keeps this setChecked from adding to or removing from
            // avc.
            holder.cb.setChecked(avc.contains(mList.get(position).getIDValueTrainer()));
            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.cb.isChecked()) {
                        avc.add(mList.get(position).getIDValueTrainer());
                        System.out.println("CGRH:" + avc);
                    } else {
                        avc.remove(mList.get(position).getIDValueTrainer());
                        System.out.println("CGRH:" + avc);
                    }
                }

            });
            // Each bind replaces buttonOk's listener with one reading this adapter's avc, so the
            // last adapter bound decides what OK sends.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // List.toString gives "[4, 9]" for trainers 4 and 9, and stripping the
                    // brackets leaves "4, 9"; with no box ticked, "[]" becomes an empty string.
                    trainerIDForSending = "" + avc.toString();
                    trainerIDForSending = trainerIDForSending.replace("[", "");
                    trainerIDForSending = trainerIDForSending.replace("]", "");
                    // Shows whatever dialog progressBar holds; the video reply or an error
                    // dismisses it.
                    progressBar.show();
                    getData();
                    // the fragment's video list, not this adapter's trainer list
                    VideosFragment1New.this.mList.clear();
                    // Reloads from page 0 so the new trainer filter replaces the earlier results.
                    getVideoList(0, limit);
                }
            });
        }



        @Override
        public int getItemCount() {
            // Counts the shared trainer list, with no placeholder row.
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            public TextView text1;
            public CheckBox cb;

            public ViewHolder(View itemView) {
                super(itemView);
                text1 = itemView.findViewById(R.id.text1);
                cb = itemView.findViewById(R.id.cb);
            }
        }

        /**
         * Add a list of items to the adapter
         */
        public void add(List<TrainerItem> list) {
            // Appends to the list given at construction, which is mListTrain when the fragment
            // builds the adapter, and redraws all rows.
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
