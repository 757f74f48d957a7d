/*
 * Shows notification cards in a RecyclerView and lets the user mark a notification as read or
 * delete it through SOAP calls. Binding shows unread rows (status False) in bold and gives them
 * click listeners that call updateNotificationStatus; the delete icon calls
 * deleteNotificationStatus. Both calls take the message id from the shared messageid field, start
 * NotificationFragment's static progress bar and pass this adapter as the listener. onSoapResponse
 * stores the reply in soapResponse and posts its tag to the Handler, which parses it, stops the
 * bar and has NotificationFragment reload the messages. Errors are posted to the same handler and
 * shown as a toast or a dialog.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.NotificationFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.NotoficationModel;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements SoapListener {
    /**
     * Written by onSoapResponse before it posts the message and read by the handler, so only the
     * latest reply is seen.
     */
    SoapObject soapResponse;
    private Context mContext;
    private FragmentActivity mFragment;
    /**
     * Shared by every row: binding and clicks write it, and the two request builders read it when
     * they run.
     */
    private String messageid;
    private LinearLayout linrlyt1;

    /**
     * Kept by reference, not copied; binding and getItemCount read it directly.
     */
    private List<NotoficationModel> mList;

    public NotificationAdapter(Context context, List<NotoficationModel> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_notofication, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An exception during binding is swallowed, so the row keeps whatever was set before the
        // failure.
        try{

        holder.notif_name.setText(mList.get(position).getMessage());
            holder.type.setText(mList.get(position).getSentBy());
            holder.datetime.setText(mList.get(position).getPushDate()+"   "+ mList.get(position).getPushTime());


            // Only a status equal to "False", in any case, counts as unread; any other value is
            // treated as read.
            if(mList.get(position).getUnReadNotificationStatus().equalsIgnoreCase("False")){
                holder.notif_name.setTypeface(null, Typeface.BOLD);
                messageid = mList.get(position).getMessageId();
                // The id is captured per row because messageid is a shared field overwritten by
                // every bind; the click restores it before updateNotificationStatus reads it.
                final String clickedMessageId = messageid;
                holder.linear_lyt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageid = clickedMessageId;
                        // The list reloads once the server has answered (see the handler).
                        updateNotificationStatus();
                        holder.notif_name.setTypeface(null, Typeface.NORMAL);

                    }
                });


        }else {

            // A read row drops any click listener that a recycled view kept from an unread row.
            holder.notif_name.setTypeface(null, Typeface.NORMAL);
            holder.linear_lyt1.setOnClickListener(null);
        }

            // The same unread check is repeated for the whole card, so a tap anywhere on it, not
            // only on linear_lyt1, marks the notification read.
            if(mList.get(position).getUnReadNotificationStatus().equalsIgnoreCase("False")){
                holder.notif_name.setTypeface(null, Typeface.BOLD);
                messageid = mList.get(position).getMessageId();
                final String clickedMessageId = messageid;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageid = clickedMessageId;
                        updateNotificationStatus();
                        holder.notif_name.setTypeface(null, Typeface.NORMAL);

                    }
                });


            }else {

                holder.notif_name.setTypeface(null, Typeface.NORMAL);
                holder.itemView.setOnClickListener(null);
            }

        // The listener reads the position captured when this row was bound.
        holder.delete_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared id just before deleteNotificationStatus reads it.
                messageid=mList.get(position).getMessageId();
                deleteNotificationStatus();
            }
        });

               }catch (Exception ee){

        }
    }
    private void updateNotificationStatus() {

        // Uses NotificationFragment's static progress bar, so that fragment must have set it
        // before any tap.
        NotificationFragment.mPocketBar.progressiveStart();

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        String USERid = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject request = new SoapObject("http://www.clubservices.example/",
                "UpdateNotificationStatus");
        request.addProperty("UserId", USERid);
        // messageid must already hold the tapped row's id; each caller sets it immediately before
        // the call.
        request.addProperty("MessageID", messageid);


        // The WS_TAG_UpdatewNotofication tag sends this reply to the handler's first case.
        new SoapData("http://www.clubservices.example/UpdateNotificationStatus",
                "UpdateNotificationStatus", "http://www.clubservices.example/", url, request,
                this, Constants.WS_TAG_UpdatewNotofication).start();

    }
    private void deleteNotificationStatus() {

        NotificationFragment.mPocketBar.progressiveStart();

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        String USERid = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject request = new SoapObject("http://www.clubservices.example/",
                "DeleteNotificationStatus");
        request.addProperty("UserId", USERid);
        request.addProperty("MessageID", messageid);

        // The WS_TAG_DeleteNotofication tag sends this reply to the handler's second case.
        new SoapData("http://www.clubservices.example/DeleteNotificationStatus",
                "DeleteNotificationStatus", "http://www.clubservices.example/", url, request,
                this, Constants.WS_TAG_DeleteNotofication).start();

    }

    @Override
    public int getItemCount() {
        return this.mList.size();
    }

    /**
     * Built with no looper argument, so it runs on the thread that created the adapter; parsing
     * and the fragment calls happen there.
     */
    Handler handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        switch (msg.what){
            // UpdateNotificationStatus response
            case Constants.WS_TAG_UpdatewNotofication:

                    // Walks diffgram, DocumentElement, then tblUpdateNotification; errorMessage
                    // and isDone are read and logged, and the steps after them run whatever isDone
                    // says.
                    SoapObject soapObject =(SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", ""+soapObject.toString());
                    soapObject =(SoapObject)soapObject.getProperty("DocumentElement");
                    Log.e("message", ""+soapObject.toString());
                    soapObject = (SoapObject)soapObject.getProperty("tblUpdateNotification");
                    Log.e("message", ""+soapObject.toString());
                    String EM = soapObject.getPropertyAsString("errorMessage");
                    String Isdone = soapObject.getPropertyAsString("isDone");
                    Log.e("message", ""+EM);
                    // Stopping the bar and reloading run for every reply that parses, whether or
                    // not the server reports success.
                    NotificationFragment.mPocketBar.progressiveStop();
                    NotificationFragment.getPushedMessages();
                break;
            // DeleteNotificationStatus response
            case Constants.WS_TAG_DeleteNotofication:
                SoapObject soapObject1 =(SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", ""+soapObject1.toString());
                soapObject1 =(SoapObject)soapObject1.getProperty("DocumentElement");
                Log.e("message", ""+soapObject1.toString());
                // The delete reply's row element is tblDeletNotification, not the update element.
                soapObject1 = (SoapObject)soapObject1.getProperty("tblDeletNotification");
                Log.e("message", ""+soapObject1.toString());
                String EM1 = soapObject1.getPropertyAsString("errorMessage");
                String Isdone1 = soapObject1.getPropertyAsString("isDone");
                Log.e("message", ""+EM1);


                // As with the update reply, the list is reloaded from the server whatever isDone
                // says.
                NotificationFragment.mPocketBar.progressiveStop();
                NotificationFragment.getPushedMessages();
        }
        }
    };
    @Override
    public void onSoapResponse(SoapObject response, int webMethod) {
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
        // soapResponse has to be set before the message is sent, because the handler reads the
        // field, not the message.
        handler.sendEmptyMessage(webMethod);
    }

    @Override
    public void onSoapError(final String message) {
        Log.e("SoapError", "SoapError" + message);
        // Errors may arrive off the main thread, so the toast or dialog is posted to it.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A "No data found" error gets a short toast; any other error gets an alert
                // dialog.
                if (message.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + message);

                } else {
                    Utils.getAlertDialog(mContext, "" + message, new Handler()).show();
                }
            }
        });

    }

    // Runs the runnable on the thread that built this adapter (the UI thread), through its handler.
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Looks up each child view once per inflated card, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView notif_name,type,datetime;
        public LinearLayout linear_lyt1;
        public ImageView delete_now;


        public ViewHolder(View itemView) {
            super(itemView);
            notif_name = (TextView) itemView.findViewById(R.id.notofication_name);
            linear_lyt1=(LinearLayout) itemView.findViewById(R.id.linlayout1);
            type = (TextView) itemView.findViewById(R.id.notification_type);
            datetime = (TextView) itemView.findViewById(R.id.notification_date_time);
            delete_now = (ImageView) itemView.findViewById(R.id.delete_now);



        }

    }

    /**
     * Brings a fragment forward using its class name as the tag. It first pops the back stack to
     * an entry with that name, then checks whether a fragment with that tag is already added. Only
     * when neither is true does it add mTarget to frame_container and push it on the back stack
     * under the same tag, so repeated calls do not stack duplicates.
     */
    private void switchFragment(Fragment mTarget, int pos, boolean animate) {
        String tagFrag = mTarget.getClass().getName();
        FragmentManager fragmentManager = mFragment.getSupportFragmentManager();
        // With flags 0, popping keeps the named entry and removes the entries above it; it returns
        // false when no entry has that name.
        boolean isPopFragment = fragmentManager.popBackStackImmediate(tagFrag, 0);
        boolean fragmentPopped = false;
        fragmentPopped = fragmentManager.findFragmentByTag(tagFrag) != null ? fragmentManager.findFragmentByTag(tagFrag)
                .isAdded() : false;
        if (!isPopFragment && !fragmentPopped) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The four animations are enter and exit for adding, then the reverse pair played when
            // this entry is popped.
            if (animate)
                transaction.setCustomAnimations(
                        R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            transaction.add(R.id.frame_container, mTarget, tagFrag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(tagFrag).commit();

        }

    }
}
