/*
 * Lets a hosting activity be told which fragment should get back presses first.
 */
package com.hikvision.park.common.base;

/**
 * 承载BackHandledFragment的Activity需实现此接口
 */
public interface BackHandledInterface {
    void setBackHandledFragment(BackHandledFragment fragment);
}
