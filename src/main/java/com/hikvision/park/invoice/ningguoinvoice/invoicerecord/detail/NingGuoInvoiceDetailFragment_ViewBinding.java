/*
 * Connects NingGuoInvoiceDetailFragment's annotated fields and click handler to its inflated view.
 * The constructor looks up every required view by id, stores it in the fragment, and attaches
 * debouncing listeners to the two buttons, both forwarding to onViewClicked. The fragment gets
 * this object as the Unbinder from ButterKnife.bind in onCreateView and calls unbind in
 * onDestroyView. unbind nulls every field and removes both listeners, and it may run only once per
 * binding.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.jiangmen.R;

public class NingGuoInvoiceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what marks the binding as already cleared.
   */
  private NingGuoInvoiceDetailFragment target;

  /**
   * The buttons are kept here because the fragment has no fields for them, and unbind needs them
   * to remove their listeners.
   */
  private View viewInvoiceBtn;

  private View restartSendInvoiceBtn;

  @UiThread
  public NingGuoInvoiceDetailFragment_ViewBinding(final NingGuoInvoiceDetailFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name identifies the binding in that error.
    target.mInvoiceTitleTiv = Utils.findRequiredViewAsType(source, R.id.invoice_title_tiv, "field 'mInvoiceTitleTiv'", NingGuoTextInputView.class);
    target.mInvoiceNumTiv = Utils.findRequiredViewAsType(source, R.id.invoice_num_tiv, "field 'mInvoiceNumTiv'", NingGuoTextInputView.class);
    target.mInvoiceAmountTiv = Utils.findRequiredViewAsType(source, R.id.invoice_amount_tiv, "field 'mInvoiceAmountTiv'", NingGuoTextInputView.class);
    target.mInvoiceApplyTimeTiv = Utils.findRequiredViewAsType(source, R.id.invoice_apply_time_tiv, "field 'mInvoiceApplyTimeTiv'", NingGuoTextInputView.class);
    target.mPhoneTiv = Utils.findRequiredViewAsType(source, R.id.phone_tiv, "field 'mPhoneTiv'", NingGuoTextInputView.class);
    target.mBtnLayout = Utils.findRequiredViewAsType(source, R.id.invoice_detail_btn_layout, "field 'mBtnLayout'", LinearLayout.class);
    target.mInvoiceStateTv = Utils.findRequiredViewAsType(source, R.id.invoice_state_tv, "field 'mInvoiceStateTv'", TextView.class);
    target.mInvoiceNumLayout = Utils.findRequiredViewAsType(source, R.id.invoice_num_layout, "field 'mInvoiceNumLayout'", LinearLayout.class);
    target.mTaxpayerAddrLayout = Utils.findRequiredViewAsType(source, R.id.taxpayer_addr_layout, "field 'mTaxpayerAddrLayout'", LinearLayout.class);
    target.mTaxpayerAddrTiv = Utils.findRequiredViewAsType(source, R.id.taxpayer_addr_tiv, "field 'mTaxpayerAddrTiv'", NingGuoTextInputView.class);
    target.mTaxpayerAccountLayout = Utils.findRequiredViewAsType(source, R.id.taxpayer_account_layout, "field 'mTaxpayerAccountLayout'", LinearLayout.class);
    target.mTaxpayerAccountTiv = Utils.findRequiredViewAsType(source, R.id.taxpayer_account_tiv, "field 'mTaxpayerAccountTiv'", NingGuoTextInputView.class);
    target.mRemarkLayout = Utils.findRequiredViewAsType(source, R.id.remark_layout, "field 'mRemarkLayout'", LinearLayout.class);
    target.mRemarkTiv = Utils.findRequiredViewAsType(source, R.id.remark_tiv, "field 'mRemarkTiv'", NingGuoTextInputView.class);
    View view;
    // Both buttons call the same target method, so the fragment tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.view_invoice_btn, "method 'onViewClicked'");
    viewInvoiceBtn = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not open the URL or push the resend screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.restart_send_invoice_btn, "method 'onViewClicked'");
    restartSendInvoiceBtn = view;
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
    NingGuoInvoiceDetailFragment target = this.target;
    // A second unbind fails loudly instead of silently nulling fields that may belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields lets the destroyed view hierarchy be collected while the fragment
    // itself stays alive, for example on the back stack.
    target.mInvoiceTitleTiv = null;
    target.mInvoiceNumTiv = null;
    target.mInvoiceAmountTiv = null;
    target.mInvoiceApplyTimeTiv = null;
    target.mPhoneTiv = null;
    target.mBtnLayout = null;
    target.mInvoiceStateTv = null;
    target.mInvoiceNumLayout = null;
    target.mTaxpayerAddrLayout = null;
    target.mTaxpayerAddrTiv = null;
    target.mTaxpayerAccountLayout = null;
    target.mTaxpayerAccountTiv = null;
    target.mRemarkLayout = null;
    target.mRemarkTiv = null;

    // Removing the listeners releases the anonymous listeners' references to the fragment.
    viewInvoiceBtn.setOnClickListener(null);
    viewInvoiceBtn = null;
    restartSendInvoiceBtn.setOnClickListener(null);
    restartSendInvoiceBtn = null;
  }
}
