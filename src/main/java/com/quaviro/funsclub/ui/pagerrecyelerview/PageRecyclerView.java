/*
 * Lays items out in a horizontal grid and moves one whole page at a time, keeping a page index in
 * sync with an optional PageIndicatorView. The view sums horizontal scrolling into totalScrollX in
 * onScrolled. On a fling, or when scrolling stops, it compares that sum with currentPage times the
 * page width, picks a page and smooth-scrolls to that page's exact start. PageRecyclerAdapter pads
 * the data out to whole pages and maps each grid position to a row-major index within its page, so
 * items read left to right, then top to bottom. setDataList returns the view to page 0.
 */
package com.quaviro.funsclub.ui.pagerrecyelerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.funsclub.ui.PageIndicatorView;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分页的RecyclerView：每页rows行columns列，松手后整页对齐，页码同步到PageIndicatorView
 */
public class PageRecyclerView extends RecyclerView {

    /**
     * Both spans are read by the adapter. spanColumn sets the item width in onCreateViewHolder, so
     * setPageSize should come before holders are created.
     */
    private int spanRow = 1;
    private int spanColumn = 1;
    private int pageMargin = 0;
    private PageIndicatorView mIndicatorView;

    /**
     * Pixels scrolled from the start of the first page, as summed from onScrolled dx values.
     */
    private int totalScrollX = 0;
    private int currentPage = 0;

    public PageRecyclerView(Context context) {
        this(context, null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In a horizontal GridLayoutManager the span count is the number of rows. The column count
        // only shows up in the item width.
        setLayoutManager(new GridLayoutManager(context, spanRow, HORIZONTAL, false));
        // 甩动不滚出去，统一在停下时整页对齐
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The fling only picks the neighboring page in its direction. Returning true
                // consumes it, so RecyclerView does no velocity-based scroll of its own.
                if (velocityX > 0) {
                    scrollToPage(currentPage + 1);
                } else if (velocityX < 0) {
                    scrollToPage(currentPage - 1);
                }
                return true;
            }
        });
    }

    /**
     * 每页的行数和列数
     */
    public void setPageSize(int rows, int columns) {
        spanRow = Math.max(1, rows);
        spanColumn = Math.max(1, columns);
        // A new layout manager is created because the row count is passed in at construction.
        setLayoutManager(new GridLayoutManager(getContext(), spanRow, HORIZONTAL, false));
    }

    /**
     * 条目四周的间距（像素）
     */
    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
    }

    public void setIndicator(PageIndicatorView indicatorView) {
        mIndicatorView = indicatorView;
    }

    private int pageWidth() {
        // Before layout the width is 0. It then falls back to an explicit layout width and finally
        // to the screen width, so items created early are sized from that fallback.
        if (getWidth() > 0) {
            return getWidth();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.width > 0) {
            return params.width;
        }
        return getResources().getDisplayMetrics().widthPixels;
    }

    private int pageCount() {
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        // With PageRecyclerAdapter the item count is a whole number of pages, so this division is
        // exact.
        return adapter.getItemCount() / (spanRow * spanColumn);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        totalScrollX += dx;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int width = pageWidth();
            // moved is how far the view rests from the start of currentPage. With width 1000 on
            // page 1, totalScrollX 1300 gives 300, which is more than 250, so the view goes to
            // page 2. 1200 gives 200, so it snaps back to page 1.
            int moved = totalScrollX - currentPage * width;
            if (moved > width / 4) {
                scrollToPage(currentPage + 1);
            } else if (moved < -width / 4) {
                scrollToPage(currentPage - 1);
            } else if (moved != 0) {
                // Zero means the page is already aligned. No new scroll is started, so the idle
                // state at the end of a snap does not trigger another one.
                scrollToPage(currentPage);
            }
        }
    }

    private void scrollToPage(int page) {
        // Clamped to 0..pageCount-1. With no pages, min gives -1 and max lifts it to 0.
        int target = Math.max(0, Math.min(page, pageCount() - 1));
        if (target != currentPage) {
            currentPage = target;
            if (mIndicatorView != null) {
                mIndicatorView.setSelectedPage(currentPage);
            }
        }
        // Measured from the tracked scroll, so partial drags are corrected too. On page 2 with
        // width 1000 and totalScrollX 1700, this calls smoothScrollBy(300).
        int dx = currentPage * pageWidth() - totalScrollX;
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        } else {
            // When already aligned, any motion still in progress is stopped.
            stopScroll();
        }
    }

    /**
     * 数据变了，回到第一页
     */
    private void resetPage() {
        // 未滚动时不scrollBy：它会在列表尚无高度时强制布局，卡片被量成0高
        if (totalScrollX != 0) {
            // Scrolls back by the tracked amount to reach the first page. The counter is set to 0
            // below whatever onScrolled adds during this scroll.
            scrollBy(-totalScrollX, 0);
        }
        totalScrollX = 0;
        currentPage = 0;
        if (mIndicatorView != null) {
            mIndicatorView.setSelectedPage(0);
        }
    }

    /**
     * 分页适配器：数据按页内先行后列排列，不足一页的位置留空
     */
    public abstract static class PageRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

        private final PageRecyclerView mRecyclerView;
        private final Context mContext;
        private final int mLayoutId;
        /**
         * setDataList stores the caller's list itself, not a copy.
         */
        private List<T> dataList = new ArrayList<T>();

        public PageRecyclerAdapter(PageRecyclerView recyclerView, Context context, int layoutId) {
            mRecyclerView = recyclerView;
            mContext = context;
            mLayoutId = layoutId;
        }

        public abstract void convert(RecyclerViewHolder holder, T item);

        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
            // The grid is told about the new data before the position is reset to the first page.
            notifyDataSetChanged();
            mRecyclerView.resetPage();
        }

        private int pageSize() {
            return mRecyclerView.spanRow * mRecyclerView.spanColumn;
        }

        @Override
        public int getItemCount() {
            // Rounds up to whole pages. 7 items with 2 rows and 3 columns give (7 + 5) / 6 = 2
            // pages, which is 12 positions. An empty list gives 0.
            int pages = (dataList.size() + pageSize() - 1) / pageSize();
            return pages * pageSize();
        }

        /**
         * 横向网格按列填充，换算成页内按行排列的数据下标
         */
        private int dataIndex(int position) {
            // Grid positions fill column by column, while the data reads row by row. With 2 rows
            // and 3 columns, position 7 gives page 1, index 1, column 0 and row 1, so the result
            // is 6 + 3 + 0 = 9: the first item of the second row on the second page.
            int page = position / pageSize();
            int index = position % pageSize();
            int column = index / mRecyclerView.spanRow;
            int row = index % mRecyclerView.spanRow;
            return page * pageSize() + row * mRecyclerView.spanColumn + column;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            int margin = mRecyclerView.pageMargin;
            // Each cell is one column of the page, less the left and right margins, so spanColumn
            // cells fill one page exactly. For example, 1080 / 3 - 2 * 10 = 340 px. The height
            // comes from the item layout's own params, or wraps content if there are none.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    mRecyclerView.pageWidth() / mRecyclerView.spanColumn - 2 * margin,
                    view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            int index = dataIndex(position);
            // Padding positions become INVISIBLE rather than GONE, so they keep their size and the
            // grid stays aligned.
            if (index < dataList.size()) {
                holder.itemView.setVisibility(View.VISIBLE);
                convert(holder, dataList.get(index));
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
