package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityData;

/**
 * Stand-in for the Baidu geocoder, a web service that can't be had here: reverse geocoding answers
 * on the main thread from CityData, with the nearest city and its nearest area.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        double latitude = option.location.latitude;
        double longitude = option.location.longitude;
        CityData.City city = CityData.nearest(latitude, longitude);
        CityData.Area area = CityData.nearestArea(city, latitude, longitude);
        ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.city = city.cityName;
        address.district = area.district;
        address.street = area.street;
        address.streetNumber = area.number;
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(address);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
