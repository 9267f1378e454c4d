/*
 * Empty interface declaring no methods; the detail presenter implements it.
 */
package com.hikvision.park.detail;

public interface ParkingDetailCallback {
}
