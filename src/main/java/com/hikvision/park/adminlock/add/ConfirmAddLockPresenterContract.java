package com.hikvision.park.adminlock.add;

/**
 * 确认添加车锁 Presenter
 */
public interface ConfirmAddLockPresenterContract {
}
