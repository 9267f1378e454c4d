/*
 * Requests the plate list with argument 0 and hands the result's list to
 * PlateListFragment.showPlates.
 */
package com.hikvision.park.user.vehicle.list;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 车辆列表：读取用户的全部车牌
 */
public class PlateListPresenter extends BasePresenter<PlateListFragment> {

    public void loadPlates() {
        request(api.fetchPlateList(0), result -> getView().showPlates(result.getList()));
    }
}
