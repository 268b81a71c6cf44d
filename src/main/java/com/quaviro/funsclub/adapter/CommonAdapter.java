/*
 * Base for ListView and GridView adapters over a list of items that all use one row layout.
 * getView asks ViewHolder for a recycled or newly inflated row. It then hands that row and the
 * item at the position to the subclass's convert, which fills it.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView的通用适配器
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<T>();
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(ViewHolder helper, T item);

    /**
     * Keeps the given list itself, not a copy, and then refreshes. The list must not be null,
     * because getCount calls size on it. Returns this so that calls can be chained.
     */
    public CommonAdapter<T> setmDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
