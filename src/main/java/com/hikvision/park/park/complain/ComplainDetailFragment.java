/*
 * Shows one parking bill complaint. The fragment reads a unique id and a park id from its
 * arguments and asks ComplainDetailPresenter for the record. It fills the views only when the
 * presenter calls back with a result whose status is non-zero. The root layout stays hidden until
 * showComplainDetail runs, so an empty or failed load leaves a blank screen, with a toast in the
 * empty case. Tapping the customer-service row either reuses a phone number already seen or has
 * the presenter fetch one, and showCallDialog both caches that number and asks before dialing.
 * View fields are bound by ButterKnife in onCreateView and released in onDestroyView.
 */
package com.hikvision.park.park.complain;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.PicInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.DialUtil;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.recyclerview.GridSpacingItemDecoration;
import com.hikvision.park.common.activity.LargeImageActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.jiangmen.R;

import java.util.List;

public class ComplainDetailFragment extends BaseMvpFragment<ComplainDetailPresenter> implements ComplainDetailView {

    /**
     * Set by showCallDialog; once it is non-empty, later taps open the dialog directly without
     * going through the presenter.
     */
    private String customerPhone;

    @BindView(R.id.complain_state_title_tv)
    TextView mComplainStateTitleTv;
    @BindView(R.id.complain_state_content_tv)
    TextView mComplainStateContentTv;
    @BindView(R.id.complain_info_tv)
    TextView mComplainInfoTv;
    @BindView(R.id.complain_type_tv)
    TextView mComplainTypeTv;
    @BindView(R.id.complain_parking_start_tv)
    TextView mComplainParkingStartTv;
    @BindView(R.id.complain_parking_leave_tv)
    TextView mComplainParkingLeaveTv;
    @BindView(R.id.complain_reason_tv)
    TextView mComplainReasonTv;
    @BindView(R.id.complain_reason_layout)
    LinearLayout mComplainReasonLayout;
    @BindView(R.id.complain_pic_layout)
    LinearLayout mComplainPicLayout;
    @BindView(R.id.root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.complain_state_img)
    ImageView mComplainStateImg;
    @BindView(R.id.call_tip)
    TextView mCallTip;
    @BindView(R.id.pic_grid_rv)
    RecyclerView mPicGridRv;

    /**
     * Holds the ButterKnife binding created in onCreateView; unbinding it in onDestroyView nulls
     * every bound view field, so those fields must not be used after that point.
     */
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Stays hidden until showComplainDetail makes it visible, so placeholder views never show
        // while the request is pending or after an empty result.
        mRootLayout.setVisibility(View.GONE);
        // Adds 10dp of spacing between picture tiles, converted to pixels for the current screen
        // density.
        mPicGridRv.addItemDecoration(new GridSpacingItemDecoration(2, DensityUtils.dp2px(getResources(), 10), false));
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
        // Set on every resume so the title is restored whenever this fragment comes back to the
        // front.
        setToolbarTitle(getString(R.string.complain_detail));
    }

    @OnClick(R.id.call_customer_service_number_layout)
    public void onViewClicked() {
        // An empty cache means no number has been seen yet; the presenter then uses its own cached
        // value or fetches one, and answers through showCallDialog or showPhoneNotConfigured.
        if (TextUtils.isEmpty(customerPhone)) {
            presenter.callCustomerService();
        } else {
            showCallDialog(customerPhone);
        }
    }

    /**
     * Replaced on each loadPicGrid call; the click listener reads items from this field, not from
     * its adapter argument.
     */
    private BaseQuickAdapter<String, BaseViewHolder> picAdapter;

    /**
     * Builds a fresh adapter over the given URL list on every call, and binds each URL to its
     * tile's drawee view through Uri.parse.
     */
    private void loadPicGrid(List<String> urls) {
        picAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.list_item_complain_detail_pic, urls) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                SimpleDraweeView draweeView = helper.getView(R.id.iv_pic);
                draweeView.setImageURI(Uri.parse(item));
            }
        };
        // Opening a picture wraps its URL in a new PicInfo and passes the tapped tile's image view
        // to LargeImageActivity along with it.
        picAdapter.setOnItemClickListener((adapter, view, position) -> {
            String pic = picAdapter.getItem(position);

            PicInfo picInfo = new PicInfo();
            picInfo.setPictureUrl(pic);

            LargeImageActivity.launch(getActivity(), picInfo, view.findViewById(R.id.iv_pic));
        });
        picAdapter.openLoadAnimation();
        mPicGridRv.setAdapter(picAdapter);
    }

    @Override
    public void showContentEmpty() {
        ToastUtils.showShortToast(getContext(), R.string.complain_content_null, false);
    }

    @Override
    public void showComplainDetail(BillComplainInfo complainInfo) {
        mRootLayout.setVisibility(View.VISIBLE);
        mComplainStateContentTv.setText(complainInfo.getComplainDesc());
        // Status 1 selects the in-progress icon and colors. Any other status gets the finished
        // styling, where 3 picks the denial title and every other value picks the finished title.
        boolean complaining = complainInfo.getComplainStatus() == 1;
        if (complaining) { // 投诉中
            mComplainStateImg.setImageResource(R.drawable.ic_complaining);
            mComplainStateTitleTv.setTextColor(getResources().getColor(com.hikvision.common.R.color.txt_black_color));
            mComplainStateTitleTv.setText(R.string.complaining);
            mComplainInfoTv.setTextColor(getResources().getColor(R.color.light_blue));
        } else { // 投诉处理/拒绝 完成
            mComplainStateImg.setImageResource(R.drawable.ic_complain_finish);
            mComplainStateTitleTv.setTextColor(getResources().getColor(R.color.light_blue));
            mComplainStateTitleTv.setText(complainInfo.getComplainStatus() == 3 ? R.string
                        .complain_denial : R.string.complain_finish);
            mComplainInfoTv.setTextColor(getResources().getColor(com.hikvision.common.R.color.txt_black_color));
        }

        // Status 4 hides the parking times, reason and picture sections, and skips loading the
        // picture grid entirely.
        if (complainInfo.getComplainStatus() == 4) { // 由平台处理
            mComplainTypeTv.setText(R.string.handle_by_platform);
            mComplainParkingStartTv.setVisibility(View.GONE);
            mComplainParkingLeaveTv.setVisibility(View.GONE);
            mComplainReasonLayout.setVisibility(View.GONE);
            mComplainPicLayout.setVisibility(View.GONE);
        } else {
            // The type label is the shared prefix plus one of two strings: type 1 gives the time
            // complaint text and every other type gives the no-parking text.
            mComplainTypeTv.setText(getString(R.string.complain_type) + getString(complainInfo.getComplainType() ==
                    1 ? R.string.time_complain : R.string.no_parking));
            // Only type 1 shows parking times, and each time row appears only when its value is
            // non-empty; for example, a start time with no end time shows just the start row.
            if (complainInfo.getComplainType() == 1) {
                if (!TextUtils.isEmpty(complainInfo.getParkStartTime())) {
                    mComplainParkingStartTv.setVisibility(View.VISIBLE);
                    mComplainParkingStartTv.setText(getString(R.string.complain_start_time, complainInfo
                            .getParkStartTime()));
                } else {
                    mComplainParkingStartTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(complainInfo.getParkEndTime())) {
                    mComplainParkingLeaveTv.setVisibility(View.VISIBLE);
                    mComplainParkingLeaveTv.setText(getString(R.string.complain_leave_time, complainInfo
                            .getParkEndTime()));
                } else {
                    mComplainParkingLeaveTv.setVisibility(View.GONE);
                }
            } else {
                mComplainParkingStartTv.setVisibility(View.GONE);
                mComplainParkingLeaveTv.setVisibility(View.GONE);
            }

            // The reason section is shown only for non-empty content; otherwise it is hidden so no
            // empty label remains.
            if (!TextUtils.isEmpty(complainInfo.getComplainContent())) {
                mComplainReasonLayout.setVisibility(View.VISIBLE);
                mComplainReasonTv.setText(complainInfo.getComplainContent());
            } else {
                mComplainReasonLayout.setVisibility(View.GONE);
            }
            // Passes the URL list straight to a new adapter; the picture section itself is toggled
            // only in the status 4 branch.
            loadPicGrid(complainInfo.getComplainPicUrls());
        }
        // The closing hint depends only on whether the status is 1, so it is set for every status,
        // including 4.
        mCallTip.setText(complaining ? R.string.call_customer_service_number_or_continue_waiting : R
                .string.call_customer_service_number_if_not_satisfied_with_complain_result);
    }

    @Override
    public void showCallDialog(@NonNull final String phone) {
        // Caching the number here lets onViewClicked skip the presenter on later taps.
        customerPhone = phone;
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(com.hikvision.common.R.string.cancel), getString(R.string.call));
        confirmDialog.setMessageText(phone);
        // Dialing happens only when the listener reports a confirmation.
        confirmDialog.setOnConfirmListener(confirmed -> {
            if (confirmed) {
                DialUtil dialUtil = new DialUtil(requireActivity());
                dialUtil.dial(phone);
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public ComplainDetailPresenter createPresenter() {
        return new ComplainDetailPresenter();
    }

    @Override
    public void showPhoneNotConfigured() {
        ToastUtils.showShortToast(getActivity(), R.string.customer_service_phone_not_config, false);
    }

    @Override
    public boolean loadData() {
        // Without arguments nothing is requested and only an error is logged, so the root layout
        // stays hidden.
        Bundle mBundle = getArguments();
        if (mBundle == null) {
            PLog.e("bundle in null!");
        } else {
            // A missing park id defaults to 0, and the int is boxed to match the presenter's
            // Integer parameter; a missing unique id is passed on as null.
            Integer parkId = mBundle.getInt("park_id", 0);
            String uniqueId = mBundle.getString("unique_id");
            presenter.loadComplainDetail(uniqueId, parkId);
        }
        return false;
    }
}
