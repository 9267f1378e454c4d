/*
 * A length filter that cuts inserted text so the total never goes past maxLength.
 */
package com.hikvision.common.util;

import android.text.InputFilter;

/**
 * 输入长度过滤器，超出maxLength的字符不会输入
 */
public class EditSizeFilter extends InputFilter.LengthFilter {

    public EditSizeFilter(int maxLength) {
        super(maxLength);
    }
}
