/*
 * Binds mixed search results in one RecyclerView by picking a per-type binder from ItemManager by
 * each bean's runtime class and handing the row to that binder's initView. Users, topics, stars
 * and talk statuses each go to their own binder. The adapter passes itself, its context, the
 * holder and the bean, so the binder works on the same adapter instance.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quaviro.funsclub.adapter.baseadapter.CommonMultipleTypeAdapter;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.adapter.item.BaseAdapterItem;
import com.quaviro.funsclub.adapter.item.FriendAdapterItem;
import com.quaviro.funsclub.adapter.item.ItemManager;
import com.quaviro.funsclub.adapter.item.StarAdapterItem;
import com.quaviro.funsclub.adapter.item.TopicAdapterItem;
import com.quaviro.funsclub.adapter.item.UserAdapterItem;
import com.quaviro.funsclub.entity.BaseHasTypeBean;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.entity.Topic;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

/**
 * Class Descripsion :发现-搜索界面adapter
 */
public class FindSearchAdapter extends CommonMultipleTypeAdapter {


    /**
     * The two constructors mirror the base class: one takes only a layout manager, the other a
     * RecyclerView and a listener for loading more.
     */
    public FindSearchAdapter(Context context, RecyclerView.LayoutManager mRecyclerViewLayoutManager) {
        super(context, mRecyclerViewLayoutManager);
    }

    public FindSearchAdapter(Context context, RecyclerView recyclerView, CommonSingleTypeAdapter.LoadMoreListener listener) {
        super(context, recyclerView, listener);
    }

    @Override
    public void convert(RecyclerViewHolder helper, BaseHasTypeBean item) {
        BaseAdapterItem mCurrentItem = null;
        // The instanceof checks run in this order and stop at the first match, so a bean matching
        // more than one type goes to the earliest binder.
        if (item instanceof User) {
            mCurrentItem = ItemManager.getItem(UserAdapterItem.class);
        } else if (item instanceof Topic) {
            mCurrentItem = ItemManager.getItem(TopicAdapterItem.class);
        } else if (item instanceof Star) {
            mCurrentItem = ItemManager.getItem(StarAdapterItem.class);
        } else if (item instanceof TalkStatusEntity) {
            mCurrentItem = ItemManager.getItem(FriendAdapterItem.class);
        }
        // A bean of any other type leaves mCurrentItem null, so nothing is bound and the holder
        // keeps whatever it showed before.
        if (mCurrentItem != null) {
            mCurrentItem.initView(this, context, helper, item);
        }
    }


}
