/*
 * Declares no methods, so any class may implement it without further code.
 */
package com.hikvision.park.appointment;

public interface AppointmentConfirmCallback {
}
