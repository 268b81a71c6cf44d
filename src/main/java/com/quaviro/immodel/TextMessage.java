/*
 * Renders text and emoticon chat messages and summarises them. showMessage prepares the shared
 * bubble, turns the first element's text into styled spans and places them on the sender's side.
 * It then attaches a long-press copy dialog and shows the send status. getSummary joins the text
 * and face elements into a plain string for previews. The String constructor builds a new outgoing
 * message holding a single text element.
 */
package com.quaviro.immodel;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFaceElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.quaviro.funsclub.FansClubDialog;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.adapter.letter.ChatAdapter;
import com.quaviro.funsclub.textwatcher.TextWatcherUtil;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

import java.nio.charset.Charset;

/**
 * 文本消息和融合类消息的显示及操作方法
 *
 */
public class TextMessage extends Message {
	/**
	 * Created on the first showMessage call and reused afterwards; it keeps that call's context
	 * and spannable, so every copy uses the text rendered then.
	 */
	View.OnLongClickListener longClickListener;

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds a local message with one text element, ready to be sent.
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        message.addElement(textElem);
    }

    /**
     * 展示信息
     */
    @Override
    public void showMessage(final ChatAdapter.ViewHolder holder,final Context context) {
        initBubbleView(holder,context);
		// A text first element is styled by TextWatcherUtil, otherwise the summary is; taps on
		// topics or mentions are deliberately ignored.
		final Spannable spannable = TextWatcherUtil.getBiaoQingAndTopicAndAtString(context, message.getElement(0) instanceof TIMTextElem ? ((TIMTextElem) message.getElement(0)).getText() : getSummary(), new TopicAndAtStringParse.MyTalkClickInterface() {
			@Override
			public void onTalkClick(String text, int textFlag) {
				// 点击不做处理
			}
		}, null);
        if (message.isSelf()) {
            // 右边是自己
            holder.chatTextContent_2.setMovementMethod(LinkMovementMethod.getInstance());
            holder.chatTextContent_2.setText(spannable);
        } else {
            // 左边是对方
            holder.chatTextContent_1.setMovementMethod(LinkMovementMethod.getInstance());
            holder.chatTextContent_1.setText(spannable);
        }
		// The null check builds the dialog listener only once per message object, so repeated
		// binds do not allocate new listeners.
		if(longClickListener == null){
			longClickListener = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new FansClubDialog.Builder(context)
							.setMessage("复制").setTitle(R.string.notice)
							.setLeftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setRightBtn(R.string.sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									ClipboardManager cmb = (ClipboardManager) context
											.getSystemService(Context.CLIPBOARD_SERVICE);
									// The styled text is placed on the clipboard through the
									// CharSequence setter.
									cmb.setText(spannable);
									dialog.dismiss();
								}
							}).createOkBtnDialog().show();
					return true;
				}
			};
		}
		// Both sides share the listener; only the side chosen by initBubbleView is visible, so
		// only one ever fires.
		holder.chatTextContent_2.setLongClickable(true);
		holder.chatTextContent_2.setOnLongClickListener(longClickListener);
		holder.chatTextContent_1.setOnLongClickListener(longClickListener);
        // Runs last so the indicators match the current send status after rebinding.
        showStatus(holder);
    }

    /**
     * 获取摘要选项
     */
    @Override
    public String getSummary() {
        // Walks every element in order. Text adds its text and Face adds its data decoded as UTF-8
        // when present; other types add nothing. Text "hi" followed by face bytes "ab" gives
        // "hiab", and a message with no elements gives "".
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            TIMElemType type = elem.getType();
            switch (type) {
                case Text:
                    TIMTextElem textElem = (TIMTextElem) elem;
                    summary.append(textElem.getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) elem;
                    byte[] faceData = faceElem.getData();
                    if (faceData != null) {
                        summary.append(new String(faceData, Charset.forName("UTF-8")));
                    }
                    break;
                default:
            }
        }
        return summary.toString();
    }
}
