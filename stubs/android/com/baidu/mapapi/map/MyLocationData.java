package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MyLocationData (com.baidu.mapapi.map, served by no registry):
 * the device's position handed to the map. The plain map (BaiduMap) shows no position, so the
 * builder only takes the parts.
 */
public class MyLocationData {

    private MyLocationData() {
    }

    public static class Builder {

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public Builder accuracy(float accuracy) {
            return this;
        }

        public Builder direction(float direction) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
