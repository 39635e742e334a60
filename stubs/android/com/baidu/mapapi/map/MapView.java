package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map, served by no registry): a plain
 * view that holds a BaiduMap and shows its markers (each an ImageView tagged with its Marker,
 * which a tap reports to the map's marker listener) and its info window at their points. It draws
 * no tiles and no controls.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }

    /** This stand-in draws no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /** This stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** Makes the marker and info window views anew from the map's state. */
    void refresh() {
        removeAllViews();
        for (final Marker marker : mMap.getMarkers()) {
            ImageView view = new ImageView(getContext());
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null && icon.getResourceId() != 0) {
                view.setImageResource(icon.getResourceId());
            }
            view.setTag(marker);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMap.onMarkerClick(marker);
                }
            });
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        InfoWindow infoWindow = mMap.getInfoWindow();
        if (infoWindow != null) {
            if (infoWindow.mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) infoWindow.mView.getParent()).removeView(infoWindow.mView);
            }
            addView(infoWindow.mView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        InfoWindow infoWindow = mMap.getInfoWindow();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Point point;
            int yOffset = 0;
            if (child.getTag() instanceof Marker) {
                point = mMap.toScreen(((Marker) child.getTag()).getPosition());
            } else if (infoWindow != null && child == infoWindow.mView) {
                point = mMap.toScreen(infoWindow.mPosition);
                yOffset = infoWindow.mYOffset;
            } else {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childBottom = point.y + yOffset;
            child.layout(point.x - width / 2, childBottom - height, point.x - width / 2 + width, childBottom);
        }
    }

    /** The width the map shows; the screen's until the view is laid out. */
    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    /** The height the map shows; the screen's until the view is laid out. */
    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
