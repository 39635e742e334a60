/*
 * Lets the user enter and confirm a new password for the mobile number passed in the launching
 * Intent, then resets it through the account service. A commit click checks the two inputs and
 * network state and only then runs the background reset task. When the reset succeeds, the task
 * shows a prompt, logs out any logged-in session, marks the result OK and closes the screen. Any
 * other way of leaving reports RESULT_CANCELED to the caller through the overridden finish.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.garnerex.widget.ClearEditText;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;

/**
 * 显示与操作重置密码(提交)界面。
 */
public class ResetPasswdCommitActivity extends BaseActivity {
	/**
	 * Performs the reset and the logout.
	 */
	AccountService accountService = new AccountServiceImpl();
	
	String mobileNumber; // 手机号码
	String newPassword; // 新密码。
	/**
	 * Set to true only by a successful reset. finish checks it so the RESULT_OK set just before it
	 * is not overwritten.
	 */
	boolean resultOk;
	
	private String title; // 标题
	private String confirmPassword;//确认密码
	private ClearEditText passwordInput; // 新密码
	private ClearEditText confirmInput; // 确认密码
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwd_commit);
        readIntentExtras();
		initViews();
    }
	
	@Override
	public void finish() {
		// Covers back presses and any close before success, so the caller always receives an
		// explicit cancel.
		if (!resultOk) {
			setResult(RESULT_CANCELED);
		}
		super.finish();
	}
	
	/**
	 * Validation runs first so that input errors are reported even when offline. The task starts
	 * only when both checks pass.
	 */
	public void onCommitClick(View v) {
		if (!validateInput()) {
			return;
		}
		if (!appState.isOnlineMode()) {
			makeToast(R.string.network_broken);
			return;
		}
		executeTask(commitTask);
	}
	
	/**
	 * 读取参数
	 */
	private void readIntentExtras() {
		// Both extras may be absent. A null title keeps the default header text, and a null mobile
		// number is passed to the service as is.
		Intent data = getIntent();
		if (data!=null) {
			title = data.getStringExtra("ResetPasswdTitle"); // 标题名称
			mobileNumber = data.getStringExtra("mobileNumber"); // 手机号码
		}
	}
	
	private void initViews() {
		initHeader();
		this.passwordInput = (ClearEditText) findViewById(R.id.resetPasswd_passwd_input);
		this.confirmInput = (ClearEditText)findViewById(R.id.resetPasswd_passwd_confirm_input);
	}
	
	private void initHeader() {
		findViewById(R.id.header_index_layout).setVisibility(View.GONE);
		findViewById(R.id.header_back_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.header_back_button).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.header_back_text)).setText(R.string.back);
		TextView headerTitle = (TextView) findViewById(R.id.header_back_title);
		headerTitle.setText(R.string.reset_passwd);
		// The caller's title replaces the default reset_passwd text only when it is non-empty.
		if (StringUtils.isNotEmpty(this.title)) {
			headerTitle.setText(this.title);
		}
		findViewById(R.id.header_right_layout).setVisibility(View.GONE);
		((TextView)findViewById(R.id.header_right_text)).setText(R.string.save);
	}
	
	/**
	 * Stores both inputs in fields that the background task reads later. It stops at the first
	 * failed rule and moves focus to the field concerned, so only one prompt shows per click.
	 */
	private boolean validateInput() {
		newPassword = passwordInput.getText().toString();
		confirmPassword = confirmInput.getText().toString();
		if (StringUtils.isEmpty(newPassword)) {
			makeToast(R.string.reset_passwd_passwd_empty_prompt);
			passwordInput.requestFocus();
			return false;
		}
		// The bound is inclusive on both ends. For example, 5 characters are rejected, while 6 and
		// 20 characters pass.
		if (newPassword.length() < 6 || newPassword.length() > 20) {
			makeToast(R.string.reset_passwd_passwd_length_prompt);
			passwordInput.requestFocus();
			return false;
		}
		if (StringUtils.isEmpty(confirmPassword)) {
			makeToast(R.string.reset_passwd_passwd_confirm_empty_prompt);
			confirmInput.requestFocus();
			return false;
		}
		if (!newPassword.equals(confirmPassword)) {
			makeToast(R.string.reset_passwd_passwd_confirm_prompt);
			confirmInput.requestFocus();
			return false;
		}
		return true;
	}
	
	/**
	 * Kept in a field and started by executeTask. It uses mobileNumber and newPassword as set by
	 * the last validateInput call.
	 */
	private AsyncWorker<Void> commitTask = new AsyncWorker<Void>() {
		@Override
		public Void doInBackground() {
			// Sends the confirmation as well, which validateInput has already proven equal to
			// newPassword.
			return accountService.resetPasswd(mobileNumber, newPassword, confirmPassword);
		}
		@Override
		public void onComplete(Void result) {
			makeToast(R.string.reset_passwd_complete_prompt);
			// An existing session is ended after the change, so the user has to log in again.
			if (appState.isLogined()) {
				accountService.logout();
			}
			// The flag must be set before finish runs, or finish would replace RESULT_OK with
			// RESULT_CANCELED.
			resultOk = true;
			setResult(RESULT_OK);
			finish();
		}
	};
}
