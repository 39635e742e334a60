package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map, served by no registry):
 * one change of the map's centre or zoom, made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

    /** New centre, or null to keep it. */
    final LatLng mTarget;
    /** New zoom level, or NaN to change it by mZoomBy. */
    final float mZoomTo;
    final float mZoomBy;

    MapStatusUpdate(LatLng target, float zoomTo, float zoomBy) {
        mTarget = target;
        mZoomTo = zoomTo;
        mZoomBy = zoomBy;
    }
}
