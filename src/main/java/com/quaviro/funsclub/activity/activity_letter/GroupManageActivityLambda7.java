/*
 * Click listener capturing only a FansClubPopwindow, with no activity; each click passes that
 * popup window and the clicked view to the static GroupManageActivity.settintCharBgStatic.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.View;

import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;

final class GroupManageActivityLambda7 implements View.OnClickListener {
    private final FansClubPopwindow popwindow;

    GroupManageActivityLambda7(FansClubPopwindow fansClubPopwindow) {
        this.popwindow = fansClubPopwindow;
    }

    @Override
    public void onClick(View view) {
        GroupManageActivity.settintCharBgStatic(this.popwindow, view);
    }
}
