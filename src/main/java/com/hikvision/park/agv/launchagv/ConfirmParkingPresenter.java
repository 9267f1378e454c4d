/*
 * Sends the launch request for the given park with a fixed second argument of 1, and on each
 * success callback asks the view to show the success dialog.
 */
package com.hikvision.park.agv.launchagv;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 确认停车提交
 */
public class ConfirmParkingPresenter extends BasePresenter<ConfirmParkingView>
        implements ConfirmParkingPresenterContract {

    public void confirmParking(int parkId) {
        request(api.launchAGV(parkId, 1), bean -> getView().showSuccessDialog());
    }

    @Override
    protected void attachView(ConfirmParkingView view) {
        super.attachView(view);
    }

}
