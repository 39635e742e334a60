/*
 * Lets a logged-in user choose which goods stay in a charges plan and sends the unchosen ones to
 * the server as a blacklist. On resume with an empty list, queryGoodsList fetches the goods, and
 * mGoodsHandler splits the response into base, white, new and black lists. It fills the first-page
 * grid with base plus white items, or base plus new items when white is empty, and puts the rest
 * on a second page for ChargesGoodsMoreActivity. Taps toggle non-base items, updateCountView
 * recomputes how many more must be checked to reach mMiniCount, and submit proceeds only when that
 * number is zero. A successful change then either goes back or opens ChargesSubmitActivity,
 * depending on whether a discount was passed in.
 */
package com.privatia.mall.charges.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
 * 收费商品
 */
public class ChargesGoodsActivity extends BaseActivity {
    private static final String TAG = ChargesGoodsActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult uses to recognise results coming back from the more-goods
     * screen.
     */
    private static final int CHARGES_REQUEST_MORE = 1001;

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.tv_charges_goods_more)
    TextView tvGoodsMore;
    /**
     * The fake label and the fake stick bar are a copy of the header row, shown pinned once the
     * real row scrolls out of view.
     */
    @Bind(R.id.tv_charges_goods_more_fake)
    TextView tvGoodsMoreFake;
    @Bind(R.id.ll_charges_goods_stick)
    LinearLayout llGoodsStick;
    @Bind(R.id.ll_charges_goods_stick_fake)
    LinearLayout llGoodsStickFake;
    @Bind(R.id.gv_charges_goods)
    SubGridView gvGoods;
    @Bind(R.id.sv_charges_goods)
    StickHeadScrollView svChargesGoods;
    @Bind(R.id.tv_charges_goods_count)
    TextView tvCheckCount;
    @Bind(R.id.ll_charges_goods_do)
    LinearLayout llCheckDo;
    @Bind(R.id.tv_charges_goods_ok)
    TextView tvCheckOk;

    /**
     * These defaults are replaced by intent extras in initData, which can be null when an extra is
     * absent.
     */
    private String mChargesType = "";
    private String mDiscount = "";
    private String mAmount = "";
    private String mCount = "";
    /**
     * Minimum number of non-base goods that must be checked. It is set to 10 until the goods
     * response supplies minCount.
     */
    private int mMiniCount;

    /**
     * Backing list of the grid. Base items always come first, so any position below
     * mBaseList.size() is a base item; the click listener depends on this order.
     */
    private ArrayList<ChargesGoods> mGoodsList;
    private ChargesGoodsAdapter mGoodsAdapter;

    /**
     * 基础商品
     */
    private ArrayList<ChargesGoods> mBaseList;
    /**
     * 白名单 (可为空)
     */
    private ArrayList<ChargesGoods> mWhiteList;
    /**
     * 新品列表 (白名单为空时放入第1页)
     */
    private ArrayList<ChargesGoods> mNewList;
    /**
     * 黑名单
     */
    private ArrayList<ChargesGoods> mBlackList;

    /**
     * 查看全部商品
     */
    private ArrayList<ChargesGoods> mGoodsMoreList;

    /**
     * Layout whose views the generated ViewBinder binds onto the fields above.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_goods;
    }

    @Override
    public void initData() {
        mChargesType = getIntent().getStringExtra("chargesType");
        mDiscount = getIntent().getStringExtra("chargesDiscount");
        mAmount = getIntent().getStringExtra("chargesAmount");
        mCount = getIntent().getStringExtra("chargesCount");

        // Used only until the server response arrives, so the counter has a target before any data
        // is loaded.
        mMiniCount = 10;

        mGoodsList = new ArrayList<>();
        // mGoodsList is afterwards only mutated in place and never reassigned, and each change is
        // followed by notifyDataSetChanged.
        mGoodsAdapter = new ChargesGoodsAdapter(this, R.layout.list_item_charges_goods, mGoodsList);

        mBaseList = new ArrayList<>();
        mWhiteList = new ArrayList<>();
        mNewList = new ArrayList<>();
        mBlackList = new ArrayList<>();
        mGoodsMoreList = new ArrayList<>();
    }

    @Override
    public void initView() {
        initHeaderView();

        // setFlags replaces all paint flags with the underline flag, which clears anti-aliasing;
        // that is why anti-aliasing is switched back on right after.
        tvGoodsMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGoodsMore.getPaint().setAntiAlias(true);
        tvGoodsMoreFake.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGoodsMoreFake.getPaint().setAntiAlias(true);

        gvGoods.setAdapter(mGoodsAdapter);
    }

    @Override
    public void registerListener() {
        svChargesGoods.setMyScrollViewListener(new StickHeadScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StickHeadScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The fake header is shown once the scroll offset reaches the real row's top. For
                // example, with a top of 400 it stays hidden at y=399 and appears at y=400.
                int topPosition = llGoodsStick.getTop();
                if (topPosition > y) {
                    llGoodsStickFake.setVisibility(View.GONE);
                } else {
                    llGoodsStickFake.setVisibility(View.VISIBLE);
                }
            }
        });

        gvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Base items cannot be unchecked and only show a toast. With 3 base items, taps on
                // positions 0 to 2 change nothing.
                if (position < mBaseList.size()) {
                    AppContext.showToast("\u57fa\u7840\u6c34\u679c\uff0c\u786e\u4fdd\u8425\u517b\u591a\u6837\u6027\uff0c\u4e0d\u80fd\u53d6\u6d88\u7684\u54e6");
                } else {
                    ChargesGoods o = mGoodsList.get(position);
                    o.setChecked(!o.getChecked());
                    mGoodsAdapter.notifyDataSetChanged();

                    updateCountView();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching only when the list is empty keeps the user's choices when returning from the
        // more-goods or submit screens. A response that left the list empty triggers a new fetch
        // on every resume.
        if (mGoodsList.size() <= 0) {
            queryGoodsList();
        }
    }

    /**
     * 初始化头部控件
     */
    private void initHeaderView() {
        // On KitKat and later, the spacer view is sized to the system status bar height and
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
        mTvHeaderTitle.setText(R.string.charges_goods_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_charges_goods_more, R.id.tv_charges_goods_more_fake, R.id.btn_charges_goods_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charges_goods_more:
            case R.id.tv_charges_goods_more_fake:
                Bundle bundle = new Bundle();
                // The number of goods still needed is passed as chargesCount, together with the
                // unchecked second-page list.
                bundle.putInt("chargesCount", updateCountView());
                bundle.putSerializable("chargesGoods", mGoodsMoreList);
                gotoActivityForResultNotFinish(ChargesGoodsMoreActivity.class, bundle, CHARGES_REQUEST_MORE);
                break;
            case R.id.btn_charges_goods_submit:
                // Submit is refused while any goods remain to be checked, and the toast includes
                // that number.
                int count = updateCountView();
                if (count > 0) {
                    AppContext.showToast("\u8fd8\u9700\u52fe\u9009" + count + "\u79cd\u5546\u54c1");
                } else {
                    onSubmit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves both pages as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHARGES_REQUEST_MORE:
                if (data != null) {
                    ArrayList<ChargesGoods> list = (ArrayList<ChargesGoods>) data.getSerializableExtra("chargesGoods");
                    if (list != null) {
                        // The returned list replaces the second page. Checked items are appended
                        // to the end of mGoodsList, which keeps base items first; unchecked ones
                        // become the new second page.
                        mGoodsMoreList.clear();
                        for (ChargesGoods o : list) {
                            if (o.getChecked()) {
                                mGoodsList.add(o);
                            } else {
                                mGoodsMoreList.add(o);
                            }
                        }
                        mGoodsAdapter.notifyDataSetChanged();

                        updateCountView();

                        // Scrolls to the bottom, where the appended items sit, after a 300 ms
                        // delay that gives the grid time to lay them out.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                svChargesGoods.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 300);
                    }
                }
                break;
        }
    }

    /**
     * 更新勾选数量，返回还需勾选的数量
     */
    private int updateCountView() {
        // Starts at minus the base count because base items are always checked and are counted
        // again in the loop below. The result is the number of other checked goods.
        int count = 0;
        //基础列表不参与勾选
        count -= mBaseList.size();

        for (ChargesGoods o : mGoodsList) {
            if (o.getChecked()) {
                count++;
            }
        }

        // Example: 3 base items, mMiniCount 10 and 5 other items checked give -3+3+5=5, so 10-5=5
        // are still needed. With 10 or more checked, the count becomes 0 and the OK text replaces
        // the counter. A negative total is treated as nothing checked, so the full minimum is
        // shown.
        if (count < mMiniCount) {
            if (count < 0) {
                count = mMiniCount;
            } else {
                count = mMiniCount - count;
            }

            llCheckDo.setVisibility(View.VISIBLE);
            tvCheckCount.setText(String.valueOf(count));
            tvCheckOk.setVisibility(View.GONE);
        } else {
            count = 0;

            llCheckDo.setVisibility(View.GONE);
            tvCheckOk.setVisibility(View.VISIBLE);
        }
        return count;
    }

    /**
     * 提交黑名单
     */
    private void onSubmit() {
        // The blacklist holds the ids of unchecked first-page items plus every second-page item,
        // since everything left there is unchecked.
        ArrayList<String> blackList = new ArrayList<>();
        // 第1页黑名单
        for (ChargesGoods o : mGoodsList) {
            if (!o.getChecked()) {
                blackList.add(o.getProId());
            }
        }
        // 第2页黑名单
        for (ChargesGoods o : mGoodsMoreList) {
            blackList.add(o.getProId());
        }

        queryChange(blackList);
    }

    /**
     * 修改商品请求
     *
     * @param blackList
     */
    private void queryChange(ArrayList<String> blackList) {
        // Without a logged-in user, the login screen opens and no request is sent.
        final User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();

            String uid = user.getId();

            ChargesApi.goodsChange(uid, mChargesType, blackList, mChangeHandler);
        }
    }

    /**
     * Handles the goodsChange response. Each callback returns early if the activity is finishing,
     * so no views or dialogs of a closing screen are touched.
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

            // With no discount passed in, a success toast is shown and the screen goes back.
            // Otherwise the submit screen opens with the type and discount, and amount and count
            // are added only when both are non-empty.
            if (result.isOK()) {
                if (StringUtils.isEmpty(mDiscount)) {
                    AppContext.showToast("\u4fee\u6539\u6210\u529f");

                    onBackPressed();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("chargesType", mChargesType);
                    bundle.putString("chargesDiscount", mDiscount);
                    if (!StringUtils.isEmpty(mAmount) && !StringUtils.isEmpty(mCount)) {
                        bundle.putString("chargesAmount", mAmount);
                        bundle.putString("chargesCount", mCount);
                    }
                    gotoActivityNotFinish(ChargesSubmitActivity.class, bundle);
                }
            } else {
                // On a rejected change, the server's message is shown and the user stays on this
                // screen to retry.
                AppContext.showToast(result.getMessage());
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
            // onFinish runs after either success or failure, so this is where the loading dialog
            // from queryChange is hidden.
            super.onFinish();

            if (isFinishing()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    /**
     * 商品列表请求
     */
    private void queryGoodsList() {
        // Same login check as queryChange; the request is sent only for a logged-in user.
        final User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();

            String uid = user.getId();

            ChargesApi.goodsList(uid, mChargesType, mGoodsHandler);
        }
    }

    /**
     * Handles the goods-list response and rebuilds both pages from it.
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
                    // getString throws JSONException when minCount is missing, which skips all
                    // list parsing below. The second argument 10 matches the initial default.
                    String minCount = response.getString("minCount");
                    mMiniCount = StringUtils.toInt(minCount, 10);

                    // Each list is cleared and refilled only when its array is present and
                    // non-empty; otherwise it keeps what an earlier response left in it. Base and
                    // white items are marked checked, while new and black items keep their parsed
                    // state.
                    JSONArray baseArray = response.optJSONArray("baseList");
                    if (baseArray != null && baseArray.length() > 0) {
                        mBaseList.clear();

                        for (int i = 0; i < baseArray.length(); i++) {
                            JSONObject item = baseArray.getJSONObject(i);
                            ChargesGoods o = JsonUtils.getObject(item.toString(), ChargesGoods.class);
                            o.setChecked(true);
                            mBaseList.add(o);
                        }
                    }

                    JSONArray whiteArray = response.optJSONArray("goodslist");
                    if (whiteArray != null && whiteArray.length() > 0) {
                        mWhiteList.clear();

                        for (int i = 0; i < whiteArray.length(); i++) {
                            JSONObject item = whiteArray.getJSONObject(i);
                            ChargesGoods o = JsonUtils.getObject(item.toString(), ChargesGoods.class);
                            o.setChecked(true);
                            mWhiteList.add(o);
                        }
                    }

                    JSONArray newArray = response.optJSONArray("newList");
                    if (newArray != null && newArray.length() > 0) {
                        mNewList.clear();

                        for (int i = 0; i < newArray.length(); i++) {
                            JSONObject item = newArray.getJSONObject(i);
                            ChargesGoods o = JsonUtils.getObject(item.toString(), ChargesGoods.class);
                            mNewList.add(o);
                        }
                    }

                    JSONArray blackArray = response.optJSONArray("blacklist");
                    if (blackArray != null && blackArray.length() > 0) {
                        mBlackList.clear();

                        for (int i = 0; i < blackArray.length(); i++) {
                            JSONObject item = blackArray.getJSONObject(i);
                            ChargesGoods o = JsonUtils.getObject(item.toString(), ChargesGoods.class);
                            mBlackList.add(o);
                        }
                    }

                    // 第1页数据
                    mGoodsList.clear();
                    // Base items are added first to keep the position rule used by the click
                    // listener.
                    mGoodsList.addAll(mBaseList);
                    if (!mWhiteList.isEmpty()) {
                        mGoodsList.addAll(mWhiteList);
                    } else {
                        // 白名单为空时新品放入第1页
                        mGoodsList.addAll(mNewList);
                        // New items moved to the first page are cleared here so they are not also
                        // added to the second page below.
                        mNewList.clear();
                    }
                    // 第2页黑名单&新品
                    mGoodsMoreList.clear();
                    mGoodsMoreList.addAll(mNewList);
                    mGoodsMoreList.addAll(mBlackList);

                    // All处理成未选择
                    for (ChargesGoods o : mGoodsMoreList) {
                        o.setChecked(false);
                    }

                    // Both pages are rebuilt, so the grid and the counter are refreshed against
                    // the new mMiniCount.
                    mGoodsAdapter.notifyDataSetChanged();

                    updateCountView();
                } catch (JSONException e) {
                    // A parse error is only printed; the grid is not refreshed, and lists parsed
                    // before the error keep their new contents.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Nothing is done on failure beyond the base class; onFinish still hides the loading
            // dialog.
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
}
