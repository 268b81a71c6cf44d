/*
 * Holds the state of one pull gesture: the current and previous positions, the distance that
 * triggers a refresh, and whether a finger is down. Positions arrive only through setCurrentPos.
 */
package com.quaviro.ptrandloadmorelib.indicator;

/**
 * 记录下拉的位置：当前位置、上次位置、触发刷新的距离、是否手指按着
 */
public class PtrIndicator {

    private int mCurrentPos = 0;
    private int mLastPos = 0;
    private int mOffsetToRefresh = 0;
    private boolean mIsUnderTouch = false;

    /**
     * Each call moves the old current position into the last one, so getLastPosY always lags one
     * update behind.
     */
    public void setCurrentPos(int current) {
        mLastPos = mCurrentPos;
        mCurrentPos = current;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public void setOffsetToRefresh(int offset) {
        mOffsetToRefresh = offset;
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    /**
     * The test is inclusive, so reaching the offset exactly counts; with the default offset of 0,
     * any non-negative position counts.
     */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos >= mOffsetToRefresh;
    }

    public boolean isInStartPosition() {
        return mCurrentPos == 0;
    }

    public void setUnderTouch(boolean underTouch) {
        mIsUnderTouch = underTouch;
    }

    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }
}
