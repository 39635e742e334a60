/*
 * Shows a paged, pull-to-refresh list of news items and opens the tapped item's link in a web
 * screen. Pull-to-refresh and a tap on the empty layout call query, which resets paging to page 1,
 * while scrolling the enclosing NestedScrollView to its bottom calls queryMore for the next page.
 * Both send the shared mPaging state to MeApi.news with the single mHandler, which fills
 * mNewsList, refreshes the adapter and empty layout, and steps the page back when a later page
 * fails. mState is set to 1 for a first-page load and 2 for a next-page load, and onFinish returns
 * it to 0 and ends the refresh animation.
 */
package com.privatia.mall.me.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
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
import com.privatia.mall.home.ui.WebActivity;
import com.privatia.mall.me.MeApi;
import com.privatia.mall.me.adapter.NewsListAdapter;
import com.privatia.mall.me.bean.News;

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
 * Registered as the adapter's OnStatusChangeListener in initData, so the adapter can read
 * getTotalSize from here.
 */
public class NewsListActivity extends BaseActivity implements NestedScrollView.OnScrollChangeListener,
        NewsListAdapter.OnStatusChangeListener, AdapterView.OnItemClickListener {
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.view_news_list_prt)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.view_news_list_scroll)
    NestedScrollView mScrollView;

    @Bind(R.id.lv_news_list)
    SubListView mListView;
    @Bind(R.id.view_news_list_empty)
    EmptyLayout mEmptyLayout;

    /**
     * Handed to the adapter in initData; mHandler clears and appends to this same instance and
     * then calls notifyDataSetChanged, so it is never reassigned.
     */
    private List<News> mNewsList;
    private NewsListAdapter mNewsListAdapter;

    /**
     * Page size 20; query sets page 1, queryMore advances it, and mHandler stores totalCount from
     * each reply and steps the page back on failure.
     */
    private Paging mPaging;

    /**
     * One handler serves both first-page and next-page requests and tells them apart with
     * mPaging.isFirst(); each callback does nothing once the activity is finishing.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    try {
                        // A missing or unreadable totalCount is only logged, leaving the earlier
                        // total in mPaging until the fallback below.
                        String totalCount = response.getString("totalCount");
                        mPaging.setTotalCount(StringUtils.toInt(totalCount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A first-page reply replaces the list; a later page is appended to what is
                    // already shown.
                    if (mPaging.isFirst()) {
                        mNewsList.clear();
                    }

                    JSONArray newsnArray;
                    try {
                        newsnArray = response.getJSONArray("newslist");
                        // A malformed entry ends the loop through the catch: items read before it
                        // stay added and the rest are dropped.
                        for (int j = 0; j < newsnArray.length(); j++) {
                            JSONObject giftJson = newsnArray.getJSONObject(j);
                            News news = JsonUtils.getObject(giftJson.toString(), News.class);
                            mNewsList.add(news);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mNewsListAdapter.notifyDataSetChanged();

                    if (mNewsList.size() == 0) {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }

                    // When the server gives no positive total, the loaded item count is used; e.g.
                    // 7 items with totalCount 0 makes getTotalSize report 7.
                    if (mPaging.getTotalCount() <= 0) {
                        mPaging.setTotalCount(mNewsList.size());
                    }
                } else {
                    // A rejected later page steps the page number back with getPrePage, undoing
                    // the advance made in queryMore so that page can be requested again.
                    if (!mPaging.isFirst()) {
                        mPaging.setPageNo(mPaging.getPrePage());
                    }
                    // Items already shown stay visible; only an empty list shows the network-error
                    // layout, whose click handler retries query.
                    if (mNewsList.size() > 0) {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                    if (result != null) {
                        AppContext.showToast(result.getMessage());
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                // A failed first page shows the error layout, which retries on tap; a failed later
                // page keeps the list and undoes the page advance.
                if (mPaging.isFirst()) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mPaging.setPageNo(mPaging.getPrePage());
                }

                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                mState = 0;
                mPtrFrame.refreshComplete();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    public void initData() {
        // query and mHandler rely on the list, adapter and paging created here.
        mNewsList = new ArrayList<>();
        mNewsListAdapter = new NewsListAdapter(this, R.layout.list_item_news, mNewsList, this);
        mListView.setAdapter(mNewsListAdapter);

        mPaging = new Paging(20);
    }

    @Override
    public void initView() {
        initHeaderView();
        initPrtFrame();
    }

    @Override
    public void registerListener() {
        mListView.setOnItemClickListener(this);
        mScrollView.setOnScrollChangeListener(this);
        // Tapping the empty or error layout switches it to the loading state and reloads from page
        // 1.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        News news = mNewsList.get(position);

        // The tapped item's title and link go to WebActivity under the keys LinkTitle and LinkUrl,
        // and this list stays open beneath it.
        Bundle bundle = new Bundle();
        bundle.putString("LinkTitle", news.getTitle());
        bundle.putString("LinkUrl", news.getLinkaddress());
        gotoActivityNotFinish(WebActivity.class, bundle);
    }

    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The next page loads only when the list has items and nothing is loading (mState 0); the
        // list sits inside the scroll view, so the bottom is detected on the scroll view.
        if (mNewsListAdapter != null && mNewsListAdapter.getCount() != 0 && mState == 0) {
            boolean scrollEnd = false;
            View contentView = view.getChildAt(0);
            // Bottom test: the content's measured height is at most scrollY plus the visible
            // height; e.g. content 2000 px, viewport 800 px, scrollY 1200 gives 2000 <= 2000.
            if (contentView.getMeasuredHeight() <= view.getScrollY() + view.getHeight()) {
                scrollEnd = true;
            }
            if (scrollEnd) {
                queryMore();
            }
        }
    }

    @Override
    public int getTotalSize() {
        // Total from the last reply, or the loaded count when the reply had no positive total.
        return mPaging.getTotalCount();
    }

    /**
     * 初始化标题栏
     */
    private void initHeaderView() {
        // When TDevice.hasKitkat() holds, the placeholder view is sized to the status bar height
        // and colored like the header.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.news_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when no next page is loading and mScrollView is at
                // its top, because the list sits inside that scroll view.
                return mState != 2 && PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, including the automatic one below, reloads from page 1.
                query();
            }
        });

        // Starts the first load as soon as the view is set up, through onRefreshBegin.
        mPtrFrame.autoRefresh();
    }

    /**
     * 查询列表
     */
    private void query() {
        // Page 1 makes mHandler treat the reply as a first page and replace the list.
        mPaging.setPageNo(1);

        // The full-screen loading state appears only when nothing is shown yet; a refresh over
        // existing items keeps them visible under the pull header.
        if (mNewsList.size() == 0) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }

        mState = 1;
        MeApi.news(mPaging, "12", mHandler);
    }

    /**
     * 加载更多
     */
    private void queryMore() {
        // Does nothing at the last page; otherwise advances the page and sets mState 2, which
        // makes checkCanDoRefresh refuse a pull until onFinish.
        if (!mPaging.isLast()) {
            mPaging.setPageNo(mPaging.getNextPage());
            mState = 2;
            MeApi.news(mPaging, "12", mHandler);
        }
    }
}
