/*
 * Spinner adapter that shows strings from the list given as its third constructor argument, using
 * spinner_dropdown1 for the closed view and spinner_dropdown for dropdown rows, both at text size
 * 16.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import strength.fitness.R;

public class CustomSpinnerLightAdapter extends ArrayAdapter<String> {
    private ArrayList<String> mList, mList1;
    private Context mContext;

    /**
     * The third argument backs the adapter and is stored as mList, while the fourth becomes the
     * mList1 field.
     */
    public CustomSpinnerLightAdapter(Context context, int textViewResourceId, ArrayList<String> mList, ArrayList<String> mList1) {
        super(context, textViewResourceId, mList);
        this.mContext = context;
        this.mList = mList;
        this.mList1 = mList1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;

        // Only a newly inflated view gets a holder and the size and caps settings; a recycled view
        // already carries them, reached through its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.spinner_dropdown1, parent, false);

            holder = new SpinnerItemHolder();

            holder.txtTitle = (TextView) convertView.findViewById(R.id.text1);
            // setTextSize(float) takes scaled pixels, so this is 16sp.
            holder.txtTitle.setTextSize(16);
            holder.txtTitle.setAllCaps(false);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }


        // Position 0 gets the same text as any other position.
        if (position == 0) {
            holder.txtTitle.setText(mList.get(position));
        } else {
            holder.txtTitle.setText(mList.get(position));
        }
        return convertView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Dropdown rows are inflated fresh on every call and not recycled. Position indexes mList
        // directly, so it must be below mList.size(), or get throws IndexOutOfBoundsException.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.spinner_dropdown, parent, false);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.text1);
        txtTitle.setTextSize(16);
        txtTitle.setText(mList.get(position));

        return itemView;
    }

    static class SpinnerItemHolder {
        TextView txtTitle;
    }
}
