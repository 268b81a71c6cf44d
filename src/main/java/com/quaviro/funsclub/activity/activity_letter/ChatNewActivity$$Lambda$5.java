/*
 * Forwards touch events to the ChatNewActivity captured at construction and returns its boolean as
 * is. When the activity returns true, the view's own onTouchEvent is skipped for that event.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ChatNewActivity$$Lambda$5 implements View.OnTouchListener {
    private final ChatNewActivity activity;

    private ChatNewActivity$$Lambda$5(ChatNewActivity chatNewActivity) {
        this.activity = chatNewActivity;
    }

    private static View.OnTouchListener get$Lambda(ChatNewActivity chatNewActivity) {
        return new ChatNewActivity$$Lambda$5(chatNewActivity);
    }

    public static View.OnTouchListener lambdaFactory$(ChatNewActivity chatNewActivity) {
        return new ChatNewActivity$$Lambda$5(chatNewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.activity._lambda$onInit$81(view, motionEvent);
    }
}
