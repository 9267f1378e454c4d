/*
 * Runs a keyword search for parking in a city and hands the returned list to
 * SearchActivity.showResult.
 */
package com.hikvision.park.search;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 按关键字搜索城市内的停车场
 */
public class SearchPresenter extends BasePresenter<SearchActivity> {

    /**
     * @param businessType 业务类型（如918 错峰停车），0 不限
     */
    public void search(String cityName, String keyword, int businessType) {
        // A non-zero businessType is sent as its decimal string, so 918 becomes "918".
        request(api.searchParkingListByKeyword(cityName, keyword,
                businessType == 0 ? null : String.valueOf(businessType), null, 0),
                result -> getView().showResult(result.getList()));
    }
}
