package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: a position and its address.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final Address address;

    public BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
