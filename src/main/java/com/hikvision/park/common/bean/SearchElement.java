/*
 * Immutable holder for a chosen place's name and coordinates. It is Serializable so it can travel
 * in an Intent or Bundle extra. The coordinates are kept as the strings that were passed in, and
 * readers parse them.
 */
package com.hikvision.park.common.bean;

import java.io.Serializable;

/**
 * 搜索结果：选中的停车场名称和位置，由搜索页以"search_element"带回
 */
public class SearchElement implements Serializable {

    private final String name;
    private final String latitude;
    private final String longitude;

    public SearchElement(String name, String latitude, String longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
