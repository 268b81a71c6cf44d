/*
 * Click listener that holds both a ChatNewActivity and a UserDetail, fixed when lambdaFactory$
 * creates it. On every click it hands that stored detail plus the clicked view to the activity.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.View;

import com.quaviro.funsclub.entity.UserDetail;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ChatNewActivity$$Lambda$4 implements View.OnClickListener {
    private final ChatNewActivity activity;
    /**
     * Captured once and never replaced, so every click on this listener reports the same user. A
     * different user needs a new listener.
     */
    private final UserDetail detail;

    private ChatNewActivity$$Lambda$4(ChatNewActivity chatNewActivity, UserDetail userDetail) {
        this.activity = chatNewActivity;
        this.detail = userDetail;
    }

    private static View.OnClickListener get$Lambda(ChatNewActivity chatNewActivity, UserDetail userDetail) {
        return new ChatNewActivity$$Lambda$4(chatNewActivity, userDetail);
    }

    public static View.OnClickListener lambdaFactory$(ChatNewActivity chatNewActivity, UserDetail userDetail) {
        return new ChatNewActivity$$Lambda$4(chatNewActivity, userDetail);
    }

    @Override
    @LambdaForm$Hidden
    public void onClick(View view) {
        this.activity._lambda$onInit$80(this.detail, view);
    }
}
