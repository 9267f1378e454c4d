/*
 * Callbacks BagOrderCreatePresenter uses to show packages, an empty package result and messages on
 * the bag purchase screen.
 */
package com.hikvision.park.bag;

import com.cloud.api.bean.BasePackage;

import java.util.List;

/**
 * 购买车位包页面
 */
interface BagOrderCreateView {

    /**
     * 显示选中的套餐及金额
     */
    void showPackage(BasePackage pkg);

    /**
     * 显示套餐列表供选择
     */
    void showPackageList(List<BasePackage> packages, int selectedPos);

    /**
     * 所选车辆没有可购买的套餐
     */
    void showNoPackage();

    void showMessage(String msg);
}
