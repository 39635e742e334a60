package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map, served by no
 * registry): the icon of a marker, by drawable resource. Once recycled it draws nothing.
 */
public class BitmapDescriptor {

    private final int mResourceId;
    private boolean mRecycled;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }

    public void recycle() {
        mRecycled = true;
    }

    /** The drawable to show, or 0 once recycled. */
    int getResourceId() {
        return mRecycled ? 0 : mResourceId;
    }
}
