/*
 * Binds a licence plate through the API, records it in PlateBindingCache, then asks whether that
 * plate can be certified and tells the view either to proceed or to show the returned explanation.
 * loadPlateColors gives the view a fixed, ordered list of colour codes.
 */
package com.hikvision.park.user.vehicle.binding;

import com.hikvision.park.common.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class PlateBindingPresenter extends BasePresenter<PlateBindingPresenterView>
        implements PlateBindingView {

    private final static Integer certifiableValue = 1;

    public void checkCertifiable(int plateId) {
        // A null certifiable flag produces no view call; value 1 calls onCertifiable then
        // onPlateBound, and any other value shows the explanation text.
        request(api.fetchVehicleCertifyStatus(plateId), certifyStatusInfo -> {
            if (certifyStatusInfo.getCertifiable() != null) {
                if (certifyStatusInfo.getCertifiable().equals(certifiableValue)) {
                    getView().onCertifiable();
                    getView().onPlateBound(plateId);
                } else {
                    getView().showExplain(certifyStatusInfo.getExplain());
                }
            }
        });
    }

    public void bindPlate(String plateNo, Integer plateColor) {
        request(api.bindLicensePlate(plateNo.toUpperCase(), plateColor), plateInfo -> {
            plateInfo.setPlateColor(plateColor);
            plateInfo.setPlateNo(plateNo.toUpperCase());
            // Only an empty cache is filled, so a plate already cached is kept.
            if (PlateBindingCache.getPlate() == null) {
                PlateBindingCache.setPlate(plateInfo);
            }
            checkCertifiable(plateInfo.getPlateId());
        });
    }

    public void loadPlateColors() {
        List<Integer> plateColors = new ArrayList<>();
        plateColors.add(2);
        plateColors.add(1);
        plateColors.add(5);
        plateColors.add(4);
        plateColors.add(3);
        getView().showPlateColors(plateColors);
    }

}
