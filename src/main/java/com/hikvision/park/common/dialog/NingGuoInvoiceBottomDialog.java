/*
 * Plain Dialog that fills every view in its constructor from the invoice data and sits at the
 * bottom of the screen at full width. A title type of 2 switches the labels to the personal
 * variant, and any other value uses the company labels. Cancel only closes the dialog, while
 * confirm closes it and then calls the listener.
 */
package com.hikvision.park.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：开票信息确认对话框，从底部弹出
 * </p>
 * 展示抬头类型、发票抬头、税号（个人为身份证号）和手机号码；点确认关闭对话框并回调，点取消只关闭。
 */
public class NingGuoInvoiceBottomDialog extends Dialog {

    private OnConfirmListener confirmListener;

    /**
     * @param invoiceTitleType 发票抬头类型(1:企业，2：个人)
     */
    public NingGuoInvoiceBottomDialog(Context context, String invoiceTitle, String taxpayerId, String phone,
                                      int invoiceTitleType) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_ning_guo_invoice_bottom);
        // The gravity and the width are set after setContentView, on the window that a Dialog
        // creates in its constructor.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Example: 2 gives the personal label and the ID-number caption, while 1, or any other
        // value such as 0, gives the company labels.
        boolean personal = invoiceTitleType == 2;
        ((TextView) findViewById(R.id.invoice_title_type_tv)).setText(personal ? R.string.personal : R.string.company);
        ((TextView) findViewById(R.id.invoice_title_tv)).setText(invoiceTitle);
        ((TextView) findViewById(R.id.taxpayer_id_title_tv)).setText(personal ? R.string.id_card_number : R.string.invoice_num_not_start);
        ((TextView) findViewById(R.id.taxpayer_id_tv)).setText(taxpayerId);
        ((TextView) findViewById(R.id.phone_tv)).setText(phone);
        findViewById(R.id.cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // The lambda reads the field at click time, so a listener set after construction still
            // gets called; the back key closes the dialog without calling it.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
