/*
 * Removes matching ParkingInfo entries from a list in place.
 */
package com.hikvision.park.common.util;

import com.cloud.api.bean.ParkingInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 停车场列表过滤
 */
public class ParkingListFilter {

    private ParkingListFilter() {
    }

    /**
     * 从列表中移除满足条件的停车场（直接修改传入的列表）
     */
    public static void filter(List<ParkingInfo> parkingList, Condition condition) {
        Iterator<ParkingInfo> iterator = parkingList.iterator();
        while (iterator.hasNext()) {
            if (condition.matches(iterator.next())) {
                // Iterator.remove avoids the ConcurrentModificationException that list.remove
                // during iteration would cause; the list must support removal, so an unmodifiable
                // list throws.
                iterator.remove();
            }
        }
    }

    public interface Condition {
        /**
         * @return true：从列表中移除
         */
        boolean matches(ParkingInfo parkingInfo);
    }
}
