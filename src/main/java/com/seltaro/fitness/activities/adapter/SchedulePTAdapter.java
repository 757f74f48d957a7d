/*
 * Shows a list of trainer time slots as cards, each with a 12-hour time and a button whose label
 * and action depend on the row's link data: reserved, cancel, reserve, or no data. When a
 * reservable row is bound, the adapter sends a SOAP validation request. The reply goes to the
 * adapter's handler along with the row position, and the handler stores that row's errorMessage
 * and isDone in two maps shared by all rows. Tapping a reservable row checks the stored answer and
 * either opens the detail page or shows the message. Request errors appear as a toast or a dialog
 * posted through the same handler.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.activities.CancelScheduleActivity;
import com.seltaro.fitness.activities.FullDetailPageActivity;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ProviderModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * The adapter's own onSoapResponse stores the response and posts the tag. validateSchedule passes
 * its own listener instead, so that the reply carries the row position.
 */
public class SchedulePTAdapter extends RecyclerView.Adapter<SchedulePTAdapter.ViewHolder> implements SoapListener{

    private Context mContext;
   /**
    * messages and isDone are keyed by position in this list, so a stored answer belongs to
    * whichever item currently holds that position.
    */
   private List<ProviderModel> mList;
    private Fragment mFrag;
    /**
     * These fields hold the values of the most recently bound row. validateSchedule() reads them,
     * so they must be set before it is called.
     */
    private String times,dates,trainerids;
    SoapObject soapResponse;
    /**
     * messages and isDone hold each row's validation answer, by position, filled in by the handler
     * when that row's response arrives. Until then the row's isDone is null.
     */
    private final Map<Integer, String> messages = new HashMap<>();
    private final Map<Integer, String> isDone = new HashMap<>();

    /**
     * Keeps the given list reference, so item positions and the count come from that list as it is
     * at bind time.
     */
    public SchedulePTAdapter(Context context, List<ProviderModel> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_schedulept, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // getFinalTime expects getDateT() to start with four digits in "HHmm" form.
        viewHolder.time.setText(getFinalTime(mList.get(i).getDateT()));
        // linkData alone picks the branch below. A value that matches none of the four cases
        // leaves the recycled view showing what it last had.
        final String linkData=mList.get(i).getLinkData();

         // The names are swapped against the getters: times takes getDateT() and dates takes
         // getTime(). validateSchedule() sends them as ScheduledTime and Date respectively.
         times=mList.get(i).getDateT();
        dates=mList.get(i).getTime();
        trainerids=mList.get(i).getTrainerId();

        // The text is matched without regard to case. A reserved slot gets a button that is
        // visible but not clickable, and no cancel line (a recycled view may show one).
        if(linkData.equalsIgnoreCase("Reserved")){
            viewHolder.reserve_now.setText("RESERVED");
            viewHolder.reserve_now.setClickable(false);
            viewHolder.reserve_now.setVisibility(View.VISIBLE);
            viewHolder.cancel.setVisibility(View.GONE);
            viewHolder.reserve_now.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
            viewHolder.reserve_now.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }

        else {

            // This branch sets the label and the cancel text but not the colors, so a recycled
            // button keeps whatever colors it had before. The listener captures i, so the tap
            // opens CancelScheduleActivity with the item bound at this position.
            if (linkData.equalsIgnoreCase("CANCEL APPT NOW")) {
                viewHolder.reserve_now.setVisibility(View.VISIBLE);
                viewHolder.reserve_now.setText("CANCEL");
                viewHolder.cancel.setVisibility(View.VISIBLE);
                viewHolder.cancel.setText(mList.get(i).getCancelText());
                viewHolder.reserve_now.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, CancelScheduleActivity.class);
                        intent.putExtra("model",(Serializable) mList.get(i));
                        mContext.startActivity(intent);
                    }
                });
            } else if (linkData.equalsIgnoreCase("RESERVE NOW")) {
                try {
                    viewHolder.reserve_now.setText("RESERVE NOW");
                    viewHolder.reserve_now.setVisibility(View.VISIBLE);
                    viewHolder.cancel.setVisibility(View.GONE);
                    viewHolder.reserve_now.setBackgroundColor(ContextCompat.getColor(mContext, R.color.fb_blue));
                    viewHolder.reserve_now.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    // Runs on every bind of this row, so scrolling it back into view sends the
                    // request again. The later reply then overwrites the row's stored answer. The
                    // request reads the times, dates and trainerids fields that were just set
                    // above.
                    validateSchedule(i);
                    viewHolder.reserve_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // While no validation answer for this row has arrived, its isDone is
                            // null and the tap goes straight to the detail page. Once an answer arrives, only
                            // "true" allows it; any other value shows the server's errorMessage in
                            // a dialog.
                            if(isDone.get(i)!=null){
                            if (isDone.get(i).equalsIgnoreCase("true")){
                                Intent intent=new Intent(mContext, FullDetailPageActivity.class);
                                intent.putExtra("model",(Serializable) mList.get(i));
                                mContext.startActivity(intent);
                            }
                            else {
                               Utils.getAlertDialog(mContext,messages.get(i) );
                            }
                            }
                            else {
                                Intent intent=new Intent(mContext, FullDetailPageActivity.class);
                                intent.putExtra("model",(Serializable) mList.get(i));
                                mContext.startActivity(intent);
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (linkData.equalsIgnoreCase("NODATA") && !mList.get(i).getCancelText().equalsIgnoreCase("NODATA")){
                viewHolder.reserve_now.setVisibility(View.INVISIBLE);
                viewHolder.cancel.setVisibility(View.VISIBLE);
                viewHolder.cancel.setText(mList.get(i).getCancelText());
            } else if(linkData.equalsIgnoreCase("NODATA") && mList.get(i).getCancelText().equalsIgnoreCase("NODATA")) {
                // When both values are "NODATA", both views are made invisible and keep their
                // layout space.
                viewHolder.reserve_now.setVisibility(View.INVISIBLE);
                viewHolder.cancel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * row is used only to tag the reply. The request body comes from the shared fields set by the
     * most recent bind.
     */
    private void validateSchedule(final int row) {
        String strAgentUrl = Constants.BASE_URL;
        String savedUrl = UtilsNew.getPreferenceString(mContext, "url", "");
        // The saved "url" preference comes first, then BASE_URL. If no preference is saved, the
        // empty default leaves BASE_URL alone.
        String url = savedUrl + strAgentUrl;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        String Accode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");
        String SOAP_ACTION = "http://www.schedulingservice.example/ValidateJoinMailMemberAddSchedule";
        String METHOD_NAME = "ValidateJoinMailMemberAddSchedule";
        String NAMESPACE = "http://www.schedulingservice.example/";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("UserId", UserId);
        request.addProperty("Date", dates);
        request.addProperty("InstructorId", trainerids);
        request.addProperty("ScheduledTime", times);
        request.addProperty("AccessCode", Accode);

        // The answer reaches the handler with the row's position, so that it decides that row only.
        new SoapData(SOAP_ACTION, METHOD_NAME, NAMESPACE, url, request, new SoapListener() {
            @Override
            public void onSoapResponse(SoapObject response, int tag) {
                // what carries the web-service tag, arg1 the row and obj the response. For
                // example, a reply for row 3 arrives with arg1 = 3, and the handler writes
                // messages and isDone under key 3.
                handler.obtainMessage(tag, row, 0, response).sendToTarget();
            }

            @Override
            public void onSoapError(String error) {
                // An error stores nothing, so this row's isDone stays null and its taps go
                // straight to the detail page.
                SchedulePTAdapter.this.onSoapError(error);
            }
        }, Constants.WS_TAG_REGISTERRED_FOR_Join_VALIdate).start();

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView time,cancel;
        public ImageView product_image;
        public Button reserve_now;
        public ViewHolder(View view) {
            super(view);
            time = (TextView) view.findViewById(R.id.time_schedule_pt);
            reserve_now=(Button)view.findViewById(R.id.reserve_now);
            cancel=(TextView)view.findViewById(R.id.cancel);

        }
    }

    // Converts an "HHmm" time string into a 12-hour "hh:mm am/pm" display string.
    public String getFinalTime(String time){
        // Input shorter than four characters throws StringIndexOutOfBoundsException, and a
        // non-numeric hour makes Integer.valueOf throw NumberFormatException.
        String hour = time.substring(0, 2);
        String min = time.substring(2, 4);
        // Example: "0945" gives hour 9, which is in 1–11, so the result is "09:45 am". "1430"
        // fails this test, the chain maps "14" to "02", and the result is "02:30 pm".
        if(Integer.valueOf(hour)>0 && Integer.valueOf(hour)<12){
            return hour+":"+min+" am";
        }else {
            // Hour "12" stays "12", so "1200" becomes "12:00 pm".
            if(hour.equalsIgnoreCase("12"))
                hour="12";
            else if(hour.equalsIgnoreCase("13"))
                hour="01";
            else if(hour.equalsIgnoreCase("14"))
                hour="02";
            else if(hour.equalsIgnoreCase("15"))
                hour="03";
            else if(hour.equalsIgnoreCase("16"))
                hour="04";
            else if(hour.equalsIgnoreCase("17"))
                hour="05";
            else if(hour.equalsIgnoreCase("18"))
                hour="06";
            else if(hour.equalsIgnoreCase("19"))
                hour="07";
            else if(hour.equalsIgnoreCase("20"))
                hour="08";
            else if(hour.equalsIgnoreCase("21"))
                hour="09";
            else if(hour.equalsIgnoreCase("22"))
                hour="10";
            else if(hour.equalsIgnoreCase("23"))
                hour="11";
            else
                hour="";
        }
        return hour+":"+min+" pm";
    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int WebServiceTag) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);

        // Keeps the latest response in a field, where a later message handled on the handler's
        // thread can read it.
        this.soapResponse = soapResponse;

        handler.sendEmptyMessage(WebServiceTag);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // The toast or dialog is built inside a runnable posted to the handler, not on the thread
        // that delivered the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text "No data found" (case-sensitive) gets a toast. Any other
                // text gets an alert dialog.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {

                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
    }

    // Runs the runnable on the thread that built this adapter (the UI thread), through its handler.
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * The Handler is built without a Looper argument, so it runs messages on the looper of the
     * thread that constructs the adapter.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the validation tag is handled, and any other tag is ignored.
            switch (msg.what) {
                case Constants.WS_TAG_REGISTERRED_FOR_Join_VALIdate:
                    // Walks diffgram → DocumentElement → tblValidateAddSchedule. A missing element
                    // makes the cast or getProperty throw, caught here, and leaves the row unanswered.
                    try {
                        SoapObject diffgram = (SoapObject) ((SoapObject) msg.obj).getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement.toString());
                        SoapObject validation = (SoapObject) DocumentElement.getProperty("tblValidateAddSchedule");
                        Log.e("message", "" + validation.toString());

                        // msg.arg1 is the row position set in validateSchedule. A newer reply for
                        // the same row replaces the older values.
                        messages.put(msg.arg1, validation.getPropertyAsString("errorMessage"));
                        isDone.put(msg.arg1, validation.getPropertyAsString("isDone"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    };

}
