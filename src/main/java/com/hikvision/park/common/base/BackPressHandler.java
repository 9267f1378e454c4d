/*
 * Contract for screens that may consume the back key before their host handles it.
 */
package com.hikvision.park.common.base;

/**
 * 处理返回键的页面，返回true表示已处理
 */
public interface BackPressHandler {
    boolean handleBackPress();
}
