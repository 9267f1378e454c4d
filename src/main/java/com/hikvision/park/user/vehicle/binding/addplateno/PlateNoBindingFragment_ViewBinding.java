/*
 * Wires PlateNoBindingFragment to its layout: the constructor looks up each required view by id,
 * stores it in the fragment's field, and gives the note text and confirm button click listeners
 * that both call onConfirmBtnClicked. unbind reverses this by nulling the fields and removing the
 * listeners.
 */
package com.hikvision.park.user.vehicle.binding.addplateno;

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

import com.hikvision.park.jiangmen.R;

public class PlateNoBindingFragment_ViewBinding implements Unbinder {

  private PlateNoBindingFragment target;

  /**
   * The two clickable views are kept here so that unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View balanceAutoDeductionNoteView;

  private View confirmBtnView;

  @UiThread
  public PlateNoBindingFragment_ViewBinding(final PlateNoBindingFragment target, View source) {
    this.target = target;

    View view;
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'mNameEt'", EditText.class);
    target.mIdCardNumEt = Utils.findRequiredViewAsType(source, R.id.id_card_num_et, "field 'mIdCardNumEt'", EditText.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'mPhoneEt'", EditText.class);
    // The view is fetched as a plain View because it serves both as the listener host and, once
    // cast, as the fragment's TextView field.
    view = Utils.findRequiredView(source, R.id.balance_auto_deduction_note_tv, "field 'mBalanceAutoDeductionNoteTv' and method 'onConfirmBtnClicked'");
    target.mBalanceAutoDeductionNoteTv = Utils.castView(view, R.id.balance_auto_deduction_note_tv, "field 'mBalanceAutoDeductionNoteTv'", TextView.class);
    balanceAutoDeductionNoteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call the
    // handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmBtnClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmBtnClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmBtnClicked(v);
      }
    });
    target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlateNoBindingFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mIdCardNumEt = null;
    target.mPhoneEt = null;
    target.mBalanceAutoDeductionNoteTv = null;
    target.mConfirmBtn = null;
    target.mPicGridRv = null;

    balanceAutoDeductionNoteView.setOnClickListener(null);
    balanceAutoDeductionNoteView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
