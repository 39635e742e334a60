/*
 * Acts as the application object: on creation it sets up the shared HTTP client with a persistent
 * cookie store, the map SDK and location client, crash reporting and the SMS result receivers,
 * then restores the login state. Most persisted state is kept as string properties through
 * AppConfig and is read and rewritten on each call rather than cached. This covers login data,
 * search history, recipient and invoice defaults and the phone-charge cart. The search list is the
 * exception: it is reloaded into one shared list. Location, the pay result and the cart count live
 * only in memory. Other code reaches this object through getInstance, which is set first in
 * onCreate.
 */
package com.privatia.mall.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.SmsManager;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.bugtags.library.Bugtags;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.garnerex.api.ApiHttpClient;
import com.garnerex.base.BaseApplication;
import com.garnerex.cache.DataCleanManager;
import com.garnerex.util.ImageLoader;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.MethodsCompat;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TLog;
import com.privatia.mall.R;
import com.privatia.mall.me.bean.User;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.KJLoger;

public class AppContext extends BaseApplication {

	public static final int PAGE_SIZE = 20;// 默认分页大小
	private static String USER_KEY_LOGIN = "user.login";// 用户登陆信息缓存标记
	private static String USER_KEY_PWD = "user.pwd";// 用户登陆信息缓存标记
	private static String USER_KEY_USER = "user.user";// 用户登陆信息缓存标记
	private static String SEARCH_KEY_HISTORY = "search.history";// 搜索记录缓存标记
	private static String RECV_KEY_NAME = "recv.name";// 收件人缓存标记
	private static String RECV_KEY_MOBILE = "recv.mobile";// 收件人缓存标记
	private static String INVOICE_KEY_NAME = "invoice.name";// 发票名称缓存标记
	private static String INVOICE_KEY_TAX = "invoice.tax";// 发票税号缓存标记
	private static String CHARGES_KEY_CART = "charges.cart";// 话费购物车信息缓存标记

	/**
	 * Set by initLogin and saveLoginUser and cleared by cleanLoginUser; it is kept in memory only,
	 * so it is rebuilt from stored properties at each start.
	 */
	private boolean mIsLogin;// 标记用户是否登录

	private RequestManager mImgLoader;// 图片加载器

	/**
	 * Assigned at the start of onCreate; getInstance returns null before that.
	 */
	private static AppContext sAppContext;// AppContext对象

	/**
	 * One list object is reused by every getSearchHistory call, so a list returned earlier is
	 * overwritten by later loads.
	 */
	private List<String> mSearchHistoryList;// 搜索记录列表

	private LocationClient mLocationClient;// 定位客户端
	private OnLocationListener mLocationListener;// 定位监听器
	/**
	 * Kept as strings and seeded with default coordinates in initLocationService before the client
	 * starts, so the getters return a value even before any fix.
	 */
	private String mLatitude, mLongitude;// 纬度，经度

	/**
	 * Held in memory only; reads 0 until setWxPayResut is called.
	 */
	private int wxPayErrCode;// 微信支付结果
	/**
	 * In-memory count, set by callers and not persisted.
	 */
	private int mCartNum;// 购物车数量

	/** 发送短信接口 */
	private SmsManager smsManager;

	/**
	 * Delivery-report intent passed with each SMS part; created in initSms.
	 */
	private PendingIntent deliverPI;

	/**
	 * This action and DELIVERED_SMS_ACTION are each used both to build the intent and as the
	 * receiver filter in initSms; the two uses must stay equal or the result toasts never fire.
	 */
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	private Intent sentIntent = new Intent(SENT_SMS_ACTION);
	private PendingIntent sentPI;

	private String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before init and initSms so getInstance works during setup and initSms can build its
		// PendingIntents from it.
		sAppContext = this;
		init();
		initSms();
		// Runs last because it reads the stored properties to decide mIsLogin.
		initLogin();
	}

	/**
	 * 初始化网络请求
	 */
	private void init() {
		// One AsyncHttpClient with cookies persisted on disk is handed to ApiHttpClient, so
		// session cookies survive restarts.
		AsyncHttpClient client = new AsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
		client.setCookieStore(myCookieStore);
		ApiHttpClient.setHttpClient(client);

		KJLoger.openDebutLog(false);// 关闭KJFrame调试信息
		TLog.DEBUG = false;// 关闭TLog调试信息
		HttpConfig.CACHEPATH = "jxmall/imagecache";// 缓存文件夹地址

		SDKInitializer.initialize(this);// 百度地图

		initLocationService();// 位置服务

		// 异常收集
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
	}

	/**
	 * 短信发送服务初始化
	 */
	private void initSms() {
		// Must run before sendSms, which uses smsManager and both PendingIntents without checking
		// them.
		smsManager = SmsManager.getDefault();
		sentPI = PendingIntent.getBroadcast(sAppContext, 0, sentIntent, 0);
		// 注册广播接收者（发送结果广播）
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// getResultCode carries the send outcome; codes not listed here show no toast.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					showToast("短信发送成功！");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				case SmsManager.RESULT_ERROR_NULL_PDU:
					showToast("短信发送失败，请稍后重试！");
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		deliverPI = PendingIntent.getBroadcast(sAppContext, 0, deliverIntent, 0);
		// 注册广播接收者（接收结果广播）
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only RESULT_OK and RESULT_CANCELED are handled; other delivery codes are
				// ignored.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					showToast("订单中心已成功收到短信！");
					break;
				case Activity.RESULT_CANCELED:
					showToast("订单中心接收短信失败，请稍后重试！");
					break;
				}
			}
		}, new IntentFilter(DELIVERED_SMS_ACTION));
	}

	/**
	 * 发送短信
	 * 
	 * @param mobile
	 *            手机号码
	 * @param message
	 *            短信信息
	 */
	public void sendSms(String mobile, String message) {
		showToast("正在发送订单短信...");// 提示信息
		// divideMessage splits text longer than one SMS into parts; each part is sent with the
		// same sent and delivery intents, so a toast may appear per part.
		List<String> divideContents = smsManager.divideMessage(message);
		for (String text : divideContents) {
			// A failure on one part shows a toast, and the loop still tries the remaining parts.
			try {
				smsManager.sendTextMessage(mobile, null, text, sentPI, deliverPI);
			} catch (Exception e) {
				showToast("短信发送失败，请检查是否限制发送短信！");
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取AppContext对象
	 * 
	 * @return AppContext对象
	 */
	public static AppContext getInstance() {
		return sAppContext;
	}

	/**
	 * 检测该项配置是否存在
	 * 
	 * @param key
	 * @return True，存在
	 */
	public boolean containsProperty(String key) {
		// Loads the whole property set through AppConfig on each call.
		Properties props = getProperties();
		return props.containsKey(key);
	}

	/**
	 * 设置配置
	 * 
	 * @param ps
	 */
	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	/**
	 * 获取配置
	 * 
	 * @return
	 */
	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	/**
	 * 设置配置
	 * 
	 * @param key
	 * @param value
	 */
	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	/**
	 * 获取配置
	 * 
	 * @param key
	 * @return
	 */
	public String getProperty(String key) {
		String res = AppConfig.getAppConfig(this).get(key);
		return res;
	}

	/**
	 * 移除配置
	 * 
	 * @param key
	 */
	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	/**
	 * 获取图片加载管理
	 * 
	 * @return
	 */
	public synchronized RequestManager getImgLoader() {
		// Lazy creation is synchronized so concurrent callers share one Glide RequestManager bound
		// to the application context.
		if (mImgLoader == null) {
			mImgLoader = Glide.with(this);
		}
		return mImgLoader;
	}

	/**
	 * 设置网络图片，无占位图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 */
	public void setImageFromNet(ImageView imageView, String imageUrl) {
		// Passes 0 as the placeholder; how 0 is handled is left to ImageLoader.
		setImageFromNet(imageView, imageUrl, 0);
	}

	/**
	 * 设置网络图片，并设置占位图片
	 * 
	 * @param imageView
	 * @param imageUrl
	 * @param placeholder
	 */
	public void setImageFromNet(ImageView imageView, String imageUrl, int placeholder) {
		ImageLoader.loadImage(getImgLoader(), imageView, imageUrl, placeholder);
	}

	/**
	 * 获取App唯一标识
	 * 
	 * @return
	 */
	public String getAppId() {
		// The id is created once as a random UUID and persisted, so later calls return the same
		// value until the property is removed.
		String uniqueID = getProperty("app_unique_id");
		if (StringUtils.isEmpty(uniqueID)) {
			uniqueID = UUID.randomUUID().toString();
			setProperty("app_unique_id", uniqueID);
		}
		return uniqueID;
	}

	/**
	 * 获取App包信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Callers never get null: on lookup failure an empty PackageInfo with default field values
		// is returned.
		if (info == null) {
			info = new PackageInfo();
		}
		return info;
	}

	/**
	 * 清除登录Cookie
	 */
	public void cleanCookie() {
		// Only removes the stored cookie property; doLogout also calls ApiHttpClient.cleanCookie
		// for the HTTP client.
		removeProperty("cookie");
	}

	/**
	 * 清除缓存
	 */
	public void clearAppCache() {
		// 清除数据库
		DataCleanManager.cleanDatabases(this);
		// 清除内部缓存
		DataCleanManager.cleanInternalCache(this);
		// 清除外部缓存
		DataCleanManager.cleanCustomCache(MethodsCompat.getExternalCacheDir(this));

		// 清除编辑器保存的临时内容
		Properties props = getProperties();
		// Removes every property whose key starts with temp; other properties, such as login data,
		// are kept.
		for (Object key : props.keySet()) {
			String _key = key.toString();
			if (_key.startsWith("temp")) {
				removeProperty(_key);
			}
		}
		// Also clears the KJFrame bitmap cache.
		Core.getKJBitmap().cleanCache();
	}

	/**
	 * 设置是否加载图片模式
	 * 
	 * @param flag
	 */
	public static void setLoadImage(boolean flag) {
		set("KEY_LOAD_IMAGE", flag);
	}

	/**
	 * 获取程序是否首次启动模式
	 * 
	 * @return
	 */
	public static boolean isFirstStart() {
		// Defaults to true when the flag was never stored, so a fresh install counts as a first
		// start.
		return getPreferences().getBoolean("first_start", true);
	}

	/**
	 * 设置程序首次启动标志
	 * 
	 * @param first
	 */
	public static void setFirstStart(boolean first) {
		set("first_start", first);
	}

	public static Gson createGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Gson instances built here read and write Date fields only in this pattern.
		gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		return gsonBuilder.create();
	}

	/**
	 * 初始化登陆信息， 供程序启动时运行
	 */
	public void initLogin() {
		User user = getLoginUser();
		// A stored user counts as logged in only if getLoginUser returns it and it has a non-empty
		// id; otherwise the stale user JSON and password are removed.
		if (user != null && !StringUtils.isEmpty(user.getId())) {
			mIsLogin = true;
		} else {
			cleanLoginUser();
		}
	}

	/**
	 * 保存登录的用户信息
	 * 
	 * @param user
	 */
	public void saveLoginUser(final User user) {
		// Clearing first drops the old user JSON and password before the new values are written.
		cleanLoginUser();// 先清除原登录信息
		// 设置成员变量表示登录
		mIsLogin = true;
		// 缓存用户信息
		Properties props = new Properties() {
			{
				// Inside this initializer setProperty is the Properties method, so the three
				// values collect in a local object and are saved together by setProperties.
				setProperty(USER_KEY_LOGIN, user.getLoginname());
				setProperty(USER_KEY_PWD, user.getLoginPwd());
				setProperty(USER_KEY_USER, user.toJSONString());
			}
		};
		setProperties(props);
	}

	/**
	 * 清除保存的缓存
	 */
	public void cleanLoginUser() {
		// 设置成员变量表示未登录
		mIsLogin = false;
		// The user JSON and the password are removed; the login name stays to pre-fill the login
		// screens.
		removeProperty(USER_KEY_USER, USER_KEY_PWD);
	}

	/**
	 * 获取保存的登录账号
	 * 
	 * @return
	 */
	public String getLoginName() {
		String loginName = getProperty(USER_KEY_LOGIN);
		return loginName;
	}
	
	/**
	 * 获取保存的登录密码
	 * 
	 * @return
	 */
	public String getLoginPwd() {
		String loginPwd = getProperty(USER_KEY_PWD);
		return loginPwd;
	}

	/**
	 * 获取保存的登录用户信息
	 * 
	 * @return
	 */
	public User getLoginUser() {
		String loginName = getProperty(USER_KEY_LOGIN);
		String loginPwd = getProperty(USER_KEY_PWD);
		String userString = getProperty(USER_KEY_USER);
		// The parsed user is returned only if its login name matches the separately stored one;
		// the password is filled in from its own property, not from the JSON.
		User user = JsonUtils.getObject(userString, User.class);
		if (user != null && user.getLoginname().equals(loginName)) {
			user.setLoginPwd(loginPwd);
		} else {
			user = null;
		}
		return user;
	}

	/**
	 * 获取话费购物车中充值的所有产品
	 * 
	 * @return
	 */
	public JsonArray getChargesCart() {
		// Starts as an empty array, so a parse exception yields an empty cart.
		JsonArray cartArray = new JsonArray();
		try {
			String chargesCart = getProperty(CHARGES_KEY_CART);
			cartArray = JsonUtils.parseJsonArray(chargesCart);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cartArray;
	}

	/**
	 * 添加一个充值商品
	 * 
	 * @param goodsId
	 *            商品Id
	 * @param count
	 *            添加数目
	 */
	public void addChargesCart(String goodsId, float count) {
		// 获取购物车数据
		JsonArray cartArray = getChargesCart();

		// 定义一个对象来保存该商品
		JsonObject cartGoods = null;

		// The cart is a JSON array of one-key objects {goodsId: count}; an item is found by
		// whether its object has goodsId as a key.
		int index = -1;// 相应商品在话费购物车中的索引 索引小于0表示不存在
		// 遍历所有的商品
		for (int i = 0; i < cartArray.size(); i++) {
			// 获取与之相同的商品（通过ID进行判断）
			cartGoods = cartArray.get(i).getAsJsonObject();
			if (cartGoods.has(goodsId)) {
				// 记录索引
				index = i;
				break;
			}
		}

		// An existing item is replaced by a new object at the end, so merging moves it last:
		// [{"a":1},{"b":2}] plus ("a", 2) becomes [{"b":2},{"a":3}].
		if (index >= 0 && cartGoods != null) {
			// 存在相同的商品
			// 获取商品数目
			float goodsCount = cartGoods.get(goodsId).getAsFloat();
			goodsCount += count;
			// 删除原来商品
			cartArray.remove(index);
			// 创建一个新对象
			JsonObject goodsObject = new JsonObject();
			goodsObject.addProperty(goodsId, goodsCount);
			// 添加商品至话费购物车中
			cartArray.add(goodsObject);
		} else {
			// 不存在相同的商品
			// 创建一个新对象
			JsonObject goodsObject = new JsonObject();
			goodsObject.addProperty(goodsId, count);
			// 添加商品至话费购物车中
			cartArray.add(goodsObject);
		}
		// The whole array is serialised and stored after every change.
		String chargesCart = cartArray.toString();
		// 保存购物车信息
		setProperty(CHARGES_KEY_CART, chargesCart);
	}

	/**
	 * 删除一个充值商品
	 * 
	 * @param goodsId
	 *            商品Id
	 */
	public void deleteChargesCart(String goodsId) {
		// 获取购物车数据
		JsonArray cartArray = getChargesCart();

		int index = -1;// 相应商品在话费购物车中的索引 索引小于0表示不存在
		// 遍历所有的商品
		for (int i = 0; i < cartArray.size(); i++) {
			// 获取与之相同的商品（通过ID进行判断）
			JsonObject cartGoods = cartArray.get(i).getAsJsonObject();
			if (cartGoods.has(goodsId)) {
				// 记录索引
				index = i;
				break;
			}
		}
		// Only the first matching entry is removed; an unknown goodsId still rewrites the cart
		// unchanged.
		if (index >= 0) {
			// 删除原来商品
			cartArray.remove(index);
		}
		String chargesCart = cartArray.toString();
		// 保存购物车信息
		setProperty(CHARGES_KEY_CART, chargesCart);
	}

	/**
	 * 清空购物车
	 */
	public void clearChargesCart() {
		// Stores an empty array rather than removing the key, so getChargesCart parses it to an
		// empty cart.
		JsonArray cartArray = new JsonArray();
		String chargesCart = cartArray.toString();
		// 保存购物车信息
		setProperty(CHARGES_KEY_CART, chargesCart);
	}

	/**
	 * 系统退出，清除所有账户信息
	 */
	public void doLogout() {
		// Clears the stored user, the HTTP client's cookies and the stored cookie property, in
		// that order.
		cleanLoginUser();
		ApiHttpClient.cleanCookie();
		cleanCookie();
	}

	/**
	 * 判断用户是否已登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		return mIsLogin;
	}

	/**
	 * 保存搜索记录
	 * 
	 * @param keyword
	 *            关键字
	 */
	public void addSearchHistory(String keyword) {
		// Empty keywords are not recorded.
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		boolean hasAdd = false;
		// Reloads mSearchHistoryList from storage before editing, so edits start from the saved
		// list.
		getSearchHistory();
		for (String searchWord : mSearchHistoryList) {
			if (keyword.equals(searchWord)) {
				hasAdd = true;
				break;
			}
		}
		// A repeated keyword is moved to the front rather than duplicated: [b, a, c] plus a is
		// stored as a&b&c. The list has no size limit.
		if (hasAdd) {
			mSearchHistoryList.remove(keyword);
		}
		mSearchHistoryList.add(0, keyword);
		String history = "";
		for (String word : mSearchHistoryList) {
			history += word + "&";
		}
		// Drops the trailing &; the list holds at least the new keyword here, so history is never
		// empty at this point.
		history = history.substring(0, history.length() - 1);
		setProperty(SEARCH_KEY_HISTORY, history);
	}

	/**
	 * 获得历史搜索记录
	 * 
	 * @return
	 */
	public List<String> getSearchHistory() {
		String searchHistory = getProperty(SEARCH_KEY_HISTORY);
		if (mSearchHistoryList == null) {
			mSearchHistoryList = new ArrayList<String>();
		}
		mSearchHistoryList.clear();
		if (!StringUtils.isEmpty(searchHistory)) {
			// Entries are stored joined by &; a missing or empty property gives an empty list.
			String[] history = searchHistory.split("&");
			mSearchHistoryList.addAll(Arrays.asList(history));
		}
		return mSearchHistoryList;
	}

	/**
	 * 清空历史搜索记录
	 */
	public void clearSearchHistory() {
		if (mSearchHistoryList != null) {
			mSearchHistoryList.clear();
		}
		removeProperty(SEARCH_KEY_HISTORY);
	}

	/**
	 * 初始化位置服务
	 */
	private void initLocationService() {
		mLocationClient = new LocationClient(this);// 声明LocationClient类

		// 鼓浪屿经纬度
		mLatitude = "24.495565";
		mLongitude = "118.192614";
		LocationClientOption option = new LocationClientOption();
		// 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度；
		option.setCoorType("bd09ll");// 可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标；
		option.setScanSpan(0);// 可选，设置发起定位请求的间隔，int类型，单位ms
		option.setIsNeedAddress(false);// 可选，设置是否需要地址信息，默认不需要
		option.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
		option.setProdName("jxmall");
		mLocationClient.setLocOption(option);

		// Each callback stores the reported coordinates first; for the failure codes below they
		// are reset to the defaults, so the getters never keep a failed fix.
		mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				mLongitude = String.valueOf(location.getLongitude());
				mLatitude = String.valueOf(location.getLatitude());
				TLog.d(String.format("定位成功：%d, %s, %s", location.getLocType(), mLongitude, mLatitude));

				// These location type codes are treated as a failed fix.
				if (location.getLocType() == 62 || location.getLocType() == 63 || location.getLocType() == 67
						|| location.getLocType() == 63) {// 定位失败
					showToast("定位失败，请求检查是否禁用获取位置信息权限");
					// 鼓浪屿经纬度
					mLatitude = "24.495565";
					mLongitude = "118.192614";
				} else {
					if (mLocationListener != null) {
						mLocationListener.onLocationFinish();
					}
				}
				// The listener is dropped after any callback, so it is notified at most once and
				// not at all when the fix failed.
				mLocationListener = null;
			}
		});
		mLocationClient.start();
	}

	public String getLatitude() {
		return mLatitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void requestLocation() {
		// Results arrive through the callback registered in initLocationService and update the
		// stored coordinates.
		mLocationClient.requestLocation();
	}

	/**
	 * 请求位置信息
	 * 
	 * @param listener
	 *            位置信息监听器
	 */
	public void requestLocation(OnLocationListener listener) {
		// Replaces any listener still waiting, so only the latest caller is notified.
		mLocationListener = listener;
		mLocationClient.requestLocation();
	}

	/**
	 * 位置信息监听接口
	 */
	public interface OnLocationListener {
		public void onLocationFinish();
	}

	/**
	 * 获取订单收件人姓名
	 * 
	 * @return
	 */
	public String getRecvName() {
		String recvName = getProperty(RECV_KEY_NAME);
		// Falls back to the login name and saves it as the recipient name, so later calls read the
		// stored value.
		if (StringUtils.isEmpty(recvName)) {
			recvName = getLoginName();
			setRecvName(recvName);
		}
		return recvName;
	}

	/**
	 * 设置订单收件人姓名
	 * 
	 * @param recvName
	 */
	public void setRecvName(String recvName) {
		setProperty(RECV_KEY_NAME, recvName);
	}

	/**
	 * 获取订单收件人手机号码
	 * 
	 * @return
	 */
	public String getRecvMobile() {
		String recvMobile = getProperty(RECV_KEY_MOBILE);
		// 尝试使用登录名作为联系电话（是手机号则）
		if (StringUtils.isEmpty(recvMobile) && StringUtils.isPhone(getLoginName())) {
			recvMobile = getLoginName();
			setRecvMobile(recvMobile);
		}
		return recvMobile;
	}

	/**
	 * 设置订单收件人手机号码
	 * 
	 * @param recvMobile
	 */
	public void setRecvMobile(String recvMobile) {
		setProperty(RECV_KEY_MOBILE, recvMobile);
	}
	
	/**
	 * 获取发票抬头
	 * 
	 * @return
	 */
	public String getInvoiceName() {
		String name = getProperty(INVOICE_KEY_NAME);
		return name;
	}

	/**
	 * 设置发票抬头
	 * 
	 * @param name
	 */
	public void setInvoiceName(String name) {
		setProperty(INVOICE_KEY_NAME, name);
	}
	
	/**
	 * 获取发票税号
	 * 
	 * @return
	 */
	public String getInvoiceTax() {
		String tax = getProperty(INVOICE_KEY_TAX);
		return tax;
	}

	/**
	 * 设置发票税号
	 * 
	 * @param tax
	 */
	public void setInvoiceTax(String tax) {
		setProperty(INVOICE_KEY_TAX, tax);
	}
	
	/**
	 * 获取微信支付Id
	 * 
	 * @return
	 */
	public String getWxPayAppId() {
		return "YOUR_WX_APP_ID";
	}
	
	/**
	 * 设置微信支付结果
	 * 
	 * @param errCode
	 *            0：支付成功；-1：支付失败；-2：用户取消
	 */
	public void setWxPayResut(int errCode) {
		this.wxPayErrCode = errCode;
	}
	
	/**
	 * 获取微信支付结果
	 * 
	 * @return
	 */
	public int getWxPayResut() {
		return wxPayErrCode;
	}
	
	public int getCartNum() {
		return mCartNum;
	}
	
	public void setCartNum(int cartNum) {
		this.mCartNum = cartNum;
	}
	
	/**
	 * 返回分享用的缩略图
	 */
	public byte[] getThumb() {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.charge_share);
		// Scales to 300x240 for the share thumbnail; bmpToByteArray recycles the scaled bitmap,
		// and the decoded original is recycled afterwards.
		Bitmap sendBitmap = Bitmap.createScaledBitmap(bitmap, 300, 240, true);
		byte[] thumb = bmpToByteArray(sendBitmap, true);
		bitmap.recycle();
		return thumb;
	}
	
	/**
	 * 根据不同的请求类型返回不同的Id
	 * 
	 * @param type
	 * @return
	 */
	public String buildTransaction(final String type) {
		// The current time in milliseconds makes the id, prefixed by type when one is given:
		// "webpage" at 1234 ms gives "webpage1234".
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * BITMAP转成字节流
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Writes PNG; the bitmap is recycled only after compress has written its bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
