/*
 * Carries the complaint state for one parking bill: whether a complaint may be filed, its type and
 * status codes, the record's start and end times, the submitted text and picture URLs, and a
 * description. All members are plain getters and setters except one helper that reads
 * canbeComplain as a boolean.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillComplainInfo extends BaseBean{


    private Integer canbeComplain; // 是否可以申诉
    private Integer complainType; //申诉结果 ,0 申诉失败，1申诉成功
    private String parkStartTime; //停车记录的开始时间
    private String parkEndTime; //停车记录的结束时间
    private String complainDesc; //申诉失败/成功原因
    private String complainSets; // 申诉的订单序列号
    private String complainContent; // 申诉内容
    /**
     * Gson maps this field to the JSON key "complainPics", so the Java name can change without
     * changing the wire format.
     */
    @SerializedName("complainPics")
    private List<String> complainPicUrls; //申诉截图url
    private Integer complainStatus; // -1 未申诉、 0 待复核， 等待审批、 1 重点关注、2 多次申诉、3 已认定为虚假申诉


    /**
     * Null gives false and only 1 gives true, e.g. 0 or 2 give false; the null test must come
     * first because comparing a null Integer with 1 unboxes it and throws NullPointerException.
     */
    public boolean canBeComplain() {
        return canbeComplain != null && canbeComplain == 1;
    }

    public Integer getCanbeComplain() {
        return canbeComplain;
    }

    public String getComplainContent() {
        return complainContent;
    }

    public String getComplainDesc() {
        return complainDesc;
    }

    public List<String> getComplainPicUrls() {
        return complainPicUrls;
    }

    public String getComplainSets() {
        return complainSets;
    }

    public Integer getComplainStatus() {
        return complainStatus;
    }

    public Integer getComplainType() {
        return complainType;
    }

    public String getParkEndTime() {
        return parkEndTime;
    }

    public String getParkStartTime() {
        return parkStartTime;
    }

    public void setCanbeComplain(Integer canbeComplain) {
        this.canbeComplain = canbeComplain;
    }

    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    public void setComplainDesc(String complainDesc) {
        this.complainDesc = complainDesc;
    }

    public void setComplainPicUrls(List<String> complainPicUrls) {
        this.complainPicUrls = complainPicUrls;
    }

    public void setComplainSets(String complainSets) {
        this.complainSets = complainSets;
    }

    public void setComplainStatus(Integer complainStatus) {
        this.complainStatus = complainStatus;
    }

    public void setComplainType(Integer complainType) {
        this.complainType = complainType;
    }

    public void setParkEndTime(String parkEndTime) {
        this.parkEndTime = parkEndTime;
    }

    public void setParkStartTime(String parkStartTime) {
        this.parkStartTime = parkStartTime;
    }
}
