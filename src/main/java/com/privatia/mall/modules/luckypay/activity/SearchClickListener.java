/*
 * Re-runs the store search when the search box is clicked, but only while no store is selected and
 * the trimmed text is non-empty.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.view.View;

import lib.kaka.android.utils.StringUtils;

/**
 * 点击搜索框：尚未选定商家时，按框中的关键字再列出商家。
 */
class SearchClickListener implements View.OnClickListener {

	private final LuckyPayActivity activity;

	SearchClickListener(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.searchEdit.getText().toString().trim();
		if (activity.store == null && StringUtils.isNotEmpty(text)) {
			// Stored on the activity because the worker reads the keyword from there.
			activity.keyword = text;
			activity.resultLayout.setVisibility(View.VISIBLE);
			// resultLayout is shown up front; the worker switches to the no-result layout if
			// nothing matches.
			activity.executeTask(activity.refreshWorker, false);
		}
	}
}
