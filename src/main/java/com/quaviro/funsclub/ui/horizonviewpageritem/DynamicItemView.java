/*
 * Base for a horizontal row of item views built from a list, with a 10 dp side margin that
 * subclasses use when spacing items across the screen width.
 */
package com.quaviro.funsclub.ui.horizonviewpageritem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;

/**
 * 拿到 item 里面的宽度  供三个item 使用， 计算两边 间距
 */
public abstract class DynamicItemView<T> extends LinearLayout {
    public Context mContext;
    public int     mCount;
    public int     mLayout;
    public ArrayList mList;
    public int marginLR = UIUtils.dip2px(10);

    abstract void initView(ArrayList<T> list);

    abstract View initChildView(View mRootView, T data);

    public DynamicItemView(Context context, int count, int layout, ArrayList list) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        mCount = count;
        mLayout = layout;
        mContext = context;
        mList = list;
        // initView runs inside this constructor, before the subclass's field initializers. A
        // subclass field with an explicit initializer is therefore reset to that value after
        // initView returns.
        initView(list);
    }

}
