/*
 * Lists the signed-in user's pushed notifications in a RecyclerView, newest first. initViews sets
 * up the progress bar and the list, then getPushedMessages sends a SOAP request built from the url
 * and UserId stored in preferences. The reply reaches SoapListenerObject, which saves it in a
 * static field and posts its tag to a Handler. The handler parses the diffgram rows into the
 * static mList, sorts them by push date and time, and installs a new adapter. The views, context,
 * list and adapter are static, so the static listener path reaches whichever instance was created
 * last.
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

import com.seltaro.fitness.activities.adapter.NotificationAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.NotoficationModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class NotificationFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    public static View mView;
    public static Context mContext;
    /**
     * This bar shows while a request is in flight. The start call is made in initViews, and the
     * stop calls are made in both listener callbacks.
     */
    public static SmoothProgressBar mPocketBar;
    /**
     * Static, so the handler clears it before each load fills it.
     */
    public static List<NotoficationModel> mList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    public static RecyclerView rv1;
    public static NotificationAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.notification_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // Visibility follows the drawable's own start and stop callbacks, so elsewhere only
        // progressiveStart and progressiveStop need to be called.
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
        // This tells the RecyclerView that adapter changes do not alter its own size, which lets
        // it skip a relayout on updates.
        rv1.setHasFixedSize(true);
        int scrollY = rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        // The request is sent before the bar starts; the reply comes back through the listener,
        // which stops the bar.
        getPushedMessages();
        mPocketBar.progressiveStart();
    }
    /**
     * Because this method is static, it reads mContext, so an onCreate must have run first. The
     * service address is the stored url followed by Constants.BASE_URL, so with no stored url only
     * BASE_URL remains. UserId is the only request property.
     */
    public static void getPushedMessages() {
        String url = UtilsNew.getPreferenceString(mContext, "url", "")+ Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject request = new SoapObject( "http://www.service-host.example/","PushedMessagesList");
        request.addProperty("UserId",UserId);
        // The last argument is echoed back as webServiceTag in onSoapResponse, and the handler
        // matches on it.
        new SoapData("http://www.service-host.example/PushedMessagesList",
                "PushedMessagesList", "http://www.service-host.example/",
                url, request, new SoapListenerObject(), Constants.WS_TAG_Notofication).start();
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    static class SoapListenerObject implements SoapListener {
        /**
         * This is static and overwritten on every reply, so the handler parses whatever response
         * was stored most recently.
         */
        public static SoapObject soapResponse;

        @Override
        public void onSoapResponse(SoapObject soapResponse, int webServiceTag) {
            mPocketBar.progressiveStop();
            Log.e("SoapResponse", "SoapResponse" + soapResponse);
            this.soapResponse = soapResponse;
            // Only the tag travels in the message; the payload is read from the static field.
            // Parsing and view updates therefore run on the handler's thread, not the caller's.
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
           mPocketBar.progressiveStop();
        }

        // Not attached to an activity; the runnable is not executed.
        private void runOnUiThread(Runnable runnable) {
        }

        /**
         * The Handler is created with no explicit Looper, so it binds to the thread that
         * constructs the listener; getPushedMessages runs on the UI thread.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages carrying any other tag are ignored.
                if (msg.what == Constants.WS_TAG_Notofication) {
                    // Rows sit two levels down, under diffgram and then DocumentElement, with one
                    // child SoapObject per notification.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());
                    // The list is static: a reload replaces the rows shown before.
                    mList.clear();
                    // This check treats the text anyType{} as a diffgram with no content. In that
                    // case the list is hidden and a toast shown, and mList stays empty after the
                    // clear above.
                    if (!diffgram.toString().equalsIgnoreCase("anyType{}")) {
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement.toString());
                        for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                            SoapObject Table = (SoapObject) DocumentElement.getProperty(i);
                            String Message = Table.getPropertyAsString("Message");
                            String MessageId = Table.getPropertyAsString("MessageId");
                            String SentBy = Table.getPropertyAsString("SentBy");
                            String PushDate = Table.getPropertyAsString("PushDate");
                            String PushTime = Table.getPropertyAsString("PushTime");
                            String unReadNotificationStatus=Table.getPropertyAsString("unReadNotificationStatus");
                            // MessageId is passed last, after the unread status, which is the
                            // order the model constructor takes here.
                            mList.add(new NotoficationModel(Message, SentBy, PushDate, PushTime,unReadNotificationStatus,
                                    MessageId));
                            }
                        // Date and time are joined with a space and parsed as MM/dd/yyyy hh:mm a.
                        // Comparing date2 to date1 orders newest first, so with equal dates a row
                        // at 01:15 PM sorts before one at 09:30 AM. If a ParseException is caught,
                        // it is only printed, and any date not yet parsed keeps its new Date()
                        // value, the moment of the comparison.
                        Collections.sort(mList, new Comparator<NotoficationModel>() {
                            @Override
                            public int compare(NotoficationModel o1, NotoficationModel o2) {
                                String dateDivided1=o1.getPushDate();
                                String time1=o1.getPushTime();
                                String Date1= dateDivided1 + " " + time1;
                                String dateDivided2=o2.getPushDate();
                                String time2=o2.getPushTime();
                                String Date2= dateDivided2 + " " + time2;

                                // The pattern is built per comparison; the server's AM/PM text is
                                // English whatever the device's locale.
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "MM/dd/yyyy hh:mm a", Locale.US);
                                Date date1 = new Date();
                                Date date2 = new Date();
                                try {
                                    date1 = dateFormat.parse(Date1);
                                    date2 = dateFormat.parse(Date2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                return date2.compareTo(date1);
                            }

                        });
                        // Each load builds a new adapter over the static list and sets it on the
                        // view, replacing the previous load's adapter.
                        mAdapter = new NotificationAdapter(mContext,
                                mList);
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        rv1.setVisibility(View.VISIBLE);
                    }else{
                        rv1.setVisibility(View.GONE);
                        UtilsNew.showToast(mContext,"No Notifications");
                    }

                }
            }
        };

    }
}
