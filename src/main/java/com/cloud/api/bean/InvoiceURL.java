/*
 * Holds the link returned after an invoice is issued.
 */
package com.cloud.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * des: 开发票后得到的链接
 */
public class InvoiceURL extends BaseBean {

    /**
     * Gson accepts either key when reading and writes invoiceURL.
     */
    @SerializedName(value = "invoiceURL", alternate = "invoiceUrl")
    private String invoiceURL;

    public String getInvoiceURL() {
        return invoiceURL;
    }

    public void setInvoiceURL(String invoiceURL) {
        this.invoiceURL = invoiceURL;
    }

}
