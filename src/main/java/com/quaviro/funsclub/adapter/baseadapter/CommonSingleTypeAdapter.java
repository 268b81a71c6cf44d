/*
 * Lays out a RecyclerView as an optional header row, then the data rows in one layout, then an
 * optional footer row. While a load is running, a load-more row comes last. Rows are told apart by
 * view type: the reserved values 99930, 99931 and 99932 mark header, footer and load-more. Every
 * data row uses the layout id itself as its type, and onCreateViewHolder inflates that id
 * directly. With the load-more constructor, a scroll listener sets loadMore when the end is
 * reached and calls the listener, and onLoadSuccess clears the flag again. Subclasses fill data
 * rows through convert or fillData.
 */
package com.quaviro.funsclub.adapter.baseadapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.User;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的RecyclerView适配器，支持一个头部、一个尾部和上拉加载更多
 */
public abstract class CommonSingleTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /** 加载更多回调 */
    public interface LoadMoreListener {
        /**
         * Called once each time scrolling down reaches the last row; it is not called again until
         * onLoadSuccess clears loadMore.
         */
        void onLodingMore();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewHolder holder, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerViewHolder holder, T item);
    }

    protected Context context;
    protected LayoutInflater inflate;
    protected List<T> dataList = new ArrayList<T>();
    /** 横向用户列表（好友墙） */
    protected List<User> mTypeUser;

    protected View customHeaderView;
    protected View customFooterView;
    protected View customLoadMoreView;
    protected AnimationDrawable drawable;
    /** 正在加载更多，最后一项显示加载中 */
    protected boolean loadMore;

    private int mLayoutId;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadMoreListener mLoadMoreListener;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    /**
     * 带加载更多的构造方法
     */
    public CommonSingleTypeAdapter(Context context, int layoutId, RecyclerView recyclerView,
                                   LoadMoreListener loadMoreListener) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        this.mRecyclerView = recyclerView;
        this.mLoadMoreListener = loadMoreListener;
        // The listener ignores scrolls that are not downward (dy <= 0), a load that is already
        // running, a missing listener and an empty data list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy <= 0 || loadMore || mLoadMoreListener == null || getCount() == 0) {
                    return;
                }
                // Example: a header with 10 data rows and no footer gives 11 items, so the load
                // starts once position 10 is visible.
                if (findLastVisiblePosition(recyclerView.getLayoutManager()) >= getItemCount() - 1) {
                    loadMore = true;
                    // The insert is posted so it runs after this scroll callback returns. By then
                    // getItemCount includes the load-more row, so getItemCount() - 1 is that row's
                    // position. The loadMore check skips the insert if onLoadSuccess already ran.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadMore) {
                                notifyItemInserted(getItemCount() - 1);
                            }
                        }
                    });
                    // The listener is told at once, while the row insert is still waiting in the
                    // post.
                    mLoadMoreListener.onLodingMore();
                }
            }
        });
    }

    /**
     * 无加载更多的构造方法
     */
    public CommonSingleTypeAdapter(Context context, int layoutId, RecyclerView.LayoutManager manager) {
        // This constructor adds no scroll listener, so no scroll ever starts a load. The manager
        // given here is used by setFulSpan, because no RecyclerView is stored.
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.mLayoutId = layoutId;
        this.mLayoutManager = manager;
    }

    private static int findLastVisiblePosition(RecyclerView.LayoutManager manager) {
        // GridLayoutManager is also a LinearLayoutManager, so grids take this branch.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // Each staggered column reports its own last visible position, and the largest one
            // stands for the list. For example, columns at 8 and 9 give 9. Passing null makes the
            // manager allocate the array.
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Any other layout manager gives -1, which never reaches the last position, so a load
        // never starts.
        return -1;
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            return mRecyclerView.getLayoutManager();
        }
        return mLayoutManager;
    }

    public void convert(RecyclerViewHolder holder, T item) {
    }

    /**
     * 绑定一行数据，默认交给convert
     */
    protected void fillData(RecyclerViewHolder holder, int position, T item) {
        convert(holder, item);
    }

    /** 热门评论条数，评论适配器用来区分热门和普通评论 */
    public void setHotSize(int size) {
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int layoutRes) {
        // layoutRes is the value from getItemViewType, so for data rows it is the layout id that
        // the last line inflates.
        if (layoutRes == 99930 && customHeaderView != null) {
            return new RecyclerViewHolder(customHeaderView);
        } else if (layoutRes == 99931 && customFooterView != null) {
            return new RecyclerViewHolder(customFooterView);
        } else if (layoutRes == 99932) {
            // The load-more view is inflated once and reused by later load-more holders. Because
            // it is inflated without a parent, it has no layout params, so setFulSpan gives it
            // match-parent width and wrap-content height in a staggered grid.
            if (customLoadMoreView == null) {
                customLoadMoreView = inflate.inflate(R.layout.layout_loadmore, null);
                ImageView iv = (ImageView) customLoadMoreView.findViewById(R.id.load_more_image);
                drawable = (AnimationDrawable) iv.getDrawable();
                drawable.setOneShot(false);
                // 设置loadmore全跨度
                setFulSpan(customLoadMoreView, true);
            }
            // The animation is started again each time a holder is created, because onLoadSuccess
            // stops it.
            drawable.start();
            return new RecyclerViewHolder(customLoadMoreView);
        }
        return new RecyclerViewHolder(inflate.inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Header, footer and load-more rows carry no data; for these rows only the load-more
        // animation is restarted.
        if (type == 99930 || type == 99931 || type == 99932) {
            if (type == 99932 && drawable != null) {
                drawable.start();
            }
            return;
        }
        // The data index skips the header. With a header, adapter position 3 shows dataList item
        // 2.
        final int dataPosition = position - getHeaderCount();
        final T item = getItem(dataPosition);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time and counts the header, so it can
                    // differ from dataPosition. Both listeners are installed only if they were set
                    // before binding.
                    mOnItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long-click passes the item captured at bind time, not a position.
                    mOnItemLongClickListener.onItemLongClick(holder, item);
                    return true;
                }
            });
        }
        fillData(holder, dataPosition, item);
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in this order: header at 0, then load-more at the very last position,
        // then footer just before it. Example with a header, 5 data rows, a footer and loadMore:
        // positions 0 to 7, with data at 1 to 5, the footer at 6 and load-more at 7.
        if (customHeaderView != null && position == 0) {
            return 99930;
        } else if (loadMore && position == getItemCount() - 1) {
            return 99932;
        } else if (customFooterView != null && position == getItemCount() - getLoadMoreCount() - 1) {
            return 99931;
        }
        return mLayoutId;
    }

    @Override
    public int getItemCount() {
        // For the example above this gives 1 + 5 + 1 + 1 = 8.
        return getHeaderCount() + getCount() + (customFooterView != null ? 1 : 0) + getLoadMoreCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, header, footer and load-more rows span every column and data rows take one.
        // This lookup is set only if the manager was attached before the adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == 99930 || type == 99931 || type == 99932) {
                        return gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * 瀑布流中让view占满一行
     */
    public void setFulSpan(View view, boolean fullSpan) {
        // Only staggered grids are changed; under any other manager the view is left as it is.
        if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams staggeredParams;
            // Reuses existing staggered params, or copies width and height from other params, or
            // creates match-parent by wrap-content params when the view has none.
            if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                staggeredParams = (StaggeredGridLayoutManager.LayoutParams) params;
            } else if (params != null) {
                staggeredParams = new StaggeredGridLayoutManager.LayoutParams(params.width, params.height);
            } else {
                staggeredParams = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            staggeredParams.setFullSpan(fullSpan);
            view.setLayoutParams(staggeredParams);
        }
    }

    public int getHeaderCount() {
        return customHeaderView != null ? 1 : 0;
    }

    public int getLoadMoreCount() {
        return loadMore ? 1 : 0;
    }

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    /**
     * 加载结束，去掉加载更多
     */
    public void onLoadSuccess() {
        // Does nothing if no load is running. Otherwise it stops the animation and refreshes every
        // row, which drops the load-more row.
        if (loadMore) {
            loadMore = false;
            if (drawable != null) {
                drawable.stop();
            }
            notifyDataSetChanged();
        }
    }

    public void setCustomHeaderView(View view) {
        customHeaderView = view;
        setFulSpan(view, true);
        notifyDataSetChanged();
    }

    public View getCustomHeaderView() {
        return customHeaderView;
    }

    public void removeHeaderView() {
        customHeaderView = null;
        notifyDataSetChanged();
    }

    public void setCustomFooterView(View view) {
        customFooterView = view;
        setFulSpan(view, true);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    public void setmDatas(List<T> datas) {
        // The given list becomes the backing list, so later addAll, remove and clear also change
        // the caller's list.
        dataList = datas;
        notifyDataSetChanged();
    }

    /**
     * 数据和好友墙的横向用户列表
     */
    public void setmDatas(List<T> datas, List<User> typeUser) {
        // The user list is stored before the refresh, so rows bound during that refresh already
        // see it.
        mTypeUser = typeUser;
        setmDatas(datas);
    }

    public void addmDatas(List<T> datas) {
        // Appends to the current list and refreshes every row, not only the added range.
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public List<T> getmDatas() {
        return dataList;
    }

    public T getLastData() {
        if (dataList.isEmpty()) {
            return null;
        }
        return dataList.get(dataList.size() - 1);
    }

    public void addAll(List<T> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first element equal to item, if there is one.
        dataList.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void clearnAdapter() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
