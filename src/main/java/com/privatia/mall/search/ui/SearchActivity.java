/*
 * Search screen: a header with a search box, a flow of hot words loaded from the server and a flow
 * of history words stored in AppContext. initData must create both lists before the hot-word
 * handler or updateHistoryList touches them. initView styles the header and starts the hot-word
 * request, and its handler fills mHotList and calls updateHotList. History is reread on every
 * resume and after clearing. Tapping a tag, or the header button with text entered, goes through
 * doSearch, which records the keyword and opens GoodsListActivity without finishing this screen.
 */
package com.privatia.mall.search.ui;

import android.os.Bundle;
import android.view.View;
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
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.FlowLayout;
import com.garnerex.widget.IEditTextListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.goods.ui.GoodsListActivity;
import com.privatia.mall.search.SearchApi;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

  protected static final String TAG = SearchActivity.class.getSimpleName();
  /**
   * 搜索关键词
   */
  public static final String SEARCH_KEY_KEYWORD = "keyWord";
  @Bind(R.id.header_status_bar) View mStatusBar;
  @Bind(R.id.rl_common_header) RelativeLayout mHeader;
  @Bind(R.id.rl_common_header_title) RelativeLayout mHeaderTitle;
  @Bind(R.id.ll_common_header_topright) LinearLayout mHeaderRight;
  @Bind(R.id.rl_common_header_search) RelativeLayout mRlHeaderSearch;
  @Bind(R.id.et_common_header_search) ClearEditText mEtHeaderSearch;
  @Bind(R.id.tv_common_header_search) TextView mTvHeaderSearch;

  @Bind(R.id.ll_search_hot_title) View mViewHotTitle;
  @Bind(R.id.view_search_hot) FlowLayout mViewHotLayout;
  @Bind(R.id.ll_search_history_title) View mViewHistoryTitle;
  @Bind(R.id.view_search_history) FlowLayout mViewHistoryLayout;

  /**
   * Filled only by the hot-word response; it is emptied only when the result is OK.
   */
  private ArrayList<String> mHotList;
  /**
   * Local copy of AppContext's history, rebuilt by each updateHistoryList call.
   */
  private ArrayList<String> mHistoryList;
  /**
   * Starts as the intent extra, which is null if absent, and is replaced by the box text when the
   * header button is tapped.
   */
  private String mKeyWord;

  @Override public int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override public void initData() {
    if (getIntent() != null) {
      mKeyWord = getIntent().getStringExtra(SEARCH_KEY_KEYWORD);
    }
    mHotList = new ArrayList<String>();
    mHistoryList = new ArrayList<String>();
  }

  @Override public void initView() {
    initHeaderView();
    query();
  }

  @Override public void registerListener() {
    mEtHeaderSearch.setEditListener(mEditListener);
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloading here makes keywords added by doSearch appear when the user returns from the goods
    // list.
    updateHistoryList();
  }

  @Override @OnClick({ R.id.ll_common_header_search, R.id.ll_search_history_clear })
  public void onClick(View v) {
    switch (v.getId()) {
      // One button acts as both cancel and search: afterTextChange flips its label, and an empty
      // box makes it run the top-left action instead of searching.
      case R.id.ll_common_header_search:
        mKeyWord = mEtHeaderSearch.getText().toString();
        if (StringUtils.isEmpty(mKeyWord)) {
          onTopLeftClick(null);
        } else {
          doSearch(mKeyWord);
        }
        break;
      case R.id.ll_search_history_clear:
        // After clearing the store, the refresh finds an empty list and hides the history section.
        AppContext.getInstance().clearSearchHistory();
        updateHistoryList();
        break;
    }
  }

  /**
   * 初始化头部控件
   */
  private void initHeaderView() {
    // 系统状态栏
    if (TDevice.hasKitkat()) {
      // The cast on the next line requires mStatusBar's parent to be a LinearLayout; the spacer
      // takes the system status bar height so the header color fills that area.
      SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
      LinearLayout.LayoutParams linearParams =
          (LinearLayout.LayoutParams) mStatusBar.getLayoutParams();
      linearParams.height = config.getStatusBarHeight();
      mStatusBar.setLayoutParams(linearParams);
      mStatusBar.setBackgroundResource(R.color.app_header_color);
    }

    mHeader.setVisibility(View.VISIBLE);
    mHeader.setBackgroundResource(R.color.app_header_color);
    // The search box takes the place of the title.
    mHeaderTitle.setVisibility(View.GONE);

    mHeaderRight.setVisibility(View.GONE);
    mRlHeaderSearch.setVisibility(View.VISIBLE);
    mTvHeaderSearch.setText(R.string.common_header_cancel);
    mEtHeaderSearch.setFocusable(true);
    mEtHeaderSearch.setFocusableInTouchMode(true);
    mEtHeaderSearch.requestFocus();
  }

  private IEditTextListener mEditListener = new IEditTextListener() {
    @Override public void onClearIconVisible(boolean show) {
    }

    // Clearing the box also resets the button label to cancel.
    @Override public void onTextClear() {
      mEtHeaderSearch.setText("");
      mTvHeaderSearch.setText(R.string.common_header_cancel);
    }

    // For example, typing "a" switches the label to search, and deleting it switches the label
    // back to cancel.
    @Override public void afterTextChange() {
      if (!StringUtils.isEmpty(mEtHeaderSearch.getText().toString())) {
        mTvHeaderSearch.setText(R.string.common_header_search);
      } else {
        mTvHeaderSearch.setText(R.string.common_header_cancel);
      }
    }

    @Override public void onFocusChange(View view, boolean hasFocus) {
    }
  };

  /**
   * 更新热词
   */
  private void updateHotList() {
    // Both views are hidden first, so an empty list, such as after a failed request, leaves the
    // hot section hidden.
    mViewHotTitle.setVisibility(View.GONE);
    mViewHotLayout.setVisibility(View.GONE);
    if (mHotList.size() > 0) {
      mViewHotTitle.setVisibility(View.VISIBLE);
      mViewHotLayout.setVisibility(View.VISIBLE);
      mViewHotLayout.cleanTag();
      mViewHotLayout.setListData(mHotList);
      mViewHotLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
        @Override public void TagClick(String text) {
          doSearch(text);
        }
      });
    }
  }

  /**
   * 更新历史记录
   */
  private void updateHistoryList() {
    mViewHistoryTitle.setVisibility(View.GONE);
    mViewHistoryLayout.setVisibility(View.GONE);
    // Clearing before addAll keeps repeated resumes from doubling the entries.
    mHistoryList.clear();
    mHistoryList.addAll(AppContext.getInstance().getSearchHistory());
    if (mHistoryList.size() > 0) {
      mViewHistoryTitle.setVisibility(View.VISIBLE);
      mViewHistoryLayout.setVisibility(View.VISIBLE);
      mViewHistoryLayout.cleanTag();
      mViewHistoryLayout.setListData(mHistoryList);
      mViewHistoryLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
        @Override public void TagClick(String text) {
          doSearch(text);
        }
      });
    }
  }

  /**
   * 跳转到商品列表页面，展示搜索结果
   */
  private void doSearch(String keyword) {
    // History is written before the new screen opens. The box is filled and the cursor moved to
    // the end; for "shoes" the cursor lands at 5.
    AppContext.getInstance().addSearchHistory(keyword);
    mEtHeaderSearch.setText(keyword);
    mEtHeaderSearch.setSelection(keyword.length());
    Bundle bundle = new Bundle();
    bundle.putString(SEARCH_KEY_KEYWORD, keyword);
    // The keyword and a true "search" flag are passed as extras to the goods list.
    bundle.putBoolean("search", true);
    gotoActivityNotFinish(GoodsListActivity.class, bundle);
  }

  /**
   * 获取搜索热词
   */
  private void query() {
    // The dialog is hidden in the handler's onFinish.
    showLoadingDialog();
    SearchApi.hot(mHotHandler);
  }

  private final JsonHttpResponseHandler mHotHandler = new JsonHttpResponseHandler() {
    @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      // Views are left untouched once the activity is finishing.
      if (!isFinishing()) {
        TLog.json(AppApi.TAG, response.toString());
        Result result = JsonUtils.getObject(response.toString(), Result.class);
        // If the result is not OK, the old list is kept and redrawn. If parsing fails partway, the
        // entries read before the error stay; for ["a","b"] the list becomes two tags.
        if (result.isOK()) {
          mHotList.clear();
          try {
            JSONArray array = response.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
              String hot = array.getString(i);
              mHotList.add(hot);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        updateHotList();
      }
    }

    @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable,
        JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      if (!isFinishing()) {
        // mHotList keeps what it held before, which is empty on the first load, so the section
        // stays hidden.
        AppContext.showToast(R.string.tips_network_failed);
        updateHotList();
      }
    }

    // onFinish runs after either success or failure, so the dialog is closed in both cases.
    @Override public void onFinish() {
      super.onFinish();
      if (!isFinishing()) {
        hideLoadingDialog();
      }
    }
  };
}
