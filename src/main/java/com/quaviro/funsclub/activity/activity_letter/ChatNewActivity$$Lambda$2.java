/*
 * Forwards each touch event on a view to the ChatNewActivity captured at construction and returns
 * that activity's boolean unchanged. The activity's handler alone decides whether the event is
 * consumed.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.MotionEvent;
import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ChatNewActivity$$Lambda$2 implements View.OnTouchListener {
    private final ChatNewActivity activity;

    private ChatNewActivity$$Lambda$2(ChatNewActivity chatNewActivity) {
        this.activity = chatNewActivity;
    }

    private static View.OnTouchListener get$Lambda(ChatNewActivity chatNewActivity) {
        return new ChatNewActivity$$Lambda$2(chatNewActivity);
    }

    /**
     * Each call builds a new listener bound to the given activity. Nothing is cached or shared
     * between calls.
     */
    public static View.OnTouchListener lambdaFactory$(ChatNewActivity chatNewActivity) {
        return new ChatNewActivity$$Lambda$2(chatNewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true stops the view's own onTouchEvent from running for this event.
        return this.activity._lambda$onGetRECORD_AUDIOPermissions$78(view, motionEvent);
    }
}
