/*
 * Builds a reusable empty-list placeholder: a ConstraintLayout that inflates empty_list_view into
 * itself and keeps the icon, text and reload button it contains. The setters return this so calls
 * can be chained. getWrappedLayout puts the view inside one lazily created FrameLayout, which is
 * reused on every later call, so it can be handed to code that wants a separate item view.
 */
package com.hikvision.park.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hikvision.park.jiangmen.R;

public class EmptyView extends ConstraintLayout {

    private ImageView imageView;
    private Button button;
    private TextView textView;

    private FrameLayout wrapper;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains to this one, so the child views are always looked up before any
        // setter can run.
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.empty_list_view, this);
        imageView = rootView.findViewById(R.id.iv_empty);
        textView = rootView.findViewById(R.id.tv_empty);
        button = rootView.findViewById(R.id.btn_empty_reload);
        // Given the inverted flag, this starts the reload button as GONE until a caller asks for
        // it.
        setButtonVisible(true);
    }

    // passing true hides the view
    private void setViewVisible(View view, boolean b) {
        view.setVisibility(b ? GONE : VISIBLE);
    }

    public EmptyView setIconRes(@DrawableRes int iconRes) {
        imageView.setImageResource(iconRes);
        return this;
    }

    public EmptyView setText(String text) {
        textView.setText(text);
        return this;
    }

    // passing true hides the button
    public EmptyView setButtonVisible(boolean visible) {
        setViewVisible(button, visible);
        return this;
    }

    public Button getButton() {
        return button;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * 获取一个装着自身的ItemView
     */
    public ViewGroup getWrappedLayout() {
        // The wrapper and its size are made only on the first call, so the width and height copied
        // from this view's own layout params are the ones it had at that moment; later changes to
        // those params do not reach the wrapper.
        if (wrapper == null) {
            wrapper = new FrameLayout(getContext());
            ConstraintLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // 用自身的宽高
            ViewGroup.LayoutParams srcLp = getLayoutParams();
            if (srcLp != null) {
                lp.width = srcLp.width;
                lp.height = srcLp.height;
            }
            wrapper.setLayoutParams(lp);
        }
        // Clearing first keeps the wrapper at a single child, so repeated calls do not stack
        // copies.
        wrapper.removeAllViews();
        wrapper.addView(this);
        // The wrapper is taken off any previous parent so the caller can add it again, because
        // Android throws when a view that already has a parent is added to another one.
        ViewParent vp = wrapper.getParent();
        if (vp instanceof ViewGroup) {
            ((ViewGroup) vp).removeView(wrapper);
        }
        return wrapper;
    }
}
