/*
 * Shows the signed-in user's goods available for commenting, loaded from the server, with
 * pull-to-refresh, an empty or error placeholder, and links to goods detail and to the comment
 * form. Pull-to-refresh, a tap on the placeholder and an OK result from the comment form all call
 * query, which posts through CommentApi.goods to mHandler. The handler refills mGoodsList, the
 * same list the adapter was built on, so notifyDataSetChanged shows the new rows. mState is 1
 * while a request is in flight and returns to 0 once onFinish runs.
 */
package com.privatia.mall.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.comment.CommentApi;
import com.privatia.mall.comment.adapter.CommentGoodsListAdapter;
import com.privatia.mall.comment.bean.CommentGoods;
import com.privatia.mall.goods.ui.GoodsActivity;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentGoodsListActivity extends BaseActivity implements CommentGoodsListAdapter.OnStatusChangeListener, AdapterView.OnItemClickListener {

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.view_comment_goods_list_prt)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.view_comment_goods_list_scroll)
    NestedScrollView mScrollView;
    @Bind(R.id.lv_comment_goods)
    SubListView mListView;
    @Bind(R.id.view_comment_goods_list_empty)
    EmptyLayout mEmptyLayout;

    /**
     * Shared with the adapter; it must exist before the first refresh because query and the
     * handler both read it.
     */
    private List<CommentGoods> mGoodsList;
    private CommentGoodsListAdapter mGoodsListAdapter;

    /**
     * Ties the comment form's result to the launch in commentGoods.
     */
    public static final int REQUEST_CODE_COMMENT = 107;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_goods_list;
    }

    @Override
    public void initData() {
        mGoodsList = new ArrayList<>();
        mGoodsListAdapter = new CommentGoodsListAdapter(this, R.layout.list_item_comment_goods, mGoodsList, this);
        mListView.setAdapter(mGoodsListAdapter);
    }

    @Override
    public void initView() {
        initHeaderView();
        initPrtFrame();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_COMMENT) {
            // Only a successful comment reloads the list so that it reflects the new comment; a
            // cancelled form leaves the list as it was.
            if (resultCode == RESULT_OK) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            }
        }
    }

    @Override
    public void registerListener() {
        mListView.setOnItemClickListener(this);

        // Tapping the placeholder switches it to the loading state and retries the load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes mGoodsList directly because the adapter is backed by that same
        // list.
        CommentGoods goods = mGoodsList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goods.getProId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void commentGoods(CommentGoods goods) {
        Bundle bundle = new Bundle();
        // The whole entry travels as a Serializable extra under the key commentGoods.
        bundle.putSerializable("commentGoods", goods);
        gotoActivityForResultNotFinish(CommentGoodsActivity.class, bundle, REQUEST_CODE_COMMENT);
    }

    private void initHeaderView() {
        // On KitKat and later, the placeholder is sized to the system status bar height and given
        // the header color; the cast requires its parent to be a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText("评价晒单");
        mHeaderRight.setVisibility(View.GONE);
    }

    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when the scroll view, not the content view passed
                // in, is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                query();
            }
        });
        // Starts the first load by triggering onRefreshBegin, which calls query.
        mPtrFrame.autoRefresh();
    }

    private void query() {
        // The loading placeholder is shown only when no rows are listed, so a refresh over
        // existing data keeps the rows visible.
        if (mGoodsList.size() == 0) {
            mEmptyLayout.setNoDataContent("");
            // 设置正在刷新状态
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        mState = 1;

        String loginName = AppContext.getInstance().getLoginName();
        String loginPwd = AppContext.getInstance().getLoginPwd();

        CommentApi.goods(loginName, loginPwd, "0", mHandler);
    }

    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            // Each callback returns early once the activity is finishing, so no views are touched
            // after that point.
            if (isFinishing()) {
                return;
            }

            TLog.json(AppApi.TAG, response.toString());

            // The whole response is first read as a Result to check its status before the result
            // array is parsed item by item.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                // Clearing first drops stale rows. If parsing throws partway, the entries added
                // before the error are kept. A response without a result array leaves the list
                // empty, which then shows the no-data placeholder.
                mGoodsList.clear();
                try {
                    JSONArray result_array = response.getJSONArray("result");
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject goodsJson = result_array.getJSONObject(i);

                        CommentGoods good = JsonUtils.getObject(goodsJson.toString(), CommentGoods.class);

                        mGoodsList.add(good);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mGoodsListAdapter.notifyDataSetChanged();

                if (mGoodsList.size() == 0) {
                    // 暂无数据
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                // A failed result keeps already listed rows visible and shows the error
                // placeholder only when there are none; the toast uses the server message when it
                // is non-empty and otherwise a fixed text.
                if (mGoodsList.size() > 0) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                String tip = "评价晒单列表查询失败，请稍后重试";
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    tip = result.getMessage();
                }
                AppContext.showToast(tip);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
            // Unlike a failed result, a transport failure shows the error placeholder even when
            // rows are already listed.
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            // onFinish runs after either success or failure, so unless the activity is finishing,
            // the busy state and the refresh animation are ended here.
            mState = 0;
            mPtrFrame.refreshComplete();
        }
    };
}
