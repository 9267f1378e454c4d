/*
 * Connects a VehicleDetailFragment to its inflated layout: the constructor looks up each view by
 * resource id, stores it in the fragment's fields, and attaches click listeners that forward taps
 * to the fragment's handler methods. The four clickable views are also kept in this object's own
 * fields so that unbind can later detach their listeners. Construction and unbind must happen in
 * that order, and unbind may run only once, since it nulls the target it checks first.
 */
package com.hikvision.park.user.vehicle.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.jiangmen.R;

public class VehicleDetailFragment_ViewBinding implements Unbinder {
  private VehicleDetailFragment target;

  /**
   * Held only so unbind can remove the listener; the same view is also stored in the fragment's
   * mBalanceDeductionChkImg.
   */
  private View balanceDeductionChkImgView;

  private View balanceDeductionNoticeImgView;

  private View deductionSortTvView;

  private View auditStatusLayoutView;

  @UiThread
  public VehicleDetailFragment_ViewBinding(final VehicleDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has the wrong type; the quoted text names the field or method in that error
    // message.
    target.mPlateNumTv = Utils.findRequiredViewAsType(source, R.id.plate_num_tv, "field 'mPlateNumTv'", AutoScalingTextView.class);
    view = Utils.findRequiredView(source, R.id.balance_deduction_chk_img, "field 'mBalanceDeductionChkImg' and method 'onDeductionChkImgClicked'");
    target.mBalanceDeductionChkImg = Utils.castView(view, R.id.balance_deduction_chk_img, "field 'mBalanceDeductionChkImg'", ImageView.class);
    balanceDeductionChkImgView = view;
    // DebouncingOnClickListener drops repeated taps arriving in quick succession, so a double tap
    // calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeductionChkImgClicked();
      }
    });
    target.mAuditStatusTv = Utils.findRequiredViewAsType(source, R.id.audit_status_tv, "field 'mAuditStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.balance_deduction_notice_img, "field 'mBalanceDeductionNoticeIv' and method 'onBalanceDeductionNoticeImgClicked'");
    target.mBalanceDeductionNoticeIv = Utils.castView(view, R.id.balance_deduction_notice_img, "field 'mBalanceDeductionNoticeIv'", ImageView.class);
    balanceDeductionNoticeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBalanceDeductionNoticeImgClicked();
      }
    });
    target.mBalanceAutoDeductionLayout = Utils.findRequiredViewAsType(source, R.id.balance_auto_deduction_layout, "field 'mBalanceAutoDeductionLayout'", RelativeLayout.class);
    target.mThirdAutoDeductionSortLayout = Utils.findRequiredViewAsType(source, R.id.third_auto_deduction_sort_layout, "field 'mThirdAutoDeductionSortLayout'", LinearLayout.class);
    // This view and audit_status_layout are bound only for clicks; the fragment receives no field
    // for either of them.
    view = Utils.findRequiredView(source, R.id.third_auto_deduction_sort_tv, "method 'onDeductionSortTvClicked'");
    deductionSortTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeductionSortTvClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.audit_status_layout, "method 'onOwnerInfoClicked'");
    auditStatusLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOwnerInfoClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleDetailFragment target = this.target;
    // A second unbind finds target already null and throws rather than touching the released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlateNumTv = null;
    target.mBalanceDeductionChkImg = null;
    target.mAuditStatusTv = null;
    target.mBalanceDeductionNoticeIv = null;
    target.mBalanceAutoDeductionLayout = null;
    target.mThirdAutoDeductionSortLayout = null;

    // Listeners are cleared so the views no longer hold the anonymous listeners, which reference
    // the fragment.
    balanceDeductionChkImgView.setOnClickListener(null);
    balanceDeductionChkImgView = null;
    balanceDeductionNoticeImgView.setOnClickListener(null);
    balanceDeductionNoticeImgView = null;
    deductionSortTvView.setOnClickListener(null);
    deductionSortTvView = null;
    auditStatusLayoutView.setOnClickListener(null);
    auditStatusLayoutView = null;
  }
}
