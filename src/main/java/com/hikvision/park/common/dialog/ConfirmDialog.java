/*
 * Two-button dialog that is configured through setters before show. onCreateView reads those
 * fields once to fill the title, the message, the optional sub text, the button labels and the
 * button visibility. Every way out reports through notifyResult: confirm gives true, cancel gives
 * false, and the back key or an outside touch arrives through onCancel as false. Subclasses can
 * fill the fields in onCreate, which runs before onCreateView.
 */
package com.hikvision.park.common.dialog;

import android.content.DialogInterface;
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
 * 功能说明：确认对话框，取消和确认两个按钮
 * </p>
 * 在show之前设置文字和监听。点确认回调true，点取消、返回键或点外部回调false。
 */
public class ConfirmDialog extends BaseDialogFragment {

    /**
     * Null until set; a null title hides the title view.
     */
    private String titleText;
    private String messageText;
    private String subContent;
    /**
     * Null or empty keeps the label from the layout.
     */
    private String cancelText;
    private String confirmText;
    /**
     * Both buttons are shown by default.
     */
    private boolean cancelVisible = true;
    private boolean confirmVisible = true;
    private ConfirmListener confirmListener;

    public ConfirmDialog() {
        setStyle(STYLE_NORMAL, R.style.BlankDialog);
    }

    /**
     * 标题，不设置时不显示
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * 提示内容
     */
    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * 内容下方的补充说明，不设置时不显示
     */
    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    /**
     * 按钮文字，默认为“取消”“确定”
     */
    public void setButtonTexts(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    /**
     * 按钮是否显示
     */
    public void setButtonVisibility(boolean cancelVisible, boolean confirmVisible) {
        this.cancelVisible = cancelVisible;
        this.confirmVisible = confirmVisible;
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_confirm, container, false);
        setTextOrHide((TextView) rootView.findViewById(R.id.title_tv), titleText);
        ((TextView) rootView.findViewById(R.id.message_tv)).setText(messageText);
        setTextOrHide((TextView) rootView.findViewById(R.id.sub_message_tv), subContent);

        TextView cancelBtn = rootView.findViewById(R.id.cancel_btn);
        TextView confirmBtn = rootView.findViewById(R.id.confirm_btn);
        // Only a non-empty text overrides the label, so passing null for one button in
        // setButtonTexts keeps that button's default.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelBtn.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmBtn.setText(confirmText);
        }
        cancelBtn.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        confirmBtn.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        // 两个按钮都显示时才需要中间的分隔线
        rootView.findViewById(R.id.button_divider)
                .setVisibility(cancelVisible && confirmVisible ? View.VISIBLE : View.GONE);

        // DialogFragment.dismiss does not call onCancel, so the cancel button reports false once,
        // here and not again.
        cancelBtn.setOnClickListener(v -> {
            dismiss();
            notifyResult(false);
        });
        confirmBtn.setOnClickListener(v -> {
            dismiss();
            notifyResult(true);
        });
        return rootView;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyResult(false);
    }

    /**
     * With no listener set, the result is dropped.
     */
    private void notifyResult(boolean confirmed) {
        if (confirmListener != null) {
            confirmListener.onConfirm(confirmed);
        }
    }

    public interface ConfirmListener {
        /**
         * @param confirm true：点了确认；false：取消
         */
        void onConfirm(boolean confirm);
    }
}
