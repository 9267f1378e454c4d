/*
 * Wires NingGuoInvoiceResultFragment to its inflated view. Four display views are looked up and
 * cast in one step. The two buttons are looked up, stored and given listeners that both call
 * onViewClicked with the clicked view, which tells them apart by id. The button views are also
 * kept here so unbind can remove their listeners after nulling the fragment's fields.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class NingGuoInvoiceResultFragment_ViewBinding implements Unbinder {
  private NingGuoInvoiceResultFragment target;

  private View viewInvoiceBtnView;

  private View recommitBtnView;

  @UiThread
  public NingGuoInvoiceResultFragment_ViewBinding(final NingGuoInvoiceResultFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check together, failing with the quoted
    // field description if the id is missing or the view has a different type.
    target.mCommitResultIv = Utils.findRequiredViewAsType(source, R.id.commit_result_iv, "field 'mCommitResultIv'", ImageView.class);
    target.mCommitResultTv = Utils.findRequiredViewAsType(source, R.id.commit_result_tv, "field 'mCommitResultTv'", TextView.class);
    target.mInvoiceHeaderTv = Utils.findRequiredViewAsType(source, R.id.invoice_header_tv, "field 'mInvoiceHeaderTv'", TextView.class);
    target.mInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.invoice_amount_tv, "field 'mInvoiceAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_invoice_btn, "field 'mViewInvoiceBtn' and method 'onViewClicked'");
    target.mViewInvoiceBtn = Utils.castView(view, R.id.view_invoice_btn, "field 'mViewInvoiceBtn'", Button.class);
    viewInvoiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v through lets the shared handler switch on its id; both listeners take the same
        // route.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recommit_btn, "field 'mRecommitBtn' and method 'onViewClicked'");
    target.mRecommitBtn = Utils.castView(view, R.id.recommit_btn, "field 'mRecommitBtn'", Button.class);
    recommitBtnView = view;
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
    NingGuoInvoiceResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling first means a repeated call fails at the check above instead of clearing fields
    // twice.
    this.target = null;

    target.mCommitResultIv = null;
    target.mCommitResultTv = null;
    target.mInvoiceHeaderTv = null;
    target.mInvoiceAmount = null;
    target.mViewInvoiceBtn = null;
    target.mRecommitBtn = null;

    // Removing the listeners stops the button views from keeping the fragment reachable after its
    // view is torn down.
    viewInvoiceBtnView.setOnClickListener(null);
    viewInvoiceBtnView = null;
    recommitBtnView.setOnClickListener(null);
    recommitBtnView = null;
  }
}
