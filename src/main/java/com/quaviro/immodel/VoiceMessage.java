/*
 * Renders voice chat messages: the length in seconds, put into the sender's side voice container,
 * and a tap on it plays the sound file. The (seconds, path) constructor builds an outgoing message holding one sound
 * element.
 */
package com.quaviro.immodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.quaviro.funsclub.adapter.letter.ChatAdapter;
import com.quaviro.funsclub.utils.MediaUtil;
import com.quaviro.funsclub.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音消息
 */
public class VoiceMessage extends Message {

    /**
     * Wraps a received sound message.
     */
    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * The duration is shown exactly as given with a trailing quote mark, so 5 displays as 5";
     * filePath is where playback reads the sound from.
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, final Context context) {
        initBubbleView(holder, context);
        // Only the first element is read, and the cast requires it to be a sound element.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The file is opened only on tap, so a missing file shows up then as a toast;
                    // FileNotFoundException is an IOException.
                    MediaUtil.getInstance().play(new FileInputStream(elem.getPath()));
                } catch (IOException e) {
                    ToastUtils.showToast(context, "语音文件不存在");
                }
            }
        };
        // The sender's own messages use container 2 and others' messages use container 1.
        ViewGroup layout = message.isSelf() ? holder.chatVoiceLayout_2 : holder.chatVoiceLayout_1;
        // Clearing first stops a reused row from keeping an earlier message's duration text.
        layout.removeAllViews();
        TextView time = new TextView(context);
        time.setText(elem.getDuration() + "\"");
        layout.addView(time);
        // The whole container, not only the duration text, starts playback when tapped.
        layout.setOnClickListener(play);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }
}
