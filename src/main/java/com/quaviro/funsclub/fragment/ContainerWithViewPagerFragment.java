/*
 * Builds a tabbed page. onCreateView inflates the subclass layout, finds the pager and tab strip,
 * and calls generateViews and then generateTabs. It then attaches an adapter over the child
 * fragment manager, binds the tabs to the pager and finally calls initData. The adapter reads
 * every page from mTabs, which notifyDataChanged replaces only when the sequence of tab types
 * changes. Pages are keyed by tab type, so a fragment already built for a type is reused after a
 * refresh.
 */
package com.quaviro.funsclub.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.funsclub.R;

import java.util.ArrayList;

/**
 * 头部加上"标签+ViewPager"的页面基类。子类给出布局、标签和每个标签的页面；
 * 布局里要有R.id.slidingTabs（TabLayout）和R.id.viewpager（ViewPager）
 */
public abstract class ContainerWithViewPagerFragment extends BaseFragment {

    private View mRootView;
    protected ViewPager viewPager;
    private TabLayout tabLayout;
    private ArrayList<TabItem> mTabs = new ArrayList<>();
    private TabPagerAdapter mAdapter;

    public abstract int inflateContentViewByLaoutId();

    /**
     * @return 标签列表（TabItem）
     */
    protected abstract ArrayList generateTabs();

    /**
     * Called by the adapter only when no fragment is stored yet under that tab's type.
     */
    protected abstract Fragment newFragment(TabItem bean);

    /**
     * 布局已加载、ViewPager已找到，标签还未生成
     */
    protected abstract void generateViews();

    protected abstract void initData();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(inflateContentViewByLaoutId(), container, false);
        viewPager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) mRootView.findViewById(R.id.slidingTabs);
        generateViews();
        // generateTabs returns a raw list, so any element that is not a TabItem fails with a
        // ClassCastException when the adapter reads it.
        mTabs = generateTabs();
        mAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        initData();
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public View getSpecialViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Works only after onCreateView; before that, viewPager is null.
     */
    public void setMOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 重新生成标签（例如足迹标签随艺人是否运营而显示或隐藏）；标签有变化时刷新，已建好的页面按标签类型复用
     */
    public void notifyDataChanged(boolean isOperated) {
        ArrayList<TabItem> tabs = generateTabs();
        boolean changed = tabs.size() != mTabs.size();
        // Example: old types [1, 2, 3] and new [1, 3] differ in size, and [1, 2] and [1, 3] differ
        // at index 1. Equal types with new titles count as unchanged, so the titles are not
        // refreshed.
        for (int i = 0; !changed && i < tabs.size(); i++) {
            changed = tabs.get(i).getType() != mTabs.get(i).getType();
        }
        if (changed) {
            mTabs = tabs;
            mAdapter.notifyDataSetChanged();
        }
    }

    public static class TabItem {
        private int type;
        private String title;

        public TabItem(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return newFragment(mTabs.get(position));
        }

        @Override
        public long getItemId(int position) {
            // The type is the fragment key, so types must be unique across tabs; otherwise two
            // tabs would share one fragment.
            return mTabs.get(position).getType();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }
}
