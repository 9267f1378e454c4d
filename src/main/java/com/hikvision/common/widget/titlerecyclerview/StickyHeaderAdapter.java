/*
 * The contract StickyHeaderDecoration uses to group items and build their headers: neighbouring
 * positions with equal getHeaderId values form one group.
 */
package com.hikvision.common.widget.titlerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组标题的适配器：相邻且标题id相同的项属于同一组
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * Called for each visible item and its predecessor on every layout and draw pass.
     */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
