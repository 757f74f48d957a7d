/*
 * Shows contest standings as a RecyclerView list, one card per ContestData1 entry, with its row
 * number, user name, activity distance and time taken. Binding is wrapped so that a failure leaves
 * that card only partly filled. It also carries a fragment-switching helper that reuses a
 * back-stack entry named by the fragment's class before adding a new one.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.model.ContestData1;

import java.util.List;

import strength.fitness.R;

public class ContestAdapter extends RecyclerView.Adapter<ContestAdapter.ViewHolder> {
    private Context mContext;
    private FragmentActivity mFragment;
    private LinearLayout linrlyt1;
    private List<ContestData1> mList1;

    public ContestAdapter (Context context, List<ContestData1> list1){
        mContext = context;
        mList1 = list1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Inflated against the parent without attaching it, since RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_contest_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // Each value goes straight to setText; a failure on any line skips the lines after it
            // and is ignored.
            holder.hash_id.setText(mList1.get(position).getRowNo());
            holder.name_of_contest.setText(mList1.get(position).getUserName());
            holder.distance.setText(mList1.get(position).getActivityDistance());
            holder.time.setText(mList1.get(position).getTimeTaken());
        }
        catch (Exception e){
        }
    }

    @Override
    public int getItemCount() {
        // One card per entry; an empty list shows no cards.
        return mList1.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder {

        /**
         * hash_id holds the row-number column.
         */
        public TextView name_of_contest,distance,time,hash_id;
         public TextView tv_value_rank,tv_value_time,tv_value_ctask;

        public ViewHolder(View itemView) {
            super(itemView);

            name_of_contest=(TextView) itemView.findViewById(R.id.name_of_contest);
            distance=(TextView) itemView.findViewById(R.id.distance);
            time=(TextView) itemView.findViewById(R.id.time);
            hash_id=(TextView) itemView.findViewById(R.id.hash_id);
        }
    }

    /**
     * Pops back to an existing back-stack entry named by mTarget's class; otherwise it adds
     * mTarget to frame_container once under that tag and pushes it on the back stack, with slide
     * animations when animate is true.
     */
    private void switchFragmentMain(final Fragment mTarget, final int pos, boolean animate) {

        final String tag = mTarget.getClass().getName();
        final FragmentManager fm = mFragment.getSupportFragmentManager();
        // Returns false when no entry with this tag is on the back stack, which is what lets a new
        // transaction run.
        final boolean fragmentPopped = fm.popBackStackImmediate(tag, 0);
        boolean isAdded = false;
        if (fm.findFragmentByTag(tag) != null) {
            isAdded = fm.findFragmentByTag(tag).isAdded();
        }
        if (!fragmentPopped && !isAdded) { // fragment not in back stack, create it.

            final FragmentTransaction ft = fm.beginTransaction();

            if (animate) {
                ft.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }
            ft.add(R.id.frame_container, mTarget, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack(tag).commit();


        }
    }
}
