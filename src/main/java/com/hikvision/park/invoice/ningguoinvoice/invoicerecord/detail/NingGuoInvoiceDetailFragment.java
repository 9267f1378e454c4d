/*
 * Shows one invoice's details and offers to open or resend it. loadData reads "invoice_id" from
 * the arguments and asks the presenter to fetch it. The presenter calls back showInvoiceDetail,
 * which caches the result and fills the rows. onResume fills them again from that cache when the
 * fragment comes back into view. The view button opens the invoice URL in another app. The resend
 * button swaps this fragment for the resend screen on the back stack, so Back returns here.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.NingGuoInvoiceDetailInfo;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain.NingGuoSendInvoiceAgainFragment;
import com.hikvision.park.jiangmen.R;

/**
 * 发票详情页面
 */
public class NingGuoInvoiceDetailFragment extends BaseMvpFragment<NingGuoInvoiceDetailPresenter> implements InvoiceDetailView {
    @BindView(R.id.invoice_title_tiv)
    NingGuoTextInputView mInvoiceTitleTiv;
    @BindView(R.id.invoice_num_tiv)
    NingGuoTextInputView mInvoiceNumTiv;
    @BindView(R.id.invoice_amount_tiv)
    NingGuoTextInputView mInvoiceAmountTiv;
    @BindView(R.id.invoice_apply_time_tiv)
    NingGuoTextInputView mInvoiceApplyTimeTiv;
    @BindView(R.id.phone_tiv)
    NingGuoTextInputView mPhoneTiv;
    @BindView(R.id.invoice_detail_btn_layout)
    LinearLayout mBtnLayout;
    @BindView(R.id.invoice_state_tv)
    TextView mInvoiceStateTv;
    @BindView(R.id.invoice_num_layout)
    LinearLayout mInvoiceNumLayout;
    @BindView(R.id.taxpayer_addr_layout)
    LinearLayout mTaxpayerAddrLayout;
    @BindView(R.id.taxpayer_addr_tiv)
    NingGuoTextInputView mTaxpayerAddrTiv;
    @BindView(R.id.taxpayer_account_layout)
    LinearLayout mTaxpayerAccountLayout;
    @BindView(R.id.taxpayer_account_tiv)
    NingGuoTextInputView mTaxpayerAccountTiv;
    @BindView(R.id.remark_layout)
    LinearLayout mRemarkLayout;
    @BindView(R.id.remark_tiv)
    NingGuoTextInputView mRemarkTiv;

    private Unbinder unbinder;
    /**
     * Set only by showInvoiceDetail. Both click actions read it, and onResume uses it to rebuild
     * the rows after the view has been recreated.
     */
    private NingGuoInvoiceDetailInfo invoiceDetailInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_ning_guo_invoice_detail, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * After a return from the back stack the view is inflated again with layout defaults.
     * Repopulating from the cached info avoids showing blank rows without fetching again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice_detail));
        if (invoiceDetailInfo != null) {
            showInvoiceDetail(invoiceDetailInfo);
        }
    }

    @Override
    public NingGuoInvoiceDetailPresenter createPresenter() {
        return new NingGuoInvoiceDetailPresenter();
    }

    /**
     * With no arguments nothing is requested. Bundle.getLong returns 0 when the "invoice_id" key
     * is absent, so an id of 0 is then sent.
     */
    @Override
    public boolean loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            long invoiceId = bundle.getLong("invoice_id");
            presenter.loadInvoiceDetail(invoiceId);
        }
        return false;
    }


    /**
     * The number row's label changes with the title type, but its content is always getTaxpayerId.
     * The button row and optional rows depend on the other fields.
     */
    @Override
    public void showInvoiceDetail(NingGuoInvoiceDetailInfo invoiceDetailInfo) {
        this.invoiceDetailInfo = invoiceDetailInfo;
        // A title type of 2 labels the row with the id_card_number string. Every other value, for
        // example 1, gets invoice_num_not_start.
        if (invoiceDetailInfo.getInvoiceTitleType() == 2) {
            mInvoiceNumTiv.setTitleText(false, getString(R.string.id_card_number));
        } else {
            mInvoiceNumTiv.setTitleText(false, getString(R.string.invoice_num_not_start));
        }
        // Only invoice state 2 shows the view and resend buttons. Any other state hides the whole
        // row.
        if (invoiceDetailInfo.getInvoiceState() == 2) {
            mBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mBtnLayout.setVisibility(View.GONE);
        }

        // The state text is formatted into the invoice_state string resource rather than shown
        // raw.
        mInvoiceStateTv.setText(getString(R.string.invoice_state, invoiceDetailInfo.getInvoiceStateText()));

        mInvoiceTitleTiv.setContentText(invoiceDetailInfo.getInvoiceTitle());
        mInvoiceNumTiv.setContentText(invoiceDetailInfo.getTaxpayerId());
        mInvoiceAmountTiv.setAmountContentText(invoiceDetailInfo.getInvoiceAmountText());
        mInvoiceApplyTimeTiv.setContentText(invoiceDetailInfo.getApplyTime());
        mPhoneTiv.setContentText(invoiceDetailInfo.getPhone());
        // The address, account and remark rows are only ever switched to VISIBLE here, never back
        // to GONE. A null or empty value leaves the row at its layout default.
        if (!TextUtils.isEmpty(invoiceDetailInfo.getTaxpayerAddr())) {
            mTaxpayerAddrLayout.setVisibility(View.VISIBLE);
            mTaxpayerAddrTiv.setContentText(invoiceDetailInfo.getTaxpayerAddr());
        }
        if (!TextUtils.isEmpty(invoiceDetailInfo.getTaxpayerAccount())) {
            mTaxpayerAccountLayout.setVisibility(View.VISIBLE);
            mTaxpayerAccountTiv.setContentText(invoiceDetailInfo.getTaxpayerAccount());
        }
        if (!TextUtils.isEmpty(invoiceDetailInfo.getRemark())) {
            mRemarkLayout.setVisibility(View.VISIBLE);
            mRemarkTiv.setContentText(invoiceDetailInfo.getRemark());
        }

    }

    /**
     * One handler serves both buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.view_invoice_btn, R.id.restart_send_invoice_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_invoice_btn:
                String invoiceUrl = invoiceDetailInfo.getInvoiceUrl();
                // A null or empty URL shows a toast and stops before Uri.parse and startActivity.
                if (TextUtils.isEmpty(invoiceUrl)) {
                    ToastUtils.showShortToast(getActivity(), R.string.invoice_url_empty, false);
                    return;
                }
                // ACTION_VIEW with the parsed URI lets the system choose which installed app opens
                // the invoice link.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(invoiceUrl));
                startActivity(intent);
                break;
            case R.id.restart_send_invoice_btn:
                sendInvoiceAgain();
                break;
        }
    }

    /*
     * 重新发送发票
     */
    private void sendInvoiceAgain() {
        //输入手机号重发发票页面
        Fragment fragment = new NingGuoSendInvoiceAgainFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("invoice_id", invoiceDetailInfo.getInvoiceId());
        // The phone is taken from the row's current text, not from the cached info.
        bundle.putString("phone", mPhoneTiv.getEditInputText());
        fragment.setArguments(bundle);
        // This uses the host activity's manager and the same ui_container the activity added this
        // fragment to. With replace plus addToBackStack, Back pops the resend screen and this
        // fragment's view is rebuilt, and onResume refills it.
        FragmentTransaction fragmentTransaction = hostActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ui_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}
