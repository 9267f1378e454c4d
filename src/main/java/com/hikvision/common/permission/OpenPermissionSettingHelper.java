/*
 * Opens the system app-details settings screen for the calling app, where the user can grant
 * permissions that were denied.
 */
package com.hikvision.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统权限设置页面
 */
public class OpenPermissionSettingHelper {

    public void openPermissionSetting(Activity activity) {
        // The URI is built as package:<this app's package name>, which selects this app's own
        // page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
