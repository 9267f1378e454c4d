package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options; the stand-in client reads none of them.
 */
public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setNeedDeviceDirect(boolean needDirect) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
