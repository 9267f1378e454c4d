/*
 * Shows one parking record and drives its payment, as the view for ParkRecordPresenter. onCreate
 * hands the ids from the arguments to the presenter, which then calls back into the view methods
 * here. showCoupon fills the screen, showPayButton and showPayWithArrears build the pay area,
 * showPayFee starts a PayManager payment, and showErrorMessage offers a reload. parkRecordInfo and
 * recordLoaded keep the last shown record and gate the complain menu and click handlers. Request
 * code 1 returns a chosen coupon, and request code 10 returns from the order check page.
 */
package com.hikvision.park.park;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.ArrearsInfo;
import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ArrearsPayAgreementDialog;
import com.hikvision.park.common.dialog.BillChangePromptDialog;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.pay.core.PurchaseParams;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.arrears.ArrearsActivity;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.park.choosecoupon.CouponChooseListActivity;
import com.hikvision.park.park.complain.BillComplainActivity;
import com.hikvision.park.park.complain.ComplainDetailActivity;
import com.hikvision.park.park.payrecord.PayRecordActivity;

import java.util.ArrayList;

public class ParkRecordDetailFragment extends BaseMvpFragment<ParkRecordPresenter>
        implements ParkRecordView {

    @BindView(R.id.root_rl)
    LinearLayout mRootRl;
    @BindView(R.id.park_name_tv)
    TextView mParkNameTv;
    @BindView(R.id.total_fee_tv)
    TextView mTotalFeeTv;
    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @BindView(R.id.park_in_time_tv)
    TextView mParkInTimeTv;
    @BindView(R.id.plate_no_tv)
    TextView mPlateNoTv;
    @BindView(R.id.berth_no_tv)
    TextView mBerthNoTv;
    @BindView(R.id.pay_layout)
    FrameLayout mPayLayout;
    @BindView(R.id.choose_method_pay_layout)
    FrameLayout mChooseMethodPayLayout;
    @BindView(R.id.end_parking_btn)
    TextView mEndParkingBtn;
    @BindView(R.id.pay_arrears_hint_tv)
    TextView mPayArrearsHintTv;
    @BindView(R.id.record_state_bg_view)
    View mRecordStateBgView;
    @BindView(R.id.record_state_layout)
    LinearLayout mRecordStateLayout;
    @BindView(R.id.record_state_title_tv)
    TextView mRecordStateTitleTv;
    @BindView(R.id.record_state_content_tv)
    TextView mRecordStateContentTv;
    @BindView(R.id.berth_no_layout)
    FrameLayout mBerthNoLayout;
    @BindView(R.id.pre_charge_tv)
    TextView mPreChargeTv;
    @BindView(R.id.pre_charge_layout)
    FrameLayout mPreChargeLayout;
    @BindView(R.id.book_charge_tv)
    TextView mBookChargeTv;
    @BindView(R.id.book_charge_layout)
    FrameLayout mBookChargeLayout;
    @BindView(R.id.card_deduct_money_tv)
    TextView mCardDeductMoneyTv;
    @BindView(R.id.card_deduct_layout)
    FrameLayout mCardDeductLayout;
    @BindView(R.id.coupon_discount_tv)
    TextView mCouponDiscountTv;
    @BindView(R.id.coupon_discount_layout)
    FrameLayout mCouponDiscountLayout;
    @BindView(R.id.coupon_name_layout)
    FrameLayout mCouponNameLayout;
    @BindView(R.id.coupon_name_tv)
    TextView mCouponNameTv;
    @BindView(R.id.deduct_layout)
    LinearLayout mDeductLayout;
    @BindView(R.id.deduct_and_pre_charge_layout)
    LinearLayout mDeductAndPreChargeLayout;
    @BindView(R.id.actual_paid_total_tv)
    TextView mActualPaidTotalTv;
    @BindView(R.id.actual_paid_total_layout)
    FrameLayout mActualPaidTotalLayout;
    @BindView(R.id.arrears_layout)
    ViewStub mArrearsLayoutVs;
    @BindView(R.id.end_time_layout)
    View mEndTimeLayout;
    @BindView(R.id.refresh_bill_layout)
    ViewStub mRefreshBillLayoutVS;

    /**
     * Added as a child fragment in onCreateView, or the one the child manager restored. showPayFee
     * and the purchase analytics read the selected pay type from it.
     */
    ChoosePayMethodFragment choosePayMethodFragment;

    Unbinder unbinder;
    private Menu optionsMenu;
    /**
     * uniqueId, parkId and recordId are read from the arguments in onCreate and reused for the
     * arrears and complain screens. parkId and recordId come from getInt and getLong, so a missing
     * key yields 0, not null.
     */
    private String uniqueId;
    private Integer parkId;
    private Long recordId;
    /**
     * The last record passed to showCoupon. It stays null until the first load, and
     * onOptionsItemSelected and onClick check it before use.
     */
    private ParkRecordInfo parkRecordInfo;
    /**
     * Whether a record is on screen. onCreateOptionsMenu reads it, because the menu may be built
     * before or after the record arrives.
     */
    private boolean recordLoaded;

    /**
     * Selects the toolbar title in onResume. It starts from the is_finished argument, becomes true
     * once a loaded record reports isFinished 1, and is never set back to false here.
     */
    private boolean paymentFinished;
    /**
     * Created the first time each ViewStub is inflated. A ViewStub inflates only once, so later
     * code only sets the stub's visibility, which the stub then applies to the inflated view.
     */
    private RefreshStubView refreshStubView;
    private ArrearsInfoView arrearsInfoView;

    @Override
    public ParkRecordPresenter createPresenter() {
        return new ParkRecordPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            uniqueId = bundle.getString("unique_id");
            parkId = bundle.getInt("park_id");
            recordId = bundle.getLong("record_id");
            paymentFinished = bundle.getBoolean("is_finished", false);
            // The presenter is initialised only when arguments exist.
            presenter.init(uniqueId, parkId, recordId);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps a repeated menu creation from adding the complain item twice.
        menu.clear();
        inflater.inflate(R.menu.bill_complain, menu);
        optionsMenu = menu;
        // Group 0, which holds the items not placed in a named group, stays hidden until a record
        // is loaded. showCoupon and showErrorMessage toggle it later.
        optionsMenu.setGroupVisible(0, recordLoaded);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_park_record_detail, container, false);
        unbinder = ButterKnife.bind(this, view);

        // A pay-method fragment already in the container is reused; otherwise a new one is added.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.choose_method_pay_layout);
        // After a configuration change the child manager restores the earlier picker, so adding a
        // new one would put two pickers in the same container.
        if (existing instanceof ChoosePayMethodFragment) {
            choosePayMethodFragment = (ChoosePayMethodFragment) existing;
        } else {
            choosePayMethodFragment = new ChoosePayMethodFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("order_type", 5);
            choosePayMethodFragment.setArguments(arguments);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.choose_method_pay_layout, choosePayMethodFragment);
            ft.commit();
        }

        // The content stays hidden until showCoupon has a record to show.
        mRootRl.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @BindView fields that were set in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.coupon_name_tv, R.id.actual_paid_total_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.coupon_name_tv:
                Analytics.onEvent(getActivity(), "bill_details_coupon");
                // A tap on the coupon row goes to the presenter. The chooser itself is opened in
                // showCouponPayment.
                presenter.showCouponPaymentFlow();
                break;
            case R.id.actual_paid_total_tv:
                Analytics.onEvent(getActivity(), "bill_details_records");
                // The pay record list opens only when the loaded record has at least one pay
                // record. This is the same condition under which showCoupon shows the row.
                if (!parkRecordInfo.getPayRecords().isEmpty()) {
                    final Intent intent = new Intent(getActivity(), PayRecordActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("pay_records", (ArrayList) parkRecordInfo.getPayRecords());
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    @OnClick({R.id.end_parking_btn})
    public void onEndParkingBtnClicked() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(com.hikvision.common.R.string.cancel),
                getString(com.hikvision.common.R.string.confirm));
        confirmDialog.setMessageText(getString(R.string.confirm_to_end_parking));
        confirmDialog.setOnConfirmListener(isConfirmed -> {
            if (isConfirmed) {
                // endParking ends parking on the server and reloads the record.
                presenter.endParking();
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The complain item opens the complain form when complainState is 1, and the existing
        // complaint's detail otherwise. Before a record is loaded, the tap is consumed and nothing
        // happens.
        if (item.getItemId() == R.id.bill_complain) {
            Analytics.onEvent(getActivity(), "bill_complain");
            if (parkRecordInfo == null) {
                return true;
            }
            if (parkRecordInfo.getComplainState() == 1) {
                startBillComplain();
            } else {
                startComplainDetail();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title set by showCoupon still applies after returning from
        // another screen.
        setToolbarTitle(getString(paymentFinished ? R.string.payment_detail : R.string.pay_parking_fee));
    }

    @Override
    public void showErrorMessage(String message) {
        // Hides the record, the pay area and the complain menu. It then shows the refresh stub
        // with the message, or with a default text when the message is null or empty.
        mPayLayout.setVisibility(View.GONE);
        mRootRl.setVisibility(View.GONE);
        recordLoaded = false;
        optionsMenu.setGroupVisible(0, false);
        if (refreshStubView == null) {
            mRefreshBillLayoutVS.setLayoutResource(R.layout.refresh_bill_layout);
            refreshStubView = new RefreshStubView(mRefreshBillLayoutVS.inflate());
            // Reloads the record, passing false, and hides the stub at once. A new failure shows
            // the stub again through this method.
            refreshStubView.mRefreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadRecord(false);
                    mRefreshBillLayoutVS.setVisibility(View.GONE);
                }
            });
        }
        refreshStubView.mParkingFeeErrorTv.setText(TextUtils.isEmpty(message)
                ? getString(R.string.refresh_bill_for_amount_get_fail) : message);
        mRefreshBillLayoutVS.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEndParkingable(boolean endParkingable) {
        mEndParkingBtn.setVisibility(endParkingable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showArrearsReminder(String text) {
        // A null or empty text hides the hint line instead of leaving a blank one.
        if (TextUtils.isEmpty(text)) {
            mPayArrearsHintTv.setVisibility(View.GONE);
        } else {
            mPayArrearsHintTv.setVisibility(View.VISIBLE);
            mPayArrearsHintTv.setText(text);
        }
    }

    @Override
    public void showAgreementDialog() {
        // Only an agreement calls presenter.agreeToArrearsPayment. Declining does nothing.
        new ArrearsPayAgreementDialog(isAgreed -> {
            if (isAgreed) {
                presenter.agreeToArrearsPayment();
            }
        }).show(getChildFragmentManager(), null);
    }

    @Override
    public void showCoupon(ParkRecordInfo record) {
        parkRecordInfo = record;
        // isFinished 1 switches the title to payment detail.
        if (parkRecordInfo.getIsFinished() == 1) {
            paymentFinished = true;
            setToolbarTitle(getString(R.string.payment_detail));
        }
        recordLoaded = true;
        optionsMenu.setGroupVisible(0, true);
        mRootRl.setVisibility(View.VISIBLE);
        // The banner depends only on the title. An empty title hides it even when a comment
        // exists.
        if (TextUtils.isEmpty(record.getCommentTitle())) {
            mRecordStateBgView.setVisibility(View.GONE);
            mRecordStateLayout.setVisibility(View.GONE);
        } else {
            mRecordStateBgView.setVisibility(View.VISIBLE);
            mRecordStateLayout.setVisibility(View.VISIBLE);
            mRecordStateContentTv.setText(record.getComment());
            mRecordStateTitleTv.setText(record.getCommentTitle());
        }
        final ArrearsInfo arrearsInfo = record.getArrearsInfo();
        if (hasArrears(arrearsInfo)) {
            // The arrears stub is inflated only once. On later records with arrears, only its
            // visibility is restored, and the click listener set on first inflation stays in
            // place.
            if (arrearsInfoView == null) {
                mArrearsLayoutVs.setLayoutResource(R.layout.park_record_arrears_layout);
                final View arrearsLayout = mArrearsLayoutVs.inflate();
                arrearsInfoView = new ArrearsInfoView(arrearsLayout);
                //点击查看欠费详情
                arrearsInfoView.mTotalArrearsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(getActivity(), ArrearsActivity.class);
                        intent.putExtra("unique_id", uniqueId);
                        intent.putExtra("park_id", parkId);
                        intent.putExtra("record_id", recordId);
                        startActivity(intent);
                    }
                });
            } else {
                mArrearsLayoutVs.setVisibility(View.VISIBLE);
            }
            // The amount is converted from fen to yuan before formatting, at 100 fen to 1 yuan;
            // for example, 1250 fen is 12.5 yuan.
            arrearsInfoView.mTotalArrearsTv.setText(getString(R.string.rmb_sign_format,
                    AmountUtils.fen2yuan(arrearsInfo.getArrearsMoney())));
        } else {
            // The stub is hidden only if it was ever inflated. An uninflated ViewStub draws
            // nothing anyway.
            if (arrearsInfoView != null) {
                mArrearsLayoutVs.setVisibility(View.GONE);
            }
        }
        // The hint icon marks the state text as tappable. onClick opens the complaint detail under
        // the same condition.
        if (record.hasComplainInfo()) {
            mRecordStateContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hint, 0);
        } else {
            mRecordStateContentTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        mPlateNoTv.setText(record.getPlateNo());
        mParkNameTv.setText(record.getParkingName());
        mStartTimeTv.setText(record.getParkStartTime());
        if (TextUtils.isEmpty(record.getParkEndTime())) {
            mEndTimeLayout.setVisibility(View.GONE);
        } else {
            mEndTimeLayout.setVisibility(View.VISIBLE);
            mEndTimeTv.setText(record.getParkEndTime());
        }
        if (TextUtils.isEmpty(record.getBerthNo())) {
            mBerthNoLayout.setVisibility(View.GONE);
        } else {
            mBerthNoLayout.setVisibility(View.VISIBLE);
            mBerthNoTv.setText(record.getBerthNo());
        }
        mParkInTimeTv.setText(record.getParkPeriodTime());
        mTotalFeeTv.setText(getString(R.string.rmb_sign_format,
                AmountUtils.fen2yuan(record.getShouldPayTotal())));
        // The paid-total row, with its arrow link to PayRecordActivity, appears only when pay
        // records exist.
        if (!record.getPayRecords().isEmpty()) {
            mActualPaidTotalLayout.setVisibility(View.VISIBLE);
            mActualPaidTotalTv.setText(getString(R.string.rmb_sign_format,
                    AmountUtils.fen2yuan(record.getActualPaidTotal())));
            mActualPaidTotalTv.setClickable(true);
            mActualPaidTotalTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.btn_to_next_page_big, 0);
        } else {
            mActualPaidTotalLayout.setVisibility(View.GONE);
        }
        if (record.getPreCharge() > 0) {
            mPreChargeLayout.setVisibility(View.VISIBLE);
            mPreChargeTv.setText(getString(R.string.rmb_sign_format,
                    AmountUtils.fen2yuan(record.getPreCharge())));
        } else {
            mPreChargeLayout.setVisibility(View.GONE);
        }
        // bookCharge is checked for null before the comparison. The other amounts are compared
        // directly.
        if (record.getBookCharge() != null && record.getBookCharge() > 0) {
            mBookChargeLayout.setVisibility(View.VISIBLE);
            mBookChargeTv.setText(getString(R.string.rmb_sign_format,
                    AmountUtils.fen2yuan(record.getBookCharge())));
        } else {
            mBookChargeLayout.setVisibility(View.GONE);
        }
        // hasDeducted records whether a card deduction, a coupon discount or a coupon row was
        // shown. It feeds the decision on the deduction block below.
        boolean hasDeducted = false;
        if (record.getCardDeductMoney() > 0) {
            mCardDeductLayout.setVisibility(View.VISIBLE);
            mCardDeductMoneyTv.setText(getString(R.string.rmb_sign_format,
                    AmountUtils.fen2yuan(record.getCardDeductMoney())));
            hasDeducted = true;
        } else {
            mCardDeductLayout.setVisibility(View.GONE);
        }
        if (record.getDiscountTotal() > 0) {
            mCouponDiscountLayout.setVisibility(View.VISIBLE);
            mCouponDiscountTv.setText(getString(R.string.rmb_sign_format,
                    AmountUtils.fen2yuan(record.getDiscountTotal())));
            hasDeducted = true;
        } else {
            mCouponDiscountLayout.setVisibility(View.GONE);
        }

        // The coupon row needs both a record that supports payment and the parking coupon feature
        // to be enabled. couponState 1 shows the coupon name, 2 shows the coupon_not_use text, and
        // 4 shows the coupon_cannot_use text with no arrow and no click. Any other state hides the
        // row.
        if (!record.isSupportPayment() || !UiConfig.isParkingCoupon()) {
            mCouponNameLayout.setVisibility(View.GONE);
        } else {
            if (record.getCouponState() == 1) {
                mCouponNameLayout.setVisibility(View.VISIBLE);
                mCouponNameTv.setText(record.getCouponInfo().getCouponName());
                mCouponNameTv.setClickable(true);
                mCouponNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.btn_to_next_page_big, 0);
                hasDeducted = true;
            } else if (record.getCouponState() == 2) {
                mCouponNameLayout.setVisibility(View.VISIBLE);
                mCouponNameTv.setText(R.string.coupon_not_use);
                mCouponNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.btn_to_next_page_big, 0);
                mCouponNameTv.setClickable(true);
                hasDeducted = true;
            } else if (record.getCouponState() == 4) {
                mCouponNameLayout.setVisibility(View.VISIBLE);
                mCouponNameTv.setText(R.string.coupon_cannot_use);
                mCouponNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mCouponNameTv.setClickable(false);
                hasDeducted = true;
            } else {
                mCouponNameLayout.setVisibility(View.GONE);
            }
        }

        // && binds tighter than ||. The block shows when a fee is due and something was deducted,
        // or when a card deduction exists, and in both cases only if endParkingable is not 1.
        // Example: shouldPayTotal 0, cardDeductMoney 300 and endParkingable 0 show it; the same
        // values with endParkingable 1 hide it.
        mDeductLayout.setVisibility((record.getShouldPayTotal() > 0 && hasDeducted ||
                record.getCardDeductMoney() > 0) && record.getEndParkingable() != 1 ?
                View.VISIBLE : View.GONE);
        // The outer block wraps deductions, pre-charge and booking charge, so it shows if any of
        // the three is visible. This check must run after those three visibilities are set above.
        if (mDeductLayout.getVisibility() == View.VISIBLE ||
                mPreChargeLayout.getVisibility() == View.VISIBLE ||
                mBookChargeLayout.getVisibility() == View.VISIBLE) {
            mDeductAndPreChargeLayout.setVisibility(View.VISIBLE);
        } else {
            mDeductAndPreChargeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayButton(boolean show, int parkFee) {
        // A fee of zero or less hides the pay method picker even when show is true.
        if (show && parkFee > 0) {
            mChooseMethodPayLayout.setVisibility(View.VISIBLE);
            choosePayMethodFragment.updatePayInfo(parkFee, parkId);
        } else {
            mChooseMethodPayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayWithArrears(boolean show, int parkFee, int arrearsFee,
                                   boolean showTicketInterceptPrompt) {
        // Keeps a single fragment in pay_layout. When none exists, arrearsFee above zero creates a
        // PayWithArrearsBtnFragment, and otherwise a FeeAndPayBtnFragment. An existing arrears
        // button gets new amounts, or is swapped for a plain button once arrearsFee drops to 0. An
        // existing plain button only gets the new parkFee.
        if (show) {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment fragment = ActivityUtils.getCurrentFragment(getChildFragmentManager(), R.id.pay_layout);
            if (fragment == null) {
                if (arrearsFee > 0) {
                    fragment = new PayWithArrearsBtnFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putInt("park_fee", parkFee);
                    bundle.putInt("arrears_fee", arrearsFee);
                    bundle.putBoolean("pay_all", showTicketInterceptPrompt);
                    fragment.setArguments(bundle);
                    ((PayWithArrearsBtnFragment) fragment).setListener(pay -> {
                        // true pays the parking fee together with the arrears. false only pays
                        // the parking fee.
                        if (pay) {
                            presenter.payWithArrears();
                        } else {
                            presenter.pay();
                        }
                    });
                } else {
                    fragment = createFeeAndPayFragment(parkFee);
                }
                ft.add(R.id.pay_layout, fragment);
            } else if (fragment.getClass() == PayWithArrearsBtnFragment.class) {
                if (arrearsFee > 0) {
                    ((PayWithArrearsBtnFragment) fragment).updateAmounts(parkFee, arrearsFee,
                            showTicketInterceptPrompt);
                } else {
                    fragment = createFeeAndPayFragment(parkFee);
                }
                ft.replace(R.id.pay_layout, fragment);
            } else {
                ((FeeAndPayBtnFragment) fragment).showAmount(parkFee);
            }
            ft.commit();
            mPayLayout.setVisibility(View.VISIBLE);
        } else {
            mPayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        // Hides the refresh stub only if it was ever inflated; before any error there is nothing
        // to hide.
        if (refreshStubView != null) {
            mRefreshBillLayoutVS.setVisibility(View.GONE);
        }
    }

    @Override
    public void showParkRecord(ParkRecordInfo record) {
        // Asks for confirmation with the free_pay_confirm_tip text, and passes the record to
        // presenter.showParkRecord only on confirm.
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(com.hikvision.common.R.string.cancel),
                getString(com.hikvision.common.R.string.confirm));
        confirmDialog.setMessageText(getString(R.string.free_pay_confirm_tip));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean isConfirmed) {
                if (isConfirmed) {
                    presenter.showParkRecord(record);
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showPayFee(ParkRecordInfo info, Integer amount, boolean showTicketInterceptPrompt) {
        // Builds the purchase request from the record and the given amount, then starts PayManager
        // with the pay type selected in choosePayMethodFragment. Results return through
        // BillPurchaseCallback, which holds this fragment, the record and the amount.
        final PayManager.Builder builder = new PayManager.Builder(getActivity());
        PurchaseParams request = new PurchaseParams();
        request.parkFee = amount;
        request.uniqueId = info.getUniqueId();
        request.parkId = info.getParkId();
        request.busiType = info.getBusiType();
        request.bookOrderId = info.getBookOrderId();
        // forcePay carries the showTicketInterceptPrompt flag unchanged.
        request.forcePay = showTicketInterceptPrompt;
        // Without coupon info, the coupon code is sent as an empty string rather than null.
        request.couponCode = info.getCouponInfo() != null ? info.getCouponInfo().getCouponCode() : "";
        builder.setRequest(request);
        builder.setPayType(choosePayMethodFragment.getSelectedPayType());
        builder.setCallback(new BillPurchaseCallback(this, info, amount));
        builder.build().start();
    }

    @Override
    public void navigateToPay(ParkRecordInfo info, String orderNo) {
        // An existing order number goes straight to the order check page without starting
        // PayManager.
        startBillOrderCheck(info, orderNo);
    }

    @Override
    public void showCouponPayment(String uniqueId, Integer parkId, Integer busiType,
                                  String couponCode, Integer parkTime, int shouldPayLeft) {
        // Opens the coupon chooser under request code 1. The chosen code comes back in
        // onActivityResult.
        final Intent intent = new Intent(getActivity(), CouponChooseListActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("unique_id", uniqueId);
        bundle.putInt("park_id", parkId);
        bundle.putInt("business_type", busiType);
        bundle.putInt("park_time", parkTime);
        bundle.putInt("real_pay", shouldPayLeft);
        bundle.putString("coupon_code", couponCode);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showPayFeeChanged(ParkRecordInfo info, Integer parkFee, boolean showTicketInterceptPrompt) {
        // Shows the new total time and fee, and only on confirm continues to showPayFee with the
        // same arguments.
        final BillChangePromptDialog billChangePromptDialog = new BillChangePromptDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("park_total_time", info.getParkPeriodTime());
        bundle.putInt("park_fee", parkFee);
        billChangePromptDialog.setArguments(bundle);
        billChangePromptDialog.setListener(isConfirmed -> {
            if (isConfirmed) {
                showPayFee(info, parkFee, showTicketInterceptPrompt);
            }
        });
        billChangePromptDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The coupon code returned by the chooser is handed to presenter.setCouponCode. A
                // cancelled chooser or missing data changes nothing.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final String couponCode = data.getStringExtra("coupon_code");
                    presenter.setCouponCode(couponCode);
                }
                break;
            // Request code 10 belongs to the order check page opened by startBillOrderCheck.
            // RESULT_OK from it closes the whole hosting activity.
            case 10: {
                if (resultCode == Activity.RESULT_OK) {
                    requireActivity().finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Called by OpenBillCheckRunnable after an order is created, and by navigateToPay. Sends the
     * plate, park name, order number and success comment, and waits for request code 10.
     */
    final void startBillOrderCheck(ParkRecordInfo info, String orderNo) {
        final Intent intent = new Intent(getActivity(), BillOrderCheckActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putString("plate_num", info.getPlateNo());
        bundle.putString("park_name", info.getParkingName());
        bundle.putString("order_no", orderNo);
        bundle.putString("pay_success_comment", info.getPaySucComment());
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 10);
    }

    /**
     * Builds the plain pay button. Tapping it calls presenter.pay.
     */
    private Fragment createFeeAndPayFragment(int parkFee) {
        final Fragment fragment = new FeeAndPayBtnFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("pay_amount", parkFee);
        fragment.setArguments(bundle);
        ((FeeAndPayBtnFragment) fragment).setOnPayClickListener(() -> presenter.pay());
        return fragment;
    }

    /**
     * Opens the complain form with the ids from the fragment arguments, under the
     * bill_complain_bundle extra rather than bundle.
     */
    private void startBillComplain() {
        final Intent intent = new Intent(getActivity(), BillComplainActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkId);
        bundle.putString("unique_id", uniqueId);
        intent.putExtra("bill_complain_bundle", bundle);
        startActivity(intent);
    }

    /**
     * Uses the ids of the loaded record, not the argument fields, so parkRecordInfo must be set
     * first; both callers check it.
     */
    private void startComplainDetail() {
        final Intent intent = new Intent(getActivity(), ComplainDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putInt("park_id", parkRecordInfo.getParkId());
        bundle.putString("unique_id", parkRecordInfo.getUniqueId());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @OnClick(R.id.record_state_content_tv)
    public void onClick() {
        Analytics.onEvent(getActivity(), "bill_complain_details", "缴费详情入口");
        if (parkRecordInfo != null && parkRecordInfo.hasComplainInfo()) {
            startComplainDetail();
        }
    }

    /**
     * Arrears count only when the info exists, the amount is above zero and at least one arrears
     * record is listed. For example, 500 fen with an empty record list counts as no arrears.
     */
    private boolean hasArrears(ArrearsInfo arrearsInfo) {
        if (arrearsInfo == null) {
            return false;
        }
        if (arrearsInfo.getArrearsMoney() == null || arrearsInfo.getArrearsMoney() <= 0) {
            return false;
        }
        return !arrearsInfo.getArrearsRecords().isEmpty();
    }

    /**
     * Holds the total-arrears view of the inflated arrears stub; the constructor binds it to that
     * stub's view.
     */
    public class ArrearsInfoView {
        @BindView(R.id.total_arrears_tv)
        TextView mTotalArrearsTv;

        public ArrearsInfoView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the error text and refresh button of the inflated refresh stub; showErrorMessage sets
     * both up once, on first inflation.
     */
    public class RefreshStubView {
        @BindView(R.id.parking_fee_error_tv)
        TextView mParkingFeeErrorTv;
        @BindView(R.id.refresh_bill_btn)
        Button mRefreshButton;

        public RefreshStubView(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
