/*
 * Looks up which of the user's plates can buy a parking package at the park named by the bundle's
 * park_id, then opens BagOrderCreateActivity with that bundle, filled with one chosen plate when
 * any qualifies. start() shows a cancelable loading dialog, replaces the subscription container
 * and fires a single fetch. A successful response picks the plate and launches the activity, while
 * a failure only shows a toast matching the error type. Dismissing the dialog, whether the user
 * does it or hideLoading does, disposes the current subscriptions, so cancelling the dialog drops
 * a pending fetch and no activity starts.
 */
package com.hikvision.park.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.bag.BagOrderCreateActivity;
import com.hikvision.park.jiangmen.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class BagPlateFlow {
    private Activity activity;
    private CompositeDisposable disposables;
    private LoadingDialog loadingDialog = null;
    private CloudApiClient apiClient;
    private int parkId;
    /**
     * The same bundle object is read for park_id here and is later written with plate keys and
     * forwarded, so the caller's bundle itself is changed.
     */
    private Bundle extras;

    public BagPlateFlow(Activity activity, Bundle extras) {
        this.apiClient = new CloudApiClient(activity);
        this.activity = activity;
        this.extras = extras;
        // Bundle.getInt gives 0 when park_id is missing.
        parkId = extras.getInt("park_id");
    }

    /**
     * Plates with canBagTime 1 win over plates that only have canBagMonth 1. The loop stops at the
     * first time-package plate and otherwise keeps the first month-package plate. Example: [A
     * month, B time] picks B, and [A month, C month] picks A. An empty list or a list with no
     * match adds no plate keys, and the bundle keeps any plate keys it already held.
     */
    private void startBagOrderCreate(List<BagPlateInfo> plates) {
        Intent intent = new Intent(activity, BagOrderCreateActivity.class);
        PlateInfo bagPlate = null;
        //计时套餐车辆优先
        for (int i = 0; i < plates.size(); i++) {
            if (plates.get(i).getCanBagTime() == 1) {
                bagPlate = plates.get(i);
                break;
            } else if (bagPlate == null && plates.get(i).getCanBagMonth() == 1) {
                bagPlate = plates.get(i);
            }
        }
        if (bagPlate != null) {
            //填充车牌信息
            extras.putInt("plate_color", bagPlate.getPlateColor());
            extras.putString("plate_no", bagPlate.getPlateNo());
        }
        intent.putExtra("bundle", extras);
        activity.startActivity(intent);
    }

    private void resetDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
        disposables = new CompositeDisposable();
    }

    private void loadPlates() {
        disposables.add(apiClient.fetchBagPlate(parkId)
                .subscribe(response -> {
                    startBagOrderCreate(response.getList());
                    hideLoading();
                }, e -> {
                    PLog.e(e);
                    if (e instanceof ApiException) {
                        ToastUtils.showShortToast(activity, ((ApiException) e).getMsg(), false);
                    } else if (e instanceof NoNetworkException) {
                        ToastUtils.showShortToast(activity, R.string.network_not_connected, false);
                    } else {
                        ToastUtils.showShortToast(activity, R.string.server_or_network_error, false);
                    }
                    hideLoading();
                })
        );
    }

    /**
     * 显示加载中。
     */
    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.show(activity, "", true, LoadingDialog.CENTER);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (disposables != null) {
                    disposables.dispose();
                }
            }
        });
    }

    /**
     * 隐藏加载中。
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void start() {
        showLoading();
        resetDisposables();
        loadPlates();
    }
}
