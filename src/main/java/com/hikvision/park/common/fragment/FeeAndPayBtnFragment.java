/*
 * Shows an amount to pay and a pay button, and passes taps on the button to a listener the host
 * sets. onCreate reads the title, the button text and the amount in fen from the arguments, and
 * uses string resources when the title or text is empty. onCreateView binds the views with
 * ButterKnife and renders them, and onDestroyView releases the binding.
 */
package com.hikvision.park.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.jiangmen.R;

public class FeeAndPayBtnFragment extends BaseFragment {
    @BindView(R.id.should_pay_tv)
    TextView mShouldPayTv;
    @BindView(R.id.pay_btn)
    Button mPayBtn;
    Unbinder unbinder;
    private PayClickListener payClickListener;
    private String amountTitle;
    private String buttonText;
    /**
     * Amount in fen; 0 when there are no arguments or no "pay_amount" entry.
     */
    private int payAmount;

    public void setOnPayClickListener(PayClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    /**
     * Converts fen to yuan, formats the result with the title, then colours the amount together
     * with the one character before it. Example: if amountStr is "12.50" and first appears at
     * index 5, start is 4 and end is 4+5+1=10, so indexes 4 to 9 are coloured. It writes
     * mShouldPayTv, so it must run after onCreateView has bound the views.
     */
    public void showAmount(int amount) {
        String amountStr = AmountUtils.fen2yuan(amount);
        String showAmount = getString(R.string.pay_amount_format, amountTitle, amountStr);
        int start = (showAmount.indexOf(amountStr)) - 1;
        int end = start + amountStr.length() + 1;
        mShouldPayTv.setText(SpanStringUtils.getColorSpanStr(showAmount, getResources().getColor(R.color.park_record_hint_color), start, end));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fee_and_pay_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        mPayBtn.setText(buttonText);
        // Renders the amount from the arguments; the host can call showAmount later to replace it.
        showAmount(payAmount);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            amountTitle = arguments.getString("amount_title");
            buttonText = arguments.getString("button_text");
            payAmount = arguments.getInt("pay_amount", 0);
        }
        // Also runs when the arguments are null, so both strings always end up with at least a
        // resource default.
        if (TextUtils.isEmpty(amountTitle)) {
            amountTitle = getString(R.string.pay_fee);
        }
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = getString(R.string.payment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and the click listener bound in onCreateView.
        unbinder.unbind();
    }


    @OnClick(R.id.pay_btn)
    public void onClick() {
        // Taps made before setOnPayClickListener is called are ignored.
        if (payClickListener != null) {
            payClickListener.onPayClick();
        }
    }

    public interface PayClickListener {
        void onPayClick();
    }
}
