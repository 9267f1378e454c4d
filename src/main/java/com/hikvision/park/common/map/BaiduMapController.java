/*
 * Wraps a Baidu TextureMapView behind MapControl. initMap must run first: it stores the view and
 * the MapCallback, styles the map, and registers the load, status-change, marker-click and click
 * listeners plus the reverse geocoder, and most later methods dereference mapView. Markers are
 * kept in an insertion-ordered map keyed by caller ids. At most one marker is selected: its
 * pre-selection icon is held in savedIcon and the centre at first selection in savedTarget, so
 * deselectMarker can restore the view. Fixes from the client created by initLocation feed the
 * map's location layer and both callbacks, while centre moves, clicks and resolved addresses go to
 * the MapCallback.
 */
package com.hikvision.park.common.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.hikvision.common.logging.PLog;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.common.config.NavigationLauncher;
import com.hikvision.park.common.sdk.map.api.MapCallback;
import com.hikvision.park.common.sdk.map.api.MapControl;
import com.hikvision.park.jiangmen.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 控制地图显示，以及响应地图状态变化
 */

public class BaiduMapController implements MapControl {

    private final Context context;
    private TextureMapView mapView;
    private MapCallback eventListener;
    /**
     * Insertion order matters: bringMarkersToTop raises markers in the order they were added, so
     * later ones end up above earlier ones. A second addMarker with the same id replaces the entry
     * for that id.
     */
    private LinkedHashMap<Integer, Marker> markers;
    /**
     * Marker currently showing the selected icon, or null; clicks on it are ignored by
     * markerClickListener.
     */
    private Marker selectedMarker;
    /**
     * Map centre captured when a selection starts from none; deselectMarker animates back to it
     * and clears it, while switching between markers keeps the first value.
     */
    private LatLng savedTarget;
    /**
     * Icon the selected marker had before selectMarker swapped it; it is put back when the
     * selection moves to another marker and recycled when the selection is dropped any other way.
     */
    private BitmapDescriptor savedIcon;
    /**
     * Last centre known to the controller, set by setCenter or when a camera move finishes at a
     * new point; null until one of those happens, and used as the position for addCenterMarker.
     */
    private LatLng centerTarget;
    private Marker centerMarker;
    private LocationClient locationClient;
    private GeoCoder geoCoder;
    /**
     * A finished move that lands exactly on this point updates centerTarget but does not fire
     * onMapCenterChanged.
     */
    private final LatLng defaultLocation = new LatLng(39.914884096217335, 116.40388321804957);
    /**
     * Second listener that receives location fixes and resolved addresses alongside eventListener;
     * it is only set through setMapCallback and may stay null.
     */
    private MapControl.UserLocationListener mapCallback;
    /**
     * 为false表示地图加载完成时尚无用户位置，需由定位回调移动到用户位置
     */
    private boolean locationReady = true;

    /**
     * {@link BaiduMapController#mapView}加载完毕后的回调
     */
    private BaiduMap.OnMapLoadedCallback mapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            // If the location layer already holds a fix when the map finishes loading, pan and
            // zoom to it now; otherwise clear locationReady so that the first fix does it.
            MyLocationData locationData = mapView.getMap().getLocationData();
            if (locationData != null) {
                animateToZoomed(locationData.latitude, locationData.longitude);
            } else {
                locationReady = false;
            }
        }
    };

    /**
     * 用户位置变化回调，更新定位图层；若地图加载时尚无位置，则在此移动到用户位置
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before initMap has set mapView are dropped.
            if (location == null || mapView == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    // 这里暂无需方向值
                    .accuracy(0)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Writing the fix into the location layer is what getUserLatLng, moveToUserLocation
            // and onMapLoaded read back later.
            mapView.getMap().setMyLocationData(locData);
            if (eventListener != null) {
                eventListener.onLocationChanged(location.getLatitude(), location.getLongitude());
            }
            if (mapCallback != null) {
                mapCallback.onLocationChanged(location.getLatitude(), location.getLongitude());
            }
            // locationReady starts true, so this branch runs only once, after a load that found no
            // fix; later fixes never move the camera.
            if (!locationReady) {
                locationReady = true;
                double latitude = locData.latitude;
                double longitude = locData.longitude;
                animateToZoomed(latitude, longitude);
            }
        }
    };

    /**
     * 地图状态变化监听器，地图中心变化时通知回调
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        /** 上次回调中的地图中心位置，用于过滤重复回调 */
        LatLng lastTarget;

        // The check runs 50 ms later against the live map status rather than the passed status,
        // and reports onMapMoveStart only if the centre by then differs from centerTarget. When
        // centerTarget is still null, every start is reported.
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // 延迟检查，地图中心已变化时通知回调
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 直接取地图最新状态
                    LatLng lastPoint = mapView.getMap().getMapStatus().target;
                    if (centerTarget == null ||
                            centerTarget.latitude != lastPoint.latitude ||
                            centerTarget.longitude != lastPoint.longitude) {
                        if (eventListener != null) {
                            eventListener.onMapMoveStart();
                        }
                    }
                }
            }, 50);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // lastTarget filters repeated finish callbacks at the same point. The centerTarget
            // comparison then skips a finish at the point setCenter already stored and reported,
            // so the centre change is not announced twice.
            if (lastTarget == null ||
                    lastTarget.latitude != mapStatus.target.latitude ||
                    lastTarget.longitude != mapStatus.target.longitude) {
                lastTarget = mapStatus.target;
                if (centerTarget == null ||
                        centerTarget.latitude != mapStatus.target.latitude ||
                        centerTarget.longitude != mapStatus.target.longitude) {
                    // centerTarget is updated even when the new centre is the default location;
                    // only the callback is suppressed.
                    centerTarget = mapStatus.target;

                    // 地图中心仍为默认位置时不触发回调
                    if (Double.compare(mapStatus.target.latitude, defaultLocation.latitude) != 0 ||
                            Double.compare(mapStatus.target.longitude, defaultLocation.longitude) != 0) {
                        if (eventListener != null) {
                            eventListener.onMapCenterChanged(centerTarget.latitude, centerTarget.longitude);
                        }
                    }
                }
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }
    };

    /**
     * Marker标注物点击回调，转发点击的marker对应的数据item
     */
    private BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        // Every branch returns true, consuming the click. Only the marker's extra Bundle is
        // forwarded; selection is not changed here.
        @Override
        public boolean onMarkerClick(Marker marker) {
            // 点击已选中或不可见的Marker时不处理
            if (selectedMarker == marker || !marker.isVisible()) {
                return true;
            }
            if (eventListener != null) {
                eventListener.onMarkerClick(marker.getExtraInfo());
            }
            return true;
        }
    };

    /**
     * 地图点击事件监听，转发点击位置给回调
     */
    private BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            dispatchMapClick(latLng.latitude, latLng.longitude);
        }

        // A POI tap is reported as an ordinary map click at the POI position and consumed.
        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            dispatchMapClick(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude);
            return true;
        }
    };

    private OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        // The detail line joins district, street and street number with no separators; both
        // listeners receive the same city and detail strings.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result == null || result.getAddressDetail() == null) {
                return;
            }
            ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
            if (eventListener != null) {
                eventListener.onAddressResolved(addressDetail.city,
                        addressDetail.district + addressDetail.street + addressDetail.streetNumber);
            }
            if (mapCallback != null) {
                mapCallback.onAddressResolved(addressDetail.city,
                        addressDetail.district + addressDetail.street + addressDetail.streetNumber);
            }
        }
    };

    /**
     * 导航到marker对应的目的地
     */
    private void navigateToMarker(Marker marker) {
        // Aborts with a log if the marker, the user position from the location layer or the
        // marker's extra Bundle is missing. The destination name comes from the "park_name" key of
        // that Bundle.
        if (marker == null) {
            PLog.e("Can not get destination location, navi start fail.");
            return;
        }
        LatLng me = getUserLatLng();
        if (me == null) {
            PLog.e("Can not get user location, navi start fail.");
            return;
        }
        Bundle extra = marker.getExtraInfo();
        if (extra == null) {
            PLog.e("Can not get marker extra info, navi start fail.");
            return;
        }
        NavigationLauncher.startNavigation(context,
                context.getString(R.string.self_location), me.latitude, me.longitude,
                extra.getString("park_name"),
                marker.getPosition().latitude, marker.getPosition().longitude);
    }

    /**
     * 派发地图点击事件
     */
    private void dispatchMapClick(double latitude, double longitude) {
        if (eventListener != null) {
            eventListener.onMapClick(latitude, longitude);
        }
    }

    /**
     * Reads the location layer, so this stays null until the first fix has been written by
     * locationListener.
     */
    private LatLng getUserLatLng() {
        MyLocationData myLoc = mapView.getMap().getLocationData();
        return myLoc == null ? null : new LatLng(myLoc.latitude, myLoc.longitude);
    }

    /**
     * Only the marker map is created here; initMap must follow before any map operation.
     */
    public BaiduMapController(Context context) {
        this.context = context;
        this.markers = new LinkedHashMap<>();
    }

    @Override
    public void initMap(TextureMapView mapView, MapCallback listener) {
        this.mapView = mapView;
        this.eventListener = listener;
        BaiduMap map = mapView.getMap();

        // 隐藏缩放控件，Logo放在左上角
        mapView.showZoomControls(false);
        mapView.setLogoPosition(LogoPosition.logoPostionleftTop);
        mapView.setPadding(DensityUtils.dp2px(mapView.getResources(), 16),
                DensityUtils.dp2px(mapView.getResources(), 80), 0, 0);
        map.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);

        // 不需要指南针
        map.setCompassEnable(false);

        // 开启定位图层
        map.setMyLocationEnabled(true);

        //设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                false,
                BitmapDescriptorFactory.fromResource(R.drawable.ic_geo));
        map.setMyLocationConfiguration(config);

        // 设置地图的缩放级别范围
        map.setMaxAndMinZoomLevel(map.getMaxZoomLevel() - 2, map.getMinZoomLevel() + 2);

        // 设置地图监听，地图加载完成回调，用于加载用户定位
        map.setOnMapStatusChangeListener(mapStatusListener);
        map.setOnMapLoadedCallback(mapLoadedCallback);

        // 设置Marker监听
        map.setOnMarkerClickListener(markerClickListener);

        // 设置点击地图监听
        map.setOnMapClickListener(mapClickListener);

        // 创建地理编码检索
        geoCoder = GeoCoder.newInstance();
        // 设置地理编码检索监听者
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);
    }

    /**
     * Listener for location and address updates that is kept apart from the MapCallback passed to
     * initMap.
     */
    public void setMapCallback(MapControl.UserLocationListener mapCallback) {
        this.mapCallback = mapCallback;
    }

    /**
     * 启动定位服务，更新位置
     */
    @Override
    public void startLocating() {
        // Does nothing until initLocation has created the client.
        if (locationClient != null) {
            locationClient.start();
        }
    }

    /**
     * 移动到指定经纬度
     */
    @Override
    public void animateTo(double latitude, double longitude) {
        // Pans while keeping the current zoom; animateToZoomed is the variant that also sets zoom
        // 15.
        LatLng targetPoint = new LatLng(latitude, longitude);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(targetPoint);
        mapView.getMap().animateMapStatus(update);
    }

    @Override
    public Point toScreenPoint(LatLng location) {
        if (location == null) {
            return null;
        }
        return mapView.getMap().getProjection().toScreenLocation(location);
    }

    @Override
    public LatLng getCenter() {
        // Returns the tracked centre, not the live map status, so it can be null or lag behind
        // during an animation.
        return centerTarget;
    }

    @Override
    public LatLng getSelectedPosition() {
        if (selectedMarker == null) {
            return null;
        }
        return selectedMarker.getPosition();
    }

    @Override
    public void setCenter(double latitude, double longitude) {
        // Jumps without animation and reports the new centre at once, even when it is the default
        // location. Because centerTarget is stored first, the finish callback for this move sees
        // the same point and does not report again.
        centerTarget = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(centerTarget);
        mapView.getMap().setMapStatus(mapStatusUpdate);
        if (eventListener != null) {
            eventListener.onMapCenterChanged(latitude, longitude);
        }
    }

    @Override
    public LatLng toMapLatLng(Point screenPoint) {
        if (screenPoint == null) {
            return null;
        }
        return mapView.getMap().getProjection().fromScreenLocation(screenPoint);
    }

    /**
     * 添加一个Marker到地图上
     */
    @Override
    public void addMarker(double latitude, double longitude, BitmapDescriptor icon, Bundle info, Integer id) {
        // The Bundle travels with the marker and is later read back by click forwarding,
        // navigation and removeStaleMarkers.
        MarkerOptions options = new MarkerOptions().icon(icon).position(new LatLng(latitude, longitude))
                .extraInfo(info);
        Marker marker = (Marker) mapView.getMap().addOverlay(options);
        markers.put(id, marker);
    }

    @Override
    public void bringMarkersToTop() {
        for (Marker marker : markers.values()) {
            if (marker.isVisible()) {
                marker.setToTop();
            }
        }
    }

    @Override
    public void navigateToMarker(Integer markerId) {
        navigateToMarker(markers.get(markerId));
    }

    /**
     * 选中Marker，切换其图标并置顶，之前选中的Marker恢复原图标
     */
    @Override
    public void selectMarker(Integer markerId, BitmapDescriptor icon) {
        // 保存当前地图中心，取消选中时恢复
        if (selectedMarker == null) {
            savedTarget = mapView.getMap().getMapStatus().target;
        } else {
            // 如果有正在选中的，先恢复它的图标
            if (selectedMarker.getIcon() != null) {
                selectedMarker.getIcon().recycle();
            }
            selectedMarker.setIcon(savedIcon);
            savedIcon = null;
            selectedMarker = null;
        }

        // If the id is unknown, the previous marker has already been deselected above, so the call
        // leaves nothing selected while savedTarget is kept.
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        savedIcon = marker.getIcon();
        marker.setIcon(icon);
        marker.setToTop();
        selectedMarker = marker;
    }

    /**
     * 移除所有Marker并清空地图
     */
    @Override
    public void clearMarkers() {
        // Recycles the current icon of every tracked marker, including the selected icon of a
        // selected marker. The selected marker's original icon is held only in savedIcon and is
        // recycled separately below.
        for (Marker marker : markers.values()) {
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                icon.recycle();
            }
        }
        markers.clear();
        // Clearing the map removes every overlay, including ones not tracked in markers.
        mapView.getMap().clear();
        selectedMarker = null;
        if (savedIcon != null) {
            savedIcon.recycle();
            savedIcon = null;
        }
    }

    /**
     * 删除指定Marker
     */
    @Override
    public void removeMarker(Integer markerId) {
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        // Removing the selected marker drops the selection and recycles its original icon, since
        // that icon will never be restored.
        if (marker == selectedMarker) {
            selectedMarker = null;
            if (savedIcon != null) {
                savedIcon.recycle();
                savedIcon = null;
            }
        }
        marker.remove();
        markers.remove(markerId);
    }

    @Override
    public void removeStaleMarkers(long reqTs) {
        // Keeps only markers whose extra "req_ts" equals reqTs. For example, with markers tagged
        // 100, 100 and 200, a call with 200 removes both 100 markers. Removal goes through the
        // iterator so the map can change during the loop.
        Iterator<Map.Entry<Integer, Marker>> iter = markers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Marker> entry = iter.next();
            Marker marker = entry.getValue();
            if (marker.getExtraInfo().getLong("req_ts") != reqTs) {
                BitmapDescriptor icon = marker.getIcon();
                if (icon != null) {
                    icon.recycle();
                }
                if (marker == selectedMarker) {
                    selectedMarker = null;
                    if (savedIcon != null) {
                        savedIcon.recycle();
                        savedIcon = null;
                    }
                }
                marker.remove();
                iter.remove();
            }
        }
    }


    @Override
    public void updateMarkerInfo(Integer markerId, Bundle bundle) {
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        // Replaces the Bundle only; the icon and position stay as they are.
        marker.setExtraInfo(bundle);
    }

    @Override
    public void updateMarker(Integer markerId, BitmapDescriptor icon, Bundle info) {
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        // The old icon is recycled before the new one is set, so the caller's descriptor becomes
        // the only one the marker holds.
        if (marker.getIcon() != null) {
            marker.getIcon().recycle();
        }
        marker.setIcon(icon);
        marker.setExtraInfo(info);
    }

    @Override
    public void setMarkerVisible(Integer markerId, boolean isVisible) {
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return;
        }
        // Returns early when the state already matches. Hidden markers are ignored by
        // markerClickListener and by bringMarkersToTop.
        if (marker.isVisible() == isVisible) {
            return;
        }
        marker.setVisible(isVisible);
    }

    /**
     * 移动到用户定位位置，可选是否放大地图
     */
    @Override
    public void moveToUserLocation(boolean needZoom) {
        // Uses the location layer's last fix; before any fix has arrived the call only logs a
        // warning.
        MyLocationData myLoc = mapView.getMap().getLocationData();
        if (myLoc == null) {
            PLog.w("Location is null");
            return;
        }
        double latitude = myLoc.latitude;
        double longitude = myLoc.longitude;
        if (needZoom) {
            animateToZoomed(latitude, longitude);
        } else {
            animateTo(latitude, longitude);
        }
    }

    @Override
    public Bundle getSelectedExtraInfo() {
        return selectedMarker == null ? null : selectedMarker.getExtraInfo();
    }

    @Override
    public Bundle getMarkerExtraInfo(Integer markerId) {
        Marker marker = markers.get(markerId);
        if (marker == null) {
            PLog.e("Can not find marker, id : " + markerId);
            return null;
        }
        return marker.getExtraInfo();
    }

    public void animateToZoomed(double latitude, double longitude) {
        LatLng targetPoint = new LatLng(latitude, longitude);
        // Zoom level 15 is applied on every call, whatever the current zoom.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(targetPoint, 15.0F);
        mapView.getMap().animateMapStatus(update);
    }

    @Override
    public void initLocation() {
        // Each call builds a new client and starts it right away. With bd09ll coordinates the
        // fixes match the map's coordinate system, and a scan span of 1000 ms asks for a fix about
        // every second.
        locationClient = new LocationClient(context);
        // 注册监听函数
        locationClient.registerLocationListener(locationListener);

        LocationClientOption clientOption = new LocationClientOption();
        //打开GPS
        clientOption.setOpenGps(true);
        //设置坐标类型
        clientOption.setCoorType("bd09ll");
        //设置需要地址信息
        clientOption.setIsNeedAddress(true);
        //设置需要方向
        clientOption.setNeedDeviceDirect(true);
        //设置定位间隔
        clientOption.setScanSpan(1000);
        locationClient.setLocOption(clientOption);
        locationClient.start();
    }

    @Override
    public void onResume() {
        // The map view's own lifecycle hooks must be forwarded from the host's lifecycle.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void removeCenterMarker() {
        // The reference is kept after removal, so a later removal calls remove on the same marker
        // again.
        if (centerMarker != null) {
            centerMarker.remove();
        }
    }

    @Override
    public void addCenterMarker() {
        // Positioned at centerTarget, which is null until a move has finished or setCenter has
        // run. Each call adds a new overlay and replaces the reference.
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_center_location_pole))
                .position(centerTarget);
        centerMarker = (Marker) mapView.getMap().addOverlay(options);
    }

    @Override
    public void deselectMarker(Integer markerId, BitmapDescriptor icon) {
        // Acts only when the id maps to the selected marker. The passed icon replaces the selected
        // one, the saved original is recycled rather than restored, and the camera returns to
        // savedTarget.
        if (selectedMarker != null && selectedMarker == markers.get(markerId)) {
            if (selectedMarker.getIcon() != null) {
                selectedMarker.getIcon().recycle();
            }
            selectedMarker.setIcon(icon);
            selectedMarker = null;
            if (savedIcon != null) {
                savedIcon.recycle();
                savedIcon = null;
            }
            if (savedTarget != null) {
                animateTo(savedTarget.latitude, savedTarget.longitude);
                savedTarget = null;
            }
        } else {
            PLog.w("No selected marker exist");
        }
    }

    @Override
    public void reverseGeocode(double latitude, double longitude) {
        // 请求经纬度对应的地址
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    @Override
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void destroy() {
        // Unregistering before stopping keeps further fixes from reaching locationListener. After
        // onDestroy the map view must not be used again.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mapView.getMap().setMyLocationEnabled(false);
        // 地图销毁
        mapView.onDestroy();
    }
}
