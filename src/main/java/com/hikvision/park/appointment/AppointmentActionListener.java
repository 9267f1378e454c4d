/*
 * Callback contract for picking one AppointmentInfo to display and for asking that appointments be
 * reloaded.
 */
package com.hikvision.park.appointment;

import com.cloud.api.bean.AppointmentInfo;

public interface AppointmentActionListener {

    /**
     * 选择的需要展示的预约
     *
     * @param appointmentInfo 预约信息
     */
    void onAppointmentSelected(AppointmentInfo appointmentInfo);

    /**
     * 刷新预约
     */
    void onRefresh();
}
