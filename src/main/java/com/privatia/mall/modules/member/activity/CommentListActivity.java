/*
 * Lists the user's product comments page by page. The adapter calls onCommentAction for a row,
 * which opens SubmitCommentActivity with that comment. Request code 1 is login, started from
 * onResume when the user is logged out, and request code 2 is a comment submission. A successful
 * submission reloads the list and sets resultOk, so finish reports RESULT_OK to the screen that
 * opened this one. Paging works through commentRequest: refresh clears the list and resets to page
 * 1, loadMore moves to the next page, and commentWorker appends rows or, when a load-more fails,
 * moves the page back.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.me.ui.LoginActivity;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.modules.member.CommentInfo;
import com.privatia.mall.modules.member.CommentRequest;
import com.privatia.mall.modules.member.adapter.CommentActionListener;
import com.privatia.mall.modules.member.adapter.CommentAdapter;
import com.privatia.mall.modules.member.service.AccountService;
import com.privatia.mall.modules.member.service.AccountServiceImpl;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

/**
 * @description 评论列表
 */
public class CommentListActivity extends BaseActivity implements CommentActionListener {

	public CommentRequest commentRequest;
	List<CommentInfo> commentList;
	CommentAdapter adapter;

	PullToRefreshListView listView;
	private View emptyView;
	boolean loadingMore;
	AccountService dataSource = new AccountServiceImpl();
	/**
	 * Once a submission succeeds this stays true for the rest of the screen's life, even if the
	 * user goes on without submitting more.
	 */
	private boolean resultOk = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_comment_list);
		initData();
		initViews();
		bindListeners();
		if (app.isLoggedIn()) {
			refresh();
		}
	}

	@Override
	public void finish() {
		// setResult must be called before super.finish for the result to reach the caller.
		if (resultOk) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login success stores the session and reloads; any other login result closes the screen,
		// and that path also reports RESULT_OK if resultOk was already set.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				commentRequest.userId = app.getUserId();
				commentRequest.token = app.getToken();
				refresh();
				return;
			} else {
				finish();
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// A submission succeeded, so the list is reloaded to show the change; this path then
			// goes on to super.
			resultOk = true;
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 1);
		}

		super.onResume();
	}

	/**
	 * Called by CommentAdapter, which got this activity as its listener in initViews.
	 */
	@Override
	public void onCommentAction(CommentInfo commentInfo) {
		Intent intent = new Intent(CommentListActivity.this, SubmitCommentActivity.class);
		intent.putExtra("CommentInfo", commentInfo);
		startActivityForResult(intent, 2);
	}

	private void initData() {
		commentRequest = new CommentRequest();
		commentRequest.getPage().setPageSize(10);
		if (app.isLoggedIn()) {
			commentRequest.userId = app.getUserId();
			commentRequest.token = app.getToken();
		}
		// Type "2" is a fixed filter sent with every request.
		commentRequest.type = "2";
	}

	private void initViews() {
		initTopBar();
		listView = (PullToRefreshListView) findViewById(R.id.listview_comment);
		emptyView = findViewById(R.id.layout_comment_empty);
		commentList = new ArrayList<CommentInfo>();
		// This activity is passed twice: once as the context and once as the CommentActionListener
		// the rows call back.
		adapter = new CommentAdapter(this, R.layout.listitem_comment, commentList, this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	private void initTopBar() {
		findViewById(R.id.left_button_txt).setVisibility(View.GONE);
		findViewById(R.id.left_button_img).setVisibility(View.VISIBLE);
		findViewById(R.id.right_btn_layout).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.left_btn_text)).setText(R.string.back);
		TextView titleText = ((TextView) findViewById(R.id.title_txt));
		titleText.setText(R.string.my_comment);
		findViewById(R.id.right_btn_img).setVisibility(View.GONE);
	}

	private void bindListeners() {
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(itemClickListener);
	}

	private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
		public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
			refresh();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			if (!loadingMore) {
				loadMore();
			}
		}
	};

	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The list maps the position to its row, past any header rows of the pull-to-refresh list.
			CommentInfo commentInfo = (CommentInfo) arg0.getItemAtPosition(arg2);
			if (commentInfo != null) {
				Intent intent = new Intent(CommentListActivity.this, GoodsInfoActivity.class);
				// The comment's storeProductId is what GoodsInfoActivity gets as "proId".
				intent.putExtra("proId", commentInfo.storeProductId);
				startActivity(intent);
			}
		}
	};

	/**
	 * Clears the rows before asking for page 1, because commentWorker appends what it gets.
	 */
	private void refresh() {
		commentList.clear();
		adapter.notifyDataSetChanged();
		commentRequest.getPage().setCurrentPage(1);
		executeTask(commentWorker);
	}

	/**
	 * Example: with page 2 shown this asks for page 3, and if that fails onPostFailure sets it
	 * back to 2.
	 */
	final void loadMore() {
		loadingMore = true;
		commentRequest.getPage().setCurrentPage(commentRequest.getPage().getCurrentPage() + 1);
		executeTask(commentWorker, false);
	}

	private AsyncWorker<DataSet<CommentInfo>> commentWorker = new AsyncWorker<DataSet<CommentInfo>>() {

		@Override
		protected void onAsync() {
			// Only the first page asks the service for the total count.
			boolean needCount = commentRequest.getPage().getCurrentPage() == 1;
			DataSet<CommentInfo> data = dataSource.listPageProductCommentInfo(commentRequest, needCount);
			result.set(data);
		}

		@Override
		protected String onSuccess() {
			DataSet<CommentInfo> data = result.get();
			if (data != null) {
				commentList.addAll(data.getDataList());
				adapter.notifyDataSetChanged();
			}
			return "0";
		}

		// Rolls back only after a load-more, because a refresh is already on page 1. Both hooks
		// clear the flag and end the pull animation.
		protected void onPostFailure() {
			if (loadingMore) {
				commentRequest.getPage().setCurrentPage(commentRequest.getPage().getCurrentPage() - 1);
			}
			loadingMore = false;
			listView.onRefreshComplete();
		}

		protected void onPostSuccess(String status) {
			loadingMore = false;
			listView.onRefreshComplete();
		}
	};
}
