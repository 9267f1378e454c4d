/*
 * A vertical index bar that draws 27 labels in equal-height cells and reports the label under the
 * finger. onDraw and onTouchEvent split the height the same way, so the touched cell is the drawn
 * label. lastIndex is kept across a gesture so each label is reported once while the finger stays
 * on it.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排“热”和A-Z，按下或滑到某个字母时回调该字母
 */
public class MyTrackView extends View {

    private static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTrackListener trackListener;
    /**
     * Index last reported in the current gesture, -1 when none.
     */
    private int lastIndex = -1;

    public MyTrackView(Context context) {
        this(context, null);
    }

    public MyTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x66, 0x66, 0x66));
        paint.setTextAlign(Paint.Align.CENTER);
        // 11sp converted to pixels with the font scale, so it follows the user's text size
        // setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTrackListener(OnTrackListener trackListener) {
        this.trackListener = trackListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline is lowered by half of (ascent + descent), which centres the glyphs in
            // the cell; e.g. with height 540 each cell is 20px and the first label is centred on y
            // = 10.
            canvas.drawText(LETTERS[i], getWidth() / 2f,
                    cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Resetting lets the next press report the same label again.
            lastIndex = -1;
            return true;
        }
        // Maps y to a cell; e.g. height 540 and y 105 give 105/540*27 = 5.25, index 5, "E".
        // Clamping covers drags above or below the view.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != lastIndex) {
            lastIndex = index;
            if (trackListener != null) {
                trackListener.getTrackLetter(LETTERS[index]);
            }
        }
        // Returning true for ACTION_DOWN as well keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    public interface OnTrackListener {
        /**
         * @param letter 选中的字母
         */
        void getTrackLetter(String letter);
    }
}
