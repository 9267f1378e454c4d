/*
 * Screen for resending an invoice to a phone number. It fills the input with the phone from its
 * arguments, and on tap passes the invoice id and the typed number to the presenter. It then shows
 * the presenter's validation and success results as toasts and leaves the screen after a
 * successful resend.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;

/**
 * 输入手机号重发发票页面，参数：invoice_id 发票id，phone 开票时的手机号
 */
public class NingGuoSendInvoiceAgainFragment extends BaseMvpFragment<NingGuoSendInvoiceAgainPresenter>
        implements NingGuoSendInvoiceAgainView {

    private NingGuoTextInputView mPhoneNumTiv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ning_guo_send_invoice_again, container, false);
        mPhoneNumTiv = view.findViewById(R.id.phone_num_tiv);
        // No listener is attached to the phone input; the number is read only when the send button
        // is tapped.
        mPhoneNumTiv.setOnInputPhoneTextChangedListener(null);
        // The arguments must hold phone and invoice_id; the click handler reads invoice_id from
        // them again on each tap.
        mPhoneNumTiv.setContentText(getArguments().getString("phone"));
        view.findViewById(R.id.send_btn).setOnClickListener(v -> presenter.sendInvoiceAgain(
                getArguments().getLong("invoice_id"), mPhoneNumTiv.getEditPhoneInputText()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.send_invoice_again));
    }

    @Override
    public NingGuoSendInvoiceAgainPresenter createPresenter() {
        return new NingGuoSendInvoiceAgainPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    @Override
    public void showPhoneEmpty() {
        ToastUtils.showShortToast(getContext(), R.string.please_input_phone_number, false);
    }

    @Override
    public void showPhoneInvalid() {
        ToastUtils.showShortToast(getContext(), R.string.please_input_correct_phone_number, false);
    }

    @Override
    public void onSendSuccess() {
        ToastUtils.showShortToast(getContext(), R.string.send_invoice_again_success, true);
        // After the success toast the screen closes itself and returns to the previous page.
        hostActivity.onBackPressed();
    }
}
