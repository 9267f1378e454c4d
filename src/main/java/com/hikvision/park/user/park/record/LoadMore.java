/*
 * Contract with a single method, through which a paged list asks for its next page.
 */
package com.hikvision.park.user.park.record;

/**
 * 分页列表加载下一页
 */
interface LoadMore {

    void loadNextPage();
}
