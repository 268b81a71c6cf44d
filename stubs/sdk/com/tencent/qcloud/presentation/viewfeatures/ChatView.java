/*
 * Stand-in for com.tencent.qcloud.presentation.viewfeatures.ChatView of Tencent's qcloud
 * "presentation" module, in the modified form the app was built against: the methods the app's
 * ChatNewActivity implements.
 */
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMMessage;

import java.util.List;

public interface ChatView {

    /**
     * A message sent or received in this conversation; null when only message states changed.
     */
    void showMessage(TIMMessage message);

    /**
     * A page of older messages, newest first.
     */
    void showMessage(List<TIMMessage> messages);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void sendText();

    void startSendVoice();

    void endSendVoice();

    void cancelSendVoice();

    void finishSelf();
}
