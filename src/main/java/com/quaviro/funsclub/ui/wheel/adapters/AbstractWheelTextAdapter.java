/*
 * Shows rows of text on a wheel, where subclasses supply only the item count and each item's text.
 * getItem makes a row view or reuses one, finds its text view and fills it in. When no layout
 * resource is given, the row is a padded TextView built in code and styled from the colour and
 * size fields. Observers registered through the adapter interface are kept in a list created on
 * first use, and notifyDataChangedEvent tells each of them about changes.
 */
package com.quaviro.funsclub.ui.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 以文字为条目的滚轮适配器。条目布局可以给出（itemResource + itemTextResource），
 * 不给时（itemResource为0）直接用一个TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 没有资源 */
    protected static final int NO_RESOURCE = 0;

    /**
     * The colour is an opaque ARGB grey, and the size is passed to TextView.setTextSize, which
     * reads it as scaled pixels.
     */
    protected static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    protected static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;

    protected int itemResourceId;
    protected int itemTextResourceId;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    private List<DataSetObserver> datasetObservers;

    /**
     * The inflater is looked up once here and reused for every row. A resource id of 0
     * (NO_RESOURCE) means the row is built in code instead of inflated.
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 第index项的文字
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // An index outside 0..count-1 gives null rather than a view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // Null text becomes an empty string, so a reused view does not keep the text of the
            // row it showed before.
            textView.setText(text == null ? "" : text);
            // Only code-built TextViews are styled, and they are styled on every bind, so later
            // setTextSize calls reach reused views too; inflated layouts keep their XML look.
            if (itemResourceId == NO_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(itemResourceId, parent);
        }
        // The empty item gets no text, only the default styling when it is a code-built TextView.
        if (itemResourceId == NO_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * 设置代码生成的条目TextView的样式
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * With no text id the row itself must be a TextView, otherwise null is returned and getItem
     * leaves the row blank. With an id, a missing child also yields null.
     */
    private TextView getTextView(View view, int textResource) {
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            return (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    private View getView(int resource, ViewGroup parent) {
        if (resource == NO_RESOURCE) {
            TextView textView = new TextView(context);
            // Eight density-independent pixels of vertical padding, turned into pixels, so density
            // 2.0 gives 16px top and bottom.
            int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            return textView;
        }
        // Passing false means parent only supplies layout params and the wheel adds the view
        // itself.
        return inflater.inflate(resource, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration. Adding the same observer twice notifies
        // it twice, and unregister removes one entry.
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }

    /**
     * 数据变化，通知滚轮重建条目
     */
    protected void notifyDataChangedEvent() {
        if (datasetObservers != null) {
            for (DataSetObserver observer : datasetObservers) {
                observer.onChanged();
            }
        }
    }
}
