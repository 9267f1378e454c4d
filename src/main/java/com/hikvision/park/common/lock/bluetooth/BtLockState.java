/*
 * Adapts a Bluetooth lock reading to the LockController.LockState interface. The reading is made
 * of a connection flag, a value of type a and a status record. From these the class gives an error
 * message resource, whether the lock counts as unlocked, and whether it can be operated.
 */
package com.hikvision.park.common.lock.bluetooth;

import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.jiangmen.R;

import d.g.a.a;
import d.g.a.b;
import d.g.a.c_2;

public class BtLockState implements LockController.LockState {
    private boolean connected;
    private a lockState;
    private c_2.f_2 statusInfo;

    public BtLockState(boolean connected, a lockState, c_2.f_2 statusInfo) {
        this.connected = connected;
        this.lockState = lockState;
        this.statusInfo = statusInfo;
    }

    /**
     * The four listed failure states each get their own message; every other state, including
     * null, gets the generic connection error.
     */
    @Override
    public int getErrorTextRes() {
        if (lockState == a.NoSignal) {
            return R.string.bt_lock_nosignal;
        } else if (lockState == a.Connect_TimeOut) {
            return R.string.bt_lock_connect_timeout;
        } else if (lockState == a.UnlockFailed) {
            return R.string.unlock_failed;
        } else if (lockState == a.LockFailed) {
            return R.string.lock_failed;
        } else {
            return R.string.connect_bt_lock_error;
        }
    }

    @Override
    public boolean isUnlocked() {
        // Counts as unlocked unless the status code equals that of b.Lock or of b.UnlockFailed, so
        // any other code, including that of b.Unknown, counts as unlocked.
        return !(statusInfo.a == b.Lock.b() || statusInfo.a == b.UnlockFailed.b());
    }

    @Override
    public boolean isOperable() {
        // Requires both a connection and a status code other than that of b.Unknown.
        return connected && statusInfo.a != b.Unknown.b();
    }
}
