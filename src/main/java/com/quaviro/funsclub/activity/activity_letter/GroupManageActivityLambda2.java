/*
 * Stateless dialog button listener that forwards the dialog and clicked button index to the static
 * GroupManageActivity.onDialogClick.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.content.DialogInterface;

final class GroupManageActivityLambda2 implements DialogInterface.OnClickListener {

    GroupManageActivityLambda2() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupManageActivity.onDialogClick(dialogInterface, i);
    }
}
