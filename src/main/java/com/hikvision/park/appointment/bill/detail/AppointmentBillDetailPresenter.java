/*
 * Fetches one appointment by id, copies that id onto the result as its bill id and passes it to
 * onAppointmentSelected. On failure it handles the error and calls onRefresh, which closes the
 * detail screen.
 */
package com.hikvision.park.appointment.bill.detail;

import com.hikvision.park.appointment.AppointmentActionListener;
import com.hikvision.park.appointment.AppointmentPhotoCallback;
import com.hikvision.park.common.base.BasePresenter;

public class AppointmentBillDetailPresenter extends BasePresenter<AppointmentActionListener>
        implements AppointmentPhotoCallback {

    public void loadBillDetail(int orderId) {
        request(api.fetchAppointmentById(orderId), (data) -> {
            // 将请求的账单id写入返回数据
            data.setBillId(orderId);
            getView().onAppointmentSelected(data);
        }, (error) -> {
            handleError(error);
            getView().onRefresh();
        });
    }

}
