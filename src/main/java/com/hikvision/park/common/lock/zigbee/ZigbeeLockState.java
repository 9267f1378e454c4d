package com.hikvision.park.common.lock.zigbee;

import com.cloud.api.bean.ZigbeeState;
import com.hikvision.park.common.lock.LockController;
import com.hikvision.park.jiangmen.R;

public class ZigbeeLockState implements LockController.LockState {
    private int lockState;

    public ZigbeeLockState(ZigbeeState zigbeeState) {
        this.lockState = zigbeeState.getLockState();
    }

    @Override
    public int getErrorTextRes() {
        // Same message for every failure, whatever the state.
        return R.string.zigbee_connect_error;
    }

    @Override
    public boolean isUnlocked() {
        // States 1 and 2 count as unlocked; 1 is what an unlock ends in, 0 what a lock ends in.
        return lockState == 1 || lockState == 2;
    }

    @Override
    public boolean isOperable() {
        // Only states 0 to 3 are operable; any other value, such as 4 or -1, is not.
        return lockState == 0 || lockState == 1
                || lockState == 2 || lockState == 3;
    }
}
