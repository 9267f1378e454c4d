/*
 * Connects the fragment's annotated view fields to the inflated layout and wires three clickable
 * rows to its onViewClicked. ButterKnife.bind in the fragment's onCreateView builds this object
 * with the fragment and its root view. The constructor looks up each id, casts the view and writes
 * it into the fragment, keeping the three clickable views so unbind can detach their listeners.
 * unbind, called from onDestroyView, nulls every bound field and listener, and a second call
 * throws.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.jiangmen.R;

/**
 * NingGuoInvoiceViewFragment 的视图绑定
 */
public class NingGuoInvoiceViewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already released.
   */
  private NingGuoInvoiceViewFragment target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View notMustLayoutView;
  private View applyInvoiceBtnView;
  private View invoiceDetailLayoutView;

  /**
   * Must run on the main thread, since it reads and configures views.
   */
  @UiThread
  public NingGuoInvoiceViewFragment_ViewBinding(final NingGuoInvoiceViewFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.mInvoiceHeaderTypeTv = Utils.findRequiredViewAsType(source, R.id.invoice_header_type_tv, "field 'mInvoiceHeaderTypeTv'", TextView.class);
    target.mInvoiceTypeRg = Utils.findRequiredViewAsType(source, R.id.invoice_type_rg, "field 'mInvoiceTypeRg'", RadioGroup.class);
    target.mCompanyTypeRb = Utils.findRequiredViewAsType(source, R.id.company_type_rb, "field 'mCompanyTypeRb'", RadioButton.class);
    target.mPersonalTypeRb = Utils.findRequiredViewAsType(source, R.id.personal_type_rb, "field 'mPersonalTypeRb'", RadioButton.class);
    target.mInvoiceHeaderTiv = Utils.findRequiredViewAsType(source, R.id.invoice_header_tiv, "field 'mInvoiceHeaderTiv'", NingGuoTextInputView.class);
    target.mInvoiceNumTiv = Utils.findRequiredViewAsType(source, R.id.invoice_num_tiv, "field 'mInvoiceNumTiv'", NingGuoTextInputView.class);
    target.mPhoneNumTiv = Utils.findRequiredViewAsType(source, R.id.phone_num_tiv, "field 'mPhoneNumTiv'", NingGuoTextInputView.class);
    target.mCompanyAddressOrPhoneTiv = Utils.findRequiredViewAsType(source, R.id.company_address_or_phone_tiv, "field 'mCompanyAddressOrPhoneTiv'", NingGuoTextInputView.class);
    target.mBankAccountTiv = Utils.findRequiredViewAsType(source, R.id.bank_account_tiv, "field 'mBankAccountTiv'", NingGuoTextInputView.class);
    target.mRemarkTiv = Utils.findRequiredViewAsType(source, R.id.remark_tiv, "field 'mRemarkTiv'", NingGuoTextInputView.class);
    target.mNotMustItemLayout = Utils.findRequiredViewAsType(source, R.id.not_must_item_layout, "field 'mNotMustItemLayout'", LinearLayout.class);
    // Views that are both fields and click targets are found once, cast separately and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.not_must_layout, "field 'mNotMustLayout' and method 'onViewClicked'");
    target.mNotMustLayout = Utils.castView(view, R.id.not_must_layout, "field 'mNotMustLayout'", LinearLayout.class);
    notMustLayoutView = view;
    // The debouncing listener drops a rapid repeat click and forwards the view itself, so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInvoiceAmountTv = Utils.findRequiredViewAsType(source, R.id.invoice_amount_tv, "field 'mInvoiceAmountTv'", TextView.class);
    target.mArrowIv = Utils.findRequiredViewAsType(source, R.id.arrow_iv, "field 'mArrowIv'", ImageView.class);
    target.mInvoiceSubjectTiv = Utils.findRequiredViewAsType(source, R.id.invoice_subject_tiv, "field 'mInvoiceSubjectTiv'", NingGuoTextInputView.class);
    target.mInvoiceContentTiv = Utils.findRequiredViewAsType(source, R.id.invoice_content_tiv, "field 'mInvoiceContentTiv'", NingGuoTextInputView.class);
    target.mInvoiceRateTiv = Utils.findRequiredViewAsType(source, R.id.invoice_rate_tiv, "field 'mInvoiceRateTiv'", NingGuoTextInputView.class);
    view = Utils.findRequiredView(source, R.id.apply_invoice_btn, "field 'mApplyInvoiceBtn' and method 'onViewClicked'");
    target.mApplyInvoiceBtn = Utils.castView(view, R.id.apply_invoice_btn, "field 'mApplyInvoiceBtn'", Button.class);
    applyInvoiceBtnView = view;
    // Uses the same forwarding as the optional-items row; all three targets share onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInvoiceDetailInfoLayout = Utils.findRequiredViewAsType(source, R.id.invoice_detail_item_layout, "field 'mInvoiceDetailInfoLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.invoice_detail_layout, "field 'mInvoiceDetailLayout' and method 'onViewClicked'");
    target.mInvoiceDetailLayout = Utils.castView(view, R.id.invoice_detail_layout, "field 'mInvoiceDetailLayout'", LinearLayout.class);
    invoiceDetailLayoutView = view;
    // Uses the same forwarding again, for the detail header.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mReinvoiceLayout = Utils.findRequiredViewAsType(source, R.id.reinvoice_layout, "field 'mReinvoiceLayout'", LinearLayout.class);
    // The last two views are bound only as fields, with no click handler.
    target.mInvoiceNumLayout = Utils.findRequiredViewAsType(source, R.id.invoice_num_layout, "field 'mInvoiceNumLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the guard detect a second call.
    NingGuoInvoiceViewFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing target before the fields makes any later unbind call fail at the guard.
    this.target = null;

    // After these assignments, any use of the fragment's view fields, such as in fillViews, meets
    // null.
    target.mInvoiceHeaderTypeTv = null;
    target.mInvoiceTypeRg = null;
    target.mCompanyTypeRb = null;
    target.mPersonalTypeRb = null;
    target.mInvoiceHeaderTiv = null;
    target.mInvoiceNumTiv = null;
    target.mPhoneNumTiv = null;
    target.mCompanyAddressOrPhoneTiv = null;
    target.mBankAccountTiv = null;
    target.mRemarkTiv = null;
    target.mNotMustItemLayout = null;
    target.mNotMustLayout = null;
    target.mInvoiceAmountTv = null;
    target.mArrowIv = null;
    target.mInvoiceSubjectTiv = null;
    target.mInvoiceContentTiv = null;
    target.mInvoiceRateTiv = null;
    target.mApplyInvoiceBtn = null;
    target.mInvoiceDetailInfoLayout = null;
    target.mInvoiceDetailLayout = null;
    target.mReinvoiceLayout = null;
    target.mInvoiceNumLayout = null;

    // The listeners are removed because each anonymous listener holds the fragment, and detaching
    // them drops that reference from the views.
    notMustLayoutView.setOnClickListener(null);
    notMustLayoutView = null;
    applyInvoiceBtnView.setOnClickListener(null);
    applyInvoiceBtnView = null;
    invoiceDetailLayoutView.setOnClickListener(null);
    invoiceDetailLayoutView = null;
  }
}
