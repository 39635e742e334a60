/*
 * Loads pickup-locker records (Mention) for the area the map shows, draws them as markers and as a
 * list, and keeps one of them highlighted by key. When opened with the mention extra, a tap on a
 * marker or list row returns that record to the caller and finishes. initData must run before
 * initView, because initBaiduMap reads mMention and the icons. initView must run before
 * registerListener, because that uses mBaiduMap. Each finished map move, search or cancel calls
 * queryMentionList, whose response handler refills mMentionList and hands it to updateMentionList
 * to redraw.
 */
package com.privatia.mall.charges.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.IEditTextListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.charges.adapter.ChargesMentionAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费系统-提货柜查询
 */
public class ChargesMentionActivity extends BaseActivity {

    protected static final String TAG = ChargesMentionActivity.class.getSimpleName();

    /**
     * The extra key is used in both directions. On the way in it carries a Mention to centre on
     * and preselect. On the way out it carries the chosen one back with RESULT_OK. Its mere
     * presence, even holding null, turns taps into select-and-return.
     */
    public static final String CHARGES_KEY_MENTION = "chargesMention";

    /**
     * These fields are set by the generated binder and become null again after unbind.
     */
    @Bind(R.id.header_status_bar) View mStatusBar;
    @Bind(R.id.rl_common_header) RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title) TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright) LinearLayout mHeaderRight;
    @Bind(R.id.iv_common_header_topright) ImageView mIvHeaderRight;
    @Bind(R.id.rl_common_header_title) RelativeLayout mHeaderTitle;
    @Bind(R.id.rl_common_header_search) RelativeLayout mRlHeaderSearch;
    @Bind(R.id.et_common_header_search) ClearEditText mEtHeaderSearch;
    @Bind(R.id.tv_common_header_search) TextView mTvHeaderSearch;

    @Bind(R.id.rl_charges_mention) RelativeLayout mRlMention;
    @Bind(R.id.view_charges_mention_map) MapView mMapView;
    @Bind(R.id.btn_charges_mention_map_zoom_in) ImageButton mBtnZoomIn;
    @Bind(R.id.btn_charges_mention_map_zoom_out) ImageButton mBtnZoomOut;
    @Bind(R.id.lv_charges_mention) ListView mListView;
    @Bind(R.id.ll_charges_mention_empty) LinearLayout mEmpty;

    /**
     * Taken from mMapView in initBaiduMap, so every use must come after initView.
     */
    private BaiduMap mBaiduMap;
    /**
     * The marker icons are created once in initData and recycled in onDestroy. mIcJi is the
     * fallback for any icon type other than "2" to "7". mIcMark is drawn over the checked point.
     */
    private BitmapDescriptor mIcJx;
    private BitmapDescriptor mIcFc;
    private BitmapDescriptor mIcJi;
    private BitmapDescriptor mIcLd;
    private BitmapDescriptor mIcNx;
    private BitmapDescriptor mIcRrs;
    private BitmapDescriptor mIcSdy;
    private BitmapDescriptor mIcMark;
    private Mention mMention;
    /**
     * Sent with every query, where "" means no keyword filter. It is set only by the search button
     * and reset to "" whenever search mode is entered or left.
     */
    private String mKeyword = "";
    /**
     * Key of the highlighted locker. It outlives list reloads, so updateMentionList can restore
     * the highlight after each query.
     */
    private String mCheckMention = "";
    /**
     * The adapter is built over this same list object. Clearing or adding here changes the rows
     * once notifyDataSetChanged runs.
     */
    private ArrayList<Mention> mMentionList;
    private ChargesMentionAdapter mMentionAdapter;
    /**
     * Only the finish event is handled, so one drag or zoom causes one query instead of many.
     */
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Reloads the lockers inside the bounds now visible, filtered by whatever keyword is
            // current.
            queryMentionList(mapStatus.bound);
        }
    };
    private BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Locker markers carry their key in extra info, but the highlight overlay is built
            // without any. A tap on the highlight therefore ends here and is consumed.
            Bundle extraInfo = marker.getExtraInfo();
            // 选中标记没有附加信息
            if (extraInfo == null) {
                return true;
            }
            String key = extraInfo.getString("key");
            // The highlight and markers are redrawn before any result is returned.
            updateMentionCheck(key);
            // A tap returns a result only when the screen was opened with the mention extra, even a
            // null one. Otherwise it just moves the highlight.
            if (getIntent().hasExtra(CHARGES_KEY_MENTION)) {
                // Linear search by key; the first match is returned.
                for (Mention mention : mMentionList) {
                    if (mention.getKey().equals(key)) {
                        checkMention(mention);
                        break;
                    }
                }
            }
            // True marks the tap as handled.
            return true;
        }
    };
    /**
     * Keeps the header button text in step with the box: search while it has text, cancel when it
     * is empty. The search click uses the same emptiness rule to decide between querying and
     * leaving search mode.
     */
    private IEditTextListener mEditListener = new IEditTextListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }

        @Override
        public void onTextClear() {
            // 清空搜索框
            mEtHeaderSearch.setText("");
            // 按钮文本改为取消
            mTvHeaderSearch.setText(R.string.common_header_cancel);
        }

        @Override
        public void onClearIconVisible(boolean isVisible) {

        }

        @Override
        public void afterTextChange() {
            // 搜索框不为空显示搜索
            if (!StringUtils.isEmpty(mEtHeaderSearch.getText().toString())) {
                mTvHeaderSearch.setText(R.string.common_header_search);
            }
            // 搜索框为空显示取消
            else {
                mTvHeaderSearch.setText(R.string.common_header_cancel);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields marked @Bind are only usable once this call returns.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_mention;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed together with the activity, and every icon bitmap is released.
        // All of these are created in initData, so they are non-null only if initData ran.
        mMapView.onDestroy();
        mIcJx.recycle();
        mIcFc.recycle();
        mIcJi.recycle();
        mIcLd.recycle();
        mIcNx.recycle();
        mIcRrs.recycle();
        mIcSdy.recycle();
        mIcMark.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is told about each resume and pause so it follows the activity's lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void registerListener() {
        // Needs mBaiduMap, which exists only after initView has run initBaiduMap.
        mBaiduMap.setOnMarkerClickListener(onMarkerClickListener);
        mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        mEtHeaderSearch.setEditListener(mEditListener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mMentionList directly, because the adapter displays this very
                // list.
                Mention mention = mMentionList.get(position);
                String key = mention.getKey();
                updateMentionCheck(key);
                // After a keyword search, the tapped row is centred and search mode is closed.
                // updateSearch(false) clears the keyword and queries the new bounds. Since
                // updateMentionCheck already stored the key, the chosen locker is highlighted
                // again in the reloaded list.
                if (!StringUtils.isEmpty(mKeyword)) {
                    LatLng ll = new LatLng(StringUtils.toDouble(mention.getLat()), StringUtils.toDouble(mention.getLng()));
                    MapStatusUpdate msuCenter = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.setMapStatus(msuCenter);
                    updateSearch(false);
                }
                // Returns the row only when the caller supplied the extra. Otherwise the tap just
                // highlights it.
                if (getIntent().hasExtra(CHARGES_KEY_MENTION)) {
                    checkMention(mention);
                }
            }
        });
    }

    @Override
    @OnClick({R.id.ll_common_header_search, R.id.ll_common_header_topright, R.id.btn_charges_mention_map_loc,
            R.id.btn_charges_mention_map_zoom_in, R.id.btn_charges_mention_map_zoom_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_common_header_search:
                // An empty box acts as cancel and goes back to title mode. Text runs a bounds
                // query filtered by that keyword.
                mKeyword = mEtHeaderSearch.getText().toString();
                if (StringUtils.isEmpty(mKeyword)) {
                    updateSearch(false);
                } else {
                    queryMentionList(mBaiduMap.getMapStatus().bound);
                }
                break;

            case R.id.ll_common_header_topright:
                // The top-right icon switches the header into search mode.
                updateSearch(true);
                break;

            case R.id.btn_charges_mention_map_loc:
                requestLocation();
                break;

            // Both zoom buttons share one branch. After zooming, both are re-enabled and then
            // whichever one sits at a limit is disabled. For example, at the maximum level zoom-in
            // is greyed out, and one zoom-out click enables it again.
            case R.id.btn_charges_mention_map_zoom_in:
            case R.id.btn_charges_mention_map_zoom_out:
                MapStatusUpdate msu;
                if (v.getId() == R.id.btn_charges_mention_map_zoom_in) {
                    msu = MapStatusUpdateFactory.zoomIn();
                } else {
                    msu = MapStatusUpdateFactory.zoomOut();
                }
                mBaiduMap.setMapStatus(msu);
                mBtnZoomIn.setEnabled(true);
                mBtnZoomOut.setEnabled(true);
                if (mBaiduMap.getMapStatus().zoom <= mBaiduMap.getMinZoomLevel()) {
                    mBtnZoomOut.setEnabled(false);
                }
                if (mBaiduMap.getMapStatus().zoom >= mBaiduMap.getMaxZoomLevel()) {
                    mBtnZoomIn.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Starts a location fix early. initBaiduMap later reads whatever coordinates AppContext
        // holds at that moment.
        AppContext.getInstance().requestLocation();
        if (getIntent() != null) {
            // getSerializableExtra gives null when the extra is absent, which leaves mMention
            // null.
            mMention = (Mention) getIntent().getSerializableExtra(CHARGES_KEY_MENTION);
        }
        mIcJx = BitmapDescriptorFactory.fromResource(R.drawable.map_point);
        mIcFc = BitmapDescriptorFactory.fromResource(R.drawable.map_point_fc);
        mIcJi = BitmapDescriptorFactory.fromResource(R.drawable.map_point_ji);
        mIcLd = BitmapDescriptorFactory.fromResource(R.drawable.map_point_ld);
        mIcNx = BitmapDescriptorFactory.fromResource(R.drawable.map_point_nx);
        mIcRrs = BitmapDescriptorFactory.fromResource(R.drawable.map_point_rrs);
        mIcSdy = BitmapDescriptorFactory.fromResource(R.drawable.map_point_sdy);
        mIcMark = BitmapDescriptorFactory.fromResource(R.drawable.map_mark);

        // The list is created before the adapter so both share one instance.
        mMentionList = new ArrayList<Mention>();

        mMentionAdapter = new ChargesMentionAdapter(this, R.layout.list_item_mention, mMentionList);
        mListView.setAdapter(mMentionAdapter);

    }

    @Override
    public void initView() {
        // Order matters: initBaiduMap sets mBaiduMap, and the first query then reads its bounds.
        initHeaderView();
        initBaiduMap();
        mEtHeaderSearch.setHint("搜索自提柜");
        queryMentionList(mBaiduMap.getMapStatus().bound);
    }

    private void initHeaderView() {
        // android 4.4以上设置透明状态栏
        if (TDevice.hasKitkat()) {
            // On KitKat and later, the spacer view is sized to the system status bar height and
            // painted with the header colour.
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        // 设置标题
        mTvHeaderTitle.setText(R.string.address_map_title);
        mHeaderRight.setVisibility(View.VISIBLE);
        mIvHeaderRight.setVisibility(View.VISIBLE);
        mIvHeaderRight.setImageResource(R.drawable.home_title_search);
    }

    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        // Sets a fixed starting centre and zoom level 17, which stay in place until the animated
        // move at the end of this method.
        LatLng ll = new LatLng(24.497811, 118.144027);
        MapStatusUpdate msuCenter = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(msuCenter);
        MapStatusUpdate msuZoom = MapStatusUpdateFactory.zoomTo(17f);
        mBaiduMap.setMapStatus(msuZoom);
        // 不显示缩放控件
        mMapView.showZoomControls(false);
        // 显示比例尺
        mMapView.showScaleControl(true);

        mBaiduMap.setMyLocationEnabled(true);

        double latitude = StringUtils.toDouble(AppContext.getInstance().getLatitude());
        double longitude = StringUtils.toDouble(AppContext.getInstance().getLongitude());
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(latitude).longitude(longitude).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);

        // 说明是从特定位置获取自提柜
        if (mMention != null && !StringUtils.isEmpty(mMention.getKey())) {
            // If a locker with a non-empty key was passed in, the camera heads there instead of to
            // the user. Its key is preselected so the first loaded list highlights it.
            latitude = StringUtils.toDouble(mMention.getLat());
            longitude = StringUtils.toDouble(mMention.getLng());

            mCheckMention = mMention.getKey();
        }

        LatLng myLoc = new LatLng(latitude, longitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLoc);
        // Animated move; the location dot set above stays at the user's position either way.
        mBaiduMap.animateMapStatus(msu);
    }

    /**
     * true opens search mode: it shows the edit box, focuses it, hides the mention panel and
     * empties the list. false hides the keyboard, restores title and panel, empties the list and
     * queries the current bounds without a keyword. Both reset mKeyword.
     */
    private void updateSearch(boolean isSearch) {
        if (isSearch) {
            mHeaderTitle.setVisibility(View.GONE);
            mHeaderRight.setVisibility(View.GONE);
            mRlHeaderSearch.setVisibility(View.VISIBLE);
            mTvHeaderSearch.setText(R.string.common_header_cancel);
            mEtHeaderSearch.setFocusable(true);
            mEtHeaderSearch.setFocusableInTouchMode(true);
            mEtHeaderSearch.requestFocus();
            mRlMention.setVisibility(View.GONE);

            mMentionList.clear();
            mMentionAdapter.notifyDataSetChanged();
            mKeyword = "";
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
            }
            mEtHeaderSearch.clearFocus();
            mHeaderTitle.setVisibility(View.VISIBLE);
            mHeaderRight.setVisibility(View.VISIBLE);
            mRlHeaderSearch.setVisibility(View.GONE);
            mRlMention.setVisibility(View.VISIBLE);

            mMentionList.clear();
            mMentionAdapter.notifyDataSetChanged();
            mKeyword = "";
            queryMentionList(mBaiduMap.getMapStatus().bound);
        }
    }

    /**
     * Reapplies the stored key so the highlight and markers match the new data. Then it shows the
     * list, or the empty view when nothing came back.
     */
    private void updateMentionList() {
        updateMentionCheck(mCheckMention);
        // 列表更新(有数据)，隐藏empty
        if (mMentionList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
        // 列表更新(无数据)，显示empty
        else {
            mListView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the record back under the same extra key with RESULT_OK and finishes.
     */
    private void checkMention(Mention mention) {
        Intent data = new Intent();
        data.putExtra(CHARGES_KEY_MENTION, mention);
        setResult(Activity.RESULT_OK, data);
        backActivityOnlyFinish();
    }

    /**
     * Marks as checked every entry whose key equals key and clears all others, so an unmatched key
     * leaves nothing checked. The key is remembered for later reloads.
     */
    private void updateMentionCheck(String key) {
        mCheckMention = key;
        for (Mention mention : mMentionList) {
            mention.setCheck(false);
            if (mention.getKey().equals(key)) {
                mention.setCheck(true);
            }
        }
        mMentionAdapter.notifyDataSetChanged();
        updateMentionMap(key);
    }

    private void updateMentionMap(String key) {
        // Every overlay, including the old highlight, is removed, and all markers are rebuilt on
        // each highlight change.
        mBaiduMap.clear();
        // 显示提货柜列表
        if (mMentionList != null) {
            LatLng checkPoi = null;
            for (Mention mention : mMentionList) {
                double lat = StringUtils.toDouble(mention.getLat());
                double lng = StringUtils.toDouble(mention.getLng());
                BitmapDescriptor bitmap = mIcJi;
                // The icon is chosen by the iconType string. For example "4" gives mIcFc, while
                // "1" or any unlisted value keeps mIcJi.
                if (mention.getIconType().equals("2")) {
                    bitmap = mIcNx;
                } else if (mention.getIconType().equals("3")) {
                    bitmap = mIcLd;
                } else if (mention.getIconType().equals("4")) {
                    bitmap = mIcFc;
                } else if (mention.getIconType().equals("5")) {
                    bitmap = mIcJx;
                } else if (mention.getIconType().equals("6")) {
                    bitmap = mIcSdy;
                } else if (mention.getIconType().equals("7")) {
                    bitmap = mIcRrs;
                }
                // 额外的信息
                Bundle extraInfo = new Bundle();
                extraInfo.putString("key", mention.getKey());
                LatLng point = new LatLng(lat, lng);
                OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(extraInfo);
                mBaiduMap.addOverlay(option);
                // An empty key never highlights anything. With duplicate keys, the last match sets
                // the point.
                if (!StringUtils.isEmpty(key) && mention.getKey().equals(key)) {
                    checkPoi = new LatLng(lat, lng);
                }
            }
            if (checkPoi != null) {
                // The highlight is added after all lockers and has no extra info.
                OverlayOptions option = new MarkerOptions().position(checkPoi).icon(mIcMark);
                mBaiduMap.addOverlay(option);
            }
        }
    }

    /**
     * 当前地理定位
     */
    private void requestLocation() {
        // When the fix completes, the location dot is updated and the map animates to it.
        AppContext.getInstance().requestLocation(new AppContext.OnLocationListener() {
            @Override
            public void onLocationFinish() {
                double latitude = StringUtils.toDouble(AppContext.getInstance().getLatitude());
                double longitude = StringUtils.toDouble(AppContext.getInstance().getLongitude());

                // 设置定位数据
                MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(100).latitude(latitude)
                        .longitude(longitude).build();
                mBaiduMap.setMyLocationData(locData);

                LatLng myLoc = new LatLng(latitude, longitude);
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(myLoc);
                mBaiduMap.animateMapStatus(msu);
            }
        });
    }

    /**
     * 自提柜查询
     */
    private void queryMentionList(LatLngBounds bounds) {
        mMentionList.clear();
        // The loading dialog is shown here and hidden in onFinish, whether the request succeeds or
        // fails.
        showLoadingDialog();
        ChargesApi.mentionList(bounds, mKeyword, mMentionHandler);
    }

    /**
     * One handler serves every query, so each response, including one from an older request,
     * rebuilds the same list.
     */
    private final JsonHttpResponseHandler mMentionHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            // UI work is skipped once the activity is finishing.
            if (!isFinishing()) {
                mMentionList.clear();
                TLog.json(AppApi.TAG, response.toString());
                // A response whose status is not OK leaves the list empty, so the empty view
                // shows.
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        JSONArray mentionArray = response.getJSONArray("result");
                        // 解析自提柜列表
                        for (int i = 0; i < mentionArray.length(); i++) {
                            JSONObject mentionJson = mentionArray.getJSONObject(i);
                            Mention mention = JsonUtils.getObject(mentionJson.toString(), Mention.class);
                            mMentionList.add(mention);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateMentionList();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                // The list was already cleared when the query started, so a failure ends in the
                // empty view.
                updateMentionList();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

}
