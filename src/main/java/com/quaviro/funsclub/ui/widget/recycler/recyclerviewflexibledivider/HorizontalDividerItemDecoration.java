/*
 * A Builder collects a colour and a thickness and hands them to the private constructor, which
 * copies them into a fill paint and mSize. getItemOffsets reserves mSize pixels under each item
 * that isLast rejects. onDraw paints a rectangle of that height into the reserved gap under each
 * attached child. Both methods use the same isLast test, so the lines fill exactly the space
 * reserved.
 */
package com.quaviro.funsclub.ui.widget.recycler.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView的横向分割线：每项（最后一项除外）下面画一条指定颜色和高度的线
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mSize;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mPaint.setStyle(Paint.Style.FILL);
        mSize = builder.mSize;
    }

    private boolean isLast(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Views with no adapter position, or no adapter at all, get no divider, just like the
        // final item. The >= test also covers positions past the end.
        return position == RecyclerView.NO_POSITION || adapter == null || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, mSize);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // bottomMargin starts the line where the reserved offset begins. translationY keeps
            // the line under the item while an item animation moves it.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // The line spans only the child's own left to right edges.
            c.drawRect(child.getLeft(), top, child.getRight(), top + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Defaults are opaque light grey and a thickness of 1 pixel.
         */
        private int mColor = 0xFFDDDDDD;
        private int mSize = 1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder colorResId(int colorRes) {
            // Resolves the resource at call time and replaces any colour set earlier, so whichever
            // of color and colorResId is called last wins.
            mColor = ContextCompat.getColor(mContext, colorRes);
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
