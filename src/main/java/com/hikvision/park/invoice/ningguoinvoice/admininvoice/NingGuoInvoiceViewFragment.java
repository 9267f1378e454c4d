/*
 * Collects the invoice title, tax or ID number, phone and optional fields, validates them through
 * the presenter, confirms them in a bottom dialog and then submits. Launch arguments read in
 * onCreate fix the amount, bill and subject data. On submit the form values are copied into
 * fields, so fillViews, run on every onResume, can restore them when the view is rebuilt after
 * returning from the back stack. The radio group switches invoiceTitleType between 1 (company) and
 * 2 (personal), which changes the number field's limits and the rules checkInput applies. The
 * presenter answers through the view methods, each of which shows a toast or opens the result
 * fragment.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.SpanStringUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.NingGuoTextInputView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.NingGuoInvoiceBottomDialog;
import com.hikvision.park.jiangmen.R;

/**
 * 宁国开票信息录入页
 */
public class NingGuoInvoiceViewFragment extends BaseMvpFragment<NingGuoInvoicePresenter> implements NingGuoInvoiceView {

    @BindView(R.id.invoice_header_type_tv)
    TextView mInvoiceHeaderTypeTv;
    @BindView(R.id.invoice_type_rg)
    RadioGroup mInvoiceTypeRg;
    @BindView(R.id.company_type_rb)
    RadioButton mCompanyTypeRb;
    @BindView(R.id.personal_type_rb)
    RadioButton mPersonalTypeRb;
    @BindView(R.id.invoice_header_tiv)
    NingGuoTextInputView mInvoiceHeaderTiv;
    @BindView(R.id.invoice_num_tiv)
    NingGuoTextInputView mInvoiceNumTiv;
    @BindView(R.id.phone_num_tiv)
    NingGuoTextInputView mPhoneNumTiv;
    @BindView(R.id.company_address_or_phone_tiv)
    NingGuoTextInputView mCompanyAddressOrPhoneTiv;
    @BindView(R.id.bank_account_tiv)
    NingGuoTextInputView mBankAccountTiv;
    @BindView(R.id.remark_tiv)
    NingGuoTextInputView mRemarkTiv;
    /**
     * Container of the optional fields, shown or hidden by toggleNotMustItems; the row bound below
     * is its clickable header.
     */
    @BindView(R.id.not_must_item_layout)
    LinearLayout mNotMustItemLayout;
    @BindView(R.id.not_must_layout)
    LinearLayout mNotMustLayout;
    @BindView(R.id.invoice_amount_tv)
    TextView mInvoiceAmountTv;
    /**
     * Shows arrow_down_black while the detail section is expanded and arrow_up_black while it is
     * collapsed.
     */
    @BindView(R.id.arrow_iv)
    ImageView mArrowIv;
    @BindView(R.id.invoice_subject_tiv)
    NingGuoTextInputView mInvoiceSubjectTiv;
    @BindView(R.id.invoice_content_tiv)
    NingGuoTextInputView mInvoiceContentTiv;
    @BindView(R.id.invoice_rate_tiv)
    NingGuoTextInputView mInvoiceRateTiv;
    @BindView(R.id.apply_invoice_btn)
    Button mApplyInvoiceBtn;
    /**
     * Body of the detail section toggled by toggleInvoiceDetail; mInvoiceDetailLayout below is the
     * clickable header.
     */
    @BindView(R.id.invoice_detail_item_layout)
    LinearLayout mInvoiceDetailInfoLayout;
    @BindView(R.id.invoice_detail_layout)
    LinearLayout mInvoiceDetailLayout;
    @BindView(R.id.reinvoice_layout)
    LinearLayout mReinvoiceLayout;
    @BindView(R.id.invoice_num_layout)
    LinearLayout mInvoiceNumLayout;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, after which the
     * bound view fields are null.
     */
    private Unbinder unbinder;
    /**
     * 开票明细是否展开
     */
    private boolean detailExpanded = false;
    /**
     * 非必填项目默认收起
     */
    private boolean notMustExpanded = false;
    /**
     * 开票标志类型(1:企业，2：个人)
     */
    private int invoiceTitleType = 1;
    /**
     * 重开发票标识
     */
    private boolean reinvoice;
    /**
     * 开票金额
     */
    private int totalInvoiceAmount;
    /**
     * 发票抬头
     */
    private String invoiceTitle;
    /**
     * 纳税人识别号
     */
    private String taxpayerId;
    /**
     * 电话号码
     */
    private String phone;
    /**
     * 企业地址
     */
    private String taxpayerAddr;
    /**
     * 开户行账户
     */
    private String bankAccount;
    /**
     * 备注
     */
    private String remark;
    /**
     * Both come only from launch arguments and are passed unchanged to the request and to the
     * result page.
     */
    private String billNo;
    private String busiType;
    /**
     * 开票类型名称
     */
    private String busiTypeText;
    /**
     * 开票项目
     */
    private String invoiceSubject;
    /**
     * 税率
     */
    private String rate;
    /**
     * 费用项id
     */
    private long invoiceSubjectId = 0;
    /**
     * 发票编号
     */
    private long invoiceId = 0;

    @Override
    public NingGuoInvoicePresenter createPresenter() {
        return new NingGuoInvoicePresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: amount and ids 0, strings null.
        Bundle arguments = getArguments();
        if (null != arguments) {
            reinvoice = arguments.getBoolean("is_reinvoice", false);
            invoiceId = arguments.getLong("invoice_id", 0L);
            billNo = arguments.getString("bill_no");
            busiType = arguments.getString("busi_type");
            busiTypeText = arguments.getString("busi_type_text");
            invoiceSubject = arguments.getString("invoice_subject");
            invoiceSubjectId = arguments.getLong("invoice_subject_id");
            // The same key is written in openResultFragment, so the two spellings must stay
            // identical.
            totalInvoiceAmount = arguments.getInt("total_invoice_amout");
            rate = arguments.getString("rate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ning_guo_invoice_view, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The re-invoice banner shows only when is_reinvoice was passed as true.
        mReinvoiceLayout.setVisibility(reinvoice ? View.VISIBLE : View.GONE);

        // 发票抬头类型文字末尾带有*标记，将末尾星号设置为红色
        String invoiceHeaderType = mInvoiceHeaderTypeTv.getText().toString();
        // Only the last character is colored: for a label of length 5 the span runs from index 4
        // to 5.
        int length = invoiceHeaderType.length();
        mInvoiceHeaderTypeTv.setText(SpanStringUtils.getColorSpanStr(invoiceHeaderType,
                getResources().getColor(R.color.text_start), length - 1, length));

        mPhoneNumTiv.setOnInputPhoneTextChangedListener(null);
        // 将税码整个变为大写
        mInvoiceNumTiv.setInputLowerToUpper();
        // 设置只输入字母和数字
        mInvoiceNumTiv.setOnlyInputCharOrNum();
        // 开票抬头checkbox逻辑
        mInvoiceTypeRg.setOnCheckedChangeListener((group, checkedId) -> {
            // Company numbers allow up to 20 characters and personal ID numbers up to 18. Combined
            // with checkInput's minimums, this accepts 6 to 20 characters for a company and
            // exactly 18 for a person.
            switch (checkedId) {
                case R.id.company_type_rb:
                    invoiceTitleType = 1;
                    mInvoiceNumTiv.setTitleText(true, getString(R.string.invoice_num));
                    mInvoiceNumTiv.setMaxLength(20);
                    mInvoiceNumTiv.setHintText(getString(R.string.please_input_invoice_num));
                    break;
                case R.id.personal_type_rb:
                    invoiceTitleType = 2;
                    mInvoiceNumTiv.setTitleText(true, getString(R.string.id_card_number_with_start));
                    mInvoiceNumTiv.setMaxLength(18);
                    mInvoiceNumTiv.setHintText(getString(R.string.please_input_18_bit_id_card_num));
                    break;
                default:
                    break;
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field and click listener; no view may be touched after this.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.invoice));
        // Runs on every resume, including the return from the back stack after a failed
        // submission, so the rebuilt form shows the last submitted values.
        fillViews();
    }

    @OnClick({R.id.invoice_detail_layout, R.id.not_must_layout, R.id.apply_invoice_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 展开/收起开票信息
            case R.id.invoice_detail_layout:
                // Passes the current state, so the toggle flips it: expanded (true) collapses,
                // collapsed (false) expands.
                toggleInvoiceDetail(detailExpanded);
                break;
            // 展开/收起非必填项
            case R.id.not_must_layout:
                toggleNotMustItems(notMustExpanded);
                break;
            // 申请开票
            case R.id.apply_invoice_btn:
                // The same getters are used when copying below, so the stored values are exactly
                // the ones that were validated.
                if (presenter.checkInput(invoiceTitleType, mInvoiceHeaderTiv.getEditInputText(),
                        mInvoiceNumTiv.getEditInputText(), mPhoneNumTiv.getEditPhoneInputText())) {
                    // Stored before the dialog opens, so fillViews can refill the form later even
                    // if the dialog is dismissed without confirming.
                    invoiceTitle = mInvoiceHeaderTiv.getEditInputText();
                    taxpayerId = mInvoiceNumTiv.getEditInputText();
                    phone = mPhoneNumTiv.getEditPhoneInputText();
                    taxpayerAddr = mCompanyAddressOrPhoneTiv.getEditInputText();
                    bankAccount = mBankAccountTiv.getEditInputText();
                    remark = mRemarkTiv.getEditInputText();

                    NingGuoInvoiceBottomDialog dialog = new NingGuoInvoiceBottomDialog(getContext(),
                            invoiceTitle, taxpayerId, phone, invoiceTitleType);
                    // Nothing is sent until the dialog's confirm callback runs; the tax number is
                    // sent upper-cased.
                    dialog.setOnConfirmListener(() -> {
                        presenter.applyInvoice(invoiceTitleType, totalInvoiceAmount, invoiceTitle,
                                taxpayerId.toUpperCase(), billNo, busiType, phone, taxpayerAddr, bankAccount,
                                remark, invoiceId, invoiceSubjectId, busiTypeText);
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * 将开票信息填充进布局中
     */
    private void fillViews() {
        // The integer amount from the arguments is passed through AmountUtils.fen2yuan into the
        // R.string.money format.
        mInvoiceAmountTv.setText(getString(R.string.money, AmountUtils.fen2yuan(totalInvoiceAmount)));

        // Matches the current detail state, which the toggles further down keep.
        mArrowIv.setImageResource(detailExpanded ? R.drawable.arrow_down_black : R.drawable.arrow_up_black);

        // 开票信息
        mInvoiceSubjectTiv.setContentText(invoiceSubject);
        mInvoiceContentTiv.setContentText(busiTypeText);
        mInvoiceRateTiv.setContentText(rate);

        // 默认是企业，不需要另外设置
        if (invoiceTitleType == 2) {
            mPersonalTypeRb.setChecked(true);
        }
        // 发票抬头
        if (!TextUtils.isEmpty(invoiceTitle)) {
            mInvoiceHeaderTiv.setContentText(invoiceTitle);
        }
        // 纳税人识别号
        if (!TextUtils.isEmpty(taxpayerId)) {
            mInvoiceNumTiv.setContentText(taxpayerId);
        }
        // 手机号码
        if (!TextUtils.isEmpty(phone)) {
            mPhoneNumTiv.setContentText(phone);

            // 按当前展开状态刷新非必填项和发票明细
            toggleNotMustItems(!notMustExpanded);
            toggleInvoiceDetail(!detailExpanded);
        }
        // 企业地址
        if (!TextUtils.isEmpty(taxpayerAddr)) {
            mCompanyAddressOrPhoneTiv.setContentText(taxpayerAddr);
        }
        // 开户行账号
        if (!TextUtils.isEmpty(bankAccount)) {
            mBankAccountTiv.setContentText(bankAccount);
        }
        // 备注
        if (!TextUtils.isEmpty(remark)) {
            mRemarkTiv.setContentText(remark);
        }
    }

    /**
     * 操作明细的控制逻辑
     */
    private void toggleInvoiceDetail(boolean state) {
        // state is the current expanded flag: true hides the body and clears the flag, false shows
        // it and sets the flag. This keeps detailExpanded, the arrow and the visibility in step.
        if (state) {
            mInvoiceDetailInfoLayout.setVisibility(View.GONE);
            detailExpanded = false;
            mArrowIv.setImageResource(R.drawable.arrow_up_black);
        } else {
            mInvoiceDetailInfoLayout.setVisibility(View.VISIBLE);
            detailExpanded = true;
            mArrowIv.setImageResource(R.drawable.arrow_down_black);
        }
    }

    /**
     * 操作非必填项的控制逻辑
     */
    private void toggleNotMustItems(boolean state) {
        // Follows the same convention as toggleInvoiceDetail, without an arrow image.
        if (state) {
            mNotMustItemLayout.setVisibility(View.GONE);
            notMustExpanded = false;
        } else {
            mNotMustItemLayout.setVisibility(View.VISIBLE);
            notMustExpanded = true;
        }
    }

    @Override
    public void showResultPage() {
        // Failure path: the false flag makes openResultFragment keep this form on the back stack.
        openResultFragment(false, "");
    }

    @Override
    public void showInvoiceTitleEmpty() {
        ToastUtils.showShortToast(getContext(), R.string.please_input_invoice_title, false);
    }

    @Override
    public void showInvoiceNumMissing() {
        ToastUtils.showShortToast(getContext(), R.string.please_input_invoice_number, false);
    }

    @Override
    public void showInvoiceNumEmpty() {
        ToastUtils.showShortToast(getContext(), R.string.please_input_invoice_num, false);
    }

    @Override
    public void showIdCardInvalid() {
        ToastUtils.showShortToast(getContext(), R.string.please_input_18_bit_id_card_num, false);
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
    public void onApplySuccess(String url) {
        // Success path: no back-stack entry is added, so back does not return to this form.
        openResultFragment(true, url);
    }

    /**
     * 跳转到结果界面
     */
    private void openResultFragment(boolean isSuccess, String resultUrl) {
        // The result page replaces the content of R.id.ui_container in the host activity.
        FragmentManager fragmentManager = hostActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment resultFragment = new NingGuoInvoiceResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_commit_success", isSuccess);
        bundle.putInt("invoice_title_type", invoiceTitleType);
        bundle.putInt("total_invoice_amout", totalInvoiceAmount);
        // Text values are read from the input views at this moment, not from the fields copied on
        // submit.
        bundle.putString("invoice_title", mInvoiceHeaderTiv.getEditInputText());
        bundle.putString("invoice_url", resultUrl);
        bundle.putString("taxpayer_id", mInvoiceNumTiv.getEditInputText());
        bundle.putString("bill_no", billNo);
        bundle.putString("busi_type", busiType);
        bundle.putString("phone", mPhoneNumTiv.getEditPhoneInputText());
        bundle.putString("taxpayer_addr", mCompanyAddressOrPhoneTiv.getEditInputText());
        bundle.putString("taxpayer_account", mBankAccountTiv.getEditInputText());
        bundle.putString("remark", mRemarkTiv.getEditInputText());
        bundle.putLong("invoice_id", invoiceId);
        bundle.putLong("invoice_subject_id", invoiceSubjectId);
        bundle.putString("busi_type_text", busiTypeText);

        resultFragment.setArguments(bundle);
        transaction.replace(R.id.ui_container, resultFragment);
        // Only a failed result is added to the back stack, so back returns here and fillViews
        // restores the form; after success the form is discarded.
        if (!isSuccess) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
