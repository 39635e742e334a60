/*
 * Shows a mobile-number and password sign-in form, runs the login call in the background through
 * loginWorker, and reports the outcome to the caller as the activity result. The number and
 * password are copied into fields when the button is pressed, and processTask sends them from
 * there. On success the session is stored in appContext, the member name is returned under "user"
 * and the screen finishes. Registration and password reset are opened for a result, and the
 * loggedIn flag decides in finish() whether RESULT_CANCELED replaces whatever result was set.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.LoginResult;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.ClearEditText.OnTextClearListener;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.utils.DigitalUtils;
import lib.kaka.android.utils.StringUtils;

public class LoginActivity extends BaseActivity {
	/**
	 * The two request codes tell onActivityResult which child screen is reporting back.
	 */
	private final int registerRequestCode = 1;
	private final int resetPasswdRequestCode = 2;

	String mobileNumber;
	String password;
	ClearEditText mobileInput;
	ClearEditText passwordInput;
	Button loginButton;
	/**
	 * Set just before finish() on every success path, so that finish() keeps RESULT_OK instead of
	 * overwriting it with RESULT_CANCELED.
	 */
	boolean loggedIn;

	AccountService memberService = new AccountServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == registerRequestCode) {
			if (resultCode == RESULT_OK) {
				// A completed registration counts as a login here: RESULT_OK is forwarded with no
				// data, and this screen closes.
				this.setResult(RESULT_OK);
				loggedIn = true;
				finish();
				return;
			}
		} else if (requestCode == resetPasswdRequestCode) {
			if (resultCode == RESULT_OK) {
				// A returned number fills the field with the cursor at its end; an empty or
				// missing number clears the field instead.
				if (data != null) {
					String mobileNumber = data.getStringExtra("mobileNumber");
					if (StringUtils.isNotEmpty(mobileNumber)) {
						mobileInput.setText(mobileNumber);
						mobileInput.setSelection(mobileNumber.length());
					} else {
						mobileInput.setText("");

					}
					// The old password is cleared in both cases, because it no longer matches the
					// account.
					passwordInput.setText("");
				}

				// The toast appears for every RESULT_OK from the reset screen, even when no data
				// came back.
				makeToast(R.string.toast_password_reseted);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Back presses and any other exit also pass through here, so they report RESULT_CANCELED
		// unless a login or registration succeeded.
		if (!loggedIn) {
			this.setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	public void onTopRightClick(View v) {
		onRegisterClick(v);
	}

	@Override
	protected void handleRpcException(RpcException rpcException) {
		super.handleRpcException(rpcException);
		// After the base handling, any RPC failure on this screen clears the stored login state
		// and user name.
		appContext.setLoggedIn(false);
		appContext.setUserName("");
	}

	//
	// button listeners
	//

	public void onLoginClick(View v) {
		// The values are copied into fields because the worker reads them on its background thread
		// rather than from the views.
		mobileNumber = mobileInput.getText().toString();
		password = passwordInput.getText().toString();

		executeTask(loginWorker);
	}

	public void onRegisterClick(View v) {
		startActivityForResult(new Intent(this, RegisterActivity.class), registerRequestCode);
	}

	public void onPasswdForgetClick(View v) {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, ResetPasswdActivity.class);
		startActivityForResult(intent, resetPasswdRequestCode);
	}

	//
	// internal operations
	//

	private void initViews() {
		initTitleBar();

		mobileInput = (ClearEditText) findViewById(R.id.user_name_input);
		passwordInput = (ClearEditText) findViewById(R.id.user_pwd_input);
		// Prefills the last stored user name, which onTaskSuccess sets to the mobile number.
		mobileInput.setText(appContext.getUserName());
		loginButton = (Button) findViewById(R.id.login_btn);

	}

	private void initTitleBar() {
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left_img).setVisibility(View.VISIBLE);

		findViewById(R.id.title_btn_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_back_text)).setText(R.string.btn_back);

		((TextView) findViewById(R.id.title_text)).setText(R.string.title_member_login);

		// The right title button is hidden, but onTopRightClick still sends any click on it to
		// registration.
		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_btn_right_text)).setText(R.string.title_member_register);
	}

	private void bindListeners() {
		passwordInput.addTextChangedListener(inputWatcher);
		mobileInput.addTextChangedListener(inputWatcher);
		// Clearing the number with the clear control also empties the password field.
		mobileInput.setOnTextClearListener(new OnTextClearListener() {

			@Override
			public void onTextClearAfter(String text) {
				passwordInput.setText("");
			}
		});
	}

	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String code = passwordInput.getText().toString();
			String mobile = mobileInput.getText().toString();
			// The login button is enabled only while both fields are non-empty. For example, a
			// number of "13800138000" with an empty password disables it.
			loginButton.setEnabled(StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(mobile));
		}
	};

	//
	// async operations
	//

	private AsyncWorker<LoginResult> loginWorker = new AsyncWorker<LoginResult>() {
		@Override
		public LoginResult processTask(Object... arg0) throws Exception {

			// The password is hashed with DigitalUtils.md5, and every 'e' in the hash is replaced
			// by 'g' before it is sent. RegisterCommitActivity applies the same replace step when
			// it registers a password.
			LoginResult result = memberService.login(mobileNumber, DigitalUtils.md5(password).replace('e', 'g'));
			return result;
		}

		@Override
		public void onTaskSuccess(LoginResult result) {
			makeToast(R.string.toast_login_succeed);
			appContext.setLoggedIn(true);
			appContext.setUserName(mobileNumber);

			Intent intent = new Intent();
			// The caller receives the member's name from the login result under the "user" extra.
			intent.putExtra("user", result.getMember().getName());

			setResult(RESULT_OK, intent);
			loggedIn = true;
			finish();
		}

		@Override
		public void onTaskException(Exception ex) {
			makeToast(R.string.toast_login_failed);
			// A failure resets only the logged-in flag and keeps the stored user name.
			appContext.setLoggedIn(false);
		}
	};
}
