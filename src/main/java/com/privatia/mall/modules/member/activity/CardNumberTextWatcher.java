package com.privatia.mall.modules.member.activity;

import android.text.Editable;
import android.text.TextWatcher;

import lib.kaka.android.utils.StringUtils;

/**
 * 卡号输入时按四位一组以空格分隔显示；提交时 CardRechargeActivity 去掉空格。
 */
class CardNumberTextWatcher implements TextWatcher {
	private final CardRechargeActivity activity;

	CardNumberTextWatcher(CardRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
