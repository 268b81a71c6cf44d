/*
 * Click handler for the links in a video description. Each onTalkClick call passes the link text
 * and its kind flag unchanged to onDescriptionLinkClick on the held VideoDetailsActivity$16
 * callback.
 */
package com.quaviro.funsclub.activity.videodetail;

import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

final class VideoDetailsActivity$16$$Lambda$1 implements TopicAndAtStringParse.MyTalkClickInterface {
    private final VideoDetailsActivity$16 outer;
    
    private VideoDetailsActivity$16$$Lambda$1(final VideoDetailsActivity$16 outer) {
        this.outer = outer;
    }
    
    private static TopicAndAtStringParse.MyTalkClickInterface get$Lambda(final VideoDetailsActivity$16 outer) {
        return new VideoDetailsActivity$16$$Lambda$1(outer);
    }
    
    /**
     * Builds a new handler on each call, each holding the given callback for its whole lifetime.
     */
    public static TopicAndAtStringParse.MyTalkClickInterface lambdaFactory$(final VideoDetailsActivity$16 outer) {
        return new VideoDetailsActivity$16$$Lambda$1(outer);
    }
    
    @Override
    public void onTalkClick(final String text, final int textFlag) {
        this.outer.onDescriptionLinkClick(text, textFlag);
    }
}
