/*
 * Connects the record list fragment to its inflated layout. The constructor finds the RecyclerView
 * by id and stores it in the fragment's field, and unbind clears that field again. A second unbind
 * throws IllegalStateException, because the target is already null.
 */
package com.hikvision.park.user.park.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class ParkingPayRecordListFragment_ViewBinding implements Unbinder {
    private ParkingPayRecordListFragment target;

    @UiThread
    public ParkingPayRecordListFragment_ViewBinding(ParkingPayRecordListFragment target, View source) {
        this.target = target;

        target.mParkingRecordListRv = Utils.findRequiredViewAsType(source, R.id.parking_record_list_rv, "field 'mParkingRecordListRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParkingPayRecordListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParkingRecordListRv = null;
    }
}
