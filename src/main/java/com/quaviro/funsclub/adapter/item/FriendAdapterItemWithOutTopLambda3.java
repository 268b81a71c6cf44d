/*
 * Supplies a TopicAndAtStringParse.MyTalkClickInterface bound to one Context and one
 * TalkStatusEntity. When onTalkClick fires, the clicked text and its type code are passed, after
 * the stored pair, to the static FriendAdapterItemWithOutTop._lambda$initView$522.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;

import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.textwatcher.TopicAndAtStringParse;

final class FriendAdapterItemWithOutTopLambda3 implements TopicAndAtStringParse.MyTalkClickInterface
{
    private final Context context;
    private final TalkStatusEntity entity;

    private FriendAdapterItemWithOutTopLambda3(final Context context, final TalkStatusEntity entity)
    {
        this.context = context;
        this.entity = entity;
    }

    private static TopicAndAtStringParse.MyTalkClickInterface newInstance(final Context context, final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda3(context, entity);
    }

    public static TopicAndAtStringParse.MyTalkClickInterface lambdaFactory$(final Context context, final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda3(context, entity);
    }

    /**
     * Text and type reach the target unchanged. This class makes no checks, so a null text or an
     * unexpected type is left to the target to handle.
     */
    @Override
    public void onTalkClick(final String text, final int type)
    {
        FriendAdapterItemWithOutTop._lambda$initView$522(context, entity, text, type);
    }
}
