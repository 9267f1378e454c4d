/*
 * Holds one parking or payment record as a plain data object that Gson can fill from JSON, with
 * amounts kept as integer cents. Nearly every member is a getter or setter, so callers read the
 * raw values and apply their own display rules. Two derived checks turn integer flags into
 * booleans, but with opposite defaults: isSupportPayment() treats a missing flag as supported,
 * while hasComplainInfo() treats a missing flag as no complaint. Most fields are boxed types and
 * stay null when the JSON leaves them out. recordId is the exception: it is a primitive and
 * defaults to 0.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Describe: 缴费信息
 */
public class ParkRecordInfo extends BaseBean {
    /**
     * The setter stores the caller's list reference and the getter returns it, so this field is
     * null when the response has no payment records and must be checked before iterating.
     */
    private List<BillPayRecordInfo> payRecords;//支付记录
    /**
     * Boxed like the other amounts, so a value the server left out reads as null rather than 0 and
     * must be null-checked before unboxing.
     */
    private Integer actualPaidTotal;//实际支付金额
    private String arrearsId;//欠费id
    /**
     * Nested object; it is null whenever the response carries no arrears block.
     */
    private ArrearsInfo arrearsInfo;//欠费信息
    private String berthNo;//泊位编号
    private Integer bookCharge;// 0 未预约/ 1预约费,
    /**
     * The only Long field here; it is boxed, so it stays null when the response has no booking
     * order id.
     */
    private Long bookOrderId;// 预约订单id,
    private Integer busiType;// 1普通车闸，2地磁，3无牌车
    private Integer cardDeductMoney;// 实际扣款时的余额扣款
    private String comment;// 评价标签（自定义）
    private String commentTitle;// 评价内容
    private Integer complainState;// -1显示待申诉按钮；1已申诉；2审核中；-1未保存；>0 已申诉
    /**
     * Nested coupon object; it is null when the response carries none, independent of couponState.
     */
    private Coupon couponInfo;//优惠券详情
    private Integer couponState;//关联优惠券状态：1，可以使用；2，不可以使用；3，不使用关联优惠券；可以为空，为空表示可以使用
    /**
     * Gson reads and writes this field under the all-lower-case JSON key precharge. Renaming the
     * Java field leaves the wire name alone, but editing the annotation changes it.
     */
    @SerializedName("precharge")
    private Integer preCharge;// 需预缴金额 8位数整型，单位分， 展示逻辑：根据couponState状态判断（-打底金额）是否需要预缴
    private Integer discount;
    private Integer discountTotal;//优惠券是否可使用的时候会得到这个金额，并非订单实际的优惠金额
    private Integer endParkingable;// 应付款为0，且停车中，显视结束停车按钮, 1=显示结束停车按钮, 0=不显示结束停车按钮
    private String feeErrorText;// 计费错误文案描述
    /**
     * Read through hasComplainInfo(), where only an exact 1 counts as true.
     */
    private Integer hasComplainInfo;// 是否有申诉记录，暂时在充电的时候使用 1有申诉信息，0 没有申诉信息
    private Integer hasLock;//车锁关锁状态,1已状态，0未知
    private Integer isFinished;// 是否已完成：0=未完成，1=已完成
    /**
     * isSupportPayment() reads this flag and treats null as supported, while getIsSupportPayment()
     * returns the raw value, null included.
     */
    private Integer isSupportPayment;// 是否支持缴纳欠费，0 跳转h5支让用户支付 ,1 支持缴纳
    private Integer agvParkState;//无人车10201只有是1，11找车判断使用
    private String parkEndTime;// 出场时间
    private Integer parkId;// 停车场ID
    private String parkPeriodTime;//停车时长
    private String parkStartTime;// 入场时间
    private Integer parkState;// 停车状态：0-停车中，1-停车结束未支付，2-已支付已结束，3-已支付停车中
    /**
     * Whole seconds in an Integer. The maximum of 2147483647 seconds is about 68 years, far beyond
     * any single stay.
     */
    private Integer parkTime; //停车时长 已时间戳形式返回，单位为秒
    private String parkingAddr;// 停车场地址
    private String parkingCode;
    private String parkingName;// 停车场名
    private Integer parkingType;// 场库类型：0停车场、1立体库、2地面格挡、3标准车位
    private String paySucComment;// 支付成功后的文案描述
    private Integer plateColor;// 车牌颜色
    private String plateNo;// 车牌
    /**
     * A primitive int, unlike the boxed ids around it, so a response without this key leaves 0
     * here, and 0 cannot be told apart from a missing id.
     */
    private int recordId;// 停车记录ID/缴费记录id
    private Integer shouldPayLeft;// 应付款剩余,8位数整型，单位分
    private Integer shouldPayTotal;// 应付款,8位数整型，单位分
    private String stopPicture;// 停车照片
    private String uniqueId;// 币金 = "条形码" or "None"(白金、黑金 = None) 如果为条形码，展示条形码。同时“扫码入场”按钮隐藏，“结束停车”按钮居右；
    private String payRuleDes;//计费规则
    /**
     * Gson maps this field to the JSON key delayTime, so the Java name and the wire name differ.
     */
    @SerializedName("delayTime")
    private Integer lingerDuration;//逗留时间    地磁车

    public String getPayRuleDes() {
        return payRuleDes;
    }

    public void setPayRuleDes(String payRuleDes) {
        this.payRuleDes = payRuleDes;
    }

    public Coupon getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(Coupon couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * Returns the stored reference itself, so changes a caller makes to the list are visible
     * through this bean, and the result may be null.
     */
    public List<BillPayRecordInfo> getPayRecords() {
        return payRecords;
    }

    /**
     * Keeps the given list without copying it; later changes to that list show up here.
     */
    public void setPayRecords(List<BillPayRecordInfo> payRecords) {
        this.payRecords = payRecords;
    }

    public Integer getActualPaidTotal() {
        return actualPaidTotal;
    }

    public void setActualPaidTotal(Integer actualPaidTotal) {
        this.actualPaidTotal = actualPaidTotal;
    }

    public String getArrearsId() {
        return arrearsId;
    }

    public void setArrearsId(String arrearsId) {
        this.arrearsId = arrearsId;
    }

    public ArrearsInfo getArrearsInfo() {
        return arrearsInfo;
    }

    public void setArrearsInfo(ArrearsInfo arrearsInfo) {
        this.arrearsInfo = arrearsInfo;
    }

    public String getBerthNo() {
        return berthNo;
    }

    public void setBerthNo(String berthNo) {
        this.berthNo = berthNo;
    }

    public Integer getBookCharge() {
        return bookCharge;
    }

    public void setBookCharge(Integer bookCharge) {
        this.bookCharge = bookCharge;
    }

    public Long getBookOrderId() {
        return bookOrderId;
    }

    public void setBookOrderId(Long bookOrderId) {
        this.bookOrderId = bookOrderId;
    }

    public Integer getBusiType() {
        return busiType;
    }

    public void setBusiType(Integer busiType) {
        this.busiType = busiType;
    }

    public Integer getCardDeductMoney() {
        return cardDeductMoney;
    }

    public void setCardDeductMoney(Integer cardDeductMoney) {
        this.cardDeductMoney = cardDeductMoney;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTitle() {
        return commentTitle;
    }

    public void setCommentTitle(String commentTitle) {
        this.commentTitle = commentTitle;
    }

    public Integer getComplainState() {
        return complainState;
    }

    public void setComplainState(Integer complainState) {
        this.complainState = complainState;
    }

    /**
     * Returns the value read from the precharge key, or null if the key was absent.
     */
    public  Integer getPreCharge() {
        return preCharge;
    }

    public  void setPreCharge(Integer preCharge) {
        this.preCharge = preCharge;
    }

    public Integer getCouponState() {
        return couponState;
    }

    public void setCouponState(Integer couponState) {
        this.couponState = couponState;
    }

    public Integer getDiscount() {
        return discount;
    }

    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    public Integer getDiscountTotal() {
        return discountTotal;
    }

    public void setDiscountTotal(Integer discountTotal) {
        this.discountTotal = discountTotal;
    }

    public Integer getEndParkingable() {
        return endParkingable;
    }

    public void setEndParkingable(Integer endParkingable) {
        this.endParkingable = endParkingable;
    }

    public String getFeeErrorText() {
        return feeErrorText;
    }

    public void setFeeErrorText(String feeErrorText) {
        this.feeErrorText = feeErrorText;
    }

    public Integer getHasComplainInfo() {
        return hasComplainInfo;
    }

    public void setHasComplainInfo(Integer hasComplainInfo) {
        this.hasComplainInfo = hasComplainInfo;
    }

    /**
     * 车锁关锁状态,1已状态，0未知
     */
    public Integer getHasLock() {
        return hasLock;
    }

    public void setHasLock(Integer hasLock) {
        this.hasLock = hasLock;
    }

    public Integer getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(Integer isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Returns the raw flag, possibly null; use isSupportPayment() to get the defaulted boolean.
     */
    public Integer getIsSupportPayment() {
        return isSupportPayment;
    }

    /**
     * 是否可以缴纳欠费
     * 0 跳转h5支让用户支付 ,1 支持缴纳
     */
    public boolean isSupportPayment() {
        // Null and 1 both give true, and any other value such as 0 or 2 gives false. For example,
        // a response with no isSupportPayment key yields true. The null test runs first, so the
        // comparison with 1 never unboxes null.
        return isSupportPayment == null || isSupportPayment == 1;
    }

    public void setIsSupportPayment(Integer isSupportPayment) {
        this.isSupportPayment = isSupportPayment;
    }

    public Integer getAgvParkState() {
        return agvParkState;
    }

    public void setAgvParkState(Integer agvParkState) {
        this.agvParkState = agvParkState;
    }

    public String getParkEndTime() {
        return parkEndTime;
    }

    public void setParkEndTime(String parkEndTime) {
        this.parkEndTime = parkEndTime;
    }

    public Integer getParkId() {
        return parkId;
    }

    public void setParkId(Integer parkId) {
        this.parkId = parkId;
    }

    public String getParkStartTime() {
        return parkStartTime;
    }

    public void setParkStartTime(String parkStartTime) {
        this.parkStartTime = parkStartTime;
    }

    public Integer getParkState() {
        return parkState;
    }

    public void setParkState(Integer parkState) {
        this.parkState = parkState;
    }

    public Integer getParkTime() {
        return parkTime;
    }

    public void setParkTime(Integer parkTime) {
        this.parkTime = parkTime;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public void setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
    }

    public String getParkingCode() {
        return parkingCode;
    }

    public void setParkingCode(String parkingCode) {
        this.parkingCode = parkingCode;
    }

    public String getParkingName() {
        return parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public Integer getParkingType() {
        return parkingType;
    }

    public void setParkingType(Integer parkingType) {
        this.parkingType = parkingType;
    }

    public String getPaySucComment() {
        return paySucComment;
    }

    public void setPaySucComment(String paySucComment) {
        this.paySucComment = paySucComment;
    }

    public Integer getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(Integer plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    /**
     * Returns 0 when the id was never set, never null.
     */
    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public Integer getShouldPayLeft() {
        return shouldPayLeft;
    }

    public void setShouldPayLeft(Integer shouldPayLeft) {
        this.shouldPayLeft = shouldPayLeft;
    }

    public Integer getShouldPayTotal() {
        return shouldPayTotal;
    }

    public void setShouldPayTotal(Integer shouldPayTotal) {
        this.shouldPayTotal = shouldPayTotal;
    }

    public String getStopPicture() {
        return stopPicture;
    }

    public void setStopPicture(String stopPicture) {
        this.stopPicture = stopPicture;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * 是否有申诉信息
     */
    public boolean hasComplainInfo() {
        // Only an exact 1 gives true; null, 0 or any other value gives false, the reverse of
        // isSupportPayment()'s null default. Checking null first keeps the unboxing for the
        // comparison from throwing.
        return hasComplainInfo != null && hasComplainInfo == 1;
    }

    public String getParkPeriodTime() {
        return parkPeriodTime;
    }

    public void setParkPeriodTime(String parkPeriodTime) {
        this.parkPeriodTime = parkPeriodTime;
    }

    public Integer getLingerDuration() {
        return lingerDuration;
    }

    public void setLingerDuration(Integer lingerDuration) {
        this.lingerDuration = lingerDuration;
    }
}
