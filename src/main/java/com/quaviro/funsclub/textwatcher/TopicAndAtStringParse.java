/*
 * Marks "#topic#" and "@name " mentions in a Spannable with a color span plus a ClickableSpan.
 * perseTopicAndAtEditView rebuilds those marks from scratch with click spans that do nothing.
 * perseTopicAndAtTextView calls it, swaps each click span for one that reports the text to a
 * listener, then adds link spans for web addresses. getAtString and getAtUserIdString join and
 * split a name and a user id around the "±lp±" separator.
 */
package com.quaviro.funsclub.textwatcher;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.WebActivity;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @className TopicAndAtStringParse
 * @classUsage 话题中括号处理
 */
public class TopicAndAtStringParse {

    /**
     * For type 1 the listener receives the map value for the name, not the raw text; for type 2 it
     * gets the topic with its "#" signs.
     */
    public interface MyTalkClickInterface {
        /**
         * @param talkString 点击字符串
         * @param type       类别 1、@用户名 2、#话题#
         */
        public void onTalkClick(String talkString, int type);
    }

    public static int getAtCount(String str) {
        String regex = "(@[^@^ ]+ )";  //匹配@后到空格前的文字
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(str);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * 话题中括号处理
     */
    public static Spannable perseTopicAndAtTextView(Spannable baseString, final MyTalkClickInterface listener,
            final Map<String, String> map, final Context context) {

        // After this call every color and click span in the text comes from the mention pass, so
        // the loops below only touch mention ranges.
        perseTopicAndAtEditView(baseString, context, map);

        // Color spans are collected to mark the ranges; the click spans from the edit pass are
        // removed and replaced.
        ForegroundColorSpan[] spans = baseString.getSpans(0, baseString.length(), ForegroundColorSpan.class);
        ClickableSpan[] clickableSpens = baseString.getSpans(0, baseString.length(), ClickableSpan.class);

        for (ClickableSpan c : clickableSpens) {
            baseString.removeSpan(c);
        }

        for (ForegroundColorSpan s : spans) {

            int spanStart = baseString.getSpanStart(s);
            int spanEnd = baseString.getSpanEnd(s);
            // The marked text is captured here so the click handler reports the range as it was
            // when parsed.
            final String temp = baseString.subSequence(spanStart, spanEnd).toString();
            baseString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (listener == null) {
                        return;
                    }
                    // "@Tom " is stripped of "@" and trimmed to "Tom", then looked up in the map;
                    // nothing is reported without a map entry. Text without "@" counts as a topic.
                    if (temp.contains("@")) {
                        if (map != null && map.get(temp.replace("@", "").trim()) != null) {
                            listener.onTalkClick(map.get(temp.replace("@", "").trim()), 1);
                        }
                    } else {
                        listener.onTalkClick(temp, 2);
                    }

                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Draws in the c42b7dc color without the default underline.
                    textPaint.setColor(context.getResources().getColor(R.color.c42b7dc));
                    textPaint.setUnderlineText(false);
                }
            }, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Runs after the swap, so the web link click spans are not removed by the loop above.
        parseAutoLinkWeb(baseString, context);

        return baseString;
    }

    /**
     * Works in place and returns the same object.
     */
    public static Spannable perseTopicAndAtEditView(Spannable baseString, final Context context,
            Map<String, String> map) {

        // Removing both span types first means repeated calls, such as one per edit, rebuild the
        // marks instead of stacking them.
        ForegroundColorSpan[] spans = baseString.getSpans(0, baseString.length(), ForegroundColorSpan.class);
        for (final ForegroundColorSpan s : spans) {
            baseString.removeSpan(s);
        }

        ClickableSpan[] clickableSpens = baseString.getSpans(0, baseString.length(), ClickableSpan.class);

        for (ClickableSpan c : clickableSpens) {
            baseString.removeSpan(c);
        }

        Matcher hrefMatcher;
        // Without a map only topics match, since mentions need a map to check names. Topics are
        // "#", one or more non-"#" characters, then "#"; mentions must end in a space.
        if (map != null) {
            hrefMatcher = Pattern.compile("(#[^#]+#|@[^@^ ]+\\ )").matcher(baseString);//匹配#话题#及@后到空格前的文字
        } else {
            hrefMatcher = Pattern.compile("(#[^#]+#)").matcher(baseString);
        }
        while (hrefMatcher.find()) {
            int start = hrefMatcher.start();
            int end = hrefMatcher.end();
            String temp = baseString.subSequence(start, end).toString();
            // Topics are always marked. A mention is marked only if the map has its name, for
            // example "@Tom " with a "Tom" entry but not "@Ann ".
            if (!temp.contains("@") || map == null || map.get(temp.replace("@", "").trim()) != null) {

                // INCLUSIVE_EXCLUSIVE widens the span for text inserted at its start but not at
                // its end.
                baseString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c42b7dc)), start,
                        end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The click does nothing here; the span only sets the draw style.
                baseString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint textPaint) {
                        textPaint.setColor(context.getResources().getColor(R.color.c42b7dc));
                        textPaint.setUnderlineText(false);
                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            }
        }

        return baseString;
    }

    /**
     * 解析网址
     */
    private static Spannable parseAutoLinkWeb(Spannable baseString, final Context context) {
        // The scheme is optional, so any "://" followed by non-whitespace matches; the match ends
        // at the first whitespace.
        Matcher hrefMatcher = Pattern.compile("((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+", Pattern.MULTILINE)
                .matcher(baseString);
        while (hrefMatcher.find()) {

            final int start = hrefMatcher.start();
            final int end = hrefMatcher.end();
            final String matchString = hrefMatcher.group();

            baseString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The context must be an Activity for this cast; the page opens with an empty
                    // title.
                    WebActivity.launch((Activity) context, "", matchString);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setColor(context.getResources().getColor(R.color.c42b7dc));
                    textPaint.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return baseString;
    }

    /**
     * getAtString("Tom", 42) gives "Tom±lp±42".
     */
    public static String getAtString(String name, long userId) {
        return name + "±lp±" + userId;
    }

    public static String getAtUserIdString(String atString) {
        // Returns the part after the first separator, for example "42"; a string without "±lp±"
        // throws ArrayIndexOutOfBoundsException.
        return atString.split("±lp±")[1];
    }
}
