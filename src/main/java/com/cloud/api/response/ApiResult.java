package com.cloud.api.response;

import java.util.List;

/**
 * A page of a list answer; hasNextPage is 1 while more pages follow.
 */
public class ApiResult<T> {

    private List<T> list;
    private Integer hasNextPage;

    public List<T> getList() {
        return list;
    }

    public Integer getHasNextPage() {
        return hasNextPage;
    }
}
