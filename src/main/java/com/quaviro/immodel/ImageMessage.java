/*
 * Renders picture chat messages. The path constructor builds an outgoing message holding one
 * image element with the picture's local path. The picture (about 120 dp square) is put into the
 * sender's side image container.
 */
package com.quaviro.immodel;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.quaviro.funsclub.adapter.letter.ChatAdapter;

/**
 * 图片消息
 */
public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        initBubbleView(holder, context);
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        String url = elem.getPath().startsWith("/") ? "file://" + elem.getPath() : elem.getPath();
        ViewGroup layout = message.isSelf() ? holder.rightImageLayout : holder.leftImageLayout;
        layout.removeAllViews();
        int size = (int) (120 * context.getResources().getDisplayMetrics().density);
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setImageURI(Uri.parse(url));
        layout.addView(image);
        showStatus(holder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }
}
