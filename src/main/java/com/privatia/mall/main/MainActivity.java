/*
 * Hosts the bottom tab bar and swaps one fragment per tab into realtabcontent. initView builds an
 * indicator for every MainTab, picks the starting tab and opens it through showTabByIndex, the
 * only method that changes mCurrentTab. Each fragment is tagged with its tab index as a string, so
 * later switches find it by tag: the old one is detached, the new one attached, or added on its
 * first visit. updateCartNum refreshes the cart tab's count badge from the app's cart total.
 */
package com.privatia.mall.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnerex.base.BaseActivity;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;

/**
 * 主页面：底部四个Tab（首页、自由购、购物车、我的），Tab 由 MainTab 定义。
 * 切换Tab时隐藏（detach）原页面、显示（attach）新页面，页面视图在每次显示时重建。
 */
public class MainActivity extends BaseActivity {

    /** 传递Bundle的Tab键值 */
    public static final String BUNDLE_KEY_TAB = "tab";
    /** 旧版页面传来的页面Id（旧主页面的Tab Id）：订单进入“我的”，其余进入首页 */
    public static final String BUNDLE_KEY_PAGE_ID = "mainPageid";

    private LinearLayout mTabBar;
    private View[] mTabViews;
    private TextView mTvCartNum;
    /**
     * Index of the shown tab, -1 before the first showTabByIndex, so that first call has nothing
     * to detach and never returns early.
     */
    private int mCurrentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTabBar = (LinearLayout) findViewById(R.id.ll_main_tabs);
        // Indexed by each tab's getIdx, so showTabByIndex can mark a tab selected from its index
        // alone.
        mTabViews = new View[MainTab.values().length];

        for (final MainTab tab : MainTab.values()) {
            View indicator = getLayoutInflater().inflate(R.layout.view_main_tab, mTabBar, false);
            ImageView icon = (ImageView) indicator.findViewById(R.id.iv_main_tab_icon);
            TextView name = (TextView) indicator.findViewById(R.id.tv_main_tab_name);
            icon.setImageResource(tab.getResIcon());
            name.setText(tab.getResName());
            if (tab == MainTab.CART) {
                // Only the cart indicator keeps its badge view; updateCartNum writes to it.
                mTvCartNum = (TextView) indicator.findViewById(R.id.tv_main_tab_num);
            }
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTabByIndex(tab.getIdx());
                }
            });
            mTabBar.addView(indicator);
            mTabViews[tab.getIdx()] = indicator;
        }

        // 调用方通过 "tab" 指定打开的Tab（如购物车），默认首页
        int pageId = getIntent().getIntExtra(BUNDLE_KEY_PAGE_ID, 0);
        // An old page id equal to the order nav item opens the Me tab; any other value, including
        // a missing extra (0), opens Home. A "tab" extra then overrides this choice.
        int defaultTab = pageId == R.id.activity_wz_main_nav_order ? MainTab.ME.getIdx() : MainTab.HOME.getIdx();
        int startTab = getIntent().getIntExtra(BUNDLE_KEY_TAB, defaultTab);
        // 页面重建时沿用系统恢复的、仍处于显示状态的Tab页面
        for (MainTab tab : MainTab.values()) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(tab.getIdx()));
            // A restored fragment that is still attached was the visible tab before recreation, so
            // it beats the intent; if several qualify, the last one in MainTab order wins.
            if (restored != null && !restored.isDetached()) {
                startTab = tab.getIdx();
            }
        }
        showTabByIndex(startTab);
        updateCartNum();
    }

    @Override
    public void onBackPressed() {
        // 非首页时返回首页（购物车页面的“首页”按钮也走这里），首页时退出
        if (mCurrentTab != MainTab.HOME.getIdx()) {
            showTabByIndex(MainTab.HOME.getIdx());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 切换到指定Tab，并显示底部栏（购物车页面在创建视图时自行隐藏底部栏）
     */
    public void showTabByIndex(int index) {
        mTabBar.setVisibility(View.VISIBLE);
        // The bar is made visible even when the tab does not change, so tapping the current tab
        // still brings back a hidden bar.
        if (index == mCurrentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrentTab >= 0) {
            Fragment current = manager.findFragmentByTag(String.valueOf(mCurrentTab));
            if (current != null) {
                transaction.detach(current);
            }
            mTabViews[mCurrentTab].setSelected(false);
        }
        for (MainTab tab : MainTab.values()) {
            if (tab.getIdx() == index) {
                Fragment fragment = manager.findFragmentByTag(String.valueOf(index));
                if (fragment == null) {
                    // First visit: create the tab's fragment and tag it with its index so later
                    // switches find it again.
                    fragment = Fragment.instantiate(this, tab.getClz().getName());
                    transaction.add(R.id.realtabcontent, fragment, String.valueOf(index));
                } else {
                    transaction.attach(fragment);
                }
            }
        }
        transaction.commit();
        mTabViews[index].setSelected(true);
        mCurrentTab = index;
    }

    /**
     * 隐藏底部栏
     */
    public void hideMainBar() {
        mTabBar.setVisibility(View.GONE);
    }

    /**
     * 在购物车Tab上显示购物车商品数
     */
    public void updateCartNum() {
        int cartNum = AppContext.getInstance().getCartNum();
        if (cartNum > 0) {
            mTvCartNum.setText(String.valueOf(cartNum));
            mTvCartNum.setVisibility(View.VISIBLE);
        } else {
            mTvCartNum.setVisibility(View.GONE);
        }
    }
}
