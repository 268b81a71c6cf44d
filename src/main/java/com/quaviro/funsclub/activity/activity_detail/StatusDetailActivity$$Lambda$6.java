/*
 * Grid click listener whose only state is the activity reference. It forwards the list, position
 * and flag it receives, unchanged, to the activity's _lambda$showTopView$55.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.ui.NineGridlayout;

import java.util.List;

final class StatusDetailActivity$$Lambda$6 implements NineGridlayout.FriendWallTallClickInterface {
    private final StatusDetailActivity activity;

    private StatusDetailActivity$$Lambda$6(StatusDetailActivity statusDetailActivity) {
        this.activity = statusDetailActivity;
    }

    private static NineGridlayout.FriendWallTallClickInterface get$Lambda(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$6(statusDetailActivity);
    }

    public static NineGridlayout.FriendWallTallClickInterface lambdaFactory$(StatusDetailActivity statusDetailActivity) {
        return new StatusDetailActivity$$Lambda$6(statusDetailActivity);
    }

    /**
     * The list parameter is a raw List, so element types are not checked here and are passed to
     * the activity as given.
     */
    @Override
    public void onHomeTalkClick(List list, int position, boolean flag) {
        this.activity._lambda$showTopView$55(list, position, flag);
    }
}
