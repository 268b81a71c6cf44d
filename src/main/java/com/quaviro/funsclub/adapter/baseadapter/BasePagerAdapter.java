/*
 * Backs a ViewPager with a list of items and builds one page view per item through getCustomView.
 * Each page's key object is the view itself. The view is added to the container when the page is
 * created and removed when the page is destroyed.
 */
package com.quaviro.funsclub.adapter.baseadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器，每页的View由getCustomView生成
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private List<T> mDatas = new ArrayList<T>();

    public abstract View getCustomView(T item);

    public void setDatas(List<T> datas) {
        // Keeps the given list reference, so the list must not be null.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getCustomView(getItem(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化后重新生成所有页
        return POSITION_NONE;
    }
}
