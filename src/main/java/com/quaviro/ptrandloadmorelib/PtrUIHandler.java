/*
 * Receives callbacks for the UI stages of a PtrFrameLayout refresh (reset, prepare, begin,
 * complete) and for position changes, which also carry whether a touch is active, a status byte
 * and the PtrIndicator.
 */
package com.quaviro.ptrandloadmorelib;

import com.quaviro.ptrandloadmorelib.indicator.PtrIndicator;

public interface PtrUIHandler {

    /**从刷新的状态改变为reset*/
    void onUIReset(PtrFrameLayout frame);

    /**下拉中进入准备到刷新状态*/
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    /**刷新完成，恢复到正常布局*/
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**onUIPositionChange()中常去指示器的位置，以便更改位置*/
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
