/*
 * Shows a two-slide intro whose exit depends on a start mode read from the launching intent: at
 * app start it opens MainActivity, and when opened as an about screen it just closes. A pager
 * scroll listener treats a swipe past the last slide as pressing done, and back does the same.
 */
package com.privatia.mall.app;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro2;
import com.garnerex.app.AppGuideSlide;
import com.garnerex.util.ActivityAnimator;
import com.garnerex.util.TDevice;
import com.garnerex.util.TLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.privatia.mall.R;
import com.privatia.mall.main.MainActivity;

public class AppGuide extends AppIntro2 {

	/** 调试TAG */
	private static final String TAG = AppGuide.class.getSimpleName();

	/** 传递Bundle的启动模式键值 */
	public static final String BUNDLE_KEY_MODE = "mode";
	/** 启动模式：APP启动 */
	public static final int START_MODE_START = 1;
	/** 启动模式：APP关于 */
	public static final int START_MODE_ABOUT = 2;

	/**
	 * Read from BUNDLE_KEY_MODE in init; any value other than START_MODE_START behaves like the
	 * about mode.
	 */
	private int mStartMode = START_MODE_START;

	/** 系统Bar管理器 */
	protected SystemBarTintManager mSystemBarTintManager;

	/**
	 * Becomes true once a drag settles onto a page; stays false when a drag on the last slide ends
	 * without moving.
	 */
	private boolean misScrolled = false;

	@Override
	public void init(Bundle savedInstanceState) {
		if (getIntent() != null) {
			mStartMode = getIntent().getIntExtra(BUNDLE_KEY_MODE, START_MODE_START);
		}
		// 初始化系统Bar
		initSystemBar();
		// 添加引导页
		addSlide(AppGuideSlide.newInstance(R.layout.activity_guide_intro_1));
		addSlide(AppGuideSlide.newInstance(R.layout.activity_guide_intro_2));

		// 添加页面滑动监听器
		getPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
				case ViewPager.SCROLL_STATE_IDLE:// 静止中
					// Reaching idle on the last slide without passing through settling means the
					// user dragged past the end: for example, a drag on slide 2 of 2 followed by
					// idle calls onDonePressed.
					if (getPager().getCurrentItem() == getPager().getAdapter().getCount() - 1 && !misScrolled) {// 最后一张切换到下一张（下一张不存在）
						onDonePressed();
					}
					// Set after every idle so later idle events without a new drag do not finish
					// again.
					misScrolled = true;
					break;
				case ViewPager.SCROLL_STATE_DRAGGING:// （滑动前）
					misScrolled = false;
					break;
				case ViewPager.SCROLL_STATE_SETTLING:// （滑动后）
					misScrolled = true;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onDonePressed() {
		if (mStartMode == START_MODE_START) {
			loadMainActivity();
		} else {
			backActivity();
		}
	}

	@Override
	public void onNextPressed() {
	}

	@Override
	public void onSlideChanged() {
		TLog.d(TAG, "onSlideChanged");
	}

	@Override
	public void onBackPressed() {
		// Back follows the same path as done, so at app start it still leads into MainActivity.
		onDonePressed();
	}

	/**
	 * 初始化系统Bar
	 */
	protected void initSystemBar() {
		// Makes the status bar translucent only on KitKat and later; the tint manager then colours
		// both bars transparent.
		if (TDevice.hasKitkat()) {
			setTranslucentStatus(true);
		}
		mSystemBarTintManager = new SystemBarTintManager(this);
		mSystemBarTintManager.setStatusBarTintEnabled(true);
		mSystemBarTintManager.setNavigationBarTintEnabled(true);
		mSystemBarTintManager.setTintColor(Color.TRANSPARENT);
	}

	/**
	 * 设置透明系统状态栏（KitKat 4.4 以上有效）
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit, leaving the other window flags as they
		// are.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	private void loadMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		ActivityAnimator.appearRightLeftAnimation(this);
		// Finishing after starting MainActivity removes the guide from the back stack.
		finish();
	}

	private void backActivity() {
		finish();
		ActivityAnimator.disappearRightLeftAnimation(this);
	}
}
