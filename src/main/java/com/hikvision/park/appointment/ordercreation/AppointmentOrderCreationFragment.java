/*
 * Builds the reservation order screen for one parking lot. loadData asks the presenter for the
 * lot's preset info, which arrives in onAppointmentDeleted (header, bus update, view made
 * visible). The presenter then loads the packages, which arrive in onAppointmentUpdated and become
 * radio buttons in showPackages. Checking the first button selects it, and onPackageSelected fills
 * the times, fee, pay methods and off-peak slots. A pay tap goes from the fee fragment to
 * submitOrder and then onResult, which starts PayManager. Once an order number arrives, the screen
 * hands over to AppointmentOrderCheckFragment through the shared AppointmentDataBus.
 */
package com.hikvision.park.appointment.ordercreation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.AppointmentInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.PriceUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.AppointmentEventListener;
import com.hikvision.park.appointment.ordercheck.AppointmentOrderCheckFragment;
import com.hikvision.park.choosepaymethod.ChoosePayMethodFragment;
import com.hikvision.park.common.api.request.ReservationOrderRequest;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.common.fragment.FeeAndPayBtnFragment;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of creating order for booking a parking lot.
 */

public class AppointmentOrderCreationFragment extends BaseMvpFragment<AppointmentOrderCreationPresenter>
        implements AppointmentEventListener {

    /**
     * ButterKnife fills these views in onViewCreated and unbind clears them in onDestroy.
     */
    @BindView(R.id.tv_parking_name)
    public TextView mTvParkingName;
    @BindView(R.id.tv_parking_addr)
    public TextView mTvParkingAddr;
    @BindView(R.id.choose_package_rg)
    public RadioGroup mPackageRadioGroup;
    @BindView(R.id.tiv_start_time)
    public TextInputView mTivStartTime;
    @BindView(R.id.tiv_end_time)
    public TextInputView mTivEndTime;
    @BindView(R.id.tiv_left)
    public TextInputView mTivLeft;
    @BindView(R.id.choose_pay_method_layout)
    public FrameLayout mPayMethodLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mTimeRecyclerView;
    @BindView(R.id.tv_remark)
    public TextView mTvRemark;
    @BindView(R.id.pay_layout)
    public FrameLayout mPayLayout;


    private FeeAndPayBtnFragment feeFragment;
    private Unbinder unbinder;
    /**
     * Child fragment listing pay methods; onResult and onPackageSelected read the chosen pay type
     * from it and update it.
     */
    private ChoosePayMethodFragment payMethodFragment;
    /**
     * Adapter for the checked package's off-peak time slots; onPackageSelected replaces its data
     * on every selection.
     */
    private BaseQuickAdapter<AppointmentInfo.StaggerPeakTime, BaseViewHolder> timeAdapter;

    /**
     * Generated package buttons in creation order; each button's id equals its index in this list.
     */
    private List<RadioButton> radioButtons;

    /**
     * Shared bus obtained in onCreateView; this fragment writes appointment info, order number,
     * selected package and bill id to it for the order-check screen.
     */
    private AppointmentDataBus appointmentDataBus;

    @Override
    public AppointmentOrderCreationPresenter createPresenter() {
        return new AppointmentOrderCreationPresenter();
    }

    @Override
    public boolean loadData() {
        // Starts the load chain with the park id already held on the bus.
        presenter.refreshAppointment(appointmentDataBus.getAppointmentInfo().getParkId());
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        appointmentDataBus = AppointmentDataBus.getDetachedInstance();
        return inflater.inflate(R.layout.fragment_appointment_order, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hide the fragment until the data loaded.
        view.setVisibility(View.INVISIBLE);
        unbinder = ButterKnife.bind(this, view);

        // Created here, before showPackages can run and append to it.
        radioButtons = new ArrayList<>();

        // Set fields read-only.
        setFieldsReadOnly(mTivStartTime, mTivEndTime, mTivLeft);

        // A single column, so the time slots stack vertically.
        mTimeRecyclerView
                .setLayoutManager(new GridLayoutManager(getContext(), 1));

        // The FeeAndPayBtnFragment will be shown after the data loaded.
        mPayLayout.setVisibility(View.GONE);

        // Each check change resets every button to the default colour, highlights the checked one
        // and passes its position to the presenter; checking the third button, for example, passes
        // index 2, which selects packageList.get(2).
        mPackageRadioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            for (int i = 0; i < mPackageRadioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) mPackageRadioGroup.getChildAt(i);
                radioButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_shallow_black));
            }
            RadioButton checked = radioGroup.findViewById(id);
            checked.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_blue));
            // The child position matches the package order because showPackages adds the buttons
            // in list order.
            int index = radioGroup.indexOfChild(checked);
            presenter.selectPackage(index);
        });

        payMethodFragment = new ChoosePayMethodFragment();
        Bundle payMethodArgs = new Bundle();
        payMethodArgs.putInt("order_type", 7);
        payMethodArgs.putBoolean("is_padding", false);
        payMethodArgs.putInt("title_text_color", ContextCompat.getColor(requireContext(), R.color.text_color_shallow_black));
        payMethodFragment.setArguments(payMethodArgs);
        // Both children go into one transaction on the child manager, so their lifecycle follows
        // this fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.choose_pay_method_layout, payMethodFragment);
        feeFragment = new FeeAndPayBtnFragment();
        feeFragment.setOnPayClickListener(() -> presenter.submitOrder());
        fragmentTransaction.add(R.id.pay_layout, feeFragment);
        // Committed only on first creation. After re-creation the child manager has already
        // restored both children, so this transaction is dropped and the restored instances
        // replace the new ones; adding them again would give duplicates.
        if (savedInstanceState == null) {
            fragmentTransaction.commit();
        } else {
            // Re-created: the children the child manager restored are used instead
            payMethodFragment = (ChoosePayMethodFragment) fragmentManager.findFragmentById(R.id.choose_pay_method_layout);
            feeFragment = (FeeAndPayBtnFragment) fragmentManager.findFragmentById(R.id.pay_layout);
            // Restored fragments come back without the pay listener, so it is set again here.
            feeFragment.setOnPayClickListener(() -> presenter.submitOrder());
        }

        timeAdapter = new BaseQuickAdapter<AppointmentInfo.StaggerPeakTime, BaseViewHolder>(R.layout.list_item_appointment_time) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, AppointmentInfo.StaggerPeakTime item) {
                // Each row shows the slot's day-type text and time text.
                baseViewHolder.setText(R.id.tv_day_type, item.getDayTypeText());
                baseViewHolder.setText(R.id.tv_day_time, item.getDayTimeText());
            }
        };
        mTimeRecyclerView.setAdapter(timeAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void showPackages(AppointmentInfo appointmentInfo) {
        for (AppointmentInfo.Package p : appointmentInfo.getPackageList()) {
            RadioButton radioButton = new RadioButton(getContext());
            // The id equals the button's index at creation, so three packages get ids 0, 1 and 2
            // and check(0) picks the first.
            radioButton.setId(radioButtons.size());
            // No radio circle is drawn; the selector background marks the checked state.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.berth_package_choice_radio_btn_selector);
            // Two lines: the duration on top and the formatted price below.
            radioButton.setText(p.getDuration() + "\n" + PriceUtils.getPriceString(p.getPrice()));
            radioButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_shallow_black));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(14);
            mPackageRadioGroup.addView(radioButton);
            radioButtons.add(radioButton);
            // Read after addView, which gives the button the group's default
            // RadioGroup.LayoutParams and so makes the cast valid; 80 by 40 dp with 5 dp side
            // margins are converted to pixels.
            RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(getResources(), 80);
            layoutParams.height = DensityUtils.dp2px(getResources(), 40);
            layoutParams.leftMargin = DensityUtils.dp2px(getResources(), 5);
            layoutParams.rightMargin = DensityUtils.dp2px(getResources(), 5);
        }
        mPackageRadioGroup.check(radioButtons.get(0).getId());
        mTvRemark.setText(appointmentInfo.getRemark());
        // The pay area becomes visible only now that a package exists to price.
        mPayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        // Replaces the plain toast with a non-cancelable dialog whose confirm button finishes the
        // activity, so any message sent here ends the booking screen; the presenter routes one API
        // error code to it.
        TipDialog tipDialog = new TipDialog();
        Bundle arg = new Bundle();
        arg.putString("tip_content", msg);
        arg.putString("button_text", getString(com.hikvision.common.R.string.confirm));
        tipDialog.setArguments(arg);
        tipDialog.setNotCancelable();
        tipDialog.setOnConfirmListener((TipDialog.OnConfirmListener) () -> requireActivity().finish());
        tipDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void onResult(int packageType, String duration) {
        // Builds the reservation request from the bus (park, plate, owner), the chosen pay type
        // and the selected package's reservation id, then starts payment; results return through
        // the callback below.
        PayManager.Builder builder = new PayManager.Builder(getActivity());
        ReservationOrderRequest request = new ReservationOrderRequest();
        request.setParkId(appointmentDataBus.getAppointmentInfo().getParkId());
        request.setPlateId(appointmentDataBus.getAppointmentInfo().getPlateId());
        request.setPayType(payMethodFragment.getSelectedPayType());
        // getSelectedPackage needs loaded packages; submitOrder calls onResult only after they
        // have loaded.
        request.setReservationId(presenter.getSelectedPackage().getReservationId());
        request.setOwnerId(appointmentDataBus.getAppointmentInfo().getOwnerId());

        builder.setRequest(request);
        builder.setPayType(payMethodFragment.getSelectedPayType());
        builder.setCallback(new PayManager.PayCallback() {
            private void setPayFinished(boolean isSuccess) {

            }

            @Override
            public void onOrderCreated(String orderNo) {
                setPayFinished(true);
                // An order number leads straight to the order-check screen.
                navigateToOrderCheck(orderNo);
            }

            @Override
            public void onPayMessage(int msgType, String msg) {
                setPayFinished(false);
                // Payment messages appear as short toasts and the screen stays as it is.
                ToastUtils.showShortToast(hostActivity, msg, false);
            }

            @Override
            public void onBillCreated(int billId) {
                // Stored on the bus for the check screen's result button, which refuses a bill id
                // of 0.
                appointmentDataBus.getAppointmentInfo().setBillId(billId);
            }
        });
        builder.build().start();
    }

    /**
     * Writes the order number and selected package to the shared bus before adding the check
     * fragment, whose loadData polls with that number and whose observer shows the package's
     * times.
     */
    private void navigateToOrderCheck(String orderNo) {
        appointmentDataBus.getAppointmentInfo().setOrderNo(orderNo);
        appointmentDataBus.getAppointmentInfo().setSelectPackage(presenter.getSelectedPackage());
        ActivityUtils.addFragmentWithTransition(
                requireFragmentManager(), new AppointmentOrderCheckFragment(), R.id.ui_container);
    }

    @Override
    public void onPackageSelected(AppointmentInfo.Package p) {
        // Fills the times, the amount, the pay info for that price and park, and the package's
        // off-peak slots.
        mTivStartTime.setInputText(p.getDefaultStartTime());
        mTivEndTime.setInputText(p.getDefaultEndTime());
        feeFragment.showAmount(p.getPrice());
        payMethodFragment.updatePayInfo(p.getPrice(), appointmentDataBus.getAppointmentInfo().getParkId());
        timeAdapter.replaceData(p.getStaggerPeakTimeList());
    }

    @Override
    public void onAppointmentUpdated(AppointmentInfo appointmentInfo) {
        showPackages(appointmentInfo);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onAppointmentDeleted(AppointmentInfo appointmentInfo) {
        // Receives the preset info fetched by refreshAppointment; posting it to the bus's LiveData
        // lets the check screen observe it later, and the view, hidden since onViewCreated, is
        // shown now.
        appointmentDataBus.appointmentInfo.setValue(appointmentInfo);
        requireView().setVisibility(View.VISIBLE);
        mTvParkingName.setText(appointmentInfo.getParkingName());
        // The remaining off-peak count is shown as plain number text.
        mTivLeft.setInputText(String.valueOf(appointmentInfo.getLeftStaggerPeakNum()));
        // The address line holds the plate number and owner name, separated by a space.
        mTvParkingAddr.setText(appointmentInfo.getFormatPlateNo() + " " + appointmentInfo.getOwnerName());
    }

    /**
     * Turns the given input views into display-only fields with the default title colour.
     */
    private void setFieldsReadOnly(TextInputView... textInputViews) {
        for (TextInputView textInputView : textInputViews) {
            textInputView.setEditableMode(false);
            textInputView.getTitleTextView().setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_shallow_black));
        }
    }
}
