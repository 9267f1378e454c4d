package com.hikvision.park.appointment.ordercheck;

import com.hikvision.park.common.order.OrderStateView;

/**
 * Order state callbacks plus the customer service call dialog.
 */
public interface AppointmentOrderCheckView extends OrderStateView {

    /**
     * Show the dialog for calling the number.
     *
     * @param phone the phone number
     */
    void showCallDialog(String phone);
}
