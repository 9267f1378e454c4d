package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for a Baidu geocoding answer (the stand-in geocoder only reverse geocodes).
 */
public class GeoCodeResult {
}
