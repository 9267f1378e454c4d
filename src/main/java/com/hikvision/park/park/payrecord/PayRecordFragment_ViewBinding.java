/*
 * Binds PayRecordFragment's RecyclerView field to the pay_record_list_recycler_view view, and
 * clears it again on unbind.
 */
package com.hikvision.park.park.payrecord;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class PayRecordFragment_ViewBinding implements Unbinder {
  private PayRecordFragment target;

  @UiThread
  public PayRecordFragment_ViewBinding(PayRecordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the layout has no view with this id, or if that view is not
    // a RecyclerView.
    target.mPayRecordListRecyclerView = Utils.findRequiredViewAsType(source, R.id.pay_record_list_recycler_view, "field 'mPayRecordListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRecordFragment target = this.target;
    // Unbinding works only once. target is nulled on the first call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayRecordListRecyclerView = null;
  }
}
