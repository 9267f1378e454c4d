/*
 * Shows the outcome of a bill payment. The page starts in an animated "handling" state.
 * OrderPollPresenter then polls the order and calls back one of the three OrderStateView methods.
 * Each callback goes through showResult, which stops the animation, swaps the icon and text, and
 * reveals the finish button. The summary line comes from the bundle: batch payments show the
 * amount, and single payments show the plate and park. Only onOrderPaid may show the success
 * comment.
 */
package com.hikvision.park.park.checkorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.api.bean.OrderState;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.order.OrderPollPresenter;
import com.hikvision.park.common.order.OrderStateView;
import com.hikvision.park.jiangmen.R;

/**
 * 账单缴费结果：查询订单（订单类型5）状态，显示已支付、处理中或未支付；已支付时结果为RESULT_OK。
 * 参数"bundle"：单笔缴费{plate_num, park_name, order_no, pay_success_comment}，
 * 批量缴费{order_no, pay_amount, is_batch_pay}
 */
public class BillOrderCheckActivity extends BaseMvpActivity<OrderPollPresenter<BillOrderCheckActivity>>
        implements OrderStateView {

    private Bundle bundle;
    private ImageView stateImg;
    private TextView stateTv;
    private TextView commentTv;
    private View finishBtn;

    @Override
    protected void parseIntentExtras() {
        // A missing bundle is replaced with an empty one, so later getters return defaults (false,
        // 0, null) instead of failing on null.
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            bundle = new Bundle();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bill_order_check);
        setToolbarTitle(getString(R.string.pay_result));
        stateImg = findViewById(R.id.state_img);
        stateTv = findViewById(R.id.state_tv);
        commentTv = findViewById(R.id.pay_success_comment_tv);
        finishBtn = findViewById(R.id.finish_btn);
        finishBtn.setOnClickListener(v -> finish());
        TextView billInfoTv = findViewById(R.id.bill_info_tv);
        // When is_batch_pay is absent it reads as false, so the single-payment branch runs.
        if (bundle.getBoolean("is_batch_pay")) {
            // pay_amount is read as an int in fen and passed through AmountUtils.fen2yuan before
            // being formatted.
            billInfoTv.setText(getString(R.string.batch_pay_amount_format, AmountUtils.fen2yuan(bundle.getInt("pay_amount"))));
        } else {
            billInfoTv.setText(getString(R.string.plate_and_park_format, bundle.getString("plate_num"), bundle.getString("park_name")));
        }
        // This is the initial waiting state, kept until one of the poll callbacks replaces it via
        // showResult.
        stateImg.setImageResource(R.drawable.loading_after_payment);
        stateImg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation));
        stateTv.setText(R.string.biz_handling);
    }

    @Override
    public OrderPollPresenter<BillOrderCheckActivity> createPresenter() {
        return new OrderPollPresenter<>();
    }

    @Override
    protected boolean loadData() {
        presenter.startPolling(bundle.getString("order_no"), 5);
        return false;
    }

    /**
     * Clearing the animation first stops the result icon from staying in the loading animation.
     * Making the finish button visible is shared by every outcome.
     */
    private void showResult(int imgRes, int textRes) {
        stateImg.clearAnimation();
        stateImg.setImageResource(imgRes);
        stateTv.setText(textRes);
        finishBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrderPaid(OrderState orderState) {
        showResult(R.drawable.ic_order_success, R.string.pay_bill_success);
        String comment = bundle.getString("pay_success_comment");
        if (!TextUtils.isEmpty(comment)) {
            commentTv.setText(comment);
            commentTv.setVisibility(View.VISIBLE);
        }
        // This only sets the result without finishing; the caller receives it when the user leaves
        // the page.
        setResult(RESULT_OK);
    }

    @Override
    public void onOrderProcessing(OrderState orderState) {
        showResult(R.drawable.ic_order_handle, R.string.pay_bill_processing);
    }

    @Override
    public void onOrderTimeout(OrderState orderState) {
        showResult(R.drawable.ic_order_failed, R.string.pay_bill_failed);
    }
}
