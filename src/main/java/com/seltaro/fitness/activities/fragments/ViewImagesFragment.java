/*
 * Loads the member's assessment images once, when the view is created, and shows them in a grid.
 * getImageList starts a SOAP call through SoapData with the user ID from preferences.
 * onSoapResponse saves the reply in the soapResponse field and sends the handler an empty message
 * carrying only the tag. The handler then reads that field, turns each row into an ImageModel of
 * date and image, and sets a new ImageAdapter on the grid. The reply is shared through that field,
 * so the handler sees whichever reply was stored last.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.seltaro.fitness.activities.adapter.ImageAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ImageModel;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ViewImagesFragment extends Fragment implements SoapListener {

    public ImageAdapter mAdapter;
    private View mView;
    private Context mContext;
    /**
     * Latest reply, written by onSoapResponse and read when the handler processes the message.
     */
    SoapObject soapResponse;
    private GridView gridView;
    private String date_name, Image;
    /**
     * Cleared before each load fills it, so a repeated load shows each row once.
     */
    ArrayList<ImageModel> mList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_images, container, false);
        initViews();
        return (mView);
    }

    private void initViews() {
        gridView = (GridView) mView.findViewById(R.id.gridView);
        getImageList();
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
     * Unlike the graph calls, the user ID goes in a property named requestedUid.
     */
    private void getImageList() {
        String finalURL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String uid = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String method = "GetMemberAssesmentImageList";
        String methodURL = "http://www.fitnessapi.example/" + method;

        SoapObject request = new SoapObject("http://www.fitnessapi.example/", method);
        request.addProperty("requestedUid", uid);
        SoapData soapData = new SoapData(methodURL, method, "http://www.fitnessapi.example/", finalURL, request, this, Constants.WS_TAG_Images);
        soapData.start();
    }


    @Override
    public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        // Must be stored before the message is sent, since the message carries no data and the
        // handler reads this field.
        this.soapResponse = soapResponse;
        handler.sendEmptyMessage(webServiceTag);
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

    }

    private void runOnUiThread(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constants.WS_TAG_Images:
                    try {
                        // Rows sit under diffgram, then DocumentElement. Each row has an EsDate
                        // and an Image value.
                        SoapObject response = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + response.toString());
                        if (!response.equals("")) {
                            // A reply without DocumentElement changes nothing on screen and shows
                            // no message.
                            if (response.hasProperty("DocumentElement")) {

                                SoapObject DocumentElement = (SoapObject) response.getProperty("DocumentElement");
                                Log.e("message", "" + DocumentElement.toString());
                                mList.clear();
                                for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                                    SoapObject Table = (SoapObject) DocumentElement.getProperty(i);
                                    Log.e("message", "" + Table.toString());
                                    date_name = Table.getPropertyAsString("EsDate");
                                    Image = Table.getPropertyAsString("Image");
                                    mList.add(new ImageModel(date_name, Image));
                                }
                                // With zero rows the toast appears, but the grid keeps any adapter
                                // set by an earlier load.
                                if (mList.size() == 0) {
                                    Toast.makeText(mContext, "No Images Found.", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    // Each cell is laid out with card_images, and the adapter gets
                                    // the same list object this handler refills.
                                    mAdapter = new ImageAdapter(mContext, R.layout.card_images, mList);
                                    gridView.setAdapter(mAdapter);
                                }
                            }
                        } else {
                            Log.e("message", "" + response.toString());
                            Utils.show_Toast(mContext, "No data Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
