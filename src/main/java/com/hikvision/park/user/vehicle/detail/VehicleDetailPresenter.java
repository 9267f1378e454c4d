/*
 * Loads one vehicle's details from the API, keeps them in vehicleInfo and drives a
 * VehicleDetailView: showing the record, checking whether it can be certified, toggling balance
 * auto-deduction and unbinding the plate. loadVehicleInfo must complete first, since
 * buildVehicleBundle, toggleDeduction and unbindPlate all read the stored vehicleInfo.
 */
package com.hikvision.park.user.vehicle.detail;

import android.os.Bundle;

import com.cloud.api.bean.AutoDeductionState;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.VehicleCertifyStatusInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.base.BasePresenter;

public class VehicleDetailPresenter extends BasePresenter<VehicleDetailView> implements VehicleDetailContract {
  private VehicleInfo vehicleInfo;
  private static final Integer CERTIFIABLE_VALUE = 1;

  public VehicleDetailPresenter() {
  }

  public void loadVehicleInfo(Integer plateId) {
    request(api.fetchVehicleInfo(plateId), (VehicleInfo result) -> {
      vehicleInfo = result;
      getView().showVehicleInfo(result);
    });
  }

  public Bundle buildVehicleBundle() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("vehicleInfo", vehicleInfo);
    return bundle;
  }

  //判断车辆能否认证
  public void checkCertifiable(int plateId) {
    request(api.fetchVehicleCertifyStatus(plateId), (VehicleCertifyStatusInfo result) -> {
      // A null certifiable value makes no view call; only an Integer equal to 1 navigates, and any
      // other value shows the server's explanation.
      if (result.getCertifiable() != null) {
        if (result.getCertifiable().equals(CERTIFIABLE_VALUE)) {
          getView().navigateToCertify();
        } else {
          getView().showCertifyError(result.getExplain());
        }
      }
    });
  }

  //开启或关闭余额自动抵扣功能
  public void toggleDeduction() {
    int deductionState = vehicleInfo.getPlateDeductionState();
    // State 1 requests 2; any other value, such as 2 or 0, requests 1.
    final int newState = deductionState == 1 ? 2 : 1;
    request(api.changeBalanceAutoDeductionState(vehicleInfo.getPlateNo(), newState), (AutoDeductionState autoDeductionState) -> {
      // The local state is updated only when the response echoes the requested state; a failed
      // switch to 2 makes no view call.
      if (newState == autoDeductionState.getDeductionState()) {
        if (newState == 1) {
          getView().showDeductionEnabled();
        } else {
          getView().showDeductionDisabled();
        }
        vehicleInfo.setPlateDeductionState(newState);
      } else if (newState == 1) {
        //接口返回未成功开启，后台也返回了错误信息，前台提示即可
        getView().showDeductionError(autoDeductionState.getExplain());
      }
    });
  }

  //解绑车牌
  public void unbindPlate() {
    request(api.deleteLicensePlate(vehicleInfo.getPlateId().toString()), (BaseBean result) -> {
      getView().showPlateUnbound();
    });
  }
}
