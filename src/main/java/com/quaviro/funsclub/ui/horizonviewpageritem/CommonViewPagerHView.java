/*
 * Shows a list in a horizontal pager that groups the items into pages of a fixed size, with a text
 * indicator of the current page and the total. The caller sets the page size with setmOnePageSize,
 * then passes the list and a view class name to setViewPagerList. That method builds the inner
 * adapter and refreshes the indicator. The adapter cuts the list into one slice per page and, for
 * the one supported class name, builds a FriendWallViewpagerStarItemView row from each slice. It
 * caches each page view while the page is attached.
 */
package com.quaviro.funsclub.ui.horizonviewpageritem;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.MyPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向 一个页面 显示三个item的页面 封装
 */
public class CommonViewPagerHView extends LinearLayout {
    private ViewPager mViewpager;
    private TextView  mTvIndicator;
    private TextView mAlbumTip;
    private AlbumRecAdapter mAdapter;
	private int mViewPagerPageCount;
	private Context mContext;
    private int mOnePageSize;

    public CommonViewPagerHView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated, so every view field stays null there.
        if (!isInEditMode()) {
            mContext = context;
            View.inflate(mContext, R.layout.common_horizonlistview, this);
            mTvIndicator = (TextView) findViewById(R.id.num_indicator);
            mAlbumTip = (TextView) findViewById(R.id.tip_view_tv);
            mViewpager = (ViewPager) findViewById(R.id.common_vpager_rec);
            // Keeps one page on each side of the current page attached, so at most three page
            // views sit in the adapter's cache at once.
            mViewpager.setOffscreenPageLimit(1);
            mViewpager.setOnPageChangeListener(new MyPageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    // Shows the current page counted from one, against the total computed in
                    // setViewPagerList; for example, the second of three pages gives 2 and 3.
                    mTvIndicator.setText(mContext.getResources().getString(R.string.friend_wall_all_indicator, mViewpager.getCurrentItem() + 1, mViewPagerPageCount));
                }
            });
        }
    }

    private int getmOnePageSize() {
        return mOnePageSize;
    }

    /**
     * Number of items per page. It must be set to a positive value before setViewPagerList,
     * because the adapter takes its page count and cache size from it when created. Zero gives no
     * pages.
     */
    public void setmOnePageSize(int mOnePageSize) {
        this.mOnePageSize = mOnePageSize;
    }


    public void setTipText(String tip) {
        mAlbumTip.setText(tip);
    }

    public TextView getAlbumTip(){
        return mAlbumTip;
    }

    public void setTipTextSize(float size) {
        mAlbumTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Each call builds a fresh adapter, so pages cached by the previous adapter are no longer
     * used. The indicator is then written from the pager's current item and the new page count.
     */
    public  void setViewPagerList(List list,String ClassNameForView) {
        if (!isInEditMode()) {
            mAdapter = new AlbumRecAdapter(mContext, list, ClassNameForView);
            mViewpager.setAdapter(mAdapter);
            mViewPagerPageCount = mAdapter.getCount();
            mTvIndicator.setText(mContext.getResources().getString(R.string.friend_wall_all_indicator,mViewpager.getCurrentItem() + 1,mViewPagerPageCount));
        }
    }


    /**
     * Inner adapter that reads the outer page size. It keeps one cached view per page in actViews,
     * which is sized from getCount when the adapter is built and again when setList replaces the
     * list.
     */
    class AlbumRecAdapter<T> extends PagerAdapter {
        private List<T>   list;
        private View[]    actViews;
        private Context   mContext;
        private String mClassNameForView;

        public AlbumRecAdapter(Context context, List<T> list, String ClassNameForView) {
            if (!isInEditMode()) {
                this.mContext = context;
                this.list = list;
                actViews = new View[getCount()];
                this.mClassNameForView = ClassNameForView;
            }
        }

        public void setList(List<T> list) {
            this.list = list;
            actViews = new View[getCount()];
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and re-create every page on
            // notifyDataSetChanged, which setList relies on after it replaces the list and the
            // cache.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count is the item count divided by the page size, rounded up. For 7 items
            // at 3 per page, 7 / 3 is 2 with remainder 1, so there are 3 pages. A null or empty
            // list, or a page size of zero, gives 0.
            if (list == null || list.size() < 1||(getmOnePageSize()==0))
                return 0;
            if (list.size() % getmOnePageSize() == 0) {
                return list.size() / getmOnePageSize();
            } else {
                return list.size() / getmOnePageSize() + 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot means a page that scrolls out of range is rebuilt from its slice
            // when it comes back.
            if (actViews[position] != null) {
                actViews[position] = null;
            }
        }

        /**
         * 优先使用缓存的 item，没有则创建，并加入 container
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = actViews[position];
            if (view == null) {
                view = getActViews(position);
            }
            // A null view is stored and returned as is; nothing is added to the container, so
            // isViewFromObject matches no child for that page.
            actViews[position] = view;
            if (view != null) {
                container.addView(view);
            }
            return view;
        }

        private View getActViews(int position) {
            try {
                if(isInEditMode()){
                    return null;
                }
                // Only the FriendWallViewpagerStarItemView class name produces a page, and any
                // other loadable name falls through to null. A name that cannot be loaded makes
                // Class.forName throw, and the catch turns that into null as well. The page slice
                // is built twice, once for the count and once for the data.
                if (Class.forName(mClassNameForView).equals(FriendWallViewpagerStarItemView.class)) {
                    return new FriendWallViewpagerStarItemView(mContext,   getListByPageIndex(position).size(), R.layout.item_horizontal_friend_wall_all, getListByPageIndex(position));
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        private ArrayList<T> getListByPageIndex(int position) {
            ArrayList<T> reList = new ArrayList();
            // Copies the items from position times the page size up to the start of the next page,
            // stopping at the end of the list. With 7 items at 3 per page, page 2 starts at index
            // 6 and stops at 7, which gives one item.
            for (int i = position * getmOnePageSize(); i < (position + 1) * getmOnePageSize()&&!(i==list.size()); i++) {
                reList.add(list.get(i));
            }
            return reList;
        }

    }

}
