/*
 * Drives the offline-map settings page's update-under-Wi-Fi switch and checks what each click
 * stores and starts. Off Wi-Fi the clicks only flip the stored preference. On Wi-Fi a click starts
 * OfflineMapUpdateService, which is then run once by hand to update the outdated map. Once the
 * ActivityManager shadow lists that service as running, the next click turns the switch off and
 * the service stops itself. setWifi has to be called before each group of clicks, because the same
 * clicks lead to different results on each network type.
 */
package com.hikvision.park.setting.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.testing.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapMainFragmentTest {

    @Rule
    public ServerRule serverRule = new ServerRule();

    /**
     * Replaces the shadow connectivity manager's active network with a connected, available one of
     * Wi-Fi or mobile type. The subtype 0 is passed through as is.
     */
    private void setWifi(boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theWifiSwitchSavesItsSettingAndStartsOrStopsTheUpdateService() {
        Application app = RuntimeEnvironment.getApplication();
        OfflineMapActivity activity = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
        // Runs the tasks posted during setup so the fragment's views exist before the switch is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CheckBox wifiSwitch = activity.findViewById(R.id.update_under_wifi_chk);

        // off Wi-Fi only the setting is saved
        setWifi(false);
        wifiSwitch.performClick();
        // The default passed here is false, so reading true proves the click wrote true rather
        // than the key being absent.
        assertEquals(true, SPUtils.get(app, "UPDATE_OFFLINE_MAP_UNDER_WIFI", false));
        // No service intent was recorded, so a switch turned on off Wi-Fi starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
        wifiSwitch.performClick();
        // The default is flipped to true here, so reading false proves the second click wrote
        // false.
        assertEquals(false, SPUtils.get(app, "UPDATE_OFFLINE_MAP_UNDER_WIFI", true));

        setWifi(true);
        // The third click turns the switch on again, this time while on Wi-Fi.
        wifiSwitch.performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OfflineMapUpdateService.class.getName(), started.getComponent().getClassName());

        // the service updates the outdated offline map (Guangzhou), then the switch stops it
        ServiceController<OfflineMapUpdateService> service = Robolectric.buildService(OfflineMapUpdateService.class, started)
                .create().startCommand(0, 1);
        // startCommand(0, 1) delivers the recorded intent with flags 0 and start id 1. One start
        // command is enough for city 257's update info to report status 2.
        assertEquals(2, new MKOfflineMap().getUpdateInfo(257).status);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, OfflineMapUpdateService.class);
        List<ActivityManager.RunningServiceInfo> services = Collections.singletonList(running);
        // Makes the ActivityManager shadow's service list contain the update service, the state
        // the fourth click runs against.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
        wifiSwitch.performClick();
        // Runs whatever the click posted to the main thread before the stop is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, SPUtils.get(app, "UPDATE_OFFLINE_MAP_UNDER_WIFI", true));
        // isStoppedBySelf means the service ended through its own stopSelf, not through
        // stopService from outside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
