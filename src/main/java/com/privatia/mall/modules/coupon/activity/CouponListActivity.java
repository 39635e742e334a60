/*
 * Lists the signed-in user's coupons. onCreate binds the ListView to an adapter over the coupons
 * list and loads only when a user is already signed in. onResume sends anonymous users to
 * LoginActivity with request code 1. onActivityResult then either loads the list or closes the
 * screen. Row taps go to CouponItemClickListener.
 */
package com.privatia.mall.modules.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.coupon.Coupon;
import com.privatia.mall.modules.coupon.adapter.CouponAdapter2;
import com.privatia.mall.modules.coupon.service.CouponRepository;
import com.privatia.mall.modules.coupon.service.CouponRepositoryImpl;
import com.privatia.mall.me.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.mvc.AsyncWorker;

public class CouponListActivity extends BaseActivity {
	
	/**
	 * The adapter is built on this same list instance, so the list must be filled in place rather
	 * than replaced.
	 */
	List<Coupon> coupons = new ArrayList<Coupon>();
	CouponAdapter2 couponAdapter;

	CouponRepository couponService = new CouponRepositoryImpl();

	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_couponlist);

		initViews();

		if (app.isLoggedIn()) {
			executeTask(loadTask);
		}
	}

	/**
	 * An OK login result starts the load and skips super. Any other result closes the activity but
	 * still passes through to super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: onResume 中发起的登录
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				executeTask(loadTask);
				return;
			} else {
				this.finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		if (!app.isLoggedIn()) {
			startActivityForResult(new Intent(this, LoginActivity.class),
					1);
		}
		super.onResume();
	}

	@Override
	public void onTopRightClick(View v) {
		// The title-bar action only shows a toast, the same message as the empty-list text.
		makeToast(R.string.text_coupon_reach);
		super.onTopRightClick(v);
	}

	private void initViews() {
		initTitleBar();

		listView = (ListView) findViewById(R.id.coupon_listview);
		couponAdapter = new CouponAdapter2(this, R.layout.item_couponlist, coupons);
		listView.setAdapter(couponAdapter);

		View emptyView = findViewById(R.id.empty_view);
		// The ListView shows this view by itself whenever the adapter is empty, for example before
		// loading or for a user with no coupons.
		listView.setEmptyView(emptyView);

		listView.setOnItemClickListener(new CouponItemClickListener(this));
	}

	private void initTitleBar() {
		View titleLeftView = findViewById(R.id.app_titlebar_btn_left);
		titleLeftView.setVisibility(View.GONE);
		View titleRightBtns = findViewById(R.id.app_titlebar_rightbtns);
		titleRightBtns.setVisibility(View.VISIBLE);
		View titleRightNormalBtn = findViewById(R.id.app_titlebar_rightbtn);
		titleRightNormalBtn.setVisibility(View.VISIBLE);
		TextView titleView = (TextView) findViewById(R.id.app_titlebar_title);
		titleView.setText(R.string.title_coupon);
		TextView titleRightBtnTextView = (TextView) findViewById(R.id.app_titlebar_right_text);
		titleRightBtnTextView.setText(R.string.text_coupon_rightbtn);
		View titleRightLoginBtn = findViewById(R.id.app_titlebar_rightbtn_login);
		titleRightLoginBtn.setVisibility(View.GONE);

		TextView emptyTextView = (TextView) findViewById(R.id.empty_text);
		emptyTextView.setText(R.string.text_coupon_reach);
	}

	private AsyncWorker<List<Coupon>> loadTask = new CouponListLoadWorker(this);
}
