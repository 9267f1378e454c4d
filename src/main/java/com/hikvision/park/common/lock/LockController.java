/*
 * Declares parking-lock operations that report their outcome asynchronously through an RxJava
 * SingleEmitter of LockState. The LockState tells the caller whether the lock is down, whether it
 * can be operated, and which error text to show otherwise.
 */
package com.hikvision.park.common.lock;

import io.reactivex.SingleEmitter;

/**
 * 车位锁控制：查询状态、开锁（降锁）、关锁（升锁），结果通过emitter发出
 */
public interface LockController {

    void queryState(SingleEmitter<LockState> emitter);

    void unlock(SingleEmitter<LockState> emitter);

    void lock(SingleEmitter<LockState> emitter);

    void reset();

    void onConfigChanged(String key, String value);

    /**
     * 车位锁状态
     */
    interface LockState {
        /**
         * 不可操作时提示的文字
         */
        int getErrorTextRes();

        /**
         * 是否已开锁（已降下）
         */
        boolean isUnlocked();

        /**
         * 是否可以操作
         */
        boolean isOperable();
    }
}
