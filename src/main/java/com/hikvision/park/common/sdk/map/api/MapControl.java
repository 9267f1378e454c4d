/*
 * Declares the map operations behind a Baidu TextureMapView. These cover setup with a MapCallback
 * that receives map events, location updates, camera moves, conversion between screen Points and
 * LatLng, reverse geocoding, and marker management. Markers are addressed by the Integer id given
 * to addMarker and carry a Bundle of extra data. getMarkerExtraInfo and getSelectedExtraInfo
 * return such a Bundle by id or for the selected marker. onResume, onPause and destroy let the
 * owner forward its lifecycle.
 */
package com.hikvision.park.common.sdk.map.api;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;

/**
 * 地图控制：地图显示、定位、Marker管理和逆地理编码
 */
public interface MapControl {

    void initMap(TextureMapView mapView, MapCallback listener);

    void initLocation();

    void startLocating();

    void stopLocating();

    void animateTo(double latitude, double longitude);

    Point toScreenPoint(LatLng location);

    LatLng toMapLatLng(Point screenPoint);

    LatLng getCenter();

    LatLng getSelectedPosition();

    void setCenter(double latitude, double longitude);

    void addMarker(double latitude, double longitude, BitmapDescriptor icon, Bundle info, Integer id);

    void bringMarkersToTop();

    void navigateToMarker(Integer markerId);

    void selectMarker(Integer markerId, BitmapDescriptor icon);

    void deselectMarker(Integer markerId, BitmapDescriptor icon);

    void clearMarkers();

    void removeMarker(Integer markerId);

    void removeStaleMarkers(long reqTs);

    void updateMarkerInfo(Integer markerId, Bundle bundle);

    void updateMarker(Integer markerId, BitmapDescriptor icon, Bundle info);

    void setMarkerVisible(Integer markerId, boolean isVisible);

    void moveToUserLocation(boolean needZoom);

    Bundle getSelectedExtraInfo();

    Bundle getMarkerExtraInfo(Integer markerId);

    void onResume();

    void onPause();

    void addCenterMarker();

    void removeCenterMarker();

    void reverseGeocode(double latitude, double longitude);

    void destroy();

    /**
     * 用户位置和所在地址的回调
     */
    interface UserLocationListener {

        /**
         * These two methods have the same signatures as MapCallback's onLocationChanged and
         * onAddressResolved, for listeners that need only the user's position and address.
         */
        void onLocationChanged(double latitude, double longitude);

        void onAddressResolved(String city, String address);
    }
}
