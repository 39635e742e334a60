/*
 * A slide-up dialog for picking a delivery date on one wheel and a time slot of that date on a
 * second wheel. It shows the chosen names and the slot's surcharge, then reports the choice
 * through OnConfirmListener. onCreate builds the views and registers listeners, then preselects
 * the date and slot whose names occur in the given deliveryTime text. Each date change rebuilds
 * the time wheel's adapter from that date's detail list. While a wheel is being dragged its
 * changed listener skips work, and the scroll-finished callback refreshes the labels instead.
 */
package com.privatia.mall.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.garnerex.widget.wheel.AbstractWheelTextAdapter;
import com.garnerex.widget.wheel.OnWheelChangedListener;
import com.garnerex.widget.wheel.OnWheelScrollListener;
import com.garnerex.widget.wheel.WheelView;
import com.privatia.mall.R;
import com.privatia.mall.cart.bean.DeliveryTime;

import java.util.ArrayList;
import java.util.List;

public class DeliverTimePickDialog extends Dialog {
	private View wheelDialogLayout;
	private View wheelBackgroundView;
	private WheelView wheelDate;
	private WheelView wheelTime;
	private TextView selectedDateText;
	private TextView selectedTimeText;
	private TextView surChargeText;
	private Button btnConfrim;
	private OnConfirmListener listener;
	private DisplayMetrics displayResolution;
	private List<DeliveryTime> deliveryTimeList;
	/**
	 * Text of the current choice; onCreate matches it against date and slot names by substring, so
	 * it must be non-null there.
	 */
	private String deliveryTime;
	private static final int ANIMATION_DURATION = 500;
	private static final int WHEEL_DATE = 1;
	private static final int WHEEL_TIME = 2;
	/**
	 * True from scroll start to scroll finish, so the date wheel is not rebuilt for every item
	 * passed during a drag.
	 */
	private boolean isWheelDateScrolling = false;
	private boolean isWheelTimeScrolling = false;

	public DeliverTimePickDialog(Context context) {
		super(context, R.style.wheel_dialog);
	}

	public DeliverTimePickDialog(Context context, DisplayMetrics displayResolution,
			List<DeliveryTime> deliveryTimeList, String deliveryTime, OnConfirmListener listener) {
		super(context, R.style.wheel_dialog);
		this.listener = listener;
		this.displayResolution = displayResolution;
		this.deliveryTimeList = deliveryTimeList;
		this.deliveryTime = deliveryTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A touch outside the window cancels through Dialog itself, without the slide-out
		// animation in closeDialog.
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.delivertime_pick_dialog_layout);
		initView();
		// Listeners are registered before the initial selection so that moving the date wheel can
		// rebuild the time wheel through the changed listener. A wheel left on item 0 hears no
		// change, so the time wheel is built for the date shown below as well.
		registerListener();
		// If no date name occurs in deliveryTime, the time wheel is still searched using the
		// details of item 0.
		int firstIndex = 0;
		// The first date whose name is a substring of deliveryTime wins; with names "Today" and
		// "Tomorrow" and a deliveryTime of "Tomorrow 10:00", index 1 is chosen.
		for (int i = 0; i < deliveryTimeList.size(); i++) {
			if (deliveryTime.contains(deliveryTimeList.get(i).getName())) {
				firstIndex = i;
				wheelDate.setCurrentItem(i);
				break;
			}
		}
		updateTimeWheel(firstIndex);
		selectedDateText.setText(deliveryTimeList.get(firstIndex).getName());
		// Only the chosen date's slots are searched; if no slot name matches, the wheel stays on
		// item 0, where updateTimeWheel left it.
		for (int i = 0; i < deliveryTimeList.get(firstIndex).getDetailList().size(); i++) {
			if (deliveryTime.contains(deliveryTimeList.get(firstIndex).getDetailList().get(i).getName())) {
				wheelTime.setCurrentItem(i);
				break;
			}
		}
	}

	private void initView() {
		// The panel starts a full screen height below its place and slides up to it over 500 ms.
		Animation showAnimation = new TranslateAnimation(0f, 0f, displayResolution.heightPixels, 0f);
		showAnimation.setDuration(ANIMATION_DURATION);
		wheelDialogLayout = findViewById(R.id.wheel_dialog_layout);
		wheelDialogLayout.startAnimation(showAnimation);
		wheelBackgroundView = findViewById(R.id.wheel_backgournd_layout);
		btnConfrim = (Button) findViewById(R.id.btn_select_finish);
		selectedDateText = (TextView) findViewById(R.id.tv_selected_time);
		selectedTimeText = (TextView) findViewById(R.id.tv_selected_sec_time);
		surChargeText = (TextView) findViewById(R.id.tv_surcharge);
		wheelDate = (WheelView) findViewById(R.id.wheel_first_item);
		wheelDate.setVisibleItems(5);
		wheelTime = (WheelView) findViewById(R.id.wheel_second_item);
		wheelTime.setVisibleItems(5);
		// The date adapter covers the whole list once; time adapters are created per date in
		// updateTimeWheel.
		DeliverTimeWheelAdapter dateWheelAdapter = new DeliverTimeWheelAdapter(getContext(), WHEEL_DATE, deliveryTimeList);
		wheelDate.setViewAdapter(dateWheelAdapter);
	}

	private void registerListener() {
		// The panel shares the listener but falls to the default branch and does nothing;
		// registering it makes the panel clickable, so taps on it are consumed by it.
		btnConfrim.setOnClickListener(onClickListener);
		wheelBackgroundView.setOnClickListener(onClickListener);
		wheelDialogLayout.setOnClickListener(onClickListener);
		wheelDate.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!isWheelDateScrolling) {
					updateTimeWheel(newValue);
					selectedDateText.setText(deliveryTimeList.get(newValue).getName());
				}
			}
		});

		wheelDate.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				isWheelDateScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isWheelDateScrolling = false;
				// Rebuilding for the settled date also resets the time wheel to its first slot.
				updateTimeWheel(wheelDate.getCurrentItem());
				selectedDateText.setText(deliveryTimeList.get(wheelDate.getCurrentItem()).getName());
			}
		});

		wheelTime.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// An empty slot list clears the time label and shows a zero surcharge instead of
				// indexing into it.
				if (wheelTime.getViewAdapter().getItemsCount() <= 0) {
					selectedTimeText.setText("");
					surChargeText.setText("￥0.00");
				} else if (!isWheelTimeScrolling) {
					// The slot list is taken from the date wheel's current item, because
					// wheelTime's adapter was built from that date's details.
					selectedTimeText.setText(deliveryTimeList.get(wheelDate.getCurrentItem()).getDetailList().get(newValue).getName());
					String priceFormat = "¥%1$s";
					// The surcharge string is inserted as is; a surcharge of "5.00" shows "¥5.00".
					surChargeText.setText(String.format(priceFormat, deliveryTimeList.get(wheelDate.getCurrentItem()).getDetailList().get(wheelTime.getCurrentItem()).getSurcharge()));
				}
			}
		});

		wheelTime.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				isWheelTimeScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				isWheelTimeScrolling = false;
				if (wheelTime.getViewAdapter().getItemsCount() <= 0) {
					selectedTimeText.setText("");
					surChargeText.setText("￥0.00");
				} else {
					// Here the current item is read from the wheel after scrolling settles, not
					// from a callback argument.
					selectedTimeText.setText(deliveryTimeList.get(wheelDate.getCurrentItem()).getDetailList().get(wheelTime.getCurrentItem()).getName());
					String priceFormat = "¥%1$s";
					surChargeText.setText(String.format(priceFormat, deliveryTimeList.get(wheelDate.getCurrentItem()).getDetailList().get(wheelTime.getCurrentItem()).getSurcharge()));
				}
			}
		});

	}

	/**
	 * Replaces the time adapter with one over the given date's slots, selects slot 0 and shows its
	 * name and surcharge. The labels read wheelDate's current item, so callers must already have
	 * the date wheel on itemIndex. With no slots the confirm button is disabled, so the confirm
	 * branch never indexes an empty detail list.
	 */
	private void updateTimeWheel(int itemIndex) {
		DeliverTimeWheelAdapter timeWheelAdapter = new DeliverTimeWheelAdapter(getContext(), WHEEL_TIME, deliveryTimeList
						.get(itemIndex).getDetailList());
		wheelTime.setViewAdapter(timeWheelAdapter);
		if (timeWheelAdapter.getItemsCount()>0) {
			wheelTime.setCurrentItem(0);
			selectedTimeText.setText(deliveryTimeList.get(wheelDate.getCurrentItem()).getDetailList().get(0).getName());
			String priceFormat = "¥%1$s";
			surChargeText.setText(String.format(priceFormat, deliveryTimeList.get(wheelDate.getCurrentItem()).getDetailList().get(wheelTime.getCurrentItem()).getSurcharge()));
			btnConfrim.setEnabled(true);
		} else {
			selectedTimeText.setText("");
			surChargeText.setText("￥0.00");
			btnConfrim.setEnabled(false);
		}
	}
	private void closeDialog(){
		// The panel slides down by the screen height, and the dialog is dismissed only when that
		// animation ends.
		Animation cancleAnimation = new TranslateAnimation(0f, 0f, 0f, displayResolution.heightPixels);
		cancleAnimation.setDuration(ANIMATION_DURATION);
		cancleAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				DeliverTimePickDialog.this.dismiss();
			}
		});
		wheelDialogLayout.startAnimation(cancleAnimation);
		// Once closing has begun, further background taps no longer start another close.
		wheelBackgroundView.setClickable(false);
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wheel_backgournd_layout:
			    DeliverTimePickDialog.this.closeDialog();
				break;
			case R.id.btn_select_finish:
				int firstItemIndex = wheelDate.getCurrentItem();
				int secondItemIndex = wheelTime.getCurrentItem();
				// Date and slot names are joined with no separator, so "Tomorrow" and "10:00" give
				// "Tomorrow10:00".
				String deliveryDateTime = deliveryTimeList.get(firstItemIndex).getName() + deliveryTimeList.get(firstItemIndex).getDetailList().get(secondItemIndex).getName();
				String deliveryDateFormat = deliveryTimeList.get(firstItemIndex).getDate();
				String surCharge = deliveryTimeList.get(firstItemIndex).getDetailList().get(secondItemIndex).getSurcharge();
				// The listener runs before the slide-out, and the dialog stays visible until the
				// animation ends.
				listener.onConfirm(deliveryDateTime,deliveryDateFormat, surCharge);
				closeDialog();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * One adapter class serves both wheels; wheelType decides whether the untyped dataList is read
	 * as dates or as slot details, and both kinds share one item layout.
	 */
	private class DeliverTimeWheelAdapter extends AbstractWheelTextAdapter {

		private int wheelType;
		private Object dataList;

		public DeliverTimeWheelAdapter(Context context, int wheelType, Object datalist) {
			super(context);
			this.wheelType = wheelType;
			this.dataList = datalist;
			setItemResource(R.layout.deliver_datetime_item);
			setItemTextResource(R.id.tv_datetime_title);
			setEmptyItemResource(R.layout.deliver_datetime_item);
			setCurrentItemResource(R.layout.deliver_datetime_item);
			setCurrentItemTextResource(R.id.tv_datetime_title);

		}

		@Override
		public int getItemsCount() {
			// The count is the size of the list; any other wheelType gives 0 rows.
			if (wheelType == WHEEL_DATE) {
				List<DeliveryTime> dateList = (ArrayList<DeliveryTime>) dataList;
				return dateList.size();
			} else if (wheelType == WHEEL_TIME) {
				List<DeliveryTime.Detail> timeList = (ArrayList<DeliveryTime.Detail>) dataList;
				return timeList.size();
			}
			return 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			if (wheelType == WHEEL_DATE) {
				List<DeliveryTime> dateList = (ArrayList<DeliveryTime>) dataList;
				// An index outside the list returns null rather than throwing.
				if (index >= 0 && index < dateList.size()) {
					return dateList.get(index).getName();
				}
			} else if (wheelType == WHEEL_TIME) {
				List<DeliveryTime.Detail> timeList = (ArrayList<DeliveryTime.Detail>) dataList;
				if (index >= 0 && index < timeList.size()) {
					return timeList.get(index).getName();
				}
			}
			return null;
		}
	}

	/**
	 * Receives the joined date and slot label, the date's getDate value, and the slot's surcharge
	 * string.
	 */
	public interface OnConfirmListener {
		public void onConfirm(String deliverdatetime,String deliverdate,String surcharge);
	}
}
