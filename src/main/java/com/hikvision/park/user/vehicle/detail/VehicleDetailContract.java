/*
 * Empty marker interface that VehicleDetailPresenter implements; it declares no methods.
 */
package com.hikvision.park.user.vehicle.detail;

interface VehicleDetailContract {}
