/*
 * Adds a customer-service call flow to the shared order-polling presenter and caches the fetched
 * phone number so that later taps skip the request.
 */
package com.hikvision.park.appointment.ordercheck;

import android.text.TextUtils;

import com.hikvision.park.common.order.OrderPollPresenter;
import com.hikvision.park.jiangmen.R;

public class AppointmentOrderCheckPresenterImpl<T extends AppointmentOrderCheckView> extends OrderPollPresenter<T>
        implements AppointmentOrderCheckPresenter {

    /**
     * Stays empty until a fetch returns a non-empty number; an empty result is stored too, so the
     * next tap fetches again.
     */
    private String customerServicePhone;

    public void dialCustomerService() {
        if (!TextUtils.isEmpty(customerServicePhone)) {
            getView().showCallDialog(customerServicePhone);
            return;
        }
        // On success the number is cached, then either a not-configured toast or the call dialog
        // is shown.
        request(api.fetchCustomerService(), info -> {
            customerServicePhone = info.getPhone();
            if (TextUtils.isEmpty(customerServicePhone)) {
                getView().showToast(getContext().getString(R.string.customer_service_phone_not_config), false);
            } else {
                getView().showCallDialog(customerServicePhone);
            }
        });
    }
}
