/*
 * Acts only when the search box loses focus; gaining focus changes nothing here.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.view.View;

/**
 * 搜索框失去焦点时收起搜索结果。
 */
class SearchFocusListener implements View.OnFocusChangeListener {

	private final LuckyPayActivity activity;

	SearchFocusListener(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			activity.showScanPrompt();
	}
}
