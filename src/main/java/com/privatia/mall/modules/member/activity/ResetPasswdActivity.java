/*
 * First step of password reset: the user enters a mobile number, requests an SMS code, and submits
 * the number with the typed value through resetWorker. On success ResetPasswdCommitActivity opens
 * for a result with the number. When that screen reports RESULT_OK, this one returns RESULT_OK
 * with the number under "mobileNumber", which LoginActivity uses to fill its field. The send
 * button runs the same 60-second countdown as in registration, driven by a Timer that posts one
 * message per second to countdownHandler.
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
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.garnerex.widget.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.InputValidateUtils;
import lib.kaka.android.utils.StringUtils;

public class ResetPasswdActivity extends BaseActivity {
	/**
	 * The onActivityResult parameter has the same name as this field, so the code compares against
	 * this.requestCode.
	 */
	private final int requestCode = 1;

	private boolean resultOk;

	String title;
	String mobileNumber;
	private ClearEditText mobileInput;
	private ClearEditText passwordInput;

	String newPassword;
	int countdownSeconds;
	private Timer countdownTimer;

	Button codeButton;

	AccountService memberService = new AccountServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_passwd);

		readIntentExtras();
		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code and RESULT_OK must both match; any other result goes to super and this
		// screen stays open.
		if (requestCode == this.requestCode && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			// The number returned is the one last read by validateMobile.
			intent.putExtra("mobileNumber", mobileNumber);
			setResult(RESULT_OK, intent);

			resultOk = true;
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void finish() {
		if (!resultOk) {
			this.setResult(RESULT_CANCELED);
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		// Stops the timer and drops queued ticks so that no message reaches the views after
		// destruction.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	//
	// button listeners
	//

	public void onMobileCodeClick(View v) {
		// validateMobile also stores the field's text in mobileNumber, which is where the worker
		// reads the number.
		if (validateMobile()) {
			executeTask(sendCodeWorker);
		}
	}

	public void onNextClick(View v) {
		// The number is checked again so the reset uses the field's current text, even if it
		// changed after the code was sent.
		if (!validateMobile() || !validatePassword()) {
			return;
		}

		if (!appContext.isOnlineMode()) {
			makeToast(R.string.toast_network_unavailable);
		} else {
			executeTask(resetWorker);
		}
	}

	//
	// internal operations
	//

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Both extras are optional: the title replaces the default heading and the number prefills
		// the field.
		if (intent != null) {
			title = intent.getStringExtra("ResetPasswdTitle");
			mobileNumber = intent.getStringExtra("mobileNumber");
		}
	}

	private void initViews() {
		initTitleBar();

		mobileInput = (ClearEditText) findViewById(R.id.reset_phnum_input);
		passwordInput = (ClearEditText) findViewById(R.id.reset_pwd_input);
		codeButton = (Button) findViewById(R.id.reset_send_sms_btn);

		if (StringUtils.isNotEmpty(mobileNumber)) {
			mobileInput.setText(mobileNumber);
			mobileInput.setSelection(mobileNumber.length());
		}
	}

	private void initTitleBar() {
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left_img).setVisibility(View.VISIBLE);

		findViewById(R.id.title_btn_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_back_text)).setText(R.string.btn_back);

		TextView tvTitle = (TextView) findViewById(R.id.title_text);
		tvTitle.setText(R.string.reg_input_password_back);
		// A non-empty title extra replaces the default title set on the line above.
		if (StringUtils.isNotEmpty(title)) {
			tvTitle.setText(title);
		}

		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_btn_right_text)).setText(R.string.btn_sign_in);
	}

	private boolean validateMobile() {
		mobileNumber = mobileInput.getText().toString();

		boolean valid;
		if (StringUtils.isEmpty(mobileNumber)) {
			makeToast(R.string.toast_invalid_phone_number);
			mobileInput.requestFocus();
			valid = false;
		} else if (!InputValidateUtils.validatePhone(mobileNumber)) {
			makeToast(R.string.toast_invalid_phone_number);
			mobileInput.requestFocus();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	private boolean validatePassword() {
		boolean valid;

		// The typed value is passed as the second argument of resetPassword. An empty value is
		// reported with the mobile-code toast.
		newPassword = passwordInput.getText().toString();

		if (StringUtils.isEmpty(newPassword)) {
			makeToast(R.string.toast_invalid_mobile_code);
			passwordInput.requestFocus();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	final void startCountdown() {
		countdownSeconds = 60;
		codeButton.setEnabled(false);
		codeButton.setText(getString(R.string.btn_countdowning, countdownSeconds));
		// After a code is sent, focus moves to the input where it is entered.
		passwordInput.requestFocus();

		restartTimer();
	}

	private void restartTimer() {
		cancelTimer();

		countdownTimer = new Timer();
		// The first tick fires at once, so the count reaches 0 and the button is re-enabled after
		// 59 seconds.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdownHandler.sendEmptyMessage(0);
			}
		}, 0, 1000);
	}

	final void cancelTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	//
	// async operations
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

	private AsyncWorker<Void> sendCodeWorker = new AsyncWorker<Void>() {
		@Override
		public Void processTask(Object... arg0) throws Exception {
			memberService.sendResetCode(mobileNumber);
			return null;
		}

		@Override
		public void onTaskBegin() {
			// The input is emptied whenever a new code is requested.
			passwordInput.setText("");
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

	private AsyncWorker<Void> resetWorker = new AsyncWorker<Void>() {
		@Override
		public Void processTask(Object... arg0) throws Exception {
			// Sends the validated number together with the value from the input.
			memberService.resetPassword(mobileNumber, newPassword);
			return null;
		}

		@Override
		public void onTaskBegin() {
			showProcessingIndicator();
		}

		@Override
		public void onTaskSuccess(Void result) {
			dismissProcessingIndicator();

			// The SMS code checked out: the new password is set on the next screen, whose result
			// onActivityResult passes on.
			Intent intent = new Intent(ResetPasswdActivity.this, ResetPasswdCommitActivity.class);
			intent.putExtra("mobileNumber", mobileNumber);
			startActivityForResult(intent, requestCode);
		}

		@Override
		public void onTaskException(Exception ex) {
			dismissProcessingIndicator();
			// On failure the indicator is dismissed and a toast is shown; the screen stays open so
			// the user can retry.
			makeToast(R.string.toast_password_unreseted);
		}
	};
}
