/*
 * Shows the pickup points passed in the "mentionList" extra as map markers and returns the key of
 * the one the user confirms. Markers use the icon loaded in initData, so initData must run before
 * initView. registerListener reads mBaiduMap, so it must come after initBaiduMap. Tapping a marker
 * fills one shared popup view with the name and value stored on that marker and shows it as an
 * info window; its confirm button sets RESULT_OK with "mentionId" and leaves. The map view is told
 * of resume, pause and destroy from the matching activity callbacks.
 */
package com.privatia.mall.address.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garnerex.base.BaseActivity;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppContext;

import java.util.ArrayList;

public class MentionMapActivity extends BaseActivity {
    @Bind(R.id.view_mention_map)
    MapView mMapView;
    @Bind(R.id.btn_mention_map_zoom_in)
    ImageButton mBtnZoomIn;
    @Bind(R.id.btn_mention_map_zoom_out)
    ImageButton mBtnZoomOut;

    /**
     * Map controller taken from mMapView in initBaiduMap; null before that, so nothing that
     * touches it may run earlier.
     */
    private BaiduMap mBaiduMap;
    /**
     * One icon is shared by every marker and recycled in onDestroy.
     */
    private BitmapDescriptor mIconJxMall;

    /**
     * Never null after initData: an empty list when the extra is absent.
     */
    private ArrayList<Mention> mMentionList;

    /**
     * One popup view serves all markers; its texts and button listeners are overwritten on each
     * marker tap.
     */
    private View infoWindowView;
    private InfoWindow infoWindow;
    private TextView infoTitleText;
    private TextView infoContentText;
    private Button infoCloseBtn;
    private Button infoConfirmBtn;

    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Override
    public int getLayoutId() {
        // Requests a location update before the layout is returned; initBaiduMap later uses
        // whatever coordinates AppContext holds at that moment.
        AppContext.getInstance().requestLocation();
        return R.layout.activity_mention_map;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // The extra is expected to be a serialized ArrayList of Mention; when it is absent the
            // null is replaced below by an empty list, so the marker loop runs zero times.
            mMentionList = (ArrayList<Mention>) getIntent().getSerializableExtra("mentionList");
        }
        if (mMentionList == null) {
            mMentionList = new ArrayList<Mention>();
        }
        mIconJxMall = BitmapDescriptorFactory.fromResource(R.drawable.ic_sqzt_jx);
    }

    @Override
    public void initView() {
        initHeaderView();
        initPopView();
        initBaiduMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed with the activity, and the shared marker icon is released
        // after it.
        mMapView.onDestroy();
        mIconJxMall.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void registerListener() {
        // Needs mBaiduMap from initBaiduMap; called earlier, this would throw a
        // NullPointerException.
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    @Override
    @OnClick({ R.id.btn_mention_map_zoom_in, R.id.btn_mention_map_zoom_out })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_mention_map_zoom_in:
        case R.id.btn_mention_map_zoom_out: {
            MapStatusUpdate msu;
            // One case serves both buttons; only the zoom direction depends on the id.
            if (v.getId() == R.id.btn_mention_map_zoom_in) {
                msu = MapStatusUpdateFactory.zoomIn();
            } else {
                msu = MapStatusUpdateFactory.zoomOut();
            }
            mBaiduMap.setMapStatus(msu);
            // Both buttons are re-enabled first and then disabled at a limit. For example, at the
            // maximum level zoom >= max disables zoom-in; the next zoom-out click re-enables it.
            mBtnZoomIn.setEnabled(true);
            mBtnZoomOut.setEnabled(true);
            if (mBaiduMap.getMapStatus().zoom <= mBaiduMap.getMinZoomLevel()) {
                mBtnZoomOut.setEnabled(false);
            }
            if (mBaiduMap.getMapStatus().zoom >= mBaiduMap.getMaxZoomLevel()) {
                mBtnZoomIn.setEnabled(false);
            }
            break;
        }
        }
    }

    private void initHeaderView() {
        // On KitKat and later the status bar placeholder takes the system status bar height and
        // the header colour; otherwise it keeps its layout height.
        if(TDevice.hasKitkat()){
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.address_map_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    private void initPopView() {
        LayoutInflater mLayoutInflater = (LayoutInflater) MentionMapActivity.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the InfoWindow hosts it, not the activity layout.
        infoWindowView = mLayoutInflater.inflate(R.layout.view_mention_map_popup, null);
        infoTitleText = (TextView) infoWindowView.findViewById(R.id.tv_mention_map_pop_title);
        infoContentText = (TextView) infoWindowView.findViewById(R.id.tv_mention_map_pop_content);
        infoCloseBtn = (Button) infoWindowView.findViewById(R.id.btn_mention_map_close);
        infoConfirmBtn = (Button) infoWindowView.findViewById(R.id.btn_mention_map_confirm);
    }

    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        // 设置中心点
        double centerLatitude = 24.497811;
        double centerLongitude = 118.144027;
        LatLng ll = new LatLng(centerLatitude, centerLongitude);
        MapStatusUpdate msuCenter = MapStatusUpdateFactory.newLatLng(ll);
        // Center and zoom are applied as two separate status updates; the center is later replaced
        // by the animation to the user's location, while zoom 14 stays.
        mBaiduMap.setMapStatus(msuCenter);
        // 设置缩放级别
        MapStatusUpdate msuZoom = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(msuZoom);
        // The built-in zoom controls are hidden because the zoom buttons replace them.
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(true);

        mBaiduMap.setMyLocationEnabled(true);

        if (mMentionList != null) {
            for (Mention mention : mMentionList) {
                double lat = StringUtils.toDouble(mention.getLat());
                double lng = StringUtils.toDouble(mention.getLng());

                BitmapDescriptor bitmap = mIconJxMall;
                // The bundle lets the marker click listener read key, name and value straight from
                // the Marker without searching mMentionList.
                Bundle extraInfo = new Bundle();
                extraInfo.putString("key", mention.getKey());
                extraInfo.putString("name", mention.getName());
                extraInfo.putString("value", mention.getValue());
                // 配置MarkerOption的坐标
                LatLng point = new LatLng(lat, lng);
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(extraInfo);
                mBaiduMap.addOverlay(option);
            }
        }

        double latitude = StringUtils.toDouble(AppContext.getInstance().getLatitude());
        double longitude = StringUtils.toDouble(AppContext.getInstance().getLongitude());
        // Accuracy and direction are fixed values; only the latitude and longitude come from
        // AppContext.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(100).latitude(latitude).longitude(longitude).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        // Animates the center to the user's location, so the fixed center above is only the
        // starting view.
        mBaiduMap.animateMapStatus(msu);
    }

    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // key is final because the confirm listener below captures it.
            final String key = marker.getExtraInfo().getString("key");
            String name = marker.getExtraInfo().getString("name");
            String value = marker.getExtraInfo().getString("value");

            infoTitleText.setText(name);
            infoContentText.setText(value);

            LatLng ll = marker.getPosition();
            // A new InfoWindow, with -21 as its y offset, replaces the previous one on each tap;
            // the popup view is the same object every time.
            infoWindow = new InfoWindow(infoWindowView, ll, -21);
            mBaiduMap.showInfoWindow(infoWindow);
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(msu);
            // The listeners are reassigned on every tap, so confirm always returns the key of the
            // most recently tapped marker.
            infoCloseBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mBaiduMap.hideInfoWindow();
                }
            });

            infoConfirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mBaiduMap.hideInfoWindow();
                    Intent data = new Intent();
                    data.putExtra("mentionId", key);
                    // The result is set before onBackPressed so that it goes back with the
                    // activity.
                    setResult(RESULT_OK, data);
                    onBackPressed();
                }
            });
            // Returning true marks the marker click as handled.
            return true;
        }
    };
}
