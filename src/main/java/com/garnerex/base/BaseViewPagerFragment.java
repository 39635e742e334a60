/*
 * Base for fragments that show a header bar above a tab strip and ViewPager. onCreateView inflates
 * one shared layout, binds the header and pager views, and creates the tab adapter. It then calls
 * the setScreenPageLimit hook and last the abstract onSetupTabAdapter, where subclasses add their
 * tabs. The built view is cached in mRoot and reused, and onViewCreated restores the selected page
 * from saved state.
 */
package com.garnerex.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnerex.adapter.ViewPageFragmentAdapter;
import com.garnerex.widget.ClearEditText;
import com.garnerex.widget.EmptyLayout;
import com.garnerex.widget.PagerSlidingTabStrip;
import com.privatia.mall.R;

public abstract class BaseViewPagerFragment extends BaseFragment {

    protected PagerSlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;

    protected ViewPageFragmentAdapter mTabsAdapter;

    protected View mRoot;

    protected EmptyLayout mErrorLayout;

    protected TextView tvHeaderTitle;
    protected TextView tvHeaderSearch;
    protected TextView tvHeaderTopleft, tvHeaderTopRight;
    protected ImageView ivHeaderTopleft, ivHeaderTopRight, ivHeaderTopRightMore;
    protected ClearEditText etHeaderSearch;
    protected LinearLayout llHeaderSearch, llHeaderTopRight, llHeaderTopRightMore;
    protected RelativeLayout rlHeader, rlHeaderTitle, rlHeaderSearch, rlHeaderTopLeft;
    protected View headerStatusBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only the first time; later calls return the cached mRoot, so the init
        // steps and onSetupTabAdapter run once per fragment instance. mViewPager and the adapter
        // exist only after initViewPager, so setScreenPageLimit and onSetupTabAdapter must come
        // after it.
        if (mRoot == null) {
            View v = inflater.inflate(R.layout.base_viewpage_fragment, null);
            initData();
            initSystemBar();
            initHeaderView(v);
            initViewPager(v);
            setScreenPageLimit();
            onSetupTabAdapter(mTabsAdapter);
            mRoot = v;
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reads the saved "position" int, which is 0 when the key is absent, and scrolls there with
     * animation. mViewPager is already set because onCreateView runs first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int pos = savedInstanceState.getInt("position");
            mViewPager.setCurrentItem(pos, true);
        }
    }

    protected void setScreenPageLimit() {}

    /**
     * An override that skips super leaves these header fields null. findViewById returns null for
     * an id missing from the layout, and a cast fails if a view has another type.
     */
    protected void initHeaderView(View view) {

        headerStatusBar = view.findViewById(R.id.header_status_bar);
        rlHeader = (RelativeLayout) view.findViewById(R.id.rl_common_header);
        rlHeaderTitle = (RelativeLayout) view.findViewById(R.id.rl_common_header_title);
        tvHeaderTitle = (TextView) view.findViewById(R.id.tv_common_header_title);
        rlHeaderSearch = (RelativeLayout) view.findViewById(R.id.rl_common_header_search);
        llHeaderTopRight = (LinearLayout) view.findViewById(R.id.ll_common_header_topright);
        rlHeaderTopLeft = (RelativeLayout) view.findViewById(R.id.rl_common_header_topleft);
        etHeaderSearch = (ClearEditText) view.findViewById(R.id.et_common_header_search);
        tvHeaderSearch = (TextView) view.findViewById(R.id.tv_common_header_search);
        llHeaderSearch = (LinearLayout) view.findViewById(R.id.ll_common_header_search);
        ivHeaderTopleft = (ImageView) view.findViewById(R.id.iv_common_header_topleft);
        tvHeaderTopleft = (TextView) view.findViewById(R.id.tv_common_header_topleft);
        ivHeaderTopRight = (ImageView) view.findViewById(R.id.iv_common_header_topright);
        tvHeaderTopRight = (TextView) view.findViewById(R.id.tv_common_header_topright);
        llHeaderTopRightMore = (LinearLayout) view.findViewById(R.id.ll_common_header_topright_more);
        ivHeaderTopRightMore = (ImageView) view.findViewById(R.id.iv_common_header_topright_more);
    }

    private void initViewPager(View view) {
        mTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // Uses the child fragment manager so the tab pages are nested in this fragment, and gives
        // the adapter the strip and pager it drives.
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
    }

    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter tabsAdapter);

}
