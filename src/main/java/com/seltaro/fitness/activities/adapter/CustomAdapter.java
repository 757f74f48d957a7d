/*
 * Builds a grid of home-screen tiles from a list of HomeFragmentModel rows. For each row, getView
 * checks whether ShowTab is "True" and compares ColumnName against a fixed set of names to choose
 * the tile's icon, label and tap action. Most taps go through switchFragment, which checks the
 * network and then puts a fragment into R.id.frame_container on the back stack. A ShareApp tap
 * instead sends a SOAP request with the tapped row's Token and BaseURL; the adapter is its own
 * listener, and it passes the reply through a Handler that parses the member record, saves it to
 * preferences and starts MainActivity. Several fields (vh, bundle and the share values) are shared
 * across rows, and each row that is drawn overwrites them.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.fragments.BillingFragment;
import com.seltaro.fitness.activities.fragments.ContestFragment;
import com.seltaro.fitness.activities.fragments.PendingBillingPaymentFragment;
import com.seltaro.fitness.activities.fragments.PendingMemberDetailsFragment;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.ReferalFragment;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.activities.fragments.RegisterPurchaseClassServiceFragment;
import com.seltaro.fitness.activities.fragments.SchedulePTFragment;
import com.seltaro.fitness.activities.fragments.ScheduleStationMatrix;
import com.seltaro.fitness.activities.fragments.VideosFragment1New;
import com.seltaro.fitness.activities.fragments.VideosFragment2New;
import com.seltaro.fitness.activities.fragments.VideosFragmentNew;
import com.seltaro.fitness.activities.fragments.ViewCheckInFragment;
import com.seltaro.fitness.activities.fragments.ViewScheduleFragment;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.HomeFragmentModel;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class CustomAdapter extends BaseAdapter implements SoapListener {
    LayoutInflater inflater;
    Context context;
    /**
     * Holds the views of the row drawn last. getView replaces it on every call, so it only has
     * meaning inside that call.
     */
    ViewHolder vh;
    boolean isBackData=false;
    private List<HomeFragmentModel> mList;
    /**
     * token_coming and baseurlcoming are copied from the tapped row at click time. The request
     * methods read them, and the handler reads baseurlcoming again after the reply. ParamShareApp
     * and BaseUrlShareApp keep whatever addPreferenceString returns while rows are drawn.
     */
    String ParamShareApp,BaseUrlShareApp,token_coming,baseurlcoming;
    /**
     * getView replaces this with a fresh Bundle for each row it draws. switchFragment attaches
     * whichever bundle is current, so a tap gets the bundle of the last drawn row, which need not
     * be the tapped one.
     */
    Bundle bundle;
    /**
     * onSoapResponse sets this just before it sends the tag to handler, and the handler reads it
     * when it handles that message.
     */
    SoapObject soapResponse;
    /**
     * The context is cast to AppCompatActivity in switchFragment and used to start activities, so
     * despite the parameter name it must be an activity context. mList is held by reference, not
     * copied; the adapter reads it and never changes it.
     */
    public CustomAdapter( Context applicationContext, List<HomeFragmentModel> mList,boolean isBackData) {
        this.context = applicationContext;
        this.mList = mList;
        inflater = (LayoutInflater.from(applicationContext));
        this.isBackData=isBackData;
    }
    /**
     * Reports one view type per row, but never fewer than 1, because an adapter must report at
     * least one type. With 5 rows it returns 5, which matches the getItemViewType values 0 to 4.
     */
    @Override
    public int getViewTypeCount() {
        if(mList.size()==0){
            return 1;
        }
        else{
            return mList.size();

        }
    }
    @Override
    public int getCount() {
        // Hidden rows are counted too. getView hides tiles one by one; it does not drop rows from
        // the count.
        return mList.size();
    }
    /**
     * A position outside 0 to getCount()-1 throws IndexOutOfBoundsException, as List.get does.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    /**
     * The id is the position, so an id follows its slot and not the row's content if mList
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Each position is its own view type, in the range 0 to size-1. This stays below the count
     * getViewTypeCount gives for the same list.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Builds one tile. Take a row with ShowTab "True" and ColumnName "Billing_Info": only the
     * Billing_Info block acts, because every other block's ColumnName test fails and its else is
     * skipped. The tile shows billing_info_n and the row's label, and a tap opens BillingFragment.
     * A row with ShowTab "False" fails every outer test and takes every else, so the tile, its
     * layout, icon and label all end hidden. A shown row whose ColumnName matches no block keeps
     * its views as inflated, with no click listener.
     */
    private String saved_url;@Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        vh = new ViewHolder();
        // The recycled view passed in is ignored, and a new tile is inflated with no parent on
        // every call. Listeners and visibility from an earlier row therefore never carry over into
        // this tile.
        view = inflater.inflate(R.layout.activity_gridview, null);
        vh.icon = (ImageView) view.findViewById(R.id.iv);
        vh.tv = (TextView) view.findViewById(R.id.tv);
        vh.mainView = (LinearLayout) view.findViewById(R.id.mainView);
        view.setTag(vh);
        // The list view passes positions below getCount, so this guard holds on normal calls. If
        // it fails, the bare inflated tile is returned unchanged.
        if(position<mList.size()){
            // These fields and preference keys are overwritten by every row drawn; the share click
            // handler takes the Token and BaseURL of the row tapped.
            BaseUrlShareApp = UtilsNew.addPreferenceString(inflater.getContext(), "BaseURL", mList.get(position).getBaseURL());
            ParamShareApp = UtilsNew.addPreferenceString(inflater.getContext(), "Param", mList.get(position).getParam());
        // Only the Station_Matrix tap puts anything into this bundle; every other tap attaches it
        // empty.
        bundle = new Bundle();
        Log.e("ShowTab", mList.get(position).getShowTab());
        // A Shared_Title row with a blank label is made INVISIBLE rather than GONE, so its grid
        // cell stays as an empty slot. No later block matches Shared_Title, so nothing makes these
        // views visible again.
        if ((mList.get(position).getShowTab().equalsIgnoreCase("True"))&&
                (mList.get(position).getColumnName().equalsIgnoreCase("Shared_Title"))&&
                (mList.get(position).getDisplayText().trim().length()==0)) {
            vh.tv.setVisibility(View.INVISIBLE);
            vh.icon.setVisibility(View.INVISIBLE);
        }
        // Every block from here repeats one pattern. When ShowTab is "True" and ColumnName matches
        // (case-insensitive), the block sets the font, label, image and click target. When ShowTab
        // is anything else, the else part hides the icon and label. ColumnName can equal only one
        // of these names, so at most one block acts on a shown row.
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("ShareApp")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                // createFromAsset loads the font from the app's assets on every call, and it
                // throws if that asset file is absent.
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                // A label of "Back" in any case gets the back icon; any other label gets the share
                // icon with a green tint. The check at the end of getView then hides a tile whose
                // text is exactly "Back".
                if (mList.get(position).getDisplayText().equalsIgnoreCase("Back"))
                {
                    vh.icon.setImageResource(R.drawable.backshapeapp);
                }
                else
                {
                    vh.icon.setImageResource(R.drawable.shareappnew);
                    vh.icon.setColorFilter(context.getResources().getColor(R.color.green));
                }

                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is read again at tap time. "Back" sends getShareBackData;
                        // anything else sends getShareAppData.
                        token_coming = mList.get(position).getParam();
                        baseurlcoming = mList.get(position).getBaseURL();
                        if (mList.get(position).getDisplayText().equalsIgnoreCase("Back"))
                        {
                            requestShareBackData();
                        }
                        else
                        {
                            requestShareAppData();
                        }
                        }
                });
            }
        }

        else {
            // For a row whose ShowTab is not "True", this hides the whole tile and its inner
            // layout. The else parts of the blocks below also hide the icon and label.
            view.setVisibility(View.GONE);
            vh.mainView.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Pending_Membership_Pay")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.pending_service_payment_neww);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a new fragment instance. switchFragment drops that
                        // instance if the same fragment class is already on the back stack or
                        // added under its tag.
                        switchFragment(new PendingMemberDetailsFragment());
                    }
                });
            }
        }
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Pending_Service_Pay")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.pending_service_payment_neww);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new PendingBillingPaymentFragment());
                    }
                });
            }
        }
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);

        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Purchase_Services")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.purchase_service_icon_new);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new PurchaseServiceFragment());
                    }
                });
            }
        }
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);

        }
            if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("MySchedule")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.viewschedulenew);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        switchFragment(new ViewScheduleFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Referral")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.referrals);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new ReferalFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Station_Matrix")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.book_squash_new);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This writes into the shared bundle that switchFragment attaches as
                        // arguments, so ScheduleStationMatrix receives the label under the key
                        // "tvheading" that it reads.
                        bundle.putString("tvheading", mList.get(position).getDisplayText().toString());
                        switchFragment(new ScheduleStationMatrix());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);

        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("SchedulePT")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.purchase_book);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new SchedulePTFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Video1")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.fitness_videos);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new VideosFragmentNew());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Video2")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.fitness_videos);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new VideosFragment1New());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);

        }if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Video3")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.fitness_videos);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new VideosFragment2New());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Fitness_Assessment")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.fitnessassesmentneww);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ViewFitnessPagerAdapter is passed where a Fragment is expected, so it
                        // must extend the support Fragment for this line to compile.
                        switchFragment(new ViewFitnessPagerAdapter());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Purchase_Class")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.purchase_book);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new RegisterPurchaseClassServiceFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }

        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            // Unlike the other blocks, this one does not set the icon or label to VISIBLE. They
            // keep the visibility they had when the tile was inflated.
            if (mList.get(position).getColumnName().equalsIgnoreCase("Contest")) {
                vh.icon.setImageResource(R.drawable.trophy_contest);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new ContestFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Classes")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.yoga_pose);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new RegisterForClassFragment());
                    }
                });
            }}


        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);
        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Checkins")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.view_checkins_neww);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new ViewCheckInFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);

        }
        if (mList.get(position).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(position).getColumnName().equalsIgnoreCase("Billing_Info")) {
                vh.icon.setVisibility(View.VISIBLE);
                vh.tv.setVisibility(View.VISIBLE);
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                vh.tv.setTypeface(custom_font);
                vh.tv.setText(mList.get(position).getDisplayText());
                vh.icon.setImageResource(R.drawable.billing_info_n);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchFragment(new BillingFragment());
                    }
                });
            }}
        else{
            vh.icon.setVisibility(View.GONE);
            vh.tv.setVisibility(View.GONE);

        }
        // An empty ShowTab also hides the icon and label. equals is case-sensitive and does not
        // trim, so a ShowTab of " " is not caught here.
        if (mList.get(position).getShowTab().equals("")) {
                vh.icon.setVisibility(View.GONE);
                vh.tv.setVisibility(View.GONE);
        }


            // This runs after every block. It hides a tile whose shown text is exactly "Back"
            // (case-sensitive), which overrides the ShareApp block that had made it visible.
            if (vh.tv.getText().equals("Back")) {
                vh.tv.setVisibility(View.GONE);
                vh.icon.setVisibility(View.GONE);

    }
        }

        // The tile is returned even when hidden, so it keeps its position in the grid's data.
        return view;
    }
    /**
     * Shows the given fragment in frame_container. If an earlier instance of the same class is
     * found, that instance is shown instead of the new one. With no network, nothing changes on
     * screen and the user gets a settings alert.
     */
    private void switchFragment(Fragment mTarget) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            // The class name is used both as the fragment tag and as the back-stack entry name;
            // the two checks below rely on this to find an earlier instance.
            String backStateName = mTarget.getClass().getName();
            FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
            // With flag 0, popBackStackImmediate pops the entries above the latest one with this
            // name, leaving that one on top, and returns true if it found it. For example, with a
            // back stack of Billing then Referral, a Billing tap pops Referral and shows the
            // earlier Billing again.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
            // This catches an instance that holds this tag and is added but has no back-stack
            // entry under the name.
            boolean fragmentExists = (manager.findFragmentByTag(backStateName) != null ?
                    manager.findFragmentByTag(backStateName).isAdded() : false);
            // A new instance is committed only when neither check found an existing one, so these
            // taps do not stack a second copy of a screen that is already present.
            if (!fragmentPopped && !fragmentExists) {
                FragmentTransaction transaction = manager.beginTransaction();
                // The four animations are, in order: enter, exit, pop enter, pop exit.
                transaction.setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_bottom);
                // Attaches the shared bundle field, which belongs to the last drawn row. Only the
                // Station_Matrix tap fills it before calling here.
                mTarget.setArguments(bundle);
                // replace removes whatever is in frame_container, and the back-stack entry lets
                // Back undo the change. commit is carried out later on the main thread, not at
                // once, and it throws IllegalStateException if the activity has already saved its
                // state.
                transaction.replace(R.id.frame_container, mTarget, backStateName)
                        .addToBackStack(backStateName)
                        .commit();

            }
        } else {
            // Nothing is pushed in this case, and the pending new fragment is discarded.
            UtilsNew.showNetworkSettingAlert(context);

        }
    }
    /**
     * Holds a tile's layout, icon and label. getView fills a new one on every call and stores it
     * as the view's tag.
     */
    class ViewHolder {
        LinearLayout mainView;
        ImageView icon;
        private TextView tv;
    }

    /**
     * Sends getShareAppData for the Token of the row tapped. The endpoint is that row's BaseURL
     * plus Constants.BASE_URL101. The reply comes back with tag 19737, which must
     * match the case in the handler.
     */
    private void requestShareAppData() {
        UtilsNew.getPreferenceString(context, "url", "");
        String baseurl = baseurlcoming+ Constants.BASE_URL101;
        String namespace = "http://www.soapvendor.example/";
        String methodname = "getShareAppData";
        SoapObject request_obj = new SoapObject(namespace, methodname);
            // token_coming must already have been set by the ShareApp tap; it is the only property
            // sent.
            request_obj.addProperty("Token", token_coming);

        // The adapter passes itself as the listener, so the reply comes back through
        // onSoapResponse or onSoapError with Constants.WS_getShareAppData as the tag.
        new SoapData("http://www.soapvendor.example/getShareAppData", methodname, namespace, baseurl, request_obj, this, Constants.WS_getShareAppData).start();
        System.out.println("ffqwerty: "+baseurl);

    }
    /**
     * Sends getShareBackData with the tapped row's Token. Unlike the share request, the endpoint
     * here is the stored "url" preference plus Constants.BASE_URL; the row's BaseURL is not used
     * for the address.
     */
    private void requestShareBackData() {
        String baseurl = UtilsNew.getPreferenceString(context, "url", "") + Constants.BASE_URL;
        String namespace = "http://www.soapvendor.example/";
        String methodname = "getShareBackData";
        SoapObject request_obj = new SoapObject(namespace, methodname);
        request_obj.addProperty("Token",token_coming);
        // The reply returns with tag Constants.WS_getShareBackData, which selects the second case
        // in handler.
        new SoapData("http://www.soapvendor.example/getShareBackData", methodname, namespace, baseurl, request_obj, this, Constants.WS_getShareBackData).start();

    }
    /**
     * Stores the reply before sending the tag, because the handler reads soapResponse only when it
     * handles the message. The tag alone decides which parsing case runs.
     */
    @Override
    public void onSoapResponse(SoapObject soapResponse, int tag) {

        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        System.out.println("SoapResponse: "+soapResponse);
        this.soapResponse = soapResponse;
        handler.sendEmptyMessage(tag);
    }

    /**
     * An error text equal to "No data found" (exact and case-sensitive) gets a toast; any other
     * text gets an alert dialog. Both are shown through runOnUiThread, so the UI work runs on the
     * handler's thread.
     */
    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                    if (error.equals("No data found")) {
                    Utils.show_Toast(context, "" + error);
                } else {
                    Utils.getAlertDialog(context, "" + error, new Handler()).show();
                }
            }

        });

    }

    // Runs the runnable on the thread that built this adapter (the UI thread), through its handler.
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The handler is created along with the adapter, so it is tied to that thread's Looper.
     * msg.what carries the request tag, and any tag other than the two share tags falls to default
     * and does nothing.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Walks the reply down through diffgram, DocumentElement and
                // tblAuthenticateMember. Any exception while reading these levels or casting them
                // lands in the catch below.
                case Constants.WS_getShareAppData:
                    try {


                        SoapObject diff = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diff.toString());

                         SoapObject documentElement = (SoapObject) diff.getProperty("DocumentElement");

                        Log.e("message", "" + documentElement.toString());
                        SoapObject member = (SoapObject) documentElement.getProperty("tblAuthenticateMember");
                        Log.e("message", "" + member.toString());
                        // IsError picks the branch. "NO" in any case saves the member and opens
                        // MainActivity; any other value shows ErrorMessage in a long toast.
                        String IsError = member.getPropertyAsString("IsError");
                        String ErrorMessage = member.getPropertyAsString("ErrorMessage");

                        // If IsError is not "NO", these locals stay empty, because the member
                        // fields are read only inside the success branch.
                        String AccessCode = "";
                        String LoginId = "";
                        String ActiveTrackingNumber = "";
                        String UserId = "";
                        String DisplayName = "";
                        String EmailAddress= "";
                        String FirstName = "";
                        String Status = "";
                        String Type = "";
                        String TypeDisplay = "";
                        String BarCodeImageURL = "";
                        String TimeZoneAbbr = "";
                        String TimeZoneName = "";
                        String TimeZoneUTCOffset = "";
                        if (IsError.equalsIgnoreCase("NO")) {


                            AccessCode = member.getPropertyAsString("AccessCode");
                            LoginId = member.getPropertyAsString("LoginId");
                            ActiveTrackingNumber = member.getPropertyAsString("ActiveTrackingNumber");
                            UserId = member.getPropertyAsString("UserId");
                            DisplayName = member.getPropertyAsString("DisplayName");
                            EmailAddress = member.getPropertyAsString("Email");
                            FirstName = member.getPropertyAsString("FirstName");
                            String LastName = member.getPropertyAsString("LastName");
                            Status = member.getPropertyAsString("Status");
                            Type = member.getPropertyAsString("Type");
                            TypeDisplay = member.getPropertyAsString("TypeDisplay");
                            BarCodeImageURL = member.getPropertyAsString("BarCodeImageURL");
                            TimeZoneAbbr = member.getPropertyAsString("TimeZoneAbbr");
                            TimeZoneName = member.getPropertyAsString("TimeZoneName");
                            TimeZoneUTCOffset = member.getPropertyAsString("TimeZoneUTC");
                            // Writes the member's values under preference keys. UserId gets the
                            // LoginId value, and the barcode URL is stored twice, under
                            // BarCodeImageURL and BarCodeLogin.
                            UtilsNew.addPreferenceString(context, "FirstName", FirstName);
                            UtilsNew.addPreferenceString(context, "AccessCode", AccessCode);
                            UtilsNew.addPreferenceString(context, "LastName", LastName);
                            UtilsNew.addPreferenceString(context, "BarCodeImageURL", BarCodeImageURL);
                            // The other club's member, saved as login does.
                            UtilsNew.addPreferenceString(context, "UserId", LoginId);
                            UtilsNew.addPreferenceString(context, "URLLogin", baseurlcoming);
                            UtilsNew.addPreferenceString(context, "BarCodeLogin", BarCodeImageURL);
                            UtilsNew.addPreferenceBoolean(context,"formSubmitted", true);
                            // Saves this row's base URL as "url". requestShareBackData builds its
                            // endpoint from this value, so a Back request depends on an earlier
                            // successful share reply.
                            UtilsNew.addPreferenceString(context, "url", baseurlcoming);
                            // Opens MainActivity with an empty "schedule" extra. Since context is
                            // the activity, the start needs no new-task flag.
                            Intent intent = new Intent(context, MainActivity.class);

                            intent.putExtra("schedule","");
                            context.startActivity(intent);


                        } else {

                            // On failure, the preferences written by earlier replies are left
                            // untouched.
                            Toast.makeText(context, ErrorMessage, Toast.LENGTH_LONG).show();

                        }


                    } catch (Exception e) {
                        // A parse failure only prints the stack trace, so the user sees no message
                        // for a reply in an unexpected shape.
                        e.printStackTrace();
                    }

                    break;
                // Parses the reply the same way as the share case and saves the same set of keys.
                // The only difference in the result is the isBackData extra on the intent.
                case Constants.WS_getShareBackData:
                    try {


                        SoapObject diff = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", ""+diff.toString());
                        SoapObject documentElement = (SoapObject) diff.getProperty("DocumentElement");
                        Log.e("message", ""+documentElement.toString());
                        SoapObject member = (SoapObject) documentElement.getProperty("tblAuthenticateMember");
                        Log.e("message", ""+member.toString());
                        String IsError = member.getPropertyAsString("IsError");
                        String ErrorMessage = member.getPropertyAsString("ErrorMessage");

                        String AccessCode = "";
                        String LoginId = "";
                        String ActiveTrackingNumber = "";
                        String UserId = "";
                        String DisplayName = "";
                        String EmailAddress= "";
                        String FirstName = "";
                        String Status = "";
                        String Type = "";
                        String TypeDisplay = "";
                        String BarCodeImageURL = "";
                        String TimeZoneAbbr = "";
                        String TimeZoneName = "";
                        String TimeZoneUTCOffset = "";
                        if (IsError.equalsIgnoreCase("NO")) {


                            AccessCode = member.getPropertyAsString("AccessCode");
                            LoginId = member.getPropertyAsString("LoginId");
                            ActiveTrackingNumber = member.getPropertyAsString("ActiveTrackingNumber");
                            UserId = member.getPropertyAsString("UserId");
                            DisplayName = member.getPropertyAsString("DisplayName");
                            EmailAddress = member.getPropertyAsString("Email");
                            FirstName = member.getPropertyAsString("FirstName");
                            String LastName = member.getPropertyAsString("LastName");
                            Status = member.getPropertyAsString("Status");
                            Type = member.getPropertyAsString("Type");
                            TypeDisplay = member.getPropertyAsString("TypeDisplay");
                            BarCodeImageURL = member.getPropertyAsString("BarCodeImageURL");
                            TimeZoneAbbr = member.getPropertyAsString("TimeZoneAbbr");
                            TimeZoneName = member.getPropertyAsString("TimeZoneName");
                            TimeZoneUTCOffset = member.getPropertyAsString("TimeZoneUTC");
                            UtilsNew.addPreferenceString(context, "FirstName", FirstName);
                            UtilsNew.addPreferenceString(context, "AccessCode", AccessCode);
                            UtilsNew.addPreferenceString(context, "LastName", LastName);
                            UtilsNew.addPreferenceBoolean(context,"formSubmitted", true);
                            // This again stores baseurlcoming, the tapped row's BaseURL, as "url",
                            // although this request's endpoint was built from the previously
                            // stored "url".
                            UtilsNew.addPreferenceString(context, "url", baseurlcoming);
                            UtilsNew.addPreferenceString(context, "BarCodeImageURL", BarCodeImageURL);
                            UtilsNew.addPreferenceString(context, "UserId", LoginId);
                            UtilsNew.addPreferenceString(context, "URLLogin", baseurlcoming);
                            UtilsNew.addPreferenceString(context, "BarCodeLogin", BarCodeImageURL);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("schedule","");
                            // Marks the intent with isBackData set to true; the share case sends
                            // no such extra.
                            intent.putExtra("isBackData",true);
                            context.startActivity(intent);


                        } else {

                            Toast.makeText(context, ErrorMessage, Toast.LENGTH_LONG).show();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
