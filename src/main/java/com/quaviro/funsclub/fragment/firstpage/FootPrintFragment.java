/*
 * Shows a month calendar as the list header above a vertical list of traces for one `aid`, and
 * loads that month's traces from the server. The left and right month buttons move the calendar
 * and rebuild first and last day strings from a copy of its current month, then call
 * `getPageData`. Each response, empty or not, replaces the calendar's date list, the adapter's
 * data and the cached month list, then posts a message that redraws the calendar. Tapping a day
 * filters the cached month to that day; tapping the month title shows the whole month again.
 * `setUpCalendarView` must run before the adapter is built, because the adapter takes
 * `mCalendarlayout` as its header and the loading code uses `mCalendar`.
 */
package com.quaviro.funsclub.fragment.firstpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.activity.activity_detail.TraceDetailActivity;
import com.quaviro.funsclub.adapter.baseadapter.CommonSingleTypeAdapter;
import com.quaviro.funsclub.entity.firstpage.TracesEntity;
import com.quaviro.funsclub.fragment.BaseFragment;
import com.quaviro.funsclub.http.BaseHttpParams;
import com.quaviro.funsclub.http.FansClubHttpClient;
import com.quaviro.funsclub.http.FansClubJsonHttpCallBack;
import com.quaviro.funsclub.ui.widget.CalendarView;
import com.quaviro.funsclub.ui.widget.flowlayout.FlowLayout;
import com.quaviro.funsclub.ui.widget.recycler.holder.RecyclerViewHolder;
import com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.quaviro.funsclublib.utils.TimeUtiles;
import com.quaviro.funsclublib.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FootPrintFragment extends BaseFragment {

    View                                mRootView;
    View                                mCalendarlayout;
    RecyclerView                        mRecyclerView;
    CommonSingleTypeAdapter<TracesEntity> mAdapter;

    CalendarView    mCalendar;
    SimpleDateFormat mFormat;
    ImageView       mCalendarLeft;
    TextView        mCalendarCenter;
    ImageView       mCalendarRight;

    LinearLayoutManager layoutManager;

    /**
     * Shared by the month-bound requests and `getTraces`, so request dates and day comparisons use
     * the same yyyy-MM-dd keys.
     */
    SimpleDateFormat       format  = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Pixel top of the RecyclerView's first attached child, refreshed by `mScrollChangedListener`
     * and read through the getter.
     */
    private int            mRecycleViewTop;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    String mGlobalStartDate4Page, mGlobalEndDate4Page;
    long   aid;

    public int getmRecycleViewTop() {
        return mRecycleViewTop;
    }

    public void setmRecycleViewTop(int mRecycleViewTop) {
        this.mRecycleViewTop = mRecycleViewTop;
    }

    final int                         refresh_code      = 10;
    /**
     * Last list a response delivered, used as-is and not copied, so the adapter and this field can
     * hold the same list instance.
     */
    List<TracesEntity> mMonthTraceDatas  = new ArrayList<>();
    /**
     * A no-argument `Handler` binds to the looper of the thread that builds the fragment. The
     * redraw of `mCalendar` then runs as a later message instead of inside the response callback.
     */
    Handler                           mHandler          = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case refresh_code:
                    mCalendar.invalidate();
                    break;
            }
        }
    };

    public static FootPrintFragment newInstance(long aid) {
        Bundle            bundle   = new Bundle();
        FootPrintFragment fragment = new FootPrintFragment();
        bundle.putLong("aid", aid);
        fragment.setArguments(bundle);
        // `aid` is kept both in the arguments and in the field; `onCreate` reads the argument
        // back, so a recreated fragment still has it.
        fragment.aid = aid;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field is the default, so a missing key leaves `aid` unchanged.
            aid = getArguments().getLong("aid", aid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = View.inflate(getActivity(), R.layout.fragment_mainpage_footprint, null);
        MobclickAgent.onEvent(getActivity(), "home_trace_list");
        initView();
        return mRootView;
    }

    private void initView() {
        setUpCalendarView();
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_footprint_rv);
        // An `OnScrollChangedListener` on the view tree fires for scrolls anywhere in that tree,
        // not only this list. The null check covers an empty list.
        mScrollChangedListener = () -> {
            View topChildView = mRecyclerView.getChildAt(0);
            if (topChildView != null) {
                setmRecycleViewTop(topChildView.getTop());
            }
        };
        mRecyclerView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a 15dp gap between rows in the divider color.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.f7f7f7)).size(UIUtils.dip2px(15)).build());
        mAdapter = new CommonSingleTypeAdapter<TracesEntity>(getActivity(), R.layout.item_mainpage_all_footprint, layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, TracesEntity item) {
                helper.setViewVisablity(R.id.footprint_icon, View.GONE);
                FlowLayout flowLayout = (FlowLayout) helper.getView(R.id.tags);
                List<String> tagList = item.getTags();
                // Holders are recycled, so tag views from a previously bound item must be removed
                // before this item's tags are added.
                flowLayout.removeAllViews();
                for (int i = 0; i < tagList.size(); i++) {
                    TextView tx = new TextView(getActivity());
                    tx.setText(tagList.get(i));
                    tx.setBackgroundResource(R.color.c6eceec);
                    tx.setSingleLine();
                    tx.setTextColor(getResources().getColor(R.color.ffffff));
                    tx.setTextSize(10f);
                    tx.setGravity(Gravity.CENTER);
                    ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mp.setMargins(0, 0, 0, 10);
                    // Padding and the margins here are raw pixels, not dp.
                    tx.setPadding(20, 0, 20, 0);
                    tx.setLayoutParams(mp);
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 20;
                    params.bottomMargin = 20;
                    flowLayout.addView(tx, params);
                }
                helper.setText(R.id.footprint_desc, item.getTitle());
                helper.setText(R.id.footprint_time, TimeUtiles.generateBirthTime(item.getPerformDate()));

            }
        };
        mAdapter.setCustomHeaderView(mCalendarlayout);
        mAdapter.setOnItemClickListener((holder, position) -> {
            // position 0 is the calendar header
            if(position>0) {
                // Adapter positions count the header, so position 3 opens the item at index 2; the
                // id is sent as a string.
                TraceDetailActivity.launch(getActivity(),"" +(mAdapter.getItem(position-1)).getId());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mCalendar.setReDraw(true);
        // First load covers the current month, from its first day to its last day formatted
        // yyyy-MM-dd.
        mGlobalStartDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), format, true);
        mGlobalEndDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(Calendar.getInstance(), format, false);
        getPageData(mGlobalStartDate4Page, mGlobalEndDate4Page, false, aid);
    }




    public void getPageData(String starDate, String endDate, boolean isMore, long aid) {
        // Writing `aid` back into the arguments means a recreated fragment reloads the same id.
        this.aid = aid;
        if (getArguments() != null) {
            getArguments().putLong("aid", aid);
        }
        try {
            // Asks for up to 120 traces starting from `maxId` 0, limited to the given date range.
            // The callback reads the list under the "traces" key as `TracesEntity`.
            FansClubHttpClient.getInstance().get(getActivity(), "https://fapi.fanclub.example/star/trace/list.json", new BaseHttpParams("startDate",starDate).add("endDate", endDate)
                    .add("maxId", "0")
                    .add("size", "120").add("aid",aid+""), new FansClubJsonHttpCallBack<TracesEntity>("traces",TracesEntity.class,true) {

                @Override
                public void onGetRightResultEmpty() {
                    super.onGetRightResultEmpty();
                    // A fresh empty list clears the calendar's marks, the visible list and the
                    // cache together, so data from an earlier month does not stay on screen.
                    List<TracesEntity> traces = new ArrayList<>();
                    mCalendar.setDateList(traces);
                    mAdapter.setmDatas(traces);
                    mMonthTraceDatas = traces;
                    mHandler.sendEmptyMessage(refresh_code);
                }

                @Override
                public void onGetRightListResult( JSONObject httpResult, List<TracesEntity> objects) {
                    super.onGetRightListResult(httpResult, objects);
                    mCalendar.setDateList(objects);
                    mAdapter.setmDatas(objects);
                    mMonthTraceDatas = objects;
                    mHandler.sendEmptyMessage(refresh_code);
                    // The header holding the calendar is invalidated too, so it redraws around the
                    // new marks.
                    mCalendarlayout.invalidate();
                }

                @Override
                public void onAfter () {
                    super.onAfter();
                    mAdapter.onLoadSuccess();
                }
            });
        } catch (Exception e) {
            // Failures while starting the request are only printed, and the previously shown data
            // stays in place.
            e.printStackTrace();
        }
    }


    private void setUpCalendarView() {
        // Inflated with no parent because it is handed to the adapter as its header, not placed in
        // this fragment's layout.
        mCalendarlayout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mainpage_footprint_header, null);
        mFormat = new SimpleDateFormat("yyyy-MM-dd");
        mCalendar = ((CalendarView) mCalendarlayout.findViewById(R.id.calendar));
        mCalendar.setSelectMore(false);
        mCalendarLeft = ((ImageView) mCalendarlayout.findViewById(R.id.calendarLeft));
        mCalendarCenter = ((TextView) mCalendarlayout.findViewById(R.id.calendarCenter));
        mCalendarRight = ((ImageView) mCalendarlayout.findViewById(R.id.calendarRight));
        mCalendarCenter.setOnClickListener(v -> {
            // Undoes a day filter by showing the full cached month again. It does nothing while
            // the cache is empty.
            if (mMonthTraceDatas.size() > 0) {
                mAdapter.setmDatas(mMonthTraceDatas);
            }
        });
        mCalendar.setCalendarData(Calendar.getInstance().getTime());
        // The year-and-month string is split on '-' with year first and month second, and the
        // title is built from those two parts.
        String[] syms = mCalendar.getYearAndmonth().split("-");
        mCalendarCenter.setText(syms[0] + "年" + syms[1] + "月");
        mCalendarLeft.setOnClickListener(v -> {
            // `cal` is copied from the calendar's current month before `clickLeftMonth` runs and
            // then moved back one month. If the calendar shows month M, the request covers the
            // first through the last day of M-1, while the title comes from the string
            // `clickLeftMonth` returns.
            Calendar cal = Calendar.getInstance();
            cal.setTime(mCalendar.getCurCalendar().getTime());
            cal.add(Calendar.MONTH, -1);
            String s = mCalendar.clickLeftMonth();
            String[] sy = s.split("-");
            mCalendarCenter.setText(sy[0] + "年" + sy[1] + "月");
            mGlobalStartDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(cal, format, true);
            mGlobalEndDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(cal, format, false);
            getPageData(mGlobalStartDate4Page, mGlobalEndDate4Page, false, aid);
        });

        mCalendarRight.setOnClickListener(v -> {
            // Mirrors the left button. A copy of month M is moved to M+1 before `clickRightMonth`
            // runs, and that month's first and last days are requested.
            Calendar cal = Calendar.getInstance();
            cal.setTime(mCalendar.getCurCalendar().getTime());
            cal.add(Calendar.MONTH, +1);
            String s = mCalendar.clickRightMonth();
            String[] sy = s.split("-");
            mCalendarCenter.setText(sy[0] + "年" + sy[1] + "月");
            mGlobalStartDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(cal, format, true);
            mGlobalEndDate4Page = TimeUtiles.getFirstOrLastDayOfMonth(cal, format, false);
            getPageData(mGlobalStartDate4Page, mGlobalEndDate4Page, false, aid);
        });

        mCalendar.setOnItemClickListener((selectedStartDate, selectedEndDate, downDate) -> {
            // Only the cached month is filtered; picking a day sends no request.
            List<TracesEntity> traces = getTraces(downDate);
            mAdapter.setmDatas(traces);

        });
    }


    /**
     * @param downDate the selected day
     *
     * @return traces on that day, or the whole month's traces if there are none
     */
    private List<TracesEntity> getTraces(Date downDate) {
        // Both sides are compared as formatted day strings, so the time of day is ignored.
        // `performDate` is read as epoch milliseconds through `new Date(long)`.
        String dateOnly = format.format(downDate);
        List<TracesEntity> mDayTraceData = new ArrayList<>();
        for (TracesEntity t : mMonthTraceDatas) {
            String temp = format.format(new Date(t.getPerformDate()));
            if (dateOnly.equals(temp)) {
                mDayTraceData.add(t);
            }
        }
        if (mDayTraceData.size() == 0) {
            // A day with no traces falls back to the cached month list itself, not a copy.
            mDayTraceData = mMonthTraceDatas;

        }
        return mDayTraceData;

    }


    @Override
    public void onDestroyView() {
        // Removes the listener so it stops running against a view hierarchy that is being
        // destroyed. Clearing the field keeps a second call from removing it twice.
        if (mRecyclerView != null && mScrollChangedListener != null) {
            mRecyclerView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        super.onDestroyView();
    }

    public void selectRecyclerViewTop() {
        // Scrolls to adapter position 0, the calendar header, with no offset, then rebinds every
        // row.
        layoutManager.scrollToPositionWithOffset(0, 0);
        mAdapter.notifyDataSetChanged();
    }

}
