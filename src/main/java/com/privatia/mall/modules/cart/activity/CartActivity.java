/*
 * Shows the shopping cart grouped by store, keeps the selected counts and prices up to date, and
 * passes the selected goods on to checkout, order submission or deletion. Cart lines sit in
 * cartItems: they are copied from the session's local cart when logged out, or loaded by
 * loadCartWorker when logged in. cartGroupsWorker then turns them into cartStores, which the
 * adapter shares and displays. Edits made in manage mode are merged back into cartItems when
 * switching to mode 0, then synced by syncCartWorker or saved locally before loadCart runs again.
 * Actions that need a login open LoginActivity for a result and resume in onActivityResult by
 * request code.
 */
package com.privatia.mall.modules.cart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.CartInfo;
import com.privatia.mall.modules.cart.CartProduct;
import com.privatia.mall.modules.cart.CartStore;
import com.privatia.mall.modules.cart.adapter.CartAdapter;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.cart.service.OrderInfo;
import com.privatia.mall.modules.goods.service.CartGoodsService;
import com.privatia.mall.modules.goods.service.CartGoodsServiceImpl;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

public class CartActivity extends BaseActivity {

	CartInfo cartInfo;
	private ListView cartList;
	private View emptyView;
	private View editContainer;
	TextView editLabel;
	private View bottomBar;

	private Button manageButton;
	private Button cancelButton;
	private View normalModeBar; // 正常模式（结账）的工具栏
	private View editModeBar; // 编辑模式（收藏、删除）的工具栏

	private View summaryBar;
	private View loginHintView;
	CheckBox selectAllBox;
	private TextView totalPriceText;
	private Button checkoutButton;
	private Button favoriteButton;
	private Button deleteButton;

	CartAdapter cartAdapter;
	OrderInfo orderInfo;
	/**
	 * Same list instance the adapter was built with, so it must be changed in place and followed
	 * by notifyDataSetChanged rather than reassigned.
	 */
	List<CartStore> cartStores = new ArrayList<>();
	CartService cartService = new CartServiceImpl();
	/**
	 * Flat cart lines (goods id and amount); this is what gets grouped, saved locally or synced.
	 */
	List<CartItem> cartItems = new ArrayList<>();
	/**
	 * Rebuilt by settle on every call just before submitWorker runs.
	 */
	List<CartItem> selectedItems = new ArrayList<>();
	CartGoodsService goodsService = new CartGoodsServiceImpl();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initOrderInfo();
		initViews();
		bindListeners();
		loadCart();
	}

	private void initViews() {
		initTitleBar();

		loginHintView = findViewById(R.id.cart_login_hint);
		manageButton = (Button) findViewById(R.id.btn_edit);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cartList = (ListView) findViewById(R.id.cart_list);
		cartAdapter = new CartAdapter(this, R.layout.item_cart, cartStores, this);
		cartList.setAdapter(cartAdapter);
		emptyView = findViewById(R.id.cart_list_empty);
		cartList.setEmptyView(emptyView);

		bottomBar = findViewById(R.id.cart_bottom_bar);
		summaryBar = findViewById(R.id.cart_summary_bar);
		normalModeBar = findViewById(R.id.normal_mode_bar);
		editModeBar = findViewById(R.id.edit_mode_bar);
		selectAllBox = (CheckBox) findViewById(R.id.cart_select_all);
		totalPriceText = (TextView) findViewById(R.id.cart_price);
		checkoutButton = (Button) findViewById(R.id.cart_checkout);
		favoriteButton = (Button) findViewById(R.id.cart_favorite);
		deleteButton = (Button) findViewById(R.id.cart_delete);
	}

	private void initTitleBar() {
		findViewById(R.id.ibMore).setVisibility(View.GONE);
		findViewById(R.id.ibBack).setVisibility(View.VISIBLE);
		findViewById(R.id.custom_title).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.left_label)).setText(R.string.common_back);
		((TextView) findViewById(R.id.center_title)).setText(R.string.cart_title);
		((ImageButton) findViewById(R.id.edit_left)).setVisibility(View.GONE);
		editContainer = findViewById(R.id.right_label_container);
		editLabel = (TextView) findViewById(R.id.right_label);
		editLabel.setText("");
		editContainer.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled here; anything else goes to the base class.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestLocation:
				// Location and user are read from the session again, then the cart is reset to
				// normal mode and reloaded.
				orderInfo.provinceId = session.getProvinceId();
				orderInfo.cityId = session.getCityId();
				orderInfo.userId = session.getUser().id;
				cartAdapter.setMode(0);
				normalModeBar.setVisibility(View.VISIBLE);
				editModeBar.setVisibility(View.GONE);
				loadCart();
				break;
			case requestCheckout:
				// Resumes the action that was interrupted by the login prompt.
				checkout();
				break;
			case requestSettle:
				settle();
				break;
			default:
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Recomputes each store's selected count and price, the overall total and the select-all state
	 * from the checked flags. Select-all stays checked only if every store and every product is
	 * checked.
	 */
	public void updateSummary() {
		if (cartStores.size() > 0) {
			bottomBar.setVisibility(View.VISIBLE);
			boolean selectedAll = true;
			float totalPrice = 0f;
			for (CartStore cs : cartStores) {
				cs.selectedCount = 0;
				cs.selectedPrice = 0.0f;
				if (!cs.checked) {
					selectedAll = false;
				}
				for (CartProduct cg : cs.products) {
					if (!cg.checked) {
						selectedAll = false;
						continue;
					}
					float price = 0;
					try {
						// 单价无法解析时，该商品按 0 计
						Float.parseFloat(cg.unitPrice);
						// The line price is taken from totalPrice; unitPrice is only parsed as a
						// check. If either parse fails the price stays 0, but the product is still
						// counted. For example, checked lines "12.5" and "abc" give a total of
						// 12.50 and a selectedCount of 2.
						price = Float.parseFloat(cg.totalPrice);
					} catch (Exception e) {
						e.printStackTrace();
					}
					totalPrice += price;
					cs.selectedCount = cs.selectedCount + 1;
					cs.selectedPrice = cs.selectedPrice + price;
				}
			}
			// The listener is detached so that setting the box here is not handled as a user tap.
			selectAllBox.setOnCheckedChangeListener(null);
			selectAllBox.setChecked(selectedAll);
			selectAllBox.setOnCheckedChangeListener(checkedChangeListener);
			// Two fixed decimals, e.g. 12.5 becomes "12.50".
			DecimalFormat df = new DecimalFormat("0.00");
			String value = df.format(totalPrice);
			String pattern = getResources().getString(R.string.cart_price);
			totalPriceText.setText(String.format(pattern, value));
		} else {
			bottomBar.setVisibility(View.GONE);
		}

	}

	private void initOrderInfo() {
		orderInfo = new OrderInfo();
		// Stored as "width*height", e.g. "1080*1920". The location and user are filled in only
		// when logged in; otherwise the requestLocation result fills them later.
		orderInfo.screenSize = session.getScreenSize().width + "*" + session.getScreenSize().height;
		if (session.isLogin()) {
			orderInfo.provinceId = session.getProvinceId();
			orderInfo.cityId = session.getCityId();
			orderInfo.userId = session.getUser().id;
		}
	}

	private void loadCart() {
		// 判断是否登陆了
		if (!session.isLogin()) {
			loginHintView.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated loads from duplicating lines.
			cartItems.clear();
			for (CartItem item : session.getLocalCartItems()) {
				cartItems.add(item);
			}
			loadCartGroups();
		} else {
			loginHintView.setVisibility(View.GONE);
			executeTask(loadCartWorker);
		}
	}

	final void loadCartGroups() {
		// An empty cart is handled at once: stores are cleared, normal mode is restored and the
		// cart count becomes 0. Otherwise the grouping runs in cartGroupsWorker.
		if (cartItems == null || cartItems.size() == 0) {
			cartStores.clear();
			cartAdapter.setMode(0);
			cartAdapter.notifyDataSetChanged();
			// 更新合计信息
			updateSummary();
			// 更新编辑按钮状态
			refreshEditLabel();
			session.setCartCount(cartItems.size());
		} else {
			executeTask(cartGroupsWorker);
		}
	}

	/**
	 * Mode 0 is normal (checkout) and mode 1 is edit. Leaving edit mode applies the edits.
	 */
	final void switchMode(int mode) {
		cartAdapter.setMode(mode);
		switch (mode) {
		case 0:
			normalModeBar.setVisibility(View.VISIBLE);
			editModeBar.setVisibility(View.GONE);
			// 将删除的商品从购物车中删除
			List<CartItem> items = new ArrayList<>();
			for (CartItem item : cartItems) {
				boolean found = false;
				for (CartStore store : cartStores) {
					for (CartProduct product : store.products) {
						if (product.goods.id.equals(item.goodsId)) {
							item.amount = product.amount;
							found = true;
						}
					}
				}
				if (found) {
					items.add(item);
				}
			}
			// Refilled in place so the cartItems instance stays the same.
			cartItems.clear();
			for (CartItem item : items) {
				cartItems.add(item);
			}

			// 将数据更新到服务器端购物车
			if (session.isLogin()) {
				// 已经登陆的，同步到服务器购物车
				executeTask(syncCartWorker);
			} else {
				// 未登陆的，更新购物车的商品数量（数据的商品数量会变化）
				session.setLocalCartItems(cartItems);
				session.setCartCount(cartItems.size());
				loadCart();
			}
			break;
		case 1:
			normalModeBar.setVisibility(View.GONE);
			editModeBar.setVisibility(View.VISIBLE);
			// Entering edit mode only redraws; nothing is synced until the mode is switched back
			// to 0.
			cartAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * The label is hidden for an empty cart. Otherwise it reads "done" in edit mode and "manage"
	 * in normal mode.
	 */
	final void refreshEditLabel() {
		if (cartStores.size() <= 0) {
			editContainer.setVisibility(View.GONE);
		} else {
			if (cartAdapter.getMode() == 1) {
				editLabel.setText(R.string.cart_done);
			} else {
				editLabel.setText(R.string.cart_manage);
			}
			editContainer.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		manageButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		editContainer.setOnClickListener(clickListener);
		selectAllBox.setOnCheckedChangeListener(checkedChangeListener);
		checkoutButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
		deleteButton.setOnClickListener(clickListener);
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CartCheckedChangeListener(this);

	private View.OnClickListener clickListener = new CartClickListener(this);

	final void checkout() {
		// Counts checked products whose stock is not positive or cannot be parsed.
		int canDeliver = 0;
		ArrayList<CartItem> items = new ArrayList<>();
		for (CartStore cs : cartStores) {
			for (CartProduct cp : cs.products) {
				if (cp.checked) {
					CartItem item = new CartItem();
					item.goodsId = cp.goods.id;
					// Every line is sent with type "0".
					item.type = Integer.toString(0);
					item.amount = cp.amount;
					items.add(item);
					try {
						if (Float.parseFloat(cp.goods.stock) > 0) {
							canDeliver += 0;
						} else {
							canDeliver += 1;
						}
					} catch (Exception e) {
						e.printStackTrace();
						canDeliver += 1;
					}
				}
			}
		}
		if (items.size() == 0) {
			makeToast(R.string.cart_no_item_selected);
		} else if (session.isLogin()) {
			// Counts selected lines whose amount is not positive or cannot be parsed.
			int local = 0;
			for (CartItem item : items) {
				try {
					if (Float.parseFloat(item.amount) > 0) {
						local += 0;
					} else {
						local += 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					local += 1;
				}
			}
			// Blocks only when all selected lines are out of stock or all have no amount. With 3
			// selected and 1 out of stock, all 3 are still passed on.
			if (local == items.size() || canDeliver == items.size()) {
				makeToast("您所选择购买的商品暂时缺货！");
			} else {
				Intent intent = new Intent(CartActivity.this, ConfirmOrderActivity.class);
				// Sent as a Serializable ArrayList extra, so CartItem has to be serializable.
				intent.putExtra("productList", items);
				startActivity(intent);
			}
		} else {
			makeToast(R.string.go_pay_login_msg);
			// After login, the requestCheckout result calls checkout again.
			startActivityForResult(new Intent(CartActivity.this, LoginActivity.class), requestCheckout);
		}
	}

	/**
	 * Uses the same selection as checkout but does no stock or amount checks before submitWorker.
	 */
	final void settle() {
		selectedItems.clear();
		for (CartStore cs : cartStores) {
			for (CartProduct cp : cs.products) {
				if (cp.checked) {
					CartItem item = new CartItem();
					item.goodsId = cp.goods.id;
					item.type = Integer.toString(0);
					item.amount = cp.amount;
					selectedItems.add(item);
				}
			}
		}
		if (selectedItems.size() == 0) {
			makeToast(R.string.cart_no_item_selected);
		} else if (session.isLogin()) {
			executeTask(submitWorker);
		} else {
			makeToast(R.string.go_pay_login_msg);
			startActivityForResult(new Intent(CartActivity.this, LoginActivity.class), requestSettle);
		}
	}

	final void deleteSelected() {
		List<CartItem> items = new ArrayList<CartItem>();
		for (CartStore cs : cartStores) {
			for (CartProduct cp : cs.products) {
				if (cp.checked) {
					CartItem item = new CartItem();
					item.goodsId = cp.goods.id;
					item.type = Integer.toString(0);
					item.amount = cp.amount;
					items.add(item);
				}
			}
		}
		if (items.size() == 0) {
			makeToast(R.string.cart_no_item_selected);
		} else {
			// Removes only the first cart line per selected goods id. The break stops the loop
			// right after remove, which avoids a ConcurrentModificationException.
			for (CartItem item : items) {
				for (CartItem cartItem : cartItems) {
					if (cartItem.goodsId.equals(item.goodsId)) {
						cartItems.remove(cartItem);
						break;
					}
				}
			}
			// 将数据更新到服务器端购物车
			if (session.isLogin()) {
				// 已经登陆的，同步到服务器购物车
				executeTask(syncCartWorker);
			} else {
				// 未登陆的，更新购物车的商品数量（数据的商品数量会变化）
				session.setLocalCartItems(cartItems);
				session.setCartCount(cartItems.size());
				loadCart();
			}
		}
	}

	private AsyncWorker<List<CartItem>> loadCartWorker = new LoadCartWorker(this);

	AsyncWorker<List<CartItem>> syncCartWorker = new SyncCartWorker(this);

	AsyncWorker<CartInfo> cartGroupsWorker = new CartGroupsWorker(this);

	private AsyncWorker<Void> submitWorker = new SubmitWorker(this);

	public void refreshList() {
		if (cartList != null) {
			// Only redraws the list; it does not rebind the adapter data.
			cartList.postInvalidate();
		}
	}

	/**
	 * These constant values let onActivityResult use them as switch case labels and tell the
	 * results apart.
	 */
	private final int requestLocation = 1;
	private final int requestCheckout = 2;
	private final int requestSettle = 3;
}
