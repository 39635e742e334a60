/*
 * Runs the shop's "me" tab. Each time it resumes, it sends a silent re-login with the stored name
 * and password. It then repaints the profile card and order badges from the user held in
 * AppContext and pushes the cart count to MainActivity. When the login reply arrives, the handler
 * saves the returned user and, if the fragment is still attached, repaints the same views. All
 * taps arrive at onClick, which either opens a screen or sends a logged-out user to LoginActivity.
 * mLoginPwd is shared between handleLogin and the reply handler.
 */
package com.privatia.mall.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.base.BaseFragment;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.util.UIHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ui.ChargesCouponActivity;
import com.privatia.mall.charges.ui.ChargesMentionActivity;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.me.MeApi;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.order.ui.OftenActivity;
import com.privatia.mall.order.ui.OrderListActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment {

	/**
	 * These fields are filled by the generated ViewBinder and are null once it unbinds, so they
	 * are valid only between initView and teardown.
	 */
	@Bind(R.id.header_status_bar) View mViewHeaderStatusBar;
	@Bind(R.id.rl_common_header_topleft) RelativeLayout mRlHeaderTopLeft;
	@Bind(R.id.tv_common_header_title) TextView mTvHeaderTitle;
	@Bind(R.id.ll_common_header_topright) LinearLayout mLlHeaderTopRight;
	@Bind(R.id.rl_common_header) RelativeLayout mRlHeader;
	@Bind(R.id.iv_common_header_topright) ImageView mIvHeaderTopRight;

	@Bind(R.id.tv_me_top_login) TextView mTvMeTopLogin;

	@Bind(R.id.iv_me_icon) ImageView mIvMeIcon;
	@Bind(R.id.tv_me_login) TextView mTvMeLogin;
	@Bind(R.id.tv_me_login_name) TextView mTvMeLoginName;
	@Bind(R.id.tv_me_login_level) TextView mTvMeLoginLevel;
	@Bind(R.id.tv_me_login_value) TextView mTvMeLoginValue;
	@Bind(R.id.ll_me_login) LinearLayout mLlMeLogin;

	//我的订单
	@Bind(R.id.tv_me_order_topay_count)TextView mTvOrderToPayCount;
	@Bind(R.id.tv_me_order_tosend_count) TextView mTvOrderToSendCount;
	@Bind(R.id.tv_me_order_torecv_count) TextView mTvOrderToRecvCount;
	@Bind(R.id.tv_me_order_tocom_count) TextView mTvOrderToComCount;
	@Bind(R.id.tv_me_coupon_count) TextView mTvCouponCount;
	@Bind(R.id.tv_me_version) TextView mTvVersion;

	/**
	 * Holds the last user read from AppContext or parsed from a login reply; it is set to null
	 * when the top view draws the logged-out state.
	 */
	private User mLoginUser;
	private String mLoginName;
	/**
	 * Read in handleLogin and later copied onto the User parsed from the reply, so the saved user
	 * keeps the password.
	 */
	private String mLoginPwd;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_tab_me;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		initHeaderView();
		// Prefixes the device's version name with "v"; for example, a version name of 2.3.1 is
		// shown as v2.3.1.
		mTvVersion.setText("v"+ TDevice.getVersionName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login request is asynchronous, so the two update calls first paint whatever user
		// AppContext already holds, and the handler repaints once the reply comes.
		handleLogin();
		updateMeTopView();
		updateMeOrderView();
		queryCartNum();
	}

	@Override
	@OnClick({R.id.ll_me_info,R.id.tv_me_top_login,
			R.id.rl_me_order_all,R.id.rl_me_order_topay,R.id.rl_me_order_tosend,
			R.id.rl_me_order_torecv,R.id.rl_me_order_tocom,R.id.rl_me_order_service,
			R.id.rl_me_notice,R.id.rl_me_often,R.id.rl_me_password,
			R.id.rl_me_400,R.id.rl_me_cabinet,R.id.rl_me_coupon})
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_me_info:
				// A logged-in user tapping the info area gets no action.
				if(!AppContext.getInstance().isLogin()){
					gotoActivityNotFinish(LoginActivity.class);
				}
				break;
			case R.id.tv_me_top_login:
				if(AppContext.getInstance().isLogin()){
					// After logout, both sections are redrawn at once because onResume will not
					// run again to do it.
					AppContext.getInstance().doLogout();
					updateMeTopView();
					updateMeOrderView();
				} else {
					gotoActivityNotFinish(LoginActivity.class);
				}
				break;
			case R.id.rl_me_notice:
				gotoActivityNotFinish(NewsListActivity.class);
				break;
			case R.id.rl_me_order_all:
			case R.id.rl_me_order_topay:
			case R.id.rl_me_order_tosend:
			case R.id.rl_me_order_torecv:
			case R.id.rl_me_order_tocom:
			case R.id.rl_me_order_service:
				if(AppContext.getInstance().isLogin()){
					// The defaults cover the "all orders" row; for example, tapping
					// rl_me_order_topay changes them to type "1" with the pending-payment title
					// before the Bundle is built.
					String type = "0";
					String title = "我的订单";
					if(v.getId() == R.id.rl_me_order_topay){
						type = "1";
						title = "待付款";
					} else if(v.getId() == R.id.rl_me_order_tosend){
						type = "2";
						title = "待发货";
					} else if(v.getId() == R.id.rl_me_order_torecv){
						type = "3";
						title = "待收货";
					} else if(v.getId() == R.id.rl_me_order_tocom){
						type = "4";
						title = "待评价";
					} else if(v.getId() == R.id.rl_me_order_service){
						// This break leaves the whole switch, so no Bundle is built and no order
						// list opens for the service row.
						AppContext.showToast("暂无相关订单信息");
						break;
					}
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("type", type);
					gotoActivityNotFinish(OrderListActivity.class, bundle);
				}else{
					gotoActivityNotFinish(LoginActivity.class);
				}
				break;
			case R.id.rl_me_often:
				if(AppContext.getInstance().isLogin()){
					gotoActivityNotFinish(OftenActivity.class);
				}else{
					gotoActivityNotFinish(LoginActivity.class);
				}
				break;
			// No login check is made here; the mobile value is whatever AppContext reports as the
			// login name.
			case R.id.rl_me_password:
				Bundle bundle = new Bundle();
				bundle.putString("mobile", AppContext.getInstance().getLoginName());
				gotoActivityNotFinish(ForgetActivity.class, bundle);
				break;
			case R.id.rl_me_400:
				// The cast requires the host activity to be a BaseActivity, otherwise a
				// ClassCastException is thrown.
				UIHelper.makePhoneCall((BaseActivity)getActivity(),"4000-123-456");
				break;
			case R.id.rl_me_cabinet:
				gotoActivityNotFinish(ChargesMentionActivity.class);
				break;
			case R.id.rl_me_coupon:
				if(AppContext.getInstance().isLogin()){
					gotoActivityNotFinish(ChargesCouponActivity.class);
				}else{
					gotoActivityNotFinish(LoginActivity.class);
				}
				break;
		}
	}

	private void initHeaderView(){
		// When TDevice.hasKitkat() holds, the spacer view is sized to the status bar height from
		// mSystemBarTintManager and colored like the header. The cast requires the spacer's parent
		// to be a LinearLayout.
		if(TDevice.hasKitkat()){
			SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewHeaderStatusBar.getLayoutParams();
			linearParams.height = config.getStatusBarHeight();
			mViewHeaderStatusBar.setLayoutParams(linearParams);
			mViewHeaderStatusBar.setBackgroundResource(R.color.app_header_color);
		}
		mRlHeader.setBackgroundResource(R.color.app_header_color);
		// The common header is hidden entirely on this tab, though its title and color are still
		// set.
		mRlHeader.setVisibility(View.GONE);
		mTvHeaderTitle.setText(R.string.main_tab_me);

		mRlHeaderTopLeft.setVisibility(View.GONE);
		mLlHeaderTopRight.setVisibility(View.GONE);
	}

	private void updateMeTopView(){
		if(AppContext.getInstance().isLogin()){
			mLoginUser = AppContext.getInstance().getLoginUser();
			mTvMeTopLogin.setText(R.string.me_top_logout);

			mIvMeIcon.setImageResource(R.drawable.me_ic_login);
			mTvMeLogin.setVisibility(View.GONE);
			mLlMeLogin.setVisibility(View.VISIBLE);
			// The login name is the fallback; a real name replaces it unless it is empty or the
			// placeholder "#".
			String name = mLoginUser.getLoginname();
			//有姓名时显示
			if(!StringUtils.isEmpty(mLoginUser.getName()) && !"#".equals(mLoginUser.getName())){
				name = mLoginUser.getName();
			}
		    String level = mLoginUser.getGradeid();
			String format = getString(R.string.me_login_value);
		    String value = String.format(format,mLoginUser.getSvccardbalance());
			// For key accounts each line moves up one slot. For example, login name user1 with
			// grade G2 shows "user1 G2" as the name, the balance text takes the level line, and
			// the value line shows the fixed and remaining credit through the me_login_key_value
			// format.
			if(mLoginUser.isKeyAccount()){
				//大客户显示
				name = mLoginUser.getLoginname()+" "+level;
				//level 改为 value
				level = value;
				format = getString(R.string.me_login_key_value);
				value = String.format(format,mLoginUser.getCreditFixedAmt(),mLoginUser.getCreditRemainingAmt());
			}
			mTvMeLoginName.setText(name);
			mTvMeLoginLevel.setText(level);
			mTvMeLoginValue.setText(value);
		}else{
			mLoginUser = null;
			mTvMeTopLogin.setText(R.string.me_top_login);

			mIvMeIcon.setImageResource(R.drawable.me_ic_logout);
			mTvMeLogin.setVisibility(View.VISIBLE);
			mLlMeLogin.setVisibility(View.GONE);
		}
	}

	private void updateMeOrderView(){
		// All badges are hidden first, so after logout or when a count drops to zero no stale
		// badge stays visible.
		mTvOrderToPayCount.setVisibility(View.GONE);
		mTvOrderToSendCount.setVisibility(View.GONE);
		mTvOrderToRecvCount.setVisibility(View.GONE);
		mTvOrderToComCount.setVisibility(View.GONE);
		mTvCouponCount.setVisibility(View.GONE);
		if(AppContext.getInstance().isLogin()){
			mLoginUser = AppContext.getInstance().getLoginUser();
			// A badge appears only when StringUtils.toInt gives more than 0; for example, "3"
			// shows the badge with text 3, while "0" leaves it hidden.
			if(StringUtils.toInt(mLoginUser.getNonPaymentOrderCount()) > 0){
				mTvOrderToPayCount.setText(mLoginUser.getNonPaymentOrderCount());
				mTvOrderToPayCount.setVisibility(View.VISIBLE);
			}
			if(StringUtils.toInt(mLoginUser.getUnShippedOrderCount()) > 0){
				mTvOrderToSendCount.setText(mLoginUser.getUnShippedOrderCount());
				mTvOrderToSendCount.setVisibility(View.VISIBLE);
			}
			if(StringUtils.toInt(mLoginUser.getShippedOrderCount()) > 0){
				mTvOrderToRecvCount.setText(mLoginUser.getShippedOrderCount());
				mTvOrderToRecvCount.setVisibility(View.VISIBLE);
			}
			// The coupon badge is fed from the invite count.
			if(StringUtils.toInt(mLoginUser.getInviteCount()) > 0){
				mTvCouponCount.setText(mLoginUser.getInviteCount());
				mTvCouponCount.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取购物车产品数量
	 */
	private void queryCartNum(){
		JsonArray array = AppContext.getInstance().getChargesCart();
		int num = 0;
		// A null or empty cart both count as 0; otherwise the count is the array size, so three
		// stored items give 3.
		if(array != null && array.size() > 0){
			num = array.size();
		}
		AppContext.getInstance().setCartNum(num);
		// The cast assumes MainActivity hosts this fragment; the null check skips the badge update
		// when the fragment is detached, while AppContext still receives the count.
		MainActivity activity = (MainActivity) getActivity();
		if (activity != null) {
			activity.updateCartNum();
		}
	}

	//------------------ 处理登录逻辑 -----------------
	private boolean handleLogin(){
		// The returned flag tells whether a request was sent; onResume does not use it, and with
		// either credential empty nothing is sent and the views keep the stored state.
		mLoginName = AppContext.getInstance().getLoginName();
		mLoginPwd = AppContext.getInstance().getLoginPwd();
		if(!StringUtils.isEmpty(mLoginName) && !StringUtils.isEmpty(mLoginPwd)){
			MeApi.login(mLoginName, mLoginPwd, mLoginHandler);
			return true;
		}else{
			return false;
		}
	}

	private final JsonHttpResponseHandler mLoginHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			TLog.json(AppApi.TAG, response.toString());
			// When the Result is not OK, nothing is saved, but the views are still repainted below
			// from the existing AppContext state.
			Result result = JsonUtils.getObject(response.toString(), Result.class);
			if(result.isOK()){
				try{
					// getJSONObject throws when the reply has no "member" object; the catch only
					// prints the trace, so the user is not saved.
					JSONObject memberObject = response.getJSONObject("member");
					User user = JsonUtils.getObject(memberObject.toString(), User.class);
					user.setLoginPwd(mLoginPwd);
					handleLoginSuccess(user);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			// A reply that comes after the screen has gone saves the user but leaves its views.
			if(isAdded()){
				// These read the user back through AppContext, which is why handleLoginSuccess
				// must save it before this point.
				updateMeTopView();
				updateMeOrderView();
				queryCartNum();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							  JSONObject errorResponse) {
			// A failed request only defers to the base handler, so the views keep what onResume
			// painted from the stored user.
			super.onFailure(statusCode, headers, throwable, errorResponse);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	};

	private void handleLoginSuccess(User user){
		// A null user is ignored. Otherwise it is stored in AppContext, where the update methods
		// read it, and it is also cached in mLoginUser.
		if(user != null){
			AppContext.getInstance().saveLoginUser(user);
			mLoginUser = user;
		}
	}
}
