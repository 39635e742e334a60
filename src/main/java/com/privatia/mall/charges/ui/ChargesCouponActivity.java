/*
 * Shows the coupons the user received for inviting friends, and lets the user claim unused ones.
 * The list loads through pull-to-refresh, which starts itself once the screen is built.
 * mShareHandler refills mShareList, and the EmptyLayout switches between loading, no-data,
 * network-error and hidden states depending on the outcome. Tapping an unused coupon sends a claim
 * through mLedHandler, which opens a follow-up screen chosen by the returned type. Both requests
 * need a logged-in user; without one, the login screen opens instead. Every network callback
 * returns early once the activity is finishing.
 */
package com.privatia.mall.charges.ui;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.JsonHttpResponseHandler;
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
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.charges.adapter.ChargesCouponAdapter;
import com.privatia.mall.charges.bean.ChargesShare;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargesCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_coupon;
    }

    // 头部
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    // 总览
    @Bind(R.id.view_charges_scroll)
    NestedScrollView viewScroll;
    @Bind(R.id.view_charges_list_prt)
    PtrClassicFrameLayout viewCouponPrt;
    @Bind(R.id.lv_charges_coupon)
    SubListView lvCoupon;
    @Bind(R.id.view_charges_empty)
    EmptyLayout viewEmpty;

    /**
     * Backing list for the adapter; the handler changes it in place and then notifies the adapter,
     * so it must stay the same instance.
     */
    private ArrayList<ChargesShare> mShareList;
    private ChargesCouponAdapter mCouponAdapter;

    /**
     * Handles the coupon list response and ends the pull-to-refresh in onFinish, whether the
     * request succeeded or failed.
     */
    private final JsonHttpResponseHandler mShareHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing()) {
                return;
            }

            TLog.json(AppApi.TAG, response.toString());

            // The response is parsed twice: once into Result to test the status and message, and
            // once directly for the result array.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    // getJSONArray throws if "result" is absent or not an array, so the catch
                    // below skips both the adapter refresh and the empty-state update.
                    JSONArray resultArr = response.getJSONArray("result");
                    // The old rows are cleared only when the new array has entries, so an OK
                    // response with an empty array leaves any earlier rows on screen.
                    if (resultArr != null && resultArr.length() > 0) {
                        mShareList.clear();
                        for (int i = 0; i < resultArr.length(); i++) {
                            JSONObject recharge = resultArr.getJSONObject(i);
                            ChargesShare chargeShare = JsonUtils.getObject(recharge.toString(), ChargesShare.class);
                            mShareList.add(chargeShare);
                        }
                    }
                    mCouponAdapter.notifyDataSetChanged();

                    if (mShareList.size() == 0) {
                        viewEmpty.setNoDataContent("您还没有成功邀请过好友");
                        viewEmpty.setErrorType(EmptyLayout.NODATA);
                    } else {
                        viewEmpty.setNoDataContent("");
                        viewEmpty.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // With a failed status, rows already loaded stay visible; the error screen appears
                // only when there is nothing to show.
                if (mShareList.size() > 0) {
                    viewEmpty.setNoDataContent("");
                    viewEmpty.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    viewEmpty.setNoDataContent("");
                    viewEmpty.setErrorType(EmptyLayout.NETWORK_ERROR);
                }

                // The server's message is preferred; the fixed text is used only when the result
                // failed to parse or its message is empty.
                String error = "查询失败，请稍后重试";
                if (result != null &&
                        !StringUtils.isEmpty(result.getMessage())) {
                    error = result.getMessage();
                }
                AppContext.showToast(error);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) {
                return;
            }
            if (mShareList.size() > 0) {
                viewEmpty.setNoDataContent("");
                viewEmpty.setErrorType(EmptyLayout.HIDE_LAYOUT);
            } else {
                viewEmpty.setNoDataContent("");
                viewEmpty.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            AppContext.showToast("查询失败，请稍后重试");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isFinishing()) {
                return;
            }

            // mState goes back to 0 here, after it was set to 1 in query, and the pull-down header
            // is released.
            mState = 0;
            viewCouponPrt.refreshComplete();
        }
    };

    /**
     * Handles the claim response for one coupon; the loading dialog opened in queryLed is closed
     * in onFinish.
     */
    private final JsonHttpResponseHandler mLedHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isFinishing()) {
                return;
            }

            TLog.json(AppApi.TAG, response.toString());

            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                AppContext.showToast("领取成功");
                try {
                    // Reads type, giveAmt and count from the "result" object; if any of them is
                    // missing, a JSONException skips navigation, though the success toast has
                    // already been shown.
                    String type = response.getJSONObject("result").getString("type");
                    String amount = response.getJSONObject("result").getString("giveAmt");
                    String count = response.getJSONObject("result").getString("count");

                    // 类型4按类型3处理
                    if (type.equals("4")) {
                        type = "3";
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("chargesType", type);
                    bundle.putString("chargesDiscount", "1");
                    bundle.putString("chargesAmount", amount);
                    bundle.putString("chargesCount", count);

                    // Routing example: a type of "4", rewritten to "3" above, opens
                    // ChargesVegetablesActivity, while a type of "1" opens ChargesGoodsActivity;
                    // this activity stays open underneath.
                    if ("3".equals(type)) {
                        gotoActivityNotFinish(ChargesVegetablesActivity.class, bundle);
                    } else {
                        gotoActivityNotFinish(ChargesGoodsActivity.class, bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                String error = "领取失败，请稍后重试";
                AppContext.showToast(error);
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
            super.onFinish();
            if (isFinishing()) {
                return;
            }

            // Runs after both success and failure, so the dialog never stays open after a claim
            // request ends.
            hideLoadingDialog();
        }
    };

    @Override
    public void initData() {
        mShareList = new ArrayList<>();
        mCouponAdapter = new ChargesCouponAdapter(this,
                R.layout.list_item_charges_coupon, mShareList);
    }

    @Override
    public void initView() {
        initHeaderView();
        initPrtFrame();

        lvCoupon.setAdapter(mCouponAdapter);
    }

    @Override
    public void registerListener() {
        lvCoupon.setOnItemClickListener(this);
        // Tapping the empty or error layout shows the loading state and runs the list request
        // again without a pull gesture.
        viewEmpty.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewEmpty.setNoDataContent("");
                viewEmpty.setErrorType(EmptyLayout.NETWORK_LOADING);
                query();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        ChargesShare share = mShareList.get(position);
        if (share.getUsed().equals("0")) {
            queryLed(share.getInviteId());

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("chargesType", "3");
            gotoActivity(ChargesTimeActivity.class, bundle);
        }
    }

    private void initHeaderView() {
        // On KitKat and later, the placeholder view is sized to the status bar height reported by
        // the tint manager and given the header color, so the header sits below the status bar.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();// 通知栏高度
            mStatusBar.setLayoutParams(linearParams);

            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText("获赠礼券");
        mHeaderRight.setVisibility(View.GONE);
    }

    private void initPrtFrame() {
        viewCouponPrt.setLastUpdateTimeRelateObject(this);
        viewCouponPrt.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                query();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the scroll view, not the list, is at its top,
                // because the list sits inside that scroll view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, viewScroll, header);
            }
        });

        // Triggers the first refresh as soon as the screen is set up; onRefreshBegin then calls
        // query.
        viewCouponPrt.autoRefresh();
    }

    /**
     * Without a logged-in user, this opens the login screen and sends no request.
     */
    private void query() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);

        } else {
            // The full-page loading state is shown only for an empty list; a refresh with rows
            // already present relies on the pull header.
            if (mShareList.size() == 0) {
                viewEmpty.setNoDataContent("");
                viewEmpty.setErrorType(EmptyLayout.NETWORK_LOADING);
            }
            // mState is set to 1 for the duration of the request; mShareHandler.onFinish resets it
            // to 0.
            mState = 1;
            String userId = user.getId();
            ChargesApi.shareList(userId, mShareHandler);
        }
    }

    /**
     * Shows a blocking loading dialog before sending the claim for one invite id;
     * mLedHandler.onFinish hides it.
     */
    private void queryLed(String inviteId) {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);

        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.shareLed(userId, inviteId, mLedHandler);
        }
    }
}
