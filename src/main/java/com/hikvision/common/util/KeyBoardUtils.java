/*
 * Shows and hides the soft keyboard through the InputMethodManager taken from a view's or an
 * activity's context. Opening asks the manager to show input for the given EditText and then
 * toggles forced display. Closing hides input tied to a window token.
 */
package com.hikvision.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * <p>功能描述：软键盘工具类</p>
 */
public class KeyBoardUtils {
    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     */
    public static void openKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        // toggleSoftInput flips the keyboard's current visibility, so its effect depends on the
        // state left by showSoftInput.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void closeKeyboard(EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    public static void closeKeyboard(Activity mActivity) {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = mActivity.getCurrentFocus();
        if (v == null) {
            // A new View that is not attached to a window has a null window token, which is what
            // gets passed when nothing has focus.
            v = new View(mActivity);
        }

        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
