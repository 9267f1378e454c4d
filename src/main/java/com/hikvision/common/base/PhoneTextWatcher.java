package com.hikvision.common.base;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化：按 3 4 4 位用空格分隔，如 "138 1234 5678"
 */
public class PhoneTextWatcher implements TextWatcher {

    private final EditText editText;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            // The key listener of a phone field accepts digits only, so the spaces go in with the
            // filters off
            InputFilter[] filters = s.getFilters();
            s.setFilters(new InputFilter[0]);
            s.replace(0, s.length(), formatted);
            s.setFilters(filters);
            editText.setSelection(editText.length());
        }
    }
}
