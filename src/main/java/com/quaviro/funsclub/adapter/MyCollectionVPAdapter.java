/*
 * Serves a fixed list of ready-made fragments to a ViewPager; the page count and each page's
 * fragment come straight from that list.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 我的收藏页的ViewPager适配器（图片、视频、动态）
 */
public class MyCollectionVPAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mListFrag;

    public MyCollectionVPAdapter(FragmentManager fm, Context context, ArrayList<Fragment> listFrag) {
        super(fm);
        mListFrag = listFrag;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        return mListFrag.get(position);
    }

    @Override
    public int getCount() {
        return mListFrag.size();
    }
}
