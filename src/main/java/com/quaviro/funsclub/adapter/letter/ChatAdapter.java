/*
 * The rows of a chat: each row (the item layout given to the constructor) holds a left bubble for
 * the other side and a right bubble for one's own messages, and each Message fills it through
 * showMessage. The image and voice containers are empty in the layout; those messages put their
 * own views into them. Tapping a failed message's error mark sends it again through the presenter.
 */
package com.quaviro.funsclub.adapter.letter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.qcloud.presentation.presenter.ChatPresenter;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.immodel.Message;

import java.util.List;

/**
 * 聊天界面adapter
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private int resourceId;
    private ChatPresenter presenter;

    public ChatAdapter(Context context, int resource, List<Message> objects, ChatPresenter presenter) {
        super(context, resource, objects);
        resourceId = resource;
        this.presenter = presenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.systemMessage = (TextView) view.findViewById(R.id.systemMessage);
            viewHolder.leftPanel = view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = view.findViewById(R.id.rightPanel);
            viewHolder.sender = (TextView) view.findViewById(R.id.sender);
            viewHolder.sending = view.findViewById(R.id.sending);
            viewHolder.error = view.findViewById(R.id.error);
            viewHolder.leftHead = (CustomDraweeView) view.findViewById(R.id.leftHead);
            viewHolder.rightHead = (CustomDraweeView) view.findViewById(R.id.rightHead);
            viewHolder.chatTextContent_1 = (TextView) view.findViewById(R.id.chatTextContent_1);
            viewHolder.chatTextContent_2 = (TextView) view.findViewById(R.id.chatTextContent_2);
            viewHolder.chatVoiceLayout_1 = (ViewGroup) view.findViewById(R.id.chatVoiceLayout_1);
            viewHolder.chatVoiceLayout_2 = (ViewGroup) view.findViewById(R.id.chatVoiceLayout_2);
            viewHolder.leftImageLayout = (ViewGroup) view.findViewById(R.id.leftImageLayout);
            viewHolder.rightImageLayout = (ViewGroup) view.findViewById(R.id.rightImageLayout);
            view.setTag(viewHolder);
        }
        final Message data = getItem(position);
        data.showMessage(viewHolder, getContext());
        viewHolder.error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新发送
                presenter.sendMessage(data.getMessage());
            }
        });
        return view;
    }

    public class ViewHolder {
        public TextView systemMessage;
        public View leftPanel;
        public View rightPanel;
        public TextView sender;
        public View sending;
        public View error;
        public CustomDraweeView leftHead;
        public CustomDraweeView rightHead;
        public TextView chatTextContent_1;
        public TextView chatTextContent_2;
        public ViewGroup chatVoiceLayout_1;
        public ViewGroup chatVoiceLayout_2;
        public ViewGroup leftImageLayout;
        public ViewGroup rightImageLayout;
    }
}
