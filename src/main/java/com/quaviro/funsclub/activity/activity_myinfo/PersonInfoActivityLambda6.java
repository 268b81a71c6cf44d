/*
 * Click listener that keeps an activity and a popup window, and passes each click with the clicked
 * view to that activity's onMorePopwindowThirdClick method. Both references are fixed when the
 * listener is built.
 */
package com.quaviro.funsclub.activity.activity_myinfo;

import android.view.View;

import com.quaviro.funsclub.ui.popuwindow.FansClubPopwindow;

final class PersonInfoActivityLambda6 implements View.OnClickListener {
    private final PersonInfoActivity activity;
    private final FansClubPopwindow popwindow;

    PersonInfoActivityLambda6(PersonInfoActivity personInfoActivity, FansClubPopwindow popwindow) {
        this.activity = personInfoActivity;
        this.popwindow = popwindow;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onMorePopwindowThirdClick(this.popwindow, view);
    }
}
