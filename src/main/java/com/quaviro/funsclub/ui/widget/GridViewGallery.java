/*
 * Lays out a pager of subscribed stars above a row of page dots. buildPages makes one GridView per
 * eight stars, a new PagerAdapter and the dots, and puts the pager back on the nearest valid page.
 * Each grid's adapter reads its own slice of the shared mList by page offset, so the list is the
 * only source of the items. The delete-mode flag is read when items are drawn. A delete first
 * calls changeSubStatus on the star, then its callback removes the star and rebuilds every page.
 */
package com.quaviro.funsclub.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.entity.Star;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.MyPageChangeListener;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclub.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换明星的宫格：已订阅的明星按每页8个（4列2行）分页，下面是页码圆点。
 * 删除模式下非默认明星显示删除标记，点击即取消订阅并移出列表；默认明星（当前登录设置的明星）不能删除。
 */
public class GridViewGallery extends LinearLayout {

    /**
     * Four columns of two rows give the eight items per page.
     */
    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;

    /**
     * index is the star's position in the whole list, not within its page, and isDefault tells
     * whether it is the logged-in default star.
     */
    public interface onGridViewItemClickListener {
        void ongvItemClickListener(int index, boolean isDefault);
    }

    private final Context mContext;
    /**
     * The caller's list is kept by reference, so removals here change it too.
     */
    private final List<Star> mList;
    private final ViewPager mViewPager;
    private final LinearLayout mPointLayout;
    private final List<GridView> mGridViews = new ArrayList<GridView>();
    private boolean mShowDel;
    private onGridViewItemClickListener mOnGridClickListener;

    public GridViewGallery(Context context, List<Star> list) {
        super(context);
        mContext = context;
        mList = list;
        setOrientation(VERTICAL);

        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));
        mPointLayout = new LinearLayout(context);
        mPointLayout.setGravity(Gravity.CENTER);
        addView(mPointLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(20)));

        // Keeps the highlighted dot in step with swipes.
        mViewPager.addOnPageChangeListener(new MyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        buildPages();
    }

    public void setmOnGridClickListener(onGridViewItemClickListener listener) {
        mOnGridClickListener = listener;
    }

    /**
     * 切换删除模式并刷新
     */
    public void notifyDataSetChangedStar(boolean showDel) {
        // Only the grids redraw, and they keep their page layout, so new delete badges appear
        // without rebuilding the pager.
        mShowDel = showDel;
        for (GridView gridView : mGridViews) {
            ((StarGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, so 6dp at density 3.0 is 18px.
        return Math.round(value * mContext.getResources().getDisplayMetrics().density);
    }

    private int pageCount() {
        // Rounds up: 9 stars give (9+7)/8 = 2 pages, and an empty list gives 0.
        return (mList.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private boolean isDefault(Star star) {
        // A star is the default when its id equals the star id held by LoginUtils.
        return star.getId() == LoginUtils.getInstance().getStarId();
    }

    private void buildPages() {
        // Read before the adapter is replaced, so the same page can be shown again after a
        // rebuild.
        int current = mViewPager.getCurrentItem();
        mGridViews.clear();
        for (int page = 0; page < pageCount(); page++) {
            GridView gridView = new GridView(mContext);
            gridView.setNumColumns(COLUMNS);
            gridView.setVerticalSpacing(dp(10));
            gridView.setAdapter(new StarGridAdapter(page));
            mGridViews.add(gridView);
        }
        // A new adapter each time makes the pager drop old pages. instantiateItem returns the
        // GridView as its key, which matches isViewFromObject's identity check.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mGridViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mGridViews.get(position));
                return mGridViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        mPointLayout.removeAllViews();
        // A single page, or none, gets no dots.
        if (mGridViews.size() > 1) {
            for (int i = 0; i < mGridViews.size(); i++) {
                View point = new View(mContext);
                LayoutParams params = new LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mPointLayout.addView(point, params);
            }
        }
        // Clamp to the last page. If a removal cuts two pages down to one while page 1 is showing,
        // page 0 is selected. An empty list also gives 0.
        int target = Math.min(current, Math.max(0, mGridViews.size() - 1));
        mViewPager.setCurrentItem(target);
        selectPoint(target);
    }

    private void selectPoint(int position) {
        // Each call makes new oval drawables, theme-coloured for the selected page and grey for
        // the rest.
        for (int i = 0; i < mPointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? 0xFF6ECEEC : 0xFFCCCCCC);
            mPointLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    /**
     * 删除模式下取消订阅，成功后移出列表
     */
    private void deleteStar(final Star star) {
        // The list is changed only from the success and empty-result callbacks below, and both go
        // through removeStar.
        star.setSubStatus(true);
        star.changeSubStatus(mContext, new FansClubJsonHttpCallBack(null, null) {
            @Override
            public void onGetRightResult(JSONObject object, Object result) {
                removeStar(star);
            }

            @Override
            public void onGetRightResultEmpty() {
                removeStar(star);
            }
        });
    }

    private void removeStar(Star star) {
        // Clears the flag, updates the subscription count once, drops the star from the shared
        // list and rebuilds all pages.
        star.setSubStatus(false);
        LoginUtils.subStarNum();
        mList.remove(star);
        buildPages();
    }

    private class StarGridAdapter extends BaseAdapter {
        private final int mPage;

        StarGridAdapter(int page) {
            mPage = page;
        }

        @Override
        public int getCount() {
            // The last page may be partial; with 10 stars, page 1 holds min(8, 10-8) = 2.
            return Math.min(PAGE_SIZE, mList.size() - mPage * PAGE_SIZE);
        }

        @Override
        public Star getItem(int position) {
            return mList.get(mPage * PAGE_SIZE + position);
        }

        @Override
        public long getItemId(int position) {
            return mPage * PAGE_SIZE + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position within the whole list, handed to the click listener.
            final int index = mPage * PAGE_SIZE + position;
            final Star star = getItem(position);
            int size = dp(60);

            // A new view is built on every call and convertView is ignored, so each redraw
            // reflects the current delete mode.
            LinearLayout item = new LinearLayout(mContext);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);

            FrameLayout headLayout = new FrameLayout(mContext);
            CustomDraweeView head = new CustomDraweeView(mContext);
            head.setResizeOptions(new ResizeOptions(size, size));
            head.loadRoundPicByUrl(star.getHeadImg());
            headLayout.addView(head, new FrameLayout.LayoutParams(size, size));

            final boolean isDefault = isDefault(star);
            // The red badge appears only in delete mode and never on the default star.
            if (mShowDel && !isDefault) {
                TextView del = new TextView(mContext);
                del.setText("×");
                del.setTextColor(Color.WHITE);
                del.setGravity(Gravity.CENTER);
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(0xFFFF4A4A);
                del.setBackgroundDrawable(bg);
                headLayout.addView(del, new FrameLayout.LayoutParams(dp(18), dp(18), Gravity.TOP | Gravity.RIGHT));
            }
            item.addView(headLayout, new LayoutParams(size, size));

            TextView name = new TextView(mContext);
            name.setText(star.getName());
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(0xFF333333);
            LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = dp(5);
            item.addView(name, nameParams);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click in delete mode starts the delete and still notifies the listener.
                    // isDefault is the value captured when the item was drawn.
                    if (mShowDel && !isDefault) {
                        deleteStar(star);
                    }
                    if (mOnGridClickListener != null) {
                        mOnGridClickListener.ongvItemClickListener(index, isDefault);
                    }
                }
            });
            return item;
        }
    }
}
