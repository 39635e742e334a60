package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location, served by no registry):
 * one fix: latitude, longitude and the code of how it was got.
 */
public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final int mLocType;

    BDLocation(double latitude, double longitude, int locType) {
        mLatitude = latitude;
        mLongitude = longitude;
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getLocType() {
        return mLocType;
    }
}
