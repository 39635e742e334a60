/*
 * Drives the checkout confirmation screen: takes the chosen goods from the launching intent, gets
 * delivery options and prices from the server, lets the user adjust them and submits the order.
 * Loading is a callback chain: the address list reply calls queryAddressChange, its reply calls
 * queryConfirm, and that reply renders stores, totals and pay modes via updateConfirm; mention
 * data is fetched alongside but starts nothing. User choices change shared fields such as
 * mDeliveryType, mAddressId, mSurCharge and mStoreDeliveryTime, re-run part of the chain, and are
 * read at submit. mIsInit travels along the chain and picks the loading style and whether pay
 * modes are rebuilt.
 */
package com.privatia.mall.cart.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseActivity;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.SubListView;
import com.garnerex.widget.dialog.CommonDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.address.AddressApi;
import com.privatia.mall.address.bean.Address;
import com.privatia.mall.address.bean.Mention;
import com.privatia.mall.address.ui.AddressListActivity;
import com.privatia.mall.address.ui.MentionActivity;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.cart.CartApi;
import com.privatia.mall.cart.adapter.ConfirmStoreListAdapter;
import com.privatia.mall.cart.adapter.PayModeAdapter;
import com.privatia.mall.cart.bean.CartConfirm;
import com.privatia.mall.cart.bean.CartDetail;
import com.privatia.mall.cart.bean.CartDuctible;
import com.privatia.mall.cart.bean.DeliveryTime;
import com.privatia.mall.cart.bean.PayMode;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.order.OrderApi;
import com.privatia.mall.order.bean.OrderMain;
import com.privatia.mall.order.ui.OrderMainActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车-订单确认
 */
public class CartConfirmActivity extends BaseActivity
        implements ConfirmStoreListAdapter.OnStatusChangeListener {

    protected static final String TAG = CartConfirmActivity.class.getSimpleName();

    /**
     * Intent extra key under which the launcher puts a serializable ArrayList of cart goods.
     * initData reads it, and the list is passed unchanged to the cart, address and order requests.
     */
    public static final String CONFIRM_KEY_GOODS = "goodsList";
    /**
     * Delivery types are strings sent to the server as they are. updateAddress and
     * queryAddressChange force any value other than the pick-up one back to this home-delivery
     * value.
     */
    private static final String DELIVERY_TYPE_ADDRESS = "2";    // 配送方式-送货上门
    private static final String DELIVERY_TYPE_MENTION = "1";    // 配送方式-门店自提

    /**
     * Request codes matched in onActivityResult. The login screen uses the literal 103, which has
     * no constant.
     */
    public static final int REQUEST_CODE_ADDRESS = 104;         // 收货地址请求码
    public static final int REQUEST_CODE_MENTION = 106;         // 自提点请求码
    public static final int REQUEST_CODE_INVOICE = 107;         // 发票设置请求码

    /**
     * Login name and password are re-read from AppContext right before each request, so these
     * fields only hold the latest copy.
     */
    private String mLoginName;                  // 用户名
    private String mLoginPwd;                   // 用户密码
    private String mUserId;                     // 用户 ID
    /**
     * Set by queryAddressChange and queryConfirm. It is true for the initial load and for a login
     * or retry reload, and false for user-triggered refreshes. The change handler forwards it to
     * queryConfirm. updateConfirm only scrolls to the top and rebuilds the pay mode list when it
     * is true, so a refresh after a card toggle keeps the chosen pay mode.
     */
    private boolean mIsInit;                    // 加载状态




    @Bind(R.id.header_status_bar)               // 状态栏(沉浸式状态栏方式展示)
    View mStatusBar;
    @Bind(R.id.rl_common_header)                // 头标题栏
    RelativeLayout mHeader;
    @Bind(R.id.tv_common_header_title)          // 标题
    TextView mTvTitle;
    @Bind(R.id.ll_common_header_topright)       // 标题栏右侧
    LinearLayout mHeaderRight;

    @Bind(R.id.btn_cart_confirm_address)        // 配送方式-送货上门按钮
    Button mBtnAddress;
    @Bind(R.id.btn_cart_confirm_mention)        // 配送方式-门店自提按钮
    Button mBtnMention;

    @Bind(R.id.tv_cart_confirm_no_address)      // 无收货地址提示语
    TextView mTvNoAddress;
    @Bind(R.id.ll_cart_confirm_address)         // 收货地址布局
    LinearLayout mLlAddress;
    @Bind(R.id.tv_cart_confirm_name)            // 收货人
    TextView mTvName;
    @Bind(R.id.tv_cart_confirm_mobile)          // 联系电话
    TextView mTvMobile;
    @Bind(R.id.tv_cart_confirm_address)         // 收货地址
    TextView mTvAddress;
    @Bind(R.id.lv_cart_confirm_store)           // 订单确认中商户列表项
    SubListView mLvStore;
    @Bind(R.id.view_cart_confirm_scroll)        // 滑动组件
    NestedScrollView mScrollView;

    @Bind(R.id.tv_cart_confirm_pay)             // 支付方式
    TextView mTvPay;

    @Bind(R.id.tv_cart_confirm_store)           // 底部工具栏 - 商户数
    TextView mTvBarStore;
    @Bind(R.id.tv_cart_confirm_price)           // 底部工具栏 - 购物车总金额
    TextView mTvBarPrice;
    @Bind(R.id.view_cart_confirm_empty)         // 加载提示布局
    EmptyLayout mEmptyLayout;

    /**
     * Filled by mMentionHandler. The chosen entry is addressed by mMentionIndex, which is reset to
     * 0 wherever it would run past the end.
     */
    private ArrayList<Mention> mMentionList;                    // 自提点列表
    /**
     * Filled by mAddressHandler. The chosen entry is addressed by mAddressIndex, which is clamped
     * the same way.
     */
    private ArrayList<Address> mAddressList;                    // 收货地址列表

    /**
     * Raw pay type code from the confirm reply. updateConfirm maps it to the entries of
     * mPayModeList.
     */
    private String mPayType;                                    // 支持的支付方式
    private PayModeAdapter mPayModeAdapter;                     // 支付方式列表适配器
    /**
     * Backs mPayModeAdapter, so it is cleared and refilled in place rather than replaced. Exactly
     * one entry is marked checked after each rebuild.
     */
    private ArrayList<PayMode> mPayModeList;                    // 设置的支付方式列表

    private ArrayList<DeliveryTime> mDeliveryTimeList;          // 配送时间列表
    /**
     * Holds one entry per store, rebuilt from the confirm reply in updateConfirm and indexed by
     * the same position as mStoreList. onSvcClick flips its flag, and the list is sent with both
     * confirm and submit.
     */
    private ArrayList<CartDuctible> mStoreDuctibleList;         // 商户专用的【是否使用储值卡抵扣】列表
    /**
     * Once the picker confirms, this holds the chosen delivery time at index 0 and its date at
     * index 1; updateConfirm may instead copy a server default into it. The submit dialog shows
     * index 0, but submission sends the values only when there are at least two entries.
     */
    private ArrayList<String> mStoreDeliveryTime;               // 商户专用的【配送时间和配送周】列表

    private ArrayList<CartDetail.CartStore.CartGoods> mGoodsList; // 选择的商品列表
    /**
     * Backs mStoreListAdapter, so it is cleared and refilled in place. Adapter callbacks pass row
     * positions into it.
     */
    private ArrayList<CartConfirm.CartStore> mStoreList;        // 选择的商户列表
    private ConfirmStoreListAdapter mStoreListAdapter;          // 商户商品列表适配器

    /**
     * Sent with submit. For pick-up it holds the pick-up point key instead of an address id, and
     * an empty value makes updateAddress show the no-address hint.
     */
    private String mAddressId;                                  // 当前选择的收货地址 id
    private String mRecvName;                                   // 当前选择的收货人
    private String mRecvMobile;                                 // 当前选择的联系电话
    private String mRecvAddress;                                // 当前选择的收货地址
    /**
     * Both indexes are reset to 0 when they reach the size of their list; for example, index 3
     * with two addresses becomes 0.
     */
    private int mAddressIndex;                                  // 当前选择的配送地址索引
    private int mMentionIndex;                                  // 当前选择的自提点索引
    private String mDeliveryType;                               // 送货方式：（1自提、2配送）
    /**
     * Set only by mMentionCheckHandler. Each successful reply first sets it to false, then to true
     * when the reply is OK and its "result" string equals "true".
     */
    private boolean mIsSupportMention;                          // 是否支持门店自提

    /**
     * Pay mode code sent at submit, one of "1", "2" or "6" as set by updateConfirm or the pay
     * dialog. updatePayMode turns it into the label.
     */
    private String mPayMode;                                    // 支付方式
    /**
     * Taken from the confirm reply's sale amount and handed to the order screen after submit. The
     * bottom bar shows a different field, the total amount.
     */
    private String mOrderAmount;                                // 订单总额
    /**
     * Delivery surcharge kept as a string, "0.00" until the delivery time picker returns one. It
     * is sent with confirm and submit and copied onto store "36" in updateConfirm.
     */
    private String mSurCharge;                                  // 配送费用
    /**
     * Starts as "2" and is replaced by the invoice setting of whichever store's invoice screen
     * returned last. The type and name are kept the same way, so only the latest store's invoice
     * reaches submit.
     */
    private String mInvoiceNeed = "2";                          // 是否开具发票
    private String mInvoiceType;                                // 发票类型
    private String mInvoiceName;                                // 发票抬头



    /**
     * Returning the layout id also starts a location request on AppContext, as a side effect, each
     * time the id is asked for.
     */
    @Override
    protected int getLayoutId() {
        // 初始化定位
        AppContext.getInstance().requestLocation();

        return R.layout.activity_cart_confirm;
    }

    @Override
    public void initData() {
        // 获取选择的商品列表
        if (getIntent() != null) {
            // Reads the goods passed under CONFIRM_KEY_GOODS with an unchecked cast. If
            // getIntent() returns null the field stays null, and that null is what the requests
            // receive.
            mGoodsList = (ArrayList<CartDetail.CartStore.CartGoods>) getIntent().getSerializableExtra(CONFIRM_KEY_GOODS);
        }

        mAddressList = new ArrayList<Address>();
        mMentionList = new ArrayList<Mention>();
        // initView and the later handlers use these lists and adapters, so this setup has to run
        // before them.
        mAddressIndex = 0;
        // 默认选择【送货上门】
        mDeliveryType = DELIVERY_TYPE_ADDRESS;

        // 初始化商品详情
        mStoreList = new ArrayList<CartConfirm.CartStore>();
        // The adapter keeps a reference to mStoreList and uses this activity as its listener.
        // Invoice, card and delivery taps on a store row therefore come back through
        // onInvoiceClick, onSvcClick and onDeliveryClick with the row position.
        mStoreListAdapter = new ConfirmStoreListAdapter(this, R.layout.list_item_confirm_store, mStoreList, this);
        mLvStore.setAdapter(mStoreListAdapter);

        mSurCharge = "0.00";

        mStoreDuctibleList = new ArrayList<CartDuctible>();
        mStoreDeliveryTime = new ArrayList<String>();
        mDeliveryTimeList = new ArrayList<DeliveryTime>();

        mPayModeList = new ArrayList<PayMode>();
        // This adapter is not attached to any view here; it is handed to the pay dialog each time
        // that dialog opens.
        mPayModeAdapter = new PayModeAdapter(this, R.layout.list_item_pay_mode, mPayModeList);
    }

    @Override
    public void initView() {
        // 加载绘制标题栏
        initHeaderView();

        // 显示加载状态
        mEmptyLayout.setNoDataContent("");
        mEmptyLayout.setOptionContent("");
        // The empty layout shows a loading state over the page until the confirm reply either
        // hides it or replaces it with an error or login prompt.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        // 加载自提点地址列表
        queryMentionCheck();
        // These three requests run side by side. Only the address reply goes on to
        // queryAddressChange, and nothing waits for the mention replies before the chain
        // continues.
        queryMention();

        // 加载收货地址列表
        queryAddress();
    }

    @Override
    public void registerListener() {
        // The empty layout doubles as a button. When signed out it opens the login screen with
        // request code 103; otherwise it retries the address and mention loads, which restarts the
        // chain through the address reply.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmptyLayout.getErrorState() == EmptyLayout.NO_LOGIN) {
                    // 【步骤 0】 未登录判断
                    gotoActivityForResultNotFinish(LoginActivity.class, 103);
                } else {
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setOptionContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    queryAddress();
                    queryMention();
                }
            }
        });
    }

    @Override
    @OnClick({R.id.btn_cart_confirm_address, R.id.btn_cart_confirm_mention,
            R.id.rl_cart_confirm_address, R.id.rl_cart_confirm_pay, R.id.btn_cart_confirm_submit})
    public void onClick(View v) {
        // Every bound click arrives here and is told apart by view id.
        switch (v.getId()) {
            // Switching delivery type re-runs queryAddressChange with false. The server is told
            // the new type and address, and the page refreshes behind a loading dialog instead of
            // the full-page state.
            case R.id.btn_cart_confirm_address:
                // 设置配送方式为【送货上门】
                mDeliveryType = DELIVERY_TYPE_ADDRESS;
                // 切换配送方式
                queryAddressChange(false);
                break;
            case R.id.btn_cart_confirm_mention:
                // 设置配送方式为【门店自提】
                mDeliveryType = DELIVERY_TYPE_MENTION;
                // 切换配送方式
                queryAddressChange(false);
                break;
            // The address row opens a picker that depends on the current delivery type. Its result
            // comes back in onActivityResult under REQUEST_CODE_MENTION or REQUEST_CODE_ADDRESS.
            case R.id.rl_cart_confirm_address:
                if (mDeliveryType.equals(DELIVERY_TYPE_MENTION)) {
                    // 自提，跳转到自提点选择页面
                    Bundle bundle = new Bundle();
                    // The whole mention list goes along with the current index, so the pick-up
                    // screen only has to return an index into this same list.
                    bundle.putInt("mentionIndex", mMentionIndex);
                    bundle.putSerializable("mentionList", mMentionList);
                    gotoActivityForResultNotFinish(MentionActivity.class, bundle, REQUEST_CODE_MENTION);
                } else {
                    // 配送，跳转到我的地址页面，选择新的地址
                    Bundle bundle = new Bundle();
                    // The current address id goes to the address list screen, which returns the
                    // chosen Address under "addressAddress".
                    bundle.putString("addressId", mAddressId);
                    gotoActivityForResultNotFinish(AddressListActivity.class, bundle, REQUEST_CODE_ADDRESS);
                }
                break;
            case R.id.rl_cart_confirm_pay:
                // 弹出支付方式设置对话框
                final CommonDialog payDialog = new CommonDialog(this);
                payDialog.setCancelable(true);
                payDialog.setCanceledOnTouchOutside(true);
                payDialog.setTitle("修改支付方式");
                // Each item tap clears every check flag and sets the tapped one, so at most one
                // pay mode is checked. The adapter is then refreshed to redraw the marks.
                payDialog.setItems(mPayModeAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        for (PayMode payMode : mPayModeList) {
                            payMode.setIsCheck(false);
                        }

                        PayMode payMode = mPayModeList.get(position);
                        payMode.setIsCheck(true);

                        mPayModeAdapter.notifyDataSetChanged();
                    }
                });
                payDialog.setNegativeButton("取消", null);
                payDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Copies the first checked mode into mPayMode and refreshes the label.
                        // Nothing is sent to the server until submit.
                        for (PayMode payMode : mPayModeList) {
                            if (payMode.getIsCheck()) {
                                mPayMode = payMode.getPayMode();
                                updatePayMode();
                                break;
                            }
                        }
                    }
                });
                payDialog.show();
                break;
            case R.id.btn_cart_confirm_submit:
                // 提交订单
                queryOrderSubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies are handled; a cancelled screen leaves all state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The literal login request code used by the empty layout. After signing in, the
                // address and mention loads restart the chain.
                case 103:
                    // 重新加载地址列表
                    queryAddress();
                    queryMention();
                    break;
                // Address and pick-up results only update local fields and the header through
                // updateAddress. No change request is sent here, and the new values reach the
                // server at submit.
                case REQUEST_CODE_ADDRESS:
                    if (data != null) {
                        Address address = (Address)data.getSerializableExtra("addressAddress");
                        if (address != null) {
                            mAddressId = address.getAddressId();
                            mRecvName = address.getName();
                            mRecvMobile = address.getMobilePhone();
                            // The region name is split on commas and only its last part is kept.
                            // For example, "Province,City,District" with "12 Main Rd" gives
                            // "District12 Main Rd".
                            String[] region = address.getRegionName().split(",");
                            mRecvAddress = String.format("%s%s", region[region.length - 1], address.getAddress());

                            // Looks up the returned address by id so that mAddressIndex stays in
                            // line for a later switch back to home delivery. An id not found in
                            // the list leaves the index at 0.
                            mAddressIndex = 0;
                            for (int i = 0; i < mAddressList.size(); i++) {
                                Address temp = mAddressList.get(i);
                                if (temp.getAddressId().equals(address.getAddressId())) {
                                    mAddressIndex = i;
                                    break;
                                }
                            }
                        } else {
                            // A null address clears the id, so updateAddress shows the no-address
                            // hint.
                            mAddressId = null;
                            mAddressIndex = 0;
                        }

                        // 更新收货地址显示
                        updateAddress();
                    }
                    break;
                case REQUEST_CODE_MENTION:
                    if (data != null) {
                        // The index defaults to 0 when the extra is absent and is reset to 0 when
                        // it runs past the list; for example, 5 with three points becomes 0.
                        mMentionIndex = data.getIntExtra("mentionIndex", 0);
                        if (mMentionIndex >= mMentionList.size()) {
                            mMentionIndex = 0;
                        }
                        Mention mention = mMentionList.get(mMentionIndex);

                        // For pick-up, the point key stands in for the address id. The receiver
                        // name and phone come from AppContext rather than from the point.
                        mAddressId = mention.getKey();
                        mRecvName = AppContext.getInstance().getRecvName();
                        mRecvMobile = AppContext.getInstance().getRecvMobile();
                        mRecvAddress = mention.getName() + "，" + mention.getValue();

                        // 更新收货地址显示
                        updateAddress();
                    }
                    break;
                // The returned index picks the store whose invoice settings are overwritten from
                // the returned copy. The rows are then redrawn.
                case REQUEST_CODE_INVOICE:
                    if (data != null) {
                        int index = data.getIntExtra("invoiceIndex", 0);
                        CartConfirm.CartStore storeInvoice = (CartConfirm.CartStore)data.getSerializableExtra("invoiceStore");

                        CartConfirm.CartStore store = mStoreList.get(index);
                        if (storeInvoice != null) {
                            store.setInvoiceNeed(storeInvoice.getInvoiceNeed());
                            store.setInvoiceType(storeInvoice.getInvoiceType());
                            store.setInvoiceName(storeInvoice.getInvoiceName());
                            store.setInvoiceTax(storeInvoice.getInvoiceTax());

                            mInvoiceNeed = storeInvoice.getInvoiceNeed();
                            mInvoiceType = storeInvoice.getInvoiceType();
                            // For the "公司" type the tax number is appended: name "A" with tax "B"
                            // gives "A,税号：B". Other types send the name alone.
                            if ("公司".equals(mInvoiceType)) {
                                mInvoiceName = storeInvoice.getInvoiceName() + ",税号：" + storeInvoice.getInvoiceTax();
                            } else {
                                mInvoiceName = storeInvoice.getInvoiceName();
                            }
                        }

                        // 更新界面显示
                        mStoreListAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by the store adapter. The store object goes to the invoice screen, which returns an
     * edited copy with the same index under REQUEST_CODE_INVOICE.
     */
    @Override
    public void onInvoiceClick(final int position) {
        // 设置【发票信息】
        CartConfirm.CartStore store = mStoreList.get(position);

        Bundle bundle = new Bundle();
        // The position is stored through putSerializable and read back in onActivityResult with
        // getIntExtra under "invoiceIndex".
        bundle.putSerializable("invoiceIndex", position);
        bundle.putSerializable("invoiceStore", store);
        gotoActivityForResultNotFinish(InvoiceActivity.class, bundle, REQUEST_CODE_INVOICE);
    }

    @Override
    public void onSvcClick(int position) {
        // 是否使用储值卡抵扣
        CartDuctible ductible = mStoreDuctibleList.get(position);
        if ("true".equals(ductible.getIsSvcCardDeductible())) {
            ductible.setIsSvcCardDeductible("false");
        } else {
            ductible.setIsSvcCardDeductible("true");
        }

        // 重新查询确认购物车
        showLoadingDialog();
        // queryConfirm(false) keeps the pay mode list as it is. It relies on the loading dialog
        // shown just above, which mConfirmHandler hides in onFinish.
        queryConfirm(false);
    }

    @Override
    public void onDeliveryClick(final int position) {
        // 【配送时间和配送周】
        CartConfirm.CartStore store = mStoreList.get(position);

        // Stores without a default delivery time cannot change it. For store "36", updateConfirm
        // fills this from the local choice when the server gives none.
        List<String> deliveryTime = store.getDefaultShTime();
        if (deliveryTime == null || deliveryTime.size() == 0) {
            AppContext.showToast("不支持修改配送时间");
            return;
        }

        mLoginName = AppContext.getInstance().getLoginName();
        mLoginPwd = AppContext.getInstance().getLoginPwd();

        // Delivery times are fetched once and cached in mDeliveryTimeList. The handler appends to
        // the list and calls showDelivery whether the fetch worked or failed.
        if (mDeliveryTimeList.size() == 0) {
            // 查询配送时间列表
            showLoadingDialog();
            CartApi.deliveryTime(mLoginName, mLoginPwd, mGoodsList, mDeliveryHandler);
        } else {
            // 显示配送时间选择器
            showDelivery();
        }
    }

    /**
     * This is also reached after a failed or empty fetch, which ends in the toast. The picker
     * starts from the time at index 0 of mStoreDeliveryTime, or from the first entry when it is
     * empty.
     */
    private void showDelivery() {
        if (mDeliveryTimeList.size() == 0) {
            AppContext.showToast("不支持修改配送时间");
            return;
        }

        // The screen's display metrics are passed to the picker dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        DeliverTimePickDialog wheelDialog = new DeliverTimePickDialog(
                this, dm, mDeliveryTimeList, mStoreDeliveryTime.isEmpty() ? "" : mStoreDeliveryTime.get(0),
                new DeliverTimePickDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String deliveryDateTime, String deliveryDateFormat, String surCharge) {
                        // The picked time and date replace the whole list as [time, date], the
                        // order that submit reads. The new surcharge goes out with the confirm
                        // request that follows.
                        mSurCharge = surCharge;
                        mStoreDeliveryTime.clear();
                        mStoreDeliveryTime.add(deliveryDateTime);
                        mStoreDeliveryTime.add(deliveryDateFormat);

                        // A refresh with false leaves the pay mode list and the scroll position
                        // alone.
                        queryConfirm(false);
                    }
                });

        wheelDialog.show();
    }

    /**
     * 加载绘制标题栏
     */
    private void initHeaderView() {
        // On KitKat and later, the status bar placeholder is sized to the real status bar height
        // and coloured like the header. Older versions keep the layout's own size.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();

            // 调整状态栏高度
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mStatusBar.setLayoutParams(linearParams);

            mStatusBar.setBackgroundResource(R.color.app_header_color);
        }

        mHeader.setVisibility(View.VISIBLE);
        mHeader.setBackgroundResource(R.color.app_header_color);

        mTvTitle.setText(R.string.cart_order_title);
        mHeaderRight.setVisibility(View.GONE);
    }

    /**
     * 刷新订单确认界面
     */
    private void updateConfirm(CartConfirm cartConfirm) {
        // mOrderAmount keeps the sale amount for the order screen. The bar shows the store count
        // and the total amount with two decimals, so "12.5" shows as "¥12.50".
        mOrderAmount = cartConfirm.getTotalSaleAmt();
        mTvBarStore.setText(String.valueOf(cartConfirm.getCartStoreList().size()));
        mTvBarPrice.setText(String.format("¥%.2f", StringUtils.toDouble(cartConfirm.getTotalAmt())));

        // 更新收货地址
        updateAddress();

        // 更新商品列表
        mStoreList.clear();
        // Refilled in place because the adapter holds this list.
        mStoreList.addAll(cartConfirm.getCartStoreList());
        mStoreListAdapter.notifyDataSetChanged();

        // 【是否使用储值卡抵扣】和【配送时间和配送周】的服务端默认设置
        mStoreDuctibleList.clear();
        // Rebuilds the per-store deduction list in the same order as mStoreList, so a row position
        // indexes both lists alike.
        for (CartConfirm.CartStore store : mStoreList) {
            CartDuctible ductible = new CartDuctible();
            ductible.setStoreId(store.getStoreId());
            ductible.setIsSvcCardDeductible(store.getIsSvcCardDeductible());
            mStoreDuctibleList.add(ductible);

            // Only the store with id "36" gets the delivery time and surcharge handling. A server
            // default time replaces the local choice. With no server default, the store is given a
            // copy of the local choice, so onDeliveryClick accepts it.
            if ("36".equals(store.getStoreId())) {
                List<String> tempDeliveryTime = store.getDefaultShTime();
                if (tempDeliveryTime == null || tempDeliveryTime.size() <= 0) {
                    ArrayList<String> defaultShTime = new ArrayList<String>();
                    defaultShTime.addAll(mStoreDeliveryTime);
                    store.setDefaultShTime(defaultShTime);
                } else {
                    mStoreDeliveryTime.clear();
                    mStoreDeliveryTime.addAll(store.getDefaultShTime());
                }

                // The local surcharge is written onto that store after each confirm reply.
                store.setSurcharge(mSurCharge);
            }
        }

        // 支持的支付方式 1：微信支付，2：微信支付、货到付款皆可，3：货到付款，4：微信支付、货到付款、月结皆可，5：微信支付、月结皆可
        mPayType = cartConfirm.getPayType();
        // 当前支持的支付方式
        if (mIsInit) {
            // 滚动到页面顶端
            mScrollView.scrollTo(0, 0);
            // Both an instant and a smooth scroll to the top are issued, so the page starts at its
            // top after a full load.
            mScrollView.smoothScrollTo(0, 0);

            // 初始化支付方式类型 1 微信支付，2 货到付款，6 月结
            mPayModeList.clear();
            // Builds the pay mode list from mPayType and preselects one mode. Type "2" gives modes
            // "1" (checked) and "2", with mPayMode "1". Type "4" gives "1", "2" and "6", with "6"
            // checked. Unknown types fall back to "1" alone.
            if ("1".equals(mPayType)) {
                // 微信支付
                mPayMode = "1";

                PayMode payMode = new PayMode();
                payMode.setPayMode("1");
                payMode.setIsCheck(true);
                mPayModeList.add(payMode);
            } else if ("2".equals(mPayType)) {
                // 微信支付、货到付款皆可
                mPayMode = "1";

                PayMode payMode = new PayMode();
                payMode.setPayMode("1");
                payMode.setIsCheck(true);
                mPayModeList.add(payMode);

                payMode = new PayMode();
                payMode.setPayMode("2");
                mPayModeList.add(payMode);
            } else if ("3".equals(mPayType)) {
                // 货到付款
                mPayMode = "2";

                PayMode payMode = new PayMode();
                payMode.setPayMode("2");
                payMode.setIsCheck(true);
                mPayModeList.add(payMode);
            } else if ("4".equals(mPayType)) {
                // 微信支付、货到付款、月结皆可
                mPayMode = "6";

                PayMode payMode = new PayMode();
                payMode.setPayMode("1");
                mPayModeList.add(payMode);

                payMode = new PayMode();
                payMode.setPayMode("2");
                mPayModeList.add(payMode);

                payMode = new PayMode();
                payMode.setPayMode("6");
                payMode.setIsCheck(true);
                mPayModeList.add(payMode);
            } else if ("5".equals(mPayType)) {
                // 微信支付、月结皆可
                mPayMode = "6";

                PayMode payMode = new PayMode();
                payMode.setPayMode("1");
                mPayModeList.add(payMode);

                payMode = new PayMode();
                payMode.setPayMode("6");
                payMode.setIsCheck(true);
                mPayModeList.add(payMode);
            } else {
                // 默认为微信支付
                mPayMode = "1";

                PayMode payMode = new PayMode();
                payMode.setPayMode("1");
                payMode.setIsCheck(true);
                mPayModeList.add(payMode);
            }
        }

        // Runs on every confirm reply, so the label matches mPayMode whether or not the list was
        // rebuilt.
        updatePayMode();
    }

    /**
     * 显示支付方式
     */
    private void updatePayMode() {
        // Any code other than "2" or "6" gets the same label as "1".
        if ("1".equals(mPayMode)) {
            mTvPay.setText("微信支付");
        } else if ("2".equals(mPayMode)) {
            mTvPay.setText("货到付款");
        } else if ("6".equals(mPayMode)) {
            mTvPay.setText("月结");
        } else {
            mTvPay.setText("微信支付");
        }
    }

    /**
     * 加载绘制收货地址
     */
    private void updateAddress() {
        // Highlights the button for the current delivery type. Any type other than pick-up is
        // forced to home delivery here as well.
        if (mDeliveryType.equals(DELIVERY_TYPE_MENTION)) {
            // 点亮【门店自提】，置灰【送货上门】
            mBtnAddress.setBackgroundResource(R.drawable.btn_check_normal);
            mBtnAddress.setTextColor(getResources().getColor(R.color.text_color_gray));
            mBtnMention.setBackgroundResource(R.drawable.btn_check_selected);
            mBtnMention.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            // 修复【异常配送方式】
            mDeliveryType = DELIVERY_TYPE_ADDRESS;

            // 置灰【门店自提】，点亮【送货上门】
            mBtnAddress.setBackgroundResource(R.drawable.btn_check_selected);
            mBtnAddress.setTextColor(getResources().getColor(R.color.colorPrimary));
            mBtnMention.setBackgroundResource(R.drawable.btn_check_normal);
            mBtnMention.setTextColor(getResources().getColor(R.color.text_color_gray));
        }

        // An empty id hides the receiver block and shows the hint, so the receiver fields appear
        // only when an address or pick-up point is set.
        if (StringUtils.isEmpty(mAddressId)) {
            mTvNoAddress.setVisibility(View.VISIBLE);
            mLlAddress.setVisibility(View.GONE);
        } else {
            mTvNoAddress.setVisibility(View.GONE);
            mLlAddress.setVisibility(View.VISIBLE);

            // 设置配送信息
            mTvName.setText(mRecvName);
            mTvMobile.setText(mRecvMobile);
            mTvAddress.setText(mRecvAddress);
        }
    }

    /**
     * 更新订单主表
     *
     * @param orderMain 订单主表
     */
    private void updateOrderMain(OrderMain orderMain) {
        // Hands the amount from the last confirm reply and the fetched order to the order screen.
        Bundle bundle = new Bundle();
        bundle.putString("orderAmount", mOrderAmount);
        bundle.putSerializable("orderMain", orderMain);
        gotoActivity(OrderMainActivity.class, bundle);
    }


    /************************************TACTIC CODE START*****************************************/
    private final JsonHttpResponseHandler mMentionCheckHandler = new JsonHttpResponseHandler() {
        // Each callback in these handlers checks isFinishing first, so replies that arrive after
        // the activity closes make no UI changes.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());
                mIsSupportMention = false;

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        // The support flag is read from the reply's "result" string. A missing key
                        // raises JSONException, which leaves the flag false.
                        if ("true".equals(response.getString("result"))) {
                            mIsSupportMention = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) {
                return;
            }
        }
    };
    /**
     * Sends the chosen goods to ask whether pick-up is possible. The reply only sets
     * mIsSupportMention.
     */
    private void queryMentionCheck() {
        AddressApi.mentionCheck(mGoodsList, mMentionCheckHandler);
    }


    private final JsonHttpResponseHandler mAddressHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        JSONArray addressArray = response.getJSONArray("result");
                        // The list is cleared only once the reply is OK, so a failed reply keeps
                        // the previous addresses. A parse error partway through leaves the entries
                        // read so far.
                        mAddressList.clear();
                        for (int i = 0; i < addressArray.length(); i++) {
                            JSONObject addressJson = addressArray.getJSONObject(i);
                            Address address = JsonUtils.getObject(addressJson.toString(), Address.class);
                            mAddressList.add(address);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs whether or not the reply was OK, and onFailure does the same. The chain
                // always moves on with whatever addresses are known, and an empty list gives the
                // "送货上门" placeholder address.
                queryAddressChange(true);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }

            queryAddressChange(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) {
                return;
            }
        }
    };
    private void queryAddress() {
        // When signed out, nothing is requested and the empty layout turns into the login prompt;
        // tapping it opens the login screen.
        if (!AppContext.getInstance().isLogin()) {
            // 当前未登录，提示并跳转到登录页面
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            AddressApi.list(mLoginName, mLoginPwd, mAddressHandler);
        }
    }


    private final JsonHttpResponseHandler mMentionHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        JSONArray mentionArray = response.getJSONArray("result");
                        // Follows the same pattern as the address list and is cleared only on an
                        // OK reply. This handler calls nothing further, so the pick-up data is
                        // used only once a later action reads it.
                        mMentionList.clear();
                        for (int i = 0; i < mentionArray.length(); i++) {
                            JSONObject mentionJson = mentionArray.getJSONObject(i);
                            Mention mention = JsonUtils.getObject(mentionJson.toString(), Mention.class);
                            mMentionList.add(mention);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) {
                return;
            }
        }
    };
    private void queryMention() {
        if (!AppContext.getInstance().isLogin()) {
            // 当前未登录，提示并跳转到登录页面
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();
            // The goods list goes with the request, so the pick-up points returned depend on the
            // chosen goods.
            AddressApi.mention(mLoginName, mLoginPwd, mGoodsList, mMentionHandler);
        }
    }


    private final JsonHttpResponseHandler mChangeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    TLog.d("配送方式更新成功");
                } else {
                    TLog.w("配送方式更新失败");
                }

                // Proceeds to queryConfirm whatever the outcome, logging either way. It passes on
                // mIsInit as set by queryAddressChange.
                queryConfirm(mIsInit);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }

            TLog.w("配送方式更新失败");
            queryConfirm(mIsInit);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) {
                return;
            }
        }
    };
    /**
     * Fills mAddressId and the receiver fields for the current delivery type, then reports the
     * type and address text to the server. The reply leads to queryConfirm.
     */
    private void queryAddressChange(boolean isInit) {
        // Stored here because the reply handler reads it to call queryConfirm with the same flag.
        mIsInit = isInit;

        if (!AppContext.getInstance().isLogin()) {
            // 当前未登录，提示并跳转到登录页面
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            mLoginName = AppContext.getInstance().getLoginName();
            mLoginPwd = AppContext.getInstance().getLoginPwd();

            // The initial load uses the full-page loading state. User switches use the loading
            // dialog, which mConfirmHandler hides at the end of the chain.
            if (isInit) {
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setOptionContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            } else {
                showLoadingDialog();
            }

            // The id starts out null, so with no pick-up points the hint is shown and mRecvAddress
            // keeps its previous text.
            if (mDeliveryType.equals(DELIVERY_TYPE_MENTION)) {
                // 设置【门店自提】时的地址信息
                mAddressId = null;

                if (mMentionIndex >= mMentionList.size()) {
                    mMentionIndex = 0;
                }

                if (mMentionList.size() > 0) {
                    Mention mention = mMentionList.get(mMentionIndex);

                    mRecvName = AppContext.getInstance().getRecvName();
                    mRecvMobile = AppContext.getInstance().getRecvMobile();
                    mRecvAddress = String.format("%s，%s", mention.getName(), mention.getValue());

                    // The pick-up point key is used as the address id. The point's name and value,
                    // joined by "，", form the address text sent to the server.
                    mAddressId = mention.getKey();
                }
            } else {
                // 修复【异常配送方式】
                mDeliveryType = DELIVERY_TYPE_ADDRESS;
                // Preset so the change request still carries text when the user has no saved
                // address; mAddressId stays null in that case.
                mRecvAddress = "送货上门";

                // 设置【送货上门】时的地址信息
                mAddressId = null;

                if (mAddressIndex >= mAddressList.size()) {
                    mAddressIndex = 0;
                }

                // 设置【送货上门】时的地址信息
                if (mAddressList.size() > 0) {
                    Address address = mAddressList.get(mAddressIndex);

                    mRecvName = address.getName();
                    mRecvMobile = address.getMobilePhone();
                    String[] region = address.getRegionName().split(",");
                    // Uses the same last-region rule as onActivityResult: "Province,City,District"
                    // plus "12 Main Rd" gives "District12 Main Rd".
                    mRecvAddress = String.format("%s%s", region[region.length - 1], address.getAddress());

                    mAddressId = address.getAddressId();
                }
            }
            // Only the delivery type and the address text are sent; mAddressId stays local until
            // submit.
            AddressApi.change(mLoginName, mLoginPwd, mDeliveryType, mRecvAddress,
                    mChangeHandler);
        }
    }


    /**
     * Handles the last step of the load chain. Every outcome leaves the page either rendered or
     * covered by an error or login state.
     */
    private final JsonHttpResponseHandler mConfirmHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // A null parse result or a failed status takes the error branch. That branch shows
                // the server message when there is one, otherwise the fallback text, and turns the
                // empty layout into a tap-to-retry error.
                if (result != null && result.isOK()) {
                    // 更新加载状态
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setOptionContent("");
                    // Hiding the empty layout reveals the page, which happens only on success.
                    mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                    // 获取商品列表
                    try {
                        // The page data sits under "cart". A missing key is logged and the page
                        // keeps its previous content, with the loading layout already hidden.
                        CartConfirm cartConfirm = JsonUtils.getObject(response.getJSONObject("cart").toString(), CartConfirm.class);
                        updateConfirm(cartConfirm);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String tips = "购物车订单查询失败，请稍后重试";

                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }

                    // 更新加载状态
                    AppContext.showToast(tips);
                    mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_error));
                    mEmptyLayout.setOptionContent("点击刷新");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        }

        // Network failures show the retry error without a toast. Tapping it reloads the addresses
        // and mentions.
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }

            // 更新加载状态
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_error));
            mEmptyLayout.setOptionContent("点击刷新");
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            // Hides the loading dialog after any outcome. This closes the dialogs shown before
            // user-triggered refreshes.
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };
    /**
     * The isInit flag is stored for updateConfirm and is also sent to the server with the request.
     */
    private void queryConfirm(boolean isInit) {
        mIsInit = isInit;

        if (!AppContext.getInstance().isLogin()) {
            // 当前未登录，提示并跳转到登录页面
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            mUserId = AppContext.getInstance().getLoginUser().getId();
            mLoginName = AppContext.getInstance().getLoginName();
            // Each confirm sends the current goods, the per-store deduction flags and the
            // surcharge together with isInit.
            mLoginPwd = AppContext.getInstance().getLoginPwd();

            // 查询购物车商品
            CartApi.confirm(mUserId, mLoginName, mLoginPwd, mGoodsList, mStoreDuctibleList, null, mSurCharge, isInit, mConfirmHandler);
        }
    }


    /**
     * Fills the cached delivery time list for showDelivery. Its onFinish closes the dialog opened
     * by onDeliveryClick.
     */
    private final JsonHttpResponseHandler mDeliveryHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result.isOK()) {
                    try {
                        JSONArray deliveryArray = response.getJSONArray("result");
                        // Entries are appended without clearing. onDeliveryClick fetches only
                        // while the list is empty, so a further fetch happens only if this one
                        // added nothing.
                        for (int i = 0; i < deliveryArray.length(); i++) {
                            JSONObject deliveryJson = deliveryArray.getJSONObject(i);
                            DeliveryTime delivery = JsonUtils.getObject(deliveryJson.toString(), DeliveryTime.class);
                            mDeliveryTimeList.add(delivery);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // showDelivery runs after success and failure alike. With nothing loaded, it shows
                // the "cannot change" toast.
                showDelivery();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }

            showDelivery();
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    };
    /***********************************TACTIC CODE END********************************************/



    /************************************ORDER CODE START*****************************************/
    private final JsonHttpResponseHandler mSubmitHandler = new JsonHttpResponseHandler() {
        // Handles the submit reply; a success moves on to queryOrderStatus with the returned
        // orderNo.
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // On success the loading dialog stays up and the order number goes straight into
                // the status query. The dialog is hidden only on the failure branches.
                if (result != null && result.isOK()) {
                    try {
                        String orderNo = response.getString("orderNo");
                        queryOrderStatus(orderNo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    hideLoadingDialog();
                    String tips = "订单提交失败，请稍后重试";

                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }

                    AppContext.showToast(tips);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }

            // 提示网络请求失败
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) {
                return;
            }
        }
    };
    /**
     * Asks the user to confirm the receiver phone, delivery kind, address and time in a dialog.
     * Only its confirm button sends the order.
     */
    private void queryOrderSubmit() {
        // 【步骤 0】 未登录判断
        if (!AppContext.getInstance().isLogin()) {
            // 当前未登录，提示并跳转到登录页面
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            // 显示确认地址信息弹框，提示是否修改收货地址
            String message = "联系电话：" + mRecvMobile + "<br/>";
            // The message joins its lines with "<br/>" markers. The time line shows index 0 of
            // mStoreDeliveryTime, or "商家配送" when none is chosen.
            if (mDeliveryType.equals(DELIVERY_TYPE_MENTION)) {
                message += "社区自提：";
            } else {
                message += "送货上门：";
            }
            message += mRecvAddress + "<br/>";
            String time = "商家配送";
            if (mStoreDeliveryTime != null && mStoreDeliveryTime.size() > 0) {
                time = mStoreDeliveryTime.get(0);
            }
            message += "送货时间：" + time + "<br/>";
            final CommonDialog cartDialog = new CommonDialog(this);
            cartDialog.setCancelable(true);
            cartDialog.setCanceledOnTouchOutside(true);
            cartDialog.setTitle("地址确认");
            cartDialog.setMessage(message);
            // The "修改" button gets no listener here, so no action follows it; changes are made on
            // the page itself.
            cartDialog.setNegativeButton("修改", null);
            cartDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String userId = AppContext.getInstance().getLoginUser().getId();
                    mLoginName = AppContext.getInstance().getLoginName();
                    mLoginPwd = AppContext.getInstance().getLoginPwd();
                    // The name and phone are taken from the displayed text views rather than from
                    // mRecvName and mRecvMobile.
                    String recvName = mTvName.getText().toString();
                    String recvMobile = mTvMobile.getText().toString();
                    String deliveryDate = "";
                    String deliveryTime = "商家配送";
                    // Time and date are sent only when both exist. A one-entry list shows its time
                    // in the dialog, but the order is sent with "商家配送" and an empty date.
                    if (mStoreDeliveryTime != null && mStoreDeliveryTime.size() >= 2) {
                        deliveryTime = mStoreDeliveryTime.get(0);
                        deliveryDate = mStoreDeliveryTime.get(1);
                    }

                    // 提交订单
                    showLoadingDialog();
                    // Submits the goods with every setting gathered on this page: deduction flags,
                    // surcharge, receiver, delivery date and time, delivery type, pay mode,
                    // address id and invoice fields.
                    OrderApi.submit(userId, mLoginName, mLoginPwd, mGoodsList,
                            mStoreDuctibleList, mSurCharge, null,
                            recvName, recvMobile, deliveryDate, deliveryTime, mDeliveryType, mPayMode, mAddressId, mInvoiceNeed, mInvoiceType, mInvoiceName,
                            mSubmitHandler);

                    dialog.dismiss();
                }
            });
            cartDialog.show();
        }
    }


    private final JsonHttpResponseHandler mStatusHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            if (!isFinishing()) {
                TLog.json(AppApi.TAG, response.toString());

                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if (result != null && result.isOK()) {
                    try {
                        // The order sits under "orderMain". On a missing key the dialog is hidden,
                        // a toast is shown and no navigation happens.
                        OrderMain orderMain = JsonUtils.getObject(response.getJSONObject("orderMain").toString(), OrderMain.class);
                        updateOrderMain(orderMain);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoadingDialog();
                        AppContext.showToast("订单状态查询失败，请稍后重试");
                    }
                } else {
                    hideLoadingDialog();
                    String tips = "订单状态查询失败，请稍后重试";

                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }

                    AppContext.showToast(tips);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            if (isFinishing()) {
                return;
            }

            // 提示网络请求失败
            hideLoadingDialog();
            AppContext.showToast(R.string.tips_network_failed);
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (isFinishing()) {
                return;
            }
        }
    };
    /**
     * Called only from the submit reply with its order number. The loading dialog from submit is
     * still shown while this runs.
     */
    private void queryOrderStatus(String orderNo) {
        // 【步骤 0】 未登录判断
        if (!AppContext.getInstance().isLogin()) {
            // 当前未登录，提示并跳转到登录页面
            mEmptyLayout.setNoDataContent(getString(R.string.cart_order_empty_login));
            mEmptyLayout.setOptionContent("立即登录");
            mEmptyLayout.setErrorType(EmptyLayout.NO_LOGIN);
        } else {
            String userId = AppContext.getInstance().getLoginUser().getId();
            // On success, the status handler opens the order screen.
            OrderApi.status(userId, orderNo, mStatusHandler);
        }
    }
    /***********************************ORDER CODE END********************************************/
}
