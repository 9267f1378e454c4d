/*
 * Connects each annotated view field of AppointmentReviewInfoFragment to the matching view in the
 * inflated layout, and later releases those views. The constructor looks up every id in source and
 * casts the result to the field's type. unbind clears the target and the same thirteen fields, so
 * the fragment no longer references the views.
 */
package com.hikvision.park.appointment.info;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.appointment.widget.AddFetcherView;
import com.hikvision.park.appointment.widget.PersonInfoView;
import com.hikvision.park.jiangmen.R;

public class AppointmentReviewInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks a binding that has already been released.
   */
  private AppointmentReviewInfoFragment target;

  @UiThread
  public AppointmentReviewInfoFragment_ViewBinding(AppointmentReviewInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has another type, so a mismatched layout fails at bind time.
    target.mTvParkingName = Utils.findRequiredViewAsType(source, R.id.tv_parking_name, "field 'mTvParkingName'", TextView.class);
    target.mTvParkingAddr = Utils.findRequiredViewAsType(source, R.id.tv_parking_addr, "field 'mTvParkingAddr'", TextView.class);
    target.mGroupTopParkingInfo = Utils.findRequiredViewAsType(source, R.id.top_parking_info_group, "field 'mGroupTopParkingInfo'", Group.class);
    target.mTvReviewResult = Utils.findRequiredViewAsType(source, R.id.tv_review_result, "field 'mTvReviewResult'", TextView.class);
    target.mTvReviewInfo = Utils.findRequiredViewAsType(source, R.id.tv_review_info, "field 'mTvReviewInfo'", TextView.class);
    target.mGroupReviewInfo = Utils.findRequiredViewAsType(source, R.id.group_review_info, "field 'mGroupReviewInfo'", Group.class);
    target.mTvParkingNameInCard = Utils.findRequiredViewAsType(source, R.id.tv_parking_name_card, "field 'mTvParkingNameInCard'", TextView.class);
    target.mTvParkingAddrInCard = Utils.findRequiredViewAsType(source, R.id.tv_parking_addr_card, "field 'mTvParkingAddrInCard'", TextView.class);
    target.mOwnerInfoView = Utils.findRequiredViewAsType(source, R.id.fetcher_info_view, "field 'mOwnerInfoView'", PersonInfoView.class);
    target.mAddFetcherView = Utils.findRequiredViewAsType(source, R.id.addFetcherInfoView, "field 'mAddFetcherView'", AddFetcherView.class);
    target.mBtnReview = Utils.findRequiredViewAsType(source, R.id.btn_review, "field 'mBtnReview'", Button.class);
    target.mIvReviewResult = Utils.findRequiredViewAsType(source, R.id.iv_review_result, "field 'mIvReviewResult'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentReviewInfoFragment target = this.target;
    // A second unbind throws, so the fragment must call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any repeated call.
    this.target = null;

    target.mTvParkingName = null;
    target.mTvParkingAddr = null;
    target.mGroupTopParkingInfo = null;
    target.mTvReviewResult = null;
    target.mTvReviewInfo = null;
    target.mGroupReviewInfo = null;
    target.mTvParkingNameInCard = null;
    target.mTvParkingAddrInCard = null;
    target.mOwnerInfoView = null;
    target.mAddFetcherView = null;
    target.mBtnReview = null;
    target.mIvReviewResult = null;
    target.mScrollView = null;
  }
}
