/*
 * Opens the system dialer with a number filled in, from the given activity.
 */
package com.hikvision.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨号工具类：打开系统拨号页并填入号码，由用户拨出
 */
public class DialUtil {

    private final Activity activity;

    public DialUtil(Activity activity) {
        this.activity = activity;
    }

    public void dial(String phone) {
        // ACTION_DIAL only shows the dialer and does not place the call, so no call permission is
        // needed; the number is appended to "tel:" as is.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
