/*
 * A base for per-type row binders, where each subclass fills a holder from one typed entity using
 * the adapter and context.
 */
package com.quaviro.funsclub.adapter.item;

import android.content.Context;

import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.BaseHasTypeBean;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

public abstract class BaseAdapterItem<T extends BaseHasTypeBean>
{

	public abstract void initView(CommonSingleTypeAdapter adapter, Context mContext,
			RecyclerViewHolder holder, T t);

}
