/*
 * Lets the user drill down a region hierarchy one level at a time and returns the final choice.
 * Each query sends the current mRegionId, empty for the top level, to AddressApi.region. A
 * non-empty reply replaces the list's contents. An empty reply ends the activity with "regionId"
 * and "regionName" as RESULT_OK. mRegionName gathers the names picked so far; the handler copies
 * it into mLevelName only once the next level has loaded. initData must run before initView,
 * because updateRegion and query read the empty strings and the adapter it sets up.
 */
package com.privatia.mall.address.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.AddressApi;
import com.privatia.mall.address.adapter.RegionListAdapter;
import com.privatia.mall.address.bean.Region;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final int REQUEST_CODE_REGION = 105;

    @Bind(R.id.ll_address_region)
    LinearLayout mLlRegion;
    @Bind(R.id.tv_address_region)
    TextView mTvRegion;
    @Bind(R.id.lv_address_region)
    ListView mLvRegion;

    private List<Region> mRegionList;
    private RegionListAdapter mRegionListAdapter;
    private String mRegionId;
    private String mRegionName;
    // Accumulated name of the level currently shown in the list.
    private String mLevelName = "";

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
        return R.layout.activity_region;
    }

    @Override
    public void initData() {
        mRegionList = new ArrayList<Region>();
        // The adapter holds mRegionList itself, so the handler updates that list in place and
        // calls notifyDataSetChanged instead of creating a new list.
        mRegionListAdapter = new RegionListAdapter(this, R.layout.list_item_region, mRegionList);
        mLvRegion.setAdapter(mRegionListAdapter);

        mRegionName = "";
        // An empty id asks AddressApi.region for the top level in the first query.
        mRegionId = "";
    }

    @Override
    public void initView() {
        initHeaderView();
        updateRegion();
        query();
    }

    @Override
    public void registerListener() {
        mLvRegion.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Region region = mRegionList.get(position);
        mRegionId = region.getRegionId();
        // The name is built from mLevelName, the path down to the shown level, so a second tap at
        // the same level replaces the last part. Example: with "A" shown as the path, tapping "B"
        // gives "AB"; if that query fails and "C" is tapped, mLevelName is still "A" and the name
        // becomes "AC".
        mRegionName = mLevelName + region.getRegionName();
        updateRegion();
        query();
    }

    private void initHeaderView() {
        if(TDevice.hasKitkat()){
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.address_region_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    private void updateRegion() {
        // At the top level the name is empty and the row stays hidden.
        if (StringUtils.isEmpty(mRegionName)) {
            mLlRegion.setVisibility(View.GONE);
        } else {
            mLlRegion.setVisibility(View.VISIBLE);
            mTvRegion.setText(mRegionName);
        }
    }

    private void query() {
        // The dialog is hidden in the handler's onFinish, which runs after success and after
        // failure.
        showLoadingDialog();

        AddressApi.region(mRegionId, mRegionHandler);
    }

    private final JsonHttpResponseHandler mRegionHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Responses that arrive while the activity is finishing are dropped, so no list update
            // or result happens then.
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    ArrayList<Region> regionList = new ArrayList<Region>();
                    try {
                        JSONArray regionArray = response.getJSONArray("result");
                        for (int i = 0; i < regionArray.length(); i++) {
                            JSONObject regionJson = regionArray.getJSONObject(i);

                            // Each element is parsed on its own from its JSON text into a Region.
                            Region region = JsonUtils.getObject(regionJson.toString(), Region.class);
                            regionList.add(region);
                        }
                        // mLevelName advances only when a deeper level exists; otherwise the
                        // current selection is final.
                        if (regionList.size() > 0) {
                            mLevelName = mRegionName;
                            mRegionList.clear();
                            mRegionList.addAll(regionList);
                            mRegionListAdapter.notifyDataSetChanged();
                        } else {
                            // no deeper level: return the selected region
                            Intent data = new Intent();
                            data.putExtra("regionId", mRegionId);
                            data.putExtra("regionName", mRegionName);
                            setResult(RESULT_OK, data);

                            backActivityOnlyFinish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String tips = "收货地址地区查询失败，请稍后重试";
                    // The fixed fallback message is used unless the server sent a non-empty
                    // message.
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }

            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The dialog is only hidden while the activity is not finishing.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }

    };
}
