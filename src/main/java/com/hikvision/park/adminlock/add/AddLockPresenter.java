/*
 * Fetches a lock by its code through api.fetchHikLockByCode. Through request, the returned lock is
 * handed to the view's showConfirmFragment.
 */
package com.hikvision.park.adminlock.add;

import com.hikvision.park.common.base.BasePresenter;

public class AddLockPresenter extends BasePresenter<AddLockView> implements AddLockPresenterContract {
    @Override
    protected void attachView(AddLockView view) {
        super.attachView(view);
    }

    public void queryLock(String lockCode) {
        request(api.fetchHikLockByCode(lockCode), lock -> getView().showConfirmFragment(lock));
    }
}
