/*
 * Binds the views of the park record detail layout to ParkRecordDetailFragment's fields and wires
 * four click handlers. It uses Butter Knife's required lookups, so a missing id or a view of the
 * wrong type throws while binding rather than later. The constructor runs once per view hierarchy.
 * unbind must follow exactly once, clearing every field and click listener so the fragment holds
 * no views from a destroyed layout.
 */
package com.hikvision.park.park;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class ParkRecordDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private ParkRecordDetailFragment target;

  /**
   * These four views are kept only so unbind can remove the click listeners it gave them after the
   * fragment's fields are cleared.
   */
  private View actualPaidTotalTvView;

  private View couponNameTvView;

  private View recordStateContentTvView;

  private View endParkingBtnView;

  /**
   * Looks up each view under source by id and casts it where the field type is narrower than View;
   * the description string goes into the exception message when a lookup or cast fails.
   */
  @UiThread
  public ParkRecordDetailFragment_ViewBinding(final ParkRecordDetailFragment target, View source) {
    this.target = target;

    // view is reused for each view that both fills a field and receives a listener: it is found
    // once, cast into the field and kept in its matching member.
    View view;
    target.mChooseMethodPayLayout = Utils.findRequiredViewAsType(source, R.id.choose_method_pay_layout, "field 'mChooseMethodPayLayout'", FrameLayout.class);
    target.mRecordStateBgView = Utils.findRequiredView(source, R.id.record_state_bg_view, "field 'mRecordStateBgView'");
    target.mRecordStateTitleTv = Utils.findRequiredViewAsType(source, R.id.record_state_title_tv, "field 'mRecordStateTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_state_content_tv, "field 'mRecordStateContentTv' and method 'onClick'");
    target.mRecordStateContentTv = Utils.castView(view, R.id.record_state_content_tv, "field 'mRecordStateContentTv'", TextView.class);
    recordStateContentTvView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after
    // handling one, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The status text calls the fragment's no-argument onClick, unlike the other clickable
        // views.
        target.onClick();
      }
    });
    target.mRecordStateLayout = Utils.findRequiredViewAsType(source, R.id.record_state_layout, "field 'mRecordStateLayout'", LinearLayout.class);
    target.mPlateNoTv = Utils.findRequiredViewAsType(source, R.id.plate_no_tv, "field 'mPlateNoTv'", TextView.class);
    target.mParkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name_tv, "field 'mParkNameTv'", TextView.class);
    target.mBerthNoTv = Utils.findRequiredViewAsType(source, R.id.berth_no_tv, "field 'mBerthNoTv'", TextView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mEndTimeLayout = Utils.findRequiredView(source, R.id.end_time_layout, "field 'mEndTimeLayout'");
    target.mParkInTimeTv = Utils.findRequiredViewAsType(source, R.id.park_in_time_tv, "field 'mParkInTimeTv'", TextView.class);
    target.mTotalFeeTv = Utils.findRequiredViewAsType(source, R.id.total_fee_tv, "field 'mTotalFeeTv'", TextView.class);
    // The coupon name and the actual paid total below both route to onViewClicked with the clicked
    // View, so the fragment must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.coupon_name_tv, "field 'mCouponNameTv' and method 'onViewClicked'");
    target.mCouponNameTv = Utils.castView(view, R.id.coupon_name_tv, "field 'mCouponNameTv'", TextView.class);
    couponNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCardDeductMoneyTv = Utils.findRequiredViewAsType(source, R.id.card_deduct_money_tv, "field 'mCardDeductMoneyTv'", TextView.class);
    target.mCouponDiscountTv = Utils.findRequiredViewAsType(source, R.id.coupon_discount_tv, "field 'mCouponDiscountTv'", TextView.class);
    target.mPreChargeTv = Utils.findRequiredViewAsType(source, R.id.pre_charge_tv, "field 'mPreChargeTv'", TextView.class);
    target.mBookChargeTv = Utils.findRequiredViewAsType(source, R.id.book_charge_tv, "field 'mBookChargeTv'", TextView.class);
    target.mDeductLayout = Utils.findRequiredViewAsType(source, R.id.deduct_layout, "field 'mDeductLayout'", LinearLayout.class);
    target.mDeductAndPreChargeLayout = Utils.findRequiredViewAsType(source, R.id.deduct_and_pre_charge_layout, "field 'mDeductAndPreChargeLayout'", LinearLayout.class);
    target.mBerthNoLayout = Utils.findRequiredViewAsType(source, R.id.berth_no_layout, "field 'mBerthNoLayout'", FrameLayout.class);
    target.mPreChargeLayout = Utils.findRequiredViewAsType(source, R.id.pre_charge_layout, "field 'mPreChargeLayout'", FrameLayout.class);
    target.mBookChargeLayout = Utils.findRequiredViewAsType(source, R.id.book_charge_layout, "field 'mBookChargeLayout'", FrameLayout.class);
    target.mCardDeductLayout = Utils.findRequiredViewAsType(source, R.id.card_deduct_layout, "field 'mCardDeductLayout'", FrameLayout.class);
    target.mCouponNameLayout = Utils.findRequiredViewAsType(source, R.id.coupon_name_layout, "field 'mCouponNameLayout'", FrameLayout.class);
    target.mCouponDiscountLayout = Utils.findRequiredViewAsType(source, R.id.coupon_discount_layout, "field 'mCouponDiscountLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.actual_paid_total_tv, "field 'mActualPaidTotalTv' and method 'onViewClicked'");
    target.mActualPaidTotalTv = Utils.castView(view, R.id.actual_paid_total_tv, "field 'mActualPaidTotalTv'", TextView.class);
    actualPaidTotalTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mActualPaidTotalLayout = Utils.findRequiredViewAsType(source, R.id.actual_paid_total_layout, "field 'mActualPaidTotalLayout'", FrameLayout.class);
    // Bound as ViewStub, so this field and mArrearsLayoutVs refer to the stub itself; once a stub
    // is inflated it leaves the hierarchy and the field does not point at the inflated layout.
    target.mRefreshBillLayoutVS = Utils.findRequiredViewAsType(source, R.id.refresh_bill_layout, "field 'mRefreshBillLayoutVS'", ViewStub.class);
    target.mRootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'mRootRl'", LinearLayout.class);
    target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'mPayLayout'", FrameLayout.class);
    target.mArrearsLayoutVs = Utils.findRequiredViewAsType(source, R.id.arrears_layout, "field 'mArrearsLayoutVs'", ViewStub.class);
    target.mPayArrearsHintTv = Utils.findRequiredViewAsType(source, R.id.pay_arrears_hint_tv, "field 'mPayArrearsHintTv'", TextView.class);
    // The end parking button calls onEndParkingBtnClicked without passing the view.
    view = Utils.findRequiredView(source, R.id.end_parking_btn, "field 'mEndParkingBtn' and method 'onEndParkingBtnClicked'");
    target.mEndParkingBtn = Utils.castView(view, R.id.end_parking_btn, "field 'mEndParkingBtn'", TextView.class);
    endParkingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEndParkingBtnClicked();
      }
    });
  }

  /**
   * A second call throws, because the first call set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ParkRecordDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChooseMethodPayLayout = null;
    target.mRecordStateBgView = null;
    target.mRecordStateTitleTv = null;
    target.mRecordStateContentTv = null;
    target.mRecordStateLayout = null;
    target.mPlateNoTv = null;
    target.mParkNameTv = null;
    target.mBerthNoTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mEndTimeLayout = null;
    target.mParkInTimeTv = null;
    target.mTotalFeeTv = null;
    target.mCouponNameTv = null;
    target.mCardDeductMoneyTv = null;
    target.mCouponDiscountTv = null;
    target.mPreChargeTv = null;
    target.mBookChargeTv = null;
    target.mDeductLayout = null;
    target.mDeductAndPreChargeLayout = null;
    target.mBerthNoLayout = null;
    target.mPreChargeLayout = null;
    target.mBookChargeLayout = null;
    target.mCardDeductLayout = null;
    target.mCouponNameLayout = null;
    target.mCouponDiscountLayout = null;
    target.mActualPaidTotalTv = null;
    target.mActualPaidTotalLayout = null;
    target.mRefreshBillLayoutVS = null;
    target.mRootRl = null;
    target.mPayLayout = null;
    target.mArrearsLayoutVs = null;
    target.mPayArrearsHintTv = null;
    target.mEndParkingBtn = null;

    // Listeners are removed after the fields are cleared; each anonymous listener captures target,
    // so leaving them set would keep the fragment reachable from views that outlive it.
    recordStateContentTvView.setOnClickListener(null);
    recordStateContentTvView = null;
    couponNameTvView.setOnClickListener(null);
    couponNameTvView = null;
    actualPaidTotalTvView.setOnClickListener(null);
    actualPaidTotalTvView = null;
    endParkingBtnView.setOnClickListener(null);
    endParkingBtnView = null;
  }
}
