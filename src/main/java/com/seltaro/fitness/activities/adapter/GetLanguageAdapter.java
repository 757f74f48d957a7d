/*
 * Lists languages in a RecyclerView; tapping a row sends that language's value and the stored user
 * id to the server's UpdatePreferredLanguage SOAP call. The reply arrives in onSoapResponse, which
 * parks it in the soapResponse field and posts the call's tag to the adapter's Handler. The
 * handler walks the diffgram, DocumentElement and tblUpdateNotification levels and toasts the
 * server's errorMessage text when isDone is Yes. Errors go through onSoapError, which posts a
 * toast or an alert to the same handler. Both the request value and the reply pass through fields,
 * so a later call overwrites an earlier one.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblViewGetLanguage;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class GetLanguageAdapter extends RecyclerView.Adapter<GetLanguageAdapter.MyViewHolder> implements SoapListener {
    /**
     * Set by onSoapResponse just before it posts the message and read by the handler, so the
     * handler sees whichever reply arrived last.
     */
    SoapObject soapResponse;
    private List<TblViewGetLanguage> mList;
    private Context mContext;
    private Dialog dialog;
    String val_lang;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_1;

        public MyViewHolder(View view) {
            super(view);
            tv_1 = (TextView) view.findViewById(R.id.tv_1);

        }
    }


    /**
     * The list is kept by reference, not copied; binding and getItemCount read it directly.
     */
    public GetLanguageAdapter(Context context,List<TblViewGetLanguage> mList) {
        this.mList = mList;
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.language_fragment_inside_select, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

       // Declared final so the click listener below can read this row's language.
       final TblViewGetLanguage language = mList.get(position);
        holder.tv_1.setText(language.getText());
          holder.tv_1.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                  // Stored in a field because updatePreferredLanguage reads it when building the
                  // request; a second tap before the response overwrites it.
                  val_lang = language.getValue().toString();

                  updatePreferredLanguage();
              }
          });
        }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * created the adapter, normally the UI thread; that is why toasts are shown from here.
     */
    Handler handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is the web-method tag given to SoapData, passed back through
            // onSoapResponse.
            switch (msg.what){
                // UpdatePreferredLanguage response
                case Constants.WS_UpdatePreferredLanguage:
                    try{
                    // If soapResponse is null or a level is missing, the lookup or cast throws and
                    // the catch below prints it, so no toast is shown.
                    SoapObject soapObject =(SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", ""+soapObject.toString());
                    soapObject =(SoapObject)soapObject.getProperty("DocumentElement");
                    Log.e("message", ""+soapObject.toString());
                    soapObject = (SoapObject)soapObject.getProperty("tblUpdateNotification");
                    Log.e("message", ""+soapObject.toString());
                    String EM = soapObject.getPropertyAsString("errorMessage");
                    String Isdone = soapObject.getPropertyAsString("isDone");
                    Log.e("message", ""+EM);
                    // The message is toasted only when isDone is Yes in any case; any other value
                    // shows nothing.
                    if(Isdone.equalsIgnoreCase("Yes")){
                        Toast.makeText(mContext, EM, Toast.LENGTH_SHORT).show();


                    }
                    }catch (Exception e){

                        e.printStackTrace();
                    }
            }
        }
    };
    private void updatePreferredLanguage() {

        // The endpoint is the stored url preference with Constants.BASE_URL appended.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        String USERid = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject request = new SoapObject("http://www.clubservices.example/",
                "UpdatePreferredLanguage");
        request.addProperty("UserId", USERid);
        request.addProperty("slanguage", val_lang);


        // This adapter is the listener, and WS_UpdatePreferredLanguage is the tag that comes back
        // as webMethod and picks the handler's case.
        SoapData mSoapTask = new SoapData("http://www.clubservices.example/UpdatePreferredLanguage",
                "UpdatePreferredLanguage", "http://www.clubservices.example/", url, request,
                this, Constants.WS_UpdatePreferredLanguage);
        // The reply comes back later through onSoapResponse or onSoapError, not as a return value.
        mSoapTask.start();
        System.out.println("PRINT LINE2: " + mSoapTask + "::" + request + "::" + soapResponse);

    }

    @Override
    public void onSoapResponse(SoapObject response, int webMethod) {
        Log.e("SoapResponse", "SoapResponse" + response);
        // The field has to be set before the message is sent, because the handler reads the field,
        // not the message.
        soapResponse = response;
        handler.sendEmptyMessage(webMethod);
    }

    @Override
    public void onSoapError(final String message) {
        Log.e("SoapError", "SoapError" + message);
        handler.post(new Runnable() {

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

}
