/*
 * Shows a pull-to-refresh, paged list of goods filtered by the keyword and category from the
 * launching intent, with a search header and a cart badge. The pull-to-refresh frame's auto
 * refresh calls query, which resets to page one; scrolling to the bottom calls queryMore for the
 * next page. Both send results to mHandler, which fills the shared mGoodsList behind the adapter
 * and switches the empty layout between loading, no-data, error and hidden. mState is set to 1 or
 * 2 while a request is in flight and back to 0 in onFinish, so scroll-triggered loads wait for the
 * previous request to finish. The cart badge is computed from AppContext's locally stored cart.
 */
package com.privatia.mall.goods.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.Paging;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.goods.GoodsApi;
import com.privatia.mall.goods.adapter.GoodsListAdapter;
import com.privatia.mall.goods.bean.Goods;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.search.ui.SearchActivity;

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

public class GoodsListActivity extends BaseActivity
        implements NestedScrollView.OnScrollChangeListener,
        GoodsListAdapter.OnStatusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys read in initData. The search flag decides whether the header search goes
     * back or opens a new search screen.
     */
    public static final String GOODS_KEY_KEYWORD = "keyWord";
    public static final String GOODS_KEY_CATEID = "cateId";
    public static final String GOODS_KEY_SEARCH = "search";

    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;

    @Bind(R.id.rl_common_header_title)
    RelativeLayout mHeaderTitle;

    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.rl_common_header_topright_cart)
    RelativeLayout mHeaderRightCart;

    @Bind(R.id.tv_common_header_topright_cart)
    TextView mTvHeaderRightCart;

    @Bind(R.id.rl_common_header_search)
    RelativeLayout mHeaderSearch;
    @Bind(R.id.et_common_header_search)
    ClearEditText mEtHeaderSearch;

    @Bind(R.id.ll_common_header_search)
    LinearLayout mHeaderSearchBtn;

    @Bind(R.id.view_goods_list_prt)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.view_goods_list_scroll)
    NestedScrollView mScrollView;

    @Bind(R.id.lv_goods)
    SubListView mListView;

    @Bind(R.id.view_goods_list_empty)
    EmptyLayout mEmptyLayout;

    /**
     * Updated only in query and only while logged in, so it keeps its previous value, null at
     * first, when nobody is logged in.
     */
    private String mUserId;
    private String mKeyWord;
    private String mCateId;
    private boolean mIsSearch;
    private Paging mPaging;

    /**
     * The adapter's backing list: onItemClick indexes it by position and mHandler clears or
     * appends to it, so it must stay the same instance the adapter was built with.
     */
    private List<Goods> mGoodsList;
    private GoodsListAdapter mGoodsListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    /**
     * query, started by the pull-to-refresh frame, uses the list, adapter and mPaging created
     * here, so they must exist before the first refresh begins.
     */
    @Override
    public void initData() {
        // With no extras, the keyword and category stay null and mIsSearch stays false.
        if (getIntent() != null) {
            mKeyWord = getIntent().getStringExtra(GOODS_KEY_KEYWORD);
            mCateId = getIntent().getStringExtra(GOODS_KEY_CATEID);
            mIsSearch = getIntent().getBooleanExtra(GOODS_KEY_SEARCH, false);
        }
        mGoodsList = new ArrayList<>();
        mGoodsListAdapter = new GoodsListAdapter(this, R.layout.list_item_goods, mGoodsList, this);
        mListView.setAdapter(mGoodsListAdapter);
        // The same Paging object is passed to every GoodsApi.list call and updated from each
        // response's totalCount.
        mPaging = new Paging(20);
    }

    @Override
    public void initView() {
        initHeaderView();
        initPrtFrame();

        queryCartNum();
    }

    @Override
    public void registerListener() {
        mListView.setOnItemClickListener(this);
        mScrollView.setOnScrollChangeListener(this);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty or error layout shows the loading state and retries from page
                // one.
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            }
        });
    }

    @Override
    public void onTopRightCartClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab", MainTab.CART.getIdx());
        // Opens MainActivity on its cart tab and clears the task stack rather than stacking a cart
        // screen on top of this list.
        gotoActivityClearTask(MainActivity.class, bundle);
    }

    @Override
    @OnClick({R.id.rl_common_header_search, R.id.et_common_header_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_common_header_search:
            case R.id.et_common_header_search:
                // When the intent flagged this screen as opened from search, finishing returns to
                // the screen below instead of pushing another SearchActivity.
                if (mIsSearch) {
                    backActivityOnlyFinish();
                } else {
                    gotoActivityNotFinish(SearchActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps directly into mGoodsList because the adapter was built on that same list.
        Goods goods = mGoodsList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goods.getId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Load-more only runs once the first page has items and no request is in flight (mState
        // 0).
        if (mGoodsListAdapter != null && mGoodsListAdapter.getCount() != 0) {
            if (mState == 0) {
                boolean scrollEnd = false;
                View contentView = v.getChildAt(0);
                // The bottom is reached when the content height is no more than the scroll offset
                // plus the visible height. For example, content 2000 px tall in an 800 px view
                // reaches it at scrollY 1200, since 2000 <= 1200 + 800.
                if (contentView.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                    scrollEnd = true;
                }
                if (scrollEnd) {
                    queryMore();
                }
            }
        }
    }

    @Override
    public int getTotalSize() {
        // Returns the total parsed from the last successful response's totalCount field.
        return mPaging.getTotalCount();
    }

    @Override
    public boolean updateCartNum(Goods goods) {
        // The goods entry is always removed first and then re-added only when its count is at
        // least 0.01. A count of 0 gives 0 - 0.01 < 0, so the item stays removed, while 1.5 is
        // stored as 1.5f.
        AppContext.getInstance().deleteChargesCart(goods.getId());
        if (goods.getShoppingCount() - 0.01 >= 0) {
            AppContext.getInstance().addChargesCart(goods.getId(), (float) goods.getShoppingCount());
        }
        AppContext.showToast(R.string.goods_list_update_success);
        // Recomputes the badge from the updated local cart.
        queryCartNum();
        return true;
    }

    /**
     * 初始化标题栏
     */
    private void initHeaderView() {
        // On KitKat and later, the status bar spacer is sized to the system status bar height and
        // coloured like the header.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mHeaderTitle.setVisibility(View.GONE);
        mHeaderRight.setVisibility(View.GONE);
        mHeaderSearch.setVisibility(View.VISIBLE);
        mHeaderSearchBtn.setVisibility(View.INVISIBLE);
        mHeaderRightCart.setVisibility(View.VISIBLE);
        // The badge starts hidden; queryCartNum shows it only when the cart has items.
        mTvHeaderRightCart.setVisibility(View.INVISIBLE);
        if (!StringUtils.isEmpty(mKeyWord)) {
            mEtHeaderSearch.setText(mKeyWord);
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Only lets the pull start when mScrollView itself can no longer scroll up, not
                // just the frame's content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                query();
            }
        });
        // Starts the first load: autoRefresh leads to onRefreshBegin, which calls query.
        mPtrFrame.autoRefresh();
    }

    /**
     * 查询购物车数量
     */
    private void queryCartNum() {
        int cartCount = 0;
        // Counts entries in AppContext's stored cart array; a null or empty array gives 0, which
        // hides the badge.
        JsonArray cartArray = AppContext.getInstance().getChargesCart();
        if (cartArray != null && cartArray.size() > 0) {
            cartCount = cartArray.size();
        }
        AppContext.getInstance().setCartNum(cartCount);

        if (cartCount > 0) {
            mTvHeaderRightCart.setText(String.valueOf(cartCount));
            mTvHeaderRightCart.setVisibility(View.VISIBLE);
        } else {
            mTvHeaderRightCart.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新加载商品列表
     */
    private void query() {
        if (AppContext.getInstance().isLogin()) {
            mUserId = AppContext.getInstance().getLoginUser().getId();
        }
        // A refresh always restarts at page one, so mHandler's isFirst check will clear the old
        // list before adding the new results.
        mPaging.setPageNo(1);
        // The full-screen loading state is shown only when nothing is listed yet, so a pull
        // refresh keeps the current goods visible.
        if (mGoodsList.size() == 0) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        // Set before the request so onScrollChange cannot start a load-more until onFinish resets
        // mState to 0.
        mState = 1;
        GoodsApi.list(mUserId, mCateId, mKeyWord, mPaging, mHandler);
    }

    /**
     * 加载更多商品列表
     */
    private void queryMore() {
        // Stops requesting once Paging reports the last page; otherwise it advances pageNo before
        // the request, and a failed response moves it back.
        if (!mPaging.isLast()) {
            mPaging.setPageNo(mPaging.getNextPage());
            mState = 2;
            GoodsApi.list(mUserId, mCateId, mKeyWord, mPaging, mHandler);
        }
    }

    /**
     * 获取商品列表的异步HTTP处理
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Response callbacks skip all work once the activity is finishing, so they do not
            // update views of a screen that is closing.
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    try {
                        // If totalCount is missing or not valid JSON, the error is only printed
                        // and goods are still parsed with the old total.
                        String totalCount = response.getString("totalCount");
                        mPaging.setTotalCount(StringUtils.toInt(totalCount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing only on the first page makes a refresh replace the list while later
                    // pages append to it.
                    if (mPaging.isFirst()) {
                        mGoodsList.clear();
                    }
                    try {
                        JSONArray goodsArray = response.getJSONArray("result");
                        // A malformed entry aborts the loop at that point, but goods already added
                        // stay in the list.
                        for (int j = 0; j < goodsArray.length(); j++) {
                            JSONObject goodsJson = goodsArray.getJSONObject(j);
                            Goods order = JsonUtils.getObject(goodsJson.toString(), Goods.class);
                            mGoodsList.add(order);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mGoodsListAdapter.notifyDataSetChanged();
                    // An OK response with no goods at all shows the no-data state; otherwise the
                    // empty layout is hidden.
                    if (mGoodsList.size() == 0) {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // On a rejected load-more, getPrePage moves pageNo back from the page
                    // queryMore advanced to, so the next scroll asks for it again.
                    if (!mPaging.isFirst()) {
                        mPaging.setPageNo(mPaging.getPrePage());
                    }
                    // Existing goods stay visible after an error; the error layout appears only
                    // over an empty list.
                    if (mGoodsList.size() > 0) {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    String tips = getString(R.string.order_list_failed);
                    // A server message, when present, replaces the default failure text.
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
                // A failed first page shows the error layout even if goods from an earlier load
                // are still listed, while a failed later page only moves the page number back.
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
                // onFinish runs after both success and failure, so resetting mState here
                // re-enables load-more and ends the pull-refresh animation on every path.
                mState = 0;
                mPtrFrame.refreshComplete();
            }
        }
    };

    /**
     * 获取商品购物车数量的异步HTTP处理
     */
    private final JsonHttpResponseHandler mNumHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        // The cart count is the length of proList; an empty or missing array
                        // leaves the badge and stored count unchanged.
                        JSONArray proArray = response.getJSONArray("proList");
                        if (proArray != null && proArray.length() > 0) {
                            mTvHeaderRightCart.setText(String.valueOf(proArray.length()));
                            mTvHeaderRightCart.setVisibility(View.VISIBLE);
                            AppContext.getInstance().setCartNum(proArray.length());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A rejected result hides the badge and resets the stored cart count to 0.
                    mTvHeaderRightCart.setVisibility(View.INVISIBLE);
                    AppContext.getInstance().setCartNum(0);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                mTvHeaderRightCart.setVisibility(View.INVISIBLE);
                AppContext.getInstance().setCartNum(0);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
            }
        }
    };

    /**
     * 更新购物车的异步HTTP处理
     */
    private final JsonHttpResponseHandler mCartHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // On success the badge is recomputed from the local cart; on a rejected result the
                // server message, if any, replaces the default failure text.
                if (result != null && result.isOK()) {
                    AppContext.showToast(R.string.goods_list_update_success);
                    queryCartNum();
                } else {
                    String tips = getString(R.string.goods_list_update_failed);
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
            if (!isFinishing()) {
                // Closes the loading dialog after both success and failure.
                hideLoadingDialog();
            }
        }
    };

}
