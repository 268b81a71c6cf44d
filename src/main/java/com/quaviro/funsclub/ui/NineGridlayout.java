/*
 * Shows up to nine images from a list of ImageEntity in a grid of at most three columns, and sets
 * its own height to fit the rows. Each of the three setters takes either a plain list or a status
 * or forwarded-status entity, and passes the list to setPicLayout. setPicLayout picks rows and
 * columns, creates or reuses CustomDraweeView children, and calls layoutChildrenView to load each
 * picture and place it. Children are positioned by direct layout calls inside layoutChildrenView,
 * not in onLayout, and each child keeps its bounds from the last layout run with relayout true. A
 * tap on a picture reports the whole list, its index and the repost flag to the registered
 * FriendWallTallClickInterface.
 */
package com.quaviro.funsclub.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.quaviro.funsclub.entity.ImageEntity;
import com.quaviro.funsclub.entity.TalkStatusEntity;
import com.quaviro.funsclub.entity.TalkStatusForwardEntity;
import com.quaviro.funsclub.ui.widget.fresco.CustomDraweeView;
import com.quaviro.funsclublib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿微信朋友圈格式，最多可显示9张图片
 */
public class NineGridlayout extends ViewGroup{
    private int rows;//行数
    private int columns;//列数
    private List<ImageEntity> listData;
    /**
     * Grid width in pixels. The attribute constructor sets it to screen width minus 80 dp; the
     * one-argument constructor leaves it at zero until setTotalWidth is called.
     */
    private int totalWidth;//this context's width
    private FriendWallTallClickInterface myHomeTalkClickInterface;
    /**
     * Repost flag of the last status entity given, passed on to the click callback.
     */
    boolean type;

    public NineGridlayout(Context context) {
        super(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            totalWidth = UIUtils.getScreenWidth() - UIUtils.dip2px(80);
        }
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = totalWidth;
    }

    /**
     * Empty because children are placed by childrenView.layout inside layoutChildrenView when data
     * is set.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * A null or empty list leaves the current children untouched.
     */
    public void setImagesData(List<ImageEntity> lists , String type){

        if(lists == null || lists.isEmpty()){
            return;
        }
        setPicLayout(lists);
    }

    public void setTalkIdData(Object entity){
        // Throws ClassCastException if entity is not a TalkStatusEntity. The repost flag is stored
        // before the empty check, so it updates even when there are no images.
        TalkStatusEntity mTalkStatusEntity = (TalkStatusEntity) entity;
        ArrayList<ImageEntity> lists = mTalkStatusEntity.getImages();
        type = mTalkStatusEntity.isRepost();
        if(lists == null || lists.isEmpty()){
            return;
        }

        setPicLayout(lists);
    }

    public void setTalkForwardIdData(Object entity){
        // Same as setTalkIdData, but for a forwarded status entity.
        TalkStatusForwardEntity mTalkStatusEntity = (TalkStatusForwardEntity) entity;
        ArrayList<ImageEntity> lists = mTalkStatusEntity.getImages();
        type = mTalkStatusEntity.isRepost();
        if(lists == null || lists.isEmpty()){
            return;
        }

        setPicLayout(lists);
    }

    public void setPicLayout(List<ImageEntity> lists){
        // The grid shape comes from the full list size, so a list of 12 still gets 3 rows by 3
        // columns.
        generateChildrenLayout(lists.size());

        // On the first call, one child is created per image, capped at nine, and then all are
        // fully placed.
        if(listData == null){//首次加载
            for (int i = 0;i<(lists.size() > 9?9:lists.size()); i++) {
                CustomDraweeView iv = new CustomDraweeView(getContext());
                this.addView(iv,generateDefaultLayoutParams());
            }
            listData = lists;
            layoutChildrenView(true);
        }else{//后续刷新
            // Both counts are capped at nine, so going from 15 images to 12 hides nothing.
            int oldViewCount = listData.size() > 9 ? 9 : listData.size();
            int newViewCount = lists.size() > 9 ? 9 : lists.size();

            listData = lists;

            // With fewer images, the extra children are made invisible rather than removed, so
            // they can be reused; the remaining ones keep their positions.
            if(oldViewCount > newViewCount){//说明新数据小于上次，将多余的ImageView隐藏
                for (int i = newViewCount; i < oldViewCount; i++) {
                    getChildAt(i).setVisibility(View.INVISIBLE);
                }
                layoutChildrenView(false);
            }else if(oldViewCount <= newViewCount){
                // With more images than existing children, new children are appended, every child
                // from the old count on is shown, and all are placed again.
                if(getChildCount() < newViewCount){
                    //添加新的View
                    for(int i = getChildCount();i<newViewCount;i++){
                        CustomDraweeView iv = new CustomDraweeView(getContext());
                        this.addView(iv, generateDefaultLayoutParams());
                    }
                    //显示过去被隐藏的ImageView
                    for(int i = oldViewCount;i<getChildCount();i++){
                        getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    //再布局
                    layoutChildrenView(true);
                }else{
                    // Hidden children from an earlier, larger list are shown again with the bounds
                    // from their last layout.
                    for(int i = oldViewCount;i<newViewCount;i++){
                        getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    layoutChildrenView(false);
                }
            }
        }
    }

    /**
     * 布局里面的小View
     * @param relayout 是否需要重新测量间距和高度
     */
    private void layoutChildrenView(boolean relayout) {
        int childrenCount = listData.size() > 9 ? 9 : listData.size();//需要显示的图片数
        int gap = 5;//里面图钉间距为5.
        // Three columns with two gaps: for totalWidth 1000, (1000 - 10) / 3 = 330 px per square
        // cell.
        int singleWidth = (totalWidth - 2*gap) / 3;//单个小图的高度

        LayoutParams params = getLayoutParams();
        // The height fits the rows: 2 rows of 330 px give 330 * 2 + 5 = 665 px.
        params.height = singleWidth * rows + (rows - 1) * gap;
        setLayoutParams(params);


        for (int i = 0; i < childrenCount; i++) {
            final CustomDraweeView childrenView = (CustomDraweeView) getChildAt(i);
            String imgUrl = "";
            // Prefers the middle image, then the thumbnail, then the original.
            if (TextUtils.isEmpty(listData.get(i).getMiddleImage())) {
                if (TextUtils.isEmpty(listData.get(i).getThumbnailImage())) {
                    imgUrl = listData.get(i).getOriginalImage();
                } else {
                    imgUrl = listData.get(i).getThumbnailImage();
                }
            } else {
                imgUrl = listData.get(i).getMiddleImage();
            }
            // Shows the gif badge when the chosen URL ends in .gif.
            childrenView.setGifChartIdentify(imgUrl.endsWith(".gif"));
            // With more than nine images, the ninth cell drops the gif badge and shows the total
            // count; every other cell passes 0.
            if (listData.size() > 9 && i == 8) {
                childrenView.setGifChartIdentify(false);
                childrenView.setNumberChartIdentify(listData.size());
            }else{
                childrenView.setNumberChartIdentify(0);
            }

            // The decode size matches the cell size.
            childrenView.setResizeOptions(new ResizeOptions(singleWidth, singleWidth));
            childrenView.loadPicByUrl(imgUrl);



            if(relayout){
                // Example: index 4 with 3 columns is row 1, column 1, so with 330 px cells and a 5
                // px gap the bounds are 335, 335, 665, 665.
                int []position = findPosition(i);
                int left = (singleWidth + gap) * position[1];
                int top = (singleWidth + gap) * position[0];
                int right = left + singleWidth;
                int bottom = top + singleWidth;
                childrenView.setResizeOptions(new ResizeOptions(singleWidth, singleWidth));
                childrenView.layout(left, top, right, bottom);
            }

            // Captures the index for the listener. listData and type are read when tapped, so the
            // callback sees their values at that moment.
            final int finalI = i;
            childrenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myHomeTalkClickInterface != null) {
                        List<String> list = new ArrayList<>();
                        myHomeTalkClickInterface.onHomeTalkClick(listData, finalI, type);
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
        // Scans the grid row by row for the cell where row * columns + column equals the index. An
        // index outside the grid returns row 0, column 0.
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


    /**
     * Up to three images use one row with one column per image; four to six use 2 by 3; seven or
     * more use 3 by 3.
     */
    private void generateChildrenLayout(int length) {
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
        } else {
            rows = 3;
            columns = 3;
        }
    }

    public void setMyHomeTalkClickInterface(FriendWallTallClickInterface myHomeTalkClickInterface) {
        this.myHomeTalkClickInterface = myHomeTalkClickInterface;
    }

    /**
     * Callback for picture taps; position is the tapped cell index, at most 8.
     */
    public interface FriendWallTallClickInterface {
        void onHomeTalkClick(List<ImageEntity> listData, int position, boolean isRepost);
    }
}
