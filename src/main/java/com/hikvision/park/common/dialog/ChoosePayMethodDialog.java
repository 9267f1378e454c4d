/*
 * Reads the amount, the enabled channels and the balance from the arguments, shows the cost in
 * yuan, and lets ChoosePayMethodFragment fill the radio group for that state and cost. Depending
 * on "show_confirm_btn", a choice is reported when the confirm button is pressed or as soon as a
 * radio is checked. Both paths go through select, which dismisses the dialog and passes the pay
 * type to the listener.
 */
package com.hikvision.park.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.payment.channel.PayChannelState;
import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：选择支付方式对话框
 * </p>
 * 参数（setArguments）："cost" 支付金额（分），"alipay_enable"、"wxpay_enable"、"balance_pay_enable"
 * 可用的支付方式，"balance" 余额（分），"show_confirm_btn" 是否点按钮确认（否则选中即确认）。
 */
public class ChoosePayMethodDialog extends BaseDialogFragment {

    /**
     * Kept only in memory, not in the arguments, so a recreated dialog has no listener until one
     * is set again.
     */
    private OnPayMethodSelectedListener listener;

    public ChoosePayMethodDialog() {
        // The style is set in the constructor so it is in place before DialogFragment creates the
        // dialog.
        setStyle(STYLE_NORMAL, R.style.BlankDialog);
    }

    public void setOnPayMethodSelectedListener(OnPayMethodSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_choose_pay_method, container, false);
        // Missing arguments are read as an empty Bundle, so every key falls back to 0 or false:
        // cost 0, no channel enabled, and no confirm button.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int cost = args.getInt("cost");
        ((TextView) rootView.findViewById(R.id.pay_cost_tv)).setText(getString(R.string.pay_cost_format, AmountUtils.fen2yuan(cost)));
        // The constructor order is alipay, balance, wxpay, which differs from the key order in the
        // class comment.
        PayChannelState state = new PayChannelState(args.getBoolean("alipay_enable"),
                args.getBoolean("balance_pay_enable"), args.getBoolean("wxpay_enable"));
        state.setBalance(args.getInt("balance"));
        RadioGroup group = rootView.findViewById(R.id.pay_method_rg);
        ChoosePayMethodFragment.showChannels(group, state, cost);
        View confirmBtn = rootView.findViewById(R.id.pay_confirm_btn);
        if (args.getBoolean("show_confirm_btn")) {
            confirmBtn.setOnClickListener(v -> select(group));
        } else {
            confirmBtn.setVisibility(View.GONE);
            // Without the button, checking any radio reports the choice at once.
            group.setOnCheckedChangeListener((g, checkedId) -> select(group));
        }
        return rootView;
    }

    private void select(RadioGroup group) {
        int payType = ChoosePayMethodFragment.payTypeOf(group);
        // A result of 0 is treated as no choice: nothing is reported and the dialog stays open.
        if (payType == 0) {
            return;
        }
        // The dialog is dismissed before the callback runs, so the listener acts with this dialog
        // already closing.
        dismiss();
        if (listener != null) {
            listener.onPayMethodSelected(payType);
        }
    }

    public interface OnPayMethodSelectedListener {
        void onPayMethodSelected(int payType);
    }
}
