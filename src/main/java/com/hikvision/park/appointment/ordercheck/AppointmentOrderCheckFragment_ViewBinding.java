/*
 * Wires the order-check fragment to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it. It also attaches a debounced click listener to the
 * customer-service layout that forwards to onViewClicked. unbind reverses this by nulling the
 * fields and detaching the listener, and it may run only once. The fragment creates an instance
 * through ButterKnife.bind in onViewCreated and calls unbind from onDestroy.
 */
package com.hikvision.park.appointment.ordercheck;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

public class AppointmentOrderCheckFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields get filled; it is null once unbind has run, and that is how a repeated
     * unbind is detected.
     */
    private AppointmentOrderCheckFragment target;

    /**
     * Kept so that unbind can remove the click listener set in the constructor.
     */
    private View callCustomerServiceView;

    @UiThread
    public AppointmentOrderCheckFragment_ViewBinding(final AppointmentOrderCheckFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mIvState = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'mIvState'", ImageView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mTvState'", TextView.class);
        target.mTivAppointmentCar = Utils.findRequiredViewAsType(source, R.id.tiv_appointment_car, "field 'mTivAppointmentCar'", TextInputView.class);
        target.mTivParkingLot = Utils.findRequiredViewAsType(source, R.id.tiv_parking_lot, "field 'mTivParkingLot'", TextInputView.class);
        target.mTivStartTime = Utils.findRequiredViewAsType(source, R.id.tiv_start_time, "field 'mTivStartTime'", TextInputView.class);
        target.mTivEndTime = Utils.findRequiredViewAsType(source, R.id.tiv_end_time, "field 'mTivEndTime'", TextInputView.class);
        target.mBtnShowResult = Utils.findRequiredViewAsType(source, R.id.btn_show_appointment_result, "field 'mBtnShowResult'", Button.class);
        target.mBtnReturn = Utils.findRequiredViewAsType(source, R.id.btn_return_to_parking_lot_list, "field 'mBtnReturn'", Button.class);
        target.mLlCallCustomServiceNumber = Utils.findRequiredViewAsType(source, R.id.ll_call_custom_service_number, "field 'mLlCallCustomServiceNumber'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.call_customer_service_number_layout, "method 'onViewClicked'");
        callCustomerServiceView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // starts a single call flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentOrderCheckFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvState = null;
        target.mTvState = null;
        target.mTivAppointmentCar = null;
        target.mTivParkingLot = null;
        target.mTivStartTime = null;
        target.mTivEndTime = null;
        target.mBtnShowResult = null;
        target.mBtnReturn = null;
        target.mLlCallCustomServiceNumber = null;

        // The listener is removed before the reference is dropped, so the view no longer points
        // back to the fragment.
        callCustomerServiceView.setOnClickListener(null);
        callCustomerServiceView = null;
    }
}
