/*
 * Plugs store search into the shared MallInfoSection. It supplies the tab and query panel ids, a
 * StoreAdapter over the section's rows, a search that calls searchStores with the activity's
 * keyword, the chosen order and the section's page, and an open step that starts
 * StoreInfoActivity.
 */
package com.privatia.mall.modules.store.activity;

import android.content.Intent;
import android.widget.ListAdapter;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.activity.MallInfoListActivity;
import com.privatia.mall.modules.goods.activity.MallInfoSection;
import com.privatia.mall.modules.store.StoreItem;
import com.privatia.mall.modules.store.adapter.StoreAdapter;
import com.privatia.mall.modules.store.service.StoreDiscoverSource;
import com.privatia.mall.modules.store.service.StoreDiscoverSourceImpl;

import lib.kaka.android.lang.entity.DataSet;

/**
 * The search results' shop tab: shops whose name, sub-title or address match the keyword, by
 * default or best rated first; a tap opens the shop.
 */
public class StoreSection extends MallInfoSection<StoreItem> {
	private final StoreDiscoverSource source = new StoreDiscoverSourceImpl();
	private final StoreAdapter adapter;

	public StoreSection(MallInfoListActivity activity) {
		super(activity, activity.storeTab, R.id.store_query_panel, R.id.store_query_default);
		// The adapter shares the base class's rows list, so rows added by the section appear once
		// the adapter is notified.
		this.adapter = new StoreAdapter(activity, R.layout.listitem_store, rows);
	}

	@Override
	protected ListAdapter listAdapter() {
		return adapter;
	}

	@Override
	protected DataSet<StoreItem> search(String order) {
		// page is the section's paging state, passed through to the server call.
		return source.searchStores(activity.keyWord2, order, page);
	}

	@Override
	protected void open(StoreItem store) {
		Intent intent = new Intent(activity, StoreInfoActivity.class);
		// strId wins when set; a row with only storeId still opens, and with both null the extra
		// is null.
		intent.putExtra("storeId", store.strId != null ? store.strId : store.storeId);
		activity.startActivity(intent);
	}
}
