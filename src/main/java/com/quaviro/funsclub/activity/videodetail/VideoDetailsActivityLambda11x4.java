/*
 * Implements TopicAndAtStringParse.MyTalkClickInterface by passing the string and index it
 * receives straight to onTalkClick on the stored VideoDetailsActivityClosure11, adding no state or
 * checks.
 */
package com.quaviro.funsclub.activity.videodetail;

import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

final class VideoDetailsActivityLambda11x4 implements TopicAndAtStringParse.MyTalkClickInterface {
    private final VideoDetailsActivityClosure11 adapter;

    VideoDetailsActivityLambda11x4(VideoDetailsActivityClosure11 videoDetailsActivityClosure11) {
        this.adapter = videoDetailsActivityClosure11;
    }

    @Override
    public void onTalkClick(String str, int index) {
        this.adapter.onTalkClick(str, index);
    }
}
