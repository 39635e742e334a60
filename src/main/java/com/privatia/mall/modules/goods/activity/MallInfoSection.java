package com.privatia.mall.modules.goods.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.entity.DataSet;
import lib.kaka.android.lang.entity.Paging;
import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.widgets.pulltorefresh.PullToRefreshBase;

/**
 * One tab of MallInfoListActivity: its sort panel (query views whose tag names the order), its
 * rows and the page reached. A query starts at page 1 and fills the screen's list, or its grid in
 * grid mode; pulling down asks again, pulling up fetches the next page while the last answer told
 * of one. A tap on a row opens it.
 */
public abstract class MallInfoSection<T> {
	protected final MallInfoListActivity activity;
	private final TextView tab;
	public final View panel;
	public final TextView defaultQueryView;
	public TextView selectedQueryView;
	protected final List<T> rows = new ArrayList<T>();
	protected final Paging page = new Paging();
	protected boolean gridMode;
	private boolean loading;

	protected MallInfoSection(MallInfoListActivity activity, TextView tab, int panelId, int defaultQueryId) {
		this.activity = activity;
		this.tab = tab;
		this.panel = activity.findViewById(panelId);
		this.defaultQueryView = (TextView) activity.findViewById(defaultQueryId);
		this.selectedQueryView = defaultQueryView;
	}

	/** The list's adapter over rows. */
	protected abstract ListAdapter listAdapter();

	/** The grid's adapter over rows; null for a section without a grid. */
	protected ListAdapter gridAdapter() {
		return null;
	}

	/**
	 * Starts loading the page in page; the answer comes back through onLoaded or onLoadFailed. By
	 * default search runs off the main thread, in the selected order.
	 */
	protected void load() {
		activity.executeTask(new AsyncWorker<DataSet<T>>() {
			private final String order = order();

			@Override
			protected DataSet<T> doInBackground() {
				return search(order);
			}

			@Override
			protected void onSuccess(DataSet<T> result) {
				onLoaded(result.getDataList(), result.getPaging());
			}

			@Override
			protected void onPostFailure() {
				onLoadFailed();
			}
		}, rows.isEmpty());
	}

	/** The page in page, in the order given, for the default load; a section that loads otherwise overrides load. */
	protected DataSet<T> search(String order) {
		throw new UnsupportedOperationException();
	}

	protected abstract void open(T row);

	/** The order the selected query view names (its tag), "" for the default. */
	protected String order() {
		Object tag = selectedQueryView == null ? null : selectedQueryView.getTag();
		return tag == null ? "" : tag.toString();
	}

	public void query() {
		if (selectedQueryView == null)
			selectedQueryView = defaultQueryView;
		ViewGroup queries = (ViewGroup) panel;
		for (int i = 0; i < queries.getChildCount(); i++) {
			View view = queries.getChildAt(i);
			if (view instanceof TextView)
				((TextView) view).setTextColor(view == selectedQueryView ? activity.selectedColor
						: activity.unselectedColor);
		}
		rows.clear();
		page.setCurrentPage(1);
		page.setPages(0);
		attach();
		startLoad();
	}

	public void resetQuery() {
		selectedQueryView = defaultQueryView;
		rows.clear();
		page.setCurrentPage(1);
		page.setPages(0);
	}

	public void setGridMode(boolean gridMode) {
		this.gridMode = gridMode;
		if (activity.currentTab == tab)
			attach();
	}

	/** Puts this section's rows on the screen's list or grid and takes their pulls and taps. */
	private void attach() {
		boolean grid = gridMode && gridAdapter() != null;
		activity.listView.setAdapter(listAdapter());
		activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
		activity.listView.setOnRefreshListener(listRefresh);
		activity.listView.setOnItemClickListener(itemClick);
		activity.listView.setVisibility(grid ? View.GONE : View.VISIBLE);
		if (gridAdapter() != null) {
			activity.gridView.setAdapter(gridAdapter());
			activity.gridView.setMode(PullToRefreshBase.Mode.BOTH);
			activity.gridView.setOnRefreshListener(gridRefresh);
			activity.gridView.setOnItemClickListener(itemClick);
		}
		activity.gridView.setVisibility(grid ? View.VISIBLE : View.GONE);
	}

	private void startLoad() {
		loading = true;
		load();
	}

	/** One page came: the first replaces the rows, a later one adds to them. */
	protected void onLoaded(List<T> pageRows, Paging paging) {
		loading = false;
		if (page.getCurrentPage() <= 1)
			rows.clear();
		if (pageRows != null)
			rows.addAll(pageRows);
		page.setPages(paging == null ? 0 : paging.getPages());
		notifyAdapters();
		refreshComplete();
		activity.setListVisible(!rows.isEmpty());
	}

	/** A failed next page is asked for again on the next pull. */
	protected void onLoadFailed() {
		loading = false;
		if (page.getCurrentPage() > 1)
			page.setCurrentPage(page.getCurrentPage() - 1);
		refreshComplete();
	}

	private void notifyAdapters() {
		if (listAdapter() instanceof android.widget.BaseAdapter)
			((android.widget.BaseAdapter) listAdapter()).notifyDataSetChanged();
		if (gridAdapter() instanceof android.widget.BaseAdapter)
			((android.widget.BaseAdapter) gridAdapter()).notifyDataSetChanged();
	}

	private void refreshComplete() {
		activity.listView.onRefreshComplete();
		activity.gridView.onRefreshComplete();
	}

	private void pullDown() {
		if (loading) {
			refreshComplete();
			return;
		}
		page.setCurrentPage(1);
		startLoad();
	}

	private void pullUp() {
		if (loading || page.getCurrentPage() >= page.getPages()) {
			refreshComplete();
			if (!loading)
				activity.makeToast(R.string.mall_info_no_more);
			return;
		}
		page.setCurrentPage(page.getCurrentPage() + 1);
		startLoad();
	}

	private final PullToRefreshBase.OnRefreshListener2<ListView> listRefresh = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			pullDown();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			pullUp();
		}
	};

	private final PullToRefreshBase.OnRefreshListener2<GridView> gridRefresh = new PullToRefreshBase.OnRefreshListener2<GridView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			pullDown();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			pullUp();
		}
	};

	private final AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object row = parent.getItemAtPosition(position);
			if (row != null)
				open((T) row);
		}
	};
}
