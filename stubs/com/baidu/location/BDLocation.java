/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a vendor SDK that no registry serves):
 * only the members this app calls, written from its callers. A location fix; nothing creates one here.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

    private double latitude;
    private double longitude;
    private int locType;
    private String addrStr;
    private String province;
    private String city;
    private String district;
    private String street;
    private List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The result code of the fix.
     */
    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /**
     * Points of interest near the fix; null unless requested through the option.
     */
    public List<Poi> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", locType=" + locType
                + ", addrStr=" + addrStr + "}";
    }
}
