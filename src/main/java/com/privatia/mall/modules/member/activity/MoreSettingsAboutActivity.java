/*
 * Shows the app version on the about screen, opens the help page in the in-app web view, and runs
 * an update check on request. onUpdateClick registers a listener with UmengUpdateAgent, forces a
 * check and shows a processing indicator. The listener dismisses the indicator when the check
 * returns, then shows the update dialog, an up-to-date toast or a failure toast.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;
import com.privatia.mall.R;
import com.privatia.mall.app.AppApi;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.modules.web.activity.JxMallWebActivity;

import lib.kaka.android.lang.ApplicationUtils;

public class MoreSettingsAboutActivity extends BaseActivity {
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_about);

		initViews();
	}

	//
	// listeners
	//

	public void onHelpsClick(View v) {
		Intent intent = new Intent(this, JxMallWebActivity.class);
		intent.putExtra("WebTitle", getResources().getString(R.string.member_more_help_text));
		// The help page path from resources is substituted into the AppApi.API_URL format string
		// to build the full address.
		intent.putExtra("WebUrl", String.format(AppApi.API_URL, getResources().getString(R.string.url_help)));
		startActivity(intent);
	}

	public void onUpdateClick(View v) {
		// The listener is registered before forceUpdate so that the result of this check is
		// delivered to it.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				dismissProcessingIndicator();

				// Timeout, NoneWifi and any other unrecognised status all fall through to the same
				// failure toast.
				switch (updateStatus) {
				case UpdateStatus.Yes: // has update
					UmengUpdateAgent.showUpdateDialog(MoreSettingsAboutActivity.this, updateInfo);
					break;
				case UpdateStatus.No: // has no update
					makeToast(R.string.toast_update_latest);
					break;
				case UpdateStatus.Timeout: // time out
				case UpdateStatus.NoneWifi:// none wifi
				default:
					makeToast(R.string.toast_update_failed);
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(this);

		// The indicator is shown after the check has been started. If showing it throws, the error
		// is only printed and the check carries on.
		try {
			showProcessingIndicator();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initViews() {
		initTitleBar();

		versionText = (TextView) findViewById(R.id.about_version_text);
		String format = getResources().getString(R.string.member_more_version_format);
		// The version name reported by ApplicationUtils is inserted into the localized version
		// format string.
		String version = String.format(format, ApplicationUtils.getInstance(getApplicationContext()).getAppVersionName());
		versionText.setText(version);
	}

	private void initTitleBar() {
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left_img).setVisibility(View.VISIBLE);

		findViewById(R.id.title_btn_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_back_text)).setText(R.string.btn_back);

		((TextView) findViewById(R.id.title_text)).setText(R.string.title_more_settings_about);

		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
	}

}
