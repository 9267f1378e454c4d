/*
 * Read-only advert bean filled by Gson; it has no setters, so title, link and image come only from
 * parsed answers.
 */
package com.cloud.api.bean;

/**
 * 广告信息
 */
public class AdvertisingInfo extends BaseBean {
    private String advertTitle; // 广告标题
    private String advertUrl; // 点击广告打开的链接
    private String picUrl; // 广告图片地址

    public String getAdvertTitle() {
        return advertTitle;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
