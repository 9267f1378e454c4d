/*
 * Binds the fragment's annotated view fields to views in its inflated layout. It routes count text
 * changes and taps on the two buttons to the fragment's handlers. The fragment creates this
 * binding in onCreateView and calls unbind in onDestroyView. unbind clears the fields and detaches
 * every listener it added.
 */
package com.hikvision.park.merchant.coupon.purchase;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.ExpandableLayout;
import com.hikvision.park.jiangmen.R;

public class MerchantCouponPurchaseFragment_ViewBinding implements Unbinder {
  private MerchantCouponPurchaseFragment target;

  private View countEtView;
  private TextWatcher countEtWatcher;
  private View minusView;
  private View addView;

  @UiThread
  public MerchantCouponPurchaseFragment_ViewBinding(final MerchantCouponPurchaseFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks the id or holds a view of
    // another type.
    target.mRootSv = Utils.findRequiredViewAsType(source, R.id.root_sv, "field 'mRootSv'", ScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.count_et, "field 'mCountEt' and method 'onCountEtTextChanged'");
    target.mCountEt = Utils.castView(view, R.id.count_et, "field 'mCountEt'", EditText.class);
    // The view and watcher are kept so that unbind can remove exactly this watcher.
    countEtView = view;
    countEtWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change reaches onCountEtTextChanged, including the fragment's own setText
        // calls, which is how programmatic edits get clamped and priced.
        target.onCountEtTextChanged(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(countEtWatcher);
    view = Utils.findRequiredView(source, R.id.minus_tv, "field 'mMinusTv' and method 'onMinusClick'");
    target.mMinusTv = Utils.castView(view, R.id.minus_tv, "field 'mMinusTv'", TextView.class);
    minusView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap steps the count only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_tv, "field 'mAddTv' and method 'onAddClick'");
    target.mAddTv = Utils.castView(view, R.id.add_tv, "field 'mAddTv'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
    target.mCouponTypeNameTv = Utils.findRequiredViewAsType(source, R.id.coupon_type_name_tv, "field 'mCouponTypeNameTv'", TextView.class);
    target.mRemainingQtyTv = Utils.findRequiredViewAsType(source, R.id.remaining_qty_tv, "field 'mRemainingQtyTv'", TextView.class);
    target.mTotalCostTv = Utils.findRequiredViewAsType(source, R.id.total_cost_tv, "field 'mTotalCostTv'", TextView.class);
    target.mPackageCouponListLayout = Utils.findRequiredViewAsType(source, R.id.package_coupon_list_layout, "field 'mPackageCouponListLayout'", ExpandableLayout.class);
    target.mPurchaseNumberLayout = Utils.findRequiredViewAsType(source, R.id.purchase_number_layout, "field 'mPurchaseNumberLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantCouponPurchaseFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the cleanup steps so that any later call hits the guard.
    this.target = null;

    target.mRootSv = null;
    target.mCountEt = null;
    target.mMinusTv = null;
    target.mAddTv = null;
    target.mCouponTypeNameTv = null;
    target.mRemainingQtyTv = null;
    target.mTotalCostTv = null;
    target.mPackageCouponListLayout = null;
    target.mPurchaseNumberLayout = null;

    ((TextView) countEtView).removeTextChangedListener(countEtWatcher);
    countEtWatcher = null;
    countEtView = null;
    // The click listeners are removed so the views no longer hold references to the fragment after
    // its view is destroyed.
    minusView.setOnClickListener(null);
    minusView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
