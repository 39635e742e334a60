/*
 * Recharges the user's account from a card in two steps, chosen by the reply from the server. The
 * first tap sends the card number and amount through cardWorker. A reply num of 1 means done and
 * the screen closes with RESULT_OK. A num of 2 switches the layout to the password form and turns
 * on passwordMode. A num of 3 reports failure. Later taps go through passwordWorker with the
 * password, and an empty password field falls back to the password carried by the last reply.
 * userId and token come from the app session at creation, or after the login round trip that
 * onResume starts.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.CardRechargeResult;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;
import com.garnerex.widget.ClearEditText;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;

/**
 * @description 卡充值
 */
public class CardRechargeActivity extends BaseActivity {

	/**
	 * Snapshot of the inputs taken in onRechargeClick and read by both workers, so the values sent
	 * are the ones from the last tap.
	 */
	String userId;
	String token;
	String cardNumber;
	String password;
	String amount;

	ClearEditText cardNumberEdit;
	EditText passwordEdit;
	EditText amountEdit;
	Button rechargeButton;

	View cardView;
	/**
	 * The last non-null reply from either worker; its password field is the fallback for an empty
	 * password in password mode.
	 */
	CardRechargeResult selectedCard;
	/**
	 * Stays false until cardWorker gets a reply with num 2, and from then on every tap goes to
	 * passwordWorker.
	 */
	Boolean passwordMode = false;

	AccountService dataSource = new AccountServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_card_recharge);
		initViews();
		bindListeners();

		if (app.isLoggedIn()) {
			userId = app.getUserId();
			token = app.getToken();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is the login screen. Success stores the session and returns; any other result
		// closes the screen, since a recharge needs a session.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				userId = app.getUserId();
				token = app.getToken();
				return;
			} else {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}

		super.onResume();
	}

	public void onRechargeClick(View view) {
		// Spaces are removed from the card number, so "1234 5678" is sent as "12345678". The
		// amount and password are taken as typed.
		cardNumber = cardNumberEdit.getText().toString().replaceAll(" ", "");
		amount = amountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Checks run in order (card number, then amount, then password in password mode only), and
		// only the first missing field is reported.
		if (StringUtils.isEmpty(cardNumber)) {
			makeToast(R.string.msg_enter_card_number);
		} else if (StringUtils.isEmpty(amount)) {
			makeToast(R.string.msg_enter_recharge_amount);
		} else {
			// In password mode an empty field is allowed only if the last reply carried a
			// password; otherwise a toast is shown and nothing is sent.
			if (passwordMode && StringUtils.isEmpty(password)) {
				if (selectedCard != null && StringUtils.isNotEmpty(selectedCard.password)) {
					password = selectedCard.password;
				} else {
					makeToast(R.string.msg_enter_card_password);
					return;
				}
			}
			if (!passwordMode) {
				executeTask(cardWorker);
			} else {
				executeTask(passwordWorker);
			}
		}

	}

	private void initViews() {
		initTopBar();

		cardNumberEdit = (ClearEditText) findViewById(R.id.edittext_cardnumber);
		cardView = findViewById(R.id.layout_cardnumber);

		passwordEdit = (EditText) findViewById(R.id.edittext_password);

		amountEdit = (EditText) findViewById(R.id.edittext_amount);

		rechargeButton = (Button) findViewById(R.id.button_recharge);
	}

	private void initTopBar() {
		findViewById(R.id.left_button_txt).setVisibility(View.GONE);
		findViewById(R.id.left_button_img).setVisibility(View.VISIBLE);
		findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.left_btn_text)).setText(R.string.back);
		TextView titleText = ((TextView) findViewById(R.id.title_txt));
		titleText.setText(R.string.account_card_recharge);
		findViewById(R.id.right_btn_img).setVisibility(View.GONE);
	}

	private void bindListeners() {
		cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher(this));
	}

	private AsyncWorker<CardRechargeResult> cardWorker = new AsyncWorker<CardRechargeResult>() {

		@Override
		protected void onAsync() {
			CardRechargeResult data = dataSource.cardRecharge(cardNumber, amount, userId, token);
			result.set(data);
		}

		@Override
		protected String onSuccess() {
			CardRechargeResult data = result.get();
			if (data != null) {
				selectedCard = data;
				// A num other than 1, 2 or 3 falls through to "0" with no visible change.
				switch (data.num) {
				case 1: {
					// 直接充值成功
					showProcessingIndicator(data.message);
					setResult(RESULT_OK);
					finish();
					return "0";
				}
				case 2: {
					// 显示输入密码界面
					findViewById(R.id.layout_contains).setVisibility(View.GONE);
					findViewById(R.id.layout_contains2).setVisibility(View.VISIBLE);
					findViewById(R.id.button_recharge).setVisibility(View.VISIBLE);
					passwordMode = true;
					// The card balance and the card number are shown in the card view, with spaces
					// added to the number by formatStringWithNumberSpace.
					TextView cardMoneyText = (TextView) cardView.findViewById(R.id.txt_card_money);
					TextView cardNumberText = (TextView) cardView.findViewById(R.id.txt_card_number);
					cardMoneyText.setText(getString(R.string.value_yen, data.presentbalance));
					cardNumberText.setText(StringUtils.formatStringWithNumberSpace(cardNumber));
					break;
				}
				case 3: {
					return "FAILED";
				}
				}
			} else {
				// A null reply shows the failure dialog but still returns "0", so onPostSuccess
				// shows no second message.
				showCenterDialog(R.string.operation_failure, R.drawable.tip_error);
			}
			return "0";
		}

		protected void onPostFailure() {
			makeToast(R.string.operation_failure);
		}

		// "FAILED" comes only from reply num 3. onPostFailure covers a worker that failed, so the
		// two toasts never show for the same run.
		protected void onPostSuccess(String status) {
			if (status.equals("FAILED")) {
				makeToast(R.string.msg_operation_failed);
			}
		}
	};

	private AsyncWorker<CardRechargeResult> passwordWorker = new AsyncWorker<CardRechargeResult>() {

		@Override
		protected void onAsync() {
			CardRechargeResult data = dataSource.cardPasswordRecharge(cardNumber, amount, password, userId, token);
			result.set(data);
		}

		@Override
		protected String onSuccess() {
			CardRechargeResult data = result.get();
			if (data != null) {
				selectedCard = data;
				switch (data.num) {
				case 1: {
					// 直接充值成功
					showProcessingIndicator(selectedCard.message);
					setResult(RESULT_OK);
					finish();
					return "0";
				}
				case 2: { // 密码错误
					// The screen stays in password mode, so the user can correct the password and
					// tap again.
					showCenterDialog(getString(R.string.operation_failure));
					break;
				}
				case 3: {
					return "FAILED";
				}
				}
			} else {
				showCenterDialog(R.string.operation_failure, R.drawable.tip_error);
			}
			return "0";
		}

		protected void onPostFailure() {
			makeToast(R.string.operation_failure);
		}

		protected void onPostSuccess(String status) {
			if (status.equals("FAILED")) {
				makeToast(R.string.msg_operation_failed);
			}
		}
	};
}
