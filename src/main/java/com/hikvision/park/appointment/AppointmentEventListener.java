/*
 * Callback contract for operation results with an int code and message, package selection,
 * appointment updates and deletions, and toast text.
 */
package com.hikvision.park.appointment;

import com.cloud.api.bean.AppointmentInfo;

public interface AppointmentEventListener {

    void onResult(int i, String msg);

    void onPackageSelected(AppointmentInfo.Package pkg);

    /**
     * 更新预约信息
     */
    void onAppointmentUpdated(AppointmentInfo appointmentInfo);

    void onAppointmentDeleted(AppointmentInfo appointmentInfo);

    void showToast(String msg);
}
