/*
 * An ArrayAdapter whose filter passes every item through unchanged. One constructor builds an
 * empty adapter and the other starts from a given list.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.List;

/**
 * 搜索联想的下拉适配器，显示每项的toString()。数据由服务器按输入内容给出，不再按前缀过滤
 */
public class MyArrayNewAdapter<T> extends ArrayAdapter<T> {

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The filter works out nothing but the current count and leaves values null, so typing
            // never narrows the list.
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A non-empty adapter is refreshed, and an empty one reports its data as invalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public MyArrayNewAdapter(Context context, int resource) {
        super(context, resource);
    }

    public MyArrayNewAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
