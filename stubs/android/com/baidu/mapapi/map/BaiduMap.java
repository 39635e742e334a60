package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map, served by no registry): the
 * state of one MapView: centre and zoom (applied at once, animated or not, and reported to the
 * status listener), the markers added, the info window shown, and the listeners. Its MapView
 * shows the markers and the info window at their points, and a tap on a marker goes to the
 * marker listener. No tiles are drawn.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        /** The form with the reason of the change; this stand-in has no gestures and calls the other. */
        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(39.915, 116.404);
    private float mZoom = 12f;
    private InfoWindow mInfoWindow;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;

    BaiduMap(MapView view) {
        mView = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = getMapStatus();
        if (mStatusChangeListener != null) {
            mStatusChangeListener.onMapStatusChangeStart(old);
        }
        if (update.mTarget != null) {
            mTarget = update.mTarget;
        }
        float zoom = Float.isNaN(update.mZoomTo) ? mZoom + update.mZoomBy : update.mZoomTo;
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        mView.requestLayout();
        if (mStatusChangeListener != null) {
            MapStatus status = getMapStatus();
            mStatusChangeListener.onMapStatusChange(status);
            mStatusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    /** Moves at once, as setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Moves at once, as setMapStatus; the duration is not waited. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        int width = mView.mapWidth();
        int height = mView.mapHeight();
        LatLng southwest = fromScreen(0, height);
        LatLng northeast = fromScreen(width, 0);
        return new MapStatus(mZoom, new LatLngBounds(southwest, northeast));
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    /** The plain map draws no position mark, so the device position changes nothing here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            mMarkers.add(new Marker((MarkerOptions) options));
            mView.refresh();
        }
    }

    /** Removes every marker and the info window. */
    public void clear() {
        mMarkers.clear();
        mInfoWindow = null;
        mView.refresh();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
        mView.refresh();
    }

    public void hideInfoWindow() {
        mInfoWindow = null;
        mView.refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    void onMarkerClick(Marker marker) {
        if (mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }

    /** Where a point falls in the view: the centre in the middle, 256 * 2^zoom pixels around the globe. */
    Point toScreen(LatLng point) {
        double x = mView.mapWidth() / 2.0 + (point.longitude - mTarget.longitude) * pixelsPerDegree();
        double y = mView.mapHeight() / 2.0 - (point.latitude - mTarget.latitude) * pixelsPerDegree()
                / Math.cos(Math.toRadians(mTarget.latitude));
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private LatLng fromScreen(int x, int y) {
        double longitude = mTarget.longitude + (x - mView.mapWidth() / 2.0) / pixelsPerDegree();
        double latitude = mTarget.latitude - (y - mView.mapHeight() / 2.0)
                * Math.cos(Math.toRadians(mTarget.latitude)) / pixelsPerDegree();
        return new LatLng(latitude, longitude);
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, mZoom) / 360;
    }
}
