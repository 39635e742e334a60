/*
 * Loads the discover screen's current page with the activity's listRequest and passes the result
 * to showDiscoverPage.
 */
package com.privatia.mall.modules.store.activity;

import com.privatia.mall.modules.store.StoreDiscoverPage;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 加载发现店铺页的当前一页；带回的店铺资料与照片供地址、电话与照片按钮使用。加载下一页失败时页码退回。
 */
class StoreDiscoverWorker extends AsyncWorker<StoreDiscoverPage> {
	private final StoreDiscoverActivity activity;

	StoreDiscoverWorker(StoreDiscoverActivity activity) {
		this.activity = activity;
	}

	@Override
	public StoreDiscoverPage execute() {
		return activity.dataSource.loadDiscoverPage(activity.listRequest);
	}

	@Override
	public void callback(StoreDiscoverPage page) {
		// A page without detail keeps the previous store info and photos.
		if (page.detail != null) {
			activity.storeInfo = page.detail;
			// The list is cleared and refilled in place, so anything holding photoList sees the
			// new photos; null images leave it empty.
			activity.photoList.photos.clear();
			if (page.detail.images != null)
				activity.photoList.photos.addAll(page.detail.images);
		}
		activity.showDiscoverPage(page);
	}

	@Override
	public void onTaskException(Exception e) {
		// Only a failed later page steps back: a failure on page 3 resets to 2, so the next try
		// asks for 3 again; page 1 stays.
		int page = activity.listRequest.getPageInfo().getCurrentPage();
		if (page > 1)
			activity.listRequest.getPageInfo().setCurrentPage(page - 1);
	}
}
