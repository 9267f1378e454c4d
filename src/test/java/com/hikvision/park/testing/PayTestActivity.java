package com.hikvision.park.testing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.order.OrderPollPresenter;
import com.hikvision.park.common.order.OrderStateView;
import com.hikvision.park.common.pay.core.PayRequest;
import com.hikvision.park.common.pay.core.PurchaseParams;
import com.hikvision.park.common.payment.model.PayInfo;

import java.util.Arrays;

/**
 * A test screen that pays as the app's paid screens do: the pay-method chooser and the fee bar
 * as child fragments, PayManager on the pay button, then the order-state poll. Extra "bundle":
 * "unique_id" (one bill) or "arrears_ids" (joined by "+", batch), "park_id", "fee" (fen).
 */
public class PayTestActivity extends AppCompatActivity {

    public PayScreen screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        screen = new PayScreen();
        screen.setArguments(getIntent().getBundleExtra("bundle"));
        getSupportFragmentManager().beginTransaction().add(root.getId(), screen).commitNow();
    }

    public static class PayScreen extends BaseMvpFragment<OrderPollPresenter<PayScreen>>
            implements OrderStateView, PayManager.PayCallback {
        public ChoosePayMethodFragment chooser;
        public String orderNo;
        public int billId;
        public int messageCode;
        public String message;
        /** paid, processing or timeout, from the poll */
        public String orderResult;
        private TextView statusTv;

        @Override
        public OrderPollPresenter<PayScreen> createPresenter() {
            return new OrderPollPresenter<>();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(inflater.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            statusTv = new TextView(inflater.getContext());
            statusTv.setPadding(32, 32, 32, 32);
            FrameLayout chooserLayout = new FrameLayout(inflater.getContext());
            chooserLayout.setId(View.generateViewId());
            FrameLayout payLayout = new FrameLayout(inflater.getContext());
            payLayout.setId(View.generateViewId());
            layout.addView(statusTv);
            layout.addView(chooserLayout);
            layout.addView(payLayout);

            chooser = new ChoosePayMethodFragment();
            Bundle chooserArgs = new Bundle();
            chooserArgs.putInt("order_type", 5);
            chooser.setArguments(chooserArgs);
            FeeAndPayBtnFragment feeFragment = new FeeAndPayBtnFragment();
            Bundle feeArgs = new Bundle();
            feeArgs.putInt("pay_amount", requireArguments().getInt("fee"));
            feeFragment.setArguments(feeArgs);
            feeFragment.setOnPayClickListener(() -> pay(request(), chooser.getSelectedPayType()));
            getChildFragmentManager().beginTransaction().add(chooserLayout.getId(), chooser)
                    .add(payLayout.getId(), feeFragment).commit();
            return layout;
        }

        @Override
        public boolean loadData() {
            chooser.updatePayInfo(requireArguments().getInt("fee"), requireArguments().getInt("park_id"));
            return false;
        }

        private PayRequest request() {
            Bundle args = requireArguments();
            if (args.containsKey("arrears_ids")) {
                PayInfo batch = new PayInfo();
                batch.orderNoList = Arrays.asList(args.getString("arrears_ids").split("\\+"));
                batch.amount = args.getInt("fee");
                batch.integralDiscount = 1;
                batch.plateNo = "";
                return batch;
            }
            PurchaseParams bill = new PurchaseParams();
            bill.parkFee = args.getInt("fee");
            bill.uniqueId = args.getString("unique_id");
            bill.parkId = args.getInt("park_id");
            bill.couponCode = "";
            return bill;
        }

        public void pay(PayRequest request, int payType) {
            new PayManager.Builder(getActivity()).setRequest(request).setPayType(payType).setCallback(this).build().start();
        }

        private void show(String status) {
            statusTv.setText(status);
        }

        @Override
        public void onOrderCreated(String orderNo) {
            poll(orderNo);
        }

        public void poll(String orderNo) {
            this.orderNo = orderNo;
            show("订单" + orderNo + "：查询支付结果…");
            presenter.startPolling(orderNo, 5);
        }

        @Override
        public void onPayStateChanged(int state) {
            billId = state;
        }

        @Override
        public void onPayMessage(int code, String message) {
            messageCode = code;
            this.message = message;
            show(message);
        }

        @Override
        public void onOrderPaid(OrderState orderState) {
            orderResult = "paid";
            show("订单" + orderNo + "：已支付");
        }

        @Override
        public void onOrderProcessing(OrderState orderState) {
            orderResult = "processing";
            show("订单" + orderNo + "：处理中");
        }

        @Override
        public void onOrderTimeout(OrderState orderState) {
            orderResult = "timeout";
            show("订单" + orderNo + "：未支付");
        }
    }
}
