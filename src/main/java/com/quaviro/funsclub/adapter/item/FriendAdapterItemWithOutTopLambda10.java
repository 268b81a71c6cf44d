/*
 * Builds a View.OnClickListener that calls the instance method _lambda$initView$529 on a given
 * FriendAdapterItemWithOutTop. It passes the stored Context, RecyclerViewHolder and
 * TalkStatusEntity, then the clicked View. All four references are final, so a listener stays
 * bound to the holder and entity it was made with.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.view.View;

import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

final class FriendAdapterItemWithOutTopLambda10 implements View.OnClickListener
{
    private final FriendAdapterItemWithOutTop top;
    private final Context context;
    private final RecyclerViewHolder holder;
    private final TalkStatusEntity entity;

    private FriendAdapterItemWithOutTopLambda10(final FriendAdapterItemWithOutTop top, final Context context, final RecyclerViewHolder holder, final TalkStatusEntity entity)
    {
        this.top = top;
        this.context = context;
        this.holder = holder;
        this.entity = entity;
    }

    private static View.OnClickListener newInstance(final FriendAdapterItemWithOutTop top, final Context context, final RecyclerViewHolder holder, final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda10(top, context, holder, entity);
    }

    public static View.OnClickListener lambdaFactory$(final FriendAdapterItemWithOutTop top, final Context context, final RecyclerViewHolder holder, final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda10(top, context, holder, entity);
    }

    @Override
    public void onClick(final View view)
    {
        // The target is an instance method, so top is dereferenced here. A null top passed to
        // lambdaFactory$ is not caught at creation and throws NullPointerException on the first
        // click.
        top._lambda$initView$529(context, holder, entity, view);
    }
}
