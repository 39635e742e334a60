/*
 * A goods selection page. It shows a grid of goods for one charges type, then sends a change
 * request before moving on to the submit step. initData reads the discount, amount, count and
 * promotion extras and builds the lists and the adapter. initView sets up the header, attaches the
 * adapter and requests the goods list. mGoodsHandler merges four server arrays into the shown
 * list, with every item checked. Submitting sends the change request, and mChangeHandler then
 * either goes back or opens ChargesSubmitActivity. Both requests go to LoginActivity instead when
 * no user is logged in.
 */
package com.privatia.mall.charges.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.StickHeadScrollView;
import com.garnerex.widget.SubGridView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.charges.adapter.ChargesGoodsAdapter;
import com.privatia.mall.charges.bean.ChargesGoods;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套卡菜蔬选择页面
 */
public class ChargesVegetablesActivity extends BaseActivity {

    private static final String TAG = ChargesVegetablesActivity.class.getSimpleName();
    /**
     * These view fields are filled by ChargesVegetablesActivity$$ViewBinder, so they are null
     * until binding has run.
     */
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.gv_charges_goods)
    SubGridView gvGoods;
    @Bind(R.id.sv_charges_goods)
    StickHeadScrollView svChargesGoods;

    /**
     * This same list instance is handed to the adapter. It is refilled in place with clear and
     * addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ChargesGoods> mGoodsList;
    private ChargesGoodsAdapter mGoodsAdapter;

    /**
     * Sent as the type with both requests, and passed on to the submit page.
     */
    private String mChargesType = "3"; //套卡类型
    /**
     * After a successful change, an empty discount means the page just goes back instead of
     * opening the submit page.
     */
    private String mDiscount = "";

    /**
     * Amount and count are forwarded only as a pair. Promotion is forwarded on its own.
     */
    private String mAmount = "";
    private String mCount = "";
    private String mPromotion = "";

    /**
     * Each list is cleared only when its server array arrives non-empty. A missing or empty array
     * therefore keeps whatever an earlier response put there.
     */
    private ArrayList<ChargesGoods> mBaseList;
    private ArrayList<ChargesGoods> mWhiteList;
    private ArrayList<ChargesGoods> mNewList;
    private ArrayList<ChargesGoods> mBlackList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_vegetables;
    }

    @Override
    public void initData() {
        // getStringExtra returns null for any extra the caller did not supply, which replaces the
        // "" defaults.
        mDiscount = getIntent().getStringExtra("chargesDiscount");
        mAmount = getIntent().getStringExtra("chargesAmount");
        mCount = getIntent().getStringExtra("chargesCount");
        mPromotion = getIntent().getStringExtra("chargesPromotion");

        mGoodsList = new ArrayList<>();
        mGoodsAdapter = new ChargesGoodsAdapter(this, R.layout.list_item_charges_goods, mGoodsList);
        mGoodsAdapter.setNoCheck(true);

        // The lists must exist before queryGoodsList runs, because mGoodsHandler clears and fills
        // them.
        mBaseList = new ArrayList<>();
        mWhiteList = new ArrayList<>();
        mNewList = new ArrayList<>();
        mBlackList = new ArrayList<>();

    }

    @Override
    public void initView() {
        initHeaderView();

        // The adapter is attached before the request is sent, so the handler's
        // notifyDataSetChanged refreshes the grid.
        gvGoods.setAdapter(mGoodsAdapter);

        queryGoodsList();

    }

    private void initHeaderView() {
        // From KitKat on, the spacer is sized to the system status bar height and tinted.
        // Otherwise it keeps its layout size. The cast requires the spacer's parent to be a
        // LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText(R.string.charges_goods_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_charges_goods_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_charges_goods_submit:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        ArrayList<String> blackList = new ArrayList<>();
        queryChange(blackList);
    }

    /**
     * The loading dialog is shown only when a request is actually sent, and the handler's onFinish
     * hides it.
     */
    private void queryChange(ArrayList<String> blackList) {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.goodsChange(userId, mChargesType, blackList, mChangeHandler);
        }
    }

    private void queryGoodsList() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.goodsList(userId, mChargesType, mGoodsHandler);
        }
    }

    /**
     * Handles the change response. Every callback returns early once the activity is finishing, so
     * no UI is touched after it leaves.
     */
    private final JsonHttpResponseHandler mChangeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            // For example, discount "0.9", amount "100" and an empty count give a bundle with only
            // type and discount. The amount is dropped because its partner count is missing.
            if (result.isOK()) {
                if (StringUtils.isEmpty(mDiscount)) {
                    onBackPressed();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("chargesType", mChargesType);
                    bundle.putString("chargesDiscount", mDiscount);
                    if (!StringUtils.isEmpty(mAmount) && !StringUtils.isEmpty(mCount)) {
                        bundle.putString("chargesAmount", mAmount);
                        bundle.putString("chargesCount", mCount);
                    }
                    if (!StringUtils.isEmpty(mPromotion)) {
                        bundle.putString("chargesPromotion", mPromotion);
                    }
                    gotoActivityNotFinish(ChargesSubmitActivity.class, bundle);
                }
            } else {
                // A non-OK result shows the server's message and stays on this page.
                AppContext.showToast(result.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Failure does nothing here beyond the superclass call. The dialog is still hidden in
            // onFinish, which runs after both success and failure.
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    /**
     * Parses the goods list response. A non-OK result leaves the lists and the grid unchanged.
     */
    private final JsonHttpResponseHandler mGoodsHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    // optJSONArray returns null when the key is absent or not an array. Key names
                    // must match exactly: "goodslist" and "blacklist" are lower case, while
                    // "baseList" and "newList" are not.
                    JSONArray baseArray = response.optJSONArray("baseList");
                    if (baseArray != null && baseArray.length() > 0) {
                        mBaseList.clear();
                        for (int i = 0; i < baseArray.length(); i++) {
                            JSONObject goodsJson = baseArray.getJSONObject(i);
                            ChargesGoods chargesGoods = JsonUtils.getObject(goodsJson.toString(), ChargesGoods.class);
                            // Base and white items are checked as they are parsed. The final loop
                            // below checks every merged item anyway.
                            chargesGoods.setChecked(true);
                            mBaseList.add(chargesGoods);
                        }
                    }

                    JSONArray goodsArray = response.optJSONArray("goodslist");
                    if (goodsArray != null && goodsArray.length() > 0) {
                        mWhiteList.clear();
                        for (int i = 0; i < goodsArray.length(); i++) {
                            JSONObject goodsJson = goodsArray.getJSONObject(i);
                            ChargesGoods chargesGoods = JsonUtils.getObject(goodsJson.toString(), ChargesGoods.class);
                            chargesGoods.setChecked(true);
                            mWhiteList.add(chargesGoods);
                        }
                    }

                    JSONArray newArray = response.optJSONArray("newList");
                    if (newArray != null && newArray.length() > 0) {
                        mNewList.clear();
                        for (int i = 0; i < newArray.length(); i++) {
                            JSONObject goodsJson = newArray.getJSONObject(i);
                            ChargesGoods chargesGoods = JsonUtils.getObject(goodsJson.toString(), ChargesGoods.class);
                            mNewList.add(chargesGoods);
                        }
                    }

                    JSONArray blackArray = response.optJSONArray("blacklist");
                    if (blackArray != null && blackArray.length() > 0) {
                        mBlackList.clear();
                        for (int i = 0; i < blackArray.length(); i++) {
                            JSONObject goodsJson = blackArray.getJSONObject(i);
                            ChargesGoods chargesGoods = JsonUtils.getObject(goodsJson.toString(), ChargesGoods.class);
                            mBlackList.add(chargesGoods);
                        }
                    }

                    // The merge order is base, then white or new, then new, then black. With 2
                    // base, 0 white, 3 new and 1 black, the new items are moved in and mNewList is
                    // cleared, giving 6. With 2 base, 4 white, 3 new and 1 black, the result is
                    // 10.
                    mGoodsList.clear();
                    mGoodsList.addAll(mBaseList);

                    if (!mWhiteList.isEmpty()) { //如果存在白名单 全选白名单
                        mGoodsList.addAll(mWhiteList);
                    } else { //未存在白名单 直接将新商品放入白名单 选择状态
                        mGoodsList.addAll(mNewList);
                        // Clearing here stops the addAll just after it from adding the new items a
                        // second time.
                        mNewList.clear();
                    }
                    mGoodsList.addAll(mNewList);

                    mGoodsList.addAll(mBlackList);
                    for (ChargesGoods goods : mGoodsList) {
                        goods.setChecked(true);
                    }

                    mGoodsAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            // The dialog is hidden after both success and failure of the goods request.
            super.onFinish();
            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

}
