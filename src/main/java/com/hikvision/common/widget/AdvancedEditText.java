/*
 * An EditText that installs its own input filters in the constructor: a length limit followed by a
 * filter that strips emoji. setCapMode appends an upper-case filter after them.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hikvision.common.util.EditCharFilter;
import com.hikvision.common.util.EditSizeFilter;

/**
 * 输入框：默认最多50个字符（或XML中的maxLength），不可输入表情
 */
public class AdvancedEditText extends AppCompatEditText {

    private static final int DEFAULT_MAX_LENGTH = 50;

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private static final String EMOJI_REGEX = "[\\x{1F000}-\\x{1FAFF}\\u2600-\\u27BF]";

    public AdvancedEditText(Context context) {
        this(context, null);
    }

    public AdvancedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AdvancedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // getAttributeIntValue falls back to the default when the layout leaves the attribute out,
        // so an unset field allows 50 characters.
        super(context, attrs, defStyleAttr);
        // android:maxLength given in the layout is kept as the size limit
        int maxLength = attrs == null ? DEFAULT_MAX_LENGTH
                : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_MAX_LENGTH);
        // setFilters replaces the whole array, including the length filter TextView built from the
        // layout's maxLength, which is why that value is read back above. Filters run in array
        // order, so the length cut is applied before emoji are removed.
        setFilters(new InputFilter[]{new EditSizeFilter(maxLength), new EditCharFilter(EMOJI_REGEX)});
    }

    /**
     * 输入的小写字母自动转为大写
     */
    public void setCapMode() {
        // Copies the current filters and appends AllCaps last, so it runs after the length and
        // emoji filters; each call appends one more.
        InputFilter[] filters = getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.AllCaps();
        setFilters(newFilters);
    }
}
