/*
 * Renders group tips (someone joined, quit or was removed) as a line of system text across the
 * row, with neither bubble.
 */
package com.quaviro.immodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.quaviro.funsclub.adapter.letter.ChatAdapter;

/**
 * 群提示消息
 */
public class GroupTipMessage extends Message {

    /**
     * Wraps a received group tip; unlike the image and voice messages, there is no constructor
     * that builds an outgoing one.
     */
    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // Both bubble panels are hidden and the system line is shown, so only the tip text appears
        // in the row.
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.VISIBLE);
        holder.systemMessage.setText(getSummary());
    }

    @Override
    public String getSummary() {
        // Only the first element is read, and the cast requires it to be a group tips element.
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        // Users are joined with "、"; for example, users a and b joining give "a、b加入了群".
        String users = TextUtils.join("、", elem.getUserList());
        switch (elem.getTipsType()) {
            case Join:
                return users + "加入了群";
            case Quit:
                return users + "退出了群";
            case Kick:
                return users + "被移出了群";
            // Any other tip type gives an empty line of text.
            default:
                return "";
        }
    }
}
