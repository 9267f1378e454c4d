/*
 * Adapter that adds one footer row after the inner adapter's items once a load-more view is set.
 * Positions below the inner count go to the inner adapter unchanged, and the position equal to
 * that count is the footer. Binding the footer triggers loading: each bind calls
 * onLoadMoreRequested. The listener can therefore fire again for the same page whenever the footer
 * is bound again.
 */
package com.hikvision.park.common.compat.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.compat.adapter.base.ViewHolder;

/**
 * 加载更多包装：在内部适配器内容之后加一个底部 View，底部 View 被绑定（即滑到底部）时请求加载更多
 *
 * @param <T> 内部适配器的数据类型
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Differs from EmptyWrapper's MAX_VALUE - 1, so both wrappers can wrap the same list.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private final RecyclerView.Adapter innerAdapter;
    private View loadMoreView;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    /**
     * Without a view there is no footer, and the count equals the inner count.
     */
    private boolean hasLoadMore() {
        return loadMoreView != null;
    }

    /** 该位置是否为底部 View */
    private boolean isShowLoadMore(int position) {
        // Example: with 10 inner items and a footer set, the count is 11, position 10 is the
        // footer and positions 0 to 9 go to the inner adapter.
        return hasLoadMore() && position >= innerAdapter.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // 未指定布局参数时底部 View 占满宽度
            if (loadMoreView.getLayoutParams() == null) {
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The same View instance backs the footer holder every time it is created.
            return new ViewHolder(loadMoreView);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            if (onLoadMoreListener != null) {
                // This runs inside RecyclerView's bind step during layout, so a listener that
                // changes the data should post its notify rather than call it right here.
                onLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        // The position is not shifted, because the footer comes after every inner item.
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isShowLoadMore(position) ? ITEM_TYPE_LOAD_MORE : innerAdapter.getItemViewType(position);
    }

    public LoadMoreWrapper<T> setLoadMoreView(View loadMoreView) {
        // No notify here; set the view before attaching or notify afterwards so the extra row is
        // counted.
        this.loadMoreView = loadMoreView;
        return this;
    }

    public LoadMoreWrapper<T> setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
