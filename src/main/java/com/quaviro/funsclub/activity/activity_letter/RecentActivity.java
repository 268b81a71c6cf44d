/*
 * Shows the signed-in user's one-to-one chat conversations in a list and keeps that list current
 * as the messaging SDK reports changes. The presenter is given this activity as its
 * ConversationView, so it fills the list through initView, moves a conversation to its sorted
 * place through updateMessage, and drops one through removeConversation. All three work on the
 * same conversationList that the adapter renders, and each change only shows once
 * notifyDataSetChanged runs. A tap opens a chat with the peer named in the last message's custom
 * element, and a long press offers to delete the conversation.
 */
package com.quaviro.funsclub.activity.activity_letter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;
import com.tencent.qcloud.presentation.presenter.ConversationPresenter;
import com.tencent.qcloud.presentation.viewfeatures.ConversationView;
import com.quaviro.funsclub.FansClubApplacation;
import com.quaviro.funsclub.MessageService;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.adapter.letter.RecentListAdapter;
import com.quaviro.funsclub.entity.PrivateMessageMode;
import com.quaviro.funsclub.entity.UserDetail;
import com.quaviro.funsclub.ui.FansClubTitle;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.quaviro.immodel.Conversation;
import com.quaviro.immodel.MessageFactory;
import com.quaviro.immodel.NomalConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecentActivity extends BaseActivity implements ConversationView {
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter keeps seeing the same list.
     */
    private List<NomalConversation> conversationList;
    public ListView recentList;
    private RecentListAdapter adapter;
    ConversationPresenter presenter;
    private RelativeLayout no_content_data_rl;

    public static void launch(Context mContext, Class<?> className) {
        Intent intent = new Intent(mContext, className);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_recent);
        setTitleBar();
        no_content_data_rl = (RelativeLayout) findViewById(R.id.no_content_data_rl);
        recentList = (ListView) findViewById(R.id.list_recent);
        // The list and adapter must exist before the presenter is created, because its callbacks
        // write into conversationList.
        conversationList = new ArrayList<>();
        adapter = new RecentListAdapter(this, conversationList);
        recentList.setAdapter(adapter);
        recentList.setVisibility(View.VISIBLE);
        presenter = new ConversationPresenter(this);
        presenter.getConversation();
        getChatList();
        // Redraws the list in case the presenter already filled conversationList through initView,
        // which does not notify the adapter itself.
        adapter.notifyDataSetChanged();
    }

    private void setTitleBar() {
        FansClubTitle mFunsClubTitle = getTitleBar(R.id.title_layout);
        mFunsClubTitle.setTitleText("聊天");
        mFunsClubTitle.setLeftImageAndClick(R.drawable.title_back_selector, (v) -> finish());
    }

    public void getChatList() {
        recentList.setOnItemClickListener((parent, view, position, id) -> {
            NomalConversation entity = adapter.getItem(position);
            UserDetail mUserDetail = new UserDetail();
            // Conversations with no last message ignore the tap and open no chat.
            if (entity.getLastMessage() != null) {
                TIMMessage message = entity.getLastMessage().getMessage();
                // Peer data is read only from a custom element at index 1; without one, the chat
                // opens with an empty UserDetail.
                if (message.getElementCount() > 1 && message.getElement(1) instanceof TIMCustomElem) {
                    TIMCustomElem customElem = (TIMCustomElem) message.getElement(1);
                    PrivateMessageMode mode = JSON.parseObject(customElem.getDesc(), PrivateMessageMode.class);
                    // For a message this user sent, the peer comes from the chatId, headView and
                    // userName fields; for a received one, it comes from the myChatId, myHeadView
                    // and myUserName fields. An id that is not numeric makes parseLong throw
                    // NumberFormatException.
                    if (message.isSelf()) { //自己发送
                        if (!TextUtils.isEmpty(mode.getChatId())) {
                            mUserDetail.setUid(Long.parseLong(mode.getChatId()));
                        }
                        mUserDetail.setLargeAvatar(mode.getHeadView());
                        mUserDetail.setNickName(mode.getUserName());
                    } else {
                        if (!TextUtils.isEmpty(mode.getMyChatId())) {
                            mUserDetail.setUid(Long.parseLong(mode.getMyChatId()));
                        }
                        mUserDetail.setLargeAvatar(mode.getMyHeadView());
                        mUserDetail.setNickName(mode.getMyUserName());
                    }
                }
                ChatNewActivity.launch(RecentActivity.this, mUserDetail);
            }
        });

        recentList.setOnItemLongClickListener((parent, view, position, id) -> {
            final NomalConversation entity = adapter.getItem(position);
            Dialog alertDialog = new AlertDialog.Builder(RecentActivity.this).
                    setTitle("确定删除？").
                    setMessage("确定删除该会话吗？").
                    setNegativeButton("确定", (dialog, which) -> {
                        // The list entry is removed only when the presenter reports that the
                        // deletion succeeded; otherwise the row stays.
                        if (presenter.delConversation(entity.getType(), entity.getIdentify())) {
                            conversationList.remove(entity);
                            adapter.notifyDataSetChanged();
                        }
                    }).
                    setPositiveButton("取消", (dialog, which) -> {
                    }).
                    create();
            alertDialog.show();
            // Returning true consumes the long press, so it does not also count as a tap.
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the screen so rows show any changes made while another screen
        // was open.
        reFreshView();
        SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
            @Override
            public void onLoginSuccess() {
                SDKHelper.getNoReadLetterCount();
            }
        });

    }

    /**
     * 界面刷新
     */
    private void reFreshView() {
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initView(HashMap<String, TIMConversation> conversationMap) {
        // Rebuilds the list from the full conversation map and keeps only C2C conversations, so
        // group chats never appear here.
        conversationList.clear();
        for (String groupId : conversationMap.keySet()) {
            if (conversationMap.get(groupId).getType() == TIMConversationType.C2C) {
                conversationList.add(new NomalConversation(conversationMap.get(groupId)));
            }
        }
    }

    @Override
    public void updateMessage(TIMMessage message) {
        // A null message means nothing specific changed, so the list is only redrawn.
        if (message == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        // A fresh wrapper is built only to search by equals; if a matching entry exists, that old
        // instance is reused and taken out so it can be put back in its new sorted place.
        NomalConversation mcurreConversation = new NomalConversation(message.getConversation());
        for(Iterator<NomalConversation> it = conversationList.iterator();it.hasNext();){
            Conversation old = it.next();
            if(mcurreConversation.equals(old)){
                mcurreConversation = (NomalConversation) old;
                it.remove();
                break;
            }
        }
        // When the conversation is not C2C, any matching entry was already removed above and is
        // not added back.
        if(mcurreConversation.getType() == TIMConversationType.C2C) {
            mcurreConversation.setLastMessage(MessageFactory.getMessage(message));
            conversationList.add(mcurreConversation);
            //对会话进行排序
            Collections.sort(conversationList);
            reFreshView();
        }
    }
    /**
     * 获取总未读数，并发出广播
     */
    private void getTotalUnreadNum() {
        SDKHelper.doAfterLogin(new SDKHelper.LoginSuccessListener(this) {
            @Override
            public void onLoginSuccess() {
                SDKHelper.getNoReadLetterCount();
            }
        });
        FansClubApplacation.getInstance().sendBroadcast(new Intent(MessageService.RECIVE_MESSAGE));
    }


    @Override
    public void updateGroupInfo(TIMGroupCacheInfo info) {
    }

    @Override
    public void removeConversation(String identify) {
         for(Iterator<NomalConversation> iterator = conversationList.iterator(); iterator.hasNext();){
             Conversation conversation = iterator.next();
             // Entries with a null identify are skipped, and only the first match is removed.
             if(conversation.getIdentify() != null && conversation.getIdentify().equals(identify)){
                 iterator.remove();
                 adapter.notifyDataSetChanged();
                 break;
             }
         }
    }

}
