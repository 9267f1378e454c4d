/*
 * Wires the give-coupon fragment's views into its fields and forwards user events to its handler
 * methods, and unbind undoes all of it. The constructor looks up each id in the source view and
 * casts it into the matching field on target. It also keeps its own reference to every view that
 * received a listener, so unbind can detach exactly those listeners. Clicks go through
 * ButterKnife's DebouncingOnClickListener. The plate field also reports touches, and the plate,
 * phone and count fields forward text changes. The count and remark fields share one focus
 * handler. unbind may run only once, and a second call throws.
 */
package com.hikvision.park.merchant.coupon.give;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.jiangmen.R;

/**
 * Binds the give screen's views and routes their clicks, touches, focus changes and text changes
 * to the fragment. unbind undoes all of it.
 */
public class MerchantCouponGiveFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value is what marks the bindings as
   * already cleared.
   */
  private MerchantCouponGiveFragment target;

  /**
   * These views are kept only so unbind can remove their listeners. The remaining-qty, coupon-name
   * and main-layout views get no listener, so they have no entry here.
   */
  private View qrCodeBtnView;
  private View giveTypeView;
  private View plateEtView;
  /**
   * The exact watcher instance is kept because removeTextChangedListener matches by reference, so
   * a newly made watcher would not detach this one.
   */
  private TextWatcher plateEtWatcher;
  private View phoneEtView;
  private TextWatcher phoneEtWatcher;
  private View minusView;
  private View countEtView;
  private TextWatcher countEtWatcher;
  private View addView;
  private View remarkEtView;
  private View giveBtnView;
  private View plateMaskView;

  @UiThread
  public MerchantCouponGiveFragment_ViewBinding(final MerchantCouponGiveFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field and
    // method names go into its message. A layout without qr_code_btn therefore fails here, at
    // binding time.
    view = Utils.findRequiredView(source, R.id.qr_code_btn, "field 'mQrCodeBtn' and method 'onQrCodeBtnClicked'");
    target.mQrCodeBtn = Utils.castView(view, R.id.qr_code_btn, "field 'mQrCodeBtn'", ImageButton.class);
    qrCodeBtnView = view;
    // Debouncing drops a click that arrives right after another, so a quick double tap calls
    // onQrCodeBtnClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeBtnClicked();
      }
    });
    // These views are only displayed: they are bound as fields and get no listener.
    target.mRemainingQtyTv = Utils.findRequiredViewAsType(source, R.id.remaining_qty_tv, "field 'mRemainingQtyTv'", TextView.class);
    target.mCouponTypeNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_type_name_tv, "field 'mCouponTypeNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.give_type_tv, "field 'mGiveTypeTv' and method 'onGiveTypeTvClicked'");
    target.mGiveTypeTv = Utils.castView(view, R.id.give_type_tv, "field 'mGiveTypeTv'", TextView.class);
    giveTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiveTypeTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.plate_et, "field 'mPlateEt', method 'onPhonePlateEtTouch', and method 'onPlateEtTextChanged'");
    target.mPlateEt = Utils.castView(view, R.id.plate_et, "field 'mPlateEt'", AdvancedEditText.class);
    plateEtView = view;
    // The fragment's boolean is returned as is. Returning true consumes the touch, so the field's
    // own touch handling, such as focusing and placing the cursor, would not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPhonePlateEtTouch();
      }
    });
    // Only onTextChanged forwards anything. It passes the whole current text, not the start,
    // before and count values.
    plateEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPlateEtTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(plateEtWatcher);
    // The phone field forwards only text changes and gets no touch listener, so unbind removes
    // just its watcher.
    view = Utils.findRequiredView(source, R.id.phone_et, "field 'mPhoneEt' and method 'onPhoneEtTextChanged'");
    target.mPhoneEt = Utils.castView(view, R.id.phone_et, "field 'mPhoneEt'", AdvancedEditText.class);
    phoneEtView = view;
    phoneEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPhoneEtTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtWatcher);
    view = Utils.findRequiredView(source, R.id.minus_tv, "field 'mMinusTv' and method 'onMinusClick'");
    target.mMinusTv = Utils.castView(view, R.id.minus_tv, "field 'mMinusTv'", TextView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.count_et, "field 'mCountEt', method 'onEditFocusChangeListener', and method 'onCountEtTextChanged'");
    target.mCountEt = Utils.castView(view, R.id.count_et, "field 'mCountEt'", EditText.class);
    countEtView = view;
    // The handler receives the view itself, so the one method can tell the count field from the
    // remark field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChangeListener(p0, p1);
      }
    });
    countEtWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCountEtTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(countEtWatcher);
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'mAddTv' and method 'onAddClick'");
    target.mAddTv = Utils.castView(view, R.id.add_tv, "field 'mAddTv'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    // Shares onEditFocusChangeListener with the count field, and the p0 argument says which field
    // changed focus.
    view = Utils.findRequiredView(source, R.id.remark_et, "field 'mRemarkEt' and method 'onEditFocusChangeListener'");
    target.mRemarkEt = Utils.castView(view, R.id.remark_et, "field 'mRemarkEt'", AdvancedEditText.class);
    remarkEtView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onEditFocusChangeListener(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.give_btn, "field 'mGiveBtn' and method 'onGiveBtnClicked'");
    target.mGiveBtn = Utils.castView(view, R.id.give_btn, "field 'mGiveBtn'", Button.class);
    giveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiveBtnClicked();
      }
    });
    // Bound with no listener, so unbind only clears the field.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    // The mask gets no field on the fragment. Only its click is forwarded, and the view is kept
    // here solely so unbind can clear that click.
    view = Utils.findRequiredView(source, R.id.plate_mask_view, "method 'onPlateEtMaskViewClicked'");
    plateMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlateEtMaskViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponGiveFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled so the fragment stops referencing the bound views.
    target.mQrCodeBtn = null;
    target.mRemainingQtyTv = null;
    target.mCouponTypeNameTv = null;
    target.mGiveTypeTv = null;
    target.mPlateEt = null;
    target.mPhoneEt = null;
    target.mMinusTv = null;
    target.mCountEt = null;
    target.mAddTv = null;
    target.mRemarkEt = null;
    target.mGiveBtn = null;
    target.mMainLayout = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners capture
    // target, so views left holding them could still call into the fragment.
    qrCodeBtnView.setOnClickListener(null);
    qrCodeBtnView = null;
    giveTypeView.setOnClickListener(null);
    giveTypeView = null;
    plateEtView.setOnTouchListener(null);
    ((TextView) plateEtView).removeTextChangedListener(plateEtWatcher);
    plateEtWatcher = null;
    plateEtView = null;
    ((TextView) phoneEtView).removeTextChangedListener(phoneEtWatcher);
    phoneEtWatcher = null;
    phoneEtView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    // The count field had both a focus listener and a watcher, so both are removed.
    countEtView.setOnFocusChangeListener(null);
    ((TextView) countEtView).removeTextChangedListener(countEtWatcher);
    countEtWatcher = null;
    countEtView = null;
    addView.setOnClickListener(null);
    addView = null;
    remarkEtView.setOnFocusChangeListener(null);
    remarkEtView = null;
    giveBtnView.setOnClickListener(null);
    giveBtnView = null;
    plateMaskView.setOnClickListener(null);
    plateMaskView = null;
  }
}
