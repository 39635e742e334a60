package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLng (com.baidu.mapapi.model, served by no registry): a
 * point by latitude and longitude in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLng(" + latitude + ", " + longitude + ")";
    }
}
