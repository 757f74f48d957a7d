/*
 * Shows payment line items in a RecyclerView. Each card gets the item, the package id and
 * description, and the quantity, unit price, discount total and amount due as labelled text. It
 * also gets an image that Picasso loads from Constants.COMMON_URL joined to the item's image path.
 * The list is kept by reference, and add appends to it and redraws every row. The fragment passed
 * in supplies the activity that Picasso uses as its context.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.model.PayAllItems;
import com.squareup.picasso.Picasso;

import java.util.List;

import strength.fitness.R;

public class PayAllAdapter extends RecyclerView.Adapter<PayAllAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Used only for its activity when loading images, so it must be attached while rows are bound;
     * getActivity returns null otherwise.
     */
    private Fragment mFrag;
    private List<PayAllItems> mList;


    public PayAllAdapter(Context context, Fragment frag, List<PayAllItems> mList) {

        mContext = context;
        mFrag = frag;
        // Kept by reference, so the caller's list and add both change what is shown.
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_all_adapter_view, parent, false);


        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.Id.setText(mList.get(position).getItem());
        // Package id and description are joined with a hyphen, for example P12 and Gold give
        // "P12-Gold".
        holder.Description.setText(mList.get(position).getPackageId()+"-"+mList.get(position).getDescription());

        // Each amount is shown with its label as plain concatenated text, so no number formatting
        // is applied.
        holder.Quantity.setText("Quantity: "+mList.get(position).getQuantity());
        holder.Cost.setText("Unit Price: "+mList.get(position).getCost());
        holder.DiscountAmount.setText("Discount Total: "+mList.get(position).getDiscountTotal());
        holder.SubTotalAmount.setText("Amount Due: "+mList.get(position).getAmountDueToday());

        // Rows with a null image URL skip loading, so a recycled ImageView keeps the previous
        // row's picture. The path is the server's, as on the other screens.
        if (mList.get(position).getImageURL()!=null) {
            Picasso.with(mFrag.getActivity())
                    .load(Constants.COMMON_URL + mList.get(position).getImageURL())
                    .error(R.drawable.no_image)//If the picture cant be loaded out
                    .placeholder(R.drawable.no_image)//In the midst of the loading wheel
                    .into(holder.ImageURL);
        }

    }


    @Override
    public int getItemCount() {

        return mList.size();
    }

    /**
     * Appends after the existing rows and redraws every row, since notifyDataSetChanged gives no
     * position range; a null argument throws in addAll.
     */
    public void add(List<PayAllItems> item){
        mList.addAll(item);
        notifyDataSetChanged();
    }


    /**
     * Looks up each child view once per inflated card, so binding only sets text and the image.
     */
    class ViewHolder extends RecyclerView.ViewHolder  {
        public TextView Id, Description, Quantity, Cost, DiscountAmount, SubTotalAmount;
        public ImageView ImageURL;


        public ViewHolder(View itemView) {
            super(itemView);
            Id = (TextView) itemView.findViewById(R.id.Id);
            Description = (TextView) itemView.findViewById(R.id.Description);
            Quantity = (TextView) itemView.findViewById(R.id.Quantity);
            Cost = (TextView) itemView.findViewById(R.id.Cost);
            DiscountAmount = (TextView) itemView.findViewById(R.id.DiscountAmount);
            SubTotalAmount = (TextView) itemView.findViewById(R.id.SubTotalAmount);
            ImageURL = (ImageView) itemView.findViewById(R.id.ImageURL);


        }

    }

    }
