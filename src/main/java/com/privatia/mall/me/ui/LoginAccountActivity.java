/*
 * Handles logging in with an account name and password. The base activity runs getLayoutId,
 * initData, initView and registerListener; one edit listener keeps the field icons in step with
 * focus and enables the login button only while both fields hold text. A login click validates the
 * network and input, copies the fields into mLoginName and mLoginPwd, checks the phone-state
 * permission and sends the request through mHandler, which parses the reply, saves the user and
 * finishes with RESULT_OK. A RESULT_OK coming back from the register or forget screens also
 * finishes this screen with RESULT_OK.
 */
package com.privatia.mall.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号登录
 */

public class LoginAccountActivity extends BaseActivity {

    protected static final String TAG = LoginAccountActivity.class.getSimpleName();

    /**
     * These fields are filled by the view binder, so they are null until binding has run.
     */
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.et_login_name)
    ClearEditText mEtLoginName;
    @Bind(R.id.et_login_password)
    PasswordEditText mEtLoginPassword;
    @Bind(R.id.iv_login_name)
    ImageView mIvLoginName;
    @Bind(R.id.iv_login_password)
    ImageView mIvLoginPassword;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.tv_login_error)
    TextView mTvLoginError;

    /**
     * Request codes tell apart results from the register and forget screens; onActivityResult
     * treats both the same way.
     */
    public static final int REQUEST_CODE_REGISTER = 101;
    public static final int REQUEST_CODE_FORGET = 102;

    /**
     * mLoginName holds the saved name after initData and the typed name after a login click; the
     * pair is reused by onPermissionsGranted.
     */
    private String mLoginName = "";
    private String mLoginPwd = "";

    //Activity 内部监听
    private IEditTextListener mEditListener = new IEditTextListener() {
        @Override
        public void onTextClear() {
            mEtLoginName.setText("");
            mEtLoginPassword.setText("");
        }

        @Override
        public void onClearIconVisible(boolean isVisible) {

        }

        @Override
        public void onFocusChange(View view, boolean b) {
            // Both fields share this listener, so the view identity picks which icon to swap; any
            // other view is ignored.
            if (view == mEtLoginPassword) {
                if (b) {
                    mIvLoginPassword.setImageResource(R.drawable.ic_login_pwd_selected);
                } else {
                    mIvLoginPassword.setImageResource(R.drawable.ic_login_pwd);
                }
            } else if (view == mEtLoginName) {
                if (b) {
                    mIvLoginName.setImageResource(R.drawable.ic_login_name_selected);
                } else {
                    mIvLoginName.setImageResource(R.drawable.ic_login_name);
                }
            }
        }

        @Override
        public void afterTextChange() {
            // For example, name "abc" with an empty password disables the button, and it is
            // enabled again once the password gets a character.
            if (!StringUtils.isEmpty(mEtLoginName.getText().toString()) && !StringUtils.isEmpty(mEtLoginPassword.getText().toString())) {
                mBtnLogin.setEnabled(true);
            } else {
                mBtnLogin.setEnabled(false);
            }
        }
    };

    /**
     * One handler instance serves every login request; its callbacks touch the activity's views
     * and fields.
     */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            // The whole reply is parsed as a Result to read its status and message; a null parse
            // falls through to the error branch.
            Result result = JsonUtils.getObject(response.toString(), Result.class);

            if (result != null && result.isOK()) {
                try {
                    // getJSONObject throws JSONException when "member" is missing, which lands in
                    // the catch below with the fallback toast.
                    JSONObject loginResult = response.getJSONObject("member");
                    User user = JsonUtils.getObject(loginResult.toString(), User.class);
                    if (user == null) {
                        AppContext.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        return;
                    }
                    // The password comes from mLoginPwd, the value sent with this request.
                    user.setLoginPwd(mLoginPwd);

                    AppContext.showToast("\u767b\u5f55\u6210\u529f");
                    handleLoginSuccess(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                }
            } else {
                // The fallback text is shown unless the server reply carries a non-empty message.
                String errorTips = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                    errorTips = result.getMessage();
                }
                AppContext.showToast(errorTips);
                // Any rejected login puts focus back on the name field and marks it with an error.
                mEtLoginName.requestFocus();
                mEtLoginName.setError();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // Every failure reported through this overload shows the same network toast, whatever
            // the status code.
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both success and failure, so the loading dialog is hidden on every
            // path, including the early return for a null user.
            hideLoadingDialog();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_account;
    }

    @Override
    public void initData() {
        // initView prefills the name field from this value, so initView needs to run after
        // initData.
        mLoginName = AppContext.getInstance().getLoginName();
    }

    @Override
    public void initView() {
        initHeaderView();

        if (!StringUtils.isEmpty(mLoginName)) {
            mEtLoginName.setText(mLoginName);
            // Puts the cursor after the last character, e.g. an 11-character name gives selection
            // 11.
            mEtLoginName.setSelection(mLoginName.length());
        }
    }

    @Override
    public void registerListener() {
        super.registerListener();

        // Sharing mEditListener between both fields is why onFocusChange compares the view.
        mEtLoginName.setEditListener(mEditListener);
        mEtLoginPassword.setEditListener(mEditListener);
    }

    @OnClick({R.id.btn_login, R.id.tv_login_register, R.id.tv_login_forget})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                handleLogin();
                break;
            case R.id.tv_login_register:
                gotoActivityForResultNotFinish(RegisterActivity.class, REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_login_forget:
                Bundle bundle = new Bundle();
                // Whatever is in the name field is passed as "mobile", which can be an empty
                // string.
                bundle.putString("mobile", mEtLoginName.getText().toString());
                gotoActivityForResultNotFinish(ForgetActivity.class, bundle, REQUEST_CODE_FORGET);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves this screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_REGISTER:
                case REQUEST_CODE_FORGET:
                    setResult(RESULT_OK);
                    // The caller of this screen sees RESULT_OK just as after a direct login.
                    backActivityOnlyFinish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Repeats the login with the mLoginName and mLoginPwd that handleLogin stored before its
        // permission check; requestCode is not looked at.
        showLoadingDialog();
        MeApi.login(mLoginName, mLoginPwd, mHandler);
    }

    private void initHeaderView() {
        //添加状态栏
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            // The cast requires mStatusBar's parent to be a LinearLayout; another parent type
            // would throw ClassCastException.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams(); //取控件mStatusBar当前的布局参数
            linearParams.height = config.getStatusBarHeight();// 高度设为系统状态栏高度
            mStatusBar.setLayoutParams(linearParams); //使设置好的布局参数应用到控件mStatusBar
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.login_account_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    private void handleLogin() {
        // prepareForLogin returns true when a check failed, so the request is only sent when it
        // returns false.
        if (!prepareForLogin()) {
            mLoginName = mEtLoginName.getText().toString();
            mLoginPwd = mEtLoginPassword.getText().toString();

            // When permReadPhoneState returns false nothing is sent here; the fields are already
            // stored for onPermissionsGranted.
            if (!permReadPhoneState()) return;

            showLoadingDialog();
            MeApi.login(mLoginName, mLoginPwd, mHandler);
        }
    }

    private boolean prepareForLogin() {
        // Checks run in order: network, then name, then password; the first that fails focuses the
        // field or shows a toast and makes the method return true.
        if (!TDevice.hasInternet()) {
            AppContext.showToastShort(R.string.tips_no_internet);
        } else if (mEtLoginName.length() == 0) {
            mEtLoginName.requestFocus();
            mEtLoginName.setError();
            AppContext.showToast(R.string.login_name_hint);
        } else if (mEtLoginPassword.length() == 0) {
            mEtLoginPassword.requestFocus();
            mEtLoginPassword.setError();
            AppContext.showToast(R.string.login_password_hint);
        } else {
            return false;
        }

        return true;
    }

    private void handleLoginSuccess(User user) {
        // A null user leaves the screen open without saving anything.
        if (user != null) {
            AppContext.getInstance().saveLoginUser(user);

            // RESULT_OK tells the caller that a user is now saved.
            setResult(RESULT_OK);
            backActivityOnlyFinish();
        }
    }

}
