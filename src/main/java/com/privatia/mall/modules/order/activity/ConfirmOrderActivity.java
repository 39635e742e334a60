/*
 * Checkout screen that turns the cart items passed in under "productList" into a server-side order
 * preview and then into an order submission. Two request objects are kept across the whole screen:
 * preOrder is sent for every preview, and submitParam collects address, shipping and invoice data
 * for the final submit. The call order matters: loadAddressTask picks the first address, then
 * refreshOrderTask previews with firstPreview "true", and buildStoreSelections rebuilds preOrder's
 * stores and coupons from that response. Later user edits (coupon, store checkbox, option flag,
 * delivery) change preOrder in place and re-preview through loadCartTask. onConfirmOrder then
 * either opens the payment screen or submits directly when the amount to pay is zero.
 */
package com.privatia.mall.modules.order.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.address.Address;
import com.privatia.mall.modules.address.activity.AddressOrderActivity;
import com.privatia.mall.modules.address.service.AddressService;
import com.privatia.mall.modules.address.service.AddressServiceImpl;
import com.privatia.mall.modules.cart.CartGroup;
import com.privatia.mall.modules.cart.CartInfo;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.cart.StoreSelection;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.cart.service.OrderInfo;
import com.privatia.mall.modules.cart.service.SubmitOrderParam;
import com.privatia.mall.modules.coupon.activity.CouponDeductActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.order.adapter.ConfirmOrderAdapter;
import com.privatia.mall.widgets.ConfirmDialog;
import com.garnerex.widget.SubListView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.lang.ApplicationUtils;
import lib.kaka.android.utils.StringUtils;

/**
 * Request codes used with startActivityForResult: 1 address and delivery choice, 2 invoice, 3
 * coupon, 4 login.
 */
public class ConfirmOrderActivity extends BaseActivity {
	// 收货人信息
	private View addressEmptyLayout;
	private View addressLayout;
	private TextView deliveryModeText;
	TextView deliveryTipsText;
	private TextView recipientNameText;
	private TextView recipientMobileText;
	private TextView deliveryTypeText;
	private TextView addressText;
	// 商品列表
	private TextView totalPriceText;
	private SubListView productListView;
	ConfirmOrderAdapter adapter;
	List<CartStore> cartItems = new ArrayList<CartStore>();
	/**
	 * Drives refreshAddressView and submitParam.shippingMode; loadAddressTask forces it to 1 when
	 * the member has no saved address.
	 */
	int deliveryMode = 0; // 0：快递配送；1：到店自提
	String addressId;
	private String deliveryTips;
	/**
	 * Written by buildStoreSelections, where it ends as the last store's id, and by
	 * applyStoreDelivery.
	 */
	String currentStoreId;
	Address address;
	/**
	 * Null when the launching intent lacks the extra; the same list object becomes
	 * preOrder.products and is also forwarded to the address screen.
	 */
	ArrayList<CartItem> productList;
	List<CartGroup> cartGroups = new ArrayList<CartGroup>();
	/**
	 * Stays null until the first preview returns; onConfirmOrder checks this before reading
	 * toPayValue.
	 */
	CartInfo cartResult;
	OrderInfo preOrder;
	SubmitOrderParam submitParam;
	AddressService addressService = new AddressServiceImpl();
	CartService cartService = new CartServiceImpl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_confirm_order);

		// initData must run first because it creates preOrder, which the login block below writes
		// into.
		initData();
		initViews();

		// 载入收货地址数据
		if (app.isLogin()) {
			preOrder.loginName = app.getLoginName();
			preOrder.loginToken = app.getLoginToken();
			preOrder.memberId = app.getMember().id;

			executeTask(loadAddressTask);
		}
	}

	@Override
	protected void onResume() {
		// onResume runs on every return to the screen, so the login screen is started again each
		// time while the user is still not logged in.
		if (!app.isLogin()) {
			Intent intent = new Intent(ConfirmOrderActivity.this,
					LoginActivity.class);
			startActivityForResult(intent, 4);
		}

		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 选择收货地址、配送方式结果
				if (data == null)
					return;
				deliveryMode = data.getIntExtra("DeliveryMode", 0);
				deliveryTips = data.getStringExtra("DeliveryTips");
				addressId = data.getStringExtra("AddressId");

				// 到店自提
				if (deliveryMode == 1) {
					address = new Address();
					address.id = addressId;
					address.name = data.getStringExtra("SqztName");
					address.mobile = data.getStringExtra("SqztMobile");
					address.detail = data.getStringExtra("SqztAddress");

					refreshAddressView();
					adapter.notifyDataSetChanged();

					executeTask(refreshOrderTask);
				} else if (deliveryMode == 0) {
					// Courier delivery reloads the member's address list, and updateView then
					// takes the first entry.
					executeTask(loadAddressTask);
				}

			} else if (requestCode == 2) {
				// 刷新发票数据
				adapter.notifyDataSetChanged();
			} else if (requestCode == 3) {
				// 选择优惠券
				String storeId = data.getStringExtra("storeId");
				String couponId = data.getStringExtra("CouponDeductId");
				// preOrder.coupons holds one entry per store. The picked coupon updates the
				// matching store's entry, an empty id removes it, and an unmatched store gets a
				// new entry. Example: with [A:c1], picking c2 for store B runs the loop to i == 1
				// == size and appends B:c2.
				if (preOrder.coupons == null || preOrder.coupons.size() == 0) {
					if (StringUtils.isNotEmpty(couponId)) {
						preOrder.coupons = new ArrayList<CartItem2>();
						CartItem2 couponItem = new CartItem2();
						couponItem.storeId = storeId;
						couponItem.couponId = couponId;
						couponItem.confirmed = "false";
						preOrder.coupons.add(couponItem);
					}
				} else {
					int i = 0;
					for (i = 0; i < preOrder.coupons.size(); i++) {
						CartItem2 couponItem = preOrder.coupons.get(i);
						if (!couponItem.storeId.equals(storeId)) {
							continue;
						}
						if (StringUtils.isEmpty(couponId)) {
							preOrder.coupons.remove(i);
							break;
						}
						couponItem.couponId = couponId;
						break;
					}
					// i equals the size only when no store matched. After removing the last entry,
					// i can also equal the new size, but couponId is empty then, so nothing is
					// appended.
					if (i >= preOrder.coupons.size()
							&& StringUtils.isNotEmpty(couponId)) {
						CartItem2 couponItem = new CartItem2();
						couponItem.storeId = storeId;
						couponItem.couponId = couponId;
						couponItem.confirmed = "false";
						preOrder.coupons.add(couponItem);
					}
				}
				// loadCartTask is used rather than refreshOrderTask so the coupon edits just made
				// are sent as they are instead of being rebuilt from defaults.
				executeTask(loadCartTask);

			} else if (requestCode == 4) {
				preOrder.loginName = app.getLoginName();
				preOrder.loginToken = app.getLoginToken();
				preOrder.memberId = app.getMember().id;

				executeTask(loadAddressTask);
			}
		} else {
			// Leaving the login screen without success closes checkout.
			if (requestCode == 4) {
				finish();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * An empty list switches to pick-up mode and leaves address unchanged; if address is null,
	 * refreshAddressView then shows the empty-address layout.
	 */
	private AsyncWorker<List<Address>> loadAddressTask = new AsyncWorker<List<Address>>() {

		@Override
		protected List<Address> doRequest() throws RpcException {
			return addressService.loadAddressByMemberId(
					preOrder.loginName, preOrder.loginToken).result;
		}

		@Override
		protected void updateView(List<Address> addressList) {
			if (addressList == null || addressList.size() == 0) {
				deliveryMode = 1;
			} else {
				address = addressList.get(0);
				deliveryMode = 0;
				addressId = address.id;
			}

			refreshAddressView();
			executeTask(refreshOrderTask);
		}
	};

	AsyncWorker<Void> refreshOrderTask = new AsyncWorker<Void>() {

		@Override
		protected Void doRequest() throws RpcException {
			// buildStoreSelections sets this back to "false" after the response, so every later
			// loadCartTask preview sends "false".
			preOrder.firstPreview = "true";

			cartResult = cartService.previewOrder(preOrder).result;

			return null;
		}

		@Override
		protected void updateView(Void result) {
			// cartResult was assigned in doRequest; cartItems is the same list object the adapter
			// holds, so it is cleared and refilled rather than replaced.
			cartItems.clear();
			cartItems.addAll(cartResult.stores);
			// This creates preOrder.stores, which setStoreChecked and setStoreOptionFlag search;
			// before the first preview completes, that list is not set here.
			buildStoreSelections();

			refreshTotalPrice();

			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Re-previews with the current preOrder and, unlike refreshOrderTask, leaves preOrder's stores
	 * and coupons untouched.
	 */
	AsyncWorker<CartInfo> loadCartTask = new AsyncWorker<CartInfo>() {
		@Override
		protected CartInfo doRequest() throws RpcException {
			return cartService.previewOrder(preOrder).result;
		}

		@Override
		protected void updateView(CartInfo resultData) {
			cartResult = resultData;
			cartItems.clear();
			cartItems.addAll(cartResult.stores);

			refreshTotalPrice();
			adapter.notifyDataSetChanged();
		}
	};

	AsyncWorker<List<CartGroup>> loadCartGroupsTask = new AsyncWorker<List<CartGroup>>() {
		@Override
		protected List<CartGroup> doRequest() throws RpcException {
			return cartService.loadCartGroups(preOrder.areaCode);
		}

		@Override
		protected void updateView(List<CartGroup> resultData) {
			// The response replaces the list reference; the adapter reads it through
			// getCartGroups.
			cartGroups = resultData;

			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * Used only on the zero-payment path; the returned order number is handed to
	 * OrderConfirmActivity under "OrderConfirmOrderNo".
	 */
	private AsyncWorker<String> submitTask = new AsyncWorker<String>() {
		@Override
		protected String doRequest() throws RpcException {
			return cartService.submitOrder(submitParam).result;
		}

		@Override
		protected void updateView(String orderNo) {
			Intent intent = new Intent(ConfirmOrderActivity.this,
					OrderConfirmActivity.class);
			intent.putExtra("OrderConfirmOrderNo", orderNo);
			startActivity(intent);
		}
	};

	public void onAddressChange(View sourceView) {
		Intent intent = new Intent(ConfirmOrderActivity.this,
				AddressOrderActivity.class);
		intent.putExtra("DeliveryMode", deliveryMode);
		intent.putExtra("AddressId", addressId);
		intent.putExtra("ProductList", productList);
		startActivityForResult(intent, 1);
	}

	/**
	 * Flags are sent as the strings "true" or "false"; only the first store with a matching id is
	 * changed before the preview is rerun.
	 */
	public void setStoreChecked(String storeId, boolean value) {
		for (int i = 0; i < preOrder.stores.size(); i++) {
			StoreSelection item = preOrder.stores.get(i);
			if (item.storeId.equals(storeId)) {
				item.checked = String.valueOf(value);
				break;
			}
		}

		executeTask(loadCartTask);
	}

	public void setStoreOptionFlag(String storeId, boolean value) {
		for (int i = 0; i < preOrder.stores.size(); i++) {
			StoreSelection item = preOrder.stores.get(i);
			if (item.storeId.equals(storeId)) {
				item.optionFlag = String.valueOf(value);
				break;
			}
		}

		executeTask(loadCartTask);
	}

	public void onConfirmOrder(View sourceView) {
		// submitParam.addressId is filled only by refreshAddressView when an address exists, so
		// this stops submission when no address has been chosen.
		if (StringUtils.isEmpty(submitParam.addressId)) {
			makeToast(R.string.confirm_tips2);
			return;
		}

		submitParam.memberId = preOrder.memberId;
		submitParam.loginName = preOrder.loginName;
		submitParam.loginToken = preOrder.loginToken;
		submitParam.screenSize = preOrder.screenSize;
		submitParam.products = preOrder.products;
		submitParam.stores = preOrder.stores;
		submitParam.shippingFee = preOrder.shippingFee;
		submitParam.coupons = preOrder.coupons;

		// initData resets the invoice type to -1, which sends needInvoice "2". A value of 0 or
		// more sends "1" with the type number, and title type 1 maps to "个人" while any other value
		// maps to "公司".
		int loginMemberInfoType = app.getInvoiceType();
		if (loginMemberInfoType >= 0) {
			int customerType = app.getInvoiceTitleType();
			String customer = app.getInvoiceTitle();

			submitParam.needInvoice = "1";
			submitParam.invoiceType = String.valueOf(loginMemberInfoType);
			if (customerType == 1) {
				submitParam.invoiceTitleType = "个人";
			} else {
				submitParam.invoiceTitleType = "公司";
			}
			submitParam.invoiceTitle = customer;
		} else {
			submitParam.needInvoice = "2";
		}

		// 价格预览尚未返回
		if (cartResult == null) {
			return;
		}

		// Starts at 1 so an unparseable or missing toPayValue takes the payment-screen path.
		// Example: "12.50" opens SubmitOrderActivity, while "0.00" gives 0 and submits immediately
		// with zeroPay "1".
		float allPayMoney = 1;
		try {
			allPayMoney = Float.parseFloat(cartResult.toPayValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (allPayMoney - 0 > 0) {
			Intent intent = new Intent(this, SubmitOrderActivity.class);
			intent.putExtra("SubmitOrderParam", submitParam);
			intent.putExtra("ToPayValue", cartResult.toPayValue);// 需支付的总额
			intent.putExtra("CartStoreList",
					(ArrayList<CartStore>) cartResult.stores);
			startActivity(intent);

		} else {
			submitParam.zeroPay = "1";
			executeTask(submitTask);
		}
	}

	public List<CartGroup> getCartGroups() {
		return cartGroups;
	}

	/**
	 * storePos indexes cartResult.stores; cycle gets "送货" appended. The edited CartStore is
	 * replaced when loadCartTask stores the next response, so the choice persists only through
	 * submitParam and preOrder.shippingFee. That single fee is shared by all stores, so the last
	 * call wins.
	 */
	public void applyStoreDelivery(int storePos, String cycle,
			String shippingType, String shippingFee) {
		CartStore cartStore = cartResult.stores.get(storePos);
		cartStore.shippingType = shippingType;
		cartStore.shippingCycle = cycle + "送货";
		cartStore.shippingFee = shippingFee;
		currentStoreId = cartStore.storeId;

		submitParam.shippingType = cartStore.shippingType;
		submitParam.shippingCycle = cartStore.shippingCycle;
		submitParam.shippingFee = cartStore.shippingFee;
		preOrder.shippingFee = cartStore.shippingFee;

		executeTask(loadCartTask);
	}

	public String getDeliveryModeLabel() {
		// Maps shippingMode "1", "2" and "3" to labels; any other value, including null, falls
		// back to the courier label.
		if ("1".equals(submitParam.shippingMode)) {
			return getResources().getString(R.string.deliver_by_self);
		} else if ("2".equals(submitParam.shippingMode)) {
			return getResources().getString(R.string.deliver_by_company);
		} else if ("3".equals(submitParam.shippingMode)) {
			return "到店购买";
		}
		return getResources().getString(R.string.deliver_by_company);
	}

	public void openInvoice() {
		Intent intent = new Intent(this, OrderInvoiceActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * recordIndex indexes cartItems, the list the adapter displays. The coupon screen returns
	 * storeId and CouponDeductId through request code 3.
	 */
	public void openCouponPicker(int recordIndex) {
		CartStore cartStore = cartItems.get(recordIndex);

		Intent intent = new Intent(this, CouponDeductActivity.class);
		intent.putExtra("storeValue", String.valueOf(cartStore.storeValue));
		intent.putExtra("storeId", cartStore.storeId);
		intent.putExtra("CouponDeductId", cartStore.couponId);
		intent.putExtra("CouponList", (ArrayList) cartStore.coupons);

		startActivityForResult(intent, 3);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// 接收购物车的商品数据
			productList = (ArrayList<CartItem>) intent
					.getSerializableExtra("productList");
		}

		preOrder = new OrderInfo();

		// Sent as "width*height", for example "1080*1920".
		preOrder.screenSize = app.getScreenSize().width + "*"
				+ app.getScreenSize().height;
		preOrder.products = productList;
		preOrder.areaCode = app.getAreaCode();

		// 预存提交订单的数据
		submitParam = new SubmitOrderParam();
		submitParam.platform = "android";
		submitParam.appVersion = ApplicationUtils.getInstance(this).getAppVersionName();
		submitParam.deviceId = AndroidUtils.getUUID(this);
		// Combined as manufacturer, space, model, comma, space, then the device id.
		submitParam.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", "
				+ submitParam.deviceId;

		// Resets any invoice choice left from an earlier checkout, so onConfirmOrder sends
		// needInvoice "2" unless the type is set to 0 or more before submitting.
		app.setInvoiceType(-1);
	}

	private void initViews() {
		initStatusViews();

		// 收货人信息
		addressEmptyLayout = findViewById(R.id.address_empty_layout);
		addressLayout = findViewById(R.id.address_layout);
		deliveryModeText = (TextView) findViewById(R.id.delivery_mode_text);
		deliveryTipsText = (TextView) findViewById(R.id.delivery_tips_text);
		recipientNameText = (TextView) findViewById(R.id.recipient_name_text);
		recipientMobileText = (TextView) findViewById(R.id.recipient_mobile_text);
		deliveryTypeText = (TextView) findViewById(R.id.delivery_type_text);
		addressText = (TextView) findViewById(R.id.address_text);

		// 商品列表
		productListView = (SubListView) findViewById(R.id.product_list);
		// The adapter receives cartItems by reference, which is why every task mutates that list
		// in place and only calls notifyDataSetChanged.
		adapter = new ConfirmOrderAdapter(this, R.layout.confirm_order_item,
				cartItems, this);
		productListView.setAdapter(adapter);

		// 商品总价
		String format = getResources().getString(R.string.total_price_format);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		// Shows a zero total until the first preview response replaces it in refreshTotalPrice.
		totalPriceText.setText(String.format(format, "0.00"));
	}

	private void initStatusViews() {
		findViewById(R.id.navigation_bar_layout).setVisibility(View.GONE);

		findViewById(R.id.title_bar_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_back).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.title_bar_back_text))
				.setText(R.string.back);

		((TextView) findViewById(R.id.title_bar_title_text))
				.setText(R.string.confirm_order);

		ImageButton rightBtn = (ImageButton) findViewById(R.id.title_bar_right_button);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * Besides updating the header, this is the step that copies recipient data and shippingMode
	 * into submitParam. Nothing is copied while address is null, which leaves the address check in
	 * onConfirmOrder in force.
	 */
	final void refreshAddressView() {
		if (address == null) {
			addressEmptyLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		} else {
			String name_format = getResources()
					.getString(R.string.recipient_name_text);
			String mobile_format = getResources().getString(
					R.string.recipient_mobile_text);
			addressEmptyLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
			// An empty tip leaves the previous text in place rather than clearing it.
			if (StringUtils.isNotEmpty(deliveryTips)) {
				deliveryTipsText.setText("(" + deliveryTips + ")");
			}

			if (deliveryMode == 0) {
				deliveryTypeText.setText(R.string.address_text);
				// Commas are stripped from the region name, so "A,B,C" with detail "D" shows
				// "ABCD".
				this.addressText.setText(address.regionName.replaceAll(",", "")
						+ address.detail);

				deliveryModeText
						.setText(getResources()
								.getString(R.string.deliver_by_company));
			} else if (deliveryMode == 1) {
				deliveryTypeText.setText(R.string.our_home_stay_text);
				addressText.setText(address.detail);

				deliveryModeText.setText(getResources().getString(
						R.string.deliver_by_self));

			}
			recipientNameText.setText(String.format(name_format, address.name));
			recipientMobileText.setText(String.format(mobile_format,
					address.mobile));

			submitParam.addressId = address.id;// 收货信息
			submitParam.receiverName = address.name;
			submitParam.receiverMobile = address.mobile;

			// 配送方式（1：到店自提，2：配送到府）
			int shipping_type = 1;
			if (deliveryMode != 1) {
				shipping_type = 2;
			}

			submitParam.shippingMode = String.valueOf(shipping_type);
		}
	}

	final void refreshTotalPrice() {
		String format = getResources().getString(R.string.total_price_format);
		// Requires cartResult to be set, which holds for the calls in both preview tasks.
		totalPriceText.setText(String.format(format, cartResult.toPayValue));
	}

	/**
	 * Rebuilds preOrder's stores and coupons from the latest response. Each store's checked value
	 * is converted to a string, and a store's non-empty couponId becomes a pre-selected coupon
	 * entry.
	 */
	final void buildStoreSelections() {
		preOrder.firstPreview = "false";
		preOrder.stores = new ArrayList<StoreSelection>();
		preOrder.coupons = new ArrayList<CartItem2>();
		for (CartStore cartStore : cartResult.stores) {
			StoreSelection orderStore = new StoreSelection();
			orderStore.storeId = cartStore.storeId;
			orderStore.optionFlag = cartStore.optionFlag;
			orderStore.checked = String.valueOf(cartStore.checked);

			preOrder.stores.add(orderStore);

			// 默认使用的优惠券
			if (StringUtils.isNotEmpty(cartStore.couponId)) {
				CartItem2 couponItem = new CartItem2();
				couponItem.storeId = cartStore.storeId;
				couponItem.couponId = cartStore.couponId;
				couponItem.confirmed = "false";

				preOrder.coupons.add(couponItem);
			}

			currentStoreId = cartStore.storeId;
			// Only the store with id "36" copies its shipping type and cycle into submitParam
			// here.
			if (currentStoreId.equals("36")) {
				submitParam.shippingType = cartStore.shippingType;
				submitParam.shippingCycle = cartStore.shippingCycle;
			}
		}
	}

	private void showErrorDialog(String resultInfo) {
		String errorTitle = getResources().getString(R.string.err_title);
		String ok = getResources().getString(R.string.err_ok_text);
		ConfirmDialog dialog = new ConfirmDialog(this, R.style.dialog,
				errorTitle, resultInfo, ok);
		dialog.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}

		});
	}

	@Override
	protected void handleRpcException(RpcException rpcException) {
		String code = rpcException.getMessage();
		if (code.equals("04")) {
			if (StringUtils.isNotEmpty(rpcException.getDescription())) {
				showErrorDialog(rpcException.getDescription());
			} else {
				makeToast("未知接口错误！");
			}

		} else {
			if (StringUtils.isNotEmpty(rpcException.getDescription())) {
				showErrorDialog(rpcException.getDescription());
			} else {
				makeToast("未知接口错误！");
			}
		}
	}
}
