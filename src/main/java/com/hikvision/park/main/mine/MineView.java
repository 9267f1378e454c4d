/*
 * Used by the presenter to draw the Mine page. In MineFragment each notify method refreshes the
 * adapter made by the matching show method, so show must come first.
 */
package com.hikvision.park.main.mine;

import java.util.List;

/**
 * “我的”页面：统计项、业务项和我的项三个列表。列表对象只在第一次显示时交给页面，之后原地更新并通知
 */
public interface MineView {

    void showStatItems(List<MineMenuItem> items);

    void notifyStatItemsChanged();

    void showBusinessItems(List<MineMenuItem> items);

    void notifyBusinessItemsChanged();

    void notifyBusinessItemChanged(int position);

    void showMineItems(List<MineMenuItem> items);

    void notifyMineItemsChanged();

    void notifyMineItemChanged(int position);

    /**
     * 确认后拨打客服电话
     */
    void showCustomerServiceDialog(String phone);
}
