/*
 * Connects ComplainDetailFragment's annotated fields and its click handler to views in the
 * inflated layout. The constructor assigns every bound field by id and wires the customer-service
 * row to onViewClicked, and unbind reverses all of it. ButterKnife.bind in the fragment returns
 * this object as the Unbinder stored there, so there is one instance for each created view.
 */
package com.hikvision.park.park.complain;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class ComplainDetailFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind call is detected.
     */
    private ComplainDetailFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View callCustomerServiceView;

    @UiThread
    public ComplainDetailFragment_ViewBinding(final ComplainDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup names its target field in the description string, so a missing view or a
        // view of the wrong type can be reported by field name.
        target.mComplainStateTitleTv = Utils.findRequiredViewAsType(source, R.id
                .complain_state_title_tv, "field 'mComplainStateTitleTv'", TextView.class);
        target.mComplainStateContentTv = Utils.findRequiredViewAsType(source, R.id
                .complain_state_content_tv, "field 'mComplainStateContentTv'", TextView.class);
        target.mComplainInfoTv = Utils.findRequiredViewAsType(source, R.id.complain_info_tv, "field " +
                "'mComplainInfoTv'", TextView.class);
        target.mComplainTypeTv = Utils.findRequiredViewAsType(source, R.id.complain_type_tv, "field " +
                "'mComplainTypeTv'", TextView.class);
        target.mComplainParkingStartTv = Utils.findRequiredViewAsType(source, R.id
                .complain_parking_start_tv, "field 'mComplainParkingStartTv'", TextView.class);
        target.mComplainParkingLeaveTv = Utils.findRequiredViewAsType(source, R.id
                .complain_parking_leave_tv, "field 'mComplainParkingLeaveTv'", TextView.class);
        target.mComplainReasonTv = Utils.findRequiredViewAsType(source, R.id.complain_reason_tv, "field " +
                "'mComplainReasonTv'", TextView.class);
        target.mComplainReasonLayout = Utils.findRequiredViewAsType(source, R.id
                .complain_reason_layout, "field 'mComplainReasonLayout'", LinearLayout.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field " +
                "'mRootLayout'", LinearLayout.class);
        target.mComplainStateImg = Utils.findRequiredViewAsType(source, R.id.complain_state_img,
                "field 'mComplainStateImg'", ImageView.class);
        target.mCallTip = Utils.findRequiredViewAsType(source, R.id.call_tip, "field 'mCallTip'",
                TextView.class);
        target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'",
                RecyclerView.class);
        target.mComplainPicLayout = Utils.findRequiredViewAsType(source, R.id.complain_pic_layout,
                "field 'mComplainPicLayout'", LinearLayout.class);
        // The row has no field in the fragment; it is looked up only to attach the click handler,
        // so its description names the method instead of a field.
        view = Utils.findRequiredView(source, R.id.call_customer_service_number_layout, "method " +
                "'onViewClicked'");
        callCustomerServiceView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplainDetailFragment target = this.target;
        // Calling unbind a second time fails fast rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the destroyed view hierarchy be released while the fragment
        // instance lives on, and any later access fails with a null reference.
        target.mComplainStateTitleTv = null;
        target.mComplainStateContentTv = null;
        target.mComplainInfoTv = null;
        target.mComplainTypeTv = null;
        target.mComplainParkingStartTv = null;
        target.mComplainParkingLeaveTv = null;
        target.mComplainReasonTv = null;
        target.mComplainReasonLayout = null;
        target.mRootLayout = null;
        target.mComplainStateImg = null;
        target.mCallTip = null;
        target.mPicGridRv = null;
        target.mComplainPicLayout = null;

        // Removing the listener breaks the link that runs from the view back to the fragment
        // through the anonymous listener.
        callCustomerServiceView.setOnClickListener(null);
        callCustomerServiceView = null;
    }
}
