/*
 * First step of registration: collects a mobile number, checks it against a captcha code and the
 * accepted terms, then asks the service to send an SMS code and opens RegisterCommitActivity.
 * captchaWorker stores the expected code in verificationCode and loads the captcha image from
 * appContext's captcha URL. validateCode compares the typed code with that string and fetches a
 * new captcha when they differ. When the next screen returns RESULT_OK this one finishes with
 * RESULT_OK; otherwise finish() sets RESULT_CANCELED.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.garnerex.widget.ClearEditText;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.utils.InputValidateUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.utils.TelephonyUtils;

public class RegisterActivity extends BaseActivity {
	private ClearEditText mobileInput;
	private ClearEditText codeInput;
	ImageView captchaImage;
	private CheckBox protocolCheck;

	String mobileNumber;
	String verificationCode;

	/**
	 * Set only when RegisterCommitActivity reports success, so that finish() does not overwrite
	 * RESULT_OK.
	 */
	private boolean registered;

	AccountService memberService = new AccountServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		initViews();

		// The first captcha is fetched as soon as the screen opens, passing null in place of a
		// clicked view.
		onWebpageCodeRefresh(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				registered = true;
				finish();
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		if (!registered) {
			this.setResult(RESULT_CANCELED);
		}
		super.finish();
	}

	//
	// button listeners
	//

	public void onWebpageCodeRefresh(View v) {
		executeTask(captchaWorker);
	}

	public void onCheckProtocol(View v) {
		// Each call flips the checkbox's current state.
		protocolCheck.setChecked(!protocolCheck.isChecked());
	}

	public void onProtocolClick(View v) {
		// The terms page opens in an external viewer through ACTION_VIEW.
		Uri uri = Uri.parse("http://www.shop.example/help/registerArticle.html");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void onNextClick(View v) {
		// The checks run in order and stop at the first failure. For example, an invalid number
		// returns before validateCode, so the captcha is not refreshed.
		if (!validateMobile() || !validateCode() || !validateProtocol()) {
			return;
		}

		// When offline, only a toast is shown and no request is sent.
		if (!appContext.isOnlineMode()) {
			makeToast(R.string.toast_network_unavailable);
		} else {
			executeTask(registerWorker);
		}
	}

	//
	// internal operations
	//

	private void initViews() {
		initTitleBar();

		mobileInput = (ClearEditText) findViewById(R.id.user_phnum_input);
		codeInput = (ClearEditText) findViewById(R.id.user_confirm_input);
		captchaImage = (ImageView) findViewById(R.id.code_graph_img);
		protocolCheck = (CheckBox) findViewById(R.id.protocol_check);

		String phoneNumber = TelephonyUtils.getPhoneNumber(this);
		if (StringUtils.isNotEmpty(phoneNumber)) {
			// Strips a leading country prefix and the dashes from the device number. For example,
			// "+86 138-0013-8000" loses "+86" to become " 138-0013-8000", then loses its dashes,
			// and trim gives "13800138000"; "8613800138000" loses "86" at the second step.
			String replacement = phoneNumber.replaceAll("^(\\+86)", "").replaceAll("^(86)", "").replaceAll("^\\+86", "").replaceAll("-", "").trim();
			mobileInput.setText(replacement);
			// Moves the cursor to the end of the prefilled number.
			mobileInput.setSelection(mobileInput.getText().toString().length());
		}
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

	private boolean validateCode() {
		String code = codeInput.getText().toString();

		boolean valid;
		// The typed code must equal the code from the last successful captcha fetch. Before any
		// fetch succeeds verificationCode is null, so every attempt fails.
		if (StringUtils.isEmpty(code) || !code.equals(verificationCode)) {
			makeToast(R.string.toast_invalid_verification_code);
			codeInput.setText("");
			codeInput.requestFocus();
			// A new captcha is requested after every failed check, so the old code cannot be
			// retried.
			executeTask(captchaWorker, false);
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	private boolean validateProtocol() {
		boolean valid;

		if (!protocolCheck.isChecked()) {
			makeToast(R.string.toast_refuse_register_protocol);
			protocolCheck.requestFocus();
			valid = false;
		} else {
			valid = true;
		}

		return valid;
	}

	//
	// async operations
	//

	private AsyncWorker<String> captchaWorker = new AsyncWorker<String>() {
		@Override
		public String processTask(Object... arg0) throws Exception {
			// The service returns the expected code as text; the image itself is loaded separately
			// in onTaskSuccess.
			String code = memberService.captcha();
			return code;
		}

		@Override
		public void onTaskBegin() {
			codeInput.setText("");
			captchaImage.setImageResource(R.drawable.reloading);
			// The cast relies on the reloading drawable being an AnimationDrawable; its animation
			// plays until the captcha image replaces it.
			AnimationDrawable animDrawable = (AnimationDrawable) captchaImage.getDrawable();
			animDrawable.start();
		}

		@Override
		public void onTaskSuccess(String result) {
			// The expected code is stored before the image loads, so validateCode can use it at
			// once.
			verificationCode = result;
			String url = appContext.getCaptchaUrl();
			ImageWorker imageWorker = ImageWorker.getInstance(getActivityKey());
			imageWorker.loadImage(url, captchaImage, R.color.yellow);
		}

		@Override
		public void onTaskException(Exception ex) {
			captchaImage.setImageResource(R.drawable.cpatcha_img_default);
		}
	};

	private AsyncWorker<Void> registerWorker = new AsyncWorker<Void>() {
		@Override
		public Void processTask(Object... arg0) throws Exception {
			// This call asks the service to send an SMS code to the number, as the success toast
			// reports.
			memberService.register(mobileNumber);
			return null;
		}

		@Override
		public void onTaskSuccess(Void result) {
			makeToast(R.string.toast_verification_code_sent);
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, RegisterCommitActivity.class);
			intent.putExtra("mobileNumber", mobileNumber);
			// The captcha code is passed on to the next screen together with the number.
			intent.putExtra("webPageVerificationCode", verificationCode);
			startActivityForResult(intent, 1);
		}

		@Override
		public void onTaskException(Exception ex) {
			if (ex instanceof RpcException) {
				RpcException rpcException = (RpcException) ex;
				// RPC code -1 produces the message that the number is already registered, filled
				// in with the number; every other failure shows the generic unsent toast.
				if (rpcException.getCode() == -1) {
					String message = getResources().getString(R.string.toast_mobile_number_exists);
					message = String.format(message, mobileNumber);
					makeToast(message);
					return;
				}
			}

			makeToast(R.string.toast_verification_code_unsent);
		}
	};
}
