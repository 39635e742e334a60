/*
 * Shows the charges cart as a pull-to-refresh list of stores and their goods, with goods, store
 * and all-goods check boxes and a running total. Each refresh reads the cart held in AppContext as
 * a JSON array of id-to-count objects and sends it through CartApi.detail. mDetailHandler passes
 * the parsed CartDetail to updateDetail, which replaces mStoreList, checks everything and writes
 * the cart back through querySync. Adapter callbacks change check flags and counts in mStoreList,
 * keep mBuyList in step with the checked goods and recompute the total. Count changes and
 * deletions also sync to AppContext.
 */
package com.privatia.mall.charges.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargesCartFragment extends BaseFragment implements
        CartStoreListAdapter.OnStatusChangeListener {

    private static final String TAG = ChargesCartFragment.class.getSimpleName();

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.header_status_bar)
    View mViewHeaderStatusBar;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.rl_car_bar)
    RelativeLayout mRlCartBar;
    @Bind(R.id.checkbox_cart_total)
    CheckBox mCheckAll;
    @Bind(R.id.tv_cart_total_price)
    TextView mTvCartTotal;
    @Bind(R.id.tv_common_header_topleft)
    TextView mTvHeaderLeft;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.lv_cart)
    SubListView mListView;
    @Bind(R.id.view_cart_prt)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.view_cart_scroll)
    NestedScrollView mScrollView;
    @Bind(R.id.view_cart_empty)
    EmptyLayout mEmptyLayout;

    /**
     * The adapter renders this same list instance, so in-place changes show after
     * notifyDataSetChanged.
     */
    private List<CartDetail.CartStore> mStoreList;
    private CartStoreListAdapter mStoreListAdapter;
    // 需要提交的商品列表
    private ArrayList<CartDetail.CartStore.CartGoods> mBuyList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_charges_cart;
    }

    @Override
    public void initData() {
        mStoreList = new ArrayList<>();
        mStoreListAdapter = new CartStoreListAdapter(getActivity(),
                R.layout.list_item_cart_store, mStoreList, this);
        mListView.setAdapter(mStoreListAdapter);

        // Holds the checked goods, with each goods id at most once. The check handlers look for an
        // entry with the same id before adding, and onCheckAll clears the list before refilling
        // it. initData must run before any adapter callback, since both lists are created here.
        mBuyList = new ArrayList<>();
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        initHeaderView();
        ((MainActivity)getActivity()).hideMainBar();
        initPrtFrame();
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoRefresh fires the handler's onRefreshBegin, so the cart is queried again on every
        // resume, for example after returning from a goods page.
        mPtrFrame.autoRefresh();
    }

    @Override
    public void registerListener() {
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout doubles as an action button. When not logged in it opens login
                // for result with request code 103, and an empty cart jumps to the category tab.
                // Any other state shows loading and queries again directly, without a pull.
                if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);
                } else if (mEmptyLayout.getErrorState() == EmptyLayout.NODATA) {
                    ((MainActivity) getActivity()).showTabByIndex(MainTab.CATEGORY
                            .getIdx());
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setOptionContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    queryDetail();
                }
            }
        });
    }

    @Override
    @OnClick({R.id.rl_common_header_topleft, R.id.ll_cart_total_check,
            R.id.btn_cart_submit})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.rl_common_header_topleft:
                getActivity().onBackPressed();
                break;
            case R.id.ll_cart_total_check:
                // Toggles to the opposite of the box's current state. onCheckAll then sets the box
                // itself.
                onCheckAll(!mCheckAll.isChecked());
                break;
            case R.id.btn_cart_submit:
                Bundle bundle = new Bundle();
                // Only the checked goods go to the order screen, with the counts last set by
                // updateGoodsCount.
                bundle.putSerializable("goodsList", mBuyList);
                gotoActivityNotFinish(ChargesOrderActivity.class, bundle);
                break;
            default:
                break;
        }
    }


    // 初始化Header
    private void initHeaderView() {
        // On KitKat and later the spacer is sized to the status bar height so the header starts
        // below it. The cast needs the spacer's parent to be a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager
                    .getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewHeaderStatusBar
                    .getLayoutParams();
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

    // 下拉刷新控件
    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the scroll view can no longer scroll up, which means
                // it sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both manual pulls and autoRefresh land here.
                queryDetail();
            }
        });
    }


    @Override
    public void onStoreGoodsClick(CartDetail.CartStore.CartGoods cartGoods) {
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", cartGoods.getGoodsInfo().getId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void onStoreCheck(int storePos) {
        CartDetail.CartStore store = mStoreList.get(storePos);

        // 商店选中
        boolean check = !store.isStoreCheck();
        // The new store state is the inverse of the old one, and the loop below pushes it down to
        // every goods in the store.
        store.setStoreCheck(check);

        // 商品选中
        for (CartDetail.CartStore.CartGoods cartGoods : store.getCartGoodsList()) {
            boolean isContained = false;
            // Looks up the goods in mBuyList by id and removes the match when unchecking. The
            // break right after remove stops the for-each before it can advance over the changed
            // list.
            for (CartDetail.CartStore.CartGoods buyGoods : mBuyList) {
                if (buyGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())) {
                    isContained = true;
                    if (!check) {
                        mBuyList.remove(buyGoods);
                    }
                    break;
                }
            }

            cartGoods.setGoodsCheck(check);

            // Only goods not yet selected are added, so checking a partly checked store creates no
            // duplicates.
            if (check && !isContained) {
                mBuyList.add(cartGoods);
            }
        }

        // The all box ends up checked only if no store is unchecked. An empty store list leaves it
        // true.
        boolean allCheck = true;
        for (CartDetail.CartStore cartStore : mStoreList) {
            if (!cartStore.isStoreCheck()) {
                allCheck &= false;
                break;
            }
        }
        mCheckAll.setChecked(allCheck);
        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
    }

    // 删除的商品
    @Override
    public void onGoodsDelete(int storePos, int goodsPos) {
        CartDetail.CartStore store = mStoreList.get(storePos);
        CartDetail.CartStore.CartGoods cartGoods = store.getCartGoodsList().get(goodsPos);

        //删除选中商品
        for(CartDetail.CartStore.CartGoods buyGoods : mBuyList){
            // Deleted goods also leave the selection, so the total recomputed below drops their
            // amount.
            if(buyGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())){
                mBuyList.remove(buyGoods);
                break;
            }
        }

        // 购物车价格变动
        updateTotalAmt();

        // 从列表中移除商品，商店为空时一并移除
        store.getCartGoodsList().remove(goodsPos);
        // A store whose last goods was removed disappears. Otherwise its check follows the
        // remaining goods, so deleting the only unchecked goods makes the store checked.
        if (store.getCartGoodsList().size() == 0) {
            mStoreList.remove(storePos);
        } else {
            boolean storeCheck = true;
            for (CartDetail.CartStore.CartGoods cart : store.getCartGoodsList()) {
                if (!cart.isGoodsCheck()) {
                    storeCheck = false;
                    break;
                }
            }
            store.setStoreCheck(storeCheck);
        }
        boolean allCheck = true;
        for (CartDetail.CartStore cartStore : mStoreList) {
            if (!cartStore.isStoreCheck()) {
                allCheck = false;
                break;
            }
        }
        mCheckAll.setChecked(allCheck);
        mStoreListAdapter.notifyDataSetChanged();
        // 重新同步
        querySync();

        // Once no store remains, the empty layout switches to the no-data state, whose click opens
        // the category tab.
        if(mStoreList.size() == 0){
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_buy));
            mEmptyLayout.setOptionContent("去逛逛");
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

    @Override
    public void onGoodsClick(int storePos, int goodsPos) {
        CartDetail.CartStore store = mStoreList.get(storePos);
        CartDetail.CartStore.CartGoods cartGoods = store.getCartGoodsList().get(goodsPos);

        Bundle bundle = new Bundle();
        bundle.putString("goodsId", cartGoods.getGoodsInfo().getId());
        gotoActivityNotFinish(GoodsActivity.class, bundle);
    }

    @Override
    public void onGoodsCheck(int storePos, int goodsPos) {
        CartDetail.CartStore store = mStoreList.get(storePos);
        CartDetail.CartStore.CartGoods cartGoods = store.getCartGoodsList().get(goodsPos);
        // 商品选中
        boolean check = !cartGoods.isGoodsCheck();
        cartGoods.setGoodsCheck(check);

        // This is the same id-matched lookup as in onStoreCheck, and it keeps mBuyList free of
        // duplicates.
        boolean isContain = false;
        for (CartDetail.CartStore.CartGoods buyGoods : mBuyList) {
            if (buyGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())) {
                isContain = true;
                if (!check) {
                    mBuyList.remove(buyGoods);
                }
                break;
            }
        }

        if (check && !isContain) {
            mBuyList.add(cartGoods);
        }

        // 商店全选
        check = true;
        // The store's check is derived from its goods: it is checked only when every goods in it
        // is. For example, checking the second of two goods when the first is already checked
        // checks the store.
        for (CartDetail.CartStore.CartGoods cart : store.getCartGoodsList()) {
            if (!cart.isGoodsCheck()) {
                check = false;
                break;
            }
        }
        store.setStoreCheck(check);

        // 全选
        check = true;
        for (CartDetail.CartStore cartStore : mStoreList) {
            if (!cartStore.isStoreCheck()) {
                check = false;
                break;
            }
        }
        mCheckAll.setChecked(check);
        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
    }

    @Override
    public void updateGoodsCount(int storePos, int goodsPos, double count) {
        CartDetail.CartStore store = mStoreList.get(storePos);
        CartDetail.CartStore.CartGoods cartGoods = store.getCartGoodsList().get(goodsPos);

        // 限购
        double buyCount = count;
        // A maxBuy below 0.01 is treated as no limit.
        double maxBuyCount = StringUtils.toDouble(cartGoods.getGoodsInfo().getMaxBuy());
        if (maxBuyCount >= 0.01) {
            // With maxBuy 5, a requested 7 exceeds it by 2, so a toast shows the limit and the
            // count becomes 5. A request of exactly 5 passes unchanged, because the 0.01 margin
            // absorbs rounding.
            if (count - maxBuyCount >= 0.01) {
                String unitName = cartGoods.getGoodsInfo().getUnitName();
                AppContext.showToast("限购" + cartGoods.getGoodsInfo().getMaxBuy() + unitName);
                buyCount = maxBuyCount;
            }
        }

        // A count below 0.01, such as 0 after decrementing, is replaced by the goods' start
        // quantity instead of removing the goods.
        if (buyCount - 0.01 < 0) {
            buyCount = StringUtils.toDouble(cartGoods.getGoodsInfo().getStartQuantity());
        }

        //数量
        cartGoods.setShoppingCount(buyCount);

        //商品数量
        for(CartDetail.CartStore.CartGoods buyGoods : mBuyList){
            // Also updates the selected entry with the same id, so the total below uses the new
            // count.
            if(buyGoods.getGoodsInfo().getId().equals(cartGoods.getGoodsInfo().getId())){
                buyGoods.setShoppingCount(buyCount);
                break;
            }
        }


        mStoreListAdapter.notifyDataSetChanged();
        updateTotalAmt();
        // The changed count is written to AppContext so the next refresh sends it to the server.
        querySync();
    }

    /**
     * 详情查询
     */
    private final JsonHttpResponseHandler mDetailHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A response that arrives while the fragment is not visible is dropped without
            // touching the views.
            if (!isVisible()) return;
            CartDetail cartDetail = null;
            TLog.json(AppApi.TAG, response.toString());
            Result res = JsonUtils.getObject(response.toString(),
                    Result.class);
            // Result is used only to detect success. The cart itself is parsed from the response's
            // cart object, and a JSONException leaves cartDetail null.
            if (res != null && res.isOK()) {
                try {
                    cartDetail = JsonUtils.getObject(response.getJSONObject("cart").toString(), CartDetail.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // The server's message is shown when present, otherwise a fixed fallback. Either
                // way updateDetail receives null and shows the error state.
                String msg = "购物车详情查询失败，请稍后重试";
                if (res != null && !StringUtils.isEmpty(res.getMessage())) {
                    msg = res.getMessage();
                }
                AppContext.showToast(msg);
            }
            updateDetail(cartDetail);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isVisible()) return;
            // A transport or HTTP failure takes the same error path as a failed result.
            updateDetail(null);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isVisible()) return;
        }
    };

    /**
     * 更新详情
     */
    private void updateDetail(CartDetail cartDetail) {
        // mState is reset and the pull header closed before either branch, so the refresh ends
        // whether or not data arrived.
        mState = 0;
        mPtrFrame.refreshComplete();
        // null brings up the network error layout, whose click queries again.
        if(cartDetail == null){
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_error));
            mEmptyLayout.setOptionContent("点击刷新");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }else {
            mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mStoreList.clear();
            mStoreList.addAll(cartDetail.getCartStoreList());
            for(CartDetail.CartStore cartStore : mStoreList){
                for(CartDetail.CartStore.CartGoods cartGoods : cartStore.getCartGoodsList()){
                    // Each goods' working count starts from the server's prodCount string,
                    // replacing any local edit.
                    cartGoods.setShoppingCount(StringUtils.toDouble(cartGoods.getProdCount()));
                }
            }

            // Every refresh checks all goods, which also rebuilds mBuyList and the total.
            onCheckAll(true);
            mRlCartBar.setVisibility(View.VISIBLE);
            // Writes the cart as the server returned it back to AppContext, so goods the server
            // did not return are dropped there too.
            querySync();
        }
    }

    /**
     * 全选或清空
     */
    private void onCheckAll(boolean check) {
        // mBuyList is rebuilt from scratch. It is cleared, then filled with every goods when
        // checking, and left empty when unchecking.
        mCheckAll.setChecked(check);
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

    /**
     * 更新总价
     */
    private void updateTotalAmt() {
        double totalAmt = 0d;
        // Only checked goods count. For example, counts 2 and 1 at prices "3.50" and "10" give
        // 17.00.
        for (CartDetail.CartStore.CartGoods cartGoods : mBuyList) {
            double count = cartGoods.getShoppingCount();
            double price = StringUtils.toDouble(cartGoods.getSalePrice());
            totalAmt += count * price;
        }

        mTvCartTotal.setText(String.format("%.2f", totalAmt));
    }

    /**
     * 将选择好的数据存入全局变量进行同步
     */
    private void querySync() {
        // 先把所有的商品准备好直接存进去
        ArrayList<CartDetail.CartStore.CartGoods> cartList = new ArrayList<>();
        // Every goods in the list is synced, whether checked or not.
        for (CartDetail.CartStore store : mStoreList) {
            cartList.addAll(store.getCartGoodsList());
        }

        // 同步之前先清空原来的
        AppContext.getInstance().clearChargesCart();

        // 添加
        for(CartDetail.CartStore.CartGoods cartGoods : cartList){
            String goodsId = cartGoods.getGoodsInfo().getId();
            // AppContext stores counts as float, so the double count is narrowed here.
            float prodcount = (float)cartGoods.getShoppingCount();
            AppContext.getInstance().addChargesCart(goodsId, prodcount);
        }

        // 更新购买数量
        JsonArray buyList = AppContext.getInstance().getChargesCart();
        // The badge shows the number of entries in the stored cart, not the sum of their
        // quantities. A missing cart counts as 0.
        if(buyList == null){
            AppContext.getInstance().setCartNum(0);
        }else{
            AppContext.getInstance().setCartNum(buyList.size());
        }

        ((MainActivity)getActivity()).updateCartNum();
    }


    /**
     * 重新查询购物车的信息
     */
    private void queryDetail() {
        JsonArray cartJson = AppContext.getInstance().getChargesCart();
        //没有东西
        if(cartJson == null || cartJson.size() == 0){
            // An empty stored cart skips the request and ends the refresh here with the no-data
            // layout.
            mEmptyLayout.setNoDataContent(getString(R.string.cart_empty_buy));
            mEmptyLayout.setOptionContent("去逛逛");
            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
            mState = 0;
            mPtrFrame.refreshComplete();
        }else{
            List<CartGoods> cartList = new ArrayList<>();
            CartGoods cartGoods;
            // Each array element is an object mapping a goods id to its count. For example,
            // {"123": 2} yields proId "123" and pcount "2.0".
            for(int i = 0; i < cartJson.size(); i++){
                JsonObject goodObj = cartJson.get(i).getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> set = goodObj.entrySet();

                String prodId = "";
                // Only the last key of each object is kept, so each object is expected to hold a
                // single id.
                for(Map.Entry<String, JsonElement> goodEntry : set){
                    prodId = goodEntry.getKey();
                }

                // Elements without a key are skipped.
                if(StringUtils.isEmpty(prodId))continue;

                cartGoods = new CartGoods();
                cartGoods.setProId(prodId);
                cartGoods.setPcount(String.valueOf(goodObj.get(prodId).getAsFloat()));

                cartList.add(cartGoods);
            }


            // The response goes to mDetailHandler, which ends the refresh through updateDetail.
            CartApi.detail("", "", "", cartList, mDetailHandler);
        }
    }
}
