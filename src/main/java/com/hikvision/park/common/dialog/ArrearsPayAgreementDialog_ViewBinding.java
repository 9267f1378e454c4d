/*
 * Connects an ArrearsPayAgreementDialog to its inflated layout. ButterKnife.bind creates this
 * binding, which finds the web view, the confirm button and the agree checkbox, stores them in the
 * dialog's fields, and forwards clicks and check changes to the dialog's annotated methods.
 * unbind, called from the dialog's onDestroyView, reverses that work and may run only once.
 */
package com.hikvision.park.common.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.LollipopFixedWebView;
import com.hikvision.park.jiangmen.R;

public class ArrearsPayAgreementDialog_ViewBinding implements Unbinder {
  private ArrearsPayAgreementDialog target;

  private View btnConfirmView;

  private View cbAgreeView;

  @UiThread
  public ArrearsPayAgreementDialog_ViewBinding(final ArrearsPayAgreementDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", LollipopFixedWebView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onBtnConfirmClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap does not run
    // onBtnConfirmClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_agree, "method 'onCheckedChanged'");
    cbAgreeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrearsPayAgreementDialog target = this.target;
    // A second unbind fails loudly instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mBtnConfirm = null;

    // Listeners are removed so the views no longer reference the dialog through them.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ((CompoundButton) cbAgreeView).setOnCheckedChangeListener(null);
    cbAgreeView = null;
  }
}
