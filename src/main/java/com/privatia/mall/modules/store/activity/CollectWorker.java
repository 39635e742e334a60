/*
 * Collects or uncollects the target the activity names by collectFlag and collectTargetId, with
 * the signed-in user's token, then updates the screen. The flag chosen at construction drives both
 * halves: execute picks collect or cancelCollect, and callback writes collectState, swaps icon and
 * label, and shows the matching toast.
 */
package com.privatia.mall.modules.store.activity;

import com.privatia.mall.R;
import com.privatia.mall.app.UserSession;
import com.privatia.mall.modules.common.service.CollectService;
import com.privatia.mall.modules.common.service.CollectServiceImpl;

import lib.kaka.android.mvc.AsyncWorker;

/**
 * 收藏（或取消收藏）当前店铺，完成后显示为已收藏（未收藏）。
 */
class CollectWorker extends AsyncWorker<Void> {
	private final StoreInfoActivity activity;
	/**
	 * True collects, false cancels; fixed for the worker's life.
	 */
	private final boolean collect;
	private final CollectService collectService = new CollectServiceImpl();

	CollectWorker(StoreInfoActivity activity) {
		this(activity, true);
	}

	CollectWorker(StoreInfoActivity activity, boolean collect) {
		this.activity = activity;
		this.collect = collect;
	}

	@Override
	public Void execute() {
		// The token is read when the worker runs, so it reflects the session at that moment.
		String token = UserSession.getInstance().getUserToken();
		if (collect)
			collectService.collect(activity.accountId, token, activity.collectFlag, activity.collectTargetId);
		else
			collectService.cancelCollect(activity.accountId, token, activity.collectFlag, activity.collectTargetId);
		return null;
	}

	@Override
	public void callback(Void result) {
		// Precondition: storeDetail and its status must be non-null by the time the callback runs.
		activity.storeDetail.status.collectState = collect ? "COLLECTED" : "";
		activity.collectIcon.setImageResource(collect ? R.drawable.collected_button : R.drawable.collect_button);
		activity.collectText.setText(collect ? R.string.collected : R.string.collect);
		activity.makeToast(collect ? R.string.msg_collect_success : R.string.msg_collect_cancelled);
	}
}
