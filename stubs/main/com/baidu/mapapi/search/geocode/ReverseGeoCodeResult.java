package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for a Baidu reverse geocoding answer: the address of the position.
 */
public class ReverseGeoCodeResult {

    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
        public String streetNumber;
    }
}
