/*
 * Lists the whole numbers from minValue to maxValue inclusive, each followed by an optional unit
 * suffix, as text rows of the base adapter built in code.
 */
package com.quaviro.funsclub.ui.wheel.adapters;

import android.content.Context;

/**
 * 数字滚轮适配器：从minValue到maxValue，每项文字后面接单位（年、月、日）
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String textType = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, NO_RESOURCE, NO_RESOURCE);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * 单位文字
     */
    public void setTextType(String textType) {
        this.textType = textType;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index is an offset from minValue; with minValue 1990, index 5 and suffix "年", the
            // text is "1995年".
            return (minValue + index) + textType;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted, so 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }
}
