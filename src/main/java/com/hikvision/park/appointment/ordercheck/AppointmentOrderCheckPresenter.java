/*
 * Order-check presenter contract, inheriting its polling methods from OrderPollable and adding
 * none.
 */
package com.hikvision.park.appointment.ordercheck;

import com.hikvision.park.common.order.OrderPollable;

public interface AppointmentOrderCheckPresenter extends OrderPollable {

}
