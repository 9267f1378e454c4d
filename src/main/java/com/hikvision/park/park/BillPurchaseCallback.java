/*
 * Receives the outcome of a bill payment that ParkRecordDetailFragment.showPayFee starts through
 * PayManager. It logs one purchase analytics event per outcome and updates the UI. A failure
 * message opens a tip dialog or a toast, depending on its error code. A created order schedules
 * OpenBillCheckRunnable, which reads the fragment and record held here to open the order check
 * page.
 */
package com.hikvision.park.park;

import android.os.Bundle;
import android.os.Handler;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.dialog.PayUtils;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.jiangmen.R;

class BillPurchaseCallback implements PayManager.PayCallback{

    final ParkRecordDetailFragment fragment;

    final ParkRecordInfo info;

    /**
     * The amount passed to showPayFee, reported as the purchase value in analytics.
     */
    final Integer parkFee;

    BillPurchaseCallback(ParkRecordDetailFragment fragment, ParkRecordInfo info, Integer parkFee) {
        this.fragment = fragment;
        this.info = info;
        this.parkFee = parkFee;
    }

    /**
     * Reports one purchase event under fixed labels, with the pay type currently selected in the
     * fragment's pay method picker. isSuccess is false for every message from onPayMessage and
     * true once an order exists.
     */
    private void trackPurchase(boolean isSuccess) {
        Analytics.onPurchaseEvent(fragment.getActivity(), "purchase_bill", "账单缴费", "账单缴费",
                fragment.choosePayMethodFragment.getSelectedPayType(), parkFee, null, isSuccess);
    }

    @Override
    public void onBillCreated(int billId) {
        // The bill id is handed to PayUtils together with this callback.
        PayUtils.logBillCreated(this, billId);
    }

    @Override
    public void onPayMessage(int errorCode, String message) {
        this.trackPurchase(false);
        // Only RESULT_DEFEATED gets a dialog that the user must dismiss. Every other code shows a
        // short toast with the same message.
        if (errorCode == PayManager.PayCallback.RESULT_DEFEATED) {
            final TipDialog tipDialog = new TipDialog();
            final Bundle bundle = new Bundle();
            bundle.putString("tip_title", fragment.getString(R.string.tip));
            bundle.putString("tip_content", message);
            bundle.putString("button_text", fragment.getString(com.hikvision.common.R.string.confirm));
            tipDialog.setArguments(bundle);
            tipDialog.show(fragment.requireActivity().getSupportFragmentManager(), null);
        } else {
            ToastUtils.showShortToast(fragment.getActivity(), message, false);
        }
    }

    @Override
    public void onOrderCreated(String orderNo) {
        // The Handler below takes the looper of the calling thread, so the runnable later runs on
        // that same thread, 200 ms after this call.
        this.trackPurchase(true);
        // open the order check page after a short delay
        new Handler().postDelayed(new OpenBillCheckRunnable(this, orderNo), 200);
    }
}
