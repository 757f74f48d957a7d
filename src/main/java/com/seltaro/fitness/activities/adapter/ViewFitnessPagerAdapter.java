/*
 * A fragment that hosts a ViewPager under a sliding tab strip, with a graph page and an images
 * page. onCreate retains the instance and keeps the activity as ctx. onViewCreated styles the
 * tabs, builds SectionsPagerAdapter on the child fragment manager and binds the pager to the tabs.
 * The inner adapter takes page titles and the page count from the view_graph string array and
 * creates each page fragment on demand.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.seltaro.fitness.activities.fragments.ViewGraphFragment;
import com.seltaro.fitness.activities.fragments.ViewImagesFragment;

import java.util.Locale;

import strength.fitness.R;

public class ViewFitnessPagerAdapter extends Fragment {
    Context ctx;
    /**
     * The
     * {@link android.support.v4.view.ViewPager}
     * that will host the section contents.
     */
    ViewPager mViewPager;
    View view;


    ActionBar actionbar;
    LayoutInflater mInflater;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so onCreate runs and ctx is set once, while
        // the views are rebuilt each time.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // Must be set here, because SectionsPagerAdapter reads resources through ctx when it is
        // constructed in onViewCreated.
        ctx = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pager_activity_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);


        actionbar = getActivity().getActionBar();

        // Bind the tabs to the ViewPager
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        tabs.setTextColorResource(R.color.white);
        // Loads the font file from the app's assets; it is applied in bold to the tab text.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-UltraLight.otf");
        tabs.setAllCaps(false);
        tabs.setTypeface(tf, Typeface.BOLD);


        // The pages are this fragment's children, so they go and come back with it.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        mViewPager.setAdapter(mSectionsPagerAdapter);

        // The tabs are stretched to share the full strip width instead of scrolling.
        tabs.setShouldExpand(true);
        tabs.setViewPager(mViewPager);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void onBackStackChanged() {
        // Pops every back stack entry down to and including the one named MainActivity.
        getFragmentManager().popBackStack("MainActivity", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The array length sets the page count, and its entries give the tab titles in the same
         * order as getItem.
         */
        private final String[] TITLES = ctx.getResources().getStringArray(R.array.view_graph);


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);


        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {


            // Removes the page fragment in a transaction on that fragment's own manager, then lets
            // the superclass save its state and detach it.
            Fragment f = (Fragment) object;
            FragmentTransaction ft = f.getFragmentManager().beginTransaction();
            ft.remove(f);
            ft.commit();

            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.

            Fragment fragment = null;
            // Position 0 is the graph page and position 1 is the images page; any other position
            // returns null.
            switch (position) {
                case 0:
                    fragment = new ViewGraphFragment();
                    break;

                case 1:
                    fragment = new ViewImagesFragment();
                    break;
                default:
                    fragment = null;
                    break;

            }
            return fragment;
        }





        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            // The title is the array entry at the same position.
            return TITLES[position];
        }


    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
