/*
 * The rows of the one-to-one conversation list: the peer's avatar and name, the last message's
 * summary and time, and the unread count. The peer comes from the last message's custom element
 * (PrivateMessageMode), read as RecentActivity reads it when a row is tapped; without one the row
 * shows the peer's id.
 */
package com.quaviro.funsclub.adapter.letter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.PrivateMessageMode;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.immodel.NomalConversation;

import java.util.List;

/**
 * 会话列表adapter
 */
public class RecentListAdapter extends ArrayAdapter<NomalConversation> {

    public RecentListAdapter(Context context, List<NomalConversation> objects) {
        super(context, R.layout.item_conversation, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CustomDraweeView) view.findViewById(R.id.avatar);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.lastMessage = (TextView) view.findViewById(R.id.last_message);
            viewHolder.time = (TextView) view.findViewById(R.id.message_time);
            viewHolder.unread = (TextView) view.findViewById(R.id.unread_num);
            view.setTag(viewHolder);
        }
        NomalConversation data = getItem(position);
        String name = data.getIdentify();
        String avatar = null;
        if (data.getLastMessage() != null) {
            TIMMessage message = data.getLastMessage().getMessage();
            if (message.getElementCount() > 1 && message.getElement(1) instanceof TIMCustomElem) {
                PrivateMessageMode mode = JSON.parseObject(((TIMCustomElem) message.getElement(1)).getDesc(), PrivateMessageMode.class);
                if (mode != null) {
                    // 自己发送的取对方信息，对方发送的取发送者信息
                    String peerName = message.isSelf() ? mode.getUserName() : mode.getMyUserName();
                    avatar = message.isSelf() ? mode.getHeadView() : mode.getMyHeadView();
                    if (!TextUtils.isEmpty(peerName)) {
                        name = peerName;
                    }
                }
            }
            viewHolder.time.setText(TimeUtiles.getChatOverTime(1000 * data.getLastMessageTime()));
        } else {
            viewHolder.time.setText("");
        }
        viewHolder.name.setText(name);
        if (!TextUtils.isEmpty(avatar)) {
            viewHolder.avatar.loadRoundPicByUrl(avatar);
        } else {
            viewHolder.avatar.loadRoundPicByResId(R.drawable.default_header);
        }
        viewHolder.lastMessage.setText(data.getLastMessageSummary());
        long unread = data.getUnreadNum();
        if (unread > 0) {
            viewHolder.unread.setVisibility(View.VISIBLE);
            viewHolder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            viewHolder.unread.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private static class ViewHolder {
        CustomDraweeView avatar;
        TextView name;
        TextView lastMessage;
        TextView time;
        TextView unread;
    }
}
