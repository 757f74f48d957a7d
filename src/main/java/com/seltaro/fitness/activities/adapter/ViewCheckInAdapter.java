/*
 * Shows check-in records in a RecyclerView, one card per ViewCheckInModel, with every field of a
 * record joined into one multi-line text. The class also holds a helper that shows a fragment in
 * frame_container through the activity's support fragment manager. If that fragment is already on
 * the back stack, the helper returns to it instead of adding a new one.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.fitness.model.ViewCheckInModel;

import java.util.List;

import strength.fitness.R;

public class ViewCheckInAdapter extends RecyclerView.Adapter<ViewCheckInAdapter.ViewHolder> {

    private Context mContext;
    private List<ViewCheckInModel> mList;
    /**
     * Used only by switchFragmentMain, to get its fragment manager.
     */
    private FragmentActivity mFragment;

    public ViewCheckInAdapter(Context mContext, FragmentActivity mFragment, List<ViewCheckInModel> mList) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mList = mList;
    }

    @Override
    public ViewCheckInAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout_view_check_in, parent, false);
        return new ViewCheckInAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewCheckInAdapter.ViewHolder viewHolder, int i) {
        try {
            // Each field goes on its own labeled line. If building the text throws, the catch
            // leaves the holder's earlier text in place.
            viewHolder.display_name.setText("Swipe Card Id: "+mList.get(i).getSwipeCardID()+
                    "\nPrime#:"+mList.get(i).getPrime()+"\nFirst Name: "+mList.get(i).getFirstName()+
                    "\nLast Name: "+mList.get(i).getLastName()+"\nMemberType: "+mList.get(i).getMemberType()+
                    "\nMembership Type: "+mList.get(i).getMembership_Type()+"\nDate Of Visit: "+mList.get(i).getDateOfVisit()+
                    "\nTime Of Visit: "+mList.get(i).getTimeOfVisit()+"\nCheck-In Location: "+mList.get(i).getCheck_In_Location());
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView display_name,membership, package_length, session;

        public ViewHolder(View view) {
            super(view);
            // Only display_name is looked up, because it carries the whole record.
            display_name = (TextView) view.findViewById(R.id.display_name);

        }
    }



    private void switchFragmentMain(Fragment mTarget, int pos, boolean hasAnimation) {
        Bundle mBundle = new Bundle();
        mTarget.setArguments(mBundle);
        // The class name serves as both the transaction tag and the back stack name, so each
        // fragment class has one entry.
        String tag = mTarget.getClass().getName();
        FragmentManager fm = mFragment.getSupportFragmentManager();
        // Pops back to the entry with this name if it is on the stack, leaving that entry on top;
        // the call returns true when such an entry was found.
        boolean fragmentPopped = fm.popBackStackImmediate(tag, 0);
        boolean fragmentExists = (fm.findFragmentByTag(tag) != null) ? (fm
                .findFragmentByTag(tag).isAdded()) : false;
        // In both cases the fragment is already showing, so no new one is added.
        if (fragmentPopped || fragmentExists) {
            // fragment exists do nothing
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            if (hasAnimation) {
                // Sets slide animations for entering and exiting, plus the reverse pair used when
                // the entry is popped.
                ft.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_left,R.anim.slide_out_to_right);
            }
            // The fragment is added rather than replaced, so the current one stays beneath it. The
            // back stack name lets a later call pop back here.
            ft.add(R.id.frame_container, mTarget, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(tag)
                    .commit();
        }
    }

}
