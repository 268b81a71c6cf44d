/*
 * Routes the parser's talk-click callback, a string with an int, to _lambda$loadHeaderData$16;
 * NewsDetailActivityLambda6 routes the same callback to a different activity method.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

final class NewsDetailActivityLambda5 implements TopicAndAtStringParse.MyTalkClickInterface {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda5(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onTalkClick(String str, int i) {
        this.activity._lambda$loadHeaderData$16(str, i);
    }
}
