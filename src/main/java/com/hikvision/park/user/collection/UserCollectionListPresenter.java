/*
 * Each call builds a new ApiPagingLoader on the given paging view and starts it with load(true).
 * requestPage fetches one page by key and size. Success passes the result straight to the
 * callback; failure first calls callback.onError and then the shared handleError.
 */
package com.hikvision.park.user.collection;

import com.cloud.api.bean.Collection;
import com.cloud.api.response.ApiResult;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.util.paging.ApiPagingLoader;
import com.hikvision.park.common.util.paging.PagingLoader;

import java.util.List;

/**
 * 分页加载用户收藏的停车场，以最后一条的收藏ID作为下一页的key
 */
public class UserCollectionListPresenter extends BasePresenter<UserCollectionListActivity> {

    public void loadCollections(PagingLoader.PagingView<Integer, Collection> pagingView) {
        new ApiPagingLoader<Collection>(pagingView) {
            @Override
            public void requestPage(Integer key, int pageSize, PagingLoader.ResponseCallback<ApiResult<Collection>> callback) {
                request(api.fetchCollections(key, pageSize), false, callback::onSuccess, error -> {
                    callback.onError();
                    handleError(error);
                });
            }

            @Override
            public Integer nextKey(ApiResult<Collection> result) {
                List<Collection> list = result.getList();
                // An empty page yields a null key; otherwise the last item's id is used, so ids
                // 31, 27, 20 give 20.
                return list.isEmpty() ? null : list.get(list.size() - 1).getCollectionId();
            }
        }.load(true);
    }
}
