/*
 * Sends the add-by-phone request for a lock and reports success back to
 * ShareSettingActivity.onShared.
 */
package com.hikvision.park.adminlock.share.sharesetting;

import com.hikvision.park.common.base.BasePresenter;

/**
 * 分享车位锁
 */
public class ShareSettingPresenter extends BasePresenter<ShareSettingActivity> {

    /**
     * 通过手机号添加协助者
     */
    public void share(String phone, String lockCode) {
        // The response body is ignored; only success matters.
        request(api.addLockBeneficiaryByPhone(phone, lockCode), bean -> getView().onShared());
    }
}
