/*
 * Adds pin actions to the friend row's popup menu, built on the parent's menu, for admin users
 * only.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.ui.popuwindow.MenuPopuwindow;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.utils.LoginUtils;

public class FriendAdapterItem extends FriendAdapterItemWithOutTop
{
	@Override
	public MenuPopuwindow popuWindowClick(Context mContext, RecyclerViewHolder holder,
			CommonSingleTypeAdapter adapter, final TalkStatusEntity item)
	{
		MenuPopuwindow popuwin = super.popuWindowClick(mContext, holder, adapter, item);
		if (LoginUtils.getInstance().getLoginUserContent().isAdmin())
		{
			// An item already on top gets a cancel entry, and any other item gets a pin entry, so
			// only one of the two actions is offered.
			if (item.isTop())
			{
				popuwin.addCancelTop();
			}
			else
			{
				popuwin.addTop();
			}
		}
		return popuwin;
	}

}
