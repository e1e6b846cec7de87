/*
 * Shows one square cell per drawable resource id in the given array, sizing every cell and its
 * centred image from a single width passed in at construction. Newly inflated cells are sized once
 * and get a ViewHolder stored as their tag. Reused cells only get their padding and image reset
 * for the new position.
 */
package com.gartetia.dp.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MultiColorAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Basis for all sizes: the cell and its container take half of it, the image takes it divided
     * by 3.5.
     */
    private int width;
    private int[] colorimages = null;

    public MultiColorAdapter(Context context, int width, int[] colorImages) {
        this.mInflater = LayoutInflater.from(context);
        this.width = width;
        this.colorimages = colorImages;
    }

    /**
     * The array must be non-null, since its length is read directly.
     */
    public int getCount() {
        return this.colorimages.length;
    }

    /**
     * Items carry no data objects, and every id is 0, so callers can only work by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.gdrid_layout, null);
            // For a width of 700 the cell becomes 350 by 350 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(this.width / 2, this.width / 2));
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imagesview);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.relative);
            RelativeLayout.LayoutParams paramsRelative = new RelativeLayout.LayoutParams(this.width / 2, this.width / 2);
            paramsRelative.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.container.setLayoutParams(paramsRelative);
            // For a width of 700 this gives (int)(700 / 3.5) = 200, so a 200-pixel image sits
            // centred in the 350-pixel container.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (this.width / 3.5d), (int) (this.width / 3.5d));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.image.setLayoutParams(params);
            holder.image.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            // A reused cell already has its sizes from when it was first inflated, so only the
            // lines below must change per position.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setPadding(15, 15, 15, 15);
        // The position indexes the array directly, so it must stay below getCount().
        holder.image.setImageResource(this.colorimages[position]);
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        RelativeLayout container;
    }
}
