/*
 * One floor and its berths from Gson, plus a check flag the list screen sets; berths is null when
 * the answer leaves it out.
 */
package com.cloud.api.bean;

import java.util.List;

/**
 * 车场楼层及其泊位
 */
public class ParkingFloorInfo extends BaseBean {
    private List<Berth> berths; // 本层泊位
    private boolean check; // 列表中是否选中（界面状态）
    private Integer floorId; // 楼层id，单楼层时为 0
    private String floorName; // 楼层名称

    public List<Berth> getBerths() {
        return berths;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public String getFloorName() {
        return floorName;
    }
}
