/*
 * Lays out the pictures chosen for a new post as a grid of up to ten square cells, four per row,
 * with an add button in the last cell. setData appends an add-flag FileItem to a non-empty list
 * and hands the list to setPicLayout. setPicLayout removes all children, creates one
 * CustomDraweeView per item up to ten, and calls layoutChildrenView to size the view, load each
 * picture and place it. A tap on the last cell goes to onSelectPicClick; a tap on any other cell
 * goes to onReleaseStatusClick with the list and index.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.R;
import com.quaviro.funsclub.entity.FileItem;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说界面选择图片
 */
public class ReleaseStatusView extends ViewGroup {
    private int rows;//行数
    private int columns;//列数
    /**
     * Cap on the number of cells shown, add button included.
     */
    private int totalLength = 10;//最多多少张
    private ArrayList<FileItem> listData;
    /**
     * Grid width in pixels, set to screen width minus 20 dp by the attribute constructor only.
     */
    private int totalWidth;//this context's width
    /**
     * Cells per row.
     */
    private int lineLength = 4;
    ReleaseStatusClickInterface mReleaseStatusClickInterface;

    public ReleaseStatusView(Context context) {
        super(context);
    }

    public ReleaseStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            totalWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(20);
        }
    }

    /**
     * Empty because children are placed directly inside layoutChildrenView.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public void setData(ArrayList<FileItem> list) {
        // The add item is appended to the caller's own list; a null or empty list gets no add
        // item.
        FileItem mFileItem = new FileItem();
        mFileItem.setAddFlag(true);
        if (list != null && list.size() > 0) {
            list.add(mFileItem);
        }
        setPicLayout(list);
    }

    public void setPicLayout(ArrayList lists) {
        generateChildrenLayout(lists.size());

        // Every call rebuilds the children from scratch, dropping the old cells and their
        // listeners.
        removeAllViews();

        for (int i = 0; i < (lists.size() > totalLength ? totalLength : lists.size()); i++) {
            CustomDraweeView iv = new CustomDraweeView(getContext());
            this.addView(iv, generateDefaultLayoutParams());
        }
        listData = lists;
        layoutChildrenView(true);
    }

    /**
     * 布局里面的小View
     *
     * @param relayout 是否需要重新测量间距和高度
     */
    private void layoutChildrenView(boolean relayout) {
        int childrenCount = listData.size() > totalLength ? totalLength : listData.size();//需要显示的图片数
        int gap = 20;//里面图钉间距为20.
        // Four cells with three 20 px gaps: for totalWidth 1060, (1060 - 60) / 4 = 250 px, and
        // three rows then give 250 * 3 + 40 = 790 px of height.
        int singleWidth = (totalWidth - 3 * gap) / 4;//单个小图的高度

        LayoutParams params = getLayoutParams();
        params.height = singleWidth * rows + (rows - 1) * gap;
        setLayoutParams(params);

        for (int i = 0; i < childrenCount; i++) {
            final CustomDraweeView childrenView = (CustomDraweeView) getChildAt(i);
            childrenView.setGifChartIdentify(listData.get(i).getFilePath().toLowerCase().endsWith(".gif"));
            childrenView.setResizeOptions(new ResizeOptions(singleWidth, singleWidth));
            // The last shown cell shows the add icon on an R.color.c000000 background, whatever
            // item sits at that index. With eleven items only ten cells appear, and the tenth
            // holds the add icon.
            if (i == childrenCount - 1) {
                childrenView.setBackgroundColor(getResources().getColor(R.color.c000000));
                childrenView.loadPicByResId(R.drawable.release_status_add_icon_n);
            } else {
                childrenView.loadPicByUrl(listData.get(i).getFilePath());
            }

            if (relayout) {
                // Example: index 5 with four columns is row 1, column 1, so left and top are 270
                // and the cell ends at 520.
                int[] position = findPosition(i);
                int left = (singleWidth + gap) * position[1];
                int top = (singleWidth + gap) * position[0];
                int right = left + singleWidth;
                int bottom = top + singleWidth;
                childrenView.setResizeOptions(new ResizeOptions(singleWidth, singleWidth));
                childrenView.layout(left, top, right, bottom);
            }

            final int finalI = i;
            childrenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReleaseStatusClickInterface != null) {
                        List<String> list = new ArrayList<>();
                        if (finalI == childrenCount - 1) {
                            mReleaseStatusClickInterface.onSelectPicClick();
                        } else {
                            mReleaseStatusClickInterface.onReleaseStatusClick(listData, finalI);
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据图片的索引计算其所在的行列数
     *
     * @param childNum 图片索引
     */
    private int[] findPosition(int childNum) {
        // Returns row 0, column 0 when the index lies outside the grid.
        int[] position = new int[2];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }


    private void generateChildrenLayout(int length) {
        // Up to four items give one row with one column per item; five to eight give two rows of
        // four; more give three rows of four.
        if (length <= lineLength) {
            rows = 1;
            columns = length;
        } else if (length <= (2 * lineLength)) {
            rows = 2;
            columns = lineLength;
        } else {
            rows = 3;
            columns = lineLength;
        }
    }

    public interface ReleaseStatusClickInterface {
        void onSelectPicClick();

        void onReleaseStatusClick(List list, int position);

    }

    public void setReleaseStatusClickInterface(ReleaseStatusClickInterface mReleaseStatusClickInterface) {
        this.mReleaseStatusClickInterface = mReleaseStatusClickInterface;
    }
}
