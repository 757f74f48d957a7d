/*
 * Spinner adapter with the same display rules as CustomSpinnerLightAdapter1. The closed view is
 * black, upper case and size 16, built once per inflated view and reused through a tag holder. In
 * the dropdown, position 0 shows spinner_hint_list_item_layout with no text, and each other
 * position shows its string from mList in upper case.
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

/**
 * Custom Spinner for Light back ground.
 */
public class CustomSpinnerLightAdapter2 extends ArrayAdapter<String> {
    private ArrayList<String> mList, mList1;
    private Context mContext;

    /**
     * As in CustomSpinnerLightAdapter, the third argument is both the backing list and mList, and
     * the fourth is stored as mList1.
     */
    public CustomSpinnerLightAdapter2(Context context, int textViewResourceId, ArrayList<String> mList, ArrayList<String> mList1) {
        super(context, textViewResourceId, mList);
        this.mContext = context;
        this.mList =mList;
        this.mList1 = mList1;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;

        // A null convertView means no earlier row can be reused, so the view is inflated and
        // styled here; later calls reuse it with its styling already in place.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);

            holder = new SpinnerItemHolder();

            // android.R.id.text1 is the TextView id inside the platform's simple_spinner_item
            // layout.
            holder.txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
            holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtTitle.setGravity(4);
            holder.txtTitle.setTextSize(16);
            holder.txtTitle.setAllCaps(true);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }

        // Position 0 gets the same text as any other position in the closed view.
        if (position == 0) {
            holder.txtTitle.setText(mList.get(position));
        } else {
            holder.txtTitle.setText(mList.get(position));
        }
        return convertView;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Position 0 inflates the hint layout and sets no text on it, so the string at index 0
        // shows only in the closed spinner, never in the dropdown. Every call inflates a new row.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.spinner_hint_list_item_layout, parent, false);
        } else {
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
            // setAllCaps changes only how the text is displayed; the string in mList keeps its
            // case.
            txtTitle.setAllCaps(true);
            txtTitle.setText(mList.get(position));
        }
        return convertView;
    }

    static class SpinnerItemHolder {
        TextView txtTitle;
    }
}
