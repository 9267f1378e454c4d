/*
 * Shows the arrears payment choices: park fee only, fee plus arrears, and the total, with amounts
 * converted from fen by AmountUtils.fen2yuan. Initial amounts come from the arguments park_fee,
 * arrears_fee and pay_all, and updateAmounts can refresh the labels while the view exists. Taps
 * are forwarded to an OnPayClickListener as payAll true or false.
 */
package com.hikvision.park.park;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.jiangmen.R;

public class PayWithArrearsBtnFragment extends BaseFragment {

    @BindView(R.id.tv_pay_all)
    TextView mTvPayAll;

    @BindView(R.id.tv_pay_with_arrears)
    TextView mTvPayWithArrears;

    @BindView(R.id.tv_pay_park_fee_only)
    TextView mTvPayParkFeeOnly;

    Unbinder unbinder;

    /**
     * Amounts in fen, read once from the arguments; each defaults to 0 when absent.
     */
    private int parkFee;
    private int arrearsFee;
    private boolean payAll;

    private OnPayClickListener listener;

    public interface OnPayClickListener {
        void onPay(boolean payAll);
    }

    /**
     * Needs the bound views, so it works only between onCreateView and onDestroyView. Example: 800
     * and 200 produce labels from fen2yuan of 800, 200 and their sum 1000.
     */
    public void updateAmounts(int parkFee, int arrearsFee, boolean payAll) {
        String parkFeeStr = AmountUtils.fen2yuan(parkFee);
        String arrearsFeeStr = AmountUtils.fen2yuan(arrearsFee);
        String allFeeStr = AmountUtils.fen2yuan(parkFee+arrearsFee);
        // When paying everything is forced, the park-fee-only option is hidden.
        mTvPayParkFeeOnly.setVisibility(payAll?View.GONE:View.VISIBLE);
        mTvPayParkFeeOnly.setText(getString(R.string.pay_park_fee_only_s, parkFeeStr));
        mTvPayAll.setText(getString(R.string.pay_all_s, allFeeStr));
        mTvPayWithArrears.setText(getString(R.string.park_fee_and_arrears_fee_s_s, parkFeeStr, arrearsFeeStr));
    }

    public void setListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkFee = bundle.getInt("park_fee", 0);
            arrearsFee = bundle.getInt("arrears_fee", 0);
            payAll = bundle.getBoolean("pay_all", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_with_arrears, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Fills the labels from the argument values. Later updateAmounts calls do not change the
        // stored fields, so a recreated view shows the argument values again.
        updateAmounts(parkFee, arrearsFee, payAll);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * When no listener is set, taps on either view do nothing.
     */
    @OnClick({R.id.btn_pay_all, R.id.tv_pay_park_fee_only})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_all:
                if (listener == null) {
                    return;
                }
                listener.onPay(true);
                break;
            case R.id.tv_pay_park_fee_only:
                if (listener == null) {
                    return;
                }
                listener.onPay(false);
                break;
        }
    }
}
