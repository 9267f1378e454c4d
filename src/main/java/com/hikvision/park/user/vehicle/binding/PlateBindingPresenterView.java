package com.hikvision.park.user.vehicle.binding;

import java.util.List;

/**
 * PlateBindingPresenter calls onCertifiable directly before onPlateBound, both for the same plate
 * id.
 */
interface PlateBindingPresenterView {

    /**
     * 展示车牌号码颜色
     *
     * @param plateColors 颜色
     */
    void showPlateColors(List<Integer> plateColors);

    /**
     * 绑定成功
     *
     * @param plateId 车牌ID
     */
    void onPlateBound(Integer plateId);

    /**
     * 展示说明
     *
     * @param explain 说明
     */
    void showExplain(String explain);

    /**
     * 可以认证
     */
    void onCertifiable();

}
