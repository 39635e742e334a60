/*
 * Shows one product's detail screen and lets the user choose a quantity, add it to a locally
 * stored cart, or move on to order confirmation. initData reads the goods id from the launching
 * intent. initView styles the header, sends the detail request through GoodsApi and counts the
 * cart. mHandler parses the "productinfo" object, and updateGoods fills every section from the
 * shared mGoods field, which the click and count code later reads. mGoods stays null until a
 * response succeeds, so actions that use it depend on a successful load. The cart badge is
 * recounted from AppContext's stored cart after the first load, a retry, a login and each add.
 */
package com.privatia.mall.goods.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.JsonArray;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.util.UIHelper;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.NoScrollWebView;
import com.garnerex.widget.ShoppingCountView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.ui.CartConfirmActivity;
import com.privatia.mall.goods.GoodsApi;
import com.privatia.mall.goods.bean.GoodsDetail;
import com.privatia.mall.home.adapter.NetworkImageHolderView;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.main.MainTab;
import com.privatia.mall.me.ui.LoginActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详细Activity
 */
public class GoodsActivity extends BaseActivity {

    protected static final String TAG = GoodsActivity.class.getSimpleName();

    // 商品id键
    public static final String GOODS_KEY_ID = "goodsId";

    // 轮播间隔时间
    private static final int GOODS_BANNER_TRUNING = 3000;

    // 状态栏
    @Bind(R.id.header_status_bar)
    View mStatusBar;

    // 标题栏
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    /**
     * Covers the content while the first load runs and after a failed load. Tapping it retries, as
     * set up in registerListener.
     */
    @Bind(R.id.view_goods_empty)
    EmptyLayout mEmptyLayout;

    // 商品广告
    @Bind(R.id.view_goods_banner)
    ConvenientBanner mBanner;

    // 商品信息
    @Bind(R.id.tv_goods_name)
    TextView mTvName;
    @Bind(R.id.tv_goods_sub)
    TextView mTvSubName;
    @Bind(R.id.tv_goods_sale_price)
    TextView mTvSalePrice;
    @Bind(R.id.tv_goods_market_price)
    TextView mTvMarketPrice;
    @Bind(R.id.tv_goods_sale_count)
    TextView mTvSaleCount;
    @Bind(R.id.tv_goods_count)
    TextView mTvShoppingCount;
    /**
     * Holds the chosen quantity. The add-to-cart, buy and quantity-label code all read the count
     * from here.
     */
    @Bind(R.id.view_goods_shopping)
    ShoppingCountView mShoppingView;
    @Bind(R.id.tv_goods_delivery_flag)
    TextView mTvDeliveryFlag;
    @Bind(R.id.tv_goods_delivery_info)
    TextView mTvDeliveryInfo;

    /**
     * The divider and the description block are shown or hidden together, and only when the goods
     * have a non-empty fresh remark.
     */
    @Bind(R.id.view_goods_description_divider)
    View mDescriptionDivider;
    @Bind(R.id.ll_goods_description)
    View mDescriptionView;
    @Bind(R.id.tv_goods_description)
    TextView mTvDescription;

    @Bind(R.id.tv_goods_comment)
    TextView mTvComment;
    @Bind(R.id.ll_goods_comment)
    LinearLayout mLlComment;
    @Bind(R.id.tv_goods_comment_user)
    TextView mTvCommentUser;
    @Bind(R.id.tv_goods_comment_time)
    TextView mTvCommentTime;
    @Bind(R.id.tv_goods_comment_content)
    TextView mTvCommentContent;
    @Bind(R.id.tv_goods_comment_empty)
    TextView mTvCommentEmpty;
    @Bind(R.id.ll_goods_comment_more)
    LinearLayout mLlCommentMore;

    @Bind(R.id.iv_goods_store_logo)
    ImageView mIvStoreLogo;
    @Bind(R.id.tv_goods_store_name)
    TextView mTvStoreName;
    @Bind(R.id.ll_goods_store_stars)
    LinearLayout mLlStoreStars;
    @Bind(R.id.tv_goods_store_stars)
    TextView mTvStoreStars;

    /**
     * The pull hint and the web view below it are shown together, and only when the goods have a
     * detail URL.
     */
    @Bind(R.id.rl_goods_pull_detail)
    View mRlPullDetail;
    @Bind(R.id.view_goods_detail_web)
    NoScrollWebView mWebViewDetail;

    // 商品价格和库存区域
    @Bind(R.id.ll_goods_normal)
    View mOptionNormal;
    /**
     * Shown in place of mOptionNormal when the stock minus the starting quantity is below 0.01.
     */
    @Bind(R.id.tv_goods_stock)
    View mOptionStock;

    /**
     * The cart badge. It is made INVISIBLE rather than GONE when the count is zero, so it keeps
     * its space in the layout.
     */
    @Bind(R.id.tv_goods_cart)
    TextView mTvCartNum;

    /**
     * Read once in initData. It is then sent as is with the detail query, the comment screen, the
     * local cart and the buy list.
     */
    private String mGoodsId;        // 商品id
    /**
     * Null until the first successful detail response. Only updateGoods sets it.
     */
    private GoodsDetail mGoods;     // 商品信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // If the intent has no such extra, getStringExtra returns null and mGoodsId stays null.
        if (getIntent() != null) {
            mGoodsId = getIntent().getStringExtra(GOODS_KEY_ID);
        }
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        initHeaderView();
        // true shows loading in the full-screen empty layout instead of a dialog, because nothing
        // is on screen yet.
        query(true);

        // The badge comes from locally stored cart data, so it can be shown before the detail
        // response returns.
        queryCartNum();
    }

    @Override
    public void registerListener() {
        // Tapping the empty layout, which is shown after a failed load, repeats the first load and
        // recounts the cart.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query(true);

                queryCartNum();
            }
        });
    }

    /**
     * 处理点击事件
     */
    @OnClick({R.id.ll_goods_service, R.id.btn_goods_comment_more,
            R.id.rl_goods_cart, R.id.tv_goods_add, R.id.tv_goods_buy})
    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Each of the five bound ids arrives here through the view binder. An id not listed in a
        // case falls through and does nothing.
        switch (v.getId()) {
            case R.id.ll_goods_service:     // 客服
                UIHelper.makePhoneCall(GoodsActivity.this, "4000-000-000");
                break;

            case R.id.btn_goods_comment_more:   // 查看更多评论
                bundle = new Bundle();
                bundle.putString("goodsId", mGoodsId);
                // The comment screen is opened on top of this one and gets the same goods id under
                // "goodsId".
                gotoActivityNotFinish(GoodsCommentActivity.class, bundle);
                break;
            case R.id.rl_goods_cart:    // 购物车
                bundle = new Bundle();
                // The cart is shown as a tab of the main screen, chosen by the tab index put in
                // the bundle.
                bundle.putInt("tab", MainTab.CART.getIdx());
                gotoActivityClearTask(MainActivity.class, bundle);
                break;
            case R.id.tv_goods_add:
                // Adds to the locally stored cart. It reads mGoods for the unit name, so it relies
                // on the detail having loaded.
                queryAddCart();
                break;
            case R.id.tv_goods_buy:        // 立即购买
                // A guest is sent to the login screen with request code 103. onActivityResult
                // reloads the detail on success, and the user then taps buy again.
                if (!AppContext.getInstance().isLogin()) {
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);
                } else {
                    // One-item list built from the cart's own types. Only the goods id and the
                    // chosen count are set: prodCount (text) for the delivery-time call, and
                    // shoppingCount for the confirm, mention and submit calls.
                    ArrayList<CartDetail.CartStore.CartGoods> goodsList = new ArrayList<>();
                    CartDetail.CartStore.CartGoods cartGoods = new CartDetail.CartStore.CartGoods();
                    CartDetail.CartStore.CartGoods.GoodsInfo goodsInfo = new CartDetail.CartStore.CartGoods.GoodsInfo();
                    goodsInfo.setId(mGoodsId);
                    cartGoods.setGoodsInfo(goodsInfo);
                    cartGoods.setProdCount(String.valueOf(mShoppingView.getShoppingCount()));
                    cartGoods.setShoppingCount(mShoppingView.getShoppingCount());
                    goodsList.add(cartGoods);
                    bundle = new Bundle();
                    bundle.putSerializable("goodsList", goodsList);
                    gotoActivityNotFinish(CartConfirmActivity.class, bundle);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, so a cancelled login leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    // false shows a loading dialog instead of the empty layout, so the detail
                    // already on screen stays visible. The reload now sends the logged-in user's
                    // id.
                    query(false);

                    queryCartNum();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the 3000 ms auto-scroll that onPause stopped. The check avoids starting the
        // timer a second time when it is already running.
        if (!mBanner.isTurning()) {
            mBanner.startTurning(GOODS_BANNER_TRUNING);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner timer while the screen is not in the foreground.
        mBanner.stopTurning();
    }

    /**
     * 初始化标题栏
     */
    private void initHeaderView() {
        // On KitKat and later the spacer view takes the measured status bar height and the header
        // colour. On older versions it keeps the size given in the layout.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig(); // 获取状态栏高度
            // The cast assumes the spacer's parent is a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText(R.string.goods_title);
        // The right-hand area of the shared header is hidden, so this screen shows no header
        // action.
        mHeaderRight.setVisibility(View.GONE);
    }

    //充值添加购物车
    private void queryAddCart(){
        // The count goes through StringUtils.toFloat before it is stored. Any result of the call
        // is not checked, so the toast and the badge update follow right away.
        AppContext.getInstance().addChargesCart(mGoodsId,StringUtils.toFloat(mShoppingView.getShoppingCount()));
        // Reads mGoods.getUnitname(), so this needs a loaded mGoods.
        AppContext.showToast("成功添加" + mShoppingView.getShoppingCount() + mGoods.getUnitname());
        queryCartNum();
    }

    // 查询购物车商品数量
    final void queryCartNum() {
        // The badge counts entries in the stored cart array, not the summed quantities. An array
        // with 2 entries gives 2, whatever quantities those entries hold.
        JsonArray goodsList = AppContext.getInstance().getChargesCart();
        int num = 0;
        if (goodsList != null && goodsList.size() > 0) {
            num = goodsList.size();
        }
        // The count is stored on AppContext every time, including 0 when the cart is null or
        // empty.
        AppContext.getInstance().setCartNum(num);
        if (num > 0) {
            mTvCartNum.setText(String.valueOf(num));
            mTvCartNum.setVisibility(View.VISIBLE);
        } else {
            mTvCartNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 查询
     */
    private void query(boolean init) {
        // init chooses how loading is shown: the full-screen empty layout for the first load or a
        // retry, or a dialog for a reload after login.
        if (init) {
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        } else {
            showLoadingDialog();
        }

        // A guest is queried with an empty user id.
        String userId = "";
        if (AppContext.getInstance().isLogin()) {
            userId = AppContext.getInstance().getLoginUser().getId();
        }
        // The response is handled by mHandler. Its onFinish hides the loading dialog whichever way
        // loading was shown.
        GoodsApi.detail(userId, mGoodsId, mHandler);
    }

    /**
     * 更新商品信息
     */
    private void updateGoods(GoodsDetail goods) {
        // Stored first, because updateBanner, updatePrice, updateShopCount and updateStoreStar
        // read mGoods, not the parameter.
        mGoods = goods;

        // 更新商品广告
        updateBanner();

        // 更新商品信息
        mTvName.setText(mGoods.getProname());
        mTvSubName.setText(mGoods.getAds());
        if (StringUtils.isEmpty(mGoods.getAds())) {
            mTvSubName.setVisibility(View.GONE);
        } else {
            mTvSubName.setVisibility(View.VISIBLE);
        }
        updatePrice();              // 更新价格
        updateShopCount(true);      // 更新购买数量
        mTvDeliveryFlag.setVisibility(View.GONE);
        // A value of 1 shows the same-day label, any other positive value (for example 2) shows
        // the next-day label, and 0 or less leaves the flag hidden.
        int deliveryDeadLine = StringUtils.toInt(mGoods.getDeliverByDeadLine());
        if (deliveryDeadLine > 0) {
            mTvDeliveryFlag.setVisibility(View.VISIBLE);
            if (deliveryDeadLine == 1) {
                mTvDeliveryFlag.setText("当日达");
            } else {
                mTvDeliveryFlag.setText("次日达");
            }
        }
        mTvDeliveryInfo.setText(mGoods.getDeliveryFeeDetail());

        // 产品描述
        mDescriptionDivider.setVisibility(View.GONE);
        mDescriptionView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(mGoods.getFreshRemark())) {
            mDescriptionDivider.setVisibility(View.VISIBLE);
            mDescriptionView.setVisibility(View.VISIBLE);
            mTvDescription.setText(mGoods.getFreshRemark());
        }

        // A positive count shows the latest comment's user, time and summary plus the
        // more-comments row; otherwise only the empty-comment text is shown. For example, a count
        // of "12" gives the title 商品评价（12）.
        if (StringUtils.toInt(mGoods.getConncount()) > 0) {
            mTvComment.setText("商品评价（" + mGoods.getConncount() + "）");
            mLlComment.setVisibility(View.VISIBLE);

            mTvCommentUser.setText(mGoods.getLoginName());
            mTvCommentTime.setText(mGoods.getCommentDate());
            mTvCommentContent.setVisibility(View.VISIBLE);
            mTvCommentContent.setText(mGoods.getSummary());
            mTvCommentEmpty.setVisibility(View.GONE);

            mLlCommentMore.setVisibility(View.VISIBLE);
        } else {
            mTvComment.setText("商品评价");
            mLlComment.setVisibility(View.GONE);
            mTvCommentContent.setVisibility(View.GONE);
            mTvCommentEmpty.setVisibility(View.VISIBLE);
            mLlCommentMore.setVisibility(View.GONE);
        }

        // 供应商信息
        AppContext.getInstance().setImageFromNet(mIvStoreLogo, mGoods.getLogoUrl(),
                R.drawable.ic_default_loading);
        mTvStoreName.setText(mGoods.getStoreName());
        // 更新供应商星级
        updateStoreStar();

        // 显示图片详情
        if (StringUtils.isEmpty(mGoods.getContentDetailUrl())) {
            mRlPullDetail.setVisibility(View.GONE);
            mWebViewDetail.setVisibility(View.GONE);
        } else {
            mRlPullDetail.setVisibility(View.VISIBLE);
            mWebViewDetail.setVisibility(View.VISIBLE);

            // 设置是否使用缓存
            mWebViewDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            // 设置WebView的显示滚动条
            mWebViewDetail.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // 支持访问本地文件
            mWebViewDetail.getSettings().setAllowFileAccess(true);

            mWebViewDetail.getSettings().setBuiltInZoomControls(false);  //设置是否支持缩放
            mWebViewDetail.getSettings().setSupportZoom(true);         //同上

            //防止出现左右滑动
            mWebViewDetail.getSettings().setUseWideViewPort(false);
            mWebViewDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            mWebViewDetail.getSettings().setLoadWithOverviewMode(true);

            // 全屏显示图片
            int defaultScale = (int) (TDevice.getScreenWidth() * 150 / 1080);
            mWebViewDetail.setInitialScale(defaultScale);

            mWebViewDetail.loadUrl(mGoods.getContentDetailUrl());
        }

        // 判断库存是否足够
        double startQuantity = StringUtils.toDouble(mGoods.getActualcount()) - StringUtils.toDouble(mGoods.getStartquantity());
        if (startQuantity >= 0.01) {
            //普通商品界面
            mOptionNormal.setVisibility(View.VISIBLE);
            mOptionStock.setVisibility(View.GONE);
        } else {
            // 库存不足界面
            mOptionNormal.setVisibility(View.GONE);
            mOptionStock.setVisibility(View.VISIBLE);
        }

    }

    private void updateBanner() {
        List<String> networkImages = new ArrayList<>();
        // Copies the picture paths into the list that the banner pages are built from.
        for (String imageUrl : mGoods.getProductPicPathList()) {
            networkImages.add(imageUrl);
        }

        // 设置高度为屏幕的宽度
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        // The height is set to the screen width, which gives a square image area.
        param.height = (int) TDevice.getScreenWidth();
        mBanner.setLayoutParams(param);

        // Looping is set off here and turned on only when there is more than one image. With a
        // single image, no dots are shown.
        mBanner
                .setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView(R.drawable.ic_default_loading);
                    }
                }, networkImages)
                .setCanLoop(false);

        if (networkImages.size() > 1) {//大于1 才显示
            // 设置圆点指示图标组居中显示
            mBanner.setPageIndicator(new int[]{R.drawable.goods_detail_dot, R.drawable.goods_detail_dot_selected});
            mBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            mBanner.setCanLoop(true);
        }

        // updateBanner runs on every reload, so auto-scroll is started only when it is not already
        // running.
        if (!mBanner.isTurning()) {
            mBanner.startTurning(GOODS_BANNER_TRUNING);
        }
    }

    private void updatePrice() {
        String price;
        // When isPingjia is "1" and the evaluation price is at least 0.01, that price wins.
        // Otherwise a non-empty promotion number with a promo price of at least 0.01 uses the
        // promo price. Otherwise the discount price is used. For example, isPingjia "0" with a
        // non-empty promotion number and promo price "8.5" shows 8.5.
        if ("1".equals(mGoods.getIsPingjia())
                && StringUtils.toFloat(mGoods.getPingjiaSale()) - 0.01 >= 0.00) {
            // 评价产品价格
            price = mGoods.getPingjiaSale();
        } else if (!StringUtils.isEmpty(mGoods.getPromNo())
                && StringUtils.toFloat(mGoods.getPromprice()) - 0.01 >= 0) {
            // 促销商品价格
            price = mGoods.getPromprice();
        } else {
            price = mGoods.getDiscountprice();
        }
        // The "no quote" placeholder (暂无报价) is shown bare. Any other price is formatted with the
        // unit through goods_list_price.
        if (!"暂无报价".equals(price)) {
            price = String.format(getString(R.string.goods_list_price), price, mGoods.getUnitname());
        }
        mTvSalePrice.setText(price);
        // The market price is drawn struck through, next to the sale price.
        mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTvMarketPrice.setText(String.format(getString(R.string.goods_list_price),
                mGoods.getMarketprice(), mGoods.getUnitname()));
        mTvSaleCount.setText("已售：" + mGoods.getNetsalecount() + mGoods.getUnitname());
    }

    // 更新购买数量
    private void updateShopCount(boolean init) {
        // With true, the goods' accuracy, start and step quantities are applied, the count is
        // reset to the start quantity and the listener is registered. With false, only the label
        // is refreshed.
        if (init) {
            mShoppingView.setAccuracy(mGoods.getAccuracy());
            mShoppingView.setStartCount(mGoods.getStartquantity());
            mShoppingView.setStepCount(mGoods.getStepquantity());
            double shoppingCount = StringUtils.toDouble(mGoods.getStartquantity());
            mShoppingView.setShoppingCount(shoppingCount);

            mShoppingView.setOnShoppingClickListener(new ShoppingCountView.ShoppingClickListener() {
                @Override
                public void onAddClick(double count) {
                    updateShopCount(false);
                }

                @Override
                public void onMinusClick(double count) {
                    // If the view reports a count below 0.01 after a minus, a full reset puts the
                    // count back to the start quantity.
                    if (count - 0.01 < 0) {
                        updateShopCount(true);
                    } else {
                        updateShopCount(false);
                    }
                }
            });
        }
        mTvShoppingCount.setText(String.format("%1$s%2$s", mShoppingView.getShoppingCount(),
                mGoods.getUnitname()));
    }

    // 更新供应商星级
    private void updateStoreStar() {
        // Both 0 and values above 5 show five full stars. "4_5" reads as 4.5: the whole part
        // gives the full stars, and the "_5" the half star below.
        int starNum = StringUtils.toInt(StringUtils.isEmpty(mGoods.getScore()) ? "" : mGoods.getScore().replace('_', '.'));
        if (starNum == 0 || starNum > 5) {
            starNum = 5;
        }

        // Each star is an 18 dp square with a 3 dp right margin, converted to pixels once before
        // the loops.
        int starWH = (int) TDevice.dpToPixel(18);
        int starSpace = (int) TDevice.dpToPixel(3);
        // Clearing first keeps a reload from adding a second row of stars.
        mLlStoreStars.removeAllViews();
        int i;
        LinearLayout.LayoutParams starParams;
        ImageView starImg;
        // 满星
        for (i = 0; i < starNum; i++) {
            starParams = new LinearLayout.LayoutParams(starWH, starWH, 0);
            starParams.setMargins(0, 0, starSpace, 0);

            starImg = new ImageView(this);
            starImg.setLayoutParams(starParams);
            starImg.setImageResource(R.drawable.ic_store_star_full);

            mLlStoreStars.addView(starImg);
        }
        // 半星
        if (i < 5 && mGoods.getScore().contains("_5")) {
            starParams = new LinearLayout.LayoutParams(starWH, starWH, 0);
            starParams.setMargins(0, 0, starSpace, 0);

            starImg = new ImageView(this);
            starImg.setLayoutParams(starParams);
            starImg.setImageResource(R.drawable.ic_store_star_half);

            mLlStoreStars.addView(starImg);
            i++;
        }
        // 空星
        for (; i < 5; i++) {
            starParams = new LinearLayout.LayoutParams(starWH, starWH, 0);
            starParams.setMargins(0, 0, starSpace, 0);

            starImg = new ImageView(this);
            starImg.setLayoutParams(starParams);
            starImg.setImageResource(R.drawable.ic_store_star_empty);

            mLlStoreStars.addView(starImg);
        }

        // The text keeps the decimal form, so "4_5" shows as 4.5分. An empty score shows 5分,
        // matching the five stars drawn.
        if (!StringUtils.isEmpty(mGoods.getScore())) {
            mTvStoreStars.setText(mGoods.getScore().replace('_', '.') + "分");
        } else {
            mTvStoreStars.setText("5分");
        }
    }

    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            // A parsed result that is OK is required. A null or non-OK result shows the server's
            // message, or a default text, and then the error layout.
            if (result != null && result.isOK()) {
                try {
                    // A missing "productinfo" object throws JSONException, which leads to the
                    // error layout, where the user can tap to retry.
                    JSONObject jsonGoods = response.getJSONObject("productinfo");
                    GoodsDetail goods = JsonUtils.getObject(jsonGoods.toString(), GoodsDetail.class);
                    updateGoods(goods);
                    // The empty layout is hidden only after the views have been filled.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            } else {
                String message = "查询商品详情失败，请稍后重试";
                if (result!=null && !StringUtils.isEmpty(result.getMessage())) {
                    message = result.getMessage();
                }
                AppContext.showToast(message);
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // A load that fails while the empty layout is loading switches it to the tappable error state.
            AppContext.showToast(R.string.tips_network_failed);
            // After a reload that follows login, loading is shown as a dialog, so the content
            // stays on screen and only the toast appears.
            if (mEmptyLayout.getErrorState() == EmptyLayout.NETWORK_LOADING) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and failure, so the dialog from a non-initial query
            // is closed here.
            hideLoadingDialog();
        }
    };

    /**
     * Handles an add-to-cart response: on an OK result it shows a toast and recounts the badge.
     * Each callback checks isFinishing so it does no UI work once the activity is closing.
     */
    private final JsonHttpResponseHandler mAddHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    AppContext.showToast(R.string.goods_add_success);
                    queryCartNum();
                } else {
                    String message = getString(R.string.goods_add_failed);
                    if (result!= null && !StringUtils.isEmpty(result.getMessage())) {
                        message = result.getMessage();
                    }
                    AppContext.showToast(message);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isFinishing()) {
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };
}
