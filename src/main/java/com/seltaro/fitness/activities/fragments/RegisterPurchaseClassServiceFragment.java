/*
 * Shows a spinner of class series categories and, for the chosen category, a list of class series
 * fetched from a SOAP web service. initViews sends the category request and wires the spinner, and
 * the category reply fills the spinner, whose selection listener then requests the series for that
 * category. Both requests report back through onSoapResponse, which stores the reply in a shared
 * field and posts the request tag to a handler on the main thread. The handler parses the reply
 * into the spinner or the RecyclerView, and errors are shown as a toast or an alert dialog.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.Toast;

import com.seltaro.fitness.activities.adapter.RegisterPurchaseClassServiceAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.model.RegisterPurchaseClassSeriesModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as the listener for its own SOAP requests; the integer tag passed with each request is what
 * tells the two replies apart when they come back.
 */
public class RegisterPurchaseClassServiceFragment extends Fragment implements SoapListener, AdapterView.OnItemSelectedListener {

    private View mView;
    private Context mContext;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv1;
    /**
     * Reused for every load: the series reply clears and refills this one list and hands it to a
     * new adapter.
     */
    private List<RegisterPurchaseClassSeriesModel> mList = new ArrayList<>();
    private String member;
    private String display_name;
    private SmoothProgressBar mPocketBar;
    private RegisterPurchaseClassServiceAdapter mAdapter;
    private Spinner categorySpinner;
    /**
     * Currently chosen category, taken from the spinner's selected item and sent as the Category
     * parameter by fetchClassSeries.
     */
    String category;
    /**
     * Reply handed from onSoapResponse to the handler; the message carries only the request tag,
     * so the handler reads the reply from this field.
     */
    SoapObject soapResponse;
    /**
     * Backing list for the spinner adapter, holding the Value field of each category row.
     */
    ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for toasts, dialogs and the list adapter.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_purchase_layout, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Visibility follows the drawable's own start and stop, so the bar is only shown while it
        // animates.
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

        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Tells the RecyclerView that changes to its rows do not change its own size.
        rv1.setHasFixedSize(true);

        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        // The category list is requested before the spinner is looked up; the reply is handled
        // through the handler on the main thread, after this method has returned and categorySpinner
        // has been set.
        fetchCategories();

        categorySpinner = (Spinner)mView.findViewById(R.id.country_Name);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the text through the selected position, which names the same item as
                // position.
                category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();

                fetchClassSeries();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Started after both requests are under way; any response or error calls progressiveStop,
        // so the first reply to come back ends the animation.
        mPocketBar.progressiveStart();
    }

    private void fetchClassSeries() {

        // Sends GetProgramClassSeriesList with the current category, using the namespace followed
        // by the method name as the SOAP action; it is only called from the spinner listener,
        // right after category is set.
        String link = Constants.BASE_URL3;
        String method = "GetProgramClassSeriesList";
        String nameSpace = "http://www.clubservice.example/";
        SoapObject soapObject = new SoapObject(nameSpace, method);
        soapObject.addProperty("Category", category);
        new SoapData(nameSpace + method, method, nameSpace, link, soapObject, this, Constants.WS_GetProgramClassSeriesList).start();
    }

    private void fetchCategories() {

        // Requests the category list with no parameters; its reply is routed to the handler by the
        // WS_GetProgramClassSeriesCategoryList tag.
        String link = Constants.BASE_URL3;
        String method = "GetProgramClassSeriesCategoryList";
        String nameSpace = "http://www.clubservice.example/";
        SoapObject soapObject = new SoapObject(nameSpace, method);
        new SoapData(nameSpace + method, method, nameSpace, link, soapObject, this, Constants.WS_GetProgramClassSeriesCategoryList).start();
    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        this.soapResponse = soapResponse;
        handler.sendEmptyMessage(webServiceTag);
    }

    @Override
    public void onSoapError(final String error) {

        Log.e("SoapError", "SoapError" + error);
        // Only the exact text No data found gets a short toast; any other message is shown in an
        // alert dialog.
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

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that builds the
     * fragment, and parsing and view updates run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what)
            {


                case Constants.WS_GetProgramClassSeriesList:
                    try
                    {
                        // Expected shape is diffgram holding DocumentElement, whose children are
                        // one row each; a failed cast or missing field throws, and the catch only
                        // prints the trace, leaving the RecyclerView with the adapter it had.
                        SoapObject parent = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message",""+parent.toString());
                        // Without DocumentElement the category has no series, so the list is
                        // hidden rather than left showing the previous category's rows.
                        if (parent.hasProperty("DocumentElement"))
                        {
                            SoapObject parent_property = (SoapObject) parent.getProperty("DocumentElement");
                            Log.e("message",""+parent_property.toString());
                            mList.clear();
                            // Each child becomes one model in the order the server sent it; three
                            // rows give three entries at positions 0 to 2.
                            for (int i = 0; i < parent_property.getPropertyCount(); i++)
                            {
                                SoapObject soapObject = (SoapObject) parent_property.getProperty(i);
                                soapObject.getPropertyAsString("tempCatString");
                                String itemId1 = soapObject.getPropertyAsString("itemId");
                                String Title = soapObject.getPropertyAsString("Title");
                                String ClassSeriesLengthDisplay = soapObject.getPropertyAsString("ClassSeriesLengthDisplay");
                                String ClassSeriesCapacityDisplay = soapObject.getPropertyAsString("ClassSeriesCapacityDisplay");
                                String ClassSeriesPriceDisplay = soapObject.getPropertyAsString("ClassSeriesPriceDisplay");
                                mList.add(new RegisterPurchaseClassSeriesModel(itemId1, Title, ClassSeriesLengthDisplay, ClassSeriesCapacityDisplay, ClassSeriesPriceDisplay));
                            }
                            // A fresh adapter over mList is set each time, and clearing the
                            // recycled pool drops row views made for the previous adapter.
                            mAdapter = new RegisterPurchaseClassServiceAdapter(mContext,getActivity(),mList);
                            rv1.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);
                            rv1.setVisibility(View.VISIBLE);
                        }
                        else
                            {
                            rv1.setVisibility(View.GONE);
                            Toast.makeText(mContext, "No Data Available",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    break;

                case Constants.WS_GetProgramClassSeriesCategoryList:
                    try {
                        // There is no hasProperty check here, unlike the series reply, so a reply
                        // without DocumentElement throws and the spinner keeps its old items.
                        SoapObject parent = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message",""+parent.toString());
                        SoapObject parent_property = (SoapObject) parent.getProperty("DocumentElement");
                        Log.e("message",""+parent_property.toString());
                        // Emptied first, so a reload (the view made again) lists each category once.
                        categoryNames.clear();
                        for (int i = 0; i < parent_property.getPropertyCount(); i++) {
                            SoapObject soapObject = (SoapObject) parent_property.getProperty(i);
                            soapObject.getPropertyAsString("Text");
                            String Value = soapObject.getPropertyAsString("Value");
                            categoryNames.add(Value);
                            System.out.println("just des:::: " + Value.toString());
                            // The spinner adapter is replaced for every row, and each new adapter
                            // resets the selection to the first entry, so category always ends up
                            // as the first category.
                            categorySpinner.setAdapter(new ArrayAdapter(getContext(),
                                    android.R.layout.simple_spinner_dropdown_item,
                                    categoryNames));
                            category = categorySpinner.getItemAtPosition(categorySpinner.getSelectedItemPosition()).toString();
                            // The class series request goes out once, from the spinner listener,
                            // when the selection made by the new adapter is laid out.

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    // SOAP callbacks arrive off the main thread; UI work has to be posted to it
    private void runOnUiThread(Runnable runnable) {
        // When the fragment is detached, getActivity returns null and the error message is dropped
        // without being shown.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * The spinner is given its own anonymous listener in initViews, so it does not call these
     * methods.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
