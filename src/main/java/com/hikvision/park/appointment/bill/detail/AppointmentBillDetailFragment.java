/*
 * Shows one appointment bill in read-only form. loadData watches the bus's pageIndex and passes
 * each non-null value to the presenter as the order id. The presenter answers with
 * onAppointmentSelected, which stores the appointment on the bus and fills the header fields, the
 * staggered-time list and a person list with the owner first and then the fetchers. The add footer
 * opens AddFetcherInfoFragment, which reads the stored appointment and posts pageIndex again after
 * a successful submit, so this screen reloads. The footer is hidden when the fetcher list is full
 * or the order is invalid.
 */
package com.hikvision.park.appointment.bill.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.AppointmentInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.PriceUtils;
import com.hikvision.park.appointment.AppointmentActionListener;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.widget.TitledCardView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class AppointmentBillDetailFragment extends BaseMvpFragment<AppointmentBillDetailPresenter>
        implements AppointmentActionListener {

    /**
     * ButterKnife fills these fields through AppointmentBillDetailFragment_ViewBinding and sets
     * them back to null on unbind. They are left public so that class can assign them.
     */
    @BindView(R.id.tv_remark)
    public TextView mTvRemark;
    @BindView(R.id.iv_invalid)
    public ImageView mIvInvalid;
    @BindView(R.id.card_parking_info)
    public TitledCardView mCardViewParking;
    @BindView(R.id.tiv_order_no)
    public TextInputView mTivOrderNo;
    @BindView(R.id.tiv_pay_type)
    public TextInputView mTivPayType;
    @BindView(R.id.tiv_order_time)
    public TextInputView mTivOrderTime;
    @BindView(R.id.tiv_appointment_price)
    public TextInputView mTivPrice;
    @BindView(R.id.recycler_view_fetcher)
    public RecyclerView mRvFetcher;
    @BindView(R.id.recycler_view_time)
    public RecyclerView mRvTime;
    @BindView(R.id.tiv_appointment_time)
    public TextInputView mTivTime;
    @BindView(R.id.tiv_appointment_car)
    public TextInputView mTivCar;
    @BindView(R.id.layout_add_fetcher)
    public View mAddFetcherFooter;
    private AppointmentDataBus dataBus;
    private Unbinder unbinder;
    /**
     * Adapters are created once in onViewCreated, and their data is replaced on each loaded
     * appointment.
     */
    private BaseQuickAdapter<AppointmentInfo.StaggerPeakTime, BaseViewHolder> staggerTimeAdapter;
    private BaseQuickAdapter<AppointmentInfo.PersonInfo, BaseViewHolder> fetcherAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBus = AppointmentDataBus.getDetachedInstance();
        return inflater.inflate(R.layout.fragment_appointment_order_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onViewCreated. A second unbind throws, so this must run
        // once per bind.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the index when the view goes away; the observer in loadData returns early on
        // null, so no load starts from the cleared value.
        dataBus.pageIndex.setValue(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        mRvTime.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRvFetcher.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Thin line between person rows, 0.5 dp converted to pixels, drawn in the navigation
        // divider color.
        RecyclerViewDivider divider = new RecyclerViewDivider(requireContext(), 0,
                DensityUtils.dp2px(getResources(), 0.5f), ContextCompat.getColor(requireContext(), R.color.navigation_divider_line_color));
        mRvFetcher.addItemDecoration(divider);
        // The header fields only display values; setupInputViews makes them left-aligned, black
        // and non-editable.
        setupInputViews(mTivCar, mTivTime, mTivPrice, mTivOrderTime, mTivPayType, mTivOrderNo);
        staggerTimeAdapter = new BaseQuickAdapter<AppointmentInfo.StaggerPeakTime, BaseViewHolder>(R.layout.list_item_appointment_time) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AppointmentInfo.StaggerPeakTime item) {
                helper.setText(R.id.tv_day_type, item.getDayTypeText());
                helper.setText(R.id.tv_day_time, item.getDayTimeText());
            }
        };
        mRvTime.setAdapter(staggerTimeAdapter);
        fetcherAdapter = new BaseQuickAdapter<AppointmentInfo.PersonInfo, BaseViewHolder>(R.layout.layout_fetcher_info) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, AppointmentInfo.PersonInfo item) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                // Adds a 10 dp gap below each person row. The cast holds because item views inside
                // a RecyclerView carry its LayoutParams.
                params.setMargins(0, 0, 0, DensityUtils.dp2px(getResources(), 10.0f));
                TextInputView tivName = helper.getView(R.id.tiv_name);
                TextInputView tivId = helper.getView(R.id.tiv_id);
                TextInputView tivPhone = helper.getView(R.id.tiv_phone);
                setupInputViews(tivName, tivId, tivPhone);
                // Removes the phone text listener, so the setInputText call below runs with no
                // phone listener attached.
                tivPhone.setOnInputPhoneTextChangedListener(null);
                // Type is set in onAppointmentSelected: 0 marks the owner row and 1 each fetcher
                // row, which changes only the name field's title.
                tivName.setTitleText(item.getType() == 0 ? getString(R.string.owner_name) : getString(R.string.fetcher_name));
                tivName.setInputText(item.getName());
                tivId.setInputText(item.getIdCardNum());
                tivPhone.setInputText(item.getPhone());
                // The shared row layout also has car-choice and photo parts; this screen hides
                // both.
                helper.setGone(R.id.tiv_choose_car, false);
                helper.setGone(R.id.take_photo_view, false);
            }
        };
        mRvFetcher.setAdapter(fetcherAdapter);
        mAddFetcherFooter.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background_close_white));
        mCardViewParking.setOnTitleClickListener((v) -> openParkingDetail());
        mAddFetcherFooter.setOnClickListener((v) ->
                ActivityUtils.addFragmentWithTransition(requireFragmentManager(), new AddFetcherInfoFragment(), R.id.ui_container));
    }

    /**
     * Applies the same display-only style to any number of fields and is used for the header and
     * for every person row.
     */
    private void setupInputViews(TextInputView... inputViews) {
        for (TextInputView inputView : inputViews) {
            inputView.getEditText().setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            inputView.getEditText().setTextColor(ContextCompat.getColor(requireContext(), com.hikvision.common.R.color.txt_black_color));
            inputView.setEditableMode(false);
        }
    }

    private void openParkingDetail() {
        Intent intent = new Intent(requireContext(), ParkingDetailActivity.class);
        // The parking screen gets the park id of the appointment stored on the bus and is told it
        // was not opened from the map.
        intent.putExtra("park_id", dataBus.getAppointmentInfo().getParkId());
        intent.putExtra("from_map", false);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        requireActivity().onBackPressed();
    }

    @Override
    public AppointmentBillDetailPresenter createPresenter() {
        return new AppointmentBillDetailPresenter();
    }

    @Override
    public boolean loadData() {
        // Runs once for each value posted, including the same index posted again by
        // AddFetcherInfoFragment, and every run reloads the bill.
        dataBus.pageIndex.observe(this, pageIndex -> {
            if (pageIndex == null) return;
            presenter.loadBillDetail(pageIndex);
        });
        return false;
    }

    @Override
    public void onAppointmentSelected(AppointmentInfo info) {
        // Stored first, so AddFetcherInfoFragment and openParkingDetail read this same appointment
        // later.
        dataBus.appointmentInfo.setValue(info);
        mCardViewParking.getTitleTextView().setText(info.getParkingName());
        mTivCar.setInputText(info.getFormatPlateNo());
        mTivTime.setInputText(info.getValidTime());
        mTivPrice.setInputText(PriceUtils.getPriceString((float) info.getPrice()));
        mTivOrderTime.setInputText(info.getPayTime());
        mTivPayType.setInputText(info.getPayTypeValue());
        mTivOrderNo.setInputText(info.getOrderNo());
        // A null staggered-time list leaves the adapter's current rows as they are.
        if (info.getStaggerPeakTimeList() != null) {
            staggerTimeAdapter.replaceData(info.getStaggerPeakTimeList());
        }
        List<AppointmentInfo.PersonInfo> list = new ArrayList<>();
        // The owner is always the first row and is tagged type 0. setType returns the PersonInfo,
        // which allows the chained add.
        list.add(info.getOwnerInfo().setType(0));
        if (info.getFetcherInfoList() != null && info.getFetcherInfoList().size() != 0) {
            for (AppointmentInfo.PersonInfo personInfo : info.getFetcherInfoList()) {
                list.add(personInfo.setType(1));
            }
            // With a full list, for example 3 fetchers when the maximum is 3, the list shows 4
            // rows and the footer is hidden so no more can be added.
            if (info.getFetcherInfoList().size() == AppointmentInfo.MAX_FETCHER_NUM) {
                mAddFetcherFooter.setVisibility(View.GONE);
            }
        }
        fetcherAdapter.replaceData(list);
        // An invalid order also loses the add footer, its parking card is drawn at 60% opacity and
        // the invalid mark is shown.
        if (info.getOrderState() == AppointmentInfo.STATE_INVALID) {
            mAddFetcherFooter.setVisibility(View.GONE);
            mCardViewParking.setAlpha(0.6f);
            mIvInvalid.setVisibility(View.VISIBLE);
        }
        mTvRemark.setText(info.getRemark());
    }

}
