/*
 * Shows the paged comment list for one goods item whose id arrives as an intent extra. A
 * pull-to-refresh, started automatically when the view is set up, calls query for page 1, and
 * reaching the bottom of the scroll view calls queryMore for the next page. Both send
 * GoodsApi.comment with the shared mPaging to the single mHandler, which fills mCommentList,
 * refreshes the adapter and switches the empty layout. mState is set to 1 or 2 while a request
 * runs and back to 0 in onFinish, and scroll loading only proceeds at 0. The auto refresh in
 * initView uses mPaging and mCommentList, so initData must run before initView.
 */
package com.privatia.mall.goods.ui;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.Paging;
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
import com.privatia.mall.goods.GoodsApi;
import com.privatia.mall.goods.adapter.CommentListAdapter;
import com.privatia.mall.goods.bean.GoodsComment;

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

/**
 * 商品评论界面
 */
public class GoodsCommentActivity extends BaseActivity
        implements NestedScrollView.OnScrollChangeListener, CommentListAdapter.OnStatusChangeListener {
    /**
     * Intent extra key that initData reads the goods id from.
     */
    public static final String                COMMENT_KEY_GOODS = "goodsId";
    @Bind(R.id.header_status_bar)
    View                                      mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout                            mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView                                  mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout                              mHeaderRight;
    @Bind(R.id.view_goods_comment_prt)
    PtrClassicFrameLayout                     mPtrFrame;
    @Bind(R.id.view_goods_comment_scroll)
    NestedScrollView                          mScrollView;
    @Bind(R.id.lv_goods_comment)
    SubListView                               mListView;
    @Bind(R.id.view_goods_comment_empty)
    EmptyLayout                               mEmptyLayout;

    /**
     * Stays null when the intent lacks the extra, and is passed unchanged to every
     * GoodsApi.comment call.
     */
    private String                            mGoodsId;
    /**
     * Backing list shared with the adapter; the handler changes it in place and then notifies, so
     * it must not be replaced after initData.
     */
    private List<GoodsComment>                mCommentList;
    private CommentListAdapter                mCommentListAdapter;
    /**
     * Holds the page number of the request in flight and the server's total count; the handler
     * uses it to tell first-page from next-page responses and to roll back the page number.
     */
    private Paging                            mPaging;
    /**
     * One handler serves both query and queryMore; page 1 versus a later page is told apart only
     * through mPaging.isFirst(), since the page number is set before each request.
     */
    private final JsonHttpResponseHandler     mHandler          = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Responses can arrive after the activity starts finishing; returning early keeps the
            // callbacks from touching its views.
            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            // The whole body is parsed once to check its status and message; the comments
            // themselves are read separately from the result array below.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    // If totalCount is missing, the exception is printed and the total from the
                    // previous response is kept.
                    String totalCount = response.getString("totalCount");
                    mPaging.setTotalCount(StringUtils.toInt(totalCount));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A first-page response replaces the list and later pages append, so page 1 with
                // 20 comments followed by page 2 with 20 leaves 40.
                if (mPaging.isFirst()) {
                    mCommentList.clear();
                }
                try {
                    // If parsing stops partway, comments already added stay in the list and are
                    // still shown.
                    JSONArray commentArray = response.getJSONArray("result");
                    for (int j = 0; j < commentArray.length(); j++) {
                        JSONObject commentJson = commentArray.getJSONObject(j);
                        GoodsComment goodsComment = JsonUtils.getObject(commentJson.toString(),
                                GoodsComment.class);
                        mCommentList.add(goodsComment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mCommentListAdapter.notifyDataSetChanged();
                if (mCommentList.size() == 0) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            } else {
                // A rejected next-page response steps the page number back, so with page 3
                // rejected the cursor returns to 2 and the next scroll asks for page 3 again.
                if (!mPaging.isFirst()) {
                    mPaging.setPageNo(mPaging.getPrePage());
                }
                // Comments already loaded stay visible; the error view appears only when there is
                // nothing to show.
                if (mCommentList.size() > 0) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                String  tips        = "商品评论查询失败，请稍后重试";
                if ((result != null) && !StringUtils.isEmpty(result.getMessage())) {
                    tips = result.getMessage();
                }
                AppContext.showToast(tips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject
                errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
            // On a first-page failure the error view is shown and tapping it retries through
            // registerListener; a later-page failure only rolls the page number back.
            if (mPaging.isFirst()) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            } else {
                mPaging.setPageNo(mPaging.getPrePage());
            }
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            // Runs after both success and failure: clearing mState re-enables scroll loading, and
            // the pull-to-refresh header is released.
            mState = 0;
            mPtrFrame.refreshComplete();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_comment;
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            mGoodsId = getIntent().getStringExtra(COMMENT_KEY_GOODS);
        }
        mCommentList        = new ArrayList<>();
        mCommentListAdapter = new CommentListAdapter(this, R.layout.list_item_goods_comment,
                mCommentList,this);
        mListView.setAdapter(mCommentListAdapter);
        // Requests 20 comments per page.
        mPaging            = new Paging(20);
    }

    @Override
    public void initView() {
        initHeaderView();
        initPrtFrame();
    }

    @Override
    public void registerListener() {
        mScrollView.setOnScrollChangeListener(this);
        // Tapping the empty layout shows the loading state and reruns the first-page query.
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
    public void onScrollChange(NestedScrollView v,  int scrollX, int scrollY,
                               int oldScrollX,  int oldScrollY) {
        // With no comments loaded, scrolling never loads more; the first page must come from
        // refresh or the retry tap.
        if ((mCommentListAdapter == null) || (mCommentListAdapter.getCount() == 0)) {
            return;
        }
        // A nonzero mState means a request is still running, which stops repeated scroll events
        // from requesting the same next page twice.
        if (mState != 0) {
            return;
        }

        boolean left         = false;
        View    contentView  = v.getChildAt(0);

        // Bottom is reached when the child's height is at most scrollY plus the viewport height,
        // e.g. height 2000, viewport 800 and scrollY 1200 give 2000 <= 2000.
        if (contentView.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
            left = true;
        }

        if (left) {
            queryMore();
        }
    }

    @Override
    public int getTotalSize() {
        return mPaging.getTotalCount();
    }

    /**
     * 初始化头部标题
     */
    private void initHeaderView() {
        // On KitKat and later the status bar spacer is sized to the height reported by the tint
        // manager and given the header color.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config    = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams            linearParams =
                    (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText("全部评价");
        mHeaderRight.setVisibility(View.GONE);
    }

    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(
                        frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                query();
            }
        });
        // Starting a refresh here calls onRefreshBegin and so query, loading page 1 as soon as the
        // screen opens.
        mPtrFrame.autoRefresh();
    }

    /**
     * 查询商品评论第一页
     */
    private void query() {
        // Always restarts at page 1, even after later pages were loaded; a successful response
        // then clears the list before refilling it.
        mPaging.setPageNo(1);
        // The loading view is shown only when the list is empty, so a refresh over existing
        // comments keeps them on screen.
        if (mCommentList.size() == 0) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        mState = 1;
        GoodsApi.comment(mGoodsId, mPaging, mHandler);
    }

    /**
     * 加载下一页商品评论
     */
    private void queryMore() {
        // No request is sent once paging reports the last page, so scrolling past the end does
        // nothing.
        if (mPaging.isLast()) {
            return;
        }
        // The page number is advanced before the request; the handler rolls it back if the request
        // fails.
        mPaging.setPageNo(mPaging.getNextPage());
        mState = 2;
        GoodsApi.comment(mGoodsId, mPaging, mHandler);
    }
}
