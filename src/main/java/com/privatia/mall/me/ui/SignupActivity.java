/*
 * Runs the code-and-password step of sign-up for the phone number passed in the intent. A
 * java.util.Timer fires once a second on its own thread and posts to mCodeHandler, which lowers
 * mCodeSecond on the main thread and updates the resend label; resending is allowed only once that
 * counter is at or below 0. A resend chains two requests: it fetches a page verification code,
 * then requests the SMS with it, and a successful SMS request restarts the countdown. A successful
 * registration saves the returned user as logged in and finishes with RESULT_OK.
 */
package com.privatia.mall.me.ui;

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
import com.garnerex.widget.PasswordEditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.MeApi;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.bean.WebCode;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class SignupActivity extends BaseActivity {

    /**
     * Counted in ticks, not seconds: mCodeHandler subtracts one per timer message, so 60 ticks at
     * 1000 ms each last about 60 seconds.
     */
    private static final int SIGNUP_CODE_TIMEOUT = 60;//验证码倒计时时长
    private static final int SIGNUP_CODE_TICKET = 1000;//倒计时时间间隔

    /**
     * Intent extra the caller fills with the phone number; initData copies it into mMobile, which
     * every request here sends.
     */
    public static final String SIGNUP_KEY_MOBILE = "mobile";//注册手机号

    // UI references
    @Bind(R.id.header_status_bar) View mStatusBar;
    @Bind(R.id.rl_common_header) RelativeLayout mHeader;// 顶部组件
    @Bind(R.id.tv_common_header_title) TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright) LinearLayout mHeaderRight;
    @Bind(R.id.tv_signup_mobile) TextView mTvMobile; // 手机号
    @Bind(R.id.tv_signup_code) TextView mTvCode;
    @Bind(R.id.et_signup_code) ClearEditText mEtCode; // 验证码
    @Bind(R.id.tv_signup_password) TextView mTvPassword;
    @Bind(R.id.et_signup_password) PasswordEditText mEtPassword;
    @Bind(R.id.tv_signup_code_resend) TextView mTvCodeSeconds; // 倒计时
    @Bind(R.id.btn_signup) Button mBtnSignup; // 注册

    /**
     * Caption colours for the code and password labels, loaded in initData: mFocusColor for the
     * label of the focused field, mNormalColor otherwise.
     */
    private int mNormalColor;
    private int mFocusColor;
    /**
     * Null whenever no countdown is running; startTimer, cancelTimer and onDestroy are the only
     * places that change it.
     */
    private Timer mCodeTimer;
    /**
     * Remaining ticks, set to SIGNUP_CODE_TIMEOUT by startTimer and lowered by mCodeHandler;
     * sendSmsCode treats any value at or below 0 as finished.
     */
    private int mCodeSecond;

    // data binding
    private String mMobile;
    private String mWebCode; // 网页验证码
    /**
     * Copied from the inputs in handleRegister and kept in fields so onPermissionsGranted can
     * resend them; mPassword is also stored on the saved User.
     */
    private String mSmsCode; // 手机验证码
    private String mPassword; // 登陆密码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signup;
    }

    @Override
    public void initData() {
        mNormalColor = getResources().getColor(R.color.text_color_gray);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
        mMobile = getIntent().getStringExtra(SIGNUP_KEY_MOBILE);
    }

    @Override
    public void initView() {
        initHeaderView();
        mTvMobile.setText(mMobile);

        // 倒计时
        startTimer();
    }


    @Override
    public void registerListener() {
        // Both inputs share one listener, so the button state and the caption colours always
        // reflect the two fields together.
        mEtCode.setEditListener(mEditListener);
        mEtPassword.setEditListener(mEditListener);
    }

    /**
     * Sends the registration with the values handleRegister saved before its permission check, so
     * a grant that arrives after that check still uses what the user typed.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        showLoadingDialog();
        MeApi.register(mMobile, mSmsCode, mPassword, mRegisterHandler);
    }

    @OnClick({R.id.tv_signup_code_resend, R.id.btn_signup})
    @Override
    public void onClick(View v) {
        // Both ids reach here through the debouncing listeners set in the view binder; any other
        // id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_signup_code_resend:
                // 发送验证码
                sendSmsCode();
                break;
            case R.id.btn_signup:
                // 注册
                handleRegister();
                break;
        }
    }

    /**
     * 初始化顶部组件
     */
    private void initHeaderView() {
        // On KitKat and above, the placeholder is sized to the status bar height from the tint
        // manager's config and coloured like the header. Its layout params are cast to
        // LinearLayout's, so its parent must be a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            params.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(params);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.signup_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // Taps are ignored while the countdown is still above 0. The loading dialog shown here is
        // hidden by whichever handler ends the request chain.
        if (mCodeSecond <= 0) {
            showLoadingDialog();
            MeApi.webCode(mWebCodeHandler);
        }
    }

    /**
     * 系统计时器
     */
    private void startTimer() {
        // Cancelling first keeps a restart from leaving two timers posting ticks, which would make
        // the countdown run twice as fast.
        cancelTimer();

        mCodeSecond = SIGNUP_CODE_TIMEOUT;
        mCodeTimer = new Timer();
        // A delay of 0 makes the first tick immediate, so the label shows 59 at once: 60 becomes
        // 59 at 0 ms, and 1 becomes 0 at 59000 ms.
        mCodeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's background thread, so it only posts a message; the
                // label update happens in mCodeHandler on the main thread.
                mCodeHandler.sendEmptyMessage(0);
            }
        }, 0, SIGNUP_CODE_TICKET);
    }

    private void cancelTimer() {
        if (mCodeTimer != null) {
            // purge drops the cancelled task from the timer queue; ticks already posted to
            // mCodeHandler are not removed here.
            mCodeTimer.cancel();
            mCodeTimer.purge();
            mCodeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        // Removes ticks still queued, so handleMessage cannot touch views after the activity is
        // destroyed.
        mCodeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 注册
     */
    private void handleRegister() {
        // Read into fields rather than locals because onPermissionsGranted and mRegisterHandler,
        // which copies mPassword onto the User, read them later.
        mSmsCode = mEtCode.getText().toString();
        mPassword = mEtPassword.getText().toString();
        // Checks run in order (code, then password, then permission), and only the first failing
        // input is focused and marked with a hint toast.
        if (StringUtils.isEmpty(mSmsCode)) {
            mEtCode.requestFocus();
            mEtCode.setError();
            AppContext.showToast(R.string.signup_code_hint);
        } else if (StringUtils.isEmpty(mPassword)) {
            mEtPassword.requestFocus();
            mEtPassword.setError();
            AppContext.showToast(R.string.signup_password_hint);
        } else if (permReadPhoneState()) {
            showLoadingDialog();
            MeApi.register(mMobile, mSmsCode, mPassword, mRegisterHandler);
        }
    }

    /**
     * 注册成功
     */
    private void handleRegisterSuccess(User user) {
        // A null user leaves the screen open with nothing shown beyond the earlier success toast.
        if (user != null) {
            AppContext.getInstance().saveLoginUser(user);
            // RESULT_OK tells the calling screen that registration succeeded;
            // backActivityOnlyFinish then closes this one.
            setResult(RESULT_OK);
            backActivityOnlyFinish();
        }
    }

    // 倒计时处理
    private Handler mCodeHandler = new Handler() {
        // Each message is one tick. For example, with mCodeSecond at 3 it shows the seconds text
        // with 2; at 1 it drops to 0, stops the timer and shows the resend text, which lets
        // sendSmsCode run again.
        @Override
        public void handleMessage(Message msg) {
            mCodeSecond--;
            if (mCodeSecond == 0) {
                cancelTimer();
                mTvCodeSeconds.setText(R.string.signup_code_resend);
            } else {
                mTvCodeSeconds.setText(getString(R.string.signup_code_seconds, mCodeSecond));
            }
        }
    };


    // 文本框监听事件
    private IEditTextListener mEditListener = new IEditTextListener() {
        @Override
        public void afterTextChange() {
            // The signup button is enabled only while both the code and the password are
            // non-empty; clearing either one disables it again.
            if (!StringUtils.isEmpty(mEtPassword.getText().toString())
                    && !StringUtils.isEmpty(mEtCode.getText().toString())) {
                mBtnSignup.setEnabled(true);
            } else {
                mBtnSignup.setEnabled(false);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Both captions are reset first and then only the focused field's caption is
            // highlighted, so losing focus leaves both in the normal colour.
            mTvCode.setTextColor(mNormalColor);
            mTvPassword.setTextColor(mNormalColor);

            if (v == mEtCode) {
                if (hasFocus) {
                    mTvCode.setTextColor(mFocusColor);
                }
            } else if (v == mEtPassword) {
                if (hasFocus) {
                    mTvPassword.setTextColor(mFocusColor);
                }
            }
        }

        @Override
        public void onClearIconVisible(boolean visible) {
            // nothing
        }

        @Override
        public void onTextClear() {
            // nothing
        }
    };


    // request handler

    /**
     * 获取网页验证码
     */
    private final JsonHttpResponseHandler mWebCodeHandler = new JsonHttpResponseHandler() {
        // First step of a resend. On an OK result it reads webPageVerificationCode, maps it to
        // WebCode and, when the code is non-empty, moves on to MeApi.smsCode while keeping the
        // loading dialog open.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    // Cleared before parsing, so a missing or unparsable object caught below ends
                    // in the empty-code branch instead of reusing an older code.
                    mWebCode = null;
                    JSONObject code = response.getJSONObject("webPageVerificationCode");
                    WebCode webCode = JsonUtils.getObject(code.toString(), WebCode.class);
                    if (webCode != null) {
                        mWebCode = webCode.getWebCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(mWebCode)) {
                    hideLoadingDialog();
                    AppContext.showToast(R.string.register_code_failed);
                } else {
                    // The dialog stays up here; mSmsCodeHandler.onFinish hides it once the second
                    // request completes.
                    MeApi.smsCode(mMobile, mWebCode, mSmsCodeHandler);
                }
            } else {
                hideLoadingDialog();
                AppContext.showToast(result.getMessage());
            }
        }

        // Both failure variants hide the dialog themselves, because this handler's onFinish does
        // not.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * 获取手机验证码
     */
    private final JsonHttpResponseHandler mSmsCodeHandler = new JsonHttpResponseHandler() {
        // Only a successful SMS request restarts the countdown. On failure, the server's message
        // is shown when present, otherwise the generic failure text.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                AppContext.showToast(R.string.register_code_success);
                startTimer();
            } else {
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
            // onFinish runs after success and failure alike, so the dialog opened in sendSmsCode
            // is closed here on both outcomes.
            super.onFinish();
            hideLoadingDialog();
        }
    };

    /**
     * 注册
     */
    private final JsonHttpResponseHandler mRegisterHandler = new JsonHttpResponseHandler() {
        // On an OK result it shows the success toast, maps the member object to a User and
        // attaches the password typed here before saving. A JSONException is only printed and
        // leaves the screen open.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                AppContext.showToast("注册成功");
                try {
                    JSONObject person = response.getJSONObject("member");
                    User user = JsonUtils.getObject(person.toString(), User.class);
                    user.setLoginPwd(mPassword);
                    handleRegisterSuccess(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Fallback text used when the result is missing or its message is empty.
                String errorTips = "注册失败，请稍后重试";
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
            // Hides the dialog shown by handleRegister or onPermissionsGranted, whether the
            // request succeeded or failed.
            super.onFinish();
            hideLoadingDialog();
        }
    };

}
