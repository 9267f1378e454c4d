/*
 * Binds the complaint fragment's views by id and wires their events to its handlers: change
 * listeners on the two checkboxes, debounced clicks on the two time fields and the submit button,
 * and a text watcher on the content field. ButterKnife.bind in the fragment's onCreateView creates
 * this object, and the fragment's onDestroyView calls unbind. Each view that received a listener
 * is also kept in a field, so unbind can detach exactly what was attached. Between those two calls
 * the fragment's bound view fields are set.
 */
package com.hikvision.park.park.complain;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.jiangmen.R;

public class BillComplainFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, which marks the binding as
     * cleared.
     */
    private BillComplainFragment target;

    /**
     * Views that received listeners, kept only so unbind can remove them.
     */
    private View noParkingChkView;
    private View complainTimeChkView;
    private View parkStartTimeView;
    private View parkLeaveTimeView;
    private View contentEtView;
    /**
     * Kept because removeTextChangedListener needs the same watcher instance that was added.
     */
    private TextWatcher contentTextWatcher;
    private View submitBtnView;

    @UiThread
    public BillComplainFragment_ViewBinding(final BillComplainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the field and method when the id is missing
        // from the layout; castView fails the same way when the view has another type.
        view = Utils.findRequiredView(source, R.id.no_parking_chk, "field 'mNoParkingChk' and method 'onComplainTypeChkChanged'");
        target.mNoParkingChk = Utils.castView(view, R.id.no_parking_chk, "field 'mNoParkingChk'", CheckBox.class);
        noParkingChkView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onComplainTypeChkChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.complain_time_chk, "field 'mComplainTimeChk' and method 'onComplainTypeChkChanged'");
        target.mComplainTimeChk = Utils.castView(view, R.id.complain_time_chk, "field 'mComplainTimeChk'", CheckBox.class);
        complainTimeChkView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onComplainTypeChkChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.park_start_time_tv, "field 'mParkStartTimeTv' and method 'onParkStartTimeValueTvClicked'");
        target.mParkStartTimeTv = Utils.castView(view, R.id.park_start_time_tv, "field 'mParkStartTimeTv'", TextView.class);
        parkStartTimeView = view;
        // ButterKnife's debouncing listener drops a click that follows another too closely before
        // forwarding to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onParkStartTimeValueTvClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.park_leave_time_tv, "field 'mParkLeaveTimeTv' and method 'onParkLeaveTimeValueTvClicked'");
        target.mParkLeaveTimeTv = Utils.castView(view, R.id.park_leave_time_tv, "field 'mParkLeaveTimeTv'", TextView.class);
        parkLeaveTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onParkLeaveTimeValueTvClicked();
            }
        });
        // Views without handlers are only looked up and typed, so unbind only has to null their
        // fields.
        target.mComplainParkTimeSetLayout = Utils.findRequiredViewAsType(source, R.id.complain_park_time_set_layout, "field 'mComplainParkTimeSetLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.content_et, "field 'mContentEt' and method 'onContentEtTextChanged'");
        target.mContentEt = Utils.castView(view, R.id.content_et, "field 'mContentEt'", AdvancedEditText.class);
        contentEtView = view;
        // Only onTextChanged is forwarded. Its first argument is the field's full current text, so
        // the handler sees the whole length after each change.
        contentTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onContentEtTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(contentTextWatcher);
        target.mInputLenTv = Utils.findRequiredViewAsType(source, R.id.input_len_tv, "field 'mInputLenTv'", TextView.class);
        target.mComplainTipTv = Utils.findRequiredViewAsType(source, R.id.complain_tip_tv, "field 'mComplainTipTv'", TextView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", LinearLayout.class);
        target.mComplainNoParkingLayout = Utils.findRequiredViewAsType(source, R.id.complain_no_parking_layout, "field 'mComplainNoParkingLayout'", RelativeLayout.class);
        target.mComplainParkTimeLayout = Utils.findRequiredViewAsType(source, R.id.complain_park_time_layout, "field 'mComplainParkTimeLayout'", RelativeLayout.class);
        target.mPicGridRv = Utils.findRequiredViewAsType(source, R.id.pic_grid_rv, "field 'mPicGridRv'", RecyclerView.class);
        // Clicks arrive only while the fragment keeps the button enabled, and they go through the
        // same debouncing listener.
        view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'onSubmitBtnClicked'");
        target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
        submitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitBtnClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target into a local and clears the field first, so a second unbind throws
        // instead of touching the views again.
        BillComplainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the fragment's view references so it holds none after its view is destroyed.
        target.mNoParkingChk = null;
        target.mComplainTimeChk = null;
        target.mParkStartTimeTv = null;
        target.mParkLeaveTimeTv = null;
        target.mComplainParkTimeSetLayout = null;
        target.mContentEt = null;
        target.mInputLenTv = null;
        target.mComplainTipTv = null;
        target.mRootLayout = null;
        target.mComplainNoParkingLayout = null;
        target.mComplainParkTimeLayout = null;
        target.mPicGridRv = null;
        target.mSubmitBtn = null;

        ((CompoundButton) noParkingChkView).setOnCheckedChangeListener(null);
        noParkingChkView = null;
        ((CompoundButton) complainTimeChkView).setOnCheckedChangeListener(null);
        complainTimeChkView = null;
        parkStartTimeView.setOnClickListener(null);
        parkStartTimeView = null;
        parkLeaveTimeView.setOnClickListener(null);
        parkLeaveTimeView = null;
        ((TextView) contentEtView).removeTextChangedListener(contentTextWatcher);
        contentTextWatcher = null;
        contentEtView = null;
        submitBtnView.setOnClickListener(null);
        submitBtnView = null;
    }
}
