package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.model.EarnPoints;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import strength.fitness.R;

/**
 * Backs the earn-points list: one row per EarnPoints entry, showing its picture, what to do, what
 * to view and the points it earns.
 */
public class EarnPointsAdapter extends BaseAdapter {
    private ArrayList<EarnPoints> list;
    private Context context;
    private LayoutInflater inflater;

    public EarnPointsAdapter(ArrayList<EarnPoints> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count follows the backing list, so the caller must call notifyDataSetChanged
        // after changing that list.
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The id is just the position, so ids do not stay the same when the list changes.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vh;
        // Rows are recycled. A new row is inflated and its views looked up once, and a reused row
        // brings its ViewHolder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.earn_points_list_item, parent, false);
            vh = new ViewHolder();
            vh.image = (ImageView) view.findViewById(R.id.earn_points_image);
            vh.whatToDo = (TextView) view.findViewById(R.id.earn_points_what_to_do);
            vh.whatToView = (TextView) view.findViewById(R.id.earn_points_what_to_view);
            vh.plusPoints = (TextView) view.findViewById(R.id.earn_points_plus_points);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        EarnPoints item = list.get(position);
        vh.whatToDo.setText(item.getWhatToDo());
        vh.whatToView.setText(item.getWhatToView());
        vh.plusPoints.setText(item.getPlusPoints());

        // Picasso rejects an empty path, so a row without a link keeps the layout's placeholder.
        String link = item.getImageLink();
        if (link != null && link.trim().length() > 0) {
            // If the download fails, error() shows no_image instead.
            Picasso.with(context).load(link).error(R.drawable.no_image).into(vh.image);
        } else {
            // The picture is set on every bind, because a recycled row would otherwise keep the
            // previous row's picture.
            vh.image.setImageResource(R.drawable.trophy_contest);
        }
        return view;
    }

    static class ViewHolder {
        ImageView image;
        TextView whatToDo, whatToView, plusPoints;
    }
}
