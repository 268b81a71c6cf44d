/*
 * Stand-in for com.tencent.qcloud.presentation.viewfeatures.ConversationView of Tencent's qcloud
 * "presentation" module, in the modified form the app was built against: the methods the app's
 * RecentActivity implements.
 */
package com.tencent.qcloud.presentation.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.HashMap;

public interface ConversationView {

    /**
     * All conversations, by peer (user id or group id).
     */
    void initView(HashMap<String, TIMConversation> conversationMap);

    /**
     * The latest message of a conversation; null when only message states changed.
     */
    void updateMessage(TIMMessage message);

    void updateGroupInfo(TIMGroupCacheInfo info);

    void removeConversation(String identify);
}
