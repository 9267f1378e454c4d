/*
 * A single-line TextView that shrinks its text size so the whole text fits the width, never going
 * above the size it was created with. The size is recomputed when text is set through
 * setScalingText and whenever the width changes; a plain setText does not refit.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行文字自动缩放：setScalingText设置的文字放不下时缩小字号，最大为布局给定的字号
 */
public class AutoScalingTextView extends AppCompatTextView {

    /** 布局给定的字号（px），缩放的上限 */
    private final float maxTextSize;

    public AutoScalingTextView(Context context) {
        this(context, null);
    }

    public AutoScalingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScalingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read after super has applied the layout and style, so this is the XML or themed size in
        // pixels.
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    public void setScalingText(CharSequence text) {
        setText(text);
        // Before layout getWidth() is 0, so refitText returns early and onSizeChanged fits the
        // text once the real width is known.
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    /**
     * 按可用宽度算字号：先按最大字号量，放不下时按比例缩小
     */
    private void refitText(int viewWidth) {
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || getText().length() == 0) {
            return;
        }
        // A copy is measured so the view's own paint is not changed before setTextSize.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(maxTextSize);
        float textWidth = paint.measureText(getText().toString());
        // Shrinks in proportion to the overflow; e.g. 40px text measuring 300px in 200px of space
        // becomes 40*200/300, about 26.7px. Text that fits gets maxTextSize back, so it can grow
        // again after shrinking.
        float size = textWidth > available ? maxTextSize * available / textWidth : maxTextSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
