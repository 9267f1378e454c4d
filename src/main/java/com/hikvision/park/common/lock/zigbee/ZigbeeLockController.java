/*
 * Drives a Zigbee parking lock through cloud API calls keyed by the lock's park id and berth
 * number. Each operation subscribes to one call and passes the outcome to the caller's
 * SingleEmitter. queryState wraps the state it fetches, while unlock and lock report a state built
 * from the command they sent instead of reading the lock back. Errors from any call go to the
 * emitter unchanged, and reset and onConfigChanged do nothing.
 */
package com.hikvision.park.common.lock.zigbee;

import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ZigbeeState;
import com.hikvision.park.common.lock.LockController;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

public class ZigbeeLockController implements LockController {
    private CloudApiClient cloudApi;
    private HikLock lockInfo;

    public ZigbeeLockController(CloudApiClient cloudApi, HikLock lockInfo) {
        this.cloudApi = cloudApi;
        this.lockInfo = lockInfo;
    }

    /**
     * The Disposable given to onSubscribe is ignored, so each request runs until it succeeds or
     * fails.
     */
    @Override
    public void queryState(final SingleEmitter<LockState> emitter) {
        cloudApi.fetchZigbeeState(lockInfo.getParkId(), lockInfo.getBerthNo())
                .subscribe(new SingleObserver<ZigbeeState>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(ZigbeeState zigbeeState) {
                        emitter.onSuccess(new ZigbeeLockState(zigbeeState));
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    @Override
    public void unlock(final SingleEmitter<LockState> emitter) {
        cloudApi.controlZigbeeLock(lockInfo.getParkId(),
                lockInfo.getBerthNo(), 2 /*zigbee unlock*/)
                .subscribe(new SingleObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // A successful reply yields lock state 1, which ZigbeeLockState reads as
                        // unlocked and operable, without querying the lock.
                        emitter.onSuccess(new ZigbeeLockState(new ZigbeeState(1)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    @Override
    public void lock(final SingleEmitter<LockState> emitter) {
        cloudApi.controlZigbeeLock(lockInfo.getParkId(),
                lockInfo.getBerthNo(), 1 /*zigbee lock*/)
                .subscribe(new SingleObserver<BaseBean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // A successful reply yields lock state 0, which ZigbeeLockState reads as
                        // locked but still operable.
                        emitter.onSuccess(new ZigbeeLockState(new ZigbeeState(0)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Holds no per-operation state, so there is nothing to clear.
     */
    @Override
    public void reset() {

    }

    /**
     * Configuration changes have no effect on this controller.
     */
    @Override
    public void onConfigChanged(String key, String value) {

    }
}
