// Stand-in for the location SDK's fix com.amap.api.location.AMapLocation: an android Location with
// the city, city code and address of the place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city;
    private String cityCode;
    private String address;
    private AMapLocException exception = new AMapLocException(0, "");

    public AMapLocation(String provider) {
        super(provider);
    }

    void setPlace(String city, String cityCode, String address) {
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }

    void setAMapException(AMapLocException exception) {
        this.exception = exception;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
