package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/**
 * Stand-in for a Baidu offline-map package record: a city (type 2), a province with its cities
 * (type 1) or another package (type 0), and its size in bytes.
 */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long dataSize;
    public int cityType;
    public ArrayList<MKOLSearchRecord> childCities;
}
