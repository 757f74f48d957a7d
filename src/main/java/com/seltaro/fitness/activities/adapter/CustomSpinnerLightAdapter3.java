/*
 * Supplies a spinner's views from a list of strings. The closed spinner shows the selected entry
 * in black, all caps, size 16, in the platform's simple spinner item layout. The open list shows a
 * separate hint layout for position 0 and black all-caps text for every other position. Text comes
 * only from the first list passed in, which the base ArrayAdapter also holds, so that list sets
 * the item count.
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

public class CustomSpinnerLightAdapter3 extends ArrayAdapter<String> {

    /**
     * Keeps the title view of an inflated closed-spinner row in the row's tag, so a recycled row
     * skips the findViewById lookup.
     */
    static class SpinnerItemHolder {
        TextView txtTitle;
    }

    private Context mContext;
    /**
     * mList is the list the base adapter was given; both view methods index it by position, so
     * positions must stay within its size.
     */
    private ArrayList<String> mList, mList1;
    private ArrayList<String> mList2;

    public CustomSpinnerLightAdapter3(Context context, int textViewResourceId,
                                      ArrayList<String> objects,ArrayList<String> objects1,
                                      ArrayList<String> objects2) {
        // The superclass keeps objects, so getCount and getItem follow that same list.
        super(context, textViewResourceId, objects);
        mContext = context;
        mList = objects;
        mList1 = objects1;
        mList2 = objects2;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpinnerItemHolder holder = null;
        // Styling is applied only when the row is first inflated; a recycled row keeps it, and
        // only its text is replaced below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(android.R.layout.simple_spinner_item,
                            parent, false);

            holder = new SpinnerItemHolder();
            holder.txtTitle = (TextView) convertView
                    .findViewById(android.R.id.text1);
            holder.txtTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.txtTitle.setGravity(4);

            holder.txtTitle.setTextSize(16);
            holder.txtTitle.setAllCaps(true);
            convertView.setTag(holder);

        } else {
            // The recycled view carries the holder stored in its tag when it was inflated in the
            // branch above.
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

        // A new view is inflated on every call instead of reusing convertView, which could hold
        // either of the two layouts below.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (position == 0) {

            // Position 0 gets the hint layout and no text is set on it, so the first list entry
            // never appears in the open list.
            convertView = inflater.inflate(R.layout.spinner_hint_list_item_layout, parent, false);

        } else {

            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item,
                    parent, false);

            final TextView txtTitle = (TextView) convertView
                    .findViewById(android.R.id.text1);
            txtTitle.setTextColor(mContext.getResources().getColor(R.color.black));
            txtTitle.setAllCaps(true);

            txtTitle.setText(mList.get(position));

        }

        return convertView;
    }

}
