/*
 * An InputFilter that deletes, from each piece of text being inserted, every character matching a
 * regular expression.
 */
package com.hikvision.common.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 字符过滤器，去掉输入中匹配regex的字符；regex为null时不过滤
 */
public class EditCharFilter implements InputFilter {

    private final Pattern pattern;

    public EditCharFilter(String regex) {
        pattern = regex == null ? null : Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern == null) {
            // Returning null tells the TextView to keep the inserted text unchanged.
            return null;
        }
        String input = source.subSequence(start, end).toString();
        // Only the inserted range is checked, not text already in the field; e.g. with "[0-9]",
        // typing "a1b" inserts "ab".
        String output = pattern.matcher(input).replaceAll("");
        // Null when nothing was removed, so the source keeps its spans; only a changed result
        // replaces the insertion.
        return output.equals(input) ? null : output;
    }
}
