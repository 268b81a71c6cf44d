/*
 * Click listener that keeps one popup window and forwards every click, with the clicked view, to
 * the static PersonInfoActivity.onMorePopwindowFirstClick method.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.view.View;

import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;

final class PersonInfoActivityLambda4 implements View.OnClickListener {
    private final FansClubPopwindow popwindow;

    PersonInfoActivityLambda4(FansClubPopwindow popwindow) {
        this.popwindow = popwindow;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PersonInfoActivity.onMorePopwindowFirstClick(this.popwindow, view);
    }
}
