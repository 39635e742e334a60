/*
 * Routes clicks from the collect, like, contact and phone views, by view id, to the activity's
 * matching handler; other ids are ignored.
 */
package com.privatia.mall.modules.store.activity;

import android.view.View;

import com.privatia.mall.R;

/**
 * 店铺首页各按钮的点击，交给页面上同名的处理方法。
 */
class StoreClickListener implements View.OnClickListener {
	private final StoreInfoActivity activity;

	StoreClickListener(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_collect_button:
			activity.onCollectClick(v);
			break;
		case R.id.store_like_button:
			activity.onLikeClick(v);
			break;
		case R.id.store_contact_button:
			activity.onContactClick(v);
			break;
		case R.id.store_phone:
			activity.onPhoneClick(v);
			break;
		}
	}
}
