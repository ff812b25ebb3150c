/*
 * Stand-in for the Baidu map SDK utilities (com.baidu.mapapi, a vendor SDK that no registry
 * serves): only the members this app calls, written from its callers. A point in degrees.
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
