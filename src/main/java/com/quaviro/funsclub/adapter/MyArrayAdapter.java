/*
 * An ArrayAdapter whose filter leaves the items untouched, so an auto-complete dropdown shows
 * whatever the caller last added.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * 搜索联想词的下拉适配器。联想词由服务器按输入内容给出，下拉列表原样显示，不再按前缀过滤
 */
public class MyArrayAdapter<T> extends ArrayAdapter<T> {

    private final Filter mFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Only the current count is reported and values stay null, so no item is replaced or
            // dropped.
            results.count = getCount();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When there are items the dropdown is refreshed; when there are none the data is
            // marked invalidated.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public MyArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return mFilter;
    }
}
