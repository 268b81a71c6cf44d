/*
 * Wraps one Tencent IM message and binds it to a row of the chat list. Subclasses supply the
 * preview text and the content rendering. The base class prepares the shared bubble: time header,
 * avatar, which side the message sits on, sender name and which content view is visible. It also
 * sets the sending and error indicators. A subclass's showMessage calls initBubbleView first and
 * showStatus last, as TextMessage does. setHasTime must run before binding, because initBubbleView
 * reads the flag it sets.
 */
package com.quaviro.immodel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_myinfo.PersonInfoActivity;
import com.quaviro.funsclub.adapter.letter.ChatAdapter;
import com.quaviro.funsclub.entity.PrivateMessageMode;
import com.quaviro.funsclublib.utils.TimeUtiles;

public abstract class Message {

	/**
	 * Package-private so subclass constructors can assign it; every method here dereferences it,
	 * so it must be set before any call.
	 */
	TIMMessage message;

	/**
	 * Stays false until setHasTime is called, which hides the time header.
	 */
	private boolean hasTime;


	public TIMMessage getMessage() {
		return message;
	}

	/**
	 * 需要显示消息简述时，调用此函数来获取简述
	 */
	public abstract String getSummary();

	/**
	 * 此函数用来将消息显示到界面上
	 */
	public abstract void showMessage(final ChatAdapter.ViewHolder holder,final Context context);


	/**
	 * 在SendSucc、SendFail、Sending状态下，所处的不同状态
	 * 
	 * @param holder
	 */
	public void showStatus(ChatAdapter.ViewHolder holder) {
		// Each status sets both indicators explicitly, because a recycled row may still show the
		// previous message's indicators; any other status leaves them unchanged.
		switch (message.status()) {
		case Sending:
			holder.error.setVisibility(View.GONE);
			holder.sending.setVisibility(View.VISIBLE);
			break;
		case SendSucc:
			holder.error.setVisibility(View.GONE);
			holder.sending.setVisibility(View.GONE);
			break;
		case SendFail:
			holder.error.setVisibility(View.VISIBLE);
			holder.sending.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取某条消息的具体ui表现 由子类去具体实现个性化的ui
	 * 
	 * @param holder
	 */
	@SuppressWarnings("incomplete-switch")
	public void initBubbleView(ChatAdapter.ViewHolder holder,Context context) {
		// The timestamp is multiplied by 1000, treating it as seconds and passing milliseconds to
		// the formatter.
		holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
		holder.systemMessage.setText(TimeUtiles
				.getChatOverTime(1000 * message.timestamp()));
		// A custom second element carries a JSON description parsed into PrivateMessageMode,
		// giving the avatar URL and chat id; any exception while parsing or loading is logged
		// and the launcher icon is shown with no click handler.
		if(message.getElementCount() > 1 && message.getElement(1) instanceof TIMCustomElem){
			TIMCustomElem element = (TIMCustomElem) message.getElement(1);
			try{
				PrivateMessageMode headViewUrl = JSON.parseObject(element.getDesc(),PrivateMessageMode.class);
				if(headViewUrl != null && !TextUtils.isEmpty(headViewUrl.getMyHeadView())){
					// Own messages get the right avatar only, with no click handler.
					if(message.isSelf()){
						holder.rightHead.loadRoundPicByUrl(headViewUrl.getMyHeadView());
					}else{
						holder.leftHead.loadRoundPicByUrl(headViewUrl.getMyHeadView());
						holder.leftHead.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Tapping the other person's avatar opens their profile, with the
								// chat id parsed to a long.
								PersonInfoActivity.launch(context, Long.parseLong(headViewUrl.getMyChatId()));
							}
						});
					}
				}else{
					// With no usable URL the launcher icon is shown; the click opens a profile
					// only if the JSON was parsed.
					if(message.isSelf()){
						holder.rightHead.loadRoundPicByResId(R.drawable.ic_launcher);
					}else{
						holder.leftHead.loadRoundPicByResId(R.drawable.ic_launcher);
						holder.leftHead.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (headViewUrl != null) {
									PersonInfoActivity.launch(context, Long.parseLong(headViewUrl.getMyChatId()));
								}
							}
						});
					}
				}
			}catch (Exception e){
				Log.w("Message", "custom element avatar failed", e);
				if(message.isSelf()){
					holder.rightHead.loadRoundPicByResId(R.drawable.ic_launcher);
				}else{
					holder.leftHead.loadRoundPicByResId(R.drawable.ic_launcher);
					holder.leftHead.setOnClickListener(null);
				}
			}
		}
		// Own messages use the right panel and others the left, so exactly one panel is visible
		// per row.
		if (message.isSelf()) {
			holder.leftPanel.setVisibility(View.GONE);
			holder.rightPanel.setVisibility(View.VISIBLE);
		} else {
			// 刷新界面时，根据onwer的类型来区分显示
			holder.leftPanel.setVisibility(View.VISIBLE);
			holder.rightPanel.setVisibility(View.GONE);
			// Only group conversations show a sender label. Example: an empty name card and the
			// nickname "Ann" give "Ann"; if both are empty, the raw sender id is used.
			if (message.getConversation().getType() == TIMConversationType.Group) {
				holder.sender.setVisibility(View.VISIBLE);
				String name = "";
				if (message.getSenderGroupMemberProfile() != null) {
					name = message.getSenderGroupMemberProfile().getNameCard();
				}
				if (name.equals("") && message.getSenderProfile() != null) {
					name = message.getSenderProfile().getNickName();
				}
				if (name.equals("")) {
					name = message.getSender();
				}
				holder.sender.setText(name);
			} else {
				holder.sender.setVisibility(View.GONE);
			}
		}
		// Only the first element decides which content view shows, and Text and Face share the
		// text view. Other types, such as group tips, leave visibility unchanged, which the
		// suppressed switch warning allows.
		switch (message.getElement(0).getType()) {
		case Text:
		case Face:
			if (message.isSelf()) {
				holder.chatVoiceLayout_2.setVisibility(View.GONE);
				holder.rightImageLayout.setVisibility(View.GONE);
				holder.chatTextContent_2.setVisibility(View.VISIBLE);
			} else {
				holder.chatVoiceLayout_1.setVisibility(View.GONE);
				holder.leftImageLayout.setVisibility(View.GONE);
				holder.chatTextContent_1.setVisibility(View.VISIBLE);
			}
			break;
		case Image:
			if (message.isSelf()) {
				holder.chatVoiceLayout_2.setVisibility(View.GONE);
				holder.rightImageLayout.setVisibility(View.VISIBLE);
				holder.chatTextContent_2.setVisibility(View.GONE);
			} else {
				holder.chatVoiceLayout_1.setVisibility(View.GONE);
				holder.leftImageLayout.setVisibility(View.VISIBLE);
				holder.chatTextContent_1.setVisibility(View.GONE);
			}
			break;
		case Sound:
			if (message.isSelf()) {
				holder.chatVoiceLayout_2.setVisibility(View.VISIBLE);
				holder.rightImageLayout.setVisibility(View.GONE);
				holder.chatTextContent_2.setVisibility(View.GONE);
			} else {
				holder.chatVoiceLayout_1.setVisibility(View.VISIBLE);
				holder.leftImageLayout.setVisibility(View.GONE);
				holder.chatTextContent_1.setVisibility(View.GONE);
			}
		}
	}

	public boolean isSelf() {
		return message.isSelf();
	}

	/**
	 * 获取HasTime的值
	 * 
	 * @return
	 */
	public boolean getHasTime() {
		return hasTime;
	}

	/**
	 * 比较前后两条聊天的时间来判断是否是在一个时间段内，相差超过300秒时显示时间
	 * 
	 * @param next_message
	 */
	public void setHasTime(TIMMessage next_message) {
		// With no neighbouring message the time is always shown. Otherwise it is shown only when
		// this message is more than 300 seconds later: 1000 vs 650 gives 350, so true; 1000 vs 800
		// gives 200, so false; a later neighbour gives a negative difference, so false.
		if (next_message == null)
			hasTime = true;
		else
			hasTime = (this.message.timestamp() - next_message.timestamp() > 300) ? true
					: false;

	}

	/**
	 * 获取消息的发送状态
	 * 
	 * @return
	 */
	public boolean isSendFail() {
		return message.status() == TIMMessageStatus.SendFail;
	}

	public String getSender() {
		// A null sender becomes "" so that equals can compare senders without a null check.
		return message.getSender() == null ? "" : message.getSender();
	}

	/**
	 * 判断是同一条消息的依据
	 */
	@Override
	public boolean equals(Object obj) {
		// Two wrappers are equal when they have the same concrete class, timestamp and sender; the
		// message content is never compared.
		boolean res = false;
		if (this == obj) {
			res = true;
		} else if (obj == null) {
			res = false;
		} else if (getClass() != obj.getClass()) {
			res = false;
		} else {
			Message other = (Message) obj;
			if (this.getMessage().timestamp() == other.getMessage()
					.timestamp()
					&& this.getSender().equals(other.getSender())) {
				res = true;
			} else {
				res = false;
			}
		}
		return res;
	}

	@Override
	public int hashCode() {
		return 31 * Long.valueOf(getMessage().timestamp()).hashCode() + getSender().hashCode();
	}

}
