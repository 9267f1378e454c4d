/*
 * Static binding entry points that take an AppointmentView, with or without a specific
 * AppointmentInfo.
 */
package com.hikvision.park.appointment;

import com.cloud.api.bean.AppointmentInfo;

public final class AppointmentHelper {

    public static void bindAppointment(final AppointmentView view) {
    }

    public static void bindAppointment(final AppointmentView view, final AppointmentInfo appointmentInfo) {

    }
}
