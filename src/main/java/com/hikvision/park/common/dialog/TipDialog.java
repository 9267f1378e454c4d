/*
 * Shows a one-button tip dialog whose title, message and button text come from the fragment
 * arguments. Call the setters before the view is built, because onCreateView reads closeVisible
 * only once, when it inflates dialog_tip. Only a tap on the confirm button reaches
 * OnConfirmListener. The close view just dismisses.
 */
package com.hikvision.park.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：提示对话框，一个按钮
 * </p>
 * 参数（setArguments）："tip_title" 标题（可无），"tip_content" 内容，"button_text" 按钮文字。
 * 点按钮关闭对话框并回调；右上角的关闭、返回键和点外部只关闭，不回调。
 */
public class TipDialog extends BaseDialogFragment {

    private boolean closeVisible = true;
    private OnConfirmListener confirmListener;

    public TipDialog() {
        // Applying the BlankDialog style in the constructor puts it in place before the dialog and
        // its window are created.
        setStyle(STYLE_NORMAL, R.style.BlankDialog);
    }

    /**
     * 只留下按钮：不显示右上角的关闭
     */
    public void setSingleButton() {
        closeVisible = false;
    }

    /**
     * 不能用返回键、点外部或右上角关闭，只能点按钮
     */
    public void setNotCancelable() {
        // setCancelable(false) blocks the back key and outside taps, and clearing closeVisible
        // also removes the close view, so the button is the only way out.
        setCancelable(false);
        closeVisible = false;
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_tip, container, false);
        Bundle args = getArguments();
        String title = args == null ? null : args.getString("tip_title");
        String content = args == null ? null : args.getString("tip_content");
        String buttonText = args == null ? null : args.getString("button_text");

        setTextOrHide((TextView) rootView.findViewById(R.id.title_tv), title);
        ((TextView) rootView.findViewById(R.id.message_tv)).setText(content);
        TextView confirmBtn = rootView.findViewById(R.id.confirm_btn);
        // An empty or missing button_text keeps the text defined in the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            confirmBtn.setText(buttonText);
        }
        confirmBtn.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
        View closeView = rootView.findViewById(R.id.close_tv);
        closeView.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(v -> dismiss());
        return rootView;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
