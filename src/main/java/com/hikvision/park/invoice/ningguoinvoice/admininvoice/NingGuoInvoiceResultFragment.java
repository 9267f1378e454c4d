/*
 * Shows the outcome of an invoice submission and lets the user open the issued invoice or submit
 * again. All request data and the success flag live in the fragment's arguments Bundle. onCreate
 * caches it, onCreateView renders from it, the recommit button replays the request from it through
 * NingGuoInvoicePresenter, and onApplySuccess writes the new state back into it. Of the
 * NingGuoInvoiceView callbacks, only showResultPage and onApplySuccess change the screen here. On
 * back, a stored success is returned to the host activity as its result.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;

/**
 * @desc: 开票结果界面
 **/

public class NingGuoInvoiceResultFragment extends BaseMvpFragment<NingGuoInvoicePresenter> implements NingGuoInvoiceView {
    @BindView(R.id.commit_result_iv)
    ImageView mCommitResultIv;
    @BindView(R.id.commit_result_tv)
    TextView mCommitResultTv;
    @BindView(R.id.invoice_header_tv)
    TextView mInvoiceHeaderTv;
    @BindView(R.id.invoice_amount_tv)
    TextView mInvoiceAmount;
    @BindView(R.id.view_invoice_btn)
    Button mViewInvoiceBtn;
    @BindView(R.id.recommit_btn)
    Button mRecommitBtn;
    private Bundle arguments;
    private Unbinder unbinder;

    /**
     * Switches the page between its two states: true shows the success icon and text and the view
     * button and hides recommit, false does the reverse. The URL goes into the view button's tag
     * so the click handler can read it from the clicked view.
     */
    private void showResult(boolean result, String invoiceUrl) {
        mCommitResultIv.setImageResource(result ? R.drawable.ic_order_success : R.drawable.ic_order_failed);
        mCommitResultTv.setText(getString(result ? R.string.commit_success : R.string.commit_fail));
        mViewInvoiceBtn.setVisibility(result ? View.VISIBLE : View.GONE);
        mViewInvoiceBtn.setTag(invoiceUrl);
        mRecommitBtn.setVisibility(result ? View.GONE : View.VISIBLE);
    }

    private void bindArguments() {
        // With no arguments the views keep their layout defaults.
        if (arguments == null) {
            return;
        }
        showResult(arguments.getBoolean("is_commit_success"), arguments.getString("invoice_url"));
        mInvoiceHeaderTv.setText(arguments.getString("invoice_title"));
        // The stored amount is an int passed through AmountUtils.fen2yuan, and the returned text
        // is shown after a ¥ sign.
        mInvoiceAmount.setText(String.format("¥%s", AmountUtils.fen2yuan(arguments.getInt("total_invoice_amout"))));
    }

    @Override
    public void showResultPage() {
        // Failure callback; the empty URL does no harm because the view button is hidden in the
        // failed state.
        showResult(false, "");
    }

    @Override
    public void showPhoneInvalid() {

    }

    @Override
    public void showIdCardInvalid() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showInvoiceNumMissing() {

    }

    @Override
    public void showInvoiceNumEmpty() {

    }


    @Override
    public void showInvoiceTitleEmpty() {

    }

    @Override
    public void onApplySuccess(String invoiceUrl) {
        // Writing into the cached Bundle lets handleBackPress see the success, and a later
        // onCreateView re-renders the success state through bindArguments.
        arguments.putBoolean("is_commit_success", true);
        arguments.putString("invoice_url", invoiceUrl);
        showResult(true, invoiceUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once; every other method reads and writes this same Bundle.
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ning_guo_invoice_result, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind because it writes into the bound views.
        bindArguments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice));
    }

    @Override
    public NingGuoInvoicePresenter createPresenter() {
        return new NingGuoInvoicePresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    /**
     * 查看发票或重新开票
     */
    @OnClick({R.id.view_invoice_btn, R.id.recommit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_invoice_btn:
                //查看发票
                String invoiceUrl = (String) view.getTag();
                // An empty or missing tag produces a toast instead of launching an intent with an
                // empty URI.
                if (TextUtils.isEmpty(invoiceUrl)) {
                    ToastUtils.showShortToast(getActivity(), R.string.invoice_url_empty, false);
                } else {
                    Intent intent = new Intent();
                    // ACTION_VIEW with the URL as data lets the system choose a browser or other
                    // handler.
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(invoiceUrl);
                    intent.setData(uri);
                    //跳转到调用系统浏览器
                    startActivity(intent);
                }
                break;
            // The recommit button resends the original request built from the fragment arguments.
            case R.id.recommit_btn:
                // 重新开票
                presenter.applyInvoice(arguments.getInt("invoice_title_type"),
                        arguments.getInt("total_invoice_amout"), arguments.getString("invoice_title"),
                        arguments.getString("taxpayer_id"), arguments.getString("bill_no"), arguments.getString("busi_type"),
                        arguments.getString("phone"), arguments.getString("taxpayer_addr"),
                        arguments.getString("taxpayer_account"), arguments.getString("remark"),
                        arguments.getLong("invoice_id"), arguments.getLong("invoice_subject_id"), arguments.getString("busi_type_text"));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleBackPress() {
        // Only a recorded success consumes the press: it finishes the host with RESULT_OK and an
        // invoice_result extra of true, then returns true. Otherwise it returns false and does not
        // handle the press here.
        if (arguments.getBoolean("is_commit_success", false)) {
            Intent in = new Intent();
            in.putExtra("invoice_result", arguments.getBoolean("is_commit_success"));
            hostActivity.setResult(Activity.RESULT_OK, in);
            hostActivity.finish();
            return true;
        }
        return false;
    }

}
