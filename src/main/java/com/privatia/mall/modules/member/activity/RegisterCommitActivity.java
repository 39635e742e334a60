/*
 * Second registration step: takes the mobile number from the intent, has the user enter the SMS
 * code and a password twice, and submits them through commitWorker. A 60-second countdown on the
 * send button starts when the screen opens and after each resend. A Timer posts a message every
 * second to countdownHandler, which counts down on the UI thread and turns the button into an
 * enabled resend button at zero. On success the session is stored in appContext and the member
 * name is returned with RESULT_OK; finish() sets RESULT_CANCELED on every other exit.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.LoginResult;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.privatia.mall.modules.member.service.RegisterRequest;
import com.garnerex.widget.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import com.garnerex.util.DigitalUtils;
import lib.kaka.android.utils.StringUtils;

public class RegisterCommitActivity extends BaseActivity {
	boolean registered;

	String mobileNumber;
	String webPageVerificationCode;

	private String verificationCode;
	private String password;
	private String confirmPassword;
	int countdownSeconds;
	private Timer countdownTimer;

	private ClearEditText codeInput;
	private ClearEditText passwordInput;
	private ClearEditText confirmInput;
	Button codeButton;

	AccountService memberService = new AccountServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_commit);

		readIntentExtras();
		initViews();
		// The countdown starts at once because the previous screen has already requested a code.
		startCountdown();
	}

	@Override
	public void finish() {
		if (!registered) {
			this.setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and drops queued ticks so that no message reaches the views after
		// destruction.
		cancelTimer();
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//
	// button listeners
	//

	public void onMobileCodeClick(View v) {
		// A resend uses the same register call as the previous screen, with the number from the
		// intent and no further checks.
		executeTask(sendCodeWorker);
	}

	public void onCommitClick(View v) {
		if (!validateCode() || !validatePasswords()) {
			return;
		}

		if (!appContext.isOnlineMode()) {
			makeToast(R.string.toast_network_unavailable);
		} else {
			// The single registerRequest field is reused, so it is cleared before each fill.
			registerRequest.clear();
			registerRequest.setMobileNumber(mobileNumber);
			// The password is stored as its md5 hash with every 'e' replaced by 'g', the same
			// transform LoginActivity applies when signing in.
			registerRequest.setPassword(DigitalUtils.md5(password).replace('e', 'g'));
			registerRequest.setVerificationCode(verificationCode);
			executeTask(commitWorker);
		}
	}

	//
	// internal operations
	//

	private void readIntentExtras() {
		Intent intent = getIntent();
		mobileNumber = intent.getStringExtra("mobileNumber");
		webPageVerificationCode = intent.getStringExtra("webPageVerificationCode");
	}

	private void initViews() {
		initTitleBar();

		codeInput = (ClearEditText) findViewById(R.id.register_sms_code_input);
		codeButton = (Button) findViewById(R.id.register_send_sms_btn);
		passwordInput = (ClearEditText) findViewById(R.id.register_pwd_input);
		confirmInput = (ClearEditText) findViewById(R.id.user_confirm_pwd_input);
	}

	private void initTitleBar() {
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left_img).setVisibility(View.VISIBLE);

		findViewById(R.id.title_btn_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_back_text)).setText(R.string.btn_back);

		((TextView) findViewById(R.id.title_text)).setText(R.string.title_member_register);

		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_btn_right_text)).setText(R.string.btn_sign_in);
	}

	private boolean validateCode() {
		verificationCode = codeInput.getText().toString();

		boolean valid;
		if (StringUtils.isEmpty(verificationCode)) {
			makeToast(R.string.toast_invalid_mobile_code);
			codeInput.requestFocus();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	private boolean validatePasswords() {
		password = passwordInput.getText().toString();
		confirmPassword = confirmInput.getText().toString();

		boolean valid;

		if (StringUtils.isEmpty(password)) {
			makeToast(R.string.toast_invalid_password);
			passwordInput.requestFocus();
			valid = false;
		} else if (password.length() < 6 || password.length() > 20) {
			makeToast(R.string.toast_invalid_password_length);
			passwordInput.requestFocus();
			valid = false;
		} else if (StringUtils.isEmpty(confirmPassword)) {
			makeToast(R.string.toast_invalid_confirm_password);
			confirmInput.requestFocus();
			valid = false;
		} else if (!password.equals(confirmPassword)) {
			makeToast(R.string.toast_confirm_password_mismatch);
			confirmInput.requestFocus();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	final void startCountdown() {
		// Resets the count to 60 and disables the button until the count runs out.
		countdownSeconds = 60;
		codeButton.setEnabled(false);
		codeButton.setText(getString(R.string.btn_countdowning, countdownSeconds));
		codeInput.requestFocus();

		restartTimer();
	}

	private void restartTimer() {
		// Any running timer is cancelled first, so that a resend never leaves two timers ticking
		// the same counter.
		cancelTimer();

		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	final void cancelTimer() {
		if (countdownTimer != null) {
			// The timer is cancelled, purged and set to null, so calling cancelTimer again does
			// nothing.
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	//
	// Handler & Workers
	//

	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The count is decremented before the test, and any value at or below zero ends the
			// countdown.
			if (--countdownSeconds <= 0) {
				codeButton.setEnabled(true);
				codeButton.setText(R.string.btn_resend);
				cancelTimer();
			} else {
				codeButton.setText(getString(R.string.btn_countdowning, countdownSeconds));
			}
		}
	};
	RegisterRequest registerRequest = new RegisterRequest();

	private AsyncWorker<Void> sendCodeWorker = new AsyncWorker<Void>() {
		@Override
		public Void processTask(Object... arg0) throws Exception {
			memberService.register(mobileNumber);
			return null;
		}

		@Override
		public void onTaskBegin() {
			// Both password fields are cleared whenever a new code is requested.
			passwordInput.setText("");
			confirmInput.setText("");
		};

		@Override
		public void onTaskSuccess(Void result) {
			startCountdown();
			makeToast(R.string.toast_verification_code_sent);
		}

		@Override
		public void onTaskException(Exception ex) {
			makeToast(R.string.toast_verification_code_unsent);
		}
	};

	private AsyncWorker<LoginResult> commitWorker = new AsyncWorker<LoginResult>() {
		@Override
		public LoginResult processTask(Object... arg0) throws Exception {
			LoginResult result = memberService.submitRegister(registerRequest);
			return result;
		}

		@Override
		public void onTaskSuccess(LoginResult result) {
			makeToast(R.string.toast_register_succeed);
			appContext.setLoggedIn(true);
			appContext.setUserName(mobileNumber);

			Intent intent = new Intent();
			intent.putExtra("user", result.getMember().getName());

			setResult(RESULT_OK, intent);
			registered = true;
			finish();
		}

		@Override
		public void onTaskException(Exception ex) {
			if (ex instanceof RpcException) {
				RpcException rpce = (RpcException) ex;
				// RPC code 1 gets its own message; every other RPC code and every other exception
				// show the generic failure toast.
				if (rpce.getCode() == 1) {
					makeToast(R.string.toast_register_failed_1);
				} else {
					makeToast(R.string.toast_register_failed_0);
				}
			} else {
				makeToast(R.string.toast_register_failed_0);
			}
		}
	};
}
