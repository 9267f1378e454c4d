/*
 * Maps a small set of request codes to permission groups and either reports a group as already
 * granted or asks the system for it. When every permission in the group is held, the listener is
 * called at once with STATE_GRANTED. Otherwise the request goes to the activity or fragment, and
 * the listener is not called here at all. The caller handles the user's answer in
 * onRequestPermissionsResult under the same request code.
 */
package com.hikvision.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 权限检查：已授权时回调STATE_GRANTED，否则发起申请，结果由页面的onRequestPermissionsResult处理
 */
public class PermissionUtils {

    /**
     * The only state value this class sends to listeners.
     */
    public static final int STATE_GRANTED = 2;

    public interface OnPermissionStateListener {
        void onPermissionState(int requestCode, int grantedPermission);
    }

    /**
     * 请求码对应的权限：0 存储，2 相机，3 电话状态，4 定位
     */
    private static String[] permissionsOf(int requestCode) {
        // Any code other than 0, 2 and 3, including 1, falls through to the location group.
        switch (requestCode) {
            case 0:
                return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            case 2:
                return new String[]{Manifest.permission.CAMERA};
            case 3:
                return new String[]{Manifest.permission.READ_PHONE_STATE};
            default:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        }
    }

    private static boolean granted(Context context, String[] permissions) {
        // Every permission must be held; one missing permission makes the whole group count as not
        // granted, e.g. storage with only read granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void checkPermissionStatus(Activity activity, int requestCode, OnPermissionStateListener listener) {
        String[] permissions = permissionsOf(requestCode);
        if (granted(activity, permissions)) {
            listener.onPermissionState(requestCode, STATE_GRANTED);
        } else {
            // The whole array is requested; the answer arrives in the activity's
            // onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void checkPermissionStatus(Fragment fragment, int requestCode, OnPermissionStateListener listener) {
        String[] permissions = permissionsOf(requestCode);
        // requireContext throws if the fragment is not attached, so this must be called only while
        // it is.
        if (granted(fragment.requireContext(), permissions)) {
            listener.onPermissionState(requestCode, STATE_GRANTED);
        } else {
            // Requesting through the fragment sends the answer to the fragment's own
            // onRequestPermissionsResult rather than the activity's.
            fragment.requestPermissions(permissions, requestCode);
        }
    }
}
