/*
 * Fills an AuditInfoView from one VehicleInfo: first the text details, then three picture entries,
 * driving licence front, back and car head, each paired with a label from resources.
 */
package com.hikvision.park.user.vehicle.detail.auditinfo;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

public class AuditInfoPresenter extends BasePresenter<AuditInfoView>
    implements AuditInfoContract {

  private List<PicInfo> picInfos = new ArrayList<>();

  public AuditInfoPresenter() {
  }

  //设置界面信息
  public void showAuditInfo(VehicleInfo vehicleInfo) {
    getView().showVehicleInfo(vehicleInfo);
    // Entries are appended to the picInfos field in this fixed order, which the fragment's
    // left/right layout follows.
    picInfos.add(new PicInfo(vehicleInfo.getDrivingLicenseFrontUrl(),
        getContext().getString(R.string.driving_license_front)));
    picInfos.add(new PicInfo(vehicleInfo.getDrivingLicenseBackUrl(),
        getContext().getString(R.string.driving_license_back)));
    picInfos.add(new PicInfo(vehicleInfo.getCarHeadUrl(),
        getContext().getString(R.string.car_head_pic)));
    getView().showPicInfos(picInfos);
  }
}
