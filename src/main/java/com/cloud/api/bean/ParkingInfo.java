/*
 * Describes one parking lot as a data object that Gson can fill: location, space counts, booking,
 * charging and stagger-peak flags, pictures, camera devices and berths. Two fields take different
 * JSON keys, isMostNearest for isNearest and deviceList for monitors. Most members are plain
 * accessors; getPics(), isSupportMultiple() and canBeBaged() add null handling so callers need no
 * checks of their own. isVisible starts true on every new instance, while leftStaggerPeakNum and
 * supportStaggerPeak are primitives that default to 0 when the JSON leaves them out.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 车场信息</p>
 */
public class ParkingInfo extends BaseBean {
    /**
     * Raw list reference, null when absent; unlike getPics(), its getter adds no empty-list
     * fallback.
     */
    private List<Berth> berths;
    private String businessTime;//营业时间
    private Integer canBeBaged;//是否可预约，1可以打包且可以划扣泊位费，大于0就显示“预约”按钮 0：不可预约 1,可闲时预约且可以划扣泊位费（显示预约停车） 2,可预约但是不可以划扣泊位费（显示xxx换购xx车位） 3,可预约但是不可以划扣泊位费（显示配置按钮）
    private Integer canBeBooked;//是否可预约，0 不可以 1 可以
    private Integer canBeCharge;//是否可用于充电，0 不可用于充电 , 1 可用于充电
    private Integer chargeTotalNum;//车位数
    private String chargingRule;//计费规则
    private Integer dayRevenue;
    private Integer distance;// 距离
    private Integer hasCoupon;//有无优惠券  1 有
    private String invoiceExplain;//开票说明
    private Integer isCollected;// 是否已收藏：0=未收藏，1=收藏
    /**
     * Gson reads and writes this field under the JSON key isMostNearest.
     */
    @SerializedName("isMostNearest")
    private Integer isNearest;//是否是全局最近的一个
    private Integer isOnline;// 是否在线：0=不在线，1=在线
    private Integer isShort;// 是否是短泊车：0=否，1=是
    /**
     * Boxed: getIsSupportMultiple() returns the raw value, and isSupportMultiple() returns a
     * boolean where null counts as no.
     */
    private Integer isSupportMultiple;//是否支持复写
    private Integer isOperating;//营业状态 1-未营业，2-营业中
    private String latitude;// 纬度
    private Integer leftParkingSpaceNum;// 停车泊位，剩余车位数
    private Integer leftBookSpaceNum;// 预约泊位，剩余车位数
    /**
     * A primitive, so a missing JSON value leaves 0 and the getter never returns null.
     */
    private int leftStaggerPeakNum; //错峰停车，剩余车位数
    private String longitude;// 经度
    /**
     * Gson maps this field to the JSON key deviceList.
     */
    @SerializedName("deviceList")
    private List<Monitor> monitors; // 摄像头
    private Integer monthRevenue;
    private Integer parkId;// 停车场ID
    private String parkingName;// 停车场名称
    private String parkingAddr;// 停车场详细地址
    private Integer parkingType;//场库类型：0停车场、1立体库、2地面格挡
    private List<Pic> pics;
    private Integer sourceType;//停车场来源，0-车帮园区，1-普通车帮，2-无人车帮
    /**
     * Stored as a primitive int although its accessors use Integer, so the getter always returns a
     * non-null boxed value.
     */
    private int supportStaggerPeak;//是否支持反向错峰活动 1：支持 0不支持
    private Integer totalBookSpaceNum;//预约泊位，车位总数
    private Integer totalParkingSpaceNum;//停车泊位，车位总数
    /**
     * Starts true on every instance, so a lot stays visible unless setVisible(false) or incoming
     * data clears it.
     */
    private boolean isVisible=true;//选择停车点登记是否可见

    public List<Berth> getBerths() {
        return berths;
    }

    public void setBerths(List<Berth> berths) {
        this.berths = berths;
    }

    public Integer getChargeTotalNum() {
        return chargeTotalNum;
    }

    public void setChargeTotalNum(Integer chargeTotalNum) {
        this.chargeTotalNum = chargeTotalNum;
    }

    public Integer getTotalBookSpaceNum() {
        return totalBookSpaceNum;
    }

    public void setTotalBookSpaceNum(Integer totalBookSpaceNum) {
        this.totalBookSpaceNum = totalBookSpaceNum;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    /**
     * Returns 0 when unset, never null.
     */
    public int getLeftStaggerPeakNum() {
        return leftStaggerPeakNum;
    }

    public void setLeftStaggerPeakNum(int leftStaggerPeakNum) {
        this.leftStaggerPeakNum = leftStaggerPeakNum;
    }

    public Integer getSupportStaggerPeak() {
        return supportStaggerPeak;
    }

    /**
     * The argument is unboxed into the int field, so passing null throws NullPointerException.
     */
    public void setSupportStaggerPeak(Integer supportStaggerPeak) {
        this.supportStaggerPeak = supportStaggerPeak;
    }

    /**
     * Nested holder for one picture entry; it keeps only the image URL string.
     */
    public static class Pic {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    public Integer getCanBeCharge() {
        return canBeCharge;
    }

    public void setCanBeCharge(Integer canBeCharge) {
        this.canBeCharge = canBeCharge;
    }

    public Integer getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(Integer hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getInvoiceExplain() {
        return invoiceExplain;
    }

    public void setInvoiceExplain(String invoiceExplain) {
        this.invoiceExplain = invoiceExplain;
    }

    public Integer getDayRevenue() {
        return dayRevenue;
    }

    public void setDayRevenue(Integer dayRevenue) {
        this.dayRevenue = dayRevenue;
    }

    public Integer getMonthRevenue() {
        return monthRevenue;
    }

    public void setMonthRevenue(Integer monthRevenue) {
        this.monthRevenue = monthRevenue;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<Monitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<Monitor> monitors) {
        this.monitors = monitors;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public Integer getIsNearest() {
        return isNearest;
    }

    public void setIsNearest(Integer isNearest) {
        this.isNearest = isNearest;
    }

    public Integer getCanBeBooked() {
        return canBeBooked;
    }

    public String getChargingRule() {
        return chargingRule;
    }

    public Integer getIsSupportMultiple() {
        return isSupportMultiple;
    }

    /**
     * Null or any value other than 1 gives false. For example, 1 gives true, while 0 or 2 give
     * false. The null test comes first, so the comparison never unboxes null.
     */
    public boolean isSupportMultiple(){
        return isSupportMultiple!=null && isSupportMultiple ==1;
    }

    public void setIsSupportMultiple(Integer isSupportMultiple) {
        this.isSupportMultiple = isSupportMultiple;
    }

    public void setCanBeBooked(Integer canBeBooked) {
        this.canBeBooked = canBeBooked;
    }

    public void setChargingRule(String chargingRule) {
        this.chargingRule = chargingRule;
    }

    public Integer getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(Integer isCollected) {
        this.isCollected = isCollected;
    }

    public Integer getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Integer isOnline) {
        this.isOnline = isOnline;
    }

    public Integer getIsOperating() {
        return isOperating;
    }

    public void setIsOperating(Integer isOperating) {
        this.isOperating = isOperating;
    }

    public Integer getIsShort() {
        return isShort;
    }

    public void setIsShort(Integer isShort) {
        this.isShort = isShort;
    }

    public Integer getLeftParkingSpaceNum() {
        return leftParkingSpaceNum;
    }

    public void setLeftParkingSpaceNum(Integer leftParkingSpaceNum) {
        this.leftParkingSpaceNum = leftParkingSpaceNum;
    }

    public Integer getLeftBookSpaceNum() {
        return leftBookSpaceNum;
    }

    public void setLeftBookSpaceNum(Integer leftBookSpaceNum) {
        this.leftBookSpaceNum = leftBookSpaceNum;
    }

    public Integer getParkId() {
        return parkId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public void setParkingType(Integer parkingType) {
        this.parkingType = parkingType;
    }

    public List<Pic> getPics() {
        // Never returns null. When no list is set, it hands back a new empty ArrayList on each
        // call, which is not stored, so items added to it do not reach this bean. When a list is
        // set, the stored list itself is returned.
        return this.pics == null ? new ArrayList<>(): this.pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    //停车泊位，车位总数
    public Integer getTotalParkingSpaceNum() {
        return totalParkingSpaceNum;
    }

    //停车泊位，车位总数
    public void setTotalParkingSpaceNum(Integer totalParkingSpaceNum) {
        this.totalParkingSpaceNum = totalParkingSpaceNum;
    }

    /**
     * Plain boolean accessor; note the pair is isVisible()/setVisible(), not getIsVisible().
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    //是否可预约，1可以打包且可以划扣泊位费，大于0就显示“预约”按钮 0：不可预约 1,可闲时预约且可以划扣泊位费（显示预约停车） 2,可预约但是不可以划扣泊位费（显示xxx换购xx车位） 3,可预约但是不可以划扣泊位费（显示配置按钮）
    public Integer getCanBeBaged() {
        return canBeBaged;
    }

    //是否可预约，1可以打包且可以划扣泊位费，大于0就显示“预约”按钮 0：不可预约 1,可闲时预约且可以划扣泊位费（显示预约停车） 2,可预约但是不可以划扣泊位费（显示xxx换购xx车位） 3,可预约但是不可以划扣泊位费（显示配置按钮）
    public void setCanBeBaged(Integer canBeBaged) {
        this.canBeBaged = canBeBaged;
    }

    // 1可以打包 且可以划扣泊位费 2 可以打包但是不可以划扣泊位费
    public boolean canBeBaged(){
        // True only for 1 or 2. For example, 1 and 2 give true, while null, 0 and 3 give false.
        // Callers that must tell 1 from 2, or detect 3, read getCanBeBaged() instead. The null
        // test runs first so the comparisons never unbox null.
        return this.canBeBaged!=null && (this.canBeBaged ==1|| this.canBeBaged ==2);
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }
}
