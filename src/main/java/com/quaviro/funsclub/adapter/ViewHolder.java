/*
 * Wraps one inflated row of a list adapter. The holder inflates the row, stores itself in the
 * row's tag and caches child views by id. get returns the holder of a recycled row or builds a new
 * one. The setters look up a child through the cache, change it and return the holder, so calls
 * can be chained.
 */
package com.quaviro.funsclub.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

/**
 * CommonAdapter用的ViewHolder，保存在convertView的tag里，按id缓存子View
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets get find it again when the row is recycled.
        mConvertView.setTag(this);
    }

    /**
     * 取得convertView对应的ViewHolder，没有就新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled row was inflated by this class, so that its tag is a ViewHolder for
        // the same layout.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setViewVisablity(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setResizeOptions(int viewId, int width, int height) {
        CustomDraweeView view = getView(viewId);
        view.setResizeOptions(new ResizeOptions(width, height));
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        CustomDraweeView view = getView(viewId);
        view.loadPicByUrl(url);
        return this;
    }

    public ViewHolder setRoundImageByUrl(int viewId, String url) {
        CustomDraweeView view = getView(viewId);
        view.loadRoundPicByUrl(url);
        return this;
    }

    public CheckBox getCheckBox(int viewId) {
        return getView(viewId);
    }

    public CheckBox getCheckbox(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setCheckBox(int viewId, boolean checked) {
        CheckBox cb = getView(viewId);
        cb.setChecked(checked);
        return this;
    }

    /**
     * 切换CheckBox的选中状态
     */
    public ViewHolder setCheckBox(int viewId) {
        CheckBox cb = getView(viewId);
        cb.setChecked(!cb.isChecked());
        return this;
    }
}
