/*
 * Drives batch payment of parking bills. It fetches bill records, wraps each in a ModifierData
 * whose Boolean marks it as selected, keeps the view's selected count and total up to date, and
 * submits the selected bills for payment. queryBills fills the bills list that toggleBill,
 * selectAll and payBatch read, so those three need a finished query first. payBatch collects the
 * selected arrears ids, then either reuses the cached channel state or fetches payment capacity
 * before calling submitPayOrder.
 */
package com.hikvision.park.user.park.pay;

import android.text.TextUtils;

import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.PaymentCapacity;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.payment.channel.PayChannelState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ParkingPayListPresenter extends BasePresenter<ParkingPayListView> implements ParkingPayListPresenterContract {


    /**
     * the bound bill for batch pay
     */
    private List<ModifierData<ParkRecordInfo, Boolean>> bills;

    /**
     * the bound park id for batch pay
     */
    private int payParkId = 0;

    /**
     * the support channel of the payment
     */
    private PayChannelState channel;

    /**
     * 欠费记录ids
     */
    private ArrayList<String> arrearsIds = new ArrayList<>();

    /**
     * Maps the comma separated codes to flags: 1 sets Zfb, 2 sets Vst and 3 sets Wx, and any other
     * code is ignored, so "1,3" enables Zfb and Wx only. An empty string leaves all three flags
     * false. The balance is copied in every case.
     */
    private PayChannelState parseCapacity(PaymentCapacity capacity) {
        PayChannelState state = new PayChannelState(false, false, false);
        // comma separated list of channel codes
        String channel = capacity.getCapacity();
        if (!TextUtils.isEmpty(channel)) {
            String[] array = channel.split(",");
            for (String s : array) {
                if (TextUtils.equals(s, String.valueOf(1))) {
                    state.setZfbEnabled(true);
                } else if (TextUtils.equals(s, String.valueOf(2))) {
                    state.setVstEnabled(true);
                } else if (TextUtils.equals(s, String.valueOf(3))) {
                    state.setWxEnabled(true);
                }
            }
        }

        state.setBalance(capacity.getBalance());
        return state;
    }

    /**
     * Every record starts out unselected.
     */
    private Collection<? extends ModifierData<ParkRecordInfo, Boolean>> toModifiers(List<ParkRecordInfo> bills) {
        List<ModifierData<ParkRecordInfo, Boolean>> result = new ArrayList<>();
        for (ParkRecordInfo bill : bills) {
            result.add(new ModifierData<>(bill, false));
        }
        return result;
    }


    private void loadCapacityAndPay(final int amount, int parkId) {
        // The order is submitted only when the capacity response arrives, and the parsed state
        // stays cached in channel for later batches.
        request(api.fetchPaymentCapacity(parkId, 5), capacity -> {
            channel = parseCapacity(capacity);
            getView().submitPayOrder(arrearsIds, amount, 1, "", channel);
        });
    }

    /**
     * Flips one selection, then rescans every bill to rebuild the selected count and total instead
     * of keeping a running sum. For example, selecting bills with 300 and 200 left to pay gives
     * count 2 and amount 500. The same scan also finds the first bill whose park state is 2.
     */
    public void toggleBill(int position) {
        ModifierData<ParkRecordInfo, Boolean> item = bills.get(position);
        item.setMod(!item.getMod());
        getView().refreshItem(position);

        int billCount = 0;
        int amount = 0;
        int indexOfFirstArrears = -1;

        int index = 0;
        for (ModifierData<ParkRecordInfo, Boolean> bill : bills) {
            if (bill.getMod()) {
                billCount++;
                amount += bill.getData().getShouldPayLeft();
            }

            if (-1 == indexOfFirstArrears && bill.getData().getParkState() == 2) {
                indexOfFirstArrears = index;
            }

            index++;
        }

        ParkingPayListView view = getView();
        if (0 == billCount) {
            view.hideBatchPay();
        } else {
            view.showBatchPay(billCount, amount);
        }

        // refresh the first arrears item as well
        getView().refreshItem(indexOfFirstArrears);
    }

    public void queryBills(String plateNo) {
        // A non-empty plate number queries with state 2, and an empty or null one queries with
        // state 4.
        boolean onlySwitchState = !TextUtils.isEmpty(plateNo);
        Integer st;
        if (onlySwitchState) {
            st = 2;
        } else {
            st = 4;
        }

        request(api.fetchParkRecords(st, 0, 1000, plateNo), queryResult -> {
            List<ParkRecordInfo> list = queryResult.getList();
            // The first result creates the list that the view keeps. Later results refill that
            // list in place, notify the view and hide the batch bar, because every bill comes back
            // unselected.
            if (null == bills) {
                bills = new ArrayList<>();
                bills.addAll(toModifiers(list));
                getView().showBills(bills);
            } else {
                bills.clear();
                bills.addAll(toModifiers(list));
                getView().notifyBillsChanged();
                getView().hideBatchPay();
            }
        });
    }

    /**
     * @param isCheck all select status
     */
    public void selectAll(boolean isCheck) {
        // Only bills with park state 2 are changed, and the count and amount include those bills
        // only when checking.
        int billCount = 0;
        int amount = 0;
        for (ModifierData<ParkRecordInfo, Boolean> bill : bills) {
            if (bill.getData().getParkState() == 2) {
                bill.setMod(isCheck);
                if (isCheck) {
                    billCount++;
                    amount += bill.getData().getShouldPayLeft();
                }
            }
        }

        getView().notifyBillsChanged();
        ParkingPayListView view = getView();
        if (0 == billCount) {
            view.hideBatchPay();
        } else {
            view.showBatchPay(billCount, amount);
        }
    }

    public void payBatch() {
        int amount = 0;
        int parkId = 0;
        arrearsIds.clear();
        for (ModifierData<ParkRecordInfo, Boolean> bill : bills) {
            if (bill.getMod()) {
                // The park id of the first selected bill decides which park's capacity is used.
                if (parkId == 0) {
                    parkId = bill.getData().getParkId();
                }
                arrearsIds.add(bill.getData().getArrearsId());
                amount += bill.getData().getShouldPayLeft();
            }
        }


        if (!arrearsIds.isEmpty() && amount > 0) {
            // Capacity is fetched again when none is cached, when the cached state needs a reload,
            // or when this batch's park differs from the last one. channel is cleared first so
            // that a stale state is not reused while the request runs.
            if (null == channel || channel.needsReload() || payParkId != parkId) {
                // need to reload channel
                payParkId = parkId;
                channel = null;
                loadCapacityAndPay(amount, parkId);
            } else {    // use exist channel
                getView().submitPayOrder(arrearsIds, amount, 1, "", channel);
            }
        } else {
            PLog.e("Batch pay bill count is empty!");
            getView().showBatchPayError();
        }
    }
}
