/*
 * Picks a lock controller from the lock type and runs its query, lock and unlock calls as Single
 * requests, sending the results back to ControlLockActivity. init must run before the other
 * methods, because they read the controller it sets.
 */
package com.hikvision.park.controllock;

import com.cloud.api.bean.HikLock;
import com.hikvision.park.common.base.BasePresenter;
import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.common.lock.bluetooth.BtLockState;
import com.hikvision.park.common.lock.zigbee.ZigbeeLockController;

import d.g.a.a;
import d.g.a.c_2;
import io.reactivex.Single;

/**
 * 车位锁控制
 */
public class ControlLockPresenter extends BasePresenter<ControlLockActivity> {

    // 水平地锁的控制器；蓝牙锁为null
    private LockController controller;

    /**
     * 锁类型2为水平地锁，经服务器控制；其他为蓝牙锁
     */
    public void init(HikLock lock) {
        // The null check comes first so that the Integer lock type is never unboxed when it is
        // null.
        if (lock.getLockType() != null && lock.getLockType() == 2) {
            controller = new ZigbeeLockController(api, lock);
        }
    }

    public void queryState() {
        if (controller == null) {
            // 蓝牙锁：没有连上的蓝牙设备
            getView().showLockState(new BtLockState(false, a.NoSignal, new c_2.f_2()));
            return;
        }
        // controller::queryState becomes the Single's emitter. The state it emits goes straight to
        // the view.
        request(Single.create(controller::queryState), state -> getView().showLockState(state));
    }

    /**
     * 升锁
     */
    public void lock() {
        // The emitted state is not shown here; instead the view starts polling for the change with
        // command 1.
        request(Single.create(controller::lock), state -> getView().checkLockState(1));
    }

    /**
     * 降锁
     */
    public void unlock() {
        request(Single.create(controller::unlock), state -> getView().checkLockState(2));
    }
}
