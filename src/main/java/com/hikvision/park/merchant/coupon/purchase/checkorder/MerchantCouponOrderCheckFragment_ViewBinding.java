/*
 * Connects the order-check fragment's fields and click handler to views in its inflated layout,
 * and undoes that link later. The constructor looks up each required view by id, fails if one is
 * missing or of the wrong type, and routes clicks on the back, finish and give buttons to
 * onViewClicked. unbind, which the fragment calls from onDestroyView, nulls the fragment's view
 * fields and detaches the listeners so the destroyed view hierarchy is not kept reachable.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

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

import com.hikvision.park.jiangmen.R;

public class MerchantCouponOrderCheckFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private MerchantCouponOrderCheckFragment target;

    @UiThread
    public MerchantCouponOrderCheckFragment_ViewBinding(MerchantCouponOrderCheckFragment target, View source) {

        this.target = target;
        target.mStateImg = Utils.findRequiredViewAsType(source, R.id.state_img, "field 'mStateImg'", ImageView.class);
        target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
        View view;
        // The back button is both a fragment field and a click source, so it is looked up once and
        // then cast separately.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onViewClicked'");
        target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
        backBtnView = view;
        // The debouncing listener drops clicks that follow too quickly, so a rapid double tap does
        // not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        target.mDoubleBtnLayout = Utils.findRequiredViewAsType(source, R.id.double_btn_layout, "field 'mDoubleBtnLayout'",
                                                               LinearLayout.class);
        // The finish and give buttons have no field in the fragment. Their views are kept here
        // only so unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.finish_btn, "method 'onViewClicked'");
        finishBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.to_give_btn, "method 'onViewClicked'");
        toGiveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        MerchantCouponOrderCheckFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateImg = null;
        target.mStateTv = null;
        target.mBackBtn = null;
        target.mDoubleBtnLayout = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;
        finishBtnView.setOnClickListener(null);
        finishBtnView = null;
        toGiveBtnView.setOnClickListener(null);
        toGiveBtnView = null;
    }

    /**
     * Held only so unbind can clear each listener, after which each reference is nulled.
     */
    private View backBtnView;
    private View finishBtnView;
    private View toGiveBtnView;
}
