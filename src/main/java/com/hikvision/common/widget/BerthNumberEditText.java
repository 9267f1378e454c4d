/*
 * An EditText whose input is capped at the fixed berth-number length of 6 characters, which
 * callers can read back to test completeness.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 泊位号输入框：泊位号为固定位数，输满位数才是完整的泊位号，最多只能输入这么多位
 */
public class BerthNumberEditText extends AppCompatEditText {

    /**
     * 泊位号位数
     */
    private static final int REQUIRED_LENGTH = 6;

    public BerthNumberEditText(Context context) {
        this(context, null);
    }

    public BerthNumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public BerthNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces any filters from the layout, so an XML maxLength has no effect; only the
        // 6-character limit remains.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(REQUIRED_LENGTH)});
    }

    /**
     * 完整泊位号的位数
     */
    public int getRequiredLength() {
        // Callers compare the text length with this to know whether the number is complete, since
        // the filter only stops longer input.
        return REQUIRED_LENGTH;
    }
}
