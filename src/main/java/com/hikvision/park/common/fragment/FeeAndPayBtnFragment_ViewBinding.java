/*
 * Binds FeeAndPayBtnFragment's amount text view and pay button from an inflated layout, and routes
 * clicks on the pay button to the fragment's onClick through a debouncing listener. unbind clears
 * these references and the listener, and can succeed only once per binding.
 */
package com.hikvision.park.common.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class FeeAndPayBtnFragment_ViewBinding implements Unbinder {
  private FeeAndPayBtnFragment target;

  private View payBtnView;

  @UiThread
  public FeeAndPayBtnFragment_ViewBinding(final FeeAndPayBtnFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view, naming the quoted field in the message.
    target.mShouldPayTv = Utils.findRequiredViewAsType(source, R.id.should_pay_tv, "field 'mShouldPayTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onClick'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", Button.class);
    payBtnView = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeeAndPayBtnFragment target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShouldPayTv = null;
    target.mPayBtn = null;

    // Removing the listener also drops its reference to the fragment.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
  }
}
