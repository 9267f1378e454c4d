/*
 * Package fields shared by subclasses such as BagPackage; both are primitives, so a missing field
 * reads as 0.
 */
package com.cloud.api.bean;

/**
 * 套餐基类
 */
public class BasePackage extends BaseBean {
    private int duration; // 时长，含义随套餐类型而定
    private int price; // 价格，单位分

    public int getDuration() {
        return duration;
    }

    public int getPrice() {
        return price;
    }
}
