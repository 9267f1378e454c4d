/*
 * Holds payment order data: a bill id, an order number, an Alipay order string and a WxPayReq
 * object.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

public class OrderBean extends BaseBean {
    private String alipayOrderStr;
    private int billId;
    private String orderNo;

    /**
     * Gson binds the JSON key wxOrderStr to this field and decodes its value as a WxPayReq object.
     */
    @SerializedName("wxOrderStr")
    private WxPayReq wxPayReq;

    public String getAlipayOrderStr() {
        return alipayOrderStr;
    }

    public int getBillId() {
        return billId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public WxPayReq getWxPayReq() {
        return wxPayReq;
    }

    public void setAlipayOrderStr(String alipayOrderStr) {
        this.alipayOrderStr = alipayOrderStr;
    }

    /**
     * Returns this so that calls can be chained, unlike the other setters.
     */
    public OrderBean setBillId(int billId) {
        this.billId = billId;
        return this;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setWxPayReq(WxPayReq wxPayReq) {
        this.wxPayReq = wxPayReq;
    }
}
