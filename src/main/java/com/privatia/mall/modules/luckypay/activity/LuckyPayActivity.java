/*
 * Runs the scan-to-pay screen: a store comes from the launching intent, a scan result or a search,
 * the user enters an amount, and the screen works out coupon, point and cash deductions before
 * offering a payment channel. Each new store passes through refreshStore, which rejects it if its
 * id or name is empty and otherwise triggers recalculate. recalculate runs coupon, points, cash
 * and total in that order, because each step subtracts the deductions already stored in the shared
 * fields. Network work goes through AsyncWorker callbacks that are given this activity. Other
 * screens report back through onActivityResult by request code: 1 for login, 2 for the coupon
 * choice, 3 to run the order task, 4 to reset and 5 for a scan.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartItem2;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;
import com.privatia.mall.modules.luckypay.LuckyPayConfig;
import com.privatia.mall.modules.luckypay.LuckyPayCouponData;
import com.privatia.mall.modules.luckypay.LuckyPayItem;
import com.privatia.mall.modules.luckypay.LuckyPayOrder;
import com.privatia.mall.modules.luckypay.LuckyPayQuote;
import com.privatia.mall.modules.luckypay.LuckyPayStore;
import com.privatia.mall.modules.luckypay.adapter.LuckyPayAdapter;
import com.privatia.mall.modules.luckypay.service.LuckyPayRequest;
import com.privatia.mall.modules.luckypay.service.LuckyPayService;
import com.privatia.mall.modules.luckypay.service.LuckyPayServiceImpl;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.widgets.ActionSheetDialog;
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.SubListView;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.lang.ApplicationUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 扫码支付
 *
 */
public class LuckyPayActivity extends BaseActivity {

	// 二维码扫描的结果
	String scanCode;
	/** 搜索关键字 **/
	String keyword;
	// 扫码得到的商家
	LuckyPayStore store;
	/**
	 * Every deduction and the total are computed from this amount, and onLuckyPay refuses to pay
	 * while it is 0 or less.
	 */
	float amount; // 支付总额
	// 折扣相关
	String couponDeductId; // 抵扣券编号，如果默认为使用，则填写面值最大的券编号
	/**
	 * Only the calculate methods write these deduction fields; later steps of recalculate and
	 * updateTotal read them.
	 */
	private float couponDeduct; // 抵扣劵金额
	private float pointDeduct; // 积分抵扣金额
	private float cashDeduct; // 现金抵扣金额
	/**
	 * updateTotal reads this value; type "15" adds the coupon value back into the base for the
	 * point hint.
	 */
	private String couponType; // 抵扣券类型

	// 下单相关
	String remark; // 备注
	/**
	 * Created in initData with the platform and the app version filled in.
	 */
	LuckyPayRequest request;
	String payChannel; // 支付渠道

	List<LuckyPayItem> payItems; // 搜索结果列表
	LuckyPayAdapter adapter; // 列表适配器

	CouponPopup couponPopup;
	// 界面UI成员
	private View inputLayout;
	ClearEditText searchEdit; //搜索输入框
	private View storePromptLayout; //店铺选择提示信息
	TextView selectStoreText;
	EditText amountEdit; //支付金额
	View resultLayout; //有结果时包裹层
	View noResultLayout; //无结果时包裹层
	private SubListView listView; //搜索列表
	View loadingLayout;
	private View couponLayout; // 使用抵扣券布局
	CheckBox couponCheckBox;
	private TextView couponLabel;
	private ImageView couponArrow;
	private TextView couponAmountText;
	private View pointLayout; // 使用积分布局
	CheckBox pointCheckBox;
	private ImageView pointArrow;
	private TextView pointAmountText;
	private View cashLayout; // 现金抵扣布局
	CheckBox cashCheckBox;
	private ImageView cashArrow;
	private TextView cashAmountText;
	TextView payAmountText;
	private TextView payHintText;
	AsyncImageView storeImage;

	LuckyPayCouponData couponData; //优惠券数据

	/** 为 false 时不响应输入框文本变化 **/
	boolean suppressTextEvents = true;
	LuckyPayService luckyPayService = new LuckyPayServiceImpl();
    GoodsService2 goodsService = new GoodsServiceImpl2();

    /** 复选框选择事件 */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CouponCheckListener(this);

	/** 单击事件 */
    private View.OnClickListener clickListener = new ClickListener(this);

    /** 任务回调 */
    private AsyncWorker<List<LuckyPayItem>> payItemsWorker = new PayItemsCallback(this);
    /**
     * Each callback is given this activity and runs through executeTask: configWorker once in
     * onCreate, goodsWorker from onTopRightClick, orderWorker after request code 3 and
     * payItemsWorker from search.
     */
    AsyncWorker<LuckyPayStore> storeWorker = new StoreCallback(this);
    AsyncWorker<LuckyPayQuote> quoteWorker = new QuoteCallback(this);
    AsyncWorker<LuckyPayOrder> orderWorker = new OrderCallback(this);
	private AsyncWorker<LuckyPayConfig> configWorker = new ConfigCallback(this);
	private AsyncWorker<List<Goods>> goodsWorker = new GoodsCallback(this);
	AsyncWorker<List<LuckyPayItem>> refreshWorker = new RefreshCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luckypay);

		// The order matters: initData sets store and couponData before refreshStore reads them,
		// and initViews finds the views it touches. Listeners are bound after refreshStore, so its
		// setChecked calls do not fire checkedListener during creation.
		initData();
		initViews();
		refreshStore();
		bindListeners();
        executeTask(configWorker); // 获取支付参数
	}

	@Override
    protected void onResume() {
        super.onResume();
        // 检查登录状态
        if(!session.isLogin()) {
        	// 转到登录界面
        	Intent intent = new Intent(this, LoginActivity.class);
        	this.startActivityForResult(intent, 1);
        }
    }

	@Override
	public void onTopRightClick(View v) {
		// couponData is created in initData only when the launching intent is non-null. With no
		// available coupons, the goods task runs instead of the popup.
		if(couponData.availableCoupons.size() == 0) {
        	executeTask(goodsWorker);
        } else {
        	showCouponPopup();
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1) { //登录返回
			if(resultCode == RESULT_OK) { //登录成功
				// Returns before super.onActivityResult is called, as the successful coupon branch
				// also does.
				return;
			} else {
				//登录失败或取消
				finish(); //退出扫码付界面
			}
		} else if(requestCode == 2) {
			if(resultCode == RESULT_OK) {
				// 刷新抵扣券选择
				couponDeductId = data.getStringExtra("CouponDeductId");
				if(StringUtils.isNotEmpty(couponDeductId)) {
					// setChecked fires checkedListener only when the state changes. An already
					// checked box therefore needs recalculate called here, while an unchecked box
					// is checked and the listener takes over.
					if(couponCheckBox.isChecked()) {
						recalculate();
					} else {
						couponCheckBox.setChecked(true);
					}
				} else {
					// An empty id unchecks the box; calculateCoupon clears couponDeductId whenever
					// the box is unchecked.
					couponCheckBox.setChecked(false);
				}
				return;
			}
		} else if(requestCode == 3) {
			if(resultCode == RESULT_OK) {
				executeTask(orderWorker);
			}
		} else if(requestCode == 4) {
			// 清空输入框
			searchEdit.setText("");
			amountEdit.setText("");
			// 界面其它元素设值默认状态
			couponCheckBox.setChecked(false);
			// These are the defaults set in initViews: only the point box is checked.
			pointCheckBox.setChecked(true);
			cashCheckBox.setChecked(false);
		} else if(requestCode == 5) {
			if(resultCode == RESULT_OK) {
				if (data != null) {
					//获取扫描的结果
					store = (LuckyPayStore) data.getSerializableExtra("luckyStore");
					refreshStore();
				} else {
					makeToast(R.string.luckypay_invalidqrcode);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	* 扫一扫事件
	* @param v
	*/
	public void onStoreScan(View v) {
		showScanPrompt();
		Intent intent = new Intent(this, CaptureActivity.class);
		// The result comes back as request code 5, which onActivityResult reads as a store.
		intent.putExtra("requestCode", 1);
		startActivityForResult(intent, 5);
	}

	/**
	 * 执行扫码付
	 * @param v
	 */
	public void onLuckyPay(View v) {
		// A store and a positive amount are both needed. The sheet then offers three channel
		// labels in the order given, and StoreOptionListener handles the choice.
		if(store == null) {
			makeToast(R.string.luckypay_storealert);
			return;
		}
		if (amount <= 0) {
			makeToast(R.string.luckypay_amountalert);
			return;
		}
		String[] items = new String[] {
				getResources().getString(R.string.Menu_PayByWeixin), //微信支付
				getResources().getString(R.string.Menu_PayByAlipay), //支付宝支付
				getResources().getString(R.string.Menu_PayByUnionpay) //银联支付
		};
		ActionSheetDialog dialog = new ActionSheetDialog(this, R.style.my_dialog, items);
		dialog.setOnSheetItemClickListener(new StoreOptionListener(this));
		dialog.show();
	}

	public void onHidePopWidow(View v) { showScanPrompt(); }

	/**
	 * 初始化数据
	 */
	private void initData() {
		request = new LuckyPayRequest();
		request.platform = "android";
		request.appVersion =  ApplicationUtils.getInstance(this).getAppVersionName();
		// 初始化传递的对象
	    Intent intent = getIntent();
	    if(intent != null) {
	    	// The extra may be absent, which leaves store null until a scan sets it.
	    	store = (LuckyPayStore) intent.getSerializableExtra("luckyStore");
	    	// Both lists start empty, so onTopRightClick can test their size without a null check.
	    	couponData = new LuckyPayCouponData();
	    	couponData.availableCoupons = new ArrayList<CartItem2>();
	    	couponData.unavailableCoupons = new ArrayList<CartItem2>();
	    }
	}

	private void initViews() {
		initHeader();
		initList();
		findViewById(R.id.luckypay_main).setBackgroundResource(R.drawable.bg);

		inputLayout = findViewById(R.id.llInput);
		searchEdit = (ClearEditText) findViewById(R.id.searchEdit);
		searchEdit.requestFocus(); //默认获得焦点

		storePromptLayout = findViewById(R.id.luckypay_prompt);
		selectStoreText = (TextView) findViewById(R.id.luckypay_store);
		amountEdit = (EditText) findViewById(R.id.luckypayEdit);
		couponLayout = findViewById(R.id.couponLayout);
		couponCheckBox = (CheckBox) findViewById(R.id.couponCheckBox);
		couponLabel = (TextView) findViewById(R.id.couponLabel);
		couponArrow = (ImageView) findViewById(R.id.couponArrow);
		couponArrow.setVisibility(View.GONE);
		couponAmountText = (TextView) findViewById(R.id.couponAmountText);
		pointLayout = findViewById(R.id.pointLayout);
		pointCheckBox = (CheckBox) findViewById(R.id.pointCheckBox);
		// Points are used by default; refreshStore checks the coupon and cash boxes once a valid
		// store is set.
		pointCheckBox.setChecked(true);
		pointArrow = (ImageView) findViewById(R.id.pointArrow);
		pointArrow.setVisibility(View.GONE);
		pointAmountText = (TextView) findViewById(R.id.pointAmountText);
		cashLayout = findViewById(R.id.cashLayout);
		cashCheckBox = (CheckBox) findViewById(R.id.cashCheckBox);
		cashArrow = (ImageView) findViewById(R.id.cashArrow);
		cashArrow.setVisibility(View.GONE);
		cashAmountText = (TextView) findViewById(R.id.cashAmountText);
		payAmountText = (TextView) findViewById(R.id.pay_amount);
		payHintText = (TextView) findViewById(R.id.pay_hint);

		storeImage = (AsyncImageView) findViewById(R.id.luckypay_storeImg);
		storeImage.setImageResource(R.drawable.notfound);
	}

	private void initHeader() {
	    //初始化Header
	    findViewById(R.id.header_menu).setVisibility(View.GONE);
	    findViewById(R.id.header_lBtn).setVisibility(View.VISIBLE);
	    findViewById(R.id.header_rLayout).setVisibility(View.VISIBLE);
	    ((TextView) findViewById(R.id.header_title)).setText(R.string.Value_ScanPay);
	    ((TextView) findViewById(R.id.header_rText)).setText(R.string.Value_ScanPayHistory);
	    findViewById(R.id.ivRedDot).setVisibility(View.VISIBLE);
	    ((TextView) findViewById(R.id.tvRedDot)).setText(R.string.Value_ScanPayNew);
	}

	private void bindListeners() {
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
		searchEdit.setOnClickListener(new SearchClickListener(this));
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		// listView的监听事件
		listView.setOnItemClickListener(new StoreItemClickListener(this));

		// All three boxes share one listener, which handles each of them.
		couponCheckBox.setOnCheckedChangeListener(checkedListener);
		pointCheckBox.setOnCheckedChangeListener(checkedListener);
		cashCheckBox.setOnCheckedChangeListener(checkedListener);

		couponLayout.setOnClickListener(clickListener);
		couponLabel.setOnClickListener(clickListener);
		pointLayout.setOnClickListener(clickListener);
		cashLayout.setOnClickListener(clickListener);
		selectStoreText.setOnClickListener(clickListener);
	}

    /**
     * 初始化搜索结果列表
     */
	private void initList() {
		resultLayout = findViewById(R.id.luchypay_result);
		noResultLayout = findViewById(R.id.luchypay_noresult);
		listView = (SubListView) findViewById(R.id.payList);
		loadingLayout = findViewById(R.id.ll_loading);
		View emptyView = findViewById(R.id.ll_empty);
		listView.setEmptyView(emptyView);
		payItems = new ArrayList<>();
		adapter = new LuckyPayAdapter(this, R.layout.item_payment, payItems); //扫码付列表适配器
		listView.setAdapter(adapter);
	}

	private void showResult() {
		storePromptLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		noResultLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	final void showScanPrompt() {
		storePromptLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
		noResultLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
	}

	final void search(String keyword) {
		// An empty keyword shows the scan prompt instead of starting a search.
		if(StringUtils.isEmpty(keyword)) {
			showScanPrompt();
		} else {
			showResult();
			this.keyword = keyword;
			executeTask(payItemsWorker, false);
		}
	}

	private void calculateCoupon() {
		couponDeduct = 0;
		if(couponCheckBox.isChecked()) {
			if(store != null && store.coupons != null) {
				// The automatic pick runs only while no coupon id is set. Once picked, the id
				// stays while the amount meets its minimum, so later recalculations take the
				// specified-id branch. Unchecking the box clears the id.
				if(StringUtils.isNotEmpty(couponDeductId)) {
					for(CartItem2 item : store.coupons) {
						if(couponDeductId.equals(item.id)) {
							// An unparsable minAmount leaves the threshold at 1e9, so that coupon
							// practically never qualifies.
							float term = 1000000000;
							try {
								term = Float.parseFloat(item.minAmount);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The chosen coupon is dropped once the amount falls below its
							// minimum, so the automatic pick below runs again.
							if(!(amount > 0 && (amount - term >= 0))) {
								couponDeductId = null;
							}
							break;
						}
					}
				}
				if(StringUtils.isEmpty(couponDeductId)) {
					// Example: with amount 100, coupon A (face 10, min 50, maxRatio 0.05)
					// qualifies and coupon B (min 200) does not. A is picked, and its cap
					// 100*0.05=5 lowers the deduction to 5.
					for(CartItem2 item : store.coupons) {
						//判断是否达到面额条件
						float term = 1000000000;
						try {
							term = Float.parseFloat(item.minAmount);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(amount > 0 && (amount - term >= 0)) {
							// The test is strict, so of two equal face values the earlier coupon
							// stays. It compares against the running deduction, which may already
							// be capped.
							if(item.faceValue > couponDeduct) {
								couponDeduct = item.faceValue;
								couponDeductId = item.id;
								couponType = item.type;
								// 判断是否达到抵扣券上限
								if(amount > 0) {
									// The cap is amount times maxRatio; the deduction never
									// exceeds it.
									float amt = amount * item.maxRatio;
									if(item.faceValue - amt > 0) {
										couponDeduct = amt;
									}
								}
							}
						}
					}
				} else {
					// If the id matches no coupon of this store, couponDeduct stays 0.
					for(CartItem2 item : store.coupons) {
						// 指定抵扣券
						if(couponDeductId.equals(item.id)) {
							couponDeduct = item.faceValue;
							couponDeductId = item.id;
							couponType = item.type;
							// 判断是否达到抵扣券上限
							if(amount > 0) {
								float amt = amount * item.maxRatio;
								if(item.faceValue - amt > 0) {
									couponDeduct = amt;
								}
							}
						}
					}
				}
			}
			couponAmountText.setText(String.format("-￥%1$.2f", couponDeduct));
		} else {
			// Clearing the id here means checking the box again starts a fresh automatic pick.
			couponDeductId = null;
			couponAmountText.setText("");
		}
		//判断箭头是否显示
		if(store != null && store.coupons != null && !store.coupons.isEmpty()) {
			//显示箭头
			couponArrow.setVisibility(View.VISIBLE);
		} else {
			couponArrow.setVisibility(View.GONE);
		}
		if(store != null && store.maxPointDeduct > 0) {
			pointArrow.setVisibility(View.VISIBLE);
		} else {
			pointArrow.setVisibility(View.GONE);
		}
		if(store != null && store.maxCashDeduct > 0) {
			cashArrow.setVisibility(View.VISIBLE);
		} else {
			cashArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * 计算积分抵扣金额
	 */
	private void calculatePoints() {
		pointDeduct = 0;
		if(pointCheckBox.isChecked()) {
			if(store != null && amount > 0) {
				// Points apply to what the coupon leaves. Example: (100-5)*0.1=9.5, which is
				// capped to 5 when maxPointDeduct is 5.
				float pv = (amount - couponDeduct) * store.pointDeductRate;
				pointDeduct = pv >= store.maxPointDeduct ? store.maxPointDeduct : pv;
			}
			pointAmountText.setText(String.format("-￥%1$.2f", pointDeduct));
		} else {
			pointAmountText.setText("");
		}
	}

	/**
	 * 计算现金抵扣
	 */
	private void calculateCash() {
		cashDeduct = 0;
		if(cashCheckBox.isChecked()) {
			if(store != null) {
				// Cash covers what the coupon and points leave, up to maxCashDeduct. Example:
				// 100-5-5=90, capped to 20.
				float total = amount - couponDeduct - pointDeduct;
				cashDeduct = total >= store.maxCashDeduct ? store.maxCashDeduct : total;
			}
			cashAmountText.setText(String.format("-￥%1$.2f", cashDeduct));
		} else {
			cashAmountText.setText("");
		}
	}

	/**
	 * 刷新界面显示的商家信息，并计算折扣
	 */
	private void refreshStore() {
		if(store != null) {
			// A store without id or name only shows the invalid-code toast. The store field drops
			// it and nothing is recalculated.
			if(StringUtils.isEmpty(store.storeId) || StringUtils.isEmpty(store.storeName)) {
				makeToast(R.string.luckypay_invalidqrcode);
				store = null;
			} else {
				//处理商家名称 更新界面显示
				suppressTextEvents = false;
				searchEdit.setText(store.storeName);
				searchEdit.setSelection(store.storeName.length());
				suppressTextEvents = true;
				// Clearing the coupon id and checking coupon and cash starts the automatic coupon
				// pick and the cash deduction for the new store.
				couponDeductId = null;
				couponCheckBox.setChecked(true);
				cashCheckBox.setChecked(true);
				recalculate();
			}
		}
	}

	/**
	 * 重新计算抵扣券、积分和现金
	 */
	final void recalculate() {
		calculateCoupon();
		calculatePoints();
		calculateCash();
		updateTotal();
	}

	/**
	 * 更新支付金额
	 */
	private void updateTotal() {
		payAmountText.setText("");
		payHintText.setVisibility(View.GONE);
		if(amount > 0) {
			// Example: 100-5-5=90 gives v, and after 20 cash the amount to pay is 70.00. The point
			// hint uses v, not the amount to pay.
			float v = amount - couponDeduct - pointDeduct;
			float total = v - cashDeduct;
			// 如果选择的抵扣券里现金券则支付时加上现金券面值
			if("15".equals(couponType)) {
				v += couponDeduct;
			}
			if(store != null) {
				String s = getResources().getString(R.string.luckypay_pointprompt);
				// The point hint is v times pointRate; for example, 90*0.01 shows 0.9. It is
				// hidden while there is no store.
				float point = v * store.pointRate;
				payHintText.setVisibility(View.VISIBLE);
				payHintText.setText(String.format(s, point));
			}
			payAmountText.setText(String.format("%1$.2f", total));
		}
	}

	/**
	 * 弹出抵扣券窗口
	 */
	final void showCouponPopup() {
		// The popup gets the screen metrics, the shared couponData and a callback bound to this
		// activity.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		couponPopup = new CouponPopup(this, dm, couponData, new PopupCallback(this));
		couponPopup.show();
	}
}
