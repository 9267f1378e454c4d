/*
 * Builds the lists of menu items for the user's own screen (stat counts, account items and
 * business shortcuts) and keeps their numbers in step with the latest fetched summary. Each
 * refresh method builds its list once and hands it to the view. On later calls it clears and
 * refills the same list in place, then only asks the view to redraw. loadVariousInfo copies
 * fetched counts into the existing items and caches the summary in variousInfo, which the builders
 * read through zero-defaulting getters. attachView drops that cache and zeroes the shown values
 * when no user is logged in.
 */
package com.hikvision.park.main.mine;

import com.cloud.api.AppConfigManager;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.VariousInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class MinePresenter extends BasePresenter<MineView> implements MineContract {

    /**
     * These lists are passed to the view by reference on their first build and are never
     * reassigned, so any rebuild must clear and refill them in place for the view to see the
     * change.
     */
    private List<MineMenuItem> mineItems = new ArrayList<>();
    private List<MineMenuItem> businessItems = new ArrayList<>();
    private List<MineMenuItem> statItems = new ArrayList<>();
    /**
     * Last fetched summary. It is null before the first successful fetch and after a logout reset,
     * and while null every private getter below returns 0.
     */
    private VariousInfo variousInfo;

    /**
     * Resets the shown counts when the user is logged out.
     *
     * @param view the view
     */
    @Override
    protected void attachView(MineView view) {
        super.attachView(view);
        // There is nothing to reset while a user is logged in. There is also nothing to reset when
        // no summary was ever cached, because the items already hold default values.
        if (isLoggedIn() || variousInfo == null) {
            return;
        }

        // The cache is cleared before zeroing so that later rebuilds, which read the getters,
        // agree with the zeroed items.
        variousInfo = null;
        for (MineMenuItem item : statItems) {
            item.setValue(0);
        }
        getView().notifyStatItemsChanged();

        // index follows the adapter position of the balance item (type 1) so that only that row is
        // redrawn. When the balance item was not built, the loop ends without notifying.
        int index = 0;
        for (MineMenuItem item : mineItems) {
            // account balance item
            if (item.getType() == 1) {
                item.setValue(0);
                getView().notifyMineItemChanged(index);
                break;
            }
            index++;
        }

        // Zeroes the value on the parking-fee business item.
        updateBusinessValue(0);
    }

    /**
     * Every build adds at least three items, so an empty list can only mean it was never built. In
     * that case the list is handed to the view; afterwards it is refilled and the view is only
     * notified.
     */
    public void refreshBusinessItems() {
        if (businessItems.isEmpty()) {
            buildBusinessItems();
            getView().showBusinessItems(businessItems);
            return;
        }

        businessItems.clear();
        buildBusinessItems();
        getView().notifyBusinessItemsChanged();
    }

    /**
     * Same first-build versus rebuild split as refreshBusinessItems. At least the last three mine
     * items are always added, so emptiness again means not yet built.
     */
    public void refreshMineItems() {
        if (mineItems.isEmpty()) {
            buildMineItems();
            getView().showMineItems(mineItems);
            return;
        }

        mineItems.clear();
        buildMineItems();
        getView().notifyMineItemsChanged();
    }

    /**
     * The first build passes init=true, which gives the vehicle item the value -1 instead of a
     * cached count. Rebuilds pass false and use the cached vehicle count.
     */
    public void refreshStatItems() {
        if (statItems.isEmpty()) {
            buildStatItems(true);
            getView().showStatItems(statItems);
            return;
        }

        statItems.clear();
        buildStatItems(false);
        getView().notifyStatItemsChanged();
    }

    public void loadVariousInfo() {
        request(api.fetchVariousInfo(),
                false,
                variousInfo -> {
                    for (MineMenuItem item : statItems) {
                        Integer value;
                        // Items are matched by type rather than position, because the coupon and
                        // lock items are optional and their positions vary with UiConfig.
                        switch (item.getType()) {
                            case 1: // vehicle
                                value = variousInfo.getVehicleNum();
                                break;
                            case 2: // collection
                                value = variousInfo.getCollectionNum();
                                break;
                            case 3: // coupon
                                value = variousInfo.getCouponNum();
                                break;
                            case 4: // parking lock
                                value = variousInfo.getLockNum();
                                break;
                            default:
                                continue;
                        }
                        item.setValue(value);
                    }
                    getView().notifyStatItemsChanged();

                    // The balance row is redrawn only when the amount changed. For example, with
                    // 500 cached and 500 fetched nothing happens. On the first fetch the cache
                    // reads 0, so a fetched 0 also skips the update.
                    if (getAmount() != variousInfo.getAmount()) {
                        int index = 0;
                        for (MineMenuItem item : mineItems) {
                            // account balance item
                            if (item.getType() == 1) {
                                item.setValue(variousInfo.getAmount());
                                getView().notifyMineItemChanged(index);
                                break;
                            }
                            index++;
                        }
                    }

                    // The parking-fee badge is likewise updated only when the bill count differs
                    // from the cached value.
                    if (getParkingBillNum() != variousInfo.getParkingBillNum()) {
                        updateBusinessValue(variousInfo.getParkingBillNum());
                    }

                    // This assignment must stay last. If the cache were stored earlier, the two
                    // comparisons above would compare the new result with itself and never update
                    // the rows.
                    this.variousInfo = variousInfo;
                });
    }

    /**
     * Stat types are 1 vehicle, 2 collection, 3 coupon and 4 lock, and loadVariousInfo's switch
     * depends on these codes.
     */
    private void buildStatItems(boolean init) { // init 是否为初始化
        MineMenuItem vehicleItem = new MineMenuItem();
        vehicleItem.setTitleRes(R.string.vehicle);
        vehicleItem.setValue(init ? -1 : getVehicleNum());
        vehicleItem.setType(1);
        statItems.add(vehicleItem);

        MineMenuItem collectionItem = new MineMenuItem();
        collectionItem.setTitleRes(R.string.collection);
        collectionItem.setValue(getCollectionNum());
        collectionItem.setType(2);
        statItems.add(collectionItem);

        // The coupon and lock items are added only when their UiConfig switches are on, so
        // statItems holds two to four items.
        if (UiConfig.isParkingCoupon()) {
            MineMenuItem couponItem = new MineMenuItem();
            couponItem.setTitleRes(R.string.coupon);
            couponItem.setValue(getCouponNum());
            couponItem.setType(3);
            statItems.add(couponItem);
        }

        if (UiConfig.isParkingLock()) {
            MineMenuItem lockItem = new MineMenuItem();
            lockItem.setTitleRes(R.string.parking_lock);
            lockItem.setValue(getLockNum());
            lockItem.setType(4);
            statItems.add(lockItem);
        }
    }

    /**
     * Business types run from 1 to 5. Only type 1, the parking-fee item, carries a value, and
     * updateBusinessValue looks it up by that type.
     */
    private void buildBusinessItems() {
        MineMenuItem parkingPaymentItem = new MineMenuItem();
        parkingPaymentItem.setTitleRes(R.string.pay_parking_fee);
        parkingPaymentItem.setIconRes(R.drawable.ic_main_business_parking_payment);
        parkingPaymentItem.setType(1);
        parkingPaymentItem.setValue(getParkingBillNum());
        businessItems.add(parkingPaymentItem);

        MineMenuItem parkingRecordItem = new MineMenuItem();
        parkingRecordItem.setTitleRes(R.string.park_record);
        parkingRecordItem.setIconRes(R.drawable.ic_main_business_parking_record);
        parkingRecordItem.setType(2);
        businessItems.add(parkingRecordItem);

        // The booking and bag items depend on UiConfig switches, so the parking-fee item is always
        // first but the later positions vary.
        if (UiConfig.isParkingBookable()) {
            MineMenuItem booking = new MineMenuItem();
            booking.setTitleRes(R.string.book_order);
            booking.setIconRes(R.drawable.ic_main_business_book);
            booking.setType(3);
            businessItems.add(booking);
        }

        if (UiConfig.isParkingBagable()) {
            MineMenuItem bag = new MineMenuItem();
            bag.setTitleRes(R.string.bag_manage);
            bag.setIconRes(R.drawable.ic_main_business_bag);
            bag.setType(4);
            businessItems.add(bag);
        }

        MineMenuItem stagger = new MineMenuItem();
        stagger.setTitleRes(R.string.stagger_peak_order);
        stagger.setIconRes(R.drawable.ic_main_business_stagger_peak);
        stagger.setType(5);
        businessItems.add(stagger);
    }

    private void buildMineItems() {
        // The balance and withhold items need the app config. When getAppConfig returns null, both
        // are left out and only the UiConfig-driven and fixed items are built.
        AppConfigInfo appConfigInfo = AppConfigManager.getInstance(getContext()).getAppConfig();
        if (appConfigInfo != null) {
            // The null check comes before the comparison so that a missing balance flag just
            // leaves the item out. Only a flag equal to 1 adds the balance item.
            if (appConfigInfo.getBalanceEnable() != null
                    && appConfigInfo.getBalanceEnable() == 1) {
                MineMenuItem amountItem = new MineMenuItem();
                amountItem.setTitleRes(R.string.account_balance);
                amountItem.setIconRes(R.drawable.ic_mine_amount);
                amountItem.setType(1);
                // Type 1 marks the balance item, which attachView and loadVariousInfo find by that
                // type to update its value.
                amountItem.setValue(getAmount());
                mineItems.add(amountItem);
            }
            // The withhold item needs both the UiConfig auto-deduction switch and a config flag
            // equal to 1.
            if (UiConfig.isAutoDeduction() && appConfigInfo.getICBCEnable() == 1) {
                MineMenuItem openWhithholdItem = new MineMenuItem();
                openWhithholdItem.setTitleRes(R.string.open_withhold);
                openWhithholdItem.setIconRes(R.drawable.ic_mine_withhold);
                openWhithholdItem.setType(2);
                mineItems.add(openWhithholdItem);
            }
        }

        if (UiConfig.isParkingLock()) {
            MineMenuItem controlLockItem = new MineMenuItem();
            controlLockItem.setTitleRes(R.string.control_lock);
            controlLockItem.setIconRes(R.drawable.ic_mine_control_lock);
            controlLockItem.setType(3);
            mineItems.add(controlLockItem);
        }

        if (UiConfig.isParkingInvoice()) {
            MineMenuItem invoiceItem = new MineMenuItem();
            invoiceItem.setTitleRes(R.string.invoice_manage);
            invoiceItem.setIconRes(R.drawable.ic_mine_invoice_manage);
            invoiceItem.setType(4);
            mineItems.add(invoiceItem);
        }

        // The customer service, recommend and settings items are added unconditionally, so
        // mineItems is never empty after a build.
        MineMenuItem customerService = new MineMenuItem();
        customerService.setTitleRes(R.string.customer_service);
        customerService.setIconRes(R.drawable.ic_mine_customer_service);
        customerService.setType(5);
        mineItems.add(customerService);

        MineMenuItem recommendItem = new MineMenuItem();
        recommendItem.setTitleRes(R.string.recommend_to_friends);
        recommendItem.setIconRes(R.drawable.ic_mine_recommend);
        recommendItem.setType(6);
        mineItems.add(recommendItem);

        MineMenuItem settingsItem = new MineMenuItem();
        settingsItem.setTitleRes(R.string.system_setting);
        settingsItem.setIconRes(R.drawable.ic_mine_setting);
        settingsItem.setType(7);
        mineItems.add(settingsItem);
    }

    /**
     * 查询客服电话，确认后拨打
     */
    public void callCustomerService() {
        // The phone number comes from the fetched customer service info, and the dialog is shown
        // only in the success callback.
        request(api.fetchCustomerService(), info -> getView().showCustomerServiceDialog(info.getPhone()));
    }

    /**
     * Sets the value of the first type-1 business item and redraws only that position. It does
     * nothing while businessItems is empty, that is, before the first build.
     */
    private void updateBusinessValue(int value) {
        int index = 0;
        for (MineMenuItem item : businessItems) {
            // parking fee item
            if (item.getType() == 1) {
                item.setValue(value);
                getView().notifyBusinessItemChanged(index);
                break;
            }
            index++;
        }
    }

    /**
     * This getter and the ones below return the cached summary's field, or 0 when nothing is
     * cached, so builders and comparisons never need their own null checks.
     */
    private int getAmount() {
        return variousInfo != null ? variousInfo.getAmount() : 0;
    }

    private int getParkingBillNum() {
        return variousInfo != null ? variousInfo.getParkingBillNum() : 0;
    }

    private int getVehicleNum() {
        return variousInfo != null ? variousInfo.getVehicleNum() : 0;
    }

    private int getCollectionNum() {
        return variousInfo != null ? variousInfo.getCollectionNum() : 0;
    }

    private int getCouponNum() {
        return variousInfo != null ? variousInfo.getCouponNum() : 0;
    }

    private int getLockNum() {
        return variousInfo != null ? variousInfo.getLockNum() : 0;
    }
}
