package com.hikvision.park.user.vehicle.deduction.sort;

/**
 * Implemented by the fragment; TouchCallback calls it for each drag step.
 */
interface ItemMoveListener {

    /**
     * 拖动列表项
     * @param fromPos  原位置
     * @param toPos  目的位置
     */
    boolean onItemMove(int fromPos, int toPos);
}
