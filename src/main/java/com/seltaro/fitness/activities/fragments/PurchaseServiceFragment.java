/*
 * Lists purchasable service packages for the signed-in user, filtered by a category picked from a
 * spinner. Creating the view requests the category list; that reply fills the spinner, and each
 * selection requests that category's packages together with the stored UserId. onSoapResponse
 * saves each reply body in soapResponse and posts its tag to handler, whose handleMessage parses
 * the saved body and updates either the spinner or the RecyclerView. onSoapError reports failures,
 * and every reply or error stops the progress bar.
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
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltaro.fitness.activities.adapter.PurchaseServiceAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PurchaseModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Serves as SoapListener for both requests and tells the replies apart by the tag passed to each
 * SoapData.
 */
public class PurchaseServiceFragment extends Fragment implements SoapListener, AdapterView.OnItemSelectedListener {
    private RecyclerView rv1;
    private SmoothProgressBar mPocketBar;
    private PurchaseServiceAdapter mAdapter;
    /**
     * Current package rows. Each package reply clears and rebuilds this list before a new adapter
     * is made over it.
     */
    private List<PurchaseModel> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private Context mContext;
    private View mView;

    TextView tv_heading;
    /**
     * Overwritten for every parsed row, so it ends up holding the last row's price display and
     * description.
     */
    private String member;
    private String display_name;
    /**
     * Holds the last reply body for both request kinds. handleMessage depends on it because the
     * posted message carries only the tag.
     */
    SoapObject soapResponse;
    private Spinner categorySpinner;

    /**
     * Data for the spinner's ArrayAdapter; spinner position i shows categoryNames.get(i).
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Category name taken from the spinner and sent by fetchPackages.
     */
    String category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity becomes the context used for preferences, adapters and dialogs.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_purchase_layout, container, false);
        // Needs mView already assigned, since every findViewById in initViews goes through it.
        initViews();
        return mView;
    }

    private void initViews() {

        tv_heading = (TextView) mView.findViewById(R.id.tv_heading);
        tv_heading.setText("Purchase Services");

        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Keeps visibility in step with the animation: visible on progressiveStart, invisible
        // after progressiveStop ends.
        mPocketBar.setSmoothProgressDrawableCallbacks(
                new SmoothProgressDrawable.Callbacks() {

                    @Override
                    public void onStart() {
                        mPocketBar.setVisibility(View.VISIBLE);

                    }


                    @Override
                    public void onStop() {
                        mPocketBar.setVisibility(View.INVISIBLE);
                    }
                });




        mLayoutManager = new LinearLayoutManager(mContext);

        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        rv1.setHasFixedSize(true);

        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());


        // Only starts the request. The reply fills categorySpinner later via handler, after this
        // method has assigned that field, as long as the fragment runs on the UI thread.
        fetchCategories();

        categorySpinner = (Spinner) mView.findViewById(R.id.country_Name);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Takes the text at the selected position, the category name stored at index i. A
                // spinner reports its first selection once its adapter is non-empty, so the first
                // category's packages load without a tap.
                category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();
                fetchPackages();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The only start of the bar; the first reply or error to arrive stops it.
        mPocketBar.progressiveStart();
    }


    /**
     * Sends GetPurchaseMemberlistByCat with the selected category and the stored UserId (empty
     * when unset), tagged WS_TAG_Purchase. The endpoint is the url preference followed by
     * Constants.BASE_URL; the SOAP action joins the namespace and method name.
     */
    private void fetchPackages() {
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String method = "GetPurchaseMemberlistByCat";
        String namesspace = "http://www.soapservice.example/";

        SoapObject soapdata = new SoapObject(namesspace, method);
        soapdata.addProperty("category", category);
        soapdata.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        new SoapData(namesspace + method, method, namesspace, url, soapdata, this, Constants.WS_TAG_Purchase).start();
        System.out.println("ABC: "+soapdata);
    }

    /**
     * Sends GetServiceCategoriesList with AccessCode and with UserId under the name cid, both read
     * from preferences with an empty default. The reply is tagged WS_GetServiceCategoriesList.
     */
    private void fetchCategories() {
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String method = "GetServiceCategoriesList";
        String namesspace = "http://www.soapservice.example/";

        SoapObject soapdata = new SoapObject(namesspace, method);
        soapdata.addProperty("accessCode", UtilsNew.getPreferenceString(this.mContext, "AccessCode", ""));
        soapdata.addProperty("cid", UtilsNew.getPreferenceString(this.mContext, "UserId", ""));

        new SoapData(namesspace + method, method, namesspace, url, soapdata, this, Constants.WS_GetServiceCategoriesList).start();

    }

    /**
     * The body is saved before posting since handleMessage reads soapResponse; the tag travels as
     * msg.what and selects the branch.
     */
    @Override
    public void onSoapResponse(SoapObject response,int webServiceTag) {

        mPocketBar.progressiveStop();
        Log.e("SoapResponse","SoapResponse"+response);
        soapResponse=response;
        handler.sendEmptyMessage(webServiceTag);

    }

    /**
     * Logs the error, passes a Runnable to this class's runOnUiThread, and stops the progress bar.
     */
    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError","SoapError"+error);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exact match only: No data found becomes a toast, and every other text becomes an
                // alert dialog.
                if (error.equals("No data found")){

                    Utils.show_Toast(mContext,""+error);
                }

                else {
                    Utils.getAlertDialog(mContext, "" + error, (new Handler())).show();

                }
            }
        });
        mPocketBar.progressiveStop();

    }

    /**
     * Fragment defines no runOnUiThread, so onSoapError's call resolves to this private method.
     */
    private void runOnUiThread(Runnable runnable) {
    }

    /**
     * With no Looper argument it is bound to the constructing thread's looper, so parsing and view
     * updates in handleMessage run there, not on the thread that got the reply.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case Constants.WS_TAG_Purchase:
                    try {
                        // Rows sit under the response's diffgram and then DocumentElement, one
                        // child SoapObject per package. If a level is missing or a child is not a
                        // SoapObject, the exception is caught and the adapter is not replaced.
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + docElement.toString());
                        // Emptied so a new reply replaces the previous category's packages instead
                        // of adding to them.
                        mList.clear();
                        for (int k=0 ; k<docElement.getPropertyCount();k++)
                        {
                            SoapObject obj = (SoapObject) docElement.getProperty(k);
                            member = obj.getPropertyAsString("PackagePriceDisplay");
                            display_name = obj.getPropertyAsString("Description");
                            String id = obj.getPropertyAsString("Id");
                            String session_count = obj.getPropertyAsString("SessionCountDisplay");
                            String session_week = obj.getPropertyAsString("PackageLengthDisplay");
                            // ksoap renders an empty element as "anyType{}"
                            if (session_week.equalsIgnoreCase("anyType{}")){
                                session_week ="";

                            }
                            // Takes the IdDisplay column and passes it in the slot named
                            // expiration.
                            String expiration = obj.getPropertyAsString("IdDisplay");
                            String readonly = obj.getPropertyAsString("IsReadOnly");

                            // Each row adds one model in reply order; two rows give k values 0 and
                            // 1 and a two-item list.
                            mList.add(new PurchaseModel(member,id,display_name,session_count,session_week,expiration,readonly));


                        }
                        // A new adapter over mList is created per reply, attached, and the list is
                        // shown.
                        mAdapter = new PurchaseServiceAdapter(mContext, getActivity(), mList);
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        rv1.setVisibility(View.VISIBLE);


                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case Constants.WS_GetServiceCategoriesList:
                    try {
                        // Follows the same diffgram and DocumentElement path, where each child is
                        // one category row.
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject docElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + docElement.toString());

                        // Emptied first, so a reload (the view made again) lists each name once.
                        categoryNames.clear();
                        for (int i=0; i<docElement.getPropertyCount(); i++){
                            SoapObject categoryRow = (SoapObject) docElement.getProperty(i);
                            String ItemCount = categoryRow.getPropertyAsString("ItemCount");
                            String accessCode = categoryRow.getPropertyAsString("accessCode");
                            String Id = categoryRow.getPropertyAsString("Id");
                            String cid = categoryRow.getPropertyAsString("cid");
                            String categoryName = categoryRow.getPropertyAsString("Description");
                            // Only the Description column reaches the spinner; the spinner shows
                            // names in reply order.
                            categoryNames.add(categoryName);
                            System.out.println("just des:::: "+categoryName.toString());
                            // The spinner adapter is rebuilt over the whole categoryNames list on
                            // each row, so after the loop it holds every name.
                            categorySpinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                                    categoryNames));
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }

        }
    };

    /**
     * Required by the implemented interface; selection events come from the anonymous listener in
     * initViews instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
