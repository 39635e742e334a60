/*
 * Runs the forgotten-password screen: the user enters a mobile number, requests an SMS code, then
 * submits the number and code for checking. sendSmsCode posts the number through MeApi.forget, and
 * on a server OK mForgetHandler starts a countdown whose Timer ticks reach mCodeHandler and update
 * the resend text. Resend requests are ignored while mCodeSecond is positive. handleVerify posts
 * number and code through MeApi.verify, and on OK mVerifyHandler opens ResetActivity with the
 * number and the returned sign under request 102. A RESULT_OK from that screen closes this one
 * with RESULT_OK.
 */
package com.privatia.mall.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.garnerex.widget.IEditTextListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.MeApi;
import com.privatia.mall.me.bean.Verify;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */

public class ForgetActivity extends BaseActivity {

    /**
     * Intent and Bundle key, used both to prefill the number on entry and to pass it on to
     * ResetActivity.
     */
    public static final String FORGET_KEY_MOBILE = "mobile";

    private static final int FORGET_CODE_TIMEOUT = 60; // seconds
    /**
     * Tick period in milliseconds, so each timer tick stands for one second of the countdown.
     */
    private static final int FORGET_CODE_TICKET = 1000;

    @Bind(R.id.header_status_bar)
    View mStatusBar;

    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.tv_forget_mobile)
    TextView mTvMobile;
    @Bind(R.id.et_forget_mobile)
    ClearEditText mEtMobile;
    @Bind(R.id.tv_forget_code)
    TextView mTvCode;
    @Bind(R.id.et_forget_code)
    ClearEditText mEtCode;
    @Bind(R.id.tv_forget_code_resend)
    TextView mTvCodeSeconds;

    @Bind(R.id.btn_next)
    Button mBtnNext;

    private int mFocusColor;
    private int mNormalColor;

    private String mMobile;
    private String mSmsCode;

    /**
     * Seconds left before a new code may be requested; 0 means resend is allowed, which is why
     * sendSmsCode checks for a value of 0 or less.
     */
    private int mCodeSecond;
    private Timer mCodeTimer;

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, so
     * ticks sent from the Timer thread are handled on that thread, where views may be changed.
     */
    private Handler mCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first tick fires with no delay, so after startTimer sets 60 the text shows 59 at
            // once, and the count reaches 0 about 59 seconds later, when the timer stops and the
            // resend text returns.
            mCodeSecond--;
            if (mCodeSecond == 0) {
                cancelTimer();
                mTvCodeSeconds.setText(R.string.forget_code_resend);
            } else {
                mTvCodeSeconds.setText(getString(R.string.forget_code_seconds, mCodeSecond));
            }
        }
    };

    /**
     * One listener is shared by both ClearEditText fields, so each callback checks or reads both
     * fields.
     */
    private IEditTextListener mEditListener = new IEditTextListener() {

        @Override
        public void onTextClear() {

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Both labels are reset first, so at most the label of the field that just gained
            // focus shows the focus color.
            mTvCode.setTextColor(mNormalColor);
            mTvMobile.setTextColor(mNormalColor);
            if (view == mEtCode) {
                if (hasFocus) {
                    mTvCode.setTextColor(mFocusColor);
                }
            } else if (view == mEtMobile) {
                if (hasFocus) {
                    mTvMobile.setTextColor(mFocusColor);
                }
            }
        }

        @Override
        public void onClearIconVisible(boolean visible) {

        }

        @Override
        public void afterTextChange() {
            // The next button is enabled only while both fields hold text, whichever field
            // changed.
            if (!StringUtils.isEmpty(mEtMobile.getText().toString()) &&
                    !StringUtils.isEmpty(mEtCode.getText().toString())) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        }
    };

    // 发送验证码接口.
    private final JsonHttpResponseHandler mForgetHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());

            // HTTP success alone is not enough; the body must parse into a Result that reports OK
            // before the countdown starts, so a rejected request leaves resend available.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                AppContext.showToast(R.string.register_code_success);
                startTimer();
            } else {
                String errorTips = getString(R.string.register_code_failed);
                // The server's message replaces the generic failure text only when it is present
                // and non-empty.
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    errorTips = result.getMessage();
                }
                AppContext.showToast(errorTips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // No countdown starts on a network failure, so the user can try again at once.
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both success and failure, closing the loading dialog opened in
            // sendSmsCode.
            hideLoadingDialog();
        }
    };

    //校验验证码接口
    private final JsonHttpResponseHandler mVerifyHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());

            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    // The sign comes from the nested "result" object; if it is missing, the
                    // JSONException is only printed and the user stays here with no message.
                    JSONObject verifyResult = response.getJSONObject("result");
                    Verify verify = JsonUtils.getObject(verifyResult.toString(), Verify.class);

                    Bundle bundle = new Bundle();
                    bundle.putString(FORGET_KEY_MOBILE, mMobile);
                    bundle.putString("sign",verify.getSign());
                    // Request code 102 must match the case in onActivityResult for this screen to
                    // close after a successful reset.
                    gotoActivityForResultNotFinish(ResetActivity.class, bundle, 102);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String errorTips = "校验失败，请稍后重试";
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    errorTips = result.getMessage();
                }
                AppContext.showToast(errorTips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoadingDialog();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void initData() {
        mNormalColor = getResources().getColor(R.color.text_color_gray);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
        // Starting at 0 allows the first code request without waiting.
        mCodeSecond = 0;

        if (getIntent() != null) {
            mMobile = getIntent().getStringExtra(FORGET_KEY_MOBILE);
        }
    }

    @Override
    public void initView() {
        initHeaderView();

        // A number passed in is shown with the cursor placed after its last digit.
        if (!StringUtils.isEmpty(mMobile)) {
            mEtMobile.setText(mMobile);
            mEtMobile.setSelection(mMobile.length());
        }
    }

    @OnClick({R.id.btn_next,
            R.id.tv_forget_code_resend})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                handleVerify();
                break;
            case R.id.tv_forget_code_resend:
                sendSmsCode();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a request code other than 102, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    setResult(RESULT_OK);
                    backActivityOnlyFinish();
                    break;
            }
        }
    }

    @Override
    public void registerListener() {
        // Both fields must be registered for the label colors and the next-button state to follow
        // their focus and text.
        mEtMobile.setEditListener(mEditListener);
        mEtCode.setEditListener(mEditListener);
    }

    private void initHeaderView() {
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast requires the status bar view's parent to be a LinearLayout; any other
            // parent would throw a ClassCastException here.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams(); //取状态栏控件当前的布局参数
            linearParams.height = config.getStatusBarHeight();// 控件的高强制设成状态栏高度
            mStatusBar.setLayoutParams(linearParams); //使设置好的布局参数应用到状态栏控件上
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);

        mTvTitle.setText(R.string.forget_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    private void sendSmsCode() {
        // While a countdown is running, taps on the resend text do nothing, with no message.
        if (mCodeSecond <= 0) {
            // The number is read again from the field, so edits after a prefill are the ones sent.
            mMobile = mEtMobile.getText().toString();
            if (StringUtils.isEmpty(mMobile)) {
                AppContext.showToast(R.string.forget_mobile_hint);
            } else if (!StringUtils.isPhone(mMobile)) {
                AppContext.showToast(R.string.forget_mobile_hint_invalid);
            } else {
                showLoadingDialog();
                MeApi.forget(mMobile, mForgetHandler);
            }
        }
    }

    private void startTimer() {
        // Any running timer is cancelled first, so a second successful request never leaves two
        // timers counting down together.
        cancelTimer();

        mCodeSecond = FORGET_CODE_TIMEOUT;
        mCodeTimer = new Timer();
        mCodeTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    mCodeHandler.sendEmptyMessage(0);
                                }
                            },
                0, FORGET_CODE_TICKET);
    }

    private void cancelTimer() {
        if (mCodeTimer != null) {
            // Setting the field to null after cancel and purge lets cancelTimer be called
            // repeatedly, from the handler, startTimer and onDestroy, without harm.
            mCodeTimer.cancel();
            mCodeTimer.purge();
            mCodeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        // Removing queued messages after cancelling stops a tick already sent by the Timer from
        // updating views after the activity is destroyed.
        mCodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void handleVerify() {
        mSmsCode = mEtCode.getText().toString();
        mMobile = mEtMobile.getText().toString();

        // The code is checked before the number, so when both are empty the code field takes focus
        // and shows the error.
        if (StringUtils.isEmpty(mSmsCode)) {
            mEtCode.requestFocus();
            mEtCode.setError();
            AppContext.showToast(R.string.forget_code_hint);
        } else if (StringUtils.isEmpty(mMobile)) {
            mEtMobile.requestFocus();
            mEtMobile.setError();
            AppContext.showToast(R.string.forget_mobile_hint);
        } else {
            showLoadingDialog();
            // The loading dialog shown here is closed by mVerifyHandler's onFinish.
            MeApi.verify(mMobile, mSmsCode, mVerifyHandler);
        }
    }
}
