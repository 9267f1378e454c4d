/*
 * Shared base for the screens that act on an appointment authorization result. showAppointment
 * stores the result on the data bus and opens the next screen based on the auth state: order
 * creation for a pass, or review info for a failed, missing or outdated authorization. When a park
 * is already selected, the current fragment is replaced; otherwise the next screen is added over
 * it with a transition. refreshList finishes the activity only when a park is selected.
 */
package com.hikvision.park.appointment.common;

import android.os.Bundle;

import com.cloud.api.bean.AppointmentInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.AppointmentView;
import com.hikvision.park.appointment.info.AppointmentReviewInfoFragment;
import com.hikvision.park.appointment.ordercreation.AppointmentOrderCreationFragment;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.jiangmen.R;

/**
 * 预约创建，预约认证界面具有一致行为的fragment
 *
 */
public abstract class BaseAppointmentAuthInfoFragment<T extends BaseAppointmentAuthPresenter>
        extends BaseMvpFragment<T>
        implements AppointmentView {

    /**
     * Assigned in onCreate, so it is ready before any loaded result reaches showAppointment or
     * refreshList.
     */
    protected AppointmentDataBus dataBus;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBus = AppointmentDataBus.getDetachedInstance();
    }

    @Override
    public void showAppointment(AppointmentInfo appointmentInfo) {
        dataBus.appointmentInfo.setValue(appointmentInfo);
        switch (appointmentInfo.getAuthResult()) {
            case AppointmentInfo.AUTH_PASS:
                dataBus.appointmentInfo.setValue(appointmentInfo);
                // A selected park replaces the current screen; otherwise the new screen is stacked
                // on top with a transition.
                if (dataBus.isParkSelected()) {
                    ActivityUtils.replaceFragment(requireFragmentManager(), R.id.ui_container,
                            new AppointmentOrderCreationFragment());
                } else {
                    ActivityUtils.addFragmentWithTransition(requireFragmentManager(),
                            new AppointmentOrderCreationFragment(),
                            R.id.ui_container);
                }
                break;
            case AppointmentInfo.AUTH_FAILED:
            case AppointmentInfo.AUTH_NOT:
            // All three of these states lead to the review info screen; any other state leaves the
            // current screen as it is.
            case AppointmentInfo.AUTH_OUTDATE:
                if (dataBus.isParkSelected()) {
                    ActivityUtils.replaceFragment(requireFragmentManager(), R.id.ui_container,
                            new AppointmentReviewInfoFragment());
                } else {
                    ActivityUtils.addFragmentWithTransition(requireFragmentManager(),
                            new AppointmentReviewInfoFragment(),
                            R.id.ui_container);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshList() {
        if (dataBus.isParkSelected()) {
            // BaseAppointmentAuthPresenter calls this after a load fails; with no park selected,
            // the activity stays open.
            requireActivity().finish();
        }
    }
}
