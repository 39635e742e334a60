/*
 * Confirms and submits a free-claim order for the goods list passed in the starting intent.
 * initView starts queryChargesInfo, whose handler stores the pickup point and phone and then calls
 * queryConfirm(true). The confirm response runs updateConfirm, which refreshes the total, the
 * store rows and, on that first pass only, the pay-mode choices. Store-row callbacks change shared
 * state (mStoreDuctibleList, mSurCharge, mStoreDeliveryTime) and call queryConfirm(false). Because
 * of that flag, the pay mode the user chose is kept. Submitting sends the same state plus the
 * pickup key through OrderApi.submit. On success it opens ChargesConfirmActivity and deletes each
 * goods item from the local charges cart.
 */
package com.privatia.mall.charges.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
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
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.garnerex.widget.dialog.CommonDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.CartApi;
import com.privatia.mall.cart.adapter.ConfirmStoreListAdapter;
import com.privatia.mall.cart.adapter.PayModeAdapter;
import com.privatia.mall.cart.bean.CartConfirm;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.bean.CartDuctible;
import com.privatia.mall.cart.bean.DeliveryTime;
import com.privatia.mall.cart.bean.PayMode;
import com.privatia.mall.cart.ui.DeliverTimePickDialog;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.bean.OrderMain;
import com.privatia.mall.order.ui.OrderMainActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费领取-订单选购界面
 *
 */
public class ChargesOrderActivity extends BaseActivity implements
		ConfirmStoreListAdapter.OnStatusChangeListener {

	protected static final String TAG = ChargesOrderActivity.class
			.getSimpleName();
	/**
	 * Intent extra key under which the caller passes a serializable ArrayList of CartGoods.
	 * initData reads it back into mGoodsList.
	 */
	public static final String CONFIRM_KEY_GOODS = "goodsList";
	/**
	 * Request codes that onActivityResult uses to tell a returning login screen from a returning
	 * address screen.
	 */
	public static final int REQUEST_CODE_LOGIN = 103;
	public static final int REQUEST_CODE_ADDRESS = 104;

	@Bind(R.id.header_status_bar) View mStatusBar;
	@Bind(R.id.rl_common_header) RelativeLayout mHeader;
	@Bind(R.id.tv_common_header_title) TextView mTvTitle;
	@Bind(R.id.ll_common_header_topright) LinearLayout mHeaderRight;

	@Bind(R.id.tv_cart_confirm_no_address) TextView mTvNoAddress;
	@Bind(R.id.ll_cart_confirm_address) LinearLayout mLlAddress;
	@Bind(R.id.tv_cart_confirm_mobile) TextView mTvMobile;
	@Bind(R.id.tv_cart_confirm_address) TextView mTvAddress;
	
	@Bind(R.id.lv_cart_confirm_store) SubListView mLvStore;
	@Bind(R.id.view_cart_confirm_scroll) NestedScrollView mScrollView;
	@Bind(R.id.tv_cart_confirm_pay) TextView mTvPay;
	@Bind(R.id.tv_cart_confirm_price) TextView mTvBarPrice;

	@Bind(R.id.view_cart_confirm_empty) EmptyLayout mEmptyLayout;

	/**
	 * These are refreshed from AppContext right before each request, so a login made while this
	 * screen is open is picked up.
	 */
	private String mUserId;
	private String mLoginName;
	private String mLoginPwd;
	
	/**
	 * Sent unchanged with the confirm, delivery-time and submit requests, and walked by updateCart
	 * after a successful submit.
	 */
	private ArrayList<CartDetail.CartStore.CartGoods> mGoodsList; // 待确认商品列表

	private ArrayList<CartConfirm.CartStore> mStoreList;
	private ConfirmStoreListAdapter mStoreListAdapter;

	/**
	 * Set by queryConfirm and read later by updateConfirm when the response arrives. Only the
	 * charges-info path passes true, so the pay-mode list is rebuilt once.
	 */
	private boolean mIsInit;  // 是否首次初始化
	/**
	 * Starts at "0.00" and is replaced by the picker's surcharge. It is sent with both confirm and
	 * submit, and updateConfirm writes it onto store "36".
	 */
	private String mSurCharge; // 配送时间加价
	/**
	 * Rebuilt in updateConfirm with one entry per store in mStoreList, in the same order. That is
	 * why a row position from the adapter indexes both lists.
	 */
	private ArrayList<CartDuctible> mStoreDuctibleList; // 店铺卡抵扣情况集合
	/**
	 * Holds either the server's default times for store "36" or the picker's pair [time, date].
	 * queryOrderSubmit reads index 0 as the time and index 1 as the date.
	 */
	private ArrayList<String> mStoreDeliveryTime; //配送时间
	/**
	 * Filled by the first successful delivery-time query and never cleared, so later taps reuse it
	 * without another request.
	 */
	private ArrayList<DeliveryTime> mDeliveryTimeList; // 可更改的配送时间集合

	/**
	 * Server code that selects which pay modes updateConfirm offers.
	 */
	private String mPayType;
	/**
	 * The selected pay mode, one of "1", "2" or "6" as built in updateConfirm. It is sent on
	 * submit and drives the label in updatePayMode.
	 */
	private String mPayMode; //支付方式
	private ArrayList<PayMode> mPayModeList; // 可更改的支付方式集合
	private PayModeAdapter mPayModeAdapter;

	private String mMobile;
	/**
	 * Its key is required before submit and is sent as the pickup target. Its name and value fill
	 * the address line.
	 */
	private Mention mMention; //提货码

	/**
	 * Taken from the confirm response and passed on to OrderMainActivity by updateOrderMain.
	 */
	private String mOrderAmount;

	@Override
	public void initData() {

		if (getIntent() != null) {
			// When the extra is missing, mGoodsList stays null.
			mGoodsList =  (ArrayList<CartDetail.CartStore.CartGoods>) getIntent().getSerializableExtra(CONFIRM_KEY_GOODS);
		}

		mStoreList = new ArrayList<>();
		// The adapter is built over mStoreList itself. updateConfirm therefore refreshes it in
		// place with clear, addAll and notifyDataSetChanged instead of creating a new adapter.
		mStoreListAdapter = new ConfirmStoreListAdapter(this, R.layout.list_item_confirm_store, mStoreList, this);
		mLvStore.setAdapter(mStoreListAdapter);

		mSurCharge = "0.00";
		mStoreDuctibleList = new ArrayList<>();
		mStoreDeliveryTime = new ArrayList<>();
		mDeliveryTimeList = new ArrayList<>();

		mPayModeList = new ArrayList<>();
		// Shares mPayModeList in the same way. The pay dialog shows this adapter, and the check
		// flags it toggles are the ones read back on confirm.
		mPayModeAdapter = new PayModeAdapter(this, R.layout.list_item_pay_mode, mPayModeList);
	}

	@Override
	public void initView() {

		initHeaderView();

		mEmptyLayout.setNoDataContent("");
		mEmptyLayout.setOptionContent("");
		// Puts the page in its loading state before the first request, so the page shows loading
		// while the request is in flight.
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

		queryChargesInfo();
	}

	@Override
	public void registerListener() {
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// NO_LOGIN is set by queryOrderSubmit and queryOrderStatus, and tapping it opens
				// login. Any other state, such as a network error, is retried by calling
				// queryChargesInfo again.
				if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {
					gotoActivityForResultNotFinish(LoginActivity.class, REQUEST_CODE_LOGIN);
				} else {
					mEmptyLayout.setNoDataContent("");
					mEmptyLayout.setOptionContent("");
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					queryChargesInfo();
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_charges_order;
	}

	@Override
	@OnClick({R.id.rl_cart_confirm_address, R.id.rl_cart_confirm_pay, R.id.btn_cart_confirm_submit})
	public void onClick(View v) {

		// All three views bound to this handler are distinguished by id.
		switch (v.getId()) {
			case R.id.rl_cart_confirm_address:
				Bundle bundle = new Bundle();
				// The current pickup point and phone are handed to the address screen only when
				// both are known. Otherwise it opens with an empty bundle.
				if (mMention != null && !StringUtils.isEmpty(mMobile)) {
					bundle.putString("mobile", mMobile);
					bundle.putSerializable("mention", mMention);
				}
				gotoActivityForResultNotFinish(ChargesOrderAddressActivity.class, bundle, REQUEST_CODE_ADDRESS);
				break;

			case R.id.rl_cart_confirm_pay:

				CommonDialog payDialog = new CommonDialog(this);

				payDialog.setCancelable(true);
				payDialog.setCanceledOnTouchOutside(true);

				payDialog.setTitle("修改支付方式");

				payDialog.setItems(mPayModeAdapter, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
											long id) {

						// Keeps the choice single: every entry is unchecked first, then only the
						// tapped position is checked. For example, tapping position 1 of [1✓, 2]
						// gives [1, 2✓].
						for (PayMode payMode : mPayModeList) {
							payMode.setIsCheck(false);
						}

						mPayModeList.get(position).setIsCheck(true);

						mPayModeAdapter.notifyDataSetChanged();
					}
				}
				);

				payDialog.setNegativeButton("取消", null);

				payDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

						// 更新支付方式
						for (PayMode payMode : mPayModeList) {
							// The first checked entry becomes mPayMode. Cancelling the dialog, or
							// confirming with nothing checked, leaves mPayMode and the label
							// unchanged.
							if (payMode.getIsCheck()) {
								mPayMode = payMode.getPayMode();
								updatePayMode();
								break;
							}
						}
					}
				});

				payDialog.show();

				break;

			case R.id.btn_cart_confirm_submit:
				queryOrderSubmit();
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled login or address screen leaves the page as it was.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				// After login, the whole load sequence runs again from the charges-info request.
				case REQUEST_CODE_LOGIN:
					mEmptyLayout.setNoDataContent("");
					mEmptyLayout.setOptionContent("");
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					queryChargesInfo();
					break;
				case REQUEST_CODE_ADDRESS:
					// Both the phone and the pickup point come back from the address screen.
					// updateAddress decides from them whether the address block or the no-address
					// prompt is shown.
					if (data != null) {
						mMobile = data.getStringExtra("mobile");
						mMention = (Mention) data.getSerializableExtra("mention");
						updateAddress();
					}
				default:
					break;
			}
		}
	}

	/**********************
	 -------店铺监听事件------
	 **********************/

	@Override
	public void onInvoiceClick(int position) {
		// 不处理发票选择
	}

	/**
	 * position comes from the store adapter and indexes mStoreDuctibleList, which is built in the
	 * same order as mStoreList.
	 */
	@Override
	public void onSvcClick(int position) {

		//更新店铺抵扣状态
		CartDuctible ductible = mStoreDuctibleList.get(position);
		// Any value other than "true", including null, becomes "true". For example, "false"
		// becomes "true" and "true" becomes "false".
		if ("true".equals(ductible.getIsSvcCardDeductible())) {
			ductible.setIsSvcCardDeductible("false");
		} else {
			ductible.setIsSvcCardDeductible("true");
		}

		// 重新确认订单
		showLoadingDialog();
		// Passes false so the server recalculates with the new deductible flag while the user's
		// pay mode is kept.
		queryConfirm(false);
	}


	@Override
	public void onDeliveryClick(int position) {

		CartConfirm.CartStore store = mStoreList.get(position);

		List<String> deliveryTime = store.getDefaultShTime();

		// A store that came back with no default time cannot have its delivery time changed.
		if (deliveryTime == null || deliveryTime.size() == 0) {
			AppContext.showToast("不支持修改配送时间");
			return;
		}

		mLoginName = AppContext.getInstance().getLoginName();
		mLoginPwd = AppContext.getInstance().getLoginPwd();

		//先查询可修改的配送日期
		if (mDeliveryTimeList.size() == 0) {

			showLoadingDialog();
			// The first tap fetches the choices. mDeliveryHandler then fills mDeliveryTimeList and
			// opens the picker itself.
			CartApi.deliveryTime(mLoginName, mLoginPwd, mGoodsList, mDeliveryHandler);

		} else {
			showDelivery();//使用缓存
		}
	}

	/**
	 * 显示可选的配送时间弹窗
	 */
	private void showDelivery() {

		// Reached with an empty list when the fetch failed or returned no entries.
		if (mDeliveryTimeList.size() == 0) {
			AppContext.showToast("不支持修改配送时间");
			return;
		}

		// The screen metrics are handed to the picker dialog.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The first element of mStoreDeliveryTime is the current time handed to the picker; when
		// it is empty the picker starts from its first entry.
		DeliverTimePickDialog wheelDialog = new DeliverTimePickDialog(this, dm, mDeliveryTimeList, mStoreDeliveryTime.isEmpty() ? "" : mStoreDeliveryTime.get(0), new DeliverTimePickDialog.OnConfirmListener() {
			@Override
			public void onConfirm(String deliveryDateTime, String deliveryDateFormat, String surCharge) {

				//更新配送时间加价信息并重新确认
				mSurCharge = surCharge;

				//更新配送时间
				mStoreDeliveryTime.clear();
				// The picker's time is stored first and its date second, matching how
				// queryOrderSubmit and the picker's starting value read this list.
				mStoreDeliveryTime.add(deliveryDateTime);
				mStoreDeliveryTime.add(deliveryDateFormat);

				// The new surcharge takes effect through confirm: updateConfirm writes it onto
				// store "36" and re-reads the totals.
				queryConfirm(false); // 不需要显示loading菜单
			}
		});

		wheelDialog.show();
	}

	/**
	 * 初始化标题栏
	 */
	private void initHeaderView() {

		// On KitKat and later, the spacer view is resized to the system status bar height and
		// given the header colour. This keeps the header below the status bar.
		if (TDevice.hasKitkat()) {

			SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams(); //获取当前控件的布局对象

			linearParams.height = config.getStatusBarHeight();//获取状态栏高度

			mStatusBar.setLayoutParams(linearParams);//设置当前控件布局

			mStatusBar.setBackgroundResource(R.color.app_header_color); // 设置状态栏颜色

		}

		mHeader.setVisibility(View.VISIBLE);
		mHeader.setBackgroundResource(R.color.app_header_color);
		mTvTitle.setText(R.string.cart_order_title);
		mHeaderRight.setVisibility(View.GONE);

	}

	/**
	 * 跟新确认单页面
	 * @param cartConfirm
     */
	private void updateConfirm(CartConfirm cartConfirm) {

		// Saved for OrderMainActivity. The bar below shows getTotalAmt instead.
		mOrderAmount = cartConfirm.getTotalSaleAmt();

		//总价显示
		mTvBarPrice.setText(String.format("%.2f", StringUtils.toDouble(cartConfirm.getTotalAmt())));

		updateAddress();

		mStoreList.clear();
		// The store list is replaced rather than merged, so rows always mirror the latest confirm
		// response.
		mStoreList.addAll(cartConfirm.getCartStoreList());
		mStoreListAdapter.notifyDataSetChanged();

		mStoreDuctibleList.clear();
		// Deductible flags are re-seeded from the server's values on every confirm. A toggle in
		// onSvcClick therefore only lasts until the next response confirms or overrides it.
		for (CartConfirm.CartStore store : mStoreList) {
			CartDuctible ductible = new CartDuctible();
			ductible.setStoreId(store.getStoreId());
			ductible.setIsSvcCardDeductible(store.getIsSvcCardDeductible());
			mStoreDuctibleList.add(ductible);

			// Only the store with id "36" carries the delivery time and surcharge state.
			if ("36".equals(store.getStoreId())) {

				//配送时间
				if (store.getDefaultShTime() != null && store.getDefaultShTime().size() > 0) {
					mStoreDeliveryTime.clear();
					mStoreDeliveryTime.addAll(store.getDefaultShTime());
				} else {
					ArrayList<String> defaultShTime = new ArrayList<>();
					defaultShTime.addAll(mStoreDeliveryTime);
					store.setDefaultShTime(defaultShTime);
				}

				//配送时间加价
				store.setSurcharge(mSurCharge);
			}
		}

		mPayType = cartConfirm.getPayType();

		//只有第一次初始化的时候更新支付方式
		if (mIsInit) {

			mPayModeList.clear();

			// Returns the page to the top after the first load.
			mScrollView.scrollTo(0, 0);
			mScrollView.smoothScrollTo(0, 0);

			// Each pay type builds the offered modes and pre-checks one of them, and mPayMode
			// matches the checked entry. For example, type "4" gives modes 1, 2 and 6 with 6
			// checked. An unknown type falls back to mode "1" alone.
			if ("1".equals(mPayType)) { //只有微信支付
				mPayMode = "1";
				PayMode payMode = new PayMode();
				payMode.setPayMode("1");
				payMode.setIsCheck(true);
				mPayModeList.add(payMode);
			} else if ("2".equals(mPayType)) { //微信和货到付款
				mPayMode = "1";
				PayMode payModeOnline = new PayMode();
				payModeOnline.setPayMode("1");
				payModeOnline.setIsCheck(true);
				mPayModeList.add(payModeOnline);
				PayMode payModeOnDelivery = new PayMode();
				payModeOnDelivery.setPayMode("2");
				mPayModeList.add(payModeOnDelivery);
			} else if ("3".equals(mPayType)) { //货到付款
				mPayMode = "2";
				PayMode payModeOnDelivery = new PayMode();
				payModeOnDelivery.setPayMode("2");
				payModeOnDelivery.setIsCheck(true);
				mPayModeList.add(payModeOnDelivery);
			} else if ("4".equals(mPayType)) { //微信，货到付款和月结
				mPayMode = "6";
				PayMode payModeOnline = new PayMode();
				payModeOnline.setPayMode("1");
				mPayModeList.add(payModeOnline);
				PayMode payModeOnDelivery = new PayMode();
				payModeOnDelivery.setPayMode("2");
				mPayModeList.add(payModeOnDelivery);
				PayMode payModeMonthly = new PayMode();
				payModeMonthly.setPayMode("6");
				payModeMonthly.setIsCheck(true);
				mPayModeList.add(payModeMonthly);
			} else if ("5".equals(mPayType)) { //微信和月结
				mPayMode = "6";
				PayMode payModeOnline = new PayMode();
				payModeOnline.setPayMode("1");
				mPayModeList.add(payModeOnline);
				PayMode payModeMonthly = new PayMode();
				payModeMonthly.setPayMode("6");
				payModeMonthly.setIsCheck(true);
				mPayModeList.add(payModeMonthly);
			} else { //默认微信支付
				mPayMode = "1";
				PayMode payMode = new PayMode();
				payMode.setPayMode("1");
				payMode.setIsCheck(true);
				mPayModeList.add(payMode);
			}
		}

		// 更新支付方式
		updatePayMode();
	}

	/**
	 * Maps the mode code to its label. "1", "2" and "6" each have their own label, and any other
	 * value shows the same label as "1".
	 */
	private void updatePayMode() {
		//更新支付方式
		if ("1".equals(mPayMode)) {
			mTvPay.setText("微信支付");

		} else if ("2".equals(mPayMode)) {
			mTvPay.setText("货到付款");
		} else if ("6".equals(mPayMode)) {
			mTvPay.setText("月结");
		} else {
			mTvPay.setText("微信支付");
		}
	}

	/**
	 * 更新地址显示
	 */
	private void updateAddress() {

		//根据提货码信息更新页面
		if (mMention != null && !StringUtils.isEmpty(mMention.getKey()) && !StringUtils.isEmpty(mMobile)) {
			// The address block needs a pickup point with a non-empty key and a phone, the same
			// test that queryOrderSubmit applies before submitting.
			mTvNoAddress.setVisibility(View.GONE);
			mLlAddress.setVisibility(View.VISIBLE);
			mTvMobile.setText(mMobile);
			// Shown as the point's name, then a full-width comma, then its value.
			mTvAddress.setText(mMention.getName() + "，" + mMention.getValue());
		} else {
			mTvNoAddress.setVisibility(View.VISIBLE);
			mLlAddress.setVisibility(View.GONE);
		}

	}

	/**
	 * 跳转到订单详情界面
	 */
	private void updateOrderMain(OrderMain orderMain) {
		// Carries the saved sale amount together with the order to OrderMainActivity.
		Bundle bundle = new Bundle();
		bundle.putString("orderAmount", mOrderAmount);
		bundle.putSerializable("orderMain", orderMain);
		gotoActivity(OrderMainActivity.class, bundle);
	}

	/**********************
	 ------ 网络查询接口 -------
	 **********************/

	/**
	 * 请求免费领取基础信息
	 *
	 */
	private void queryChargesInfo() {

		User user = AppContext.getInstance().getLoginUser();

		// With no logged-in user, the login screen opens instead. A successful return re-runs this
		// method through onActivityResult.
		if (user == null) {
			gotoActivityForResultNotFinish(LoginActivity.class, REQUEST_CODE_LOGIN);
		} else {

			showLoadingDialog();
			String userId = user.getId();
			ChargesApi.freeBuyInfo(userId, mChargesHandler);

		}
	}

	/**
	 * 用户免费商品购物车确认
	 * @param isInit
     */
	private void queryConfirm(boolean isInit) {

		// Stored before the request because the flag is read later by updateConfirm, when
		// mConfirmHandler gets the response.
		mIsInit = isInit;

		mUserId = AppContext.getInstance().getLoginUser().getId();
		mLoginName = AppContext.getInstance().getLoginName();
		mLoginPwd = AppContext.getInstance().getLoginPwd();

		CartApi.confirm(mUserId, mLoginName, mLoginPwd, mGoodsList, mStoreDuctibleList,
				null, mSurCharge, isInit, mConfirmHandler);

	}

	/**
	 * 查询订单提交
	 */
	private void queryOrderSubmit() {

		// When not logged in, the empty layout switches to its login state, and tapping it opens
		// login through registerListener.
		if (!AppContext.getInstance().isLogin()) {
			mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
			mEmptyLayout.setOptionContent("立即登录");
			mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
		} else {

			// Submission is refused until a pickup point with a key and a phone are set.
			if (mMention == null || StringUtils.isEmpty(mMention.getKey()) || StringUtils.isEmpty(mMobile)) {
				AppContext.showToast("请选择快递柜/自提点");
				return;
			}

			mUserId = AppContext.getInstance().getLoginUser().getId();
			mLoginName = AppContext.getInstance().getLoginName();
			mLoginPwd = AppContext.getInstance().getLoginPwd();

			String deliveryDate = "";
			String deliveryTime = "商家配送";
			// Without a full time/date pair, the date is sent empty and the time defaults to
			// "商家配送". With ["10:00", "2024-01-01"], for example, the time is "10:00" and the date
			// is "2024-01-01".
			if (mStoreDeliveryTime != null && mStoreDeliveryTime.size() >= 2) {
				deliveryTime = mStoreDeliveryTime.get(0);
				deliveryDate = mStoreDeliveryTime.get(1);
			}

			// The loading dialog opened here is only hidden by mSubmitHandler's failure paths,
			// since its onFinish does nothing.
			showLoadingDialog();
			OrderApi.submit(mUserId, mLoginName, mLoginPwd, mGoodsList, mStoreDuctibleList,
					mSurCharge, null, mMobile, mMobile, deliveryDate, deliveryTime,
					"1", mPayMode, mMention.getKey(), "2", "",
					"", mSubmitHandler);

		}

	}

	/**
	 * 查询用户订单状态
	 * @param orderNo
     */
	private void queryOrderStatus(String orderNo) {

		// Same login guard as queryOrderSubmit. When logged in, the order is looked up by number,
		// and mStatusHandler receives the result.
		if (!AppContext.getInstance().isLogin()) {
			mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
			mEmptyLayout.setOptionContent("立即登录");
			mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
		} else {

			String userId = AppContext.getInstance().getLoginUser().getId();
			OrderApi.status(userId, orderNo, mStatusHandler);

		}

	}

	/**
	 * Removes every submitted goods item from the locally stored charges cart by its goods id, so
	 * the claimed items no longer appear there.
	 */
	private void updateCart() {

		//更新本地账号下的购物车记录
		for (CartDetail.CartStore.CartGoods goods : mGoodsList) {
			String goodsId = goods.getGoodsInfo().getId();
			AppContext.getInstance().deleteChargesCart(goodsId);
			TLog.d(TAG, "delete goods: " + goodsId);
		}
	}

	/**********************
	 ------- 网络请求回调 --------
	 **********************/

	/**
	 * 免费领取基础信息查询
	 */
	private final JsonHttpResponseHandler mChargesHandler = new JsonHttpResponseHandler() {

		// On OK, reads the "result" object into mMention and its "phone" into mMobile.
		// updateAddress and queryConfirm(true) then run whether the result was OK or not.
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			// Every handler skips its UI work once the activity is finishing, because the response
			// can arrive after the screen was closed.
			if (!isFinishing()) {

				TLog.json(AppApi.TAG, response.toString());
				Result result = JsonUtils.getObject(response.toString(), Result.class);

				if (result.isOK()) {
					try {
						JSONObject resultObject = response.getJSONObject("result");
						mMention = JsonUtils.getObject(resultObject.toString(), Mention.class);
						// If "phone" is absent, getString throws after mMention was already
						// replaced, and mMobile keeps its previous value.
						mMobile = resultObject.getString("phone");
					} catch (JSONException exp) {
						exp.printStackTrace();
					}
				}

				updateAddress();

				queryConfirm(true);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			super.onFailure(statusCode, headers, throwable, response);

			if (!isFinishing()) {
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (!isFinishing()) {
				// Hides the dialog opened by queryChargesInfo.
				hideLoadingDialog();
			}
		}
	};

	/**
	 * 查询订单确认
	 */
	private final JsonHttpResponseHandler mConfirmHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			if (!isFinishing()) {

				TLog.json(AppApi.TAG, response.toString());
				Result result = JsonUtils.getObject(response.toString(), Result.class);

				// A successful response hides the empty layout and parses the "cart" object. A
				// failed one shows the server's message when present, otherwise a fixed text.
				if (result != null && result.isOK()) {
					mEmptyLayout.setNoDataContent("");
					mEmptyLayout.setOptionContent("");
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					try {
						JSONObject cartObject = response.getJSONObject("cart");
						CartConfirm cartConfirm = JsonUtils.getObject(cartObject.toString(), CartConfirm.class);
						updateConfirm(cartConfirm);
					} catch (JSONException exp) {
						exp.printStackTrace();
					}
				} else {
					String tips = "购物车订单查询失败，请稍后重试";
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						tips = result.getMessage();
					}
					AppContext.showToast(tips);

					mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_error));
					mEmptyLayout.setOptionContent("点击刷新");
					mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				}

			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			super.onFailure(statusCode, headers, throwable, response);

			if (!isFinishing()) {
				// Shows the error state. Tapping it re-runs queryChargesInfo through the listener
				// set in registerListener.
				mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_error));
				mEmptyLayout.setOptionContent("点击刷新");
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (!isFinishing()) {
				hideLoadingDialog();
			}
		}
	};

	/**
	 * 查询配送时间
	 */
	private final JsonHttpResponseHandler mDeliveryHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			if (!isFinishing()) {

				TLog.json(AppApi.TAG, response.toString());
				Result result = JsonUtils.getObject(response.toString(), Result.class);

				// Appends each entry in order. A parse error partway through leaves the entries
				// read so far in the cache.
				if (result.isOK()) {
					try {
						JSONArray deliveryArray = response.getJSONArray("result");
						for (int i = 0; i < deliveryArray.length(); i++) {
							JSONObject deliveryJson = deliveryArray.getJSONObject(i);
							DeliveryTime delivery = JsonUtils.getObject(deliveryJson.toString(), DeliveryTime.class);
							mDeliveryTimeList.add(delivery);
						}
					} catch (JSONException exp) {
						exp.printStackTrace();
					}
				}

				// Opens the picker on every response. When nothing was cached, showDelivery shows
				// its toast instead.
				showDelivery();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			super.onFailure(statusCode, headers, throwable, response);

			if (!isFinishing()) {
				// On a network failure the cache stays empty, so showDelivery shows the "cannot
				// change" toast.
				showDelivery();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (!isFinishing()) {
				hideLoadingDialog();
			}
		}
	};

	/**
	 * 提交订单处理
	 */
	private final JsonHttpResponseHandler mSubmitHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			if (!isFinishing()) {

				TLog.json(AppApi.TAG, response.toString());
				Result result = JsonUtils.getObject(response.toString(), Result.class);

				// On OK, opens ChargesConfirmActivity with the order number. updateCart runs after
				// the try, so the local cart is cleared whether or not "orderNo" could be read.
				if (result != null && result.isOK()) {
					try {
						String orderNo = response.getString("orderNo");

						Bundle bundle = new Bundle();
						bundle.putString("orderNo", orderNo);
						gotoActivity(ChargesConfirmActivity.class, bundle);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					updateCart();

				} else {
					// The failure paths hide the dialog themselves because this handler's onFinish
					// does nothing.
					hideLoadingDialog();
					String tips = "订单提交失败，请稍后重试";
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						tips = result.getMessage();
					}
					AppContext.showToast(tips);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			super.onFailure(statusCode, headers, throwable, response);

			if (!isFinishing()) {
				hideLoadingDialog();
				AppContext.showToast(R.string.tips_network_failed);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (!isFinishing()) {
			}
		}
	};

	/**
	 * 查看订单状态处理
	 */
	private final JsonHttpResponseHandler mStatusHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);

			if (!isFinishing()) {

				TLog.json(AppApi.TAG, response.toString());
				Result result = JsonUtils.getObject(response.toString(), Result.class);

				// On OK, parses "orderMain" and opens OrderMainActivity. A missing or bad object,
				// a failed result or a network failure each hide the loading dialog and show a
				// toast.
				if (result != null && result.isOK()) {
					try {
						JSONObject orderObject = response.getJSONObject("orderMain");
						OrderMain orderMain = JsonUtils.getObject(orderObject.toString(), OrderMain.class);
						updateOrderMain(orderMain);
					} catch (JSONException e) {
						e.printStackTrace();
						hideLoadingDialog();
						AppContext.showToast("订单状态查询失败，请稍后重试");
					}
				} else {
					hideLoadingDialog();
					String tips = "订单状态查询失败，请稍后重试";
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						tips = result.getMessage();
					}
					AppContext.showToast(tips);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
			super.onFailure(statusCode, headers, throwable, response);

			if (!isFinishing()) {
				hideLoadingDialog();
				AppContext.showToast(R.string.tips_network_failed);
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (!isFinishing()) {
			}
		}
	};

}
