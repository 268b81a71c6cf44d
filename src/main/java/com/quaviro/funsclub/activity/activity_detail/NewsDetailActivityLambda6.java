/*
 * Routes the parser's talk-click callback, a string with an int, to _lambda$loadHeaderData$17,
 * letting a second text area in the header get its own handler.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

final class NewsDetailActivityLambda6 implements TopicAndAtStringParse.MyTalkClickInterface {
    private final NewsDetailActivity activity;

    NewsDetailActivityLambda6(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }

    @Override
    public void onTalkClick(String str, int i) {
        this.activity._lambda$loadHeaderData$17(str, i);
    }
}
