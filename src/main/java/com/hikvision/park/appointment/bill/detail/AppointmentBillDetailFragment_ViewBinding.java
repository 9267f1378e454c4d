/*
 * Connects AppointmentBillDetailFragment's twelve view fields to views found by id in the source
 * view, and sets them back to null on unbind. The constructor does every lookup at once. Unbinding
 * is allowed only once; the cleared target field shows that it has already happened.
 */
package com.hikvision.park.appointment.bill.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.appointment.widget.TitledCardView;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

public class AppointmentBillDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used to detect a second call.
     */
    private AppointmentBillDetailFragment target;

    @UiThread
    public AppointmentBillDetailFragment_ViewBinding(AppointmentBillDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.mTivCar = Utils.findRequiredViewAsType(source, R.id.tiv_appointment_car, "field 'mTivCar'", TextInputView.class);
        target.mTivTime = Utils.findRequiredViewAsType(source, R.id.tiv_appointment_time, "field 'mTivTime'", TextInputView.class);
        target.mRvTime = Utils.findRequiredViewAsType(source, R.id.recycler_view_time, "field 'mRvTime'", RecyclerView.class);
        target.mRvFetcher = Utils.findRequiredViewAsType(source, R.id.recycler_view_fetcher, "field 'mRvFetcher'", RecyclerView.class);
        target.mTivPrice = Utils.findRequiredViewAsType(source, R.id.tiv_appointment_price, "field 'mTivPrice'", TextInputView.class);
        target.mTivOrderTime = Utils.findRequiredViewAsType(source, R.id.tiv_order_time, "field 'mTivOrderTime'", TextInputView.class);
        target.mTivPayType = Utils.findRequiredViewAsType(source, R.id.tiv_pay_type, "field 'mTivPayType'", TextInputView.class);
        target.mTivOrderNo = Utils.findRequiredViewAsType(source, R.id.tiv_order_no, "field 'mTivOrderNo'", TextInputView.class);
        target.mCardViewParking = Utils.findRequiredViewAsType(source, R.id.card_parking_info, "field 'mCardViewParking'", TitledCardView.class);
        target.mIvInvalid = Utils.findRequiredViewAsType(source, R.id.iv_invalid, "field 'mIvInvalid'", ImageView.class);
        target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
        // The footer is kept as a plain View, so no type check is done for it.
        target.mAddFetcherFooter = Utils.findRequiredView(source, R.id.layout_add_fetcher, "field 'mAddFetcherFooter'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentBillDetailFragment target = this.target;
        // A second unbind fails here instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call hits the check above.
        this.target = null;
        // Once cleared, the fragment holds no references to the old views.
        target.mTivCar = null;
        target.mTivTime = null;
        target.mRvTime = null;
        target.mRvFetcher = null;
        target.mTivPrice = null;
        target.mTivOrderTime = null;
        target.mTivPayType = null;
        target.mTivOrderNo = null;
        target.mCardViewParking = null;
        target.mIvInvalid = null;
        target.mTvRemark = null;
        target.mAddFetcherFooter = null;
    }
}
