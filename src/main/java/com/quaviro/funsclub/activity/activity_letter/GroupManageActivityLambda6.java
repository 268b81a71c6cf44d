/*
 * Click listener capturing one GroupManageActivity and one FansClubPopwindow; each click passes
 * that popup window and the clicked view to the activity's settintCharBgAlt, so the activity
 * handles the click.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.View;

import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;

final class GroupManageActivityLambda6 implements View.OnClickListener {
    private final GroupManageActivity activity;
    private final FansClubPopwindow popwindow;

    GroupManageActivityLambda6(GroupManageActivity groupManageActivity, FansClubPopwindow fansClubPopwindow) {
        this.activity = groupManageActivity;
        this.popwindow = fansClubPopwindow;
    }

    @Override
    public void onClick(View view) {
        this.activity.settintCharBgAlt(this.popwindow, view);
    }
}
