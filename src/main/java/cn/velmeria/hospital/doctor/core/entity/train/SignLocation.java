/*
 * Carries the place of a sign-in: region names from province down to county, a street address, and
 * a longitude and latitude pair as doubles. Unlike most entities here, every field has a setter,
 * so an instance can be built field by field as well as read. toString prints all six fields.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Where a sign-in happens.
 */
public class SignLocation implements Serializable {

    @JsonField("province")
    private String province;
    @JsonField("city")
    private String city;
    @JsonField("county")
    private String county;
    @JsonField("address")
    private String address;
    /**
     * Longitude and latitude are primitive doubles that start at 0.0, so a location that was never
     * set reads as the point 0,0 rather than as missing.
     */
    @JsonField("longitude")
    private double longitude;
    @JsonField("latitude")
    private double latitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return "SignLocation{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", address='" + address + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                '}';
    }
}
