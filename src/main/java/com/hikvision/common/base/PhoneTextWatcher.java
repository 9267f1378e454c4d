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

    private int spaceDeletedAt = -1;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Backspace, not forward delete: the caret stands just after the removed space
        spaceDeletedAt = (count == 1 && after == 0 && s.charAt(start) == ' '
                && editText.getSelectionEnd() == start + 1) ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int selection = editText.getSelectionEnd();
        if (selection < 0) {
            selection = text.length();
        }
        if (spaceDeletedAt > 0 && spaceDeletedAt <= text.length()) {
            // Backspace over a separator removes the digit in front of it
            text = text.substring(0, spaceDeletedAt - 1) + text.substring(spaceDeletedAt);
            selection = spaceDeletedAt - 1;
        }
        spaceDeletedAt = -1;
        int digitsBefore = 0;
        for (int i = 0; i < selection && i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                digitsBefore++;
            }
        }
        String digits = text.replace(" ", "");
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
            editText.setSelection(digitsBefore + (digitsBefore > 3 ? 1 : 0) + (digitsBefore > 7 ? 1 : 0));
        }
    }
}
