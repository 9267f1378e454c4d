package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu logo's places on the map (the plain map view draws no logo).
 */
public enum LogoPosition {
    logoPostionleftTop
}
