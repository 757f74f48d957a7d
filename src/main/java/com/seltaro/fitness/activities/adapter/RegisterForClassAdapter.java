/*
 * Lists scheduled classes in a RecyclerView and turns each row's action link into a button:
 * register opens the class screen, join waiting list opens the waiting screen, buy a service swaps
 * in the purchase fragment, and any other value except NODATA asks to unregister. Unregister and
 * waiting-list requests go out as SOAP calls built from one row's values, copied into shared
 * fields just before sending. Replies reach onSoapResponse, are queued on one Handler under their
 * request code, and handleMessage parses them by that code. An unregister reply reloads the class
 * list that RegisterForClassFragment holds statically.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.ClassesActivityNew;
import com.seltaro.fitness.activities.JoinWaitingActivityNew;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblClasses;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Every SOAP request built here passes this adapter as its listener, so both replies and errors
 * come back through onSoapResponse and onSoapError.
 */
public class RegisterForClassAdapter extends RecyclerView.Adapter<RegisterForClassAdapter.MyViewHolder> implements SoapListener {
    /**
     * message and isDone are written only when a 19725 or 19729 reply is handled; nothing in this
     * class reads isDone again.
     */
    String message, AccessCode, isDone;
    /**
     * Holds the reply being handled; each reply travels with its own message, so one that lands
     * before the previous message is handled no longer replaces it.
     */
    SoapObject soapResponse;
    /**
     * Set from each holder's view context, so the context that inflates the rows must be a
     * FragmentActivity or the cast in MyViewHolder throws; switchFragmentMain uses its fragment
     * manager.
     */
    FragmentActivity activity;
    private Context mContext;
    public List<TblClasses> mList;
    /**
     * Overwritten by every new holder, so it refers to the card of the most recently created row
     * only.
     */
    private LinearLayout card_view;
    /**
     * Shared by all rows: bind or click code copies one row's data here right before
     * unregisterFromClass or validateSchedule reads it, so a request carries whichever row wrote
     * last.
     */
    private String RegisterPosition, Description, Schdate, Schtime, ClassId, RegisterID, Register, InstructorId;

    /**
     * Keeps a reference to the caller's list, so later changes to that list show once the adapter
     * is notified.
     */
    public RegisterForClassAdapter(Context mContext, List<TblClasses> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView short_des, capacity, time, classid, instructer_id, register;
        public CircleImageView profile_image;

        public MyViewHolder(View view) {
            super(view);
            classid = (TextView) view.findViewById(R.id.classid);
            short_des = (TextView) view.findViewById(R.id.class_des);
            capacity = (TextView) view.findViewById(R.id.capacity);
            time = (TextView) view.findViewById(R.id.time_class);
            instructer_id = (TextView) view.findViewById(R.id.instructer_id);
            register = (TextView) view.findViewById(R.id.register);
            card_view = (LinearLayout) view.findViewById(R.id.card_view);
            profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
            activity = (FragmentActivity) view.getContext();


        }
    }


    @Override
    public RegisterForClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_register_for_class, parent, false);


        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TblClasses model_value = mList.get(position);
        // Description and ClassId are overwritten on every bind; ClassId is set again to the raw
        // class id before an unregister request is sent.
        Description = mList.get(position).getDescription();
        ClassId = mList.get(position).getClassIdDisplay();

        holder.classid.setText(model_value.getClassIdDisplay());

        // An exception from the image load is printed, and the row still gets its texts below.
        try {
            if (model_value.getImageURL() != null) {
                // A non-null URL is fetched, with white shown on error; a null URL loads the local
                // schedule drawable instead.
                Picasso.with(mContext).load(model_value.getImageURL()).error(R.color.white).into(holder.profile_image);
            } else {

                Picasso.with(mContext).load(R.drawable.schedule).error(R.color.black).into(holder.profile_image);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.short_des.setText(Description);
        // For example, start 9:00, end 10:00 and length 60 give "9:00 - 10:00 (60 Min)".
        holder.time.setText(model_value.getScheduledTimeDisplay() + " - " + model_value.getScheduledEndTimeDisplay() + " (" + model_value.getLength() + " Min)");
        holder.capacity.setText(model_value.getActionTextData());

        holder.instructer_id.setText(model_value.getInstructorId());

        // Read again on every bind; only validateSchedule sends it.
        AccessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");

        // The action link decides both the button label and its click action; it must be non-null,
        // since equalsIgnoreCase is called on it.
        Register = model_value.getActionLinkData();

        // Every value except NODATA makes the button visible again, which a recycled row hidden by
        // an earlier NODATA bind needs; any value that matches none of the keywords, "unregister"
        // included, is labelled UNREGISTER.
        if (Register.equalsIgnoreCase("join_waiting_list")) {
            holder.register.setVisibility(View.VISIBLE);
            holder.register.setText("JOIN WAITING LIST");
        } else if (Register.equalsIgnoreCase("Buy_A_Service")) {
            holder.register.setVisibility(View.VISIBLE);
            holder.register.setText("BUY A SERVICE");
        } else if (Register.equalsIgnoreCase("NODATA")) {
            holder.register.setVisibility(View.GONE);
        } else {
            holder.register.setVisibility(View.VISIBLE);
            if (Register.equalsIgnoreCase("register")) {
                holder.register.setVisibility(View.VISIBLE);
                holder.register.setText("REGISTER");
            } else {
                holder.register.setVisibility(View.VISIBLE);
                holder.register.setText("UNREGISTER");
            }
        }

        // This second chain sets the click action for the same values; each listener replaces the
        // one a recycled holder had, except for NODATA, where the old listener stays but the
        // button is hidden.
        if (Register.equalsIgnoreCase("register")) {
            holder.register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens ClassesActivityNew with the row model, taken at the position captured
                    // when the row was bound.
                    Intent i = new Intent(mContext, ClassesActivityNew.class);
                    i.putExtra("model_value", mList.get(position));
                    mContext.startActivity(i);

                }
            });
        } else if (Register.equalsIgnoreCase("unregister")) {
            holder.register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("You are about to unregister for this class. Are you sure?");


                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The values are read when the user confirms, so the shared fields
                            // hold this row's data while unregisterFromClass builds the request;
                            // the Action sent is the row's action link, here "unregister".
                            Schdate = mList.get(position).getScheduledDate();
                            Schtime = mList.get(position).getScheduledTime();
                            ClassId = mList.get(position).getClassId();
                            InstructorId = mList.get(position).getInstructorId();
                            RegisterID = mList.get(position).getActionLinkData();
                            // Starts the request; its reply reloads the fragment list (19725).
                            unregisterFromClass();


                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });


                    builder.create().show();


                }
            });

        } else if (Register.equalsIgnoreCase("join_waiting_list")) {

            // This runs during bind, not on tap: every bind of a waiting-list row copies that
            // row's data and sends a validation request.
            Schdate = mList.get(position).getScheduledDate();
            Schtime = mList.get(position).getScheduledTime();
            ClassId = mList.get(position).getClassId();
            InstructorId = mList.get(position).getInstructorId();
            RegisterID = mList.get(position).getActionLinkData();
            validateSchedule();


            holder.register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap itself only opens JoinWaitingActivityNew with the row model.
                    Intent i = new Intent(mContext, JoinWaitingActivityNew.class);
                    i.putExtra("model_value", mList.get(position));
                    mContext.startActivity(i);

                }
            });
        } else if (Register.equalsIgnoreCase("Buy_A_Service")) {
            holder.register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new PurchaseServiceFragment is made on each tap, but switchFragmentMain
                    // adds it only when no instance is already on the back stack or added.
                    switchFragmentMain(new PurchaseServiceFragment(), true);


                }
            });
        } else if (Register.equalsIgnoreCase("NODATA")) {
            holder.register.setVisibility(View.GONE);
        } else {

            // Catches every other action link value; on confirming, that value itself is sent as
            // the Action, so a link "abc" is posted as Action "abc".
            holder.register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("You are about to unregister for this class. Are you sure?");


                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Schdate = mList.get(position).getScheduledDate();
                            Schtime = mList.get(position).getScheduledTime();
                            ClassId = mList.get(position).getClassId();
                            InstructorId = mList.get(position).getInstructorId();
                            RegisterID = mList.get(position).getActionLinkData();
                            unregisterFromClass();


                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
            });


        }

    }

    /**
     * Sends the waiting-list validation request; the reply arrives with code 19729 and only fills
     * message and isDone.
     */
    private void validateSchedule() {
        String soap_action, method_name, namespace;
        // The service address is the stored "url" preference with Constants.BASE_URL appended;
        // with no preference stored it is BASE_URL alone.
        String URl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        soap_action = "http://www.soapvendor.example/ValidateJoinMailMemberAddSchedule";
        method_name = "ValidateJoinMailMemberAddSchedule";
        namespace = "http://www.soapvendor.example/";

        SoapObject SopObjParam = new SoapObject("http://www.soapvendor.example/",
                "ValidateJoinMailMemberAddSchedule");
        SopObjParam.addProperty("UserId", UserId);
        SopObjParam.addProperty("Date", Schdate);
        SopObjParam.addProperty("InstructorId", InstructorId);
        SopObjParam.addProperty("ScheduledTime", Schtime);
        SopObjParam.addProperty("AccessCode", AccessCode);

        // The request code WS_TAG_REGISTERRED_FOR_Join_VALIdate makes handleMessage use the
        // validation parsing for this reply.
        SoapData sData = new SoapData(soap_action, method_name, namespace, URl, SopObjParam, this, Constants.WS_TAG_REGISTERRED_FOR_Join_VALIdate);
        sData.start();
        // soapResponse here still holds the last reply handled before, not this request's answer,
        // which is handled later through the Handler.
        System.out.println("PRINT INE: " + sData + "::" + SopObjParam + "::" + soapResponse);

    }

    /**
     * Reads Schdate, Schtime, ClassId, InstructorId and RegisterID, so callers must set them
     * first; RegisterID goes out as the Action, and the reply is tagged for the unregister branch
     * of handleMessage.
     */
    private void unregisterFromClass() {
        String soap_action, method_name, namespace;
        String URl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        soap_action = "http://www.soapvendor.example/ActionRegisterClassesMemberAddSchedule";
        method_name = "ActionRegisterClassesMemberAddSchedule ";
        namespace = "http://www.soapvendor.example/";

        SoapObject SopObjParam = new SoapObject("http://www.soapvendor.example/",
                "ActionRegisterClassesMemberAddSchedule ");
        SopObjParam.addProperty("Action", RegisterID);
        SopObjParam.addProperty("InstructorId", InstructorId);
        SopObjParam.addProperty("UserId", UserId);
        SopObjParam.addProperty("Date", Schdate);
        SopObjParam.addProperty("ScheduledTime", Schtime);
        SopObjParam.addProperty("ClassId", ClassId);

        new SoapData(soap_action, method_name, namespace, URl, SopObjParam, this, Constants.WS_TAG_UNREGISTERRED_FOR_CLASS_VALIdate).start();


    }

    /**
     * Same request as unregisterFromClass but with the fixed action "uwl"; nothing in this class
     * calls it.
     */
    private void unregisterWithUwlAction() {
        String soap_action, method_name, namespace;
        String URl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        soap_action = "http://www.soapvendor.example/ActionRegisterClassesMemberAddSchedule";
        method_name = "ActionRegisterClassesMemberAddSchedule ";
        namespace = "http://www.soapvendor.example/";

        SoapObject SopObjParam = new SoapObject("http://www.soapvendor.example/",
                "ActionRegisterClassesMemberAddSchedule ");
        SopObjParam.addProperty("Action", "uwl");
        SopObjParam.addProperty("InstructorId", InstructorId);
        SopObjParam.addProperty("UserId", UserId);
        SopObjParam.addProperty("Date", Schdate);
        SopObjParam.addProperty("ScheduledTime", Schtime);
        SopObjParam.addProperty("ClassId", ClassId);

        new SoapData(soap_action, method_name, namespace, URl, SopObjParam, this, Constants.WS_TAG_UNREGISTERRED_FOR_CLASS_VALIdate).start();


    }

    /**
     * Built as a field while the adapter is constructed, so it belongs to the constructing
     * thread's Looper; replies and error displays both go through it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // The cast holds for messages from onSoapResponse; Runnables posted by runOnUiThread
            // run straight from the queue and never reach handleMessage.
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {
                case Constants.WS_TAG_UNREGISTERRED_FOR_CLASS_VALIdate:


                    // Both replies unwrap the same way: diffgram, then DocumentElement, then a
                    // single table row whose fields are read by name.
                    SoapObject diffgram = (SoapObject) soapResponse
                            .getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());


                    SoapObject mResponse = (SoapObject) diffgram
                            .getProperty("DocumentElement");
                    Log.e("message", "" + mResponse.toString());


                    SoapObject unregisterResult = (SoapObject) mResponse.getProperty("tblUnRegisterClassesMemberAddSchedule");
                    Log.e("message", "" + unregisterResult.toString());

                    // Shows the server's text, then notifies the fragment's static adapter, clears
                    // its static list and calls getClassesSchedule, so RegisterForClassFragment
                    // must have set these up before any unregister reply arrives.
                    message = unregisterResult.getPropertyAsString("Message");
                    UtilsNew.showToast(mContext, message);
                    RegisterForClassFragment.mAdapter.notifyDataSetChanged();
                    RegisterForClassFragment.mList.clear();
                    RegisterForClassFragment.getClassesSchedule();
                    break;

                case Constants.WS_TAG_REGISTERRED_FOR_Join_VALIdate:


                    SoapObject diffgram1 = (SoapObject) soapResponse
                            .getProperty("diffgram");
                    Log.e("message", "" + diffgram1.toString());


                    SoapObject mResponse1 = (SoapObject) diffgram1
                            .getProperty("DocumentElement");
                    Log.e("message", "" + mResponse1.toString());


                    SoapObject validation = (SoapObject) mResponse1.getProperty("tblValidateAddSchedule");
                    Log.e("message", "" + validation.toString());


                    // In this branch message holds the table's errorMessage; this class shows
                    // neither value to the user.
                    message = validation.getPropertyAsString("errorMessage");
                    isDone = validation.getPropertyAsString("isDone");

                    break;


            }
        }
    };


    @Override
    public void onSoapResponse(SoapObject result, int reqCode) {
        Log.e("SoapResponse", "SoapResponse" + result);
        // The reply travels with its message, so a second reply can't replace it.
        handler.obtainMessage(reqCode, result).sendToTarget();

    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // Errors may arrive off the main thread, so the toast or dialog is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Only the exact text "No data found" gets a toast; any other error gets a dialog.
                if (error.equals("No data found")) {

                    Utils.show_Toast(mContext, "" + error);

                } else {

                    Utils.getAlertDialog(mContext, error + "", new Handler()).show();

                }
            }
        });

    }

    // Runs the runnable on the thread that built this adapter (the UI thread), through its handler.
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Keeps one instance per fragment class, using the class name as both fragment tag and
     * back-stack name.
     */
    private void switchFragmentMain(Fragment mTarget, boolean animate) {
        final String tag = mTarget.getClass().getName();
        final FragmentManager mFragMan = activity.getSupportFragmentManager();
        // Flag 0 pops the entries above the one named by tag but keeps that entry, so an existing
        // instance comes back on top and the call returns true.
        boolean fragmentPopped = mFragMan.popBackStackImmediate(tag, 0);
        boolean fragmentExists = false;
        if (mFragMan.findFragmentByTag(tag) != null) {
            fragmentExists = mFragMan.findFragmentByTag(tag).isAdded();
        }
        // The new fragment is added to frame_container and pushed on the back stack only when
        // nothing was popped and no added fragment holds the tag.
        if (!fragmentPopped && !fragmentExists) {
            final FragmentTransaction mFragTransaction = mFragMan
                    .beginTransaction();
            // Applying animation to The Entire FrameLayout
            if (animate) {
                // Enter, exit, pop-enter and pop-exit slides, in that order.
                mFragTransaction.setCustomAnimations(R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }
            mFragTransaction
                    .add(R.id.frame_container, mTarget, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(tag).commit();
        }
    }

    @Override
    public int getItemCount() {

        // Reads the live list, so whoever changes it must notify the adapter.
        return mList.size();
    }


}
