/*
 * Shows one discovery post passed in the launching Intent: cover, title, and either a linked web
 * page or text with up to nine images in a layout chosen by image count. It also shows likes, a
 * comment list and an emoticon input bar for comments and replies. Each onResume hides the bar,
 * clears the reply target and reruns the detail loader. Liking and commenting first send a
 * logged-out user to LoginActivity with request code 1 or 2. On RESULT_OK, onActivityResult
 * repeats the same action with a null view.
 */
package com.privatia.mall.modules.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.home.DiscoverComment;
import com.privatia.mall.modules.home.DiscoverDetail;
import com.privatia.mall.modules.home.DiscoverDetailResult;
import com.privatia.mall.modules.home.adapter.CommentAdapter;
import com.privatia.mall.modules.home.model.ChannelModel;
import com.privatia.mall.modules.home.model.ChannelModelImpl;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.modules.store.LikeResult;
import com.privatia.mall.modules.store.StoreDetail;
import com.privatia.mall.modules.store.StoreImage;
import com.privatia.mall.modules.store.activity.StoreInfoActivity;
import com.privatia.mall.widgets.CommentDialog;
import com.garnerex.widget.SubListView;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.utils.StringUtils;
import lib.kaka.android.widgets.imageview.AsyncImageView;

public class DiscoverDetailActivity extends BaseActivity {

	private AsyncImageView coverImage;
	private TextView titleText;
	private WebView webView;
	private View webContainer;
	private TextView contentText;
	private View singleImageRow;
	private AsyncImageView singleImage;
	private View twoImageRow;
	private AsyncImageView twoImageLeft, twoImageRight;
	private View threeImageRow;
	private AsyncImageView threeImage1, threeImage2, threeImage3;
	private View fourImageRow;
	private AsyncImageView fourImage1, fourImage2, fourImage3, fourImage4;
	private View nineGridRow;
	private View nineGridLowerRow;
	private AsyncImageView nineGridImage1, nineGridImage2, nineGridImage3,
			nineGridImage4, nineGridImage5;
	private AsyncImageView gridImage6, gridImage7, gridImage8, gridImage9;
	private TextView descriptionText;
	TextView likeCountText;
	ImageView likeIcon;
	private SubListView commentList;
	private View emptyCommentView;
	private List<DiscoverComment> commentItems;
	CommentAdapter commentAdapter;
	DiscoverDetail discoverDetail;
	/**
	 * Mirrors the post's image URLs as StoreImage entries; its images list stays null when the
	 * post has none.
	 */
	StoreDetail storeDetail;
	XhsEmoticonsKeyBoardBar emoticonBar;
	ChannelModel discoverModel = new ChannelModelImpl();

	// used to reply post.
	String commentId, replyParentId, replyToUserId, replyToName;
	/**
	 * Set only when logged in, in readIntentExtras and after a successful login result; otherwise
	 * it stays null.
	 */
	String currentUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_detail);
		// The order matters: view setup reads discoverDetail and bindListeners uses the views, so
		// extras must be read first and views built before listeners attach.
		readIntentExtras();
		initAllViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		emoticonBar.setEmotBarVisibility(false);
		replyParentId = replyToUserId = replyToName = commentId = null;
		// The detail loader runs on every resume, not only the first, so returning from another
		// screen reloads the post's data.
		executeTask(detailLoader);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The user id is refreshed because a login screen may have just set the user.
			currentUserId = accountManager.getUser().getId();
			switch (requestCode) {
			// Request codes match those used in onLikeClick (1) and onCommentClick (2). Passing a
			// null view lets onCommentClick take its path for replying to one's own comment.
			case 1:
				onLikeClick(null);
				break;
			case 2:
				onCommentClick(null);
				break;

			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onShopClick(View v) {
		if (discoverDetail != null
				&& StringUtils.isNotEmpty(discoverDetail.storeId)) {
			Intent intent = new Intent(this,
					StoreInfoActivity.class);
			intent.putExtra("storeId",
					discoverDetail.storeId);
			startActivity(intent);
		}
	}

	public void onLikeClick(View v) {
		if (!accountManager.isLogin()) {
			makeToast(R.string.login_tips);
			startActivityForResult(
					new Intent(this, LoginActivity.class),
					1);
		} else {
			executeTask(likeTask);
		}
	}

	public void onCommentClick(View v) {
		if (!accountManager.isLogin()) {
			makeToast(R.string.login_tips);
			startActivityForResult(
					new Intent(this, LoginActivity.class),
					2);
		} else {
			// A null view together with a reply target equal to the current user opens
			// CommentDialog instead of the input bar, then returns early.
			if (v == null && currentUserId.equals(replyToUserId)) {
				CommentDialog dlg = new CommentDialog(this,
						R.style.Theme_UserDefined_Dialog);
				dlg.setOnConfirmClickListener(new CommentDialogListener(this));
				dlg.show();
				return;
			}
			// A second click while b() reports true closes the bar and clears the reply target, so
			// the button toggles the bar.
			if (emoticonBar.b()) {
				emoticonBar.setEmotBarVisibility(false);
				replyParentId = replyToUserId = replyToName = commentId = null;
			} else {
				// The reply hint is used only for a named target that is not the current user;
				// every other case gets the new-comment hint.
				if (StringUtils.isNotEmpty(replyToName)
						&& !currentUserId.equals(replyToUserId)) {
					emoticonBar.setEmotBarHint("回复" + replyToName);
				} else {
					emoticonBar.setEmotBarHint("发评论");
				}
				emoticonBar.setEmotBarVisibility(true);
			}
		}
	}

	public void onCommentClosed(View v) {
		emoticonBar.setEmotBarVisibility(false);
		replyParentId = replyToUserId = replyToName = commentId = null;
	}

	private void readIntentExtras() {
		Intent extras = getIntent();
		if (extras != null) {
			discoverDetail = (DiscoverDetail) extras
					.getSerializableExtra("DiscoverDetail");
			storeDetail = new StoreDetail();
			// Each URL becomes one StoreImage in the same order; a null or empty list leaves
			// storeDetail.images unset.
			if (discoverDetail.images != null
					&& !discoverDetail.images.isEmpty()) {
				storeDetail.images = new ArrayList<StoreImage>();
				for (String url : discoverDetail.images) {
					StoreImage img = new StoreImage();
					img.url = url;
					storeDetail.images.add(img);
				}
			}
		}
		// Read here so onCommentClick can compare against replyToUserId.
		if (accountManager.isLogin()) {
			currentUserId = accountManager.getUser().getId();
		}
	}

	private void initAllViews() {
		initTitleBar();
		initCoverAndTitle();
		initContentImages();
		initLikesAndComments();
		initEmoticonBar();
	}

	private void initCoverAndTitle() {
		coverImage = (AsyncImageView) findViewById(R.id.iv_discover_background);
		titleText = (TextView) findViewById(R.id.tv_discover_title);
		// The default drawable shows first and stays if backgroundUrl is empty; otherwise
		// loadImage replaces it.
		coverImage.setImageResource(R.drawable.default_discover_background);
		if (StringUtils.isNotEmpty(discoverDetail.backgroundUrl)) {
			coverImage.loadImage(discoverDetail.backgroundUrl);
		}
		coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		titleText.setText(discoverDetail.title);
	}

	private void initContentImages() {
		webView = (WebView) findViewById(R.id.web_help);
		webContainer = findViewById(R.id.linearLayout1);
		contentText = (TextView) findViewById(R.id.tv_discover_content);

		singleImageRow = findViewById(R.id.row_one_iamge);
		singleImage = (AsyncImageView) findViewById(R.id.iv_discover_image1);

		twoImageRow = findViewById(R.id.row_two_image);
		twoImageLeft = (AsyncImageView) findViewById(R.id.iv_discover_image2);
		twoImageRight = (AsyncImageView) findViewById(R.id.iv_discover_image3);

		threeImageRow = findViewById(R.id.row_three_image);
		threeImage1 = (AsyncImageView) findViewById(R.id.iv_discover_image4);
		threeImage2 = (AsyncImageView) findViewById(R.id.iv_discover_image5);
		threeImage3 = (AsyncImageView) findViewById(R.id.iv_discover_image6);

		fourImageRow = findViewById(R.id.row_four_image);
		fourImage1 = (AsyncImageView) findViewById(R.id.iv_discover_image7);
		fourImage2 = (AsyncImageView) findViewById(R.id.iv_discover_image8);
		fourImage3 = (AsyncImageView) findViewById(R.id.iv_discover_image9);
		fourImage4 = (AsyncImageView) findViewById(R.id.iv_discover_image10);

		nineGridRow = findViewById(R.id.row_ninegrid_image);
		nineGridLowerRow = findViewById(R.id.row_ninegrid_lower);
		nineGridImage1 = (AsyncImageView) findViewById(R.id.iv_discover_image11);
		nineGridImage2 = (AsyncImageView) findViewById(R.id.iv_discover_image12);
		nineGridImage3 = (AsyncImageView) findViewById(R.id.iv_discover_image13);

		nineGridImage4 = (AsyncImageView) findViewById(R.id.iv_discover_image14);
		nineGridImage5 = (AsyncImageView) findViewById(R.id.iv_discover_image15);
		gridImage6 = (AsyncImageView) findViewById(R.id.iv_discover_image16);

		gridImage7 = (AsyncImageView) findViewById(R.id.iv_discover_image17);
		gridImage8 = (AsyncImageView) findViewById(R.id.iv_discover_image18);
		gridImage9 = (AsyncImageView) findViewById(R.id.iv_discover_image19);

		// Both web views start hidden; exactly one branch below then makes either the WebView or
		// the text-and-image container visible.
		webContainer.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		// load webview or text/images.
		if (StringUtils.isNotEmpty(discoverDetail.linkUrl)) {
			webView.setVisibility(View.VISIBLE);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setUseWideViewPort(true);
			// Wide viewport is on but overview mode is off, so the page opens at normal scale
			// rather than zoomed out to fit its width.
			webView.getSettings().setLoadWithOverviewMode(false);
			webView.loadUrl(discoverDetail.linkUrl);
			webView.requestFocus();
		} else {
			// show text/images.
			webContainer.setVisibility(View.VISIBLE);
			// Text falls back from content to summary; if both are empty, the text view is removed
			// from layout.
			if (StringUtils.isNotEmpty(discoverDetail.content)) {
				contentText.setText(discoverDetail.content);
			} else if (StringUtils.isNotEmpty(discoverDetail.summary)) {
				contentText.setText(discoverDetail.summary);
			} else {
				contentText.setVisibility(View.GONE);
			}

			List<String> imageUrls = new ArrayList<String>();
			// Copies at most nine URLs, the number of grid cells; a post with 12 images shows only
			// its first nine.
			for (int i = 0; discoverDetail.images != null && i < 9 && i < discoverDetail.images
					.size(); i++) {
				imageUrls.add(discoverDetail.images.get(i));
			}
			if (!imageUrls.isEmpty()) {
				// Counts 1 to 4 each get a dedicated row. Any count from 5 to 9 falls through to
				// the grid.
				if (imageUrls.size() == 1) {
					singleImageRow.setVisibility(View.VISIBLE);
					singleImage.loadImage(imageUrls.get(0));
					singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (imageUrls.size() == 2) {
					twoImageRow.setVisibility(View.VISIBLE);
					twoImageLeft.loadImage(imageUrls.get(0));
					twoImageLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
					twoImageRight.loadImage(imageUrls.get(1));
					twoImageRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (imageUrls.size() == 3) {
					threeImageRow.setVisibility(View.VISIBLE);
					threeImage1.loadImage(imageUrls.get(0));
					threeImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					threeImage2.loadImage(imageUrls.get(1));
					threeImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					threeImage3.loadImage(imageUrls.get(2));
					threeImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else if (imageUrls.size() == 4) {
					fourImageRow.setVisibility(View.VISIBLE);
					fourImage1.loadImage(imageUrls.get(0));
					fourImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fourImage2.loadImage(imageUrls.get(1));
					fourImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fourImage3.loadImage(imageUrls.get(2));
					fourImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					fourImage4.loadImage(imageUrls.get(3));
					fourImage4.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					// The lower grid row starts hidden and cells 6 to 9 start INVISIBLE, so they
					// keep their space. Each is revealed only when the count exceeds its position.
					// For 7 images, cells 1 to 6 fill, the lower row appears with cell 7, and
					// cells 8 and 9 stay invisible.
					nineGridRow.setVisibility(View.VISIBLE);
					nineGridLowerRow.setVisibility(View.GONE);
					nineGridImage1.loadImage(imageUrls.get(0));
					nineGridImage2.loadImage(imageUrls.get(1));
					nineGridImage3.loadImage(imageUrls.get(2));
					nineGridImage4.loadImage(imageUrls.get(3));
					nineGridImage5.loadImage(imageUrls.get(4));

					gridImage6.setVisibility(View.INVISIBLE);
					gridImage7.setVisibility(View.INVISIBLE);
					gridImage8.setVisibility(View.INVISIBLE);
					gridImage9.setVisibility(View.INVISIBLE);
					if (imageUrls.size() > 5) {
						gridImage6.setVisibility(View.VISIBLE);
						gridImage6.loadImage(imageUrls.get(5));
					}
					if (imageUrls.size() > 6) {
						// The lower row first becomes visible at the seventh image, since cells 7
						// to 9 live in it.
						nineGridLowerRow.setVisibility(View.VISIBLE);
						gridImage7.setVisibility(View.VISIBLE);
						gridImage7.loadImage(imageUrls.get(6));
					}
					if (imageUrls.size() > 7) {
						gridImage8.setVisibility(View.VISIBLE);
						gridImage8.loadImage(imageUrls.get(7));
					}
					if (imageUrls.size() > 8) {
						gridImage9.setVisibility(View.VISIBLE);
						gridImage9.loadImage(imageUrls.get(8));
					}
					nineGridImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					nineGridImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
					nineGridImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
					nineGridImage4.setScaleType(ImageView.ScaleType.CENTER_CROP);
					nineGridImage5.setScaleType(ImageView.ScaleType.CENTER_CROP);
					gridImage6.setScaleType(ImageView.ScaleType.CENTER_CROP);
					gridImage7.setScaleType(ImageView.ScaleType.CENTER_CROP);
					gridImage8.setScaleType(ImageView.ScaleType.CENTER_CROP);
					gridImage9.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			}
		}
	}

	private void initLikesAndComments() {
		descriptionText = (TextView) findViewById(R.id.tv_description);
		if (StringUtils.isNotEmpty(discoverDetail.description)) {
			descriptionText.setText(discoverDetail.description);
		}
		likeIcon = (ImageView) findViewById(R.id.iv_like_icon);
		likeCountText = (TextView) findViewById(R.id.tv_like_count);
		// The count is shown after a fixed prefix only when non-empty; otherwise the layout's text
		// remains.
		if (StringUtils.isNotEmpty(discoverDetail.likeCount)) {
			likeCountText.setText("赞 " + discoverDetail.likeCount);
		}

		// commentItems is the adapter's own backing list, which is why setComments changes it in
		// place rather than replacing it.
		commentItems = new ArrayList<DiscoverComment>();
		commentAdapter = new CommentAdapter(this, R.layout.list_item_discover_comment, commentItems);
		emptyCommentView = findViewById(R.id.tv_empty_hint_text);
		commentList = (SubListView) findViewById(R.id.lv_comments);
		// The empty view takes over whenever the adapter has no comments.
		commentList.setEmptyView(emptyCommentView);
		commentList.setAdapter(commentAdapter);
	}

	private void initEmoticonBar() {
		emoticonBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.view_keyboard);
		emoticonBar.setBuilder(com.keyboard.d.f.b(this));
		emoticonBar.setEmotBarVisibility(false);
		// Starts with the bar hidden and no reply target, the same state that onResume and
		// onCommentClosed restore.
		replyParentId = replyToUserId = replyToName = commentId = null;
	}

	private void initTitleBar() {
		findViewById(R.id.title_left_button).setVisibility(View.VISIBLE);
		findViewById(R.id.title_center_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_left_button_text)).setText(R.string.back);
		((TextView) findViewById(R.id.title_text)).setText(R.string.home_discovery);
	}

	/**
	 * These are field initializers, so they exist before bindListeners attaches them in onCreate.
	 */
	private com.keyboard.k emoticonListener = new EmoticonBarListener(this);
	private View.OnClickListener imageClickListener = new ImageClickListener(this);
	AsyncWorker<DiscoverDetailResult> detailLoader = new DetailLoader(this);

	private void bindListeners() {
		webView.setWebViewClient(new WebViewListener(this));
		webView.setWebChromeClient(new WebChromeListener(this));

		// Every image slot shares one click listener, so it must identify the slot from the view
		// it receives.
		singleImage.setOnClickListener(imageClickListener);
		twoImageLeft.setOnClickListener(imageClickListener);
		twoImageRight.setOnClickListener(imageClickListener);
		threeImage1.setOnClickListener(imageClickListener);
		threeImage2.setOnClickListener(imageClickListener);
		threeImage3.setOnClickListener(imageClickListener);
		fourImage1.setOnClickListener(imageClickListener);
		fourImage2.setOnClickListener(imageClickListener);
		fourImage3.setOnClickListener(imageClickListener);
		fourImage4.setOnClickListener(imageClickListener);
		nineGridImage1.setOnClickListener(imageClickListener);
		nineGridImage2.setOnClickListener(imageClickListener);
		nineGridImage3.setOnClickListener(imageClickListener);
		nineGridImage4.setOnClickListener(imageClickListener);
		nineGridImage5.setOnClickListener(imageClickListener);
		gridImage6.setOnClickListener(imageClickListener);
		gridImage7.setOnClickListener(imageClickListener);
		gridImage8.setOnClickListener(imageClickListener);
		gridImage9.setOnClickListener(imageClickListener);
		emoticonBar.setOnKeyBoardBarViewListener(emoticonListener);
		commentList.setOnItemClickListener(new CommentItemClickListener(this));
	}

	private AsyncWorker<LikeResult> likeTask = new LikeTask(this);

	AsyncWorker<Void> commentTask = new CommentTask(this);

	AsyncWorker<Void> deleteCommentTask = new DeleteCommentTask(this);

	/**
	 * The list is cleared before copying, so a null argument empties the comment list and shows
	 * the empty view.
	 */
	final void setComments(List<DiscoverComment> comments) {
		commentItems.clear();
		if (comments != null) {
			commentItems.addAll(comments);
		}
		commentAdapter.notifyDataSetChanged();
	}
}
