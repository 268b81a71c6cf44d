/*
 * Wraps a Context in a NineGridlayout.FriendWallTallClickInterface whose onHomeTalkClick passes
 * its list, position and flag, after the stored Context, to the static
 * FriendAdapterItemWithOutTop._lambda$initView$520.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;

import com.quaviro.funsclub.ui.NineGridlayout;

import java.util.List;

final class FriendAdapterItemWithOutTopLambda1 implements NineGridlayout.FriendWallTallClickInterface
{
    private final Context context;

    private FriendAdapterItemWithOutTopLambda1(final Context context)
    {
        this.context = context;
    }

    private static NineGridlayout.FriendWallTallClickInterface newInstance(final Context context)
    {
        return new FriendAdapterItemWithOutTopLambda1(context);
    }

    /**
     * Each call returns a new listener that holds the given Context for its whole lifetime.
     */
    public static NineGridlayout.FriendWallTallClickInterface lambdaFactory$(final Context context)
    {
        return new FriendAdapterItemWithOutTopLambda1(context);
    }

    @Override
    public void onHomeTalkClick(final List list, final int position, final boolean flag)
    {
        FriendAdapterItemWithOutTop._lambda$initView$520(context, list, position, flag);
    }
}
