package com.privatia.mall.modules.goods.activity;

import com.privatia.mall.modules.goods.GoodsSpecOption;
import com.privatia.mall.widgets.OnSelectListener;

import java.util.List;

/**
 * Picking a spec value shows the goods that value leads to (the option's valueId); picking the
 * shown goods' own value, or a value that leads nowhere, changes nothing.
 */
class SpecSelectListener implements OnSelectListener {
	private final GoodsInfoActivity activity;
	private final List<GoodsSpecOption> options;

	SpecSelectListener(GoodsInfoActivity activity, List<GoodsSpecOption> options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onSelect(int position) {
		GoodsSpecOption option = options.get(position);
		if ("0".equals(option.available) || option.valueId == null || option.valueId.length() == 0
				|| option.valueId.equals(activity.proId))
			return;
		activity.proId = option.valueId;
		activity.executeTask(activity.goodsLoader);
	}
}
