/*
 * Declares the member-side server operations used by the registration, account, collection,
 * comment and notice screens. Registration runs in two steps: send an SMS code, then submit.
 * Password reset runs in three steps: send a code, check it, then set the new password. List
 * methods return one page as a DataSet and pass their needCount flag on to the server.
 */
package com.privatia.mall.modules.member.service;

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

import lib.kaka.android.lang.entity.DataSet;

/**
 * 会员服务：注册、找回密码、账户、卡充值、收藏、评价与系统公告。所有方法同步执行，服务端的错误以
 * RpcException 抛出。
 */
public interface AccountService {

	/** 发送注册短信验证码。 */
	void register(String mobileNumber);

	/** 提交注册，成功后即为登录状态。 */
	LoginResult submitRegister(RegisterRequest request);

	/** 发送找回密码的短信验证码。 */
	void sendResetCode(String mobileNumber);

	/** 校验找回密码的短信验证码，通过后该手机号可重置密码。 */
	void resetPassword(String mobileNumber, String verificationCode);

	/** 重置密码。 */
	Void resetPasswd(String mobileNumber, String password, String confirmPassword);

	/** 退出登录。 */
	void logout();

	/** 当前会员的账户商品与账户记录。 */
	AccountInfo getAccountInfo();

	/**
	 * One page of account movements, filtered by the request's account type, status and store.
	 */
	DataSet<AccountDetailItem> listPageAccountDetails(AccountDetailRequest request, boolean needCount);

	/**
	 * Recharges the numbered card by the amount for the given member; cardPasswordRecharge also
	 * sends the card's password.
	 */
	CardRechargeResult cardRecharge(String cardNumber, String amount, String userId, String token);

	CardRechargeResult cardPasswordRecharge(String cardNumber, String amount, String password, String userId,
			String token);

	/**
	 * The goods and store collections share CollectRequest; each call sends its collectType.
	 */
	DataSet<Goods> listPageGoodsCollection(CollectRequest request, boolean needCount);

	DataSet<StoreItem> listPageStoreCollection(CollectRequest request, boolean needCount);

	/**
	 * One page of the member's comment entries of the request's type.
	 */
	DataSet<CommentInfo> listPageProductCommentInfo(CommentRequest request, boolean needCount);

	/**
	 * The product to comment on, with its score items, for the session's member.
	 */
	ProductDetail loadProductDetailInfo(String productId);

	/**
	 * Returns Void, so a successful call yields null.
	 */
	Void submitCommentInfo(CommentRequest2 request);

	/**
	 * One page of notices; no member credentials are sent.
	 */
	DataSet<NoticeItem> loadNoticeList(NoticeRequest request);
}
