/*
 * Waits for a ZigBee parking lock to report the state it should reach, polling the server while an
 * uncancelable animation is shown. onStart creates fresh subscriptions and schedules the first
 * fetch. Each response either ends the dialog with a state or schedules another fetch 3 s later
 * through the same Runnable on the handler. finishWithState passes a ZigbeeLockState to the
 * listener, if one is set, and dismisses. onDismiss then disposes requests and drops pending
 * posts, so no fetch runs after the dialog closes.
 */
package com.hikvision.park.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.ZigbeeState;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.lock.zigbee.ZigbeeLockState;
import com.hikvision.park.jiangmen.R;

import io.reactivex.disposables.CompositeDisposable;

public class ZigBeeLockStateCheckDialog extends AppCompatDialog implements android.content.DialogInterface.OnDismissListener {
    private final Context context;
    private Handler handler;
    private CompositeDisposable disposables;
    private CloudApiClient apiClient;
    /**
     * One Runnable instance is reused for every scheduled fetch.
     */
    private Runnable checkTask = new CheckRunnable();
    private HikLock lock;
    private ResultListener listener;
    /**
     * Counts fetches whose state was not final; only pollLockState changes it.
     */
    private int retryCount = 0;
    private int lockType;

    public ZigBeeLockStateCheckDialog(Context context, HikLock lock, int lockType) {
        super(context, R.style.BlankDialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.lock = lock;
        this.lockType = lockType;
        this.context = context;
        apiClient = new CloudApiClient(getContext());
        handler = new Handler();
        setOnDismissListener(this);
    }

    /**
     * The fetched state is examined before the retry check, so a fifth response that holds the
     * awaited state is reported as it is; otherwise it is reported as state -1. Fetches land about
     * 1, 4, 7, 10 and 13 s after onStart.
     */
    private void pollLockState() {
        disposables.add(apiClient.fetchZigbeeState(lock.getParkId(), lock.getBerthNo())
                .subscribe(zigbeeState -> {
                        // && binds tighter than ||, so lock type 2 ends on any state other than 0
                        // or 88, and lock type 1 on any state other than 1 or 88. Any other
                        // lockType never matches and runs out the retries. Example: for type 1
                        // returning 1 each time, retryCount goes from 0 to 4 over four fetches,
                        // and the fifth fetch sees 4 > 3 and reports -1.
                        if (lockType == 2 && zigbeeState.getLockState() != 0 &&
                                zigbeeState.getLockState() != 88 ||
                                lockType == 1 && zigbeeState.getLockState() != 1 &&
                                        zigbeeState.getLockState() != 88) {
                            finishWithState(zigbeeState);
                        } else if (retryCount > 3) {
                            finishWithState(new ZigbeeState(-1));
                        } else {
                            retryCount++;
                            handler.postDelayed(checkTask, 3000);
                        }
                }, e -> {
                    // A failed fetch ends at once with state -1 after a toast, without retrying.
                    PLog.e(e);
                    showError(e);
                    finishWithState(new ZigbeeState(-1));
                })
        );
    }

    /**
     * The listener runs before dismiss, so it sees the result while the dialog is still open.
     */
    private void finishWithState(ZigbeeState state) {
        if (listener != null) {
            listener.onResult(new ZigbeeLockState(state));
        }
        dismiss();
    }

    private void showError(Throwable e) {
        if (e instanceof ApiException) {
            ToastUtils.showShortToast(getContext(), ((ApiException) e).getMsg(), false);
        } else if (e instanceof NoNetworkException) {
            ToastUtils.showShortToast(getContext(), R.string.network_not_connected, false);
        } else {
            ToastUtils.showShortToast(getContext(), R.string.server_or_network_error, false);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_anim_dialog);
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        if (disposables != null) {
            disposables.dispose();
        }
        // Passing null removes every pending post, including a scheduled checkTask.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new container is made on each start, because one disposed on dismiss would dispose
        // anything added to it.
        disposables = new CompositeDisposable();
        handler.postDelayed(checkTask, 1000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ImageView iv = findViewById(R.id.anim_carrier);

        //实例化动画资源并设置给对象
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.animation);

        if (iv != null) {
            //启动动画
            iv.startAnimation(anim);
        }
    }

    private class CheckRunnable implements Runnable {

        @Override
        public void run() {
            pollLockState();
        }
    }

    public interface ResultListener {
        void onResult(ZigbeeLockState lockState);
    }
}
