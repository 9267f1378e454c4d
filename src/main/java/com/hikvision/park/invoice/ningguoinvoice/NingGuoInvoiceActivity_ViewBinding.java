/*
 * Connects NingGuoInvoiceActivity to its inflated layout. The constructor looks up each of the
 * three buttons in the source view, stores it in the activity's field and attaches a click
 * listener that calls the matching handler method. It keeps its own reference to each button so
 * unbind can detach those listeners after clearing the activity's fields. Once unbind has run,
 * this object cannot be bound or unbound again.
 */
package com.hikvision.park.invoice.ningguoinvoice;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class NingGuoInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it and uses that to detect a second call.
   */
  private NingGuoInvoiceActivity target;

  private View invoiceBtnView;

  private View invoiceRecordBtnView;

  private View explainInvoiceBtnView;

  @UiThread
  public NingGuoInvoiceActivity_ViewBinding(final NingGuoInvoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout has no such id, so a
    // renamed id shows up at bind time rather than as a null field later.
    view = Utils.findRequiredView(source, R.id.invoice_btn, "field 'mInvoiceBtn' and method 'onInvoiceBtnClicked'");
    target.mInvoiceBtn = Utils.castView(view, R.id.invoice_btn, "field 'mInvoiceBtn'", Button.class);
    invoiceBtnView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, which
    // guards against a quick double tap starting the target screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvoiceBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.invoice_record_btn, "field 'mInvoiceRecordBtn' and method 'onInvoiceRecordBtnClicked'");
    target.mInvoiceRecordBtn = Utils.castView(view, R.id.invoice_record_btn, "field 'mInvoiceRecordBtn'", Button.class);
    invoiceRecordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvoiceRecordBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.explain_invoice_btn, "field 'mExplainInvoiceBtn' and method 'onExplainInvoiceBtnClicked'");
    target.mExplainInvoiceBtn = Utils.castView(view, R.id.explain_invoice_btn, "field 'mExplainInvoiceBtn'", Button.class);
    explainInvoiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExplainInvoiceBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NingGuoInvoiceActivity target = this.target;
    // A second unbind is treated as an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInvoiceBtn = null;
    target.mInvoiceRecordBtn = null;
    target.mExplainInvoiceBtn = null;

    // Detaching the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    invoiceBtnView.setOnClickListener(null);
    invoiceBtnView = null;
    invoiceRecordBtnView.setOnClickListener(null);
    invoiceRecordBtnView = null;
    explainInvoiceBtnView.setOnClickListener(null);
    explainInvoiceBtnView = null;
  }
}
