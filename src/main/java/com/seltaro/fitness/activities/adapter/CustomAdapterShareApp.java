/*
 * Renders each HomeFragmentModel as one grid cell with an icon and a title, and opens a matching
 * screen when the icon is tapped. getView checks the item's ShowTab flag, then compares its column
 * name (or, for the share entry, its display text) against a fixed set of keys. The key that
 * matches picks the drawable, the title text and the fragment to open. Taps go through
 * switchFragment. When offline it only shows a network-settings alert. Otherwise it reuses an
 * instance of the target already on the back stack, or replaces the container with the new one.
 * The Context passed in serves both for resources and as the hosting AppCompatActivity.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.BillingFragment;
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
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.HomeFragmentModel;

import java.util.List;

import strength.fitness.R;

public class CustomAdapterShareApp extends BaseAdapter {
    /**
     * Used for the font assets and the network check, and cast to AppCompatActivity to reach the
     * fragment manager; a context that is not an AppCompatActivity makes switchFragment throw
     * ClassCastException once the network check passes.
     */
    Context context;
    LayoutInflater inflater;
    /**
     * Rewritten on every getView call with what UtilsNew.addPreferenceString returns for that row,
     * so both hold the values of whichever row was bound last, not of any fixed row.
     */
    String BaseUrlShareApp, ParamShareApp;
    /**
     * Backing list, held by reference, so changes made to it by its owner show up on the next
     * getCount or getView.
     */
    private List<HomeFragmentModel> mList;

    public CustomAdapterShareApp(Context applicationContext,
                                 List<HomeFragmentModel> mlst) {
        this.context = applicationContext;
        mList = mlst;
        inflater = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // One cell per model, hidden ones included, so a row with ShowTab not "True" still takes a
        // slot in the grid.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // The grid gets no item object or distinct id from this adapter: every position reports
        // null here and 0 below.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view argument is not used, so no
        // visibility, text or listener carries over from a previous row.
        view = inflater.inflate(R.layout.activity_gridview, null); // inflate the layout
        ImageView icon = (ImageView) view.findViewById(R.id.iv); // get the reference of ImageView
        final TextView Title = (TextView) view.findViewById(R.id.tv);

        // Both calls run for every row, shown or hidden, before any ShowTab check.
        BaseUrlShareApp = UtilsNew.addPreferenceString(inflater.getContext(),
                "BaseURL", mList.get(i).getBaseURL());
        ParamShareApp = UtilsNew.addPreferenceString(inflater.getContext(),
                "Param", mList.get(i).getParam());

        // The blocks below run in sequence and each re-tests ShowTab case-insensitively; a null
        // ShowTab throws NullPointerException here. For a shown row, only the block whose key
        // matches changes the views. A shown row that matches no key keeps the layout's default
        // icon and text and gets no click listener.
        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            // This key is matched against the display text, unlike every later block, which
            // matches the column name.
            if (mList.get(i).getDisplayText().equalsIgnoreCase("ShareApp")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                // The font is loaded from assets again on each match; createFromAsset throws a
                // RuntimeException if the file is not under assets/fonts.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.backshapeapp);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                    }
                });
            }

        } else {
            // For a row whose ShowTab is not "True", every block's else branch sets both views
            // GONE. The Contest block at the end then changes the icon to INVISIBLE and blanks the
            // title. Example: ShowTab "false" ends with the icon INVISIBLE, so it still holds its
            // space, and the title GONE with empty text.
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("MySchedule")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.viewschedulenew);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Each tap builds a fresh fragment instance; switchFragment drops it
                        // unused when an instance of the same class is already on the back stack.
                        switchFragment(new ViewScheduleFragment());

                    }
                });
            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }
        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Classes")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.yoga_pose);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new RegisterForClassFragment());
                    }
                });

            }
        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("SchedulePT")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.purchase_book);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new SchedulePTFragment());
                    }
                });
            }
        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Checkins")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.view_checkins_neww);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new ViewCheckInFragment());
                    }
                });

            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }

        //set image to ImageView
        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if ((mList.get(i).getColumnName().equalsIgnoreCase("Purchase_Services"))) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.purchase_service_icon_new);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new PurchaseServiceFragment());
                    }
                });
            }
        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Referral")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.referrals);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new ReferalFragment());
                    }
                });
            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }

        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Fitness_Assessment")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.fitnessassesmentneww);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new ViewFitnessPagerAdapter());
                    }
                });
            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }

        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            // Video1, Video2 and Video3 share the same drawable and differ only in the fragment
            // class they open.
            if (mList.get(i).getColumnName().equalsIgnoreCase("Video1")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.fitness_videos);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        switchFragment(new VideosFragmentNew());
                    }
                });
            }
        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Video2")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.fitness_videos);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new VideosFragment1New());
                    }
                });
            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Video3")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.fitness_videos);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new VideosFragment2New());
                    }
                });
            }


        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Billing_Info")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.billing_info_n);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new BillingFragment());
                    }
                });
            }


        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }


        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Pending_Service_Pay")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.pending_service_payment_neww);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        switchFragment(new PendingBillingPaymentFragment());
                    }
                });
            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }
        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            // Uses the same drawable as Pending_Service_Pay but opens a different fragment.
            if (mList.get(i).getColumnName().equalsIgnoreCase("Pending_Membership_Pay")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.pending_service_payment_neww);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        switchFragment(new PendingMemberDetailsFragment());
                    }
                });
            }

        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }

        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            // Shares its drawable with SchedulePT; the two differ only in the fragment opened.
            if (mList.get(i).getColumnName().equalsIgnoreCase("Purchase_Class")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.purchase_book);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new RegisterPurchaseClassServiceFragment());
                    }
                });
            }
        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }

        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Station_Matrix")) {
                icon.setVisibility(View.VISIBLE);
                Title.setVisibility(View.VISIBLE);
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/roboto.medium.ttf");
                Title.setTypeface(font);
                Title.setText(mList.get(i).getDisplayText());
                icon.setImageResource(R.drawable.book_squash_new);

                icon.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        switchFragment(new ScheduleStationMatrix());
                    }
                });
            }
        } else {
            icon.setVisibility(View.GONE);
            Title.setVisibility(View.GONE);
        }
        // Runs last, so its settings override every earlier else branch. A shown Contest row gets
        // an INVISIBLE icon and an empty title, and its title visibility stays as inflated,
        // because no earlier block touched it.
        if (mList.get(i).getShowTab().equalsIgnoreCase("True")) {
            if (mList.get(i).getColumnName().equalsIgnoreCase("Contest")) {
                icon.setVisibility(View.INVISIBLE);
                Title.setText("");
            }
        } else {
            // Hidden rows end here with an INVISIBLE icon rather than GONE, so the icon keeps its
            // space while the title stays GONE.
            icon.setVisibility(View.INVISIBLE);
            Title.setText("");
        }


        // Visibility alone decides what the cell shows; the same inflated view is returned in
        // every case.
        return view;

    }


    // Replace Fragments
    private void switchFragment(Fragment mTarget) {
        // Offline taps open nothing and show the network settings alert instead.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The fully qualified class name serves as both the back-stack entry name and the
            // fragment tag, so the lookups below find any earlier instance of the same class, not
            // just the same object.
            String backStateName = mTarget.getClass().getName();
            FragmentManager manager = ((AppCompatActivity) context).getSupportFragmentManager();
            // With flags 0 this pops every entry above the newest one named backStateName, leaving
            // that entry on top, and returns true only if something was popped. Example: with the
            // stack schedule then billing, tapping schedule pops billing and returns true, so no
            // new transaction is made.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
            boolean isFragmentInStack;
            // Covers the case the pop misses: the target is already the top entry, so nothing was
            // popped, but a fragment with that tag is still added. Tapping the current screen's
            // icon again thus does nothing.
            Fragment fragment = manager.findFragmentByTag(backStateName);
            if (fragment != null) {
                isFragmentInStack = fragment.isAdded();
            } else {
                isFragmentInStack = false;
            }
            // A new transaction is made only when neither check found the class.
            if (!fragmentPopped && !isFragmentInStack) {
                FragmentTransaction transaction = manager.beginTransaction();
                // Enter, exit, pop-enter and pop-exit animations, in that order.
                transaction.setCustomAnimations(R.anim.slide_in_bottom,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_bottom);
                // Adding under backStateName is what lets a later tap find this entry and pop back
                // to it. commit() only schedules the transaction, so the fragment is attached on a
                // later pass of the main thread.
                transaction.replace(R.id.frame_container, mTarget, backStateName)
                        .addToBackStack(backStateName).commit();
            }


        } else {
            UtilsNew.showNetworkSettingAlert(context);
        }
    }
}
