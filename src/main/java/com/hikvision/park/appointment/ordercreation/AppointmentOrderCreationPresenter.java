/*
 * Loads a parking lot's preset info and then its packages, keeps the package list and the selected
 * index, and reports each step to the AppointmentEventListener view. refreshAppointment must run
 * first, and it triggers loadPackages. selectPackage, submitOrder and getSelectedPackage all read
 * the cached list, so they depend on loadPackages having succeeded.
 */
package com.hikvision.park.appointment.ordercreation;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.exception.ApiException;
import com.hikvision.park.appointment.AppointmentDetailCallback;
import com.hikvision.park.appointment.AppointmentEventListener;
import com.hikvision.park.common.base.BasePresenter;

import java.util.List;

public class AppointmentOrderCreationPresenter extends BasePresenter<AppointmentEventListener>
        implements AppointmentDetailCallback {

    /**
     * Starts at 0, which matches showPackages checking the first button.
     */
    private int selectedIndex = 0;
    private List<AppointmentInfo.Package> packageList;

    public void loadPackages(int parkingLotId) {
        request(api.getStaggerPeakPackage(parkingLotId),
                appointmentInfo -> {
                    // Cached before the view is notified, because the view checks the first button
                    // at once and that selection reads this list.
                    packageList = appointmentInfo.getPackageList();
                    getView().onAppointmentUpdated(appointmentInfo);
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).getCode();
                        // Only this API error code is routed to showToast, which on the creation
                        // screen finishes the activity on confirm; every other error goes to
                        // handleError.
                        if (code == 10056) {
                            getView().showToast(((ApiException) throwable).getMsg());
                            return;
                        }
                    }
                    handleError(throwable);
                });
    }

    public void selectPackage(int index) {
        selectedIndex = index;
        // index must lie within packageList, as it does for positions of buttons built from that
        // list.
        getView().onPackageSelected(packageList.get(index));
    }

    public void refreshAppointment(int parkingLotId) {
        // Preset info is shown first, and packages are requested only after that request succeeds.
        request(api.getStaggerPeakPresetInfo(parkingLotId), appointmentInfo -> {
            getView().onAppointmentDeleted(appointmentInfo);
            loadPackages(parkingLotId);
        });
    }

    /**
     * Does nothing until packages have loaded.
     */
    public void submitOrder() {
        if (packageList == null) {
            return;
        }
        AppointmentInfo.Package p = packageList.get(selectedIndex);
        // The package type and duration go to the view, which builds and starts the payment.
        getView().onResult(p.getPackageType(), p.getDuration());
    }

    public AppointmentInfo.Package getSelectedPackage() {
        // Throws NullPointerException if the packages have not loaded yet.
        return packageList.get(selectedIndex);
    }
}
