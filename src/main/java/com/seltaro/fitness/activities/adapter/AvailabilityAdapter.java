/*
 * Feeds a list view of availability entries, each row showing a date with a shortened day name, an
 * availability text and notes. Rows are reused through a ViewHolder kept as the row's tag, so each
 * view is looked up once per inflated row. Expanded rows are remembered by position in openTags.
 * getView reapplies that state to whichever reused row now shows the position, so expansion
 * follows the data rather than the view. Tapping remove passes the entry's date and trainer id to
 * ViewAvailability.alertUser.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaro.fitness.activities.fragments.ViewAvailability;
import com.seltaro.fitness.model.ViewAvailabilityModel;

import java.util.ArrayList;

import strength.fitness.R;

public class AvailabilityAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call; the click listeners never read it and work from the
     * clicked view's tag instead.
     */
    ViewHolder vh;
    private ArrayList<ViewAvailabilityModel> list;
    private Activity act;
    private LayoutInflater inflater;
    /**
     * Positions whose detail section is expanded; because it is keyed by position and not by row
     * view, it survives view reuse.
     */
    ArrayList<Integer> openTags;

    public AvailabilityAdapter(ArrayList<ViewAvailabilityModel> list, Activity act) {
        this.list = list;
        this.act = act;
        inflater = LayoutInflater.from(act.getApplicationContext());
        System.out.println("ScheduleAdapter.ScheduleAdapter()");
        openTags = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        // Row count comes straight from the backing list, so the list's size must not change
        // without the adapter being told.
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A null view means no row is available for reuse, so a new one is inflated and its
        // listeners are attached once here; reused rows keep these listeners and only get new tags
        // below.
        if (view == null) {
            vh = new ViewHolder();
            view = inflater.inflate(R.layout.availability_view_list_item, null);
            vh.linear = (LinearLayout) view.findViewById(R.id.linear);
            vh.linear_remove = (LinearLayout) view.findViewById(R.id.linear_remove);
            vh.date_day = (TextView) view.findViewById(R.id.date_day);
            vh.availability = (TextView) view.findViewById(R.id.availability);
            vh.remove = (TextView) view.findViewById(R.id.remove);
            vh.notes = (TextView) view.findViewById(R.id.notes);
            vh.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The tag holds the position set at bind time; turning it into an Integer
                        // makes remove() below use the Object overload, which drops that position
                        // value rather than the element at that index, e.g. with openTags [5] and
                        // position 5, remove(Integer 5) empties the list where remove(int 5) would
                        // throw.
                        if (openTags.contains(Integer.valueOf("" + v.getTag()))) {
                            openTags.remove(Integer.valueOf("" + v.getTag()));
                        } else {
                            openTags.add(Integer.valueOf("" + v.getTag()));
                        }
                        Log.e("opentags", "" + openTags.toString());
                        LinearLayout parent = (LinearLayout) v.getParent();
                        // Child 1 of the header's parent is the collapsible detail; each tap flips
                        // it between GONE and VISIBLE in step with openTags.
                        if (parent.getChildAt(1).getVisibility() == View.GONE) {
                            parent.getChildAt(1).setVisibility(View.VISIBLE);
                        } else {
                            parent.getChildAt(1).setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            vh.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = Integer.valueOf("" + v.getTag());
                    ViewAvailability.alertUser(list.get(i).getDate(),list.get(i).getTrainerId());
                }
            });

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Tags are rebound on every call so a reused row's listeners act on its current position.
        vh.linear.setTag(position);
        try {
            // Restores expansion for this position: open positions get the detail shown, others
            // hidden, whatever state the reused row carried.
            if (openTags.contains(Integer.valueOf("" + vh.linear.getTag()))) {
                LinearLayout parent1 = (LinearLayout) vh.linear.getParent();
                if (parent1.getChildAt(1).getVisibility() == View.GONE) {
                    parent1.getChildAt(1).setVisibility(View.VISIBLE);
                }
                Log.e("opentags here", "" + openTags.toString());
            } else {
                LinearLayout parent1 = (LinearLayout) vh.linear.getParent();
                if (parent1.getChildAt(1).getVisibility() == View.VISIBLE) {
                    parent1.getChildAt(1).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        vh.remove.setTag(position);

        int color = Color.RED;
        // The day is cut to its first three characters, so "Monday" ends the text with ",Mon"; a
        // day shorter than three characters throws here.
        SpannableString sp_date = new SpannableString("Date/Day: " + list.get(position).getDate() + "," + list.get(position).getDay().substring(0, 3));
        SpannableString sp_availability = new SpannableString("Availability: " + list.get(position).getAvailability());
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);

        vh.date_day.setText(sp_date);
        vh.availability.setText(sp_availability);
        vh.notes.setText("Notes: " + list.get(position).getNotes());
        return view;
    }

    class ViewHolder {
        private LinearLayout linear;
        private LinearLayout linear_remove;
        private TextView date_day;
        private TextView availability;
        private TextView remove;
        private TextView notes;
    }
}
