/*
 * A pull-to-refresh container: a header sits above one content view, and both are laid out shifted
 * down by the indicator's current position. dispatchTouchEvent turns drags into position changes
 * through movePos, but a pull can start only downward and only when the handler says the content
 * is at its top. On release, onRelease either starts loading with the header held at its full
 * height or sets the position back to 0. refreshComplete ends loading and moves to 0, and every
 * status change is reported to the UI handler. initYYTPtr must be called first, because touches
 * pass straight through while no handler is set.
 */
package com.quaviro.ptrandloadmorelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.ptrandloadmorelib.indicator.PtrIndicator;

/**
 * 下拉刷新容器：里面放一个内容View，内容滑到顶部后继续下拉露出头部，
 * 拉过头部高度松手就开始刷新，刷新完成调用refreshComplete()收回。
 */
public class PtrFrameLayout extends ViewGroup {

    /** 下拉刷新回调 */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Values of mStatus: INIT at rest, PREPARE once pulled away from 0, LOADING while the refresh
     * runs, and COMPLETE from refreshComplete until the position returns to 0.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** 下拉阻力，手指移动距离除以它得到头部移动距离 */
    private static final float RESISTANCE = 1.7f;

    /**
     * The content is the last child that is not the header; setHeaderView inserts the header at
     * index 0.
     */
    private View mContent;
    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private PtrUIHandler mPtrUIHandler;
    /**
     * Holds the current header offset in pixels, the refresh threshold, and whether a finger is
     * down.
     */
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;

    /**
     * Y of the previous event, so each MOVE uses only the change since the last one.
     */
    private float mLastY;
    /**
     * True once this layout has taken the gesture from its children. It decides whether UP or
     * CANCEL is consumed and triggers onRelease.
     */
    private boolean mDragging;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 装上默认头部，内容到顶时可以下拉，刷新开始时回调listener
     */
    public void initYYTPtr(final RefreshListener listener) {
        // The header is both the added child and the UI handler, so its text follows the status
        // changes.
        DefaultHeader header = new DefaultHeader(getContext());
        setHeaderView(header);
        mPtrUIHandler = header;
        mPtrHandler = new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A false canScrollVertically(-1) means the content cannot scroll further up, so a
                // pull may begin.
                return !content.canScrollVertically(-1);
            }
        };
    }

    private void setHeaderView(View header) {
        if (mHeaderView != null) {
            // A previous header is removed first, so only one header child exists.
            removeView(mHeaderView);
        }
        mHeaderView = header;
        // Index 0 keeps the header in front of the content, so the content remains the last child.
        addView(header, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // For children inflated from XML, the last child is taken as the content; a header
            // added later at index 0 does not change this.
            mContent = getChildAt(getChildCount() - 1);
        }
    }

    private View getContent() {
        // The content is looked up again when the cached view is missing or has moved to another
        // parent, searching from the last child and skipping the header.
        if (mContent == null || mContent.getParent() != this) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                if (getChildAt(i) != mHeaderView) {
                    mContent = getChildAt(i);
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this layout's own size; the children are then measured with their margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        if (mHeaderView != null) {
            // The refresh threshold is the header's measured height, and onRelease moves to this
            // offset when loading starts.
            mPtrIndicator.setOffsetToRefresh(mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = mPtrIndicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            // The header's bottom lines up with the content's top. At offset 0 it lies wholly
            // above the content; with a 150 px header at offset 150 it is fully shown.
            int headerTop = top + lp.topMargin + offset - mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left + lp.leftMargin, headerTop,
                    left + lp.leftMargin + mHeaderView.getMeasuredWidth(), headerTop + mHeaderView.getMeasuredHeight());
        }
        View content = getContent();
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            // The content moves down by the same offset as the header, so the two move together.
            int contentTop = top + lp.topMargin + offset;
            content.layout(left + lp.leftMargin, contentTop,
                    left + lp.leftMargin + content.getMeasuredWidth(), contentTop + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContent();
        // Without a handler, content or header, or while disabled, touches pass through unchanged.
        if (mPtrHandler == null || content == null || mHeaderView == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                mPtrIndicator.setUnderTouch(true);
                // DOWN is still passed to the children, while returning true keeps the rest of the
                // gesture coming here.
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dy is positive for a downward move.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // While loading or completing, moves are not used for dragging and go to the
                // children instead.
                if (mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE) {
                    break;
                }
                boolean pullDown = dy > 0;
                boolean canPull = pullDown && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
                // Once the header is out of its start position, dragging continues in either
                // direction, so a finger can push it back up. From the start position, only a
                // downward pull with the content at its top begins a drag.
                if (canPull || (!mPtrIndicator.isInStartPosition())) {
                    if (!mDragging) {
                        mDragging = true;
                        // 子View不再接收这次手势
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        // The copy came from obtain, so it is recycled once dispatched.
                        cancel.recycle();
                    }
                    // The finger distance is divided by the resistance, rounded, and the result is
                    // clamped at 0. From offset 40, a 17 px pull moves to 50, and a 100 px push up
                    // gives -19, which becomes 0.
                    movePos(Math.max(0, mPtrIndicator.getCurrentPosY() + Math.round(dy / RESISTANCE)));
                    // The event is consumed so the children see nothing while dragging.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.setUnderTouch(false);
                // Only a gesture this layout took over leads to a release; otherwise UP and CANCEL
                // go to the children as usual.
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void movePos(int to) {
        // An unchanged position triggers no callbacks and no layout.
        if (to == mPtrIndicator.getCurrentPosY()) {
            return;
        }
        // The first move away from 0 while at rest enters PREPARE and notifies the UI once.
        if (mStatus == PTR_STATUS_INIT && to > 0) {
            mStatus = PTR_STATUS_PREPARE;
            mPtrUIHandler.onUIRefreshPrepare(this);
        }
        mPtrIndicator.setCurrentPos(to);
        mPtrUIHandler.onUIPositionChange(this, mPtrIndicator.isUnderTouch(), mStatus, mPtrIndicator);
        // New positions take effect in onLayout, so each move requests a layout.
        requestLayout();
        // Reaching 0 resets to INIT except while loading; this is how COMPLETE ends after
        // refreshComplete.
        if (to == 0 && mStatus != PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_INIT;
            mPtrUIHandler.onUIReset(this);
        }
    }

    private void onRelease() {
        // Loading starts only from PREPARE with the indicator past the threshold, and the position
        // is then set to exactly the threshold.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            mStatus = PTR_STATUS_LOADING;
            movePos(mPtrIndicator.getOffsetToRefresh());
            mPtrUIHandler.onUIRefreshBegin(this);
            // The UI is told before the listener's refresh is started.
            mPtrHandler.onRefreshBegin(this);
        } else if (mStatus != PTR_STATUS_LOADING) {
            // Otherwise the position is set straight back to 0, with no animation.
            movePos(0);
        }
    }

    /**
     * 刷新完成，收回头部
     */
    public void refreshComplete() {
        // Does nothing unless loading, so repeated calls are harmless.
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        mStatus = PTR_STATUS_COMPLETE;
        mPtrUIHandler.onUIRefreshComplete(this);
        // Moving to 0 is what takes the status from COMPLETE back to INIT in movePos.
        movePos(0);
    }

    /**
     * 本次加载结束，没有更多数据
     */
    public void finishLoadMoreWithNoMoreData() {
        // Ends a refresh the same way as refreshComplete.
        refreshComplete();
    }

    /**
     * 本次加载结束
     */
    public void finishLoad() {
        refreshComplete();
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Only MarginLayoutParams are accepted, because measuring and layout read margins and cast
        // to this type.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * 默认头部：一行文字提示下拉、松开、刷新中
     */
    private static class DefaultHeader extends TextView implements PtrUIHandler {

        DefaultHeader(Context context) {
            super(context);
            // 15 dp of vertical padding, scaled by screen density, sets the header's height and so
            // the refresh distance.
            int padding = Math.round(15 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF999999);
            setText("下拉刷新");
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            setText("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            setText("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            setText("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            // The text changes only while a finger is down in PREPARE, switching between the
            // release hint and the pull hint at the threshold.
            if (status == PTR_STATUS_PREPARE && isUnderTouch) {
                setText(ptrIndicator.isOverOffsetToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
