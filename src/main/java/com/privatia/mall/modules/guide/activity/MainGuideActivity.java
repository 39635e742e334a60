/*
 * Shows a first-run guide made of three copies of one page layout in a ViewPager, with a dot
 * indicator that starts on page 0. Page changes go to GuidePageChangeListener. getResourceId and
 * openMainActivity are package-visible helpers, and openMainActivity starts MainActivity and
 * closes the guide. During creation the activity also asks the launcher for a home-screen shortcut
 * to AppStart, unless the launcher's favorites already list an entry titled with the app name.
 */
package com.privatia.mall.modules.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.privatia.mall.main.MainActivity;
import com.privatia.mall.R;
import com.privatia.mall.app.AppStart;
import com.privatia.mall.base.activity.BaseActivity;
import com.privatia.mall.widgets.CommonSmallDotView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主向导页面Activity类
 */
public class MainGuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	CommonSmallDotView pageIndicator;
	List<View> pages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_guide);
		initPager();
		createShortcut();
	}

	private void initPager() {
		LayoutInflater inflater = LayoutInflater.from(this);

		pages = new ArrayList<View>();
		// Three pages, each inflated from the same layout with no parent view.
		for (int i = 0; i < 3; i++) {
			pages.add(inflater.inflate(R.layout.layout_guide_page, null));
		}

		pagerAdapter = new GuidePagerAdapter(this, pages);

		viewPager = (ViewPager) findViewById(R.id.pager_main_guide);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		pageIndicator = (CommonSmallDotView) findViewById(R.id.pageIndicator_main_guide);
		// The dot count follows the page count, with the first dot selected.
		pageIndicator.setDots(pages.size(), 0, true);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

	final int getResourceId(String name, String defType) {
		// getIdentifier returns 0 when no resource of that name and type exists in this package.
		return getResources().getIdentifier(name, defType, this.getPackageName());
	}

	final void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here takes the guide off the back stack, so Back from the main screen does not
		// return to it.
		finish();
	}

	/**
	 * Scans the providers of every installed package and returns the authority of the first one
	 * whose read or write permission equals the given string. It returns null for an empty
	 * permission, a null package list or no match.
	 */
	private String findAuthorityForPermission(Context context, String permission) {
		if (TextUtils.isEmpty(permission)) {
			return null;
		}
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packageInfos == null) {
			return null;
		}
		for (PackageInfo pack : packageInfos) {
			ProviderInfo[] providers = pack.providers;
			if (providers != null) {
				for (ProviderInfo provider : providers) {
					if (permission.equals(provider.readPermission) || permission.equals(provider.writePermission)) {
						return provider.authority;
					}
				}
			}
		}
		return null;
	}

	private boolean isShortcutInstalled() {
		boolean installed = false;
		try {
			// 获得根据luancher的权限获得授权
			String AUTHORITY = findAuthorityForPermission(getApplicationContext(), "com.android.launcher.permission.READ_SETTINGS");
			Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
			String[] projection = { "title" };
			StringBuilder selection = new StringBuilder().append("title").append("=?");
			String[] selectionArgs = { this.getResources().getString(R.string.app_name) };
			// Only the title column is asked for, and the app name is bound to the placeholder in
			// "title=?".
			Cursor cursor = this.getContentResolver().query(CONTENT_URI, projection, selection.toString(), selectionArgs, null);
			if (cursor != null) {
				try {
					// One matching row is enough to count the shortcut as present.
					if (cursor.moveToNext()) {
						installed = true;
					}
				} finally {
					// The cursor is closed in the finally block, even if moveToNext throws.
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installed;
	}

	private void createShortcut() {
		if (!isShortcutInstalled()) {
			Intent shortcutIntent = new Intent();
			// The shortcut opens AppStart by its explicit class name, not through an intent
			// action.
			shortcutIntent.setClassName(this, AppStart.class.getName());
			Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

			// 快捷方式名称
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getResources().getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.app_icon));

			// The false "duplicate" extra asks the launcher not to add a second copy of the same
			// shortcut.
			intent.putExtra("duplicate", false);
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			sendBroadcast(intent);
		}
	}
}
