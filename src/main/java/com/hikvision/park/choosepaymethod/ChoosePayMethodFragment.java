/*
 * Shows the payment channels a parking accepts for one order type as radio buttons, and reports
 * the checked one as a pay-type code. The host calls updatePayInfo with the fee and parking id.
 * The capacity response is turned into a PayChannelState, and showChannels uses it to set
 * visibility, the balance check and the default selection. getSelectedPayType reads the group back
 * through payTypeOf. The static helpers work on any group that uses the same button ids.
 */
package com.hikvision.park.choosepaymethod;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.PaymentCapacity;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.payment.channel.PayChannelState;
import com.hikvision.park.jiangmen.R;

import java.util.Arrays;
import java.util.List;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 选择支付方式：按车场对该类订单支持的支付方式（PaymentCapacity）列出支付宝、微信和余额，默认选中第一个。
 * 参数："order_type" 订单类型，"is_padding" 是否留边距（默认留），"title_text_color" 标题颜色。
 */
public class ChoosePayMethodFragment extends BaseFragment {
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WXPAY = 2;
    /** 余额支付：服务器直接从余额扣款，PayManager不调起支付应用 */
    public static final int PAY_TYPE_BALANCE = 3;

    /**
     * Holds the capacity request so it is cancelled when the view is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RadioGroup payMethodRg;
    private int orderType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_pay_method, container, false);
        // Missing arguments are treated as an empty bundle: order type 0, padding kept and the
        // default title color.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        orderType = args.getInt("order_type");
        if (!args.getBoolean("is_padding", true)) {
            root.setPadding(0, 0, 0, 0);
        }
        ((TextView) root.findViewById(R.id.pay_method_title_tv)).setTextColor(args.getInt("title_text_color",
                ContextCompat.getColor(inflater.getContext(), R.color.txt_black_color)));
        payMethodRg = root.findViewById(R.id.pay_method_rg);
        return root;
    }

    /**
     * 查询车场支持的支付方式并显示
     *
     * @param fee    支付金额（分），余额不足时不能选余额
     * @param parkId 车场id
     */
    public void updatePayInfo(int fee, Integer parkId) {
        // Errors are only logged, and the radio group keeps whatever it showed before.
        disposables.add(CloudApiClient.getInstance(HiFrameworkApplication.getInstance()).fetchPaymentCapacity(parkId, orderType)
                .subscribe(capacity -> {
                    // The group is null after onDestroyView, so a response that arrives after that
                    // is ignored.
                    if (payMethodRg != null) {
                        showChannels(payMethodRg, toChannelState(capacity), fee);
                    }
                }, PLog::e));
    }

    /**
     * @return 选中的支付方式：{@link #PAY_TYPE_ALIPAY}、{@link #PAY_TYPE_WXPAY}、{@link #PAY_TYPE_BALANCE}，未选为0
     */
    public int getSelectedPayType() {
        return payTypeOf(payMethodRg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        // With the group nulled, getSelectedPayType returns 0 from here on.
        payMethodRg = null;
    }

    private static PayChannelState toChannelState(PaymentCapacity capacity) {
        // capacity is a comma-separated list of codes, and the exact strings "1", "2" and "3" set
        // the three PayChannelState flags. Example: "1,3" gives true, false, true, and a null
        // capacity gives all false.
        List<String> codes = Arrays.asList(capacity.getCapacity() == null ? new String[0] : capacity.getCapacity().split(","));
        PayChannelState state = new PayChannelState(codes.contains("1"), codes.contains("2"), codes.contains("3"));
        state.setBalance(capacity.getBalance());
        return state;
    }

    /**
     * 显示可用的支付方式（layout_pay_methods），选中第一个可选的
     */
    public static void showChannels(RadioGroup group, PayChannelState state, int fee) {
        group.findViewById(R.id.alipay_rb).setVisibility(state.isAlipayEnabled() ? View.VISIBLE : View.GONE);
        group.findViewById(R.id.wxpay_rb).setVisibility(state.isWxpayEnabled() ? View.VISIBLE : View.GONE);
        RadioButton balanceRb = group.findViewById(R.id.balance_rb);
        balanceRb.setVisibility(state.isBalancePayEnabled() ? View.VISIBLE : View.GONE);
        // Balance and fee are both in fen. Example: a balance of 800 with a fee of 1500 leaves the
        // balance option visible but disabled, with the not-enough text.
        boolean enough = state.getBalance() >= fee;
        balanceRb.setEnabled(enough);
        String balance = AmountUtils.fen2yuan(state.getBalance());
        balanceRb.setText(group.getContext().getString(enough ? R.string.balance_pay_format : R.string.balance_not_enough_format, balance));
        // Clearing first means an earlier choice never survives a refresh. The first visible,
        // enabled child in layout order is checked, or none if every child is hidden or disabled.
        group.clearCheck();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.isEnabled()) {
                group.check(child.getId());
                break;
            }
        }
    }

    public static int payTypeOf(RadioGroup group) {
        // A missing group counts as nothing checked and yields 0.
        int checked = group == null ? View.NO_ID : group.getCheckedRadioButtonId();
        if (checked == R.id.alipay_rb) {
            return PAY_TYPE_ALIPAY;
        } else if (checked == R.id.wxpay_rb) {
            return PAY_TYPE_WXPAY;
        } else if (checked == R.id.balance_rb) {
            return PAY_TYPE_BALANCE;
        }
        return 0;
    }
}
