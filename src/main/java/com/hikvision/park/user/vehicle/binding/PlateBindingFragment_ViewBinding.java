/*
 * Connects the add-vehicle fragment to its layout and routes view events to its methods. The
 * constructor finds each required view by id, stores it in the fragment's field and attaches
 * listeners. Page selection calls onPlateBoardViewPageChanged, touches on the plate field and the
 * pager's parent call onViewTouched, and clicks on the add button call onAddButtonClicked. The
 * views and the listener are also kept here so that unbind can detach them. unbind clears the
 * fragment's fields, removes every listener it added, and throws if called twice.
 */
package com.hikvision.park.user.vehicle.binding;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.PlateNumEditText;
import com.hikvision.park.jiangmen.R;

public class PlateBindingFragment_ViewBinding implements Unbinder {
    private PlateBindingFragment target;
    /**
     * Views and the page listener are held only so unbind can remove what the constructor
     * attached.
     */
    private View viewPagerView;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View plateNumView;
    private View addButtonView;
    private View parentLayoutView;

    @UiThread
    @SuppressLint("ClickableViewAccessibility")
    public PlateBindingFragment_ViewBinding(PlateBindingFragment target, View source) {
        this.target = target;

        // The pager is both a field and an event source, so it is looked up once and cast
        // separately.
        View view = Utils.findRequiredView(source, R.id.plate_board_view_pager,
                "field 'mPlateBoardViewPager' and method 'onPlateBoardViewPageChanged'");
        target.mPlateBoardViewPager = Utils.castView(view, R.id.plate_board_view_pager,
                "field 'mPlateBoardViewPager'", ViewPager.class);
        viewPagerView = view;
        // Only page selection is forwarded; the scroll callbacks do nothing.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPlateBoardViewPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        view = Utils.findRequiredView(source, R.id.plate_num_et,
                "field 'mPlateNumEt' and method 'onViewTouched'");
        target.mPlateNumEt = Utils.castView(view, R.id.plate_num_et, "field 'mPlateNumEt'",
                PlateNumEditText.class);
        plateNumView = view;
        // The result of onViewTouched is returned, so its true consumes the event.
        plateNumView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onViewTouched(v, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_btn,
                "field 'mAddBtn' and method 'onAddButtonClicked'");
        target.mAddBtn = Utils.castView(view, R.id.add_btn, "field 'mAddBtn'", Button.class);
        addButtonView = view;
        // The debouncing listener filters rapid repeated clicks on the add button.
        addButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddButtonClicked();
            }
        });
        // The radio group is only assigned here; the fragment sets its listener itself.
        target.mPlateTypeNameRg = Utils.findRequiredViewAsType(source, R.id.plate_type_name_rg,
                "field 'mPlateTypeNameRg'", RadioGroup.class);
        // This layout has no field and is bound only for its touch events.
        view = Utils.findRequiredView(source, R.id.viewpager_parent_layout, "method " +
                "'onViewTouched'");
        parentLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onViewTouched(v, event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlateBindingFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first, then each listener is removed, so the views no longer call
        // into the fragment.
        target.mPlateBoardViewPager = null;
        target.mPlateNumEt = null;
        target.mAddBtn = null;
        target.mPlateTypeNameRg = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        plateNumView.setOnTouchListener(null);
        plateNumView = null;
        addButtonView.setOnClickListener(null);
        addButtonView = null;
        parentLayoutView.setOnTouchListener(null);
        parentLayoutView = null;
    }
}
