package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's MapStatus (com.baidu.mapapi.map, served by no registry): the
 * zoom level and visible bounds of the map at one moment.
 */
public class MapStatus {

    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(float zoom, LatLngBounds bound) {
        this.zoom = zoom;
        this.bound = bound;
    }
}
