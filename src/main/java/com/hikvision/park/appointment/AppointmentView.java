/*
 * View contract for displaying one AppointmentInfo and refreshing the appointment list.
 */
package com.hikvision.park.appointment;

import com.cloud.api.bean.AppointmentInfo;

public interface AppointmentView {

    /**
     * 展示预约
     */
    void showAppointment(AppointmentInfo appointmentInfo);

    void refreshList();

}
