/*
 * Lets a merchant buy one coupon. It is either a package (packageId > 0) sold at a fixed total, or
 * a batch where the user picks a count limited by the available stock. loadData asks the presenter
 * for data, and its callbacks showPackageCoupons or showRemainingQty fill in the screen. Every
 * total is pushed both to the local total text and to the two child fragments, the pay-method
 * chooser and the fee/pay button. Count edits pass through onCountEtTextChanged, which clamps the
 * value and then refreshes the total and the +/- buttons. A pay click runs submitOrder, which
 * builds the request, starts payment and, once the order exists, moves on to the order check
 * screen.
 */
package com.hikvision.park.merchant.coupon.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.KeyBoardUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.ExpandableLayout;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.dialog.PayUtils;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.payment.request.CouponPurchaseRequest;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.purchase.checkorder.MerchantCouponOrderCheckActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户优惠券购买的 Fragment
 */
public class MerchantCouponPurchaseFragment extends BaseMvpFragment<MerchantCouponPurchasePresenter>
        implements MerchantCouponPurchaseView {
    /****************************** Binding views  ***************************************/
    @BindView(R.id.root_sv)
    ScrollView mRootSv;
    /**
     * 购买优惠券的数量
     */
    @BindView(R.id.count_et)
    EditText mCountEt;
    /**
     * 购买数量减
     */
    @BindView(R.id.minus_tv)
    TextView mMinusTv;
    /**
     * 购买数量 +
     */
    @BindView(R.id.add_tv)
    TextView mAddTv;
    /**
     * 优惠券的类型名字
     */
    @BindView(R.id.coupon_type_name_tv)
    TextView mCouponTypeNameTv;
    /**
     * 优惠券剩余数量
     */
    @BindView(R.id.remaining_qty_tv)
    TextView mRemainingQtyTv;
    /**
     * 优惠券付款总额
     */
    @BindView(R.id.total_cost_tv)
    TextView mTotalCostTv;
    /**
     * 套餐优惠券列表
     */
    @BindView(R.id.package_coupon_list_layout)
    ExpandableLayout mPackageCouponListLayout;
    /**
     * 购买数量布局
     */
    @BindView(R.id.purchase_number_layout)
    FrameLayout mPurchaseNumberLayout;
    /****************************** Binding views ends  ***************************************/

    private Unbinder unbinder;
    /**
     * Both children are created or restored in onCreateView, and every total update writes to
     * them, so they must be set before any data callback arrives.
     */
    private ChoosePayMethodFragment choosePayMethodFragment;
    private FeeAndPayBtnFragment feeAndPayBtnFragment;
    /**
     * 优惠券
     */
    private MerchantCoupon coupon;
    /**
     * 优惠券是否是套餐优惠券
     */
    private boolean isPackageCoupon;
    /**
     * 优惠券库存，默认 -1
     */
    private int remainingQty = -1;

    /**
     * 更新按钮的状态
     */
    private void updateButtonsState() {
        // An empty count disables both buttons, so the click handlers never have to step from a
        // blank value.
        if (mCountEt.length() == 0) {
            mMinusTv.setEnabled(false);
            mAddTv.setEnabled(false);
        } else {// 购买优惠券数量
            int count = Integer.parseInt(mCountEt.getText().toString());

            mMinusTv.setEnabled(count > 1);
            // Before stock is known remainingQty is -1, so add stays disabled. For example, with
            // stock 5 a count of 3 enables both buttons, and a count of 5 disables add.
            mAddTv.setEnabled(count < remainingQty);
        }
    }

    /**
     * Starts the payment for the selected coupon.
     */
    private void submitOrder() {
        PayManager.Builder builder = new PayManager.Builder(getActivity());

        CouponPurchaseRequest request = new CouponPurchaseRequest();
        // A package purchase sends only the package id. A batch purchase sends the chosen count
        // and the batch id instead.
        if (isPackageCoupon) {
            request.packageId = coupon.getPackageId();
        } else {
            request.count = Integer.valueOf(mCountEt.getText().toString());
            request.batchId = coupon.getBatchId();
        }

        builder.setRequest(request);
        // The pay type is read from the chooser at click time, so the latest selection is used.
        builder.setPayType(choosePayMethodFragment.getSelectedPayType());
        builder.setCallback(new PayManager.PayCallback() {
            @Override
            public void onBillCreated(int billId) {
                PayUtils.logBillCreated(this, billId);
            }

            @Override
            public void onPayMessage(int code, String msg) {
                ToastUtils.showShortToast(hostActivity, msg, false);
            }

            @Override
            public void onOrderCreated(String orderId) {
                // After a 200 ms delay this opens the order check screen with the coupon names,
                // both ids and the order number. It then finishes this activity, so going back
                // skips the purchase form.
                new Handler().postDelayed(() -> {
                    Intent intent = new Intent(getActivity(), MerchantCouponOrderCheckActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("coupon_name", coupon.getCouponName());
                    bundle.putString("type_name", coupon.getTypeName());
                    bundle.putLong("batch_id", coupon.getBatchId());
                    bundle.putLong("package_id", coupon.getPackageId());
                    bundle.putString("order_no", orderId);
                    intent.putExtra("bundle", bundle);

                    startActivity(intent);
                    requireActivity().finish();
                }, 200);
            }
        });

        PayManager manager = builder.build();
        manager.start();
    }

    /*******************************  生命周期 - Life recycle  ************************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            coupon = (MerchantCoupon) arguments.getSerializable("coupon");
            if (coupon == null) {
                // Arguments without a coupon are treated as a hard error rather than shown as an
                // empty screen.
                throw new RuntimeException("Purchase coupon is null!!!");
            }
            // A package id above zero selects package mode. Zero or a negative id means a single
            // batch bought by count.
            isPackageCoupon = coupon.getPackageId() > 0;
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_merchant_coupon_purchase, container, false);
        unbinder = ButterKnife.bind(this, root);

        // Choose_method fragment
        choosePayMethodFragment = new ChoosePayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 6);
        choosePayMethodFragment.setArguments(bundle);

        // Both children go into one transaction, which is committed only on first creation.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.choose_method_pay_layout, choosePayMethodFragment);

        // Totally fee fragment
        feeAndPayBtnFragment = new FeeAndPayBtnFragment();
        feeAndPayBtnFragment.setOnPayClickListener(this::submitOrder);
        ft.add(R.id.pay_layout, feeAndPayBtnFragment);

        if (savedInstanceState == null) {
            ft.commit();
        } else {
            // Re-created: the children the child manager restored are used instead
            choosePayMethodFragment = (ChoosePayMethodFragment) getChildFragmentManager().findFragmentById(R.id.choose_method_pay_layout);
            feeAndPayBtnFragment = (FeeAndPayBtnFragment) getChildFragmentManager().findFragmentById(R.id.pay_layout);
            // A listener is not part of saved fragment state, so the restored pay button needs the
            // submit callback again.
            feeAndPayBtnFragment.setOnPayClickListener(this::submitOrder);
        }

        // Package mode shows the total coupon quantity and hides the count row, because a package
        // is bought as a whole.
        if (isPackageCoupon) {
            mCouponTypeNameTv.setText(coupon.getCouponName());
            mRemainingQtyTv.setText(getString(R.string.total_coupon_number_d, coupon.getTotalQty()));
            mPurchaseNumberLayout.setVisibility(View.GONE);
            mPackageCouponListLayout.setVisibility(View.VISIBLE);
        } else {
            mCouponTypeNameTv.setText(coupon.getCouponName() + "-" + coupon.getTypeName());
            mPackageCouponListLayout.setVisibility(View.GONE);
            mPurchaseNumberLayout.setVisibility(View.VISIBLE);

            // The count field stays disabled until showRemainingQty enables it once stock is
            // known.
            mCountEt.setEnabled(false);
            // A touch outside dismisses the keyboard. If the field is editable but was left empty
            // it is reset to "1", so the count is not left blank after editing.
            mRootSv.setOnTouchListener((v, event) -> {
                if (!mCountEt.isEnabled() || mCountEt.length() != 0) {
                    mCountEt.clearFocus();
                    KeyBoardUtils.closeKeyboard(mCountEt);
                    return true;
                }
                mCountEt.setText("1");
                mCountEt.clearFocus();
                KeyBoardUtils.closeKeyboard(mCountEt);
                return true;
            });
            // The count is still empty here, so both buttons start disabled.
            updateButtonsState();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when returning to this screen.
        setToolbarTitle(getString(R.string.purchase_coupon));
    }

    @Override
    public MerchantCouponPurchasePresenter createPresenter() {
        return new MerchantCouponPurchasePresenter();
    }

    @Override
    public boolean loadData() {
        if (isPackageCoupon) {
            presenter.loadPackageCoupons(coupon.getPackageId());
        } else {
            presenter.loadCoupon(coupon.getBatchId());
        }
        // Returns true only for a batch coupon.
        return !isPackageCoupon;
    }

    /*******************************  生命周期 - Life recycle 结束  ************************************************/

    /**
     * 点击购买优惠券 【数量 +】
     */
    @OnClick(R.id.add_tv)
    public void onAddClick() {
        if (mCountEt.length() == 0) {
            return;
        }
        // While stock is unknown (-1) or zero, the click does nothing.
        if (remainingQty > 0) {
            int count = Integer.parseInt(mCountEt.getText().toString());
            // At the stock limit a toast shows the remaining count instead of incrementing. With
            // stock 5, a count of 4 becomes 5, and a further click only shows the toast.
            if (count == this.remainingQty) {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.coupon_remaining_count_format, this.remainingQty), false);
            } else {
                // setText fires the text watcher, which already refreshes the total and buttons.
                // The cursor is then moved to the end of the new text.
                mCountEt.setText(String.valueOf(count + 1));
                mCountEt.setSelection(mCountEt.length());
            }
            // 需要更新支付数量和支付总金额
            refreshTotalCost();
        }

    }

    /**
     * 点击购买优惠券  【数量 -】
     */
    @OnClick(R.id.minus_tv)
    public void onMinusClick() {
        // 数量为空不做处理
        if (mCountEt.length() == 0) {
            return;
        }
        if (remainingQty > 0) {
            int count = Integer.parseInt(mCountEt.getText().toString());
            // Counts below one are ignored here. The text handler normally clears a zero before it
            // gets this far.
            if (count < 1) {
                return;
            }
            if (count == 1) {
                // One is the minimum, so decrementing from 1 shows a toast instead.
                ToastUtils.showShortToast(getContext(), R.string.coupon_purchase_count_least_one, false);
            } else {
                mCountEt.setText(String.valueOf(count - 1));
                mCountEt.setSelection(mCountEt.length());
            }

            // 需要更新支付数量和支付总金额
            refreshTotalCost();
        }
    }

    /**
     * 购买优惠券数量输入框变化
     *
     * @param s 输入框当前内容
     */
    @OnTextChanged(R.id.count_et)
    public void onCountEtTextChanged(CharSequence s) {
        if (s.length() > 0) {
            int count = Integer.parseInt(s.toString());
            // A typed zero is cleared to empty, so a count of 0 is never priced.
            if (count == 0) {
                mCountEt.setText("");
                mCountEt.setSelection(0);
            } else if (count > remainingQty) {
                ToastUtils.showShortToast(getContext(), getResources().getString(R.string.coupon_remaining_count_format, this.remainingQty), false);
                mCountEt.setText(String.valueOf(remainingQty));
                mCountEt.setSelection(mCountEt.length());
            }
        }
        // 刷新总的支付总金额
        refreshTotalCost();
        updateButtonsState();
    }

    /**
     * 更新支付总金额刷新
     */
    private void refreshTotalCost() {
        // An empty count leaves the previously shown total in place.
        if (mCountEt.length() == 0) {
            return;
        }
        // The total is the coupon price times the count, formatted by fen2yuan for display. For
        // example, a price of 500 and a count of 3 gives 1500.
        int totalCost = coupon.getPrice() * Integer.parseInt(mCountEt.getText().toString());
        mTotalCostTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(totalCost)));

        // The same total goes to the chooser and the pay button, so both match the shown amount.
        choosePayMethodFragment.updatePayInfo(totalCost, coupon.getParkId());
        feeAndPayBtnFragment.showAmount(totalCost);
    }

    /*******************************  MerchantCouponPurchaseView 接口实现  ************************************************/

    /**
     * “套餐优惠券”展示界面
     *
     * @param merchantCoupons 套餐内的优惠券
     */
    @SuppressLint({"SetTextI18n", "InflateParams"})
    @Override
    public void showPackageCoupons(List<MerchantCoupon> merchantCoupons) {

        List<View> items = new ArrayList<>();
        for (MerchantCoupon merchantCoupon : merchantCoupons) {
            // Each row is inflated without a parent and collected, so they can be added to the
            // expandable list in one call.
            View view = getLayoutInflater().inflate(R.layout.layout_package_coupon_item, null);

            TextView couponName = view.findViewById(R.id.tv_coupon_name);
            couponName.setText(merchantCoupon.getCouponName() + "-" + merchantCoupon.getTypeName());

            TextView merchantCouponTotalQty = view.findViewById(R.id.tv_coupon_count);
            merchantCouponTotalQty.setText(getString(R.string.coupon_count_d, merchantCoupon.getTotalQty()));

            items.add(view);
        }

        mPackageCouponListLayout.addViews(items);

        // The package price comes from the coupon's own total price rather than a sum over the
        // listed items.
        int totalCost = coupon.getTotalPrice();
        mTotalCostTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(totalCost)));

        choosePayMethodFragment.updatePayInfo(totalCost, coupon.getParkId());
        feeAndPayBtnFragment.showAmount(totalCost);
    }

    /**
     * 优惠券展示界面
     *
     * @param qty 库存多少
     */
    @Override
    public void showRemainingQty(int qty) {
        // Stock is stored before the early return, so the clamp checks use the new value.
        remainingQty = qty;
        mRemainingQtyTv.setText(getString(R.string.remaining_qty_format_with_unit, qty));

        // With no stock left the screen closes through a back press.
        if (qty <= 0) {
            requireActivity().onBackPressed();
            return;
        }

        mCountEt.setEnabled(true);
        // The count is prefilled with the full stock when empty or above it. For example, a count
        // of 8 with stock 5 becomes 5. This setText also runs the text watcher.
        if (mCountEt.length() == 0 || Integer.parseInt(mCountEt.getText().toString()) > qty) {
            mCountEt.setText(String.valueOf(qty));
            mCountEt.clearFocus();
        }
        // The total is recomputed here because the text watcher does not run when the count was
        // already valid.
        int count = mCountEt.length() > 0 ? Integer.parseInt(mCountEt.getText().toString()) : 0;
        int totalCost = coupon.getPrice() * count;
        mTotalCostTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(totalCost)));

        choosePayMethodFragment.updatePayInfo(totalCost, coupon.getParkId());
        feeAndPayBtnFragment.showAmount(totalCost);
        updateButtonsState();
    }
    /*******************************  MerchantCouponPurchaseView 接口实现  ************************************************/
}
