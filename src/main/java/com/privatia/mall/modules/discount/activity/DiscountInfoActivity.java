/*
 * Shows the detail page of one discount, picked by the "discountId" intent extra. onCreate reads
 * local state, looks up the views and starts discountTask; updateViews then fills the banner,
 * prices, coupon, store rating and web detail from discountInfo. Layout click handlers open other
 * screens or start the share, like and store-follow tasks. Actions that need a login open
 * LoginActivity for a result, and onActivityResult resumes them by request code: 1 confirm order,
 * 2 follow store, 3 like. The helper adapter, listener and workers are built with this activity,
 * and several fields are package-visible so those helpers can read and write them.
 */
package com.privatia.mall.modules.discount.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.common.ShareInfo;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;
import com.privatia.mall.modules.discount.DiscountDetail;
import com.privatia.mall.modules.discount.service.DiscountService;
import com.privatia.mall.modules.discount.service.DiscountServiceImpl;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;
import com.privatia.mall.search.ui.SearchActivity;
import com.privatia.mall.modules.store.LikeResult;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;
import com.privatia.mall.widgets.OnScrollChangeListener;
import com.privatia.mall.widgets.ScrollViewContainer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

public class DiscountInfoActivity extends BaseActivity implements OnScrollChangeListener {

    /**
     * Drop-down menu that the title-bar right button shows and hides; each menu handler hides it
     * again before acting.
     */
    private View moreBar;
    // 切换图片
    private ViewPager bannerPager;
    /**
     * Stays hidden until updateViews finds at least one banner page, then shows the first-page
     * label built by formatPageLabel.
     */
    TextView pageIndicator;// 页码
    private TextView titleView;// 标题
    private TextView subtitleView;// 子标题
    private TextView priceView;// 价格
    private View descContainer;
    private TextView descView;
    // 优惠券
    private View iconContainer;
    private ImageView iconView;
    private TextView discountAmountView;
    private TextView ruleView;
    private TextView dateView;
    // 商家信息
    private AsyncImageView shopImageView;
    private TextView shopNameView;
    private LinearLayout starsLayout;
    private TextView scoreView;
    private TextView detailView;
    private TextView extraView;
    private TextView extraView2;
    ImageView collectIcon;
    TextView collectText;
    // 图文详情
    private View webContainer;
    private WebView detailWebView;
    // 滚动控制相关
    private Button floatBuyButton;
    private ScrollViewContainer scrollContainer;
    ImageView likeIcon;
    TextView saleCountView;

    // bottom bar
    private Button bottomButton;
    private View bottomBar;
    private Button buyNowButton;

    // 数据
    private boolean isLoaded = false;
    /**
     * None of the methods here assign this field. updateViews, onBuyNowClick, onShopEntryClick,
     * onShopCollectClick and goToConfirmOrder read it without a null check, so they need it
     * loaded; onMoreDiscountClick and onDetailScaleClick check it first.
     */
    DiscountDetail discountInfo;
    /**
     * Read from the intent in initData and used there as the receiver of equals, so it must be
     * non-null whenever the app holds any liked ids.
     */
    String discountId;
    /**
     * Target path on external storage for the logo copied out of the assets in initData.
     */
    String logoPath;
    /**
     * collectType and storeId are set together right before a store follow or cancel task runs;
     * this class only ever sets collectType to "1", on the store-follow path.
     */
    String collectType;
    String storeId;
    /**
     * Taken from the current user at start when logged in, and refreshed after any successful
     * login result.
     */
    String userId;

    DiscountService discountService = new DiscountServiceImpl();
    CollectService collectService = new CollectServiceImpl();
    GoodsService2 goodsService = new GoodsServiceImpl2();
    /**
     * True when discountId is already in the app's liked list. onLikeClick uses it to refuse a
     * second like, and updateViews uses it to pick the thumb icon.
     */
    boolean liked = false;

    /**
     * Built with this activity. updateViews calls notifyDataSetChanged and then reads getCount to
     * decide on the page indicator.
     */
    private PagerAdapter pagerAdapter = new DiscountPagerAdapter(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new DiscountPageChangeListener(this);

    // 任务
    private AsyncWorker<DiscountDetail> discountTask = new DiscountInfoTask(this);
    /**
     * Each worker is created once here and started with executeTask. The share task runs from the
     * menu, the store follow and cancel tasks from onShopCollectClick or login result 2, and the
     * like task from onLikeClick or login result 3.
     */
    private AsyncWorker<ShareInfo> shareTask = new ShareTask(this);
    private AsyncWorker<Void> storeCollectTask = new CollectStoreTask(this);
    private AsyncWorker<Void> storeCancelTask = new CancelCollectStoreTask(this);
    private AsyncWorker<LikeResult> likeTask = new LikeTask(this);

    /**
     * Views are looked up before discountTask starts, because updateViews writes into them once
     * the data is in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_info_page);
        initData();
        initViews();
        initEvents();
        executeTask(discountTask);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK resumes an action; any other result is passed to the base class. userId
        // is reloaded first because the login has just changed the current user.
        if (Activity.RESULT_OK == resultCode) {
            userId = app.getCurrentUser().getId();
            switch (requestCode) {
                case 1:// 立即购买登录
                    goToConfirmOrder();
                    break;
                // Repeats the logged-in branch of onShopCollectClick: if store.collected is "1"
                // the store is unfollowed, otherwise it is followed.
                case 2:// 收藏登录
                    collectType = "1";
                    storeId = discountInfo.store.id;
                    if ("1".equals(discountInfo.store.collected)) {
                        executeTask(storeCancelTask);
                    } else {
                        executeTask(storeCollectTask);
                    }
                    break;
                case 3:// 点赞登录
                    // The view argument is not read by onLikeClick, so null is enough; this case
                    // then falls through to default and breaks.
                    onLikeClick(null);
                default:
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onTopRightBtnClick(View v) {
        super.onTopRightBtnClick(v);
        // Each press flips the menu, so two presses leave it as it was.
        if (moreBar.getVisibility() == View.VISIBLE) {
            moreBar.setVisibility(View.GONE);
        } else {
            moreBar.setVisibility(View.VISIBLE);
        }
    }

    // 点击首页
    public void onMorebarHomeClick(View v) {
        moreBar.setVisibility(View.GONE);
        // NEW_TASK with CLEAR_TASK clears the back stack and makes MainActivity the root, so Back
        // from there does not come back to this page.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // 点击搜索
    public void onMorebarSearchClick(View v) {
        moreBar.setVisibility(View.GONE);
        startActivity(new Intent(this, SearchActivity.class));
    }

    // 点击分享
    public void onMorebarSharedClick(View v) {
        moreBar.setVisibility(View.GONE);
        executeTask(shareTask);
    }

    // 查看更多优惠券
    public void onMoreDiscountClick(View v) {
        // Both the detail and its store must be present, since the store id becomes the "storeId"
        // extra for StoreInfoActivity.
        if (discountInfo != null && discountInfo.store != null) {
            Intent intent = new Intent(this, StoreInfoActivity.class);
            intent.putExtra("storeId", discountInfo.store.id);
            startActivity(intent);
        } else {
            makeToast("打折信息加载失败，请稍后重试！");
        }
    }

    // 点击点赞
    public void onLikeClick(View v) {
        // Checked on this side only from the liked flag, which initData takes from the app's
        // stored liked ids.
        if (liked) {
            makeToast(R.string.text_like_already);
        } else {
            executeTask(likeTask);
        }
    }

    // 点击立即购买
    public void onBuyNowClick(View v) {
        // Opens the product page for productId rather than ordering directly; goToConfirmOrder is
        // only reached through login result 1.
        Intent intent = new Intent(this, GoodsInfoActivity.class);
        intent.putExtra("proId", discountInfo.productId);
        startActivity(intent);
    }

    // 浏览全部评论
    public void onMoreComment(View v) {
        makeToast("查看更多评论");
    }

    // 逛逛宝贝分类
    public void onShopCategoryClick(View v) {
        makeToast("查看宝贝分类");
    }

    // 收藏店铺
    public void onShopCollectClick(View v) {
        // When logged out, login opens with request code 2 and onActivityResult finishes the
        // follow. When logged in, the "1" value, which updateViews sets for a COLLECTED store,
        // chooses cancel over follow.
        if (!app.isLoggedIn()) {
            makeToast(R.string.text_login_hint);
            startActivityForResult(new Intent(this, LoginActivity.class), 2);
        } else {
            collectType = "1";
            storeId = discountInfo.store.id;
            if ("1".equals(discountInfo.store.collected)) {
                executeTask(storeCancelTask);
            } else {
                executeTask(storeCollectTask);
            }
        }
    }

    // 进入商铺
    public void onShopEntryClick(View v) {
        Intent intent = new Intent(this, StoreInfoActivity.class);
        intent.putExtra("storeId", discountInfo.store.id);
        startActivity(intent);
    }

    // 点击查看图文详情
    public void onDetailScaleClick(View v) {
        // Does nothing when the detail, its discount or detailUrl is missing, so a tap before
        // loading is simply ignored.
        if (discountInfo != null && discountInfo.discount != null && StringUtils.isNotEmpty(discountInfo.discount.detailUrl)) {
            Intent intent = new Intent(this, JxMallWebActivity.class);
            intent.putExtra("WebTitle", getResources().getString(R.string.text_active_detail));
            intent.putExtra("WebUrl", discountInfo.discount.detailUrl);
            startActivity(intent);
        }
    }

    /**
     * Runs before any view exists. It sets userId, the liked flag and the logo path, and the logo
     * is copied again on every creation.
     */
    private void initData() {
        discountId = getIntent().getStringExtra("discountId");
        if (app.isLoggedIn()) {
            userId = app.getCurrentUser().getId();
        }
        List<String> discountList = app.getLikedDiscountIds();
        // Linear scan that stops at the first match. An empty list leaves liked false.
        if (!discountList.isEmpty()) {
            for (String id : discountList) {
                if (discountId.equals(id)) {
                    liked = true;
                    break;
                }
            }
        }
        // The copy below overwrites any file already at this path.
        logoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jxmall.png";
        copyLogoToStorage();
    }

    private void initViews() {
        initTitleBar();
        moreBar = findViewById(R.id.layout_morebar);
        bannerPager = (ViewPager) findViewById(R.id.pager_discount_banner);
        bannerPager.setAdapter(pagerAdapter);
        bannerPager.setOnPageChangeListener(pageChangeListener);
        pageIndicator = (TextView) findViewById(R.id.tv_discount_page);
        pageIndicator.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_discount_title);
        subtitleView = (TextView) findViewById(R.id.tv_discount_subtitle);
        priceView = (TextView) findViewById(R.id.tv_discount_price);
        descContainer = findViewById(R.id.container_discount_desc);
        descView = (TextView) findViewById(R.id.tv_discount_desc);
        iconContainer = findViewById(R.id.container_discount_icon);
        iconView = (ImageView) findViewById(R.id.iv_discount_icon);
        discountAmountView = (TextView) findViewById(R.id.tv_discount_price_left);
        ruleView = (TextView) findViewById(R.id.tv_discount_rule);
        dateView = (TextView) findViewById(R.id.tv_discount_date);
        shopImageView = (AsyncImageView) findViewById(R.id.iv_discount_image);
        shopNameView = (TextView) findViewById(R.id.tv_discount_name);
        starsLayout = (LinearLayout) findViewById(R.id.ll_layout_stars);
        scoreView = (TextView) findViewById(R.id.tv_discount_score);
        detailView = (TextView) findViewById(R.id.tv_discount_detail);
        extraView = (TextView) findViewById(R.id.tv_discount_extra);
        extraView2 = (TextView) findViewById(R.id.tv_discount_extra2);
        collectIcon = (ImageView) findViewById(R.id.iv_discount_collect);
        collectText = (TextView) findViewById(R.id.tv_discount_collect);
        webContainer = findViewById(R.id.container_discount_web);
        detailWebView = (WebView) findViewById(R.id.webview_discount_detail);
        // 默认缓存模式
        detailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 滚动条覆盖在内容之上
        detailWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // File access is on, and the page opens fitted to its width in one column, not in a wide
        // viewport.
        detailWebView.getSettings().setAllowFileAccess(true);
        detailWebView.getSettings().setBuiltInZoomControls(false);
        detailWebView.getSettings().setSupportZoom(true);
        detailWebView.getSettings().setUseWideViewPort(false);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        // The initial scale is in percent and grows with screen width: 150 percent at 1080 px, and
        // 720 px gives 720*150/1080 = 100. Multiplying before dividing keeps integer precision,
        // since 150/1080 alone would be 0.
        int windowW = AndroidUtils.getScreenSize(this).width;
        int webViewW = 150;
        final int scale = windowW * webViewW / 1080;
        detailWebView.setInitialScale(scale);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.sv_scroll_container);
        floatBuyButton = (Button) findViewById(R.id.btn_buy_now_float);
        // Starts hidden; onScrollChange shows it as the scroll container reports changes.
        floatBuyButton.setVisibility(View.GONE);
        scrollContainer.setOnScrollChangeListener(this);
        bottomButton = (Button) findViewById(R.id.btn_bottom);
        bottomBar = findViewById(R.id.container_bottom_bar);
        buyNowButton = (Button) findViewById(R.id.btn_buy_now);
        likeIcon = (ImageView) findViewById(R.id.iv_discount_thumb);
        saleCountView = (TextView) findViewById(R.id.tv_discount_source);
    }

    /**
     * Hides the plain title bar and shows the variant with a right-hand menu button, which calls
     * onTopRightBtnClick.
     */
    private void initTitleBar() {
        findViewById(R.id.layout_title_bar).setVisibility(View.GONE);
        findViewById(R.id.layout_title_right).setVisibility(View.VISIBLE);
        findViewById(R.id.container_webview).setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.tv_title_text);
        title.setText(R.string.text_discount_title);
        TextView rightText = (TextView) findViewById(R.id.tv_title_right);
        rightText.setText(R.string.text_more_btn);
        ImageButton rightBtn = (ImageButton) findViewById(R.id.ib_title_right);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setImageResource(R.drawable.icon_menu);
    }

    private void initEvents() {
    }

    /**
     * Needs discountInfo with non-null discount and store. Each optional block is first hidden and
     * then shown only when its text is non-empty, so missing fields leave no blank rows.
     */
    final void updateViews() {
        // 打折信息
        pagerAdapter.notifyDataSetChanged();
        // With four pages the label gets index 1 and count 4. With no pages the indicator stays
        // hidden, as initViews left it.
        if (pagerAdapter.getCount() > 0) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setText(formatPageLabel(1, pagerAdapter.getCount()));
        }
        titleView.setText(discountInfo.discount.title);
        subtitleView.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(discountInfo.discount.subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(discountInfo.discount.subtitle);
        }
        priceView.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(discountInfo.discount.priceFrom) && StringUtils.isNotEmpty(discountInfo.discount.priceTo)) {
            String priceStyle = getResources().getString(R.string.text_price_range);
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(String.format(priceStyle, discountInfo.discount.priceFrom, discountInfo.discount.priceTo));
        }
        descContainer.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(discountInfo.discount.description)) {
            descContainer.setVisibility(View.VISIBLE);
            // Html.fromHtml followed by toString keeps only the text of the HTML description and
            // drops its markup and styling.
            descView.setText(Html.fromHtml(discountInfo.discount.description).toString());
        }
        if (liked) {
            likeIcon.setImageResource(R.drawable.icon_alreadyseal);
        } else {
            likeIcon.setImageResource(R.drawable.icon_seal);
        }
        if (StringUtils.isNotEmpty(discountInfo.discount.saleCount)) {
            saleCountView.setText(discountInfo.discount.saleCount);
        }
        // 优惠券
        if (!StringUtils.isNotEmpty(discountInfo.couponAmount) || "0".equals(discountInfo.couponAmount) || discountInfo.coupon == null) {
            findViewById(R.id.container_discount_coupon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.container_discount_coupon).setVisibility(View.VISIBLE);
            String discountStyle = getResources().getString(R.string.text_quantity_price);
            discountAmountView.setText(String.format(discountStyle, discountInfo.couponAmount));
            ruleView.setText(discountInfo.coupon.rule);
            dateView.setText(discountInfo.coupon.date);
        }
        // 商家
        if (app.isImageLoadEnabled(this) && StringUtils.isNotEmpty(discountInfo.store.imageUrl)) {
            shopImageView.loadImage(discountInfo.store.imageUrl);
            shopImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            shopImageView.setImageResource(R.drawable.default_big_image);
        }
        shopNameView.setText(discountInfo.store.name);
        // Setting collected to "1" here is what later makes onShopCollectClick run the cancel task
        // rather than the follow task.
        if ("COLLECTED".equals(discountInfo.store.collectStatus)) {
            collectIcon.setImageResource(R.drawable.icon_guanzhu_2);
            collectText.setText(R.string.text_item_collected);
            discountInfo.store.collected = "1";
        }

        int starSize = (int) AndroidUtils.convertDpToPixel(this, 10);
        starSize /= 160;
        int starMargin = (int) AndroidUtils.convertDpToPixel(this, 5);
        starMargin /= 160;
        int scoreX = 5;
        // The first character of scoreLevel is the count of full stars. If parsing throws, the
        // count stays 5.
        try {
            scoreX = Integer.parseInt(discountInfo.store.scoreLevel.substring(0, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tracks how many stars have been added so the row is padded to five. For "4_5" that is 4
        // black, 1 white and 0 gray. For "3" it is 3 black and 2 gray.
        int count = 0;
        for (int i = 0; i < scoreX; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(starSize, starSize, 0);
            lp.setMargins(0, 0, starMargin, 0);
            ImageView star = new ImageView(this, null);
            star.setLayoutParams(lp);
            star.setImageResource(R.drawable.icon_blackstar);
            starsLayout.addView(star);
            count++;
        }
        // A half star is drawn only when fewer than five stars are placed and the level contains
        // "_5".
        if (count < 5 && discountInfo.store.scoreLevel.contains("_5")) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(starSize, starSize, 0);
            lp.setMargins(0, 0, starMargin, 0);
            ImageView star = new ImageView(this, null);
            star.setLayoutParams(lp);
            star.setImageResource(R.drawable.icon_whitestar);
            starsLayout.addView(star);
            count++;
        }
        for (int i = count; i < 5; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(starSize, starSize, 0);
            lp.setMargins(0, 0, starMargin, 0);
            ImageView star = new ImageView(this, null);
            star.setLayoutParams(lp);
            star.setImageResource(R.drawable.icon_graystar);
            starsLayout.addView(star);
        }

        if (StringUtils.isNotEmpty(discountInfo.store.score)) {
            String scoreStyle = "%s分";
            // Underscores become decimal points, so a score of "4_8" is shown as "4.8分".
            scoreView.setText(String.format(scoreStyle, discountInfo.store.score.replace('_', '.')));
        }
        if (StringUtils.isNotEmpty(discountInfo.store.detail)) {
            detailView.setText(discountInfo.store.detail);
        }
        if (StringUtils.isNotEmpty(discountInfo.store.extra)) {
            extraView.setText(discountInfo.store.extra);
        }
        if (StringUtils.isNotEmpty(discountInfo.store.extra2)) {
            extraView2.setText(discountInfo.store.extra2);
        }

        // With a detail URL the page loads inline; without one both the container and the WebView
        // are hidden.
        if (StringUtils.isNotEmpty(discountInfo.discount.detailUrl)) {
            webContainer.setVisibility(View.VISIBLE);
            detailWebView.setVisibility(View.VISIBLE);
            detailWebView.loadUrl(discountInfo.discount.detailUrl);
        } else {
            webContainer.setVisibility(View.GONE);
            detailWebView.setVisibility(View.GONE);
        }
        // 立即购买
        bottomButton.setVisibility(View.VISIBLE);
        // Buying is only possible when the discount links to a product.
        if (StringUtils.isNotEmpty(discountInfo.productId)) {
            buyNowButton.setEnabled(true);
        } else {
            buyNowButton.setEnabled(false);
        }
    }

    /**
     * Builds a one-item order list with quantity "1" and type "0", and passes it as the
     * "productList" extra to ConfirmOrderActivity.
     */
    private void goToConfirmOrder() {
        CartItem cartItem = new CartItem();
        cartItem.productId = discountInfo.productId;
        cartItem.type = "0";
        cartItem.quantity = "1";
        ArrayList<CartItem> data = new ArrayList<CartItem>();
        data.add(cartItem);

        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("productList", data);
        startActivity(intent);
    }

    private String formatPageLabel(int index, int count) {
        // The page format string is filled with the index and then the count, for example 1 and 4.
        String pageStyle = getResources().getString(R.string.text_page_number);
        return String.format(pageStyle, index, count);
    }

    /**
     * Copies the asset in 1024-byte chunks until read returns zero or less. An IOException is
     * printed and ignored, so the page still opens without the file.
     */
    private void copyLogoToStorage() {
        try {
            OutputStream logoOut = new FileOutputStream(logoPath);
            InputStream logoIn = getAssets().open("ic_logo.png");
            byte[] buffer = new byte[1024];
            int size;
            while ((size = logoIn.read(buffer)) > 0) {
                logoOut.write(buffer, 0, size);
            }
            logoOut.flush();
            logoIn.close();
            logoOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollChange(int visible) {
        // The scroll container reports 1 to show the floating buy button; any other value hides
        // it.
        if (visible == 1) {
            floatBuyButton.setVisibility(View.VISIBLE);
        } else {
            floatBuyButton.setVisibility(View.GONE);
        }
    }

}
