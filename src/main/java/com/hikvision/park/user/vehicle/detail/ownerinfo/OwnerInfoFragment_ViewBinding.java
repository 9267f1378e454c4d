/*
 * Binds and releases the four view fields of OwnerInfoFragment. The constructor looks up each view
 * by id in the inflated root and assigns it to the target, and unbind clears both the target
 * reference and every field.
 */
package com.hikvision.park.user.vehicle.detail.ownerinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class OwnerInfoFragment_ViewBinding implements Unbinder {
  private OwnerInfoFragment target;

  @UiThread
  public OwnerInfoFragment_ViewBinding(OwnerInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mIdCardNumTv = Utils.findRequiredViewAsType(source, R.id.id_card_num_tv, "field 'mIdCardNumTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerInfoFragment target = this.target;
    // A first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
    target.mIdCardNumTv = null;
    target.mPhoneTv = null;
    target.mPicGridRv = null;
  }
}
