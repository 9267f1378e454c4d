/*
 * Owns one MKOfflineMap for its lifetime, initialized in onCreate and destroyed in onDestroy. A
 * receiver registered in onCreate stops the service when the off broadcast arrives. Each start
 * command reads the map's update info and calls update for every city whose update flag is set.
 * Map state callbacks are ignored here.
 */
package com.hikvision.park.setting.offlinemap;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;

import java.util.List;

/**
 * WiFi下更新离线地图：启动时更新所有有新版本的已下载城市，收到"com.hikvision.park.update.off"广播时停止
 */
public class OfflineMapUpdateService extends Service implements MKOfflineMapListener {

    private MKOfflineMap offlineMap;

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        IntentFilter filter = new IntentFilter("com.hikvision.park.update.off");
        // From API 33 a receiver export flag can be passed; RECEIVER_NOT_EXPORTED limits the stop
        // broadcast to this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(stopReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List<MKOLUpdateElement> updateInfos = offlineMap.getAllUpdateInfo();
        // Null update info means there are no downloaded cities to check, so nothing is started.
        if (updateInfos != null) {
            for (MKOLUpdateElement element : updateInfos) {
                if (element.update) {
                    offlineMap.update(element.cityID);
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // 更新进度由下载管理页面显示
    }

    @Override
    public void onDestroy() {
        // The receiver registered in onCreate is unregistered here, before the map instance is
        // released.
        unregisterReceiver(stopReceiver);
        offlineMap.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
