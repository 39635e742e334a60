/*
 * Shows one store's discovery screen: a header with picture, name, star score, address and hours,
 * a collapsible introduction, a rating block and a paged list of comments. onCreate reads the
 * store id and name, binds the views, attaches the scroll touch listener and the comment click
 * listener, then runs the discover worker for page 1. showDiscoverPage takes a loaded
 * StoreDiscoverPage and fills whichever of store, rating and comments it carries. loadNextPage
 * moves the shared listRequest on a page and reruns the same worker. Taps open the main screen,
 * the photo viewer, the dialer or the full comment list.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.store.StoreDetail;
import com.privatia.mall.modules.goods.activity.GoodsCommentListActivity;
import com.privatia.mall.modules.store.PhotoList;
import com.privatia.mall.modules.store.StoreDiscoverPage;
import com.privatia.mall.modules.store.StoreImage;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.modules.store.StoreListRequest;
import com.privatia.mall.modules.store.StoreComment;
import com.privatia.mall.modules.store.adapter.StoreCommentAdapter;
import com.privatia.mall.modules.store.service.StoreDiscoverSource;
import com.privatia.mall.modules.store.service.StoreDiscoverSourceImpl;
import com.privatia.mall.widgets.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.AndroidUtils;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

public class StoreDiscoverActivity extends BaseActivity {

	private String storeId;
	private String storeTitle;

	StoreDetail storeInfo;

	StoreDiscoverSource dataSource = new StoreDiscoverSourceImpl();
	private View.OnTouchListener touchListener = new StoreTouchListener(this);

	ScrollView scrollView;

	View headerView;
	private AsyncImageView storeImage;
	private TextView storeNameText;
	private LinearLayout scoreStars;
	private TextView scoreText;
	private TextView addressText;
	private TextView hoursText;

	private TextView introText;
	private ImageView arrowIcon;
	View detailLayout;

	View commentSection;
	private TextView ratingLabel;
	private TextView ratingCountText;
	private LinearLayout ratingStars;
	private TextView ratingScoreText;
	private TextView ratingSummaryText;

	View commentsLayout;
	private LinearLayoutForListView commentList;

	int totalCount;
	List<StoreComment> comments;
	private StoreCommentAdapter commentAdapter;
	View loadMoreView;
	View loadingView;
	View noMoreView;

	/**
	 * Carries the store id and the page number; loadFirstPage and loadNextPage set its page before
	 * each worker run.
	 */
	StoreListRequest listRequest;
	private AsyncWorker<StoreDiscoverPage> discoverWorker = new StoreDiscoverWorker(
			this);

	PhotoList photoList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.store_discover_activity);
		readIntentExtras();
		initViews();
		bindListeners();
		loadFirstPage();
	}

	/**
	 * Does nothing until storeInfo is set. It copies the id, name, image, address, score and
	 * coordinates into a StoreItem, then restarts MainActivity in a cleared task on the
	 * mainbutton2 page with that item.
	 */
	public void onAddressClick(View view) {
		if (storeInfo != null) {
			StoreItem store = new StoreItem();
			store.id = storeInfo.id;
			store.name = storeInfo.name;
			store.image = storeInfo.image;
			store.address = storeInfo.address;
			store.score = storeInfo.score;
			store.latitude = storeInfo.latitude;
			store.longitude = storeInfo.longitude;
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("mainPageid", R.id.mainbutton2);
			intent.putExtra("searchStoreInfo", store);
			startActivity(intent);
		}
	}

	/**
	 * photoList is created in readIntentExtras, so only an empty photo list stops the viewer. No
	 * photoIndex extra is sent, so the viewer opens on the first photo.
	 */
	public void onImageListClick(View view) {
		if (photoList.photos != null && photoList.photos.size() > 0) {
			Intent intent = new Intent(this, PhotoShowActivity.class);
			intent.putExtra("photoList", photoList);
			startActivity(intent);
		}
	}

	/**
	 * Toggles the introduction and swaps the arrow between gray when collapsed and red when
	 * expanded; collapsing also asks the scroll view to redraw around the shorter content.
	 */
	public void onStoreInfoClick(View view) {
		if (introText.getVisibility() == View.VISIBLE) {
			introText.setVisibility(View.GONE);
			arrowIcon.setImageResource(R.drawable.more_arrow_gray);
			scrollView.postInvalidate();
		} else {
			introText.setVisibility(View.VISIBLE);
			arrowIcon.setImageResource(R.drawable.more_arrow_red);
		}
	}

	/**
	 * Dials only when the store has a non-empty phone number, passing the contact name along.
	 */
	public void onPhoneClick(View view) {
		if (storeInfo != null && StringUtils.isNotEmpty(storeInfo.phone)) {
			this.dialPhone(storeInfo.phone, storeInfo.contactName);
		}
	}

	public void onMoreComment(View view) {
		Intent intent = new Intent(this, GoodsCommentListActivity.class);
		intent.putExtra("commentStoreId", storeId);
		this.startActivity(intent);
	}

	/**
	 * Must run before initViews and loadFirstPage: setupTitle reads storeTitle, and the first load
	 * uses listRequest with the store id and a page size of five comments.
	 */
	private void readIntentExtras() {
		Intent intent = this.getIntent();
		this.storeId = intent.getStringExtra("storeId");
		this.storeTitle = intent.getStringExtra("storeName");

		this.listRequest = new StoreListRequest();
		this.listRequest.getPageInfo().setPageSize(5);
		this.listRequest.storeId = this.storeId;

		// Starts as an empty list so that onImageListClick can test its size without a null check.
		this.photoList = new PhotoList();
		this.photoList.photos = new ArrayList<StoreImage>();
	}

	private void initViews() {
		this.setupTitle();

		scrollView = (ScrollView) this.findViewById(R.id.scrollForm);
		this.headerView = this.findViewById(R.id.headerLayout);
		this.storeImage = (AsyncImageView) this.findViewById(R.id.storeImage);
		this.storeNameText = (TextView) this.findViewById(R.id.storeName);
		this.scoreStars = (LinearLayout) this.findViewById(R.id.storeStars);
		this.scoreText = (TextView) this.findViewById(R.id.storeScore);
		this.addressText = (TextView) this.findViewById(R.id.storeAddress);
		this.hoursText = (TextView) this.findViewById(R.id.storeHours);

		this.introText = (TextView) this.findViewById(R.id.storeIntro);
		this.arrowIcon = (ImageView) this.findViewById(R.id.arrowIcon);
		this.detailLayout = this.findViewById(R.id.detailLayout);

		this.commentSection = this.findViewById(R.id.commentSection);
		this.ratingLabel = (TextView) this.findViewById(R.id.ratingLabel);
		this.ratingCountText = (TextView) this.findViewById(R.id.ratingCount);
		this.ratingStars = (LinearLayout) this.findViewById(R.id.ratingStars);
		this.ratingScoreText = (TextView) this.findViewById(R.id.ratingScore);
		this.ratingSummaryText = (TextView) this
				.findViewById(R.id.ratingSummary);

		this.commentsLayout = this.findViewById(R.id.commentsLayout);
		commentList = (LinearLayoutForListView) this
				.findViewById(R.id.commentContent);

		// All three paging indicators start hidden; showDiscoverPage shows them only when more
		// comments remain.
		loadMoreView = this.findViewById(R.id.com_au_load_more_view_ID);
		loadMoreView.setVisibility(View.GONE);
		loadingView = this.findViewById(R.id.com_au_loading_icon_ID);
		loadingView.setVisibility(View.GONE);
		noMoreView = this.findViewById(R.id.com_au_no_more_icon_ID);
		noMoreView.setVisibility(View.GONE);

		// showDiscoverPage edits this list, then notifies the adapter and asks commentList to
		// refresh its views.
		this.comments = new ArrayList<StoreComment>();
		this.commentAdapter = new StoreCommentAdapter(this,
				R.layout.goods_comment_item, comments);
		this.commentList.setAdapter(commentAdapter);
	}

	private void setupTitle() {
		this.findViewById(R.id.page_option).setVisibility(View.GONE);
		this.findViewById(R.id.headerLeftLayout).setVisibility(View.VISIBLE);
		this.findViewById(R.id.headerCenterLayout).setVisibility(View.VISIBLE);
		TextView headLeftText = (TextView) this
				.findViewById(R.id.headerLeftText);
		headLeftText.setText(2131230852);
		TextView headCenterText = (TextView) this
				.findViewById(R.id.headerCenterText);
		headCenterText.setText("发现店铺");
		// The name from the intent replaces the default title; showDiscoverPage sets the title
		// again from the loaded store name.
		if (StringUtils.isNotEmpty(storeTitle))
			headCenterText.setText("发现～" + storeTitle);
		this.findViewById(R.id.headerRightLayout).setVisibility(View.GONE);
	}

	private void bindListeners() {
		this.scrollView.setOnTouchListener(this.touchListener);
		this.commentList.setOnItemClickListener(new StoreReviewClickListener(
				this));
	}

	/**
	 * Each section is filled only if the page carries it: a null store, rating or comment list
	 * leaves that part of the screen as it was.
	 */
	final void showDiscoverPage(StoreDiscoverPage page) {
		if (page.store != null) {
			// The bundled picture is set first, so it remains when imageUrl is empty.
			this.storeImage.setImageResource(R.drawable.shop_image);
			if (StringUtils.isNotEmpty(page.store.imageUrl))
				this.storeImage.loadImage(page.store.imageUrl);
			this.storeImage.setScaleType(ScaleType.FIT_XY);
			this.storeNameText.setText(page.store.name);
			TextView headCenterText = (TextView) this
					.findViewById(R.id.headerCenterText);
			headCenterText.setText("发现店铺");
			if (StringUtils.isNotEmpty(page.store.name))
				headCenterText.setText("发现～" + page.store.name);

			int stepW = (int) (AndroidUtils.convertDpToPixel(this, 10)) / 160;
			int stepH = stepW;
			int stepAxis = (int) (AndroidUtils.convertDpToPixel(this, 5)) / 160;
			int goodRatio = 5;
			// The first character of starLevel gives the number of full stars. For example, "3_5"
			// gives three full stars, one half star and one empty star, five in all. A null, empty
			// or non-numeric value falls back to five full stars.
			try {
				goodRatio = Integer.parseInt(page.store.starLevel.substring(0, 1));
			} catch (Exception ex) {
				ex.printStackTrace();
				goodRatio = 5;
			}
			// full stars, then an optional half star, then empty stars up to five
			scoreStars.removeAllViews();
			int step;
			for (step = 0; step < goodRatio; step++) {
				LayoutParams layoutParams = new LayoutParams(stepW, stepH, 0f);
				layoutParams.setMargins(0, 0, stepAxis, 0);
				ImageView star = new ImageView(this, null);
				star.setLayoutParams(layoutParams);
				star.setImageResource(R.drawable.good_star);
				scoreStars.addView(star);
			}

			// With five full stars, step is already 5 and contains is never reached, so a null
			// starLevel that failed parsing does not throw here.
			if (step < 5 && page.store.starLevel.contains("_5")) {
				LayoutParams layoutParams = new LayoutParams(stepW, stepH, 0f);
				layoutParams.setMargins(0, 0, stepAxis, 0);
				ImageView star = new ImageView(this, null);
				star.setLayoutParams(layoutParams);
				star.setImageResource(R.drawable.good_star_0_5);
				scoreStars.addView(star);
				step++;
			}
			while (step < 5) {
				LayoutParams layoutParams = new LayoutParams(stepW, stepH, 0f);
				layoutParams.setMargins(0, 0, stepAxis, 0);
				ImageView star = new ImageView(this, null);
				star.setLayoutParams(layoutParams);
				star.setImageResource(R.drawable.good_star_bkg);
				scoreStars.addView(star);
				step++;
			}
			// "4_5" is shown as "4.5分"; an empty score shows "5.0分".
			if (StringUtils.isNotEmpty(page.store.score))
				scoreText.setText(page.store.score.replace('_', '.') + "分");
			else
				scoreText.setText("5.0分");
			// A null intro becomes an empty string, and any HTML markup is reduced to plain text.
			this.introText.setText(Html.fromHtml(page.store.intro != null ? page.store.intro : "").toString());
			this.addressText.setText(page.store.address);
			this.hoursText.setText(page.store.businessHours);
		}
		if (page.rating != null) {
			this.ratingLabel.setText(page.rating.label);
			this.ratingCountText.setText(page.rating.count);
			this.ratingSummaryText.setText(page.rating.summary);
			int stepW = (int) (AndroidUtils.convertDpToPixel(this, 10)) / 160;
			int stepH = stepW;
			int stepAxis = (int) (AndroidUtils.convertDpToPixel(this, 5)) / 160;
			int goodRatio = 5;
			try {
				// The first digit of the rating score is the whole stars ("4_5" gives four and
				// the half star below); a score that does not parse shows the full five stars.
				goodRatio = Integer.parseInt(page.rating.score.substring(0, 1));
			} catch (Exception ex) {
				ex.printStackTrace();
				goodRatio = 5;
			}
			// Cleared first so that a repeated load does not pile up stars.
			ratingStars.removeAllViews();
			int step;
			for (step = 0; step < goodRatio; step++) {
				LayoutParams layoutParams = new LayoutParams(stepW, stepH, 0f);
				layoutParams.setMargins(0, 0, stepAxis, 0);
				ImageView star = new ImageView(this, null);
				star.setLayoutParams(layoutParams);
				star.setImageResource(R.drawable.good_star);
				ratingStars.addView(star);
			}

			// A null score falls back to five full stars, which skips this test.
			if (step < 5 && page.rating.score.contains("_5")) {
				LayoutParams layoutParams = new LayoutParams(stepW, stepH, 0f);
				layoutParams.setMargins(0, 0, stepAxis, 0);
				ImageView star = new ImageView(this, null);
				star.setLayoutParams(layoutParams);
				star.setImageResource(R.drawable.good_star_0_5);
				ratingStars.addView(star);
				step++;
			}
			while (step < 5) {
				LayoutParams layoutParams = new LayoutParams(stepW, stepH, 0f);
				layoutParams.setMargins(0, 0, stepAxis, 0);
				ImageView star = new ImageView(this, null);
				star.setLayoutParams(layoutParams);
				star.setImageResource(R.drawable.good_star_bkg);
				ratingStars.addView(star);
				step++;
			}
			// Unlike the store score, an empty rating score leaves the previous text in place.
			if (StringUtils.isNotEmpty(page.rating.score))
				ratingScoreText.setText(page.rating.score.replace('_', '.') + "分");
		}

		// An empty or null comment list changes neither the shown comments nor the paging
		// indicators.
		if (page.comments != null && page.comments.size() > 0) {
			// Page 1 replaces the shown comments; later pages append to them.
			if (this.listRequest.getPageInfo().getCurrentPage() == 1)
				this.comments.clear();
			this.comments.addAll(page.comments);
			this.commentAdapter.notifyDataSetChanged();
			this.commentList.refreshViews();

			try {
				// If totalCount does not parse, the loaded count is used instead, which hides the
				// load-more row.
				this.totalCount = Integer.parseInt(page.totalCount);
			} catch (Exception ex) {
				ex.printStackTrace();
				this.totalCount = this.comments.size();
			}
			// For example, totalCount 12 with 5 loaded shows the load-more row with its loading
			// icon; once 12 are loaded, the row is hidden.
			if (this.totalCount <= this.comments.size()) {
				this.loadMoreView.setVisibility(View.GONE);
			} else {
				this.loadMoreView.setVisibility(View.VISIBLE);
				this.loadingView.setVisibility(View.VISIBLE);
				this.noMoreView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the comments before the worker runs, so old comments are dropped even if the reply
	 * brings none.
	 */
	private void loadFirstPage() {
		this.comments.clear();
		this.listRequest.getPageInfo().setCurrentPage(1);
		this.executeTask(this.discoverWorker);
	}

	/**
	 * Advances the shared request's page, e.g. from 1 to 2, before running the same worker, so
	 * that showDiscoverPage appends the reply instead of replacing the list.
	 */
	final void loadNextPage() {
		this.listRequest.getPageInfo().setCurrentPage(
				this.listRequest.getPageInfo().getCurrentPage() + 1);
		this.executeTask(this.discoverWorker, false);
	}
}
