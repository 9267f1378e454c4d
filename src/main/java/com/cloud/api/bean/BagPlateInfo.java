/*
 * PlateInfo plus two Integer flags; a missing flag is null, which is not 1.
 */
package com.cloud.api.bean;

/**
 * 可用于包期的车牌
 */
public class BagPlateInfo extends PlateInfo {
    private Integer canBagMonth; // 能否包月，1 能
    private Integer canBagTime; // 能否购买计时套餐，1 能

    public Integer getCanBagMonth() {
        return canBagMonth;
    }

    public Integer getCanBagTime() {
        return canBagTime;
    }
}
