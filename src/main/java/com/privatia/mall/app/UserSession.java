package com.privatia.mall.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.garnerex.util.TDevice;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.home.Channel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lib.kaka.android.lang.entity.Size;
import lib.kaka.android.utils.AndroidUtils;

/**
 * The older screens' session (reached from their base activity as session, app, appContext,
 * appState, accountManager, controller and userSession). It keeps no login of its own: the user,
 * search history, cart count, image switch and WeChat-pay result are AppContext's, so both
 * versions share one logged-in user. The token the older services send is the logged-in user's
 * stored password hash. The local cart is AppContext's device cart, the one the main version's cart
 * tab shows. What only the older screens keep (invoice choice, pick-up point) is stored in
 * AppContext's properties under "kaka.*" keys.
 */
public class UserSession {

	/** AppContext's key of the login name. */
	private static final String KEY_LOGIN_NAME = "user.login";
	/** BaseApplication preference that AppContext.setLoadImage writes. */
	private static final String KEY_LOAD_IMAGE = "KEY_LOAD_IMAGE";
	private static final String KEY_INVOICE_TYPE = "kaka.invoice.type";
	private static final String KEY_INVOICE_TITLE_TYPE = "kaka.invoice.titleType";
	private static final String KEY_MENTION_ID = "kaka.mention.id";
	private static final String KEY_MENTION_NAME = "kaka.mention.name";
	private static final String KEY_MENTION_VALUE = "kaka.mention.value";
	private static final String KEY_UPDATE_ONLY_WIFI = "kaka.update.onlyWifi";
	private static final String KEY_SWITCH_UPDATE_TIME = "kaka.switch.updateTime";
	private static final String KEY_LIKED_DISCOUNTS = "kaka.liked.discounts";
	private static final String KEY_FAVORITE_STORES = "kaka.favorite.stores";
	private static final String KEY_CHANNELS = "kaka.home.channels";

	/** Region of the app's default location (Xiamen, as AppContext's default coordinates). */
	private static final String DEFAULT_PROVINCE_ID = "35";
	private static final String DEFAULT_CITY_ID = "3502";

	private static final UserSession INSTANCE = new UserSession();

	/**
	 * The logged-in member as the older screens read it: id (also as userId and getId()).
	 */
	public static class Account {
		public final String id;
		public final String userId;

		Account(String id) {
			this.id = id;
			this.userId = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * The pick-up point last chosen for an order.
	 */
	public static class MentionPoint {
		public final String id;
		public final String name;
		public final String value;

		MentionPoint(String id, String name, String value) {
			this.id = id;
			this.name = name;
			this.value = value;
		}
	}

	public static UserSession getInstance() {
		return INSTANCE;
	}

	private AppContext app() {
		return AppContext.getInstance();
	}

	// ------------------------------------------------------------------ login

	public boolean isLogin() {
		return app().isLogin();
	}

	public boolean isLoggedIn() {
		return isLogin();
	}

	public boolean isLogined() {
		return isLogin();
	}

	public boolean isLogged() {
		return isLogin();
	}

	/**
	 * false logs the user out; true takes up the user AppContext has stored (after a login or
	 * registration saved it).
	 */
	public void setLoggedIn(boolean loggedIn) {
		if (loggedIn) {
			app().initLogin();
		} else {
			app().cleanLoginUser();
		}
	}

	public String getUserName() {
		return app().getLoginName();
	}

	public String getLoginName() {
		return getUserName();
	}

	public void setUserName(String userName) {
		app().setProperty(KEY_LOGIN_NAME, userName);
	}

	/** The logged-in user's id; null when logged out. */
	public String getUserId() {
		User user = isLogin() ? app().getLoginUser() : null;
		return user == null ? null : user.getId();
	}

	/** The logged-in user's stored password hash; null when logged out. */
	public String getToken() {
		return isLogin() ? app().getLoginPwd() : null;
	}

	public String getUserToken() {
		return getToken();
	}

	public String getLoginToken() {
		return getToken();
	}

	public Account getUser() {
		return new Account(getUserId());
	}

	public Account getCurrentUser() {
		return getUser();
	}

	public Account getMember() {
		return getUser();
	}

	public Account loadAccount() {
		return getUser();
	}

	// ------------------------------------------------------------------ device and settings

	public boolean isOnlineMode() {
		return TDevice.hasInternet();
	}

	public Size getScreenSize() {
		return AndroidUtils.getScreenSize(app());
	}

	public String getProvinceId() {
		return DEFAULT_PROVINCE_ID;
	}

	public String getCityId() {
		return DEFAULT_CITY_ID;
	}

	public String getAreaCode() {
		return DEFAULT_CITY_ID;
	}

	public boolean isImageDownloadEnabled() {
		return AppContext.getPreferences().getBoolean(KEY_LOAD_IMAGE, true);
	}

	public void setImageDownloadEnabled(boolean enabled) {
		AppContext.setLoadImage(enabled);
	}

	/** Images load when the switch is on, and always on Wi-Fi. */
	public boolean isImageLoadEnabled(Context context) {
		if (isImageDownloadEnabled()) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean canLoadImage(Context context) {
		return isImageLoadEnabled(context);
	}

	public boolean canLoadImages(Context context) {
		return isImageLoadEnabled(context);
	}

	public boolean isUpdateOnlyWifi() {
		return "true".equals(app().getProperty(KEY_UPDATE_ONLY_WIFI));
	}

	public void setUpdateOnlyWifi(boolean onlyWifi) {
		app().setProperty(KEY_UPDATE_ONLY_WIFI, String.valueOf(onlyWifi));
	}

	public void setLastSwitchUpdateTime(long time) {
		app().setProperty(KEY_SWITCH_UPDATE_TIME, String.valueOf(time));
	}

	// ------------------------------------------------------------------ cart, pay

	public void setCartCount(int count) {
		app().setCartNum(count);
	}

	/**
	 * The cart kept on the device (AppContext's, {goodsId: count} entries), as items of type "0"
	 * whose goodsId/productId and amount/quantity are the entry's.
	 */
	public List<CartItem> getLocalCartItems() {
		List<CartItem> items = new ArrayList<CartItem>();
		JsonArray cart = app().getChargesCart();
		for (int i = 0; cart != null && i < cart.size(); i++) {
			JsonObject entry = cart.get(i).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : entry.entrySet()) {
				CartItem item = new CartItem();
				item.goodsId = e.getKey();
				item.productId = e.getKey();
				item.type = "0";
				item.amount = plain(e.getValue().getAsFloat());
				item.quantity = item.amount;
				items.add(item);
			}
		}
		return items;
	}

	public List<CartItem> getLocalCart() {
		return getLocalCartItems();
	}

	/** Replaces the device cart with these items (goodsId, else productId; amount, else quantity). */
	public void setLocalCartItems(List<CartItem> items) {
		app().clearChargesCart();
		for (CartItem item : items) {
			String count = item.amount != null ? item.amount : item.quantity;
			try {
				app().addChargesCart(item.goodsId != null ? item.goodsId : item.productId, Float.parseFloat(count));
			} catch (RuntimeException e) {
				// an item without a readable amount is left out
			}
		}
	}

	/**
	 * Adds the item's quantity to the device cart (to the entry of the same goods, if any), rounded
	 * to the places the unit type allows: "0" or none whole numbers, "1" one place, "2" two.
	 */
	public void addToLocalCart(CartItem item, String unitType) {
		String count = item.quantity != null ? item.quantity : item.amount;
		int places = "1".equals(unitType) ? 1 : "2".equals(unitType) ? 2 : 0;
		float value;
		try {
			value = new BigDecimal(count.trim()).setScale(places, RoundingMode.HALF_UP).floatValue();
		} catch (RuntimeException e) {
			return;
		}
		app().addChargesCart(item.productId != null ? item.productId : item.goodsId, value);
	}

	/** 2.0 gives "2", 1.5 gives "1.5". */
	private static String plain(float value) {
		return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
	}

	/** The WeChat-pay result (0 = paid), as AppContext keeps it. */
	public int countActivity() {
		return app().getWxPayResut();
	}

	/** Resets the WeChat-pay result before a payment (-1 = none yet). */
	public void setOrderCount(int count) {
		app().setWxPayResut(count);
	}

	// ------------------------------------------------------------------ invoice

	public int getInvoiceType() {
		return intProperty(KEY_INVOICE_TYPE, -1);
	}

	public void setInvoiceType(int type) {
		app().setProperty(KEY_INVOICE_TYPE, String.valueOf(type));
	}

	public int getInvoiceTitleType() {
		return intProperty(KEY_INVOICE_TITLE_TYPE, 0);
	}

	public void setInvoiceTitleType(int type) {
		app().setProperty(KEY_INVOICE_TITLE_TYPE, String.valueOf(type));
	}

	/** The invoice title is AppContext's invoice name. */
	public String getInvoiceTitle() {
		return app().getInvoiceName();
	}

	public void setInvoiceTitle(String title) {
		app().setInvoiceName(title);
	}

	// ------------------------------------------------------------------ pick-up point

	public boolean hasMentionAddress() {
		return !TextUtils.isEmpty(app().getProperty(KEY_MENTION_ID));
	}

	public MentionPoint getMentionAddress() {
		return new MentionPoint(app().getProperty(KEY_MENTION_ID), app().getProperty(KEY_MENTION_NAME),
				app().getProperty(KEY_MENTION_VALUE));
	}

	public void setMentionAddressId(String id) {
		app().setProperty(KEY_MENTION_ID, id);
	}

	public void setMentionAddressName(String name) {
		app().setProperty(KEY_MENTION_NAME, name);
	}

	public void setMentionAddressValue(String value) {
		app().setProperty(KEY_MENTION_VALUE, value);
	}

	/** The pick-up contact is the order receiver AppContext keeps (one for every point). */
	public void saveMentionContact(String mentionId, String name, String mobile) {
		app().setRecvName(name);
		app().setRecvMobile(mobile);
	}

	// ------------------------------------------------------------------ liked and followed

	public List<String> getLikedDiscountIds() {
		return listProperty(KEY_LIKED_DISCOUNTS);
	}

	public List<String> getFavoriteStoreIds() {
		return listProperty(KEY_FAVORITE_STORES);
	}

	/** Remembers a discount the user liked (getLikedDiscountIds). */
	public void addLikedDiscountId(String id) {
		addToListProperty(KEY_LIKED_DISCOUNTS, id);
	}

	/** Remembers a shop the user liked (getFavoriteStoreIds). */
	public void addFavoriteStoreId(String id) {
		addToListProperty(KEY_FAVORITE_STORES, id);
	}

	// ------------------------------------------------------------------ home channels

	/** Keeps the user's own channels ("mine"), in their order (getChannelIds). */
	public void saveChannels(List<Channel> channels) {
		List<String> ids = new ArrayList<String>();
		for (Channel channel : channels) {
			ids.add(channel.id);
		}
		app().setProperty(KEY_CHANNELS, TextUtils.join(",", ids));
	}

	/** The ids of the saved channels, in order; empty before any save. */
	public List<String> getChannelIds() {
		return listProperty(KEY_CHANNELS);
	}

	private void addToListProperty(String key, String id) {
		List<String> list = listProperty(key);
		if (!list.contains(id)) {
			list.add(id);
			app().setProperty(key, TextUtils.join(",", list));
		}
	}

	private List<String> listProperty(String key) {
		String value = app().getProperty(key);
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(value)) {
			list.addAll(Arrays.asList(value.split(",")));
		}
		return list;
	}

	private int intProperty(String key, int def) {
		String value = app().getProperty(key);
		try {
			return TextUtils.isEmpty(value) ? def : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
