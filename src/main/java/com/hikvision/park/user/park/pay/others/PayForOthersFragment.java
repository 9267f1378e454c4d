/*
 * Shows the pay-for-others screen, where a user enters a plate number on a plate keyboard, picks a
 * recent query, or taps a banner advert. User actions go to PayForOthersPresenter, which answers
 * through the PayForOthersView methods. These show or refresh the history list, update the banner
 * images, open an advert page, or start ParkingPayListActivity with the plate number. Views are
 * bound in onCreateView, the keyboard helper is created in onViewCreated, and banner auto play
 * follows onResume and onStop. onDestroyView releases the banner and unbinds the views.
 */
package com.hikvision.park.user.park.pay.others;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.cloud.api.bean.AdvertisingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.widget.PlateNoEditText;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.util.PlateKeyboardHelper;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.common.util.banner.BannerImageLoader;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 代人缴费
 */
public class PayForOthersFragment extends BaseMvpFragment<PayForOthersPresenter>
    implements PayForOthersView {

    @BindView(R.id.plate_num_et)
    PlateNoEditText mPlateNumEt;
    @BindView(R.id.query_btn)
    Button mQueryBtn;
    @BindView(R.id.query_history_layout)
    LinearLayout mQueryHistoryLayout;
    @BindView(R.id.plate_no_list_rv)
    RecyclerView mPlateNoListRv;
    @BindView(R.id.banner)
    Banner mBanner;

    private Unbinder viewUnbinder;
    private PlateKeyboardHelper keyboardHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_for_others, container, false);
        viewUnbinder = ButterKnife.bind(this, view);

        // The history block stays hidden until the presenter reports saved plates.
        mQueryHistoryLayout.setVisibility(View.GONE);
        mPlateNoListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPlateNoListRv.addItemDecoration(new RecyclerViewDivider(getActivity(),
            LinearLayoutManager.HORIZONTAL,
            getResources().getDimensionPixelSize(com.hikvision.common.R.dimen.divider_line_height),
            ContextCompat.getColor(getActivity(), R.color.navigation_divider_line_color)));
        // Touching anywhere outside the plate field hides the plate keyboard, and returning true
        // consumes the touch.
        view.setOnTouchListener((v, event) -> {
            updateKeyboard(false);
            return true;
        });

        initBanner();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper needs the bound plate field, so it is built here after onCreateView. The
        // system keyboard is turned off so that only the plate keyboard appears.
        keyboardHelper = new PlateKeyboardHelper(getActivity(), mPlateNumEt);
        keyboardHelper.disableSystemKeyboard();
        updateKeyboard(true);
        mPlateNumEt.requestFocus();
    }

    @Override
    public PayForOthersPresenter createPresenter() {
        return new PayForOthersPresenter();
    }

    /**
     * Maps adverts to their picture urls in order, so banner position i matches adverts index i in
     * the presenter. A null or empty list yields a one-item list holding an empty url.
     */
    private List<String> toPicUrls(List<AdvertisingInfo> list) {
        List<String> picUrls = new ArrayList<>();
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                picUrls.add(list.get(i).getPicUrl());
            }
        } else {
            picUrls.add("");
        }
        return picUrls;
    }

    /**
     * 更新键盘的显示
     */
    private void updateKeyboard(boolean show) {
        if (show) {
            // The first argument is true only while the field holds no text.
            keyboardHelper.show(mPlateNumEt.length() == 0, -1);
        } else {
            keyboardHelper.hide();
        }
    }

    /**
     * Starts with a single empty image so the banner can run before adverts load, and showBanners
     * or showDefaultBanner replace the images later. A click passes the slide position to the
     * presenter, which looks up the matching advert.
     */
    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new BannerImageLoader());
        List<String> list = new ArrayList<>();
        list.add("");
        mBanner.setImages(list);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(5000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();

        mBanner.setOnBannerListener(position -> presenter.onBannerClicked(position));
    }

    /**
     * 渲染历史记录列表
     */
    @Override
    public void showHistory(List<String> history) {
        // Each call builds a new adapter over the presenter's history list, and refreshHistory
        // relies on that same list being updated in place.
        CommonAdapter<String> adapter = new CommonAdapter<String>(getActivity(),
            R.layout.parking_bill_query_history_list_item_layout, history) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.plate_no_tv, PlateNumUtils
                    .formatPlateNumber(getResources(), item));
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Reads the tapped plate from the shared list, so the tap runs the query as if the
                // plate had been typed.
                presenter.submitQuery(history.get(position));
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mPlateNoListRv.setAdapter(adapter);
        mQueryHistoryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void navigateToParkingBills(String plateNo) {
        Intent intent = new Intent(getActivity(), ParkingPayListActivity.class);
        intent.putExtra("plate_no", plateNo);
        startActivity(intent);
    }

    /**
     * 跳转到web 页面
     */
    @Override
    public void openAdvert(AdvertisingInfo advert) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        intent.putExtra("web_url", advert.getAdvertUrl());
        intent.putExtra("web_title", advert.getAdvertTitle());
        intent.putExtra("is_intercept", false);
        startActivity(intent);
    }

    /**
     * 渲染广告数据
     */
    @Override
    public void showBanners(List<AdvertisingInfo> adverts) {
        mBanner.update(toPicUrls(adverts));
    }

    /**
     * 渲染默认广告位
     */
    @Override
    public void showDefaultBanner() {
        List<String> urls = new ArrayList<>();
        urls.add("");
        mBanner.update(urls);
    }

    /**
     * 刷新历史记录
     */
    @Override
    public void refreshHistory() {
        // Only refreshes after showHistory has set an adapter; before that, the call does nothing.
        if (mPlateNoListRv.getAdapter() != null) {
            mPlateNoListRv.getAdapter().notifyDataSetChanged();
            mQueryHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏历史记录列表
     */
    @Override
    public void hideHistory() {
        mQueryHistoryLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean loadData() {
        presenter.loadHistory();
        presenter.loadAdverts();
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        mBanner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.pay_for_others));
        //开始轮播
        mBanner.startAutoPlay();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released before unbind, because unbind sets mBanner to null.
        mBanner.releaseBanner();
        viewUnbinder.unbind();
    }

    @OnTextChanged(R.id.plate_num_et)
    public void onPlateNumEtTextChanged(CharSequence text) {
        // Spaces are removed before the length test, so the query button turns on at 7 or more
        // non-space characters; for example, "ABC 1234" counts as 7.
        String plateNo = text.toString().replaceAll(" ", "");
        mQueryBtn.setEnabled(plateNo.length() >= 7);
        // An empty field switches to the smaller text size of 17 and reopens the keyboard, while
        // any text uses size 23.
        if (TextUtils.isEmpty(text)) {
            mPlateNumEt.setTextSize(17);
            keyboardHelper.show(true, -1);
        } else {
            mPlateNumEt.setTextSize(23);
        }
    }

    @OnTouch(R.id.plate_num_et)
    public boolean onPlateNumEtTouch(MotionEvent event) {
        // Returning true below stops the field's own touch handling, so the event is passed to the
        // field here to keep its normal behaviour.
        mPlateNumEt.onTouchEvent(event);// 调用父类的onTouchEvent()实现正常的焦点获取
        updateKeyboard(true);
        // 获取焦点
        mPlateNumEt.requestFocus();
        return true;
    }

    @OnClick(R.id.query_btn)
    public void onQueryBtnClicked() {
        // The raw text goes to the presenter, which removes the spaces itself.
        presenter.submitQuery(mPlateNumEt.getText().toString());
    }

}
