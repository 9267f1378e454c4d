package com.hikvision.park.common.util.paging;

import android.util.Log;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.BaseBean;

import java.util.List;

/**
 * <p>
 * A general purpose BaseQuickAdapter adapter for paging,This class is default implementation
 * of {@link PagingLoader.PagingView}
 * <p>
 *
 * @see BaseQuickAdapter
 * @see PagingLoader
 * @see PagingLoader.PagingView
 *
 */
public abstract class CommonPagingAdapter<T extends BaseBean>
        extends BaseQuickAdapter<T, BaseViewHolder>
        implements PagingLoader.PagingView<Integer, T> {

    /**
     * Load-more is switched on at construction so the list can ask for the next page when it is
     * scrolled to the end.
     */
    public CommonPagingAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
        setEnableLoadMore(true);
    }

    @Override
    public void setLoadMoreListener(PagingLoader.LoadMoreListener listener) {
        setOnLoadMoreListener(() -> {
            Log.d(TAG, "setLoadMoreListener: ");
            listener.onLoadMore();
        }, null);
    }

    /**
     * should call when load data success
     *
     * @param pageKey the index of page
     * @param list    the list of bean
     */
    @Override
    public void onDataLoaded(Integer pageKey, List<T> list) {
        // Turns the empty view back on after hideEmpty switched it off during the request, so an
        // empty first page shows it.
        isUseEmpty(true);
        // Key 0 is the first page (ApiPagingLoader starts there) and replaces the whole list. Any
        // other key appends. A null key throws here on unboxing.
        if (pageKey == 0) {
            replaceData(list);
        } else {
            addData(list);
        }
        loadMoreComplete();
    }

    @Override
    public void hideEmpty() {
        isUseEmpty(false);
    }

    @Override
    public void onLoadFailed() {
        isUseEmpty(true);
        loadMoreFail();
    }

    @Override
    public void onLoadEnd() {
        isUseEmpty(true);
        loadMoreEnd();
    }

}
