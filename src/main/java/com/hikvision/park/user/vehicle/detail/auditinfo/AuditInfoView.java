/*
 * Callbacks AuditInfoPresenter uses to push vehicle details and the picture list to the screen.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;

import java.util.List;

interface AuditInfoView {
  void showVehicleInfo(VehicleInfo vehicleInfo);
  void showPicInfos(List<PicInfo> infos);
}
