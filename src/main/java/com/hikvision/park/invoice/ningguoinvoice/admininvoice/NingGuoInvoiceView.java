package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

/**
 * 开票信息录入页面
 */
public interface NingGuoInvoiceView {

    /**
     * 跳转到开票申请结果页
     */
    void showResultPage();

    /**
     * 发票抬头不能为空
     */
    void showInvoiceTitleEmpty();

    /**
     * 发票税号不能为空
     */
    void showInvoiceNumMissing();

    /**
     * 发票税号编码不符合规则
     */
    void showInvoiceNumEmpty();

    /**
     * 个人身份证号码长度不符合规则
     */
    void showIdCardInvalid();

    /**
     * 电话号码不能为空
     */
    void showPhoneEmpty();

    /**
     * 手机号码格式不正确
     */
    void showPhoneInvalid();

    /**
     * 开票请求成功，跳转到结果页并带上发票地址
     */
    void onApplySuccess(String downloadUrl);

}
