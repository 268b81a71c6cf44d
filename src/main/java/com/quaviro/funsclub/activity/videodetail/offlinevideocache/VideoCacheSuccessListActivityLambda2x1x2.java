/*
 * Stores one VideoCacheSuccessListActivityClosure2x1 and, whenever the dialog button fires, hands
 * the dialog and button index unchanged to its onLongClickDeleteCancel.
 */
package com.quaviro.funsclub.activity.videodetail.offlinevideocache;

import android.content.DialogInterface;

/**
 * Forwards the second button of the long-click delete dialog.
 */
final class VideoCacheSuccessListActivityLambda2x1x2 implements DialogInterface.OnClickListener {
    private final VideoCacheSuccessListActivityClosure2x1 listener;

    VideoCacheSuccessListActivityLambda2x1x2(VideoCacheSuccessListActivityClosure2x1 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.listener.onLongClickDeleteCancel(dialog, which);
    }
}
