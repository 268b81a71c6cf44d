/*
 * TElement that composites its child elements into one bitmap and carries its transforms down to
 * every child. The group bitmap is built on the first getDrawBitmap call, with each child drawn at
 * its initTranslateX and initTranslateY offset. Later calls redraw it only when some child reports
 * needing a refresh. Translate, rotate and scale update the group's matrix, remap wDes from wSrc
 * and the button points, and then apply the same call to each child so group and children stay
 * aligned. recycle frees the group's and children's bitmaps and drops the child list.
 * recycleBitmapOnly keeps the children and resets init so the next draw rebuilds the bitmap.
 */
package com.quaviro.funsclub.editpic.view;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.quaviro.funsclub.editpic.entity.TElement;
import com.quaviro.funsclub.editpic.entity.TPItemBase;
import com.quaviro.funsclub.editpic.util.PhotoUtil;

import java.util.ArrayList;

/**
 * TElement元素基类的子类，子类群元素
 */
public class EltGroup extends TElement {

    private TPItemBase areaItemTP=null;
    /**
     * 裁剪后的宽度
     */
    public float cutWidth = 0;
    /**
     * 裁剪后的高度
     */
    public float cutHeight = 0;

    /**
     * Children in drawing order; later entries are drawn over earlier ones.
     */
    private ArrayList<TElement> groupList = new ArrayList<>();

    public EltGroup(float width, float height, float ancestorW,
                    float ancestorH, boolean canClose, boolean canRotate,
                    boolean canScale, boolean canMove, boolean canEdit) {
        super(width, height, ancestorW, ancestorH, canClose, canRotate, canScale, canMove, canEdit);
    }

    public ArrayList<TElement> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<TElement> groupList) {
        this.groupList = groupList;
    }

    /**
     * 初始化图片
     */
    @Override
    public void initBitmap() {
        // Set before drawing, so the child draws below don't re-enter this method through
        // getDrawBitmap.
        init = true;

        // An existing live bitmap is reused by clearing it to transparent; otherwise a new one is
        // made.
        if (bitmap != null && bitmap.isRecycled() == false) {
            //清屏为透明色
            bitmap.eraseColor(Color.argb(0, 0, 0, 0));
        } else {
            // Bitmap.createBitmap rejects a zero dimension, so a 0 by 50 group is given a size of
            // 10 by 10.
            if (this.wWidth == 0 || this.wHeight == 0) {
                wWidth = 10;
                wHeight = 10;
            }
            //创建位图
            bitmap = Bitmap.createBitmap((int) wWidth, (int) wHeight, Config.ARGB_8888);
        }
        //绘制子元素
        drawSubElement();

    }

    public void changeBitmapSize(float width, float height, float newPhotoW, float newPhotoH, boolean useByCombine) {
        // Sizes are cut to whole pixels, so 120.7 becomes 120, and the point arrays below use the
        // cut values.
        this.wWidth = (int) width;
        this.wHeight = (int) height;

        this.parentH = newPhotoH;
        this.parentW = newPhotoW;

        // Not combining: a live bitmap is rescaled to the new size by PhotoUtil; otherwise a new
        // empty one is made.
        if (!useByCombine) {//直接显示图片,宽和高进行同步scale处理
            if (bitmap != null && bitmap.isRecycled() == false) {
                bitmap = PhotoUtil.getScaledBitmap(bitmap,
                        (int) width, (int) height);
            } else {
                bitmap = Bitmap.createBitmap((int) wWidth, (int) wHeight, Config.ARGB_8888);
            }
        } else {

            if (bitmap != null) {
                // The recycled bitmap stays in the field; initBitmap and refreshBitmap check
                // isRecycled and allocate a new one.
                bitmap.recycle();
            }
        }

        wSrc = new float[]{0f, 0f, this.wWidth, 0f,
                this.wWidth, this.wHeight, 0f, this.wHeight,
                this.wWidth / 2, this.wHeight / 2};

        wDes = wSrc.clone();

    }

    @Override
    public Bitmap getDrawBitmap() {
        // Builds the bitmap lazily on first use.
        if (init == false) {
            initBitmap();
        }
        // The refresh check is recomputed from the children on each call.
        if (this.isNeedRefresh()) {

            this.refreshBitmap();
        }
        return bitmap;
    }

    @Override
    public boolean isNeedRefresh() {
        // The flag is reset and then set if any child needs a refresh; every child is asked, with
        // no early exit, so nested groups also recompute their own flags.
        this.needRefresh = false;
        for (TElement element : groupList) {
            if (element != null && element.isNeedRefresh()) {
                this.needRefresh = true;
            }
        }
        return this.needRefresh;
    }

    private void drawSubElement() {

        if (bitmap != null && bitmap.isRecycled() == false) {
            Canvas canvas = null;
            canvas = new Canvas(bitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                    | Paint.FILTER_BITMAP_FLAG));
            if (groupList != null) {
                for (TElement element : groupList) {
                    // Children without template data are skipped; getDrawBitmap on a child group
                    // builds or refreshes that child first, and its position comes from its
                    // initial offset, not from its matrix.
                    if (element != null
                            && element.getItemBaseTP() != null
                            && element.getDrawBitmap() != null
                            && canvas != null
                            && !(element.getDrawBitmap().isRecycled())) {
                        //绘制位图
                        canvas.drawBitmap(element.getDrawBitmap(),
                                element.initTranslateX
                                , element.initTranslateY, null);

                    }
                }
            }

        }

    }


    /**
     * Same drawing as drawSubElement but without the itemBaseTP check, the null-element check or
     * the smoothing filter.
     */
    private void refreshDrawSubElement() {

        if (bitmap != null && bitmap.isRecycled() == false) {
            Canvas canvas = new Canvas(bitmap);
            if (groupList != null) {
                for (TElement element : groupList) {
                    if (element.getDrawBitmap() != null
                            && canvas != null
                            && !(element.getDrawBitmap().isRecycled())) {
                        //绘制位图
                        canvas.drawBitmap(element.getDrawBitmap(),
                                element.initTranslateX
                                , element.initTranslateY, null);

                    }
                }
            }

        }

    }

    @Override
    public void refreshBitmap() {

        // Unlike initBitmap, there is no 10 by 10 guard here for a zero size.
        if (bitmap != null && bitmap.isRecycled() == false) {
            //清屏设置成透明色
            bitmap.eraseColor(Color.argb(0, 0, 0, 0));
        } else {
            //创建位图
            bitmap = Bitmap.createBitmap((int) wWidth, (int) wHeight, Config.ARGB_8888);
        }
        //绘制相关子元素
        refreshDrawSubElement();

    }

    /**
     * 进行子图片的初始化矩阵
     */
    private void initSubElementMatrixs() {
        for (TElement element : groupList) {
            initSubElementMatrix(element);
        }
    }

    /**
     * Each child is shifted by the group's initial offset through its own postTranslate, so the
     * child's bounds check and direction lock apply.
     */
    private void initSubElementMatrix(TElement element) {
        if (element == null) {
            return;
        }

        element.postTranslate(
                initTranslateX
                , initTranslateY);

    }

    /**
     * 进行初始化偏移
     */
    @Override
    public void initPostTranslate(float postX, float postY) {

        // Stored so a parent group draws this group's bitmap at this offset.
        initTranslateX = postX;
        initTranslateY = postY;


        // This initial move skips the parent bounds check and does not add to doTranslateX or
        // doTranslateY.
        wMatrix.postTranslate(postX, postY);
        wMatrix.mapPoints(wDes, wSrc);

        this.mapBtnPoints();

        this.initSubElementMatrixs();

    }

    /**
     * 初始化旋转
     */
    public void initPostRotate(float degree, float px, float py) {

        // Unlike postRotate, the initial rotation is not passed on to the children.
        doRotate += degree;
        wMatrix.postRotate(degree, px, py);
        wMatrix.mapPoints(wDes, wSrc);
        this.mapBtnPoints();

    }

    public void initPostScale(float sx, float sy, float px, float py) {
        // The children are scaled too, but doScale is left unchanged.
        wMatrix.postScale(sx, sy, px, py);
        wMatrix.mapPoints(wDes, wSrc);
        this.mapBtnPoints();

        for (TElement element : groupList) {
            element.postScale(sx, sy, px, py);
        }

    }

    @Override
    public void postTranslate(float postX, float postY) {
        //移动后的中心点
        float postXx = wDes[8] + postX;
        float postYy = wDes[9] + postY;
        //超出父视图范围
        if (postXx < 0 || postYy < 0
                || postXx > parentW || postYy > parentH) {
            return;
        }
        //限制移动方向
        if (translateDrt == 1) {
            postY = 0;
        } else if (translateDrt == 2) {
            postX = 0;
        }
        //增量位移
        doTranslateX += postX;
        doTranslateY += postY;


        wMatrix.postTranslate(postX, postY);
        wMatrix.mapPoints(wDes, wSrc);
        this.mapBtnPoints();//实时更新block的值 min max


        // Children move by the same offset after the lock, keeping them aligned with the group.
        for (TElement element : groupList) {
            element.postTranslate(postX, postY);
        }

    }

    @Override
    public void postRotateNoMap(float degree, float px, float py) {
        // wDes and the button points are not remapped here, so they stay stale until a later call
        // maps them.
        doRotate += degree;
        wMatrix.postRotate(degree, px, py);
        for (TElement element : groupList) {
            element.postRotateNoMap(degree, px, py);
        }
    }

    @Override
    public void postRotate(float degree, float px, float py) {

        doRotate += degree;
        wMatrix.postRotate(degree, px, py);
        wMatrix.mapPoints(wDes, wSrc);
        this.mapBtnPoints();

        for (TElement element : groupList) {
            element.postRotate(degree, px, py);
        }

    }

    @Override
    public void postScale(float sx, float sy, float px, float py) {

        // doScale follows only sx, so it is exact only for uniform scaling.
        doScale *= sx;
        wMatrix.postScale(sx, sy, px, py);
        wMatrix.mapPoints(wDes, wSrc);
        this.mapBtnPoints();

        for (TElement element : groupList) {
            element.postScale(sx, sy, px, py);
        }

    }

    public TPItemBase getAreaItemTP() {
        return areaItemTP;
    }

    public void setAreaItemTP(TPItemBase areaItemTP) {
        this.areaItemTP = areaItemTP;
    }

    @Override
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        areaItemTP=null;
        // Each child's recycle is called before the list is dropped.
        if (groupList != null) {
            for (TElement element : groupList) {
                element.recycle();
            }
        }
        groupList = null;
    }

    @Override
    public void recycleBitmapOnly() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;
        // With init false, the next getDrawBitmap calls initBitmap and redraws the children's new
        // bitmaps.
        init = false;
        if (groupList != null) {
            for (TElement element : groupList) {
                element.recycleBitmapOnly();
            }
        }
    }

}
