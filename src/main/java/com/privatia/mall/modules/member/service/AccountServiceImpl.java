package com.privatia.mall.modules.member.service;

import com.google.gson.Gson;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.app.AppRpcService;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.member.AccountDetailItem;
import com.privatia.mall.modules.member.AccountDetailRequest;
import com.privatia.mall.modules.member.AccountInfo;
import com.privatia.mall.modules.member.CardRechargeResult;
import com.privatia.mall.modules.member.CollectRequest;
import com.privatia.mall.modules.member.CommentInfo;
import com.privatia.mall.modules.member.CommentRequest;
import com.privatia.mall.modules.member.CommentRequest2;
import com.privatia.mall.modules.member.LoginResult;
import com.privatia.mall.modules.member.NoticeItem;
import com.privatia.mall.modules.member.NoticeRequest;
import com.privatia.mall.modules.member.ProductDetail;
import com.privatia.mall.modules.store.StoreItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.kaka.android.lang.SystemException;
import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;
import lib.kaka.android.rpc.JsonResponseHandler;

/**
 * AccountService over the server's member calls. Lists are read with GET (not cached: they
 * change as the member acts), changes sent with POST; each answer is a lib.kaka envelope whose record or recordset
 * is mapped onto the bean by field name. A registration leaves its member logged in through
 * AppContext, as the main version's logins do; logout clears it.
 */
public class AccountServiceImpl extends AppRpcService implements AccountService {

	static final String REGISTER_CODE = "/kaka/member/register";
	static final String REGISTER_SUBMIT = "/kaka/member/submitRegister";
	static final String RESET_CODE = "/kaka/member/sendResetCode";
	static final String RESET_CHECK = "/kaka/member/resetPassword";
	static final String RESET_SUBMIT = "/kaka/member/resetPasswd";
	static final String ACCOUNT_INFO = "/kaka/member/accountInfo";
	static final String ACCOUNT_DETAILS = "/kaka/member/accountDetails";
	static final String CARD_RECHARGE = "/kaka/member/cardRecharge";
	static final String CARD_PASSWORD_RECHARGE = "/kaka/member/cardPasswordRecharge";
	static final String COLLECT_GOODS = "/kaka/member/goodsCollection";
	static final String COLLECT_STORES = "/kaka/member/storeCollection";
	static final String COMMENT_LIST = "/kaka/member/productComments";
	static final String COMMENT_PRODUCT = "/kaka/member/productDetail";
	static final String COMMENT_SUBMIT = "/kaka/member/submitComment";
	static final String NOTICE_LIST = "/kaka/member/notices";

	private static final Gson GSON = new Gson();

	private final UserSession session = UserSession.getInstance();

	// ------------------------------------------------------------------ register, password

	@Override
	public void register(String mobileNumber) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobileNumber);
		post(REGISTER_CODE, params, null);
	}

	@Override
	public LoginResult submitRegister(RegisterRequest request) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", request.getMobileNumber());
		params.put("password", request.getPassword());
		params.put("code", request.getVerificationCode());
		BeanHandler<LoginResult> handler = new BeanHandler<LoginResult>(LoginResult.class);
		post(REGISTER_SUBMIT, params, handler);
		LoginResult.Member member = handler.item.getMember();
		// The member logs in with the key the server issued, as after an SMS-code login.
		User user = new User();
		user.setId(member.id);
		user.setLoginname(member.loginName);
		user.setName(member.name);
		user.setPKey(member.pKey);
		user.setLoginPwd(member.pKey);
		AppContext.getInstance().saveLoginUser(user);
		return handler.item;
	}

	@Override
	public void sendResetCode(String mobileNumber) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobileNumber);
		post(RESET_CODE, params, null);
	}

	@Override
	public void resetPassword(String mobileNumber, String verificationCode) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobileNumber);
		params.put("code", verificationCode);
		post(RESET_CHECK, params, null);
	}

	@Override
	public Void resetPasswd(String mobileNumber, String password, String confirmPassword) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mobile", mobileNumber);
		params.put("password", password);
		params.put("confirmPassword", confirmPassword);
		post(RESET_SUBMIT, params, null);
		return null;
	}

	@Override
	public void logout() {
		AppContext.getInstance().doLogout();
	}

	// ------------------------------------------------------------------ account

	@Override
	public AccountInfo getAccountInfo() {
		BeanHandler<AccountInfo> handler = new BeanHandler<AccountInfo>(AccountInfo.class);
		get(ACCOUNT_INFO, auth(session.getUserId(), session.getToken()), handler);
		return handler.item;
	}

	@Override
	public DataSet<AccountDetailItem> listPageAccountDetails(AccountDetailRequest request, boolean needCount) {
		Map<String, String> params = page(auth(request.userId, request.token), request.getPage(), needCount);
		params.put("accountType", request.accountType);
		params.put("status", request.status);
		params.put("storeId", request.storeId);
		return list(ACCOUNT_DETAILS, params, AccountDetailItem.class);
	}

	@Override
	public CardRechargeResult cardRecharge(String cardNumber, String amount, String userId, String token) {
		Map<String, String> params = auth(userId, token);
		params.put("cardNumber", cardNumber);
		params.put("amount", amount);
		BeanHandler<CardRechargeResult> handler = new BeanHandler<CardRechargeResult>(CardRechargeResult.class);
		post(CARD_RECHARGE, params, handler);
		return handler.item;
	}

	@Override
	public CardRechargeResult cardPasswordRecharge(String cardNumber, String amount, String password, String userId,
			String token) {
		Map<String, String> params = auth(userId, token);
		params.put("cardNumber", cardNumber);
		params.put("amount", amount);
		params.put("password", password);
		BeanHandler<CardRechargeResult> handler = new BeanHandler<CardRechargeResult>(CardRechargeResult.class);
		post(CARD_PASSWORD_RECHARGE, params, handler);
		return handler.item;
	}

	// ------------------------------------------------------------------ collections

	@Override
	public DataSet<Goods> listPageGoodsCollection(CollectRequest request, boolean needCount) {
		Map<String, String> params = page(auth(request.userId, request.token), request.getPage(), needCount);
		params.put("collectType", request.collectType);
		return list(COLLECT_GOODS, params, Goods.class);
	}

	@Override
	public DataSet<StoreItem> listPageStoreCollection(CollectRequest request, boolean needCount) {
		Map<String, String> params = page(auth(request.userId, request.token), request.getPage(), needCount);
		params.put("collectType", request.collectType);
		return list(COLLECT_STORES, params, StoreItem.class);
	}

	// ------------------------------------------------------------------ comments

	@Override
	public DataSet<CommentInfo> listPageProductCommentInfo(CommentRequest request, boolean needCount) {
		Map<String, String> params = page(auth(request.userId, request.token), request.getPage(), needCount);
		params.put("type", request.type);
		return list(COMMENT_LIST, params, CommentInfo.class);
	}

	@Override
	public ProductDetail loadProductDetailInfo(String productId) {
		Map<String, String> params = auth(session.getUserId(), session.getToken());
		params.put("productId", productId);
		BeanHandler<ProductDetail> handler = new BeanHandler<ProductDetail>(ProductDetail.class);
		get(COMMENT_PRODUCT, params, handler);
		return handler.item;
	}

	@Override
	public Void submitCommentInfo(CommentRequest2 request) {
		Map<String, String> params = auth(request.userId, request.token);
		params.put("orderDetailId", request.orderDetailId);
		params.put("productId", request.productId);
		params.put("productScore", request.productScore);
		params.put("content", request.content);
		params.put("propertyItems", GSON.toJson(request.propertyItems));
		post(COMMENT_SUBMIT, params, null);
		return null;
	}

	// ------------------------------------------------------------------ notices

	@Override
	public DataSet<NoticeItem> loadNoticeList(NoticeRequest request) {
		Map<String, String> params = page(new LinkedHashMap<String, String>(), request.getPageInfo(), true);
		params.put("noticeType", request.noticeType);
		return list(NOTICE_LIST, params, NoticeItem.class);
	}

	// ------------------------------------------------------------------ transport

	private static Map<String, String> auth(String userId, String token) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("userId", userId);
		params.put("token", token);
		return params;
	}

	private static Map<String, String> page(Map<String, String> params, Paging paging, boolean needCount) {
		params.put("page", String.valueOf(paging.getCurrentPage()));
		params.put("page_size", String.valueOf(paging.getPageSize()));
		params.put("needCount", String.valueOf(needCount));
		return params;
	}

	private <T> DataSet<T> list(String path, Map<String, String> params, Class<T> type) {
		BeanHandler<T> handler = new BeanHandler<T>(type);
		get(path, params, handler);
		return new DataSet<T>(handler.items, handler.getPaging());
	}

	private void get(String path, Map<String, String> params, JsonResponseHandler handler) {
		if (!sendGetRequestWithoutCache(path, params, handler)) {
			throw new SystemException("request failed: " + path);
		}
	}

	/**
	 * A null handler reads only the status and the exception of the answer.
	 */
	private void post(String path, Map<String, String> params, JsonResponseHandler handler) {
		if (!sendPostRequest(path, params, handler != null ? handler : new JsonResponseHandler())) {
			throw new SystemException("request failed: " + path);
		}
	}

	/**
	 * Maps the record, or each row of the recordset, onto the bean by field name.
	 */
	static class BeanHandler<T> extends JsonResponseHandler {
		private final Class<T> type;
		T item;
		List<T> items = new ArrayList<T>();

		BeanHandler(Class<T> type) {
			this.type = type;
		}

		@Override
		protected void parseRecord(JSONObject record) throws JSONException {
			item = GSON.fromJson(record.toString(), type);
		}

		@Override
		protected void parseRecordset(JSONArray recordset) throws JSONException {
			for (int i = 0; i < recordset.length(); i++) {
				items.add(GSON.fromJson(recordset.getJSONObject(i).toString(), type));
			}
		}
	}
}
