/*
 * Turns each AccountService call into a parameter map and one request to a fixed path. post sends
 * changes, and record and list read a single object or a page. Member calls add credentials
 * through auth, taking userId and token from the caller. getAccountInfo and loadProductDetailInfo
 * use sessionAuth instead. submitRegister is the only call that changes local state, by saving the
 * new member as the logged-in user. logout clears that state without sending any request.
 */
package com.privatia.mall.modules.member.service;

import com.google.gson.Gson;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.modules.common.service.BeanRpcService;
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

import java.util.Map;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;

/**
 * AccountService over the server's member calls (BeanRpcService: reads are GETs without cache, as
 * they change as the member acts, changes POSTs). A registration leaves its member logged in through
 * AppContext, as the main version's logins do; logout clears it.
 */
public class AccountServiceImpl extends BeanRpcService implements AccountService {

	/**
	 * Server paths, one per operation. They are package-visible, so code in this package can refer
	 * to the same paths.
	 */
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

	/**
	 * A single Gson instance serves every submitCommentInfo call, to write score items as JSON.
	 */
	private static final Gson GSON = new Gson();

	// ------------------------------------------------------------------ register, password

	@Override
	public void register(String mobileNumber) {
		// The null result class means the reply body is not read; any error still surfaces from
		// post.
		post(REGISTER_CODE, params("mobile", mobileNumber), null);
	}

	@Override
	public LoginResult submitRegister(RegisterRequest request) {
		// The register request sends the mobile number, the password as given and the SMS code.
		LoginResult result = post(REGISTER_SUBMIT, params("mobile", request.getMobileNumber(), "password",
				request.getPassword(), "code", request.getVerificationCode()), LoginResult.class);
		LoginResult.Member member = result.getMember();
		// The member logs in with the key the server issued, as after an SMS-code login.
		User user = new User();
		// The saved user copies id, login name, name and key from the server's member.
		user.setId(member.id);
		user.setLoginname(member.loginName);
		user.setName(member.name);
		user.setPKey(member.pKey);
		user.setLoginPwd(member.pKey);
		// This runs only after post returns, so a failed registration throws before any user is
		// stored.
		AppContext.getInstance().saveLoginUser(user);
		return result;
	}

	@Override
	public void sendResetCode(String mobileNumber) {
		post(RESET_CODE, params("mobile", mobileNumber), null);
	}

	@Override
	public void resetPassword(String mobileNumber, String verificationCode) {
		post(RESET_CHECK, params("mobile", mobileNumber, "code", verificationCode), null);
	}

	@Override
	public Void resetPasswd(String mobileNumber, String password, String confirmPassword) {
		// Both password fields go to the server as entered; this method does not compare them.
		post(RESET_SUBMIT, params("mobile", mobileNumber, "password", password, "confirmPassword", confirmPassword),
				null);
		return null;
	}

	@Override
	public void logout() {
		// This clears only the local login state; no request is sent.
		AppContext.getInstance().doLogout();
	}

	// ------------------------------------------------------------------ account

	@Override
	public AccountInfo getAccountInfo() {
		// The member comes from sessionAuth() here rather than from caller-supplied credentials.
		return record(ACCOUNT_INFO, sessionAuth(), AccountInfo.class);
	}

	@Override
	public DataSet<AccountDetailItem> listPageAccountDetails(AccountDetailRequest request, boolean needCount) {
		// Credentials come first, then the paging fields and needCount, then the three filters.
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
		return post(CARD_RECHARGE, params, CardRechargeResult.class);
	}

	@Override
	public CardRechargeResult cardPasswordRecharge(String cardNumber, String amount, String password, String userId,
			String token) {
		Map<String, String> params = auth(userId, token);
		params.put("cardNumber", cardNumber);
		params.put("amount", amount);
		params.put("password", password);
		return post(CARD_PASSWORD_RECHARGE, params, CardRechargeResult.class);
	}

	// ------------------------------------------------------------------ collections

	@Override
	public DataSet<Goods> listPageGoodsCollection(CollectRequest request, boolean needCount) {
		// The goods and store collections differ only in path and result type.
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
		Map<String, String> params = sessionAuth();
		params.put("productId", productId);
		return record(COMMENT_PRODUCT, params, ProductDetail.class);
	}

	@Override
	public Void submitCommentInfo(CommentRequest2 request) {
		Map<String, String> params = auth(request.userId, request.token);
		params.put("orderDetailId", request.orderDetailId);
		params.put("productId", request.productId);
		params.put("productScore", request.productScore);
		params.put("content", request.content);
		// Gson writes a null list as the text null.
		params.put("propertyItems", GSON.toJson(request.propertyItems));
		post(COMMENT_SUBMIT, params, null);
		return null;
	}

	// ------------------------------------------------------------------ notices

	@Override
	public DataSet<NoticeItem> loadNoticeList(NoticeRequest request) {
		// Notices start from an empty params() map, with no member credentials, and always ask for
		// the count.
		Map<String, String> params = page(params(), request.getPageInfo(), true);
		params.put("noticeType", request.noticeType);
		return list(NOTICE_LIST, params, NoticeItem.class);
	}

	// ------------------------------------------------------------------ transport

	private static Map<String, String> page(Map<String, String> params, Paging paging, boolean needCount) {
		// The paging fields come from the inherited two-argument page. needCount is then added as
		// "true" or "false".
		page(params, paging).put("needCount", String.valueOf(needCount));
		return params;
	}
}
