/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list of stores and their goods,
 * with select-all, a running total and a submit button. Each resume starts a refresh that runs two
 * chained requests: CartApi.user fills mUserList, then CartApi.detail, sent with those lines,
 * returns the store grouping. updateDetail copies that grouping into mStoreList, the list shared
 * with the adapter. Row events come back through the adapter's listener callbacks, which keep the
 * check flags, mBuyList and the total price in step; deletions and count changes are pushed back
 * with CartApi.sync. EmptyLayout shows the logged-out, empty, loading and error states and routes
 * taps to login, the category tab or a retry.
 */
package com.privatia.mall.cart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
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
import com.privatia.mall.cart.CartApi;
import com.privatia.mall.cart.adapter.CartStoreListAdapter;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.bean.CartGoods;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.ui.LoginActivity;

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

public class CartFragment extends BaseFragment implements CartStoreListAdapter.OnStatusChangeListener {

    private static final String TAG = CartFragment.class.getSimpleName();
    @Bind(R.id.header_status_bar)
    View mViewHeaderStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.tv_common_header_topleft)
    TextView mTvHeaderLeft;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.view_cart_prt)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.view_cart_scroll)
    NestedScrollView mScrollView;
    @Bind(R.id.lv_cart)
    SubListView mListView;
    @Bind(R.id.rl_car_bar)
    RelativeLayout mRlCartBar;
    @Bind(R.id.checkbox_cart_total)
    CheckBox mCheckAll;
    @Bind(R.id.tv_cart_total_price)
    TextView mTvCartTotal;
    @Bind(R.id.view_cart_empty)
    EmptyLayout mEmptyLayout;

    private String mLoginName;
    private String mLoginPwd;
    private String mUserId;
    /**
     * Raw cart lines from the user query. Its size is the cart count pushed to AppContext, and
     * when it is empty queryDetail skips the detail request and shows the empty-cart state.
     */
    private List<CartGoods> mUserList;
    /**
     * Stores with their goods from the detail query. This same list instance is handed to the
     * adapter in initData, so it is cleared and refilled in place and never reassigned.
     */
    private List<CartDetail.CartStore> mStoreList;
    private CartStoreListAdapter mStoreListAdapter;
    /**
     * Goods currently ticked for purchase, matched by goods id and kept in step with the check
     * flags by onCheckAll, onStoreCheck and onGoodsCheck. It drives the total price and is passed
     * to the confirm screen on submit.
     */
    private ArrayList<CartDetail.CartStore.CartGoods> mBuyList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_cart;
    }

    @Override
    public void initData() {
        mUserList = new ArrayList<>();
        mStoreList = new ArrayList<>();
        // The adapter gets this fragment as its OnStatusChangeListener, so taps inside list rows
        // come back as the store, goods and count callbacks below.
        mStoreListAdapter = new CartStoreListAdapter(getActivity(), R.layout.list_item_cart_store, mStoreList, this);
        mListView.setAdapter(mStoreListAdapter);
        mBuyList = new ArrayList<>();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initHeaderView();
        ((MainActivity) getActivity()).hideMainBar();
        initPrtFrame();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh runs the pull-to-refresh handler's onRefreshBegin, so every return to this
        // screen reloads the cart through queryUser.
        mPtrFrame.autoRefresh();
    }

    @OnClick({R.id.rl_common_header_topleft, R.id.ll_cart_total_check, R.id.btn_cart_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_common_header_topleft:
                getActivity().onBackPressed();
                break;
            case R.id.ll_cart_total_check:
                // The whole row toggles the box: the new state is the inverse of the current one,
                // and onCheckAll applies it to every store and goods line.
                onCheckAll(!mCheckAll.isChecked());
                break;
            case R.id.btn_cart_submit:
                Bundle bundle = new Bundle();
                // Only the ticked goods go to the confirm screen, as a Serializable extra under
                // the key goodsList.
                bundle.putSerializable("goodsList", mBuyList);
                gotoActivityNotFinish(CartConfirmActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void registerListener() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap action depends on the layout's state. Not logged in opens login with
                // request code 103, no goods switches to the category tab, and any other state
                // (such as a network error) shows loading and reloads.
                if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {
                    //未登录
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);
                } else if (mEmptyLayout.getErrorState() == EmptyLayout.NODATA) {
                    //无商品
                    ((MainActivity) getActivity()).showTabByIndex(MainTab.CATEGORY.getIdx());
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setOptionContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    queryUser();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103:
                // -1 is Activity.RESULT_OK: after a successful login the cart is loaded, and any
                // other result puts back the login prompt.
                if (resultCode == -1) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setOptionContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    queryUser();
                } else {
                    mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_login));
                    mEmptyLayout.setOptionContent("立即登录");
                    mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStoreGoodsClick(CartDetail.CartStore.CartGoods storeGoods) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", storeGoods.getGoodsInfo().getId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void onStoreCheck(int storeIndex) {
        CartDetail.CartStore cartStore = mStoreList.get(storeIndex);
        // The store's flag is flipped, and the new value is pushed down to each of its goods.
        boolean check = !cartStore.isStoreCheck();
        cartStore.setStoreCheck(check);
        for (CartDetail.CartStore.CartGoods cartGoods : cartStore.getCartGoodsList()) {
            boolean hasBuy = false;
            // Looks up each goods in mBuyList by id. When unchecking, the match is removed and the
            // loop breaks at once, so iteration never continues over the changed list. When
            // checking, a match means the goods is already there, so it is not added twice.
            for (CartDetail.CartStore.CartGoods storeGoods : mBuyList) {
                if (storeGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())) {
                    hasBuy = true;
                    if (!check) {
                        mBuyList.remove(storeGoods);
                    }
                    break;
                }
            }
            cartGoods.setGoodsCheck(check);
            if (check && !hasBuy) {
                mBuyList.add(cartGoods);
            }
        }
        // Select-all is on only when every store is checked; with an empty store list it stays
        // true.
        boolean allCheck = true;
        for (CartDetail.CartStore store : mStoreList) {
            if (!store.isStoreCheck()) {
                allCheck = false;
                break;
            }
        }
        mCheckAll.setChecked(allCheck);
        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
    }

    @Override
    public void onGoodsDelete(int storeIndex, int goodsIndex) {
        CartDetail.CartStore cartStore = mStoreList.get(storeIndex);
        CartDetail.CartStore.CartGoods cartGoods = cartStore.getCartGoodsList().get(goodsIndex);
        // The goods leaves the purchase list and the total is recomputed before the row itself is
        // removed from its store.
        for (CartDetail.CartStore.CartGoods storeGoods : mBuyList) {
            if (storeGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())) {
                mBuyList.remove(storeGoods);
                break;
            }
        }
        updateTotalAmt();
        cartStore.getCartGoodsList().remove(goodsIndex);
        // A store left with no goods is dropped, which shifts the indexes of later stores; the
        // adapter is notified right after so its rows match the list again.
        if (cartStore.getCartGoodsList().size() == 0) {
            mStoreList.remove(storeIndex);
        }
        mStoreListAdapter.notifyDataSetChanged();
        // The remaining goods of all stores are sent by querySync, and mSyncHandler.onFinish hides
        // the loading dialog shown here.
        showLoadingDialog();
        querySync();
        // Deleting the last goods switches the screen to the empty-cart state.
        if (mStoreList.size() == 0) {
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_buy));
            mEmptyLayout.setOptionContent("去逛逛");
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onGoodsClick(int storeIndex, int goodsIndex) {
        CartDetail.CartStore cartStore = mStoreList.get(storeIndex);
        CartDetail.CartStore.CartGoods cartGoods = cartStore.getCartGoodsList().get(goodsIndex);
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", cartGoods.getGoodsInfo().getId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void onGoodsCheck(int storeIndex, int goodsIndex) {
        CartDetail.CartStore cartStore = mStoreList.get(storeIndex);
        CartDetail.CartStore.CartGoods cartGoods = cartStore.getCartGoodsList().get(goodsIndex);
        // Flips only this goods, then updates mBuyList by id with the same remove-or-add rule as
        // onStoreCheck.
        boolean check = !cartGoods.isGoodsCheck();
        cartGoods.setGoodsCheck(check);
        boolean hasBuy = false;
        for (CartDetail.CartStore.CartGoods storeGoods : mBuyList) {
            if (storeGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())) {
                hasBuy = true;
                if (!check) {
                    mBuyList.remove(storeGoods);
                }
                break;
            }
        }
        if (check && !hasBuy) {
            mBuyList.add(cartGoods);
        }
        // The store counts as checked only if all its goods are checked. For example, a store with
        // goods A checked and B unchecked stays unchecked until B is ticked, and select-all
        // follows from the stores.
        boolean storeCheck = true;
        for (CartDetail.CartStore.CartGoods cartGoods1 : cartStore.getCartGoodsList()) {
            if (!cartGoods1.isGoodsCheck()) {
                storeCheck = false;
                break;
            }
        }
        cartStore.setStoreCheck(storeCheck);
        boolean allCheck = true;
        for (CartDetail.CartStore store : mStoreList) {
            if (!store.isStoreCheck()) {
                allCheck = false;
                break;
            }
        }
        mCheckAll.setChecked(allCheck);
        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
    }

    @Override
    public void updateGoodsCount(int storeIndex, int goodsIndex, double count) {
        CartDetail.CartStore cartStore = mStoreList.get(storeIndex);
        CartDetail.CartStore.CartGoods cartGoods = cartStore.getCartGoodsList().get(goodsIndex);
        // A count below 0.01, such as 0 or 0.005, falls back to the value parsed from
        // getProdCount(), the field updateDetail seeds the count from. With prodCount "3", count
        // becomes 3.0.
        if (count - 0.01 < 0) {
            count = StringUtils.toDouble(cartGoods.getProdCount());
        }
        cartGoods.setShoppingCount(count);
        // The matching entry in mBuyList, found by id, gets the same count so the total uses it,
        // and the change is then synced to the server.
        for (CartDetail.CartStore.CartGoods storeGoods : mBuyList) {
            if (storeGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())) {
                storeGoods.setShoppingCount(count);
                break;
            }
        }
        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
        querySync();
    }

    //初始化头部
    private void initHeaderView() {
        // When TDevice.hasKitkat() is true, the placeholder view above the header is sized to the
        // status bar height from the inherited mSystemBarTintManager and given the header colour.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewHeaderStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mViewHeaderStatusBar.setLayoutParams(linearParams);
            mViewHeaderStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.cart_title);
        mTvHeaderLeft.setText("首页");
        mHeaderRight.setVisibility(View.GONE);
    }

    private void updateDetail(CartDetail cartDetail) {
        // Ends the refresh on both outcomes; mState is the inherited field that the other stop
        // paths also reset to 0.
        mState = 0;
        mPtrFrame.refreshComplete();
        // null comes from a failed request, a non-OK result or a missing cart object; the error
        // state lets a tap retry through registerListener.
        if (cartDetail == null) {
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_error));
            mEmptyLayout.setOptionContent("点击刷新");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mStoreList.clear();
            mStoreList.addAll(cartDetail.getCartStoreList());
            for (CartDetail.CartStore cartStore : mStoreList) {
                for (CartDetail.CartStore.CartGoods cartGoods : cartStore.getCartGoodsList()) {
                    // Each goods' editable shopping count starts from its parsed prodCount, so
                    // edits not yet reloaded are replaced.
                    cartGoods.setShoppingCount(StringUtils.toDouble(cartGoods.getProdCount()));
                }
            }
            // Every successful load selects all goods and rebuilds mBuyList from the new store
            // list.
            onCheckAll(true);
            mRlCartBar.setVisibility(View.VISIBLE);
        }
    }

    private void onCheckAll(boolean check) {
        mCheckAll.setChecked(check);
        // mBuyList is rebuilt from scratch: it holds every goods when check is true and is empty
        // when check is false.
        mBuyList.clear();
        for (CartDetail.CartStore cartStore : mStoreList) {
            cartStore.setStoreCheck(check);
            for (CartDetail.CartStore.CartGoods cartGoods : cartStore.getCartGoodsList()) {
                cartGoods.setGoodsCheck(check);
                if (check) {
                    mBuyList.add(cartGoods);
                }
            }
        }
        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
    }

    private void updateTotalAmt() {
        double totalAmt = 0;
        for (CartDetail.CartStore.CartGoods cartGoods : mBuyList) {
            double count = cartGoods.getShoppingCount();
            double price = StringUtils.toDouble(cartGoods.getSalePrice());
            totalAmt += count * price;
        }
        // Example: goods with count 2 at sale price "3.50" plus count 1 at "10" give 2*3.5+1*10 =
        // 17, shown as ¥17.00; an empty purchase list shows ¥0.00.
        mTvCartTotal.setText(String.format("¥%.2f", totalAmt));
    }

    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mScrollView, which holds the list, is scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh, whether pulled or started by autoRefresh, reruns the two-step load
                // starting with the user query.
                queryUser();
            }
        });
    }

    private void queryUser() {
        // When logged out no request is made: the login prompt is shown and the refresh indicator
        // stopped.
        if (!AppContext.getInstance().isLogin()) {
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            mState = 0;
            mPtrFrame.refreshComplete();
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            mUserId = AppContext.getInstance().getLoginUser().getId();
            // The full-screen loading state appears only while no cart lines are held; a reload
            // with existing data keeps the current content under the refresh indicator.
            if (mUserList.size() == 0) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setOptionContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
            CartApi.user(mUserId, mUserHandler);
        }
    }

    /**
     * Handles the first request. It parses proList into mUserList, publishes the cart count and
     * chains queryDetail. Fragment.isVisible() gates every branch, so a response arriving while
     * the fragment is hidden changes nothing.
     */
    private final JsonHttpResponseHandler mUserHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isVisible()) {
                // Clearing first means a non-OK response leaves the list empty, and queryDetail
                // then shows the empty-cart state after the toast.
                mUserList.clear();
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    try {
                        JSONArray proArray = response.getJSONArray("proList");
                        // A JSONException stops parsing midway and keeps the lines already added.
                        for (int i = 0; i < proArray.length(); i++) {
                            JSONObject proJson = proArray.getJSONObject(i);
                            CartGoods cartGoods = JsonUtils.getObject(proJson.toString(), CartGoods.class);
                            mUserList.add(cartGoods);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String err = "购物车商品查询失败，请稍后重试";
                    if ((result != null) && (!StringUtils.isEmpty(result.getMessage()))) {
                        err = result.getMessage();
                    }
                    AppContext.showToast(err);
                }
                AppContext.getInstance().setCartNum(mUserList.size());
                queryDetail();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isVisible()) {
                return;
            }
            // A transport failure goes straight to the error state without sending the detail
            // query.
            updateDetail(null);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isVisible()) {
                return;
            }
        }
    };

    private void queryDetail() {
        // Repeats the login check, then sends the detail request only when the user query produced
        // at least one line; credentials are read again from AppContext on each call.
        if (!AppContext.getInstance().isLogin()) {
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
            mState = 0;
            mPtrFrame.refreshComplete();
        } else if (mUserList.size() == 0) {
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_buy));
            mEmptyLayout.setOptionContent("去逛逛");
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mState = 0;
            mPtrFrame.refreshComplete();
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            mUserId = AppContext.getInstance().getLoginUser().getId();
            CartApi.detail(mUserId, mLoginName, mLoginPwd, mUserList, mDetailHandler);
        }
    }

    /**
     * Handles the second request: the cart object in the response is parsed into CartDetail and
     * handed to updateDetail. A non-OK result, with a server message toasted when present, or a
     * missing cart key leaves cartDetail null.
     */
    private final JsonHttpResponseHandler mDetailHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isVisible()) {
                CartDetail cartDetail = null;
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    try {
                        cartDetail = JsonUtils.getObject(response.getJSONObject("cart").toString(), CartDetail.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String err = "购物车详情查询失败，请稍后重试";
                    if ((result != null) && (!StringUtils.isEmpty(result.getMessage()))) {
                        err = result.getMessage();
                    }
                    AppContext.showToast(err);
                }
                updateDetail(cartDetail);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isVisible()) {
                return;
            }
            updateDetail(null);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isVisible()) {
                return;
            }
        }
    };

    private void querySync() {
        // Sends every goods still in the store list, checked or not, with its current shopping
        // count; nothing is sent when logged out.
        if (AppContext.getInstance().isLogin()) {
            mUserId = AppContext.getInstance().getLoginUser().getId();
            ArrayList<CartDetail.CartStore.CartGoods> goodsList = new ArrayList<>();
            for (CartDetail.CartStore cartStore : mStoreList) {
                goodsList.addAll(cartStore.getCartGoodsList());
            }
            CartApi.sync(mUserId, goodsList, mSyncHandler);
        }
    }

    /**
     * Sync results are only logged and the cart on screen is not reloaded; onFinish hides the
     * loading dialog that onGoodsDelete shows.
     */
    private final JsonHttpResponseHandler mSyncHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isVisible()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    TLog.d("购物车同步成功");
                } else {
                    TLog.w("购物车同步失败");
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isVisible()) {
                TLog.w("购物车同步失败");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isVisible()) {
                hideLoadingDialog();
            }
        }
    };
}
