/*
 * ConfirmDialog whose texts come from the arguments in onCreate, which runs before the inherited
 * onCreateView reads them.
 */
package com.hikvision.park.common.dialog;

import android.os.Bundle;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.jiangmen.R;

/**
 * 取消订单前的确认框：显示可退还的押金和取消说明。
 * 参数："refundable_deposit" 可退押金（分），"explain" 取消说明。
 */
public class OrderCancelPreviewDialog extends ConfirmDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: without them the first getInt throws NullPointerException. A
        // missing "refundable_deposit" reads as 0, and a missing "explain" is null and hides the
        // sub text.
        Bundle bundle = getArguments();
        setTitleText(getString(R.string.cancel_book_order));
        setMessageText(getString(R.string.refundable_deposit_format,
                AmountUtils.fen2yuan(bundle.getInt("refundable_deposit"))));
        setSubContent(bundle.getString("explain"));
        setButtonTexts(getString(R.string.think_again), getString(R.string.confirm_cancel));
    }
}
