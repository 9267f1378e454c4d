/*
 * Polls fetch progress every 20 seconds while a view is attached and pushes each result to the
 * view. A Timer thread posts an empty message to handler, which runs on the looper of the thread
 * that created the presenter and calls the view's requestProcess. The view answers by calling
 * loadProcess with its parkId. Polling starts in attachView unless the last response already
 * reported process 5, and it stops on process 5 or in detachView.
 */
package com.hikvision.park.agv.fetchingprocess;

import android.os.Handler;
import android.os.Message;

import com.cloud.api.bean.AGVFetchingProcessInfo;
import com.hikvision.park.common.base.BasePresenter;

import java.util.Timer;
import java.util.TimerTask;

public class FetchingProcessPresenter extends BasePresenter<FetchingProcessView>
        implements FetchingProcessPresenterContract {

    private AGVFetchingProcessInfo processInfo;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Moves each tick off the Timer thread onto the handler's looper thread before the view is
     * touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            notifyView();
        }
    };

    private void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            if (timerTask != null)
                timerTask.cancel();
        }
    }

    private void notifyView(){
        getView().requestProcess();
    }

    private void startPolling() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first run fires immediately (delay 0), then repeats every 20 * 1000 = 20000 ms.
        timer.schedule(timerTask, 0, 20 * 1000);
    }


    @Override
    protected void attachView(FetchingProcessView view) {
        super.attachView(view);
        if (processInfo == null || processInfo.getProcess() == null || processInfo.getProcess() != 5){
            startPolling();
        }
    }

    public void loadProcess(Integer parkId) {
        request(api.fetchAgvProcess(parkId), bean -> {
            this.processInfo = bean;
            if (bean == null || bean.getProcess() == null) {
                getView().showNetworkError();
                return;
            }
            if (bean.getProcess() == 0) {
                // Process 0 is shown as step 1, so the first icon already appears finished and
                // blinking.
                bean.setProcess(1);
            }
            getView().updateStep(bean.getProcess());
            if (bean.getProcess() == 5){
                cancelTimer();
            }
        });
    }

    @Override
    protected void detachView() {
        super.detachView();
        cancelTimer();
    }
}
