/*
 * Turns a Context and a List into an AdapterView.OnItemClickListener. Each item click goes to the
 * static FriendAdapterItemWithOutTop._lambda$initView$521 with the stored pair, followed by the
 * parent, view, position and id that AdapterView supplies.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class FriendAdapterItemWithOutTopLambda2 implements AdapterView.OnItemClickListener
{
    private final Context context;
    /**
     * Only the reference is kept, so later changes to this same list object are seen on later
     * clicks.
     */
    private final List list;

    private FriendAdapterItemWithOutTopLambda2(final Context context, final List list)
    {
        this.context = context;
        this.list = list;
    }

    private static AdapterView.OnItemClickListener newInstance(final Context context, final List list)
    {
        return new FriendAdapterItemWithOutTopLambda2(context, list);
    }

    public static AdapterView.OnItemClickListener lambdaFactory$(final Context context, final List list)
    {
        return new FriendAdapterItemWithOutTopLambda2(context, list);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
        FriendAdapterItemWithOutTop._lambda$initView$521(context, list, parent, view, position, id);
    }
}
