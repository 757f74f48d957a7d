/*
 * Lists playlist videos in a RecyclerView and, when a row is tapped, logs a video activity with a
 * SOAP service before opening the player. A tap stores the row's URL, ID and the current date in
 * adapter fields. addVideoActivity then builds the request from those fields and starts SoapData
 * with this adapter as listener. The reply comes back through onSoapResponse, is kept in
 * soapResponse and handed to the Handler by tag; the Handler checks the reply's structure and only
 * then starts VideoPlayer with the stored URL. Errors go to onSoapError, which shows them on the
 * main thread.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.activities.VideoPlayer;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PlaylistItem;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> implements SoapListener {

    /**
     * Context used for preferences, dialogs and starting the player; mFrag is used only to supply
     * the activity for image loading.
     */
    private Context mContext;
    private Fragment mFrag;
    /**
     * Held by reference from the constructor and grown in place by add.
     */
    private List<PlaylistItem> mList;

    public VideosAdapter(Context mContext, Fragment mFrag, List<PlaylistItem> mList) {
        this.mContext = mContext;
        this.mFrag = mFrag;
        this.mList = mList;
    }

    @Override
    public VideosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_playlist_item, parent, false);
        return new VideosAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideosAdapter.ViewHolder viewHolder, final int i) {

        viewHolder.video_title.setText(mList.get(i).getTitle());
        // The second text line shows the item's ID.
        viewHolder.video_desc.setText(mList.get(i).getID());
        // With no thumbnail no image is requested, and the image view is left as it is.
        if (mList.get(i).getThumbnail() != null) {
            // Picasso shows no_image while the thumbnail loads and also if the load fails.
            Picasso.with(mFrag.getActivity()).load(mList.get(i).getThumbnail())
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(viewHolder.video_thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends the new items and refreshes the whole list; nothing is removed first, so adding the
     * same items twice gives duplicate rows.
     */
    public void add(List<PlaylistItem> mItems) {
        mList.addAll(mItems);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView video_title, video_desc;
        public ImageView video_thumbnail;

        public ViewHolder(View view) {
            super(view);

            video_title = (TextView) view.findViewById(R.id.video_title);
            video_desc = (TextView) view.findViewById(R.id.video_desc);
            video_thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Month/day/year with two-digit month and day and four-digit year; this string
                    // is sent as entDate.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    Calendar calendar = Calendar.getInstance();
                    Date currentDate = calendar.getTime();
                    current_date = dateFormat.format(currentDate);


                    // The row at the tapped adapter position supplies the values. They are kept in
                    // fields because both the request and the later player launch read them.
                    VideoURL_ = mList.get(getAdapterPosition()).getURL();
                    VideoID_ = mList.get(getAdapterPosition()).getID();

                    // record the video activity; the player is opened once the service answers
                    addVideoActivity();
                }
            });
        }
    }

    /**
     * Shared by the click handler, addVideoActivity and the Handler. A second tap before the first
     * reply overwrites them, so the player opens with the latest URL.
     */
    String VideoID_ = "", VideoURL_ = "", current_date = "";

    SoapObject soapResponse;

    private void addVideoActivity() {

        // The endpoint is the stored "url" preference, empty if unset, followed by the fixed base
        // path.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        String userid_ = UtilsNew.getPreferenceString(mContext, "UserId", "");
        UtilsNew.getPreferenceString(mContext, "PlatformID", "");

        SoapObject request = new SoapObject("http://www.soapservice.example/", "AddVideoActivity");
        request.addProperty("PlatformID", "3");
        request.addProperty("VideoID", VideoID_);
        request.addProperty("UserId", userid_);
        request.addProperty("entDate", current_date);

        // The WS_AddVideoActivity tag comes back with the response and is the value the Handler
        // matches.
        new SoapData("http://www.soapservice.example/AddVideoActivity", "AddVideoActivity", "http://www.soapservice.example/", url, request, this, Constants.WS_AddVideoActivity).start();

        System.out.println("SOAP: " + request);

        System.out.println("SOAPADDVIDO: " + request);
    }


    @Override
    public void onSoapResponse(SoapObject response, int tag) {

        Log.e("SoapResponse", "SoapResponse" + response);

        // Stored for the Handler to read once its message arrives, because the message itself
        // carries only the tag.
        soapResponse = response;

        handler.sendEmptyMessage(tag);

        System.out.println("SOAPADDVIDO: " + response);

    }

    @Override
    public void onSoapError(final String message) {
        Log.e("SoapError", "SoapError" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "No data found" is shown as a brief toast; any other message gets an alert
                // dialog.
                if (message.equals("No data found"))
                    Utils.show_Toast(mContext, "" + message);
                else
                    Utils.getAlertDialog(mContext, "" + message, new Handler()).show();

            }
        });
    }

    /**
     * Posts to the main looper, so the UI work runs on the main thread whichever thread calls
     * this.
     */
    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }


    /**
     * Created without an explicit looper, so it handles messages on the thread that constructs the
     * adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Constants.WS_AddVideoActivity) {
                try {
                    // Walks diffgram, then DocumentElement, then dtAddVideoActivitytransaction. If
                    // any level is missing or is not an object, the exception goes to the catch
                    // below, which prints it, and the player is not opened.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());
                    SoapObject documentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                    Log.e("message", "" + documentElement.toString());
                    SoapObject videoActivity = (SoapObject) documentElement.getProperty("dtAddVideoActivitytransaction");
                    Log.e("message", "" + videoActivity.toString());

                    Intent intent = new Intent(mContext, VideoPlayer.class);
                    intent.putExtra("videoURL", VideoURL_);

                    mContext.startActivity(intent);

                    System.out.println("PRINTTT: " + VideoID_ + "::" + VideoURL_);


                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }
    };

}
