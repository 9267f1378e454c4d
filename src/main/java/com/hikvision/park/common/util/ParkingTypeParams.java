/*
 * Turns a parking type code into a request filter string built with ParamBuilder; for example,
 * code 2 gives "bookable:1|isOnline:1".
 */
package com.hikvision.park.common.util;

/**
 * 根据停车类型获得请求参数帮助类
 */
public class ParkingTypeParams {


    public static String buildParkingParams(Integer parkingType) {
        ParamBuilder paramBuilder = new ParamBuilder();
        // parkingType must not be null, because the switch unboxes it; any code other than 1, 2, 3
        // or 918 adds no pair, so build returns "".
        switch (parkingType) {
            case 1: // 包期车位停车
                paramBuilder.addPair("bagable", "1").addPair("isOnline", "1");
                break;

            case 2: // 联网预订
                paramBuilder.addPair("bookable", "1").addPair("isOnline", "1");
                break;

            case 3: // 临时停车
                paramBuilder.addPair("parkingType", String.valueOf(0));// 临停
                break;

            case 918: // 错峰停车
                paramBuilder.addPair("staggePeakable", "1");
                break;
        }

        return paramBuilder.build();
    }

}
