/*
 * Connects DeductionSortFragment's annotated fields to views in the inflated layout and wires the
 * on/off checkbox to onCheckStateChanged. unbind reverses all of this. The fragment gets this
 * object from ButterKnife.bind in onCreateView, keeps it as its Unbinder and calls unbind in
 * onDestroyView, so the fields are valid only between those two calls.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class DeductionSortFragment_ViewBinding implements Unbinder {

    private DeductionSortFragment target;

    private View checkBoxView;

    @UiThread
    public DeductionSortFragment_ViewBinding(final DeductionSortFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.on_off_chk, "field 'mOnOffChk' and method 'onCheckStateChanged'");
        target.mOnOffChk = Utils.castView(view, R.id.on_off_chk, "field 'mOnOffChk'", CheckBox.class);
        // The view is kept so unbind can remove the listener after the target's fields have been
        // nulled.
        checkBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                target.onCheckStateChanged(checked);
            }
        });

        // Each findRequiredViewAsType throws if the view is missing or is not of the stated class.
        target.mDeductionListRecyclerView = Utils.findRequiredViewAsType(source, R.id.deduction_list_recycler_view, "field 'mDeductionListRecyclerView'", RecyclerView.class);
        target.mDeductionListLayout = Utils.findRequiredViewAsType(source, R.id.deduction_list_layout, "field 'mDeductionListLayout'", LinearLayout.class);
        target.mActiveTipTv = Utils.findRequiredViewAsType(source, R.id.active_tip, "field 'mActiveTipTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DeductionSortFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOnOffChk = null;
        target.mDeductionListRecyclerView = null;
        target.mDeductionListLayout = null;
        target.mActiveTipTv = null;

        ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
        checkBoxView = null;
    }
}
