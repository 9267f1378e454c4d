/*
 * Adapter that wraps another adapter. When an empty view or layout id is set and the inner adapter
 * has zero items, it reports one item of type ITEM_TYPE_EMPTY. Otherwise counts, types, holder
 * creation and binding pass straight to the inner adapter. Nothing here registers as an observer
 * of the inner adapter, so data changes must be notified on the wrapper for RecyclerView to see
 * them.
 */
package com.hikvision.park.common.compat.adapter.wrapper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.compat.adapter.base.ViewHolder;

/**
 * 空布局包装：内部适配器没有数据时显示一个空布局，否则原样显示内部适配器的内容
 *
 * @param <T> 内部适配器的数据类型
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Placed near Integer.MAX_VALUE to stay clear of the inner adapter's view types. It differs
     * from LoadMoreWrapper's MAX_VALUE - 2, so the two wrappers can be stacked.
     */
    public static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;

    private final RecyclerView.Adapter innerAdapter;
    private View emptyView;
    /**
     * 0 means no layout id has been set.
     */
    private int emptyLayoutId;

    public EmptyWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    /** 设置了空布局且内部没有数据 */
    private boolean isEmpty() {
        // Either source counts; when both are set, onCreateViewHolder uses emptyView.
        return (emptyView != null || emptyLayoutId != 0) && innerAdapter.getItemCount() == 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            // A given View is reused as it is, while a layout id is inflated fresh for each new
            // holder.
            View view = emptyView != null ? emptyView
                    : LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            return new ViewHolder(view);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to bind.
        if (isEmpty()) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // When not empty, positions pass through unchanged, because the wrapper adds no rows.
        return isEmpty() ? ITEM_TYPE_EMPTY : innerAdapter.getItemViewType(position);
    }

    public void setEmptyView(View emptyView) {
        // No notify here; call notifyDataSetChanged on the wrapper if it is already attached.
        this.emptyView = emptyView;
    }

    public void setEmptyView(@LayoutRes int layoutId) {
        this.emptyLayoutId = layoutId;
    }
}
