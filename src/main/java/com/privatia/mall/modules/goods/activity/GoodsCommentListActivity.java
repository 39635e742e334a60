/*
 * Shows a product's comments in a pull-to-refresh list, loaded ten per page from the goods service
 * by one background worker. onCreate reads the product and store ids from the launching intent,
 * builds the pager, list and adapter, binds the views and then loads page one. Pulling down
 * reloads from page one, and pulling up advances the pager and appends the new page. The
 * loadingMore flag is set by loadNextPage and cleared when the worker completes; it tells the
 * shared worker whether to replace or append results, and whether to step the page back after a
 * failure.
 */
package com.privatia.mall.modules.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.common.paging.PageController;
import com.privatia.mall.modules.goods.GoodsComment;
import com.privatia.mall.modules.goods.adapter.GoodsCommentAdapter;
import com.privatia.mall.modules.goods.service.GoodsService2;
import com.privatia.mall.modules.goods.service.GoodsServiceImpl2;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshListView;

public class GoodsCommentListActivity extends BaseActivity {

    /**
     * Created in the constructor, so it exists before onCreate starts the first request.
     */
    GoodsService2 repository;

    String productId;
    String storeId;

    /**
     * Holds the current page number and page size; the worker reads its page params when it runs,
     * not when the request is queued.
     */
    PageController pager;
    /**
     * True only between loadNextPage and the worker's completion callback.
     */
    boolean loadingMore;
    /**
     * The same list instance is handed to the adapter and then changed in place, so each change
     * shows only after notifyDataSetChanged.
     */
    public List<GoodsComment> comments;
    public GoodsCommentAdapter adapter;

    PullToRefreshListView listView;
    private View emptyView;

    public GoodsCommentListActivity() {
        repository = new GoodsServiceImpl2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comment_list);
        // initData must run before initViews, because initViews gives the list view the adapter
        // created here; loadFirstPage runs last because it needs both the pager and the adapter.
        initData();
        initViews();
        setListeners();
        loadFirstPage();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra leaves the field null, and that null is passed to the service call as it
        // is.
        this.productId = intent.getStringExtra("commentProId");
        this.storeId = intent.getStringExtra("commentStoreId");
        this.pager = new PageController();
        this.pager.getPagination().setPageSize(10);
        this.loadingMore = false;
        this.comments = new ArrayList<GoodsComment>();
        this.adapter = new GoodsCommentAdapter(this, R.layout.list_item_goods_comment, this.comments);
    }

    private void initViews() {
        initStatusViews();
        listView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView_goods_comments);
        emptyView = findViewById(R.id.listview_empty_view);
        listView.setAdapter(adapter);
        // The empty view shows whenever the adapter has no rows, for example just after
        // loadFirstPage clears the list.
        listView.setEmptyView(emptyView);
    }

    private void initStatusViews() {
        findViewById(R.id.include_progress_bar).setVisibility(View.GONE); // 不可见
        findViewById(R.id.tag_activity_fragment_root).setVisibility(View.VISIBLE); // 可见
        findViewById(R.id.customer_operation_bar).setVisibility(View.VISIBLE); // 可见
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_goods_rate_list); // 标题
        ((TextView) findViewById(R.id.toolbar_btn_right)).setText(R.string.cancel);// 取消
        findViewById(R.id.vertical_line).setVisibility(View.GONE);
    }

    private void setListeners() {
        listView.setOnRefreshListener(refreshListener);
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadFirstPage();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Another page is requested only while the pagination reports one. Otherwise nothing
            // is loaded and the pull ends at once.
            if (pager.getPagination().hasNext())
                loadNextPage();
            else
                listView.onRefreshComplete();
        }
    };

    private void loadFirstPage() {
        // Old rows are cleared and redrawn before the request is sent, so a refresh never shows a
        // stale list while it waits.
        this.comments.clear();
        adapter.notifyDataSetChanged();
        pager.getPagination().setCurrentPage(1);
        executeTask(loadTask);
    }

    final void loadNextPage() {
        loadingMore = true;
        // Page 2 becomes page 3 here, before the request that reads it is sent.
        pager.getPagination().setCurrentPage(pager.getPagination().getCurrentPage() + 1);
        executeTask(this.loadTask, false);
    }

    private AsyncWorker<DataSet<GoodsComment>> loadTask = new AsyncWorker<DataSet<GoodsComment>>() {
        @Override
        protected DataSet<GoodsComment> doInBackground() {
            // The product's id, or without one the shop's, picks the comments. The page number and
            // size come from the pager.
            return repository.getGoodsRateList("", storeId, productId, pager.getPageParams());
        }

        @Override
        protected void onSuccess(DataSet<GoodsComment> result) {
            // The pull indicator is stopped before the data changes, on both pull directions.
            listView.onRefreshComplete();

            // A first-page or refresh result replaces the list; a next-page result is appended
            // after the rows already shown.
            if (!loadingMore) {
                comments.clear();
            }

            GoodsComment entity = null;
            for (int i = 0, size = result.size(); i < size; i++) {
                entity = result.get(i);
                comments.add(entity);
            }

            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostFailure() {
            listView.onRefreshComplete();
            // A failed next page is asked for again on the next pull.
            if (loadingMore) {
                // If page 3 fails, the counter returns to 2, so the next pull-up moves it to 3
                // again.
                pager.getPagination().setCurrentPage(pager.getPagination().getCurrentPage() - 1);
            }
        }

        @Override
        protected void onCompletion() {
            // After this, any request is a replacing one unless loadNextPage sets the flag again.
            loadingMore = false;
        }
    };

}
