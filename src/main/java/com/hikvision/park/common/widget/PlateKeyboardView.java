/*
 * Draws a licence-plate keyboard entirely by itself and disables keys according to the current
 * plate input. setPlateInput stores the typed text and plate type. onDraw then walks every key,
 * decides from those two values whether to draw it disabled, paints it through the drawKey helpers
 * and records each disabled code. isCodeDisabled answers from that record, so callers must set the
 * input and let the view redraw before asking. onDraw does not call the base drawing, so only
 * these helpers paint the keys.
 */
package com.hikvision.park.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class PlateKeyboardView extends KeyboardView {

    /**
     * Starts as an empty string, and setPlateInput turns null into an empty string, so the length
     * and charAt checks in onDraw never see null.
     */
    private String plateText = "";
    /**
     * -1 is the value before setPlateInput is first called; every type-specific rule in onDraw
     * also accepts -1, so in that state none of those rules is narrowed by type.
     */
    private int plateType = -1;
    // codes of the keys drawn as disabled in the last onDraw
    private List<String> disabledCodes = new ArrayList<>();

    public PlateKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Codes -301, -305, and -302 to -304 each get their own background pair and pick the disabled
     * drawable and text color from the flag. Every other code falls through to the shared disabled
     * or common styles.
     */
    private void drawKey(Canvas canvas, Keyboard.Key key, boolean disabled) {
        if (key.codes[0] == -301) {
            drawKeyBackground(key, canvas, disabled ? R.drawable.special_keyboard_left_key_disable
                    : R.drawable.special_keyboard_left_key_selector);
            drawKeyLabel(key, canvas, disabled ? R.color.disabled_key_text_color
                    : com.hikvision.common.R.color.txt_black_color);
        } else if (key.codes[0] == -305) {
            drawKeyBackground(key, canvas, disabled ? R.drawable.special_keyboard_right_key_disable
                    : R.drawable.special_keyboard_right_key_selector);
            drawKeyLabel(key, canvas, disabled ? R.color.disabled_key_text_color
                    : com.hikvision.common.R.color.txt_black_color);
        } else if (key.codes[0] == -303
                || key.codes[0] == -304
                || key.codes[0] == -302) {
            drawKeyBackground(key, canvas, disabled ? R.drawable.shape_special_keyboard_middle_key_normal
                    : R.drawable.special_keyboard_middle_key_selector);
            drawKeyLabel(key, canvas, disabled ? R.color.disabled_key_text_color
                    : com.hikvision.common.R.color.txt_black_color);
        } else if (disabled) {
            drawDisabledKey(key, canvas);
        } else {
            drawCommonKey(key, canvas);
        }
    }

    private void drawDeleteKey(Keyboard.Key key, Canvas canvas) {
        drawKeyBackground(key, canvas, R.drawable.selector_delete_key);
        drawKeyLabel(key, canvas, com.hikvision.common.R.color.txt_black_color);
    }

    private void drawKeyBackground(Keyboard.Key key, Canvas canvas, int backgroundId) {
        Drawable background = getResources().getDrawable(backgroundId);
        // The key's current drawable state is copied so selector drawables show the pressed look;
        // the bounds are shifted down by the top padding so they match the label rectangle.
        background.setState(key.getCurrentDrawableState());
        background.setBounds(key.x, key.y + getPaddingTop(),
                key.x + key.width, key.y + getPaddingTop() + key.height);
        background.draw(canvas);
    }

    private void drawDisabledKey(Keyboard.Key key, Canvas canvas) {
        drawKeyBackground(key, canvas, R.drawable.selector_keyboard_disable_key);
        // 设置标签
        drawKeyLabel(key, canvas, R.color.disabled_key_text_color);
    }

    /**
     * The label must be non-null because it is converted with toString; the text is 18sp and
     * centred horizontally on x + width / 2, using integer division (x 10, width 51 gives 10 + 25
     * = 35).
     */
    private void drawKeyLabel(Keyboard.Key key, Canvas canvas, int colorRes) {
        Paint labelPaint = new Paint();
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DensityUtils.sp2px(getResources(), 18));
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(colorRes));
        float baseline = key.x + key.width / 2;
        Paint.FontMetricsInt fontMetrics = labelPaint.getFontMetricsInt();
        RectF rectF = new RectF(key.x, key.y + getPaddingTop()
                , key.x + key.width, key.y + getPaddingTop() + key.height);
        // Centres the glyph box vertically: with top 100, bottom 200, fontMetrics.top -20 and
        // bottom 5, fontY = (300 - 5 + 20) / 2 = 157.5.
        float fontY = (rectF.bottom + rectF.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(key.label.toString(), baseline, fontY, labelPaint);
    }

    private void drawCommonKey(Keyboard.Key key, Canvas canvas) {
        drawKeyBackground(key, canvas, R.drawable.selector_common_key);
        drawKeyLabel(key, canvas, com.hikvision.common.R.color.txt_black_color);
    }

    /**
     * 设置当前键盘对应的内容,在{@link #isCodeDisabled(int)}的逻辑中要用到
     * @param text 要输入的内容,要求在{@link #onDraw}调用前先传入
     */
    public void setPlateInput(String text, int plateType) {
        if (text == null) {
            text = "";
        }
        this.plateText = text;
        this.plateType = plateType;
    }

    /**
     * 判断当前的输入情况下当前code是否被禁用
     */
    public boolean isCodeDisabled(int codeInt) {
        // The list is rebuilt only in onDraw, so before the first draw this returns false for
        // every code.
        return disabledCodes.contains(String.valueOf(codeInt));
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        // Cleared on each pass so that codes disabled under an earlier input do not stay disabled
        // after the input changes.
        disabledCodes.clear();
        for (Keyboard.Key key : keyboard.getKeys()) {
            int codeInt = key.codes[0];
            // Each key starts disabled, and its case clears the flag only when its condition
            // holds.
            boolean disabledCode = true;
            switch (codeInt) {
                // Enabled only while nothing has been typed yet.
                case -202:
                    if (plateText.length() <= 0) {
                        disabledCode = false;
                    }
                    break;
                // Code -3 gets its own style and skips the rest of the loop, so it is never drawn
                // disabled or added to disabledCodes.
                case -3:
                    drawDeleteKey(key, canvas);
                    continue;
                case -102:
                case -101:
                    // Enabled for type -1, or for type 4 when the text does not start with "WJ";
                    // for example, type 4 with "WJ12" leaves the key disabled.
                    if (plateType == 4 || plateType == -1) {
                        if (plateType != 4 || !plateText.startsWith("WJ")) {
                            disabledCode = false;
                        }
                    }
                    break;
                case -305:
                case -304:
                    // Enabled only for type 4 or -1 when exactly six characters are typed, the
                    // first is Chinese per StringUtils and the last is not.
                    if ((plateType == 4 || plateType == -1)
                            && plateText.length() == 6
                            && StringUtils.isChineseString(String.valueOf(plateText.charAt(0)))
                            && !StringUtils.isChineseString(String.valueOf(plateText.charAt(plateText.length() - 1)))) {
                        disabledCode = false;
                    }
                    break;
                case -303:
                    // Enabled only for type 2 or -1 with exactly six characters that do not end
                    // with the R.string.xue text.
                    if ((plateType == 2 || plateType == -1)
                            && plateText.length() == 6
                            && !plateText.endsWith(getResources().getString(R.string.xue))) {
                        disabledCode = false;
                    }
                    break;
                case -302:
                case -301:
                    // Enabled only for type 3 or -1 with exactly six characters whose last one is
                    // not Chinese.
                    if ((plateType == 3 || plateType == -1)
                            && plateText.length() == 6
                            && !StringUtils.isChineseString(String.valueOf(plateText.charAt(plateText.length() - 1)))) {
                        disabledCode = false;
                    }
                    break;
                default:
                    // Codes are compared with the char values '0' to '9' (48 to 57). Any other
                    // unlisted code is drawn enabled and skipped, so it is never recorded as
                    // disabled.
                    if (codeInt >= '0' && codeInt <= '9') {
                        // digits are only allowed after the first two characters
                        if (plateText.length() >= 2) {
                            disabledCode = false;
                        }
                    } else {
                        drawKey(canvas, key, false);
                        continue;
                    }
                    break;
            }
            drawKey(canvas, key, disabledCode);
            if (disabledCode) {
                // The code is stored as a string, and isCodeDisabled converts its argument the
                // same way, so the lookup matches.
                disabledCodes.add(String.valueOf(key.codes[0]));
            }
        }
    }
}
