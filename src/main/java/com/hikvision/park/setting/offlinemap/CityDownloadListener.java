/*
 * Callback fired with a city's id once its download starts.
 */
package com.hikvision.park.setting.offlinemap;

public interface CityDownloadListener {
    void onCityDownloadRequested(int cityId);
}
