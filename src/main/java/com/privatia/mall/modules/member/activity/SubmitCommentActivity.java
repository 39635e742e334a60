/*
 * Shows one product from an order line and lets a logged-in user rate it in four star rows and
 * write a text comment, then submits that as a CommentRequest2. On start it reads the CommentInfo
 * extra and, if a user is logged in, loads the product detail in the background. Otherwise
 * onResume opens LoginActivity, and the login result either starts the load or closes the screen.
 * The four score fields are shared by the star click listener, the four show*Score methods and
 * onSubmitClick. When the loaded CommentInfo has status "1", showProduct switches the screen to a
 * read-only view of the earlier comment. A successful submit marks the item as commented, returns
 * RESULT_OK and finishes.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.member.CommentInfo;
import com.privatia.mall.modules.member.CommentRequest2;
import com.privatia.mall.modules.member.ProductDetail;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;

import java.util.ArrayList;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

/**
 * 显示与操作提交评论界面。
 */
public class SubmitCommentActivity extends BaseActivity {
	/**
	 * Loads the product detail and submits the comment, each from its own AsyncWorker.
	 */
	AccountService accountService = new AccountServiceImpl();
	
	/**
	 * Filled in readIntentExtras when already logged in, or in onActivityResult after a successful
	 * login. onSubmitClick copies both into the request.
	 */
	String userId; // 用户Id
	String userToken; // 用户口令
	
	/**
	 * Comes from the "CommentInfo" extra. Its productId drives the detail load, its orderDetailId
	 * goes into the request, and status "1" makes the screen read-only.
	 */
	CommentInfo commentInfo; // 当前评论条目
	
	/**
	 * Created once in readIntentExtras and filled field by field in onSubmitClick just before
	 * submitTask runs.
	 */
	CommentRequest2 commentRequest;
	
	/**
	 * Stays null until productTask completes. onSubmitClick refuses to submit while it is null.
	 */
	private ProductDetail productDetail; // 商品明细
	
	private AsyncImageView productImage; // 商品图片 [ID:sczp_labrlpi_02]
	private TextView productName; // 商品名 [ID:sczp_fzdpdjb_shm]
	private TextView productPrice; // 商品价格 [ID:sczp_gwennjb_sjjg]
	private TextView productSubtitle; // 商品副标题 [ID:sczp_gwennjb_sjmc]
	
	private TextView orderTip; // 订单描述 [ID:bppjenn_zhcqggh_ddms]
	private EditText commentInput; // 评论框 [ID:bppjenn_zhcqggh_lpnm]
	
	private ImageView descStar1; // 描述打分（星1） [ID:bppjenn_zhcqggh_h_xing1]
	private ImageView descStar2; // 描述打分（星2） [ID:bppjenn_zhcqggh_h_xing2]
	private ImageView descStar3; // 描述打分（星3） [ID:bppjenn_zhcqggh_h_xing3]
	private ImageView descStar4; // 描述打分（星4） [ID:bppjenn_zhcqggh_h_xing4]
	private ImageView descStar5; // 描述打分（星5） [ID:bppjenn_zhcqggh_h_xing5]
	private TextView descScoreText; // 描述打分（分数） [ID:bppjenn_zhcqggh_h_fenf]
	
	private TextView productSpecText; // 描述（产品） [ID:bzmianmi_sgssswqwe_cpmc]
	private ImageView logisticsStar1; // 物流打分（星1） [ID:bzmianmi_sgssswqwe_pjx]
	private ImageView logisticsStar2; // 物流打分（星2） [ID:bzmianmi_sgssswqwe_welcome]
	private ImageView logisticsStar3; // 物流打分（星3） [ID:bzmianmi_sgssswqwe_h_xing3]
	private ImageView logisticsStar4; // 物流打分（星4） [ID:bzmianmi_sgssswqwe_h_xing4]
	private ImageView logisticsStar5; // 物流打分（星5） [ID:bzmianmi_sgssswqwe_eisdr]
	private TextView logisticsScoreText; // 物流打分（分数） [ID:bzmianmi_sgssswqwe_sbdf]
	
	private TextView serviceSpecText; // 描述（服务） [ID:bzmianmi_sgssswqwe_dftq]
	private ImageView serviceStar1; // 服务打分（星1） [ID:bzmianmi_sgssswqwe_h_xing6]
	private ImageView serviceStar2; // 服务打分（星2） [ID:bzmianmi_sgssswqwe_h_xing7]
	private ImageView serviceStar3; // 服务打分（星3） [ID:bzmianmi_sgssswqwe_h_xing8]
	private ImageView serviceStar4; // 服务打分（星4） [ID:bzmianmi_sgssswqwe_h_xing10]
	private ImageView serviceStar5; // 服务打分（星5） [ID:bzmianmi_sgssswqwe_h_xing11]
	private TextView serviceScoreText; // 服务打分（分数） [ID:bzmianmi_sgssswqwe_fwdf]
	
	private TextView attitudeSpecText; // 描述（态度） [ID:bzmianmi_sgssswqwe_pzms]
	private ImageView attitudeStar1; // 态度打分 （星1） [ID:bzmianmi_sgssswqwe_h_xing12]
	private ImageView attitudeStar2; // 态度打分 （星2） [ID:bzmianmi_sgssswqwe_h_xing13]
	private ImageView attitudeStar3; // 态度打分 （星3） [ID:bzmianmi_sgssswqwe_h_xing14]
	private ImageView attitudeStar4; // 态度打分 （星4） [ID:bzmianmi_sgssswqwe_h_xing15]
	private ImageView attitudeStar5; // 态度打分 （星5） [ID:bzmianmi_sgssswqwe_h_xing16]
	private TextView attitudeScoreText; // 态度打分 （分数） [ID:bzmianmi_sgssswqwe_zssm]
	
	private Button submitButton; // 提交评论 [ID:sczp_lhdzxjbg_tjbg]
	
	/**
	 * Each score starts at 5 and is replaced only through its show*Score method. onSubmitClick
	 * sends the truncated whole number.
	 */
	private float descScore = 5f; // 描述打分 
	private float logisticsScore = 5f; // 物流打分
	private float serviceScore = 5f; // 服务打分
	private float attitudeScore = 5f; // 态度打分
	
	/**
	 * One shared listener maps each of the twenty star view ids to its row and a whole score from
	 * 1 to 5. For example, the third logistics star calls showLogisticsScore(3f). Ids it does not
	 * know are ignored.
	 */
	private View.OnClickListener starClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bppjenn_zhcqggh_h_xing1:
				showDescScore(1f);
				break;
			case R.id.bppjenn_zhcqggh_h_xing2:
				showDescScore(2f);
				break;
			case R.id.bppjenn_zhcqggh_h_xing3:
				showDescScore(3f);
				break;
			case R.id.bppjenn_zhcqggh_h_xing4:
				showDescScore(4f);
				break;
			case R.id.bppjenn_zhcqggh_h_xing5:
				showDescScore(5f);
				break;
			case R.id.bzmianmi_sgssswqwe_pjx:
				showLogisticsScore(1f);
				break;
			case R.id.bzmianmi_sgssswqwe_welcome:
				showLogisticsScore(2f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing3:
				showLogisticsScore(3f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing4:
				showLogisticsScore(4f);
				break;
			case R.id.bzmianmi_sgssswqwe_eisdr:
				showLogisticsScore(5f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing6:
				showServiceScore(1f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing7:
				showServiceScore(2f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing8:
				showServiceScore(3f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing10:
				showServiceScore(4f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing11:
				showServiceScore(5f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing12:
				showAttitudeScore(1f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing13:
				showAttitudeScore(2f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing14:
				showAttitudeScore(3f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing15:
				showAttitudeScore(4f);
				break;
			case R.id.bzmianmi_sgssswqwe_h_xing16:
				showAttitudeScore(5f);
				break;
			default: 
				break;
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntentExtras runs before initViews, and bindStarListeners must follow initViews
        // because the star fields are null until the views are looked up. If no user is logged in,
        // no load starts here, and the login flow triggers it instead.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_comment);
		readIntentExtras();
		initViews();
		bindStarListeners();
		if (appState.isLogined()) {
			executeTask(productTask);
		}
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one onResume uses to start LoginActivity.
		if (requestCode==1) { // 登录结果
			if (resultCode==RESULT_OK) { // 已经登录
				// Takes the credentials that the login has just stored before starting the product
				// load.
				userId = appState.getUserId();
				userToken = appState.getUserToken();
				executeTask(productTask);
				// Returns without calling the superclass, so BaseActivity does not see this
				// request code.
				return;
			} else { // 尚未登录
				// Closes the screen when the login was cancelled or failed, then falls through to
				// the superclass call.
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume. Android delivers the login result before onResume, so after a
		// successful login this check passes and the login screen is not opened again.
		if (!appState.isLogined()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 1);
		}
		super.onResume();
	}

	public void onSubmitClick(View v) {
		// Rules are checked in order: at least 8 characters of text, then a loaded product. Each
		// failure shows a toast and sends nothing.
		String content = commentInput.getEditableText().toString();
		// The count is of Java chars, so a 7-character comment is rejected while 8 characters
		// pass.
		if (StringUtils.isEmpty(content) || content.length()<8) {
			makeToast("评论字数不能少于8个字！");
			return;
		}
		if (productDetail==null) {
			makeToast("评论商品获取失败，请重新刷新后再提交！");
			return;
		}
		commentRequest.userId = userId;
		commentRequest.token = userToken;
		commentRequest.orderDetailId = commentInfo.orderDetailId; // 订单详细Id
		commentRequest.productId = productDetail.productId; // 商品Id
		// The float score is truncated. A restored score of 4.5 is sent as "4", and a clicked 3f
		// is sent as "3".
		commentRequest.productScore = String.valueOf(((int)descScore)); // 商品打分
		commentRequest.content = content; // 评论内容
		if (productDetail.propertyItems!=null) { // 有商品规格选项
			// A new list is built each click, but addAll copies references, so the score writes
			// below also change the items held by productDetail.
			commentRequest.propertyItems = new ArrayList<>();
			commentRequest.propertyItems.addAll(productDetail.propertyItems);
			// Only when there are at least three items do the first three receive the logistics,
			// service and attitude scores, in that order. With fewer items, the items are sent
			// with whatever score they already had.
			if (commentRequest.propertyItems.size() >= 3) {
				commentRequest.propertyItems.get(0).score = String.valueOf((int)logisticsScore); // 物流打分
				commentRequest.propertyItems.get(1).score = String.valueOf((int)serviceScore); // 服务打分
				commentRequest.propertyItems.get(2).score = String.valueOf((int)attitudeScore); // 态度打分
			}
		}
		executeTask(submitTask);
	}
	
	/**
	 * 读取Intent传入及默认参数。
	 */
	private void readIntentExtras() {
		Intent data = getIntent();
		commentInfo = (CommentInfo) data.getSerializableExtra("CommentInfo"); // 评论条目
		if (appState.isLogined()) {
			userId = appState.getUserId(); // 用户Id
			userToken = appState.getUserToken(); // 用户口令
		}
		commentRequest = new CommentRequest2();
	}
	
	/**
	 * Every widget is looked up once here, and later methods use the fields. The IDs in the field
	 * comments match the lookups.
	 */
	private void initViews() {
		initHeader();
		this.productImage = (AsyncImageView) findViewById(R.id.sczp_labrlpi_02);
		this.productName = (TextView) findViewById(R.id.sczp_fzdpdjb_shm);
		this.productPrice = (TextView) findViewById(R.id.sczp_gwennjb_sjjg);
		this.productSubtitle = (TextView) findViewById(R.id.sczp_gwennjb_sjmc);
		
		this.orderTip = (TextView) findViewById(R.id.bppjenn_zhcqggh_ddms);
		this.commentInput = (EditText) findViewById(R.id.bppjenn_zhcqggh_lpnm);
		
		this.descStar1 = (ImageView) findViewById(R.id.bppjenn_zhcqggh_h_xing1);
		this.descStar2 = (ImageView) findViewById(R.id.bppjenn_zhcqggh_h_xing2);
		this.descStar3 = (ImageView) findViewById(R.id.bppjenn_zhcqggh_h_xing3);
		this.descStar4 = (ImageView) findViewById(R.id.bppjenn_zhcqggh_h_xing4);
		this.descStar5 = (ImageView) findViewById(R.id.bppjenn_zhcqggh_h_xing5);
		this.descScoreText = (TextView) findViewById(R.id.bppjenn_zhcqggh_h_fenf);
		
		this.productSpecText = (TextView) findViewById(R.id.bzmianmi_sgssswqwe_cpmc);
		this.logisticsStar1 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_pjx);
		this.logisticsStar2 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_welcome);
		this.logisticsStar3 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing3);
		this.logisticsStar4 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing4);
		this.logisticsStar5 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_eisdr);
		this.logisticsScoreText = (TextView) findViewById(R.id.bzmianmi_sgssswqwe_sbdf);
		
		this.serviceSpecText = (TextView) findViewById(R.id.bzmianmi_sgssswqwe_dftq);
		this.serviceStar1 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing6);
		this.serviceStar2 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing7);
		this.serviceStar3 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing8);
		this.serviceStar4 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing10);
		this.serviceStar5 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing11);
		this.serviceScoreText = (TextView) findViewById(R.id.bzmianmi_sgssswqwe_fwdf);
		
		this.attitudeSpecText = (TextView) findViewById(R.id.bzmianmi_sgssswqwe_pzms);
		this.attitudeStar1 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing12);
		this.attitudeStar2 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing13);
		this.attitudeStar3 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing14);
		this.attitudeStar4 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing15);
		this.attitudeStar5 = (ImageView) findViewById(R.id.bzmianmi_sgssswqwe_h_xing16);
		this.attitudeScoreText = (TextView) findViewById(R.id.bzmianmi_sgssswqwe_zssm);
		
		this.submitButton = (Button) findViewById(R.id.sczp_lhdzxjbg_tjbg);
	}
	
	/**
	 * Shows only the back-style header, titled with the product_comment string, and hides the
	 * index and right-hand sections.
	 */
	private void initHeader() {
		findViewById(R.id.header_index_layout).setVisibility(View.GONE);
		findViewById(R.id.header_back_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.header_back_button).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.header_back_text)).setText(R.string.back);
		((TextView) findViewById(R.id.header_back_title)).setText(R.string.product_comment);
		findViewById(R.id.header_right_layout).setVisibility(View.GONE);
	}
	
	/**
	 * All twenty stars share starClickListener, which tells them apart by view id.
	 */
	private void bindStarListeners() {
		this.descStar1.setOnClickListener(starClickListener); // 描述打分（1）
		this.descStar2.setOnClickListener(starClickListener); // 描述打分（2）
		this.descStar3.setOnClickListener(starClickListener); // 描述打分（3）
		this.descStar4.setOnClickListener(starClickListener); // 描述打分（4）
		this.descStar5.setOnClickListener(starClickListener); // 描述打分（5）
		
		this.logisticsStar1.setOnClickListener(starClickListener); // 物流打分（1）
		this.logisticsStar2.setOnClickListener(starClickListener); // 物流打分（2）
		this.logisticsStar3.setOnClickListener(starClickListener); // 物流打分（3）
		this.logisticsStar4.setOnClickListener(starClickListener); // 物流打分（4）
		this.logisticsStar5.setOnClickListener(starClickListener); // 物流打分（5）
		
		this.serviceStar1.setOnClickListener(starClickListener); // 服务打分（1）
		this.serviceStar2.setOnClickListener(starClickListener); // 服务打分（2）
		this.serviceStar3.setOnClickListener(starClickListener); // 服务打分（3）
		this.serviceStar4.setOnClickListener(starClickListener); // 服务打分（4）
		this.serviceStar5.setOnClickListener(starClickListener); // 服务打分（5）
		
		this.attitudeStar1.setOnClickListener(starClickListener); // 态度打分（1）
		this.attitudeStar2.setOnClickListener(starClickListener); // 态度打分（2）
		this.attitudeStar3.setOnClickListener(starClickListener); // 态度打分（3）
		this.attitudeStar4.setOnClickListener(starClickListener); // 态度打分（4）
		this.attitudeStar5.setOnClickListener(starClickListener); // 态度打分（5）
	}
	
	/**
	 * 商品选项加载完成的处理
	 */
	private AsyncWorker<ProductDetail> productTask = new AsyncWorker<ProductDetail>() {
		// Runs off the UI thread with the productId from the CommentInfo extra.
		public ProductDetail doInBackground() {
			return accountService.loadProductDetailInfo(commentInfo.productId);
		};
		// The loaded detail is handed to showProduct, which also keeps it for onSubmitClick.
		public void onComplete(ProductDetail result) {
			showProduct(result);
		};
	};
	
	private void showProduct(ProductDetail result) {
		// Storing the detail first allows submitting as soon as it is shown.
		productDetail = result;
		productImage.loadImage(result.imageUrl); // 商品图片
		productImage.setScaleType(ImageView.ScaleType.FIT_XY);
		productName.setText(result.name); // 商品名称
		// An unparsable or missing promotion price leaves price at 0. For example, a
		// promotionPrice of "0" or "abc" falls back to showing result.price, as in "¥12.5/kg",
		// while "9.9" shows "¥9.9/kg".
		float price = 0f;
		try {
			price = Float.parseFloat(result.promotionPrice);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (price>0) {
			productPrice.setText(String.format("¥%1$s/%2$s", result.promotionPrice, result.unit)); // 商品价格
		} else {
			productPrice.setText(String.format("¥%1$s/%2$s", result.price, result.unit)); // 商品价格
		}
		productSubtitle.setText(result.subtitle); // 商品副名称
		// Row labels come from the first three property items: item 0 goes to productSpecText,
		// item 1 to serviceSpecText and item 2 to attitudeSpecText. With fewer than three items,
		// the layout's own labels stay.
		if (result.propertyItems!=null && result.propertyItems.size()>=3) {
			this.productSpecText.setText(result.propertyItems.get(0).name);
			this.serviceSpecText.setText(result.propertyItems.get(1).name);
			this.attitudeSpecText.setText(result.propertyItems.get(2).name);
		}
		
		// 最后显示是否已经评论过的状态
		if ("1".equals(commentInfo.status)) { // 已经评论过
			// Only for status "1". The saved text is shown in a disabled input so it cannot be
			// edited.
			commentInput.setText(commentInfo.content); // 评论内容
			commentInput.setEnabled(false);
			
			// The submit_comment_order_description resource is used as a format pattern, with the
			// order description as its argument.
			String ddms = getResources().getString(R.string.submit_comment_order_description);
			orderTip.setVisibility(View.VISIBLE);
			orderTip.setText(String.format(ddms, commentInfo.orderDescription)); // 订单描述
			
			// These locals shadow the fields. Each one falls back to 5 if parsing fails, and each
			// show*Score call then writes the value into its field.
			float descScore = 5f;
			try {
				descScore = Float.parseFloat(commentInfo.score); // 描述打分
			} catch (Exception e) {
				e.printStackTrace();
			}
			showDescScore(descScore);
			// The property item scores are restored only when there are at least three items, in
			// the same order that onSubmitClick writes them.
			if (result.propertyItems!=null && result.propertyItems.size()>=3) {
				float logisticsScore = 5f;
				try {
					logisticsScore = Float.parseFloat(result.propertyItems.get(0).score);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showLogisticsScore(logisticsScore);
				float serviceScore = 5f;
				try {
					serviceScore  = Float.parseFloat(result.propertyItems.get(1).score);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showServiceScore(serviceScore);
				float attitudeScore = 5f;
				try {
					attitudeScore  = Float.parseFloat(result.propertyItems.get(2).score);
				} catch (Exception e) {
					e.printStackTrace();
				}
				showAttitudeScore(attitudeScore);
			}
			// Disabling and relabelling the button keeps an already commented item from being
			// submitted again from this screen.
			submitButton.setEnabled(false);
			submitButton.setText(R.string.submit_comment_submitted);
		}
	}
	
	/**
	 * 描述打分
	 */
	private void showDescScore(float descScore) {
		// Stores the score for submission and shows it as text, for example "4.0分". The stars
		// light by threshold: above 4 lights five, above 3 lights four, above 2 lights three, and
		// above 1 lights two. Anything else, including 1, 0 or a negative value, lights one.
		this.descScore = descScore;
		this.descScoreText.setText(descScore+"分");
		// Comparisons are strict. An exact 4.0 lights four stars, 4.5 lights five, and 1.5 lights
		// two.
		if (descScore - 4f>0) {
			this.descStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar5.setImageResource(R.drawable.xpp_btn_star_active);
		} else if (descScore - 3f>0) {
			this.descStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (descScore - 2f>0) {
			this.descStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar4.setImageResource(R.drawable.xpp_btn_star);
			this.descStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (descScore - 1f>0) {
			this.descStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar3.setImageResource(R.drawable.xpp_btn_star);
			this.descStar4.setImageResource(R.drawable.xpp_btn_star);
			this.descStar5.setImageResource(R.drawable.xpp_btn_star);
		} else {
			this.descStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.descStar2.setImageResource(R.drawable.xpp_btn_star);
			this.descStar3.setImageResource(R.drawable.xpp_btn_star);
			this.descStar4.setImageResource(R.drawable.xpp_btn_star);
			this.descStar5.setImageResource(R.drawable.xpp_btn_star);
		}
	}
	
	/**
	 * 物流打分
	 */
	final void showLogisticsScore(float logisticsScore) {
		// Uses the same thresholds as showDescScore applied to the logistics row. For example, 3.2
		// lights four stars and 1.0 lights one.
		this.logisticsScore = logisticsScore;
		this.logisticsScoreText.setText(logisticsScore+"分");
		if (logisticsScore - 4f>0) {
			this.logisticsStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar5.setImageResource(R.drawable.xpp_btn_star_active);
		} else if (logisticsScore - 3f>0) {
			this.logisticsStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (logisticsScore - 2f>0) {
			this.logisticsStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar4.setImageResource(R.drawable.xpp_btn_star);
			this.logisticsStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (logisticsScore - 1f>0) {
			this.logisticsStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar3.setImageResource(R.drawable.xpp_btn_star);
			this.logisticsStar4.setImageResource(R.drawable.xpp_btn_star);
			this.logisticsStar5.setImageResource(R.drawable.xpp_btn_star);
		} else {
			this.logisticsStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.logisticsStar2.setImageResource(R.drawable.xpp_btn_star);
			this.logisticsStar3.setImageResource(R.drawable.xpp_btn_star);
			this.logisticsStar4.setImageResource(R.drawable.xpp_btn_star);
			this.logisticsStar5.setImageResource(R.drawable.xpp_btn_star);
		}
	}
	
	/**
	 * 服务打分
	 */
	final void showServiceScore(float serviceScore) {
		// Uses the same thresholds as showDescScore applied to the service row. For example, 2.0
		// lights two stars and 2.1 lights three.
		this.serviceScore = serviceScore;
		this.serviceScoreText.setText(serviceScore+"分");
		if (serviceScore - 4f>0) {
			this.serviceStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar5.setImageResource(R.drawable.xpp_btn_star_active);
		} else if (serviceScore - 3f>0) {
			this.serviceStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (serviceScore - 2f>0) {
			this.serviceStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar4.setImageResource(R.drawable.xpp_btn_star);
			this.serviceStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (serviceScore - 1f>0) {
			this.serviceStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar3.setImageResource(R.drawable.xpp_btn_star);
			this.serviceStar4.setImageResource(R.drawable.xpp_btn_star);
			this.serviceStar5.setImageResource(R.drawable.xpp_btn_star);
		} else {
			this.serviceStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.serviceStar2.setImageResource(R.drawable.xpp_btn_star);
			this.serviceStar3.setImageResource(R.drawable.xpp_btn_star);
			this.serviceStar4.setImageResource(R.drawable.xpp_btn_star);
			this.serviceStar5.setImageResource(R.drawable.xpp_btn_star);
		}
	}
	
	/**
	 * 态度打分
	 */
	final void showAttitudeScore(float attitudeScore) {
		// Uses the same thresholds as showDescScore applied to the attitude row. For example, 5.0
		// lights all five stars.
		this.attitudeScore = attitudeScore;
		this.attitudeScoreText.setText(attitudeScore+"分");
		if (attitudeScore - 4f>0) {
			this.attitudeStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar5.setImageResource(R.drawable.xpp_btn_star_active);
		} else if (attitudeScore - 3f>0) {
			this.attitudeStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar4.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (attitudeScore - 2f>0) {
			this.attitudeStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar3.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar4.setImageResource(R.drawable.xpp_btn_star);
			this.attitudeStar5.setImageResource(R.drawable.xpp_btn_star);
		} else if (attitudeScore - 1f>0) {
			this.attitudeStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar2.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar3.setImageResource(R.drawable.xpp_btn_star);
			this.attitudeStar4.setImageResource(R.drawable.xpp_btn_star);
			this.attitudeStar5.setImageResource(R.drawable.xpp_btn_star);
		} else {
			this.attitudeStar1.setImageResource(R.drawable.xpp_btn_star_active);
			this.attitudeStar2.setImageResource(R.drawable.xpp_btn_star);
			this.attitudeStar3.setImageResource(R.drawable.xpp_btn_star);
			this.attitudeStar4.setImageResource(R.drawable.xpp_btn_star);
			this.attitudeStar5.setImageResource(R.drawable.xpp_btn_star);
		}
	}
	
	private AsyncWorker<Void> submitTask = new AsyncWorker<Void>() {
		@Override
		public Void doInBackground() {
			// Sends the request that onSubmitClick has just filled.
			return accountService.submitCommentInfo(commentRequest);
		}
		@Override
		public void onComplete(Void result) {
			// Marks the item as commented, then returns RESULT_OK so the caller can react to the
			// submission.
			commentInfo.status = "1";
			makeToast("评论提交成功！");
			setResult(RESULT_OK);
			finish();
		}
	};
}
