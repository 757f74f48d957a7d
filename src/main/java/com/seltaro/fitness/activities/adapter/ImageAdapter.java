package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.model.ImageModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import strength.fitness.R;

/**
 * Grid cells for the fitness assessment images: each cell shows the picture of one ImageModel
 * and its assessment date (EsDate, shown as the server sends it).
 */
public class ImageAdapter extends ArrayAdapter<ImageModel> {

    private Context mContext;
    private int layoutResourceId;
    private ArrayList<ImageModel> mList;

    public ImageAdapter(Context context, int layoutResourceId, ArrayList<ImageModel> mList) {
        super(context, layoutResourceId, mList);
        this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.mList = mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;

        // A new cell is inflated once and keeps its ImageHolder in its tag; a recycled cell reuses
        // it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResourceId, parent, false);

            holder = new ImageHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        ImageModel item = mList.get(position);
        // clean turns a missing or "anyType{}" date into an empty label.
        holder.date.setText(clean(item.getEsDate()));

        String image = clean(item.getImage());
        if (image.length() == 0) {
            // Picasso rejects an empty path, so a row without an image shows the placeholder.
            holder.image.setImageResource(R.drawable.no_image);
        } else {
            // A relative path is served from the site root, as the other member images are
            // (Constants.COMMON_URL + path); a full address is loaded as it is.
            String url = image.startsWith("http") ? image : Constants.COMMON_URL + image;
            // The placeholder shows while the picture loads, including in a recycled cell until
            // the new picture arrives. error keeps the placeholder if the download fails.
            Picasso.with(mContext).load(url)
                    .error(R.drawable.no_image)
                    .placeholder(R.drawable.no_image)
                    .into(holder.image);
        }
        return convertView;
    }

    /**
     * An empty element arrives from the service as "anyType{}"; it is shown as nothing.
     */
    private static String clean(String value) {
        // For example, " anyType{} " becomes "", and null becomes "" too.
        return value == null ? "" : value.replace("anyType{}", "").trim();
    }

    static class ImageHolder {
        ImageView image;
        TextView date;
    }
}
