/*
 * Gives RecyclerView adapters chainable setters that look up a child of itemView by id and apply
 * one change. Every setter goes through getView, which runs findViewById once per id and keeps the
 * result for the holder's lifetime, so a recycled holder skips repeated tree searches. Image
 * setters expect the id to name a CustomDraweeView and forward to its load methods. The other
 * setters cast to TextView, ImageView, CheckBox or ProgressBar, so a view of the wrong type fails
 * with ClassCastException in the caller.
 */
package com.quaviro.funsclub.ui.widget.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;

/**
 * 通用的RecyclerView ViewHolder，按id缓存子View
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache keyed by view id, holding whatever findViewById returned.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, so later calls search again, and chained setters then throw
        // NullPointerException on the result.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: V comes from the caller's assignment, so a mismatch surfaces where the
        // result is assigned.
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setText(resId);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     * 让TextView里的链接可以点击
     */
    public RecyclerViewHolder setMovementMethod(int viewId) {
        TextView tv = getView(viewId);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /**
     * Same as setVisibility. visibility takes View.VISIBLE, INVISIBLE or GONE.
     */
    public RecyclerViewHolder setViewVisablity(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * 背景资源，drawable或color
     */
    public RecyclerViewHolder setBackGround(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /**
     * Same as setBackGround.
     */
    public RecyclerViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * Same as setOnClickListener, and it works on any view type, not only ImageView.
     */
    public RecyclerViewHolder setImageViewClick(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setTextViewLongClick(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }

    public CheckBox getCheckBox(int viewId) {
        return getView(viewId);
    }

    /**
     * Same as getCheckBox.
     */
    public CheckBox getCheckbox(int viewId) {
        return getView(viewId);
    }

    public RecyclerViewHolder setCheckBox(int viewId, boolean checked) {
        CheckBox cb = getView(viewId);
        cb.setChecked(checked);
        return this;
    }

    /**
     * 切换CheckBox的选中状态
     */
    public RecyclerViewHolder setCheckBox(int viewId) {
        CheckBox cb = getView(viewId);
        // setChecked fires the box's checked-change listener, just as a user tap would.
        cb.setChecked(!cb.isChecked());
        return this;
    }

    public RecyclerViewHolder setProgress(int viewId, int max, int progress) {
        ProgressBar pb = getView(viewId);
        // Max is set first, so progress is clamped against the new max rather than the old one.
        pb.setMax(max);
        pb.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setResizeOptions(int viewId, int width, int height) {
        CustomDraweeView view = getView(viewId);
        // Only stored on the view. It applies to the next load started by one of the image
        // setters, so call it before them.
        view.setResizeOptions(new ResizeOptions(width, height));
        return this;
    }

    public RecyclerViewHolder setImageByUrl(int viewId, String url) {
        CustomDraweeView view = getView(viewId);
        view.loadPicByUrl(url);
        return this;
    }

    public RecyclerViewHolder setRoundImageByUrl(int viewId, String url) {
        CustomDraweeView view = getView(viewId);
        view.loadRoundPicByUrl(url);
        return this;
    }

    public RecyclerViewHolder setRoundImageByResId(int viewId, int resId) {
        CustomDraweeView view = getView(viewId);
        view.loadRoundPicByResId(resId);
        return this;
    }

    public RecyclerViewHolder setRectangleImageByUrl(int viewId, String url) {
        CustomDraweeView view = getView(viewId);
        view.loadRectangleByUrl(url);
        return this;
    }

    public RecyclerViewHolder setRectangleImageByResId(int viewId, int resId) {
        CustomDraweeView view = getView(viewId);
        view.loadRectangleByResId(resId);
        return this;
    }

    /**
     * 圆形头像
     */
    public RecyclerViewHolder setAvatarUrl(int viewId, String url) {
        // Same as setRoundImageByUrl, as is setCircleSrc.
        return setRoundImageByUrl(viewId, url);
    }

    public RecyclerViewHolder setCircleSrc(int viewId, String url) {
        return setRoundImageByUrl(viewId, url);
    }

    /**
     * 圆形图片，加载中显示placeholderRes，没有地址时显示errorRes
     */
    public RecyclerViewHolder setCircleImageViewUrl(int viewId, String url, int placeholderRes, int errorRes) {
        CustomDraweeView view = getView(viewId);
        if (TextUtils.isEmpty(url)) {
            view.loadRoundPicByResId(errorRes);
        } else {
            // The placeholder is set only in the url branch and stays on the view for its later
            // loads.
            view.setPlaceholderDrawable(view.getResources().getDrawable(placeholderRes));
            view.loadRoundPicByUrl(url);
        }
        return this;
    }

    /**
     * 边框宽度和颜色资源
     */
    public RecyclerViewHolder setDraweeViewBorder(int viewId, float borderWidth, int colorRes) {
        CustomDraweeView view = getView(viewId);
        // Any circle rounding already on the view is kept while the border is added.
        view.setDraweeViewBorder(borderWidth, colorRes);
        return this;
    }
}
