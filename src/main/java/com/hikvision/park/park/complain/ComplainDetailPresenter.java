/*
 * Loads one complaint record for the detail screen and resolves the customer-service phone number,
 * reporting results back through ComplainDetailView.
 */
package com.hikvision.park.park.complain;

import android.text.TextUtils;

import com.hikvision.park.common.base.BasePresenter;

public class ComplainDetailPresenter extends BasePresenter<ComplainDetailView> implements
        ComplainDetailPresenterContract {

    /**
     * Cached after a fetch. An empty reply is stored too, so the next call fetches again.
     */
    private String customerPhone;

    /**
     * 加载投诉详情
     */
    public void loadComplainDetail(String uniqueId, Integer parkId) {
        request(api.getBillComplainDetailInfo(uniqueId, parkId), billComplain -> {
            // A status of 0 is treated as having no complaint content, and shows a toast instead
            // of the detail.
            if (billComplain.getComplainStatus() != 0) {
                getView().showComplainDetail(billComplain);
            } else {
                getView().showContentEmpty();
            }
        });
    }

    public void callCustomerService() {
        if (!TextUtils.isEmpty(customerPhone)) {
            getView().showCallDialog(customerPhone);
            return;
        }
        request(api.fetchCustomerService(), customerServiceInfo -> {
            customerPhone = customerServiceInfo.getPhone();
            if (TextUtils.isEmpty(customerPhone)) {
                getView().showPhoneNotConfigured();
            } else {
                getView().showCallDialog(customerPhone);
            }
        });
    }
}
