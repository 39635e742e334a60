package com.privatia.mall.main;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.garnerex.base.BaseActivity;
import com.privatia.mall.R;
import com.privatia.mall.app.AppContext;

/**
 * 主页面：底部四个Tab（首页、自由购、购物车、我的），Tab 由 MainTab 定义
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    /** 传递Bundle的Tab键值 */
    public static final String BUNDLE_KEY_TAB = "tab";

    private FragmentTabHost mTabHost;
    private TextView mTvCartNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setShowDividers(0);

        for (MainTab tab : MainTab.values()) {
            View indicator = View.inflate(this, R.layout.view_main_tab, null);
            ImageView icon = (ImageView) indicator.findViewById(R.id.iv_main_tab_icon);
            TextView name = (TextView) indicator.findViewById(R.id.tv_main_tab_name);
            icon.setImageResource(tab.getResIcon());
            name.setText(tab.getResName());
            if (tab == MainTab.CART) {
                mTvCartNum = (TextView) indicator.findViewById(R.id.tv_main_tab_num);
            }
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getResName())).setIndicator(indicator);
            mTabHost.addTab(tabSpec, tab.getClz(), null);
        }
        mTabHost.setOnTabChangedListener(this);

        // 调用方通过 "tab" 指定打开的Tab（如购物车），默认首页
        showTabByIndex(getIntent().getIntExtra(BUNDLE_KEY_TAB, MainTab.HOME.getIdx()));
        updateCartNum();
    }

    @Override
    public void onTabChanged(String tabId) {
        // 切换Tab时恢复底部栏；购物车页面在创建视图时自行隐藏
        mTabHost.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 非首页时返回首页（购物车页面的“首页”按钮也走这里），首页时退出
        if (mTabHost.getCurrentTab() != MainTab.HOME.getIdx()) {
            showTabByIndex(MainTab.HOME.getIdx());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 切换到指定Tab，并显示底部栏
     */
    public void showTabByIndex(int index) {
        mTabHost.setCurrentTab(index);
        mTabHost.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部栏
     */
    public void hideMainBar() {
        mTabHost.setVisibility(View.GONE);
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
