package com.hikvision.park.common.util.paging;

import com.cloud.api.bean.BaseBean;
import com.cloud.api.response.ApiResult;

import java.util.List;

/**
 * <p>
 * a abstract {@link PagingLoader} extension in which unique identifier of page
 * generally is integer index of page , entity in which there is page information
 * is {@link ApiResult} , this class will work perfect. when the index of page and
 * cursor information in object {@link RESPONSE} may have different label name , please
 * use {@link PagingLoader}
 * <p>
 *
 * @param <T> the model bean object in list
 * @see PagingLoader
 */
public abstract class ApiPagingLoader<T extends BaseBean>
        extends PagingLoader<Integer, ApiResult<T>, T> {

    /**
     * Every request asks for 15 items.
     */
    private static final int PAGE_SIZE = 15;

    protected ApiPagingLoader(PagingLoader.PagingView<Integer, T> view) {
        super(PAGE_SIZE, view);
    }

    @Override
    public Integer initialKey() {
        // 0 is the key CommonPagingAdapter treats as the first page, replacing its list instead of
        // appending.
        return 0;
    }

    @Override
    public boolean hasNextPage(ApiResult<T> response) {
        // Only a value of exactly 1 means more pages follow. Any other value ends paging.
        return response.getHasNextPage() == 1;
    }

    @Override
    public List<T> extractItems(ApiResult<T> response) {
        return response.getList();
    }

}
