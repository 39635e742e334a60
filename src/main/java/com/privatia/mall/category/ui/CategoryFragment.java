/*
 * Drives the three-level category screen: a left list of first-level categories and a right list
 * of second-level ones, each carrying its third-level children. Loading starts in initView with a
 * first-level query. When that query answers, the first row is clicked in code, which clears the
 * right list and queries the second level for that row's id. The second-level answer fills
 * mSubList and sends one third-level query per item; each third-level answer attaches its children
 * to the matching item, and the right list is shown only after all of them have replied. An
 * EmptyLayout covers the right side with loading or error states, and tapping it repeats the last
 * second-level query.
 */
package com.privatia.mall.category.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garnerex.base.BaseFragment;
import com.garnerex.bean.Result;
import com.garnerex.util.JsonUtils;
import com.garnerex.util.StringUtils;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.garnerex.widget.EmptyLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.app.AppContext;
import com.privatia.mall.category.CategoryApi;
import com.privatia.mall.category.adapter.CategoryFirstAdapter;
import com.privatia.mall.category.adapter.CategorySubAdapter;
import com.privatia.mall.category.bean.Category;
import com.privatia.mall.search.ui.SearchActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类界面<br/>
 * <br/>
 * 功能描述：商品分类界面
 * <br/>------------------------------------------<br/>
 */
public class CategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.header_status_bar)
    View mViewHeaderStatusBar;

    @Bind(R.id.rl_common_header_topleft)
    RelativeLayout mRlHeaderTopLeft;

    @Bind(R.id.iv_common_header_topleft)
    ImageView mIvHeaderTopLeft;

    @Bind(R.id.tv_common_header_topleft)
    TextView mTvHeaderTopLeft;

    @Bind(R.id.rl_common_header_title)
    RelativeLayout mRlHeaderTitle;

    @Bind(R.id.ll_common_header_topright)
    LinearLayout mLlHeaderTopRight;

    @Bind(R.id.rl_common_header)
    RelativeLayout mRlHeader;

    @Bind(R.id.rl_common_header_search)
    RelativeLayout mRlHeaderSearch;

    @Bind(R.id.lv_category_first)
    ListView mLvFirst;

    @Bind(R.id.lv_category_sub)
    ListView mLvSub;

    @Bind(R.id.view_category_sub_empty)
    EmptyLayout mEmptyLayout;

    /**
     * Draws the highlight for the clicked first-level row; the fragment moves the selection itself
     * in onItemClick.
     */
    private CategoryFirstAdapter mFirstAdapter;

    /**
     * The same list instance is held by mFirstAdapter, so responses add to it and then call
     * notifyDataSetChanged instead of building a new adapter.
     */
    private List<Category> mFirstList;

    private CategorySubAdapter mSubAdapter;

    /**
     * Shared with mSubAdapter, and also the list the third-level handler searches when it attaches
     * children by parent id.
     */
    private List<Category> mSubList;

    /**
     * Id of the first-level category whose second level was last requested. It is kept so the
     * empty-layout retry can send the same query again, and it stays empty until a first-level row
     * is chosen.
     */
    private String mParentId = "";

    /**
     * Number of third-level replies still awaited for the current second-level list; it is set
     * from the second-level item count and decremented by each third-level reply.
     */
    private int mQuerySubCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_category;
    }

    @Override
    public void initData() {
        // Lists and adapters are created together so each adapter holds the very list that the
        // response handlers later fill.
        mFirstList = new ArrayList<>();
        mFirstAdapter = new CategoryFirstAdapter(getContext(), R.layout.list_item_category_first, mFirstList);
        mLvFirst.setAdapter(mFirstAdapter);
        mSubList = new ArrayList<>();
        mSubAdapter = new CategorySubAdapter(getContext(), R.layout.list_item_category_sub, mSubList);
        mLvSub.setAdapter(mSubAdapter);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initHeaderView();
        queryFirst();
    }

    @OnClick({R.id.et_common_header_search, R.id.rl_common_header_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_common_header_search:
            // Both the search text field and its container open the search screen, so a tap
            // anywhere on the search bar behaves the same.
            case R.id.rl_common_header_search:
                gotoActivityNotFinish(SearchActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only first-level clicks are handled; registerListener gives the second-level list no
        // item listener.
        if(parent == mLvFirst) {
            mFirstAdapter.setSelectedIndex(position);
            mFirstAdapter.notifyDataSetChanged();
            // The old second-level rows are cleared and redrawn empty at once, so the previous
            // category's children do not stay on screen while the new query runs.
            mSubList.clear();
            mSubAdapter.notifyDataSetChanged();
            // Example: clicking row 2 stores the id of mFirstList's third item, which becomes both
            // the query parent and the value the retry reuses.
            mParentId = mFirstList.get(position).getId();
            querySub(mParentId);
        }
    }

    @Override
    public void registerListener() {
        mLvFirst.setOnItemClickListener(this);
        // Tapping the empty layout, which shows the loading and error states, clears the right
        // list and repeats the last second-level query.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubList.clear();
                mSubAdapter.notifyDataSetChanged();
                querySub(mParentId);
            }
        });
    }

    /**
     * 初始化顶部栏视图
     */
    private void initHeaderView() {
        // The spacer is resized to the status bar height from mSystemBarTintManager and tinted
        // only when TDevice.hasKitkat() is true; otherwise it keeps its layout size.
        if (TDevice.hasKitkat()) {
            SystemBarTintManager.SystemBarConfig config = mSystemBarTintManager.getConfig();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewHeaderStatusBar.getLayoutParams();
            linearParams.height = config.getStatusBarHeight();
            mViewHeaderStatusBar.setLayoutParams(linearParams);
            mViewHeaderStatusBar.setBackgroundResource(R.color.app_header_color);
        }
        // The header shows only the search bar. The title and both side areas are hidden, and the
        // left area uses INVISIBLE rather than GONE so it still takes up its space.
        mRlHeader.setBackgroundResource(R.color.app_header_color);
        mRlHeaderTitle.setVisibility(View.GONE);
        mRlHeaderTopLeft.setVisibility(View.INVISIBLE);
        mIvHeaderTopLeft.setVisibility(View.GONE);
        mTvHeaderTopLeft.setVisibility(View.GONE);
        mLlHeaderTopRight.setVisibility(View.GONE);
        mRlHeaderSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 查询一级分类
     */
    private void queryFirst() {
        mEmptyLayout.setNoDataContent("");
        // During the first-level load the right-side overlay is hidden and the loading dialog is
        // used instead; mHandler's onFinish hides that dialog.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        showLoadingDialog();
        // Sends an empty parent id with level "1" to ask for the top-level categories, and
        // mHandler receives the answer.
        CategoryApi.list("", "1", mHandler);
    }

    /**
     * 查询二级分类
     */
    private void querySub(String parentId) {
        mEmptyLayout.setNoDataContent("");
        // The right list stays hidden behind the loading overlay until the third-level replies are
        // all in, or until an empty second level is reported.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mLvSub.setVisibility(View.GONE);
        CategoryApi.list(parentId, "2", mSubHandler);
    }

    /**
     * 查询三级分类
     */
    private void queryThird(String parentId) {
        // Each call sends its own request, and all of them share mThirdHandler. Answers may
        // therefore arrive in any order, so they are matched to their parent by id rather than by
        // request order.
        CategoryApi.list(parentId, "3", mThirdHandler);
    }

    /** 查询一级分类JsonHttpResponseHandler */
    private final JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Answers that arrive while the fragment is not visible are dropped without touching
            // any view or list.
            if (isVisible()) {
                TLog.json(AppApi.TAG, response.toString());
                // The whole response is first read as a Result to check its status, and the
                // category array is then read from the same JSON.
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if(result != null && result.isOK()) {
                    try {
                        JSONArray categoryArray = response.getJSONArray("indexProductCatResponseList");
                        for (int j = 0; j < categoryArray.length(); j++) {
                            JSONObject categoryJson = categoryArray.getJSONObject(j);
                            Category category = JsonUtils.getObject(categoryJson.toString(), Category.class);
                            mFirstList.add(category);
                        }
                    } catch (JSONException e) {
                        // A parse error stops the loop but keeps the items already added, and the
                        // code still refreshes with them.
                        e.printStackTrace();
                    }
                    mFirstAdapter.notifyDataSetChanged();
                    if(!mFirstList.isEmpty()) {
                        // performItemClick passes a freshly built row view and calls the item
                        // listener. onItemClick then selects row 0 and starts its second-level
                        // query, just as a user tap would.
                        mLvFirst.performItemClick(mFirstAdapter.getView(0, null, mLvFirst), 0, mLvFirst.getItemIdAtPosition(0));
                    }
                } else {
                    // The local fallback message is shown unless the server returned a non-empty
                    // message, which replaces it.
                    String tips = getString(R.string.category_list_failed);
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
            if(isVisible()) {
                // A first-level network failure shows the error state on the right side; tapping
                // it calls querySub with the current mParentId.
                mLvSub.setVisibility(View.GONE);
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(isVisible()) {
                hideLoadingDialog();
            }
        }
    };

    /** 查询二级分类JsonHttpResponseHandler */
    private final JsonHttpResponseHandler mSubHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isVisible()) {
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                if(result != null && result.isOK()) {
                    try {
                        JSONArray categoryArray = response.getJSONArray("indexProductCatResponseList");
                        for (int j = 0; j < categoryArray.length(); j++) {
                            JSONObject categoryJson = categoryArray.getJSONObject(j);
                            Category category = JsonUtils.getObject(categoryJson.toString(), Category.class);
                            mSubList.add(category);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With n second-level items, n third-level requests follow and the count
                    // starts at n; for example, with 4 items the list appears after the fourth
                    // reply.
                    mQuerySubCount = mSubList.size();
                    // When there are no second-level items no third-level request is sent, so the
                    // list is refreshed and shown here; otherwise the count could never be brought
                    // to zero by a third-level reply.
                    if(mQuerySubCount == 0) {
                        mSubAdapter.notifyDataSetChanged();
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mLvSub.setVisibility(View.VISIBLE);
                    }
                    for(Category category : mSubList) {
                        queryThird(category.getId());
                    }
                } else {
                    String tips = getString(R.string.category_list_failed);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                    // A server-side failure at the second level puts the error overlay in place of
                    // the list, and the user can retry from there.
                    mLvSub.setVisibility(View.GONE);
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(isVisible()) {
                mLvSub.setVisibility(View.GONE);
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(isVisible()) {

            }
        }
    };

    /** 查询三级分类JsonHttpResponseHandler */
    private final JsonHttpResponseHandler mThirdHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (isVisible()) {
                // The count drops for every answered third-level request, whether it succeeded or
                // failed, before the check below reads it.
                mQuerySubCount--;
                TLog.json(AppApi.TAG, response.toString());
                Result result = JsonUtils.getObject(response.toString(), Result.class);
                // A fresh list is built for each reply, so children of different second-level
                // items never mix.
                List<Category> categoryList = new ArrayList<>();
                if(result != null && result.isOK()) {
                    try {
                        JSONArray categoryArray = response.getJSONArray("indexProductCatResponseList");
                        for (int j = 0; j < categoryArray.length(); j++) {
                            JSONObject categoryJson = categoryArray.getJSONObject(j);
                            Category category = JsonUtils.getObject(categoryJson.toString(), Category.class);
                            categoryList.add(category);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(categoryList.size() > 0) {
                        for(Category category : mSubList) {
                            // The owner is found from the first child's parentid alone, and only
                            // the first matching second-level item receives the children.
                            if(category.getId().equals(categoryList.get(0).getParentid())) {
                                category.getSubCategoryList().addAll(categoryList);
                                break;
                            }
                        }
                    }
                    // Only the reply that brings the count to zero refreshes the list, scrolls it
                    // back to the top and shows it; earlier replies only attach data.
                    if(mQuerySubCount == 0) {
                        mSubAdapter.notifyDataSetChanged();
                        mLvSub.setSelection(0);
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        mLvSub.setVisibility(View.VISIBLE);
                    }
                } else {
                    String tips = getString(R.string.category_list_failed);
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        tips = result.getMessage();
                    }
                    AppContext.showToast(tips);
                    // A server-side failure in any single third-level reply hides the whole right
                    // list behind the error overlay.
                    mLvSub.setVisibility(View.GONE);
                    mEmptyLayout.setNoDataContent("");
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if(isVisible()) {
                // As in onSuccess, a failed reply also counts down; it then hides the right list
                // behind the error overlay.
                mQuerySubCount--;
                mLvSub.setVisibility(View.GONE);
                mEmptyLayout.setNoDataContent("");
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                AppContext.showToast(R.string.tips_network_failed);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if(isVisible()) {

            }
        }
    };

}
