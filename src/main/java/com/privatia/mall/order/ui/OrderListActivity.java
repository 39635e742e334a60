/*
 * Shows a pull-to-refresh, paged list of the logged-in user's orders for a type string passed in
 * the launching intent, and lets the user open, pay, comment on or cancel an order. Pulling down,
 * and the automatic refresh at start, calls query, which resets to page 1; scrolling to the bottom
 * calls queryMore for the next page; both post to OrderApi.list with mHandler, which merges
 * results into mOrderList and sets the EmptyLayout state. The static mState flag (1 refreshing, 2
 * loading more, 0 after onFinish) stops scroll-triggered loads from overlapping a request in
 * flight.
 */
package com.privatia.mall.order.ui;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.garnerex.api.Paging;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.garnerex.widget.dialog.CommonDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesConfirmActivity;
import com.privatia.mall.comment.ui.CommentGoodsListActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.adapter.OrderListAdapter;
import com.privatia.mall.order.bean.Order;
import com.privatia.mall.order.bean.OrderMain;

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

public class OrderListActivity extends BaseActivity
        implements NestedScrollView.OnScrollChangeListener, OrderListAdapter.OnStatusChangeListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra keys read in initData; an empty or missing type falls back to "0" and a missing
     * title to the order_list_title string.
     */
    public static final String ORDER_KEY_TYPE = "type";
    public static final String ORDER_KEY_TITLE = "title";

    /**
     * Filled by OrderListActivity$$ViewBinder, which requires every one of these ids to exist in
     * the bound layout.
     */
    @Bind(R.id.header_status_bar) View mStatusBar;
    @Bind(R.id.rl_common_header) RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title) TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright) LinearLayout mHeaderRight;
    @Bind(R.id.view_order_list_prt) PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.view_order_list_scroll) NestedScrollView mScrollView;
    @Bind(R.id.lv_order) SubListView mListView;
    @Bind(R.id.view_order_list_empty) EmptyLayout mEmptyLayout;

    private String mType;
    private String mTitle;
    /**
     * Passed to the adapter in initData; the handlers only clear, add to or edit it in place and
     * then call notifyDataSetChanged, never reassigning it.
     */
    private List<Order> mOrderList;
    private OrderListAdapter mOrderListAdapter;
    /**
     * Carries the page number and total count between query, queryMore and mHandler; a failed
     * next-page load rolls the page number back so the same page is retried.
     */
    private Paging mPaging;

    private String mLoginName;
    private String mLoginPwd;
    private String mOrderAmount; // 选择支付方式时传递的订单总额
    /**
     * Row index of the order being cancelled, or -1 when none; set in onCancelBtnClick and reset
     * by mCancelHandler after a success or failure response.
     */
    private int mOptionIndex = -1;

    /**
     * Handles list responses for both query and queryMore; whether mPaging is on the first page
     * when the response arrives decides if results replace or extend mOrderList.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            // Responses can arrive after the screen has started closing; they are then dropped so
            // no views of a finishing activity are touched.
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {

                    // totalCount arrives as a string; if it is missing, the previous total is kept
                    // and the page is still parsed.
                    try {
                        String totalCount = response.getString("totalCount");
                        mPaging.setTotalCount(StringUtils.toInt(totalCount));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 清空数据，准备数据源
                    if (mPaging.isFirst()) {
                        mOrderList.clear();
                    }

                    // Each element is mapped to Order one at a time, so a JSONException part way
                    // keeps the orders already added. Example: a first-page response with no
                    // result array clears the list and adds nothing, so the no-data state is
                    // shown.
                    JSONArray orderArray;
                    try {
                        orderArray = response.getJSONArray("result");
                        for (int j = 0; j < orderArray.length(); j++) {
                            JSONObject orderJson = orderArray.getJSONObject(j);
                            Order order = JsonUtils.getObject(orderJson.toString(), Order.class);
                            mOrderList.add(order);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // 刷新数据
                    mOrderListAdapter.notifyDataSetChanged();
                    // An empty list after merging means no orders came back, so the no-data view
                    // covers the list; otherwise the overlay is hidden.
                    if (mOrderList.size() == 0) {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }

                } else {
                    // A rejected next-page request undoes the increment made in queryMore, so the
                    // next scroll to the bottom asks for the same page again. Rows already shown
                    // stay visible; only an empty list shows the network error state.
                    if (!mPaging.isFirst()) {
                        mPaging.setPageNo(mPaging.getPrePage());
                    }
                    if (mOrderList.size() > 0) {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    } else {
                        mEmptyLayout.setNoDataContent("");
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }

                    // The server's message, when present, replaces the generic failure text.
                    String tips = getString(R.string.order_list_failed);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }
            }
        }

        // Transport failure: on the first page the error state covers the list; on later pages
        // only the page number is rolled back and existing rows stay.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (!isFinishing()) {
                if (mPaging.isFirst()) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                } else {
                    mPaging.setPageNo(mPaging.getPrePage());
                }
                AppContext.showToast(R.string.tips_network_failed);
            }

        }

        // Runs after success or failure, clearing mState so onScrollChange may load again and
        // stopping the pull-to-refresh indicator.
        @Override
        public void onFinish() {
            super.onFinish();

            if (!isFinishing()) {
                BaseActivity.mState = 0;
                mPtrFrame.refreshComplete();
            }
        }

    };

    // 取消订单处理
    private final JsonHttpResponseHandler mCancelHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    AppContext.showToast(R.string.order_list_cancel_success);

                    // The index is range-checked because the list may have been cleared or
                    // reloaded between the tap and the response. The row's state and isShowPayBtn
                    // fields are overwritten locally and the adapter redrawn, so no list reload is
                    // needed.
                    if (mOptionIndex >= 0 && mOptionIndex < mOrderList.size()) {
                        // 手动更新状态
                        Order order = mOrderList.get(mOptionIndex);
                        order.setState("5");
                        order.setIsShowPayBtn("0");

                        mOrderListAdapter.notifyDataSetChanged();
                    }

                } else {
                    String tips = getString(R.string.order_list_cancel_failed);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                }

                // Cleared after every cancel response, so a stale index is not reused by a later
                // one.
                mOptionIndex = -1;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (!isFinishing()) {
                AppContext.showToast(R.string.tips_network_failed);

                mOptionIndex = -1;
            }
        }

        // Closes the loading dialog opened when the user confirmed the cancel, whatever the
        // outcome.
        @Override
        public void onFinish() {
            super.onFinish();

            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }

    };

    private final JsonHttpResponseHandler mStatusHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {

                    try {
                        OrderMain orderMain = JsonUtils.getObject(response.getJSONObject("orderMain").toString(), OrderMain.class);
                        updateOrderMain(orderMain);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                        AppContext.showToast("订单状态查询失败，请稍后重试");
                    }

                } else {
                    hideLoadingDialog();
                    String tips = "订单状态查询失败，请稍后重试";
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
                hideLoadingDialog();
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) { }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }

    /**
     * Reads the intent extras and builds the list, adapter and paging; query and mHandler use
     * mOrderList and mPaging with no null checks, so these must exist before any request.
     */
    @Override
    public void initData() {
        if (getIntent() != null) {
            mType = getIntent().getStringExtra(ORDER_KEY_TYPE);
            mTitle = getIntent().getStringExtra(ORDER_KEY_TITLE);
        }

        if (StringUtils.isEmpty(mType)) {
            mType = "0";
        }
        if (StringUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.order_list_title);
        }

        mOrderList = new ArrayList<>();
        mOrderListAdapter = new OrderListAdapter(this, R.layout.list_item_order, mOrderList, this);
        mListView.setAdapter(mOrderListAdapter);

        mPaging = new Paging(20);
    }

    /**
     * initPrtFrame ends with autoRefresh, which starts the first query through the refresh
     * handler.
     */
    @Override
    public void initView() {
        initHeaderView();
        initPrtFrame();
    }

    @Override
    public void registerListener() {
        mListView.setOnItemClickListener(this);
        mScrollView.setOnScrollChangeListener(this);

        // Tapping the empty overlay opens login when it shows the not-logged-in state, and
        // otherwise shows loading and retries the query.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {

                    // Request code 103 brings the login result back to onActivityResult.
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);

                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

                    query();
                }
            }

        });
    }

    /**
     * Any result is handled here regardless of request code: RESULT_OK reloads the list, anything
     * else shows the login prompt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

            query();

        } else {
            mEmptyLayout.setNoDataContent(getString(R.string.order_list_empty_login));
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        }
    }

    /**
     * Opens the detail screen for the tapped row, passing its id under the key orderId.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Order order = mOrderList.get(position);

        // 进入订单详情页面
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.getOrderId());
        gotoActivityNotFinish(OrderDetailActivity.class, bundle);
    }

    /**
     * Loads the next page once the bottom of the scroll content is reached and no request is
     * running (mState 0). Example: content height 2000, scrollY 1400 and view height 600 give 2000
     * <= 2000, so queryMore runs; at scrollY 1399 it does not. An empty adapter never triggers
     * paging.
     */
    @Override
    public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (null == mOrderListAdapter || mOrderListAdapter.getCount() == 0) {
            return;
        }
        if (mState == 0) {
            boolean scrollEnd = false;
            View contentView = view.getChildAt(0);
            if (contentView.getMeasuredHeight() <= view.getScrollY() + view.getHeight()) {
                scrollEnd = true;
            }
            if (scrollEnd) {
                queryMore();
            }
        }
    }

    /**
     * Listener callback for the adapter; returns the total count last parsed by mHandler.
     */
    @Override
    public int getTotalSize() {
        return mPaging.getTotalCount();
    }

    /**
     * Does nothing when logged out; otherwise opens payment confirmation with the order number
     * under the key orderNo.
     */
    @Override
    public void onPayBtnClick(Order order) {
        if (!AppContext.getInstance().isLogin()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("orderNo", order.getOrderNo());
        gotoActivity(ChargesConfirmActivity.class, bundle);
    }

    /**
     * The index is stored before the dialog opens, and userId is captured now, so the confirm
     * button cancels for the user logged in when the dialog appeared.
     */
    @Override
    public void onCancelBtnClick(final int position, final String orderNo) {
        if (!AppContext.getInstance().isLogin()) {
            return;
        }
        mOptionIndex = position;

        final String userId = AppContext.getInstance().getLoginUser().getId();

        CommonDialog dialog = new CommonDialog(OrderListActivity.this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("取消订单");
        dialog.setMessage(R.string.order_list_cancel);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();

                // 请求订单取消
                OrderApi.cancel(userId, orderNo, mCancelHandler);
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * position and orderNo are not forwarded; the comment screen opens with no extras.
     */
    @Override
    public void onCommentBtnClick(int position, String orderNo) {
        if (!AppContext.getInstance().isLogin()) {
            return;
        }

        gotoActivityNotFinish(CommentGoodsListActivity.class);
    }

    /**
     * Same navigation as onItemClick, driven by the adapter with the order id directly.
     */
    @Override
    public void onOrderClick(int position, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        gotoActivityNotFinish(OrderDetailActivity.class, bundle);
    }

    // 初始化Header
    private void initHeaderView() {
        // From KitKat on, the placeholder view takes the system status bar height and header
        // color; the cast requires its parent to be a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);

            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        // title
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(mTitle);

        mHeaderRight.setVisibility(View.GONE);
    }

    // 下拉刷新初始化
    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // Refresh is allowed only when mScrollView can no longer scroll up, so pulling inside a
        // scrolled list scrolls instead of refreshing.
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                query();
            }

        });

        // 开始加载
        mPtrFrame.autoRefresh();
    }

    // 进入订单主页面
    private void updateOrderMain(OrderMain orderMain) {
        Bundle bundle = new Bundle();
        bundle.putString("orderAmount", mOrderAmount);
        bundle.putSerializable("orderMain", orderMain);
        gotoActivity(OrderMainActivity.class, bundle);
    }

    // 查询订单
    private void query() {
        // Logged-out users get the login prompt, and the refresh indicator is stopped here because
        // no request runs and mHandler.onFinish will not fire.
        if (!AppContext.getInstance().isLogin()) {
            mEmptyLayout.setNoDataContent(getString(R.string.often_empty_login));
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            mPtrFrame.refreshComplete();

        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            // Page 1 marks a fresh load, which mHandler treats as replacing the list.
            mPaging.setPageNo(1);

            // The full-screen loading state appears only when nothing is listed yet; with rows
            // present the pull-to-refresh header is the only indicator.
            if (mOrderList.size() == 0) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            // mState 1 blocks scroll paging until mHandler.onFinish resets it.
            mState = 1;
            OrderApi.list(mLoginName, mLoginPwd, mType, mPaging, mHandler);
        }
    }

    // 查询更多
    private void queryMore() {
        // Does nothing on the last page. The page number is advanced before the request and rolled
        // back by mHandler on failure, while mState 2 blocks further scroll-triggered loads.
        if (!mPaging.isLast()) {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            mPaging.setPageNo(mPaging.getNextPage());

            mState = 2;
            OrderApi.list(mLoginName, mLoginPwd, mType, mPaging, mHandler);
        }
    }

}
