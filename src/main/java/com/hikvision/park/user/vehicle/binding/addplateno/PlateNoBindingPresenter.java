/*
 * Keeps three certification photo slots, in the order driving licence front, driving licence back
 * and car head, together with the vehicle being certified. loadVehicleInfo fills the slots with
 * either placeholders or the vehicle's existing photo URLs. uploadPic replaces one slot after an
 * upload, validateInput gates the confirm button, and submit sends the fields and the three URLs
 * by position.
 */
package com.hikvision.park.user.vehicle.binding.addplateno;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.VehicleInfo;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.jiangmen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlateNoBindingPresenter extends BasePresenter<PlateNoBindingView>
        implements PlateNoBindingContract {

    /**
     * Slot order matters: submit reads indexes 0, 1 and 2 as front, back and car head.
     */
    private List<PicInfo> picInfos = new ArrayList<>();

    private VehicleInfo vehicleInfo;

    /**
     * 是否包含所车辆信息所需照片
     *
     * @return 车辆信息所需照片
     */
    private boolean hasAllPics() {
        // An empty list passes, so before loadVehicleInfo only the text fields decide.
        for (PicInfo picInfo : picInfos) {
            if (!picInfo.hasPics()) {
                return false;
            }
        }
        return true;
    }

    public void uploadPic(int picIndex, @NonNull File file) {
        request(api.uploadPicture(file), picInfo -> {
            // The slot keeps both the local file, which the fragment displays first, and the URL
            // returned by the server, which submit sends.
            picInfos.get(picIndex).setFile(file);
            picInfos.get(picIndex).setPictureUrl(picInfo.getPictureUrl());
            getView().showPics(picInfos);
        });
    }

    public void loadVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
        // 没有车辆信息，展示空白信息
        if (TextUtils.isEmpty(vehicleInfo.getIdCardNum())) {
            picInfos.add(new PicInfo("", getContext().getString(R.string.driving_license_front),
                    R.drawable.ic_driving_license_front));
            picInfos.add(new PicInfo("", getContext().getString(R.string.driving_license_back),
                    R.drawable.ic_driving_license_back));
            picInfos.add(new PicInfo("", getContext().getString(R.string.car_head_pic),
                    R.drawable.ic_car_head));
            getView().showPics(picInfos);
            return;
        }
        getView().showVehicleInfo(vehicleInfo);
        picInfos.add(new PicInfo(vehicleInfo.getDrivingLicenseFrontUrl(),
                getContext().getString(R.string.driving_license_front)));
        picInfos.add(new PicInfo(vehicleInfo.getDrivingLicenseBackUrl(),
                getContext().getString(R.string.driving_license_back)));
        picInfos.add(new PicInfo(vehicleInfo.getCarHeadUrl(),
                getContext().getString(R.string.car_head_pic)));
        getView().showPics(picInfos);
    }

    /**
     * TextUtils.isEmpty is true for null and for empty strings, and the fragment trims first, so
     * whitespace alone fails.
     */
    public boolean validateInput(String name, String phone, String idCardNum) {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(idCardNum) && hasAllPics();
    }

    public void submit(String name, String phone, String idCardNum) {
        final String drivingLicenseFrontUrl = picInfos.get(0).getPictureUrl();
        final String drivingLicenseBackUrl = picInfos.get(1).getPictureUrl();
        final String carHeadUrl = picInfos.get(2).getPictureUrl();
        // vehicleInfo must already be set by loadVehicleInfo; the lambda parameter named
        // vehicleInfo below is the server response, not this field.
        final Integer plateId = vehicleInfo.getPlateId();
        final String plateNo = vehicleInfo.getPlateNo();
        final Integer plateColor = vehicleInfo.getPlateColor();
        request(api.submitVehicleCertification(plateId, plateNo, plateColor, name, phone, idCardNum,
                drivingLicenseFrontUrl, drivingLicenseBackUrl, carHeadUrl), vehicleInfo ->
                        getView().onSubmitted(vehicleInfo.getBalanceDeductionState()));
    }

}
