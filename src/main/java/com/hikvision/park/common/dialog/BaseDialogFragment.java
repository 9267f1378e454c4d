/*
 * Abstract DialogFragment base with one helper that either shows a text or hides the view holding
 * it. Subclasses pick their dialog style in their constructors.
 */
package com.hikvision.park.common.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * <p>
 * 功能说明：对话框Fragment的基类
 * </p>
 * 子类在构造方法里用setStyle选择样式。
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * 文字为空时隐藏控件，否则显示文字
     */
    protected static void setTextOrHide(TextView textView, CharSequence text) {
        // TextUtils.isEmpty is true for both null and "", so either one hides the view. The else
        // branch sets VISIBLE explicitly to undo an earlier GONE.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
