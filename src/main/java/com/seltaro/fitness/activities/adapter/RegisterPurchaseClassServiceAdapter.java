/*
 * Shows purchasable class series as cards and opens a detail screen for the tapped one.
 * onBindViewHolder fills title, length, capacity and price from each model, and the holder's click
 * listener passes that row's trimmed item id under "id" to a new
 * ProgramClassSeriesDetailByIdFragment through switchFragmentMain.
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

import com.seltaro.fitness.activities.fragments.ProgramClassSeriesDetailByIdFragment;
import com.seltaro.fitness.model.RegisterPurchaseClassSeriesModel;

import java.util.List;

import strength.fitness.R;

public class RegisterPurchaseClassServiceAdapter extends RecyclerView.Adapter<RegisterPurchaseClassServiceAdapter.ViewHolder> {
    private Context mContext;
    private List<RegisterPurchaseClassSeriesModel> mList;
    /**
     * The activity whose fragment manager switchFragmentMain uses.
     */
    private FragmentActivity mFragment;
    private String itemId;

    public RegisterPurchaseClassServiceAdapter(Context mContext, FragmentActivity mFragment, List<RegisterPurchaseClassSeriesModel> mList) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        this.mList = mList;
    }


    @Override
    public RegisterPurchaseClassServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_purchase_services, parent, false);

        return new ViewHolder(vi);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // An exception stops the rest of the setText calls for this row, so a recycled card can
        // keep texts from an earlier row.
        try {


            // itemId is overwritten on every bind; this throws (and is caught below) when
            // getitemId returns null.
            itemId = mList.get(position).getitemId().toString().trim();

            holder.display_name.setText(mList.get(position).getTitle());
            holder.session.setText(mList.get(position).getClassSeriesLengthDisplay());
            // Capacity text equal to "ANYTYPE{}", in any case, hides and clears the label; the
            // else branch makes it visible again so a recycled card that was hidden shows its
            // capacity.
            if (mList.get(position).getClassSeriesCapacityDisplay().equalsIgnoreCase("ANYTYPE{}")) {
                holder.membership.setVisibility(View.GONE);
                holder.membership.setText("");
            } else {
                holder.membership.setVisibility(View.VISIBLE);
                holder.membership.setText(mList.get(position).getClassSeriesCapacityDisplay());

            }


            holder.package_length.setText(mList.get(position).getClassSeriesPriceDisplay());
            System.out.println();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {

        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView session, package_length, display_name, membership;


        public ViewHolder(View itemView) {
            super(itemView);
            display_name = (TextView) itemView.findViewById(R.id.display_name);
            session = (TextView) itemView.findViewById(R.id.session);
            membership = (TextView) itemView.findViewById(R.id.membership_type);
            package_length = (TextView) itemView.findViewById(R.id.package_length);

            // The listener is set once per holder, not on each bind, which is why it asks for the
            // current position instead of one captured at bind.
            itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {


                    // getAdapterPosition gives the row's current position, but it returns
                    // NO_POSITION (-1) during a layout change: such a tap opens nothing.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        switchFragmentMain(new ProgramClassSeriesDetailByIdFragment(), getAdapterPosition(), true);
                    }


                }
            });
        }


    }

    private void switchFragmentMain(Fragment mTarget, int Pos, boolean animate) {
        Bundle bundle = new Bundle();
        // The id is read from the list when the row is tapped and must be non-null here, as
        // nothing catches an exception from this line.
        bundle.putString("id", mList.get(Pos).getitemId().toString().trim());
        mTarget.setArguments(bundle);
        final String tag = mTarget.getClass().getName();
        final FragmentManager mFragMan = mFragment.getSupportFragmentManager();
        // If a detail fragment is already on the back stack it is brought back with its old
        // arguments, and the new fragment with this row's id is never shown.
        boolean fragmentPopped = mFragMan.popBackStackImmediate(tag, 0);
        boolean fragmentExists = false;
        if (mFragMan.findFragmentByTag(tag) != null) {
            fragmentExists = mFragMan.findFragmentByTag(tag).isAdded();
        }
        // Otherwise the new fragment is added to frame_container and recorded on the back stack
        // under its class name.
        if (!fragmentPopped && !fragmentExists) {
            final FragmentTransaction mFragTransaction = mFragMan
                    .beginTransaction();
            // Applying animation to The Entire FrameLayout
            if (animate) {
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
}
