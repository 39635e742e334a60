/*
 * Shows one coupon and its store, and lets the user claim the coupon, share it, and follow or
 * unfollow the store. onCreate reads the intent extras and copies a bundled logo asset to external
 * storage. It then binds the views and starts loadTask, and fillViews renders the couponInfo field
 * into them. Handlers that need a signed-in user start LoginActivity with request code 1 (claim)
 * or 2 (follow). onActivityResult resumes the matching action when login returns OK. The worker
 * objects are built with this activity and live in the same package, so they can reach its
 * package-private fields (couponInfo, userId, storeId, collectFlag and the services).
 */
package com.privatia.mall.modules.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.common.ShareInfo;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;
import com.privatia.mall.modules.coupon.CouponDetail;
import com.privatia.mall.modules.coupon.service.CouponRepository;
import com.privatia.mall.modules.coupon.service.CouponRepositoryImpl;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.search.ui.SearchActivity;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.widgets.autofit.AutofitTextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

public class CouponInfoActivity extends BaseActivity {

	/**
	 * 传入的优惠券编号和优惠券码
	 */
	String couponId;
	/**
	 * Shown only in "mine" mode, where fillViews splits it into groups of four characters.
	 */
	private String couponCode;
	/**
	 * 我的优惠券详情页会传入该参数
	 */
	String couponMine;

	/**
	 * The services are package-private so that worker classes in this package can call them.
	 */
	CouponRepository couponService = new CouponRepositoryImpl();
	CollectService favoriteService = new CollectServiceImpl();
	GoodsService2 goodsService = new GoodsServiceImpl2();

	/**
	 * Null until a user is signed in; set in loadIntentData and refreshed in onActivityResult
	 * after a successful login.
	 */
	String userId;
	/**
	 * "1" is the only value assigned here, and it is set just before either the follow or the
	 * unfollow task runs.
	 */
	String collectFlag;
	String storeId;

	// 更多菜单栏
	private View moreBar;

	// -----UI相关-----

	// 优惠券信息
	private AsyncImageView couponImage;
	private TextView shopName;
	private AutofitTextView couponValue;
	private TextView couponDesc;
	private TextView couponTag;
	private TextView validPeriod;
	private TextView minSpend;

	// 优惠券详情信息
	private TextView couponType;
	private TextView couponAmount;
	private TextView couponCondition;
	private TextView validPeriodExtra;
	private TextView couponNotice;
	private TextView usageRange;

	// 商户信息
	private AsyncImageView shopLogo;
	private TextView storeName;
	private LinearLayout starsLayout;
	private TextView ratingText;
	private TextView addressText;
	private TextView phoneText;
	private TextView hoursText;

	ImageView collectIcon;
	TextView collectText;

	/**
	 * fillViews makes exactly one of these two visible, depending on couponMine; neither is hidden
	 * again here.
	 */
	private View emptyView;
	private View detailView;

	private AutofitTextView codeText;
	private TextView validityText;

	private View bottomBar;

	// -----生命周期-----

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_couponinfo);

		// Must run before initViews, because initViews and initTitleBar read couponMine.
		loadIntentData();

		initViews();

		executeTask(loadTask);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			userId = app.getCurrentUser().getId();
			switch (requestCode) {
			// onCouponLed 登录返回
			case 1:
				executeTask(useTask);
				break;
			// onShopCollectClick 登录返回
			case 2:
				// Login can return before loadTask has filled couponInfo, so the same guard as in
				// onShopCollectClick is repeated.
				if (couponInfo == null || couponInfo.store == null) {
					makeToast("优惠券信息加载失败，请稍后重试！");
					break;
				}
				collectFlag = "1";
				storeId = couponInfo.store.storeId;
				if ("1".equals(couponInfo.store.collected)) {
					executeTask(cancelCollectTask);
				} else {
					executeTask(collectTask);
				}
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// -----事件响应-----

	@Override
	public void onTopRightBtnClick(View v) {
		super.onTopRightBtnClick(v);
		// The title-bar button toggles the dropdown menu between shown and gone.
		if (moreBar.getVisibility() == View.VISIBLE) {
			moreBar.setVisibility(View.GONE);
		} else {
			moreBar.setVisibility(View.VISIBLE);
		}
	}

	public void onMorebarHomeClick(View v) {
		moreBar.setVisibility(View.GONE);
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK with CLEAR_TASK drops the existing back stack, so MainActivity becomes the only
		// activity in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void onMorebarSearchClick(View v) {
		moreBar.setVisibility(View.GONE);
		startActivity(new Intent(this, SearchActivity.class));
	}

	public void onMorebarSharedClick(View v) {
		moreBar.setVisibility(View.GONE);
		executeTask(shareTask);
	}

	public void onShopCategoryClick(View v) {
		// Shows a toast only; it does not navigate anywhere.
		makeToast("查看宝贝分类");
	}

	public void onShopCollectClick(View v) {
		if (!app.isLoggedIn()) {
			// Unlike onCouponLed, this path warns with a toast before opening the login screen.
			makeToast(R.string.clickLoginFirst);
			startActivityForResult(new Intent(this, LoginActivity.class),
					2);
		} else {
			if (couponInfo == null || couponInfo.store == null) {
				makeToast("优惠券信息加载失败，请稍后重试！");
				return;
			}
			collectFlag = "1";
			storeId = couponInfo.store.storeId;
			// collected is set to "1" by fillViews when collectStatus is "COLLECTED", so the same
			// button unfollows a followed store and follows any other.
			if ("1".equals(couponInfo.store.collected)) {
				executeTask(cancelCollectTask);
			} else {
				executeTask(collectTask);
			}
		}
	}

	public void onShopEntryClick(View v) {
		if (couponInfo == null || couponInfo.store == null) {
			makeToast("优惠券信息加载失败，请稍后重试！");
			return;
		}
		Intent intent = new Intent(this, StoreInfoActivity.class);
		intent.putExtra("storeId", couponInfo.store.storeId);
		startActivity(intent);
	}

	/**
	 * A claim attempt by an anonymous user goes through login first (request code 1).
	 * onActivityResult then runs useTask.
	 */
	public void onCouponLed(View v) {
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					1);
		} else {
			executeTask(useTask);
		}
	}

	// -----逻辑部分-----

	private void loadIntentData() {
		Intent intent = getIntent();
		couponId = intent.getStringExtra("couponId");
		couponCode = intent.getStringExtra("couponCode");
		couponMine = intent.getStringExtra("couponMine");
		if (app.isLoggedIn()) {
			userId = app.getCurrentUser().getId();
		}

		logoPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/jxmall.png";
		// Runs synchronously during every onCreate and rewrites the file at logoPath each time.
		CouponInfoActivity.this.copyLogoToStorage();
	}

	private void initViews() {
		initTitleBar();

		moreBar = findViewById(R.id.coupon_morebar);

		couponImage = (AsyncImageView) findViewById(R.id.coupon_image);
		shopName = (TextView) findViewById(R.id.shop_name);
		couponValue = (AutofitTextView) findViewById(R.id.coupon_value);
		couponDesc = (TextView) findViewById(R.id.coupon_desc);
		couponTag = (TextView) findViewById(R.id.coupon_tag);
		validPeriod = (TextView) findViewById(R.id.valid_period);
		minSpend = (TextView) findViewById(R.id.min_spend);

		couponType = (TextView) findViewById(R.id.coupon_type);
		couponAmount = (TextView) findViewById(R.id.coupon_amount);
		couponCondition = (TextView) findViewById(R.id.coupon_condition);
		validPeriodExtra = (TextView) findViewById(R.id.valid_period_extra);
		couponNotice = (TextView) findViewById(R.id.coupon_notice);
		usageRange = (TextView) findViewById(R.id.coupon_usage_range);

		shopLogo = (AsyncImageView) findViewById(R.id.shop_logo);
		storeName = (TextView) findViewById(R.id.store_name);
		starsLayout = (LinearLayout) findViewById(R.id.shop_stars_layout);
		ratingText = (TextView) findViewById(R.id.shop_rating_text);
		addressText = (TextView) findViewById(R.id.shop_address_text);
		phoneText = (TextView) findViewById(R.id.shop_phone_text);
		hoursText = (TextView) findViewById(R.id.shop_work_text);

		collectIcon = (ImageView) findViewById(R.id.shop_collect_icon);
		collectText = (TextView) findViewById(R.id.shop_collect_text);

		emptyView = findViewById(R.id.coupon_empty_view);
		detailView = findViewById(R.id.coupon_detail_view);
		codeText = (AutofitTextView) findViewById(R.id.coupon_code_text);
		validityText = (TextView) findViewById(R.id.coupon_validity_text);

		bottomBar = findViewById(R.id.coupon_control_bar);

		// A coupon the user already owns gets no control bar, so the claim button is not shown.
		if (StringUtils.isNotEmpty(couponMine)) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		View leftBtn = findViewById(R.id.app_titlebar_btn_left);
		leftBtn.setVisibility(View.GONE);
		View rightBtns = findViewById(R.id.app_titlebar_rightbtns);
		rightBtns.setVisibility(View.VISIBLE);
		View rightBtn = findViewById(R.id.app_titlebar_rightbtn);
		rightBtn.setVisibility(View.VISIBLE);
		TextView title = (TextView) findViewById(R.id.app_titlebar_title);
		title.setText(R.string.title_coupon);
		TextView rightBtnText = (TextView) findViewById(R.id.app_titlebar_right_text);
		rightBtnText.setText(R.string.more);
		ImageButton rightImage = (ImageButton) findViewById(R.id.app_titlebar_right_image);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.btn_titledown);
		
		// In "mine" mode the right button shows a fixed label and loses its dropdown arrow,
		// although onTopRightBtnClick still toggles moreBar.
		if (StringUtils.isNotEmpty(couponMine)) {
			rightBtnText.setText("我的优惠券详情");
			rightImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs couponInfo, couponInfo.coupon and couponInfo.store to be non-null, because they are
	 * dereferenced without checks. Package-private so that the load worker can call it.
	 */
	final void fillViews() {
		// The same two-argument format is used for validityText and for validPeriod.
		String defaultValidFormat = getResources().getString(
				R.string.text_coupon_validperiod);

		if (StringUtils.isEmpty(couponMine)) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			detailView.setVisibility(View.VISIBLE);			
			if (StringUtils.isNotEmpty(couponCode)) {
				codeText.setVisibility(View.VISIBLE);
				// Inserts a space after every four characters except at the end. For example,
				// "ABCDEFGHIJ" becomes "ABCD EFGH IJ" and "12345678" becomes "1234 5678". The
				// (?!$) lookahead stops a trailing space.
				codeText.setText(couponCode.replaceAll(".{4}(?!$)", "$0 "));
			} else {
				codeText.setVisibility(View.GONE);
			}
			// Unlike validPeriod below, this is formatted even when the start or end time is
			// empty.
			validityText
					.setText("有效期："
							+ String.format(defaultValidFormat, couponInfo.coupon.useStartTime,
									couponInfo.coupon.useEndTime));
		}
		
		// The banner shows the store logo only if image loading is allowed and a URL exists;
		// otherwise a bundled placeholder is used.
		if (app.canLoadImage(this) && StringUtils.isNotEmpty(couponInfo.store.logoUrl)) {
			couponImage.loadImage(couponInfo.store.logoUrl);
			couponImage.setScaleType(ScaleType.FIT_XY);
		} else {
			couponImage.setImageResource(R.drawable.bg_coupon_demo);
		}
		shopName.setText(couponInfo.store.storeName);

		// 根据优惠券档位类别(10/11/12/13)拼接面额文字
		String couponValueText = couponInfo.store.storeName;
		String couponTypeText = getString(R.string.text_benmu_coupon);
		if ("10".equals(couponInfo.coupon.gearType)) {
			couponTypeText = getString(R.string.text_coupon_fixfee);
			couponValueText = couponValueText + couponInfo.coupon.faceValue + "元" + couponTypeText;
		} else if ("11".equals(couponInfo.coupon.gearType)) {
			couponTypeText = getString(R.string.text_coupon_fullfee);
			couponValueText = couponValueText + couponTypeText;
		} else if ("12".equals(couponInfo.coupon.gearType)) {
			couponTypeText = getString(R.string.text_coupon_discountfee);
			couponValueText = couponValueText + couponTypeText;
		} else if ("13".equals(couponInfo.coupon.gearType)) {
			if (StringUtils.isNotEmpty(couponInfo.coupon.gearName)) {
				couponTypeText = getString(R.string.text_coupon_free);
				couponValueText = couponValueText + couponInfo.coupon.gearName;
			} else {
				couponValueText = couponValueText + couponTypeText;
			}
		} else {
			couponValueText = couponValueText + couponTypeText;
		}
		couponValue.setText(couponValueText);

		// 优惠券优惠文字介绍
		String defaultDescFormat = getResources().getString(
				R.string.text_coupon_desc);
		// The description reuses the full value text built above, store name included.
		couponDesc.setText(String.format(defaultDescFormat, couponValueText));

		// The tag is always hidden here.
		couponTag.setVisibility(View.GONE);

		// 有效期
		validPeriod.setVisibility(View.GONE);
		// Shown only when both the start and end times are non-empty.
		if (StringUtils.isNotEmpty(couponInfo.coupon.useStartTime)
				&& StringUtils.isNotEmpty(couponInfo.coupon.useEndTime)) {
			validPeriod.setVisibility(View.VISIBLE);
			validPeriod.setText(String.format(defaultValidFormat,
					couponInfo.coupon.useStartTime, couponInfo.coupon.useEndTime));
		}

		// 使用门槛
		String defaultMinSpendFormat = getResources().getString(
				R.string.text_coupon_minspend);
		// thresholdMoney is inserted into the format exactly as received.
		minSpend.setText(String.format(defaultMinSpendFormat,
				couponInfo.coupon.thresholdMoney));

		// 优惠券类型
		couponType.setText(String.format(
				getResources().getString(R.string.text_coupon_type),
				couponTypeText));

		// 优惠面额
		if (StringUtils.isNotEmpty(couponInfo.coupon.faceValue)) {
			couponAmount.setText(String.format(getResources().getString(
					R.string.text_coupon_amount), couponInfo.coupon.faceValue));
		} else if (StringUtils.isNotEmpty(couponInfo.coupon.gearName)) {
			couponAmount.setText(String.format(getResources().getString(
					R.string.text_coupon_discount), couponInfo.coupon.gearName));
		} else {
			couponAmount.setVisibility(View.GONE);
		}

		// 使用条件
		couponCondition.setText(String.format(getResources().getString(
				R.string.text_coupon_use_condition), couponInfo.coupon.useCondition));

		// 优惠活动期限
		if (StringUtils.isNotEmpty(couponInfo.coupon.useStartTime)
				&& StringUtils.isNotEmpty(couponInfo.coupon.useEndTime)) {
			// Uses its own extra format, under the same both-times-present rule as validPeriod.
			String validPeriodExtraFromat = getResources().getString(
					R.string.text_coupon_validperiod_extra);
			validPeriodExtra.setVisibility(View.VISIBLE);
			validPeriodExtra.setText(String.format(validPeriodExtraFromat,
					couponInfo.coupon.useStartTime, couponInfo.coupon.useEndTime));
		} else {
			validPeriodExtra.setVisibility(View.GONE);
		}

		// 优惠券使用注意
		couponNotice.setText(String.format(getResources().getString(
				R.string.text_coupon_used_notice),
				couponInfo.coupon.usedNotice));

		// 优惠券使用范围
		usageRange.setText("使用范围：" + couponInfo.coupon.useRange);

		if (app.canLoadImage(this) && StringUtils.isNotEmpty(couponInfo.store.logoUrl)) {
			shopLogo.loadImage(couponInfo.store.logoUrl);
			shopLogo.setScaleType(ScaleType.FIT_XY);
		} else {
			shopLogo.setImageResource(R.drawable.bg_coupon_demo);
		}
		storeName.setText(couponInfo.store.storeName);
		// Copies the server's "COLLECTED" status into the collected flag that the follow button
		// reads. Other statuses leave collected as received.
		if ("COLLECTED".equals(couponInfo.store.collectStatus)) {
			collectIcon.setImageResource(R.drawable.ic_shop_collect_checked);
			collectText.setText(R.string.text_collected);
			couponInfo.store.collected = "1";
		}

		// Stays 5 if starLevel is null or does not start with a digit, because the parse exception
		// is caught.
		int star_level = 5;
		int star_size = (int) AndroidUtils.convertDpToPixel(this, 10.0F) / 160;
		int space_size = (int) AndroidUtils.convertDpToPixel(this, 5.0F) / 160;

		try {
			// Only the first character counts as the whole-star level. For example, "3_5" gives 3.
			star_level = Integer.parseInt(couponInfo.store.starLevel.substring(0, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 依次添加满星、半星(等级含"_5")、空星，共5颗
		int showstarnum = 0;
		// For example, with starLevel "3_5" this adds 3 full stars, the next step adds 1 half
		// star, and the last loop adds 1 empty star, for 5 in total.
		for (showstarnum = 0; showstarnum < star_level; showstarnum++) {
			LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
					star_size, star_size, 0);
			lpParams.setMargins(0, 0, space_size, 0);
			ImageView star = new ImageView(this, null);
			star.setLayoutParams(lpParams);
			star.setImageResource(R.drawable.ic_star_full);
			starsLayout.addView(star);
		}

		// When the level fell back to 5, showstarnum is already 5, so contains is never evaluated
		// on a null starLevel.
		if (showstarnum < 5 && couponInfo.store.starLevel.contains("_5")) {
			LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
					star_size, star_size, 0);
			lpParams.setMargins(0, 0, space_size, 0);
			ImageView star = new ImageView(this, null);
			star.setLayoutParams(lpParams);
			star.setImageResource(R.drawable.ic_star_half);
			starsLayout.addView(star);
			showstarnum++;
		}

		// Pads with empty stars up to five. "4", for example, gives 4 full stars and 1 empty star.
		for (; showstarnum < 5; showstarnum++) {
			LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
					star_size, star_size, 0);
			lpParams.setMargins(0, 0, space_size, 0);
			ImageView star = new ImageView(this, null);
			star.setLayoutParams(lpParams);
			star.setImageResource(R.drawable.ic_star_empty);
			starsLayout.addView(star);
		}

		if (StringUtils.isNotEmpty(couponInfo.store.score)) {
			// The score uses "_" as its decimal mark. For example, "4_5" is shown as "4.5分".
			ratingText.setText(couponInfo.store.score.replace('_', '.') + "分");
		}
		if (StringUtils.isNotEmpty(couponInfo.store.address)) {
			addressText.setText(couponInfo.store.address);
		}
		if (StringUtils.isNotEmpty(couponInfo.store.phone)) {
			phoneText.setText(couponInfo.store.phone);
		}
		if (StringUtils.isNotEmpty(couponInfo.store.workTime)) {
			hoursText.setText(couponInfo.store.workTime);
		}
	}

	/**
	 * Set in loadIntentData before copyLogoToStorage writes to it.
	 */
	String logoPath;

	/**
	 * Copies the asset in 1 KB chunks. Any IOException is printed and otherwise ignored.
	 */
	private void copyLogoToStorage() {
		try {
			OutputStream out = new FileOutputStream(logoPath);
			InputStream in = getAssets().open("ic_logo.png");
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until loadTask delivers it; the click handlers and onActivityResult check it before
	 * using store.
	 */
	CouponDetail couponInfo;

	/**
	 * 加载优惠券信息
	 */
	private AsyncWorker<CouponDetail> loadTask = new CouponLoadWorker(this);

	/**
	 * onCouponLed 触发的任务
	 */
	private AsyncWorker<Void> useTask = new CouponUseWorker(this);

	/**
	 * 分享优惠券
	 */
	private AsyncWorker<ShareInfo> shareTask = new CouponShareWorker(this);

	/**
	 * 收藏店铺
	 */
	private AsyncWorker<Void> collectTask = new StoreCollectWorker(this);

	/**
	 * 取消收藏
	 */
	private AsyncWorker<Void> cancelCollectTask = new StoreCancelCollectWorker(this);

}
