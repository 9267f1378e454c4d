package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener base class.
 */
public abstract class BDAbstractLocationListener implements BDLocationListener {
}
