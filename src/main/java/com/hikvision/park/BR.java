/*
 * Integer ids for data-binding variables and properties, numbered 0 to 12 without repeats.
 */
package com.hikvision.park;

/**
 * 数据绑定的变量和属性id，与DataBinderMapperImpl中的编号一致
 */
public class BR {
    /**
     * Id 0 is the data-binding id meaning every property, as used with notifyPropertyChanged.
     */
    public static final int _all = 0;
    public static final int downloadedMapInfo = 1;
    public static final int downloadSizeUnitStr = 2;
    public static final int downloadingMapInfo = 3;
    public static final int hasUpdate = 4;
    public static final int offlineMapInfo = 5;
    public static final int cityName = 6;
    public static final int cityInfo = 7;
    public static final int progress = 8;
    public static final int mapSizeUnitStr = 9;
    public static final int bargainInfo = 10;
    public static final int firstLetter = 11;
    public static final int status = 12;
}
