/*
 * Holds appointment state as LiveData fields in one lazily created process-wide instance, so
 * activities and fragments read and observe the same park, appointment, photo selection and flags.
 * getInstance with an activity also registers a lifecycle observer that clears the photo selection
 * and the park when that activity is destroyed; the detached form registers none. The other fields
 * survive until an owner resets them, and the getters turn unset values into defaults or
 * exceptions.
 */
package com.hikvision.park.appointment;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PicInfo;

import java.util.Objects;

/**
 * <h1>预约通用数据总线</h1>
 */
public class AppointmentDataBus implements LifecycleObserver {

    private static AppointmentDataBus instance;
    /** 预约的停车场 */
    public MutableLiveData<ParkingInfo> parkingInfo = new MutableLiveData<>();
    public MutableLiveData<AppointmentInfo> appointmentInfo = new MutableLiveData<>();
    /** 选择的照片<index, picInfo> */
    public MutableLiveData<Pair<Integer, PicInfo>> picSelection = new MutableLiveData<>();
    /** 是否选中停车场 */
    public MutableLiveData<Boolean> parkSelected = new MutableLiveData<>();
    public MutableLiveData<Boolean> detailShown = new MutableLiveData<>();
    public MutableLiveData<Integer> pageIndex = new MutableLiveData<>();

    private AppointmentDataBus() {}

    /**
     * 获取实例
     *
     * @param activity 活动
     * @return 实例
     */
    public static AppointmentDataBus getInstance(FragmentActivity activity) {
        // Each call with a non-null activity adds its own observer, even when the instance already
        // exists.
        if (instance == null) instance = new AppointmentDataBus();
        // 活动销毁时清空停车场和照片数据
        if (activity != null) {
            activity.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) instance.clearValues();
            });
        }
        return instance;
    }

    private void clearValues() {
        // Only these two fields are cleared; setValue must run on the main thread.
        picSelection.setValue(null);
        parkingInfo.setValue(null);
    }

    public static AppointmentDataBus getDetachedInstance() {
        return getInstance(null);
    }

    @NonNull
    public AppointmentInfo getAppointmentInfo() {
        // Throws NullPointerException when no appointment has been set.
        return Objects.requireNonNull(appointmentInfo.getValue());
    }

    public int getPageIndex() {
        // An unset index reads as 0.
        return (pageIndex.getValue() == null) ? 0: pageIndex.getValue();
    }

    @NonNull
    public ParkingInfo getParkingInfo() {
        return Objects.requireNonNull(parkingInfo.getValue());
    }

    public boolean isDetailShown() {
        return detailShown.getValue() != null && detailShown.getValue();
    }

    public boolean isParkSelected() {
        return parkSelected.getValue() != null && parkSelected.getValue();
    }
}
