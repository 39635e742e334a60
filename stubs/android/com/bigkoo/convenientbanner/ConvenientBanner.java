package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ConvenientBanner (com.bigkoo.convenientbanner, not served by Maven Central): a
 * banner over a ViewPager. setPages fills it, one page per data item, each page made by a Holder
 * from the creator; a looping banner of two or more pages turns past the last page onto the first;
 * startTurning moves on one page per period until stopTurning; the dots of setPageIndicator follow
 * the page shown; a tap on a page reports its position in the data list.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Only CENTER_HORIZONTAL is defined in this stub, unlike the library's PageIndicatorAlign,
     * which also offers ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    /** How many rounds of the data a looping banner offers, half of them before the first page. */
    private static final int LOOP_ROUNDS = 400;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final BannerAdapter mAdapter = new BannerAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private CBViewHolderCreator<? extends Holder<T>> mHolderCreator;
    private List<T> mDatas = new ArrayList<>();
    private boolean mCanLoop = true;
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;
    private boolean mTurning;
    private long mTurningTime;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mAdapter.getCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= count) {
                    next = isLooping() ? loopStart() : 0;
                }
                mViewPager.setCurrentItem(next, true);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mIndicator, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        buildIndicator();
        showRealPage(0);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        int real = realPosition(mViewPager.getCurrentItem());
        mCanLoop = canLoop;
        mAdapter.notifyDataSetChanged();
        showRealPage(real);
    }

    /**
     * Shows one dot per page: ids[0] for the others, ids[1] for the page shown.
     */
    public void setPageIndicator(int[] ids) {
        mIndicatorIds = ids;
        buildIndicator();
    }

    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            params.addRule(CENTER_HORIZONTAL);
        }
        mIndicator.setLayoutParams(params);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void startTurning(long turningTime) {
        mTurningTime = turningTime;
        mTurning = true;
        mHandler.removeCallbacks(mTurnTask);
        mHandler.postDelayed(mTurnTask, turningTime);
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurnTask);
    }

    public boolean isTurning() {
        return mTurning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A banner off screen keeps its turning state but posts nothing until it is back.
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private boolean isLooping() {
        return mCanLoop && mDatas.size() > 1;
    }

    private int loopStart() {
        return mDatas.size() * (LOOP_ROUNDS / 2);
    }

    private int realPosition(int position) {
        return mDatas.isEmpty() ? 0 : position % mDatas.size();
    }

    private void showRealPage(int real) {
        if (!mDatas.isEmpty()) {
            mViewPager.setCurrentItem(isLooping() ? loopStart() + real : real, false);
        }
        updateIndicator();
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mIndicatorIds == null) {
            return;
        }
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, padding, padding, padding);
            mIndicator.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (mIndicatorIds == null) {
            return;
        }
        int current = realPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return isLooping() ? mDatas.size() * LOOP_ROUNDS : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            Holder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), real, mDatas.get(real));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(real);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made anew after every change of the data or of looping.
            return POSITION_NONE;
        }
    }
}
