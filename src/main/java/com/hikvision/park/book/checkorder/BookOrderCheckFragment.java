/*
 * Shows the outcome of a berth booking after payment while the order state is polled. loadData
 * starts polling through BookOrderCheckPresenter, whose callbacks switch the page to success,
 * failure or still-processing visuals. On success the order is fetched, and showOrder embeds
 * BookDetailCommonFragment with the order-check flag and reveals navigation. A LocationHelper
 * started in onCreate and stopped in onDestroy supplies the starting point for navigation to the
 * park coordinates taken from the order.
 */
package com.hikvision.park.book.checkorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.model.LatLng;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.OrderState;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.map.LocationHelper;
import com.hikvision.park.common.config.NavigationLauncher;
import com.hikvision.park.jiangmen.R;

/**
 * @description 显示预约支付结果的界面
 */
public class BookOrderCheckFragment extends BaseMvpFragment<BookOrderCheckPresenter>
        implements BookOrderCheckView {

    private ImageView stateImg;
    private TextView stateTv;
    private Button bookAgainBtn;
    private ImageButton naviBtn;
    /**
     * Park name, order number and address come from optional arguments; a missing bundle or key
     * leaves the field null.
     */
    private String parkName;
    private String orderNo;
    private String parkAddr;
    /**
     * Both stay 0 until showOrder parses them, which is why the navigation button is hidden before
     * then.
     */
    private double longitude;
    private double latitude;
    private LocationHelper locationProvider;
    /**
     * Keeps onResume from resetting the title after a poll result has changed it.
     */
    private boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkName = bundle.getString("park_name");
            orderNo = bundle.getString("order_no");
            parkAddr = bundle.getString("park_addr");
        }
        // Started here, well before the navigation button can appear, so it has time to obtain a
        // fix.
        locationProvider = new LocationHelper();
        locationProvider.init(getContext());
        locationProvider.start();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_order_check, container, false);
        stateImg = view.findViewById(R.id.state_img);
        stateImg.setImageResource(R.drawable.loading_after_payment);
        Animation tranAni = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        stateImg.startAnimation(tranAni);
        ((TextView) view.findViewById(R.id.park_name_tv)).setText(parkName);
        ((TextView) view.findViewById(R.id.park_addr_tv)).setText(parkAddr);

        naviBtn = view.findViewById(R.id.navi_img_btn);
        naviBtn.setOnClickListener(v -> {
            Analytics.onEvent(getActivity(),
                    "navigation", "预订支付结果导航入口");
            locationProvider.requestLocation();
            LatLng latLng = locationProvider.getLastLocation();
            // With no known location the tap only logs and does nothing.
            if (latLng == null) {
                PLog.e("Location provider latlng is null");
                return;
            }
            NavigationLauncher.startNavigation(getActivity(),
                    getString(R.string.self_location), latLng.latitude, latLng.longitude,
                    parkName, latitude, longitude);
        });
        // Hidden until showOrder has the park coordinates.
        naviBtn.setVisibility(View.GONE);

        bookAgainBtn = view.findViewById(R.id.book_again_btn);
        stateTv = view.findViewById(R.id.state_tv);

        stateTv.setText(getString(R.string.handle_book));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationProvider != null) {
            locationProvider.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            setToolbarTitle(getString(R.string.book_berth));
            firstResume = false;
        }
    }

    @Override
    public BookOrderCheckPresenter createPresenter() {
        return new BookOrderCheckPresenter();
    }

    @Override
    public boolean loadData() {
        // Polling starts as soon as the base class calls loadData; results arrive through
        // onOrderPaid, onOrderProcessing or onOrderTimeout.
        presenter.startPolling(orderNo, 2);
        return false;
    }

    @Override
    public void onOrderPaid(OrderState orderState) {
        setToolbarTitle(getString(R.string.book_berth_success));
        // The loading animation must be cleared before the image is swapped, or it keeps running
        // on the result icon.
        stateImg.clearAnimation();
        stateImg.setImageResource(R.drawable.ic_order_success);
        stateTv.setText(R.string.book_success);
        // The detail fetch happens only after payment is confirmed, so the embedded detail page is
        // built from a paid order.
        presenter.loadOrder(orderNo);
    }

    @Override
    public void showOrder(BookOrderInfo order) {
        naviBtn.setVisibility(View.VISIBLE);
        // Coordinates arrive as strings and are parsed here; a malformed value throws
        // NumberFormatException.
        latitude = Double.valueOf(order.getLatitude());
        longitude = Double.valueOf(order.getLongitude());
        Fragment fragment = new BookDetailCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        // The flag makes the embedded page show the booking hint and keep the cancel button
        // hidden.
        bundle.putBoolean("is_from_order_check", true);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.book_detail_common_fl, fragment);
        transaction.commit();
        naviBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOrderProcessing(OrderState orderState) {
        setToolbarTitle(getString(R.string.book_berth_failed));
        stateImg.clearAnimation();
        stateImg.setImageResource(R.drawable.ic_order_failed);
        stateTv.setText(R.string.book_failed);
        bookAgainBtn.setVisibility(View.VISIBLE);
        // Book again simply closes this activity and returns to the previous page.
        bookAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onOrderTimeout(OrderState orderState) {
        setToolbarTitle(getString(R.string.book_berth_handler));
        stateImg.clearAnimation();
        stateImg.setImageResource(R.drawable.ic_order_handle);
        // Unlike the failure state, no book-again button is shown, so the page stays in the
        // waiting state.
        stateTv.setText(getString(R.string.handle_book_wait));
    }
}
