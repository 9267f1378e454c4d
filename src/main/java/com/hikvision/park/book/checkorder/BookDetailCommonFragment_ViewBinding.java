/*
 * Binds BookDetailCommonFragment's views and click handlers to an inflated layout and clears them
 * again. The constructor finds each required view by id, casts it to the field's type, and wires
 * the cancel and back buttons to the fragment's handlers through debouncing listeners; unbind
 * nulls the same fields and detaches those listeners, so the fragment must call it once per bind,
 * as its onDestroyView does.
 */
package com.hikvision.park.book.checkorder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.park.jiangmen.R;

public class BookDetailCommonFragment_ViewBinding implements Unbinder {
    private BookDetailCommonFragment target;

    /**
     * Kept only so unbind can detach the click listeners set in the constructor.
     */
    private View backBtnView;
    private View cancelBtnView;

    @UiThread
    public BookDetailCommonFragment_ViewBinding(final BookDetailCommonFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type fails here, naming the field in the message.
        target.mBerthNoTv = Utils.findRequiredViewAsType(source, R.id.berth_no_tv, "field 'mBerthNoTv'", TextView.class);
        target.mPlateNoTv = Utils.findRequiredViewAsType(source, R.id.plate_no_tv, "field 'mPlateNoTv'", TextView.class);
        target.mBookHintTv = Utils.findRequiredViewAsType(source, R.id.book_hint_tv, "field 'mBookHintTv'", TextView.class);
        target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'mCountDownTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onCancelBtnClicked'");
        target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
        cancelBtnView = view;
        // The debouncing listener drops rapid repeat taps, so one tap starts one cancel preview.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackClicked'");
        target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", Button.class);
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailCommonFragment target = this.target;
        // A second unbind throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBerthNoTv = null;
        target.mPlateNoTv = null;
        target.mBookHintTv = null;
        target.mCountDownTv = null;
        target.mCancelBtn = null;
        target.mBackBtn = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;
    }
}
