/*
 * Fetches the authorization result for a local auth id and passes it to the view's
 * showAppointment. On failure it runs the shared error handler first and then calls the view's
 * refreshList.
 */
package com.hikvision.park.appointment.common;

import com.hikvision.park.appointment.AppointmentCallback;
import com.hikvision.park.appointment.AppointmentView;
import com.hikvision.park.common.base.BasePresenter;

public abstract class BaseAppointmentAuthPresenter<T extends AppointmentView>
        extends BasePresenter<T> implements
                                 AppointmentCallback {

    public void loadAppointment(int localAuthId) {
        request(api.getStaggerPeakAuthResultInfo(localAuthId), appointmentInfo -> {
            getView().showAppointment(appointmentInfo);
        }, e -> {
            handleError(e);
            // Runs after the shared handler, so the error is handled before the view acts on the
            // failed load.
            getView().refreshList();
        });
    }
}
