/*
 * Fills the creation fragment's view fields from its layout: the constructor looks up each
 * required view by id, casts it to the declared type and assigns it. unbind nulls the same fields
 * and may run only once. Unlike the check screen's binding, it attaches no click listeners,
 * because the fragment sets its own in onViewCreated.
 */
package com.hikvision.park.appointment.ordercreation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

public class AppointmentOrderCreationFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that is how a repeated unbind is detected.
     */
    private AppointmentOrderCreationFragment target;

    @UiThread
    public AppointmentOrderCreationFragment_ViewBinding(AppointmentOrderCreationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mTvParkingName = Utils.findRequiredViewAsType(source, R.id.tv_parking_name, "field 'mTvParkingName'", TextView.class);
        target.mTvParkingAddr = Utils.findRequiredViewAsType(source, R.id.tv_parking_addr, "field 'mTvParkingAddr'", TextView.class);
        target.mPackageRadioGroup = Utils.findRequiredViewAsType(source, R.id.choose_package_rg, "field 'mPackageRadioGroup'", RadioGroup.class);
        target.mTivStartTime = Utils.findRequiredViewAsType(source, R.id.tiv_start_time, "field 'mTivStartTime'", TextInputView.class);
        target.mTivEndTime = Utils.findRequiredViewAsType(source, R.id.tiv_end_time, "field 'mTivEndTime'", TextInputView.class);
        target.mTivLeft = Utils.findRequiredViewAsType(source, R.id.tiv_left, "field 'mTivLeft'", TextInputView.class);
        target.mPayMethodLayout = Utils.findRequiredViewAsType(source, R.id.choose_pay_method_layout, "field 'mPayMethodLayout'", FrameLayout.class);
        target.mTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mTimeRecyclerView'", RecyclerView.class);
        target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
        target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentOrderCreationFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is cleared, so any later access in the fragment meets null.
        target.mTvParkingName = null;
        target.mTvParkingAddr = null;
        target.mPackageRadioGroup = null;
        target.mTivStartTime = null;
        target.mTivEndTime = null;
        target.mTivLeft = null;
        target.mPayMethodLayout = null;
        target.mTimeRecyclerView = null;
        target.mTvRemark = null;
        target.mPayLayout = null;
    }
}
