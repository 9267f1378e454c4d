/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry), written from this
 * app's callers. A RecyclerView.Adapter over a List<T> that inflates one item layout and hands
 * each row to convert(holder, item). It also provides item and item-child click listeners, an
 * empty view shown as the only row while the list is empty, and a simple load-more hook: when
 * load-more is enabled and a listener is set, binding the last row asks for more once;
 * loadMoreComplete and loadMoreFail allow asking again, loadMoreEnd stops until new data is set.
 * There is no footer view and no item animation.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    private static final int EMPTY_VIEW = 0x00000555;

    private final int layoutResId;
    private List<T> data;

    private FrameLayout emptyLayout;
    private boolean useEmpty = true;

    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreEnded;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;

    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** The list is copied; null means empty. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The live backing list. */
    public List<T> getData() {
        return data;
    }

    /** The item at this position, or null when the position is out of range. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (copied; null means empty) and resets the load-more state. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<>() : new ArrayList<>(newData);
        loading = false;
        loadMoreEnded = false;
        notifyDataSetChanged();
    }

    /** Replaces the contents of the list (null means empty). */
    public void replaceData(Collection<? extends T> newData) {
        data = newData == null ? new ArrayList<>() : new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    /** Appends the items (null or empty does nothing). */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean wasEmpty = data.isEmpty();
        int start = data.size();
        data.addAll(newData);
        if (wasEmpty) {
            // the empty view may have been the only row
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    // ---- empty view ----

    /** Shown as the single, full-size row while the list is empty and isUseEmpty is on. */
    public void setEmptyView(View emptyView) {
        boolean wasShowing = isEmptyShown();
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        if (wasShowing || isEmptyShown()) {
            notifyDataSetChanged();
        }
    }

    /** Turns the empty view on or off; the list is refreshed when that changes what is shown. */
    public void isUseEmpty(boolean useEmpty) {
        boolean wasShowing = isEmptyShown();
        this.useEmpty = useEmpty;
        if (wasShowing != isEmptyShown()) {
            notifyDataSetChanged();
        }
    }

    private boolean isEmptyShown() {
        return useEmpty && emptyLayout != null && data.isEmpty();
    }

    // ---- load more ----

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        loading = false;
        loadMoreEnded = false;
    }

    /** The RecyclerView may be null; the one the adapter is attached to is used then. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        if (recyclerView != null) {
            this.recyclerView = recyclerView;
        }
    }

    /** The requested page arrived; binding the last row may ask again. */
    public void loadMoreComplete() {
        loading = false;
        loadMoreEnded = false;
    }

    /** The request failed; binding the last row asks again. */
    public void loadMoreFail() {
        loading = false;
    }

    /** No more pages; nothing is asked until new data is set or load-more is enabled again. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnded = true;
    }

    private void maybeRequestMore(int position) {
        if (!loadMoreEnabled || loadMoreListener == null || loading || loadMoreEnded
                || position != data.size() - 1) {
            return;
        }
        loading = true;
        RequestLoadMoreListener listener = loadMoreListener;
        // Posted, so the listener never changes the data while the RecyclerView is laying out.
        if (recyclerView != null) {
            recyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    // ---- wiring ----

    /** Remembers the RecyclerView and sets this adapter on it if it is not already. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** No-op: the stand-in has no item animation. */
    public void openLoadAnimation() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    void dispatchItemChildClick(View view, int position) {
        if (itemChildClickListener != null) {
            itemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
    }

    @Override
    public int getItemCount() {
        return isEmptyShown() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyShown() ? EMPTY_VIEW : 0;
    }

    // Callers all use BaseViewHolder as K, so the holder is created as a BaseViewHolder.
    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            view = emptyLayout;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(this, v, pos);
                }
            });
        }
        convert(holder, data.get(position));
        maybeRequestMore(position);
    }

    // ---- listeners ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
