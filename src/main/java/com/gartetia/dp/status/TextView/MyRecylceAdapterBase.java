/*
 * Gives a RecyclerView adapter empty defaults: no view holders, zero items, and a selection reset
 * that does nothing until a subclass overrides it.
 */
package com.gartetia.dp.status.TextView;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class MyRecylceAdapterBase <VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    @Override
    public VH onCreateViewHolder (ViewGroup viewGroup, int i)
    {
        return null;
    }

    @Override
    public void onBindViewHolder (VH vh, int i)
    {

    }

    @Override
    public int getItemCount ()
    {
        return 0;
    }

    /**
     * RecyclerView限制单一选择，需要把记录的当前选择恢复到默认值
     */
    public void setSelectedPositinVoid ()
    {

    }
}
