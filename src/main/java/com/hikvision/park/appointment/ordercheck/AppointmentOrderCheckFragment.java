/*
 * Shows the outcome of a newly created parking reservation order. It reads the order number and
 * booking details from the shared AppointmentDataBus and asks the presenter to poll that order. As
 * the presenter reports the order as processing, timed out or paid, it switches the status icon,
 * text and buttons. The creation fragment must store the order number and selected package on the
 * bus before adding this fragment, because loadData reads them. onViewCreated binds the views and
 * draws the waiting state, and taps on the customer-service row go through the presenter, which
 * calls back into showCallDialog.
 */
package com.hikvision.park.appointment.ordercheck;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.OrderState;
import com.hikvision.common.util.DialUtil;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.bill.AppointmentBillActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.widget.TextInputView;
import com.hikvision.park.jiangmen.R;

/**
 * Fragment of checking the order state of pre-book parking lot.
 */

public class AppointmentOrderCheckFragment extends BaseMvpFragment<AppointmentOrderCheckPresenterImpl<AppointmentOrderCheckView>>
        implements AppointmentOrderCheckView {

    /**
     * ButterKnife fills these views in onViewCreated and unbind sets them back to null in
     * onDestroy, so they are usable only between those two calls.
     */
    @BindView(R.id.state_img)
    public ImageView mIvState;
    @BindView(R.id.state_tv)
    public TextView mTvState;
    @BindView(R.id.tiv_appointment_car)
    public TextInputView mTivAppointmentCar;
    @BindView(R.id.tiv_parking_lot)
    public TextInputView mTivParkingLot;
    @BindView(R.id.tiv_start_time)
    public TextInputView mTivStartTime;
    @BindView(R.id.tiv_end_time)
    public TextInputView mTivEndTime;
    @BindView(R.id.btn_show_appointment_result)
    public Button mBtnShowResult;
    @BindView(R.id.btn_return_to_parking_lot_list)
    public Button mBtnReturn;
    @BindView(R.id.ll_call_custom_service_number)
    public LinearLayout mLlCallCustomServiceNumber;

    private Unbinder unbinder;
    /**
     * Shared bus obtained in onCreateView; it carries the order number, bill id and selected
     * package written by the creation fragment.
     */
    private AppointmentDataBus appointmentDataBus;

    @Override
    public AppointmentOrderCheckPresenterImpl<AppointmentOrderCheckView> createPresenter() {
        return new AppointmentOrderCheckPresenterImpl<>();
    }

    @Override
    public boolean loadData() {
        // The observer fills the car, lot and time fields whenever the bus's appointmentInfo
        // LiveData holds a value; start and end times are left untouched when no package was
        // selected.
        appointmentDataBus.appointmentInfo.observe(this, appointmentInfo -> {
            mTivParkingLot.setInputText(appointmentInfo.getParkingName());
            mTivAppointmentCar.setInputText(appointmentInfo.getFormatPlateNo());
            if (appointmentInfo.getSelectPackage() != null) {
                mTivStartTime.setInputText(appointmentInfo.getSelectPackage().getDefaultStartTime());
                mTivEndTime.setInputText(appointmentInfo.getSelectPackage().getDefaultEndTime());
            }
        });
        // Polling is keyed on the order number that navigateToOrderCheck stored just before this
        // fragment was added.
        presenter.startPolling(appointmentDataBus.getAppointmentInfo().getOrderNo(), 7);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fetched before the view exists, so it is ready for loadData and the click listeners.
        appointmentDataBus = AppointmentDataBus.getDetachedInstance();
        return inflater.inflate(R.layout.fragment_appointment_order_check, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Returning is handed to the activity's own back handling.
        mBtnReturn.setOnClickListener(v -> requireActivity().onBackPressed());
        mBtnShowResult.setOnClickListener(v -> {
            // A bill id of 0 is treated as missing and a message is shown instead of opening the
            // bill screen; the id arrives through the creation fragment's onBillCreated callback.
            if (appointmentDataBus.getAppointmentInfo().getBillId() == 0) {
                showMessage(getString(R.string.cannot_get_bill_id), false);
                return;
            }
            // Flags on the shared bus that the detail was shown, before the bill activity opens.
            appointmentDataBus.detailShown.setValue(true);
            navigateTo(AppointmentBillActivity.class);
        });
        // Draws the initial waiting state before any poll result arrives; that method never reads
        // its argument, so passing null is fine.
        onOrderTimeout(null);
    }

    @Override
    public void onOrderProcessing(OrderState orderState) {
        mIvState.clearAnimation();
        mIvState.setImageResource(R.drawable.ic_order_failed);
        mTvState.setText(R.string.appointment_failed);
        mBtnShowResult.setVisibility(View.GONE);
        mBtnReturn.setBackgroundResource(R.drawable.blue_button_r50);
        mBtnReturn.setEnabled(true);
        mLlCallCustomServiceNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Waiting state: loading icon, wait text, and the result button disabled so no bill can be
     * opened yet.
     */
    @Override
    public void onOrderTimeout(OrderState orderState) {
        mIvState.clearAnimation();
        mIvState.setImageResource(R.drawable.ic_load);
        mTvState.setText(getString(R.string.handle_appointment_wait));
        mBtnShowResult.setEnabled(false);
    }

    /**
     * Success state enables the result button, whose click still checks the bill id before
     * navigating.
     */
    @Override
    public void onOrderPaid(OrderState orderState) {
        mIvState.clearAnimation();
        mIvState.setImageResource(R.drawable.ic_order_success);
        mTvState.setText(getString(R.string.appointment_success));
        mBtnShowResult.setEnabled(true);
    }

    @Override
    public void showCallDialog(String phone) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setButtonTexts(getString(com.hikvision.common.R.string.cancel), getString(R.string.call));
        dialog.setMessageText(phone);
        // Dialing happens only when the confirm button was pressed; cancel leads to no call.
        dialog.setOnConfirmListener(confirmed -> {
            if (confirmed) {
                new DialUtil(requireActivity()).dial(phone);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

    /**
     * Reached through the view binding's debounced listener; the presenter decides whether the
     * phone number must be fetched first.
     */
    @OnClick(R.id.call_customer_service_number_layout)
    public void onViewClicked() {
        presenter.dialCustomerService();
    }
}
