package com.baidu.mapapi.map.offline;

/**
 * Stand-in for the Baidu offline-map listener: an event type and its value (for a download
 * update, the city id).
 */
public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
