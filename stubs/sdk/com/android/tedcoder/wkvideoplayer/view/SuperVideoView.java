/*
 * Stand-in for com.android.tedcoder.wkvideoplayer.view.SuperVideoView of the wkvideoplayer fork.
 * It decodes nothing; it reports the position its SuperVideoPlayer holds.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.view.View;

public class SuperVideoView extends View {

    private int currentPosition;

    public SuperVideoView(Context context) {
        super(context);
    }

    void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * The playback position in milliseconds.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }
}
