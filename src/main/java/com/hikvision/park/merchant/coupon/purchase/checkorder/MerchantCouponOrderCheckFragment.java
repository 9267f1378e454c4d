/*
 * Shows the outcome of a coupon purchase by polling the order state and swapping the status image,
 * text and buttons. onCreate reads the order number and coupon details from the arguments,
 * onCreateView starts a spinning loading image, and loadData asks the presenter to poll for
 * orderNo. The presenter reports back through the three OrderStateView callbacks, each of which
 * stops the animation and reveals either the single back button or the two-button row. The coupon
 * details are kept only to forward them when the user goes on to give coupons after a successful
 * purchase.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.MerchantCouponListActivity;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;

/**
 * 订单申请进度查询
 *
 */
public class MerchantCouponOrderCheckFragment extends BaseMvpFragment<OrderCheckPresenterImpl> implements OrderCheckView {

    @BindView(R.id.state_img)
    ImageView mStateImg;
    @BindView(R.id.state_tv)
    TextView mStateTv;
    @BindView(R.id.back_btn)
    Button mBackBtn;
    @BindView(R.id.double_btn_layout)
    LinearLayout mDoubleBtnLayout;

    private Unbinder unbinder;

    /**
     * Set from the arguments in onCreate. The strings stay null and the ids stay 0 when no
     * arguments were passed.
     */
    private String orderNo;
    private String typeName;
    private String couponName;
    /**
     * packageId above zero decides, in onViewClicked, whether giving goes through the coupon list
     * or straight to the give screen with batchId.
     */
    private long batchId;
    private long packageId;

    @Override
    public void onOrderProcessing(OrderState orderState) {

        // Each callback clears the loading animation first; otherwise the animation would keep
        // rotating the result icon that replaces it.
        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_failed);
        mStateTv.setText(R.string.purchase_failed_and_refunding);
        // Only the back button is revealed here, while the paid case reveals the two-button row
        // instead.
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrderTimeout(OrderState orderState) {

        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_handle);
        mStateTv.setText(getString(R.string.biz_handling_and_wait));
        mBackBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrderPaid(OrderState orderState) {

        mStateImg.clearAnimation();
        mStateImg.setImageResource(R.drawable.ic_order_success);
        mStateTv.setText(R.string.purchase_success);
        mDoubleBtnLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            orderNo = bundle.getString("order_no");
            couponName = bundle.getString("coupon_name");
            typeName = bundle.getString("type_name");
            batchId = bundle.getLong("batch_id");
            packageId = bundle.getLong("package_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView  = inflater.inflate(R.layout.fragment_merchant_coupon_order_check,container,false);
        unbinder = ButterKnife.bind(this,rootView);
        mStateImg.setImageResource(R.drawable.loading_after_payment);
        // The loading image keeps animating until one of the state callbacks clears it.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        mStateImg.startAnimation(animation);
        mStateTv.setText(getString(R.string.biz_handling));
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {

        super.onResume();
        setToolbarTitle(getString(R.string.purchase_coupon));
    }

    @OnClick({R.id.back_btn, R.id.finish_btn,R.id.to_give_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
            case R.id.finish_btn:
                // Both buttons just close this screen.
                requireActivity().finish();
                break;
            case R.id.to_give_btn:
                Intent intent;
                // Example: packageId 5 opens the coupon list flagged to_give. packageId 0 opens
                // the give screen with batch id, coupon name and type name in a "bundle" extra,
                // the same shape this activity itself receives.
                if(packageId>0){
                    intent = new Intent(getActivity(), MerchantCouponListActivity.class);
                    intent.putExtra("to_give",true);
                }else {
                    intent = new Intent(getActivity(), MerchantCouponGiveActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("batch_id",batchId);
                    bundle.putString("coupon_name",couponName);
                    bundle.putString("type_name",typeName);
                    intent.putExtra("bundle",bundle);
                }
                startActivity(intent);
                // Finishing here means Back from the next screen does not return to this completed
                // order status.
                requireActivity().finish();
                break;
        }
    }

    @Override
    public OrderCheckPresenterImpl createPresenter() {
        return new OrderCheckPresenterImpl();
    }

    @Override
    public boolean loadData() {
        // Passes the order number read in onCreate; the 6 is handed to the shared polling
        // presenter as is.
        presenter.startPolling(orderNo, 6);
        return false;
    }
}
