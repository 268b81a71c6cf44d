/*
 * Shows one tab per ViewPager page inside a horizontally scrolling strip. An underline under the
 * selected tab slides along with the page swipe, and tapping a tab switches to its page.
 * setCustomTabView must be called before setViewPager, because populateTabStrip inflates that
 * layout and looks up the title TextView for every adapter page. Pager scroll callbacks feed
 * TabStrip, which stores the position and drag fraction and redraws the line, while scrollToTab
 * moves the outer scroll view. mCurrent is kept in step by setCurrent, page selection and
 * setViewPager, and it decides which tab view is in the selected state.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个标签（用setCustomTabView给出的布局），选中的标签下面画一条指示线，
 * 跟随翻页滑动；点击标签切到对应页。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    /**
     * The selected tab index. It can be set before setViewPager, and setViewPager then moves the
     * pager to it.
     */
    private int mCurrent;
    private ViewPager mViewPager;
    private final TabStrip mTabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the full viewport width, so weighted tabs have the whole width
        // to share when their natural widths are narrower.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 标签布局和其中显示标题的TextView
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * 指示线颜色，多个颜色按标签位置轮流使用
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * 标签是否平分宽度
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /**
     * 选中的标签
     */
    public void setCurrent(int current) {
        // Stored even when no pager is attached yet, so a later setViewPager starts on this page.
        mCurrent = current;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(current);
        }
        updateSelected();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a repeated call rebuilds the tabs instead of appending to
        // them.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            // populateTabStrip reads the pager's adapter, so the adapter must already be set on
            // the pager when this runs.
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
            if (viewPager.getCurrentItem() != mCurrent) {
                viewPager.setCurrentItem(mCurrent);
            }
            // Places the underline under mCurrent right away, since no scroll callback arrives
            // until the pages actually move.
            mTabStrip.onViewPagerPageChanged(mCurrent, 0f);
            updateSelected();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflated with the strip as parent but not attached. This keeps the layout's
            // LinearLayout params, and addView attaches the tab below.
            View tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
            TextView tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            if (mDistributeEvenly) {
                // With even distribution each tab gets width 0 and weight 1, so N tabs split the
                // strip width equally. The cast works because the parent passed to inflate is the
                // LinearLayout strip.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the pager, so the pager's onPageSelected callback is what
                    // updates mCurrent and the selected state.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
    }

    private void updateSelected() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == mCurrent);
        }
    }

    /**
     * Scrolls the strip so the tab, shifted by positionOffset pixels, sits roughly centered.
     * Example: view width 400, tab left 300, tab width 100 and offset 0 give 300 - (400 - 100) / 2
     * = 150.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        if (tabIndex < 0 || tabIndex >= mTabStrip.getChildCount()) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // The first tab with no drag offset is not centered; the strip scrolls to that tab's left
        // edge.
        if (tabIndex > 0 || positionOffset > 0) {
            // 让选中的标签尽量居中
            targetScrollX -= (getWidth() - selectedChild.getWidth()) / 2;
        }
        scrollTo(targetScrollX, 0);
    }

    private class InternalViewPagerListener extends MyPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores positions that have no tab, for example when the adapter count no longer
            // matches the tabs that were built.
            if (position < 0 || position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // The drag fraction times the current tab's width gives the extra scroll. A fraction
            // of 0.5 on a 200 px tab scrolls 100 px further.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // The offset is reset to 0, so the line snaps fully under the newly selected tab.
            mCurrent = position;
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0);
            updateSelected();
        }
    }

    /**
     * 放标签的横向布局，负责画选中指示线和底部细线
     */
    private static class TabStrip extends LinearLayout {
        private final int mIndicatorThickness;
        private final int mBottomBorderThickness;
        private final Paint mIndicatorPaint = new Paint();
        private final Paint mBorderPaint = new Paint();
        private int[] mIndicatorColors = new int[]{0xFF33B5E5};
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout does not call onDraw by default. This turns drawing on so the indicator
            // and the border get painted.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            mIndicatorThickness = Math.round(2 * density);
            // Half a dp can round to 0 (density 0.75 gives round(0.375) = 0), so the border is
            // kept at least 1 px thick.
            mBottomBorderThickness = Math.max(1, Math.round(0.5f * density));
            mBorderPaint.setColor(0x1A000000);
        }

        void setSelectedIndicatorColors(int... colors) {
            // Colors cycle by tab position. With two colors, tabs 0 and 2 use the first color and
            // tab 1 the second.
            mIndicatorColors = colors;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int height = getHeight();
            int childCount = getChildCount();
            if (childCount > 0 && mSelectedPosition < childCount) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];
                // While dragging toward the next tab, both edges of the line are blended linearly.
                // With offset 0.25, current left 0 and next left 200, the left edge is 50. The
                // color stays the one for the current position.
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
                }
                mIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - mIndicatorThickness, right, height, mIndicatorPaint);
            }
            // The border is drawn after the indicator, across the full strip width, over the
            // bottom pixels of the line.
            canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBorderPaint);
        }
    }
}
