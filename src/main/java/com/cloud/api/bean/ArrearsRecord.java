/*
 * One record held in ArrearsInfo's list: park id, parking name, start and period times as strings,
 * an amount and a string unique id; it is Serializable so the containing ArrearsInfo can be
 * serialized as a whole.
 */
package com.cloud.api.bean;

import java.io.Serializable;

public class ArrearsRecord implements Serializable {

    /**
     * parkId and shouldPayLeft are boxed Integers that stay null when not set; unboxing either
     * into an int then throws NullPointerException.
     */
    private Integer parkId;
    private String parkPeriodTime;
    private String parkStartTime;
    private String parkingName;
    private Integer shouldPayLeft;
    private String uniqueId;

    public Integer getParkId() {
        return parkId;
    }

    public String getParkPeriodTime() {
        return parkPeriodTime;
    }

    public String getParkStartTime() {
        return parkStartTime;
    }

    public String getParkingName() {
        return parkingName;
    }

    public Integer getShouldPayLeft() {
        return shouldPayLeft;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public void setParkPeriodTime(String parkPeriodTime) {
        this.parkPeriodTime = parkPeriodTime;
    }

    public void setParkStartTime(String parkStartTime) {
        this.parkStartTime = parkStartTime;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public void setShouldPayLeft(Integer shouldPayLeft) {
        this.shouldPayLeft = shouldPayLeft;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
