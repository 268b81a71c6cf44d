/*
 * Lets subclasses override only the TextWatcher callbacks they need. It also offers one static
 * helper that turns a plain string into a Spannable with face images and clickable spans.
 */
package com.quaviro.funsclub.textwatcher;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;

import java.util.Map;

/**
 * 空实现的TextWatcher，子类只重写需要的方法；另有把文本里的表情、#话题#、@用户和网址
 * 转成图片和可点击文字的静态方法。
 */
public abstract class TextWatcherUtil implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 表情替换成图片，#话题#、@用户（map里有的用户名，map为null时只处理话题）和网址变为可点击
     *
     * @param listener 点击话题或@用户的回调，可为null
     * @param map      @用户名到用户id，可为null
     */
    public static Spannable getBiaoQingAndTopicAndAtString(Context context, String text,
            TopicAndAtStringParse.MyTalkClickInterface listener, Map<String, String> map) {
        // Null text becomes an empty Spannable instead of failing.
        Spannable spannable = new SpannableString(text == null ? "" : text);
        BiaoQingUtil.processTextViewFace(context, spannable);
        // Both steps change the same spannable in place, faces first, and that spannable is
        // returned as is.
        TopicAndAtStringParse.perseTopicAndAtTextView(spannable, listener, map, context);
        return spannable;
    }
}
