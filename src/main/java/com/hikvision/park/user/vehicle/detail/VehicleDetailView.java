/*
 * Screen callbacks VehicleDetailPresenter invokes: vehicle details, certification result or
 * navigation, auto-deduction on, off or error, and plate unbinding.
 */
package com.hikvision.park.user.vehicle.detail;

import com.cloud.api.bean.VehicleInfo;

interface VehicleDetailView {
  void showVehicleInfo(VehicleInfo result);
  void showCertifyError(String explain);
  void navigateToCertify();
  void showDeductionError(String explain);
  void showDeductionEnabled();
  void showDeductionDisabled();
  void showPlateUnbound();
}
