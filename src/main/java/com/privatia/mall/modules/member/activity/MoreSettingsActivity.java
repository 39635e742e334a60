/*
 * Settings screen with two switches stored in appContext, a cache clearer, a hotline call and a
 * link to the about screen. Each switch click flips the stored flag and then redraws its icon from
 * appContext, so the icon follows the stored value rather than a local copy. Clearing only the
 * image or web cache runs on the UI thread and refreshes the size label at once. Clearing
 * everything goes through clearCacheWorker, which shows a processing indicator and refreshes the
 * label on success.
 */
package com.privatia.mall.modules.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.privatia.mall.R;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.utils.CacheUtils;
import com.privatia.mall.widgets.ActionSheetDialog;

import lib.kaka.android.mvc.AsyncWorker;
import lib.kaka.android.lang.ApplicationUtils;

public class MoreSettingsActivity extends BaseActivity {
	private ImageView imageDownIcon;
	private ImageView autoUpdateIcon;
	TextView cacheSizeText;
	private TextView hotlineText;
	private TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		initViews();
	}

	//
	// listeners
	//

	public void onHistoryClick(View v) {
	}

	public void onImageDownClick(View v) {
		// The flag is flipped in appContext first, and refreshImageDown then reads it back to pick
		// the icon.
		appContext.setImageDownloadEnabled(!appContext.isImageDownloadEnabled());
		refreshImageDown();
	}

	public void onAutoUpdateClick(View v) {
		// After the flip, refreshAutoUpdate also passes the new value on to UmengUpdateAgent.
		appContext.setUpdateOnlyWifi(!appContext.isUpdateOnlyWifi());
		refreshAutoUpdate();
	}

	public void onClearCacheClick(View v) {
		// The order of these strings fixes the positions handled in onItemClick: 0 clears the
		// image cache, 1 the web cache and 2 everything.
		String[] strings = new String[3];
		strings[0] = getResources().getString(R.string.hint_clear_image_cache);
		strings[1] = getResources().getString(R.string.hint_clear_web_cache);
		strings[2] = getResources().getString(R.string.hint_clear_all_cache);
		ActionSheetDialog dialog = new ActionSheetDialog(this, R.style.jxmall_dialog_style_bottom_top, strings);
		dialog.setOnSheetItemClickListener(new ActionSheetDialog.OnSheetItemClickListener() {

			@Override
			public void onItemClick(int position) {
				switch (position) {
				case 0:
					CacheUtils.clearCache(MoreSettingsActivity.this, CacheUtils.DIR_IMAGE);
					// The size label is recomputed right away, using the same empty directory list
					// as the other size calls on this screen.
					cacheSizeText.setText(CacheUtils.getCacheSize(MoreSettingsActivity.this, new String[0]));
					break;
				case 1:
					CacheUtils.clearCache(MoreSettingsActivity.this, CacheUtils.DIR_WEBVIEW);
					cacheSizeText.setText(CacheUtils.getCacheSize(MoreSettingsActivity.this, new String[0]));

					break;
				case 2:
					// The full clear goes through the worker and does not run inline.
					executeTask(clearCacheWorker);
					break;
				}
			}
		});

		dialog.show();
	}

	public void onHotlineClick(View v) {
		// The number dialled is whatever text the hotline label currently shows.
		callHotline(hotlineText.getText().toString(), "全天");
	}

	public void onAboutClick(View v) {
		startActivity(new Intent(this, MoreSettingsAboutActivity.class));
	}

	private void initViews() {
		initTitleBar();

		// find views
		imageDownIcon = (ImageView) findViewById(R.id.more_settings_image_icon);
		// Each refresh runs right after its icon is found, because the refresh methods use the
		// icon fields.
		refreshImageDown();

		autoUpdateIcon = (ImageView) findViewById(R.id.more_settings_autoupdate_icon);
		refreshAutoUpdate();

		cacheSizeText = (TextView) findViewById(R.id.more_settings_cache_size_text);
		cacheSizeText.setText(CacheUtils.getCacheSize(this, new String[0]));

		hotlineText = (TextView) findViewById(R.id.more_settings_hotline_text);

		versionText = (TextView) findViewById(R.id.more_settings_version_text);
		versionText.setText(ApplicationUtils.getInstance(getApplicationContext()).getAppVersionName());
	}

	private void refreshAutoUpdate() {
		if (appContext.isUpdateOnlyWifi()) {
			autoUpdateIcon.setImageResource(R.drawable.new_ic_switch_on);
		} else {
			autoUpdateIcon.setImageResource(R.drawable.new_ic_switch_off);
		}

		// This runs on every refresh, including the first one from initViews, so the update agent
		// matches the stored flag from the moment the screen opens.
		UmengUpdateAgent.setUpdateOnlyWifi(appContext.isUpdateOnlyWifi());
	}

	private void refreshImageDown() {
		if (appContext.isImageDownloadEnabled()) {
			imageDownIcon.setImageResource(R.drawable.new_ic_switch_on);
		} else {
			imageDownIcon.setImageResource(R.drawable.new_ic_switch_off);
		}
	}

	private void initTitleBar() {
		findViewById(R.id.title_btn_left).setVisibility(View.GONE);
		findViewById(R.id.title_btn_left_img).setVisibility(View.VISIBLE);

		findViewById(R.id.title_btn_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_btn_back_text)).setText(R.string.btn_back);

		((TextView) findViewById(R.id.title_text)).setText(R.string.title_more_settings);

		findViewById(R.id.title_btn_right).setVisibility(View.GONE);
	}

	//
	// Async Workers
	//

	AsyncWorker<Void> clearCacheWorker = new AsyncWorker<Void>() {
		@Override
		public Void processTask(Object... arg0) throws Exception {
			// The full clear passes an empty directory list, unlike the single-directory calls in
			// onItemClick.
			CacheUtils.clearCache(MoreSettingsActivity.this, new String[0]);
			return null;
		}

		@Override
		public void onTaskBegin() {
			showProcessingIndicator();
		}

		@Override
		public void onTaskSuccess(Void result) {
			dismissProcessingIndicator();
			makeToast(R.string.toast_cache_cleared);
			cacheSizeText.setText(CacheUtils.getCacheSize(MoreSettingsActivity.this, new String[0]));
		}

		@Override
		public void onTaskException(Exception ex) {
			// On failure only the indicator is dismissed; no toast is shown and the size label is
			// not refreshed.
			dismissProcessingIndicator();
		}
	};
}
