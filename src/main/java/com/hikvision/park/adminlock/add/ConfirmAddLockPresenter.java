/*
 * Chooses the detail section from the lock's roleType: 1 shows owner details and 2 shows
 * beneficiary details. A null roleType is only logged, and other values do nothing. After a
 * successful add it asks the view for the share prompt or a plain success dialog.
 */
package com.hikvision.park.adminlock.add;

import com.cloud.api.bean.HikLock;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.base.BasePresenter;

public class ConfirmAddLockPresenter extends BasePresenter<ConfirmAddLockView> implements ConfirmAddLockPresenterContract {
    // 扫码业务类型
    private int businessType;


    public void setBusinessType(int businessType) {
        // Stored only for addLock's success callback, and set by the fragment before each
        // handleLock.
        this.businessType = businessType;
    }



    public void handleLock(HikLock lock) {
        // 角色类型为空
        if (lock.getRoleType() == null) {
            PLog.e(" lock type is null!");
        } else {
            // 是用户自己的锁
            if (lock.getRoleType() == 1) {
                getView().showOwnedLockInfo(lock);
            } else if (lock.getRoleType() == 2) { // 受益人的锁信息
                getView().showBeneficiaryLockInfo(lock);
            }
        }

    }

    @Override
    protected void attachView(ConfirmAddLockView view) {
        super.attachView(view);
    }

    public void addLock(String lockCode, Integer roleType, String address, String alias) {
        request(api.addLock(lockCode, roleType, address, alias), baseBean -> {
            // roleType is unboxed for this comparison, so callers must pass a non-null value. For
            // example, an owner lock (1) reached through scan type 1 gets the share dialog, while
            // the same lock with type -1 gets the success dialog.
            if (roleType == 1 && businessType == 1) {
                getView().showShareDialog();
            } else {
                getView().showAddSuccess();
            }
        });
    }
}
