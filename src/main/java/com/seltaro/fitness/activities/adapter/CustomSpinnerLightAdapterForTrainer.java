/*
 * Supplies a trainer spinner's views from a list of strings. The closed spinner uses the
 * spinner_dropdown1 layout with size-16 text in normal case. The open list shows a hint layout for
 * position 0 and the spinner_dropdown_trainer layout, which holds a text view and a check box, for
 * every other position. Text comes only from the first list passed in, which the base ArrayAdapter
 * also holds, so it sets the item count.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import strength.fitness.R;

public class CustomSpinnerLightAdapterForTrainer extends ArrayAdapter<String> {

    /**
     * Holds the title view of an inflated row in its tag, so recycled rows skip findViewById.
     */
    static class SpinnerItemHolder {
        TextView txtTitle;
    }

    private Context mContext;
    private ArrayList<String> mList, mList1;

    public CustomSpinnerLightAdapterForTrainer(Context context, int textViewResourceId,
                                               ArrayList<String> objects,ArrayList<String> objects1) {
        // The superclass keeps objects, so getCount and getItem follow that same list.
        super(context, textViewResourceId, objects);

        mContext = context;
        mList = objects;
        mList1 = objects1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpinnerItemHolder holder = null;
        // Size and case are set only on first inflation; recycled rows keep them and get new text
        // only.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.spinner_dropdown1,
                    parent, false);

            holder = new SpinnerItemHolder();
            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.text1);

            holder.txtTitle.setTextSize(16);
            holder.txtTitle.setAllCaps(false);
            convertView.setTag(holder);


        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }
        if (position == 0) {
            holder.txtTitle.setText(mList.get(position));
        } else {
            holder.txtTitle.setText(mList.get(position));

        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new view rather than reusing convertView, because a recycled view
        // could be either the hint layout or the trainer row layout.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (position == 0) {

            // The hint row sets no text, so the first list entry is not shown in the open list.
            convertView = inflater.inflate(R.layout.spinner_hint_list_item_layout, parent, false);

        } else {

            convertView = inflater.inflate(R.layout.spinner_dropdown_trainer,
                    parent, false);

            final TextView txtTitle = (TextView) convertView
                    .findViewById(R.id.text1);
            txtTitle.setTextSize(16);

            final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);

            // Positions above 0 show the matching entry of the first list.
            txtTitle.setText(mList.get(position));

        }

        return convertView;
    }

}
