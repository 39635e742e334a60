package com.privatia.mall.modules.member.activity;

import android.text.Editable;

import com.privatia.mall.widgets.AfterTextWatcher;

import lib.kaka.android.utils.StringUtils;

/**
 * 卡号输入时按四位一组以空格分隔显示；提交时 CardRechargeActivity 去掉空格。
 */
class CardNumberTextWatcher extends AfterTextWatcher {
	private final CardRechargeActivity activity;

	CardNumberTextWatcher(CardRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		String grouped = StringUtils.formatStringWithNumberSpace(text.replaceAll(" ", ""));
		if (!grouped.equals(text)) {
			// Setting the text calls this watcher again, which then finds nothing to change.
			activity.cardNumberEdit.setText(grouped);
			activity.cardNumberEdit.setSelection(grouped.length());
		}
	}
}
