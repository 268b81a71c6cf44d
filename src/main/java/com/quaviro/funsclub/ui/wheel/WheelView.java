/*
 * Draws a vertical picker wheel. Views from a WheelViewAdapter are stacked in a private
 * LinearLayout that is rebuilt on every measure and draw, then painted onto this view's canvas,
 * shifted so the current item sits in the middle. Finger drags and the fling and snap animations
 * all feed doScroll. doScroll adds to a pixel offset, turns whole item heights into changes of
 * currentItem and notifies the listeners. justify then animates the leftover offset to 0 or to one
 * item, so the wheel comes to rest on an item. itemHeight comes from the tallest built item, so
 * scrolling does nothing until the first measure or draw has run.
 */
package com.quaviro.funsclub.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.quaviro.funsclub.ui.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列适配器给出的条目，中间一项为当前项，上下滑动或甩动切换，
 * 松手后对齐到最近的一项。
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 对齐动画时长 */
    private static final int SCROLL_DURATION = 400;

    /**
     * Listed from the edge toward the middle. setShadowColor replaces them and drops the cached
     * gradients, so onDraw builds new ones.
     */
    private int[] shadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Stays 0 until buildItems has measured the items.
     */
    private int itemHeight = 0;

    private Drawable centerDrawable;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /** 条目容器，只画在本View的画布上，不挂在View树里 */
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first child in itemsLayout. onDraw uses it to find where the current
     * item sits within the layout.
     */
    private int firstItem;
    /** 上次排好的条目，重建时作为convertView复用；空白条目单独复用 */
    private final List<View> recycledItems = new LinkedList<View>();
    private final List<View> recycledEmptyItems = new LinkedList<View>();
    /**
     * Runs parallel to the children of itemsLayout. It is true where the child came from
     * getEmptyItem, so the view goes back to the matching recycle list.
     */
    private final List<Boolean> childEmpty = new LinkedList<Boolean>();

    /** 当前项相对中间位置的偏移（像素），手指下拉为正 */
    private int scrollingOffset;
    /**
     * The last Scroller Y seen by scrollRunnable. Every animation starts from 0, so this is reset
     * before each fling or startScroll.
     */
    private int lastScrollY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    /**
     * Any adapter change drops the built views and the offset, because the recycled views may no
     * longer match the data.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                // Scroller Y runs opposite to scrollingOffset, so the step is last minus current.
                // Going from 0 to -30 gives +30, moving the items down.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    doScroll(delta);
                }
                // Ends the animation within a pixel of its target. Once it is finished, justify
                // runs, so a fling also ends aligned.
                if (Math.abs(currY - scroller.getFinalY()) < 1) {
                    scroller.forceFinished(true);
                }
            }
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running animation so the finger takes over from the current position.
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated to make a
                // downward drag positive.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with practically unbounded limits. The item range is
                // enforced by doScroll, not by the Scroller.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postOnAnimation(scrollRunnable);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered so its changes no longer rebuild this wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项，animated为true时滚动过去
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            return;
        }
        // Choosing the item that is already current does nothing and notifies no listener.
        if (index == currentItem) {
            return;
        }
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            // The distance covers whole items plus the current partial offset. Going from item 2
            // to 5 with height 40 and offset 0, the Scroller runs to 120, and the doScroll steps
            // sum to -120, which is three items.
            scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight + scrollingOffset, SCROLL_DURATION);
            postOnAnimation(scrollRunnable);
        } else {
            // Without animation, or before itemHeight is known, the item changes at once and
            // listeners are still notified.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    /**
     * 上下阴影渐变色：从边缘到中间
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        // Cleared so onDraw creates the gradients again with the new colors.
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    private void invalidateWheel() {
        itemsLayout = null;
        childEmpty.clear();
        recycledItems.clear();
        recycledEmptyItems.clear();
        scrollingOffset = 0;
        // If the new data is shorter, the current item moves to the last one; an empty adapter
        // gives 0.
        if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
            currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * 按当前项和偏移把可见的条目排进itemsLayout
     */
    private void buildItems(int width) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Builds one extra item above and below the visible ones. 5 visible items give half 3, so
        // 7 views are built and partial items at the edges show while scrolling.
        int half = visibleItems / 2 + 1;
        // The layout is centered on the item that is actually under the middle, which is
        // currentItem minus the whole items held in scrollingOffset.
        int offsetItems = itemHeight > 0 ? scrollingOffset / itemHeight : 0;
        int first = currentItem - offsetItems - half;
        int last = currentItem - offsetItems + half;
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // The previous children are sorted into the recycle lists by kind and offered back to the
        // adapter as convertViews. The lists are cleared afterwards, so unused views are dropped.
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            if (childEmpty.get(i)) {
                recycledEmptyItems.add(itemsLayout.getChildAt(i));
            } else {
                recycledItems.add(itemsLayout.getChildAt(i));
            }
        }
        itemsLayout.removeAllViews();
        childEmpty.clear();
        firstItem = first;
        for (int i = first; i <= last; i++) {
            View view;
            // Indexes before 0 or past the end become empty filler, so the first and last items
            // can still reach the middle.
            boolean empty = i < 0 || i >= count;
            if (viewAdapter == null) {
                view = null;
            } else if (!empty) {
                view = viewAdapter.getItem(i, recycledItems.isEmpty() ? null : recycledItems.remove(0), itemsLayout);
            } else {
                view = viewAdapter.getEmptyItem(recycledEmptyItems.isEmpty() ? null : recycledEmptyItems.remove(0), itemsLayout);
            }
            if (view == null) {
                // A plain View stands in when there is no adapter view, keeping the child count
                // and childEmpty aligned.
                view = new View(getContext());
            }
            childEmpty.add(empty);
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        recycledItems.clear();
        recycledEmptyItems.clear();
        // The width is exact and the height unspecified, so each item takes its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            int height = 0;
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                // itemHeight is the height of the tallest child.
                height = Math.max(height, itemsLayout.getChildAt(i).getMeasuredHeight());
            }
            itemHeight = height;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : widthSize;
        buildItems(Math.max(width, 0));
        // The desired height is visibleItems items plus padding. Five items of 40 px with no
        // padding ask for 200 px, and resolveSize then fits that to the parent's spec.
        int desired = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(Math.max(desired, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Rebuilt on every draw so the views match the latest currentItem and offset.
        buildItems(getWidth());
        int center = getHeight() / 2;
        // 当前项（下标currentItem - offsetItems）的中心放在View中间，再加上不足一项的偏移
        int offsetItems = itemHeight > 0 ? scrollingOffset / itemHeight : 0;
        int rest = itemHeight > 0 ? scrollingOffset % itemHeight : 0;
        int indexInLayout = currentItem - offsetItems - firstItem;
        // With height 200, itemHeight 40 and firstItem = currentItem - 3, indexInLayout is 3 and
        // top = 100 - 20 - 120 = -40. Child 3, laid out at 120..160, then spans 80..120, centered
        // on 100, and rest shifts it by the partial offset.
        int top = center - itemHeight / 2 - indexInLayout * itemHeight + rest;

        canvas.save();
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();

        if (centerDrawable != null) {
            // The foreground covers exactly one item height around the center line.
            centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        }
        // Each shadow reaches 1.5 item heights in from its edge.
        int shadowHeight = (int) (1.5 * itemHeight);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when the wheel is disabled or has no adapter.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Once the finger moves, the parent is stopped from taking over the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        // Runs after the detector, which may have started a fling on this release. If a fling is
        // running, scrollRunnable justifies when it ends instead.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * 滚动delta像素（正数表示条目向下移），越过整项时更新当前项
     */
    private void doScroll(int delta) {
        if (itemHeight <= 0) {
            return;
        }
        scrollingOffset += delta;
        int count = viewAdapter.getItemsCount();
        // Example with height 40, offset 95 and currentItem 1: two items would give position -1,
        // so the move is cut to one item at position 0, leaving 95 - 40 = 55, which the end rule
        // below lowers to 40.
        int itemsToScroll = scrollingOffset / itemHeight;
        int pos = currentItem - itemsToScroll;
        if (pos < 0) {
            itemsToScroll = currentItem;
            pos = 0;
        } else if (pos >= count) {
            itemsToScroll = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        // Only whole items leave the offset, and Java division truncates toward zero, so -50 with
        // height 40 moves one item and keeps -10.
        scrollingOffset = offset - itemsToScroll * itemHeight;
        // 到头时不能继续拉出超过一项
        if (scrollingOffset > itemHeight && currentItem == 0) {
            scrollingOffset = itemHeight;
        } else if (scrollingOffset < -itemHeight && currentItem == count - 1) {
            scrollingOffset = -itemHeight;
        }
        invalidate();
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        if (scrollingOffset == 0 || itemHeight <= 0) {
            return;
        }
        int offset = scrollingOffset;
        int count = viewAdapter.getItemsCount();
        // Pulled past the first or last item, the wheel always springs back to 0.
        boolean atStart = currentItem == 0 && offset > 0;
        boolean atEnd = currentItem == count - 1 && offset < 0;
        int target;
        // Within half an item it returns to the current item, otherwise it goes to the neighbor.
        // Offset 25 with height 40 targets 40, and the animated +15 lets doScroll turn the full
        // item into currentItem - 1 with offset 0.
        if (atStart || atEnd || Math.abs(offset) <= itemHeight / 2) {
            target = 0;
        } else {
            target = offset > 0 ? itemHeight : -itemHeight;
        }
        int distance = offset - target;
        // Only an offset of exactly one item gets here. A zero-length doScroll is enough for
        // doScroll to turn it into a whole item change.
        if (distance == 0) {
            doScroll(-offset + target);
            return;
        }
        // Reset before the animation because scrollRunnable measures each step from this value.
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        postOnAnimation(scrollRunnable);
    }
}
