/*
 * Runs the order screen for a charge purchase: it reads charge parameters from the launching
 * Intent, loads the user's pickup locker and mobile number, fetches svc card amounts, and posts
 * the order. initView requests the address data once per creation, while onResume requests the svc
 * amounts on every resume, including returns from the locker picker or login. Three
 * JsonHttpResponseHandler fields handle the replies; each skips view work once the activity is
 * finishing and hides the loading dialog in onFinish. mMention is shared state, set by the address
 * reply or the picker result, and onSubmit requires it before querySubmit runs. A successful
 * submit opens ChargesConfirmActivity with the order number and amount due.
 */
package com.privatia.mall.charges.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.garnerex.widget.ClearEditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargesSubmitActivity extends BaseActivity {

    protected static final String TAG = ChargesSubmitActivity.class.getSimpleName();

    /**
     * Lets onActivityResult pick out the locker picker's reply; it must differ from any other
     * request code this activity uses.
     */
    private static final int REQUEST_CODE_MENTION = 2001;

    /**
     * Selected pickup locker; null until the address reply or the picker sets it, and only a
     * non-empty key lets an order be submitted.
     */
    private Mention mMention;
    /**
     * These five values come straight from Intent extras and are passed unchanged to svcInfo and
     * submit; each is null when its extra is absent.
     */
    private String mChargesType;
    private String mDiscount;
    private String mAmount;
    private String mCount;
    private String mPromotion;
    /**
     * These three amounts are strings from the svc reply and are shown as they are, with no
     * arithmetic; they stay null until that reply arrives.
     */
    private String mTotalAmt;
    private String mOrderAmt;
    private String mDeductibleAmt;

    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;

    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;

    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.tv_submit_amount)
    TextView tvAmount;

    @Bind(R.id.tv_mention_title)
    TextView tvMentionTitle;

    @Bind(R.id.tv_mention_empty)
    TextView tvMentionEmpty;

    @Bind(R.id.tv_mention_name)
    TextView tvMentionName;

    @Bind(R.id.tv_mention_address)
    TextView tvMentionAddress;

    @Bind(R.id.ll_mention_detail)
    LinearLayout llMentionDetail;

    @Bind(R.id.et_submit_mobile)
    ClearEditText etMobile;

    @Bind(R.id.check_submit_svc)
    CheckBox checkSvc;

    @Bind(R.id.tv_submit_svc)
    TextView tvSvc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charges_submit;
    }

    @Override
    public void initData() {
        // These extra keys must match the ones the launching screen puts into the Intent.
        mChargesType = getIntent().getStringExtra("chargesType");
        mDiscount = getIntent().getStringExtra("chargesDiscount");
        mAmount = getIntent().getStringExtra("chargesAmount");
        mCount = getIntent().getStringExtra("chargesCount");
        mPromotion = getIntent().getStringExtra("chargesPromotion");
    }

    @Override
    public void initView() {
        initHeaderView();
        // The address request is made only here, so locker and mobile load once per creation,
        // while svc amounts reload in onResume.
        queryAddressInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs after returning from the picker, and a successful reply re-checks checkSvc.
        // For example, if the user unchecks the box, picks a locker and comes back, the box shows
        // checked again with tvAmount set to mTotalAmt.
        querySvc();
    }

    private void initHeaderView() {
        // On KitKat and later, the spacer view is sized to the system status bar height so the
        // header sits below the bar; on older devices the spacer keeps its layout height.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast holds only while the spacer's parent is a LinearLayout, because
            // LayoutParams take their type from the parent.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.cart_order_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press returns RESULT_CANCELED, so the current locker is kept.
        if (requestCode == REQUEST_CODE_MENTION && resultCode == RESULT_OK && data != null) {
            Mention mention = (Mention) data.getSerializableExtra("chargesMention");
            // A result without a key is ignored, leaving any earlier selection on screen.
            if (mention != null && !StringUtils.isEmpty(mention.getKey())) {
                mMention = mention;
                tvMentionEmpty.setVisibility(View.GONE);
                llMentionDetail.setVisibility(View.VISIBLE);
                tvMentionName.setText(mMention.getName());
                tvMentionAddress.setText(mMention.getValue());
            }
        }
    }

    @OnClick({R.id.rl_submit_mention, R.id.ll_submit_svc, R.id.btn_submit_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_submit_mention:
                Bundle bundle = new Bundle();
                // Passes the current locker, which may be null, so the picker receives the
                // existing choice.
                bundle.putSerializable("chargesMention", mMention);
                gotoActivityForResultNotFinish(ChargesMentionActivity.class, bundle, REQUEST_CODE_MENTION);
                break;
            case R.id.ll_submit_svc:
                // The whole row toggles the box, and the branch reads the new state. Going from
                // checked to unchecked shows "0.00" and mOrderAmt. Before the svc reply arrives,
                // both branches pass null amounts to setText.
                checkSvc.setChecked(!checkSvc.isChecked());
                if (checkSvc.isChecked()) {
                    tvSvc.setText(mDeductibleAmt);
                    tvAmount.setText(mTotalAmt);
                } else {
                    tvSvc.setText("0.00");
                    tvAmount.setText(mOrderAmt);
                }
                break;
            case R.id.btn_submit_pay:
                onSubmit();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void onSubmit() {
        // Checks run in order: locker, then an empty mobile, then the mobile format. The first
        // failure shows a toast and stops, so querySubmit only runs with a non-null mMention.
        if (mMention == null || StringUtils.isEmpty(mMention.getKey())) {
            AppContext.showToast("请先选择自提柜");
        } else if (StringUtils.isEmpty(etMobile.getText().toString())) {
            AppContext.showToast("请输入收货人手机号码");
        } else if (!StringUtils.isPhone(etMobile.getText().toString())) {
            AppContext.showToast("请输入正确的手机号码");
        } else {
            querySubmit();
        }
    }

    private void queryAddressInfo() {
        User user = AppContext.getInstance().getLoginUser();
        // With no logged-in user, no request is sent and no loading dialog is shown.
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            final String userId = user.getId();
            ChargesApi.addressInfo(userId, mAddressHandler);
        }
    }

    private final JsonHttpResponseHandler mAddressHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A reply can arrive after the user has left, and this check keeps it from touching
            // views of a finishing activity.
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                // The Result parsed from the whole body decides success; a non-OK reply changes
                // nothing on screen.
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        JSONObject resultObject = response.getJSONObject("result");

                        // getString throws JSONException when a key is missing, which ends the
                        // block. So a reply without "mobile" also skips totalCount and mention.
                        String mobile = resultObject.getString("mobile");
                        // Only a valid phone number is prefilled; the cursor goes to the end and
                        // focus is cleared.
                        if (StringUtils.isPhone(mobile)) {
                            etMobile.setText(mobile);
                            etMobile.setSelection(mobile.length());
                            etMobile.clearFocus();
                        }

                        String totalCount = resultObject.getString("totalCount");
                        if (!StringUtils.isEmpty(totalCount)) {
                            tvMentionTitle.setText("仅配送至自提柜（共" + totalCount + "个）");
                        }

                        JSONObject mentionObject = resultObject.getJSONObject("mention");
                        mMention = JsonUtils.getObject(mentionObject.toString(), Mention.class);
                        // An empty or keyless mention shows the empty prompt instead of the detail
                        // block.
                        if (mMention == null || StringUtils.isEmpty(mMention.getKey())) {
                            tvMentionEmpty.setVisibility(View.VISIBLE);
                            llMentionDetail.setVisibility(View.GONE);
                        } else {
                            tvMentionEmpty.setVisibility(View.GONE);
                            llMentionDetail.setVisibility(View.VISIBLE);
                            tvMentionName.setText(mMention.getName());
                            tvMentionAddress.setText(mMention.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) ;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both success and failure, so the dialog is hidden in either case.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

    private void querySvc() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            // Login is opened by queryAddressInfo when the screen is created.
        } else {
            // Each resume with a logged-in user shows the dialog again and sends a new svc
            // request.
            showLoadingDialog();
            final String userId = user.getId();
            ChargesApi.svcInfo(userId, mChargesType, mDiscount, mAmount, mCount, mSvcHandler);
        }
    }

    private final JsonHttpResponseHandler mSvcHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        JSONObject resultObject = response.getJSONObject("result");

                        // These values are stored so that the checkbox toggle in onViewClicked can
                        // switch the display without a new request.
                        mTotalAmt = resultObject.getString("totalAmt");
                        mOrderAmt = resultObject.getString("orderAmt");
                        mDeductibleAmt = resultObject.getString("svcCardDeductibleAmt");

                        // Every successful reply resets the box to checked, matching the totals
                        // just shown.
                        checkSvc.setChecked(true);
                        tvSvc.setText(mDeductibleAmt);
                        tvAmount.setText(mTotalAmt);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (isFinishing()) ;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

    private void querySubmit() {
        User user = AppContext.getInstance().getLoginUser();
        // The login is checked again because the user can log out between screen creation and the
        // tap on pay.
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            final String userId = user.getId();
            final String mobile = etMobile.getText().toString();
            // Non-null here because onSubmit checked mMention before calling this method.
            final String mentionId = mMention.getKey();
            // The checkbox state is sent as a flag, so what the user sees checked decides the
            // request.
            ChargesApi.submit(userId, mChargesType, mDiscount, mobile, mentionId, checkSvc.isChecked(), mAmount, mCount, mPromotion, mSubmitHandler);
        }
    }

    private final JsonHttpResponseHandler mSubmitHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        // Unlike the other two handlers, these fields are read from the top level
                        // of the reply, not from "result".
                        String orderNo = response.getString("orderNo");
                        String needPay = response.getString("needPay");

                        Bundle bundle = new Bundle();
                        // The order type sent to the confirmation screen is fixed at "1".
                        bundle.putString("orderType", "1");
                        bundle.putString("orderNo", orderNo);
                        bundle.putString("needPay", needPay);
                        gotoActivity(ChargesConfirmActivity.class, bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-OK reply shows the server's own message.
                    AppContext.showToast(result.getMessage());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The failure toast is shown only while the activity is still on screen.
            if (!isFinishing()) {
                AppContext.showToast("提交失败，请稍后重试");
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };

}
