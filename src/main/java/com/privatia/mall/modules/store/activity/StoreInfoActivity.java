/*
 * Shows one store's detail page. It reads the store id from the launching intent, wires the views
 * and list adapters, then starts loadStoreTask; once storeDetail is set, bindStoreInfo fills the
 * header, stars, banners, related stores, goods, description, rating and comments. The banner,
 * related-store, goods and comment lists are created once and shared with their adapters, so each
 * show method clears and refills the same list before notifying. Collect, like, login-then-collect
 * and banner-jump actions run as AsyncWorker tasks, and a login detour returns through
 * onActivityResult keyed by the two request codes. A java.util.Timer rotates the banner while the
 * page is resumed and the banner list is not empty.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.coupon.activity.CouponInfoActivity;
import com.privatia.mall.modules.discount.activity.DiscountInfoActivity;
import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;
import com.privatia.mall.widgets.LinearLayoutForListView;
import com.privatia.mall.widgets.PagerGallery;
import com.garnerex.widget.SubGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 店铺详情页面
 */
public class StoreInfoActivity extends BaseActivity {
	/** 下一个页面的请求代码：登录 */
	private final int requestCodeLogin = 101;

	/** 下一个页面的请求代码：收藏该店 */
	private final int requestCodeCollect = 102;

	/// 数据模型 ///
	/** 店铺管理接口 */
	com.privatia.mall.modules.store.service.StoreDiscoverSource storeApi =
			new com.privatia.mall.modules.store.service.StoreDiscoverSourceImpl();

	/** 首页模块接口 */
	com.privatia.mall.modules.home.model.ChannelModel homeApi =
			new com.privatia.mall.modules.home.model.ChannelModelImpl();

	/** 优惠券服务接口 */
	com.privatia.mall.modules.coupon.service.CouponRepository couponApi =
			new com.privatia.mall.modules.coupon.service.CouponRepositoryImpl();

	/** 商品管理接口 */
	com.privatia.mall.modules.goods.service.GoodsService2 goodsApi =
			new com.privatia.mall.modules.goods.service.GoodsServiceImpl2();

	/** 当前店铺编号 */
	String storeId;

	/** 当前登录的用户名 */
	String userName;

	/** 当前登录的用户令牌 */
	String userToken;

	/** 当前登录的用户编号 */
	String accountId;

	/** 当前登录之后要收藏的店铺编号 */
	String loginStoreId;

	/** 当前店铺的详细信息 */
	com.privatia.mall.modules.store.StoreDetailResult storeDetail;

	/** 是否已赞该店 */
	boolean liked = false;

	/** 轮播图列表 */
	List<com.privatia.mall.modules.home.HomeBanner> banners;

	/** 轮播图列表适配 */
	private com.privatia.mall.modules.home.adapter.BannerAdapter bannerAdapter;

	/** 点击轮播图后要加载的目标编号 */
	String bannerTargetId;

	/** 筛选收藏信息参数 */
	String collectFlag, collectTargetId;

	/** 关联店铺列表 */
	List<com.privatia.mall.modules.home.HomeStore> relatedStores;

	/** 推荐商品列表 */
	public List<com.privatia.mall.modules.goods.Goods> goodsList;

	/** 店铺评论列表 */
	List<com.privatia.mall.modules.store.StoreComment> comments;

	/** 此店铺评论数量 */
	private int commentTotal;

	/// 视图 ///
	private ScrollView scrollView;

	/** 标题栏的标题 */
	private TextView titleText;

	/** 店铺头 Logo */
	private AsyncImageView logoImage;

	/** 店铺头店铺名 */
	private TextView nameText;

	/** 店铺头店铺副标题 */
	private TextView subtitleText;

	/** 店铺收藏按钮图标 */
	ImageView collectIcon;

	/** 店铺收藏按钮标题 */
	TextView collectText;

	/** 店铺头五角星星布局 */
	private LinearLayout starsLayout;

	/** 店铺头五角星评分 */
	private TextView scoreText;

	/** 店铺头人均消费信息 */
	private TextView extraInfoText;

	/** 店铺头营业时间信息 */
	private TextView businessHoursText;

	/** 店铺赞按钮图标 */
	ImageView likeIcon;

	/** 店铺赞按钮标题 */
	TextView likeText;

	/** 店铺详情标签面板 */
	private View tagPanel;

	/** 店铺详情标签文本 */
	private TextView tagText;

	/** 轮播图面板 */
	private View bannerPanel;

	/** 轮播图控件 */
	PagerGallery bannerGallery;

	/** 轮播图指示点布局 */
	private LinearLayout bannerIndicator;

	/** 关联店铺面板 */
	private View relatedPanel;

	/** 关联店铺列表控件 */
	private LinearLayoutForListView relatedListView;

	/** 关联店铺列表适配 */
	private com.privatia.mall.modules.home.adapter.HomeStoreAdapter relatedAdapter;

	/** 推荐商品面板 */
	private View goodsPanel;

	/** 推荐商品列表控件 */
	private SubGridView goodsGrid;

	/** 推荐商品列表适配 */
	public com.privatia.mall.modules.goods.adapter.GoodsAdapter goodsAdapter;

	/// 店铺详情 ///
	/** 店铺详情栏向下按钮 */
	private ImageView detailArrow;

	/** 店铺详情文本 */
	private TextView descriptionText;

	/** 店铺电话 */
	private TextView phoneText;

	/** 浏览店铺照片 */
	private View photoEntry;

	/// 店铺评分 ///
	/** 店铺评分面板 */
	private View ratingPanel;

	/** 店铺评分标题 */
	private TextView ratingTitleText;

	/** 店铺评分描述 */
	private TextView ratingSummaryText;

	/** 店铺评分五角星布局 */
	private LinearLayout ratingStarsLayout;

	/** 店铺评分分数值 */
	private TextView ratingScoreText;

	/** 店铺评分评论数 */
	private TextView ratingCountText;

	/** 店铺评论面板 */
	private View commentPanel;

	/** 店铺评论列表视图 */
	private LinearLayoutForListView commentListView;

	/** 店铺评论列表适配器 */
	private com.privatia.mall.modules.store.adapter.StoreCommentAdapter commentAdapter;

	/**
	 * Index of the banner dot currently marked selected in bannerIndicator; it starts at 0,
	 * selectBannerDot treats -1 as no selection, and showBanners marks it again after the dots are
	 * rebuilt.
	 */
	private int selectedBanner;

	int extraCount;

	/**
	 * Running rotation timer, or null when stopped; only startBannerTimer and stopBannerTimer
	 * assign it, so both can be called repeatedly without leaking a timer.
	 */
	private Timer bannerTimer;

	/** 是一个处理用户界面消息的实例 */
	Handler uiHandler = new StoreUiHandler(this);

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.store_info);

		// Must run before findViews: it creates the banners, relatedStores and goodsList lists
		// that findViews hands to the adapters, and it sets liked, which findViews reads to pick
		// the like icon.
		readIntentExtras();
		findViews();

		// Runs after findViews because it attaches listeners to relatedListView, goodsGrid and
		// commentListView, which are null until then.
		bindItemClicks();

		// 调用异步加载商店详情
		executeTask(loadStoreTask);
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled here, and any other result goes to the base class; an OK
		// result whose request code matches neither case falls through the switch without reaching
		// super.
		if (resultCode == RESULT_OK) {
			// 登录后返回时, 从当前用户会话获得最新用户信息
			accountId = userSession.getCurrentUser().getId();

			switch (requestCode) {
			// A login started by loginThenCollect succeeded, so the pending collect runs now;
			// loginStoreId still holds the id recorded before the login screen opened.
			case requestCodeLogin:
				executeTask(loginCollectTask);
				break;
			// A login started by onCollectClick succeeded; the collect toggle is repeated here
			// because the original click stopped at the login screen.
			case requestCodeCollect:
				if ( (storeDetail == null) || (storeDetail.store == null) ) {
					makeToast("店铺信息加载失败，请稍后重试！");
					break;
				}
				collectFlag = "1";
				collectTargetId = storeDetail.store.id;

				// Unlike onCollectClick, a null status is not rejected here; it counts as not
				// collected and leads to collectTask.
				if ( (storeDetail.status != null)
						&& "COLLECTED".equals(storeDetail.status.collectState)) // 已收藏
					executeTask(cancelCollectTask);
				else
					executeTask(collectTask);
				break;
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();

		// Stopping the timer while paused keeps the rotation from firing when the page is not
		// visible; onResume starts it again.
		stopBannerTimer();
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();

		// startBannerTimer returns at once while banners is empty, so no timer starts until the
		// banner list has content; a page that already holds storeDetail is then re-rendered so
		// its views match storeDetail and liked.
		startBannerTimer();

		// 已加载店铺信息时刷新页面显示
		if (storeDetail != null) bindStoreInfo();
	}

	/** 标题栏右侧按钮点击 */
	@Override
	public void onTopRightClick(View v) {
		makeToast("店铺分类");
	}

	/** 收藏按钮点击 */
	public void onCollectClick(View v) {
		// When the user is not logged in, the login screen opens with requestCodeCollect, and
		// onActivityResult performs the collect toggle once login succeeds.
		if (!userSession.isLoggedIn()) { // 如果尚未登录需要先登录
			makeToast(R.string.msg_logon_action);
			startActivityForResult(new Intent(this, LoginActivity.class),
					requestCodeCollect);
		} else {
			// Collecting needs the store id and the current collect state, so a page whose detail
			// has not loaded, or loaded without store or status, only shows a retry toast.
			if ( (storeDetail == null) || (storeDetail.store == null)
					|| (storeDetail.status == null)) {
				makeToast("店铺信息加载失败，请稍后重试！");
				return;
			}

			// collectFlag and collectTargetId are set before either task starts; the post-login
			// path in onActivityResult makes the same two assignments.
			collectFlag = "1";
			collectTargetId = storeDetail.store.id;

			// A collectState of COLLECTED means the store is already collected, so the click
			// removes it; any other state adds it.
			if ( (storeDetail.status != null) && "COLLECTED".equals(storeDetail.status.collectState)) // 已收藏
				executeTask(cancelCollectTask);
			else
				executeTask(collectTask);
		}
	}

	/** 营业时间及位置按钮点击 */
	public void onAddressClick(View v) {
		// Does nothing until the store detail has loaded.
		if ( (storeDetail != null) && (storeDetail.store != null) ) {
			// 组织页面跳转数据
			com.privatia.mall.modules.store.StoreItem storeJson = new com.privatia.mall.modules.store.StoreItem();
			// Only the identity, display and location fields are copied into the StoreItem passed
			// to the main screen's nearby page.
			storeJson.id = storeDetail.store.id;
			storeJson.name = storeDetail.store.name;
			storeJson.logoUrl = storeDetail.store.logoUrl;
			storeJson.subtitle = storeDetail.store.subtitle;
			storeJson.starLevel = storeDetail.store.starLevel;
			storeJson.latitude = storeDetail.store.latitude;
			storeJson.longitude = storeDetail.store.longitude;

			// 跳转到主页面的附近页面
			Intent i = new Intent(this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK clears the current task, so MainActivity starts as
			// its new root and this page and those beneath it are removed rather than returned to.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// mainPageid selects the nearby page by its view id, and searchStoreInfo carries the
			// store to show there.
			i.putExtra("mainPageid", R.id.nearby_page);
			i.putExtra("searchStoreInfo", storeJson);
			startActivity(i);
		}
	}

	/** 店铺发现按钮点击 */
	public void onDiscoverClick(View v) {
		Intent intent = new Intent(this, StoreDiscoverActivity.class);
		intent.putExtra("storeId", storeId);
		// storeName is added only once the detail has loaded, while storeId is always sent as it
		// was read from the launching intent.
		if ( (storeDetail != null) && (storeDetail.store != null) )
			intent.putExtra("storeName", storeDetail.store.name);
		startActivity(intent);
	}

	/** 联系客户按钮点击 */
	public void onContactClick(View v) {
		// The screen metrics are handed to ContactDialog together with the store's phone and
		// mobile numbers.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// A missing landline phone stops here even when a mobile number exists, because the check
		// looks only at store.phone.
		if ( (storeDetail == null) || (storeDetail.store == null)
				|| StringUtils.isEmpty(storeDetail.store.phone)) {
			makeToast("未找到卖家的相关联系方式！");
			return;
		}

		// The dialog gets this activity both as its context and as the target of
		// ContactCallListener.
		ContactDialog contactDialog = new ContactDialog(this, dm, null,
				storeDetail.store.phone, storeDetail.store.mobile,
				new ContactCallListener(this));
		contactDialog.show();
	}

	/** 店铺优惠按钮点击 */
	public void onDiscountClick(View v) {
		makeToast("更多打折信息");
	}

	/** 热门商品按钮点击 */
	public void onProductsClick(View v) {
		makeToast("更多热门商品");
	}

	/**
	 * 如果未登录需要先登录用户然后收藏商户
	 * @param storeId  将要收藏的商户编号
	 */
	public void loginThenCollect(String storeId) {
		// The id is recorded first because the login path finishes later in onActivityResult,
		// where loginCollectTask runs without being handed an id.
		loginStoreId = storeId; // 记录下将要收藏的商户编号

		// Either branch ends in loginCollectTask: directly when already logged in, or after a
		// successful login through the requestCodeLogin case.
		if (!userSession.isLoggedIn()) // 如果当前用户尚未登录需要先登录
			startActivityForResult(new Intent(this, LoginActivity.class),
					requestCodeLogin);
		else
			executeTask(loginCollectTask);
	}

	/** 赞按钮点击 */
	public void onLikeClick(View v) {
		// 尚未点赞时执行点赞任务, 否则提示已赞
		if (!liked)	executeTask(likeTask);
		else makeToast(R.string.msg_loved_already);
	}

	/** 店铺照片点击（浏览店铺照片） */
	public void onImageListClick(View v) {
		// showStoreDetail shows the photo entry under the same non-empty images check, so this
		// click opens PhotoShowActivity only when there are photos.
		if ( (storeDetail.images != null) && (storeDetail.images.size() > 0) ) {
			Intent i = new Intent(this, PhotoShowActivity.class);

			// The images are copied into a fresh PhotoList, which is what PhotoShowActivity
			// receives as "photoList".
			com.privatia.mall.modules.store.PhotoList detail = new com.privatia.mall.modules.store.PhotoList();
			detail.photos = new ArrayList<>();
			detail.photos.addAll(storeDetail.images);

			i.putExtra("photoList", detail);
			startActivity(i);
		}
	}

	/** 店铺详情栏点击 */
	public void onStoreDetailClick(View v) {
		// Each click flips the description's visibility and swaps the arrow icon: down while the
		// text is hidden, up while it is shown.
		if (descriptionText.getVisibility() == View.VISIBLE) {
			detailArrow.setImageResource(R.drawable.td_arrow_down);
			descriptionText.setVisibility(View.GONE);
			scrollView.postInvalidate();
		} else {
			detailArrow.setImageResource(R.drawable.td_arrow_up);
			descriptionText.setVisibility(View.VISIBLE);
		}
	}

	/** 店铺电话点击 */
	public void onPhoneClick(View v) {
		// Only a non-empty landline phone triggers callPhone, and the mobile number is passed
		// along with it.
		if ( (storeDetail != null)
				&& StringUtils.isNotEmpty(storeDetail.store.phone))
			this.callPhone(storeDetail.store.phone, storeDetail.store.mobile);
	}

	/** 商品评论列表点击 */
	public void onMoreComment(View v) {
		// The comment list is keyed by this store's id under the commentStoreId extra, not by a
		// goods id.
		Intent intent = new Intent(this, GoodsCommentListActivity.class);
		intent.putExtra("commentStoreId", storeId);
		startActivity(intent);
	}

	////////////////////////////////////////////////////////////////////////////
	// ^^^ 这里是生命周期处理 =============================================== //
	// vvv 这里是视图与数据设置 =============================================== //
	////////////////////////////////////////////////////////////////////////////

	/** 读取 Intent 参数 */
	private void readIntentExtras() {
		// storeId comes only from the launching intent and stays fixed for this page; it is
		// checked against favorites below and against banner targets in openBannerTarget.
		storeId = this.getIntent().getStringExtra("storeId");

		// 如果当前用户已登录时获得已登录的用户名和令牌
		if (userSession.isLoggedIn()) {
			// User name, token and account id are read only when logged in and otherwise stay
			// null; accountId is refreshed again in onActivityResult after a login.
			userName = userSession.getUserName();
			userToken = userSession.getUserToken();
			accountId = userSession.getCurrentUser().getId();
		}

		// 构建新的广告/关联站列表
		banners = new ArrayList<com.privatia.mall.modules.home.HomeBanner>(); 
		relatedStores = new ArrayList<com.privatia.mall.modules.home.HomeStore>();
		goodsList = new ArrayList<com.privatia.mall.modules.goods.Goods>();

		// 如果配置中的当前商户已喜爱，设置标志
		List<String> likeStoreIds = userSession.getFavoriteStoreIds();
		// liked becomes true when storeId appears among the session's favorite store ids; for
		// example, favorites "7" and "12" with storeId "12" mark the page as liked, and the loop
		// stops at the first match.
		if (!likeStoreIds.isEmpty()) {
			for (String id : likeStoreIds) {
				if (storeId.equals(id)) {
					liked = true;
					break;
				}
			}
		}
	}

	/** 完成加载后的视图与视图监听器绑定 */
	private void findViews() {
		// Also sets up the title bar, whose title text bindStoreInfo later replaces with the store
		// name.
		setupTitleBar();

		scrollView = (ScrollView) this.findViewById(R.id.scroll_view);

		logoImage = (AsyncImageView) this.findViewById(R.id.store_logo);
		nameText = (TextView) this.findViewById(R.id.store_name);
		subtitleText = (TextView) this.findViewById(R.id.store_profile);
		collectIcon = (ImageView) this.findViewById(R.id.collect_icon);
		collectText = (TextView) this.findViewById(R.id.collect_text);
		starsLayout = (LinearLayout) findViewById(R.id.stars_layout);
		scoreText = (TextView) findViewById(R.id.score_number);
		extraInfoText = (TextView) findViewById(R.id.cost_per_person);
		businessHoursText = (TextView) findViewById(R.id.business_hours);
		likeIcon = (ImageView) this.findViewById(R.id.like_icon);
		likeText = (TextView) findViewById(R.id.like_number);

		tagPanel = findViewById(R.id.store_tag_panel);
		tagText = (TextView) findViewById(R.id.store_tag_text);

		bannerPanel = findViewById(R.id.gallery_panel);
		bannerGallery = (PagerGallery) findViewById(R.id.gallery_view);
		bannerIndicator = (LinearLayout) findViewById(R.id.gallery_daots_gallery);
		// The adapter wraps the same banners list created in readIntentExtras; showBanners refills
		// that list in place and notifies, so the adapter never has to be replaced.
		bannerAdapter = new com.privatia.mall.modules.home.adapter.BannerAdapter(
				this, R.layout.home_banner_item, banners, true,
				ScaleType.CENTER_CROP);
		bannerGallery.setAdapter(bannerAdapter);
		// These three listeners are instance fields initialised when the activity object was
		// constructed, so they already exist here even though they are declared further down.
		bannerGallery.setOnItemSelectedListener(itemSelectedListener);
		bannerGallery.setOnItemClickListener(itemClickListener);
		bannerGallery.setOnTouchListener(touchListener);

		relatedPanel = findViewById(R.id.store_related_panel);
		relatedListView = (LinearLayoutForListView) findViewById(R.id.store_related_store_list);
		// relatedStores is shared with this adapter in the same way; showRelatedStores clears and
		// refills it.
		relatedAdapter = new com.privatia.mall.modules.home.adapter.HomeStoreAdapter(
				this, R.layout.item_home_store, relatedStores, null);
		relatedListView.setAdapter(relatedAdapter);

		goodsPanel = findViewById(R.id.store_products_panel);
		goodsGrid = (SubGridView) findViewById(R.id.store_discount_list);
		// goodsList is shared with goodsAdapter in the same way; showGoodsList refills it with at
		// most six goods.
		goodsAdapter = new com.privatia.mall.modules.goods.adapter.GoodsAdapter(
				this, R.layout.item_goods, goodsList);
		goodsGrid.setAdapter(goodsAdapter);

		// liked was settled in readIntentExtras, so the checked icon can be set before any store
		// data arrives.
		if (liked)
			likeIcon.setImageResource(R.drawable.like_me_checked);

		descriptionText = (TextView) this.findViewById(R.id.store_description);
		detailArrow = (ImageView) findViewById(R.id.detail_arrow);
		phoneText = (TextView) findViewById(R.id.store_phone);
		photoEntry = findViewById(R.id.store_images_panel);

		ratingPanel = findViewById(R.id.store_rating_panel);
		ratingTitleText = (TextView) findViewById(R.id.rating_title_text);
		ratingSummaryText = (TextView) findViewById(R.id.rating_summary_text);
		ratingStarsLayout = (LinearLayout) findViewById(R.id.rating_stars_layout);
		ratingScoreText = (TextView) findViewById(R.id.rating_score_text);
		ratingCountText = (TextView) findViewById(R.id.rating_count_text);

		commentPanel = findViewById(R.id.store_comment_panel);
		commentListView = (LinearLayoutForListView) findViewById(R.id.comment_list_view);
		// The comment list is the only shared list created here rather than in readIntentExtras,
		// and it has to exist before the adapter is built on it.
		comments = new ArrayList<com.privatia.mall.modules.store.StoreComment>();
		commentAdapter = new com.privatia.mall.modules.store.adapter.StoreCommentAdapter(
				this, R.layout.store_comment_item, comments);
		commentListView.setAdapter(commentAdapter);
	}

	/** 配置标题栏的内容 */
	private void setupTitleBar() {
		View rightBtn = findViewById(R.id.set_top_right);
		rightBtn.setVisibility(View.VISIBLE);

		titleText = (TextView) findViewById(R.id.tv_top_title);
		// This fixed title is replaced by the store name once bindStoreInfo runs.
		titleText.setText("店铺详情");

		View backBtn = findViewById(R.id.set_top_left);
		backBtn.setVisibility(View.VISIBLE);
	}

	/** 当完成店铺信息加截后更新相应的显示内容 */
	final void bindStoreInfo() {
		// 本店铺名称
		titleText.setText(storeDetail.store.name);

		// 显示店铺 Logo
		if (StringUtils.isNotEmpty(storeDetail.store.logoUrl)) {
			// Without a logo URL the image view keeps its layout defaults; the scale type changes
			// only when a logo is loaded.
			logoImage.loadImage(storeDetail.store.logoUrl);
			logoImage.setScaleType(ScaleType.FIT_XY);
		}

		// 店铺名和副标题
		nameText.setText(storeDetail.store.name);
		// The subtitle is made visible only when non-empty; an empty subtitle leaves its
		// visibility as the layout defines it.
		if (StringUtils.isNotEmpty(storeDetail.store.subtitle)) {
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(storeDetail.store.subtitle);
		}

		// 显示收藏按钮
		if ( (storeDetail.status != null)
				&& StringUtils.isNotEmpty(storeDetail.status.collectState)
				&& storeDetail.status.collectState.equals("COLLECTED")) {
			// Only the COLLECTED state changes the button; any other state keeps the button's
			// existing image and text.
			collectIcon.setImageResource(R.drawable.collected_button);
			collectText.setText(R.string.collected);
		}

		// 显示商户星级和其他信息
		int startSize = (int) AndroidUtils.convertDpToPixel(this, 10) / 160;
		int startMargin = (int) AndroidUtils.convertDpToPixel(this, 5) / 160;
		int starCount, i;
		try {
			// Whole stars come from the first character of starLevel, so "3_5" gives three
			// coloured stars, a half star and one grey star, five in all. A null or non-digit
			// starLevel ends in the catch with five coloured stars; since i is then 5, the
			// half-star test stops at i < 5 before it could call contains on starLevel.
			starCount = Integer.parseInt(storeDetail.store.starLevel.substring(0, 1));
		} catch (Exception ex) {
			ex.printStackTrace();
			starCount = 5;
		}
		// Existing stars are removed first, because onResume calls this method again and a second
		// row would otherwise be appended.
		starsLayout.removeAllViews();

		// 生成整星
		for (i = 0; i < starCount; i++) {
			LayoutParams lp = new LayoutParams(startSize, startSize, 0);
			lp.setMargins(0, 0, startMargin, 0);

			ImageView image = new ImageView(this, null);
			image.setLayoutParams(lp);
			image.setImageResource(R.drawable.color_star_icon);
			starsLayout.addView(image);
		}

		// 生成半星
		if (i < 5 && storeDetail.store.starLevel.contains("_5")) {
			LayoutParams lp = new LayoutParams(startSize, startSize, 0);
			lp.setMargins(0, 0, startMargin, 0);

			ImageView image = new ImageView(this, null);
			image.setLayoutParams(lp);
			image.setImageResource(R.drawable.color_star_half);
			starsLayout.addView(image);
			// Counting the half star limits the grey loop below to the remaining slots, so the row
			// totals five when fewer than five whole stars were parsed.
			i += 1;
		}

		// 生成银色星
		for (; i < 5; i++) {
			LayoutParams lp = new LayoutParams(startSize, startSize, 0);
			lp.setMargins(0, 0, startMargin, 0);

			ImageView image = new ImageView(this, null);
			image.setLayoutParams(lp);
			image.setImageResource(R.drawable.grey_star_icon);
			starsLayout.addView(image);
		}

		// 除星级外其他信息
		if (StringUtils.isNotEmpty(storeDetail.store.score))
			scoreText.setText(storeDetail.store.score.replace('_', '.') + "分");
		// Score, extra info and business hours are each set only when present, so absent values
		// keep whatever text the view already has.
		if (StringUtils.isNotEmpty(storeDetail.store.extraInfo))
			extraInfoText.setText(storeDetail.store.extraInfo);
		if ( (storeDetail.status != null)
				&& StringUtils.isNotEmpty(storeDetail.status.businessHours))
			businessHoursText.setText(storeDetail.status.businessHours);

		// 喜欢信息
		if (StringUtils.isNotEmpty(storeDetail.store.likeCount)) {
			// The like count is prefixed with 已赞 when liked and with 赞 otherwise; with no count
			// the text is left unchanged.
			if (liked) likeText.setText("已赞 " + storeDetail.store.likeCount);
			else likeText.setText("赞 " + storeDetail.store.likeCount);
		}

		// 店铺标签
		tagPanel.setVisibility(View.GONE);
		// The tag panel is hidden before the check, so a store without a tag shows no panel even
		// when the page is bound again.
		if (StringUtils.isNotEmpty(storeDetail.store.tag)) {
			tagPanel.setVisibility(View.VISIBLE);
			tagText.setText(storeDetail.store.tag);
		}

		// 显示店铺轮播广告
		showBanners(storeDetail.banners);

		// 显示关联店铺
		showRelatedStores(storeDetail.relatedStores);

		//显示热门（共同）商品
		showGoodsList(storeDetail.goodsList);

		// 显示店铺详情
		showStoreDetail();
	}

	/** 配置所有列表视图的点击处理 */
	private void bindItemClicks() {
		// Each listener receives this activity, so item clicks on related stores, goods and
		// comments are handled against this page.
		relatedListView.setOnItemClickListener(new RelatedStoreClickListener(this));
		goodsGrid.setOnItemClickListener(new GoodsItemClickListener(this));
		commentListView.setOnItemClickListener(new GoodsCommentClickListener(this));
	}

	/** 展示商户有效广告列表 */
	private void showBanners(List<com.privatia.mall.modules.home.HomeBanner> banners2) {
		// A null or empty banner list hides the panel and stops the rotation.
		if ( (banners2 != null) && (banners2.size() > 0) ) {
			// 设置面板可见并刷新数据
			bannerPanel.setVisibility(View.VISIBLE);

			// The shared list is replaced in place; clearing it first keeps banners from an
			// earlier bind from appearing twice.
			banners.clear();
			banners.addAll(banners2);
			bannerAdapter.notifyDataSetChanged();

			// 开启轮播并初始化小点点
			startBannerTimer();
			// The dots are rebuilt to match the new banner count, and then the index held in
			// selectedBanner is marked again on the fresh, unselected dot views.
			buildBannerDots();
			selectBannerDot(selectedBanner);
		} else {
			bannerPanel.setVisibility(View.GONE);
			stopBannerTimer();
		}
	}

	/** 展示关联的商户列表 */
	private void showRelatedStores(List<com.privatia.mall.modules.home.HomeStore> storeList) {
		// The list is cleared and the panel hidden before the check, so a reload with no related
		// stores shows nothing left over from an earlier bind.
		relatedStores.clear();
		relatedPanel.setVisibility(View.GONE);
		if ( (storeList != null) && (storeList.size() > 0) ) {
			// At most six stores are shown; for example, ten entries become the first six through
			// subList.
			if (storeList.size() > 6)
				relatedStores.addAll(storeList.subList(0, 6));
			else
				relatedStores.addAll(storeList);
			relatedPanel.setVisibility(View.VISIBLE);
		}

		relatedAdapter.notifyDataSetChanged();
		relatedListView.refreshViews();
	}

	/** 展示推荐商品列表 */
	private void showGoodsList(List<com.privatia.mall.modules.goods.Goods> goodsList2) {
		// Follows the same clear, hide and refill steps as the related stores, with the same cap
		// of six goods.
		goodsList.clear();
		goodsPanel.setVisibility(View.GONE);
		if ( (goodsList2 != null) && (goodsList2.size() > 0) ) {
			if (goodsList2.size() > 6)
				goodsList.addAll(goodsList2.subList(0, 6));
			else
				goodsList.addAll(goodsList2);
			goodsPanel.setVisibility(View.VISIBLE);
		}

		goodsAdapter.notifyDataSetChanged();
	}

	/** 当完成加截后将详情显示到页面上 */
	private void showStoreDetail() {
		// 店铺详情信息
		this.descriptionText.setText(
				Html.fromHtml(storeDetail.store.description).toString());

		// 显示店铺电话
		phoneText.setText(storeDetail.store.phone);

		// 浏览店铺照片功能
		if ( (storeDetail.images == null)
				|| (storeDetail.images.size() == 0) )
			photoEntry.setVisibility(View.GONE);
		else
			photoEntry.setVisibility(View.VISIBLE);

		// 显示店铺评分
		ratingPanel.setVisibility(View.GONE);
		// The rating panel appears only when a comment count is present; title, summary and count
		// are then shown as given.
		if ( (storeDetail.rating != null)
				&& StringUtils.isNotEmpty(storeDetail.rating.commentCount) ) {
			ratingPanel.setVisibility(View.VISIBLE);

			ratingTitleText.setText(storeDetail.rating.title);
			ratingSummaryText.setText(storeDetail.rating.summary);
			ratingCountText.setText(storeDetail.rating.commentCount);

			int starSize = (int) AndroidUtils.convertDpToPixel(this, 10) / 160;
			int starMargin = (int) AndroidUtils.convertDpToPixel(this, 5) / 160;
			int i = 0, j = 0;

			try {
				// The first digit of the rating score is the whole stars. For example, "4" gives
				// four coloured stars and one grey star, and "4_5" four coloured stars and the
				// half star below. Anything Integer.parseInt rejects falls back to j = 5, which
				// fills all five with coloured stars and skips the half and grey ones.
				j = Integer.parseInt(storeDetail.rating.score.substring(0, 1));
			} catch (Exception ex) {
				ex.printStackTrace();
				j = 5;
			}
			// Cleared first for the same reason as the header stars: repeated binds would
			// otherwise add another row.
			ratingStarsLayout.removeAllViews();

			// 生成整星
			for (i = 0; i < j; i++) {
				LayoutParams lp = new LayoutParams(starSize, starSize, 0);
				lp.setMargins(0, 0, starMargin, 0);

				ImageView image = new ImageView(this, null);
				image.setLayoutParams(lp);
				image.setImageResource(R.drawable.color_star_icon); // 彩色星
				ratingStarsLayout.addView(image);
			}

			// 生成半星
			if ( (i < 5) && (storeDetail.rating.score.contains("_5")) ) {
				LayoutParams lp = new LayoutParams(starSize, starSize, 0);
				lp.setMargins(0, 0, starMargin, 0);

				ImageView image = new ImageView(this, null);
				image.setLayoutParams(lp);
				image.setImageResource(R.drawable.color_star_half); // 彩色半星
				ratingStarsLayout.addView(image);
				// The half star takes one of the five slots, so the grey loop fills only what
				// remains; for score "4_5" that is four coloured stars, one half star and no grey
				// one.
				i += 1;
			}

			// 生成银色星
			for (; i < 5; i++) {
				LayoutParams lp = new LayoutParams(starSize, starSize, 0);
				lp.setMargins(0, 0, starMargin, 0);

				ImageView image = new ImageView(this, null);
				image.setLayoutParams(lp);
				image.setImageResource(R.drawable.grey_star_icon); // 灰色星
				ratingStarsLayout.addView(image);
			}

			// The underscore stands for the decimal point, so a score of "4_5" is shown as "4.5分".
			if (StringUtils.isNotEmpty(storeDetail.rating.score))
				ratingScoreText.setText(storeDetail.rating.score.replace('_', '.') + "分");
		}

		// 显示店铺评论
		commentPanel.setVisibility(View.GONE);
		// Comments are copied into the shared list and shown only when the detail has at least
		// one.
		if ( (storeDetail.comments != null) && (storeDetail.comments.size() > 0) ) {
			commentPanel.setVisibility(View.VISIBLE);

			comments.clear();
			comments.addAll(storeDetail.comments);
			commentAdapter.notifyDataSetChanged();
			commentListView.refreshViews();

			// commentTotal falls back to the number of comments received when the detail's total
			// is missing or not a number; for example, a null total with three comments gives 3.
			try {
				commentTotal = Integer.parseInt(storeDetail.commentTotal);
			} catch (Exception ex) {
				ex.printStackTrace();
				commentTotal = comments.size();
			}
		}
	}

	/** 启动轮播广告 */
	final void startBannerTimer() {
		// 先退出之前的定时器
		stopBannerTimer();

		// With no banners nothing is scheduled, and any earlier timer has already been stopped
		// above, so calls from both onResume and showBanners never leave two timers running.
		if (banners.size() == 0) return;
		// 设置一个新的定时器(每 5 秒切换一次)
		bannerTimer = new Timer();
		// The first switch comes after 5000 ms and then every 5000 ms; java.util.Timer runs
		// BannerTimerTask on its own background thread, not on the UI thread.
		bannerTimer.schedule(new BannerTimerTask(this),	5 * 1000, 5 * 1000);
	}

	/** 停止轮播广告 */
	final void stopBannerTimer() {
		if (bannerTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so the reference is dropped and
			// startBannerTimer always builds a new one; purge discards the cancelled task.
			bannerTimer.cancel();
			bannerTimer.purge();
			bannerTimer = null;
		}
	}

	/** 生成广告条点点 */
	private void buildBannerDots() {
		// Old dots are removed so the indicator holds exactly one dot per banner.
		bannerIndicator.removeAllViews();

		// 创建 n 个点
		for (int i = 0; i < banners.size(); i ++) {
			// 线性布局
			LayoutParams lp = new LayoutParams(21, 4, 0);
			// Each dot is 21 by 4 with a gap of 10 on the right, and LayoutParams takes these
			// sizes as raw pixels, not dp.
			lp.setMargins(0, 0, 10, 0);

			// 创建图片控件并加入线性布局
			ImageView image = new ImageView(this, null);
			image.setLayoutParams(lp);
			image.setImageResource(R.drawable.dot_circle);
			bannerIndicator.addView(image);
		}
	}

	/** 设置选中项按钮, 取消选中按钮 */
	void selectBannerDot(int newDot) {
		// An index past the end of the banner list is ignored, and the current dot stays selected.
		if (newDot >= banners.size()) return;

		// The previously selected dot is cleared before the new one is marked, so only one dot
		// shows as selected.
		if (selectedBanner != -1)
			bannerIndicator.getChildAt(selectedBanner).setSelected(false);

		// selectedBanner moves only when the dot view exists, so it keeps pointing at a real dot.
		if (bannerIndicator.getChildAt(newDot) != null) {
			bannerIndicator.getChildAt(newDot).setSelected(true);    
			selectedBanner = newDot;
		}
	}

	/** 点击广告后跳转相应页面 */
	void openBannerTarget(com.privatia.mall.modules.home.HomeBanner banner) {
		// The banner's type code picks the action, and each branch uses the banner's target id in
		// its own way.
		String type = banner.getType();

		if (type.equals("10")) { // 打开网页
			// AppApi.API_URL is used as a format pattern that takes the page path, and the target
			// id is appended as the id query parameter.
			String webUrl = String.format(AppApi.API_URL, "/index/mindex/newsDetail.jhtml")
					+ "?id=" + banner.getTargetId();
			Intent intent = new Intent(this, JxMallWebActivity.class);
			intent.putExtra("WebUrl", webUrl);
			startActivity(intent);
		} else if (type.equals("20")) { // 异步加载后跳转
			// The target id is stored in a field before bannerJumpTask runs; the task is not given
			// it as an argument.
			bannerTargetId = banner.getTargetId();
			this.executeTask(bannerJumpTask);
		} else if (type.equals("30")) { // 打开商品
			Intent intent = new Intent(this, GoodsInfoActivity.class);
			intent.putExtra("proId", banner.getTargetId());
			startActivity(intent);
		} else if (type.equals("40")) // 团购
			makeToast("团购: " + banner.getTargetId());
		else if (type.equals("50")) // 首页
			makeToast("首页: " + banner.getTargetId());
		else if (type.equals("60")) {
			Intent intent = new Intent(this, StoreInfoActivity.class);
			intent.putExtra("storeId", banner.getTargetId());
			startActivity(intent);

			// When the banner points to this same store, the new page replaces this one instead of
			// stacking a duplicate on top.
			if (storeId.equals(banner.getTargetId()))
				finish();
		} else if (type.equals("70")) {
			Intent intent = new Intent(this, DiscountInfoActivity.class);
			intent.putExtra("discountId", banner.getTargetId());
			startActivity(intent);
		} else if (type.equals("80")) {
			Intent intent = new Intent(this, CouponInfoActivity.class);
			intent.putExtra("couponId", banner.getTargetId());
			startActivity(intent);
		} else
			makeToast(R.string.login_failed);
	}

	////////////////////////////////////////////////////////////////////////////
	// ^^^ 这里是页面定义 =================================================== //
	// vvv 这里是监听器定义 =================================================== //
	////////////////////////////////////////////////////////////////////////////

	/** 统一页面单击事件监听器 */
	private View.OnClickListener clickListener =
			new StoreClickListener(this);

	/** 轮播广告部分选中监听器 */
	private AdapterView.OnItemSelectedListener itemSelectedListener =
			new StoreItemSelectedListener(this);

	/** 轮播广告部分点击已处理监听器 */
	private AdapterView.OnItemClickListener itemClickListener =
			new StoreItemClickListener(this);

	/** 轮播广告部分触摸监听器 */
	private View.OnTouchListener touchListener =
			new BannerTouchListener(this);

	////////////////////////////////////////////////////////////////////////////
	// ^^^ 这里是视图与数据设置 ==============================================	//
	// vvv 这里是处理远程数据 ===============================================	//
	////////////////////////////////////////////////////////////////////////////

	// 异步任务定义
	/** 启动加载店铺明细工作 */
	private AsyncWorker<com.privatia.mall.modules.store.StoreDetailResult> loadStoreTask = new LoadStoreWorker(this);

	/** 启动加载广告点击后工作 */
	private AsyncWorker<com.privatia.mall.modules.home.HomeBanner> bannerJumpTask = new BannerJumpWorker(this);

	/** 启动加登录后收藏任务 */
	private AsyncWorker<Void> loginCollectTask = new LoginCollectWorker(this);

	/** 启动收藏工作 */
	private AsyncWorker<Void> collectTask = new CollectWorker(this);

	/** 启动取消收藏工作 */
	private AsyncWorker<Void> cancelCollectTask = new CancelCollectWorker(this);

	/** 启动喜欢任务 */
	private AsyncWorker<com.privatia.mall.modules.store.LikeResult> likeTask = new LikeWorker(this);
}
