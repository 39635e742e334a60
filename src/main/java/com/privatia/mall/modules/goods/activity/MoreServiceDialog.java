/*
 * Builds the dialog's view in code: a white vertical box holding a title, the goods' service notes
 * and a close button, styled by the theme the caller passes.
 */
package com.privatia.mall.modules.goods.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatia.mall.R;
import com.privatia.mall.modules.goods.Goods;

/**
 * The goods' service notes (serviceInfo) in full, with a button that closes them.
 */
class MoreServiceDialog extends Dialog {

	MoreServiceDialog(Activity activity, int theme, Goods goods) {
		super(activity, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels from the activity's display metrics; for example, a density of 3.0 gives
		// 48 px.
		int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setBackgroundColor(Color.WHITE);
		box.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(activity);
		title.setText(R.string.goods_more_service_title);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		box.addView(title);
		TextView info = new TextView(activity);
		// Half the padding above the notes and the full padding below them, so with 48 px that is
		// 24 above and 48 below the text.
		info.setPadding(0, pad / 2, 0, pad);
		info.setTextColor(Color.DKGRAY);
		// A null goods shows empty text rather than failing.
		info.setText(goods == null ? null : goods.serviceInfo);
		box.addView(info);
		Button close = new Button(activity);
		close.setText(R.string.common_header_cancel);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only dismisses the dialog; nothing is reported back.
				dismiss();
			}
		});
		box.addView(close);
		setContentView(box);
	}
}
