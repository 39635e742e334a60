/*
 * Bottom popup that lists account records as one plain text line each, with a refresh button. The
 * constructor inflates the layout and fills a simple ArrayAdapter from the records. It wires the
 * button to dismiss the popup before calling the listener. show() then places the popup at the
 * bottom of the activity's window.
 */
package com.privatia.mall.modules.member.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privatia.mall.R;
import com.privatia.mall.modules.member.AccountRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户记录弹窗：每条记录一行（时间、摘要、金额）；“刷新”关闭弹窗并通知重新加载。
 */
class AccountRecordPopup extends PopupWindow {

	/**
	 * 请求重新加载账户信息。
	 */
	interface OnRefreshListener {
		void onRefresh();
	}

	private final Activity activity;

	AccountRecordPopup(Activity activity, DisplayMetrics dm, List<AccountRecord> records,
			final OnRefreshListener listener) {
		// The popup spans the full screen width and wraps its content in height; the final true
		// makes it focusable.
		super(activity.getLayoutInflater().inflate(R.layout.popup_account_record, null), dm.widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		// A transparent background is set so that touches outside the popup can dismiss it
		// together with setOutsideTouchable.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);

		List<String> lines = new ArrayList<String>();
		for (AccountRecord record : records) {
			// Two spaces separate the parts; for example, time 10:05, title Recharge and amount 50
			// give "10:05  Recharge  50".
			lines.add(record.time + "  " + record.title + "  " + record.amount);
		}
		ListView list = (ListView) getContentView().findViewById(R.id.account_record_list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, lines));
		getContentView().findViewById(R.id.account_record_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.onRefresh();
			}
		});
	}

	void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
