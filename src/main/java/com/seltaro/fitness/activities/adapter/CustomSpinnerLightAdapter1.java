/*
 * Spinner adapter for a string list. The closed spinner shows the selected string in black, upper
 * case, at size 16. The dropdown shows spinner_hint_list_item_layout with no text at position 0,
 * and each later position's string in upper case.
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
public class CustomSpinnerLightAdapter1 extends ArrayAdapter<String> {
    private ArrayList<String> mList;
    private Context mContext;

    public CustomSpinnerLightAdapter1(Context context, int textViewResourceId, ArrayList<String> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.mList = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;

        // Styling is applied once, when the view is first inflated, and kept when the view is
        // recycled through its tag holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);

            holder = new SpinnerItemHolder();

            holder.txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
            // Resources.getColor(int) resolves the color resource to a packed ARGB value.
            holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtTitle.setGravity(4);
            holder.txtTitle.setTextSize(16);
            holder.txtTitle.setAllCaps(true);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
        }

        // Position 0 shows the same string as any other position, so whatever is at index 0
        // appears in the closed spinner when it is selected.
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
        // never appears in the dropdown list. convertView is always replaced rather than reused,
        // since the two layouts differ.
        if (position == 0) {
            convertView = inflater.inflate(R.layout.spinner_hint_list_item_layout, parent, false);
        } else {
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView txtTitle = (TextView) convertView.findViewById(android.R.id.text1);
            // setAllCaps changes only how the text is displayed; the string in mList is left as
            // is.
            txtTitle.setAllCaps(true);
            txtTitle.setText(mList.get(position));
        }
        return convertView;
    }

    static class SpinnerItemHolder {
        TextView txtTitle;
    }
}
