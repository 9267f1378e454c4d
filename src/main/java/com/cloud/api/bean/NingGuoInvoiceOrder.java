/*
 * Read-only Gson bean for one order that can be invoiced; ids are Long and the amount is Integer,
 * so any of them is null when absent.
 */
package com.cloud.api.bean;

/**
 * 可开票订单
 */
public class NingGuoInvoiceOrder extends BaseBean {
    private Long billId; // 订单id，分页用
    private String billNo; // 订单号
    private String plateNo; // 车牌号
    private String parkingName; // 停车场名称
    private String payTime; // 支付时间
    /**
     * In fen: 1234 is 12.34 yuan; check for null before formatting.
     */
    private Integer invoiceAmount; // 可开票金额（分）
    private String busiType; // 开票类型
    private String busiTypeText; // 开票类型名称
    private String invoiceSubject; // 开票管理方
    /**
     * Numeric id that goes with the invoiceSubject name above.
     */
    private Long invoiceSubjectId; // 开票管理方Id
    /**
     * Kept as the server's text, not parsed into a number.
     */
    private String rate; // 税率

    public Long getBillId() {
        return billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getParkingName() {
        return parkingName;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getBusiTypeText() {
        return busiTypeText;
    }

    public String getInvoiceSubject() {
        return invoiceSubject;
    }

    public Long getInvoiceSubjectId() {
        return invoiceSubjectId;
    }

    public String getRate() {
        return rate;
    }
}
