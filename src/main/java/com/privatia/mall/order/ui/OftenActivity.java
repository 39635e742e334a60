/*
 * Shows the signed-in user's frequently bought goods as a paged list with pull-to-refresh, loading
 * of the next page at the scroll bottom, a cart-count badge and per-item buy buttons. initData
 * creates the list, adapter and Paging that query relies on, so it must run before initView, whose
 * autoRefresh starts the first query. query loads page one and queryMore the next page, both
 * through mHandler, which fills mOftenList and switches the EmptyLayout between loading, no-data,
 * error and hidden. mState is 1 or 2 while a list request runs and 0 after it ends, which stops
 * scrolling from firing overlapping page loads. Buying goes through mBuyHandler, which re-runs the
 * cart count query handled by mNumHandler; signing in is started from the empty layout and
 * reported back in onActivityResult.
 */
package com.privatia.mall.order.ui;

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
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.CartApi;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.adapter.OftenListAdapter;
import com.privatia.mall.order.bean.Often;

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
 * 常购清单
 */

public class OftenActivity extends BaseActivity
    implements NestedScrollView.OnScrollChangeListener,
    OftenListAdapter.OnStatusChangeListener,
    AdapterView.OnItemClickListener
{
  //request code

  public static final int REQUEST_CODE_LOGIN = 103;

  //header
  @Bind(R.id.header_status_bar)
  View mStatusBar;
  @Bind(R.id.rl_common_header)
  RelativeLayout mHeader;
  @Bind(R.id.tv_common_header_title)
  TextView mTvHeaderTitle;
  @Bind(R.id.rl_common_header_topright_cart)
  RelativeLayout mHeaderRight;
  @Bind(R.id.tv_common_header_topright_cart)
  TextView mTvHeaderRight;

  /**
   * Pull-to-refresh container whose handler calls query().
   */
  @Bind(R.id.view_often_prt)
  PtrClassicFrameLayout mPtrFrame;

  @Bind(R.id.view_often_scroll)
  NestedScrollView mScrollView;

  @Bind(R.id.lv_often)
  SubListView mListView;

  /**
   * Its error type is the screen's visible state, and the click listener branches on it.
   */
  @Bind(R.id.view_often_empty)
  EmptyLayout mEmptyLayout;

  private OftenListAdapter mOftenListAdapter;
  /**
   * Owned here and shared with the adapter; mHandler mutates it in place and then calls
   * notifyDataSetChanged.
   */
  private List<Often> mOftenList;
  /**
   * Holds the current page number and server total; query resets the page to 1, queryMore advances
   * it, and a failed later page steps it back.
   */
  private Paging mPaging;
  private String mLoginName;
  private String mLoginPwd;

  @Override
  public int getLayoutId() {
    return R.layout.activity_often;
  }

  @Override
  public void initData() {
    mOftenList = new ArrayList<>();
    // Passing this as the listener lets the adapter call getTotalSize and onBuyBtnClick.
    mOftenListAdapter = new OftenListAdapter(this, R.layout.list_item_often, mOftenList, this);
    mListView.setAdapter(mOftenListAdapter);
    mPaging = new Paging(20);
  }

  @Override
  public void initView() {
    initHeaderView();
    initPrtFrame();

    //获取购物车商品数量
    queryCartNum();
  }

  @Override
  public void registerListener() {
    mListView.setOnItemClickListener(this);
    mScrollView.setOnScrollChangeListener(this);
    // In the not-signed-in state a click opens the login screen for a result; in any other state
    // it shows loading and retries query.
    mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 6: 未登录状态
        if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {
          gotoActivityForResultNotFinish(LoginActivity.class, REQUEST_CODE_LOGIN);
        }
        else {
          mEmptyLayout.setNoDataContent("");
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
          query();
        }
      }
    });
  }

  @Override
  public void onTopRightClick(View view) {
  }

  @Override
  public void onTopRightCartClick(View view) {
    Bundle bundle = new Bundle();
    // The bundle's tab entry carries the cart tab's index for MainActivity.
    bundle.putInt("tab", MainTab.CART.getIdx());
    gotoActivityClearTask(MainActivity.class, bundle);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // requestCode is not checked: any OK result reloads the list, and any other result shows the
    // login prompt.
    if (resultCode == RESULT_OK) {
      mEmptyLayout.setNoDataContent("");
      mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
      query();
    }
    else {
      mEmptyLayout.setNoDataContent(getString(R.string.often_empty_login));
      mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // Loads more only when the list is non-empty and no request is in flight. With content height
    // 2000, scrollY 1200 and view height 800, 2000 <= 2000 counts as reaching the end.
    if (mOftenListAdapter != null && mOftenListAdapter.getCount() != 0 && mState == 0) {
      boolean scrollEnd = false;
      View contentChild = v.getChildAt(0);
      if (contentChild.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
        scrollEnd = true;
      }

      if (scrollEnd) {
        queryMore();
      }
    }
  }

  @Override
  public int getTotalSize() {
    // Returns the total from the latest list response, or whatever Paging holds before one
    // arrives.
    return mPaging.getTotalCount();
  }

  @Override
  public void onBuyBtnClick(String goodsId, String count) {
    // When not signed in, nothing happens and no dialog is shown.
    if (AppContext.getInstance().isLogin()) {
      showLoadingDialog();
      String userId = AppContext.getInstance().getLoginUser().getId();
      // mBuyHandler hides the loading dialog shown above in its onFinish.
      CartApi.update(userId, goodsId, count, "update", mBuyHandler);
    }
  }

  /*
   * 初始化Header
   */
  private void initHeaderView() {

    //处理沉浸式状态栏
    if (TDevice.hasKitkat()) {
      // On KitKat and later, sizes the spacer view to the system status bar height. The cast
      // requires its parent to be a LinearLayout.
      SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
      LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
      linearParams.height = config.getStatusBarHeight();
      mStatusBar.setLayoutParams(linearParams);
      mStatusBar.setBackgroundResource(R.color.app_header_color);
    }
    mHeader.setVisibility(View.VISIBLE);
    mHeader.setBackgroundResource(R.color.app_header_color);
    mTvHeaderTitle.setText(R.string.often_title);
    mHeaderRight.setVisibility(View.VISIBLE);
    // The count badge stays hidden until mNumHandler receives a non-empty cart.
    mTvHeaderRight.setVisibility(View.INVISIBLE);
  }

  /*
   * 初始化下拉刷新
   */
  private void initPrtFrame() {
    mPtrFrame.setLastUpdateTimeRelateObject(this);
    // checkCanDoRefresh tests mScrollView rather than the passed content, so a pull starts a
    // refresh only when the scroll view is at its top; the autoRefresh call below then runs the
    // first query.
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
    //刷新数据
    mPtrFrame.autoRefresh();
  }

  /*
   * 查询购物车中商品数量
   */
  private void queryCartNum() {

    //如果没登录，则 mTvHeaderRight 不显示
    if (!AppContext.getInstance().isLogin()) {
      mTvHeaderRight.setVisibility(View.INVISIBLE);
    }
    else {
      String userId = AppContext.getInstance().getLoginUser().getId();
      CartApi.user(userId, mNumHandler);
    }
  }

  /*
   * 查询
   */
  private void query() {
    // No request is sent here, so mHandler's onFinish never runs; refreshComplete must be called
    // directly to stop the spinner.
    if (!AppContext.getInstance().isLogin()) {
      mEmptyLayout.setNoDataContent(getString(R.string.often_empty_login));
      mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
      mPtrFrame.refreshComplete();
    }
    else {
      mLoginName = AppContext.getInstance().getLoginName();
      mLoginPwd = AppContext.getInstance().getLoginPwd();
      mPaging.setPageNo(1);
      // The full-screen loading state appears only on an empty list, so existing items stay
      // visible during a pull-to-refresh.
      if (mOftenList.size() == 0) {
        mEmptyLayout.setNoDataContent("");
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
      }
      // Blocks onScrollChange from starting queryMore until mHandler's onFinish resets the state
      // to 0.
      mState = 1;
      OrderApi.often(mLoginName, mLoginPwd, mPaging, mHandler);
    }
  }

  /*
   * 查询更多
   */
  private void queryMore() {
    // Does nothing on the last page, so scrolling past the end sends no request.
    if (!mPaging.isLast()) {
      mLoginName = AppContext.getInstance().getLoginName();
      mLoginPwd = AppContext.getInstance().getLoginPwd();
      // The page advances before the response arrives; onFailure rolls it back so the next scroll
      // retries the same page.
      mPaging.setPageNo(mPaging.getNextPage());
      mState = 2;
      OrderApi.often(mLoginName, mLoginPwd, mPaging, mHandler);
    }
  }

  //常购清单请求回调
  private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      // Skips all view updates once the activity is closing.
      if (isFinishing()) {
        return;
      }

      TLog.json(AppApi.TAG, response.toString());

      Result result = JsonUtils.getObject(response.toString(), Result.class);

      if (result != null && result.isOK()) {
        //get总记录数
        try {
          // If totalCount is missing or not a string, the previous total is kept and parsing
          // continues.
          String totalCount = response.getString("totalCount");
          mPaging.setTotalCount(StringUtils.toInt(totalCount));
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Page one replaces the list and later pages append: a refresh clears the list, while
        // queryMore on page 2 adds to it.
        if (mPaging.isFirst()) {
          mOftenList.clear();
        }

        //get结果
        try {
          // A malformed item ends the loop, but items added before it stay in the list.
          JSONArray oftenArray = response.getJSONArray("result");
          for (int i = 0; i < oftenArray.length(); i++) {

            //get Often
            JSONObject giftJson = oftenArray.getJSONObject(i);
            Often often = JsonUtils.getObject(giftJson.toString(), Often.class);
            mOftenList.add(often);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        mOftenListAdapter.notifyDataSetChanged();

        // An empty list after a successful response shows the no-data view; otherwise the overlay
        // is hidden.
        if (mOftenList.size() == 0) {
          mEmptyLayout.setNoDataContent("");
          mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
        else {
          mEmptyLayout.setNoDataContent("");
          mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
      }
      else {
        // A rejected response keeps existing items visible and shows the error view only when
        // nothing is loaded.
        if (mOftenList.size() > 0) {
          mEmptyLayout.setNoDataContent("");
          mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        }
        else {
          mEmptyLayout.setNoDataContent("");
          mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        if (result != null) {
          AppContext.showToast(result.getMessage());
        }
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      if (isFinishing()) {
        return;
      }
      // A first-page failure shows the network error view; a later-page failure only restores the
      // previous page number.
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

      // Runs after both success and failure, re-enabling scroll loading and ending the refresh
      // animation.
      mState = 0;
      mPtrFrame.refreshComplete();
    }
  };

  //购物车数量请求回调
  private final JsonHttpResponseHandler mNumHandler = new JsonHttpResponseHandler() {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      if (isFinishing()) {
        return;
      }

      TLog.json(AppApi.TAG, response.toString());

      Result result = JsonUtils.getObject(response.toString(), Result.class);

      if (result.isOK()) {
        //get结果
        try {
          // The badge shows the number of proList entries, not the sum of their quantities. An
          // empty array leaves the badge and the global count unchanged.
          JSONArray proArray = response.getJSONArray("proList");
          if (proArray != null && proArray.length() > 0) {
            mTvHeaderRight.setText(String.valueOf(proArray.length()));
            mTvHeaderRight.setVisibility(View.VISIBLE);

            //更新为全局的cartNum
            AppContext.getInstance().setCartNum(proArray.length());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      else {
        // A rejected response hides the badge and sets the app-wide cart count to zero; a network
        // failure below does the same.
        mTvHeaderRight.setVisibility(View.INVISIBLE);

        //更新为全局的cartNum
        AppContext.getInstance().setCartNum(0);
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      if (isFinishing()) {
        return;
      }

      mTvHeaderRight.setVisibility(View.INVISIBLE);

      //更新为全局的cartNum
      AppContext.getInstance().setCartNum(0);
    }

    @Override
    public void onFinish() {
      super.onFinish();
      if (isFinishing()) {
        return;
      }
    }
  };

  //加入购物车的回调
  private final JsonHttpResponseHandler mBuyHandler = new JsonHttpResponseHandler() {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      if (isFinishing()) {
        return;
      }

      TLog.json(AppApi.TAG, response.toString());
      Result result = JsonUtils.getObject(response.toString(), Result.class);

      //添加成功
      if (result != null && result.isOK()) {
        AppContext.showToast(R.string.often_buy_success);

        //刷新购物车数量
        queryCartNum();
      }
      else {
        //添加失败
        String tips = getString(R.string.often_buy_failed);
        // The server's message, when present, replaces the default failure text.
        if (result != null && !StringUtils.isEmpty(result.getMessage())) {
          tips = result.getMessage();
        }
        AppContext.showToast(tips);
      }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      if (isFinishing()) {
        return;
      }
      AppContext.showToast(R.string.tips_network_failed);
    }

    @Override
    public void onFinish() {
      super.onFinish();
      if (isFinishing()) {
        return;
      }

      // Runs after both success and failure, so the dialog from onBuyBtnClick is always dismissed
      // unless the activity is finishing.
      hideLoadingDialog();
    }
  };
}
