/*
 * Dialog button listener tied to one GroupManageActivity instance; each click forwards the dialog
 * and the clicked button index to that activity's onDialogClickAlt.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.DialogInterface;

final class GroupManageActivityLambda3 implements DialogInterface.OnClickListener {
    private final GroupManageActivity activity;

    GroupManageActivityLambda3(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onDialogClickAlt(dialogInterface, i);
    }
}
