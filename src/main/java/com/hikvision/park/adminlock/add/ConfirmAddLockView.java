/*
 * Lists the callbacks the confirm presenter uses to show owner or beneficiary details and the
 * outcome of adding a lock.
 */
package com.hikvision.park.adminlock.add;

import com.cloud.api.bean.HikLock;

public interface ConfirmAddLockView {
    void showShareDialog();
    void showOwnedLockInfo(HikLock lock);
    void showBeneficiaryLockInfo(HikLock lock);
    void showAddSuccess();
}
