/*
 * Holds one appointment record as a tree of plain data objects: the outer object carries parking,
 * plate, order, payment and approval fields, and nests StaggerPeakTime, Package and PersonInfo
 * values. Gson annotations on two fields tie the layout to JSON, where the people list is read and
 * written under the key "fetcherInfos". Most setters return the same instance, so several can be
 * chained in one expression. Two getters, for the people list and for the owner, create and store
 * an empty value on first call, so callers always get a live object they can fill in.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppointmentInfo extends BaseBean {

    /**
     * authResult and orderState are plain ints, so nothing in this class limits them to these
     * constants; the two groups also overlap in value (AUTH_PASS and STATE_VALID are both 1), so
     * check which field a constant is compared with.
     */
    public static final int AUTH_AUTHING = 0;
    public static final int AUTH_PASS = 1;
    public static final int AUTH_FAILED = 2;
    public static final int AUTH_NOT = 3;
    public static final int AUTH_OUTDATE = 99;
    /**
     * 订单状态: 1 有效， 2无效
     */
    public static final int STATE_VALID = 1;
    public static final int STATE_INVALID = 2;
    /**
     * Neither setFetcherInfoList nor getFetcherInfoList caps the list at this size, so any limit
     * of three people has to be applied by the code that adds entries.
     */
    public static final int MAX_FETCHER_NUM = 3;
    /**
     * 每日错峰时段
     */
    private List<StaggerPeakTime> staggerPeakTimeList;
    /**
     * selectPackage, packageInfo and the entries of packageList share the nested Package type but
     * are separate fields; this class keeps no link between them, so setting one leaves the others
     * as they were.
     */
    private Package selectPackage;
    private String validTime;
    private String parkingName;
    private Package packageInfo;
    private String payTypeValue;
    private String leftStaggerPeakNum;
    /**
     * price is a double here while Package.price is an int, so moving a value from the outer price
     * into a package price needs an explicit cast.
     */
    private double price;
    private String payTime;
    private String formatPlateNo;
    private int orderState;
    private String remark;
    /**
     * Gson reads and writes this field under the JSON name "fetcherInfos", so renaming the Java
     * field does not change the wire format.
     */
    @SerializedName("fetcherInfos")
    private List<PersonInfo> fetcherInfoList;
    private String parkingAddr;
    private int parkId;
    private int billId;
    private int plateId;
    private List<Package> packageList;
    private String authResultTitle;
    private int authResult;
    private String authResultDetail;
    private String orderNo;
    private int ownerId;
    private PersonInfo ownerInfo;
    private String ownerName;
    private int recordId;


    /**
     * Pairs a day-time text with a day-type text; both the outer class and Package hold their own
     * list of these, and the setters return this so both texts can be set in one chained
     * expression.
     */
    public static class StaggerPeakTime {
        private String dayTimeText;
        private String dayTypeText;


        public String getDayTimeText() {
            return dayTimeText;
        }

        public String getDayTypeText() {
            return dayTypeText;
        }

        public StaggerPeakTime setDayTimeText(String dayTimeText) {
            this.dayTimeText = dayTimeText;
            return this;
        }

        public StaggerPeakTime setDayTypeText(String dayTypeText) {
            this.dayTypeText = dayTypeText;
            return this;
        }
    }

    /**
     * One package choice with string start, end and duration values and int type, price, pay type
     * and reservation id; its staggerPeakTimeList is separate from the outer class's list of the
     * same type.
     */
    public static class Package {

        private String defaultStartTime;
        private String defaultEndTime;
        private String duration;
        private List<StaggerPeakTime> staggerPeakTimeList;
        private int packageType;
        private int price;
        private int payType;
        private int reservationId;

        public String getDefaultEndTime() {
            return defaultEndTime;
        }

        public String getDefaultStartTime() {
            return defaultStartTime;
        }

        public String getDuration() {
            return duration;
        }

        public int getPackageType() {
            return packageType;
        }

        public int getPayType() {
            return payType;
        }

        public int getPrice() {
            return price;
        }

        public int getReservationId() {
            return reservationId;
        }

        public List<StaggerPeakTime> getStaggerPeakTimeList() {
            return staggerPeakTimeList;
        }

        public Package setDefaultEndTime(String defaultEndTime) {
            this.defaultEndTime = defaultEndTime;
            return this;
        }

        public Package setDefaultStartTime(String defaultStartTime) {
            this.defaultStartTime = defaultStartTime;
            return this;
        }

        public Package setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public Package setPackageType(int packageType) {
            this.packageType = packageType;
            return this;
        }

        public Package setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public Package setPrice(int price) {
            this.price = price;
            return this;
        }

        public Package setReservationId(int reservationId) {
            this.reservationId = reservationId;
            return this;
        }

        public Package setStaggerPeakTimeList(List<StaggerPeakTime> staggerPeakTimeList) {
            this.staggerPeakTimeList = staggerPeakTimeList;
            return this;
        }

    }

    /**
     * 取车人类型, 0 本人
     */
    public final static int FETCHER_OWNER = 0;
    /**
     * 取车人类型, 1 本用户的亲友
     */
    public final static int FETCHER_OTHER = 1;

    public @interface FetcherType {
    }

    /**
     * One person record, used both as the owner returned by getOwnerInfo and as each entry of the
     * fetcher list.
     */
    public static class PersonInfo extends BaseBean {
        @FetcherType
        @Expose(serialize = false, deserialize = false)
        private int type;
        /**
         * ownerId is a boxed Integer here but an int on the outer class, so this one can be null,
         * and unboxing it into an int then throws NullPointerException.
         */
        private Integer ownerId;
        private String phone;
        private String name;
        private String idCardNum;
        private String facePicUrl;

        /**
         * Leaves type at 0, the same value as FETCHER_OWNER, and every other field null.
         */
        public PersonInfo() {
        }

        public PersonInfo(@FetcherType int type) {
            this.type = type;
        }

        public String getFacePicUrl() {
            return facePicUrl;
        }

        /**
         * 身份证号码
         */
        public String getIdCardNum() {
            return idCardNum;
        }

        /**
         * 姓名
         */
        public String getName() {
            return name;
        }

        public Integer getOwnerId() {
            return ownerId;
        }

        public String getPhone() {
            return phone;
        }

        public int getType() {
            return type;
        }

        public PersonInfo setFacePicUrl(String facePicUrl) {
            this.facePicUrl = facePicUrl;
            return this;
        }

        public PersonInfo setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
            return this;
        }

        public PersonInfo setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Unlike the other setters here this returns void, so it can only be the last call in a
         * setter chain.
         */
        public void setOwnerId(Integer ownerId) {
            this.ownerId = ownerId;
        }

        public PersonInfo setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public PersonInfo setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Prints type, name, id card number, phone, face picture URL and owner id on one line;
         * fields that are null print as the word null.
         */
        @Override
        public String toString() {
            return "PersonInfo{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    ", idCardNum='" + idCardNum + '\'' +
                    ", phone='" + phone + '\'' +
                    ", facePicUrl='" + facePicUrl + '\'' +
                    ", owerId=" + ownerId +
                    '}';
        }
    }



    public int getAuthResult() {
        return authResult;
    }

    public String getAuthResultDetail() {
        return authResultDetail;
    }

    public String getAuthResultTitle() {
        return authResultTitle;
    }

    public int getBillId() {
        return billId;
    }

    /**
     * Never returns null: if no list is set, it stores a new empty ArrayList and returns it, so
     * entries the caller adds stay in this object; after setFetcherInfoList(null) the next call
     * creates a fresh empty list.
     */
    public List<PersonInfo> getFetcherInfoList() {

        if (fetcherInfoList == null) {
            fetcherInfoList = new ArrayList<>();
        }
        return fetcherInfoList;
    }

    /**
     * 格式化后的车牌
     */
    public String getFormatPlateNo() {
        return formatPlateNo;
    }

    public String getLeftStaggerPeakNum() {
        return leftStaggerPeakNum;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderState() {
        return orderState;
    }

    public int getOwnerId() {
        return ownerId;
    }

    /**
     * Same lazy pattern as getFetcherInfoList: a missing owner becomes a new PersonInfo with type
     * 0 stored on this object, so the result is never null and edits to it are kept.
     */
    public PersonInfo getOwnerInfo() {
        if (ownerInfo == null) {
            ownerInfo = new PersonInfo();
        }
        return ownerInfo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public Package getPackageInfo() {
        return packageInfo;
    }

    /**
     * packageList and staggerPeakTimeList have no lazy default, so these getters return null when
     * nothing was set.
     */
    public List<Package> getPackageList() {
        return packageList;
    }

    public int getParkId() {
        return parkId;
    }

    public String getParkingAddr() {
        return parkingAddr;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayTypeValue() {
        return payTypeValue;
    }

    public int getPlateId() {
        return plateId;
    }

    public double getPrice() {
        return price;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getRemark() {
        return remark;
    }

    public Package getSelectPackage() {
        return selectPackage;
    }

    public List<StaggerPeakTime> getStaggerPeakTimeList() {
        return staggerPeakTimeList;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * Each setter on the outer class returns this, e.g. info.setParkId(5).setPlateId(7) sets both
     * fields on the same object.
     */
    public AppointmentInfo setAuthResult(int authResult) {
        this.authResult = authResult;
        return this;
    }

    public AppointmentInfo setAuthResultDetail(String authResultDetail) {
        this.authResultDetail = authResultDetail;
        return this;
    }

    public AppointmentInfo setAuthResultTitle(String authResultTitle) {
        this.authResultTitle = authResultTitle;
        return this;
    }

    public AppointmentInfo setBillId(int billId) {
        this.billId = billId;
        return this;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes the caller makes to
     * it show up here.
     */
    public AppointmentInfo setFetcherInfoList(List<PersonInfo> fetcherInfoList) {
        this.fetcherInfoList = fetcherInfoList;
        return this;
    }

    public AppointmentInfo setFormatPlateNo(String formatPlateNo) {
        this.formatPlateNo = formatPlateNo;
        return this;
    }

    public AppointmentInfo setLeftStaggerPeakNum(String leftStaggerPeakNum) {
        this.leftStaggerPeakNum = leftStaggerPeakNum;
        return this;
    }

    public AppointmentInfo setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }

    public AppointmentInfo setOrderState(int orderState) {
        this.orderState = orderState;
        return this;
    }

    public AppointmentInfo setOwnerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public AppointmentInfo setOwnerInfo(PersonInfo ownerInfo) {
        this.ownerInfo = ownerInfo;
        return this;
    }

    public AppointmentInfo setOwnerName(String ownerName) {
        this.ownerName = ownerName;
        return this;
    }

    public AppointmentInfo setPackageInfo(Package packageInfo) {
        this.packageInfo = packageInfo;
        return this;
    }

    public AppointmentInfo setPackageList(List<Package> packageList) {
        this.packageList = packageList;
        return this;
    }

    public AppointmentInfo setParkId(int parkId) {
        this.parkId = parkId;
        return this;
    }

    public AppointmentInfo setParkingAddr(String parkingAddr) {
        this.parkingAddr = parkingAddr;
        return this;
    }

    public AppointmentInfo setParkingName(String parkingName) {
        this.parkingName = parkingName;
        return this;
    }

    public AppointmentInfo setPayTime(String payTime) {
        this.payTime = payTime;
        return this;
    }

    public AppointmentInfo setPayTypeValue(String payTypeValue) {
        this.payTypeValue = payTypeValue;
        return this;
    }

    public AppointmentInfo setPlateId(int plateId) {
        this.plateId = plateId;
        return this;
    }

    public AppointmentInfo setPrice(double price) {
        this.price = price;
        return this;
    }

    public AppointmentInfo setRecordId(int recordId) {
        this.recordId = recordId;
        return this;
    }

    public AppointmentInfo setRemark(String remark) {
        this.remark = remark;
        return this;

    }

    public AppointmentInfo setSelectPackage(Package selectPackage) {
        this.selectPackage = selectPackage;
        return this;
    }

    public AppointmentInfo setStaggerPeakTimeList(List<StaggerPeakTime> staggerPeakTimeList) {
        this.staggerPeakTimeList = staggerPeakTimeList;
        return this;
    }

    public AppointmentInfo setValidTime(String validTime) {
        this.validTime = validTime;
        return this;
    }
}
