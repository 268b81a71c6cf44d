/*
 * Dialog for picking a date on three wheels (year, month, day) that returns the choice as a
 * zero-padded year-month-day string. onCreate runs initView, setUpData and setUpListener in that
 * order, so the wheels are positioned before the change listener is registered. After that, any
 * wheel change runs updateDays, which rebuilds the day wheel for the selected month and rewrites
 * age. Confirm hands age and positon to the registered OnItemSelectLsn and dismisses; cancel
 * closes without a callback.
 */
package com.quaviro.funsclub.ui.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaviro.funsclub.R;
import com.quaviro.funsclub.ui.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class WheelViewDateDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private Context mContext;
    private WheelView year;
    private WheelView month;
    private String[] dateType;
    private WheelView day;
    /**
     * Holds the incoming date string until setup; from then on it holds the date rebuilt by
     * updateDays.
     */
    private String age;
    /**
     * -10 is passed back on confirm unless setPositon supplied a value.
     */
    private int positon=-10;
    private OnItemSelectLsn mOnItemLsn;


    public WheelViewDateDialog(Context context, int theme, String age) {
        super(context, theme);
        this.mContext = context;
        this.age = age;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_select_type);
        initView();
        setUpData();
        setUpListener();
    }

    private void initView() {
        year = (WheelView) findViewById(R.id.id_year);
        month = (WheelView) findViewById(R.id.id_month);
        day = (WheelView) findViewById(R.id.id_day);

        year.setWheelBackground(R.drawable.dialog_left);
        year.setWheelForeground(R.drawable.wheel_val_holo);
        year.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        month.setWheelBackground(R.drawable.dialog_middle);
        month.setWheelForeground(R.drawable.wheel_val_holo);
        month.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);

        day.setWheelBackground(R.drawable.dialog_right);
        day.setWheelForeground(R.drawable.wheel_val_holo);
        day.setShadowColor(0xFFFFFFFF, 0x88FFFFFF, 0x00FFFFFF);
    }

    /**
     * Numeric adapter with size-24 sans-serif text. currentValue is stored from the constructor,
     * and currentItem records the last index whose text was requested.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(24);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            currentItem = index;
            return super.getItemText(index);
        }
    }

    /**
     * Derives the day count and the age string from the wheels' indexes. Year index i is applied
     * as current year Y plus i. The age year is that minus 100, which matches the year labels,
     * since they start at Y - 100.
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
        // The day is set to 1 before the month, so a current day such as the 31st cannot roll the
        // calendar into the next month when a shorter month is set.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DateNumericAdapter dayAdapter = new DateNumericAdapter(mContext, 1, maxDays, calendar
                .get(Calendar.DAY_OF_MONTH) - 1);
        dayAdapter.setTextType(dateType[2]);
        day.setViewAdapter(dayAdapter);
        // Keeps the chosen day inside the new month. Day index 30 (the 31st) in a 30-day month
        // gives min(30, 31) = 30, so the index becomes 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
        // Month and day are 1-based and zero-padded below 10; for example, month index 2 becomes
        // "03".
        age = (calendar.get(Calendar.YEAR) - 100) + "-"
                + ((month.getCurrentItem() + 1) > 9 ? (month.getCurrentItem() + 1) : ("0" + (month.getCurrentItem() + 1))) + "-"
                + ((day.getCurrentItem() + 1) > 9 ? (day.getCurrentItem() + 1) : ("0" + (day.getCurrentItem() + 1)));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateDays(year, month, day);
    }

    private void setUpListener() {
        year.addChangingListener(this);
        month.addChangingListener(this);
        day.addChangingListener(this);
        findViewById(R.id.cancel_sel).setOnClickListener(this);
        findViewById(R.id.confirm_sel).setOnClickListener(this);
    }

    private void setUpData() {
        // Default year index. Labels start at Y - 100, so index 100 - (Y - 1990) lands on 1990.
        int mCurYear = 100 - (Calendar.getInstance().get(Calendar.YEAR) - 1990);
        int mCurMonth = 1;
        int mCurDay = 1;
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // age is expected as numeric year-month-day parts. For year p0, month "03" and day "07",
        // this gives year index 100 - (Y - p0), month index 2 and day index 6.
        if (age != null && age.contains("-")) {
            String[] str = age.split("-");
            mCurYear = 100 - (curYear - Integer.parseInt(str[0]));
            mCurMonth = Integer.parseInt(str[1]) - 1;
            mCurDay = Integer.parseInt(str[2]) - 1;
        }
        // Unit text for each wheel, used at index 0 for year, 1 for month and 2 for day.
        // updateDays reads it, so it must load before the first updateDays call.
        dateType = mContext.getResources().getStringArray(R.array.date);
        DateNumericAdapter monthAdapter = new DateNumericAdapter(mContext, 1, 12, 5);
        monthAdapter.setTextType(dateType[1]);
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(mCurMonth);
        // 201 labels, from Y - 100 to Y + 100.
        DateNumericAdapter yearAdapter = new DateNumericAdapter(mContext, curYear - 100, curYear + 100, 80);
        yearAdapter.setTextType(dateType[0]);
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(mCurYear);

        // The first call sizes the day wheel for the restored month, so mCurDay falls in range.
        // The second call recomputes age from the restored day.
        updateDays(year, month, day);
        day.setCurrentItem(mCurDay);
        updateDays(year, month, day);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_sel:
                cancel();
                break;
            case R.id.confirm_sel:
                // With no listener registered, confirm only closes the dialog.
                if (mOnItemLsn != null) {
                    mOnItemLsn.onItemSel(age,positon);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public interface OnItemSelectLsn {
        void onItemSel(String value,int positon);
    }

    public void setOnItemSelLsn(OnItemSelectLsn mLsn) {
        this.mOnItemLsn = mLsn;
    }
}
