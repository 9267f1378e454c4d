/*
 * A LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException and logs it
 * through PLog instead of letting it propagate.
 */
package com.hikvision.common.widget.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.logging.PLog;

/**
 * 列表数据在布局过程中被替换时，RecyclerView 可能抛出 IndexOutOfBoundsException，
 * 此布局管理器捕获并记录它，下次布局时按新数据显示
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            PLog.e(e);
        }
    }
}
