/*
 * Orders offline-map cities by numeric letter code and breaks ties by city name.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import com.hikvision.park.common.bean.OfflineMapInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 城市排序：按首字母，首字母相同的按城市名称
 */
class CityComparator implements Comparator<OfflineMapInfo> {

    /**
     * A China-locale Collator compares names by locale rules rather than raw char values.
     */
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(OfflineMapInfo o1, OfflineMapInfo o2) {
        // Only equal letter codes fall through to the name comparison.
        if (o1.getLetterCode() != o2.getLetterCode()) {
            return Integer.compare(o1.getLetterCode(), o2.getLetterCode());
        }
        return collator.compare(o1.getCityName(), o2.getCityName());
    }
}
