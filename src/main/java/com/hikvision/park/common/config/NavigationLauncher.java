/*
 * Builds a direction URI in the Baidu Map scheme for driving from origin to destination and passes
 * it to the system as ACTION_VIEW. If no installed app handles the scheme, a short toast appears
 * instead of a crash.
 */
package com.hikvision.park.common.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.jiangmen.R;

import java.util.Locale;

/**
 * 打开手机上的地图应用导航
 */
public class NavigationLauncher {

    /**
     * 从起点导航到终点，未安装地图应用时提示
     */
    public static void startNavigation(Context context, String fromName, double fromLatitude, double fromLongitude,
                                       String toName, double toLatitude, double toLongitude) {
        // Locale.US keeps the decimal point as '.', because %f in some locales writes a comma that
        // would break the latlng value. %f prints six decimals, so 22.5 becomes 22.500000.
        Uri uri = Uri.parse(String.format(Locale.US,
                "baidumap://map/direction?origin=latlng:%f,%f|name:%s&destination=latlng:%f,%f|name:%s&mode=driving",
                fromLatitude, fromLongitude, escape(fromName), toLatitude, toLongitude, escape(toName)));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as the application, start the map app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, R.string.map_app_not_installed, false);
        }
    }

    /**
     * 名称里的 %、&、#、|、+ 会截断或拆开链接参数，先转义；中文等其余字符原样保留
     */
    private static String escape(String name) {
        // The % sign is replaced first, so the % signs added by later replacements are not escaped
        // twice; "A&B" becomes "A%26B", not "A%2526B". A null name stays null, and String.format
        // then writes it as "null".
        return name == null ? null : name.replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("|", "%7C").replace("+", "%2B");
    }
}
