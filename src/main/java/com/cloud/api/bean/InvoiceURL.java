package com.cloud.api.bean;

import d.e.a.x.c_2;

/**
 * des: 开发票后得到的链接
 */
public class InvoiceURL extends BaseBean {

    @c_2(value = "invoiceURL", alternate = "invoiceUrl")
    private String invoiceURL;

    /**
     * Returns null until a link has been set.
     */
    public String getInvoiceURL() {
        return invoiceURL;
    }

    public void setInvoiceURL(String invoiceURL) {
        this.invoiceURL = invoiceURL;
    }

}
