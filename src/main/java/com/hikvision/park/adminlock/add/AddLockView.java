package com.hikvision.park.adminlock.add;

import com.cloud.api.bean.HikLock;

/**
 * 添加车锁view
 */
public interface AddLockView {
    /**
     * 查到车锁后进入确认添加页面
     */
    void showConfirmFragment(HikLock lock);
}
