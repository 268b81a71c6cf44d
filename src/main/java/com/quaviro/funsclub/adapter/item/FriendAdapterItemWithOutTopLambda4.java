/*
 * Creates a View.OnClickListener that calls the instance method _lambda$initView$523 on a given
 * FriendAdapterItemWithOutTop. It passes the stored Context, RecyclerViewHolder,
 * CommonSingleTypeAdapter and TalkStatusEntity, then the clicked View. Of the listeners here, only
 * this one also carries an adapter, so the target gets that adapter object along with the holder
 * and entity.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.view.View;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

final class FriendAdapterItemWithOutTopLambda4 implements View.OnClickListener
{
    private final FriendAdapterItemWithOutTop top;
    private final Context context;
    private final RecyclerViewHolder holder;
    /**
     * Stored as given. Every click hands this exact adapter object to the target.
     */
    private final CommonSingleTypeAdapter adapter;
    private final TalkStatusEntity entity;

    private FriendAdapterItemWithOutTopLambda4(final FriendAdapterItemWithOutTop top, final Context context, final RecyclerViewHolder holder, final CommonSingleTypeAdapter adapter,
            final TalkStatusEntity entity)
    {
        this.top = top;
        this.context = context;
        this.holder = holder;
        this.adapter = adapter;
        this.entity = entity;
    }

    private static View.OnClickListener newInstance(final FriendAdapterItemWithOutTop top, final Context context, final RecyclerViewHolder holder, final CommonSingleTypeAdapter adapter,
            final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda4(top, context, holder, adapter, entity);
    }

    public static View.OnClickListener lambdaFactory$(final FriendAdapterItemWithOutTop top, final Context context, final RecyclerViewHolder holder, final CommonSingleTypeAdapter adapter,
            final TalkStatusEntity entity)
    {
        return new FriendAdapterItemWithOutTopLambda4(top, context, holder, adapter, entity);
    }

    @Override
    public void onClick(final View view)
    {
        // top is dereferenced only here. A null top passed to lambdaFactory$ is not caught at
        // creation and throws NullPointerException on the first click.
        top._lambda$initView$523(context, holder, adapter, entity, view);
    }
}
