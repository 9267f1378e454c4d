/*
 * Binds ParkingPayListFragment's views to its fields by id, casting each one to the field's type,
 * and sends batch-pay button clicks to onBatchPayBtnClicked. The button view is kept so that
 * unbind can remove its listener. unbind clears all of these and may run only once.
 */
package com.hikvision.park.user.park.pay;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class ParkingPayListFragment_ViewBinding implements Unbinder {
    private ParkingPayListFragment target;

    /**
     * Held only so that unbind can detach the listener set on the batch-pay button.
     */
    private View batchPayView;

    @UiThread
    public ParkingPayListFragment_ViewBinding(final ParkingPayListFragment target, View source) {
        this.target = target;

        target.mBillListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bill_list_recycler_view, "field 'mBillListRecyclerView'", RecyclerView.class);
        target.mBillCountTv = Utils.findRequiredViewAsType(source, R.id.bill_count_tv, "field 'mBillCountTv'", TextView.class);
        target.mPayAmountTv = Utils.findRequiredViewAsType(source, R.id.pay_amount_tv, "field 'mPayAmountTv'", TextView.class);
        target.mBottomPayLayout = Utils.findRequiredViewAsType(source, R.id.bottom_pay_layout, "field 'mBottomPayLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.batch_pay_btn, "field 'mBatchPayBtn' and method 'onBatchPayBtnClicked'");
        target.mBatchPayBtn = Utils.castView(view, R.id.batch_pay_btn, "field 'mBatchPayBtn'", Button.class);
        this.batchPayView = view;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches the
        // handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBatchPayBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingPayListFragment target = this.target;
        // A null target means unbind has already run, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBillListRecyclerView = null;
        target.mBillCountTv = null;
        target.mPayAmountTv = null;
        target.mBottomPayLayout = null;
        target.mBatchPayBtn = null;

        // Removing the listener drops its reference to the fragment.
        this.batchPayView.setOnClickListener(null);
        this.batchPayView = null;
    }
}
