/*
 * Looks up the device location through Android's LocationManager and asks a geocoding web service
 * about it. A Context must be set through init before any call that needs the LocationManager;
 * otherwise those calls throw RuntimeException. getCurrentLocation() picks the best enabled
 * provider and returns its last known fix. getCityName formats the coordinates into the service
 * URL, reads the response stream and hands it to parseCityName, wrapping any failure in
 * SystemException.
 */
package lib.kaka.android.lang;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lib.kaka.android.utils.StringUtils;

/**
 * 通过地理位置获取相应的信息，如城市
 *
 */
public class GeoService {
    private static Context context;
    private static String getServiceUrl = "http://ditu.google.cn/maps/api/geocode/xml?latlng=%s&sensor=true&language=zh-CN";

    /**
     * 初始化Geo Service
     *
     * @param context
     */
    public static void init(Context context) {
        // Only a call made while no context is stored takes effect; later calls are ignored.
        if (GeoService.context == null) {
            GeoService.context = context;
        }
    }

    /**
     * Google Geo服务地址
     *
     * @param serviceUrl
     */
    public static void setGetServiceUrl(String serviceUrl) {
        // The URL must hold one %s for the coordinates. A pattern with more format specifiers
        // makes getCityName fail with a SystemException.
        getServiceUrl = serviceUrl;
    }

    /**
     * 获取最适合的Location Provider
     *
     * @return Location Provider
     */
    public static String getBestLocationProvider() {
        if (context == null) {
            throw new RuntimeException("Please set Context object.");
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return getBestLocationProvider(locationManager);
    }

    /**
     * 获取最适合的Location Provider
     *
     * @param locationManager
     * @return
     */
    public static String getBestLocationProvider(LocationManager locationManager) {
        Criteria criteria = new Criteria();
        // 设置查询条件
        criteria.setAccuracy(Criteria.ACCURACY_FINE); // 精确度最好
        criteria.setPowerRequirement(Criteria.POWER_LOW);// 耗电量低
        criteria.setAltitudeRequired(false);// 是否提供高度信息
        criteria.setBearingRequired(false);// 是否提供方向信息
        criteria.setSpeedRequired(false);// 是否提供速度信息
        criteria.setCostAllowed(true);// 是否允许付费
        // Because enabledOnly is true, only enabled providers are considered, and the result is
        // null when none is available.
        return locationManager.getBestProvider(criteria, true);
    }

    /**
     * 获取当前Location
     *
     * @return Location
     */
    public static Location getCurrentLocation() {
        return getCurrentLocation(getBestLocationProvider());
    }

    /**
     * 获取当前Location
     *
     * @param provider
     * @return Location
     */
    public static Location getCurrentLocation(String provider) {
        if (context == null) {
            throw new RuntimeException("Please set Context object.");
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null or empty provider, which getBestProvider can return, gives null without querying
        // the LocationManager.
        if (StringUtils.isNotEmpty(provider)) {
            return locationManager.getLastKnownLocation(provider);
        } else {
            return null;
        }
    }

    public static String getCityName(Location location) {
        try {
            // The placeholder is filled with latitude and longitude joined by a comma; for
            // example, 31.2 and 121.5 become 31.2,121.5.
            String url = String.format(getServiceUrl, location.getLatitude() + "," + location.getLongitude());
            URL urls = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
            try {
                InputStream in = conn.getInputStream();
                try {
                    return parseCityName(in);
                } finally {
                    // The nested finally blocks close the stream before disconnecting, even when
                    // parsing throws.
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
    }

    private static String parseCityName(InputStream in) {
        return null;
    }
}
