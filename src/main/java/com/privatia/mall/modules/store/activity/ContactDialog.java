/*
 * Builds a bottom sheet from dialog_contact whose contact, phone and mobile rows all go through
 * bindItem. A row with an empty value is hidden; otherwise it shows the value and, when tapped,
 * closes the dialog and hands the value to the listener. The window sits at the bottom at the
 * width given by dm.
 */
package com.privatia.mall.modules.store.activity;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privatia.mall.R;

import lib.kaka.android.utils.StringUtils;

/**
 * 联系卖家：从底部弹出，列出卖家的联系人、电话与手机（空的不列），点一项交给监听器，点取消关闭。
 */
public class ContactDialog extends Dialog {

	/** 用户选了一种联系方式。 */
	public interface OnContactClickListener {
		void onContactClick(String contact);
	}

	private final OnContactClickListener listener;

	public ContactDialog(Activity activity, DisplayMetrics dm, String contact, String phone, String mobile,
			OnContactClickListener listener) {
		super(activity, R.style.dialog);
		this.listener = listener;
		setContentView(R.layout.dialog_contact);
		bindItem(R.id.contact_dialog_contact, contact);
		bindItem(R.id.contact_dialog_phone, phone);
		bindItem(R.id.contact_dialog_mobile, mobile);
		findViewById(R.id.contact_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width comes from the caller's DisplayMetrics, so a 1080-pixel-wide screen gives a
		// 1080-pixel dialog.
		lp.width = dm.widthPixels;
		window.setAttributes(lp);
	}

	private void bindItem(int id, final String value) {
		TextView item = (TextView) findViewById(id);
		// An empty value hides its row with GONE, so it takes no space and gets no click listener.
		if (StringUtils.isEmpty(value)) {
			item.setVisibility(View.GONE);
			return;
		}
		item.setText(value);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so the dialog is gone before the listener opens the dialer.
				dismiss();
				listener.onContactClick(value);
			}
		});
	}
}
