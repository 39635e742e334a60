/*
 * Lets the user pick one coupon for a store and returns the choice. initData reads the store
 * total, the store id, the current coupon id and the coupon list from the intent. It then splits
 * the coupons into available and unavailable by comparing the store total with each coupon's
 * limitAmount. initViews must run after this because it sizes the tab labels and adapters from the
 * split lists. onConfirmBtn returns the store id and the chosen coupon id as the result.
 */
package com.privatia.mall.modules.coupon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.cart.CartCoupon;
import com.privatia.mall.modules.coupon.adapter.CouponAdapter;

import java.util.ArrayList;

import lib.kaka.android.utils.StringUtils;

public class CouponDeductActivity extends BaseActivity {

	TextView availableTab;
	TextView unavailableTab;
	View emptyView;
	ListView availableList;
	ListView unavailableList;
	View tabsLayout;
	
	private ArrayList<CartCoupon> couponList;
	private String storeId;//商家id
	private float storeValue;//店铺合计金额
	String couponDeductId;//选中的券的id
	CouponAdapter availableAdapter;
	private CouponAdapter unavailableAdapter;
	
	ArrayList<CartCoupon> availableCoupons = new ArrayList<>();
	ArrayList<CartCoupon> unavailableCoupons = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coupon_deduct);
		initData();
		initViews();
		bindListeners();
	}

	/**
	 * The chosen id is returned as "CouponDeductId" and may be null when nothing was preset or
	 * picked.
	 */
	public void onConfirmBtn(View v){
		Intent intent = new Intent();
		intent.putExtra("storeId", storeId);
		intent.putExtra("CouponDeductId", couponDeductId);
		setResult(RESULT_OK, intent);
		this.finish();
	}
	private void initData(){
		Intent i = this.getIntent();
		if (null!=i) {
			String storeValueStr = i.getStringExtra("storeValue");
			storeId = i.getStringExtra("storeId");
			// Stays 0 if the extra is missing or can't be parsed, so only coupons with a limit of
			// 0 or less become available.
			storeValue = 0;
			couponDeductId = i.getStringExtra("CouponDeductId");
			couponList = (ArrayList<CartCoupon>) i.getSerializableExtra("CouponList");
			
			if (StringUtils.isNotEmpty(storeValueStr)) {
				try {
					storeValue =  Float.parseFloat(storeValueStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (null!= couponList) {
				for (CartCoupon item : couponList) {
					// A missing or unparsable limit acts as a very high threshold, which puts the
					// coupon in the unavailable list.
					float itemValue = 1000000000f;
					
					if(StringUtils.isNotEmpty(item.limitAmount)){
						try {
							itemValue = Float.parseFloat(item.limitAmount);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Example: a store total of 150 with limit "100" gives 50 ≥ 0, so the coupon
					// is available; a limit of "200" makes it unavailable.
					if (storeValue - itemValue >= 0) {
						availableCoupons.add(item);
					} else {
						unavailableCoupons.add(item);
					}
				}
				//标记选中券
				if (StringUtils.isNotEmpty(couponDeductId)) {
					// Marks only the first match. The split lists hold the same objects, so the
					// adapters show the mark.
					for (CartCoupon item : couponList) {
						if (item.id.equals(couponDeductId)) {
							item.selected = true;
							break;
						}
					}
				}
				
			}
		}
	}
	private void initViews() {
		initTitleBar();
		String pattern = getResources().getString(R.string.coupons_available);
		availableTab = (TextView) findViewById(R.id.coupons_available);
		// Each tab label shows its list's size through the string pattern.
		availableTab.setText(String.format(pattern, availableCoupons.size()));
		availableTab.setSelected(true);
		pattern = getResources().getString(R.string.coupons_unavailable);
		unavailableTab = (TextView) findViewById(R.id.coupons_unavailable);
		unavailableTab.setText(String.format(pattern, unavailableCoupons.size()));
		unavailableTab.setSelected(false);
		tabsLayout = findViewById(R.id.coupons_layout);
		tabsLayout.setVisibility(View.VISIBLE);
		emptyView = findViewById(R.id.coupons_list_empty);
		emptyView.setVisibility(View.GONE);
		availableList = (ListView) findViewById(R.id.coupons_available_list);
		availableAdapter = new CouponAdapter(this, R.layout.item_coupon, availableCoupons, true);
		availableList.setAdapter(availableAdapter);
		availableList.setVisibility(View.VISIBLE);
		// With no available coupons, the tabs and the list are hidden and the empty view is shown,
		// so unavailable coupons are not reachable either.
		if(availableCoupons.size()<=0){
			availableList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			tabsLayout.setVisibility(View.GONE);
		}
		unavailableList = (ListView) findViewById(R.id.coupons_unavailable_list);
		unavailableAdapter = new CouponAdapter(this, R.layout.item_coupon, unavailableCoupons, false);
		unavailableList.setAdapter(unavailableAdapter);
		// Starts hidden; the tab listener switches between the two lists.
		unavailableList.setVisibility(View.GONE);
	}

	private void bindListeners() {
		availableTab.setOnClickListener(tabClickListener);
		unavailableTab.setOnClickListener(tabClickListener);
		// Only the available list takes item clicks, so an unavailable coupon can't be chosen.
		availableList.setOnItemClickListener(new CouponItemClickListener(this));

	}

	private void initTitleBar() {
		findViewById(R.id.ibMore).setVisibility(View.GONE);
		findViewById(R.id.ibBack).setVisibility(View.VISIBLE);
		findViewById(R.id.custom_title).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.left_label)).setText(R.string.common_back);
		((TextView) findViewById(R.id.center_title)).setText(R.string.coupon_deduct);
		findViewById(R.id.right_label_container).setVisibility(View.GONE);
	}

	private View.OnClickListener tabClickListener = new CouponTabClickListener(this);
}
