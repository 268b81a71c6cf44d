/*
 * Talk-click listener bound to one activity and one TalkStatusEntity, both fixed at construction.
 * onTalkClick passes the captured entity first, then the content and index it receives, to
 * _lambda$showTopView$54. Because the entity is captured, each entity needs its own instance.
 */
package com.quaviro.funsclub.activity.activity_detail;

import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

final class StatusDetailActivity$$Lambda$5 implements TopicAndAtStringParse.MyTalkClickInterface {
    private final StatusDetailActivity activity;
    private final TalkStatusEntity entity;

    private StatusDetailActivity$$Lambda$5(StatusDetailActivity statusDetailActivity, TalkStatusEntity talkStatusEntity) {
        this.activity = statusDetailActivity;
        this.entity = talkStatusEntity;
    }

    private static TopicAndAtStringParse.MyTalkClickInterface get$Lambda(StatusDetailActivity statusDetailActivity, TalkStatusEntity talkStatusEntity) {
        return new StatusDetailActivity$$Lambda$5(statusDetailActivity, talkStatusEntity);
    }

    /**
     * Creates a new listener on each call, capturing the given entity. The entity field is final,
     * so it never changes afterwards.
     */
    public static TopicAndAtStringParse.MyTalkClickInterface lambdaFactory$(StatusDetailActivity statusDetailActivity, TalkStatusEntity talkStatusEntity) {
        return new StatusDetailActivity$$Lambda$5(statusDetailActivity, talkStatusEntity);
    }

    @Override
    public void onTalkClick(String content, int index) {
        this.activity._lambda$showTopView$54(this.entity, content, index);
    }
}
