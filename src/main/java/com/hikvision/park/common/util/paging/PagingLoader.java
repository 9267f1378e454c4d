package com.hikvision.park.common.util.paging;

import android.os.CountDownTimer;
import android.util.Log;

import java.util.List;

/**
 * <p>
 * the abstract general purpose class to load remote paging data , design for loading data
 * and display data made easy
 * <p>
 *
 * @param <KEY>      the unique identifier of Page,generally is index of page
 *                   or cursor which can extract from {@link RESPONSE}
 * @param <RESPONSE> entity in which there is page information , default {@link ApiResult} is
 *                   supported by this method {@link ApiPagingLoader}
 * @param <BEAN>     the model bean object in list
 * @see ApiPagingLoader
 */
public abstract class PagingLoader<KEY, RESPONSE, BEAN> {

    /**
     * the data callback which hold in this class
     */
    private ResponseCallback<RESPONSE> callback;
    /**
     * request size of per page
     */
    private int pageSize;

    /**
     * unique identifier of page you want to load,generally is index of page ,or cursor
     * which will change entity {@link RESPONSE} getCursor
     *
     * @see #nextKey(Object)
     */
    private KEY pageKey;

    /**
     * the view implement {@link PagingView}
     */
    private PagingView<KEY, BEAN> view;

    /**
     * whether there is a next page, default is true
     */
    private boolean hasNext = true;

    /**
     * This calls the abstract initialKey() before the subclass constructor has run, so initialKey
     * must not read subclass fields.
     */
    public PagingLoader(int pageSize, PagingView<KEY, BEAN> view) {
        this.pageSize = pageSize;
        this.view = view;
        pageKey = initialKey();
        callback = new ResponseCallback<RESPONSE>() {
            @Override
            public void onSuccess(RESPONSE response) {
                Log.d("PageUtilTest", "onNext: ");
                // the repose check from net is null, indicate that the load finish
                if (response == null) {
                    Log.d("PageUtilTest", "onNext: response == null loadMoreEnd");
                    view.onLoadEnd();
                    // With the key cleared and hasNext false, only load(true) starts requesting
                    // again.
                    pageKey = null;
                    hasNext = false;
                    return;
                }
                List<BEAN> list = extractItems(response);
                // The view gets the key of the page just loaded, before nextKey advances it. The
                // adapter relies on this to tell the first page from later ones.
                view.onDataLoaded(pageKey, list);
                pageKey = nextKey(response);
                hasNext = hasNextPage(response);
                Log.d("PageUtilTest", "onNext: Finish hasNext " + hasNext);
            }

            // On error the key and hasNext stay as they were, so the next load asks for the same
            // page again.
            @Override
            public void onError() {
                view.onLoadFailed();
            }
        };
        // Reaching the end of the list calls load(false), which continues from the stored key.
        view.setLoadMoreListener(() -> load(false));
    }

    /**
     * the initial unique identifier of page you want to start,generally is index of
     *
     * @return the initial page key
     */
    public abstract KEY initialKey();

    /**
     * load page data by key
     *
     * @param key      KEY the unique identifier of page, generally is index of page
     *                 or cursor which can extract from {@link ResponseCallback#onSuccess} {@link RESPONSE}
     * @param pageSize request size of per page
     * @param callback the observer to receive request notifications
     */
    public abstract void requestPage(KEY key, int pageSize, ResponseCallback<RESPONSE> callback);

    /**
     * load page data
     *
     * @param isRefresh whether if it is refresh request,if isRefresh == true , will
     *                  load page data start by initial key. else will load page data start by next key
     */
    public void load(boolean isRefresh) {
        Log.d("PageUtilTest", "start: " + hasNext + "  " + pageKey);
        // A refresh resets the key and hasNext before the check below, so it always sends a
        // request, even after the last page.
        if (isRefresh) {
            hasNext = true;
            pageKey = initialKey();
            Log.d("PageUtilTest", "start: from Start");
        }

        if (!hasNext) {
            // With no next page nothing is requested. onLoadEnd is reported 100 ms later through a
            // CountDownTimer, so it runs after load returns. The calling thread must have a
            // Looper.
            new CountDownTimer(100L, 100L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    view.onLoadEnd();
                }
            }.start();
            return;
        }

        // Hides the empty view while the request runs. The view turns it back on in each result
        // callback.
        view.hideEmpty();
        requestPage(pageKey, pageSize, callback);
    }

    /**
     * judge whether if is the last page
     *
     * @param response entity contains page information {@link ApiResult}
     * @return true if have next page,else false
     */
    public abstract boolean hasNextPage(RESPONSE response);

    /**
     * extract items from {@link RESPONSE} data
     *
     * @param response entity contains page information {@link ApiResult}
     * @return the exist data list by response
     */
    public abstract List<BEAN> extractItems(RESPONSE response);

    /**
     * get the unique identifier of next page which can extract from {@link RESPONSE}
     *
     * @param response entity contains page information {@link ApiResult}
     * @return next page key
     */
    public abstract KEY nextKey(RESPONSE response);

    /**
     * load from the current page key, same as load(false)
     *
     * @see #load(boolean)
     */
    public void refresh() {
        // This does not go back to the first page; load(true) does that.
        load(false);
    }

    /**
     * listener the response callback when load page data success
     *
     * @param <RESPONSE> entity contains page information {@link ApiResult}
     */
    public interface ResponseCallback<RESPONSE> {

        /**
         * when load page data success
         *
         * @param response the entity data contains page information
         */
        void onSuccess(RESPONSE response);

        /**
         * when load page data failed
         */
        void onError();
    }

    /**
     * a listener which notify event information to view
     *
     * @param <KEY>  the unique identifier of Page,generally is index of page
     *               or cursor which can extract from {@link RESPONSE}
     * @param <BEAN> the model bean object in list
     */
    public interface PagingView<KEY, BEAN> {

        void setLoadMoreListener(LoadMoreListener listener);

        /**
         * call when data load success
         *
         * @param pageKey for example: current page index
         * @param data    list of BEAN data for current page
         */
        void onDataLoaded(KEY pageKey, List<BEAN> data);

        /**
         * indicates that load failed
         */
        void onLoadFailed();

        void hideEmpty();

        /**
         * call when current page is the last page
         */
        void onLoadEnd();

    }

    /**
     * a callback when loadMore data
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
