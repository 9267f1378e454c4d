package com.hikvision.park.common.util;

import com.cloud.api.ApiConfig;

/**
 * <p>
 * 功能说明：拼接应用内H5页面的地址
 * </p>
 * 地址取自服务器地址设置（{@link ApiConfig#getBaseUrl()}），形如
 * baseUrl + "h5/page?type=4&parkId=0"。页面类型：4 余额自动抵扣说明，5 发票说明，
 * 7 停车须知，10 错峰预约规则，12 欠费缴费协议。
 */
public class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * @param type   页面类型
     * @param parkId 停车场ID，与停车场无关的页面传0
     * @return 页面地址
     */
    public static String buildUrl(int type, int parkId) {
        String baseUrl = new ApiConfig().getBaseUrl();
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return baseUrl + "h5/page?type=" + type + "&parkId=" + parkId;
    }
}
