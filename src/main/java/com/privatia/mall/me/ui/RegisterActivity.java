/*
 * Collects a mobile number, checks it, and starts registration through two chained requests.
 * handleRegister validates the input, shows a loading dialog and asks MeApi.webCode for a code.
 * mWebCodeHandler stores it in mWebCode and, when present, calls MeApi.smsCode with mMobile and
 * that code, handled by mSmsCodeHandler. On success the number goes to SignupActivity with request
 * code 101, and when that screen returns RESULT_OK this one passes RESULT_OK back and closes.
 */
package com.privatia.mall.me.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.privatia.mall.me.bean.WebCode;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;

    @Bind(R.id.tv_register_mobile)
    TextView mTvMobile;
    @Bind(R.id.et_register_mobile)
    ClearEditText mEtMobile;

    @Bind(R.id.btn_next)
    Button mBtnNext;

    /**
     * Label colors read in initData: gray normally, primary while the number field has focus.
     */
    private int mNormalColor;
    private int mFocusColor;

    /**
     * Number captured when next is tapped; the SMS request and the Bundle for SignupActivity use
     * this value, not the live field text.
     */
    private String mMobile;
    /**
     * Code from the first request, passed on to the SMS request.
     */
    private String mWebCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        mNormalColor = getResources().getColor(R.color.text_color_gray);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void initView() {
        initHeaderView();
    }

    @Override
    public void registerListener() {
        mEtMobile.setEditListener(mEditListener);
    }

    /**
     * 初始化标题栏
     */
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
        mTvTitle.setText(R.string.register_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 文本框监听事件
     */
    private IEditTextListener mEditListener = new IEditTextListener() {
        @Override
        public void onTextClear() {

        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Resets to gray first so the label returns to normal when focus leaves, then colors
            // it only when the number field gains focus.
            mTvMobile.setTextColor(mNormalColor);
            if (view == mEtMobile && hasFocus) {
                mTvMobile.setTextColor(mFocusColor);
            }
        }

        @Override
        public void onClearIconVisible(boolean isVisible) {

        }

        @Override
        public void afterTextChange() {
            // Next is enabled only while the field has text; the number's format is checked later
            // in handleRegister.
            if (!StringUtils.isEmpty(mEtMobile.getText().toString())) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }
        }
    };

    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_next:
                handleRegister();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request code 101, the one used to start SignupActivity, closes this
        // screen and reports RESULT_OK to its caller; a cancel leaves the user here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    setResult(RESULT_OK);
                    backActivityOnlyFinish();
                    break;

                default:
                    break;
            }
        }
    }

    private void handleRegister() {
        mMobile = mEtMobile.getText().toString();
        // An empty or malformed number focuses the field, marks it with an error and toasts a
        // hint, and no request is sent.
        if (StringUtils.isEmpty(mMobile)) {
            mEtMobile.requestFocus();
            mEtMobile.setError();
            AppContext.showToast(R.string.register_mobile_hint);
            return;
        }
        if (!StringUtils.isPhone(mMobile)) {
            mEtMobile.requestFocus();
            mEtMobile.setError();
            AppContext.showToast(R.string.register_mobile_hint_invalid);
            return;
        }

        // The dialog stays up across both requests: the web code handler hides it on its failure
        // paths, and the SMS handler's onFinish hides it otherwise.
        showLoadingDialog();
        MeApi.webCode(mWebCodeHandler);
    }

    /**
     * 显示验证码请求回调
     */
    private final JsonHttpResponseHandler mWebCodeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    // mWebCode is cleared first, so it stays empty when the reply lacks the code
                    // object or fails to parse.
                    mWebCode = null;
                    JSONObject codeResult = response.getJSONObject("webPageVerificationCode");
                    WebCode webCode = JsonUtils.getObject(codeResult.toString(), WebCode.class);
                    if (webCode != null) {
                        mWebCode = webCode.getWebCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Without a code the chain stops here with a failure toast; with one, the dialog
                // stays up for the SMS request.
                if (StringUtils.isEmpty(mWebCode)) {
                    hideLoadingDialog();
                    AppContext.showToast(R.string.register_code_failed);
                } else {
                    MeApi.smsCode(mMobile, mWebCode, mSmsCodeHandler);
                }
            } else {
                hideLoadingDialog();
                AppContext.showToast(result.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        // The String-response overload covers replies that cannot be read as JSON, so those also
        // hide the dialog and show the network error.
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
     * 获取验证码请求回调
     */
    private final JsonHttpResponseHandler mSmsCodeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            // On success this screen stays open under SignupActivity, and onActivityResult checks
            // request code 101 when it returns.
            if (result != null && result.isOK()) {
                AppContext.showToast(R.string.register_code_success);

                Bundle bundle = new Bundle();
                bundle.putString("mobile", mMobile);
                gotoActivityForResultNotFinish(SignupActivity.class, bundle, 101);
            } else {
                // The server's message is preferred; the generic code-failure text is used when
                // the reply did not parse or its message is empty.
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
            // Hides the dialog after the SMS request succeeds or fails, ending the loading shown
            // in handleRegister.
            super.onFinish();
            hideLoadingDialog();
        }
    };
}
