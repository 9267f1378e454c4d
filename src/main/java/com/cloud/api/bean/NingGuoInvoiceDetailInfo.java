/*
 * Extends NingGuoInvoiceRecordInfo with the details of an issued invoice: who issued it and when,
 * the title and title type, the invoice link, contact and tax data, a remark and a
 * supportAnewInvoice flag. Members are plain getters and setters with no checks or conversion.
 */
package com.cloud.api.bean;

public class NingGuoInvoiceDetailInfo extends NingGuoInvoiceRecordInfo {
    //发票信息
    private String invoiceSubject; //开票管理方
    /**
     * invoiceSubjectId is a boxed Long, so it reads null until set.
     */
    private Long invoiceSubjectId; //开票管理方Id
    /**
     * invoiceTime is raw text with no parsing.
     */
    private String invoiceTime; //开票时间
    private String invoiceTitle; //发票抬头
    /**
     * invoiceTitleType is a nullable Integer, and its values are not interpreted anywhere in this
     * class.
     */
    private Integer invoiceTitleType;
    private String invoiceUrl; //发票地址
    private String phone; //电话
    /**
     * The rate is kept as a string and is never parsed to a number here, so any arithmetic on it
     * needs an explicit conversion by the caller.
     */
    private String rate; //税率
    private String remark;
    /**
     * supportAnewInvoice is an Integer flag rather than a boolean, so null, 0 and other values
     * stay distinct.
     */
    private Integer supportAnewInvoice;
    private String taxpayerAccount; //银行账户
    private String taxpayerAddr; //地址
    private String taxpayerId; //纳税人识别号


    public String getInvoiceSubject() {
        return invoiceSubject;
    }

    public Long getInvoiceSubjectId() {
        return invoiceSubjectId;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public Integer getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getPhone() {
        return phone;
    }

    public String getRate() {
        return rate;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSupportAnewInvoice() {
        return supportAnewInvoice;
    }

    public String getTaxpayerAccount() {
        return taxpayerAccount;
    }

    public String getTaxpayerAddr() {
        return taxpayerAddr;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setInvoiceSubject(String invoiceSubject) {
        this.invoiceSubject = invoiceSubject;
    }

    public void setInvoiceSubjectId(Long invoiceSubjectId) {
        this.invoiceSubjectId = invoiceSubjectId;
    }

    public void setInvoiceTime(String invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceTitleType(Integer invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSupportAnewInvoice(Integer supportAnewInvoice) {
        this.supportAnewInvoice = supportAnewInvoice;
    }

    public void setTaxpayerAccount(String taxpayerAccount) {
        this.taxpayerAccount = taxpayerAccount;
    }

    public void setTaxpayerAddr(String taxpayerAddr) {
        this.taxpayerAddr = taxpayerAddr;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }
}
