package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu map SDK's LatLngBounds (com.baidu.mapapi.model, served by no registry):
 * the rectangle between a south-west and a north-east corner.
 */
public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2,
                (southwest.longitude + northeast.longitude) / 2);
    }
}
