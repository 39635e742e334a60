package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map, served by no registry): a marker
 * on the map, made by BaiduMap.addOverlay from its MarkerOptions.
 */
public class Marker {

    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private final Bundle mExtraInfo;

    Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mIcon = options.mIcon;
        mExtraInfo = options.mExtraInfo;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    BitmapDescriptor getIcon() {
        return mIcon;
    }
}
