package com.hikvision.park.user.vehicle.binding.addplateno;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;

import java.util.List;

/**
 * 车牌认证View
 *
 */
interface PlateNoBindingView {

    /**
     * 展示车辆信息
     *
     * @param vehicleInfo 车辆信息
     */
    void showVehicleInfo(VehicleInfo vehicleInfo);

    /**
     * 展示图片
     *  @param picInfos 图片信息列表
     */
    void showPics(List<PicInfo> picInfos);

    /**
     * 已提交
     * @param balanceDeductionState 余额扣款状态
     */
    void onSubmitted(Integer balanceDeductionState);
}
