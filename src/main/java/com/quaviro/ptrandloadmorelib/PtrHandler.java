/*
 * Lets a PtrFrameLayout ask whether refreshing may start and announce when it begins.
 */
package com.quaviro.ptrandloadmorelib;

import android.view.View;

public interface PtrHandler {

    /**刷新时监听*/
    void onRefreshBegin(PtrFrameLayout frame);

    /**是否能够刷新*/
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

}
