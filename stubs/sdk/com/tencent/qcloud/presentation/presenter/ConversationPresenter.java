/*
 * Stand-in for com.tencent.qcloud.presentation.presenter.ConversationPresenter of Tencent's qcloud
 * "presentation" module, on the in-memory IM replacement: lists the logged-in user's
 * conversations for a ConversationView and keeps it told of new messages.
 */
package com.tencent.qcloud.presentation.presenter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ConversationPresenter implements Observer {

    private final ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        MessageEvent.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        view.updateMessage((TIMMessage) data);
    }

    /**
     * Gives the view all conversations, then each one's latest message through updateMessage.
     */
    public void getConversation() {
        List<TIMConversation> list = TIMManager.getInstance().getConversionList();
        HashMap<String, TIMConversation> map = new HashMap<>();
        for (TIMConversation conversation : list) {
            map.put(conversation.getPeer(), conversation);
        }
        view.initView(map);
        for (TIMConversation conversation : list) {
            conversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> messages) {
                    if (messages.size() > 0) {
                        view.updateMessage(messages.get(0));
                    }
                }
            });
        }
    }

    /**
     * Deletes the conversation and its messages for the logged-in user.
     */
    public boolean delConversation(TIMConversationType type, String id) {
        return TIMManager.getInstance().deleteConversationAndLocalMsgs(type, id);
    }
}
