/*
 * Callbacks through which the batch pay presenter updates the bill list, shows or hides the batch
 * pay bar with its count and amount, and starts a pay order for the chosen arrears ids.
 */
package com.hikvision.park.user.park.pay;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.park.common.payment.channel.PayChannelState;

import java.util.List;

interface ParkingPayListView {

    void showBatchPay(int billCount, int amount);

    void hideBatchPay();

    void submitPayOrder(List<String> ids, int amount, int busiType, String couponCode, PayChannelState channels);

    void notifyBillsChanged();

    void showBatchPayError();

    void showBills(List<ModifierData<ParkRecordInfo, Boolean>> bill);

    void refreshItem(int position);
}
