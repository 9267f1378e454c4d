/*
 * Binds the three amount labels of PayWithArrearsBtnFragment and routes clicks on the
 * park-fee-only label and the pay-all button to onViewClicked, which tells them apart by view id.
 * unbind clears the fields and listeners and throws if called twice.
 */
package com.hikvision.park.park;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class PayWithArrearsBtnFragment_ViewBinding implements Unbinder {
  private PayWithArrearsBtnFragment target;

  private View payAllBtnView;

  private View payParkFeeOnlyTvView;

  @UiThread
  public PayWithArrearsBtnFragment_ViewBinding(final PayWithArrearsBtnFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvPayAll = Utils.findRequiredViewAsType(source, R.id.tv_pay_all, "field 'mTvPayAll'", TextView.class);
    target.mTvPayWithArrears = Utils.findRequiredViewAsType(source, R.id.tv_pay_with_arrears, "field 'mTvPayWithArrears'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay_park_fee_only, "field 'mTvPayParkFeeOnly' and method 'onViewClicked'");
    target.mTvPayParkFeeOnly = Utils.castView(view, R.id.tv_pay_park_fee_only, "field 'mTvPayParkFeeOnly'", TextView.class);
    payParkFeeOnlyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pay-all button has no field; it is looked up only to attach the listener, and
    // payAllBtnView keeps it so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.btn_pay_all, "method 'onViewClicked'");
    payAllBtnView = view;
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
    PayWithArrearsBtnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPayAll = null;
    target.mTvPayWithArrears = null;
    target.mTvPayParkFeeOnly = null;

    // Listeners are removed because each captures target, which would otherwise keep the fragment
    // reachable from these views.
    payParkFeeOnlyTvView.setOnClickListener(null);
    payParkFeeOnlyTvView = null;
    payAllBtnView.setOnClickListener(null);
    payAllBtnView = null;
  }
}
