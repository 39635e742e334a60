/*
 * Defines the four tabs of the main screen, each pairing a position index, a string resource for
 * its label, a drawable for its icon and the fragment class to show. Callers read these through
 * the getters.
 */
package com.privatia.mall.main;

import com.privatia.mall.R;
import com.privatia.mall.charges.ui.ChargesCartFragment;
import com.privatia.mall.charges.ui.ChargesFreeFragment;
import com.privatia.mall.home.ui.HomeFragment;
import com.privatia.mall.me.ui.MeFragment;

/**
 * Tab 类型
 */
public enum MainTab {
    /**
     * Indexes run 0 to 3 in declaration order, so getIdx matches ordinal() unless a setter changes
     * it.
     */
    HOME(0, R.string.main_tab_home, R.drawable.ic_tab_home, HomeFragment.class),
    CATEGORY(1, R.string.main_tab_category, R.drawable.ic_tab_category, ChargesFreeFragment.class),
    CART(2, R.string.main_tab_cart, R.drawable.ic_tab_cart, ChargesCartFragment.class),
    ME(3, R.string.main_tab_me, R.drawable.ic_tab_me, MeFragment.class);

    private int mIdx;
    private int mResName;
    private int mResIcon;
    private Class<?> mClass;

    private MainTab(int idx, int resName, int resIcon, Class<?> clz) {
        this.mIdx = idx;
        this.mResName = resName;
        this.mResIcon = resIcon;
        this.mClass = clz;
    }

    public int getIdx() {
        return mIdx;
    }

    /**
     * Enum constants are single shared instances, so any setter here changes that tab for all code
     * in the process.
     */
    public void setIdx(int idx) {
        this.mIdx = idx;
    }

    public int getResName() {
        return mResName;
    }

    public void setResName(int resName) {
        this.mResName = resName;
    }

    public int getResIcon() {
        return mResIcon;
    }

    public void setResIcon(int resIcon) {
        this.mResIcon = resIcon;
    }

    public Class<?> getClz() {
        return mClass;
    }

    public void setClz(Class<?> clz) {
        this.mClass = clz;
    }
}
