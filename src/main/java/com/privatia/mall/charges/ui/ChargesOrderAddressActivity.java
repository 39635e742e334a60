/*
 * Lets the user review and change the delivery details for a charges order: the pickup locker and
 * the receiver's mobile number. initData takes both values from the launching intent, and
 * updateSendView shows them. The address row opens ChargesMentionActivity to pick a new locker,
 * and the mobile row opens a dialog that accepts only a valid phone number. Pressing back always
 * returns RESULT_OK with the current mobile and locker, so edits reach the caller that way. Two
 * request helpers post a change or fetch saved details for the logged-in user, with handlers that
 * show the outcome and hide the loading dialog.
 */
package com.privatia.mall.charges.ui;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.garnerex.widget.dialog.CommonDialog;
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

/**
 * 缴费修改配送信息
 *
 * Class ChargesOrderAddressActivity
 */
public class ChargesOrderAddressActivity extends BaseActivity {

    /**
     * Key for the selected locker, read from the launching intent and written into the result.
     */
    public static final String CHARGES_ADDRESS_KEY_MENTION = "mention";

    /**
     * Key for the receiver's mobile number, used in the same two directions as the locker key.
     */
    public static final String CHARGES_ADDRESS_KEY_MOBILE = "mobile";

    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;

    @Bind(R.id.tv_common_header_title)
    TextView mTvHeaderTitle;

    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.tv_charges_address_name)
    TextView tvAddressName;

    @Bind(R.id.tv_charges_address_value)
    TextView tvAddressValue;

    @Bind(R.id.tv_charges_mobile)
    TextView tvMobile;

    /**
     * Tags the locker-picking request so that onActivityResult can tell its answer apart.
     */
    private static final int REQUEST_CODE_MENTION = 2001;

    /**
     * Starts empty but is replaced by whatever the intent holds, which is null when the extra is
     * absent.
     */
    private String mMobile = "";

    private Mention mMention;

    @Override
    public int getLayoutId() {
        return R.layout.activity_charges_order_address;
    }

    @Override
    public void initData() {
        // Both values are copied only when an intent exists. Otherwise the empty mobile and a null
        // locker stand.
        if (getIntent() != null) {
            mMobile = getIntent().getStringExtra(CHARGES_ADDRESS_KEY_MOBILE);
            mMention = (Mention) getIntent().getSerializableExtra(CHARGES_ADDRESS_KEY_MENTION);
        }
    }

    @Override
    public void initView() {
        initHeaderView();
        updateSendView();
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_OK even when nothing changed, so the caller receives the current values
        // on every back press. The locker in the result may be null.
        Intent data = new Intent();
        data.putExtra(CHARGES_ADDRESS_KEY_MOBILE, mMobile);
        data.putExtra(CHARGES_ADDRESS_KEY_MENTION, mMention);
        setResult(RESULT_OK, data);

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MENTION && resultCode == RESULT_OK && data != null) {
            // The picker must reply under "chargesMention", the same key used to send it the
            // current locker.
            Mention mention = (Mention) data.getSerializableExtra("chargesMention");
            // A locker without a non-empty key is ignored, which keeps the previous choice.
            if (mention != null && !StringUtils.isEmpty(mention.getKey())) {
                mMention = mention;
                updateSendView();
            }
        }
    }

    private void initHeaderView() {
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);

            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvHeaderTitle.setText("修改配送信息");
        mHeaderRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.ll_charges_address, R.id.ll_charges_mobile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_charges_address:
                Bundle bundle = new Bundle();
                bundle.putSerializable("chargesMention", mMention);
                // Sends the current locker, possibly null, so the picker can start from it. The
                // reply arrives in onActivityResult tagged with REQUEST_CODE_MENTION.
                gotoActivityForResultNotFinish(ChargesMentionActivity.class, bundle, REQUEST_CODE_MENTION);
                break;
            case R.id.ll_charges_mobile:
                showMobileDialog();
                break;
        }
    }

    private void showMobileDialog() {
        final CommonDialog mobileDialog = new CommonDialog(this);
        mobileDialog.setCancelable(true);
        mobileDialog.setCanceledOnTouchOutside(true);

        mobileDialog.setTitle("修改收货人手机号");
        // The editor starts with the current number, so the user edits it rather than retyping it.
        mobileDialog.setEditor("收货人手机号", "请输入收货人手机号", mMobile);
        mobileDialog.setNegativeButton("取消", null);
        mobileDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mobile = mobileDialog.getEditorText();
                // dismiss is called and the number saved only when StringUtils.isPhone accepts it.
                // Otherwise a toast asks for a correct number and the entered text is not stored.
                if (StringUtils.isPhone(mobile)) {
                    dialog.dismiss();
                    mMobile = mobile;
                    // Only the mobile text is refreshed here, because the locker is unchanged.
                    tvMobile.setText(mMobile);
                } else {
                    AppContext.showToast("请输入正确的手机号码");
                }
            }
        });
        mobileDialog.show();
    }

    private void updateSendView() {
        // Without a locker, the name line prompts for one and the address line is blanked and
        // hidden, so no stale address from an earlier locker remains.
        if (mMention != null) {
            tvAddressName.setText(mMention.getName());
            tvAddressValue.setText(mMention.getValue());
            tvAddressValue.setVisibility(View.VISIBLE);
        } else {
            tvAddressName.setText("请先选择自提柜");
            tvAddressValue.setText("");
            tvAddressValue.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(mMobile)) {
            tvMobile.setText("");
        } else {
            tvMobile.setText(mMobile);
        }
    }

    /**
     * Needs a logged-in user. Without one it opens LoginActivity and sends nothing. Otherwise it
     * shows the loading dialog before the call, and mChangeHandler's onFinish hides it.
     */
    private void querySendChange(String sendCode, String mobile) {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.sendChange(userId, sendCode, mobile, mChangeHandler);
        }
    }

    /**
     * Uses the same login check as querySendChange. The reply goes to mAddressHandler, which
     * replaces both the mobile and the locker.
     */
    private void queryAddress() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.sendInfo(userId, mAddressHandler);
        }
    }

    /**
     * Handler for the change request. The isFinishing checks keep it from touching a screen that
     * is closing, and onFinish hides the loading dialog whatever the outcome.
     */
    private final JsonHttpResponseHandler mChangeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // When the result is not OK, the server's message is shown as the toast.
                if (result.isOK()) {
                    AppContext.showToast("修改成功");
                } else {
                    AppContext.showToast(result.getMessage());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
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

    private final JsonHttpResponseHandler mAddressHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        // Both fields live under "result". The mobile is stored before the locker
                        // is parsed, so if "mention" is missing, the JSONException leaves the new
                        // mobile in mMobile without updateSendView being called.
                        mMobile = response.getJSONObject("result").getString("mobile");
                        JSONObject mentionObject = response.getJSONObject("result").getJSONObject("mention");
                        mMention = JsonUtils.getObject(mentionObject.toString(), Mention.class);

                        updateSendView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
            }
        }

        @Override
        public void onFinish() {
            // Hides the loading dialog shown by queryAddress once the request ends, whether it
            // succeeded or failed.
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };
}
