/*
 * Finds the fragment's recycler view and info text in the given root by id and assigns them to its
 * fields, and clears them again on unbind.
 */
package com.hikvision.park.appointment.parkinglist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class AppointmentListFragment_ViewBinding implements Unbinder {
    private AppointmentListFragment target;

    @UiThread
    public AppointmentListFragment_ViewBinding(AppointmentListFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointmentListFragment target = this.target;
        // target is nulled right after this check, so a second unbind throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTvInfo = null;
    }
}
