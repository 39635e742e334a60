/*
 * Fallback for when there are no usable coupons. It fetches the first page of up to 10 goods and
 * lists them in an action sheet with name and price. Picking one opens that goods item's detail. A
 * null or empty result shows the same no-coupon toast instead.
 */
package com.privatia.mall.modules.luckypay.activity;

import android.content.Intent;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.Goods;
import com.privatia.mall.modules.goods.activity.GoodsInfoActivity;
import com.privatia.mall.widgets.ActionSheetDialog;

import java.util.List;

import lib.kaka.android.lang.entity.Paging;
import lib.kaka.android.mvc.AsyncWorker;

/**
 * 没有可用的抵扣券时，列出正在促销的商品；点选一件打开它的详情。
 */
class GoodsCallback extends AsyncWorker<List<Goods>> {

	private final LuckyPayActivity activity;

	GoodsCallback(LuckyPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public List<Goods> execute() {
		// Always page 1 with 10 items; no further pages are loaded.
		Paging page = new Paging();
		page.setCurrentPage(1);
		page.setPageSize(10);
		return activity.goodsService.queryGoods("", null, null, true, page).goods;
	}

	@Override
	public void callback(final List<Goods> result) {
		if (result == null || result.isEmpty()) {
			activity.makeToast(R.string.luckypay_nocoupon);
			return;
		}
		String[] items = new String[result.size()];
		for (int i = 0; i < items.length; i++) {
			Goods goods = result.get(i);
			items[i] = activity.getString(R.string.luckypay_goods_item, goods.name,
					goods.specialPrice != null ? goods.specialPrice : goods.salePrice);
		}
		ActionSheetDialog dialog = new ActionSheetDialog(activity, R.style.my_dialog, items);
		dialog.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onItemClick(int which) {
				Intent intent = new Intent(activity, GoodsInfoActivity.class);
				// result is captured as final, so which, the sheet index, maps to the same goods
				// shown in that row.
				intent.putExtra("proId", result.get(which).id);
				activity.startActivity(intent);
			}
		});
		dialog.show();
	}
}
