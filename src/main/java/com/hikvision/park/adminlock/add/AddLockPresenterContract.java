package com.hikvision.park.adminlock.add;

/**
 * 添加车锁 Presenter
 */
public interface AddLockPresenterContract {
}
