/*
 * Paints a month grid and turns taps into day selections. calculateDate fills 42 cells, starting
 * on the Sunday on or before the 1st, whenever mReDraw is set. onDraw then draws the week header,
 * each cell's day number, the tapped-day circle and dots for days with traces. On touch-up the
 * position is mapped to a cell index, and only cells of the shown month update the selection and
 * reach the listener. One Calendar instance is shared as scratch by all methods, and days are
 * compared as yyyy-MM-dd strings so time of day is ignored.
 */
package com.quaviro.funsclub.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaviro.funsclub.entity.firstpage.TracesEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 月历：一行星期，下面6行×7列的日期（前后月份的日期灰色显示），有足迹的日子下面画圆点，
 * 点击本月的日期选中该日并回调。
 */
public class CalendarView extends View {

    /**
     * Single mode passes the tapped day as both start and end. In range mode, end is null until
     * the second tap.
     */
    public interface OnItemClickListener {
        void onItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    private static final String[] WEEK_TEXT = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int THEME_COLOR = 0xFF6ECEEC;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int OTHER_MONTH_COLOR = 0xFFCCCCCC;
    private static final int WEEK_COLOR = 0xFF999999;

    /**
     * Formats day keys; today, the tapped day, trace days and cells are all matched through these
     * strings.
     */
    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Each user sets its time before reading, so whatever a previous method left in it does not
     * matter.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 显示的月份中的某一天 */
    private Date mCurDate = new Date();
    /**
     * Final and set once, so the today highlight stays on the day the view was created.
     */
    private final Date mToday = new Date();
    private Date mDownDate;
    private Date mSelectedStartDate;
    private Date mSelectedEndDate;
    private boolean mSelectMore;
    private boolean mReDraw = true;

    /** 42个格子的日期 */
    private final Date[] mDates = new Date[42];
    /**
     * Start index of the shown month's first day and the index just past its last day within
     * mDates.
     */
    private int mCurStartIndex;
    private int mCurEndIndex;
    /** 有足迹的日子（yyyy-MM-dd） */
    private final Set<String> mTraceDays = new HashSet<String>();

    private OnItemClickListener mOnItemClickListener;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否可以选一段日期（两次点击为起止）
     */
    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    /**
     * 显示date所在的月份
     */
    public void setCalendarData(Date date) {
        mCurDate = date;
        mReDraw = true;
        invalidate();
    }

    /**
     * 当前显示的年月，"yyyy-M"
     */
    public String getYearAndmonth() {
        // Calendar months are zero-based, so the third month prints as "-3".
        mCalendar.setTime(mCurDate);
        return mCalendar.get(Calendar.YEAR) + "-" + (mCalendar.get(Calendar.MONTH) + 1);
    }

    /**
     * A fresh instance, so callers cannot change the shared scratch calendar.
     */
    public Calendar getCurCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mCurDate);
        return calendar;
    }

    /**
     * 上一月，返回新的年月
     */
    public String clickLeftMonth() {
        return moveMonth(-1);
    }

    /**
     * 下一月，返回新的年月
     */
    public String clickRightMonth() {
        return moveMonth(1);
    }

    private String moveMonth(int months) {
        mCalendar.setTime(mCurDate);
        // add carries across years and clamps the day, so going back from January lands in
        // December of the year before, and the 31st becomes the last day of a shorter month.
        mCalendar.add(Calendar.MONTH, months);
        mCurDate = mCalendar.getTime();
        mReDraw = true;
        invalidate();
        return getYearAndmonth();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 本月的足迹，按播出日期标记
     */
    public void setDateList(List<TracesEntity> dateList) {
        // performDate is read as epoch milliseconds. This method only sets mReDraw and does not
        // invalidate, so the dots appear on the next draw.
        mTraceDays.clear();
        if (dateList != null) {
            for (TracesEntity trace : dateList) {
                mTraceDays.add(mDayFormat.format(new Date(trace.getPerformDate())));
            }
        }
        mReDraw = true;
    }

    /**
     * 下次绘制时重新计算日期格子
     */
    public void setReDraw(boolean reDraw) {
        mReDraw = reDraw;
    }

    private void calculateDate() {
        mCalendar.setTime(mCurDate);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Offset of the 1st from Sunday, 0..6. A month starting on Wednesday gives 3, so cells 0-2
        // belong to the previous month. For 30 days mCurEndIndex is 33, and cells 33-41 show the
        // next month. Offset 6 plus 31 days fits in 42 cells.
        int monthStart = mCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mCurStartIndex = monthStart;
        mCurEndIndex = monthStart + daysInMonth;
        // Step back to the Sunday that opens the first row, then walk forward one day per cell.
        mCalendar.add(Calendar.DAY_OF_MONTH, -monthStart);
        for (int i = 0; i < mDates.length; i++) {
            mDates[i] = mCalendar.getTime();
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * The header takes one eighth of the height, and the other seven eighths are split over six
     * rows.
     */
    private float weekRowHeight() {
        return getHeight() / 8f;
    }

    private float cellHeight() {
        return (getHeight() - weekRowHeight()) / 6f;
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Six rows at 0.8 of a cell width plus a header at 0.6; width 700 gives cells 100 wide and
        // 480+60 = 540. resolveSize still respects the parent's limit.
        int desiredHeight = (int) (width / 7f * 0.8f * 6 + width / 7f * 0.6f);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mDates[0] is null before the first calculation, so the grid is always filled before
        // drawing.
        if (mReDraw || mDates[0] == null) {
            calculateDate();
            mReDraw = false;
        }
        float cellWidth = cellWidth();
        float cellHeight = cellHeight();
        float weekHeight = weekRowHeight();
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextPaint.setTextSize(weekHeight * 0.45f);
        mTextPaint.setColor(WEEK_COLOR);
        for (int i = 0; i < WEEK_TEXT.length; i++) {
            float x = cellWidth * i + cellWidth / 2;
            // ascent is negative, so moving the baseline down by half of ascent+descent centres
            // the glyphs on the header's midline.
            float y = weekHeight / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            canvas.drawText(WEEK_TEXT[i], x, y, mTextPaint);
        }

        String today = mDayFormat.format(mToday);
        String down = mDownDate == null ? null : mDayFormat.format(mDownDate);
        mTextPaint.setTextSize(Math.min(cellHeight, cellWidth) * 0.38f);
        for (int i = 0; i < mDates.length; i++) {
            int column = i % 7;
            int row = i / 7;
            float cx = cellWidth * column + cellWidth / 2;
            float cy = weekHeight + cellHeight * row + cellHeight / 2;
            String day = mDayFormat.format(mDates[i]);
            boolean inMonth = i >= mCurStartIndex && i < mCurEndIndex;
            mCalendar.setTime(mDates[i]);
            String text = String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH));

            // Other-month days are grey, today uses the theme colour, and every other day in the
            // month is dark text.
            int color = inMonth ? (day.equals(today) ? THEME_COLOR : TEXT_COLOR) : OTHER_MONTH_COLOR;
            // The tapped day gets a filled theme circle, and its number turns white to stay
            // readable.
            if (inMonth && day.equals(down)) {
                mMarkPaint.setColor(THEME_COLOR);
                canvas.drawCircle(cx, cy, Math.min(cellHeight, cellWidth) * 0.4f, mMarkPaint);
                color = 0xFFFFFFFF;
            }
            mTextPaint.setColor(color);
            canvas.drawText(text, cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
            if (inMonth && mTraceDays.contains(day)) {
                // The trace dot sits below the number and turns white when it falls inside the
                // tapped-day circle.
                mMarkPaint.setColor(day.equals(down) ? 0xFFFFFFFF : THEME_COLOR);
                canvas.drawCircle(cx, cy + Math.min(cellHeight, cellWidth) * 0.28f, Math.min(cellHeight, cellWidth) * 0.05f, mMarkPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the press is what makes the view receive the matching ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mDates[0] != null) {
            // Taps inside the week header are ignored.
            float y = event.getY() - weekRowHeight();
            if (y < 0) {
                return true;
            }
            // Clamping keeps touches on the far right or bottom edge from computing a column 7 or
            // row 6.
            int column = Math.min(6, (int) (event.getX() / cellWidth()));
            int row = Math.min(5, (int) (y / cellHeight()));
            int index = row * 7 + column;
            // Days of the previous or next month are shown but cannot be selected.
            if (index < mCurStartIndex || index >= mCurEndIndex) {
                return true;
            }
            mDownDate = mDates[index];
            if (mSelectMore) {
                // In range mode, the first tap, or a tap after a finished range, starts a new
                // range. A second tap earlier than the start swaps the two, so start never falls
                // after end.
                if (mSelectedStartDate == null || mSelectedEndDate != null) {
                    mSelectedStartDate = mDownDate;
                    mSelectedEndDate = null;
                } else if (mDownDate.before(mSelectedStartDate)) {
                    mSelectedEndDate = mSelectedStartDate;
                    mSelectedStartDate = mDownDate;
                } else {
                    mSelectedEndDate = mDownDate;
                }
            } else {
                // Single mode makes a range of one day.
                mSelectedStartDate = mDownDate;
                mSelectedEndDate = mDownDate;
            }
            invalidate();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mSelectedStartDate, mSelectedEndDate, mDownDate);
            }
        }
        return true;
    }
}
