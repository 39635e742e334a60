package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location, served by no
 * registry): the settings of a LocationClient. The stand-in device has one fixed position and
 * reports it once per request, so no setting changes what it reports and none is kept.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setProdName(String prodName) {
    }
}
