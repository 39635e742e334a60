/*
 * Builds the shop home screen as a vertical stack of views made from server cards, then pages
 * goods rows in below a three-tab goods header. Loading starts from autoRefresh in initView or
 * from a tap on the empty layout: queryHome may first log in again through mLoginHandler, then
 * queryIndex fetches the cards. mIndexHandler builds banner, menu, news, ad and goods views into
 * mLlScroll, records where the card views end, and starts queryGoods, whose pages arrive in
 * mGoodsHandler; queryGoodsMore runs when the scroll view reaches its bottom. mState, mPaging,
 * mCardCount and mGoodsType are shared across these steps. Card taps route through onCardItemClick
 * to other screens, the local cart, or charges requests whose handlers open a package choice or a
 * share.
 */
package com.privatia.mall.home.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.api.Paging;
import com.garnerex.base.BaseFragment;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.VerticalScrollLayout;
import com.garnerex.widget.dialog.CommonDialog;
import com.garnerex.widget.gridviewpager.GridViewPager;
import com.garnerex.widget.gridviewpager.GridViewPagerDataAdapter;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.charges.ChargesApi;
import com.privatia.mall.charges.adapter.ChargesInfoAdapter;
import com.privatia.mall.charges.bean.ChargesInfo;
import com.privatia.mall.charges.ui.ChargesAddressActivity;
import com.privatia.mall.charges.ui.ChargesBuyActivity;
import com.privatia.mall.charges.ui.ChargesGoodsActivity;
import com.privatia.mall.charges.ui.ChargesTimeActivity;
import com.privatia.mall.charges.ui.ChargesVegetablesActivity;
import com.privatia.mall.goods.ui.GoodsActivity;
import com.privatia.mall.goods.ui.GoodsListActivity;
import com.privatia.mall.home.HomeApi;
import com.privatia.mall.home.adapter.HomeMenuItemAdapter;
import com.privatia.mall.home.adapter.HomeNewsItemAdapter;
import com.privatia.mall.home.adapter.NetworkImageHolderView;
import com.privatia.mall.home.bean.HomeCard;
import com.privatia.mall.main.MainActivity;
import com.privatia.mall.me.MeApi;
import com.privatia.mall.me.bean.User;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.me.ui.NewsListActivity;
import com.privatia.mall.search.ui.SearchActivity;

import cz.msebera.android.httpclient.Header;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the scroll listener, the fragment shows or hides the rlFakeGoodsTitle copy of the goods tabs
 * and starts loading the next goods page.
 */
public class HomeFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener {

    private static final String TAG = HomeFragment.class.getSimpleName();

    @Bind(R.id.header_status_bar)
    View mStatusBar;
    @Bind(R.id.rl_common_header)
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)
    TextView mTvTitle;
    @Bind(R.id.rl_common_header_topleft)
    RelativeLayout mHeaderLeft;
    @Bind(R.id.ll_common_header_topright)
    LinearLayout mHeaderRight;
    @Bind(R.id.iv_common_header_topright)
    ImageView mIvHeaderRight;

    @Bind(R.id.view_home_prt)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.view_home_scroll)
    NestedScrollView mScrollView;
    @Bind(R.id.ll_home_scroll)
    LinearLayout mLlScroll;
    @Bind(R.id.view_home_empty)
    EmptyLayout mEmptyLayout;

    @Bind(R.id.tv_fake_goods_all)
    TextView tvFakeGoodsAll;
    @Bind(R.id.view_fake_goods_all_line)
    View fakeGoodsAllLine;
    @Bind(R.id.tv_fake_goods_fruit)
    TextView tvFakeGoodsFruit;
    @Bind(R.id.view_fake_goods_fruit_line)
    View fakeGoodsFruitLine;
    @Bind(R.id.tv_fake_goods_vegetables)
    TextView tvFakeGoodsVegetables;
    @Bind(R.id.view_fake_goods_vegetables_line)
    View fakeGoodsVegetablesLine;
    @Bind(R.id.rl_fake_goods_title)
    RelativeLayout rlFakeGoodsTitle;


    /**
     * Both are copied from AppContext by handleLogin; mLoginPwd is put back onto the User parsed
     * in mLoginHandler.
     */
    private String mLoginName;
    private String mLoginPwd;
    /**
     * mNormalColor is used for unselected tab text and mFocusColor for the selected tab's text and
     * underline. Both are read in initData, so updateGoodsTitle relies on initData having run.
     */
    private int mNormalColor;
    private int mFocusColor;

    /**
     * mCardList holds the index cards from the last successful index load, and mGoodsList the
     * goods cards loaded for the current tab. onScrollChange does nothing while either is empty.
     */
    private ArrayList<HomeCard> mCardList;
    private ArrayList<HomeCard> mGoodsList;
    /**
     * One inflated footer is reused across loads. It is removed before goods rows are appended and
     * re-added after them while more pages remain, so it stays last in mLlScroll.
     */
    private View mFootView;
    /**
     * Page size is 10. queryGoods and queryGoodsMore set the page number and mGoodsHandler moves
     * it back on failure; the total count comes from each successful goods response.
     */
    private Paging mPaging;

    /**
     * Views from the goods header that addGoodsTitle puts into the scrolling list. They stay null
     * until the first successful index load; the fake* fields are the matching views in the
     * rlFakeGoodsTitle bar.
     */
    private View goodsTitleView;
    private View goodsTabView;
    private TextView tvGoodsAll;
    private View goodsAllLine;
    private TextView tvGoodsFruit;
    private View goodsFruitLine;
    private TextView tvGoodsVegetables;
    private View goodsVegetablesLine;


    /**
     * mCardCount is the number of mLlScroll children once the index cards and goods header are
     * built, so goods rows always sit at index mCardCount and beyond. mGoodsType is the selected
     * tab (0 for the "all" views, 1 for "fruit", 2 for "vegetables") and is sent with each goods
     * request.
     */
    private int mCardCount;
    private int mGoodsType;
    /**
     * Holds the card open type (7, 8 or 9) that started the current charges request, so
     * onChargesOption can pick a screen once the response arrives; it is -1 until the first such
     * request.
     */
    private int chargesOptionType = -1;
    /**
     * The adapter wraps mChargesInfoList itself. mChargesHandler therefore refills that list and
     * calls notifyDataSetChanged instead of building a new adapter.
     */
    private ChargesInfoAdapter mChargesInfoAdapter;
    private ArrayList<ChargesInfo> mChargesInfoList;

    public HomeFragment() {
        mCardCount = 0;
        mGoodsType = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    /**
     * Creates the lists, paging and adapter that the handlers and onScrollChange use; they must
     * exist before any request starts or any scroll event arrives.
     */
    @Override
    public void initData() {
        mNormalColor = getResources().getColor(R.color.text_color_black);
        mFocusColor = getResources().getColor(R.color.colorPrimary);
        mCardList = new ArrayList<>();
        mGoodsList = new ArrayList<>();
        mPaging = new Paging(10);

        mChargesInfoList = new ArrayList<>();
        mChargesInfoAdapter = new ChargesInfoAdapter(getActivity(), R.layout.list_item_charges_info, mChargesInfoList);
    }

    /**
     * The footer is inflated before loading starts because queryGoods and both list handlers add
     * and remove it. autoRefresh calls onRefreshBegin on the handler installed by initPrtFrame, so
     * initPrtFrame must run first.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        mFootView = View.inflate(getContext(), R.layout.list_item_footer, null);
        initHeaderView();
        initPrtFrame();
        mPtrFrame.autoRefresh();
    }

    @Override
    public void registerListener() {
        mScrollView.setOnScrollChangeListener(this);
        // The empty layout is shown after a failed or empty index load. Tapping it switches it to
        // its loading state and repeats the full load, including the login step.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //空载刷新
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setOptionContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                queryHome();
            }
        });
    }

    /**
     * Only the header's search button is handled here; any other id falls through the switch and
     * does nothing.
     */
    @OnClick(R.id.ll_common_header_topright)
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_common_header_topright:
                gotoActivityNotFinish(SearchActivity.class);
                break;
        }
    }

    /**
     * Handles the rlFakeGoodsTitle copy of the tabs; the in-list tabs wired in addGoodsTitle run
     * the same steps. Tapping the tab that is already selected does nothing, so no duplicate
     * request is sent.
     */
    @OnClick({R.id.ll_fake_goods_all, R.id.ll_fake_goods_fruit, R.id.ll_home_fake_vegetables})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_fake_goods_all:
                if (mGoodsType != 0) {
                    mGoodsType = 0;
                    updateGoodsTitle();
                    queryGoods();
                }
                break;
            case R.id.ll_fake_goods_fruit:
                if (mGoodsType != 1) {
                    mGoodsType = 1;
                    updateGoodsTitle();
                    queryGoods();
                }
                break;
            case R.id.ll_home_fake_vegetables:
                if (mGoodsType != 2) {
                    mGoodsType = 2;
                    updateGoodsTitle();
                    queryGoods();
                }
                break;
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Before the first index load succeeds, goodsTitleView and goodsTabView are null, and with
        // no goods rows there is nothing to pin or page. Both checks return early in those cases.
        if (mCardList.size() == 0) {
            return;
        }
        if (mGoodsList.size() == 0) {
            return;
        }

        // Adds goodsTabView's top to goodsTitleView's top within mLlScroll. For example, a header
        // at 1200 px with the tab row 40 px into it gives 1240, so the fake bar appears once
        // scrollY reaches 1240.
        int goodsTop = goodsTitleView.getTop() + goodsTabView.getTop();
        int goodsScrollY = v.getScrollY();

        if (goodsScrollY < goodsTop) {
            rlFakeGoodsTitle.setVisibility(View.GONE);
        } else {
            rlFakeGoodsTitle.setVisibility(View.VISIBLE);
        }

        // mState is 1 while the index loads and 2 while goods load. Each handler's onFinish resets
        // it to 0. A non-zero value blocks further page loads.
        if (mState == 0) {
            // The bottom is reached when the content height fits within scrollY plus the viewport
            // height. For example, content of 3000 px with scrollY 2200 and height 800 gives 3000
            // <= 3000 and requests the next page; queryGoodsMore itself stops after the last page.
            boolean scrollEnd = false;
            View contentView = v.getChildAt(0);
            if (contentView.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                scrollEnd = true;
            }
            if (scrollEnd == true) {
                queryGoodsMore();
            }
        }
    }

    /**
     * On KitKat and later, the placeholder view above the header is sized to the status bar height
     * from the tint manager and given the header colour. The header then shows an image title and
     * a search icon on the right, with the left slot hidden.
     */
    private void initHeaderView() {
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);
            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);
        mTvTitle.setText("");
        mTvTitle.setBackgroundResource(R.drawable.home_title);
        mHeaderLeft.setVisibility(View.GONE);
        mHeaderRight.setVisibility(View.VISIBLE);
        mIvHeaderRight.setVisibility(View.VISIBLE);
        mIvHeaderRight.setImageResource(R.drawable.home_title_search);
    }

    /**
     * setLastUpdateTimeRelateObject ties the classic header's last-update time to this fragment.
     * Returning false from checkCanDoRefresh refuses refreshes started by a pull gesture, so
     * onRefreshBegin runs from the autoRefresh call in initView.
     */
    private void initPrtFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                queryHome();
            }
        });
    }

    /**
     * Appends one view per card to mLlScroll in list order, chosen by type: 1 banner, 2 menu, 3
     * news, 4 ad, 5 goods row. Any other type adds nothing. Both the index cards and each page of
     * goods cards pass through here.
     */
    private void updateView(List<HomeCard> cardList) {
        for (HomeCard card : cardList) {
            switch (card.getType()) {
                case 1:
                    addBanner(card);
                    break;
                case 2:
                    addMenu(card);
                    break;
                case 3:
                    addNews(card);
                    break;
                case 4:
                    addAd(card);
                    break;
                case 5:
                    addGoods(card);
                    break;
            }
        }
    }

    /**
     * Resets both tab rows, the in-list one and the fake one, to normal text and a white
     * underline, then highlights the selected tab in both so they always match. addGoodsTitle must
     * already have set tvGoodsAll and the other in-list fields.
     */
    private void updateGoodsTitle() {
        tvGoodsAll.setTextColor(mNormalColor);
        goodsAllLine.setBackgroundColor(Color.WHITE);
        tvGoodsFruit.setTextColor(mNormalColor);
        goodsFruitLine.setBackgroundColor(Color.WHITE);
        tvGoodsVegetables.setTextColor(mNormalColor);
        goodsVegetablesLine.setBackgroundColor(Color.WHITE);

        tvFakeGoodsAll.setTextColor(mNormalColor);
        fakeGoodsAllLine.setBackgroundColor(Color.WHITE);
        tvFakeGoodsFruit.setTextColor(mNormalColor);
        fakeGoodsFruitLine.setBackgroundColor(Color.WHITE);
        tvFakeGoodsVegetables.setTextColor(mNormalColor);
        fakeGoodsVegetablesLine.setBackgroundColor(Color.WHITE);

        if (mGoodsType == 0) {
            tvGoodsAll.setTextColor(mFocusColor);
            goodsAllLine.setBackgroundColor(mFocusColor);
            tvFakeGoodsAll.setTextColor(mFocusColor);
            fakeGoodsAllLine.setBackgroundColor(mFocusColor);
        } else if (mGoodsType == 1) {
            tvGoodsFruit.setTextColor(mFocusColor);
            goodsFruitLine.setBackgroundColor(mFocusColor);
            tvFakeGoodsFruit.setTextColor(mFocusColor);
            fakeGoodsFruitLine.setBackgroundColor(mFocusColor);
        } else if (mGoodsType == 2) {
            tvGoodsVegetables.setTextColor(mFocusColor);
            goodsVegetablesLine.setBackgroundColor(mFocusColor);
            tvFakeGoodsVegetables.setTextColor(mFocusColor);
            fakeGoodsVegetablesLine.setBackgroundColor(mFocusColor);
        }
    }

    /**
     * Inflates the shared goods layout, keeps only its header (title shown, both item halves
     * hidden) and wires the in-list tabs. The header is detached from its inflated parent before
     * being added to mLlScroll, because ViewGroup.addView rejects a child that already has a
     * parent. addGoods, addAd, addNews, addMenu and addBanner do the same.
     */
    private void addGoodsTitle() {
        LinearLayout view = (LinearLayout) getLayoutInflater(null).inflate(R.layout.view_home_goods, null);
        goodsTitleView = view.findViewById(R.id.ll_home_goods);
        goodsTabView = view.findViewById(R.id.ll_home_goods_tab);

        RelativeLayout titleView = (RelativeLayout) view.findViewById(R.id.rl_home_goods_title);
        LinearLayout goodsAllView = (LinearLayout) view.findViewById(R.id.ll_home_goods_all);
        tvGoodsAll = (TextView) view.findViewById(R.id.tv_home_goods_all);
        goodsAllLine = view.findViewById(R.id.view_home_goods_all_line);
        LinearLayout goodsFruitView = (LinearLayout) view.findViewById(R.id.ll_home_goods_fruit);
        tvGoodsFruit = (TextView) view.findViewById(R.id.tv_home_goods_fruit);
        goodsFruitLine = view.findViewById(R.id.view_home_goods_fruit_line);
        LinearLayout goodsVegetablesView = (LinearLayout) view.findViewById(R.id.ll_home_goods_vegetables);
        tvGoodsVegetables = (TextView) view.findViewById(R.id.tv_home_goods_vegetables);
        goodsVegetablesLine = view.findViewById(R.id.view_home_goods_vegetables_line);
        LinearLayout llLeftView = (LinearLayout) view.findViewById(R.id.ll_home_goods_item_left);
        LinearLayout llRightView = (LinearLayout) view.findViewById(R.id.ll_home_goods_item_right);

        titleView.setVisibility(View.VISIBLE);
        llLeftView.setVisibility(View.GONE);
        llRightView.setVisibility(View.GONE);

        updateGoodsTitle();

        goodsAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsType != 0) {
                    mGoodsType = 0;
                    updateGoodsTitle();
                    queryGoods();
                }
            }
        });

        goodsFruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsType != 1) {
                    mGoodsType = 1;
                    updateGoodsTitle();
                    queryGoods();
                }
            }
        });

        goodsVegetablesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsType != 2) {
                    mGoodsType = 2;
                    updateGoodsTitle();
                    queryGoods();
                }
            }
        });

        view.removeView(goodsTitleView);
        mLlScroll.addView(goodsTitleView);
    }

    /**
     * Fills one row with up to two goods from the card: item 0 on the left and item 1 on the
     * right; further items are not shown. Both halves start INVISIBLE rather than GONE, so an
     * empty right half still keeps its space in the row.
     */
    private void addGoods(final HomeCard card) {
        LinearLayout view = (LinearLayout) getLayoutInflater(null).inflate(R.layout.view_home_goods, null);
        LinearLayout goodsView = (LinearLayout) view.findViewById(R.id.ll_home_goods);

        RelativeLayout titleView = (RelativeLayout) view.findViewById(R.id.rl_home_goods_title);
        LinearLayout llLeftView = (LinearLayout) view.findViewById(R.id.ll_home_goods_item_left);
        ImageView ivLeftLogo = (ImageView) view.findViewById(R.id.iv_home_goods_item_logo_left);
        TextView tvLeftName = (TextView) view.findViewById(R.id.tv_home_goods_item_name_left);
        TextView tvLeftMarket = (TextView) view.findViewById(R.id.tv_home_goods_item_market_left);
        TextView tvLeftPrice = (TextView) view.findViewById(R.id.tv_home_goods_item_price_left);
        TextView tvLeftUnit = (TextView) view.findViewById(R.id.tv_home_goods_item_unit_left);
        ImageView ivLeftCart = (ImageView) view.findViewById(R.id.iv_home_goods_item_cart_left);
        LinearLayout llRightView = (LinearLayout) view.findViewById(R.id.ll_home_goods_item_right);
        ImageView ivRightLogo = (ImageView) view.findViewById(R.id.iv_home_goods_item_logo_right);
        TextView tvRightName = (TextView) view.findViewById(R.id.tv_home_goods_item_name_right);
        TextView tvRightMarket = (TextView) view.findViewById(R.id.tv_home_goods_item_market_right);
        TextView tvRightPrice = (TextView) view.findViewById(R.id.tv_home_goods_item_price_right);
        TextView tvRightUnit = (TextView) view.findViewById(R.id.tv_home_goods_item_unit_right);
        ImageView ivRightCart = (ImageView) view.findViewById(R.id.iv_home_goods_item_cart_right);

        titleView.setVisibility(View.GONE);
        llLeftView.setVisibility(View.INVISIBLE);
        llRightView.setVisibility(View.INVISIBLE);

        if (card.getItems().size() > 0) {
            final HomeCard.CardItem leftItem = card.getItems().get(0);
            llLeftView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(card.getStyle().getBgColor())) {
                llLeftView.setBackgroundColor(Color.parseColor(card.getStyle().getBgColor()));
            }
            llLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCardItemClick(leftItem);
                }
            });

            ViewGroup.LayoutParams params = ivLeftLogo.getLayoutParams();
            // The image height is half of the screen width less 50 dp. For example, a 1080 px
            // screen at density 3 gives (1080 - 150) / 2 = 465 px.
            params.height = (int) ((TDevice.getScreenWidth() - TDevice.dpToPixel(50)) / 2);
            ivLeftLogo.setLayoutParams(params);
            AppContext.getInstance().setImageFromNet(ivLeftLogo, leftItem.getImgUrl(), R.drawable.ic_default_loading);

            tvLeftName.setText(leftItem.getTitle());
            tvLeftMarket.setText("¥" + leftItem.getMarketPrice());
            // setFlags replaces the paint flags with strike-through plus anti-alias, so the market
            // price shows crossed out beside the selling price.
            tvLeftMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvLeftPrice.setText(leftItem.getPrice());
            tvLeftUnit.setText("/" + leftItem.getUnit());

            // The cart icon adds the item's start quantity to the local cart through queryAddCart,
            // separately from the row tap that opens the item.
            ivLeftCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryAddCart(leftItem.getOpenNo(), leftItem.getStartQuantity(), leftItem.getUnit());
                }
            });

            if (card.getItems().size() > 1) {
                final HomeCard.CardItem rightItem = card.getItems().get(1);
                llRightView.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(card.getStyle().getBgColor())) {
                    llRightView.setBackgroundColor(Color.parseColor(card.getStyle().getBgColor()));
                }
                llRightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCardItemClick(rightItem);
                    }
                });

                ViewGroup.LayoutParams rightParams = ivRightLogo.getLayoutParams();
                rightParams.height = (int) ((TDevice.getScreenWidth() - TDevice.dpToPixel(50)) / 2);
                ivRightLogo.setLayoutParams(rightParams);
                AppContext.getInstance().setImageFromNet(ivRightLogo, rightItem.getImgUrl(), R.drawable.ic_default_loading);

                tvRightName.setText(rightItem.getTitle());
                tvRightMarket.setText("¥" + rightItem.getMarketPrice());
                tvRightMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvRightPrice.setText(rightItem.getPrice());
                tvRightUnit.setText("/" + rightItem.getUnit());

                ivRightCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryAddCart(rightItem.getOpenNo(), rightItem.getStartQuantity(), rightItem.getUnit());
                    }
                });
            }
        }

        view.removeView(goodsView);
        mLlScroll.addView(goodsView);
    }

    /**
     * Needs at least one item, since the image and the tap target both come from item 0. The
     * height keeps a 690:236 ratio on the screen width less 24 dp; for example, 1080 px at density
     * 3 gives (1080 - 72) / 690 × 236 ≈ 344 px.
     */
    private void addAd(final HomeCard card) {
        LinearLayout view = (LinearLayout) getLayoutInflater(null).inflate(R.layout.view_home_ad, null);
        LinearLayout adView = (LinearLayout) view.findViewById(R.id.ll_home_ad);
        ImageView adImageView = (ImageView) view.findViewById(R.id.iv_home_ad);
        ViewGroup.LayoutParams params = adImageView.getLayoutParams();
        params.height = (int) ((TDevice.getScreenWidth() - TDevice.dpToPixel(24)) / 690f * 236f);
        adImageView.setLayoutParams(params);

        String logoUrl = card.getItems().get(0).getImgUrl();
        AppContext.getInstance().setImageFromNet(adImageView, logoUrl, R.drawable.ic_default_loading);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCard.CardItem cardItem = card.getItems().get(0);
                onCardItemClick(cardItem);
            }
        });
        view.removeView(adView);
        mLlScroll.addView(adView);
    }

    /**
     * The news items scroll inside a VerticalScrollLayout. A tap anywhere on the block ignores
     * which item was showing and opens the news list through a new CardItem with open type 3.
     */
    private void addNews(final HomeCard card) {
        LinearLayout view = (LinearLayout) getLayoutInflater(null).inflate(R.layout.view_home_news, null);
        RelativeLayout newsView = (RelativeLayout) view.findViewById(R.id.rl_home_news);

        VerticalScrollLayout scrollLayout = (VerticalScrollLayout) view.findViewById(R.id.view_home_news_scroll);
        HomeNewsItemAdapter adapter = new HomeNewsItemAdapter(getContext(), R.layout.view_home_news_item, card.getItems());
        scrollLayout.setAdapter(adapter);

        newsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeCard.CardItem cardItem = new HomeCard.CardItem();
                cardItem.setOpenType(3);
                onCardItemClick(cardItem);
            }
        });

        view.removeView(newsView);
        mLlScroll.addView(newsView);
    }

    /**
     * Each page holds 4 × 5 = 20 items, so the tapped item's index in the full list is pageIndex ×
     * 20 + position. For example, page 1, position 3 gives item 23.
     */
    private void addMenu(final HomeCard card) {
        LinearLayout view = (LinearLayout) getLayoutInflater(null).inflate(R.layout.view_home_menu, null);
        GridViewPager menu = (GridViewPager) view.findViewById(R.id.view_home_item_menu);
        menu.setGridViewPagerDataAdapter(new GridViewPagerDataAdapter<HomeCard.CardItem>(card.getItems(), 4, 5) {
            @Override
            public BaseAdapter getGridViewAdapter(List<HomeCard.CardItem> currentList, int pageIndex) {
                return new HomeMenuItemAdapter(HomeFragment.this.getContext(), currentList);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, int pageIndex) {
                int index = pageIndex * 4 * 5 + position;
                HomeCard.CardItem cardItem = listAll.get(index);
                onCardItemClick(cardItem);
            }
        });
        view.removeView(menu);
        mLlScroll.addView(menu);
    }

    /**
     * Banner height keeps a 750:400 ratio on the full screen width; for example, 1080 px gives 576
     * px. images is built in card item order, so a tapped page position indexes the same card
     * item.
     */
    private void addBanner(final HomeCard card) {
        LinearLayout view = (LinearLayout) getLayoutInflater(null).inflate(R.layout.view_home_banner, null);
        ConvenientBanner banner = (ConvenientBanner) view.findViewById(R.id.view_home_item_banner);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        params.height = (int) (TDevice.getScreenWidth() / 750f * 400f);
        banner.setLayoutParams(params);

        List<String> images = new ArrayList<>();
        for (HomeCard.CardItem cardItem : card.getItems()) {
            images.add(cardItem.getImgUrl());
        }

        banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView(R.drawable.ic_default_loading);
            }
        }, images);

        //设置点击监听事件
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                HomeCard.CardItem item = card.getItems().get(position);
                onCardItemClick(item);
            }
        });

        // Looping and the dot indicator are enabled only when there is more than one image; auto
        // turning every 3000 ms starts either way.
        banner.setCanLoop(false);
        if (images.size() > 1) {
            banner.setPageIndicator(new int[]{R.drawable.home_banner_dot, R.drawable.home_banner_dot_selected});
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.setCanLoop(true);
        }
        banner.startTurning(3000);

        view.removeView(banner);
        mLlScroll.addView(banner);
    }

    /**
     * Routes a tapped card item by open type: 1 PromotionActivity with the item's link, 2 goods
     * detail, 3 news list, 4 goods search, 6 charges purchase, 7 to 9 a charges package request,
     * 10 share, 11 a fixed charges offer. Any other type does nothing. Types 7, 8, 9 and 11 send a
     * logged-out user to the login screen instead.
     */
    private void onCardItemClick(HomeCard.CardItem cardItem) {
        switch (cardItem.getOpenType()) {
            case 1:
                String webUrl = cardItem.getOpenUrl().trim();
                String userId = "";
                if (AppContext.getInstance().isLogin()) {
                    userId = AppContext.getInstance().getLoginUser().getId();
                }
                // The uid parameter is appended only when a user id exists and the link passes
                // StringUtils.isUrl; otherwise the trimmed link is passed on unchanged.
                // Uri.Builder keeps any existing query, so uid becomes one more parameter.
                if (!StringUtils.isEmpty(userId) && StringUtils.isUrl(webUrl)) {
                    Uri.Builder builder = Uri.parse(webUrl).buildUpon();
                    builder.appendQueryParameter("uid", userId);
                    webUrl = builder.build().toString();
                }

                Bundle webBundle = new Bundle();
                webBundle.putString("LinkTitle", cardItem.getTitle());
                webBundle.putString("LinkUrl", webUrl);
                gotoActivityNotFinish(PromotionActivity.class, webBundle);
                break;
            case 2:
                Bundle goodsBundle = new Bundle();
                goodsBundle.putString("goodsId", cardItem.getOpenNo());
                gotoActivityNotFinish(GoodsActivity.class, goodsBundle);
                break;
            case 3:
                gotoActivityNotFinish(NewsListActivity.class);
                break;
            case 4:
                try {
                    // openNo holds JSON text whose backslashes are stripped before parsing, and it
                    // must carry catId and keyWord. A parse failure or missing key is caught and
                    // printed, and no screen opens.
                    JSONObject searchObject = new JSONObject(cardItem.getOpenNo().replaceAll("\\\\", ""));
                    Bundle searchBundle = new Bundle();
                    searchBundle.putString("cateId", searchObject.getString("catId"));
                    searchBundle.putString("keyWord", searchObject.getString("keyWord"));
                    gotoActivityNotFinish(GoodsListActivity.class, searchBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                gotoActivityNotFinish(ChargesBuyActivity.class);
                break;
            case 7:
            case 8:
            case 9:
                if (!AppContext.getInstance().isLogin()) {
                    gotoActivityNotFinish(LoginActivity.class);
                    break;
                }
                queryChargesInfo(cardItem.getOpenType());
                break;
            case 10:
                queryChargesShare();
                break;
            case 11:
                if (!AppContext.getInstance().isLogin()) {
                    gotoActivityNotFinish(LoginActivity.class);
                    break;
                }
                // These values are fixed in code; only chargesPromotion comes from the item's
                // openNo.
                Bundle bundle = new Bundle();
                bundle.putString("chargesDiscount", "1");
                bundle.putString("chargesAmount", "9.9");
                bundle.putString("chargesCount", "2");
                bundle.putString("chargesPromotion", cardItem.getOpenNo());
                gotoActivityNotFinish(ChargesVegetablesActivity.class, bundle);
                break;
        }
    }

    /**
     * With a saved name and password, the login request goes first, and mLoginHandler starts the
     * index and cart count on both success and failure. Otherwise both start at once. Either way
     * queryIndex runs after any login attempt has finished, so it reads the user that login saved.
     */
    private void queryHome() {
        boolean isLogging = handleLogin();
        if (isLogging == false) {
            queryIndex(); //获取首页
            queryCartNum();
        }
    }

    /**
     * Sends the logged-in user's id, or an empty string when nobody is logged in. mState is set
     * before sending, so onScrollChange starts no goods page until mIndexHandler's onFinish clears
     * it.
     */
    private void queryIndex() {
        String userId = "";
        if (AppContext.getInstance().isLogin()) {
            userId = AppContext.getInstance().getLoginUser().getId();
        }
        mState = 1;
        HomeApi.index(userId, mIndexHandler);
    }

    /**
     * Starts the goods list for the selected tab from page 1. Old goods rows past mCardCount are
     * removed and the footer is appended at once. For example, with mCardCount 4 and 10 children,
     * six views go from index 4 on and the footer follows the cards; with no extra rows, nothing
     * is removed or added here.
     */
    private void queryGoods() {
        String userId = "";
        if (AppContext.getInstance().isLogin()) {
            userId = AppContext.getInstance().getLoginUser().getId();
        }
        if (mLlScroll.getChildCount() > mCardCount) {
            mLlScroll.removeViews(mCardCount, mLlScroll.getChildCount() - mCardCount);
            mLlScroll.addView(mFootView);
        }
        mPaging.setPageNo(1);
        mState = 2;
        HomeApi.goodsList(userId, mGoodsType, mPaging, mGoodsHandler);
    }

    /**
     * Does nothing on the last page. Otherwise the page number is advanced before the request, and
     * mGoodsHandler moves it back if the request fails.
     */
    private void queryGoodsMore() {
        if (!mPaging.isLast()) {
            String userId = "";
            if (AppContext.getInstance().isLogin()) {
                userId = AppContext.getInstance().getLoginUser().getId();
            }
            mPaging.setPageNo(mPaging.getNextPage());
            mState = 2;
            HomeApi.goodsList(userId, mGoodsType, mPaging, mGoodsHandler);
        }
    }

    /**
     * Returns true when a login request was sent, which happens only when both the saved name and
     * password are non-empty; it does not mean the login succeeded.
     */
    private boolean handleLogin() {
        mLoginName = AppContext.getInstance().getLoginName();
        mLoginPwd = AppContext.getInstance().getLoginPwd();
        boolean loggedIn = false;

        if (!StringUtils.isEmpty(mLoginName) && !StringUtils.isEmpty(mLoginPwd)) {
            MeApi.login(mLoginName, mLoginPwd, mLoginHandler);
            loggedIn = true;
        }
        return loggedIn;
    }

    /**
     * A null user leaves the stored login user unchanged.
     */
    private void handleLoginSuccess(User user) {
        if (user != null) {
            AppContext.getInstance().saveLoginUser(user);
        }
    }

    /**
     * Opens the charges screen for the package type chosen in mChargesHandler, based on
     * chargesOptionType. Type 7 opens the vegetables screen for package type "3" and the goods
     * screen for any other; 8 opens the time screen; 9 opens the address screen without the
     * bundle. Any other value, including the initial -1, does nothing.
     */
    private void onChargesOption(String chargesType) {
        Bundle bundle = new Bundle();
        bundle.putString("chargesType", chargesType);
        switch (chargesOptionType) {
            case 7:
                if ("3".equals(chargesType)) {
                    gotoActivityNotFinish(ChargesVegetablesActivity.class, bundle);
                } else {
                    gotoActivityNotFinish(ChargesGoodsActivity.class, bundle);
                }
                break;
            case 8:
                gotoActivityNotFinish(ChargesTimeActivity.class, bundle);
                break;
            case 9:
                gotoActivityNotFinish(ChargesAddressActivity.class);
                break;
        }
    }


    /**
     * count arrives as a string. It is parsed to a float for the local cart and shown unchanged in
     * the toast next to the unit; the cart badge is refreshed afterwards.
     */
    private void queryAddCart(String goodsId, String count, String unitName) {
        AppContext.getInstance().addChargesCart(goodsId, StringUtils.toFloat(count));
        AppContext.showToast("成功添加" + count + unitName);
        queryCartNum();
    }

    /**
     * The badge shows the number of entries in the locally stored cart array, and a null or empty
     * array gives 0. The activity is cast to MainActivity, and the update is skipped when the
     * fragment is detached and getActivity returns null.
     */
    private void queryCartNum() {
        JsonArray cartArray = AppContext.getInstance().getChargesCart();
        int cartCount = 0;
        if (cartArray != null && cartArray.size() > 0) {
            cartCount = cartArray.size();
        }
        AppContext.getInstance().setCartNum(cartCount);
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.updateCartNum();
        }
    }

    /**
     * Shares a mini program card to a chat session through the WeChat open SDK, with shareCode
     * carried as uid in the page path and the thumbnail taken from AppContext. The API object is
     * created on each call with the app id from AppContext.
     */
    private void updateShareCode(String shareCode) {
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), AppContext.getInstance().getWxPayAppId());

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.shop.example";
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = "/pages/chargeshare/chargeshare?uid=" + shareCode;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "这家有机蔬菜真好吃，点此购买多赠12包（新用户）";                // 小程序消息title
        msg.thumbData = AppContext.getInstance().getThumb();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = AppContext.getInstance().buildTransaction("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * With no login user this opens the login screen. Otherwise the loading dialog shown here is
     * hidden by mChargesShareHandler's onFinish.
     */
    private void queryChargesShare() {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            String userId = user.getId();
            ChargesApi.shareCode(userId, mChargesShareHandler);
        }
    }

    /**
     * chargesOptionType is stored before the request so mChargesHandler and onChargesOption know
     * which card type started it; a newer request overwrites it.
     */
    private void queryChargesInfo(int optionType) {
        User user = AppContext.getInstance().getLoginUser();
        if (user == null) {
            gotoActivityNotFinish(LoginActivity.class);
        } else {
            showLoadingDialog();
            chargesOptionType = optionType;
            String userId = user.getId();
            ChargesApi.freeBuyInfo(userId, mChargesHandler);
        }
    }

    /**
     * Continues the home load whatever the login outcome. On a success result it parses "member"
     * into a User, restores the saved password on it and stores it. Both onSuccess and onFailure
     * then call queryIndex and queryCartNum. Unlike the other handlers, it does not check
     * isVisible.
     */
    private final JsonHttpResponseHandler mLoginHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    JSONObject loginResult = response.getJSONObject("member");
                    User user = JsonUtils.getObject(loginResult.toString(), User.class);
                    user.setLoginPwd(mLoginPwd);
                    handleLoginSuccess(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            queryIndex();
            queryCartNum();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            queryIndex();
            queryCartNum();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Rebuilds the whole home list from the index response. When the fragment is not visible the
     * response is dropped, but onFinish still clears mState and ends the refresh.
     */
    private final JsonHttpResponseHandler mIndexHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isVisible()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            // On success, both lists and all views are cleared first so a refresh does not
            // duplicate cards. A JSON error partway through keeps the cards parsed before it.
            if (result != null && result.isOK()) {
                mCardList.clear();
                mGoodsList.clear();
                mLlScroll.removeAllViews();
                ArrayList<HomeCard> cardList = new ArrayList<>();
                try {
                    JSONArray cardsArray = response.getJSONObject("result").getJSONArray("cards");
                    JSONObject cardJson = null;
                    for (int j = 0; j < cardsArray.length(); j++) {
                        cardJson = cardsArray.getJSONObject(j);
                        HomeCard card = JsonUtils.getObject(cardJson.toString(), HomeCard.class);
                        cardList.add(card);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateView(cardList);
                mCardList.addAll(cardList);
                addGoodsTitle();
                // mCardCount counts the card views plus the goods header just added. For example,
                // banner, menu and news give 3 + 1 = 4, so goods rows start at index 4.
                mCardCount = mLlScroll.getChildCount();

                // With no cards, the empty layout shows its no-data state. Otherwise it hides, the
                // footer is appended and the first goods page is requested.
                if (mCardList.size() == 0) {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    mLlScroll.addView(mFootView);
                    queryGoods();
                }
            } else {
                // A failed result empties the list and shows the network error state, with the
                // server's message when a Result could be parsed.
                mCardList.clear();
                mLlScroll.removeAllViews();
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                if (result != null) {
                    AppContext.showToast(result.getMessage());
                } else {
                    AppContext.showToast(R.string.tips_network_failed);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isVisible()) {
                return;
            }
            mCardList.clear();
            mLlScroll.removeAllViews();
            mEmptyLayout.setNoDataContent("");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(R.string.tips_network_failed);
        }

        // Runs after both success and failure, so mState returns to 0 and the refresh header
        // closes either way.
        @Override
        public void onFinish() {
            super.onFinish();
            mState = 0;
            mPtrFrame.refreshComplete();
        }
    };

    /**
     * Appends one goods page below the cards. The total count read from "page" updates mPaging, so
     * isLast can tell when to stop.
     */
    private final JsonHttpResponseHandler mGoodsHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isVisible()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result != null && result.isOK()) {
                try {
                    Paging paging = JsonUtils.getObject(response.getJSONObject("page").toString(), Paging.class);
                    mPaging.setTotalCount(paging.getTotalCount());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ArrayList<HomeCard> cardList = new ArrayList<>();
                try {
                    JSONArray cardsArray = response.getJSONObject("result").getJSONArray("cards");
                    JSONObject cardJson = null;
                    for (int j = 0; j < cardsArray.length(); j++) {
                        cardJson = cardsArray.getJSONObject(j);
                        HomeCard card = JsonUtils.getObject(cardJson.toString(), HomeCard.class);
                        cardList.add(card);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The footer is taken off before appending, so the new rows land above it. On page
                // 1, any rows left from an earlier tab or load are also removed from index
                // mCardCount on.
                mLlScroll.removeView(mFootView);
                if (mPaging.isFirst() && mLlScroll.getChildCount() > mCardCount) {
                    mLlScroll.removeViews(mCardCount, mLlScroll.getChildCount() - mCardCount);
                }
                updateView(cardList);

                // The footer goes back only while more pages remain. mGoodsList restarts on page
                // 1, so it holds only the current tab's rows.
                if (mPaging.isFirst()) {
                    mGoodsList.clear();
                }
                if (!mPaging.isLast()) {
                    mLlScroll.addView(mFootView);
                }
                mGoodsList.addAll(cardList);
            } else {
                // A failed result moves the page number back one step, so the next scroll to the
                // bottom asks for the same page again. For example, a failed page 3 resets it to
                // 2, and the retry requests 3.
                if (!mPaging.isFirst()) {
                    mPaging.setPageNo(mPaging.getPrePage());
                }
                if (result != null) {
                    AppContext.showToast(result.getMessage());
                } else {
                    AppContext.showToast(R.string.tips_network_failed);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The rollback runs before the visibility check, so paging stays in step even when the
            // fragment is hidden.
            if (!mPaging.isFirst()) {
                mPaging.setPageNo(mPaging.getPrePage());
            }
            if (!isVisible()) {
                return;
            }
            AppContext.showToast(R.string.tips_network_failed);
        }

        // refreshComplete here also covers goods requests started after a refresh; resetting
        // mState to 0 allows the next page load.
        @Override
        public void onFinish() {
            super.onFinish();
            mState = 0;
            mPtrFrame.refreshComplete();
        }
    };

    /**
     * The "result" string of a success response is the share code passed to updateShareCode. The
     * loading dialog is hidden in onFinish only while the fragment is visible.
     */
    private final JsonHttpResponseHandler mChargesShareHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isVisible()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    String shareCode = response.getString("result");
                    updateShareCode(shareCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isVisible()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (!isVisible()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    /**
     * Decides what follows the charges request from the "setMealList" array of a success response.
     */
    private final JsonHttpResponseHandler mChargesHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (!isVisible()) {
                return;
            }
            TLog.json(AppApi.TAG, response.toString());
            final Result result = JsonUtils.getObject(response.toString(), Result.class);
            if (result.isOK()) {
                try {
                    JSONArray chargesArray = response.getJSONObject("result").getJSONArray("setMealList");
                    if (chargesArray != null && chargesArray.length() > 0) {
                        if (chargesOptionType == 9) { //选择地址时采用默认资费
                            onChargesOption("0");
                        } else if (chargesArray.length() > 1) {
                            mChargesInfoList.clear();
                            JSONObject chargesInfoJson = null;
                            for (int j = 0; j < chargesArray.length(); j++) {
                                chargesInfoJson = chargesArray.getJSONObject(j);
                                ChargesInfo chargesInfo = JsonUtils.getObject(chargesInfoJson.toString(), ChargesInfo.class);
                                mChargesInfoList.add(chargesInfo);
                            }
                            mChargesInfoAdapter.notifyDataSetChanged();
                            final CommonDialog chargesDialog = new CommonDialog(getActivity());
                            chargesDialog.setCancelable(true);
                            chargesDialog.setCanceledOnTouchOutside(true);
                            chargesDialog.setTitle("选择套餐");
                            chargesDialog.setItems(mChargesInfoAdapter, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    chargesDialog.dismiss();
                                    ChargesInfo chargesInfo = mChargesInfoList.get(position);
                                    String type = chargesInfo.getType();
                                    onChargesOption(type);
                                }
                            });
                            chargesDialog.show();
                        } else {
                            String type = chargesArray.getJSONObject(0).getString("type");
                            onChargesOption(type);
                        }
                    } else {
                        // An empty package list shows a toast and opens the charges purchase
                        // screen instead.
                        AppContext.showToast(R.string.tips_charges_over);
                        gotoActivityNotFinish(ChargesBuyActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (!isVisible()) {
                return;
            }
        }

        // hideLoadingDialog pairs with showLoadingDialog in queryChargesInfo; it is skipped when
        // the fragment is not visible.
        @Override
        public void onFinish() {
            super.onFinish();
            if (!isVisible()) {
                return;
            }
            hideLoadingDialog();
        }
    };
}
