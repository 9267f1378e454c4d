/*
 * Reuses the nearby parking list for parks that sell parking bags. It changes the title, the item
 * text and the search type given to the presenter, and on a click it hands the park bundle to
 * BagPlateFlow.
 */
package com.hikvision.park.bag;

import android.os.Bundle;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.book.BookParkingListActivity;
import com.hikvision.park.common.dialog.BagPlateFlow;
import com.hikvision.park.jiangmen.R;

/**
 * 附近可购买车位包的停车场，点击后按车辆选择套餐类型并进入购买
 */
public class BagableParkingListActivity extends BookParkingListActivity {

    @Override
    protected int getTitleRes() {
        return R.string.bagable_parking_list;
    }

    @Override
    protected String getDescription(ParkingInfo info) {
        return getString(R.string.bag_distance_format, info.getDistance());
    }

    @Override
    protected void onParkingChosen(ParkingInfo info, Bundle bundle) {
        // Added to the park bundle so the order screen knows whether several plates may be chosen.
        bundle.putBoolean("is_support_multiple", info.isSupportMultiple());
        new BagPlateFlow(this, bundle).start();
    }

    /**
     * 附近搜索的停车场类型：1 可购买车位包
     */
    @Override
    protected int getParkingType() {
        return 1;
    }
}
