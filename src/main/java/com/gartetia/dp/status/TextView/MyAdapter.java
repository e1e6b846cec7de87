/*
 * Shows an array of image resource ids in a RecyclerView and keeps one selected row, marked by
 * background color. onCreateViewHolder makes the adapter the click listener of every row. onClick
 * uses the RecyclerView saved in onAttachedToRecyclerView to turn the clicked view into a
 * position, repaints the old selection, tells the optional listener and records the new selection.
 * onBindViewHolder repaints each row by comparing it with selectedPosition.
 */
package com.gartetia.dp.status.TextView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartetia.dp.status.R;
import com.gartetia.dp.status.view.MainActivity;

public class MyAdapter extends MyRecylceAdapterBase<MyAdapter.ViewHolder> implements View.OnClickListener
{

    private static final String TAG = MyAdapter.class.getSimpleName();

    RecyclerView recyclerView;
    View selectedView;
    /**
     * As an int field it starts at 0, so row 0 is painted selected until setSelectedPositinVoid
     * sets it to -1.
     */
    int selectedPosition;
    boolean enabled = false;
    boolean selectable = true;
    int normalColor;
    int selectedColor;

    public int[] iconList;

    CurrentCollageIndexChangedListener indexChangedListener;

    public MyAdapter (int[] iconList, int normalColor, int selectedColor, boolean enabled, boolean selectable)
    {
        this.iconList = iconList;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.enabled = enabled;
        this.selectable = selectable;
    }

    public MyAdapter(int[] iconList, MyAdapter.CurrentCollageIndexChangedListener indexChangedListener, int normalColor, int selectedColor, boolean enabled, boolean selectable)
    {
        this.iconList = iconList;
        this.indexChangedListener = indexChangedListener;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.enabled = enabled;
        this.selectable = selectable;
    }

    @Override
    public int getItemCount ()
    {
        return iconList.length;
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder (ViewHolder holder, int position)
    {
        holder.setItem(iconList[position]);
        // With selectedPosition 2, position 2 gets selectedColor and every other position gets
        // normalColor; both branches set a color because a recycled view still carries its
        // previous background.
        if (selectedPosition == position)
        {
            holder.itemView.setBackgroundColor(selectedColor);
        }
        else
        {
            holder.itemView.setBackgroundColor(normalColor);
        }
    }

    @Override
    public void onClick (View view)
    {
        // Needs recyclerView, which is set only in onAttachedToRecyclerView.
        int pos = recyclerView.getChildPosition(view);

        // This is null when the old row is off screen or selectedPosition is -1; an off-screen row
        // is repainted by onBindViewHolder when it is bound again.
        RecyclerView.ViewHolder last = recyclerView.findViewHolderForPosition(selectedPosition);
        if (last != null)
        {
            last.itemView.setBackgroundColor(normalColor);
        }

        // the first constructor sets no listener
        if (indexChangedListener != null)
        {
            // The listener gets the clicked position before selectedPosition changes.
            indexChangedListener.onIndexChanged(pos);
        }
        // When not selectable, the old highlight is still cleared but no row is marked, and
        // selectedPosition keeps its previous value.
        if (selectable)
        {
            selectedPosition = pos;
            view.setBackgroundColor(selectedColor);
            selectedView = view;
        }

    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler, null);
        ViewHolder holder = new ViewHolder(view);
        // A single adapter instance handles clicks for all rows, so onClick must work out the
        // position from the view.
        view.setOnClickListener(this);
        return holder;
    }

    public void setData (int[] iconList)
    {
        this.iconList = iconList;
    }


    @Override
    public void setSelectedPositinVoid ()
    {
        selectedView = null;
        // No bound position is -1, so after this every row binds with normalColor.
        selectedPosition = -1;
    }

    public interface CurrentCollageIndexChangedListener
    {
        void onIndexChanged (int pos);
    }
    public interface PatternResIdChangedListener{
        void onPatternResIdChanged(int resId);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private int item;
        public ImageView imageView;

        public ViewHolder (View itemView)
        {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image_recycler);
        }

        public void setItem (int item)
        {
            this.item = item;
            // The resource id is loaded through Glide into the row's imageView.
            Glide.with(MainActivity.context).load(this.item).into(imageView);
        }
    }
}
