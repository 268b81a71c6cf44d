/*
 * A RecyclerView adapter for rows of several types, where each data item's getLayoutRes(this) is
 * used both as the view type and as the layout that onCreateViewHolder inflates. A header, a
 * footer and a load-more row get fixed codes from getItemViewType instead. onCreateViewHolder maps
 * those codes back to the stored views. The load-more view is inflated once, reused, and its
 * looping animation is restarted each time a holder is created.
 */
package com.quaviro.funsclub.adapter.baseadapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.BaseHasTypeBean;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

public abstract class CommonMultipleTypeAdapter<E extends BaseHasTypeBean>
		extends CommonSingleTypeAdapter<E>
{

	/**
	 * 带加载更多的构造方法
	 */
	public CommonMultipleTypeAdapter(Context context, RecyclerView mRecyclerView,
			LoadMoreListener loadMoreListener)
	{
		// The parent receives -1 here because each item supplies its own layout, which
		// onCreateViewHolder inflates from the view type.
		super(context, -1, mRecyclerView, loadMoreListener);
	}

	/**
	 * 无加载更多的构造方法
	 */
	public CommonMultipleTypeAdapter(Context context, RecyclerView.LayoutManager manager)
	{
		super(context, -1, manager);
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
			int layoutRes)
	{

		RecyclerViewHolder holder;
		// header
		if (layoutRes == 99930
				&& customHeaderView != null)
		{
			holder = new RecyclerViewHolder(customHeaderView);

		}
		// custom footer
		else if (layoutRes == 99931
				&& customFooterView != null)
		{
			holder = new RecyclerViewHolder(customFooterView);

		}
		// custom loadmore
		else if (layoutRes == 99932)
		{
			// The load-more view is built only on first use and kept in customLoadMoreView, so
			// every later load-more holder wraps that same view.
			if (customLoadMoreView == null)
			{
				customLoadMoreView = inflate
						.inflate(
								R.layout.layout_loadmore,
								null);
				ImageView iv = (ImageView) customLoadMoreView
						.findViewById(R.id.load_more_image);
				drawable = (AnimationDrawable) iv.getDrawable();
				// Turning off one-shot makes the frame animation loop rather than stop on its last
				// frame.
				drawable.setOneShot(false);

				// 设置loadmore全跨度
				setFulSpan(customLoadMoreView, true);

			}
			// The animation is started on every creation, including when the cached view is
			// reused.
			drawable.start();
			holder = new RecyclerViewHolder(customLoadMoreView);
		}
		else
		{
			// Here the view type is an item's layout resource, inflated without a parent.
			holder = new RecyclerViewHolder(inflate
					.inflate(layoutRes,
							null));
		}
		return holder;

	}

	@Override
	public int getItemViewType(int position)
	{
		// The checks run in order, so footer wins over header, and header over load-more, when
		// positions coincide.
		if (customFooterView != null
				&& position == getItemCount() - getLoadMoreCount())
		{
			return 99931;

		}
		else if (customHeaderView != null && position == 0)
		{
			return 99930;

		}
		else if (loadMore && position == getItemCount() - 1)
		{
			return 99932;
		}

		// the item's layout resource doubles as its view type
		return dataList.get(position - getHeaderCount())
				.getLayoutRes(
						this);
	}

	@Override
	public abstract void convert(RecyclerViewHolder holder, E item);

}
