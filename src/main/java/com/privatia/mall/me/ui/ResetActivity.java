/*
 * Sets a new password for a mobile number, then logs that number in. initData reads the mobile
 * number and sign from the starting intent. Tapping commit sends them, with the typed password,
 * through MeApi.reset. When the reset succeeds, mResetHandler starts MeApi.login, which may
 * instead come later through onPermissionsGranted. mLoginHandler saves or clears the stored user
 * and finishes the screen with RESULT_OK. The loading dialog shown before the reset stays up
 * through the login, and is hidden by a reset failure or by mLoginHandler.onFinish.
 */
package com.privatia.mall.me.ui;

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

public class ResetActivity extends BaseActivity {

    /**
     * These are intent extra keys. A missing extra leaves mMobile or mSign null, and that null is
     * passed on to the reset and login requests.
     */
    public static final String RESET_KEY_MOBILE = "mobile";
    public static final String RESET_KEY_SIGN = "sign";

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.tv_reset_password)
    TextView mTvPassword;
    @Bind(R.id.et_reset_password)
    PasswordEditText mEtPassword;
    @Bind(R.id.btn_commit)
    Button mBtnCommit;

    private String mMobile;
    private String mSign;
    /**
     * Set in handleReset and read again by both login paths, so the reset and the following login
     * use the same password.
     */
    private String mPassword;
    /**
     * Label colours are resolved once in initData and swapped by the focus listener.
     */
    private int mNormalColor;
    private int mFocusColor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset;
    }

    @Override
    public void initData() {
        mNormalColor = getResources().getColor(R.color.text_color_gray);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
        mMobile = getIntent().getStringExtra(RESET_KEY_MOBILE);
        mSign = getIntent().getStringExtra(RESET_KEY_SIGN);
    }

    @Override
    public void initView() {
        initHeaderView();
    }

    @Override
    @OnClick({R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                handleReset();
                break;
        }
    }

    @Override
    public void registerListener() {
        // Without this listener, the commit button's enabled state and the label colour never
        // change.
        mEtPassword.setEditListener(mEditListener);
    }

    private IEditTextListener mEditListener = new IEditTextListener() {

        @Override
        public void onTextClear() {
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            // The colour is reset to normal first, so the label takes the focus colour only while
            // the password field itself holds focus.
            mTvPassword.setTextColor(mNormalColor);
            if(view == mEtPassword && focus) {
                mTvPassword.setTextColor(mFocusColor);
            }
        }

        @Override
        public void onClearIconVisible(boolean visible) {
        }

        @Override
        public void afterTextChange() {
            // Commit is enabled only while the field has text; handleReset still checks for an
            // empty password on its own.
            if(!StringUtils.isEmpty(mEtPassword.getText().toString())) {
                mBtnCommit.setEnabled(true);
            }else{
                mBtnCommit.setEnabled(false);
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This is the second route to login, taken when handleLogin did not send the request at
        // once. It reuses the mobile number and password kept from the reset.
        MeApi.login(mMobile, mPassword, mLoginHandler);
    }


    /* private method */
    private void initHeaderView() {
        // Only when hasKitkat() is true does the spacer get the tint manager's status bar height
        // and the header colour. The cast requires the spacer's parent to be a LinearLayout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.reset_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    private void handleReset(){
        mPassword = mEtPassword.getText().toString();
        // An empty password marks the field and shows a hint instead of sending anything. The
        // loading dialog appears only when a request actually goes out.
        if(StringUtils.isEmpty(mPassword)) {
            mEtPassword.requestFocus();
            mEtPassword.setError();
            AppContext.showToast(R.string.reset_password_hint);
        } else {
            showLoadingDialog();
            MeApi.reset(mMobile, mPassword, mSign, mResetHandler);
        }
    }

    private void handleLogin() {
        // When permReadPhoneState returns false, nothing is sent here, and the login then depends
        // on onPermissionsGranted.
        if(permReadPhoneState()) {
            MeApi.login(mMobile, mPassword, mLoginHandler);
        }
    }

    /**
     * A null user clears the stored login. In both branches the screen finishes with RESULT_OK,
     * even when the login after a successful reset failed.
     */
    private void handleLoginSuccess(User user){
        if(user != null) {
            AppContext.getInstance().saveLoginUser(user);
        } else {
            AppContext.getInstance().cleanLoginUser();
        }
        setResult(RESULT_OK);
        backActivityOnlyFinish();
    }

    /**
     * Http request handler
     */
    private final JsonHttpResponseHandler mResetHandler = new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            // Parsing may yield null. Both a null result and a result that is not OK go to the
            // error branch.
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if(result != null && result.isOK()) {
                AppContext.showToast(R.string.reset_success);
                // The loading dialog is left visible here; the login handler's onFinish hides it.
                handleLogin();
            } else {
                String errorTips = getString(R.string.reset_failed);
                // A non-empty server message replaces the generic reset_failed text.
                if(result != null && !StringUtils.isEmpty(result.getMessage())){
                    errorTips = result.getMessage();
                }
                hideLoadingDialog();
                AppContext.showToast(errorTips);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };


    private final JsonHttpResponseHandler mLoginHandler = new JsonHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if(result != null && result.isOK()) {
                // This text is hard-coded, unlike the string resources used in the reset handler.
                AppContext.showToast("登录成功");
                try{
                    JSONObject member = response.getJSONObject("member");
                    User user = JsonUtils.getObject(member.toString(), User.class);
                    // The password typed on this screen is stored on the user before the user is
                    // saved.
                    user.setLoginPwd(mPassword);
                    handleLoginSuccess(user);
                }catch (JSONException e){
                    // A response without a member object leaves the screen open with no user
                    // saved. onFinish still hides the dialog.
                    e.printStackTrace();
                }

            } else {
                String errorTips = "登录失败，请稍后重试";
                if(result != null && !StringUtils.isEmpty(result.getMessage())){
                    errorTips = result.getMessage();
                }
                AppContext.showToast(errorTips);
                // A rejected login still finishes the screen, with the stored user cleared.
                handleLoginSuccess(null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            AppContext.showToast(R.string.tips_network_failed);
            // A network failure is handled like a rejected login: the stored user is cleared and
            // the screen finishes.
            handleLoginSuccess(null);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // The dialog is hidden for every login outcome, including the member-parsing error
            // that leaves the screen open.
            hideLoadingDialog();
        }
    };
}
