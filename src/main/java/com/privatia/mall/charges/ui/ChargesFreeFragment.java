/*
 * Shows a paged, pull-to-refresh list of goods filtered by one of three category tabs, and writes
 * item quantity changes into the charges cart kept by AppContext. A pull-down or a tab switch runs
 * query for page one, and reaching the bottom of the scroll view runs queryMore for the next page.
 * Both send GoodsApi.list requests whose replies go to the shared mHandler, which fills
 * mGoodsList, refreshes the adapter and switches the empty layout between loading, no-data, error
 * and hidden. The inherited mState field gates loading more: query sets it to 1, queryMore to 2,
 * and onFinish resets it to 0.
 */
package com.privatia.mall.charges.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.Paging;
import com.garnerex.base.BaseFragment;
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
import com.privatia.mall.goods.adapter.GoodsListAdapter;
import com.privatia.mall.goods.bean.Goods;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.main.MainActivity;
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

public class ChargesFreeFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, GoodsListAdapter.OnStatusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Category ids sent as the catId argument of GoodsApi.list. onViewClicked and updateTab
     * compare mCatId with these to decide which tab is active.
     */
    private static final String CHARGES_CAT_ALL = "";
    private static final String CHARGES_CAT_FRUIT = "1677";
    private static final String CHARGES_CAT_VEGETABLES = "1722";

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.rl_common_header_topleft)
    RelativeLayout mHeaderLeft;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.iv_common_header_topright)
    ImageView mIvHeaderRight;

    @Bind(R.id.tv_charges_all)
    TextView tvAll;
    @Bind(R.id.view_charges_all_line)
    View viewAllLine;
    @Bind(R.id.tv_charges_fruit)
    TextView tvFruit;
    @Bind(R.id.view_charges_fruit_line)
    View viewFruitLine;
    @Bind(R.id.tv_charges_vegetables)
    TextView tvVegetables;
    @Bind(R.id.view_charges_vegetables_line)
    View viewVegetablesLine;

    @Bind(R.id.lv_charges_goods)
    SubListView lvGoods;
    @Bind(R.id.view_charges_scroll)
    NestedScrollView viewScroll;
    @Bind(R.id.view_charges_list_prt)
    PtrClassicFrameLayout viewGoodsPrt;
    @Bind(R.id.view_charges_empty)
    EmptyLayout viewEmpty;

    /**
     * Text and underline colors for unselected and selected tabs, read once in initData.
     */
    private int mNormalColor;
    private int mFocusColor;
    private String mUserId;
    /**
     * Category of the list being shown, starting at CHARGES_CAT_ALL. It is sent with every page
     * request, so a change must be followed by a refresh that restarts from page one.
     */
    private String mCatId;

    /**
     * Backing list shared with the adapter. It is changed in place and then announced with
     * notifyDataSetChanged, so replacing this reference would leave the adapter showing the old
     * list.
     */
    private List<Goods> mGoodsList;
    private GoodsListAdapter mGoodsListAdapter;
    /**
     * Holds the current page and the server's total count. query resets it to page one, queryMore
     * advances it, and rejected or failed later pages step it back.
     */
    private Paging mPaging;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_charges_free;
    }

    /**
     * Builds the list, adapter and paging state that query and mHandler use, so this has to run
     * before the first refresh reaches query.
     */
    @Override
    public void initData() {
        mCatId = CHARGES_CAT_ALL;
        mNormalColor = getResources().getColor(R.color.text_color_black);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
        mGoodsList = new ArrayList<>();
        // Passing this as the adapter's status listener is how getTotalSize and updateCartNum
        // below get called.
        mGoodsListAdapter = new GoodsListAdapter(getContext(), R.layout.list_item_goods, mGoodsList, this);
        lvGoods.setAdapter(mGoodsListAdapter);
        mPaging = new Paging(10);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initHeaderView();
        initPrtFrame();
    }

    @Override
    public void registerListener() {
        lvGoods.setOnItemClickListener(this);
        viewScroll.setOnScrollChangeListener(this);
        // Tapping the empty layout retries: it shows the loading state and requests page one
        // directly, without the pull-to-refresh animation.
        viewEmpty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewEmpty.setNoDataContent("");
                viewEmpty.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            }
        });
    }

    private void initHeaderView() {
        // On KitKat and later, the status bar placeholder is sized to the real status bar height
        // from SystemBarTintManager and tinted, so the header sits below it. Otherwise it keeps
        // its layout height.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText("自由购 半日达");
        mHeaderLeft.setVisibility(View.GONE);
        mHeaderRight.setVisibility(View.VISIBLE);
        mIvHeaderRight.setVisibility(View.VISIBLE);
        mIvHeaderRight.setImageResource(R.drawable.home_title_search);
    }

    private void initPrtFrame() {
        viewGoodsPrt.setLastUpdateTimeRelateObject(this);
        viewGoodsPrt.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is judged on viewScroll rather than the content argument, so a refresh
                // can start only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, viewScroll, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, including the one started by autoRefresh, reloads from page one.
                query();
            }
        });
        // Starts the first load as soon as the frame is set up, so the list fills without any user
        // action.
        viewGoodsPrt.autoRefresh();
    }

    @OnClick({R.id.ll_charges_all, R.id.ll_charges_fruit, R.id.ll_charges_vegetables,
            R.id.ll_common_header_topright})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_charges_all: // 全部
                // Re-tapping the active tab does nothing. Switching tabs restyles them, jumps to
                // the top and refreshes. The old items stay on screen until the new category's
                // first page arrives, because the list is only cleared in onSuccess.
                if (!mCatId.equals(CHARGES_CAT_ALL)) {
                    mCatId = CHARGES_CAT_ALL;
                    updateTab();
                    viewScroll.fullScroll(View.FOCUS_UP);
                    viewGoodsPrt.autoRefresh();
                }
                break;
            case R.id.ll_charges_fruit: // 水果
                if (!mCatId.equals(CHARGES_CAT_FRUIT)) {
                    mCatId = CHARGES_CAT_FRUIT;
                    updateTab();
                    viewScroll.fullScroll(View.FOCUS_UP);
                    viewGoodsPrt.autoRefresh();
                }
                break;
            case R.id.ll_charges_vegetables: // 蔬菜
                if (!mCatId.equals(CHARGES_CAT_VEGETABLES)) {
                    mCatId = CHARGES_CAT_VEGETABLES;
                    updateTab();
                    viewScroll.fullScroll(View.FOCUS_UP);
                    viewGoodsPrt.autoRefresh();
                }
                break;
            case R.id.ll_common_header_topright:
                gotoActivityNotFinish(SearchActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into mGoodsList, the same list the adapter
        // displays.
        Goods goods = mGoodsList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goods.getId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void onScrollChange(NestedScrollView views, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Paging is skipped while the list is empty, so scroll events during the first load cannot
        // start a second request.
        if (mGoodsListAdapter == null || mGoodsListAdapter.getCount() == 0) {
            return;
        }
        // mState 0 means no request is in flight. This stops repeated scroll events at the bottom
        // from sending duplicate next-page requests.
        if (mState == 0) {
            boolean scrollEnd = false;
            View contentView = views.getChildAt(0);
            // The bottom is reached when the child's height fits within the scroll offset plus the
            // visible height. For example, with content 2000 px, viewport 800 px and scrollY 1200,
            // 2000 <= 2000, so the next page is requested.
            if (contentView.getMeasuredHeight() <= views.getScrollY() + views.getHeight()) {
                scrollEnd = true;
            }
            if (scrollEnd) {
                queryMore();
            }
        }
    }

    @Override
    public int getTotalSize() {
        return mPaging.getTotalCount();
    }

    /**
     * The cart entry is removed first and re-added only for a quantity of at least 0.01. A
     * quantity of 0 therefore deletes the goods from the cart, while 2.5 replaces the old amount
     * with 2.5. The method always returns true.
     */
    @Override
    public boolean updateCartNum(Goods goods) {
        AppContext.getInstance().deleteChargesCart(goods.getId());
        if ((goods.getShoppingCount() - 0.01) >= 0) {
            AppContext.getInstance().addChargesCart(goods.getId(), (float) goods.getShoppingCount());
        }
        queryCartNum();
        return true;
    }

    private void queryCartNum(){
        // The badge counts cart entries, not quantities: two goods with 3 and 0.5 give 2. A null
        // or empty cart gives 0.
        JsonArray cartArray = AppContext.getInstance().getChargesCart();
        int cartNum = 0;
        if(cartArray != null && cartArray.size() > 0){
            cartNum = cartArray.size();
        }
        // The cast assumes the fragment is hosted by MainActivity, which then redraws its badge
        // from the count just stored.
        AppContext.getInstance().setCartNum(cartNum);
        ((MainActivity)getActivity()).updateCartNum();
    }

    /**
     * All three tabs are reset to the normal look first, then only the one matching mCatId is
     * highlighted. An mCatId matching none of the constants leaves every tab unselected.
     */
    private void updateTab() {
        tvAll.setTextColor(mNormalColor);
        viewAllLine.setBackgroundColor(Color.WHITE);
        tvFruit.setTextColor(mNormalColor);
        viewFruitLine.setBackgroundColor(Color.WHITE);
        tvVegetables.setTextColor(mNormalColor);
        viewVegetablesLine.setBackgroundColor(Color.WHITE);
        if (mCatId.equals(CHARGES_CAT_ALL)) {
            tvAll.setTextColor(mFocusColor);
            viewAllLine.setBackgroundColor(mFocusColor);
        } else if (mCatId.equals(CHARGES_CAT_FRUIT)) {
            tvFruit.setTextColor(mFocusColor);
            viewFruitLine.setBackgroundColor(mFocusColor);
        } else if (mCatId.equals(CHARGES_CAT_VEGETABLES)) {
            tvVegetables.setTextColor(mFocusColor);
            viewVegetablesLine.setBackgroundColor(mFocusColor);
        }
    }

    /**************************************** 网络操作相关 ****************************************/
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Replies that arrive while the fragment is not visible are dropped, without touching
            // the views or the list.
            if (isVisible()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    // 获取商品总数
                    try {
                        // A missing totalCount throws JSONException, which keeps the previous
                        // total, and the goods are still read below.
                        String totalCount = response.getString("totalCount");
                        mPaging.setTotalCount(StringUtils.toInt(totalCount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A first-page reply (fresh query or tab change) replaces the list, while
                    // later pages append to it.
                    if (mPaging.isFirst()) {
                        mGoodsList.clear();
                    }
                    // 获取商品列表
                    try {
                        // A malformed item stops the loop, keeping the goods parsed before it.
                        JSONArray goodsArray = response.getJSONArray("result");
                        for (int j = 0; j < goodsArray.length(); j++) {
                            JSONObject goodsJson = goodsArray.getJSONObject(j);
                            Goods goods = JsonUtils.getObject(goodsJson.toString(), Goods.class);
                            mGoodsList.add(goods);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mGoodsListAdapter.notifyDataSetChanged();
                    // An empty result shows the no-data view instead of a blank list.
                    if (mGoodsList.size() == 0) {
                        viewEmpty.setNoDataContent("");
                        viewEmpty.setErrorType(EmptyLayout.NODATA);
                    } else {
                        viewEmpty.setNoDataContent("");
                        viewEmpty.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } else {
                    // For a rejected later page, the page number steps back so the next scroll to
                    // the bottom asks for the same page again. Existing items keep the list
                    // visible, and only an empty list shows the error view. The toast uses the
                    // server's message when there is one, and the generic failure text otherwise.
                    if (!mPaging.isFirst()) {
                        mPaging.setPageNo(mPaging.getPrePage());
                    }
                    if (mGoodsList.size() > 0) {
                        viewEmpty.setNoDataContent("");
                        viewEmpty.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        viewEmpty.setNoDataContent("");
                        viewEmpty.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    String tips = getString(R.string.order_list_failed);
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
            if (isVisible()) {
                if (mPaging.isFirst()) {
                    viewEmpty.setNoDataContent("");
                    viewEmpty.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
                AppContext.showToast(R.string.tips_network_failed);
            }
            // The page rollback runs even when the fragment is not visible, so the next request
            // asks for the page that failed.
            if (!mPaging.isFirst()) {
                mPaging.setPageNo(mPaging.getPrePage());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isVisible()) {
                // Clears the in-flight flag so scrolling can load more again, and ends the refresh
                // animation after both success and failure.
                mState = 0;
                viewGoodsPrt.refreshComplete();
            }
        }
    };

    private void query() {
        // mUserId is refreshed only when someone is logged in. Otherwise it keeps its earlier
        // value, which is null until a login has been seen.
        if (AppContext.getInstance().isLogin()) {
            mUserId = AppContext.getInstance().getLoginUser().getId();
        }
        mPaging.setPageNo(1);
        // The loading view appears only when the list is empty, so a refresh keeps the current
        // items on screen.
        if (mGoodsList.size() == 0) {
            viewEmpty.setNoDataContent("");
            viewEmpty.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        mState = 1;
        GoodsApi.list(mUserId, mCatId, "", mPaging, mHandler);
    }

    private void queryMore() {
        // Once the last page is reached, nothing is sent and mState stays 0.
        if (!mPaging.isLast()) {
            mPaging.setPageNo(mPaging.getNextPage());
            mState = 2;
            GoodsApi.list(mUserId, mCatId, "", mPaging, mHandler);
        }
    }

}
