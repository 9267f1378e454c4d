/*
 * Binds an AuditInfoFragment to its layout: the constructor finds each of the eight views by id
 * and assigns it to the fragment's matching field, and wires the modify button to
 * onModifyBtnClicked through a debouncing listener. unbind reverses this, nulling those fields and
 * the button's listener, and can run only once per binding.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.jiangmen.R;

public class AuditInfoFragment_ViewBinding implements Unbinder {
  private AuditInfoFragment target;

  /**
   * Kept separately so unbind can detach the click listener even after the fragment's mModifyBtn
   * is cleared.
   */
  private View modifyBtnView;

  @UiThread
  public AuditInfoFragment_ViewBinding(final AuditInfoFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is absent or the view has another
    // type.
    target.mAuditStateTv = Utils.findRequiredViewAsType(source, R.id.audit_state_tv, "field 'mAuditStateTv'", TextView.class);
    target.mAuditRefuseExplainTv = Utils.findRequiredViewAsType(source, R.id.audit_refuse_explain_tv, "field 'mAuditRefuseExplainTv'", TextView.class);
    target.mPlateNumTv = Utils.findRequiredViewAsType(source, R.id.plate_num_tv, "field 'mPlateNumTv'", AutoScalingTextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameTv'", EditText.class);
    target.mIdCardNumTv = Utils.findRequiredViewAsType(source, R.id.id_card_num_et, "field 'mIdCardNumTv'", EditText.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneTv'", EditText.class);
    target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.modify_btn, "field 'mModifyBtn' and method 'onModifyBtnClicked'");
    target.mModifyBtn = Utils.castView(view, R.id.modify_btn, "field 'mModifyBtn'", Button.class);
    modifyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditInfoFragment target = this.target;
    // Reached from the fragment's onDestroyView; a repeated call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuditStateTv = null;
    target.mAuditRefuseExplainTv = null;
    target.mPlateNumTv = null;
    target.mNameTv = null;
    target.mIdCardNumTv = null;
    target.mPhoneTv = null;
    target.mPicGridRv = null;
    target.mModifyBtn = null;

    // Removing the listener drops the button's reference to the fragment.
    modifyBtnView.setOnClickListener(null);
    modifyBtnView = null;
  }
}
