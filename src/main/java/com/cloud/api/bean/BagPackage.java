package com.cloud.api.bean;

/**
 * 包期套餐
 */
public class BagPackage extends BasePackage {
    private int pkgType; // 套餐类型：1 包月（duration 为月数），2 计次，3 按天

    public int getPkgType() {
        return pkgType;
    }
}
