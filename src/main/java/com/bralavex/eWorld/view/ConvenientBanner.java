/*
 * Shows a list of pages in a ViewPager whose page views come from Holder objects made by a
 * creator. A row of indicator dots sits at the bottom, and an optional timer advances the pages.
 * setPages stores the data and rebuilds both the pages and, if a dot image pair was already given,
 * the dots. setPageIndicator rebuilds the dots for the current data, so either order works.
 * startTurning posts a Runnable on this view that reposts itself until stopTurning clears the flag
 * and removes it.
 */
package com.bralavex.eWorld.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralavex.eWorld.view.holder.CBViewHolderCreator;
import com.bralavex.eWorld.view.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager 翻页 + 底部页码指示点，可自动翻页
 */
public class ConvenientBanner extends RelativeLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private BannerPagerAdapter mAdapter;

    /**
     * Never null: it starts empty, and setPages swaps a null list for an empty one.
     */
    private List<?> mDatas = new ArrayList<Object>();
    private CBViewHolderCreator<?> mHolderCreator;
    /**
     * Null until setPageIndicator is called. It holds exactly two resources: index 0 for
     * unselected and index 1 for selected.
     */
    private int[] mIndicatorRes;
    private ArrayList<ImageView> mIndicators = new ArrayList<ImageView>();

    private long mTurningTime;
    /**
     * Checked inside the task, so a run that is already under way stops rescheduling once
     * stopTurning clears it.
     */
    private boolean mTurning = false;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning) {
                // The modulo wraps from the last page back to 0; with 3 pages, 2 goes to 0. With 0
                // or 1 page nothing moves, but the task still reposts itself.
                if (mDatas.size() > 1) mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDatas.size());
                postDelayed(mTurningTask, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        // The pager is added first, so the dot row added after it draws on top of the pages.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp2px(8);
        addView(mIndicatorContainer, lp);

        mAdapter = new BannerPagerAdapter();
        // setOnPageChangeListener replaces any listener set earlier, so outside code that sets its
        // own listener stops the dots from following the page.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置页面数据，可重复调用以刷新
     *
     * @param holderCreator 创建每页 Holder
     * @param datas         每页数据
     */
    public ConvenientBanner setPages(CBViewHolderCreator<?> holderCreator, List<?> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<Object>() : datas;
        // The adapter is attached again on every call. Together with POSITION_NONE,
        // notifyDataSetChanged then discards and recreates every existing page.
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The dots are rebuilt for the new page count whenever a dot image pair is already known.
        if (mIndicatorRes != null) {
            setPageIndicator(mIndicatorRes);
        }
        return this;
    }

    /**
     * 设置页码指示点
     *
     * @param indicatorRes {未选中, 选中} 的图片资源
     */
    public ConvenientBanner setPageIndicator(int[] indicatorRes) {
        mIndicatorRes = indicatorRes;
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        // With zero or one page no dots are shown, though the image pair is still stored.
        if (mDatas.size() > 1) {
            for (int i = 0; i < mDatas.size(); i++) {
                ImageView point = new ImageView(getContext());
                point.setPadding(dp2px(4), 0, dp2px(4), 0);
                mIndicators.add(point);
                mIndicatorContainer.addView(point);
            }
            // Highlights the dot for the page showing now, for example page 0 just after setPages.
            updateIndicator(mViewPager.getCurrentItem());
        }
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param turningTime 翻页间隔（毫秒）
     */
    public ConvenientBanner startTurning(long turningTime) {
        // Cancelling first means repeated calls never leave two tasks stepping the pager at once.
        stopTurning();
        mTurningTime = turningTime;
        mTurning = true;
        // The first flip happens one full interval after the call, not straight away.
        postDelayed(mTurningTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }

    private void updateIndicator(int position) {
        if (mIndicatorRes == null) {
            return;
        }
        for (int i = 0; i < mIndicators.size(); i++) {
            // A position outside the dot list simply leaves every dot unselected.
            mIndicators.get(i).setImageResource(i == position ? mIndicatorRes[1] : mIndicatorRes[0]);
        }
    }

    private int dp2px(float dp) {
        // Adding 0.5f rounds to the nearest pixel: 8dp at density 1.33 is 10.64 + 0.5, which gives
        // 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object instantiateItem(ViewGroup container, int position) {
            // A new Holder is made for every page each time a page is instantiated; holders are
            // never reused. The raw cast is needed because the creator is typed with a wildcard.
            Holder holder = (Holder) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            // Binds the page to its data by position, so mDatas must not change size without
            // calling setPages.
            holder.UpdateUI(getContext(), position, mDatas.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself, so identity is
            // enough to match them.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // 数据更换后重建所有页面
            return POSITION_NONE;
        }
    }
}
