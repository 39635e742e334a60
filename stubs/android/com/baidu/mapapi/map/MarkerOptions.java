package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MarkerOptions (com.baidu.mapapi.map, served by no registry):
 * where a marker stands, its icon and the extra info it carries.
 */
public class MarkerOptions extends OverlayOptions {

    LatLng mPosition;
    BitmapDescriptor mIcon;
    Bundle mExtraInfo;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }
}
