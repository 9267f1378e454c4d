/*
 * RecyclerView item decoration that reserves space below every item and draws a line between
 * neighbouring visible children. Depending on the constructor, the line comes from the theme's
 * listDivider drawable, from a given drawable resource, or from a solid colour painted with a
 * Paint. Its thickness is mDividerHeight. Start and end insets, set through chainable setters,
 * shorten each line at both ends.
 */
package com.hikvision.common.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = {
            android.R.attr.listDivider
    };

    private int mOrientation;
    /**
     * Thickness in pixels: 1 by default, replaced by the drawable's intrinsic height or by the
     * explicit value.
     */
    private int mDividerHeight = 1;
    private Drawable mDivider;
    private Paint mPaint;
    /**
     * Index 0 is the start inset and index 1 the end inset, in pixels; both are 0 until set.
     */
    private int[] startEndPadding = new int[2];

    public RecyclerViewDivider(Context context, int orientation) {
        // Only LinearLayoutManager's VERTICAL and HORIZONTAL values are accepted; anything else
        // throws IllegalArgumentException.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        // Reads the theme's listDivider drawable; the colour constructor keeps it, so when it
        // exists both it and the painted rectangle are drawn.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public RecyclerViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, drawableId);
        if (mDivider != null) {
            // Thickness follows the drawable's intrinsic height; if the resource lookup returns
            // null, the default of 1 stays.
            mDividerHeight = mDivider.getIntrinsicHeight();
        }
    }

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, @ColorInt int dividerColor) {
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets mDividerHeight of space below it, whatever the
        // orientation.
        outRect.set(0, 0, 0, mDividerHeight);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Lines span the list's width inside its padding, shortened by the insets; for example,
        // width 1080, no padding and insets 32 and 16 give a line from x=32 to x=1064.
        int left = parent.getPaddingLeft() + startEndPadding[0];
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - startEndPadding[1];
        final int childCount = parent.getChildCount();
        // The loop stops at childCount - 1, so no line follows the last visible child; with 5
        // children, lines follow children 0 to 3.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each line starts just below the child's bottom margin and is mDividerHeight tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            // If both a drawable and a paint are set, each draws the same rectangle.
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // In this mode the insets shorten the top and bottom, and each line sits to the right of a
        // child's right margin, mDividerHeight wide.
        int top = parent.getPaddingTop() + startEndPadding[0];
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - startEndPadding[1];
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Returns this so the two padding setters can be chained; the new values take effect at the
     * next draw.
     */
    public RecyclerViewDivider setEndPadding(int endPadding) {

        this.startEndPadding[1] = endPadding;
        return this;
    }

    /**
     * Sets the inset at the left or top end of each line, depending on orientation.
     */
    public RecyclerViewDivider setStartPadding(int startPadding) {
        this.startEndPadding[0] = startPadding;
        return this;
    }
}
