/*
 * Builds the filter dialog's view in code rather than from a layout: a white, padded vertical box
 * holding a title, an optional keyword line and one tappable text row per option, wrapped in a
 * ScrollView. The "all" row always comes first, and category rows follow in the result's order.
 * Each row's listener closes the dialog before passing the picked id and name to the callback. The
 * window is then set to four fifths of the screen width.
 */
package com.privatia.mall.modules.goods.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.GoodsQueryResult;

/**
 * Offers the categories of the last goods result (with how many goods each holds) and "all";
 * the category in force is marked. The goods and promotion tabs have categories; the others only
 * "all". A pick closes the dialog and goes to the callback.
 */
class FilterDialog extends Dialog {

	FilterDialog(Activity activity, DisplayMetrics dm, int tabId, GoodsQueryResult result, String thirdCategoryId,
			String keyword, final FilterCallback callback) {
		super(activity, R.style.Theme_UserDefined_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 12 dp in pixels, used both for the box's padding and for each option's top and bottom
		// padding; for example, a density of 2.0 gives 24 px.
		int pad = Math.round(12 * dm.density);
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(activity);
		title.setText(R.string.mall_info_filter_title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		box.addView(title);
		// TextUtils.isEmpty treats null and "" alike, so the keyword line appears only for a real
		// keyword.
		if (!TextUtils.isEmpty(keyword)) {
			TextView words = new TextView(activity);
			words.setText(activity.getString(R.string.mall_info_filter_keyword, keyword));
			words.setTextColor(Color.GRAY);
			box.addView(words);
		}
		// "all" is marked only when no category is in force (thirdCategoryId is null), and picking
		// it reports null for both id and name.
		box.addView(option(activity, activity.getString(R.string.mall_info_category_all), thirdCategoryId == null,
				pad, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						callback.onFilter(null, null);
					}
				}));
		boolean goodsTab = tabId == R.id.mall_info_goods || tabId == R.id.mall_info_promotion;
		// Other tabs, a null result or a null category list leave "all" as the only option.
		if (goodsTab && result != null && result.categories != null) {
			for (final GoodsQueryResult.Category category : result.categories) {
				box.addView(option(activity,
						activity.getString(R.string.mall_info_filter_count, category.name, category.count),
						category.id.equals(thirdCategoryId), pad, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dismiss();
								callback.onFilter(category.id, category.name);
							}
						}));
			}
		}
		// The scroll view lets a long category list scroll inside the dialog instead of running
		// off the screen.
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(box);
		setContentView(scroll);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Integer arithmetic: a width of 1080 px gives 864 px; the window's height is left as it
		// was.
		lp.width = dm.widthPixels * 4 / 5;
		getWindow().setAttributes(lp);
	}

	/**
	 * Builds one option row; chosen picks the selected colour and otherwise the unselected one,
	 * and only vertical padding is added because the box already pads the sides.
	 */
	private static TextView option(Activity activity, String text, boolean chosen, int pad,
			View.OnClickListener listener) {
		TextView option = new TextView(activity);
		option.setText(text);
		option.setPadding(0, pad, 0, pad);
		option.setTextColor(activity.getResources()
				.getColor(chosen ? R.color.color_mall_info_selected : R.color.color_mall_info_unselected));
		option.setOnClickListener(listener);
		return option;
	}
}
