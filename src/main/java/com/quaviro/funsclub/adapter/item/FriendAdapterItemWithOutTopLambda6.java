/*
 * Pairs a Context with a TalkStatusEntity in a View.OnClickListener. Each click forwards them,
 * plus the clicked View, to the static FriendAdapterItemWithOutTop._lambda$initView$525.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.view.View;

import com.quaviro.funsclub.entity.TalkStatusEntity;

final class FriendAdapterItemWithOutTopLambda6 implements View.OnClickListener
{
    private final Context context;
    private final TalkStatusEntity entity;

    private FriendAdapterItemWithOutTopLambda6(final Context context, final TalkStatusEntity entity)
    {
        this.context = context;
        this.entity = entity;
    }

    private static View.OnClickListener newInstance(final Context context, final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda6(context, entity);
    }

    /**
     * Returns a new object on every call. No argument is checked, so a null reaches the target
     * only when a click happens.
     */
    public static View.OnClickListener lambdaFactory$(final Context context, final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda6(context, entity);
    }

    @Override
    public void onClick(final View view)
    {
        FriendAdapterItemWithOutTop._lambda$initView$525(context, entity, view);
    }
}
