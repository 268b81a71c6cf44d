/*
 * Routes editor actions from a TextView to the ChatNewActivity it was built with. The view, action
 * id and key event are passed on unchanged, and the activity's boolean tells the TextView whether
 * the action was handled.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ChatNewActivity$$Lambda$3 implements TextView.OnEditorActionListener {
    private final ChatNewActivity activity;

    private ChatNewActivity$$Lambda$3(ChatNewActivity chatNewActivity) {
        this.activity = chatNewActivity;
    }

    private static TextView.OnEditorActionListener get$Lambda(ChatNewActivity chatNewActivity) {
        return new ChatNewActivity$$Lambda$3(chatNewActivity);
    }

    public static TextView.OnEditorActionListener lambdaFactory$(ChatNewActivity chatNewActivity) {
        return new ChatNewActivity$$Lambda$3(chatNewActivity);
    }

    @Override
    @LambdaForm$Hidden
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The key event is null for actions not started by a key press, so the handler must accept
        // null here.
        return this.activity._lambda$onInit$79(textView, i, keyEvent);
    }
}
