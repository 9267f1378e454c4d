/*
 * Shows a fixed location on a Baidu map with a marker. onCreate reads the coordinates from the
 * arguments, and onCreateView inflates the map and configures it. Once the map reports it has
 * loaded, onMapLoaded zooms, centers and adds the marker. onResume, onPause and onDestroyView
 * forward to the MapView, so the map follows the fragment's lifecycle.
 */
package com.hikvision.park.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.jiangmen.R;

public class DisplayLocationFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback {

    private double latitude;
    private double longitude;
    private MapView mapView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A null arguments bundle would throw here; DisplayLocationActivity always supplies one.
        // Absent keys fall back to 0.
        latitude = bundle.getDouble("latitude", 0);
        longitude = bundle.getDouble("longitude", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_display_location, container, false);
        mapView = rootView.findViewById(R.id.map_view);
        initMap();
        return rootView;
    }


    private void initMap() {
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setEnlargeCenterWithDoubleClickEnable(true);
        baiduMap.setMyLocationEnabled(false);
        // The maximum comes first. Raising the minimum 5 levels above the map's own minimum limits
        // how far the user can zoom out.
        baiduMap.setMaxAndMinZoomLevel(baiduMap.getMaxZoomLevel(), baiduMap.getMinZoomLevel() + 5);
        mapView.showZoomControls(false);
        // Zoom, centering and the marker are applied in onMapLoaded, once this callback fires.
        baiduMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        BaiduMap baiduMap = mapView.getMap();
        // The zoom jumps straight to 3 levels below the maximum, and only the move to the position
        // is animated.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(baiduMap.getMaxZoomLevel() - 3));
        LatLng position = new LatLng(latitude, longitude);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_park_location);
        OverlayOptions markerOptions = new MarkerOptions().icon(bitmapDescriptor).position(position);
        baiduMap.addOverlay(markerOptions);
    }


    @Override
    public void onResume() {
        // The title is set before super.onResume runs, so it is set again on each resume.
        setToolbarTitle(getString(R.string.parking_location));
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The MapView is created in onCreateView, so it is destroyed with the view rather than
        // with the fragment.
        mapView.onDestroy();
        super.onDestroyView();
    }
}
