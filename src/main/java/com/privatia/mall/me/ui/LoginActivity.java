/*
 * Drives a login screen that uses a phone number and an SMS code. The resend link checks the
 * number and asks MeApi.forget to send a code. On an OK reply, mForgetHandler starts a one-second
 * Timer whose ticks reach the main thread through mCodeHandler; the ticks count mCodeSecond down
 * on the label and block resends while it is above zero. The login button validates the inputs and
 * the phone-state permission, then calls MeApi.codeLogin, and mHandler saves the returned user,
 * sets RESULT_OK and finishes. The register and account-login screens are started for a result,
 * and an OK from either also finishes this screen with RESULT_OK.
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
import com.privatia.mall.me.bean.User;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    protected static final String TAG = LoginActivity.class.getSimpleName();
    public static final int REQUEST_CODE_REGISTER = 101;
    public static final int REQUEST_CODE_ACCOUNT = 102;
    /**
     * Countdown length in ticks and tick period in milliseconds; with a zero first delay the label
     * goes from 59 down to the resend text about 59 seconds after a code is sent.
     */
    private static final int FORGET_CODE_TIMEOUT = 60;
    private static final int FORGET_CODE_TICKET = 1000;

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.tv_login_mobile)
    TextView mTvLoginMobile;
    @Bind(R.id.et_login_mobile)
    ClearEditText mEtLoginMobile;
    @Bind(R.id.tv_login_code)
    TextView mTvLoginCode;
    @Bind(R.id.et_login_code)
    ClearEditText mEtLoginCode;
    @Bind(R.id.tv_login_code_resend)
    TextView mTvCodeSeconds;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.tv_login_error)
    TextView mTvLoginError;

    /**
     * Last mobile and code read from the inputs; onPermissionsGranted reuses these stored values
     * instead of rereading the fields.
     */
    private String mLoginMobile = "";
    private String mLoginCode = "";
    /**
     * Seconds left before another code may be requested; zero means no countdown is running.
     */
    private int mCodeSecond;
    private Timer mCodeTimer;

    private int mNormalColor;
    private int mFocusColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        // A saved login name is prefilled only if it passes the phone check, so a saved name that
        // is not a phone number leaves the field empty.
        mLoginMobile = AppContext.getInstance().getLoginName();
        if (!StringUtils.isPhone(mLoginMobile)) {
            mLoginMobile = "";
        }

        mNormalColor = getResources().getColor(R.color.text_color_gray);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
        mCodeSecond = 0;
    }

    @Override
    public void initView() {
        initHeaderView();

        if (!StringUtils.isEmpty(mLoginMobile)) {
            mEtLoginMobile.setText(mLoginMobile);
            mEtLoginMobile.setSelection(mLoginMobile.length());
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // One listener object serves both fields; onFocusChange tells them apart by comparing the
        // view.
        mEtLoginMobile.setEditListener(mEditListener);
        mEtLoginCode.setEditListener(mEditListener);
    }

    @OnClick({R.id.btn_login, R.id.tv_login_register, R.id.tv_login_account, R.id.tv_login_code_resend})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:      // 登录
                handleLogin();
                break;

            case R.id.tv_login_account:   // 账号登录
                Bundle bundle = new Bundle();
                bundle.putString("mobile", mEtLoginMobile.getText().toString());
                // The current mobile text is passed under the key mobile, and REQUEST_CODE_ACCOUNT
                // lets onActivityResult recognise the reply.
                gotoActivityForResultNotFinish(LoginAccountActivity.class, bundle, REQUEST_CODE_ACCOUNT);
                break;

            case R.id.tv_login_register:      //免费注册
                gotoActivityForResultNotFinish(RegisterActivity.class, REQUEST_CODE_REGISTER);
                break;

            case R.id.tv_login_code_resend:     // 重新发送验证码
                sendSmsCode();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from register or account login matters; any other result leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                case REQUEST_CODE_ACCOUNT:
                    TLog.d(TAG, "onActivityResult RESULT_OK");
                    setResult(RESULT_OK);
                    backActivityOnlyFinish();
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the login call from handleLogin using mLoginMobile and mLoginCode as handleLogin
        // stored them, so edits made while the permission was pending are not sent.
        showLoadingDialog();
        MeApi.codeLogin(mLoginMobile, mLoginCode, mHandler);
    }

    private IEditTextListener mEditListener = new IEditTextListener() {
        @Override
        public void onTextClear() {
            // Clearing either field empties both the mobile and the code.
            mEtLoginMobile.setText("");
            mEtLoginCode.setText("");
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both labels are reset first so that only the focused field's label ends up
            // highlighted; a focus loss leaves both in the normal colour.
            mTvLoginCode.setTextColor(mNormalColor);
            mTvLoginMobile.setTextColor(mNormalColor);

            if (v == mEtLoginCode) {
                if (hasFocus) {
                    mTvLoginCode.setTextColor(mFocusColor);
                }

            } else if (v == mEtLoginMobile) {
                if (hasFocus) {
                    mTvLoginMobile.setTextColor(mFocusColor);
                }
            }
        }

        @Override
        public void onClearIconVisible(boolean visible) {
        }

        @Override
        public void afterTextChange() {
            // The button is enabled only when both fields hold text; for example, a filled mobile
            // with an empty code keeps it disabled. Phone format is not checked here.
            if (!StringUtils.isEmpty(mEtLoginMobile.getText().toString())
                    && !StringUtils.isEmpty(mEtLoginCode.getText().toString())){
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        }
    };

    // 初始化title
    private void initHeaderView() {
        // On KitKat and later the spacer view is sized to the status bar height from
        // SystemBarTintManager; the cast requires the spacer's layout params to be LinearLayout
        // params.
        if (TDevice.hasKitkat()){
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mStatusBar.getLayoutParams(); //取控件mStatusBar当前的布局参数
            linearParams.height = config.getStatusBarHeight();// 控件的高设成状态栏高度

            mStatusBar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mStatusBar
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);

        mTvTitle.setText(R.string.login_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    // 发送验证码
    private void sendSmsCode() {
        // A running countdown blocks a new request, and the field is read only after this check,
        // so a blocked tap leaves mLoginMobile unchanged.
        if (mCodeSecond > 0) {
            return;
        }
        mLoginMobile = mEtLoginMobile.getText().toString();
        if (StringUtils.isEmpty(mLoginMobile)) {
            AppContext.showToast(R.string.forget_mobile_hint);
            return;

        } else if (!StringUtils.isPhone(mLoginMobile)) {
            AppContext.showToast(R.string.forget_mobile_hint_invalid);
            return;

        } else {

            showLoadingDialog();
            // The loading dialog shown here is hidden in mForgetHandler.onFinish.
            MeApi.forget(mLoginMobile, mForgetHandler);
        }
    }

    // 启动倒计时
    private void startTimer() {
        // Cancelling any earlier timer first keeps a single timer ticking and restarts the count
        // at full length.
        cancelTimer();
        mCodeSecond = FORGET_CODE_TIMEOUT;
        mCodeTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so it only posts a message and leaves the view
        // update to mCodeHandler.
        mCodeTimer.schedule(new TimerTask() {
            public void run() {
                mCodeHandler.sendEmptyMessage(0);
            }
        }, 0, FORGET_CODE_TICKET);
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        // Removing pending messages stops a tick posted before the cancel from touching views
        // after destroy.
        mCodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 取消计时器
    private void cancelTimer() {
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
            // purge drops cancelled tasks from the timer's queue, and nulling the field makes the
            // next cancelTimer call do nothing.
            mCodeTimer.purge();
            mCodeTimer = null;
        }
    }

    // 处理登录操作
    private void handleLogin() {
        // prepareForLogin returns true to cancel, so the login goes ahead on false; the field
        // values are copied only after validation passes.
        if (prepareForLogin() == false) {
            mLoginMobile = mEtLoginMobile.getText().toString();
            mLoginCode = mEtLoginCode.getText().toString();
            // check Permission
            if (permReadPhoneState()){
                showLoadingDialog();
                MeApi.codeLogin(mLoginMobile, mLoginCode, mHandler);
            }
        }
    }

    // 校验登录输入，返回 true 表示不能登录
    private boolean prepareForLogin() {
        // Checks run in order and stop at the first failure: network, then an empty mobile, then
        // an empty code. Each failing field is focused and marked, and a toast is shown. The phone
        // format is not checked before login.
        boolean cancel = false;
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tips_no_internet);
            cancel = true;

        } else if (mEtLoginMobile.length() == 0) {
            mEtLoginMobile.requestFocus();
            mEtLoginMobile.setError();
            AppContext.showToast(R.string.login_mobile_hint);
            cancel = true;

        } else if (mEtLoginCode.length() == 0) {
            mEtLoginCode.requestFocus();
            mEtLoginCode.setError();
            AppContext.showToast(R.string.login_code_hint);
            cancel = true;

        }
        return cancel;
    }

    // 处理登录成功的user
    private void handleLoginSuccess(User user) {
        // A null user is ignored and leaves the screen open.
        if (user != null) {
            // Save User
            AppContext.getInstance().saveLoginUser(user);
            setResult(RESULT_OK);
            backActivityOnlyFinish();
        }
    }

    // 发送验证码
    private final JsonHttpResponseHandler mForgetHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            // Result carries the common status and message; a null Result is handled like a non-OK
            // reply.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                AppContext.showToast(R.string.register_code_success);
                // The countdown starts only after the server confirms the send, so a failed send
                // leaves resend available.
                startTimer();
            } else {
                // The server's message replaces the default text when present.
                String errorTips = getString(R.string.register_code_failed);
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
            // onFinish follows both success and failure, so the dialog from sendSmsCode is hidden
            // either way.
            super.onFinish();

            hideLoadingDialog();
        }
    };

    // 登录
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    // The user data sits under the member key; if it is missing, getJSONObject
                    // throws JSONException and the failure toast is shown instead.
                    JSONObject loginResult = response.getJSONObject("member");
                    User user = JsonUtils.getObject(loginResult.toString(), User.class);
                    // The user's PKey value is stored as its login password before the user is
                    // saved.
                    user.setLoginPwd(user.getPKey());
                    AppContext.showToast("登录成功");
                    handleLoginSuccess(user);

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast("登录失败，请稍后重试");
                }

            } else {
                String errorTips = "登录失败，请稍后重试";
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    errorTips = result.getMessage();
                }
                AppContext.showToast(errorTips);
                // A rejected login focuses the mobile field and marks it with an error, along with
                // the toast.
                mEtLoginMobile.requestFocus();
                mEtLoginMobile.setError();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, t, errorResponse);
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            hideLoadingDialog();
        }
    };

    // 验证码倒计时 UI
    private Handler mCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each tick decrements first, so a count starting at 60 shows 59 on the first tick. At
            // zero the timer stops and the label returns to the resend text, which lets
            // sendSmsCode run again.
            mCodeSecond--;
            if (mCodeSecond == 0) {
                cancelTimer();
                mTvCodeSeconds.setText(R.string.forget_code_resend);

            } else {
                mTvCodeSeconds.setText(getString(R.string.forget_code_seconds, mCodeSecond));
            }
        }
    };

}
