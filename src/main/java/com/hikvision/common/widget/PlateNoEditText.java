/*
 * A plate-number field that reformats its text after every edit: spaces are stripped and three
 * spaces are placed between characters. Two-character units, "WJ" at the start and the emergency
 * resource string, are kept together. The cursor is hidden and a collapsed selection is always
 * moved to the end, so typing appends and deletes at the tail. A clear icon at the right edge is
 * shown only while the field is focused, enabled and non-empty, and a tap in its area empties the
 * field. Input length is capped by a single EditSizeFilter of 36.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.R;
import com.hikvision.common.util.EditSizeFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 输入车牌号
 */
public class PlateNoEditText extends AppCompatEditText implements View.OnFocusChangeListener,
        TextWatcher {

    public static final int MAX_INPUT_LEN = 36;
    private Drawable mClearDrawable;
    /**
     * Text captured in beforeTextChanged; onTextChanged compares against it to stop reformatting
     * its own setText.
     */
    private String mOldText;
    /**
     * Focus state kept by onFocusChange; onTextChanged uses it to decide whether to update the
     * clear icon.
     */
    private boolean mHasFocus;
    /**
     * true表示输入的新字符为“WJ”,删除WJ置为false
     */
    private boolean mIsWJ;

    public PlateNoEditText(Context context) {
        this(context, null);
    }

    public PlateNoEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能在XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PlateNoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 隐藏光标
        setCursorVisible(false);
        // init runs after setCursorVisible(false) and installs the listeners, filters and clear
        // icon.
        init();
    }

    /**
     * 去掉空格并重新按照格式排列
     */
    private String formatText(String inputStr) {
        StringBuilder sb = new StringBuilder();
        // Spacing is rebuilt from scratch. For example, "A B" becomes "AB" and then "A   B", so
        // formatting an already formatted string returns it unchanged.
        String plainStr = inputStr.replaceAll(" ", "");
        int length = plainStr.length();
        int i = 0;
        // 如果开始两位是WJ 并且是新输入的字符
        if (inputStr.startsWith("WJ") && mIsWJ) {
            sb.append("WJ");
            i = 2;
        }
        while (i < length) {
            if (i > 0) {
                sb.append("   ");
            }
            // 有可能是双字符--应急
            if (i + 2 <= length && TextUtils.equals(getResources().getString(R.string.emergency),
                    plainStr.substring(i, i + 2))) {
                sb.append(plainStr.substring(i, i + 2));
                i = i + 2;
                continue;
            }
            sb.append(plainStr.charAt(i++));
        }
        return sb.toString();
    }

    /**
     * 初始化
     */
    private void init() {

        // Index 2 is the right drawable, so a clear icon set in XML is reused before the default
        // one.
        mClearDrawable = getCompoundDrawables()[2];

        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.btn_clear);
        }

        // Bounds are set once here because setCompoundDrawables draws a drawable at its current
        // bounds and does not size it.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // 默认设置隐藏图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);

        // 初始化过滤器
        setFilters(getEditTextFilter());
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            // Emptying the field ends the WJ prefix mode, so later input is spaced normally.
            mIsWJ = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before each change, including changes made by setText inside onTextChanged.
        mOldText = s.toString();
    }

    /**
     * 获取输入框过滤器
     *
     * @return InputFilter
     */
    public InputFilter[] getEditTextFilter() {
        List<InputFilter> list = new ArrayList<>();
        list.add(new EditSizeFilter(MAX_INPUT_LEN));
        return list.toArray(new InputFilter[list.size()]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.mHasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(isEnabled() && length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        if (start == end) {
            // Only collapsed selections are moved to the end; a selected range is left alone.
            setSelection(length());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mHasFocus && isEnabled()) {
            setClearIconVisible(s.length() > 0);
        }
        // 判断是否为新增WJ
        if (s.length() == 2 && count == 2 && TextUtils.equals("WJ", s)) {
            mIsWJ = true;
            return;
        }
        // 如果是删除首位字符为WJ
        if (s.length() == 1 && mIsWJ) {
            setText("");
            mIsWJ = false;
            return;
        }
        // 判断s长度
        if (s.length() == 0) {
            return;
        }
        // 内容与修改前相同时不再重新格式化
        if (TextUtils.equals(mOldText, s.toString())) {
            return;
        }
        setText(formatText(s.toString()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit zone is the strip between the total right padding and the plain right
            // padding, i.e. the drawable and its padding. When the icon is hidden, the two
            // paddings are equal and the zone is empty.
            if (mClearDrawable != null && event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < ((getWidth() - getPaddingRight())))) {
                setText("");
            }
        }
        // Every touch is consumed here without calling super, so the default EditText touch
        // handling does not run for this view.
        return true;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable rightDrawable = visible ? mClearDrawable : null;
        // Only the right drawable changes; the left, top and bottom drawables are passed back
        // unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }
}
