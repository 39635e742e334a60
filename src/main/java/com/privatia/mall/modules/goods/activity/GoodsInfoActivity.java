/*
 * Shows one product's detail page and turns the shopper's choices into favorites, cart entries or
 * an order. onCreate binds the views and reads the product id from the launching intent. Each
 * onResume runs the goods loader and refreshes the cart badge, and bindGoods copies a loaded Goods
 * into the prices, stock state, specs, ratings and detail web view. The quantity box is the shared
 * state most handlers read: the step buttons change it by the product's step, then
 * clampMaxQuantity and clampMinQuantity pull it back within stock, purchase limit and minimum,
 * formatted for the unit type. Actions that need login start LoginActivity with request code 1, 2
 * or 3, and onActivityResult replays the same action once login succeeds.
 */
package com.privatia.mall.modules.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.common.ShareInfo;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;
import com.privatia.mall.modules.cart.CartItem;
import com.privatia.mall.modules.cart.activity.CartActivity;
import com.privatia.mall.modules.cart.service.CartService;
import com.privatia.mall.modules.cart.service.CartServiceImpl;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.GoodsSpecItem;
import com.privatia.mall.modules.goods.GoodsSpecOption;
import com.privatia.mall.modules.goods.adapter.GoodsSpecAdapter;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.order.activity.ConfirmOrderActivity;
import com.privatia.mall.search.ui.SearchActivity;
import com.privatia.mall.modules.store.activity.ContactDialog;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;
import com.privatia.mall.widgets.OnScrollChangeListener;
import com.privatia.mall.widgets.ScrollViewContainer;
import com.garnerex.widget.SubListView;
import com.privatia.mall.widgets.SingleSelectCheckBoxs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.rpc.RpcException;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * Also receives scroll-state changes from the ScrollViewContainer registered in initViews, which
 * show or hide the floating button.
 */
public class GoodsInfoActivity extends BaseActivity implements
		OnScrollChangeListener {

	/**
	 * Started from refreshCartCount only when the session is logged in; for guests the badge comes
	 * from the local cart instead.
	 */
	AsyncWorker<List<CartItem>> cartCountTask = new CartCountWorker(this);

	CollectService collectService = new CollectServiceImpl();

	/**
	 * collectTargetId and collectType are set together before collectTask or uncollectTask runs:
	 * type "0" with the product id proId, or type "1" with the store id from goods.
	 */
	String collectTargetId;

	String collectType;

	/**
	 * Product id taken from the "proId" intent extra in initData; also used as the favorite target
	 * and passed to the comment list.
	 */
	String proId;

	/**
	 * Filled from the session in initData when logged in, and read again in onActivityResult after
	 * a successful login.
	 */
	String userId;

	CartService cartService = new CartServiceImpl();

	private LinearLayout specContainer;

	private AsyncWorker<ShareInfo> shareTask = new ShareWorker(this);

	GoodsService2 goodsService = new GoodsServiceImpl2();

	private AsyncImageView promoImage;
	private TextView promoText, promoDescText;
	private LinearLayout commentStarsLayout, serviceStarsLayout;
	private TextView commentScoreText, salesText, serviceScoreText;
	private AsyncImageView shopLogo;
	private TextView shopNameText;
	private TextView strikePriceText;

	private TextView goodRateText, middleRateText, badRateText;
	/**
	 * Suffix appended to the quantity summary, with one "、"-prefixed value per spec option,
	 * rebuilt from empty by each bindGoods; e.g. option values Red and XL give "、Red、XL".
	 */
	private String specSummary;

	/**
	 * Path under external storage that copyLogoToStorage writes the bundled logo to; initData sets
	 * it before the copy.
	 */
	String imageCachePath;
	private Button floatingBtn;

	/**
	 * Null until bindGoods runs, so click handlers that read it check for null first and show a
	 * reload hint.
	 */
	Goods goods;
	ImageView favoriteIcon;
	TextView favoriteText;
	ImageView followIcon;
	TextView followText;

	TextView cartBadgeText;
	private View moreBar;
	private ViewPager imagePager;
	private WebView detailWebView;
	private PagerAdapter pagerAdapter = new ImagePagerAdapter(this);
	private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);
	TextView photoCountText;
	private TextView titleText;
	private TextView subtitleText;
	private TextView priceText;
	private TextView marketPriceText;
	private TextView tagText;
	private TextView discountText;
	private TextView serviceTagText;
	private TextView stockText;
	private View storeRowLayout;
	private View storeRowEmpty;
	private TextView storeNameText;
	private View serviceInfoRow;
	private TextView serviceInfoText;
	private View specRow;
	private TextView stockStatusText;
	private TextView startTimeText;
	private TextView endTimeText;
	private View specsHeader;
	private View specsBody;
	private TextView specTitleText;
	private ImageView specThumb;
	private SubListView specList;
	private TextView summaryText;
	private ImageView specArrow;
	private View specPanel;
	EditText quantityEdit;
	private Button minusBtn;
	private Button plusBtn;
	private View promotionsBar;
	private View promoTag1;
	private View promoTag2;
	private View promoTag3;
	private View promoTag4;

	private ScrollView scrollView;
	private ScrollViewContainer scrollContainer;
	private View detailContainer;
	/**
	 * Text watcher on quantityEdit; every programmatic setText on that box in this class is
	 * wrapped by setting its isUpdating flag to true and then back to false.
	 */
	private QuantityWatcher quantityWatcher = new QuantityWatcher(this);

	/**
	 * Backing list shared with specAdapter; bindGoods clears and refills this same list object and
	 * then notifies the adapter, so the list must not be replaced.
	 */
	private List<GoodsSpecItem> specItems;
	private GoodsSpecAdapter specAdapter;

	// 按库存和限购数量限制购买数量
	final void clampMaxQuantity() {
		// Pulls the quantity box down to the smaller of stock and purchase limit, and disables the
		// plus button when either bound is reached. The limit comes from purchaseLimit; a value of
		// zero or less, or one that fails to parse, means effectively no limit (1e8). Unit type
		// "1" works in floats shown with one decimal, "2" in floats with two decimals, and any
		// other type in integers with the stock's fraction cut off. Example for type "1": stock
		// 5.0, limit 3 and box 4.5 pass the stock check, then 4.5 - 3 >= 0 sets 3, shown as "3.0",
		// with plus disabled.
		boolean isMaxQtyExceed = false;
		if (goods != null) {
			float maxQty = 1.0E8f;
			try {
				maxQty = Float.parseFloat(goods.purchaseLimit);
				// 限购数量不大于0时视为不限购，默认为一亿
				if (maxQty <= 0.0f) {
					maxQty = 1.0E8f;
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
				maxQty = 1.0E8f;
			}
			// Without a stock value no clamping happens, and the plus button is re-enabled below.
			if (StringUtils.isNotEmpty(goods.stock)) {
				try {
					if ("1".equals(goods.unitType)) {
						float stock = Float.parseFloat(goods.stock);
						float qty = Float.parseFloat(quantityEdit.getText()
								.toString());
						DecimalFormat df = new DecimalFormat("0.0");
						// Reaching the stock exactly also counts as exceeded, so the plus button
						// is disabled at the boundary and not only above it.
						if (qty - stock >= 0.0f) {
							qty = stock;
							isMaxQtyExceed = true;
							quantityWatcher.isUpdating = true;
							quantityEdit.setText(df.format(stock));
							quantityWatcher.isUpdating = false;
						}
						if (qty - maxQty >= 0.0f) {
							qty = maxQty;
							isMaxQtyExceed = true;
						}
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(df.format(qty));
						quantityWatcher.isUpdating = false;
					}
					else if ("2".equals(goods.unitType)) {
						float stock = Float.parseFloat(goods.stock);
						float qty = Float.parseFloat(quantityEdit.getText()
								.toString());
						DecimalFormat df = new DecimalFormat("0.00");
						if (qty - stock >= 0.0f) {
							qty = stock;
							isMaxQtyExceed = true;
							quantityWatcher.isUpdating = true;
							quantityEdit.setText(df.format(stock));
							quantityWatcher.isUpdating = false;
						}
						if (qty - maxQty >= 0.0f) {
							qty = maxQty;
							isMaxQtyExceed = true;
						}
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(df.format(qty));
						quantityWatcher.isUpdating = false;
					} else {
						// Integer types drop everything from the first dot on, so stock "12.5"
						// becomes 12, while stock "12" without a dot keeps its full length.
						int index = goods.stock.indexOf(".");
						if (index == -1) {
							index = goods.stock.length();
						}
						int stock = Integer.parseInt(goods.stock
								.substring(0, index));
						int qty = Integer.parseInt(quantityEdit.getText()
								.toString());
						if (qty >= stock) {
							qty = stock;
							isMaxQtyExceed = true;
							quantityWatcher.isUpdating = true;
							quantityEdit.setText(String.valueOf(stock));
							quantityWatcher.isUpdating = false;
						}
						// The int quantity is compared with the float limit, so quantity 3 against
						// limit 3.0 gives 0 and clamps.
						if (qty - maxQty >= 0.0f) {
							qty = (int) maxQty;
							isMaxQtyExceed = true;
						}
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(String.valueOf(qty));
						quantityWatcher.isUpdating = false;
					}

				} catch (final Exception ex) {
					// A parse failure of the stock or of the box text skips the remaining
					// clamping, but the plus button and summary are still updated below.
					ex.printStackTrace();
				}
			}
			// The summary set here has no spec suffix; onProductNumChange calls clampMinQuantity
			// right after, and that call rewrites the summary with specSummary.
			plusBtn.setEnabled(isMaxQtyExceed ? false : true);
			summaryText.setText(quantityEdit.getText().toString()
					+ goods.unit);
		}
	}

	// 按起购数量限制购买数量
	final void clampMinQuantity() {
		// Raises the quantity box to the product's minQuantity when the box is at or below it, and
		// disables the minus button in that case; otherwise it only reformats the box for the unit
		// type. bindGoods replaces an empty minQuantity with "1". Example for an integer type with
		// minQuantity "2.0": the minimum becomes 2, a box of 2 stays 2 with minus disabled, and a
		// box of 3 keeps minus enabled.
		boolean isMinQtyExceed = false;
		if (goods != null) {
			try {
				if ("1".equals(goods.unitType)) {
					float minQty = Float.parseFloat(goods.minQuantity);
					float qty = Float.parseFloat(quantityEdit.getText()
							.toString());
					DecimalFormat df = new DecimalFormat("0.0");
					if (minQty - qty >= 0.0f) {
						qty = minQty;
						isMinQtyExceed = true;
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(df.format(qty));
						quantityWatcher.isUpdating = false;
					} else {
						// The else branch still rewrites the box, so under type "1" a typed "1.55"
						// is shown as one-decimal text.
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(df.format(qty));
						quantityWatcher.isUpdating = false;
					}

				}
				else if ("2".equals(goods.unitType)) {
					float minQty = Float.parseFloat(goods.minQuantity);
					float qty = Float.parseFloat(quantityEdit.getText()
							.toString());
					DecimalFormat df = new DecimalFormat("0.00");
					if (minQty - qty >= 0.0f) {
						qty = minQty;
						isMinQtyExceed = true;
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(df.format(qty));
						quantityWatcher.isUpdating = false;
					} else {
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(df.format(qty));
						quantityWatcher.isUpdating = false;
					}
				} else {
					int index = goods.minQuantity.indexOf(".");
					if (index == -1) {
						index = goods.minQuantity.length();
					}
					int minQty = Integer.parseInt(goods.minQuantity.substring(0, index));
					int qty = Integer.parseInt(quantityEdit.getText()
							.toString());
					if (minQty >= qty) {
						qty = minQty;
						isMinQtyExceed = true;
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(String.valueOf(qty));
						quantityWatcher.isUpdating = false;
					} else {
						quantityWatcher.isUpdating = true;
						quantityEdit.setText(String.valueOf(qty));
						quantityWatcher.isUpdating = false;
					}
				}
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			minusBtn.setEnabled(isMinQtyExceed ? false : true);
			// The final summary is the box text, the unit and the spec suffix; e.g. "2" + "kg" +
			// "、Red" gives "2kg、Red".
			summaryText.setText(quantityEdit.getText().toString()
					+ goods.unit+specSummary);
		}
	}

	/**
	 * Copies the asset ic_logo.png byte for byte to imageCachePath in 1024-byte chunks. read
	 * returns -1 at the end of the stream, which the len <= 0 test stops on. Any IOException is
	 * printed and the copy is abandoned.
	 */
	private void copyLogoToStorage() {
		try {
			final OutputStream out1 = new FileOutputStream(imageCachePath);
			final InputStream is2 = this.getAssets().open("ic_logo.png");
			final byte[] bytes = new byte[1024];
			for (;;) {
				final int len = is2.read(bytes);
				if (len <= 0) {
					break;
				}
				out1.write(bytes, 0, len);
			}
			out1.flush();
			is2.close();
			out1.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	// 点击立即购买后到确认订单界面
	private void buyNow() {
		// Builds a one-item order from the current product and the raw quantity text, and hands it
		// to ConfirmOrderActivity under the "productList" extra without going through the cart.
		// Reached directly when logged in, or from onActivityResult with request code 3.
		if (goods == null) {
			this.makeToast("获取商品信息失败，请刷新后重试！");
			return;
		}
		final CartItem cit = new CartItem();
		cit.productId = goods.productId;
		cit.type = "0";
		cit.quantity = quantityEdit.getText()
				.toString();
		final ArrayList<CartItem> cartItemList = new ArrayList<CartItem>();
		cartItemList.add(cit);
		final Intent intent = new Intent(this, ConfirmOrderActivity.class);
		intent.putExtra("productList", cartItemList);
		GoodsInfoActivity.this.startActivity(intent);
	}

	/**
	 * True for any non-empty string except the literals "0" and "0.0"; it compares text only and
	 * never parses a number.
	 */
	private boolean isPositiveValue(String val) {
		return StringUtils.isNotEmpty(val) && !"0".equals(val)
				&& !"0.0".equals(val);
	}

	/**
	 * Fills the fmt_photo_count resource with the 1-based position and the image count; bindGoods
	 * passes 1 for the first page.
	 */
	String formatCountText(int pos, int size) {

		String fmtstr = getResources().getString(R.string.fmt_photo_count);
		return String.format(fmtstr, pos, size);
	}

	private AsyncWorker<Void> addToCartTask = new AddToCartWorker(this);

	AsyncWorker<Goods> goodsLoader = new GoodsLoadWorker(this);

	private AsyncWorker<Void> collectTask = new CollectWorker(this);

	private AsyncWorker<Void> uncollectTask = new UncollectWorker(this);

	/**
	 * After the base handling, a failure whose description is exactly "商品已关注" switches the
	 * favorite icon to its pressed image; the favorite label text is left unchanged.
	 */
	@Override
	protected void handleRpcException(final RpcException ex) {
		super.handleRpcException(ex);
		if (ex.getDescription().equals("商品已关注")) {
			favoriteIcon.setImageResource(R.drawable.ic_favorite_press);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Cancelled or failed results, such as a closed login screen, fall back to the base
		// handling and resume nothing.
		if (resultCode != Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Read after login so the id belongs to the user who just signed in.
		userId = session.getUser().getId();
		// Request codes match the login launches: 1 from onCollectBtnClick replays the product
		// favorite toggle, 2 from onShopCollectClick replays the store follow toggle, and 3 from
		// onBuyNowBtnClick continues to buyNow.
		switch (requestCode) {
		case 1:
			collectType = "0";
			collectTargetId = proId;
			if ("1".equals(goods.collectFlag)) {
				executeTask(uncollectTask);
			} else {
				executeTask(collectTask);
			}
			break;

		case 2:
			collectType = "1";
			collectTargetId = goods.storeId;
			if ("COLLECTED".equals(goods.storeCollectStatus)) {
				executeTask(uncollectTask);
			} else {
				executeTask(collectTask);
			}
			break;

		case 3:
			buyNow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTopRightBtnClick(final View v) {
		super.onTopRightBtnClick(v);

		// Toggles the more-bar popup; each more-bar action below hides it again before acting.
		if (moreBar.getVisibility() == View.VISIBLE) {
			moreBar.setVisibility(View.GONE);
		} else {
			moreBar.setVisibility(View.VISIBLE);
		}
	}

	public void onMorebarHomeClick(View v) {
		moreBar.setVisibility(View.GONE);
		Intent intent = new Intent(this, MainActivity.class);
		// NEW_TASK combined with CLEAR_TASK empties the current task, so the main screen starts as
		// its only activity and back does not return to this page.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public void onMorebarSearchClick(View v) {
		moreBar.setVisibility(View.GONE);
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	public void onMorebarSharedClick(View v) {
		moreBar.setVisibility(View.GONE);
		// Hides the bar and starts shareTask; nothing here waits for its result.
		executeTask(shareTask);
	}

	public void onPromotionClick(View view) {

	}

	public void onMoreServiceClick(View v) {
		// Passes goods as it is, which is still null if the product has not loaded.
		new MoreServiceDialog(this, R.style.Theme_Invite_Dialog, goods).show();
	}

	// 展开或收起规格面板
	public void onSpecViewClick(View v) {
		// Toggles the spec panel and its arrow, and quantityEdit loses focus either way; only the
		// collapse path asks the scroll view to redraw.
		if (specPanel.getVisibility() == View.VISIBLE) {
			specArrow.setImageResource(R.drawable.ic_arrow_down);
			specPanel.setVisibility(View.GONE);
			this.quantityEdit.clearFocus();
			scrollView.postInvalidate();
		} else {
			specArrow.setImageResource(R.drawable.ic_arrow_up);
			specPanel.setVisibility(View.VISIBLE);
			this.quantityEdit.clearFocus();
		}
	}

	public void onMoreComment(View v) {
		Intent intent = new Intent(this, GoodsCommentListActivity.class);
		// The comment list gets the product id under "commentProId", not "proId".
		intent.putExtra("commentProId", proId);
		startActivity(intent);
	}

	public void onCollectBtnClick(final View v) {
		// Guests log in first with request code 1, so that onActivityResult can finish the toggle.
		if (!session.isLoggedIn()) {
			makeToast(R.string.alert_need_login_collect);
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
			return;
		}
		if (goods == null) {
			makeToast("获取商品信息失败，请刷新后重试！");
			return;
		}
		collectType = "0";
		collectTargetId = proId;
		// 当前是否已经收藏
		if ("1".equals(goods.collectFlag)) {
			executeTask(uncollectTask);
		} else {
			executeTask(collectTask);
		}
	}

	public void onShopCollectClick(final View v) {
		// Same flow as onCollectBtnClick but for the store: request code 2, type "1", target
		// storeId, and the toggle keyed on storeCollectStatus equal to "COLLECTED".
		if (!session.isLoggedIn()) {
			makeToast(R.string.alert_need_login);
			startActivityForResult(new Intent(this, LoginActivity.class), 2);
			return;
		}

		if (goods == null) {
			makeToast("获取商品信息失败，请刷新后重试！");
			return;
		}

		collectType = "1";
		collectTargetId = goods.storeId;
		if ("COLLECTED".equals(goods.storeCollectStatus)) {
			executeTask(uncollectTask);
		} else {
			executeTask(collectTask);
		}
	}

	public void onDetailScaleClick(final View v) {
		// Does nothing, without a toast, when the product is not loaded or has no detail URL;
		// otherwise opens the web screen with the "WebTitle" and "WebUrl" extras.
		if (goods == null || !StringUtils.isNotEmpty(goods.detailUrl)) {
			return;
		}
		Intent i = new Intent(this, JxMallWebActivity.class);
		i.putExtra(
				"WebTitle",
				getResources()
						.getString(R.string.web_title_product_detail));
		i.putExtra("WebUrl", goods.detailUrl);
		startActivity(i);
	}

	public void onShopEntryClick(final View v) {
		if (goods == null) {
			makeToast("获取商品信息失败，请刷新后重试！");
			return;
		}
		final Intent intent = new Intent(this, StoreInfoActivity.class);
		// StoreInfoActivity gets the store id under the "storeId" extra.
		intent.putExtra("storeId", goods.storeId);
		this.startActivity(intent);
	}

	@Override
	public void onScrollChange(final int scrollState) {
		// Only state 1 shows the back-to-top button; any other state hides it.
		if (scrollState == 1) {
			floatingBtn.setVisibility(View.VISIBLE);
		} else {
			floatingBtn.setVisibility(View.GONE);
		}
	}

	public void onServiceBtnClick(final View v) {

		// Screen metrics are measured before the contact check and handed to ContactDialog along
		// with the contact.
		final DisplayMetrics dm = new DisplayMetrics();
		GoodsInfoActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// A missing product or an empty contact stops here with a toast instead of opening the
		// dialog.
		if (goods == null || StringUtils.isEmpty(goods.contact)) {
			makeToast("未找到卖家的相关联系方式！");
			return;
		}

		new ContactDialog(this, dm, goods.contact, null, null,
				new ServiceContactListener(this)).show();
	}

	public void onCartBtnClick(final View v) {
		this.startActivity(new Intent(this, CartActivity.class));
	}

	public void onAddCartBtnClick(final View v) {
		// Logged-in users add through addToCartTask; guests get the item in the session's local
		// cart together with the product's unitType.
		if (goods == null) {
			makeToast("获取商品信息失败，请刷新后重试！");
		} else if (session.isLoggedIn()) {
			executeTask(addToCartTask);
		} else {
			// 未登录时保存到本地购物车
			final CartItem cartItem = new CartItem();
			cartItem.productId = goods.productId;
			cartItem.type = "0";
			cartItem.quantity = quantityEdit.getText()
					.toString();
			session.addToLocalCart(cartItem, goods.unitType);
			// The badge and the session's cart count both take the size of the local cart after
			// the add; the success toast appears only when that size is above zero.
			int count = session.getLocalCart().size();
			session.setCartCount(count);
			if (count <= 0) {
				cartBadgeText.setVisibility(View.GONE);
			} else {
				cartBadgeText.setVisibility(View.VISIBLE);
				cartBadgeText.setText(String.valueOf(count));
				makeToast(R.string.hint_add_cart_ok);
			}
		}
	}

	public void onBuyNowBtnClick(final View v) {
		// Guests log in first with request code 3, and onActivityResult then calls buyNow.
		if (!session.isLoggedIn()) {
			makeToast(R.string.alert_need_login);
			startActivityForResult(new Intent(this, LoginActivity.class), 3);
		} else {
			buyNow();
		}
	}

	/**
	 * Steps the quantity by goods.quantityStep in the direction of the tapped button and formats
	 * it for the unit type. It then clamps to the maximum and the minimum in that order and moves
	 * the cursor to the end. Example for type "2" with step "0.25": box "1.00" plus the plus
	 * button gives "1.25". Integer types cut the step at its dot, so step "2.0" adds 2. Any other
	 * view id only reformats the box.
	 */
	public void onProductNumChange(final View v) {
		try {
			if ("1".equals(goods.unitType)) {
				float unit = Float.parseFloat(goods.quantityStep);
				float qty = Float.parseFloat(quantityEdit.getText().toString());
				DecimalFormat df = new DecimalFormat("0.0");
				if (v.getId() == R.id.btn_minus) {
					qty -= unit;
				} else if (v.getId() == R.id.btn_plus) {
					qty += unit;
				}
				quantityWatcher.isUpdating = true;
				quantityEdit.setText(df.format(qty));
				quantityWatcher.isUpdating = false;
			}

			else if ("2".equals(goods.unitType)) {
				float unit = Float.parseFloat(goods.quantityStep);
				float qty = Float.parseFloat(quantityEdit.getText().toString());
				DecimalFormat df = new DecimalFormat("0.00");
				if (v.getId() == R.id.btn_minus) {
					qty -= unit;
				} else if (v.getId() == R.id.btn_plus) {
					qty += unit;
				}
				quantityWatcher.isUpdating = true;
				quantityEdit.setText(df.format(qty));
				quantityWatcher.isUpdating = false;
			} else {
				int index = goods.quantityStep.indexOf(".");
				if (index == -1)
					index = goods.quantityStep.length();
				int unit = Integer.parseInt(goods.quantityStep.substring(0, index));
				int qty = Integer.parseInt(quantityEdit.getText().toString());
				if (v.getId() == R.id.btn_minus) {
					qty -= unit;
				} else if (v.getId() == R.id.btn_plus) {
					qty += unit;
				}
				quantityWatcher.isUpdating = true;
				quantityEdit.setText(String.valueOf(qty));
				quantityWatcher.isUpdating = false;
			}

		} catch (Exception ex) {
			// A parse failure only skips the step; both clamps still run and may reformat or reset
			// the box.
			ex.printStackTrace();
		}
		// Max first, then min: if stock is below the minimum, the box ends at the minimum, and the
		// min clamp's summary, which carries the spec suffix, is the one left showing.
		clampMaxQuantity();
		clampMinQuantity();
		this.quantityEdit.setSelection(this.quantityEdit.getText().toString()
				.length());
	}

	/**
	 * Fills the whole page from one Goods. The field is assigned first, and the pager adapter
	 * built with this activity is notified right after. Most sections are set to visible or gone
	 * on each call, so binding again replaces the earlier state.
	 */
	final void bindGoods(final Goods goods) {
		this.goods = goods;

		pagerAdapter.notifyDataSetChanged();
		// The photo counter stays hidden, as initViews left it, when the adapter reports no pages.
		if (pagerAdapter.getCount() > 0) {
			photoCountText.setVisibility(View.VISIBLE);
			photoCountText.setText(formatCountText(1, goods.images.size()));
		}
		titleText.setText(goods.name);

		if (StringUtils.isNotEmpty(goods.subtitle)) {
			subtitleText.setVisibility(View.VISIBLE);
			subtitleText.setText(goods.subtitle);
		} else {
			subtitleText.setVisibility(View.GONE);
		}

		String fmt_price = getResources().getString(R.string.format_price);
		int tagRes = R.string.product_level_n;
		// Price priority is a positive specialPrice, then memberPrice, which also picks the silver
		// level tag, then salePrice, else originalPrice; a tagFlag of "1" overrides the tag
		// afterwards. Example: specialPrice "0" and memberPrice "88" give price 88 with the silver
		// tag.
		String price = goods.originalPrice;
		if (isPositiveValue(goods.specialPrice)) {
			price = goods.specialPrice;
		} else if (isPositiveValue(goods.memberPrice)) {
			price = goods.memberPrice;
			tagRes = R.string.product_level_silver;
		} else if (isPositiveValue(goods.salePrice)) {
			price = goods.salePrice;
		}

		if ("1".equals(goods.tagFlag)) {
			tagRes = R.string.product_tag1;
		}

		priceText.setText(String.format(fmt_price, price) + "/" + goods.unit);
		tagText.setText(tagRes);
		// The plain level string is the no-tag marker: it is still set as the text, but the view
		// is then hidden.
		if (tagRes == R.string.product_level_n) {
			tagText.setVisibility(View.GONE);
		} else {
			tagText.setVisibility(View.VISIBLE);
		}

		// Zero discounts are caught by their text forms "0", "0.0" and "0.00", not by parsing.
		if (!StringUtils.isNotEmpty(goods.discount)
				|| "0".equals(goods.discount)
				|| "0.0".equals(goods.discount)
				|| "0.00".equals(goods.discount)) {
			discountText.setVisibility(View.GONE);
		} else {
			String fmt = getResources().getString(R.string.discount_info);
			discountText.setText(String.format(fmt, goods.discount));
			discountText.setVisibility(View.VISIBLE);
		}

		// The original price always goes into the struck-through market price line set up in
		// initViews.
		marketPriceText.setText(String.format(fmt_price, goods.originalPrice) + "/"
				+ goods.unit);
		// Joins the fixed-price and double-deal labels with a full-width slash when both flags are
		// "1"; an empty result hides the line.
		String tag = "";
		if ("1".equals(goods.fixedPriceFlag)) {
			tag = getResources().getString(R.string.goods_tag_fixprice);
		}
		if ("1".equals(goods.doubleDealFlag)) {
			if (StringUtils.isNotEmpty(tag)) {
				tag += "／";
			}
			tag += getResources().getString(R.string.goods_tag_double_deal);
		}
		if (StringUtils.isEmpty(tag)) {
			serviceTagText.setVisibility(View.GONE);
		}
		serviceTagText.setText(tag);

		if (StringUtils.isNotEmpty(goods.serviceInfo)) {
			serviceInfoRow.setVisibility(View.VISIBLE);
			serviceInfoText.setText(goods.serviceInfo);
		}

		// The stock format is the product_kc string with the unit appended, filled with
		// stockDisplay, or with "0" when that is empty.
		String fmt_stockinfo = getResources().getString(R.string.product_kc) + goods.unit;
		String str = goods.stockDisplay;
		if (StringUtils.isEmpty(str)) {
			str = "0";
		}
		stockText.setText(String.format(fmt_stockinfo, str));

		// The promotion row shows only when both the name and the id are present, and its click
		// listener carries that id; otherwise the empty placeholder row takes its place.
		if (StringUtils.isNotEmpty(goods.promotionName)
				&& StringUtils.isNotEmpty(goods.promotionId)) {
			storeRowLayout.setVisibility(View.VISIBLE);
			storeRowEmpty.setVisibility(View.GONE);
			storeNameText.setText(goods.promotionName);
			final String id = goods.promotionId;
			storeRowLayout.setOnClickListener(new PromotionClickListener(this, id));
		} else {
			storeRowLayout.setVisibility(View.GONE);
			storeRowEmpty.setVisibility(View.VISIBLE);
		}

		// A spec id that is empty or "0" hides the spec list. Otherwise the list is cleared and
		// refilled with one item per spec value, or one item without a value when there are none,
		// so a repeated bind replaces the items rather than appending to them.
		if (StringUtils.isNotEmpty(goods.specId) && !"0".equals(goods.specId)) {
			// 储存规格数组
			specsHeader.setVisibility(View.VISIBLE);
			specsBody.setVisibility(View.VISIBLE);
			specTitleText.setText(goods.specName);
			specItems.clear();
			if (goods.specValues != null && goods.specValues.size() > 0) {
				for (int i = 0; i < goods.specValues.size(); i++) {
					GoodsSpecItem gsi = new GoodsSpecItem();
					gsi.specId = goods.specId;
					gsi.specName = goods.specName;
					gsi.specLabel = goods.specLabel;
					gsi.specValue = goods.specValues.get(i);
					specItems.add(gsi);
				}
			} else {
				GoodsSpecItem gsi = new GoodsSpecItem();
				gsi.specId = goods.specId;
				gsi.specName = goods.specName;
				gsi.specLabel = goods.specLabel;
				specItems.add(gsi);
			}
			specAdapter.notifyDataSetChanged();
		} else {
			specsHeader.setVisibility(View.GONE);
			specsBody.setVisibility(View.GONE);
		}
		// 设置起购数量
		if (StringUtils.isEmpty(goods.minQuantity)) {
			// Writes the default back into goods so the clamps also read "1".
			goods.minQuantity = "1";
		}
		String tempstr1 = goods.minQuantity;

		// 不是浮点数的话， 去除多余的0或小数点
		if (StringUtils.isEmpty(goods.unitType) || "0".equals(goods.unitType)) {
			// For unit type empty or "0", the minimum is shown without its fraction, e.g. "2.00"
			// becomes "2"; other types keep the raw text.
			int index = tempstr1.indexOf(".");
			if (index == -1) {
				index = tempstr1.length();
			}
			tempstr1 = tempstr1.substring(0, index);
		}
		this.quantityEdit.setText(tempstr1);
		this.quantityEdit.clearFocus();

		// The option container starts hidden and the suffix empty; both are rebuilt only when
		// specOptions has entries.
		this.specContainer.setVisibility(View.GONE);
		this.specSummary = "";
		if (goods.specOptions != null && !goods.specOptions.isEmpty()) {

			specContainer.setVisibility(View.VISIBLE);
			specContainer.removeAllViews();
			for (GoodsSpecOption option : goods.specOptions) {
				View specView = this.getLayoutInflater().inflate(
						R.layout.goods_spec_label_item, null);
				TextView specNameText = (TextView) specView
						.findViewById(R.id.goodsSpecLabelText);
				specNameText.setText(option.title);

				// Each option adds "、" and its current value to the summary suffix, in list order.
				this.specSummary = this.specSummary + "、" + option.value;
				SingleSelectCheckBoxs optionsBox = (SingleSelectCheckBoxs) specView
						.findViewById(R.id.goodsSpecOptionsView);
				optionsBox
						.setItemWidth((int) AndroidUtils.convertDpToPixel(this, 100) / 160);
				// Child values are keyed by their index, so the enable state and the selection
				// below address them by the same position.
				Map<Integer, String> optionValues = new HashMap<Integer, String>();
				for (int i = 0; i < option.children.size(); i++) {
					GoodsSpecOption opt = option.children.get(i);
					optionValues.put(i, opt.value);

				}
				// Data is set with position 0 selected. The loop then disables children whose
				// available is "0" and moves the selection to the child whose valueId matches the
				// option's current valueId.
				optionsBox.setData(optionValues, 0);
				for (int i = 0; i < option.children.size(); i++) {
					GoodsSpecOption opt = option.children.get(i);
					if ("0".equals(opt.available)) {
						optionsBox.setItemEnabled(i, false);
					}
					if (option.valueId.equals(opt.valueId)) {
						optionsBox.setSelectPosition(i);
					}
				}
				final List<GoodsSpecOption> options = option.children;
				optionsBox
						.setOnSelectListener(new SpecSelectListener(this, options));
				this.specContainer.addView(specView);
			}
		}
		// The initial summary uses the minimum quantity, the unit and the spec suffix.
		summaryText.setText(tempstr1
				+ goods.unit+specSummary);
		specRow.setVisibility(View.GONE);
		// The sale-window row appears only when both the start and end times are present, and its
		// status line compares stock with the minimum quantity.
		if (StringUtils.isNotEmpty(goods.startTime)
				&& StringUtils.isNotEmpty(goods.endTime)) {
			specRow.setVisibility(View.VISIBLE);

			// Unparsable stock keeps 100 and an unparsable minimum falls back to 0.01, so with bad
			// stock text the line shows in stock unless the minimum is above 100. A positive
			// purchaseLimit appends the per-person limit and unit; e.g. limit "2" and unit "kg"
			// add "，每人限购 2 kg" after "有货".
			float maxQty = 100.0f;
			try {
				maxQty = Float.parseFloat(goods.stock);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			float limitQty;
			try {
				limitQty = Float.parseFloat(goods.purchaseLimit);
			} catch (final Exception ex) {
				ex.printStackTrace();
				limitQty = 0.0f;
			}
			String extraStatus = null;
			if (limitQty > 0) {
				extraStatus = "，每人限购 " + goods.purchaseLimit + " " + goods.unit;
			}
			float minQty;
			try {
				minQty = Float.parseFloat(goods.minQuantity);
			} catch (final Exception ex) {
				ex.printStackTrace();
				minQty = 0.01f;
			}
			// 库存不少于起购数量时显示有货
			if (maxQty - minQty >= 0.0f) {
				if (StringUtils.isNotEmpty(extraStatus)) {
					extraStatus = "有货" + extraStatus;
				} else {
					extraStatus = "有货";
				}
				this.stockStatusText.setText(extraStatus);
			} else {
				this.stockStatusText.setText("缺货");
			}
			startTimeText.setText(goods.startTime);
			endTimeText.setText(goods.endTime);
		}

		// Tags 1 to 3 follow their flags, and tag 4 is shown only when fewer than three of them
		// were, so this code makes at most three tags visible. The bar is shown when any tag is.
		promotionsBar.setVisibility(View.GONE);
		int n = 0;
		if ("1".equals(goods.showPromoTag1)) {
			promoTag1.setVisibility(View.VISIBLE);
			n++;
		}
		if ("1".equals(goods.showPromoTag2)) {
			n++;
			promoTag2.setVisibility(View.VISIBLE);
		}
		if ("1".equals(goods.showPromoTag3)) {
			n++;
			promoTag3.setVisibility(View.VISIBLE);
		}
		if ("1".equals(goods.showPromoTag4) && n < 3) {
			n++;
			promoTag4.setVisibility(View.VISIBLE);
		}
		if (n > 0) {
			promotionsBar.setVisibility(View.VISIBLE);
		}

		// The group-buy block shows for a non-empty groupBuyPrice other than "0". Its image loads
		// only when the session allows image loading; otherwise a default picture is used.
		if (StringUtils.isNotEmpty(goods.groupBuyPrice)
				&& !"0".equals(goods.groupBuyPrice)) {

			findViewById(R.id.promotion_info_layout).setVisibility(
					View.VISIBLE);
			String fmt = getResources().getString(R.string.group_strike_price);
			strikePriceText.setText(String.format(fmt, goods.groupBuyPrice));
			if (session.canLoadImages(this)
					&& StringUtils.isNotEmpty(goods.groupImageUrl)) {
				promoImage.loadImage(goods.groupImageUrl);
				promoImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				promoImage
						.setImageResource(R.drawable.ic_default_product_small);
			}
			promoText.setText(goods.groupName);

			salesText.setText(goods.groupSales);

			if (StringUtils.isNotEmpty(goods.groupDescription)) {
				promoDescText.setText(goods.groupDescription);
			}

			// Star row from groupRating: the first character gives the full stars, "_5" anywhere
			// adds one half star, and off stars pad the row to five. Example "4_5": four on, one
			// half, none off, and the score reads "4.5分". If the first character cannot be parsed,
			// five full stars are drawn.
			int defaultWidth = 5;
			int starWidth = (int) AndroidUtils.convertDpToPixel(this, 10) / 160;
			int starHeightHere = (int) AndroidUtils.convertDpToPixel(this, 5) / 160;
			try {
				defaultWidth = Integer.parseInt(goods.groupRating.substring(0, 1));
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			commentStarsLayout.removeAllViews();
			int i = 0;
			for (i = 0; i < defaultWidth; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth,
						0.0f);
				params.setMargins(0, 0, starHeightHere, 0);
				final ImageView iv = new ImageView(this, null);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.star_on);
				commentStarsLayout.addView(iv);
			}
			// A half star is only possible when fewer than five full stars were drawn.
			if (i < 5) {
				if (goods.groupRating.contains("_5")) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth,
							0.0f);
					params.setMargins(0, 0, starHeightHere, 0);
					final ImageView iv = new ImageView(this, null);
					iv.setLayoutParams(params);
					iv.setImageResource(R.drawable.star_half);
					commentStarsLayout.addView(iv);
					i++;
				}
			}
			for (; i < 5; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth,
						0.0f);
				params.setMargins(0, 0, starHeightHere, 0);
				final ImageView iv = new ImageView(this, null);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.star_off);
				commentStarsLayout.addView(iv);
			}

			if (StringUtils.isNotEmpty(goods.groupRating)) {
				commentScoreText.setText(goods.groupRating.replace('_', '.') + "分");
			}

		} else {
			findViewById(R.id.promotion_info_layout).setVisibility(
					View.GONE);
		}

		// The shop logo follows the same image-loading rule as the group image.
		if (session.canLoadImages(this)
				&& StringUtils.isNotEmpty(goods.shopLogoUrl)) {
			shopLogo.loadImage(goods.shopLogoUrl);
			shopLogo.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			shopLogo
					.setImageResource(R.drawable.ic_default_product_small);
		}
		shopNameText.setText(goods.shopName);

		// Same star layout as the group rating, now built from shopRating into the service stars.
		int defaultWidth = 5;
		int starWidth = (int) AndroidUtils.convertDpToPixel(this, 10) / 160;
		int starHeightHere = (int) AndroidUtils.convertDpToPixel(this, 5) / 160;
		try {
			defaultWidth = Integer.parseInt(goods.shopRating.substring(0, 1));
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		serviceStarsLayout.removeAllViews();
		int i = 0;
		for (i = 0; i < defaultWidth; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth, 0.0f);
			params.setMargins(0, 0, starHeightHere, 0);
			final ImageView iv = new ImageView(this, null);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.star_on);
			serviceStarsLayout.addView(iv);
		}
		if (i < 5) {
			if (goods.shopRating.contains("_5")) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth,
						0.0f);
				params.setMargins(0, 0, starHeightHere, 0);
				final ImageView iv = new ImageView(this, null);
				iv.setLayoutParams(params);
				iv.setImageResource(R.drawable.star_half);
				serviceStarsLayout.addView(iv);
				i++;
			}
		}
		for (; i < 5; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(starWidth, starWidth, 0.0f);
			params.setMargins(0, 0, starHeightHere, 0);
			final ImageView iv = new ImageView(this, null);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.star_off);
			serviceStarsLayout.addView(iv);
		}

		// When shopRating is empty, the score text keeps whatever it showed before.
		if (StringUtils.isNotEmpty(goods.shopRating)) {
			serviceScoreText.setText(goods.shopRating.replace('_', '.') + "分");
		}

		// The good, middle and bad rates each show "0" when empty.
		str = "0";
		if (StringUtils.isNotEmpty(goods.goodRate)) {
			str = goods.goodRate;
		}
		goodRateText.setText(str);

		str = "0";
		if (StringUtils.isNotEmpty(goods.middleRate)) {
			str = goods.middleRate;
		}
		middleRateText.setText(str);

		str = "0";
		if (StringUtils.isNotEmpty(goods.badRate)) {
			str = goods.badRate;
		}
		badRateText.setText(str);

		// The embedded web view loads the detail URL on every bind that has one.
		if (StringUtils.isNotEmpty(goods.detailUrl)) {
			detailContainer.setVisibility(View.VISIBLE);
			detailWebView.setVisibility(View.VISIBLE);
			detailWebView.loadUrl(goods.detailUrl);
		} else {
			detailContainer.setVisibility(View.GONE);
			detailWebView.setVisibility(View.GONE);
		}

		// The favorite and follow controls reflect the loaded flags: collectFlag "1" and
		// storeCollectStatus "COLLECTED" pick the pressed image and the remove or followed label.
		if (StringUtils.isNotEmpty(goods.collectFlag) && "1".equals(goods.collectFlag)) {
			favoriteIcon.setImageResource(R.drawable.ic_favorite_press);
			favoriteText.setText(R.string.favorite_action_remove);
		} else {
			favoriteIcon.setImageResource(R.drawable.ic_favorite);
			favoriteText.setText(R.string.favorite_action_add);
		}
		if (StringUtils.isNotEmpty(goods.storeCollectStatus)
				&& "COLLECTED".equals(goods.storeCollectStatus)) {
			followIcon.setImageResource(R.drawable.ic_follow_shop_press);
			followText.setText(R.string.private_info_guanzhu_exist);
		} else {
			followIcon.setImageResource(R.drawable.ic_follow_shop);
			followText.setText(R.string.private_info_guanzhu);
		}

		// Final switch between the have-goods and no-goods layouts, made only when stock is
		// non-empty. Unparsable stock counts as 1 and an unparsable minimum as 0.01; e.g. stock
		// "0.5" with minimum "1" shows the no-goods layout.
		if (StringUtils.isNotEmpty(goods.stock)) {

			float maxQty = 1;
			try {
				maxQty = Float.parseFloat(goods.stock);
			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			float minQty;
			try {
				minQty = Float.parseFloat(goods.minQuantity);
			} catch (final Exception ex) {
				ex.printStackTrace();
				minQty = 0.01f;
			}
			if (maxQty - minQty < 0.0f) {
				findViewById(R.id.linear_goods_info_no_goods)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.linear_goods_info_have_goods)
						.setVisibility(View.GONE);
			} else {
				findViewById(R.id.linear_goods_info_no_goods)
						.setVisibility(View.GONE);
				findViewById(R.id.linear_goods_info_have_goods)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Binds every view once, after setContentView; the handlers and bindGoods use the fields set
	 * here. It also wires the quantity watcher, the spec adapter over specItems, and this activity
	 * as the scroll listener.
	 */
	private void initViews() {

		initTitleBar();

		moreBar = findViewById(R.id.common_morebar_layout_root);

		imagePager = (ViewPager) findViewById(R.id.viewpager);
		imagePager.setAdapter(pagerAdapter);
		imagePager.setOnPageChangeListener(pageListener);
		photoCountText = (TextView) findViewById(R.id.photo_count_text);
		photoCountText.setVisibility(View.GONE);

		titleText = (TextView) findViewById(R.id.goods_title_text);
		subtitleText = (TextView) findViewById(R.id.goods_subtitle_text);
		priceText = (TextView) findViewById(R.id.goods_price_text);
		tagText = (TextView) findViewById(R.id.goods_tag_text);
		discountText = (TextView) findViewById(R.id.goods_discount_text);
		marketPriceText = (TextView) findViewById(R.id.goods_market_price_text);
		// Strikes through the market price text.
		marketPriceText.getPaint().setFlags(
				android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
		serviceTagText = (TextView) findViewById(R.id.goods_service_tag_text);
		stockText = (TextView) findViewById(R.id.goods_stock_text);

		serviceInfoRow = findViewById(R.id.goods_service_info_layout);
		serviceInfoText = (TextView) findViewById(R.id.goods_service_info_text);

		storeRowLayout = findViewById(R.id.store_row_layout);
		storeRowEmpty = findViewById(R.id.store_row_empty);
		storeNameText = (TextView) findViewById(R.id.store_name_text);

		specRow = findViewById(R.id.spec_row);
		stockStatusText = (TextView) findViewById(R.id.stock_status_text);
		startTimeText = (TextView) findViewById(R.id.start_time_text);
		endTimeText = (TextView) findViewById(R.id.end_time_text);

		specsHeader = findViewById(R.id.specs_header);
		specsBody = findViewById(R.id.specs_body);
		specTitleText = (TextView) findViewById(R.id.spec_title_text);
		specThumb = (ImageView) findViewById(R.id.spec_thumb);
		specList = (SubListView) findViewById(R.id.spec_list);
		specItems = new ArrayList<GoodsSpecItem>();
		specAdapter = new GoodsSpecAdapter(this, R.layout.goods_spec_item,
				specItems);
		specList.setAdapter(specAdapter);
		// The spec list is for display only.
		specList.setClickable(false);

		summaryText = (TextView) findViewById(R.id.summary_text);
		specArrow = (ImageView) findViewById(R.id.spec_arrow);
		specPanel = findViewById(R.id.spec_panel);
		quantityEdit = (EditText) findViewById(R.id.quantity_edit);
		minusBtn = (Button) findViewById(R.id.btn_minus);
		plusBtn = (Button) findViewById(R.id.btn_plus);

		// Registered once; later programmatic changes set the watcher's isUpdating flag around
		// setText.
		quantityEdit.addTextChangedListener(quantityWatcher);
		specContainer = (LinearLayout) findViewById(R.id.spec_optionsview);

		promotionsBar = findViewById(R.id.goods_promotions_layout);

		promoTag1 = findViewById(R.id.promo_tag_1);
		promoTag2 = findViewById(R.id.promo_tag_2);
		promoTag3 = findViewById(R.id.promo_tag_3);
		promoTag4 = findViewById(R.id.promo_tag_4);

		strikePriceText = (TextView) findViewById(R.id.group_strike_price_text);
		promoImage = (AsyncImageView) findViewById(R.id.group_avatar_image);
		promoText = (TextView) findViewById(R.id.group_name_text);
		promoDescText = (TextView) findViewById(R.id.group_description_text);
		commentStarsLayout = (LinearLayout) findViewById(R.id.good_comment_stars);
		commentScoreText = (TextView) findViewById(R.id.group_good_rate_text);
		salesText = (TextView) findViewById(R.id.group_sales_total_text);
		shopLogo = (AsyncImageView) findViewById(R.id.shop_logo_image);
		shopNameText = (TextView) findViewById(R.id.shop_detail_text);
		serviceStarsLayout = (LinearLayout) findViewById(R.id.good_service_stars);
		serviceScoreText = (TextView) findViewById(R.id.goods_store_service_score_value);

		goodRateText = (TextView) findViewById(R.id.goods_good_rate_text);
		middleRateText = (TextView) findViewById(R.id.goods_middle_rate_text);
		badRateText = (TextView) findViewById(R.id.goods_bad_rate_text);

		detailContainer = findViewById(R.id.goods_detail_layout);
		detailWebView = (WebView) findViewById(R.id.detail_webview);
		detailWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存模式
		// 设置滚动条样式
		detailWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 设置WebView是否支持访问本地文件
		detailWebView.getSettings().setAllowFileAccess(true);
		// 设置是否显示内置缩放控件
		detailWebView.getSettings().setBuiltInZoomControls(false);
		// 设置是否支持缩放
		detailWebView.getSettings().setSupportZoom(true);
		// 设置是否使用宽视口
		detailWebView.getSettings().setUseWideViewPort(false);
		// 设置布局方式 适应屏
		detailWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置是否可以自适应屏幕，放大显示
		detailWebView.getSettings().setLoadWithOverviewMode(true);

		// 按屏幕宽度设置初始缩放比例
		int scale = AndroidUtils.getScreenSize(this).width * 150 / 1080;
		// The initial zoom, in percent, scales with the screen width: a 1080-pixel width gives 150
		// and a 720-pixel width gives 100.
		detailWebView.setInitialScale(scale);

		scrollView = (ScrollView) findViewById(R.id.scrollview1);
		scrollContainer = (ScrollViewContainer) findViewById(R.id.scroll_view_container);
		floatingBtn = (Button) findViewById(R.id.btn_to_top);
		floatingBtn.setVisibility(View.GONE);
		scrollContainer.setOnScrollChangeListener(this);
		favoriteIcon = (ImageView) findViewById(R.id.favorite_image);
		favoriteText = (TextView) findViewById(R.id.favorite_text);
		followIcon = (ImageView) findViewById(R.id.follow_image);
		followText = (TextView) findViewById(R.id.follow_text);
		cartBadgeText = (TextView) findViewById(R.id.cart_unread_message_count);
	}

	private void initTitleBar() {
		// Switches the shared title bar to this page: hides the button group, shows the back and
		// share backgrounds, sets the title and label, and shows the more button.
		findViewById(R.id.title_btns_content).setVisibility(View.GONE);
		findViewById(R.id.TitleRightBackBtnBg).setVisibility(View.VISIBLE);
		findViewById(R.id.TitleRightShareBtnBg).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.TitleName))
				.setText(R.string.activity_label_product_detail);
		((TextView) findViewById(R.id.title_more_button))
				.setText(R.string.app_name);
		ImageButton btn = (ImageButton) findViewById(R.id.TitleMore);
		btn.setVisibility(View.VISIBLE);
		btn.setImageResource(R.drawable.ic_more_press);
	}

	/**
	 * Reads the product id from the "proId" extra, caches the user id when logged in, and copies
	 * the logo to external storage; the path must be set before copyLogoToStorage runs.
	 */
	private void initData() {
		final Intent intent = this.getIntent();
		proId = intent.getStringExtra("proId");
		if (session.isLoggedIn()) {
			userId = session.getUser().getId();
		}
		imageCachePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/jxmall.png";
		this.copyLogoToStorage();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews because every findViewById there needs it; data setup
		// follows.
		setContentView(R.layout.goods_info);

		initViews();
		initData();
	}

	@Override
	protected void onResume() {

		super.onResume();

		// The product is loaded on every resume, not only once in onCreate, so returning from the
		// login, cart or store screens shows fresh data.
		executeTask(goodsLoader);// 加载商品
		refreshCartCount();
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}
	}

	private void refreshCartCount() {
		// Logged-in users get the count from cartCountTask; guests get the local cart size
		// directly, and a size of zero hides the badge.
		if (session.isLoggedIn()) {
			executeTask(cartCountTask, false);
		} else {
			// 如果没有登录,则直接统计出本地的数量
			int count = session.getLocalCart().size();
			if (count <= 0) {
				cartBadgeText.setVisibility(View.GONE);
			} else {
				cartBadgeText.setVisibility(View.VISIBLE);
				cartBadgeText.setText(String.valueOf(count));
			}

		}
	}

}
