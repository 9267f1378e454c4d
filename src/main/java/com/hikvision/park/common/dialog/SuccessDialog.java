/*
 * Shows a prompt that the user cannot cancel and closes itself 3 s after construction. setPrompt
 * must run before the first show, because onCreate copies the text into the view only once.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.hikvision.park.jiangmen.R;

/**
 * 成功对话框，用于展示短时间内显示的成功消息。
 */

public class SuccessDialog extends Dialog {
    private final Handler handler;
    private String prompt;
    private TextView promptView;

    public SuccessDialog(Context context) {
        super(context, R.style.BlankDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The timer starts here, not at show(), so a dialog shown later stays up for less than 3
        // s.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }

    public void setPrompt(@StringRes int stringId) {
        this.prompt = getContext().getResources().getString(stringId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        promptView = findViewById(R.id.prompt_tv);
        promptView.setText(prompt);
    }
}
