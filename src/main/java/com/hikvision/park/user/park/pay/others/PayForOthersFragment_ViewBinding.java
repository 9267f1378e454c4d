/*
 * Binds the pay-for-others layout to PayForOthersFragment. It looks up each required view by id,
 * casts it to the field type, and wires the plate field's text changes and touches, plus the query
 * button's clicks, to the fragment's handlers. The plate field, the query button and the text
 * watcher are kept so that unbind can detach exactly the listeners that were attached. unbind
 * clears the fragment's fields and listeners and may run only once; a second call throws.
 */
package com.hikvision.park.user.park.pay.others;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.PlateNoEditText;
import com.hikvision.park.jiangmen.R;
import com.youth.banner.Banner;

public class PayForOthersFragment_ViewBinding implements Unbinder {
    private PayForOthersFragment target;

    private View plateNumView;
    /**
     * removeTextChangedListener needs this same watcher instance, so it is held here.
     */
    private TextWatcher plateNumWatcher;
    private View queryBtnView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public PayForOthersFragment_ViewBinding(final PayForOthersFragment target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.plate_num_et, "field 'mPlateNumEt', method 'onPlateNumEtTextChanged', and method 'onPlateNumEtTouch'");
        target.mPlateNumEt = Utils.castView(view, R.id.plate_num_et, "field 'mPlateNumEt'", PlateNoEditText.class);
        this.plateNumView = view;
        // Only onTextChanged forwards to the fragment, and the before and after callbacks do
        // nothing, so the fragment receives the new text on every edit.
        plateNumWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onPlateNumEtTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(plateNumWatcher);
        // The handler's return value decides whether the field's own touch handling runs. The
        // fragment returns true and passes the event to the field itself.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onPlateNumEtTouch(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.query_btn, "field 'mQueryBtn' and method 'onQueryBtnClicked'");
        target.mQueryBtn = Utils.castView(view, R.id.query_btn, "field 'mQueryBtn'", Button.class);
        this.queryBtnView = view;
        // Debouncing stops a quick double tap from submitting the query twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onQueryBtnClicked();
            }
        });
        target.mQueryHistoryLayout = Utils.findRequiredViewAsType(source, R.id.query_history_layout, "field 'mQueryHistoryLayout'", LinearLayout.class);
        target.mPlateNoListRv = Utils.findRequiredViewAsType(source, R.id.plate_no_list_rv, "field 'mPlateNoListRv'", RecyclerView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayForOthersFragment target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPlateNumEt = null;
        target.mQueryBtn = null;
        target.mQueryHistoryLayout = null;
        target.mPlateNoListRv = null;
        target.mBanner = null;

        ((TextView) this.plateNumView).removeTextChangedListener(plateNumWatcher);
        // The watcher is removed just above before its reference is dropped; otherwise it would
        // stay on the field and keep calling into the fragment.
        this.plateNumWatcher = null;
        this.plateNumView.setOnTouchListener(null);
        this.plateNumView = null;

        this.queryBtnView.setOnClickListener(null);
        this.queryBtnView = null;
    }
}
